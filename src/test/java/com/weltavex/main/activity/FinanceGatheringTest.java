/*
 * Exercises the 财务收款 flows under Robolectric. A bill with cash, collection-on-delivery and
 * freight-for-others fees is uploaded to the stub server. Each test then opens a fee list from the
 * menu, selects its row, fills the save screen and checks the payment records the server kept.
 * After a save finishes, returnResult hands the save screen's result back to the list, so it
 * reloads and shows the amount still open. Refusals are checked three ways: by toast text, by an
 * unchanged payment count, and by the save screen staying open.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.FinanceTestSupport.adapterCount;
import static com.weltavex.main.activity.FinanceTestSupport.assertText;
import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.FinanceTestSupport.openSave;
import static com.weltavex.main.activity.FinanceTestSupport.payment;
import static com.weltavex.main.activity.FinanceTestSupport.payments;
import static com.weltavex.main.activity.FinanceTestSupport.returnResult;
import static com.weltavex.main.activity.FinanceTestSupport.row;
import static com.weltavex.main.activity.FinanceTestSupport.select;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Finance collecting (home tile 财务收款): a bill's fees are collected, in part or whole. */
@RunWith(RobolectricTestRunner.class)
public class FinanceGatheringTest {
    @Rule public final InventorySession session = InventorySession.loggedIn();

    /**
     * Kept to count and inspect the payments the server recorded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = session.server;
        // The tests below read these fees as cash 100 (现付), collection on delivery 500 (代收货款) and
        // 20 of freight collected for others (代收运费).
        BillInfo bill = FinanceTestSupport.bill("HZ0001");
        bill.setCashPaymentCharge("100");
        bill.setAgencyMoney("500");
        bill.setLoanFactorage("20");
        FinanceTestSupport.upload(bill);
        // Lets the upload's main-thread work finish before any screen opens.
        idle();
    }

    @Test
    public void collectingPartOfACashFeeLeavesTheRestOpen() throws Exception {
        Activity list = openList("现付");
        assertText("托运单现付收款", list.findViewById(R.id.normalTitleText));
        // Nothing has been collected yet, so the open amount is the whole 100.
        assertEquals("100", row(list, 0).getResidue());
        select(list);
        assertText("合计现付：100.0元", list.findViewById(R.id.tv_totalFee));

        Activity save = openSave(list, GatheringNormalSaveActivity.class);
        EditText cur = (EditText) rowView(save).findViewById(R.id.et_gathering_normal_save_cur_accounts);
        cur.setText("60");
        ((EditText) save.findViewById(R.id.et_gathering_normal_save_pay_num)).setText("ZP-1");
        save.findViewById(R.id.tv_save).performClick();
        // The save screen stays open whenever a save is refused (see the refusal tests), so
        // waiting for it to finish also confirms acceptance.
        waitFor(save::isFinishing);

        assertEquals(1, payments(server).size());
        // A partial collection is kept as typed, 60 of 100. Direction 1 marks collecting, against
        // 0 on the paying screens.
        assertEquals("60", payment(server, 0).get("PayedFee").getAsString());
        assertEquals("I-POS", payment(server, 0).get("DataName").getAsString());
        assertEquals("1", payment(server, 0).get("Direction").getAsString());
        assertEquals("ZP-1", payment(server, 0).get("CheckNumber").getAsString());
        returnResult(list, save);
        // The list reloads after the result, and 100−60 leaves 40 open, so the fee stays listed
        // with that residue.
        waitFor(() -> adapterCount(list) == 1 && "40".equals(row(list, 0).getResidue()));
    }

    @Test
    public void anEmptyAmountIsRefusedAndNothingIsKept() throws Exception {
        Activity list = openList("现付");
        select(list);
        Activity save = openSave(list, GatheringNormalSaveActivity.class);
        ((EditText) rowView(save).findViewById(R.id.et_gathering_normal_save_cur_accounts)).setText("");
        save.findViewById(R.id.tv_save).performClick();
        waitFor(() -> String.valueOf(FinanceTestSupport.lastToast()).endsWith("结算不能为0"));
        // The refusal happens on the screen, so no payment reaches the server.
        assertEquals(0, payments(server).size());
        assertFalse(save.isFinishing());
    }

    @Test
    public void theServersRefusalIsShownWhenTheFeeWasCollectedMeanwhile() throws Exception {
        Activity list = openList("现付");
        select(list);
        Activity save = openSave(list, GatheringNormalSaveActivity.class);
        // another device collects the whole fee first
        SearchCompactNormalFeeInfo fee = row(list, 0);
        // Pays the whole 100 directly through the helper, acting as the other device. The server
        // then has nothing open when the screen sends its own amount.
        java.util.List<com.weltavex.base.data.SearchCompactNormalFeeSaveInfo> all = new java.util.ArrayList<>();
        all.add(fee.toNormalSaveInfo());
        assertEquals(true, com.weltavex.base.utils.CallHHBHttpHelper.payFeeForCompactNormal("", "", "", "I-POS", "1", all).isSuccess());
        save.findViewById(R.id.tv_save).performClick();
        waitFor(() -> String.valueOf(FinanceTestSupport.lastToast()).contains("不能大于未结金额"));
        // Only the direct payment is kept; the screen's attempt leaves no record.
        assertEquals(1, payments(server).size());
        assertFalse(save.isFinishing());
    }

    @Test
    public void collectingWithoutChoosingAFeeIsRefused() throws Exception {
        Activity list = openList("现付");
        // Tapping collect with no row selected gives the toast at once, which is why no wait is
        // needed.
        list.findViewById(R.id.tv_grathering).performClick();
        assertEquals("请至少选择一笔收款", FinanceTestSupport.lastToast());
    }

    @Test
    public void collectionOnDeliveryIsCollectedWholeLessItsHandlingFee() throws Exception {
        Activity list = openList("代收货款");
        // Only this bill's 500 of goods money is open under 代收货款.
        assertEquals("500", row(list, 0).getResidue());
        select(list);
        Activity save = openSave(list, GatheringAgencylSaveActivity.class);
        ((EditText) rowView(save).findViewById(R.id.et_gathering_agency_save_handing_fee)).setText("10");
        idle();
        // 500 less the handling fee of 10 gives 490. The total is recomputed once idle() runs the
        // queued work.
        assertText("合计本次结算：490元", save.findViewById(R.id.tv_total_cur_fee));
        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);

        // The server keeps the net 490 as paid and the 10 as a separate handling fee.
        assertEquals("490", payment(server, 0).get("PayedFee").getAsString());
        assertEquals("10", payment(server, 0).get("HandingFee").getAsString());
        returnResult(list, save);
        // The fee is settled whole, so the reload empties the list; the loading indicator must be
        // hidden too, not just the rows gone.
        waitFor(() -> adapterCount(list) == 0 && !((View) list.findViewById(R.id.avi)).isShown());
    }

    @Test
    public void aClearedHandlingFeeCountsAsNoneAndAFeeOverTheRestIsRefused() throws Exception {
        // Lowers the stored collection amount to 5, so small handling fees reach the limit.
        server.find("Compacts", "Code", "HZ0001").addProperty("I-HRUC", "5"); // a small collection on delivery
        Activity list = openList("代收货款");
        select(list);
        Activity save = openSave(list, GatheringAgencylSaveActivity.class);
        EditText fee = (EditText) rowView(save).findViewById(R.id.et_gathering_agency_save_handing_fee);
        fee.setText("3");
        idle();
        // 5−3 gives 2.
        assertText("合计本次结算：2元", save.findViewById(R.id.tv_total_cur_fee));
        fee.setText("");
        idle();
        // A cleared field counts as no handling fee, so the whole 5 is back.
        assertText("合计本次结算：5元", save.findViewById(R.id.tv_total_cur_fee));

        fee.setText("0");
        // Appending 9 after 0 makes 09, that is 9, which is more than the 5 open. It is refused
        // with a toast and the field returns to 0.
        fee.append("9");
        idle();
        assertEquals("手续费不能大于未结金额", FinanceTestSupport.lastToast());
        assertEquals("0", fee.getText().toString());
        // A trailing point is not kept either; the field stays at 0.
        fee.append(".");
        idle();
        assertEquals("0", fee.getText().toString());

        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);
        // Saved with the field at 0, so the whole 5 is paid and the handling fee is sent as 0.
        assertEquals("5", payment(server, 0).get("PayedFee").getAsString());
        assertEquals("0", payment(server, 0).get("HandingFee").getAsString());
    }

    @Test
    public void anAmountTooLargeForAnIntIsRefusedAndADecimalOneIsCollected() throws Exception {
        Activity list = openList("代收运费");
        select(list);
        Activity save = openSave(list, GatheringIACOFSaveActivity.class);
        View row = rowView(save);
        EditText cur = (EditText) row.findViewById(R.id.et_gathering_normal_save_cur_accounts);
        // Eleven nines exceed an int. The screen shows the over-limit toast, and the field ends as
        // 9 rather than the typed value.
        cur.setText("99999999999");
        idle();
        assertEquals("本次结算与少收合计不能大于未结金额", FinanceTestSupport.lastToast());
        assertEquals("9", cur.getText().toString());
        cur.setText("12.5");
        idle();
        // A decimal amount is accepted: 20 open less 12.5 leaves a surplus of 7.5.
        assertText("7.5", row.findViewById(R.id.tv_gathering_normal_save_surplus));
        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);
        assertEquals("12.5", payment(server, 0).get("PayedFee").getAsString());
    }

    @Test
    public void freightCollectedForOthersIsCollected() throws Exception {
        Activity list = openList("代收运费");
        select(list);
        Activity save = openSave(list, GatheringIACOFSaveActivity.class);
        // Saved without editing, so the row sends its whole open 20.
        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);
        assertEquals("I-ACoF", payment(server, 0).get("DataName").getAsString());
        assertEquals("20", payment(server, 0).get("PayedFee").getAsString());
        returnResult(list, save);
        waitFor(() -> adapterCount(list) == 0);
    }

    // ---- steps ----

    /** Home tile 财务收款, then the menu row: the list screen with its first page loaded. */
    private Activity openList(String kind) throws Exception {
        // The menu's list screen for every kind is GatheringNormalActivity; only the save screen
        // differs by kind.
        return FinanceTestSupport.openList(session, "财务收款", FinanceGatheringActivity.class, kind, GatheringNormalActivity.class);
    }

    /**
     * Builds a fresh view for the first fee row, with no view to reuse. Text typed into it feeds
     * the save screen's totals, as the checks after idle() show.
     */
    private static View rowView(Activity save) {
        ListView lv = (ListView) save.findViewById(R.id.lv_gathering_normal_save);
        return lv.getAdapter().getView(0, null, lv);
    }
}
