/*
 * Robolectric tests for receiving a load at this net dept, run against a stub server. setUp logs a
 * session in and has another net dept depart one load of three bills toward this one. Each test
 * then opens the 到货管理 tile and works the load list, the arrival form or the detail tabs. Results
 * are checked both in the views and in the stub's Compacts and Cargos rows. Server replies land
 * asynchronously, so every step that waits on one goes through waitFor. The session and the load
 * code are created fresh for each test, and tearDown stops the session.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.ArriveManagerDetail_AllFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Arrival management (home tile 到货管理): loads from stowage arriving here, their bills, arrival and its cancelling. */
@RunWith(RobolectricTestRunner.class)
public class ArriveManagerActivityTest {
    /**
     * JUnit applies both rules around every test, alongside setUp and tearDown.
     */
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Holds the app, the stub server and the login for one test. It is replaced in each setUp.
     */
    private InventorySession session;
    /**
     * The code of the Cargos row that setUp creates. The list, the arrival form and the Cargos
     * lookups all compare against it.
     */
    private String load;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        session.logIn();
        // Every test starts with these three bills departed on one load. That is why the list is
        // expected to hold exactly one row.
        load = loadFromShanghai("60000001", "60000002", "60000003");
    }

    @After
    public void tearDown() {
        // Runs after every test, failed ones too, so the next test's session starts from a stopped
        // one.
        session.stop();
    }

    @Test
    public void aDepartedLoadArrivesAndItsBillsShowInTheArrivedInventory() throws Exception {
        // open() waits until the list shows at least one row.
        ArriveManagerActivity screen = open();
        ListView loads = list(screen);
        // rows() reads the text of the given view id from each row, so this checks that the list
        // holds only the one load.
        assertEquals(List.of(load), rows(loads, R.id.tv_peizaidanhao_num));
        assertEquals("未到车", rows(loads, R.id.tv_status).get(0));
        assertEquals("上海网点 - 杭州网点", rows(loads, R.id.tv_netname).get(0));
        assertEquals("共 3 票", rows(loads, R.id.tv_billcount).get(0));

        // nothing ticked
        screen.findViewById(R.id.tv_arrivemanager_confirm).performClick();
        // Confirming with no row ticked only gives this toast.
        assertEquals("请选择配载单", ShadowToast.getTextOfLatestToast());

        tick(loads, 0);
        screen.findViewById(R.id.tv_arrivemanager_confirm).performClick();
        // The shadow records the request instead of starting the form. Its intent is replayed into
        // a real AddCargoForArrivalActivity on the next line.
        ShadowActivity.IntentForResult forArrival = shadowOf(screen).getNextStartedActivityForResult();
        AddCargoForArrivalActivity arrival = Robolectric.buildActivity(AddCargoForArrivalActivity.class, forArrival.intent).setup().get();
        assertEquals(load, text(arrival, R.id.tv_peizaidanhao_num));
        // Both amounts match the Total and S-FPiS1 values posted by loadFromShanghai.
        assertEquals("100.0", text(arrival, R.id.tv_yunshufei));
        assertEquals("40.0", text(arrival, R.id.tv_daofufei));

        // the arrival notes are required
        arrival.findViewById(R.id.tv_confirm).performClick();
        // With the notes field still empty, the form refuses and shows this toast.
        assertEquals("未填写到货情况", ShadowToast.getTextOfLatestToast());

        ((EditText) arrival.findViewById(R.id.et_zengyunshufei)).setText("20");
        ((EditText) arrival.findViewById(R.id.et_daohuoqingkuang)).setText("货物完好");
        // The 20 typed into et_zengyunshufei is expected to raise the load total from 100.0 to
        // 120.0.
        arrival.findViewById(R.id.tv_confirm).performClick();
        // The save is asynchronous, and the form only finishes once it has succeeded.
        waitFor(arrival::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(arrival).getResultCode());
        JsonObject cargo = session.server.find("Cargos", "Code", load);
        assertEquals("2", StubServer.str(cargo, "Status"));
        // 100.0 from the load plus the 20 typed above gives 120.0.
        assertEquals("120.0", StubServer.str(cargo, "Total"));
        assertEquals("货物完好", StubServer.str(cargo, "ArrContent"));
        for (String code : new String[]{"60000001", "60000002", "60000003"}) {
            JsonObject bill = session.server.find("Compacts", "Code", code);
            // All three bills turn arrived. ArriveNetDeptId becomes N01, the ArrNetID1 given when
            // the load was created.
            assertEquals(StubServer.STATE_ARRIVED, bill.get("State").getAsInt());
            assertEquals("N01", StubServer.str(bill, "ArriveNetDeptId"));
        }

        // back on the list: gone from 未到车, on 已到车
        shadowOf(screen).receiveResult(forArrival.intent, Activity.RESULT_OK, null);
        // The reloaded 未到车 list no longer holds the arrived load.
        waitFor(() -> loads.getAdapter().getCount() == 0);
        assertEquals(0, loads.getAdapter().getCount());
        ((RadioGroup) screen.findViewById(R.id.rg_top_radio)).getChildAt(1).performClick();
        // Radio child 1 switches the list to 已到车, where the load now appears.
        waitFor(() -> loads.getAdapter().getCount() == 1);
        assertEquals("已到车", rows(loads, R.id.tv_status).get(0));

        // a second confirmation is refused by the service
        AddCargoForArrivalActivity again = Robolectric.buildActivity(AddCargoForArrivalActivity.class, forArrival.intent).setup().get();
        ((EditText) again.findViewById(R.id.et_daohuoqingkuang)).setText("再到一次");
        again.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> "车辆已到达".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("车辆已到达", ShadowToast.getTextOfLatestToast());
        // On a refusal the form stays open.
        assertFalse(again.isFinishing());

        // the arrived-goods inventory here now holds the three bills
        Intent inventory = session.openTile("到站库存");
        ArrivedGoodsActivity arrived = Robolectric.buildActivity(ArrivedGoodsActivity.class, inventory).setup().get();
        // The bill count text ends in 行 once it has loaded, e.g. 1行.
        waitFor(() -> text(arrived, R.id.tv_arrivedgoods_billcount).endsWith("行"));
        // The three bills arrived from one sending dept, so they form one row totalling 3 bills.
        assertEquals(List.of("总计  3单"), rows((ListView) arrived.findViewById(R.id.lv_inventory_lv), R.id.tv_arrivedgoods_orders));
    }

    @Test
    public void singleBillsArriveOnTheDetailTabsAndTheirArrivalIsCancelled() throws Exception {
        ArriveManagerActivity screen = open();
        ListView loads = list(screen);
        // performItemClick needs a row view, so row 0 is built from the adapter first.
        loads.performItemClick(loads.getAdapter().getView(0, null, loads), 0, 0);
        ShadowActivity.IntentForResult forDetail = shadowOf(screen).getNextStartedActivityForResult();
        // Tapping a load opens its detail screen for a result.
        assertEquals(ArriveManagerDetailActivity.class.getName(), forDetail.intent.getComponent().getClassName());
        ArriveManagerDetailActivity detail = Robolectric.buildActivity(ArriveManagerDetailActivity.class, forDetail.intent).setup().get();

        // 未到车: the three bills of the load
        View page = page(detail);
        ListView bills = (ListView) page.findViewById(R.id.lv_arrivemanagerdetail);
        // The detail screen opens on 未到车, which lists the load's three bills.
        waitFor(() -> bills.getAdapter().getCount() == 3);
        assertEquals(List.of("60000001", "60000002", "60000003"), rows(bills, R.id.tv_peizaidanhao_num));
        page.findViewById(R.id.tv_arrivemanagerdetail_confirm).performClick();
        assertEquals("请选择运单", ShadowToast.getTextOfLatestToast());
        tick(bills, 0);
        ((EditText) page.findViewById(R.id.et_arrivemanagerdetail_arrcontent)).setText("先到一票");
        page.findViewById(R.id.tv_arrivemanagerdetail_confirm).performClick();
        // Arriving the ticked bill removes it from 未到车, leaving 2 rows.
        waitFor(() -> bills.getAdapter().getCount() == 2);
        assertEquals("到货成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("60000002", "60000003"), rows(bills, R.id.tv_peizaidanhao_num));
        JsonObject first = session.server.find("Compacts", "Code", "60000001");
        assertEquals(StubServer.STATE_ARRIVED, first.get("State").getAsInt());
        assertEquals("N01", StubServer.str(first, "ArriveNetDeptId"));
        // After one of three bills has arrived the load's Status reads 1. In the first test it
        // reads 2 once all three have arrived.
        assertEquals("1", StubServer.str(session.server.find("Cargos", "Code", load), "Status"));

        // 扫一扫: a bill not on this load is refused, one on it is listed and arrives
        tab(detail, 0);
        View scan = page(detail);
        ListView scanned = (ListView) scan.findViewById(R.id.lv_arrivemanagerdetail);
        EditText code = (EditText) scan.findViewById(R.id.et_search);
        code.setText("99999999");
        scan.findViewById(R.id.search).performClick();
        // 99999999 is not among the load's bills, so the service's refusal is shown as a toast.
        waitFor(() -> "运单99999999不在本车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单99999999不在本车", ShadowToast.getTextOfLatestToast());
        code.setText("60000002");
        scan.findViewById(R.id.search).performClick();
        // A code that is on the load adds exactly one row.
        waitFor(() -> scanned.getAdapter().getCount() == 1);
        ((CheckBox) scan.findViewById(R.id.cb_arrivemanagerdetail_all)).performClick();
        scan.findViewById(R.id.tv_arrivemanagerdetail_confirm).performClick();
        waitFor(() -> scanned.getAdapter().getCount() == 0);
        // Two of the three bills have now arrived.
        assertEquals(StubServer.STATE_ARRIVED, session.server.find("Compacts", "Code", "60000002").get("State").getAsInt());

        // 已到车: the two arrived bills; cancelling one takes it out of this station's inventory
        tab(detail, 2);
        View done = page(detail);
        ListView arrived = (ListView) done.findViewById(R.id.lv_arrivemanagerdetail);
        // 已到车 lists the two arrived bills, 60000001 and 60000002.
        waitFor(() -> arrived.getAdapter().getCount() == 2);
        assertEquals("可取消到货", rows(arrived, R.id.tv_footprintstatus).get(0));
        tick(arrived, 0);
        // Row 0 is 60000001, the bill the assertions below find reverted.
        done.findViewById(R.id.tv_arrivemanagerdetail_confirm).performClick();
        waitFor(() -> arrived.getAdapter().getCount() == 1);
        assertEquals("取消到货1单", ShadowToast.getTextOfLatestToast());
        JsonObject cancelled = session.server.find("Compacts", "Code", "60000001");
        // Cancelling puts the bill back to STATE_DEPARTED and sets ArriveNetDeptId to an empty
        // string.
        assertEquals(StubServer.STATE_DEPARTED, cancelled.get("State").getAsInt());
        assertEquals("", StubServer.str(cancelled, "ArriveNetDeptId"));

        // back: result 5, and the list asks again
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertEquals(5, shadowOf(detail).getResultCode());
    }

    @Test
    public void theServiceRefusalsAreShown() throws Exception {
        // 60000001 has only departed in this test, so the helper's cancel call is refused with
        // this message. No screen is involved.
        String id = StubServer.str(session.server.find("Compacts", "Code", "60000001"), "ID");
        assertEquals("运单60000001不能取消到货", CallHHBHttpHelper.cancelArrivalCompact(id).getErrorMessage());
        // Emptying the stub's sessions makes the next request fail as not logged in.
        session.server.sessions.clear();
        // open(false) skips waiting for rows, because none will come.
        ArriveManagerActivity screen = open(false);
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
        // After the refusal the list stays empty.
        assertEquals(0, list(screen).getAdapter().getCount());
    }

    // ---- helpers ----

    private ArriveManagerActivity open() throws Exception {
        return open(true);
    }

    /**
     * loaded=true waits for at least one row. The assertion checks that the tile routes to
     * ArriveManagerActivity.
     */
    private ArriveManagerActivity open(boolean loaded) throws Exception {
        Intent intent = session.openTile("到货管理");
        assertEquals(ArriveManagerActivity.class.getName(), intent.getComponent().getClassName());
        ArriveManagerActivity screen = Robolectric.buildActivity(ArriveManagerActivity.class, intent).setup().get();
        if (loaded) {
            // The rows arrive asynchronously after setup().
            waitFor(() -> list(screen).getAdapter().getCount() > 0);
        }
        return screen;
    }

    private static ListView list(ArriveManagerActivity screen) {
        return (ListView) screen.findViewById(R.id.lv_arrivemanager_lv);
    }

    private static View page(ArriveManagerDetailActivity detail) {
        // Flushes the main looper so fragment transactions are committed before the fragment is
        // looked up.
        idle();
        return ((ArriveManagerDetail_AllFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.top_content_layout)).getView();
    }

    private static void tab(ArriveManagerDetailActivity detail, int index) {
        ((RadioGroup) detail.findViewById(R.id.rg_top_radio)).getChildAt(index).performClick();
        // The tab switch swaps the fragment, which only happens once the looper runs.
        idle();
    }

    /** Ticks a row's checkbox as the user does (the adapter keeps it by position). */
    private static void tick(ListView list, int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb)).setChecked(true);
    }

    /**
     * lisi of 上海网点 saves these bills for 杭州网点 and departs them on a load there, through the
     * stowage web methods the departure screen calls; the batch code.
     */
    private String loadFromShanghai(String... codes) throws Exception {
        // The block runs as the sending dept's user.
        session.asLisi(() -> {
            StringBuilder ids = new StringBuilder();
            StringBuilder details = new StringBuilder();
            for (String code : codes) {
                session.saveBill(code, "杭州网点", "2", "20", "0", null);
                JsonObject bill = session.server.find("Compacts", "Code", code);
                bill.addProperty("PayMode", "2"); // 到付
                String id = StubServer.str(bill, "ID");
                // Builds a comma-separated ID list with no leading comma: the first pass appends
                // "" and then the id, giving e.g. a,b,c.
                ids.append(ids.length() == 0 ? "" : ",").append(id);
                // Each bill becomes {"CompactID":id,"Qty":"2"}, and the objects are joined with
                // commas into the EditTablesDatas array.
                details.append(details.length() == 0 ? "" : ",").append("{\"CompactID\":\"").append(id).append("\",\"Qty\":\"2\"}");
            }
            // The selection call must report Code 1 before the load is created.
            assertEquals(1, CallHHBHttpHelper.getLoadSelectedCompacts("{\"IDS\":\"" + ids + "\",\"Node\":\"Cargo\"}").getCode());
            // Creates the load from N02 to N01. N01 is the dept the arrival assertions later
            // expect in ArriveNetDeptId.
            String reply = CallHHBHttpHelper.getAddCargoInfo("{\"NetDeptID\":\"N02\",\"ArrNetID1\":\"N01\",\"ArrivalAddress\":\"杭州网点\","
                    + "\"TrackID\":\"沪A10001\",\"PTruckID\":\"C01\",\"Driver\":\"孙师傅\",\"LinkTel\":\"13900000005\","
                    + "\"S-PFP\":\"60\",\"S-FPiS1\":\"40\",\"Total\":\"100.0\",\"EditTablesDatas\":[" + details + "]}");
            // On failure, the whole reply is used as the assertion message.
            assertTrue(reply, reply.contains("\"Code\":\"1\""));
        });
        // Returns the code of the first Cargos row, which the tests treat as the load just
        // created.
        return StubServer.str(session.server.data.getAsJsonArray("Cargos").get(0).getAsJsonObject(), "Code");
    }
}
