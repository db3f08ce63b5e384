/*
 * Exercises RegisterActivity and RetrieveActivity against a StubServer on SiteServer.HTTP_PORT
 * with a SiteServer attached. The SiteServer records the codes it sends in sentCodes and counts
 * the requests it gets. The successful paths read the code back from sentCodes, type it into the
 * form, and then confirm the account by logging in directly through CallHHBHttpHelper at
 * TRIAL_URL. The refusal tests check the toast and that requests stayed at 0, which shows the
 * check ran before any call. Results of background calls are awaited with
 * InventorySession.waitFor.
 */
package com.weltavex.login.activity;

import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.login.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register and retrieve a password on the trial service stand-in (login.server.example → 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class RegisterRetrieveTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * This is used only for the direct CallHHBHttpHelper checks made after a screen has done its
     * work.
     */
    private static final String TRIAL_URL = "http://login.server.example:80/AppService/OnlineService.asmx";
    private StubServer server;
    private SiteServer site;

    @Before
    public void startServers() throws Exception {
        // A fixed port is used instead of port 0 because TRIAL_URL names its port.
        server = new StubServer().start(SiteServer.HTTP_PORT);
        site = SiteServer.attach(server);
    }

    @After
    public void stopServers() {
        server.stop();
    }

    @Test
    public void registerWithTheSentCodeMakesAnAccountThatLogsIn() throws Exception {
        Activity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.et_phone_num, "13912345678");
        register.findViewById(R.id.tv_get_code).performClick();
        // There are two waits: first until the server has recorded a code for the number, then
        // until the screen reports that sending succeeded.
        waitFor(() -> site.sentCodes.containsKey("13912345678"));
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_code, site.sentCodes.get("13912345678"));
        type(register, R.id.et_contact, "赵六");
        type(register, R.id.et_com, "赵六物流公司");
        register.findViewById(R.id.tv_chooce_business).performClick();
        // The business choices open in a popup window. Item 1 shows "第三方" on the form, and the
        // server later stores BusinessType "1" for the new user.
        ListView business = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView);
        business.performItemClick(null, 1, 1);
        assertEquals("第三方", ((TextView) register.findViewById(R.id.et_business)).getText().toString());
        register.findViewById(R.id.tv_register).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你的登录账号：13912345678", ((TextView) dialog.findViewById(R.id.tv_acc)).getText().toString());
        // The login button in the success dialog ends registration with RESULT_OK and returns the
        // new account under the "acc" extra.
        dialog.findViewById(R.id.tv_login).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("13912345678", shadowOf(register).getResultIntent().getStringExtra("acc"));
        assertEquals("1", server.find("Users", "LoginName", "13912345678").get("BusinessType").getAsString());
        // LoginActivity then logs in to login.server.example with the account and 11111
        String acc = CallHHBHttpHelper.getCompanyInfo(TRIAL_URL).getAccInfo().getAccID();
        assertTrue(CallHHBHttpHelper.login(TRIAL_URL, "13912345678", "11111", acc, "d").getIsSuccess());
    }

    @Test
    public void registerWithABadPhoneNumberIsRefusedBeforeAnyCall() {
        Activity register = Robolectric.setupActivity(RegisterActivity.class);
        // A seven-digit number is refused on the device, and the zero request count shows that no
        // code was asked for.
        type(register, R.id.et_phone_num, "1391234");
        register.findViewById(R.id.tv_get_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不是正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, site.requests);
    }

    @Test
    public void registerWithEmptyFieldsOrAShortNameIsRefused() {
        Activity register = Robolectric.setupActivity(RegisterActivity.class);
        // The first click is made with every field empty. The second click has all fields filled
        // but a one-character contact name, which gets its own message.
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("请填写完注册信息", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone_num, "13912345678");
        type(register, R.id.et_code, "123456");
        type(register, R.id.et_contact, "赵");
        type(register, R.id.et_com, "赵六物流公司");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("联系人名称不少于两位", ShadowToast.getTextOfLatestToast());
        assertEquals(0, site.requests);
    }

    @Test
    public void retrieveSetsTheNewPasswordOnlyWithTheSentCode() throws Exception {
        // The user is added straight into the server's Users data, so only retrieval, not
        // registration, is under test.
        JsonObject user = new JsonObject();
        user.addProperty("UserId", "U9");
        user.addProperty("LoginName", "13955556666");
        user.addProperty("Password", "11111");
        user.addProperty("UserName", "钱七");
        user.addProperty("NetDeptId", "N01");
        server.data.getAsJsonArray("Users").add(user);
        Activity retrieve = Robolectric.setupActivity(RetrieveActivity.class);
        type(retrieve, R.id.et_phone_num, "13955556666");
        retrieve.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> site.sentCodes.containsKey("13955556666"));
        // This picks a code that cannot match: "111111" if the sent code is "000000", otherwise
        // "000000".
        type(retrieve, R.id.et_code, "000000".equals(site.sentCodes.get("13955556666")) ? "111111" : "000000");
        type(retrieve, R.id.et_psw, "abc12345");
        type(retrieve, R.id.et_psw_affirm, "abc12345");
        retrieve.findViewById(R.id.tv_affrim).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong code leaves the stored password unchanged.
        assertEquals("11111", user.get("Password").getAsString());
        type(retrieve, R.id.et_code, site.sentCodes.get("13955556666"));
        retrieve.findViewById(R.id.tv_affrim).performClick();
        // The screen finishes once the correct code is entered. The old password is then refused
        // and the new one is accepted.
        waitFor(retrieve::isFinishing);
        String acc = CallHHBHttpHelper.getCompanyInfo(TRIAL_URL).getAccInfo().getAccID();
        assertFalse(CallHHBHttpHelper.login(TRIAL_URL, "13955556666", "11111", acc, "d").getIsSuccess());
        assertTrue(CallHHBHttpHelper.login(TRIAL_URL, "13955556666", "abc12345", acc, "d").getIsSuccess());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
