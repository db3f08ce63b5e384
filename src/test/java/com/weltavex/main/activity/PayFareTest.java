/*
 * Tests paying carriers' freight across the fare menu, the owed list PayFareDetailActivity, the
 * payment screen PayFarePaymentActivity and the paid-off history PayFareHistoryActivity. Each test
 * seeds loads or bills through InventorySession and CallHHBHttpHelper, then opens the owed list
 * through openDetail. Every next screen is built from the intent Robolectric records, and results
 * are handed back with receiveResult. Payments and reverts are checked against the FeePayments
 * array in the server's data, which paidInTheStandIn also writes to directly.
 */
package com.weltavex.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltavex.base.data.PayFareDetailInfo;
import com.weltavex.main.R;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.interfaces.PassIntent;
import com.weltavex.main.adapter.PayFareDetailAdapter;
import com.weltavex.main.adapter.PayFareDetailAdapterpcn;
import com.weltavex.main.adapter.PayFareDetailAdapterpda;
import com.weltavex.main.adapter.PayFareDetailAdapterspo;
import com.weltavex.main.adapter.ViewPagerAdapter;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Paying freight to carriers (支付车费): loads, bills' pick-up fees, outsourcing and deliveries. */
@RunWith(RobolectricTestRunner.class)
public class PayFareTest {
    @Rule public ARouterReset arouterReset = new ARouterReset();
    @Rule public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("支付车费");
        session.logIn();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Three loads arrive with 40 each to pay on arrival: the owed list, two paid, history, one reverted. */
    @Test
    public void payTwoLoadsThenRevertOne() throws Exception {
        session.arrivedByLoad("PF0001");
        session.arrivedByLoad("PF0002");
        session.arrivedByLoad("PF0003");
        PayFareDetailActivity detail = openDetail();
        ListView list = (ListView) detail.findViewById(R.id.listview_payfare_detail);
        assertEquals(List.of("未付金额: 40.0元", "未付金额: 40.0元", "未付金额: 40.0元"),
                InventorySession.rows(list, R.id.tv_payfare_detaile_unpaid));
        // The codes are kept so the one row left after two payments can be matched.
        List<String> codes = InventorySession.rows(list, R.id.tv_payfare_detail_code);

        // choose two and pay them
        check(list, 0);
        // Rows 0 and 1 are checked, leaving the third owed.
        check(list, 1);
        click(detail.findViewById(R.id.tv_payfare_detail_payment));
        // The intent is kept so the same one can carry the result back to the owed list below.
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFarePaymentActivity payment = Robolectric.buildActivity(PayFarePaymentActivity.class, pay).setup().get();
        ListView items = (ListView) payment.findViewById(R.id.listview_paypment);
        // Only the two checked rows reach the payment screen.
        assertEquals(2, items.getAdapter().getCount());
        ((EditText) payment.findViewById(R.id.et_payment_telnumber)).setText("13900000005");
        click(payment.findViewById(R.id.tv_payment_save));
        // Saving asks for confirmation in a dialog before anything is sent.
        confirm();
        InventorySession.waitFor(payment::isFinishing);
        assertTrue(payment.isFinishing());
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        // PayedFee is summed over every FeePayments entry: two loads of 40 make 80.0, compared
        // with a 0.001 tolerance.
        double paid = 0;
        for (JsonElement e : session.server.data.getAsJsonArray("FeePayments")) {
            paid += Double.parseDouble(StubServer.str(e.getAsJsonObject(), "PayedFee"));
        }
        assertEquals(80.0, paid, 0.001);

        // back on the list only the third is owed
        shadowOf(detail).receiveResult(pay, Activity.RESULT_OK, null);
        InventorySession.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of(codes.get(2)), InventorySession.rows(list, R.id.tv_payfare_detail_code));

        // history of paid-off fees: the two payments
        detail.findViewById(R.id.normalTitleRightTextButton).performClick();
        // The title's right button opens the history for a result.
        Intent historyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFareHistoryActivity history = Robolectric.buildActivity(PayFareHistoryActivity.class, historyIntent).setup().get();
        // The right-hand tab of the history holds the paid-off entries; idle lets the pager switch
        // before its list is read.
        click(history.findViewById(R.id.right_payfare_history_content));
        InventorySession.idle();
        InventorySession.waitFor(() -> currentList(history).getAdapter() != null); // the tab switched to loads
        ((EditText) history.findViewById(R.id.et_payfare_detail_search)).setText("PZ");
        // The search text PZ must match both loads just paid.
        click(history.findViewById(R.id.btn_payfare_search));
        ListView paidList = currentList(history);
        InventorySession.waitFor(() -> paidList.getAdapter() != null && paidList.getAdapter().getCount() == 2);
        assertEquals(List.of("已付金额: 40.0", "已付金额: 40.0"), InventorySession.rows(paidList, R.id.tv_payfare_history_paid));

        // revert one: it is owed again
        check(paidList, 0);
        // The revert button sits in the history page's layout two parents above the list, so it is
        // reached through the list's parents.
        click(((View) paidList.getParent().getParent()).findViewById(R.id.tv_payfare_detail_payment));
        confirm();
        InventorySession.waitFor(() -> paidList.getAdapter().getCount() == 1);
        assertEquals("反结算成功", ShadowToast.getTextOfLatestToast());
        // Reverting removes one of the two FeePayments entries, leaving one.
        assertEquals(1, session.server.data.getAsJsonArray("FeePayments").size());
        // Handing the history's result back reloads the owed list, now with two owed rows.
        shadowOf(detail).receiveResult(historyIntent, Activity.RESULT_OK, null);
        InventorySession.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("未付金额: 40.0元", "未付金额: 40.0元"),
                InventorySession.rows(list, R.id.tv_payfare_detaile_unpaid));
    }

    /** Nothing chosen, no phone number, and a payment larger than what is owed. */
    @Test
    public void payErrors() throws Exception {
        session.arrivedByLoad("PF0011");
        PayFareDetailActivity detail = openDetail();
        ListView list = (ListView) detail.findViewById(R.id.listview_payfare_detail);
        // With nothing checked, the payment button only shows a toast.
        click(detail.findViewById(R.id.tv_payfare_detail_payment));
        assertEquals("请选择要付款的单据", ShadowToast.getTextOfLatestToast());

        check(list, 0);
        click(detail.findViewById(R.id.tv_payfare_detail_payment));
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFarePaymentActivity payment = Robolectric.buildActivity(PayFarePaymentActivity.class, pay).setup().get();
        // A missing phone number is refused before any confirmation dialog appears.
        click(payment.findViewById(R.id.tv_payment_save));
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());

        // someone else paid part meanwhile: the stand-in refuses more than is owed
        JsonObject load = session.server.find("Cargos", "ArrNetID1", "N01");
        paidInTheStandIn("P1", StubServer.str(load, "ID"), "10");
        ((EditText) payment.findViewById(R.id.et_payment_telnumber)).setText("13900000005");
        click(payment.findViewById(R.id.tv_payment_save));
        confirm();
        InventorySession.waitFor(() -> ShadowToast.getTextOfLatestToast().contains("超过"));
        // The message is the load's Code followed by the server's text.
        assertEquals(StubServer.str(load, "Code") + "结算金额超过未付金额", ShadowToast.getTextOfLatestToast());
        assertTrue(!payment.isFinishing());
        // The screen stays open, and FeePayments holds only the entry added above.
        assertEquals(1, session.server.data.getAsJsonArray("FeePayments").size());
    }

    /** A load checked, then a search that shows another: nothing is checked any more, so nothing is paid. */
    @Test
    public void aNewSearchDropsTheLoadsCheckedBefore() throws Exception {
        session.arrivedByLoad("PF0021");
        session.arrivedByLoad("PF0022");
        PayFareDetailActivity detail = openDetail();
        ListView list = (ListView) detail.findViewById(R.id.listview_payfare_detail);
        InventorySession.waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> codes = InventorySession.rows(list, R.id.tv_payfare_detail_code);

        check(list, 0);
        ((EditText) detail.findViewById(R.id.et_payfare_detail_search)).setText(codes.get(1));
        // The new search rebuilds the list, and the check on the earlier row is not carried over.
        click(detail.findViewById(R.id.btn_payfare_search));
        InventorySession.waitFor(() -> list.getAdapter().getCount() == 1);
        click(detail.findViewById(R.id.tv_payfare_detail_payment));
        assertEquals("请选择要付款的单据", ShadowToast.getTextOfLatestToast());
        // Every activity the owed list started for a result is drained, and none may be the
        // payment screen.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(PayFarePaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        }
    }

    /** Two loads paid off; one checked in the history, then a search that shows the other: nothing is reverted. */
    @Test
    public void aNewHistorySearchDropsThePaymentsCheckedBefore() throws Exception {
        session.arrivedByLoad("PF0031");
        session.arrivedByLoad("PF0032");
        for (String code : new String[]{"PF0031", "PF0032"}) { // both paid off
            // Each load's full 40 is recorded as paid, keyed by the compact's CargoID.
            paidInTheStandIn("P" + code, StubServer.str(session.server.find("Compacts", "Code", code), "CargoID"), "40");
        }
        PayFareDetailActivity detail = openDetail();
        detail.findViewById(R.id.normalTitleRightTextButton).performClick();
        Intent historyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFareHistoryActivity history = Robolectric.buildActivity(PayFareHistoryActivity.class, historyIntent).setup().get();
        click(history.findViewById(R.id.right_payfare_history_content));
        InventorySession.idle();
        EditText search = (EditText) history.findViewById(R.id.et_payfare_detail_search);
        search.setText("PZ");
        click(history.findViewById(R.id.btn_payfare_search));
        ListView paidList = currentList(history);
        InventorySession.waitFor(() -> paidList.getAdapter() != null && paidList.getAdapter().getCount() == 2);
        List<String> codes = InventorySession.rows(paidList, R.id.tv_payfare_history_code);

        check(paidList, 0);
        // After row 0 is checked, searching for the other code leaves one row, so the revert finds
        // nothing checked and both payments stay.
        search.setText(codes.get(1));
        click(history.findViewById(R.id.btn_payfare_search));
        InventorySession.waitFor(() -> paidList.getAdapter().getCount() == 1);
        click(((View) paidList.getParent().getParent()).findViewById(R.id.tv_payfare_detail_payment));
        assertEquals("请选择需要反结算的单据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, session.server.data.getAsJsonArray("FeePayments").size());
    }

    /** 40 owed: 39.7 paid and 0.3 let off add up to it, so the payment goes through. */
    @Test
    public void aSettlementAndAnUnderpaymentThatAddUpAreBothKept() throws Exception {
        session.arrivedByLoad("PF0041");
        PayFareDetailActivity detail = openDetail();
        check((ListView) detail.findViewById(R.id.listview_payfare_detail), 0);
        click(detail.findViewById(R.id.tv_payfare_detail_payment));
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFarePaymentActivity payment = Robolectric.buildActivity(PayFarePaymentActivity.class, pay).setup().get();
        InventorySession.idle();
        // getChildAt reads the laid-out row the screen holds, not a fresh adapter view, so the
        // edits reach the values that get saved.
        View row = ((ListView) payment.findViewById(R.id.listview_paypment)).getChildAt(0);
        EditText settlement = (EditText) row.findViewById(R.id.et_payfare_detail_settlement);
        EditText underpayment = (EditText) row.findViewById(R.id.et_payfare_detail_underpayment);
        EditText phone = (EditText) payment.findViewById(R.id.et_payment_telnumber);
        // Focus moves from field to field before each setText, as when typing, and the remainder
        // is read only after focus has reached the phone field.
        settlement.requestFocus();
        settlement.setText("39.7");
        underpayment.requestFocus();
        underpayment.setText("0.3");
        phone.requestFocus();
        phone.setText("13900000005");
        // 40 minus 39.7 paid minus 0.3 let off leaves 0.0 in the remainder field.
        assertEquals("0.0", ((EditText) row.findViewById(R.id.et_payfare_detail_remail)).getText().toString());

        click(payment.findViewById(R.id.tv_payment_save));
        confirm();
        InventorySession.waitFor(payment::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        JsonObject kept = session.server.data.getAsJsonArray("FeePayments").get(0).getAsJsonObject();
        // The single payment keeps the typed values: PayedFee 39.7 and ExemptMoney 0.3.
        assertEquals("39.7", StubServer.str(kept, "PayedFee"));
        assertEquals("0.3", StubServer.str(kept, "ExemptMoney"));
    }

    /**
     * Three of each owed item, two paid and the third still owed: bills with a pick-up fee (接货费) of
     * 15; bills handed to a carrier on three outsourcing transfers, each with a delivery fee (送货费) of
     * 25 and, per bill, a transfer fee (转出费, its TurnTotal) of 80; arrived bills out on three
     * delivery bills, each with a delivery fee (送货费) of 30.
     */
    @Test
    public void payBillOutsourcingAndDeliveryFees() throws Exception {
        for (String code : new String[]{"PC0001", "PC0002", "PC0003"}) {
            // Each bill's Jiehuo of 15 is the pick-up fee that shows as owed.
            session.saveBill(code, "上海网点", "2", "20", "0", null, bill -> bill.setJiehuo("15"));
        }
        payTwoOfThree(R.id.rl_payfare_receivfee, "S-CGF", "15.0", "PC");

        for (String code : new String[]{"PO0001", "PO0002", "PO0003"}) {
            session.saveBill(code, "上海网点", "2", "20", "0", null);
            // Each outsourcing transfer is posted as JSON for one compact with S-OSGF 25 and
            // TurnTotal 80; the reply must carry Code 1.
            String reply = CallHHBHttpHelper.getAddTransferOutSource("{\"NetDeptID\":\"N01\",\"CustomerID\":\"顺达物流\","
                    + "\"ActualTruck\":\"浙A12345\",\"ActualAarrier\":\"赵师傅\",\"S-OSGF\":\"25\",\"EditTablesDatas\":[{\"CompactID\":\""
                    + StubServer.str(session.server.find("Compacts", "Code", code), "ID") + "\",\"TurnTotal\":\"80\",\"Qty\":\"2\"}]}");
            assertTrue(reply, reply.contains("\"Code\":\"1\""));
        }
        payTwoOfThree(R.id.rl_payfare_deliver, "S-OSGF", "25.0", "WB");
        // The same three transfers are paid twice over: under one entry for their 25 delivery fee
        // and under another for their 80 per-bill transfer fee.
        payTwoOfThree(R.id.rl_payfare_turnfee, "S-APA", "80.0", "PO");

        session.arrivedByLoad("PS0001", "PS0002", "PS0003");
        // Delivery bills are dated today in yyyy-MM-dd; each covers one compact and carries a fee
        // of 30.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String code : new String[]{"PS0001", "PS0002", "PS0003"}) {
            String id = StubServer.str(session.server.find("Compacts", "Code", code), "ID");
            assertTrue(CallHHBHttpHelper.addDeliveryBill(today, "", "admin", "赵师傅", "30", List.of(id + "*2"), "0", "0", 1).isSuccess());
        }
        payTwoOfThree(R.id.rl_payfare_deliver1, "S-SGF", "30.0", "PS");
    }

    /** Home tile → fare menu → 配载单到付费, waiting for its list. */
    private PayFareDetailActivity openDetail() throws Exception {
        // The default entry is the load arrival fee list, with data name S-FPiS.
        return openDetail(R.id.rl_payfare_collect, "S-FPiS");
    }

    /** Home tile → fare menu → that entry (its data name checked), waiting for its list. */
    private PayFareDetailActivity openDetail(int entry, String dataName) throws Exception {
        // Each call starts again from the home tile and a new menu, so payTwoOfThree can run once
        // per entry.
        Intent menuIntent = session.openTile("支付车费");
        PayFareActvitiy menu = Robolectric.buildActivity(PayFareActvitiy.class, menuIntent).setup().get();
        click(menu.findViewById(entry));
        Intent open = shadowOf(menu).getNextStartedActivity();
        // The extra key is read as datanmae, the name the menu writes it under.
        assertEquals(dataName, open.getStringExtra("datanmae"));
        PayFareDetailActivity detail = Robolectric.buildActivity(PayFareDetailActivity.class, open).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.listview_payfare_detail);
        // The adapter must exist before parcelOnStart can reroute its hand-off.
        InventorySession.waitFor(() -> list.getAdapter() != null);
        parcelOnStart(detail, list);
        return detail;
    }

    /**
     * The three owed items of one kind, each {@code fee}: two are paid, the third stays owed, and the
     * paid-off history (searched by {@code codePrefix}) shows the two payments.
     */
    private void payTwoOfThree(int entry, String dataName, String fee, String codePrefix) throws Exception {
        PayFareDetailActivity detail = openDetail(entry, dataName);
        ListView list = (ListView) detail.findViewById(R.id.listview_payfare_detail);
        // Each kind must show exactly three owed rows, all at the same fee.
        InventorySession.waitFor(() -> list.getAdapter().getCount() == 3);
        String owed = "未付金额: " + fee + "元";
        assertEquals(List.of(owed, owed, owed), InventorySession.rows(list, R.id.tv_payfare_detaile_unpaid));
        List<String> codes = InventorySession.rows(list, R.id.tv_payfare_detail_code);

        check(list, 0);
        check(list, 1);
        click(detail.findViewById(R.id.tv_payfare_detail_payment));
        Intent pay = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFarePaymentActivity payment = Robolectric.buildActivity(PayFarePaymentActivity.class, pay).setup().get();
        assertEquals(2, ((ListView) payment.findViewById(R.id.listview_paypment)).getAdapter().getCount());
        ((EditText) payment.findViewById(R.id.et_payment_telnumber)).setText("13900000005");
        click(payment.findViewById(R.id.tv_payment_save));
        confirm();
        InventorySession.waitFor(payment::isFinishing);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());

        shadowOf(detail).receiveResult(pay, Activity.RESULT_OK, null);
        InventorySession.waitFor(() -> list.getAdapter().getCount() == 1);
        // After paying rows 0 and 1, only the third code is still owed.
        assertEquals(List.of(codes.get(2)), InventorySession.rows(list, R.id.tv_payfare_detail_code));

        detail.findViewById(R.id.normalTitleRightTextButton).performClick();
        Intent historyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PayFareHistoryActivity history = Robolectric.buildActivity(PayFareHistoryActivity.class, historyIntent).setup().get();
        click(history.findViewById(R.id.right_payfare_history_content));
        InventorySession.idle();
        ((EditText) history.findViewById(R.id.et_payfare_detail_search)).setText(codePrefix);
        click(history.findViewById(R.id.btn_payfare_search));
        ListView paidList = currentList(history);
        InventorySession.waitFor(() -> paidList.getAdapter() != null && paidList.getAdapter().getCount() == 2);
        // The history shows the paid amount without the 元 suffix the owed list uses.
        String paid = "已付金额: " + fee;
        assertEquals(List.of(paid, paid), InventorySession.rows(paidList, R.id.tv_payfare_history_paid));
    }

    /** A click on a NoDoubleClickListener view, after its 200 ms. */
    /** A load's freight paid outside this screen, put straight into the stand-in's data. */
    private void paidInTheStandIn(String id, String loadId, String fee) {
        // The entry ties a PayedFee to the load's ID in BillID. The owed list does not show it
        // until it reloads, but the server counts it against the next payment, as payErrors shows.
        JsonObject paid = new JsonObject();
        paid.addProperty("ID", id);
        paid.addProperty("BillID", loadId);
        paid.addProperty("DataName", "S-FPiS1");
        paid.addProperty("Direction", "0");
        paid.addProperty("Kind", "Cargo");
        paid.addProperty("PayedFee", fee);
        session.server.data.getAsJsonArray("FeePayments").add(paid);
    }

    private static void click(View view) throws InterruptedException {
        // Sleeping 250 ms first keeps successive clicks more than the 200 ms apart named above.
        Thread.sleep(250);
        view.performClick();
    }

    /**
     * Android parcels an Intent's extras when the screen starts, so ToPayment may clear its list
     * right after; Robolectric hands the same Bundle on, so the list goes through a Parcel here as
     * it would on a device.
     */
    private static void parcelOnStart(PayFareDetailActivity detail, ListView list) {
        // Writing to a Parcel, rewinding and reading back gives an Intent whose extras are copies,
        // so later changes to the adapter's list do not reach the started screen; the class loader
        // lets the PayFareDetailInfo items unparcel.
        PassIntent parcelled = intent -> {
            Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            copy.setExtrasClassLoader(PayFareDetailInfo.class.getClassLoader());
            detail.passIntent(copy);
        };
        // The adapter class depends on the menu entry; each of the four shown adapters takes the
        // same PassIntent, and any other type fails the cast in the last branch.
        Object adapter = list.getAdapter();
        if (adapter instanceof PayFareDetailAdapter a) {
            a.setPassIntent(parcelled);
        } else if (adapter instanceof PayFareDetailAdapterpcn a) {
            a.setPassIntent(parcelled);
        } else if (adapter instanceof PayFareDetailAdapterspo a) {
            a.setPassIntent(parcelled);
        } else {
            ((PayFareDetailAdapterpda) adapter).setPassIntent(parcelled);
        }
    }

    private static void check(ListView list, int position) {
        // Used for both the owed list and the history list; the check box ID is chosen by which
        // list is passed.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(list.getId() == R.id.listview_payfare_detail ? R.id.cb_payfare_detail : R.id.cb_payfare_history_check)
                .performClick();
    }

    private static void confirm() {
        // Confirms the most recent dialog, which is the confirmation shown on a save or a revert.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alertdialog_confirm).performClick();
    }

    /** The list of the history tab being shown. */
    private static ListView currentList(PayFareHistoryActivity history) {
        // The list is looked up in the fragment the adapter gives for the current page, so it
        // reads whichever tab is selected at the moment of the call.
        ViewPager pager = (ViewPager) history.findViewById(R.id.viewpager);
        Fragment shown = ((ViewPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (ListView) shown.getView().findViewById(R.id.refrelistview);
    }
}
