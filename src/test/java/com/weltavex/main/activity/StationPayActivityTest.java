/*
 * Drives the station hand-in screen under Robolectric against the StubServer held by
 * InventorySession. Each test logs in after the 费用上缴 tile is shown, seeds bills that were signed
 * off through the same web helper the app calls, opens StationPayActivity from that tile, and
 * checks its totals, its detail lists, the hand-in dialog and the stored HandIns and FeePayments
 * rows. Screens load their data off the main thread, so every screen check first polls with
 * waitFor and only then asserts. tearDown winds down the activity controller when a test opened
 * one, and it stops the session in every case.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Station hand-in (home tile 费用上缴): the fees collected here are handed in and move to 已上缴. */
@RunWith(RobolectricTestRunner.class)
public class StationPayActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    private ActivityController<StationPayActivity> station;
    /**
     * Date part of the device clock in the default zone, taken once per test instance; it stamps
     * the arrival time of seeded bills, so they fall in today's range.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        // The tile is made visible before logIn runs, and open() later goes through this same
        // tile.
        FinanceTestSupport.showTile("费用上缴");
        session.logIn();
    }

    @After
    public void tearDown() throws Exception {
        // Only open() sets station, so a test that never opens the screen skips the lifecycle
        // calls and only stops the session.
        if (station != null) {
            station.pause().stop().destroy();
        }
        session.stop();
    }

    /** A bill arrived here and signed off, its to-pay freight and collection collected with the sign-off. */
    private void signedOff(String code, String toPay, String agency) throws Exception {
        // Registers the bill as arrived here at 09:00 today, then writes the two amounts onto its
        // stored Compacts row, so the sign-off below finds the sums to collect.
        session.arrivedBill(code, "2", toPay, today + " 09:00:00");
        JsonObject row = session.server.find("Compacts", "Code", code);
        row.addProperty("I-RAP", toPay);
        row.addProperty("I-HRUC", agency);
        // The sign-off is addressed by the row's server ID; if the reply lacks 签收成功, the assertion
        // fails and shows the whole reply as its message.
        String reply = CallHHBHttpHelper.addSignBill("{\"Ids\":\"" + StubServer.str(row, "ID")
                + "\",\"Principal\":\"收货人\",\"IRAP\":\"-1\",\"IHRUC\":\"-1\",\"IACoF\":\"0\",\"IPfgL\":\"0\"}");
        assertTrue(reply, reply.contains("签收成功"));
    }

    private StationPayActivity open() throws Exception {
        // Builds the activity from the Intent the tile sends and runs setup (create, start,
        // resume); the controller is kept so tearDown can destroy it.
        station = Robolectric.buildActivity(StationPayActivity.class, session.openTile("费用上缴")).setup();
        return station.get();
    }

    /** The list of the 已上缴 page (the page fragment with the list). */
    private static ListView handInList(StationPayActivity screen) {
        // The activity holds more than one page fragment; the 已上缴 page is the one whose view
        // contains station_pay_refreshListview, and fragments without a view yet are skipped.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.station_pay_refreshListview) != null) {
                return (ListView) f.getView().findViewById(R.id.station_pay_refreshListview);
            }
        }
        // Reached when the 已上缴 tab has not been opened, so no page has built that list.
        throw new AssertionError("no 已上缴 page");
    }

    @Test
    public void handingInMovesTheCollectedFeesToTheHandedInList() throws Exception {
        // Worked numbers: to-pay 50 + 20 = 70, collection 30 + 0 = 30, and the total 100 shows as
        // 100.0元 because that label formats a decimal.
        signedOff("80000001", "50", "30");
        signedOff("80000002", "20", "0");
        StationPayActivity screen = open();
        waitFor(() -> "100.0元".equals(text(screen, R.id.tv_station_notpay_totalMoney)));
        assertEquals("100.0元", text(screen, R.id.tv_station_notpay_totalMoney));
        assertEquals("70元", text(screen, R.id.tv_station_notpay_irap));
        assertEquals("30元", text(screen, R.id.tv_station_notpay_agencyMoney));
        assertEquals("0元", text(screen, R.id.tv_station_notpay_cashpay));

        // the bills behind the to-pay freight not handed in yet
        screen.findViewById(R.id.rl_station_notpay_irap).performClick();
        // Robolectric records the started Intent but does not launch the activity, so the detail
        // screen is built from that Intent by hand.
        Intent toDetail = shadowOf(screen).getNextStartedActivity();
        StationPayDetailActivity detail = Robolectric.buildActivity(StationPayDetailActivity.class, toDetail).setup().get();
        ListView bills = (ListView) detail.findViewById(R.id.station_pay_deattil_refreshListview);
        waitFor(() -> bills.getAdapter() != null);
        // Both bills carry to-pay freight, so both are listed, in the order they were seeded.
        assertEquals(List.of("80000001", "80000002"), rows(bills, R.id.tv_stationpay_item_billnum));
        assertEquals(List.of("应收收货: 50", "应收收货: 20"), rows(bills, R.id.tv_stationpay_item_agencymoney));

        // hand in (the rows and the button share one listener that ignores a second click within 200 ms)
        Thread.sleep(250);
        // The 250 ms sleep above lets this click pass the 200 ms guard that it shares with the row
        // click before it.
        screen.findViewById(R.id.bt_station_notpay_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the logged-in user's name; the remark typed next is stored with the
        // hand-in.
        assertEquals("经办人：admin", ((android.widget.TextView) dialog.findViewById(R.id.tv_dialog_station_add_name)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_dialog_station_add_remark)).setText("周结");
        dialog.findViewById(R.id.bt_dialog_station_confirm).performClick();
        // After the hand-in the not-yet-handed-in total reloads to 0.0元, and the toast asserted
        // next is the one this reload shows when nothing is left.
        waitFor(() -> "0.0元".equals(text(screen, R.id.tv_station_notpay_totalMoney)));
        assertEquals("0.0元", text(screen, R.id.tv_station_notpay_totalMoney));
        assertEquals("当前没有要上缴的金额", ShadowToast.getTextOfLatestToast());
        JsonObject handIn = session.server.data.getAsJsonArray("HandIns").get(0).getAsJsonObject();
        // ActualAmount is the whole 100 (70 + 30), and PrincipalID is the ID of the admin user
        // this session logged in as.
        assertEquals("100", StubServer.str(handIn, "ActualAmount"));
        assertEquals("周结", StubServer.str(handIn, "Remark"));
        assertEquals("U01", StubServer.str(handIn, "PrincipalID"));
        // Every fee payment from the two sign-offs must now point at H1, the first hand-in's ID.
        for (JsonElement p : session.server.data.getAsJsonArray("FeePayments")) {
            assertEquals("H1", StubServer.str(p.getAsJsonObject(), "HandInID"));
        }

        // 已上缴: the hand-in with its total, per fee, and its bills
        screen.findViewById(R.id.tv_stationpay_havepay).performClick();
        // The 已上缴 page builds its view only after the tab click above, so handInList can find the
        // list only now.
        ListView handIns = handInList(screen);
        waitFor(() -> handIns.getAdapter() != null && handIns.getAdapter().getCount() == 1);
        assertEquals(List.of("上缴 100 元"), rows(handIns, R.id.tv_stationpay_havepay_money));
        // The row view is made from the adapter because the list has no laid-out children in this
        // test.
        handIns.performItemClick(handIns.getAdapter().getView(0, null, handIns), 0, 0);
        Intent toSecond = shadowOf(screen).getNextStartedActivity();
        // This screen passes the hand-in under the key "handInId", while the next screen uses
        // "handId".
        assertEquals("H1", toSecond.getStringExtra("handInId"));
        StationPaySecondActivity second = Robolectric.buildActivity(StationPaySecondActivity.class, toSecond).setup().get();
        waitFor(() -> "100.0元".equals(text(second, R.id.tv_station_havepay_totalMoney)));
        assertEquals("70元", text(second, R.id.tv_station_havepay_irap));
        assertEquals("30元", text(second, R.id.tv_station_havepay_agencyMoney));
        assertEquals("100.0元", text(second, R.id.tv_station_havepay_totalMoney));
        // Only 80000001 had a collection (30; 80000002 had 0), so the collection detail for H1
        // lists that bill alone.
        second.findViewById(R.id.rl_station_havepay_agencyMoney).performClick();
        Intent toHandedDetail = shadowOf(second).getNextStartedActivity();
        assertEquals("H1", toHandedDetail.getStringExtra("handId"));
        StationPayDetailActivity handed = Robolectric.buildActivity(StationPayDetailActivity.class, toHandedDetail).setup().get();
        ListView handedBills = (ListView) handed.findViewById(R.id.station_pay_deattil_refreshListview);
        waitFor(() -> handedBills.getAdapter() != null);
        assertEquals(List.of("80000001"), rows(handedBills, R.id.tv_stationpay_item_billnum));
    }

    @Test
    public void aPickedStartDateStillHoldsAfterLeavingTheHandedInPage() throws Exception {
        signedOff("80000004", "40", "0");
        // Hands in the 40 through the web helper directly, so one hand-in already exists when the
        // screen opens.
        String reply = CallHHBHttpHelper.getAddHandInFee("{\"PrincipalID\":\"U01\",\"Principal\":\"admin\",\"Remark\":\"\"}");
        assertTrue(reply, reply.contains("上缴成功"));
        StationPayActivity screen = open();
        screen.findViewById(R.id.tv_stationpay_havepay).performClick();
        ListView handIns = handInList(screen);
        waitFor(() -> handIns.getAdapter() != null && handIns.getAdapter().getCount() == 1);

        // start five days back, confirmed: searched from then to today
        Calendar back = Calendar.getInstance();
        // Five days back from now; the picker is set to that day, and the search then covers from
        // that day to today.
        back.add(Calendar.DATE, -5);
        Thread.sleep(250);
        // The 250 ms sleep lets this tap pass the same 200 ms guard; the start-date field opens a
        // dialog holding a DatePicker.
        screen.findViewById(R.id.tv_stationpay_search_statrt).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(back.get(Calendar.YEAR), back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.bt_datepicker_confirm).performClick();
        // The confirmed date starts a new search, and today's hand-in is still inside the range.
        waitFor(() -> handIns.getAdapter().getCount() == 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(back.getTime()), text(screen, R.id.tv_stationpay_search_statrt));

        // to 未上缴 and back: the same range is searched, the hand-in still listed
        Thread.sleep(250);
        screen.findViewById(R.id.tv_stationpay_notpay).performClick();
        Thread.sleep(250);
        // Clears earlier toasts, so the wait below can only end on a toast raised by this switch
        // back.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_stationpay_havepay).performClick();
        // The wait ends on either outcome, listed or empty; the assertion after it then fails if
        // the search came back empty, which would mean the picked start date was lost.
        waitFor(() -> handIns.getAdapter().getCount() == 1 || "当前日期内没有获取到数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("上缴 40 元"), rows(handIns, R.id.tv_stationpay_havepay_money));
    }

    @Test
    public void withNothingCollectedThereIsNothingToHandIn() throws Exception {
        // No bill was signed off, so the total loads as 0.0元.
        StationPayActivity screen = open();
        waitFor(() -> "0.0元".equals(text(screen, R.id.tv_station_notpay_totalMoney)));
        screen.findViewById(R.id.bt_station_notpay_confirm).performClick();
        assertEquals("当前没有要上缴的金额", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so no HandIns row is written.
        assertEquals(0, session.server.data.getAsJsonArray("HandIns").size());
    }

    @Test
    public void theServersRefusalIsShownWhenTheSessionHasExpired() throws Exception {
        signedOff("80000003", "40", "0");
        // Dropping every server session makes the screen's first load get the not-logged-in reply.
        session.server.sessions.clear();
        open();
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
        // Drains the tasks still queued on the main looper before tearDown destroys the activity.
        idle();
    }
}
