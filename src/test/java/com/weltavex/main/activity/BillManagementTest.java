/*
 * Robolectric tests for 运单管理 (BillInfoManagerActivity) and the price adjustment in
 * ModifyBillActivity, run against a stub server. Bills are written straight into the phone's
 * database through BillInfoDao, and server rows are read back from the stub. Upload status runs 0
 * for not sent, 1 for refused (shown as 失败) and 2 for uploaded (shown as 成功). The adjustment tests
 * show that PayTotal equals I-RAP plus I-HRUC. Each test logs in fresh, and tearDown stops the
 * session.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import zpSDK.zpSDK.zpSDK_2;

/** Bill management (运单管理): the bills kept on the phone, uploading, reprinting, and the price adjustment of an uploaded bill. */
@RunWith(RobolectricTestRunner.class)
public class BillManagementTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Logged in anew for each test.
     */
    private InventorySession session;
    /**
     * Access to the bills kept on the phone, used both to seed bills and to read back their upload
     * status and print count.
     */
    private BillInfoDao dao;

    @Before
    public void logIn() throws Exception {
        session = new InventorySession();
        session.logIn();
        PayModeDao payModes = new PayModeDao(session.app);
        // Waits until the logged-in server's pay modes are stored, since the upload JSON is built
        // from that list.
        waitFor(() -> !payModes.selectPayModeList(AppStaticInfo.getLoginedServerGuid()).isEmpty());
        dao = new BillInfoDao(session.app);
        // an earlier test's home-screen sync thread may still hold the shared database helper
        // (its phone's database); start from no bills kept on the phone either way
        for (BillInfo left : dao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid())) {
            // Clears every bill left for this server so each test starts with none.
            dao.deleteBillByNO(AppStaticInfo.getLoginedServerGuid(), left.getWayBillNum());
        }
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void notUploadedBillsAreUploadedAndADuplicateNumberIsMarkedFailed() throws Exception {
        // The server already holds BM0002, so the local BM0002 will be refused.
        session.saveBill("BM0002", "上海网点", "1", "10", "0", null); // the number is taken on the server
        localBill("BM0001", "20", "0");
        localBill("BM0002", "30", "0");
        BillInfoManagerActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.lv_billmanger_lv);
        // Both bills are listed as not uploaded, with the later inserted bill first.
        assertEquals(List.of("BM0002", "BM0001"), rows(list, R.id.tv_billmanager_billnum));
        assertEquals(List.of("未上传", "未上传"), rows(list, R.id.tv_billmanager_upload_state));

        // the filter 未上传 selects every row, ready to upload
        screen.findViewById(com.weltavex.base.R.id.normalTitleRightTextButton).performClick();
        // Item 1 of the filter dialog is 未上传.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.tv_billmanager_upload).performClick();
        // One summary toast carries both the failure and the success parts, so waiting for 上传成功 is
        // enough.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("上传成功"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("上传失败  BM0002运单号BM0002已存在"));
        assertTrue(toast, toast.contains("上传成功 1条"));

        JsonObject row = session.server.find("Compacts", "Code", "BM0001");
        assertNotNull(row);
        assertEquals("N01", row.get("NetDeptId").getAsString());
        // 2 means uploaded and 1 means refused, matching the 成功 and 失败 labels below.
        assertEquals(2, stored("BM0001").getUploadStatus());
        assertEquals(1, stored("BM0002").getUploadStatus());
        assertEquals(List.of("失败", "成功"), rows(list, R.id.tv_billmanager_upload_state));
    }

    @Test
    public void aBillWithoutFreightIsUploaded() throws Exception {
        // The freight is an empty string, and the bill uploads anyway.
        localBill("BM0006", "", "0");
        BillInfoManagerActivity screen = open();
        select((ListView) screen.findViewById(R.id.lv_billmanger_lv), 0);
        // Clears the earlier toast so the wait below sees only the upload's toast.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_billmanager_upload).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.contains("上传成功 1条"));
        assertNotNull(session.server.find("Compacts", "Code", "BM0006"));
        assertEquals(2, stored("BM0006").getUploadStatus());
    }

    @Test
    public void aSelectedBillIsReprintedAndItsPrintCountShown() throws Exception {
        // Enables a fake Bluetooth adapter with a named remote device.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice("00:11:22:33:44:55")).setName("BT-80");
        // Stores that device's address as the printer setting used for printing bills.
        AppSystemConfigDao.getInstance(session.app).writeConfigValue(AppStaticInfo.getLoginedServerGuid(),
                "PrintBillFormPrinterMAC", "00:11:22:33:44:55");
        // SENT collects the commands sent to the printer, so it is emptied before the print.
        zpSDK_2.SENT.clear();
        localBill("BM0003", "20", "0");
        BillInfoManagerActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.lv_billmanger_lv);
        select(list, 0);
        screen.findViewById(R.id.tv_billmanager_print_bill).performClick();
        // Printing finishes asynchronously, and the local print count then goes from 0 to 1.
        waitFor(() -> stored("BM0003").getPrintCount() == 1);
        assertEquals(List.of("已打印1次"), rows(list, R.id.tv_billmanager_printcount));
        // On failure, all sent commands are shown joined line by line.
        assertTrue(String.join("\n", zpSDK_2.SENT), zpSDK_2.SENT.contains("text 运单 BM0003"));
        assertEquals(1, stored("BM0003").getPrintCount());
    }

    @Test
    public void theButtonsNeedBillsAndOneSelectedBill() throws Exception {
        BillInfoManagerActivity empty = open();
        empty.findViewById(R.id.tv_billmanager_upload).performClick();
        // With no bills kept, upload only shows 没有运单.
        assertEquals("没有运单", ShadowToast.getTextOfLatestToast());
        // This screen is finished before a second one is opened.
        empty.finish();

        // Clears the pay style on the stored row to reach the missing pay mode refusal.
        BillInfo noPayMode = localBill("BM0004", "20", "0");
        noPayMode.setPayStyle("");
        dao.updateBillInfo(noPayMode);
        BillInfoManagerActivity screen = open();
        screen.findViewById(R.id.tv_billmanager_update).performClick();
        // 修改 with nothing ticked asks for exactly one bill.
        assertEquals("请选择一单进行修改", ShadowToast.getTextOfLatestToast());

        // a bill without a pay mode is not sent
        Thread.sleep(550); // the buttons ignore a tap within 500 ms of the last
        select((ListView) screen.findViewById(R.id.lv_billmanger_lv), 0);
        screen.findViewById(R.id.tv_billmanager_upload).performClick();
        waitFor(() -> "没有获取到付款方式，请退出登录重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有获取到付款方式，请退出登录重试", ShadowToast.getTextOfLatestToast());
        // The bill never reaches the server and keeps status 0.
        assertNull(session.server.find("Compacts", "Code", "BM0004"));
        assertEquals(0, stored("BM0004").getUploadStatus());
    }

    @Test
    public void anUploadedBillsFeesAreAdjustedOnTheServer() throws Exception {
        // The delivery charge of 20 and the agency money of 100 give PayTotal 20+100 = 120 after
        // upload.
        BillInfo bill = localBill("BM0005", "30", "100");
        bill.setDeliveryCharge("20");
        dao.updateBillInfo(bill);
        // Builds the upload body from the stored pay modes and net infos.
        String json = bill.toJson(new PayModeDao(session.app).selectPayModeList(AppStaticInfo.getLoginedServerGuid()),
                new NetInfoDao(session.app).selectNetInfoList(AppStaticInfo.getLoginedServerGuid()), 0);
        assertTrue(CallHHBHttpHelper.uploadBill(json).isSuccess());
        // Marks the bill as uploaded (2), so 修改 opens the price adjustment.
        bill.setUploadStatus(2);
        dao.updateBillInfo(bill);
        JsonObject row = session.server.find("Compacts", "Code", "BM0005");
        assertEquals(120, row.get("PayTotal").getAsDouble(), 0.001);

        // 修改 on an uploaded bill opens the price adjustment
        BillInfoManagerActivity screen = open();
        select((ListView) screen.findViewById(R.id.lv_billmanger_lv), 0);
        screen.findViewById(R.id.tv_billmanager_update).performClick();
        Intent adjust = session.nextStarted();
        assertEquals(ModifyBillActivity.class.getName(), adjust.getComponent().getClassName());
        assertEquals("BM0005", adjust.getStringExtra("billnum"));

        // openModify waits for the loading view to hide, i.e. for the bill to come back from the
        // server.
        ModifyBillActivity modify = openModify(adjust);
        assertEquals("20.0", text(modify, R.id.tv_signoff_modify_deliveryCharge1y));
        ((EditText) modify.findViewById(R.id.et_signoff_modify_addfrieght)).setText("5");
        ((EditText) modify.findViewById(R.id.et_signoff_modify_reduceagencyMoney)).setText("30");
        // The totals show only the adjustment: +5 freight and -30 agency money.
        assertEquals("5.0", text(modify, R.id.et_signoff_modify_freightTotal));
        assertEquals("-30.0", text(modify, R.id.et_signoff_modify_agencyMoneyTotal));
        confirm(modify);
        waitFor(modify::isFinishing);
        assertTrue(modify.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // I-RAP is 20+5 = 25, I-HRUC is 100-30 = 70, and PayTotal is 25+70 = 95.
        assertEquals(25, row.get("I-RAP").getAsDouble(), 0.001);
        assertEquals(70, row.get("I-HRUC").getAsDouble(), 0.001);
        assertEquals(95, row.get("PayTotal").getAsDouble(), 0.001);

        // opened again: the uploaded amounts, the adjustment and the adjusted amounts
        ModifyBillActivity again = openModify(adjust);
        assertEquals("20.0", text(again, R.id.tv_signoff_modify_deliveryCharge1y));
        assertEquals("25.0", text(again, R.id.tv_signoff_modify_deliveryCharge1));
        assertEquals("70.0", text(again, R.id.et_signoff_modify_daishoukou));
        assertEquals("95.0", text(again, R.id.et_signoff_modify_payTotal));

        // changing another field keeps the earlier adjustment
        ((EditText) again.findViewById(R.id.et_signoff_modify_addloanFactorage)).setText("3");
        confirm(again);
        waitFor(again::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(25, row.get("I-RAP").getAsDouble(), 0.001);
        assertEquals(70, row.get("I-HRUC").getAsDouble(), 0.001);
        // Reopened to get a form with the saved values before the signed case.
        again = openModify(adjust);

        // a signed bill keeps its fees
        row.addProperty("State", StubServer.STATE_SIGNED);
        ((EditText) again.findViewById(R.id.et_signoff_modify_addfrieght)).setText("9");
        confirm(again);
        waitFor(() -> "运单已签收，不能调价".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单已签收，不能调价", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
        // The refused change leaves I-RAP at 25.
        assertEquals(25, row.get("I-RAP").getAsDouble(), 0.001);
    }

    @Test
    public void adjustingABillTheServerDoesNotKnowShowsItsMessage() throws Exception {
        // NOPE1 is not on the server, so loading it shows the stub's not-found message.
        Intent intent = new Intent(session.app, ModifyBillActivity.class).putExtra("billnum", "NOPE1");
        openModify(intent);
        assertEquals("运单NOPE1不存在", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A bill as the entry form keeps it on the phone, not uploaded. */
    private BillInfo localBill(String code, String freight, String agency) {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum(code);
        // Fixed fields for every seeded bill. Only the code, the freight and the agency money
        // vary.
        bill.setCreateDate("2024-03-01 10:00:00");
        bill.setStartStation("杭州市");
        bill.setTerminalStation("上海市");
        bill.setShipperName("张三");
        bill.setConsigneeName("收货人" + code);
        bill.setGoodsName("服装");
        bill.setCountNum("2");
        bill.setFreight(freight);
        bill.setAgencyMoney(agency);
        // A pay style is set so that upload gets past the pay mode check.
        bill.setPayStyle("现付");
        dao.insertBillInfo(bill);
        // Returns the row read back from the database rather than the object just inserted.
        return stored(code);
    }

    private BillInfo stored(String code) {
        // Reads a bill for the logged-in server, or whatever selectBillInfo returns when the bill
        // is missing.
        return dao.selectBillInfo(AppStaticInfo.getLoginedServerGuid(), code);
    }

    /** The 运单管理 tile's screen. */
    private BillInfoManagerActivity open() throws Exception {
        // 运单管理 is reached through openOtherTile, and the assertion checks where it routes.
        Intent intent = session.openOtherTile("运单管理");
        assertEquals(BillInfoManagerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BillInfoManagerActivity.class, intent).setup().get();
    }

    private static void select(ListView list, int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_billmanager_select)).setChecked(true);
    }

    private static ModifyBillActivity openModify(Intent intent) throws Exception {
        ModifyBillActivity modify = Robolectric.buildActivity(ModifyBillActivity.class, intent).setup().get();
        // Returns once av_loading is no longer visible, i.e. after the bill fetch.
        waitFor(() -> modify.findViewById(R.id.av_loading).getVisibility() != android.view.View.VISIBLE);
        return modify;
    }

    /** 确定 in the confirm dialog (the code puts it in the negative slot). */
    private static void confirm(ModifyBillActivity modify) {
        // Clears old toasts so the asserts see only this confirm's result.
        ShadowToast.reset();
        modify.findViewById(R.id.bt_signoff_modify_confirm).performClick();
        // Runs the looper so the dialog is showing before it is fetched.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }
}
