/*
 * Robolectric tests for the sending and arriving distribution screens: a list screen opens an add
 * dialog that picks the in-station and starts DistriButionTruckActivity. That activity's two
 * ViewPager pages hold candidate bills and chosen bills, and its save dialog finishes it with
 * RESULT_OK. Other tests cover the detail, the continued loading and the scan screens, with
 * outcomes checked both on screen and in the StubServer records and CallHHBHttpHelper query
 * results. Every test logs in with two waiting bills to 上海网点. The helpers pace taps past a
 * double-click guard, advance the main looper for delayed reloads, and read ViewPager pages by
 * index.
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
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** 发站分拨 and 到站分拨 (home tiles): distributions of waiting / arrived bills on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        session.logIn();
        // The third arguments, 2 and 3, add up to the 5.0件 shown later in the save dialog for both
        // bills together.
        session.saveBill("D0000001", "上海网点", "2", "100", "0", null);
        session.saveBill("D0000002", "上海网点", "3", "150", "0", null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Runs one distribution end to end: bills are picked on the truck screen, saved, shown in the
     * list and opened in the detail; a refused cancel leaves them listed, and deleting the
     * distribution offers them again.
     */
    @Test
    public void twoBillsAreDistributedListedAndOfferedAgainWhenDeleted() throws Exception {
        StartDistributionActivity start = open("发站分拨", StartDistributionActivity.class);
        ListView list = (ListView) start.findViewById(R.id.refrelistview);
        waitFor(() -> list.getAdapter() != null);
        // No distribution exists yet, so the list starts empty once its adapter is set.
        assertEquals(0, list.getAdapter().getCount());

        ShadowActivity.IntentForResult forTruck = newDistribution(start, "上海网点");
        DistriButionTruckActivity truck = Robolectric.buildActivity(DistriButionTruckActivity.class, forTruck.intent).setup().get();
        // Page 0 of the truck screen lists the candidate bills; page 1 lists the chosen ones.
        ListView bills = pageList(truck, 0);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 2);
        assertEquals(List.of("D0000001", "D0000002"), sorted(rows(bills, R.id.tv_distribution_item_code)));

        // both picked into the distribution: they leave the list, the second tab holds them
        check(bills, 0);
        check(bills, 1);
        // Saving moves the checked bills from page 0 to page 1.
        tap(page(truck, 0).findViewById(R.id.tv_distribution_save));
        ListView chosen = pageList(truck, 1);
        // All three conditions are awaited together, because the two pages update separately.
        waitFor(() -> chosen.getAdapter() != null && chosen.getAdapter().getCount() == 2 && bills.getAdapter().getCount() == 0);
        assertEquals("已分拨单(2)", text(truck, R.id.tv_distribution_right));
        assertEquals(0, bills.getAdapter().getCount());

        // saved: the truck screen closes and the list shows the distribution
        tap(page(truck, 1).findViewById(R.id.tv_distribution_loadingfee));
        // Tapping tv_distribution_loadingfee on page 1 opens the save dialog, whose summary line
        // counts the chosen bills.
        Dialog save = ShadowDialog.getLatestDialog();
        // "2票" counts the two bills and "5.0件" is 2 + 3 pieces.
        assertEquals("2票  5.0件 1.0kg  3.0m³", ((android.widget.TextView) save.findViewById(R.id.tv_adddistribution_bills)).getText().toString());
        save.findViewById(R.id.tv_adddistribution_save).performClick();
        waitFor(truck::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(truck).getResultCode());
        // The result is passed back to the list screen by hand, because Robolectric does not
        // deliver it.
        shadowOf(start).receiveResult(forTruck.intent, Activity.RESULT_OK, null);
        waitLong(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The out-station is 杭州网点 although the test never picks it; the in-station is the one
        // picked in the dialog.
        assertEquals("杭州网点  -  上海网点", viewText(row, R.id.tv_start_distribution_item_netdpat));
        assertTrue(viewText(row, R.id.tv_start_distribution_item_goods).startsWith("2.0票  5.0件"));

        JsonObject bill = session.server.find("Compacts", "Code", "D0000001");
        // The bill is transhipped and no OccupiedBy field is left on it.
        assertEquals(StubServer.STATE_TRANSHIPPED, bill.get("State").getAsInt());
        assertFalse(bill.has("OccupiedBy"));
        assertEquals(0, offered()); // nor offered again, nor in the loading list
        // The loading search for today returns none of these bills.
        assertEquals(0, CallHHBHttpHelper.getSearchHasNoDispatchForCargo(searchToday()).getLoadWayBillInfos().size());

        // its detail lists the two bills
        row.findViewById(R.id.ll_start_distribution_2).performClick();
        // Tapping the row's second area starts the detail screen for a result.
        Intent detailIntent = shadowOf(start).getNextStartedActivityForResult().intent;
        DistributionDetailActivity detail = Robolectric.buildActivity(DistributionDetailActivity.class, detailIntent).setup().get();
        ListView detailBills = (ListView) page(detail, 0).findViewById(R.id.distribution_detail_listview);
        waitFor(() -> detailBills.getAdapter() != null && detailBills.getAdapter().getCount() == 2);
        assertEquals(List.of("D0000001", "D0000002"), sorted(rows(detailBills, R.id.tv_distribution_item_code)));
        // a cancel the service refuses (the login has expired) keeps both bills listed
        java.util.Map<String, JsonObject> logins = new java.util.HashMap<>(session.server.sessions);
        // The logins are copied before clearing so they can be put back once the refused cancel
        // has been checked.
        session.server.sessions.clear();
        check(detailBills, 0);
        tap(page(detail, 0).findViewById(R.id.tv_distribution_detail_cancel));
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, detailBills.getAdapter().getCount());
        // Restoring the logins lets the delete below succeed.
        session.server.sessions.putAll(logins);

        // deleted: gone from the list, the bills are offered again
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_start_distribution_item_check)).setChecked(true);
        // Deleting the checked distribution needs the double-click guard gap, hence tap.
        tap(start.findViewById(R.id.tv_start_distribution_cancel));
        waitLong(() -> list.getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, offered());
        // The bill is waiting again, which is why offered counts two.
        assertEquals(StubServer.STATE_WAITING, session.server.find("Compacts", "Code", "D0000001").get("State").getAsInt());
    }

    /**
     * With nine candidate bills, more than the list draws, select-all must still move all nine.
     */
    @Test
    public void selectAllSavesEveryBillNotOnlyTheRowsDrawn() throws Exception {
        for (int i = 3; i <= 9; i++) {
            // For i from 3 to 9, the code is D0000003 through D0000009, which makes nine bills
            // with the two from setUp.
            session.saveBill("D000000" + i, "上海网点", "1", "50", "0", null);
        }
        StartDistributionActivity start = open("发站分拨", StartDistributionActivity.class);
        waitFor(() -> ((ListView) start.findViewById(R.id.refrelistview)).getAdapter() != null);
        DistriButionTruckActivity truck = Robolectric.buildActivity(DistriButionTruckActivity.class,
                newDistribution(start, "上海网点").intent).setup().get();
        ListView bills = pageList(truck, 0);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 9);
        assertTrue(bills.getChildCount() < 9); // not every row is drawn

        tap(page(truck, 0).findViewById(R.id.cb_distribution_all));
        // Idling lets the select-all change reach every row's state before saving.
        InventorySession.idle();
        tap(page(truck, 0).findViewById(R.id.tv_distribution_save));
        ListView chosen = pageList(truck, 1);
        waitFor(() -> chosen.getAdapter() != null && chosen.getAdapter().getCount() == 9 && bills.getAdapter().getCount() == 0);
        assertEquals("已分拨单(9)", text(truck, R.id.tv_distribution_right));
    }

    /**
     * An arrived bill goes through the arriving station's screen, is transhipped with TranshipType
     * "1", and drops out of today's incoming search.
     */
    @Test
    public void arrivedBillIsDistributedAtTheArrivingStation() throws Exception {
        // The arrival time is now, so the bill falls within the date range of searchToday.
        session.arrivedBill("E0000001", "4", "200", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ArriveDistributionsActivity arrive = open("到站分拨", ArriveDistributionsActivity.class);
        ListView list = (ListView) arrive.findViewById(R.id.refrelistview);
        waitFor(() -> list.getAdapter() != null);

        ShadowActivity.IntentForResult forTruck = newDistribution(arrive, "上海网点");
        // The arrive extra tells the truck screen to offer arrived bills instead of waiting ones.
        assertEquals("arrive", forTruck.intent.getStringExtra("arrive"));
        DistriButionTruckActivity truck = Robolectric.buildActivity(DistriButionTruckActivity.class, forTruck.intent).setup().get();
        ListView bills = pageList(truck, 0);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1);
        assertEquals(List.of("E0000001"), rows(bills, R.id.tv_distribution_item_code)); // not the waiting ones
        check(bills, 0);
        tap(page(truck, 0).findViewById(R.id.tv_distribution_save));
        ListView chosen = pageList(truck, 1);
        waitFor(() -> chosen.getAdapter() != null && chosen.getAdapter().getCount() == 1);
        tap(page(truck, 1).findViewById(R.id.tv_distribution_loadingfee));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_adddistribution_save).performClick();
        waitFor(truck::isFinishing);
        shadowOf(arrive).receiveResult(forTruck.intent, Activity.RESULT_OK, null);
        waitLong(() -> list.getAdapter().getCount() == 1);
        assertEquals("杭州网点  -  上海网点", viewText(list.getAdapter().getView(0, null, list), R.id.tv_start_distribution_item_netdpat));

        JsonObject bill = session.server.find("Compacts", "Code", "E0000001");
        assertEquals(StubServer.STATE_TRANSHIPPED, bill.get("State").getAsInt());
        // The tranship record is found through the bill's TranshipID.
        assertEquals("1", StubServer.str(session.server.find("Tranships", "ID", StubServer.str(bill, "TranshipID")), "TranshipType"));
        // Nothing is left to distribute in today.
        assertEquals(0, CallHHBHttpHelper.getSearchHasNoDispatchForTranshipBillIn(searchToday()).getTotal());
    }

    /**
     * A distribution saved through the helper gains the other bill, loses D0000001 again, and has
     * its driver changed from the detail screen.
     */
    @Test
    public void aDistributionGetsMoreBillsLosesOneAndIsEdited() throws Exception {
        String id = distribute("D0000001");
        StartDistributionActivity start = open("发站分拨", StartDistributionActivity.class);
        ListView list = (ListView) start.findViewById(R.id.refrelistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // 补装分拨: the other bill joins it
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_start_distribution_item_truck));
        // The 补装 button passes the distribution's id as an extra.
        Intent truckIntent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(id, truckIntent.getStringExtra("id"));
        DistriButionTruckActivity truck = Robolectric.buildActivity(DistriButionTruckActivity.class, truckIntent).setup().get();
        ListView bills = pageList(truck, 0);
        ListView onIt = pageList(truck, 1);
        // Page 0 holds D0000002 and page 1 holds D0000001, the bill saved by the helper.
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 1
                && onIt.getAdapter() != null && onIt.getAdapter().getCount() == 1);
        check(bills, 0);
        tap(page(truck, 0).findViewById(R.id.tv_distribution_save));
        waitFor(() -> onIt.getAdapter().getCount() == 2 && bills.getAdapter().getCount() == 0);
        JsonObject tranship = session.server.find("Tranships", "ID", id);
        // tranship is the live server record, so the count checked after the cancel below reflects
        // it without fetching it again.
        assertEquals(2, tranship.getAsJsonArray("Details").size());

        // 取消分拨 of D0000001: it comes off and waits again
        int row = rows(onIt, R.id.tv_distribution_item_code).indexOf("D0000001");
        check(onIt, row);
        tap(page(truck, 1).findViewById(R.id.tv_distribution_cancel));
        waitFor(() -> rows(onIt, R.id.tv_distribution_item_code).equals(List.of("D0000002")));
        assertEquals(List.of("D0000002"), rows(onIt, R.id.tv_distribution_item_code));
        // Cancelling returns the bill to waiting and takes it out of the tranship's Details.
        assertEquals(StubServer.STATE_WAITING, session.server.find("Compacts", "Code", "D0000001").get("State").getAsInt());
        assertEquals(1, tranship.getAsJsonArray("Details").size());

        // 修改分拨单: the driver changed on the detail's second tab
        Intent detailIntent = new Intent(start, DistributionDetailActivity.class).putExtra("id", id);
        // The detail is built directly with the id extra rather than through a list tap.
        DistributionDetailActivity detail = Robolectric.buildActivity(DistributionDetailActivity.class, detailIntent).setup().get();
        // Page 1 may not exist yet, so the wait covers both its view and the driver name set by
        // distribute.
        waitFor(() -> page(detail, 1) != null && viewText(page(detail, 1), R.id.tv_batchnodetail_name).equals("赵师傅"));
        // One bill is left after the cancel above.
        assertEquals("1单", viewText(page(detail, 1), R.id.tv_batchnodetail_count));
        tap(page(detail, 1).findViewById(R.id.rl_distribution_detail_modify));
        Dialog modify = ShadowDialog.getLatestDialog();
        ((EditText) modify.findViewById(R.id.tv_distribution_dialg_driver)).setText("钱师傅");
        tap(modify.findViewById(R.id.tv_distribution_dialg_save));
        // The new name shows on page 1, and the server record's Driver matches it.
        waitFor(() -> viewText(page(detail, 1), R.id.tv_batchnodetail_name).equals("钱师傅"));
        assertEquals("钱师傅", StubServer.str(tranship, "Driver"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * In scan mode, a new distribution is filled by a typed code and saved with the dialog;
     * continuing it then adds a camera-scanned bill to the same tranship.
     */
    @Test
    public void billsAreScannedIntoANewAndAnOpenDistribution() throws Exception {
        Intent loading = new Intent(session.app, StartDistributionActivity.class).putExtra("scan", "scan");
        // The scan extra puts the list screen in loading mode; it is built directly, not through a
        // tile.
        StartDistributionActivity start = Robolectric.buildActivity(StartDistributionActivity.class, loading).setup().get();
        ListView list = (ListView) start.findViewById(R.id.refrelistview);
        waitFor(() -> list.getAdapter() != null);

        // 新增装车: a typed bill number, then saved with the dialog
        tap(start.findViewById(R.id.ll_loadcar_ll));
        Dialog add = ShadowDialog.getLatestDialog();
        pick(add.findViewById(R.id.tv_adddistribution_indepat), "上海网点");
        // In this mode, 下一步 starts ScanDistriButionActivity rather than the truck screen.
        add.findViewById(R.id.tv_adddistribution_distribution).performClick();
        ShadowActivity.IntentForResult forScan = shadowOf(start).getNextStartedActivityForResult();
        ScanDistriButionActivity scan = Robolectric.buildActivity(ScanDistriButionActivity.class, forScan.intent).setup().get();
        ((EditText) scan.findViewById(R.id.tv_trunk_loading_scanvalue)).setText("D0000001");
        tap(scan.findViewById(R.id.tv_trunk_loading_enter));
        ListView scanned = (ListView) scan.findViewById(R.id.scan_listview);
        waitFor(() -> scanned.getAdapter() != null && scanned.getAdapter().getCount() == 1);
        // Confirming the scanned list opens the same save dialog as the truck screen.
        tap(scan.findViewById(R.id.tv_trunk_loading_affirm));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_adddistribution_save).performClick();
        waitFor(scan::isFinishing);
        String id = StubServer.str(session.server.find("Compacts", "Code", "D0000001"), "TranshipID");
        // No tranship existed before, and the first one the server saves has the ID T1.
        assertEquals("T1", id);

        // 继续装车 on it: the other bill through the scanner, confirmed
        shadowOf(start).receiveResult(forScan.intent, Activity.RESULT_OK, null);
        // waitLong lets the list screen's delayed reload show the new distribution.
        waitLong(() -> list.getAdapter().getCount() == 1);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.tv_start_distribution_item_continue));
        Intent more = shadowOf(start).getNextStartedActivityForResult().intent;
        // 继续装车 passes the in-station name as the outnetdepat extra.
        assertEquals("上海网点", more.getStringExtra("outnetdepat"));
        ScanDistriButionActivity scan2 = Robolectric.buildActivity(ScanDistriButionActivity.class, more).setup().get();
        tap(scan2.findViewById(R.id.tv_trunk_loading_scan));
        ShadowActivity.IntentForResult forCamera = shadowOf(scan2).getNextStartedActivityForResult();
        ScanCodeActivity camera = Robolectric.buildActivity(ScanCodeActivity.class, forCamera.intent).setup().get();
        // The camera screen accepts the code and finishes with it as its result.
        assertTrue(CaptureFragment.handIn("D0000002"));
        waitFor(camera::isFinishing);
        shadowOf(scan2).receiveResult(forCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        ListView scanned2 = (ListView) scan2.findViewById(R.id.scan_listview);
        waitFor(() -> scanned2.getAdapter() != null && scanned2.getAdapter().getCount() == 1);
        tap(scan2.findViewById(R.id.tv_trunk_loading_affirm));
        // Confirming on an existing distribution asks a yes/no question through
        // alertdialog_confirm, not the save dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        waitFor(scan2::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan2).getResultCode());
        // The second bill joins the same tranship, which now has two details.
        assertEquals(id, StubServer.str(session.server.find("Compacts", "Code", "D0000002"), "TranshipID"));
        assertEquals(2, session.server.find("Tranships", "ID", id).getAsJsonArray("Details").size());
    }

    /**
     * Each action on empty input is refused with a toast, and a save where the in-station equals
     * the out-station is refused by the server, leaving the truck screen open.
     */
    @Test
    public void emptyChoicesAndRefusalsAreShown() throws Exception {
        StartDistributionActivity start = open("发站分拨", StartDistributionActivity.class);
        ListView list = (ListView) start.findViewById(R.id.refrelistview);
        waitFor(() -> list.getAdapter() != null);
        tap(start.findViewById(R.id.tv_start_distribution_cancel));
        assertEquals("请选择分拨单", ShadowToast.getTextOfLatestToast());

        // no in-station
        tap(start.findViewById(R.id.tv_start_distribution_add));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_adddistribution_distribution).performClick();
        assertEquals("请选择网点", ShadowToast.getTextOfLatestToast());
        // Dismissing the dialog keeps getLatestDialog from returning it in later steps.
        ShadowDialog.getLatestDialog().dismiss();

        // the in-station is the out-station: the stand-in refuses the save
        DistriButionTruckActivity truck = Robolectric.buildActivity(DistriButionTruckActivity.class,
                newDistribution(start, "杭州网点").intent).setup().get();
        ListView bills = pageList(truck, 0);
        waitFor(() -> bills.getAdapter() != null && bills.getAdapter().getCount() == 2);
        tap(page(truck, 0).findViewById(R.id.tv_distribution_save));
        assertEquals("请先选择调运单", ShadowToast.getTextOfLatestToast());
        check(bills, 0);
        tap(page(truck, 0).findViewById(R.id.tv_distribution_save));
        ListView chosen = pageList(truck, 1);
        waitFor(() -> chosen.getAdapter() != null && chosen.getAdapter().getCount() == 1);
        tap(page(truck, 1).findViewById(R.id.tv_distribution_loadingfee));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_adddistribution_save).performClick();
        waitFor(() -> "转入网点不能与转出网点相同".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("转入网点不能与转出网点相同", ShadowToast.getTextOfLatestToast());
        assertFalse(truck.isFinishing());
        // The refused save leaves no tranship record behind.
        assertEquals(0, session.server.data.getAsJsonArray("Tranships").size());

        // a bill number that can't be distributed
        Intent scanIntent = new Intent(start, ScanDistriButionActivity.class).putExtra("id", "");
        // The scan screen is built with an empty id, which starts it with nothing scanned.
        ScanDistriButionActivity scan = Robolectric.buildActivity(ScanDistriButionActivity.class, scanIntent).setup().get();
        tap(scan.findViewById(R.id.tv_trunk_loading_enter));
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.tv_trunk_loading_scanvalue)).setText("X9999999");
        // An unknown code is refused with a toast naming it.
        tap(scan.findViewById(R.id.tv_trunk_loading_enter));
        waitFor(() -> "运单X9999999不可分拨".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单X9999999不可分拨", ShadowToast.getTextOfLatestToast());
        // Confirming with no scanned bill is refused.
        tap(scan.findViewById(R.id.tv_trunk_loading_affirm));
        assertEquals("请先扫描运单", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A lone "." in the pay fee counts as 0, so the turn fee stays at the 20 typed as back pay,
     * shown as 20.0.
     */
    @Test
    public void aLoneDecimalPointTypedAsAFeeCountsAsNothing() throws Exception {
        StartDistributionActivity start = open("发站分拨", StartDistributionActivity.class);
        waitFor(() -> ((ListView) start.findViewById(R.id.refrelistview)).getAdapter() != null);
        tap(start.findViewById(R.id.tv_start_distribution_add));
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.tv_adddistribution_backpay)).setText("20");
        ((EditText) add.findViewById(R.id.tv_adddistribution_payfee)).setText(".");
        assertEquals("20.0", ((TextView) add.findViewById(R.id.tv_adddistribution_turnfee)).getText().toString());
    }

    // ---- helpers ----
    /** Saves a distribution of these bills to 上海网点 as the save dialog sends it (driver 赵师傅). */
    private String distribute(String... codes) throws Exception {
        // Each bill becomes one row with fixed values: TranshipQty 2, weight 0.5, space 1.5 and
        // total 2.
        org.json.JSONArray rows = new org.json.JSONArray();
        for (String code : codes) {
            JsonObject bill = session.server.find("Compacts", "Code", code);
            rows.put(new org.json.JSONObject().put("CompactID", StubServer.str(bill, "ID")).put("TranshipQty", 2)
                    .put("Wgt", "0.5").put("Spc", "1.5").put("TotalQty", "2"));
        }
        // The body holds the date and time now, the two station IDs, the driver, the vehicle
        // number and a fee of 30, with the rows under EditTablesDatas.
        org.json.JSONObject data = new org.json.JSONObject().put("TranshipDate",
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                .put("NetDeptID", "N01").put("ArrNetID", "N02").put("Driver", "赵师傅").put("VehicleNumber", "浙A12345")
                .put("TranshipFee", "30").put("EditTablesDatas", rows);
        // The helper sends the body straight to the service; a Code of 1 in the reply means it was
        // saved.
        assertEquals(1, new org.json.JSONObject(CallHHBHttpHelper.getAddTranshipBillOut(data.toString())).getInt("Code"));
        // The new tranship's ID is read back from the first bill's record.
        return StubServer.str(session.server.find("Compacts", "Code", codes[0]), "TranshipID");
    }


    /**
     * The tile is shown and a fresh MainActivity is built into session.main before asking for the
     * tile's intent, so each open picks up the tile just shown.
     */
    private <T extends Activity> T open(String tile, Class<T> screen) throws Exception {
        FinanceTestSupport.showTile(tile);
        session.main = Robolectric.buildActivity(MainActivity.class).setup();
        InventorySession.idle();
        Intent intent = session.openOtherTile(tile);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** 新增分拨: the in-station picked, 下一步 starts the truck screen. */
    private static ShadowActivity.IntentForResult newDistribution(Activity start, String inStation) throws Exception {
        tap(start.findViewById(R.id.tv_start_distribution_add));
        Dialog add = ShadowDialog.getLatestDialog();
        // The in-station is chosen from the drop-down, and the pay fee is set to 30 before 下一步.
        pick(add.findViewById(R.id.tv_adddistribution_indepat), inStation);
        ((EditText) add.findViewById(R.id.tv_adddistribution_payfee)).setText("30");
        add.findViewById(R.id.tv_adddistribution_distribution).performClick();
        // 下一步 starts the truck screen for a result; its intent is returned so the caller can build
        // that screen.
        return shadowOf(start).getNextStartedActivityForResult();
    }

    /** A tap the screens' double-click guard (200 ms) lets through. */
    private static void tap(View view) throws InterruptedException {
        // The sleep is real time, so every tap adds a quarter second to the test.
        Thread.sleep(250);
        view.performClick();
    }

    /**
     * Opens the drop-down, then clicks the first item whose text starts with the given name; if
     * none matches, it fails with an AssertionError.
     */
    static void pick(View dropDown, String text) {
        dropDown.findViewById(R.id.et_dropdownview_xiala).performClick();
        ListView pop = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_drop_down_popwindow);
        for (int i = 0; i < pop.getAdapter().getCount(); i++) {
            if (pop.getAdapter().getItem(i).toString().startsWith(text)) {
                pop.performItemClick(pop.getAdapter().getView(i, null, pop), i, i);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * The page's fragment comes from the ViewPager's adapter by index; its view can be null until
     * created, which pageList waits out.
     */
    private static View page(Activity screen, int index) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager);
        android.support.v4.app.Fragment fragment = ((com.weltavex.main.adapter.ViewPagerAdapter) pager.getAdapter()).getItem(index);
        return fragment.getView();
    }

    private static ListView pageList(Activity screen, int index) throws Exception {
        // Waits until the page has a view, then returns the page's refrelistview.
        waitFor(() -> page(screen, index) != null);
        return (ListView) page(screen, index).findViewById(R.id.refrelistview);
    }

    /**
     * Ticks the row's checkbox on a row view built fresh by getView, so any position works whether
     * drawn or not.
     */
    private static void check(ListView list, int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_distribution_item_check)).setChecked(true);
    }

    private static String viewText(View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> sorted(List<String> texts) {
        return texts.stream().sorted().toList();
    }

    /** Waits, letting the screens' 2 s delayed reloads run. */
    private static void waitLong(java.util.function.BooleanSupplier condition) throws Exception {
        // Up to 100 rounds, each moving the main looper's clock on by 500 ms and sleeping 50 ms;
        // that is up to 50 s of looper time, which the 2 s reloads fit well within.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
        }
        // A final idle runs anything the last round posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A search body for page 1, 20 per page, with both BillStart and BillEnd set to today and an
     * empty Code.
     */
    private static String searchToday() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return "{\"pageNumber\":\"1\",\"pageSize\":\"20\",\"BillStart\":\"" + today + "\",\"BillEnd\":\"" + today + "\",\"Code\":\"\"}";
    }

    /** How many bills the sending station's distribution offers today. */
    private static int offered() {
        // Reads the total from the sending station's search for today, not the length of one page.
        return CallHHBHttpHelper.getSearchHasNoDispatchForTranshipBillOut(searchToday()).getTotal();
    }
}
