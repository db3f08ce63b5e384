package com.weltavex.main.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.application.MyApplication;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * For the pay-for-another, drop-shipping, receipt and net statistics tests: a login on the stand-in
 * as admin (杭州网点 N01), the home screen with its basic data synced, bills saved as the app
 * uploads them, home tiles and routes.
 */
class PayAnotherSession {
    final StubServer server;
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> main;
    private final String url;

    PayAnotherSession() throws Exception {
        server = new StubServer().start(0);
        url = "http://" + server.getHostPort() + "/AppService/OnlineService.asmx";
        LoginResult result = login("admin", "123456");
        // what LoginActivity keeps after a good login
        MyApplication.shouldRestart = 0;
        AppStaticInfo.setUserLoginName(result.getUserLoginName());
        AppStaticInfo.setUserPassword(result.getUserPassword());
        AppStaticInfo.setUserClientStamp(result.getClientStamp());
        AppStaticInfo.setUserIdentify(result.getIdentify());
        AppStaticInfo.setNetDeptId(result.getNetDeptId());
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setGuid("server-1");
        serverInfo.setServerURL(url);
        AppStaticInfo.setLoginedServerInfo(serverInfo);
        AppStaticInfo.setUserInfo(new UserInfo("server-1", result));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        NetInfoDao netInfoDao = new NetInfoDao(app);
        PayModeDao payModeDao = new PayModeDao(app);
        com.weltavex.testsupport.HomeSync.await(app);
        waitFor(() -> netInfoDao.selectNetInfoList("server-1").size() == 2
                && payModeDao.selectPayModeList("server-1").size() == 4);
        shadowOf(app).clearNextStartedActivities();
    }

    private LoginResult login(String name, String password) {
        LoginResult result = CallHHBHttpHelper.login(url, name, password,
                CallHHBHttpHelper.getCompanyInfo(url).getAccInfo().getAccID(), "device-1");
        assertTrue(result.getIsSuccess());
        return result;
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

    /** Saves the bill as the logged-in user (AddCompactInfo with the JSON BillInfo builds). */
    void save(BillInfo bill) {
        String json = bill.toJson(new PayModeDao(app).selectPayModeList("server-1"),
                new NetInfoDao(app).selectNetInfoList("server-1"), 3);
        assertTrue(CallHHBHttpHelper.uploadBill(json).isSuccess());
    }

    /** Saves the bill as lisi of 上海网点 (N02). */
    void saveAsLisi(BillInfo bill) {
        String mine = AppStaticInfo.getUserClientStamp();
        AppStaticInfo.setUserClientStamp(login("lisi", "654321").getClientStamp());
        try {
            save(bill);
        } finally {
            AppStaticInfo.setUserClientStamp(mine);
        }
    }

    /** Clicks the home tile of that text and starts the screen it opens. */
    <T extends Activity> ActivityController<T> openTile(String text, Class<T> screen) throws Exception {
        GridView grid = (GridView) main.get().findViewById(com.weltavex.login.R.id.grid_main);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View cell = adapter.getView(i, null, grid);
            if (text.equals(((TextView) cell.findViewById(com.weltavex.login.R.id.tv_item)).getText().toString())) {
                cell.performClick();
                return start(nextStarted(), screen);
            }
        }
        throw new AssertionError("no tile " + text);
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

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) { // up to 10 s: the CI may have 2 cores
            Thread.sleep(50);
            idle();
        }
        idle();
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
