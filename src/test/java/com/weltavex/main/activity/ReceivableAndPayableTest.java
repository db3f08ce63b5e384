/*
 * Exercises the 应收应付 screen against the session's StubServer, with three bills for two customers
 * uploaded in setUp. The first test reads the summary for all customers, narrows it by search to
 * 甲公司 and opens the customer detail from a row. The second adds a load row straight into the
 * server's Cargos data and reads the view showing it, and the third expires the session before a
 * new query. Private helpers open the screen from the home tile, read list items as ReceivableInfo
 * and compare a line's name, total, open amount and bill count.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.ReceivableAndPaybleBillInfo;
import com.weltavex.base.data.ReceivableInfo;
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
import org.robolectric.RuntimeEnvironment;

/** Receivable and payable (home tile 应收应付): per customer, net dept and driver, summed by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReceivableAndPayableTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Alias of session.server, used to add data and clear sessions directly.
     */
    private StubServer server;
    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        session.logIn();
        server = session.server;
        // Uploads 甲公司's two bills with cash freight 100 and 150, the first also with 500 of agency
        // money, and 丙公司's bill with 70; idle lets the uploads finish before any test opens the
        // screen.
        upload("HZ0001", "甲公司", "100", "500");
        upload("HZ0002", "甲公司", "150", "");
        upload("HZ0003", "丙公司", "70", "");
        idle();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aCustomersTwoBillsShowTheirSummedFreightAndDetail() throws Exception {
        Activity screen = openScreen();
        ListView in = (ListView) screen.findViewById(R.id.lv_receivable_payable_1);
        waitFor(() -> in.getAdapter().getCount() == 11);
        assertEquals("320", line(in, 1).getTotalFee());

        ((EditText) screen.findViewById(R.id.et_receivable_payable_search)).setText("甲公司");
        screen.findViewById(R.id.btn_receivable_payable_search).performClick();
        // The wait checks the new total as well as the row count, since the count is already 11
        // before the search result arrives.
        waitFor(() -> in.getAdapter().getCount() == 11 && "250".equals(line(in, 1).getTotalFee()));
        // For 甲公司, freight is 100 + 150 = 250 over 2 bills and agency money is 500 on 1 bill, for
        // a grand total of 250 + 500 = 750 over its 2 bills.
        assertLine(line(in, 1), "现付", "250", "250", "2");
        assertLine(line(in, 6), "运费合计", "250", "250", "2");
        assertLine(line(in, 7), "代收货款", "500", "500", "1");
        assertLine(line(in, 10), "合计", "750", "750", "2");

        in.performItemClick(in.getAdapter().getView(1, null, in), 1, 1);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("7", open.getStringExtra("flag"));
        Activity detail = Robolectric.buildActivity(ReceivableAndPayableCustomerDetailActivity.class, open).setup().get();
        ListView bills = (ListView) detail.findViewById(R.id.lv_bill);
        waitFor(() -> bills.getAdapter().getCount() == 2);
        assertEquals("HZ0001", ((ReceivableAndPaybleBillInfo) bills.getAdapter().getItem(0)).getCode());
        assertEquals("150", ((ReceivableAndPaybleBillInfo) bills.getAdapter().getItem(1)).getResidue());
    }

    @Test
    public void aDriversLoadFreightIsSummed() throws Exception {
        // a load as the departure screen saves it (StowageMethods' AddCargoInfo row)
        JsonObject cargo = new JsonObject();
        // This load carries 300 under S-PFP and 200 and 50 under the two S-FPiS keys, which the
        // summary shows as 300 现付 and 200 + 50 = 250 到付.
        cargo.addProperty("ID", "G1");
        cargo.addProperty("Code", "PZ202401010001");
        cargo.addProperty("NetDeptID", "N01");
        cargo.addProperty("ArrNetID1", "N02");
        cargo.addProperty("Driver", "王师傅");
        cargo.addProperty("S-PFP", "300");
        cargo.addProperty("S-FPiS1", "200");
        cargo.addProperty("S-FPiS2", "50");
        cargo.addProperty("DateTicks", System.currentTimeMillis());
        server.data.getAsJsonArray("Cargos").add(cargo);

        Activity screen = openScreen();
        ((ReceivableAndPayableActivity) screen).showMessage(4);
        idle();
        ListView out = (ListView) screen.findViewById(R.id.lv_receivable_payable_1);
        waitFor(() -> out.getAdapter().getCount() == 5);
        assertLine(line(out, 1), "现付", "300", "300", "1");
        assertLine(line(out, 2), "到付", "250", "250", "1");
        // 合计 is 300 + 250 = 550, counted as one load.
        assertLine(line(out, 4), "合计", "550", "550", "1");
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        Activity screen = openScreen();
        ListView in = (ListView) screen.findViewById(R.id.lv_receivable_payable_1);
        waitFor(() -> in.getAdapter().getCount() == 11);
        // Sessions are cleared only after the first load has succeeded, so the failure comes from
        // the query started by the click.
        server.sessions.clear();
        screen.findViewById(R.id.tv_customer_search_text).performClick();
        waitFor(() -> "未登录或登录已过期".equals(FinanceTestSupport.lastToast()));
    }

    /**
     * Takes the intent the 应收应付 tile would start and builds the activity from it; idle lets its
     * first requests run.
     */
    private Activity openScreen() throws Exception {
        Intent open = session.openOtherTile("应收应付");
        Activity screen = Robolectric.buildActivity(ReceivableAndPayableActivity.class, open).setup().get();
        idle();
        return screen;
    }

    /**
     * Reads the adapter's item at a row index as a ReceivableInfo.
     */
    private static ReceivableInfo line(ListView list, int position) {
        return (ReceivableInfo) list.getAdapter().getItem(position);
    }

    /**
     * Compares a summary line's name, total, open receivable-or-payable amount and bill count, all
     * as strings.
     */
    private static void assertLine(ReceivableInfo line, String name, String total, String open, String count) {
        assertEquals(name, line.getName());
        assertEquals(total, line.getTotalFee());
        assertEquals(open, line.getReceivableOrPayable());
        assertEquals(count, line.getBillCount());
    }

    /**
     * Builds a bill through FinanceTestSupport, sets its shipper, cash freight and agency money as
     * given, and uploads it.
     */
    private static void upload(String code, String shipper, String cash, String agency) {
        BillInfo bill = FinanceTestSupport.bill(code);
        bill.setShipperName(shipper);
        bill.setCashPaymentCharge(cash);
        bill.setAgencyMoney(agency);
        FinanceTestSupport.upload(bill);
    }
}
