/*
 * Tests the 代收取消 screen, AgencyMoneyCancelActivity, through an InventorySession that logs in to
 * its StubServer. setUp shows the tile, uploads bill HZ0001 with agency money 500 and bill HZ0002
 * as FinanceTestSupport.bill makes it, opens the screen from the tile and waits for "共0票". add()
 * fills in and saves the add dialog. cancelListed() adds a cancel and then waits for "共1票".
 * range() picks an entry from the title button's drop-down. collectionOnDelivery() reads today's
 * collection total through CallHHBHttpHelper: it must be "0" while a cancel stands and back to
 * "500" once the cancel is undone.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.data.AgencyMoneCancelyInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

/** Cancelling collections on delivery (代收取消): cancel one, find it in the list, undo it. */
@RunWith(RobolectricTestRunner.class)
public class AgencyMoneyCancelTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    private StubServer server;
    private AgencyMoneyCancelActivity screen;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("代收取消");
        session.logIn();
        server = session.server;
        BillInfo bill = FinanceTestSupport.bill("HZ0001");
        bill.setAgencyMoney("500");
        FinanceTestSupport.upload(bill);
        FinanceTestSupport.upload(FinanceTestSupport.bill("HZ0002"));
        screen = InventorySession.start(session.openOtherTile("代收取消"), AgencyMoneyCancelActivity.class).get();
        // Uploaded bills are not cancelled, so the list starts empty.
        waitFor(() -> "共0票".equals(total()));
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aCancelledCollectionIsListedAndLeavesItWhenUndone() throws Exception {
        cancelListed("HZ0001", "客户撤回代收");
        ListView list = (ListView) screen.findViewById(R.id.listView);
        AgencyMoneCancelyInfo row = (AgencyMoneCancelyInfo) list.getAdapter().getItem(0);
        assertEquals("HZ0001", row.getCode());
        assertEquals("客户撤回代收", row.getCancelReason());
        assertEquals("500", row.getFeeValue());
        // neither owed nor collected while cancelled
        assertEquals("0", collectionOnDelivery());

        // getView builds a row for position 0 so its cancel icon can be clicked. The confirmation
        // dialog has to be accepted before the undo is sent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.weltavex.base.R.id.alertdialog_confirm).performClick();
        waitFor(() -> "共0票".equals(total()));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("撤销成功", FinanceTestSupport.lastToast());
        assertEquals("500", collectionOnDelivery());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() throws Exception {
        add("HZ0001", "");
        assertEquals("请填写运单号或取消理由", FinanceTestSupport.lastToast());
        // The AgencyCancels data on the server is still empty, so nothing reached it.
        assertEquals(0, server.data.getAsJsonArray("AgencyCancels").size());
    }

    @Test
    public void aBillWithoutCollectionIsRefusedByTheServer() throws Exception {
        Dialog dialog = add("HZ0002", "误录");
        waitFor(() -> "运单HZ0002没有代收货款".equals(FinanceTestSupport.lastToast()));
        // The server's refusal leaves the add dialog open, so the entries can still be corrected
        // there.
        assertTrue(dialog.isShowing());
        assertEquals(0, server.data.getAsJsonArray("AgencyCancels").size());
    }

    @Test
    public void theCustomDateConfirmedUnchangedReplacesAPresetRange() throws Exception {
        cancelListed("HZ0001", "客户撤回代收");
        // cancelled five days ago: inside the last 30 days, before today
        Calendar fiveDaysAgo = Calendar.getInstance();
        fiveDaysAgo.add(Calendar.DAY_OF_MONTH, -5);
        // The cancel's date on the server is moved five days back, under the ID "AC1" that this
        // first cancel gets.
        server.find("AgencyCancels", "ID", "AC1").addProperty("CancelDate", new SimpleDateFormat("yyyy-MM-dd").format(fiveDaysAgo.getTime()));
        range(3); // 最近30天
        waitFor(() -> screen.findViewById(R.id.av_loading).getVisibility() == View.GONE);
        assertEquals("共1票", total());
        // Confirming the date picker without changing it narrows the list to today, so the
        // five-day-old cancel drops out and the total goes from 1 to 0.
        range(5); // 自定义时间: the picker shows today
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_datepicker_confirm).performClick();
        waitFor(() -> screen.findViewById(R.id.av_loading).getVisibility() == View.GONE);
        assertEquals("共0票", total());
    }

    private void range(int position) {
        screen.findViewById(R.id.normalTitleRightTextButton).performClick();
        ListView ranges = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_drop_down_popwindow);
        // The click is given a view built for that position, along with the position and an id
        // equal to it.
        ranges.performItemClick(ranges.getAdapter().getView(position, null, ranges), position, position);
    }

    /** Adds a cancel and waits until the list, reloaded after it, shows it. */
    private void cancelListed(String code, String reason) throws Exception {
        add(code, reason);
        waitFor(() -> "新增成功".equals(FinanceTestSupport.lastToast()));
        // idleFor moves the main looper clock forward 1600 ms, so it also runs tasks posted with a
        // delay, which idle() alone would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> "共1票".equals(total()));
    }

    private Dialog add(String code, String reason) {
        screen.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
        dialog.findViewById(R.id.tv_save).performClick();
        // The save sends its request off the main thread, so callers wait separately for the toast
        // or the list that shows the result.
        idle();
        return dialog;
    }

    private String total() {
        return ((TextView) screen.findViewById(R.id.tv_total)).getText().toString();
    }

    /** The 代收货款 line of today's customer totals. */
    private static String collectionOnDelivery() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return CallHHBHttpHelper.accountReceivableAndPayableForCustomer(today, today, "")
                .getReceivable().get(6).getTotalFee();
    }
}
