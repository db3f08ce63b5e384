/*
 * Exercises loading and departure (tile 配载发车) under Robolectric against the StubServer held by
 * InventorySession. Setup logs in and saves three bills bound for 上海网点; each test then either
 * drives the screens — the stowage list, its truck-loading dialog, car choosing and adding, bill
 * picking, batch detail and the receiver messages — or seeds a load through saveLoad and checks
 * the views and the server's Cars, Cargos, Compacts and SentMessages arrays. Activities started
 * for a result are built by hand from the recorded Intent, and their results are passed back with
 * receiveResult. Private fields are read through reflection, and one of them is replaced. Several
 * taps are preceded by a 250 ms sleep because the views ignore a second tap within 200 ms.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.dao.LoadWayBillProvider;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoadwayBillResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.StowageDepartAdapter;
import com.weltavex.main.tabfragments.BatchDetailFragment;
import com.weltavex.main.tabfragments.LoadWayBillFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Loading and departure (tile 配载发车) on the stand-in: a load saved, its batch, edit, cancel, arrival. */
@RunWith(RobolectricTestRunner.class)
public class StowageDepartActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Started Intents and popup windows from adapters and fragments are recorded on this
     * application's shadow; its content resolver is what picked() queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private InventorySession session;
    private StubServer server;
    /**
     * Set by openFromTile; tests that start other activities directly leave it null.
     */
    private StowageDepartActivity stowage;

    @Before
    public void logInAndSaveBills() throws Exception {
        session = new InventorySession();
        session.logIn();
        server = session.server;
        // Three bills, 10000001 to 10000003, each saved now, so waitingCodes for today lists all
        // three until some are loaded.
        for (String code : new String[]{"10000001", "10000002", "10000003"}) {
            saveBill(code);
        }
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aLoadSavedWithTwoBillsListsThemAndTakesThemFromTheSendInventory() throws Exception {
        openFromTile();
        // The add button opens the truck-loading dialog; its rows rl_truck_loading_1, 3 and 5 lead
        // to the car, the bills and the batch fees.
        stowage.findViewById(R.id.tv_stowagedepart_add).performClick();
        Dialog truck = ShadowDialog.getLatestDialog();

        // the car: a new one added on the car screen, then chosen
        truck.findViewById(R.id.rl_truck_loading_1).performClick();
        // The car row starts ChooseCarActivity for a result; Robolectric only records it, so it is
        // built from forCar.intent.
        ShadowActivity.IntentForResult forCar = shadowOf(stowage).getNextStartedActivityForResult();
        ChooseCarActivity choose = Robolectric.buildActivity(ChooseCarActivity.class, forCar.intent).setup().get();
        ListView cars = (ListView) choose.findViewById(R.id.refrelistview);
        waitFor(() -> cars.getAdapter() != null);
        // Only one car exists before the one added below.
        assertEquals(1, cars.getAdapter().getCount());
        choose.findViewById(R.id.rl_choosecar_addcar).performClick();
        ShadowActivity.IntentForResult forAdd = shadowOf(choose).getNextStartedActivityForResult();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, forAdd.intent).setup().get();
        type(add, R.id.et_addcar_plate, "沪B54321");
        type(add, R.id.et_addcar_weight, "10");
        type(add, R.id.et_addcar_drivername, "钱师傅");
        type(add, R.id.et_addcar_tel, "13900000009");
        ((EditText) add.findViewById(R.id.dd_addcar_carslength).findViewById(R.id.et_dropdownview_xiala)).setText("6.8米");
        add.findViewById(R.id.tv_addcar_save).performClick();
        // The activity finishes only after the server accepted the car; it then sets RESULT_OK,
        // and the server row keeps the typed length.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("6.8米", StubServer.str(server.find("Cars", "Number", "沪B54321"), "Length"));
        // Handing RESULT_OK back to the choosing screen makes it reload, so its list grows from 1
        // to 2.
        shadowOf(choose).receiveResult(forAdd.intent, Activity.RESULT_OK, null);
        waitFor(() -> cars.getAdapter().getCount() == 2);
        // The new car's position is looked up by plate instead of being assumed, so the listing
        // order does not matter.
        int newCar = rows(cars, R.id.tv_choosecar_item_plate).indexOf("沪B54321");
        cars.performItemClick(cars.getAdapter().getView(newCar, null, cars), newCar, newCar);
        // Picking a car finishes ChooseCarActivity with result code 101 and the car in its result
        // Intent; that pair is passed on unchanged, and the dialog then shows the plate.
        assertEquals(101, shadowOf(choose).getResultCode());
        shadowOf(stowage).receiveResult(forCar.intent, 101, shadowOf(choose).getResultIntent());
        assertEquals("沪B54321", ((TextView) truck.findViewById(R.id.tv_truck_loading_truckid)).getText().toString());

        // the bills: two of the three waiting here
        truck.findViewById(R.id.rl_truck_loading_3).performClick();
        ShadowActivity.IntentForResult forBills = shadowOf(stowage).getNextStartedActivityForResult();
        ActivityController<LoadWayBillActivity> bills = Robolectric.buildActivity(LoadWayBillActivity.class, forBills.intent).setup();
        // deliveryFragment is the private tab of LoadWayBillActivity that lists the bills waiting
        // here; all three saved bills must show before any is checked.
        View waiting = ((LoadWayBillFragment) field(bills.get(), "deliveryFragment")).getView();
        ListView list = (ListView) waiting.findViewById(R.id.refrelistview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<String> codes = rows(list, R.id.tv_loadwaybill_item_billno);
        // Row labels carry the "运单号: " prefix, so the codes are looked up with it.
        check(list, codes.indexOf("运单号: 10000001"));
        check(list, codes.indexOf("运单号: 10000002"));
        // This button puts the checked bills into LoadWayBillProvider, which picked() counts, and
        // the server marks them OccupiedBy the user.
        waiting.findViewById(R.id.tv_loadwaybill_bottom_romove).performClick();
        waitFor(() -> picked() == 2);
        assertEquals(2, picked());
        assertEquals("admin", StubServer.str(server.find("Compacts", "Code", "10000001"), "OccupiedBy"));
        // Result code 11 tells the dialog to reload its count from the picked bills, which gives
        // "2单".
        shadowOf(stowage).receiveResult(forBills.intent, 11, null);
        TextView count = (TextView) truck.findViewById(R.id.tv_truck_loading_truck1);
        waitFor(() -> "2单".equals(count.getText().toString()));
        assertEquals("2单", count.getText().toString());

        // the batch: fees and oil card; the arrival net department comes preset
        truck.findViewById(R.id.rl_truck_loading_5).performClick();
        // The batch dialog's oil-card dropdown is filled from the activity's oilnums list, so the
        // test waits for that list before typing.
        Dialog batch = ShadowDialog.getLatestDialog();
        waitFor(() -> !((List<?>) field(stowage, "oilnums")).isEmpty());
        ((EditText) batch.findViewById(R.id.et_dialog_stowage_paymentfreight)).setText("100");
        ((EditText) batch.findViewById(R.id.et_dialog_stowage_paymentoilfee)).setText("50");
        ((EditText) batch.findViewById(R.id.et_dialog_stowage_payOilcardNum).findViewById(R.id.et_dropdownview_xiala)).setText("YK0001");
        batch.findViewById(R.id.tv_batchnodetail_confirm).performClick();
        idle();
        assertFalse(batch.isShowing());
        // Freight 100 plus oil fee 50 makes the 150.0元 shown on the truck dialog.
        assertEquals("150.0元", ((TextView) truck.findViewById(R.id.tv_truck_loading_freight1)).getText().toString());

        // Saving with a car, bills and fees closes the dialog, and the server gets one Cargos row.
        truck.findViewById(R.id.tv_truck_loading_save).performClick();
        waitFor(() -> !truck.isShowing());
        assertFalse(truck.isShowing());
        JsonObject cargo = server.data.getAsJsonArray("Cargos").get(0).getAsJsonObject();
        assertEquals("沪B54321", StubServer.str(cargo, "TrackID"));
        assertEquals("钱师傅", StubServer.str(cargo, "Driver"));
        assertEquals("YK0001", StubServer.str(cargo, "PayOilcardNum"));
        assertEquals("150.0", StubServer.str(cargo, "Total"));
        // Both loaded bills point at the new cargo's ID and are departed; only the unchosen
        // 10000003 still waits.
        for (String code : new String[]{"10000001", "10000002"}) {
            JsonObject bill = server.find("Compacts", "Code", code);
            assertEquals(StubServer.str(cargo, "ID"), StubServer.str(bill, "CargoID"));
            assertEquals(StubServer.STATE_DEPARTED, bill.get("State").getAsInt());
        }
        assertEquals(List.of("10000003"), waitingCodes());

        // The stowage list reloads with the one batch, labelled with its code and shown as on the
        // road.
        ListView loads = (ListView) stowage.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        assertEquals("批次号：" + StubServer.str(cargo, "Code"), rows(loads, R.id.tv_stowagedepart_item_batchno).get(0));
        assertEquals("在途中", rows(loads, R.id.tv_stowagedepart_item_state).get(0));
    }

    @Test
    public void aCarTappedWithAFilterTypedButNotSearchedIsTheOneChosen() throws Exception {
        // ChooseCarActivity is opened on its own here, with no truck dialog behind it.
        ChooseCarActivity choose = Robolectric.setupActivity(ChooseCarActivity.class);
        ListView cars = (ListView) choose.findViewById(R.id.refrelistview);
        waitFor(() -> cars.getAdapter() != null);
        type(choose, R.id.et_choosecar_search, "浙A");
        // The typed filter was never searched, so row 0 is still the first car of the full list,
        // and that car is returned.
        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        assertEquals(101, shadowOf(choose).getResultCode());
        // The chosen car travels as a Serializable under the key "ChoosCar".
        ChooseCarInfo car = (ChooseCarInfo) shadowOf(choose).getResultIntent().getSerializableExtra("ChoosCar");
        assertEquals("浙A12345", car.getNumber());
    }

    @Test
    public void aLoadWithoutACarIsRefused() throws Exception {
        openFromTile();
        stowage.findViewById(R.id.tv_stowagedepart_add).performClick();
        Dialog truck = ShadowDialog.getLatestDialog();
        // Without a car the dialog refuses locally with a toast and stays open.
        truck.findViewById(R.id.tv_truck_loading_save).performClick();
        assertEquals("请重新选择车辆", ShadowToast.getTextOfLatestToast());
        assertTrue(truck.isShowing());
        // and the stand-in refuses one too
        JsonObject reply = com.google.gson.JsonParser.parseString(CallHHBHttpHelper.getAddCargoInfo(
                "{\"TrackID\":\"\",\"ArrNetID1\":\"N02\",\"EditTablesDatas\":[{\"CompactID\":\"B1\"}]}")).getAsJsonObject();
        // The web call itself, with an empty TrackID, is refused with the message 请选择车辆, and no
        // Cargos row is stored.
        assertEquals("请选择车辆", StubServer.str(reply, "Message"));
        assertEquals(0, server.data.getAsJsonArray("Cargos").size());
    }

    @Test
    public void addCarRefusesAnEmptyPlateAndAPlateTakenAlready() throws Exception {
        // AddCarActivity is opened on its own; a save with nothing typed stops at the plate check.
        AddCarActivity add = Robolectric.setupActivity(AddCarActivity.class);
        add.findViewById(R.id.tv_addcar_save).performClick();
        assertEquals("请输入车牌", ShadowToast.getTextOfLatestToast());
        Thread.sleep(250); // the save button takes no second tap within 200 ms
        type(add, R.id.et_addcar_plate, "浙A12345");
        type(add, R.id.et_addcar_weight, "10");
        type(add, R.id.et_addcar_drivername, "赵师傅");
        // "123" is rejected by the phone check before any request is sent.
        type(add, R.id.et_addcar_tel, "123");
        ((EditText) add.findViewById(R.id.dd_addcar_carslength).findViewById(R.id.et_dropdownview_xiala)).setText("9.6米");
        add.findViewById(R.id.tv_addcar_save).performClick();
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_addcar_tel, "13900000001");
        Thread.sleep(250);
        // 浙A12345 already exists, so the server refuses the save: the activity does not finish and
        // Cars keeps its single row.
        add.findViewById(R.id.tv_addcar_save).performClick();
        waitFor(() -> "车牌浙A12345已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("车牌浙A12345已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, server.data.getAsJsonArray("Cars").size());
    }

    @Test
    public void batchDetailShowsTheLoadAndCancellingReturnsItsBillsToTheInventory() throws Exception {
        // The load is seeded through the web calls, so the screens below read a batch they did not
        // create; its code is kept for comparison.
        String code = saveLoad("10000001", "10000002");
        openFromTile();
        ListView loads = (ListView) stowage.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        // Tapping the item content starts BatchDetailActivity; the start is recorded on the
        // application's shadow, so it is read from there.
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.ll_stowagedepart_content).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BatchDetailActivity.class.getName(), open.getComponent().getClassName());
        BatchDetailActivity detail = Robolectric.buildActivity(BatchDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.tv_batchnodetail_roadtrack).performClick();
        idle();
        // fragmentList holds the pages in order: bills on the truck (0), batch info (1) and
        // tracking (2).
        List<?> pages = (List<?>) field(detail, "fragmentList");
        View trucks = ((BatchDetailFragment) pages.get(0)).getView();
        ListView onTruck = (ListView) trucks.findViewById(R.id.refrelistview);
        waitFor(() -> onTruck.getAdapter() != null);
        assertEquals(List.of("10000001", "10000002"), rows(onTruck, R.id.tv_trucklist_listview_item_billno));
        assertEquals("批次：" + code, ((TextView) trucks.findViewById(R.id.tv_trucklist_batchno)).getText().toString());
        View info = ((BatchDetailFragment) pages.get(1)).getView();
        waitFor(() -> info.findViewById(R.id.ll_batchdetail_fragment).getVisibility() == View.VISIBLE);
        assertEquals(code, ((TextView) info.findViewById(R.id.tv_batchnodetail_adress)).getText().toString());
        // The info page shows the seeded load: two bills and freight 100 from S-PFP.
        assertEquals("2 单", ((TextView) info.findViewById(R.id.tv_batchnodetail_count)).getText().toString());
        assertEquals("100.0元", ((TextView) info.findViewById(R.id.tv_batchnodetail_paymentfreight1)).getText().toString());

        // a tracking note
        View track = ((BatchDetailFragment) pages.get(2)).getView();
        // One tracking entry exists before the note is added, so the new note lands at position 1
        // and the count becomes 2.
        track.findViewById(R.id.tv_roadtrack_addtracking).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_addtrack_remark)).setText("已过嘉兴");
        note.findViewById(R.id.tv_batchnodetail_confirm).performClick();
        ListView notes = (ListView) track.findViewById(R.id.commont_listview);
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 2);
        assertEquals("已过嘉兴", ((TextView) notes.getAdapter().getView(1, null, notes).findViewById(R.id.tv_roadtrack_content2)).getText().toString());

        // cancel: both bills come off the load and wait here again
        check(onTruck, 0);
        check(onTruck, 1);
        trucks.findViewById(R.id.tv_trucklist_cancel).performClick();
        waitFor(() -> server.data.getAsJsonArray("Cargos").size() == 0);
        assertEquals(0, server.data.getAsJsonArray("Cargos").size());
        assertEquals(List.of("10000001", "10000002", "10000003"), waitingCodes());
        // A cancelled bill keeps a CargoID property, but it holds an empty string.
        assertEquals("", StubServer.str(server.find("Compacts", "Code", "10000001"), "CargoID"));
    }

    @Test
    public void afterARefusedArrivalOnlyTheBillCheckedNextIsArrived() throws Exception {
        saveLoad("10000001", "10000002");
        openFromTile();
        ListView loads = (ListView) stowage.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.ll_stowagedepart_content).performClick();
        BatchDetailActivity detail = Robolectric.buildActivity(BatchDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View trucks = ((BatchDetailFragment) ((List<?>) field(detail, "fragmentList")).get(0)).getView();
        ListView onTruck = (ListView) trucks.findViewById(R.id.refrelistview);
        waitFor(() -> onTruck.getAdapter() != null);
        assertEquals(List.of("10000001", "10000002"), rows(onTruck, R.id.tv_trucklist_listview_item_billno));

        // 10000001 is arrived from another device meanwhile: the stand-in refuses it here
        String first = StubServer.str(server.find("Compacts", "Code", "10000001"), "ID");
        // Arrives 10000001 through the web helper first, the way another device would, so the
        // screen's later arrival of it is refused by the server.
        assertTrue(CallHHBHttpHelper.compactForArrival("", List.of(first)).isSuccess());
        check(onTruck, 0);
        trucks.findViewById(R.id.tv_trucklist_arrive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        waitFor(() -> "运单10000001不在途中".equals(ShadowToast.getTextOfLatestToast()));

        // the other bill alone
        ((CheckBox) onTruck.getAdapter().getView(0, null, onTruck).findViewById(R.id.cb_trucklist_listview_item_checkbox)).setChecked(false);
        check(onTruck, 1);
        trucks.findViewById(R.id.tv_trucklist_arrive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        waitFor(() -> "到货成功".equals(ShadowToast.getTextOfLatestToast()));
        // The refused first attempt left nothing behind that would block this one, and 10000002
        // alone becomes arrived.
        assertEquals(StubServer.STATE_ARRIVED, server.find("Compacts", "Code", "10000002").get("State").getAsInt());
    }

    @Test
    public void savingALoadWhoseDetailWasRefusedSaysSo() throws Exception {
        saveLoad("10000001", "10000002");
        openFromTile();
        ListView loads = (ListView) stowage.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        // Sessions are dropped before the edit dialog opens, so the dialog's detail load gets the
        // not-logged-in reply.
        server.sessions.clear(); // the session expired
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.tv_stowagedepart_item_right1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog has no loaded detail, so save refuses with a toast and the dialog stays open.
        edit.findViewById(R.id.tv_truck_loading_save).performClick();
        assertEquals("当前没有获取到数据，请重新打开页面", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
    }

    @Test
    public void theStationDropDownOpensAgainAfterAFilterTypedAndDismissed() throws Exception {
        openFromTile();
        View filter = stowage.findViewById(R.id.ddl_stowage_depart_title);
        TextView station = (TextView) filter.findViewById(R.id.tv_middle);
        // The header reads 全部到站 once the station list has loaded.
        waitFor(() -> "全部到站".equals(station.getText().toString()));
        filter.findViewById(R.id.rl_middle).performClick();
        android.widget.PopupWindow first = shadowOf(app).getLatestPopupWindow();
        ((EditText) first.getContentView().findViewById(R.id.et_dropdown_search)).setText("上海");
        // Closing the popup without a pick leaves a filter typed in it; the test then checks that
        // the popup still opens and works.
        first.dismiss(); // a touch outside, nothing picked

        Thread.sleep(250); // the header takes no second tap within 200 ms
        filter.findViewById(R.id.rl_middle).performClick();
        android.widget.PopupWindow again = shadowOf(app).getLatestPopupWindow();
        assertTrue(again.isShowing());
        ListView nets = (ListView) again.getContentView().findViewById(R.id.lv_drop_down_popwindow);
        // Row 0 is 全部到站; picking it sets the header and closes the popup.
        nets.performItemClick(nets.getAdapter().getView(0, null, nets), 0, 0);
        idle();
        assertEquals("全部到站", station.getText().toString());
        assertFalse(again.isShowing());
    }

    @Test
    public void editingALoadChangesItsFees() throws Exception {
        String code = saveLoad("10000001", "10000002");
        openFromTile();
        ListView loads = (ListView) stowage.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 1);
        // The list adapter's netList must be loaded before the edit dialog opens; the wait reads
        // it from the private field each time it polls.
        waitFor(() -> field(field(stowage, "adapter"), "netList") != null
                && !((List<?>) field(field(stowage, "adapter"), "netList")).isEmpty());
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.tv_stowagedepart_item_right1).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        TextView count = (TextView) edit.findViewById(R.id.tv_truck_loading_truck1);
        waitFor(() -> "2单".equals(count.getText().toString()));
        // The edit dialog shows the truck plate in its tv_truck_loading_batchno view.
        assertEquals("浙A12345", ((TextView) edit.findViewById(R.id.tv_truck_loading_batchno)).getText().toString());
        edit.findViewById(R.id.rl_truck_loading_5).performClick();
        Dialog batch = ShadowDialog.getLatestDialog();
        EditText freight = (EditText) batch.findViewById(R.id.et_dialog_stowage_paymentfreight);
        // The seeded freight 100 comes back formatted as 100.0.
        assertEquals("100.0", freight.getText().toString());
        freight.setText("300");
        batch.findViewById(R.id.tv_batchnodetail_confirm).performClick();
        idle();
        edit.findViewById(R.id.tv_truck_loading_save).performClick();
        waitFor(() -> !edit.isShowing());
        JsonObject cargo = server.find("Cargos", "Code", code);
        assertEquals("300", StubServer.str(cargo, "S-PFP"));
        // The new freight 300 plus the unchanged oil fee 50 gives a stored Total of 350.0.
        assertEquals("350.0", StubServer.str(cargo, "Total"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void arrivalThenMessageToTheReceiversAndThePrintedLoadList() throws Exception {
        String code = saveLoad("10000001", "10000002");
        openFromTile();
        ListView loads = (ListView) stowage.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> loads.getAdapter().getCount() == 1);

        // print: the load list goes to the print service
        List<Object[]> printed = new ArrayList<>();
        StowageDepartAdapter adapter = (StowageDepartAdapter) field(stowage, "adapter");
        Field service = StowageDepartAdapter.class.getDeclaredField("printSever");
        service.setAccessible(true);
        // Swaps the adapter's private printSever for a proxy that records each call to
        // printCargoList and returns null from every method, so nothing is printed and the
        // arguments can be inspected.
        service.set(adapter, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PrintSever.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("printCargoList")) {
                        printed.add(args);
                    }
                    return null;
                }));
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.tv_stowagedepart_item_print).performClick();
        waitFor(() -> !printed.isEmpty());
        // The second argument of printCargoList is a list whose first element is the load list for
        // this batch.
        PrintDataCargo list = (PrintDataCargo) ((ArrayList<?>) printed.get(0)[1]).get(0);
        assertEquals(code, list.getPeizaidanhao());
        assertEquals(2, list.getBillInfos().size());

        // arrival
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.tv_stowagedepart_item_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        waitFor(() -> "已到站".equals(rows(loads, R.id.tv_stowagedepart_item_state).get(0)));
        // The cargo's Status becomes "2"; each bill is arrived, and its ArriveNetDeptId is the
        // ArrNetID1 (N02) given when the load was saved.
        assertEquals("2", StubServer.str(server.find("Cargos", "Code", code), "Status"));
        assertEquals(StubServer.STATE_ARRIVED, server.find("Compacts", "Code", "10000001").get("State").getAsInt());
        assertEquals("N02", StubServer.str(server.find("Compacts", "Code", "10000002"), "ArriveNetDeptId"));

        // message to the receivers
        loads.getAdapter().getView(0, null, loads).findViewById(R.id.tv_stowagedepart_item_right).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportConsignActivity.class.getName(), open.getComponent().getClassName());
        ReportConsignActivity consign = Robolectric.buildActivity(ReportConsignActivity.class, open).setup().get();
        ListView receivers = (ListView) consign.findViewById(R.id.refrelistview);
        waitFor(() -> receivers.getAdapter() != null);
        assertEquals(2, receivers.getAdapter().getCount());
        // The all-receivers checkbox selects both rows, so confirming sends two messages.
        consign.findViewById(R.id.cb_consginee_checkbox).performClick();
        consign.findViewById(R.id.tv_consginee_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        waitFor(() -> server.data.getAsJsonArray("SentMessages").size() == 2);
        assertEquals(2, server.data.getAsJsonArray("SentMessages").size());
        // The first message goes to the phone number stored for the first receiver.
        assertEquals("13900000001", StubServer.str(server.data.getAsJsonArray("SentMessages").get(0).getAsJsonObject(), "Tel"));
    }

    // ---- helpers ----

    private void openFromTile() throws Exception {
        // openTile builds the activity through the home tile; idle then runs the queued
        // main-looper tasks of its first load.
        stowage = session.openTile("配载发车", StowageDepartActivity.class).get();
        idle();
    }

    /** Saves a bill of admin's 杭州网点 for 上海网点 as the app uploads it. */
    private void saveBill(String code) {
        // The shipper name includes the code, so each bill's receiver data is distinct.
        session.saveBill(code, "上海网点", "2", "30", "0", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                bill -> bill.setShipperName("发货人" + code));
    }

    /** A load of these bills saved through the app's web calls; its batch code. */
    private String saveLoad(String... codes) {
        // Builds the IDS string and the detail rows in one pass; for bills with IDs a and b it
        // gives "a,b" and two objects with Qty 2, with commas only between items.
        StringBuilder ids = new StringBuilder();
        StringBuilder details = new StringBuilder();
        for (String code : codes) {
            String id = StubServer.str(server.find("Compacts", "Code", code), "ID");
            ids.append(ids.length() == 0 ? "" : ",").append(id);
            details.append(details.length() == 0 ? "" : ",").append("{\"CompactID\":\"").append(id).append("\",\"Qty\":\"2\"}");
        }
        // The bills are first occupied for loading (Node Cargo), and the call must return code 1
        // before the cargo is added.
        assertEquals(1, CallHHBHttpHelper.getLoadSelectedCompacts("{\"IDS\":\"" + ids + "\",\"Node\":\"Cargo\"}").getCode());
        // Saves a load on car 浙A12345 from N01 to N02 with freight 100 and oil fee 50, totalling
        // 150.0.
        String reply = CallHHBHttpHelper.getAddCargoInfo("{\"NetDeptID\":\"N01\",\"ArrNetID1\":\"N02\",\"ArrivalAddress\":\"上海网点\","
                + "\"TrackID\":\"浙A12345\",\"PTruckID\":\"C01\",\"Driver\":\"赵师傅\",\"LinkTel\":\"13900000001\","
                + "\"S-PFP\":\"100\",\"PayOilcardFee\":\"50\",\"Total\":\"150.0\",\"EditTablesDatas\":[" + details + "]}");
        assertTrue(reply, reply.contains("\"Code\":\"1\""));
        // Takes the code of the first Cargos row; each test saves at most one load, so that row is
        // this one.
        return StubServer.str(server.data.getAsJsonArray("Cargos").get(0).getAsJsonObject(), "Code");
    }

    /** The bills SearchHasNoDispatchForCargo lists for loading here today. */
    private List<String> waitingCodes() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Asks for today's waiting bills, 20 per page, from every arrival station.
        LoadwayBillResult result = CallHHBHttpHelper.getSearchHasNoDispatchForCargo("{\"pageSize\":20,\"pageNumber\":1,\"BillStart\":\""
                + today + "\",\"BillEnd\":\"" + today + "\",\"ArrFallNetID\":\"\"}");
        List<String> codes = new ArrayList<>();
        for (LoadWayBillInfo info : result.getLoadWayBillInfos()) {
            codes.add(info.getCode());
        }
        // Sorted, so the comparison does not depend on the server's order.
        codes.sort(null);
        return codes;
    }

    private int picked() {
        // Counts the bills picked into the local provider; a null cursor counts as zero, and the
        // cursor is closed before returning.
        Cursor cursor = app.getContentResolver().query(LoadWayBillProvider.CONTENT_URI, LoadWayBillInfo.LOADWAYS, null, null, null);
        int n = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        return n;
    }

    private static void check(ListView list, int position) {
        // Builds a fresh row view and ticks its box; the bill-picking row's checkbox ID is tried
        // first, and the truck list's ID is used when that one is absent.
        View row = list.getAdapter().getView(position, null, list);
        View box = row.findViewById(R.id.cb_loadwaybill_item_checkbox);
        ((CheckBox) (box != null ? box : row.findViewById(R.id.cb_trucklist_listview_item_checkbox))).setChecked(true);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Looks only at fields declared on the runtime class itself, not inherited ones; a missing or
     * unreadable field fails the test with an AssertionError.
     */
    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
