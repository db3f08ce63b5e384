/*
 * Drives the 代付单 tile end to end against the StubServer held by an InventorySession. setUp logs in
 * and saves four bills, of which only two belong to the logged-in net dept and carry agency money,
 * and most tests open the screen and wait for the list to load. The settle flow runs from
 * PayForAnotherBillActivity, which starts AddPayAnotherBillActivity for result with the ticked
 * bills. It then reaches the server record and comes back as a result that reloads the list. Other
 * tests cover the detail popup, a Parcel round trip of the detail type, refusals on an empty
 * selection or an already paid bill, and an expired session.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PayAnotherBillDetailInfo;
import com.weltavex.base.data.PayAnotherBillInfo;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** 代付单 (home tile): this net dept's bills with money to pay on, their detail, settling them. */
@RunWith(RobolectricTestRunner.class)
public class PayForAnotherBillActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;

    /**
     * Of the four bills saved here, 10000003 has no agency money and 20000001 is saved as another
     * user's, so the open list is expected to hold only 10000001 and 10000002.
     */
    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        session.logIn();
        BillInfo first = InventorySession.bill("10000001");
        // The bank, account name and account number of 10000001 are what the detail test later
        // reads back from the popup.
        first.setAgencyMoney("200");
        first.setBank("工商银行");
        first.setAccountName("发货人10000001");
        first.setBankAccount("62220001");
        session.save(first);
        BillInfo second = InventorySession.bill("10000002");
        second.setAgencyMoney("100");
        // This 50 is what lifts the settle total to 347, beside the 300 of agency money.
        second.setLoanFactorage("50");
        session.save(second);
        session.save(InventorySession.bill("10000003")); // nothing to pay on
        BillInfo lisis = InventorySession.bill("20000001");
        lisis.setAgencyMoney("80");
        session.saveAsLisi(lisis); // another net dept's
    }

    @After
    public void tearDown() {
        // Stops the session after each test; setUp builds a fresh one for the next.
        session.stop();
    }

    @Test
    public void tickedBillsAreSettledAndThenListedAsPaid() throws Exception {
        PayForAnotherBillActivity screen = session.openTile("代付单", PayForAnotherBillActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.lv_payanother);
        // Loading is asynchronous, so the test polls until both expected rows arrive before
        // reading them.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("10000001", "10000002"), rows(list, R.id.item_payanotherbill_billnum));
        // The assertions pair 200 of agency money with a 2.0 fee and 100 with 1.0; these two fees
        // make up the 3 subtracted in the settle total.
        assertEquals(List.of("手续费:2.0元", "手续费:1.0元"), rows(list, R.id.item_payanotherbill_handlefee));

        // Ticks each row's check box through a freshly built row view; idle then lets the screen
        // recompute the footer to 2 bills and 200 + 100 = 300 of agency money.
        for (int i = 0; i < 2; i++) {
            ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.item_payanotherbill_select)).setChecked(true);
        }
        InventorySession.idle();
        View bottom = screen.findViewById(R.id.bottom);
        assertEquals("总计：2票", ((android.widget.TextView) bottom.findViewById(R.id.tv_left_1)).getText().toString());
        assertEquals("代收款：300.0元", ((android.widget.TextView) bottom.findViewById(R.id.tv_right_1)).getText().toString());

        // Settling starts AddPayAnotherBillActivity for result, and its intent carries the ticked
        // bills; building the activity from that intent shows their total.
        screen.findViewById(R.id.btn_payanother_settle).performClick();
        Intent settle = shadowOf(screen).getNextStartedActivityForResult().intent;
        AddPayAnotherBillActivity add = Robolectric.buildActivity(AddPayAnotherBillActivity.class, settle).setup().get();
        assertEquals("实际总金额：347.0元", text(add, R.id.tv_total_fee)); // 300 + 50 - 3
        ((EditText) add.findViewById(R.id.et_remark)).setText("六月代付");
        // Saving writes to the server and finishes with RESULT_OK only once the request completes,
        // hence the wait on isFinishing.
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The server's Compacts record for 10000001 now shows it paid, with its 2.0 fee and the
        // remark typed above as its summary.
        JsonObject paid = session.server.find("Compacts", "Code", "10000001");
        assertTrue(paid.get("PaymentPayed").getAsBoolean());
        assertEquals(2.0, paid.get("PaymentHandingFee").getAsDouble(), 0);
        assertEquals("六月代付", StubServer.str(paid, "PaymentSummary"));

        // The child activity was built on its own, so the test feeds RESULT_OK back to the list
        // screen by hand; the screen reloads and finds no open bills left.
        shadowOf(screen).receiveResult(settle, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        // The history tab lists the same two bills as paid and hides the settle button.
        screen.findViewById(R.id.rb_payanother_history).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("10000001", "10000002"), rows(list, R.id.item_payanotherbill_billnum));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_payanother_settle).getVisibility());
    }

    @Test
    public void aRowOpensTheBillsDetail() throws Exception {
        PayForAnotherBillActivity screen = session.openTile("代付单", PayForAnotherBillActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.lv_payanother);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A row click opens a PopupWindow rather than a new activity. Its detail list puts bill
        // info at position 0, the agency fee at 2 and the bank account at 3.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> shadowOf(session.app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(session.app).getLatestPopupWindow();
        ListView detail = (ListView) popup.getContentView().findViewById(R.id.lv_payanother_detail);
        View info = detail.getAdapter().getView(0, null, detail);
        assertEquals("10000001", ((android.widget.TextView) info.findViewById(R.id.tv_billnum)).getText().toString());
        assertEquals("发货人10000001", ((android.widget.TextView) info.findViewById(R.id.tv_sendname)).getText().toString());
        View fee = detail.getAdapter().getView(2, null, detail);
        assertEquals("200.0元", ((android.widget.TextView) fee.findViewById(R.id.tv_payanother_fee)).getText().toString());
        View account = detail.getAdapter().getView(3, null, detail);
        assertEquals("工商银行", ((EditText) account.findViewById(R.id.et_createbank)).getText().toString());
        // The card number saved as 62220001 is shown grouped in blocks of four.
        assertEquals("6222 0001", ((EditText) account.findViewById(R.id.et_cardid)).getText().toString());
    }

    @Test
    public void aDetailBillPassedThroughAParcelKeepsItsPackageAndRemarks() {
        PayAnotherBillDetailInfo info = new PayAnotherBillDetailInfo();
        info.setCode("10000001");
        info.setPackName("纸箱");
        info.setComment("轻放");
        // Writes the detail into a Parcel and rewinds to position 0 before reading, since
        // createFromParcel reads from the current position; the parcel is recycled once read.
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // toBillInfo carries code, package name and comment over to the way-bill number, package
        // name and remarks of a BillInfo.
        BillInfo bill = PayAnotherBillDetailInfo.CREATOR.createFromParcel(parcel).toBillInfo();
        parcel.recycle();
        assertEquals("10000001", bill.getWayBillNum());
        assertEquals("纸箱", bill.getPackageName());
        assertEquals("轻放", bill.getRemarks());
    }

    @Test
    public void settlingWithNothingTickedIsRefused() throws Exception {
        PayForAnotherBillActivity screen = session.openTile("代付单", PayForAnotherBillActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.lv_payanother);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Clearing started activities first means the null check below sees only what the settle
        // click launched.
        shadowOf(session.app).clearNextStartedActivities();
        screen.findViewById(R.id.btn_payanother_settle).performClick();
        InventorySession.idle();
        // With no row ticked, the click shows a toast and starts nothing.
        assertEquals("请选择需要结算的代付单", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(session.app).peekNextStartedActivity());
    }

    @Test
    public void settlingABillPaidMeanwhileShowsTheServersMessage() throws Exception {
        // Builds the settle intent by hand for 10000001 with the server record's ID, then marks
        // the record paid, so the server refuses the save as if the bill had been settled in the
        // meantime.
        JsonObject bill = session.server.find("Compacts", "Code", "10000001");
        PayAnotherBillInfo info = new PayAnotherBillInfo();
        info.setFdID(StubServer.str(bill, "ID"));
        info.setBillNum("10000001");
        info.setHandleFee("2.0");
        bill.addProperty("PaymentPayed", true); // settled elsewhere
        ArrayList<PayAnotherBillInfo> data = new ArrayList<>(List.of(info));
        Intent intent = new Intent(session.app, AddPayAnotherBillActivity.class).putParcelableArrayListExtra("data", data);
        AddPayAnotherBillActivity add = Robolectric.buildActivity(AddPayAnotherBillActivity.class, intent).setup().get();
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        // The screen shows the server's message naming the bill, finishes and returns
        // RESULT_CANCELED.
        assertEquals("运单10000001已结算", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    @Test
    public void settlingAnEmptySelectionIsRefused() {
        // An empty data list is refused on save with a toast, and the screen stays open.
        Intent intent = new Intent(session.app, AddPayAnotherBillActivity.class)
                .putParcelableArrayListExtra("data", new ArrayList<PayAnotherBillInfo>());
        AddPayAnotherBillActivity add = Robolectric.buildActivity(AddPayAnotherBillActivity.class, intent).setup().get();
        add.findViewById(R.id.btn_save).performClick();
        InventorySession.idle();
        assertEquals("没有选择需要提交的代付单", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        // Clearing the server's sessions invalidates the login before the screen loads, so the
        // first request fails with the server's message and the list stays empty.
        session.server.sessions.clear();
        ActivityController<PayForAnotherBillActivity> screen = session.openTile("代付单", PayForAnotherBillActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) screen.get().findViewById(R.id.lv_payanother)).getAdapter().getCount());
    }
}
