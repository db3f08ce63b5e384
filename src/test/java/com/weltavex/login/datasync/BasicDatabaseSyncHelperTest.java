/*
 * Logs in to a StubServer directly through CallHHBHttpHelper and copies the result into
 * AppStaticInfo, then starts MainActivity and checks its start-up sync. The first test checks the
 * employees and net departments stored through EmployeeInfoDao and NetInfoDao under
 * "server-guid-1", the upload interval that comes back into AppStaticInfo, and that
 * AppAutoRunService was started. The second test clears the server's sessions so the sync is
 * refused, then checks the failure toast and the empty employee table. The sync runs off the main
 * thread, so both tests wait with sleeps and drain the main looper to deliver its messages.
 */
package com.weltavex.login.datasync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.weltavex.base.application.MyApplication;
import com.weltavex.base.dao.EmployeeInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.EmployeeInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.login.services.AppAutoRunService;
import com.weltavex.main.activity.MainActivity;
import com.weltavex.stub.server.StubServer;
import com.weltavex.testsupport.ARouterReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** MainActivity's start after a login on the stand-in: the basic data sync and the upload service. */
@RunWith(RobolectricTestRunner.class)
public class BasicDatabaseSyncHelperTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();

    private StubServer server;
    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void loginOnStandIn() throws Exception {
        server = new StubServer().start(0);
        app = RuntimeEnvironment.getApplication();
        String url = "http://" + server.getHostPort() + "/AppService/OnlineService.asmx";
        // "ACC01" is the account ID and "device-1" the device identify; the same "device-1" is
        // stored below.
        LoginResult result = CallHHBHttpHelper.login(url, "admin", "123456", "ACC01", "device-1");
        assertTrue(result.getIsSuccess());
        // what LoginActivity keeps after a good login (startMainActivity)
        MyApplication.shouldRestart = 0;
        AppStaticInfo.setUserLoginName(result.getUserLoginName());
        AppStaticInfo.setUserPassword(result.getUserPassword());
        AppStaticInfo.setUserClientStamp(result.getClientStamp());
        AppStaticInfo.setUserIdentify("device-1");
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setGuid("server-guid-1");
        serverInfo.setServerURL(url);
        AppStaticInfo.setLoginedServerInfo(serverInfo);
        AppStaticInfo.setUserInfo(new UserInfo("server-guid-1", result));
        // The interval starts at 0, so when the first test later reads 5, that shows the value was
        // fetched from the server.
        AppStaticInfo.setUpload_time_interval(0);
    }

    @After
    public void stopServer() {
        // Every test assigns main, and the controller is taken down before the server stops.
        main.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void mainActivityStartStoresStandInsEmployeesAndNetDepts() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        EmployeeInfoDao employeeDao = new EmployeeInfoDao(app);
        // This waits up to 200 rounds of 50 ms, about 10 seconds, for all three employees to be
        // stored.
        for (int i = 0; i < 200 && employeeDao.selectEmployeeInfoList("server-guid-1").size() < 3; i++) {
            Thread.sleep(50);
        }
        // Entering an empty synchronized block blocks until the sync thread releases the lock, so
        // the idle() below finds its message already queued.
        synchronized (BasicDatabaseSyncHelper.class) {
            // the sync holds this lock until it has sent its message
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.showedToast("基础数据同步失败")); // the mask was "0"

        List<String> employees = new ArrayList<>();
        for (EmployeeInfo info : employeeDao.selectEmployeeInfoList("server-guid-1")) {
            employees.add(info.getEmployeeID() + " " + info.getEmployeeName() + " " + info.getNetDeptID());
        }
        // The expected list is in the order the DAO returns the rows.
        assertEquals(List.of("E01 张三 N01", "E02 王五 N01", "E03 李四 N02"), employees);
        List<String> depts = new ArrayList<>();
        for (NetInfo info : new NetInfoDao(app).selectNetInfoList("server-guid-1")) {
            depts.add(info.getNetDeptID() + " " + info.getNetDeptName() + " " + info.getNetDeptArea());
        }
        assertEquals(List.of("N01 杭州网点 杭州市", "N02 上海网点 上海市"), depts);

        // The interval is written after the table sync, so there is a separate wait of up to about
        // 5 seconds.
        for (int i = 0; i < 100 && AppStaticInfo.getUpload_time_interval() != 5; i++) {
            Thread.sleep(50);
        }
        assertEquals(5, AppStaticInfo.getUpload_time_interval()); // the stand-in's interval, minutes
        // getNextStartedService returns the service intent that was queued, and the test checks
        // its component is AppAutoRunService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppAutoRunService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void sessionTheServerDoesNotKnowShowsSyncFailure() throws Exception {
        // With no sessions on the server, the login stamp kept in setUp is unknown to it, so the
        // sync request is refused.
        server.sessions.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The loop waits for any toast at all, then checks that it is the failure toast and that
        // nothing was stored.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("基础数据同步失败", ShadowToast.getTextOfLatestToast());
        assertTrue(new EmployeeInfoDao(app).selectEmployeeInfoList("server-guid-1").isEmpty());
    }
}
