/*
 * Drives the screens reached from the personal centre's system settings under Robolectric, and
 * checks each scenario by saved config values, commands or bytes captured by printer library
 * classes, or rows on the session's in-process server. Before every test, logIn signs the session
 * in, pairs exactly one bonded Bluetooth device, walks from the main screen's tab to the settings
 * activity and clears two captured command lists; tearDown stops the session. The helpers all work
 * on that settings activity: openSetting clicks a row and returns what it started, config reads a
 * value for the logged-in server guid, and print sends a sample bill through the ARouter print
 * service. Printing and network answers arrive on other threads, so tests poll with waitFor and
 * idle the main looper before asserting.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gprinter.aidl.GpService;
import com.gprinter.service.GpPrintService;
import com.jolimark.printerlib.RemotePrinter;
import com.printer.sdk.PrinterInstance;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.main.R;
import com.weltavex.printer.activity.JiaBoActivity;
import com.weltavex.printer.activity.SprtSettingActivity;
import com.weltavex.printer.activity.WIFIActivity;
import com.weltavex.printer.wifi.PrinterManager;
import com.weltavex.printer.yinmei.YinmMeiPrintUtils;
import com.weltavex.stub.server.CloudPrinterServer;
import com.weltavex.stub.server.SiteServer;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import net.xprinter.service.XprinterService;

import zpSDK.zpSDK.zpSDK_2;

/** System settings from the personal centre: printers, print settings, cloud printers, cleaning old bills. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {
    /**
     * Address of the single paired device; saved printer addresses and the printer library's
     * "open" commands are compared against it.
     */
    private static final String MAC = "00:11:22:33:44:66";
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Shared by the tests and helpers: its app's shadow records started activities, popup windows
     * and bound services, and its server holds the rows checked after binding and uploading.
     */
    private InventorySession session;
    private SystemSettingActivity settings;
    private BluetoothAdapter adapter;

    @Before
    public void logIn() throws Exception {
        session = new InventorySession();
        session.logIn();
        // a paired Bluetooth printer
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled and reports exactly one bonded device, so the Bluetooth screen
        // lists one row and the search dialog's paired list starts with this device.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(MAC);
        shadowOf(printer).setName("SP-POS88");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Set.of(printer));
        // personal centre → system settings
        session.main.get().findViewById(R.id.radio_button4).performClick();
        idle();
        session.main.get().findViewById(R.id.ll_personal_systemsetting).performClick();
        // Nothing is launched for real; the started intent is taken from the shadow app and the
        // settings activity is built from it with setup, which runs its create, start and resume
        // steps.
        Intent open = session.nextStarted();
        assertEquals(SystemSettingActivity.class.getName(), open.getComponent().getClassName());
        settings = Robolectric.buildActivity(SystemSettingActivity.class, open).setup().get();
        // Login and navigation may already have sent commands, so both lists are cleared here and
        // later contains and count checks see only what the test itself printed.
        zpSDK_2.SENT.clear();
        PrinterInstance.SENT.clear();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Clicks a row of the system settings list and returns what it starts. */
    private Intent openSetting(int position) throws Exception {
        // Position is the row index in the settings list; the tests use 1 for print settings, 2
        // for Bluetooth, 3 for Wi-Fi, 5 for cleaning bills, 6 for the Sprt printer and 7 for cloud
        // printers.
        ListView list = (ListView) settings.findViewById(R.id.settingListView);
        // A fresh row view is made with a null convert view only so the click has a view to pass;
        // the list's own click listener decides what is started.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return session.nextStarted();
    }

    /**
     * Values are stored per server, so reading them under the logged-in guid sees exactly what the
     * screens wrote for this session.
     */
    private String config(String key) {
        return AppSystemConfigDao.getInstance(settings).readConfigValue(AppStaticInfo.getLoginedServerGuid(), key);
    }

    /**
     * The bill number and both parties' names and phone numbers are the texts searched for in
     * printed output; callers may overwrite the number and creation date.
     */
    private static BillInfo bill() {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum("WB20240009");
        bill.setShipperName("张三商行");
        bill.setShipperTel("13800000001");
        bill.setConsigneeName("李四五金");
        bill.setConsigneeTel("13900000002");
        bill.setGoodsName("机床配件");
        bill.setCountNum("2");
        bill.setFreight("120");
        return bill;
    }

    private void print(BillInfo bill) {
        // The print service is looked up by its ARouter path and cast to the shared interface, so
        // the same path the app uses is exercised; the settings activity serves as its context.
        PrintSever printSever = (PrintSever) ARouter.getInstance().build("/printer/print").navigation();
        printSever.printBill(settings, bill, 1, null, PrintUtilType.Type.BILL);
    }

    @Test
    public void bluetoothPrinterChosenForBillsIsRemembered() throws Exception {
        // Row 2 opens the Bluetooth screen, which lists the single bonded device set up in logIn.
        Intent open = openSetting(2);
        assertEquals(BlueToothActivity.class.getName(), open.getComponent().getClassName());
        BlueToothActivity screen = Robolectric.buildActivity(BlueToothActivity.class, open).setup().get();
        ListView devices = (ListView) screen.findViewById(R.id.settingListView);
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        idle();
        AlertDialog roles = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the first role and confirming stores the device as the bill printer only, which
        // is why the label printer address stays empty.
        roles.getListView().performItemClick(roles.getListView().getAdapter().getView(0, null, roles.getListView()), 0, 0);
        roles.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MAC, config("PrintBillFormPrinterMAC"));
        assertEquals("", config("PrintBiaoQianPrinterMAC"));
    }

    @Test
    public void confirmingNoRoleKeepsAnotherDevicesBillPrinter() throws Exception {
        String other = "00:11:22:33:44:77";
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC", other);
        BlueToothActivity screen = Robolectric.buildActivity(BlueToothActivity.class, openSetting(2)).setup().get();
        ListView devices = (ListView) screen.findViewById(R.id.settingListView);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(other, config("PrintBillFormPrinterMAC"));
    }

    /**
     * The printer kind chosen on the Bluetooth screen: 芯烨 sends the bill to its print service; 佳博
     * shows its loading window, which closes once the bill has gone to its service.
     */
    @Test
    public void printerKindChoosesThePrintService() throws Exception {
        BlueToothActivity screen = Robolectric.buildActivity(BlueToothActivity.class, openSetting(2)).setup().get();
        chooseKind(screen, 1);
        // Drop-down row 1 is saved as kind "1".
        assertEquals("1", config("PrintBluetoothType"));
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC", MAC);
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", "0");
        // Robolectric answers bindService for this component with the given binder; without it the
        // print service would never get a connection and nothing would reach the captured buffer.
        shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, XprinterService.class), new XprinterService.MyBinder());

        print(bill());
        waitFor(() -> XprinterService.SENT.size() > 0);
        String sent;
        // The printing thread writes into the buffer while this thread reads it, so the read locks
        // the same object; decoding as GBK lets the bill number be found as text.
        synchronized (XprinterService.SENT) {
            sent = XprinterService.SENT.toString("GBK");
        }
        assertTrue(sent, sent.contains("WB20240009"));

        // Row 4 of the same drop-down switches to the other service, which needs its own binder
        // registered before printing.
        chooseKind(screen, 4);
        shadowOf(session.app).setComponentNameAndServiceForBindService(
                new ComponentName(session.app, GpPrintService.class), new GpService.Stub(session.app));
        print(bill());
        Intent window = session.nextStarted();
        assertEquals(JiaBoActivity.class.getName(), window.getComponent().getClassName());
        // The loading window is only recorded as started, so it is built here; its finishing shows
        // that the bill reached the service.
        JiaBoActivity loading = Robolectric.buildActivity(JiaBoActivity.class, window).setup().get();
        waitFor(loading::isFinishing);
        assertTrue(loading.isFinishing());
        synchronized (GpService.SENT) {
            sent = GpService.SENT.toString("GBK");
        }
        assertTrue(sent, sent.contains("WB20240009"));
    }

    /**
     * The drop-down inside the printer-kind view opens a popup whose list is taken from the shadow
     * app's latest popup window; kind is the row index clicked in that list.
     */
    private void chooseKind(BlueToothActivity screen, int kind) throws InterruptedException {
        Thread.sleep(250); // the drop-down ignores a second tap within 200 ms
        screen.findViewById(R.id.bluetoothtype).findViewById(R.id.tv_dropdownview_xiala).performClick();
        ListView kinds = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_drop_down_popwindow);
        kinds.performItemClick(kinds.getAdapter().getView(kind, null, kinds), kind, kind);
    }

    @Test
    public void sprtPrinterIsChosenConnectedAndRemembered() throws Exception {
        // Row 6 opens the Sprt settings screen, which shows a placeholder name until a printer is
        // chosen.
        Intent open = openSetting(6);
        assertEquals(SprtSettingActivity.class.getName(), open.getComponent().getClassName());
        SprtSettingActivity screen = Robolectric.buildActivity(SprtSettingActivity.class, open).setup().get();
        assertEquals("未选择打印机", InventorySession.text(screen, R.id.tv_device_name));
        screen.findViewById(R.id.btn_search_devices).performClick();
        Dialog list = ShadowDialog.getLatestDialog();
        ListView paired = (ListView) list.findViewById(R.id.paired_devices);
        // Paired rows read as the device name and address separated by a newline.
        assertEquals("SP-POS88\n" + MAC, paired.getAdapter().getItem(0));
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        // the screen checks the connection every 500 ms
        for (int i = 0; i < 60 && !"已连接".equals(InventorySession.text(screen, R.id.tv_headerview_connected)); i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        assertEquals("已连接", InventorySession.text(screen, R.id.tv_headerview_connected));
        assertTrue(PrinterInstance.SENT.toString(), PrinterInstance.SENT.contains("open " + MAC));
        assertEquals("SP-POS88", InventorySession.text(screen, R.id.tv_device_name));
        // Connecting saves kind "5" and makes the device the bill printer.
        assertEquals("5", config("PrintBluetoothType"));
        assertEquals(MAC, config("PrintBillFormPrinterMAC"));
    }

    /** The print service connects a 思普瑞特 printer (kind 5) when asked from the main thread. */
    @Test
    public void printServiceConnectsTheSprtPrinter() throws Exception {
        PrintSever printSever = (PrintSever) ARouter.getInstance().build("/printer/print").navigation();
        // The call is made from the test thread, which Robolectric treats as the main thread;
        // success is seen only through the captured "open" command.
        printSever.connect(settings, MAC, "", SprtSettingActivity.SPRT_PRINTER_TYPE);
        waitFor(() -> PrinterInstance.SENT.contains("open " + MAC));
    }

    /** A Wi-Fi printer's address saved, bills set to print over Wi-Fi: the bill goes to that printer. */
    @Test
    public void wifiPrinterIsSavedAndPrintsTheBill() throws Exception {
        // Row 3 opens the Wi-Fi screen; the arrays below are parallel, so each address or port
        // goes into the field at the same index.
        Intent open = openSetting(3);
        assertEquals(WIFIActivity.class.getName(), open.getComponent().getClassName());
        WIFIActivity wifi = Robolectric.buildActivity(WIFIActivity.class, open).setup().get();
        int[] fields = {R.id.edtWIfiBillIp, R.id.edtWIfiBillPort, R.id.edtBiaoqianWIfiIp, R.id.edtBiaoqianWIfiPort};
        String[] values = {"127.0.0.1", "9100", "127.0.0.1", "9101"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) wifi.findViewById(fields[i])).setText(values[i]);
        }
        wifi.findViewById(R.id.btnSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Saving asks for confirmation, and only after it does the screen store the ports and
        // finish.
        assertTrue(wifi.isFinishing());
        assertEquals("9100", config("PrintBillFormWIFIPrinterPort"));

        CommonPrintSettingActivity screen = Robolectric.buildActivity(CommonPrintSettingActivity.class, openSetting(1)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.settingListView);
        // Row 3's switch turns bills over Wi-Fi on; paper type 2 then makes bills print at all,
        // and both are needed before a bill goes out over the network.
        list.getAdapter().getView(3, null, list).findViewById(R.id.sv).performClick(); // bills over Wi-Fi (under the header)
        choosePaper(screen, 2);
        assertEquals("1", config("IsBillUseWifi"));
        // the manager's auto-close thread looks once when it is made, then every 20 s: on a device
        // that look comes while the network link is still opening; here it is let pass first
        PrinterManager.getInstance();
        Thread.sleep(200);
        print(bill());
        waitFor(() -> RemotePrinter.SENT.size() > 0 && RemotePrinter.lastAddress != null);
        // waitFor stops at the first bytes, so this pause lets the rest of the job arrive before
        // the address and content are read.
        Thread.sleep(300);
        assertEquals("127.0.0.1:9100", RemotePrinter.lastAddress);
        String sent;
        synchronized (RemotePrinter.SENT) {
            sent = RemotePrinter.SENT.toString("GBK");
        }
        assertTrue(sent, sent.contains("WB20240009"));
        assertTrue(sent, sent.contains("张三商行"));
    }

    /** The paper type chosen: bill only prints the bill and asks for no labels; labels only prints labels alone. */
    @Test
    public void paperTypeChoosesBillOrLabels() throws Exception {
        // Both roles point at the paired device, so only the paper type decides what is printed.
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC", MAC);
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBiaoQianPrinterMAC", MAC);
        Intent open = openSetting(1);
        CommonPrintSettingActivity screen = Robolectric.buildActivity(CommonPrintSettingActivity.class, open).setup().get();
        choosePaper(screen, 2); // 面单纸
        assertEquals("0", config("IsPrintBiaoQian"));
        assertEquals("1", config("IsPrintBillForm"));

        // The latest dialog is kept so a later identical reference proves no label-count dialog
        // appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        print(bill());
        waitFor(() -> zpSDK_2.SENT.contains("print"));
        Thread.sleep(300);
        idle();
        // The list is copied before joining because the printing thread may still append to it.
        String sent = String.join("\n", new ArrayList<>(zpSDK_2.SENT));
        assertTrue(sent, sent.contains("text 运单 WB20240009"));
        // with labels off, no label count is asked for
        assertSame(before, ShadowDialog.getLatestDialog());

        choosePaper(screen, 1); // labels only
        assertEquals("1", config("IsPrintBiaoQian"));
        assertEquals("0", config("IsPrintBillForm"));
        // Labels only asks for a count first, so the print must wait for a new dialog and nothing
        // is printed until it is confirmed.
        Dialog chooser = ShadowDialog.getLatestDialog();
        zpSDK_2.SENT.clear();
        print(bill());
        waitFor(() -> ShadowDialog.getLatestDialog() != chooser);
        assertFalse(zpSDK_2.SENT.toString(), zpSDK_2.SENT.contains("print"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> zpSDK_2.SENT.contains("close"));
        // Confirming the count leads to exactly two print commands before the connection is
        // closed.
        assertEquals(2, zpSDK_2.SENT.stream().filter(s -> s.equals("print")).count());
    }

    /** Labels only, their count asked for: a cleared count is refused with the print error and nothing is printed. */
    @Test
    public void aClearedLabelCountShowsThePrintErrorAndPrintsNothing() throws Exception {
        // Only a label printer is set, so the flow goes straight to the label count after the
        // paper type is chosen.
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBiaoQianPrinterMAC", MAC);
        CommonPrintSettingActivity screen = Robolectric.buildActivity(CommonPrintSettingActivity.class, openSetting(1)).setup().get();
        choosePaper(screen, 1); // labels only
        Dialog chooser = ShadowDialog.getLatestDialog();
        print(bill());
        waitFor(() -> ShadowDialog.getLatestDialog() != chooser);
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(count).getView()).setText("");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(300);
        idle();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        // The error must be a new dialog that is showing, not the count dialog left over.
        assertTrue(error != count && error.isShowing());
        assertEquals(settings.getString(R.string.print_error), shadowOf(error).getMessage().toString());
        assertFalse(zpSDK_2.SENT.toString(), zpSDK_2.SENT.contains("print"));
    }

    /**
     * Row 1 opens the paper type dialog; type is the item index, with 1 meaning labels only and 2
     * bill paper in the tests above.
     */
    private void choosePaper(CommonPrintSettingActivity screen, int type) {
        ListView list = (ListView) screen.findViewById(R.id.settingListView);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(type);
        idle();
    }

    @Test
    public void cloudPrinterIsBoundSelectedPrintsABillAndIsUnbound() throws Exception {
        // An HTTPS site is started on the session server and the cloud printer service is attached
        // to it, recording print jobs in its jobs list.
        SiteServer site = SiteServer.attach(session.server).startHttps(SiteServer.HTTPS_PORT);
        CloudPrinterServer cloud = CloudPrinterServer.attach(site, session.server);
        SSLSocketFactory oldHttps = HttpsURLConnection.getDefaultSSLSocketFactory();
        // OkHttp keeps a static default socket factory, reached here by reflection so its earlier
        // value can be saved and put back.
        Field okDefault = com.squareup.okhttp.OkHttpClient.class.getDeclaredField("defaultSslSocketFactory");
        okDefault.setAccessible(true);
        Object oldOk = okDefault.get(null);
        // a run trusts the stand-in's key through its trust store setting; here the same trust is set in-process
        SSLSocketFactory trusting = site.clientContext().getSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(trusting);
        okDefault.set(null, trusting);
        // The finally block restores both default socket factories and stops the site even when an
        // assertion fails, so later tests do not inherit the changed TLS setup.
        try {
            Intent open = openSetting(7);
            YinMeiPrintManagerActivity screen = Robolectric.buildActivity(YinMeiPrintManagerActivity.class, open).setup().get();
            ListView printers = (ListView) screen.findViewById(R.id.lv_billmanger_lv);

            // a wrong check code is refused by the service
            bind(screen, "MP350T0001", "0000");
            waitFor(() -> "设备校验码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("设备校验码错误", ShadowToast.getTextOfLatestToast());
            // The cancel click waits until no thread runs the print utility class, so the refused
            // answer's work is over before the dialog is closed.
            waitFor(() -> !runningIn(YinmMeiPrintUtils.class)); // the answer's thread ends after its toast
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

            bind(screen, "MP350T0001", "8866");
            waitFor(() -> printers.getAdapter().getCount() == 1);
            assertEquals(1, printers.getAdapter().getCount());
            // Binding marks the server's printer row with the app it is bound to.
            assertEquals("YOUR_APP_ID", session.server.find("CloudPrinters", "DeviceId", "MP350T0001").get("BoundApp").getAsString());
            printers.getAdapter().getView(0, null, printers).findViewById(R.id.iv_select).performClick();

            // bills go to the cloud printer (the print settings' switch)
            CommonPrintSettingActivity printSettings = Robolectric.buildActivity(CommonPrintSettingActivity.class, openSetting(1)).setup().get();
            ListView rows = (ListView) printSettings.findViewById(R.id.settingListView);
            // Row 9's switch sends bills to the cloud printer, stored as "1" under its key.
            rows.getAdapter().getView(9, null, rows).findViewById(R.id.sv).performClick();
            assertEquals("1", config("IsBillUseYinMeiZhenShi"));

            print(bill());
            // One job is expected, addressed to the bound device and carrying the bill number and
            // both parties as lines of text.
            waitFor(() -> !cloud.jobs.isEmpty());
            assertEquals(1, cloud.jobs.size());
            assertEquals("MP350T0001", cloud.jobs.get(0).get("DeviceId").getAsString());
            String page = cloud.jobs.get(0).get("Content").getAsString();
            assertTrue(page, page.contains("运单 WB20240009"));
            assertTrue(page, page.contains("发货 张三商行 13800000001"));
            assertTrue(page, page.contains("收货 李四五金 13900000002"));
            waitFor(() -> !runningIn(YinmMeiPrintUtils.class));

            printers.getAdapter().getView(0, null, printers).findViewById(R.id.btn_unBind).performClick();
            waitFor(() -> printers.getAdapter().getCount() == 0);
            assertEquals(0, printers.getAdapter().getCount());
            // Unbinding empties the list and removes the bound-app field from the server row.
            assertFalse(session.server.find("CloudPrinters", "DeviceId", "MP350T0001").has("BoundApp"));
            waitFor(() -> !runningIn(YinmMeiPrintUtils.class));
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(oldHttps);
            okDefault.set(null, oldOk);
            site.stop();
        }
    }

    /**
     * Scans the stack of every live thread for a frame whose class name starts with the given
     * class's name, so its nested and anonymous classes count as well.
     */
    private static boolean runningIn(Class<?> type) {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> java.util.Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(type.getName())));
    }

    /**
     * The title bar's right button opens the bind dialog; the name, device id and check code are
     * filled in and the sure button sends the request.
     */
    private static void bind(Activity screen, String deviceId, String checkCode) {
        screen.findViewById(com.weltavex.base.R.id.normalTitleRightTextButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("前台打印机");
        ((EditText) dialog.findViewById(R.id.et_device_id)).setText(deviceId);
        ((EditText) dialog.findViewById(R.id.et_check_code)).setText(checkCode);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    /** Bills set to go to cloud printers with none bound: the message shows and printing goes on to the labels. */
    @Test
    public void cloudPrintingWithNoPrinterBoundShowsTheMessageAndGoesOn() throws Exception {
        // Cloud printing is switched on with no printer bound.
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseYinMeiZhenShi", "1");
        Dialog before = ShadowDialog.getLatestDialog();
        print(bill());
        waitFor(() -> "请绑定打印机".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        // After the message, printing goes on and asks how many copies to print, shown by the new
        // dialog's title.
        assertEquals("选择打印份数", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void printingWithNoPrinterChosenShowsTheMessage() throws Exception {
        // With no printer address saved, a message is shown and no text command reaches the
        // printer library.
        print(bill());
        waitFor(() -> "请设置运单打印机".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请设置运单打印机", ShadowToast.getTextOfLatestToast());
        assertTrue(zpSDK_2.SENT.stream().noneMatch(s -> s.startsWith("text")));
    }

    @Test
    public void printingFromTheEntryFormSendsTheBillAndCountsThePrint() throws Exception {
        // Only the bill printer is set, so printing from the form sends the bill straight to the
        // paired device.
        AppSystemConfigDao.getInstance(settings).writeConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC", MAC);
        Intent open = session.openTile("录单");
        NewEnteringFormActivity form = Robolectric.buildActivity(NewEnteringFormActivity.class, open).setup().get();
        // The form opens the number setting screen through ARouter on another thread, so its
        // intent is searched for rather than taken as the next one.
        Intent numSet = startedOf(BillFormNumSetActivity.class);
        BillFormNumSetActivity numbers = Robolectric.buildActivity(BillFormNumSetActivity.class, numSet).setup().get();
        ((EditText) numbers.findViewById(R.id.et_1)).setText("HZ");
        ((EditText) numbers.findViewById(R.id.et_2)).setText("9");
        numbers.finish();
        // The form reads the number only after the result is delivered, and the bill number it
        // shows is what the printed text must contain.
        shadowOf(form).receiveResult(numSet, Activity.RESULT_OK, null);
        String billNo = InventorySession.text(form, R.id.tv_enteringform_billnum);
        Intent choose = startedOf(ChooseCityActivity.class);
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        ((EditText) chooser.findViewById(R.id.et_choose_city_search)).setText("上海");
        chooser.findViewById(R.id.btn_choose_city_search).performClick();
        ((android.view.ViewGroup) chooser.findViewById(R.id.choose_city_taglayout)).getChildAt(0).performClick();
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ((EditText) form.findViewById(R.id.et_fahuorenmingzi)).setText("张三");
        ((EditText) form.findViewById(R.id.et_fahuorendianhua)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_shouhuorenmingzi)).setText("王五");
        ((EditText) form.findViewById(R.id.et_shouhuorendianhua)).setText("13900000002");
        ((EditText) form.findViewById(R.id.et_enteringform_goodsname)).setText("服装");
        ((EditText) form.findViewById(R.id.et_enteringform_count)).setText("2");
        ((EditText) form.findViewById(R.id.et_huopingyunfei)).setText("30");

        form.findViewById(R.id.printBtn).performClick();
        waitFor(() -> zpSDK_2.SENT.contains("print"));
        String sent = String.join("\n", new ArrayList<>(zpSDK_2.SENT));
        assertTrue(sent, sent.contains("open " + MAC));
        assertTrue(sent, sent.contains("text 运单 " + billNo));
        assertTrue(sent, sent.contains("text 发货 张三 13800000001"));
        assertTrue(sent, sent.contains("text 收货 王五 13900000002"));
        // the form keeps a print record once the printing thread reports success; the service sends
        // print records only with a bill still to upload, so it starts after the record is kept
        com.weltavex.base.dao.PrintInfoDao printRecords = new com.weltavex.base.dao.PrintInfoDao(form);
        // The upload service sends print records only with a bill still to upload, so it is
        // started only once the form has kept its record.
        waitFor(() -> !printRecords.selectAllPrintInfo(AppStaticInfo.getLoginedServerGuid()).isEmpty());

        // the upload service sends the bill and then the print record, which the server counts
        int interval = AppStaticInfo.getUpload_time_interval();
        // An interval of 0 lets the upload loop run without waiting between rounds; the old value
        // is restored in finally.
        AppStaticInfo.setUpload_time_interval(0);
        try {
            Robolectric.buildService(com.weltavex.login.services.AppAutoRunService.class).create();
            // The same condition is awaited four times in a row, giving the upload loop up to four
            // waitFor periods to send the bill and then its record.
            for (int i = 0; i < 4; i++) {
                waitFor(() -> {
                    com.google.gson.JsonObject row = session.server.find("Compacts", "Code", billNo);
                    return row != null && row.get("PrintNum").getAsInt() == 1;
                });
            }
        } finally {
            // the service's upload loop never ends on its own (a device ends it with the process)
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (java.util.Arrays.stream(thread.getStackTrace()).anyMatch(f -> f.getClassName().contains("AppAutoRunService"))) {
                    thread.stop();
                }
            }
            AppStaticInfo.setUpload_time_interval(interval);
        }
        assertEquals(1, session.server.find("Compacts", "Code", billNo).get("PrintNum").getAsInt());
    }

    /**
     * Intents drained from the shadow's queue without matching are kept here for later startedOf
     * calls, since draining removes them from that queue.
     */
    private final java.util.List<Intent> started = new ArrayList<>();

    /**
     * Up to 200 rounds of 50 ms each wait for the started screen, idling the main looper between
     * rounds; removing the match and returning at once keeps the loop from iterating a changed
     * list.
     */
    private Intent startedOf(Class<?> screen) throws Exception {
        for (int i = 0; i < 200; i++) { // up to 10 s: navigation goes through ARouter's thread
            Intent next;
            while ((next = shadowOf(session.app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    started.remove(intent);
                    return intent;
                }
            }
            Thread.sleep(50);
            idle();
        }
        throw new AssertionError("not started: " + screen.getName());
    }

    @Test
    public void cleaningRemovesTheBillsBeforeTheChosenDate() throws Exception {
        BillInfoDao bills = new BillInfoDao(settings);
        // One bill is created before the date chosen below and one after, both under the logged-in
        // server.
        for (String[] b : new String[][] {{"OLD0001", "2024-01-10 09:00:00"}, {"NEW0001", "2024-03-01 09:00:00"}}) {
            BillInfo bill = bill();
            bill.setServerGuid(AppStaticInfo.getLoginedServerGuid());
            bill.setWayBillNum(b[0]);
            bill.setCreateDate(b[1]);
            bills.insertBillInfo(bill);
        }
        Intent open = openSetting(5);
        CleanBillActivity screen = Robolectric.buildActivity(CleanBillActivity.class, open).setup().get();
        screen.findViewById(R.id.tv_date).performClick();
        Intent chooseDate = session.nextStarted();
        assertEquals(ChooseDateActivity.class.getName(), chooseDate.getComponent().getClassName());
        // The picker returns year, month and day as an int array; the screen shows the month one
        // higher than the middle value.
        shadowOf(screen).receiveResult(chooseDate, Activity.RESULT_OK, new Intent().putExtra("date", new int[] {2024, 1, 1}));
        assertEquals("2024-02-01", InventorySession.text(screen, R.id.tv_date));
        screen.findViewById(R.id.btn_clean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Cleaning removes only the bill created before the chosen date.
        String guid = AppStaticInfo.getLoginedServerGuid();
        assertNull(bills.selectBillInfo(guid, "OLD0001"));
        assertNotNull(bills.selectBillInfo(guid, "NEW0001"));
    }
}
