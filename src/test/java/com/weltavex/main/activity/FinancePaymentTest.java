/*
 * Exercises the 财务付款 flows under Robolectric against the stub server. A bill is uploaded carrying
 * collection on delivery, deducted freight, an advance for goods and an advanced freight. Each
 * test opens the matching list, selects the fee and saves it on that kind's save screen.
 * Collections on delivery and freight collected for others are collected first, through collect()
 * or a direct helper call, so the payout becomes the second payment kept, with Direction 0. After
 * a save, returnResult lets the list reload, and a fully paid fee drops out of it.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Finance paying (home tile 财务付款): collections paid out, advances and other fees paid. */
@RunWith(RobolectricTestRunner.class)
public class FinancePaymentTest {
    @Rule public final InventorySession session = InventorySession.loggedIn();

    private StubServer server;

    @Before
    public void setUp() {
        server = session.server;
        // The tests read these amounts as collection 500, deducted freight 100, advance for goods
        // 50 (垫支货款), advanced freight 30 (垫付运费) and 20 of freight collected for others.
        BillInfo bill = FinanceTestSupport.bill("HZ0002");
        bill.setAgencyMoney("500");
        bill.setLoanCharge("1"); // the freight (100) is deducted from the goods money
        bill.setLoanFactorage("20");
        bill.setAdvance("50");
        bill.setDianzi("30");
        FinanceTestSupport.upload(bill);
        idle();
    }

    @Test
    public void aCollectionOnDeliveryIsPaidOutOnceCollectedLessHandlingFeeAndDeductedFreight() throws Exception {
        Activity list = openList("代收货款");
        assertEquals(0, adapterCount(list)); // nothing collected yet, nothing to pay out
        // Collects the 500 whole with a handling fee of 10; this is recorded as payment 0.
        collect("I-HRUC", "10");

        // Reopened so the list searches again now that the fee has been collected.
        list = openList("代收货款");
        assertText("托运单代收货款付款", list.findViewById(R.id.normalTitleText));
        assertEquals("500", row(list, 0).getResidue());
        select(list);
        Activity save = openSave(list, PaymentIHRUCSaveActivity.class);
        ListView lv = (ListView) save.findViewById(R.id.lv_gathering_normal_save);
        // The row's amount is filled in after the screen opens. 500 less the handling fee of 10
        // less the deducted freight of 100 gives 390.0.
        waitFor(() -> "390.0".equals(((com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo) lv.getAdapter().getItem(0)).getCurAccount()));
        View rowView = lv.getAdapter().getView(0, null, lv);
        // The row shows the freight to deduct and the handling fee kept at collection.
        assertText("100", rowView.findViewById(R.id.tv_payment_agency_save_deduct_fee));
        assertText("10", rowView.findViewById(R.id.et_payment_agency_save_handing_fee));
        save.findViewById(R.id.tv_save).performClick();
        Activity saved = save;
        waitFor(saved::isFinishing);

        // Payment 1 is the payout: Direction 0 and 390 paid, with the handling fee and the
        // deducted freight sent beside it.
        assertEquals(2, payments(server).size());
        assertEquals("0", payment(server, 1).get("Direction").getAsString());
        assertEquals("390", payment(server, 1).get("PayedFee").getAsString());
        assertEquals("10", payment(server, 1).get("HandingFee").getAsString());
        assertEquals("100", payment(server, 1).get("DeductFee").getAsString());
        returnResult(list, save);
        // list is reassigned above, so it is not effectively final; the lambda needs this copy.
        Activity shown = list;
        waitFor(() -> adapterCount(shown) == 0);
    }

    @Test
    public void aLonePointAsHandlingFeeLeavesTheCollectionLessTheDeductedFreight() throws Exception {
        collect("I-HRUC", "10");
        Activity list = openList("代收货款");
        select(list);
        Activity save = openSave(list, PaymentIHRUCSaveActivity.class);
        ListView lv = (ListView) save.findViewById(R.id.lv_gathering_normal_save);
        waitFor(() -> "390.0".equals(((com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo) lv.getAdapter().getItem(0)).getCurAccount()));
        View rowView = lv.getAdapter().getView(0, null, lv);
        ((EditText) rowView.findViewById(R.id.et_payment_agency_save_handing_fee)).setText(".");
        idle();
        assertText("400.0", rowView.findViewById(R.id.tv_payment_agency_save_cur_payment));
    }

    @Test
    public void anAdvanceForGoodsIsPaidWhole() throws Exception {
        Activity list = openList("垫支货款");
        select(list);
        Activity save = openSave(list, PaymentIPfgLSaveActivity.class);
        // The advance for goods is offered whole: 50.
        assertText("合计本次结算：50元", save.findViewById(R.id.tv_total_cur_fee));
        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);
        assertEquals("I-PfgL", payment(server, 0).get("DataName").getAsString());
        assertEquals("50", payment(server, 0).get("PayedFee").getAsString());
        returnResult(list, save);
        waitFor(() -> adapterCount(list) == 0);
    }

    @Test
    public void payingPartOfAnAdvancedFreightLeavesTheRestOpen() throws Exception {
        Activity list = openList("垫付运费");
        // The advanced freight of 30 is wholly open.
        assertEquals("30", row(list, 0).getResidue());
        select(list);
        Activity save = openSave(list, PaymentNormalSaveActivity.class);
        ListView lv = (ListView) save.findViewById(R.id.lv_gathering_normal_save);
        ((EditText) lv.getAdapter().getView(0, null, lv).findViewById(R.id.et_gathering_normal_save_cur_accounts)).setText("20");
        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);
        assertEquals("S-FL", payment(server, 0).get("DataName").getAsString());
        assertEquals("0", payment(server, 0).get("Direction").getAsString());
        returnResult(list, save);
        // 30−20 leaves 10 open, so the fee stays listed.
        waitFor(() -> adapterCount(list) == 1 && "10".equals(row(list, 0).getResidue()));
    }

    @Test
    public void anAbnormalCompensationIsPaidOut() throws Exception {
        // Puts a compensation amount straight onto the stored bill, since setUp gave it none.
        server.find("Compacts", "Code", "HZ0002").addProperty("S-DIF", "40"); // the service's compensation
        payWhole("异常赔付", PaymentNormalSaveActivity.class);
        assertEquals("S-DIF", payment(server, 0).get("DataName").getAsString());
        assertEquals("40", payment(server, 0).get("PayedFee").getAsString());
    }

    @Test
    public void freightCollectedForOthersIsPaidOut() throws Exception {
        List<SearchCompactNormalFeeSaveInfo> fees = new ArrayList<>();
        fees.add(fee("I-ACoF").toNormalSaveInfo());
        // Collects the 20 first with Direction 1, so the screen's payout is payment 1.
        assertTrue(CallHHBHttpHelper.payFeeForCompactAgencyForTransport("", "", "", "I-ACoF", "1", fees).isSuccess());
        payWhole("代收运费", PaymentIACoFSaveActivity.class);
        assertEquals("0", payment(server, 1).get("Direction").getAsString());
        assertEquals("20", payment(server, 1).get("PayedFee").getAsString());
    }

    @Test
    public void theServersRefusalIsShownWhenTheFeeWasPaidMeanwhile() throws Exception {
        Activity list = openList("垫付运费");
        select(list);
        Activity save = openSave(list, PaymentNormalSaveActivity.class);
        List<SearchCompactNormalFeeSaveInfo> fees = new ArrayList<>();
        fees.add(row(list, 0).toNormalSaveInfo());
        // Pays the whole 30 directly with Direction 0. The screen's own save is then over the open
        // amount, and the server refuses it.
        assertTrue(CallHHBHttpHelper.payFeeForCompactNormal("", "", "", "S-FL", "0", fees).isSuccess());
        save.findViewById(R.id.tv_save).performClick();
        waitFor(() -> String.valueOf(FinanceTestSupport.lastToast()).contains("不能大于未结金额"));
        // Only the direct payment is kept.
        assertEquals(1, payments(server).size());
        assertFalse(save.isFinishing());
    }

    @Test
    public void payingWithoutChoosingAFeeIsRefused() throws Exception {
        Activity list = openList("垫付运费");
        // The toast appears at once, with no wait, when paying with no row selected.
        list.findViewById(R.id.tv_payment).performClick();
        assertEquals("请至少选择一笔付款", FinanceTestSupport.lastToast());
    }

    // ---- steps ----

    /** Collects a fee of the bill whole (as the collecting screens send it), with a handling fee. */
    private void collect(String dataName, String handling) {
        // Starts from the fee as the search lists it, converted into the collecting form, then
        // sets the handling fee.
        SearchCompactAgencyFeeSaveInfo info = fee(dataName).toAgencySaveInfo();
        info.setHandlingFee(handling);
        List<SearchCompactAgencyFeeSaveInfo> fees = new ArrayList<>();
        fees.add(info);
        // Fails the test right here if the server refuses the collection.
        assertTrue(CallHHBHttpHelper.payFeeInCompactAgency("", "", "", dataName, fees).isSuccess());
    }

    /** The bill's fee as the collecting search lists it. */
    private static SearchCompactNormalFeeInfo fee(String dataName) {
        // Takes the first listed fee, so the bill must have one of this type open; an empty result
        // fails the test at this point.
        return CallHHBHttpHelper.searchCompactAgencyFee("10", "1", dataName, "1", "", "", "", "", "").getList().get(0);
    }

    private Activity openList(String kind) throws Exception {
        return FinanceTestSupport.openList(session, "财务付款", FinancePaymentActivity.class, kind, PaymentNormalActivity.class);
    }

    /** Chooses the list's one fee and saves it whole on the save screen of that type. */
    private void payWhole(String kind, Class<? extends Activity> type) throws Exception {
        // Nothing is typed, so the row's default amount, the whole open fee, is sent. The helper
        // returns once the save screen finishes and does not reload the list.
        Activity list = openList(kind);
        select(list);
        Activity save = openSave(list, type);
        save.findViewById(R.id.tv_save).performClick();
        waitFor(save::isFinishing);
    }
}
