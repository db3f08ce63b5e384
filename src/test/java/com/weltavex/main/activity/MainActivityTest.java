/*
 * Drives the home screen under Robolectric against a StubServer. logIn does a real company lookup
 * and login over HTTP, copies the login result into AppStaticInfo, builds MainActivity and then
 * drains pending work with idle. Each test reads the home grids through tiles, opens the feature
 * settings screen, uses the content provider, or walks the logout dialog. tearDown destroys the
 * screen if the test has not already done so, and stops the server.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.application.MyApplication;
import com.weltavex.base.dao.MainFeatureProvider;
import com.weltavex.base.data.MainFeatureInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.login.R;
import com.weltavex.login.activity.LoginActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The home screen after a login on the stand-in: its tiles, hiding one, and logout. */
@RunWith(RobolectricTestRunner.class)
// the shadow named in robolectric.properties was not seen to apply here (ARouter found no routes)
public class MainActivityTest {
    /**
     * A JUnit rule, so its reset runs around every test of this class.
     */
    @Rule
    public ARouterReset arouterReset = new ARouterReset();

    private StubServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void logIn() throws Exception {
        // Port 0 is passed, so the URL below is built from whatever host and port getHostPort
        // reports rather than from a fixed port.
        server = new StubServer().start(0);
        String url = "http://" + server.getHostPort() + "/AppService/OnlineService.asmx";
        // The company lookup comes first because login needs the account ID it returns.
        String accId = CallHHBHttpHelper.getCompanyInfo(url).getAccInfo().getAccID();
        LoginResult result = CallHHBHttpHelper.login(url, "admin", "123456", accId, "device-1");
        assertTrue(result.getIsSuccess());
        // what LoginActivity keeps after a good login
        MyApplication.shouldRestart = 0;
        AppStaticInfo.setUserLoginName(result.getUserLoginName());
        AppStaticInfo.setUserPassword(result.getUserPassword());
        AppStaticInfo.setUserClientStamp(result.getClientStamp());
        AppStaticInfo.setUserIdentify(result.getIdentify());
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setGuid("server-1");
        serverInfo.setServerURL(url);
        AppStaticInfo.setLoginedServerInfo(serverInfo);
        // The UserInfo carries the same guid, server-1, as the ServerInfo set just above.
        AppStaticInfo.setUserInfo(new UserInfo("server-1", result));
        // setup() takes the activity through create, start and resume in one call, so every
        // AppStaticInfo value must already be set; idle then runs the work the screen posted.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void tearDown() {
        // The logout test finishes the screen itself, so the lifecycle is driven to destroy only
        // when that has not happened yet.
        if (!main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void homeGridShowsTheChosenTiles() {
        // The main grid must hold exactly these tile texts in this order; tiles drops the blank
        // padding cells before the comparison.
        assertEquals(List.of("录单", "扫码开单", "发站库存", "到站库存", "配载发车", "到货管理", "签收", "代付单", "待发货"),
                tiles(R.id.grid_main));
        // The other grid is only checked for holding at least one tile.
        assertFalse(tiles(R.id.grid_other).isEmpty());
    }

    @Test
    public void hidingATileInFeatureSettingsRemovesItFromHome() {
        assertTrue(tiles(R.id.grid_main).contains("录单"));
        // Home is paused first, as it would be when the feature settings screen opens on top of
        // it.
        main.pause();
        ActivityController<FeatureAcitivity> feature = Robolectric.buildActivity(FeatureAcitivity.class).setup();
        idle();
        ListView list = (ListView) feature.get().findViewById(com.weltavex.main.R.id.feature_listview);
        View row = list.getChildAt(0);
        // The first row of the feature list must be the 录单 tile with its switch selected; clicking
        // the switch deselects it.
        assertEquals("录单", ((TextView) row.findViewById(com.weltavex.main.R.id.tv)).getText().toString());
        assertTrue(row.findViewById(com.weltavex.main.R.id.sv).isSelected());
        row.findViewById(com.weltavex.main.R.id.sv).performClick();
        // The settings screen is destroyed before home resumes, so the change must be stored by
        // then and read again on MainActivity's resume path.
        feature.pause().stop().destroy();
        main.resume();
        idle();
        // Only the deselected tile leaves the grid; the tile after it stays, so the grid is
        // rebuilt rather than emptied.
        assertFalse(tiles(R.id.grid_main).contains("录单"));
        assertTrue(tiles(R.id.grid_main).contains("扫码开单"));
    }

    @Test
    public void aFeatureRowIsReadAndDeletedByTheUriItsInsertReturns() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        MainFeatureInfo info = new MainFeatureInfo();
        info.setFlag("main_extra");
        info.setShow("N");
        // insert returns the URI of the new row; the query and delete below go through that row
        // URI, not the table URI.
        Uri row = resolver.insert(MainFeatureProvider.CONTENT_URI, info.toValues());
        try (Cursor cursor = resolver.query(row, MainFeatureInfo.MAIN_INFOS, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("main_extra", cursor.getString(cursor.getColumnIndex(MainFeatureInfo.FLAG)));
        }
        // delete must report exactly one affected row, so the row URI addressed only the inserted
        // row.
        assertEquals(1, resolver.delete(row, null, null));
    }

    @Test
    public void logoutFromPersonalCenterEndsTheSessionAndReturnsToLogin() throws Exception {
        String stamp = AppStaticInfo.getUserClientStamp();
        // The client stamp from login is the key in the server's session map, so its presence
        // proves login opened a session.
        assertTrue(server.sessions.containsKey(stamp));
        // radio_button4 switches to the personal centre page, and idle lets that page fill in the
        // user's name.
        main.get().findViewById(R.id.radio_button4).performClick();
        idle();
        TextView name = (TextView) main.get().findViewById(R.id.tv_personal_name);
        assertTrue(name.getText().toString().startsWith("张三"));
        main.get().findViewById(R.id.tv_personal_loginout).performClick();
        // The logout text does not log out directly: it starts LoginOutDialogActivity, and the
        // test builds that dialog from the same intent.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginOutDialogActivity.class.getName(), open.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(LoginOutDialogActivity.class, open).setup().get();
        dialog.findViewById(com.weltavex.main.R.id.btn_dialog_btn1).performClick();
        // The session is not yet removed when the click returns, so this polls up to 100 times
        // with 50 ms sleeps (about five seconds), idling between polls.
        for (int i = 0; i < 100 && server.sessions.containsKey(stamp); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(server.sessions.containsKey(stamp));
        // After the session ends, MainActivity must be finishing and the next started activity
        // must be LoginActivity.
        assertTrue(main.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The texts of the tiles a home grid shows (padding cells are blank). */
    private List<String> tiles(int gridId) {
        GridView grid = (GridView) main.get().findViewById(gridId);
        ListAdapter adapter = grid.getAdapter();
        List<String> texts = new ArrayList<>();
        // Each cell is built fresh from the adapter with no recycled view, so the texts come from
        // the adapter's data rather than the laid-out grid; empty texts are padding cells and are
        // skipped.
        for (int i = 0; i < adapter.getCount(); i++) {
            String text = ((TextView) adapter.getView(i, null, grid).findViewById(R.id.tv_item)).getText().toString();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }
}
