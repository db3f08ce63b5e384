/*
 * Drives the car-management screens end to end under Robolectric against the StubServer that
 * InventorySession starts and logs into. Each test opens the list through the home tile
 * (openList), then builds every screen the list starts from the intent it queued, and polls with
 * waitFor until the screen's background load shows up. The list and the add screen are built
 * separately, so the add or edit screen's result has to be handed back with receiveResult. The
 * second test writes a cargo and a second car straight into the server's data before the list
 * opens, so the first load already sees them.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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

/** Cars (home tile 车辆管理): list, detail, add, edit, delete on the stand-in's Cars. */
@RunWith(RobolectricTestRunner.class)
public class CarManagerActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Taken from the session once logIn has run. Tests both read and change its data directly.
     */
    private StubServer server;
    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        // showTile runs before logIn here, so the home screen that logIn builds already has the
        // tile. ComplaintTest turns its tile on after login and has to rebuild MainActivity.
        session = new InventorySession();
        FinanceTestSupport.showTile("车辆管理");
        session.logIn();
        server = session.server;
        // Drains the main looper of whatever login posted, so each test starts from a settled
        // screen.
        idle();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void carsAreListedShownAddedEditedAndDeleted() throws Exception {
        // The seeded data holds one car, so openList's wait for at least one row means the first
        // load is complete.
        CarManagerActivity list = openList();
        assertEquals(List.of("浙A12345"), plates(list));

        // detail
        lv(list).performItemClick(lv(list).getAdapter().getView(0, null, lv(list)), 0, 0);
        // Pops the intent that the item click queued. The detail screen is built from it, so it
        // gets the same extras the list passed.
        Intent open = shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(CarManagerDetailActivity.class, open).setup().get();
        // The detail fills in asynchronously. Waiting on the driver line makes the later
        // assertions on the same load safe to read at once.
        waitFor(() -> text(detail, R.id.tv_driver).startsWith("司机：赵"));
        assertEquals("浙A12345 C01", text(detail, R.id.tv_num));
        assertEquals("电话：13900000001", text(detail, R.id.tv_tel));
        assertEquals("", text(detail, R.id.tv_time)); // never loaded

        // add
        list.findViewById(R.id.normalTitleRightTextButton).performClick();
        // The add button starts its screen for a result, so the for-result queue is read rather
        // than getNextStartedActivity.
        ShadowActivity.IntentForResult forAdd = shadowOf(list).getNextStartedActivityForResult();
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, forAdd.intent).setup().get();
        fillCar(add, "沪B54321", "钱师傅");
        add.findViewById(R.id.tv_addcar_save).performClick();
        // Saving finishes the add screen only after the server answers, hence the wait on
        // isFinishing.
        waitFor(add::isFinishing);
        // Delivers the add screen's result code to the list. The list then reloads, and the wait
        // below sees that as the row count reaching 2.
        shadowOf(list).receiveResult(forAdd.intent, shadowOf(add).getResultCode(), null);
        waitFor(() -> plates(list).size() == 2);
        assertTrue(plates(list).contains("沪B54321"));

        // edit: the row's 修改 opens the add screen with the car
        int row = plates(list).indexOf("沪B54321");
        // rowView builds a fresh row through the adapter instead of reading an on-screen child.
        // The click therefore relies on the listener the adapter sets in getView.
        rowView(list, row).findViewById(R.id.tv_modify).performClick();
        ShadowActivity.IntentForResult forEdit = shadowOf(list).getNextStartedActivityForResult();
        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class, forEdit.intent).setup().get();
        // The edit screen arrives prefilled from the chosen car's plate.
        assertEquals("沪B54321", ((EditText) edit.findViewById(R.id.et_addcar_plate)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_addcar_drivername)).setText("孙师傅");
        edit.findViewById(R.id.tv_addcar_save).performClick();
        waitFor(edit::isFinishing);
        shadowOf(list).receiveResult(forEdit.intent, shadowOf(edit).getResultCode(), null);
        waitFor(() -> driver(list, "沪B54321").startsWith("孙师傅"));
        // Checks the server's record as well as the list, so the edit is known to have been sent
        // and not just shown.
        assertEquals("孙师傅", StubServer.str(server.find("Cars", "Number", "沪B54321"), "Driver"));

        // delete: confirm, the list reloads without it
        Thread.sleep(250);
        rowView(list, plates(list).indexOf("沪B54321")).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper's clock by 1600 ms, so work posted with a delay after the
        // success toast runs before the row count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> plates(list).size() == 1);
        assertEquals(List.of("浙A12345"), plates(list));
        // find returns null once no Cars entry has that Number, proving the delete reached the
        // server.
        assertEquals(null, server.find("Cars", "Number", "沪B54321"));
    }

    @Test
    public void aCarOnTheRoadIsNotDeletedAndTheSearchFilters() throws Exception {
        // C01 departs on a load
        JsonObject cargo = new JsonObject();
        // The cargo ties itself to car C01 through PTruckID, with Status "1". This is what makes
        // C01 count as on the road below.
        cargo.addProperty("ID", "G1");
        cargo.addProperty("Code", "PZ202401010001");
        cargo.addProperty("PTruckID", "C01");
        cargo.addProperty("Status", "1");
        cargo.addProperty("DateTicks", 1704067200000L);
        cargo.addProperty("NetDeptID", "N01");
        cargo.addProperty("ArrNetID1", "N02");
        cargo.addProperty("Total", "150");
        cargo.add("Details", new JsonArray());
        // Added to the server's Cargos before the list opens, so no reload is needed for the list
        // to see it.
        server.data.getAsJsonArray("Cargos").add(cargo);
        // A second car with its own phone number, which the search at the end filters on.
        JsonObject car = new JsonObject();
        car.addProperty("ID", "C02");
        car.addProperty("Number", "沪C00001");
        car.addProperty("Driver", "周师傅");
        car.addProperty("DriverTel", "13900000002");
        server.data.getAsJsonArray("Cars").add(car);

        CarManagerActivity list = openList();
        assertEquals(2, plates(list).size());
        // the one on the road shows the en-route icon in red
        TextView status = (TextView) rowView(list, plates(list).indexOf("浙A12345")).findViewById(R.id.tv_status);
        // Compares against the colour resource's value, so a theme change to that colour keeps the
        // test passing.
        assertEquals(list.getResources().getColor(R.color.arrivedgoods_red), status.getCurrentTextColor());

        rowView(list, plates(list).indexOf("浙A12345")).findViewById(R.id.tv_delete).performClick();
        confirm();
        // The server refuses with this message, and the record is still present afterwards.
        waitFor(() -> "车辆浙A12345在途中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("Cars", "ID", "C01") != null);

        // its detail shows the load
        Intent open = new Intent(list, CarManagerDetailActivity.class).putExtra("num", "浙A12345");
        Activity detail = Robolectric.buildActivity(CarManagerDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.tv_code).endsWith("PZ202401010001"));
        // The cargo's NetDeptID N01 and ArrNetID1 N02 come back as net names joined by a dash.
        assertEquals("杭州网点-上海网点", text(detail, R.id.tv_net));
        // The cargo's Total of 150 appears as unsettled transport fee.
        assertEquals("未结运输费150元", text(detail, R.id.tv_transportfee));
        assertTrue(text(detail, R.id.tv_time).startsWith("发车"));

        // a car that is gone: the server's message
        Intent gone = new Intent(list, CarManagerDetailActivity.class).putExtra("num", "京A00000");
        // No wait on the screen itself. Only the server's not-found toast is expected.
        Robolectric.buildActivity(CarManagerDetailActivity.class, gone).setup();
        waitFor(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));

        // search by phone
        ((EditText) list.findViewById(R.id.et_carmanager_search)).setText("13900000002");
        list.findViewById(R.id.btn_carmanager_search).performClick();
        // Asserted with no waitFor, so the filter is expected to take effect within the click.
        assertEquals(List.of("沪C00001"), plates(list));
    }

    /**
     * Opens the tile through the session's home screen and returns once the first load has
     * produced at least one row.
     */
    private CarManagerActivity openList() throws Exception {
        Intent open = session.openOtherTile("车辆管理");
        CarManagerActivity list = Robolectric.buildActivity(CarManagerActivity.class, open).setup().get();
        waitFor(() -> lv(list).getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Fills every add-screen field the save needs. The length goes into the dropdown's inner
     * EditText, since the dropdown wraps it.
     */
    private static void fillCar(AddCarActivity add, String plate, String driver) {
        ((EditText) add.findViewById(R.id.et_addcar_plate)).setText(plate);
        ((EditText) add.findViewById(R.id.et_addcar_weight)).setText("10");
        ((EditText) add.findViewById(R.id.et_addcar_drivername)).setText(driver);
        ((EditText) add.findViewById(R.id.et_addcar_tel)).setText("13900000009");
        ((EditText) add.findViewById(R.id.dd_addcar_carslength).findViewById(R.id.et_dropdownview_xiala)).setText("6.8米");
    }

    /**
     * The latest dialog must be showing. idle then runs what its confirm click posts.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.alertdialog_confirm).performClick();
        idle();
    }

    private static ListView lv(Activity list) {
        return (ListView) list.findViewById(R.id.lv_content);
    }

    /**
     * Builds a new row view on each call, so views from two calls are never the same object.
     */
    private static View rowView(Activity list, int row) {
        return lv(list).getAdapter().getView(row, null, lv(list));
    }

    /**
     * The plate text of every row, in adapter order, read through InventorySession.rows.
     */
    private static List<String> plates(Activity list) {
        return InventorySession.rows(lv(list), R.id.tv_carnum);
    }

    /**
     * Returns "" when the plate is absent, so a waitFor on startsWith keeps polling until the row
     * appears.
     */
    private static String driver(Activity list, String plate) {
        int row = plates(list).indexOf(plate);
        return row < 0 ? "" : ((TextView) rowView(list, row).findViewById(R.id.tv_driver)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
