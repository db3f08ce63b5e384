/*
 * Drives LoginActivity under Robolectric against a StubServer that is started before each test and
 * stopped after it. login() fills the address, name, password and save-password fields and clicks
 * login. It then alternates sleeps with main-looper drains until the activity finishes, a
 * non-progress alert appears, or the "登录失败" toast shows, so each test can assert on the outcome it
 * expects. nextStarted() waits in the same way for the activity that ARouter starts. Later
 * launches in a test see what earlier logins saved, and the offline cases depend on that.
 */
package com.weltavex.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.login.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login against the stand-in server: good login, remembered fields, the refused and failed ones, offline login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // With port 0 no fixed port is named, and every test reads the address it must use back
        // from getHostPort().
        server = new StubServer().start(0);
        app = RuntimeEnvironment.getApplication();
        // not the first open: no welcome pages
        app.getSharedPreferences("firstopen", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity login(String host, String name, String password, boolean savePassword) throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_server_address)).setText(host);
        ((EditText) activity.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_save_password)).setChecked(savePassword);
        activity.findViewById(R.id.btn_login).performClick();
        // The loop has at most 100 rounds of 50 ms, about 5 seconds. Each round sleeps so the
        // background login can answer, then drains the main looper to deliver its result. If the
        // bound is hit, the activity is returned anyway and the caller's assertions fail.
        for (int i = 0; i < 100 && !activity.isFinishing() && warning() == null && !"登录失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** The latest AlertDialog that is not the progress dialog, or null. */
    private static AlertDialog warning() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog is a subclass of AlertDialog. Without this check the loading dialog would
        // count as a warning and end the wait in login() at once.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private static String warningText() {
        return shadowOf(warning()).getMessage().toString();
    }

    /** ARouter runs its interceptors on its own thread before it starts the activity on the main one. */
    private Intent nextStarted() throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so the loop only watches for it. The
        // final getNextStartedActivity call removes it, so a later call waits for a newer start.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private String text(LoginActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void goodLoginOpensMainAndIsRememberedOnNextStart() throws Exception {
        LoginActivity activity = login(server.getHostPort(), "admin", "123456", true);
        assertTrue(activity.isFinishing());
        assertEquals("张三", AppStaticInfo.getUserName());
        assertEquals("com.weltavex.main.activity.MainActivity", nextStarted().getComponent().getClassName());

        // A second launch of the screen has to fill in the address, name and password that the
        // ticked login saved.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(server.getHostPort(), text(again, R.id.et_server_address));
        assertEquals("admin", text(again, R.id.et_login_name));
        assertEquals("123456", text(again, R.id.et_password));
    }

    @Test
    public void passwordNotTickedIsNotRemembered() throws Exception {
        assertTrue(login(server.getHostPort(), "lisi", "654321", false).isFinishing());
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("lisi", text(again, R.id.et_login_name));
        // The login name is still remembered, but the password field is empty because the box was
        // not ticked.
        assertEquals("", text(again, R.id.et_password));
    }

    @Test
    public void wrongPasswordShowsServersMessageAndStays() throws Exception {
        LoginActivity activity = login(server.getHostPort(), "admin", "wrong", true);
        assertFalse(activity.isFinishing());
        assertEquals("用户名或密码错误", warningText());
    }

    @Test
    public void emptyFieldsAreRefused() throws Exception {
        LoginActivity activity = login(server.getHostPort(), "admin", "", true);
        assertFalse(activity.isFinishing());
        assertEquals("请正确输入账号和密码", warningText());

        // An empty server address gets its own message, which is separate from the message for an
        // empty name or password.
        activity = login("", "admin", "123456", true);
        assertFalse(activity.isFinishing());
        assertEquals("请输入服务器地址", warningText());
    }

    @Test
    public void unreachableServerSaysLoginFailed() throws Exception {
        String hostPort = server.getHostPort();
        // The address of a server that has just stopped is used, so the connection attempt fails.
        // That failure is reported by a toast, not by an alert.
        server.stop();
        LoginActivity activity = login(hostPort, "admin", "123456", true);
        assertFalse(activity.isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkOnlyAUserLoggedInBeforeGetsIn() throws Exception {
        // The online login here is what makes the later offline login possible for this user.
        // nextStarted() consumes the MainActivity intent, so the final check sees only the one
        // from the offline login.
        assertTrue(login(server.getHostPort(), "admin", "123456", true).isFinishing());
        nextStarted();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        LoginActivity stranger = login(server.getHostPort(), "lisi", "654321", true);
        assertFalse(stranger.isFinishing());
        assertEquals("当前用户登录名未正常登录过服务器,不可进行离线登录！", warningText());

        // Offline, the saved password is still checked: the wrong one stays on the screen and the
        // right one gets in with the offline flag set.
        assertFalse(login(server.getHostPort(), "admin", "wrong", true).isFinishing());
        assertTrue(login(server.getHostPort(), "admin", "123456", true).isFinishing());
        assertTrue(AppStaticInfo.getIsOfflineLogin());
        assertEquals("com.weltavex.main.activity.MainActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void failedSignInFallsBackOfflineOnlyWithTheRightPassword() throws Exception {
        assertTrue(login(server.getHostPort(), "admin", "123456", false).isFinishing());
        nextStarted();
        server.data.remove("Users"); // SignIn now fails with a server fault, after GetCompanyInfo

        LoginActivity activity = login(server.getHostPort(), "admin", "wrong", false);
        assertFalse(activity.isFinishing());
        // When the sign-in fails with a server fault and the wrong password is used, this string
        // resource is shown. The right password then falls back to offline login, even though the
        // first login here did not tick save password.
        assertEquals(app.getString(R.string.net_error_no_login), warningText());
        assertTrue(login(server.getHostPort(), "admin", "123456", false).isFinishing());
        assertTrue(AppStaticInfo.getIsOfflineLogin());
    }
}
