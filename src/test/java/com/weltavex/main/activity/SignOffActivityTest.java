/*
 * Robolectric tests of the sign-off flow against the session's server. setUp logs in, waits until
 * the sign-off template is on disk and seeds two bills that arrived today. Each test opens the
 * sign-off list from its tile. It follows the captured started intents into the detail, form,
 * writing pad, upload and scanner screens, building each activity by hand and handing results back
 * with receiveResult. Assertions read the server's JSON rows (state, signer, images, fee payments,
 * follow records), the local attachment table, toasts and the commands recorded in zpSDK_2.SENT.
 * The signOff field links open() to tearDown, which must destroy the screen before the session
 * stops.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.FileOperate;
import com.weltavex.base.dao.FuJianDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.main.R;
import com.weltavex.main.adapter.BillDetailAdapter;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zpSDK.zpSDK.zpSDK_2;

/** Sign-off (home tile 签收): bills arrived here, signing with a signature and photos, scanning, printing. */
@RunWith(RobolectricTestRunner.class)
public class SignOffActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    /**
     * Set by open(), so tearDown can pause, stop and destroy the list. It stays null if a test
     * never opens it.
     */
    private ActivityController<SignOffActivity> signOff;
    /**
     * Formatted in the default time zone, it prefixes the arrival times in arrived(), so both
     * seeded bills fall on the current day.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("签收");
        session.logIn();
        // the sign-off template downloaded at login
        waitFor(() -> !FileOperate.readFile(session.app, FileOperate.qianshouFileName).isEmpty());
        // The to-pay and collection amounts drive the later sums: 70000001 carries 50 + 30, which
        // the first test expects as 80 collected, and 70000002 carries 20 with no collection.
        arrived("70000001", "50", "30");
        arrived("70000002", "20", "0");
    }

    @After
    public void tearDown() throws Exception {
        if (signOff != null) {
            // the scan list reopens the scanner a second after each scan unless its screen is gone
            signOff.pause().stop().destroy();
            // 1200 ms is longer than the one-second reopen delay, and idle() then runs whatever
            // was queued, so no scanner start leaks into the next test.
            Thread.sleep(1200);
            idle();
        }
        // Stopped last, after the screen is gone, so nothing still talks to the server.
        session.stop();
    }

    /** A bill of lisi's 上海网点 arrived at admin's 杭州网点 today, with its to-pay freight and collection. */
    private void arrived(String code, String toPay, String agency) throws Exception {
        // Each bill gets 2 pieces; the label test counts two label pages from this.
        session.arrivedBill(code, "2", toPay, today + " 09:00:00");
        // The arrived row is edited in the server's data afterwards, so these amounts are what
        // later loads read.
        JsonObject row = session.server.find("Compacts", "Code", code);
        row.addProperty("I-RAP", toPay);
        row.addProperty("I-HRUC", agency);
    }

    private SignOffActivity open() throws Exception {
        signOff = Robolectric.buildActivity(SignOffActivity.class, session.openTile("签收")).setup();
        return signOff.get();
    }

    /** The sign-off form of the second arrived bill (70000002), opened from its row. */
    private SignOffInfoActivity openSignForm() throws Exception {
        ListView bills = list(open());
        waitFor(() -> bills.getAdapter().getCount() == 2);
        row(bills, 1).performClick();
        // Only the extras are carried into an explicit SignOffInfoActivity intent, so the built
        // form receives the bill data the row sent.
        Intent forInfo = new Intent(session.app, SignOffInfoActivity.class).putExtras(session.nextStarted().getExtras());
        return Robolectric.buildActivity(SignOffInfoActivity.class, forInfo).setup().get();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.lv_common_listview_lv);
    }

    private static View row(ListView list, int position) {
        // With a null convertView, the adapter inflates and binds a fresh row each call. The row
        // is never attached to the list, so clicks reach only the listeners set on it.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A single down, move, up stroke at t, t+10 and t+20 ms through (10,10), (60,40), (90,30): the
     * minimum the pad needs before saving stops answering 请签名.
     */
    private static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 30, 0));
    }

    @Test
    public void anArrivedBillIsSignedWithASignatureAndAPhotoAndMovesToTheSignedTab() throws Exception {
        SignOffActivity screen = open();
        ListView bills = list(screen);
        // The list loads asynchronously; rows are read only once both bills are there.
        waitFor(() -> bills.getAdapter().getCount() == 2);
        assertEquals(List.of("70000001", "70000002"), rows(bills, R.id.tv_signoff_billnum));

        // the bill's details, then the sign-off form
        row(bills, 0).performClick();
        SignOffDetailActivity detail = Robolectric.buildActivity(SignOffDetailActivity.class, session.nextStarted()).setup().get();
        ListView lines = (ListView) detail.findViewById(R.id.lv_bill_detail);
        // The status 已到货 shows only after the bill's details have loaded, so waiting on it guards
        // the bill-number read that follows.
        waitFor(() -> "已到货".equals(((TextView) row(lines, 0).findViewById(R.id.tv_right_text2)).getText().toString()));
        assertEquals("70000001", ((TextView) row(lines, 0).findViewById(R.id.tv_bill_no)).getText().toString());
        // The button with id btn_print starts SignOffInfoActivity for a result; the form is built
        // from that intent.
        detail.findViewById(R.id.btn_print).performClick();
        ShadowActivity.IntentForResult forInfo = shadowOf(detail).getNextStartedActivityForResult();
        SignOffInfoActivity info = Robolectric.buildActivity(SignOffInfoActivity.class, forInfo.intent).setup().get();
        assertEquals("收货人70000001", ((EditText) info.findViewById(R.id.et_signoffinfo_receipt)).getText().toString());

        // a malformed ID card is refused before anything is sent
        ((EditText) info.findViewById(R.id.et_signoffinfo_idcrad)).setText("12345");
        info.findViewById(R.id.btn_signoffinfo_affirm).performClick();
        assertEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_signoffinfo_idcrad)).setText("330100199001011234");

        // the receiver signs on the pad over the sign-off slip; the picture is uploaded
        info.findViewById(R.id.tv_writing_pad).performClick();
        ShadowActivity.IntentForResult forPad = shadowOf(info).getNextStartedActivityForResult();
        // 99 is the request code the form starts the pad with; the result is delivered back under
        // forPad.intent so it matches that request.
        assertEquals(99, forPad.requestCode);
        WritingPadActivity pad = Robolectric.buildActivity(WritingPadActivity.class, forPad.intent).setup().get();
        pad.findViewById(R.id.btn_writing_save).performClick();
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        draw(((ViewGroup) pad.findViewById(R.id.fl_writing_pad)).getChildAt(0));
        pad.findViewById(R.id.btn_writing_save).performClick();
        waitFor(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // Results are not routed between hand-built activities, so the pad's result intent is
        // passed to the form explicitly.
        shadowOf(info).receiveResult(forPad.intent, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        // a photo taken with the camera is uploaded (at most 3 pictures; 2 more can be added)
        GridView photos = (GridView) info.findViewById(R.id.iv_signoffinfo_dialog_uploads);
        // After the signature the grid holds 2 items. A click on position 1 starts the upload
        // screen with count 2, matching the cap of 3 pictures minus the signature.
        assertEquals(2, photos.getAdapter().getCount());
        photos.getAdapter().getView(1, null, photos).performClick();
        ShadowActivity.IntentForResult forUpload = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(2, forUpload.intent.getIntExtra("count", 0));
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, forUpload.intent).setup().get();
        upload.findViewById(R.id.btn_upload_confirm).performClick();
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.btn_upload_take).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        // A camera capture returns its thumbnail as the "data" extra; here it is an 8×8 bitmap.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, shot);
        assertEquals(1, ((ListView) upload.findViewById(R.id.lv_upload_photos)).getAdapter().getCount());
        upload.findViewById(R.id.btn_upload_confirm).performClick();
        waitFor(upload::isFinishing);
        // The upload screen finishes with result code 101, not RESULT_OK, and the form is handed
        // that code.
        assertEquals(101, shadowOf(upload).getResultCode());
        shadowOf(info).receiveResult(forUpload.intent, 101, shadowOf(upload).getResultIntent());
        assertEquals(3, photos.getAdapter().getCount());
        // Two files reach the server, the signature and the photo, and the local FuJianDao table
        // keys both under the bill code.
        assertEquals(2, session.server.data.getAsJsonArray("UploadFiles").size());
        assertEquals(2, new FuJianDao(info).selectFujian("70000001").size());

        // signing, the fees collected
        ((android.widget.CheckBox) info.findViewById(R.id.rb_signoffinfo_settlement_all)).setChecked(true);
        info.findViewById(R.id.btn_signoffinfo_affirm).performClick();
        waitFor(info::isFinishing);
        JsonObject bill = session.server.find("Compacts", "Code", "70000001");
        assertEquals(StubServer.STATE_SIGNED, bill.get("State").getAsInt());
        // The signer is the logged-in employee's name; signingWithoutASignerIsRefusedByTheService
        // blanks that name and the service refuses.
        assertEquals("张三", StubServer.str(bill, "Signer"));
        assertEquals("330100199001011234", StubServer.str(bill, "SignerIdCard"));
        assertEquals(2, bill.getAsJsonArray("SignImages").size());
        assertEquals(0.0, bill.get("SignReduceIRAP").getAsDouble(), 0.001);
        // Sums PayedFee over every FeePayments row of this code, however the fees were split into
        // rows.
        double collected = 0;
        for (JsonElement e : session.server.data.getAsJsonArray("FeePayments")) {
            if (StubServer.str(e.getAsJsonObject(), "Code").equals("70000001")) {
                collected += Double.parseDouble(StubServer.str(e.getAsJsonObject(), "PayedFee"));
            }
        }
        assertEquals(80.0, collected, 0.001);
        JsonArrayText follows = new JsonArrayText(bill);
        // The whole follow-up text is the assertion message, so a failure shows every record.
        assertTrue(follows.text, follows.text.contains("杭州网点 已签收，签收人：张三"));

        // it leaves the list of bills to sign and shows on 已签收
        waitFor(() -> bills.getAdapter().getCount() == 1);
        assertEquals(List.of("70000002"), rows(bills, R.id.tv_signoff_billnum));
        ((RadioGroup) screen.findViewById(R.id.rg_top_radio)).getChildAt(2).performClick();
        waitFor(() -> list(screen).getAdapter().getCount() == 1);
        assertEquals(List.of("70000001"), rows(list(screen), R.id.tv_signoff_billnum));

        // its details show the attachments: the signature and the photo
        row(list(screen), 0).performClick();
        Intent forSigned = session.nextStarted();
        // Rows of the signed tab pass flag "yet"; with it the detail hides its bottom bar
        // ll_signoff_bottom.
        assertEquals("yet", forSigned.getStringExtra("flag"));
        SignOffDetailActivity signedDetail = Robolectric.buildActivity(SignOffDetailActivity.class, forSigned).setup().get();
        assertEquals(View.GONE, signedDetail.findViewById(R.id.ll_signoff_bottom).getVisibility());
        ListView signedLines = (ListView) signedDetail.findViewById(R.id.lv_bill_detail);
        // The attachment link becomes visible only once the signed bill's attachments have loaded.
        waitFor(() -> row(signedLines, 0).findViewById(R.id.tv_see_fujian).getVisibility() == View.VISIBLE);
        View first = signedLines.getAdapter().getView(0, null, signedLines);
        first.findViewById(R.id.tv_see_fujian).performClick();
        FujianListActivity fujian = Robolectric.buildActivity(FujianListActivity.class, session.nextStarted()).setup().get();
        ListView files = (ListView) fujian.findViewById(R.id.lv_fujian);
        List<String> names = rows(files, R.id.tv_fujian_name);
        assertEquals(2, names.size());
        // The attachments are expected in signing order: the sign_ file first, then photo_.
        assertTrue(names.toString(), names.get(0).startsWith("sign_") && names.get(1).startsWith("photo_"));
    }

    /** The call icons first ask for the call permission; once it is granted, a tap calls. */
    @Test
    public void theCallIconsAskForTheCallPermissionBeforeCalling() throws Exception {
        ListView bills = list(open());
        waitFor(() -> bills.getAdapter().getCount() == 2);
        row(bills, 0).performClick();
        SignOffDetailActivity detail = Robolectric.buildActivity(SignOffDetailActivity.class, session.nextStarted()).setup().get();
        ListView lines = (ListView) detail.findViewById(R.id.lv_bill_detail);
        waitFor(() -> "已到货".equals(((TextView) row(lines, 0).findViewById(R.id.tv_right_text2)).getText().toString()));
        View main = row(lines, 0);
        ((BillDetailAdapter) lines.getAdapter()).getmBillInfo().setSenderTel("13700000001");
        main.findViewById(R.id.iv_callphone_recipient).performClick();
        // Without CALL_PHONE the first tap starts no ACTION_CALL and requests that permission
        // instead.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Granted on the shadow application, the permission lets the next tap start ACTION_CALL
        // with a tel: URI of the sender's number.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.iv_callphone_send).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000001", call.getDataString());
    }

    @Test
    public void signingWithoutASignerIsRefusedByTheService() throws Exception {
        SignOffInfoActivity info = openSignForm();
        // a login with no employee behind it: nobody to sign as
        AppStaticInfo.getUserInfo().setEmployeeName("");
        info.findViewById(R.id.btn_signoffinfo_affirm).performClick();
        waitFor(() -> "签收人不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签收人不能为空", ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays open with its confirm button re-enabled, and the server
        // row is still in the arrived state.
        assertFalse(info.isFinishing());
        assertTrue(info.findViewById(R.id.btn_signoffinfo_affirm).isEnabled());
        assertEquals(StubServer.STATE_ARRIVED, session.server.find("Compacts", "Code", "70000002").get("State").getAsInt());
    }

    @Test
    public void anIdCardEndingInTheCheckCharacterXIsAccepted() throws Exception {
        SignOffInfoActivity info = openSignForm();
        ((EditText) info.findViewById(R.id.et_signoffinfo_idcrad)).setText("33010019900101123X");
        info.findViewById(R.id.btn_signoffinfo_affirm).performClick();
        assertNotEquals("身份证格式不正确", ShadowToast.getTextOfLatestToast());
        waitFor(info::isFinishing);
        JsonObject bill = session.server.find("Compacts", "Code", "70000002");
        assertEquals(StubServer.STATE_SIGNED, bill.get("State").getAsInt());
        assertEquals("33010019900101123X", StubServer.str(bill, "SignerIdCard"));
    }

    @Test
    public void scannedBillsAreSignedTogetherAndASignedOrUnknownBillIsRefused() throws Exception {
        SignOffActivity screen = open();
        waitFor(() -> list(screen).getAdapter().getCount() == 2);
        ((RadioGroup) screen.findViewById(R.id.rg_top_radio)).getChildAt(0).performClick();
        idle();
        ListView scanned = list(screen);
        scan(screen, "70000002");
        waitFor(() -> scanned.getAdapter().getCount() == 1);
        // An unknown code toasts 运单99999999不存在 and adds nothing. The next wait on 2 rows proves
        // the list still held just 70000002.
        scan(screen, "99999999");
        waitFor(() -> "运单99999999不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单99999999不存在", ShadowToast.getTextOfLatestToast());
        scan(screen, "70000001");
        waitFor(() -> scanned.getAdapter().getCount() == 2);
        // The list orders 70000001 before 70000002 whatever order they were scanned in.
        assertEquals(List.of("70000001", "70000002"), rows(scanned, R.id.tv_signoff_billnum));

        // scanned bills are ticked: one press signs them all
        screen.findViewById(R.id.tv_signoffbottom_save).performClick();
        // The two bills may be signed by separate requests, so each bill is waited on in turn.
        waitFor(() -> session.server.find("Compacts", "Code", "70000001").get("State").getAsInt() == StubServer.STATE_SIGNED);
        for (String code : new String[]{"70000001", "70000002"}) {
            JsonObject bill = session.server.find("Compacts", "Code", code);
            waitFor(() -> bill.get("State").getAsInt() == StubServer.STATE_SIGNED);
            assertEquals(StubServer.STATE_SIGNED, bill.get("State").getAsInt());
            assertEquals("张三", StubServer.str(bill, "Signer"));
        }
        // Scanning a bill that is already signed is refused with its own toast, 运单70000001已签收.
        scan(screen, "70000001");
        waitFor(() -> "运单70000001已签收".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单70000001已签收", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner the list opened hands back the code (a device: the test is the camera). */
    private static void scan(SignOffActivity screen, String code) throws Exception {
        ShadowActivity.IntentForResult scanner = null;
        // Each getNextStartedActivityForResult call takes one recorded start; starts aimed
        // elsewhere are dropped. Up to 100 tries 50 ms apart give the scanner about five seconds
        // to open.
        for (int i = 0; i < 100 && scanner == null; i++) {
            scanner = shadowOf(screen).getNextStartedActivityForResult();
            if (scanner == null || !ScanCodeActivity.class.getName().equals(scanner.intent.getComponent().getClassName())) {
                scanner = null;
                Thread.sleep(50);
                idle();
            }
        }
        // The scanner's result carries the code under the "result" extra.
        Intent result = new Intent().putExtra("result", code);
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void aBillsSignOffSlipIsPrintedOnTheChosenPrinter() throws Exception {
        String mac = "00:11:22:33:44:55";
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is on and the device at the MAC is named. The config stores that MAC under
        // PrintBillFormPrinterMAC for the logged-in server guid, which is where the print reads
        // it.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(mac)).setName("BT-80");
        AppSystemConfigDao config = AppSystemConfigDao.getInstance(session.app);
        config.writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC", mac);
        SignOffActivity screen = open();
        ListView bills = list(screen);
        waitFor(() -> bills.getAdapter().getCount() == 2);
        // SENT is a static list shared across tests, so it is cleared before printing and only
        // this print's commands are checked.
        zpSDK_2.SENT.clear();
        row(bills, 1).findViewById(R.id.tv_signoff_print).performClick();
        waitFor(() -> zpSDK_2.SENT.contains("print"));
        // Copied into a new list before joining, so the join reads a snapshot.
        String sent = String.join("\n", new ArrayList<>(zpSDK_2.SENT));
        assertTrue(sent, sent.contains("open " + mac));
        assertTrue(sent, sent.contains("text 签收单 70000002"));
        assertTrue(sent, sent.contains("barcode"));
    }

    /**
     * A paired printer that gives no name, labels on with their count taken from the bill unasked:
     * the sign-off slip is printed once, then one label a piece.
     */
    @Test
    public void aNamelessPrinterPrintsTheSignOffSlipOnceAndThenTheLabels() throws Exception {
        String mac = "00:11:22:33:44:56";
        // The remote device gets no name here. The same MAC serves both the bill-form and the
        // label printer, and isBiaoQianDaYinPrint "1" turns labels on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppSystemConfigDao config = AppSystemConfigDao.getInstance(session.app);
        String guid = AppStaticInfo.getLoginedServerGuid();
        config.writeConfigValue(guid, "PrintBillFormPrinterMAC", mac);
        config.writeConfigValue(guid, "PrintBiaoQianPrinterMAC", mac);
        config.writeConfigValue(guid, "isBiaoQianDaYinPrint", "1");
        ListView bills = list(open());
        waitFor(() -> bills.getAdapter().getCount() == 2);
        zpSDK_2.SENT.clear();
        row(bills, 1).findViewById(R.id.tv_signoff_print).performClick();
        // Three print commands are expected: one for the slip and one per label, since arrived()
        // gave 70000002 two pieces.
        waitFor(() -> new ArrayList<>(zpSDK_2.SENT).stream().filter(s -> s.equals("print")).count() >= 3);
        // The pause and idle let any further print land before the exact counts below, so a
        // repeated slip would show up.
        Thread.sleep(300);
        idle();
        List<String> sent = new ArrayList<>(zpSDK_2.SENT);
        assertEquals(String.join("\n", sent), 1, sent.stream().filter(s -> s.equals("text 签收单 70000002")).count());
        // the labels: a page of the label template for each of its 2 pieces
        assertEquals(String.join("\n", sent), 2, sent.stream().filter(s -> s.equals("page 80x30")).count());
    }

    /** Both bills ticked, one signed meanwhile on another device: the service refuses it and the list says so. */
    @Test
    public void aTickedBillTheServiceRefusesIsReportedAsNotSigned() throws Exception {
        SignOffActivity screen = open();
        ListView bills = list(screen);
        waitFor(() -> bills.getAdapter().getCount() == 2);
        // Both bills are ticked before the server row of 70000002 is flipped to signed, so the
        // list still sends it.
        screen.findViewById(R.id.signoff_check_all).performClick();
        session.server.find("Compacts", "Code", "70000002").addProperty("State", StubServer.STATE_SIGNED);
        screen.findViewById(R.id.tv_signoffbottom_save).performClick();
        waitFor(() -> "70000002 签收失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("70000002 签收失败", ShadowToast.getTextOfLatestToast());
        // The refusal of one bill does not block the other: 70000001 is signed.
        assertEquals(StubServer.STATE_SIGNED, session.server.find("Compacts", "Code", "70000001").get("State").getAsInt());
    }

    /** A bill's follow-up records as one text. */
    private static class JsonArrayText {
        final String text;

        /**
         * Joins the Description of each Follows entry, one per line. A bill without Follows yields
         * an empty text.
         */
        JsonArrayText(JsonObject bill) {
            StringBuilder b = new StringBuilder();
            if (bill.has("Follows")) {
                for (JsonElement e : bill.getAsJsonArray("Follows")) {
                    b.append(StubServer.str(e.getAsJsonObject(), "Description")).append('\n');
                }
            }
            text = b.toString();
        }
    }
}
