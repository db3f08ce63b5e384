/*
 * Tests for the home screen's tabs, bill search, the personal centre, the version check and the
 * banner. Each test starts logged in as admin against a local StubServer, which has a SiteServer
 * attached. The login goes through CallHHBHttpHelper rather than the login screen, and its result
 * is copied into AppStaticInfo before MainActivity is built. Tests click views, poll with
 * InventorySession.waitFor while the screens load data in the background, then take the next
 * started Intent and build that screen themselves with Robolectric. The rules reset ARouter and
 * the database around each test, and @After stops both servers.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.application.MyApplication;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.login.R;
import com.weltavex.login.activity.BillSearchActivity;
import com.weltavex.login.activity.EmployeeListActivity;
import com.weltavex.login.activity.WebviewActivity;
import com.weltavex.stub.server.SiteServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** The home screen's tabs and the personal centre after a login on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginSideScreensTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Holds the tables the tests read back (Users, sessions) and answers the app's web-service
     * calls.
     */
    private StubServer server;
    /**
     * Serves the version info and the APK bytes for the version check; versionCode decides whether
     * an update is offered.
     */
    private SiteServer site;
    private ActivityController<MainActivity> main;

    /**
     * The order matters: the company's account ID from getCompanyInfo is an argument to login, and
     * every AppStaticInfo value must be set before MainActivity is built, because the home screen
     * reads them when it starts.
     */
    @Before
    public void logIn() throws Exception {
        // port 80: the update check's fixed host points here (src/test/resources/hosts)
        server = new StubServer().start(SiteServer.HTTP_PORT);
        site = SiteServer.attach(server);
        site.versionCode = 1; // not newer than the app: the start-up check shows nothing
        String url = "http://" + server.getHostPort() + "/AppService/OnlineService.asmx";
        // login takes the account ID as an argument, so the company info is fetched first.
        String accId = CallHHBHttpHelper.getCompanyInfo(url).getAccInfo().getAccID();
        LoginResult result = CallHHBHttpHelper.login(url, "admin", "123456", accId, "device-1");
        MyApplication.shouldRestart = 0;
        AppStaticInfo.setUserLoginName(result.getUserLoginName());
        AppStaticInfo.setUserPassword(result.getUserPassword());
        AppStaticInfo.setUserClientStamp(result.getClientStamp());
        AppStaticInfo.setUserIdentify(result.getIdentify());
        // The guid "server-1" is shared by the ServerInfo and the UserInfo, so both refer to the
        // same logged-in server.
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setGuid("server-1");
        serverInfo.setServerURL(url);
        AppStaticInfo.setLoginedServerInfo(serverInfo);
        AppStaticInfo.setUserInfo(new UserInfo("server-1", result));
        // Built without an Intent; the idle that follows runs the work that creation posted to the
        // main looper.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        site.stop();
        server.stop();
    }

    /**
     * Peeks first so that waiting does not consume the Intent, then takes it off the application's
     * queue, so the next call sees the following start.
     */
    private Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Sends ACTION_DOWN at (10, 400) and ACTION_UP at (10, 0) 50 ms later, an upward drag of 400
     * px with no move events; the notice test uses it to trigger the list's load-more.
     */
    private static void pullUp(android.view.View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /**
     * Returns an empty string when the view is missing, so waitFor conditions can poll a tab or
     * screen whose layout is not shown yet without a NullPointerException.
     */
    private static String text(Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    @Test
    public void contactsTabListsEmployeesByPinyinAndSearchesByName() throws Exception {
        // radio_button3 switches to the contacts tab; its count reads "(3)" once the employees are
        // loaded.
        main.get().findViewById(R.id.radio_button3).performClick();
        waitFor(() -> "(3)".equals(text(main.get(), R.id.tv_maillistfragment_count)));
        ListView tabList = (ListView) main.get().findViewById(R.id.lv_maillistfragment_listview);
        shadowOf(tabList).performItemClick(0);
        Intent open = nextStarted();
        assertEquals(EmployeeListActivity.class.getName(), open.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(EmployeeListActivity.class, open).setup().get();
        ListView contacts = (ListView) list.findViewById(R.id.lv_contacts);
        // The three employees come back sorted by the pinyin of their names.
        assertEquals(3, contacts.getAdapter().getCount());
        // 李四 (L), 王五 (W), 张三 (Z)
        assertEquals("李四", ((com.weltavex.base.data.ContactEmployeeInfo) contacts.getAdapter().getItem(0)).getName());
        assertEquals("张三", ((com.weltavex.base.data.ContactEmployeeInfo) contacts.getAdapter().getItem(2)).getName());
        ((EditText) list.findViewById(R.id.et_search)).setText("王");
        // Checked right after setText with no wait, so the name filter has to apply while the text
        // is being set.
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("王五", ((com.weltavex.base.data.ContactEmployeeInfo) contacts.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aNoticeReadOnceNoLongerCountsAsUnread() throws Exception {
        // The notice tab shows two counts: 2 unread notices and 1 unread message.
        main.get().findViewById(R.id.radio_button2).performClick();
        waitFor(() -> "2条未读".equals(text(main.get(), R.id.tv_notive_count)));
        assertEquals("1条未读", text(main.get(), R.id.tv_msg_count));
        main.get().findViewById(R.id.rl_notice).performClick();
        Intent open = nextStarted();
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<NoticeActivity> noticesScreen = Robolectric.buildActivity(NoticeActivity.class, open).setup();
        NoticeActivity notices = noticesScreen.get();
        ListView list = (ListView) notices.findViewById(com.weltavex.main.R.id.lv_notice_listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Opening the first notice shows its detail, and the test then waits for the content to
        // load; that visit is what marks the notice as read.
        shadowOf(list).performItemClick(0);
        Intent detailIntent = shadowOf(notices).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(NoticeDetailActivity.class, detailIntent).setup().get();
        waitFor(() -> text(detail, com.weltavex.main.R.id.tv_content).contains("停止收货"));
        assertEquals("春节放假通知", text(detail, com.weltavex.main.R.id.tv_title));
        // back on the list, a load-more brings the notice just read (status 1) after the unread ones;
        // one refused first (the session expired) leaves the list ready for the next pull
        noticesScreen.pause().stop().restart().start().resume();
        android.view.View pull = notices.findViewById(com.weltavex.main.R.id.pl_notice_layout);
        // A copy of the logged-in sessions is taken, so that clearing the map makes the next
        // request refused and putAll can restore it afterwards.
        java.util.Map<String, com.google.gson.JsonObject> loggedIn = new java.util.HashMap<>(server.sessions);
        server.sessions.clear();
        pullUp(pull);
        // The sleep and idle let the refused load-more finish before the sessions come back; the
        // second pull must then succeed and bring the count from 2 to 3.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        server.sessions.putAll(loggedIn);
        pullUp(pull);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Pausing and resuming the home screen makes it fetch the unread count again, which has
        // fallen from 2 to 1.
        main.pause().resume();
        waitFor(() -> "1条未读".equals(text(main.get(), R.id.tv_notive_count)));
    }

    @Test
    public void billSearchFindsASavedBillAndItsFollowUp() throws Exception {
        // The bill is uploaded as raw JSON in the service's own field names rather than built from
        // BillInfo, so the search sees exactly these values.
        String bill = "{\"Code\":\"20240001\",\"BillDate\":\"2024-03-01 10:00:00\",\"BeginAdd\":\"杭州\",\"EndAdd\":\"上海\","
                + "\"SenderUnit\":\"杭州服装厂\",\"SenderTel\":\"13700000001\",\"SenderAddress\":\"杭州\",\"RecipientUnit\":\"上海商贸\","
                + "\"RecipientTel\":\"13700000002\",\"RecipientAddress\":\"上海\",\"PayMode\":1,\"DetailTotal\":120,\"I-HRUC\":500,"
                + "\"I-ACoF\":5,\"I-PfgL\":0,\"ReceivingWay\":2,\"BackBillNum\":1,\"Principal\":\"\",\"ArrFallNetID\":\"N02\","
                + "\"EditTablesDatas\":[{\"DGoodsName\":\"服装\",\"PackID\":\"纸箱\",\"Qty\":3,\"Weight\":45,\"Volume\":0.5,"
                + "\"UnitPrice\":40,\"InsurancePrice\":1000,\"TransportFee\":120}]}";
        assertTrue(CallHHBHttpHelper.uploadBill(bill).isSuccess());
        ((EditText) main.get().findViewById(R.id.etsearch)).setText("20240001");
        main.get().findViewById(R.id.search).performClick();
        Intent open = nextStarted();
        assertEquals(BillSearchActivity.class.getName(), open.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(BillSearchActivity.class, open).setup().get();
        ListView list = (ListView) search.findViewById(R.id.lv_billsearch_lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("20240001", ((TextView) row.findViewById(R.id.tv_searchbill_billnum)).getText().toString());
        assertEquals("杭州服装厂", ((TextView) row.findViewById(R.id.item_searchbill_sendname)).getText().toString());
        // The goods cell starts with the goods name, the pack and the quantity (3), separated by
        // spaces.
        assertTrue(((TextView) row.findViewById(R.id.tv_searchbill_goodsinfo)).getText().toString().startsWith("服装 纸箱 3"));
        shadowOf(list).performItemClick(0);
        Intent detailIntent = nextStarted();
        assertEquals(SignGetActivity.class.getName(), detailIntent.getComponent().getClassName());
        SignGetActivity detail = Robolectric.buildActivity(SignGetActivity.class, detailIntent).setup().get();
        // The wait is for the view to exist, since the detail layout is not shown until its data
        // has arrived.
        waitFor(() -> detail.findViewById(com.weltavex.main.R.id.tv_billdetail_billno) != null);
        assertEquals("状态：已开单", text(detail, com.weltavex.main.R.id.tv_billdetail_status));
        // showMessage(2) is called directly rather than through a click; the follow-up list then
        // holds two records, and the second names the bill's state.
        detail.showMessage(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView follow = (ListView) detail.findViewById(com.weltavex.main.R.id.lv_bill_detail);
        waitFor(() -> follow.getAdapter().getCount() == 2);
        android.view.View record = follow.getAdapter().getView(1, null, follow);
        assertTrue(((TextView) record.findViewById(com.weltavex.main.R.id.tv_info)).getText().toString().contains("已开单"));

        // a number nobody saved
        ((EditText) search.findViewById(R.id.et_billsearch_search)).setText("99999999");
        search.findViewById(R.id.btn_billsearch_search).performClick();
        waitFor(() -> "托运单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void passwordChangeFromAccountInfoReplacesTheOldPassword() throws Exception {
        // radio_button4 is the personal centre; clicking the name opens the account info screen.
        main.get().findViewById(R.id.radio_button4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.tv_personal_name).performClick();
        Intent open = nextStarted();
        assertEquals(AccountInfoActivity.class.getName(), open.getComponent().getClassName());
        Activity account = Robolectric.buildActivity(AccountInfoActivity.class, open).setup().get();
        ListView rows = (ListView) account.findViewById(com.weltavex.main.R.id.lv_accountinfo);
        // Rows are read by position: 0 is the name, 3 the password row whose value opens the
        // password change, and 8 the telephone number.
        android.view.View nameRow = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", ((TextView) nameRow.findViewById(com.weltavex.main.R.id.tv_account_info_value)).getText().toString());
        android.view.View telRow = rows.getAdapter().getView(8, null, rows);
        assertEquals("0571-88880000", ((TextView) telRow.findViewById(com.weltavex.main.R.id.tv_account_info_value)).getText().toString());
        rows.getAdapter().getView(3, null, rows).findViewById(com.weltavex.main.R.id.tv_account_info_value).performClick();
        Intent change = shadowOf(account).getNextStartedActivity();
        Activity update = Robolectric.buildActivity(UpdatePasswordActivity.class, change).setup().get();
        ((EditText) update.findViewById(com.weltavex.main.R.id.et_updatepwd_newpwd)).setText("new888");
        ((EditText) update.findViewById(com.weltavex.main.R.id.et_updatepwd_newpwd_affirm)).setText("new889");
        update.findViewById(com.weltavex.main.R.id.btn_updatepwd_affirm).performClick();
        // The mismatch is caught on the screen itself: the toast is checked without waiting, so no
        // request is involved.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) update.findViewById(com.weltavex.main.R.id.et_updatepwd_newpwd_affirm)).setText("new888");
        update.findViewById(com.weltavex.main.R.id.btn_updatepwd_affirm).performClick();
        waitFor(update::isFinishing);
        // After a successful change the screen finishes and sends the user back to login; both
        // logins that follow check the server's stored password.
        assertEquals("com.weltavex.login.activity.LoginActivity", nextStarted().getComponent().getClassName());
        String url = AppStaticInfo.getLoginedServerURL();
        String acc = CallHHBHttpHelper.getCompanyInfo(url).getAccInfo().getAccID();
        assertFalse(CallHHBHttpHelper.login(url, "admin", "123456", acc, "d").getIsSuccess());
        assertTrue(CallHHBHttpHelper.login(url, "admin", "new888", acc, "d").getIsSuccess());
    }

    @Test
    public void passwordChangeWithAWrongOldPasswordKeepsTheOldOne() throws Exception {
        // The password kept in AppStaticInfo stops matching the server's, so the screen's request
        // is refused.
        AppStaticInfo.setUserPassword("not-mine");
        Activity update = Robolectric.setupActivity(UpdatePasswordActivity.class);
        ((EditText) update.findViewById(com.weltavex.main.R.id.et_updatepwd_newpwd)).setText("new888");
        ((EditText) update.findViewById(com.weltavex.main.R.id.et_updatepwd_newpwd_affirm)).setText("new888");
        update.findViewById(com.weltavex.main.R.id.btn_updatepwd_affirm).performClick();
        // The sleep and idle let the refused request complete; the screen stays open and the Users
        // row keeps the old password.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isFinishing());
        assertEquals("123456", server.find("Users", "LoginName", "admin").get("Password").getAsString());
    }

    @Test
    public void versionCheckShowsANewerVersionAndDownloadsIt() throws Exception {
        // The download is served over HTTPS on its own port, next to the HTTP version info.
        site.startHttps(SiteServer.HTTPS_PORT);
        main.get().findViewById(R.id.radio_button4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the start-up check: version 1 is not newer, no dialog
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        // Raising versionCode to 2 makes the next manual check offer an update.
        site.versionCode = 2;
        // Storage permissions are granted so that the download may write under the external
        // storage directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        main.get().findViewById(R.id.ll_personal_systemversion).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_update_info) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题\n新增运单查询", ((TextView) dialog.findViewById(R.id.tv_dialog_update_info)).getText().toString());
        assertTrue(text(main.get(), R.id.tv_personal_sysyemversion).contains("有新版本"));
        dialog.findViewById(R.id.tv_affirm).performClick();
        // The path where the download is expected to land, checked before and after the trusted
        // retry.
        File apk = new File(Environment.getExternalStorageDirectory(), "DownLoadApk/G5APP.apk");
        Thread.sleep(1000);
        assertFalse(apk.exists()); // the trust store doesn't hold the download host's key: nothing is saved
        // The default SSLSocketFactory is JVM-wide static state; it is swapped for one that trusts
        // the site and restored in finally, so later tests keep the usual trust.
        SSLSocketFactory oldHttps = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(site.clientContext().getSocketFactory());
        try {
            main.get().findViewById(R.id.ll_personal_systemversion).performClick();
            // A new dialog instance is awaited, since the first dialog stays the latest until the
            // second check shows its own.
            waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
            // The download is complete only when the file's length equals the served bytes; mere
            // existence could be a partial file.
            waitFor(() -> apk.exists() && apk.length() == site.apk.length);
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(oldHttps);
        }
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void bannerOpensTheWebPage() throws Exception {
        // The banner opens WebviewActivity, which must load the configured portal page and set a
        // title.
        main.get().findViewById(com.weltavex.main.R.id.iv_first_page_banner).performClick();
        Intent open = nextStarted();
        assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebviewActivity.class, open).setup().get();
        WebView view = (WebView) web.findViewById(R.id.detail_webview);
        assertEquals("http://m.portal.example/index.html", shadowOf(view).getLastLoadedUrl());
        assertNotNull(web.getTitle());
    }
}
