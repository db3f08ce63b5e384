/*
 * Tests loading bills onto a car and unloading them at arrival by chaining the screens. The
 * loading chain runs from ScanLoadingActivity through LoadCarTaskActivity, AddNewLoadTaskActivity
 * with ChooseCarActivity and ChooseNetDeptActivity, then TrunkLoadingActivity and
 * BatchInformationActivity. The unloading chain runs from ScanUnLoadingActivity to
 * ScanUnLoadingDetailActivity, with AbnormalBillActivity and LargeCarFeeActivity. Robolectric does
 * not pass results between activities built apart, so each step takes the recorded intent, builds
 * the next activity from it and feeds that activity's result code and intent back with
 * receiveResult. Assertions cover both the text on screen and the server's Compacts and Cargos
 * records. loadFromShanghai creates loads as lisi bound for N01, so the logged-in user can unload
 * them.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Scan loading (tile 扫码装车) and scan unloading (tile 扫码卸车) on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoadingTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        // Only 扫码卸车 is made visible here, and both tests open their tiles through openOtherTile.
        FinanceTestSupport.showTile("扫码卸车");
        session = new InventorySession();
        session.logIn();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void scannedBillsAreLoadedOnANewLoadThatDeparts() throws Exception {
        session.saveBill("70000001", "上海网点", "3", "30", "0", null);
        LoadCarTaskActivity tasks = openLoadTasks();
        ListView loads = (ListView) tasks.findViewById(R.id.lv_loadcar);
        // The task list starts empty because no load exists yet.
        assertEquals(0, loads.getAdapter().getCount());

        tasks.findViewById(R.id.ll_loadcar_ll).performClick();
        ShadowActivity.IntentForResult forNew = shadowOf(tasks).getNextStartedActivityForResult();
        AddNewLoadTaskActivity task = Robolectric.buildActivity(AddNewLoadTaskActivity.class, forNew.intent).setup().get();
        task.findViewById(R.id.tv_scan).performClick();
        // Scanning is refused until both the car and the arrival net department are chosen.
        assertEquals("请先选择车辆信息和到站网点", ShadowToast.getTextOfLatestToast());

        // the car, then the net department the load goes to
        task.findViewById(R.id.rl_1st).performClick();
        ShadowActivity.IntentForResult forCar = shadowOf(task).getNextStartedActivityForResult();
        ChooseCarActivity cars = Robolectric.buildActivity(ChooseCarActivity.class, forCar.intent).setup().get();
        ListView carList = (ListView) cars.findViewById(R.id.refrelistview);
        // The car list loads asynchronously and must hold exactly one car; that car is expected to
        // show as 浙A12345.
        waitFor(() -> carList.getAdapter() != null && carList.getAdapter().getCount() == 1);
        carList.performItemClick(carList.getAdapter().getView(0, null, carList), 0, 0);
        shadowOf(task).receiveResult(forCar.intent, shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent());
        task.findViewById(R.id.rl_2nd).performClick();
        ShadowActivity.IntentForResult forNet = shadowOf(task).getNextStartedActivityForResult();
        ChooseNetDeptActivity nets = Robolectric.buildActivity(ChooseNetDeptActivity.class, forNet.intent).setup().get();
        ListView netList = (ListView) nets.findViewById(R.id.lv_choose_netdept);
        // The branch is found by its text rather than by a fixed position; indexOf gives -1 if it
        // is missing, and getView below then fails.
        int shanghai = rows(netList, R.id.item_tv).indexOf("上海网点");
        netList.performItemClick(netList.getAdapter().getView(shanghai, null, netList), shanghai, shanghai);
        shadowOf(task).receiveResult(forNet.intent, shadowOf(nets).getResultCode(), shadowOf(nets).getResultIntent());
        assertEquals("浙A12345", text(task, R.id.tv_trackid));
        assertEquals("上海网点", text(task, R.id.tv_netDept));

        // scanning: a code that is nowhere is refused with the service's message
        task.findViewById(R.id.tv_scan).performClick();
        ShadowActivity.IntentForResult forScan = shadowOf(task).getNextStartedActivityForResult();
        TrunkLoadingActivity trunk = Robolectric.buildActivity(TrunkLoadingActivity.class, forScan.intent).setup().get();
        trunk.findViewById(R.id.tv_trunk_loading_affirm).performClick();
        // Confirming with nothing scanned is refused before any batch screen opens.
        assertEquals("请先添加运单", ShadowToast.getTextOfLatestToast());
        enter(trunk, "79999999");
        waitFor(() -> "运单79999999不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A code that matches no bill is rejected with the reply's message, and nothing is added
        // to the list.
        assertEquals("运单79999999不存在", ShadowToast.getTextOfLatestToast());
        // by piece: each scan of the bill loads one piece more
        enter(trunk, "70000001");
        // In piece mode each entry of the same code adds one piece, so two entries give 2 of the
        // bill's 3 stock pieces, as the row 装车2件 / 库存3件 shows.
        waitFor(() -> text(trunk, R.id.tv_trunk_loading_total).startsWith("1票 1件"));
        enter(trunk, "70000001");
        waitFor(() -> text(trunk, R.id.tv_trunk_loading_total).startsWith("1票 2件"));
        assertEquals("1票 2件 0.33吨 1.0方", text(trunk, R.id.tv_trunk_loading_total));
        ListView scanned = (ListView) trunk.findViewById(R.id.lv_trunk_loading);
        assertEquals(List.of("装车2件 / 库存3件"), rows(scanned, R.id.tv_cargo_qty));

        // the batch: fees, then saved and departed
        trunk.findViewById(R.id.tv_trunk_loading_affirm).performClick();
        ShadowActivity.IntentForResult forBatch = shadowOf(trunk).getNextStartedActivityForResult();
        BatchInformationActivity batch = Robolectric.buildActivity(BatchInformationActivity.class, forBatch.intent).setup().get();
        // The batch screen is given the arrival department chosen on the task screen.
        assertEquals("上海网点", ((EditText) batch.findViewById(R.id.et_batchinfo_daofuwangdian_1)).getText().toString());
        ((EditText) batch.findViewById(R.id.et_batchinfo_xianfuyunshufei)).setText("60");
        ((EditText) batch.findViewById(R.id.et_batchinfo_daofufei_1)).setText("40");
        // The fee total updates as the fields change: 60 paid in advance plus 40 paid on arrival
        // gives 100.0.
        assertEquals("100.0", text(batch, R.id.tv_batchinfo_yunshufeiheji));
        batch.findViewById(R.id.tv_batchinfo_affirm).performClick();
        waitFor(batch::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(batch).getResultCode());
        JsonObject cargo = session.server.data.getAsJsonArray("Cargos").get(0).getAsJsonObject();
        assertEquals("浙A12345", StubServer.str(cargo, "TrackID"));
        // The load is stored with ArrNetID1 N02, the id behind the 上海网点 picked above.
        assertEquals("N02", StubServer.str(cargo, "ArrNetID1"));
        assertEquals("100", StubServer.str(cargo, "Total"));
        JsonObject bill = session.server.find("Compacts", "Code", "70000001");
        assertEquals(StubServer.STATE_DEPARTED, bill.get("State").getAsInt());
        // Saving departs the bill and links it to the new load through CargoID.
        assertEquals(StubServer.str(cargo, "ID"), StubServer.str(bill, "CargoID"));

        // each screen closes back to the task list, which shows the load
        shadowOf(trunk).receiveResult(forBatch.intent, Activity.RESULT_OK, null);
        assertTrue(trunk.isFinishing());
        shadowOf(task).receiveResult(forScan.intent, shadowOf(trunk).getResultCode(), null);
        assertTrue(task.isFinishing());
        shadowOf(tasks).receiveResult(forNew.intent, shadowOf(task).getResultCode(), null);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        assertEquals(List.of("批次号：" + StubServer.str(cargo, "Code")), rows(loads, R.id.tv_code));
        assertEquals("货物：3/3.0件", rows(loads, R.id.tv_goodsqty).get(0));
    }

    @Test
    public void aLoadEnRouteTakesMoreBillsScannedWithTheCamera() throws Exception {
        session.saveBill("71000001", "上海网点", "2", "30", "0", null);
        session.saveBill("71000002", "上海网点", "2", "30", "0", null);
        String id = StubServer.str(session.server.find("Compacts", "Code", "71000001"), "ID");
        // The load is created directly through the helper with 71000001 on it (2 pieces); a reply
        // containing Code "1" counts as success.
        String reply = CallHHBHttpHelper.getAddCargoInfo("{\"ArrNetID1\":\"N02\",\"TrackID\":\"浙A12345\",\"PTruckID\":\"C01\","
                + "\"Driver\":\"赵师傅\",\"Total\":\"50\",\"EditTablesDatas\":[{\"CompactID\":\"" + id + "\",\"Qty\":\"2\"}]}");
        assertTrue(reply, reply.contains("\"Code\":\"1\""));
        LoadCarTaskActivity tasks = openLoadTasks();
        ListView loads = (ListView) tasks.findViewById(R.id.lv_loadcar);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        // 继续装车 on the load's row opens TrunkLoadingActivity for that existing load, showing its
        // arrival department.
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.tv_continue_load).performClick();
        ShadowActivity.IntentForResult forMore = shadowOf(tasks).getNextStartedActivityForResult();
        TrunkLoadingActivity trunk = Robolectric.buildActivity(TrunkLoadingActivity.class, forMore.intent).setup().get();
        assertEquals("上海网点", text(trunk, R.id.tv_trunk_loading_netdept));

        // a bill already on the load is not in the inventory
        enter(trunk, "71000001");
        // A bill already on the load is no longer in stock, so scanning it is refused.
        waitFor(() -> "运单71000001不在本网点库存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单71000001不在本网点库存", ShadowToast.getTextOfLatestToast());

        // by bill, through the scanner: the whole stock at once
        trunk.findViewById(R.id.tv_trunk_loading_scantype).performClick();
        ListView types = (ListView) shadowOf(session.app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        // Item 1 of the scan-type popup switches to 按单扫描, where one scan loads all of a bill's
        // stock.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals("按单扫描", text(trunk, R.id.tv_trunk_loading_scantype));
        trunk.findViewById(R.id.tv_trunk_loading_scan).performClick();
        ShadowActivity.IntentForResult forCamera = shadowOf(trunk).getNextStartedActivityForResult();
        ScanCodeActivity camera = Robolectric.buildActivity(ScanCodeActivity.class, forCamera.intent).setup().get();
        // handIn must return true for the test to go on; the camera screen then finishes with a
        // result that the test feeds back to the trunk screen.
        assertTrue(com.uuzuche.lib_zxing.activity.CaptureFragment.handIn("71000002"));
        waitFor(camera::isFinishing);
        shadowOf(trunk).receiveResult(forCamera.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // One scan by bill loads both stock pieces of 71000002 at once.
        waitFor(() -> text(trunk, R.id.tv_trunk_loading_total).startsWith("1票 2件"));
        assertEquals("71000002", ((EditText) trunk.findViewById(R.id.et_trunk_loading_scanvalue)).getText().toString());

        trunk.findViewById(R.id.tv_trunk_loading_affirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(trunk::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trunk).getResultCode());
        JsonObject added = session.server.find("Compacts", "Code", "71000002");
        assertEquals(StubServer.STATE_DEPARTED, added.get("State").getAsInt());
        JsonObject cargo = session.server.data.getAsJsonArray("Cargos").get(0).getAsJsonObject();
        assertEquals(StubServer.str(cargo, "ID"), StubServer.str(added, "CargoID"));
        // The load now holds two detail rows, the original bill and the one just added.
        assertEquals(2, cargo.getAsJsonArray("Details").size());
        shadowOf(tasks).receiveResult(forMore.intent, Activity.RESULT_OK, null);
        waitFor(() -> rows(loads, R.id.tv_billqty).equals(List.of("装载运单：2单")));
        assertEquals(List.of("装载运单：2单"), rows(loads, R.id.tv_billqty));
    }

    @Test
    public void billsScannedOffALoadArriveAndAShortCountIsMarked() throws Exception {
        // Two loads from 上海网点: the first carries 80000001 and 80000002, and the second carries
        // 80000003, which serves as a bill of another load.
        String load = loadFromShanghai("80000001", "80000002");
        loadFromShanghai("80000003");
        ScanUnLoadingActivity arriving = Robolectric.buildActivity(ScanUnLoadingActivity.class,
                session.openOtherTile("扫码卸车")).setup().get();
        ListView loads = (ListView) arriving.findViewById(R.id.lv_unload_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 2);
        // The row is found by batch code, since the two loads may be listed in either order.
        int row = rows(loads, R.id.tv_code).indexOf(load);
        loads.getAdapter().getView(row, null, loads).findViewById(R.id.tv_scan).performClick();
        ShadowActivity.IntentForResult forScan = shadowOf(arriving).getNextStartedActivityForResult();
        ScanUnLoadingDetailActivity detail = Robolectric.buildActivity(ScanUnLoadingDetailActivity.class, forScan.intent).setup().get();
        // 4.0 pieces were loaded: two bills of 2 pieces each, and none have been unloaded yet.
        assertEquals("装车件数：4.0件  扫码卸车件数：0件", text(detail, R.id.tv_trunk_unloading_qty));
        detail.findViewById(R.id.tv_trunk_unloading_save).performClick();
        // Saving and opening the abnormal bills are both refused while nothing has been scanned.
        assertEquals("请先扫描运单", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.tv_trunk_unloading_detail).performClick();
        assertEquals("暂无异常运单", ShadowToast.getTextOfLatestToast());

        // a bill of another load goes to the abnormal bills
        unload(detail, "80000003");
        waitFor(() -> "该运单不属于当前配载".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_trunk_unloading_detail).performClick();
        Intent abnormal = shadowOf(detail).getNextStartedActivity();
        Activity bills = Robolectric.buildActivity(AbnormalBillActivity.class, abnormal).setup().get();
        assertEquals(List.of("80000003"), rows((ListView) bills.findViewById(R.id.lv_abnormal_bill), R.id.tv_code));

        // by piece: 2 of 2 pieces and 1 of 2
        unload(detail, "80000001");
        // The counter counts pieces unloaded: 1 and then 2 for 80000001, then 3 after one piece of
        // 80000002.
        waitFor(() -> text(detail, R.id.tv_trunk_unloading_qty).endsWith("1件"));
        unload(detail, "80000001");
        waitFor(() -> text(detail, R.id.tv_trunk_unloading_qty).endsWith("2件"));
        unload(detail, "80000002");
        waitFor(() -> text(detail, R.id.tv_trunk_unloading_qty).endsWith("3件"));
        ListView scanned = (ListView) detail.findViewById(R.id.lv_trunk_unloading);
        // 80000001 arrived with 2 of 2 pieces and shows 到齐; 80000002 arrived with 1 of 2 and shows
        // 货差1件.
        assertEquals(List.of("到齐", "货差1件"), rows(scanned, R.id.tv_status));

        // the large-car fee: 30 more on the second stop's fee
        detail.findViewById(R.id.tv_trunk_unloading_large_fee).performClick();
        ShadowActivity.IntentForResult forFee = shadowOf(detail).getNextStartedActivityForResult();
        LargeCarFeeActivity fee = Robolectric.buildActivity(LargeCarFeeActivity.class, forFee.intent).setup().get();
        assertEquals(load, text(fee, R.id.tv_trunk_num));
        fee.findViewById(R.id.tv_add_yunshufei).performClick();
        // Item 1 of the payment dialog sets the fee type to 二段付, the second stop's fee.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "二段付".equals(text(fee, R.id.tv_add_yunshufei)));
        ((EditText) fee.findViewById(R.id.et_zengyunshufei)).setText("30");
        fee.findViewById(R.id.tv_save).performClick();
        shadowOf(detail).receiveResult(forFee.intent, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());

        detail.findViewById(R.id.tv_trunk_unloading_save).performClick();
        waitFor(() -> "卸车成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("卸车成功", ShadowToast.getTextOfLatestToast());
        for (String code : new String[]{"80000001", "80000002"}) {
            JsonObject bill = session.server.find("Compacts", "Code", code);
            assertEquals(StubServer.STATE_ARRIVED, bill.get("State").getAsInt());
            assertEquals("N01", StubServer.str(bill, "ArriveNetDeptId"));
        }
        // The complete bill stores an empty LackQty and the short one stores 1, matching the 1
        // missing piece.
        assertEquals("", StubServer.str(session.server.find("Compacts", "Code", "80000001"), "LackQty"));
        assertEquals("1", StubServer.str(session.server.find("Compacts", "Code", "80000002"), "LackQty"));
        JsonObject cargo = session.server.find("Cargos", "Code", load);
        assertEquals("2", StubServer.str(cargo, "Status"));
        // The load's total rises from the 100.0 set in loadFromShanghai by the 30 large-car fee to
        // 130.0, and the fee itself is stored under S-FPiS2.
        assertEquals("130.0", StubServer.str(cargo, "Total"));
        assertEquals("30.0", StubServer.str(cargo, "S-FPiS2"));
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // scanning it again: already unloaded
        ScanUnLoadingDetailActivity again = Robolectric.buildActivity(ScanUnLoadingDetailActivity.class, forScan.intent).setup().get();
        unload(again, "80000001");
        waitFor(() -> "运单80000001已卸车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单80000001已卸车", ShadowToast.getTextOfLatestToast());
    }

    private LoadCarTaskActivity openLoadTasks() throws Exception {
        ScanLoadingActivity menu = Robolectric.buildActivity(ScanLoadingActivity.class, session.openOtherTile("扫码装车")).setup().get();
        ListView items = (ListView) menu.findViewById(R.id.lv_scanloading_lv);
        // The menu must offer these three entries in this order; the first, 干线装车, leads to the
        // load task list.
        assertEquals(List.of("干线装车", "发站装车", "到站装车"), rows(items, R.id.tv_common_text));
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        LoadCarTaskActivity tasks = Robolectric.buildActivity(LoadCarTaskActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Waits until the view R.id.avi is no longer visible before the list is read.
        waitFor(() -> tasks.findViewById(R.id.avi).getVisibility() != View.VISIBLE);
        return tasks;
    }

    /**
     * Types the code into the scan field and presses enter, which is how every scan in piece or
     * bill mode starts.
     */
    private static void enter(TrunkLoadingActivity trunk, String code) {
        ((EditText) trunk.findViewById(R.id.et_trunk_loading_scanvalue)).setText(code);
        trunk.findViewById(R.id.tv_trunk_loading_enter).performClick();
    }

    private static void unload(ScanUnLoadingDetailActivity detail, String code) throws InterruptedException {
        Thread.sleep(100); // the previous search clears its flag on the main thread
        ((EditText) detail.findViewById(R.id.et_trunk_unloading_scanvalue)).setText(code);
        detail.findViewById(R.id.tv_trunk_unloading_enter).performClick();
    }

    /** lisi of 上海网点 loads these bills (2 pieces each) for admin's 杭州网点; returns the batch code. */
    private String loadFromShanghai(String... codes) throws Exception {
        // The saves and the load creation all run as lisi, so the load leaves from lisi's branch.
        session.asLisi(() -> {
            StringBuilder details = new StringBuilder();
            for (String code : codes) {
                session.saveBill(code, "杭州网点", "2", "20", "0", null);
                String id = StubServer.str(session.server.find("Compacts", "Code", code), "ID");
                details.append(details.length() == 0 ? "" : ",").append("{\"CompactID\":\"").append(id).append("\",\"Qty\":\"2\"}");
            }
            String reply = CallHHBHttpHelper.getAddCargoInfo("{\"ArrNetID1\":\"N01\",\"TrackID\":\"沪A10001\",\"Driver\":\"孙师傅\","
                    + "\"S-FPiS1\":\"40\",\"Total\":\"100.0\",\"EditTablesDatas\":[" + details + "]}");
            assertTrue(reply, reply.contains("\"Code\":\"1\""));
        });
        // The last entry of Cargos is taken as the load just created, and its Code is returned.
        com.google.gson.JsonArray cargos = session.server.data.getAsJsonArray("Cargos");
        return StubServer.str(cargos.get(cargos.size() - 1).getAsJsonObject(), "Code");
    }
}
