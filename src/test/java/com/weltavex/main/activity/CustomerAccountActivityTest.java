/*
 * Checks the customer-account screens: the per-sender summary built from bills saved through
 * FinanceTestSupport, one customer's bill detail with its paging and selection sums, search and a
 * logged-out reply, and printing to a paired Bluetooth printer whose commands zpSDK_2.SENT
 * records. setUp saves three bills for two senders and records one payment of 100 against HZ0001,
 * so the totals split into 100 settled and 130 open. The last test converts print JSON to BillInfo
 * with no screen at all.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.DataSetObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.FileOperate;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CutomAccountDetailInfo;
import com.weltavex.base.data.PrintDataBean;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import zpSDK.zpSDK.zpSDK_2;

/** Customer accounts (home tile 客户对账): per sender, the saved bills' freight, settled and open. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAccountActivityTest {
    /**
     * The shadow Bluetooth device's address. It must match the bill-printer config written in the
     * first test.
     */
    private static final String MAC = "00:11:22:33:44:55";
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private StubServer server;
    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("客户对账");
        session.logIn();
        server = session.server;
        // Two bills of 100 and 50 for one sender and one of 80 for another give 2 customers, 3
        // bills and a total of 230.
        save("HZ0001", "甲公司", "13500000001", "100");
        save("HZ0002", "甲公司", "13500000001", "50");
        save("HZ0003", "丙公司", "13500000003", "80");
        // HZ0001's freight was collected (what finance collecting keeps)
        JsonObject paid = new JsonObject();
        // The payment points at the bill by its server ID, looked up by code, and carries
        // Direction "1" and PayedFee "100".
        paid.addProperty("BillID", StubServer.str(server.find("Compacts", "Code", "HZ0001"), "ID"));
        paid.addProperty("DataName", "I-POS");
        paid.addProperty("Direction", "1");
        paid.addProperty("PayedFee", "100");
        server.data.getAsJsonArray("FeePayments").add(paid);
        idle();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void customersAreSummedFromTheSavedBillsAndTheirBillsListed() throws Exception {
        Intent open = session.openOtherTile("客户对账");
        Activity accounts = Robolectric.buildActivity(CustomerAccountActivity.class, open).setup().get();
        ListView lv = (ListView) accounts.findViewById(R.id.refrelistview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        // All three bills are counted, and their freight sums to 100+50+80 = 230.0.
        assertEquals("共3票", text(accounts, R.id.tv_customer_account_size));
        assertEquals("总运费: 230.0元", text(accounts, R.id.tv_customer_account_freight));
        assertEquals("已结费用100.0元", text(accounts, R.id.tv_customer_account_paid));
        // Open fees are 230 − 100 settled = 130.0.
        assertEquals("未结费用130.0元", text(accounts, R.id.tv_customer_account_nopay));
        List<String> names = InventorySession.rows(lv, R.id.tv_custom_account_name);
        int jia = names.indexOf("甲公司");
        // drawing a row asks for no redraw of the list
        int[] changes = {0};
        lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        android.view.View row = lv.getAdapter().getView(jia, null, lv);
        assertEquals(0, changes[0]);
        assertEquals("150.0元", ((TextView) row.findViewById(R.id.tv_custom_account_freightfee)).getText().toString());
        // For this sender one of two bills is paid (HZ0001). The open fee is HZ0002's 50.
        assertEquals("1票", ((TextView) row.findViewById(R.id.tv_custom_account_paidsize)).getText().toString());
        assertEquals("50.0元", ((TextView) row.findViewById(R.id.tv_custom_account_nopayfee)).getText().toString());

        // pick the customer; the (hidden) detail link opens its bills
        ((CheckBox) row.findViewById(R.id.tv_custom_account_cb)).setChecked(true);
        // The link is hidden but performClick still runs its listener, which reads the ticked
        // customer.
        accounts.findViewById(R.id.tv_customer_account_detail).performClick();
        Intent forDetail = shadowOf(accounts).getNextStartedActivity();
        assertEquals("甲公司", forDetail.getStringExtra("name"));
        Activity detail = Robolectric.buildActivity(CustomAccountDetailActivity.class, forDetail).setup().get();
        ListView bills = (ListView) detail.findViewById(R.id.refrelistview);
        // Both of this sender's bills load. The header repeats the 150 / 100 / 50 split.
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 2);
        assertEquals("客户：甲公司", text(detail, R.id.tv_custom_detail_name));
        assertEquals("共2条", text(detail, R.id.tv_customer_account_size));
        assertEquals("总运费：150.0元", text(detail, R.id.tv_customer_account_freight));
        assertEquals("已结费用: 100.0元", text(detail, R.id.tv_customer_account_paid));
        assertEquals("未结费用: 50.0元", text(detail, R.id.tv_customer_account_nopay));

        // printing with nothing picked is refused; select all sums the picked bills
        detail.findViewById(R.id.tv_customer_account_print).performClick();
        assertEquals("请选择要打印的托运单", ShadowToast.getTextOfLatestToast());
        CheckBox all = (CheckBox) detail.findViewById(R.id.cb_custom_detail_all);
        Thread.sleep(250);
        all.performClick();
        assertEquals("共2条", text(detail, R.id.tv_customer_account_size));
        // After select-all the open sum is shown as 50元, without the .0 that the loaded header
        // had.
        assertEquals("未结费用: 50元", text(detail, R.id.tv_customer_account_nopay));
        // unpicking one bill leaves select-all off and the sums of the other
        android.view.View first = bills.getAdapter().getView(0, null, bills);
        ((CheckBox) first.findViewById(R.id.cb_custom_detail_item)).setChecked(false);
        // Unticking a row updates the picked count at once and clears select-all.
        assertEquals("共1条", text(detail, R.id.tv_customer_account_size));
        assertTrue(!all.isChecked());
        // the picked bill goes to the bill printer (a paired Bluetooth printer chosen for bills)
        String picked = ((CutomAccountDetailInfo) bills.getAdapter().getItem(1)).getCode();
        // Printing needs the bill template file, which is written asynchronously. It is ready once
        // it holds its ### placeholders.
        waitFor(() -> FileOperate.readFile(detail, FileOperate.BillFormTempleteFileName).contains("###"));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(bluetooth.getRemoteDevice(MAC)).setName("BT-80");
        // Points the bill printer setting for the logged-in server at the paired device.
        AppSystemConfigDao.getInstance(detail).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC", MAC);
        // Clears earlier commands so the checks below see only this print.
        zpSDK_2.SENT.clear();
        Thread.sleep(250);
        detail.findViewById(R.id.tv_customer_account_print).performClick();
        // Copies SENT before scanning it, and waits until a print command has been recorded.
        waitFor(() -> new ArrayList<>(zpSDK_2.SENT).contains("print"));
        String sent = String.join("\n", new ArrayList<>(zpSDK_2.SENT));
        assertTrue(sent, sent.contains("text 运单 " + picked));
        assertTrue(sent, sent.contains("甲公司 13500000001"));
    }

    @Test
    public void searchingByPhoneAndNothingPickedForTheDetail() throws Exception {
        Intent open = session.openOtherTile("客户对账");
        Activity accounts = Robolectric.buildActivity(CustomerAccountActivity.class, open).setup().get();
        ListView lv = (ListView) accounts.findViewById(R.id.refrelistview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);

        accounts.findViewById(R.id.tv_customer_account_detail).performClick();
        // Asking for the detail with no customer ticked is refused.
        assertEquals("请选择一张单据查看明细", ShadowToast.getTextOfLatestToast());

        ((EditText) accounts.findViewById(R.id.et_custom_search)).setText("13500000003");
        Thread.sleep(250);
        accounts.findViewById(R.id.btn_custom_search).performClick();
        // Only the sender with this phone is left after the search.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals(List.of("丙公司"), InventorySession.rows(lv, R.id.tv_custom_account_name));
        assertEquals("总运费: 80.0元", text(accounts, R.id.tv_customer_account_freight));

        // logged out: the server's message
        server.sessions.clear();
        Thread.sleep(250);
        accounts.findViewById(R.id.btn_custom_search).performClick();
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        // On that error the count line resets to zero bills.
        assertEquals("共0票", text(accounts, R.id.tv_customer_account_size));
    }

    @Test
    public void aCustomerWithMoreBillsThanOnePageShowsAllTheirBillsCounted() throws Exception {
        // Bills 4 to 22 add 19 to this sender's 2, which makes 21, one more than a detail page
        // holds.
        for (int i = 4; i <= 22; i++) { // 甲公司 has 21 bills, the detail pages 20
            save(String.format("HZ%04d", i), "甲公司", "13500000001", "10");
        }
        Intent open = session.openOtherTile("客户对账");
        Activity accounts = Robolectric.buildActivity(CustomerAccountActivity.class, open).setup().get();
        ListView lv = (ListView) accounts.findViewById(R.id.refrelistview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        int jia = InventorySession.rows(lv, R.id.tv_custom_account_name).indexOf("甲公司");
        ((CheckBox) lv.getAdapter().getView(jia, null, lv).findViewById(R.id.tv_custom_account_cb)).setChecked(true);
        accounts.findViewById(R.id.tv_customer_account_detail).performClick();
        Activity detail = Robolectric.buildActivity(CustomAccountDetailActivity.class, shadowOf(accounts).getNextStartedActivity()).setup().get();
        ListView bills = (ListView) detail.findViewById(R.id.refrelistview);
        // The first page shows 20 rows, while the count line reports all 21 bills.
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 20);
        assertEquals("共21条", text(detail, R.id.tv_customer_account_size));
    }

    @Test
    public void aBillsPrintDataPutsEachChargeInItsOwnSlot() {
        // The JSON keys map to separate fields: 运费 60 becomes freight_charges "60.0", 应收金额 100
        // becomes freight "100.0", and 送货费 20 becomes tipCharge "20.0".
        BillInfo bill = new Gson().fromJson("{\"运费\":60,\"应收金额\":100,\"提货方式\":\"送货\",\"送货费\":20,\"开户行\":\"工商银行\",\"户名\":\"张三\"}", PrintDataBean.class).toBillInfo();
        assertEquals("60.0", bill.getFreight_charges());
        assertEquals("100.0", bill.getFreight());
        assertEquals("20.0", bill.getTipCharge());
        assertEquals("工商银行", bill.getBank());
    }

    /**
     * Saves and uploads a bill whose freight and cash-payment charge are the same amount, with the
     * given sender name and phone.
     */
    private static void save(String code, String customer, String tel, String freight) {
        BillInfo bill = FinanceTestSupport.bill(code);
        bill.setShipperName(customer);
        bill.setShipperTel(tel);
        bill.setFreight(freight);
        bill.setCashPaymentCharge(freight);
        FinanceTestSupport.upload(bill);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
