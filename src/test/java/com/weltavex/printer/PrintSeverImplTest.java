package com.weltavex.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.weltavex.base.application.MyApplication;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.FileOperate;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.data.ServerInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.results.LoginResult;
import com.weltavex.main.activity.MainActivity;
import com.weltavex.main.activity.SystemSettingActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import zpSDK.zpSDK.zpSDK_2;

/** The print service /printer/print on a saved bill, as the entry form and bill management call it. */
@RunWith(RobolectricTestRunner.class)
public class PrintSeverImplTest {
    private static final String MAC = "00:11:22:33:44:55";
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private StubServer server;
    private SystemSettingActivity screen;

    @Before
    public void logIn() throws Exception {
        server = new StubServer().start(0);
        String url = "http://" + server.getHostPort() + "/AppService/OnlineService.asmx";
        String accId = CallHHBHttpHelper.getCompanyInfo(url).getAccInfo().getAccID();
        LoginResult result = CallHHBHttpHelper.login(url, "admin", "123456", accId, "device-1");
        MyApplication.shouldRestart = 0;
        AppStaticInfo.setUserLoginName(result.getUserLoginName());
        AppStaticInfo.setUserPassword(result.getUserPassword());
        AppStaticInfo.setUserClientStamp(result.getClientStamp());
        AppStaticInfo.setUserIdentify(result.getIdentify());
        AppStaticInfo.setCompanyName(result.getCompanyName());
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setGuid("server-1");
        serverInfo.setServerURL(url);
        AppStaticInfo.setLoginedServerInfo(serverInfo);
        AppStaticInfo.setUserInfo(new UserInfo("server-1", result));
        // the home screen syncs at login, which downloads the print templates into files
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 200 && FileOperate.readFile(main, FileOperate.BillFormTempleteFileName).isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(FileOperate.readFile(main, FileOperate.BillFormTempleteFileName).contains("###SendCompany###"));
        screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        zpSDK_2.SENT.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BillInfo savedBill() {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum("WB20240001");
        bill.setShipperName("张三商行");
        bill.setShipperTel("13800000001");
        bill.setConsigneeName("李四五金");
        bill.setConsigneeTel("13900000002");
        bill.setGoodsName("机床配件");
        bill.setCountNum("2");
        bill.setFreight("120");
        return bill;
    }

    @Test
    public void printingASavedBillSendsItsNumberAndPartiesToTheChosenPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(MAC)).setName("BT-80");
        // what BlueToothActivity stores when a paired printer is chosen for bills and labels
        AppSystemConfigDao config = AppSystemConfigDao.getInstance(screen);
        config.writeConfigValue("server-1", "PrintBillFormPrinterMAC", MAC);
        config.writeConfigValue("server-1", "PrintBiaoQianPrinterMAC", MAC);

        PrintSever printSever = (PrintSever) ARouter.getInstance().build("/printer/print").navigation();
        printSever.printBill(screen, savedBill(), 1, null, PrintUtilType.Type.BILL);
        AlertDialog labels = null;
        for (int i = 0; i < 200 && labels == null; i++) {
            Thread.sleep(50);
            idle();
            labels = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        String sent = String.join("\n", new ArrayList<>(zpSDK_2.SENT));
        assertTrue(sent, sent.contains("open " + MAC));
        assertTrue(sent, sent.contains("text 运单 WB20240001"));
        assertTrue(sent, sent.contains("text 发货 张三商行 13800000001"));
        assertTrue(sent, sent.contains("text 收货 李四五金 13900000002"));
        assertTrue(sent, sent.contains("print"));

        // the label count asked for is the piece count; each label goes to the label printer
        zpSDK_2.SENT.clear();
        labels.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !zpSDK_2.SENT.contains("close"); i++) {
            Thread.sleep(50);
            idle();
        }
        long pages = zpSDK_2.SENT.stream().filter(s -> s.equals("print")).count();
        assertEquals(2, pages);
    }

    @Test
    public void printingWithNoPrinterChosenShowsTheMessage() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrintSever printSever = (PrintSever) ARouter.getInstance().build("/printer/print").navigation();
        printSever.printBill(screen, savedBill(), 1, null, PrintUtilType.Type.BILL);
        for (int i = 0; i < 100 && !"请设置运单打印机".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("请设置运单打印机", ShadowToast.getTextOfLatestToast());
        assertTrue(zpSDK_2.SENT.stream().noneMatch(s -> s.startsWith("text")));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
