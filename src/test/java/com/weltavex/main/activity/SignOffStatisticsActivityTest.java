/*
 * Robolectric tests of the sign-off statistics screen and its per-department detail screen. setUp
 * logs in and signs two arrived bills directly through CallHHBHttpHelper.addSignBill, one today
 * and one three days back, so the screen's default range holds only today's. Each test builds the
 * screen from its tile intent and waits for the department list before checking row and footer
 * sums. Date changes go through ChooseDateActivity results handed back by hand. The title's right
 * button filters the list by department from a popup.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Sign-off statistics (home tile 签收统计): the bills signed in a date range, per signing net department. */
@RunWith(RobolectricTestRunner.class)
public class SignOffStatisticsActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("签收统计");
        session.logIn();
        // one bill signed today (its to-pay freight collected, its collection not), one three days ago
        sign("71000001", "3", "40", "25", today + " 10:30", "-1", "0");
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        sign("71000002", "5", "70", "10", new SimpleDateFormat("yyyy-MM-dd").format(earlier.getTime()) + " 10:30", "-1", "-1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** An arrived bill signed here through AddSignBill, as the sign-off screen sends it. */
    private void sign(String code, String qty, String toPay, String agency, String when, String irap, String ihruc)
            throws Exception {
        session.arrivedBill(code, qty, toPay, when);
        JsonObject row = session.server.find("Compacts", "Code", code);
        row.addProperty("I-RAP", toPay);
        row.addProperty("I-HRUC", agency);
        JSONObject data = new JSONObject();
        data.put("SignBillNo", "qs" + code);
        data.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());
        data.put("Principal", AppStaticInfo.getUserInfo().getEmployeeName());
        data.put("SingDate", when);
        data.put("SignerIdCard", "");
        // Ids takes the server row's ID field, so the sign request targets the row arrivedBill
        // created.
        data.put("Ids", StubServerRow.id(row));
        data.put("IRAP", irap);
        data.put("IHRUC", ihruc);
        data.put("IACoF", "0");
        data.put("IPfgL", "0");
        data.put("ImagesInfo", new JSONArray());
        // Code "1" is the service's acceptance; setup stops here if a signing is refused.
        assertEquals("1", new JSONObject(CallHHBHttpHelper.addSignBill(data.toString())).getString("Code"));
    }

    @Test
    public void todaysRangeCountsTheOneBillSignedTodayAndItsSums() throws Exception {
        Intent tile = session.openTile("签收统计");
        SignOffStatisticsActivity screen = Robolectric.buildActivity(SignOffStatisticsActivity.class, tile).setup().get();
        ListView nets = (ListView) screen.findViewById(R.id.lv_signoffstatistics_lv);
        waitFor(() -> nets.getAdapter().getCount() == 1);
        assertEquals(List.of("杭州网点"), rows(nets, R.id.tv_netname));
        assertEquals("1票", rows(nets, R.id.tv_signoffstatistics_ordercount).get(0));
        assertEquals("3件 0.5kg 1.5方", rows(nets, R.id.tv_goodsinfo).get(0));
        assertEquals("40.0元", rows(nets, R.id.tv_signoffstatistics_IRAP).get(0));
        assertEquals("件数：3件", text(screen, R.id.tv_left_1));
        assertEquals("运费：40.0元", text(screen, R.id.tv_left_4));
        assertEquals("代收款：25.0元", text(screen, R.id.tv_right_1));
        // 少运费 is 0.0 because the freight was marked collected; 少代收款 is the whole 25.0 because the
        // collection was not.
        assertEquals("少运费：0.0元", text(screen, R.id.tv_right_3));
        assertEquals("少代收款：25.0元", text(screen, R.id.tv_right_4));

        // the net department's bills over the same range
        nets.performItemClick(nets.getAdapter().getView(0, null, nets), 0, 0);
        Intent forDetail = session.nextStarted();
        // The detail is opened with the department id of the clicked row, N01, and lists that
        // department's bills over the same range.
        assertEquals("N01", forDetail.getStringExtra("ArrFallNetID"));
        SignOffStatisticsDetailActivity detail = Robolectric.buildActivity(SignOffStatisticsDetailActivity.class, forDetail).setup().get();
        ListView bills = (ListView) detail.findViewById(R.id.lv_signoffstatistics_lv);
        waitFor(() -> bills.getAdapter().getCount() == 1);
        assertEquals(List.of("运单号：71000001"), rows(bills, R.id.tv_signoffstatisticsdetail_code));
        assertEquals("上海网点-杭州网点", rows(bills, R.id.tv_signoffstatisticsdetail_address).get(0));
        assertEquals("件数：3件", text(detail, R.id.tv_left_1));

        // from three days ago: both bills
        screen.findViewById(R.id.tv_signoffstatistics_startdate).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChooseDateActivity.class.getName(), chooser.intent.getComponent().getClassName());
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        // The date extra is {year, month, day} with the month 0-based as Calendar returns it.
        Intent picked = new Intent().putExtra("date", new int[]{earlier.get(Calendar.YEAR),
                earlier.get(Calendar.MONTH), earlier.get(Calendar.DAY_OF_MONTH)});
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        // With both bills in range: 3+5 = 8件, 40+70 = 110.0元 and 2票, while 少代收款 stays 25.0 since
        // 71000002's 10 was collected.
        waitFor(() -> "件数：8件".equals(text(screen, R.id.tv_left_1)));
        assertEquals("件数：8件", text(screen, R.id.tv_left_1));
        assertEquals("2票", rows(nets, R.id.tv_signoffstatistics_ordercount).get(0));
        assertEquals("运费：110.0元", text(screen, R.id.tv_left_4));
        assertEquals("少代收款：25.0元", text(screen, R.id.tv_right_4));
    }

    @Test
    public void aNetsRowShowsTheCollectionLeftUncollected() throws Exception {
        SignOffStatisticsActivity screen = Robolectric.buildActivity(SignOffStatisticsActivity.class,
                session.openTile("签收统计")).setup().get();
        ListView nets = (ListView) screen.findViewById(R.id.lv_signoffstatistics_lv);
        waitFor(() -> nets.getAdapter().getCount() == 1);
        // 71000001 was signed today leaving its 25.0 collection uncollected
        assertEquals(List.of("25.0元"), rows(nets, R.id.tv_signoffstatistics_ReduceIHRUC));
    }

    @Test
    public void aRangeWithNoSignOffSaysSo() throws Exception {
        SignOffStatisticsActivity screen = Robolectric.buildActivity(SignOffStatisticsActivity.class,
                session.openTile("签收统计")).setup().get();
        ListView nets = (ListView) screen.findViewById(R.id.lv_signoffstatistics_lv);
        waitFor(() -> nets.getAdapter().getCount() == 1);
        screen.findViewById(R.id.tv_signoffstatistics_enddate).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        Calendar before = Calendar.getInstance();
        // An end date ten days back lies before both signings, so the range is empty: the list
        // clears, a toast says so and the footer reads zero.
        before.add(Calendar.DAY_OF_MONTH, -10);
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("date",
                new int[]{before.get(Calendar.YEAR), before.get(Calendar.MONTH), before.get(Calendar.DAY_OF_MONTH)}));
        waitFor(() -> nets.getAdapter().getCount() == 0);
        assertEquals(0, nets.getAdapter().getCount());
        assertEquals("没有签收统计数据", ShadowToast.getTextOfLatestToast());
        assertTrue(text(screen, R.id.tv_left_1).equals("件数：0件"));
    }

    @Test
    public void aRowOfTheListFilteredByANetOpensThatNetsBills() throws Exception {
        // a bill signed today at 上海网点 as well
        sign("71000003", "2", "30", "0", today + " 11:00", "-1", "-1");
        // The row is written after signing, grouping 71000003 under department N02 (上海网点) instead
        // of 杭州网点.
        session.server.find("Compacts", "Code", "71000003").addProperty("SignNetDeptId", "N02");
        SignOffStatisticsActivity screen = Robolectric.buildActivity(SignOffStatisticsActivity.class,
                session.openTile("签收统计")).setup().get();
        ListView nets = (ListView) screen.findViewById(R.id.lv_signoffstatistics_lv);
        waitFor(() -> nets.getAdapter().getCount() == 2);
        assertEquals(List.of("杭州网点", "上海网点"), rows(nets, R.id.tv_netname));

        // filtered by 上海网点, its row opens its bills
        screen.findViewById(R.id.normalTitleRightButton).performClick();
        ListView filter = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Item 2 of the filter popup is 上海网点; choosing it narrows the list at once, without a
        // wait.
        assertEquals("上海网点", filter.getAdapter().getItem(2));
        filter.performItemClick(filter.getAdapter().getView(2, null, filter), 2, 0);
        assertEquals(List.of("上海网点"), rows(nets, R.id.tv_netname));
        nets.performItemClick(nets.getAdapter().getView(0, null, nets), 0, 0);
        // Row 0 now opens N02; before filtering, row 0 was 杭州网点.
        assertEquals("N02", session.nextStarted().getStringExtra("ArrFallNetID"));
    }

    /** The bill row's ID as the stand-in gave it. */
    private static class StubServerRow {
        /**
         * Reads the row's "ID" field through StubServer.str.
         */
        static String id(JsonObject row) {
            return com.weltavex.stub.server.StubServer.str(row, "ID");
        }
    }
}
