package com.weltavex.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.login.activity.LoginActivity;
import com.weltavex.stub.server.StubServer;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** For the feature tests: a login on the stand-in through the login screen, home tiles and routes, bills saved. */
public class InventorySession implements TestRule {
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> main;

    InventorySession() throws Exception {
        server = new StubServer().start(0);
    }

    /**
     * For a test class's only {@code @Rule}: a session logged in as admin before each test and stopped
     * after it, then ARouter and the database reset (ARouterReset, DatabaseReset).
     */
    static InventorySession loggedIn() {
        try {
            return new InventorySession();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Statement apply(Statement test, Description description) {
        return RuleChain.outerRule(new ARouterReset()).around(new DatabaseReset()).around(new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                logIn();
            }

            @Override
            protected void after() {
                stop();
            }
        }).apply(test, description);
    }

    /** Logs in as admin (net dept N01 杭州网点) and waits for the home screen's basic data sync. */
    void logIn() throws Exception {
        app.getSharedPreferences("firstopen", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(com.weltavex.login.R.id.et_server_address)).setText(server.getHostPort());
        ((EditText) login.findViewById(com.weltavex.login.R.id.et_login_name)).setText("admin");
        ((EditText) login.findViewById(com.weltavex.login.R.id.et_password)).setText("123456");
        login.findViewById(com.weltavex.login.R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
        com.weltavex.testsupport.HomeSync.await(app);
    }

    /** Clicks the home tile of that text and returns the Intent it starts. */
    Intent openTile(String text) throws Exception {
        return openTileIn(com.weltavex.login.R.id.grid_main, text);
    }

    /** Clicks the home tile of that text in the second grid (grid_other) and returns the Intent it starts. */
    Intent openOtherTile(String text) throws Exception {
        return openTileIn(com.weltavex.login.R.id.grid_other, text);
    }

    private Intent openTileIn(int gridId, String text) throws Exception {
        GridView grid = (GridView) main.get().findViewById(gridId);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View cell = adapter.getView(i, null, grid);
            if (text.equals(((TextView) cell.findViewById(com.weltavex.login.R.id.tv_item)).getText().toString())) {
                cell.performClick();
                return nextStarted();
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /** Clicks an inventory home tile (发站库存, 到站库存), starts its screen and waits for its row count. */
    <T extends Activity> T openInventory(String tile, Class<T> screen) throws Exception {
        T inventory = openTile(tile, screen).get();
        waitLoaded(inventory);
        return inventory;
    }

    /** Saves a bill as the logged-in user does (AddCompactInfo with BillInfo's JSON). */
    void saveBill(String code, String toNetDept, String qty, String freight, String agency, String createDate) {
        saveBill(code, toNetDept, qty, freight, agency, createDate, bill -> { });
    }

    /** The same, with more fields set on the bill first (e.g. its pick-up fee). */
    void saveBill(String code, String toNetDept, String qty, String freight, String agency, String createDate,
                  java.util.function.Consumer<BillInfo> more) {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum(code);
        boolean toHangzhou = "杭州网点".equals(toNetDept);
        bill.setStartStation(toHangzhou ? "上海市" : "杭州市");
        bill.setTerminalStation(toHangzhou ? "杭州市" : "上海市");
        bill.setBranchAddress(toNetDept);
        bill.setConsigneeName("收货人" + code);
        bill.setConsigneeTel("1390000" + code.substring(code.length() - 4));
        bill.setCountNum(qty);
        bill.setWeight("0.5");
        bill.setBulk("1.5");
        bill.setFreight(freight);
        bill.setFreight_charges(freight);
        bill.setAgencyMoney(agency);
        if (createDate != null) {
            bill.setCreateDate(createDate);
        }
        more.accept(bill);
        String json = bill.toJson(null, new NetInfoDao(app).selectNetInfoList(AppStaticInfo.getLoginedServerGuid()), 0);
        assertTrue(CallHHBHttpHelper.uploadBill(json).isSuccess());
    }

    /** A bill from 杭州市 to 上海网点 (上海市): 2 pieces, 10 kg, 0.5 m³, freight 30, paid now. */
    static BillInfo bill(String code) {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum(code);
        bill.setStartStation("杭州市");
        bill.setTerminalStation("上海市");
        bill.setBranchAddress("上海网点");
        bill.setShipperName("发货人" + code);
        bill.setShipperTel("13700000001");
        bill.setConsigneeName("收货人" + code);
        bill.setConsigneeTel("13900000001");
        bill.setGoodsName("配件");
        bill.setCountNum("2");
        bill.setWeight("10");
        bill.setBulk("0.5");
        bill.setFreight("30");
        bill.setPayStyle("现付");
        return bill;
    }

    /** Saves the bill as the logged-in user, with the synced pay modes and net depts (AddCompactInfo). */
    void save(BillInfo bill) {
        String guid = AppStaticInfo.getLoginedServerGuid();
        String json = bill.toJson(new PayModeDao(app).selectPayModeList(guid), new NetInfoDao(app).selectNetInfoList(guid), 3);
        assertTrue(CallHHBHttpHelper.uploadBill(json).isSuccess());
    }

    /** Saves the bill as lisi of 上海网点 (N02). */
    void saveAsLisi(BillInfo bill) throws Exception {
        asLisi(() -> save(bill));
    }

    interface Work {
        void run() throws Exception;
    }

    /** Does the work as lisi of 上海网点 (N02), then is admin again. */
    void asLisi(Work work) throws Exception {
        String url = AppStaticInfo.getLoginedServerURL();
        LoginResult lisi = CallHHBHttpHelper.login(url, "lisi", "654321",
                CallHHBHttpHelper.getCompanyInfo(url).getAccInfo().getAccID(), "device-2");
        String mine = AppStaticInfo.getUserClientStamp();
        AppStaticInfo.setUserClientStamp(lisi.getClientStamp());
        try {
            work.run();
        } finally {
            AppStaticInfo.setUserClientStamp(mine);
        }
    }

    /** Saves a bill as lisi of 上海网点 (N02) sends it to admin's 杭州网点, and marks it arrived there. */
    void arrivedBill(String code, String qty, String freight, String arriveTime) throws Exception {
        asLisi(() -> saveBill(code, "杭州网点", qty, freight, "0", null));
        // what the arrival screens do to the bill
        JsonObject row = server.find("Compacts", "Code", code);
        row.addProperty("State", StubServer.STATE_ARRIVED);
        row.addProperty("ArriveNetDeptId", "N01");
        row.addProperty("ArriveTime", arriveTime);
    }

    /**
     * lisi of 上海网点 saves these bills for admin's 杭州网点 and departs them on a load (the stowage
     * web methods), and admin confirms the load's arrival (CargoForArrival), as the arrival screens do.
     */
    void arrivedByLoad(String... codes) throws Exception {
        StringBuilder ids = new StringBuilder();
        StringBuilder details = new StringBuilder();
        asLisi(() -> {
            for (String code : codes) {
                saveBill(code, "杭州网点", "2", "20", "0", null);
                String id = StubServer.str(server.find("Compacts", "Code", code), "ID");
                ids.append(ids.length() == 0 ? "" : ",").append(id);
                details.append(details.length() == 0 ? "" : ",").append("{\"CompactID\":\"").append(id).append("\",\"Qty\":\"2\"}");
            }
            assertTrue(CallHHBHttpHelper.getLoadSelectedCompacts("{\"IDS\":\"" + ids + "\",\"Node\":\"Cargo\"}").getCode() == 1);
            String reply = CallHHBHttpHelper.getAddCargoInfo("{\"NetDeptID\":\"N02\",\"ArrNetID1\":\"N01\",\"ArrivalAddress\":\"杭州网点\","
                    + "\"TrackID\":\"沪A10001\",\"PTruckID\":\"C01\",\"Driver\":\"孙师傅\",\"LinkTel\":\"13900000005\","
                    + "\"S-PFP\":\"60\",\"S-FPiS1\":\"40\",\"Total\":\"100.0\",\"EditTablesDatas\":[" + details + "]}");
            assertTrue(reply, reply.contains("\"Code\":\"1\""));
        });
        String load = StubServer.str(server.find("Compacts", "Code", codes[0]), "CargoID");
        String code = StubServer.str(server.find("Cargos", "ID", load), "Code");
        assertTrue(CallHHBHttpHelper.addCargoForArrival("{\"Code\":\"" + code + "\",\"ArrivalDate\":\"2024-05-06 10:00\","
                + "\"ArrContent\":\"货物完好\",\"FeeAdd\":\"0\"}").isSuccess());
    }

    /** Clicks the home tile of that text and starts the screen it opens. */
    <T extends Activity> ActivityController<T> openTile(String text, Class<T> screen) throws Exception {
        return start(openTile(text), screen);
    }

    /** Opens the route a home tile uses (for tiles home does not show by default). */
    <T extends Activity> ActivityController<T> openRoute(String path, Class<T> screen) throws Exception {
        ARouter.getInstance().build(path).navigation();
        return start(nextStarted(), screen);
    }

    /** Starts the screen an Intent names, checking it is that screen. */
    static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> screen) {
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The texts of a list's rows, from its adapter. */
    static List<String> rows(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds, and fails when it does not within 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        idle(); // what the click committed (a fragment replaced) first
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) { // up to 10 s: the CI may have 2 cores
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
        idle();
    }

    /** Waits for an inventory screen (发站库存, 到站库存) to show its row count. */
    static void waitLoaded(Activity inventory) throws InterruptedException {
        waitFor(() -> text(inventory, com.weltavex.main.R.id.tv_arrivedgoods_billcount).endsWith("行"));
    }

    /** That many days before now, as the bills' dates are written. */
    static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(calendar.getTime());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void stop() {
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        server.stop();
    }
}
