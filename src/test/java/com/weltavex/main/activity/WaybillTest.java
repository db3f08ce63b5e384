/*
 * Exercises the electronic waybill screens under Robolectric with a logged-in InventorySession.
 * The tests cover the entry form's number settings, saving and browsing bills, uploading from the
 * bills list to the StubServer, freight pricing, scanning, and the entry and general settings.
 * Screens started by another screen are found with startedOf and built by hand from their Intents,
 * and results go back through receiveResult. Saved bills are read from the local database through
 * BillInfoDao and uploads through session.server. A form opened without a number setting first
 * sends the user to BillFormNumSetActivity, so most tests call openFormWithNumber before opening a
 * form.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.main.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The electronic waybill: entering and saving a bill, uploading it, scanning, and the bill settings. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    /**
     * Holds Intents drained from the application shadow but not yet claimed by startedOf. A screen
     * started early can still be found by a later call in the same test.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        session = new InventorySession();
        session.logIn();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void newBillIsSavedAndUploadedFromMyBills() throws Exception {
        // Clicks the home tile labelled 录单; the returned Intent must target the entry form.
        Intent open = session.openTile("录单");
        assertEquals(NewEnteringFormActivity.class.getName(), open.getComponent().getClassName());
        NewEnteringFormActivity form = Robolectric.buildActivity(NewEnteringFormActivity.class, open).setup().get();
        // no client code yet: the form asks for the number settings first
        Intent numSet = startedOf(BillFormNumSetActivity.class);
        // Prefix HZ and start 7 are typed and the screen finished before RESULT_OK reaches the
        // form. The form then shows a number built from these settings.
        BillFormNumSetActivity settings = Robolectric.buildActivity(BillFormNumSetActivity.class, numSet).setup().get();
        ((EditText) settings.findViewById(R.id.et_1)).setText("HZ");
        ((EditText) settings.findViewById(R.id.et_2)).setText("7");
        settings.finish();
        shadowOf(form).receiveResult(numSet, Activity.RESULT_OK, null);
        String billNo = text(form, R.id.tv_enteringform_billnum);
        // For example, prefix HZ and start 7 give a number that starts with HZ and ends with 7.
        assertTrue(billNo, billNo.startsWith("HZ") && billNo.endsWith("7"));

        fillBill(form, "王五");
        // Saving runs on idle and reports through an alert dialog, whose message is compared with
        // the success string.
        form.findViewById(R.id.saveBtn).performClick();
        idle();
        assertEquals(form.getString(R.string.record_save_success), dialogMessage());
        // The stored bill is keyed by the logged-in server GUID and the number. The freight typed
        // as 30 is read back as 30.0.
        BillInfo saved = new BillInfoDao(form).selectBillInfo(AppStaticInfo.getLoginedServerGuid(), billNo);
        assertEquals("王五", saved.getConsigneeName());
        assertEquals("30.0", saved.getFreight());
        // 上一条 without saving the new bill shows the saved one, 下一条 the new one again
        form.findViewById(R.id.preBtn).performClick();
        // Going back from an unsaved new bill prompts first. The neutral button leaves without
        // saving and shows the saved bill.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(billNo, text(form, R.id.tv_enteringform_billnum));
        form.findViewById(R.id.nextBtn).performClick();
        // The form's current BillInfo, read by reflection through billOf, supplies the expected
        // number. That number differs from the saved one.
        assertEquals(billOf(form).getWayBillNum(), text(form, R.id.tv_enteringform_billnum));
        assertFalse(billNo.equals(text(form, R.id.tv_enteringform_billnum)));

        // my bills lists it and uploads it to the stand-in
        ActivityController<MyBillsActivity> bills = Robolectric.buildActivity(MyBillsActivity.class).setup();
        // Only the one saved bill is listed, under its number.
        ListView list = (ListView) bills.get().findViewById(R.id.my_bills_listview);
        assertEquals(List.of(billNo), InventorySession.rows(list, R.id.tv_no));
        int toasts = ShadowToast.shownToastCount(); // the form's own hint came before
        // The title's right button uploads the pending bills. The server row is found by the bill
        // number once the upload has run.
        bills.get().findViewById(com.weltavex.base.R.id.normalTitleRightTextButton).performClick();
        waitFor(() -> session.server.find("Compacts", "Code", billNo) != null);
        JsonObject row = session.server.find("Compacts", "Code", billNo);
        assertNotNull(row);
        // The uploaded row carries the logged-in net dept N01.
        assertEquals("N01", row.get("NetDeptId").getAsString());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上传成功 1条", ShadowToast.getTextOfLatestToast());
        // After the upload, the local row's upload status reads 2.
        assertEquals(2, new BillInfoDao(form).selectBillInfo(AppStaticInfo.getLoginedServerGuid(), billNo).getUploadStatus());
    }

    @Test
    public void billWithoutReceiverIsRefused() throws Exception {
        // Uses counting mode, prefix HZ and start 1.
        NewEnteringFormActivity form = openFormWithNumber("HZ", "1", 1);
        fillBill(form, "");
        form.findViewById(R.id.saveBtn).performClick();
        idle();
        // An empty consignee name gets its own refusal message, and nothing is stored locally.
        assertEquals(form.getString(R.string.record_save_error_receive_name), dialogMessage());
        assertTrue(new BillInfoDao(form).selectAllBillInfos(AppStaticInfo.getLoginedServerGuid()).isEmpty());
    }

    @Test
    public void priceSettingGivesTheComputedFreight() throws Exception {
        // the login's sync stores the stand-in's price setting (DownloadPriceSetting)
        com.weltavex.base.dao.BasicPriceDao prices = new com.weltavex.base.dao.BasicPriceDao(session.app);
        // Pricing needs the downloaded setting, so the test waits until it has been stored before
        // opening the form.
        waitFor(() -> prices.getBasicPriceInfo(AppStaticInfo.getLoginedServerGuid()) != null);
        NewEnteringFormActivity form = openFormWithNumber("HZ", "1", 1);
        ((EditText) form.findViewById(R.id.et_enteringform_count)).setText("3");
        ((EditText) form.findViewById(R.id.et_enteringform_bulk)).setText("12");
        // The valuation button opens a dialog whose radio buttons choose the pricing basis.
        form.findViewById(R.id.enteringform_bt_valuation).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // by count: 3 pieces at the stand-in's QtyPrice 5
        ((RadioButton) dialog.findViewById(R.id.creat_bill_rb_close)).setChecked(true);
        // The computed price is written into the form's BillInfo, read through billOf. By count, 3
        // pieces × 5 = 15.0.
        BillInfo bill = billOf(form);
        waitFor(() -> "15.0".equals(bill.getValuation()));
        assertEquals("15.0", bill.getValuation());
        // by volume: 12 m³ on the ladder from 10 at 70
        form.findViewById(R.id.enteringform_bt_valuation).performClick();
        idle();
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.creat_bill_rb_contact)).setChecked(true);
        // By volume, 12 × 70 = 840.0: the whole 12 m³ is charged at the price of the ladder step
        // it falls in.
        waitFor(() -> "840.0".equals(bill.getValuation()));
        assertEquals("840.0", bill.getValuation());
    }

    @Test
    public void billNumberFollowsTheChosenMode() throws Exception {
        // Mode 1 counts: the number is prefix K, a count and the start 41 at the end, with no date
        // and no dash.
        NewEnteringFormActivity counting = openFormWithNumber("K", "41", 1);
        String first = text(counting, R.id.tv_enteringform_billnum);
        assertTrue(first, first.startsWith("K") && first.endsWith("41") && !first.contains("-"));
        counting.finish();
        // Mode 2 places the yyyyMMdd date and a dash after the prefix, so the number reads K, the
        // date, a dash, and a part ending in 41.
        NewEnteringFormActivity daily = openFormWithNumber("K", "41", 2);
        String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        String second = text(daily, R.id.tv_enteringform_billnum);
        assertTrue(second, second.startsWith("K" + today + "-") && second.endsWith("41"));
    }

    @Test
    public void clearedStartNumberStartsTheCountAtOne() throws Exception {
        // Even with the start number empty, the count still gets a suffix, and the number ends
        // with 01.
        NewEnteringFormActivity form = openFormWithNumber("K", "", 1);
        String billNo = text(form, R.id.tv_enteringform_billnum);
        assertTrue(billNo, billNo.startsWith("K") && billNo.endsWith("01"));
    }

    @Test
    public void scanOpensANewBillWithTheScannedNumber() throws Exception {
        Intent open = session.openTile("扫码开单");
        assertEquals(ScanCodeActivity.class.getName(), open.getComponent().getClassName());
        // Built from the tile's Intent, the scanner opens a new bill with the scanned text.
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, open).setup().get();
        idle();
        assertTrue(CaptureFragment.handIn("SC20240001"));
        idle();
        // Once the text is handed in, the scanner finishes and starts the form with the text in
        // the billnum extra. The form shows it as its number.
        assertTrue(scan.isFinishing());
        Intent form = startedOf(NewEnteringFormActivity.class);
        assertEquals("SC20240001", form.getStringExtra("billnum"));
        NewEnteringFormActivity bill = Robolectric.buildActivity(NewEnteringFormActivity.class, form).setup().get();
        assertEquals("SC20240001", text(bill, R.id.tv_enteringform_billnum));
    }

    @Test
    public void scanForAResultReturnsTheTrimmedText() throws Exception {
        // Built without the tile's Intent, the scanner returns its text as a result instead.
        ActivityController<ScanCodeActivity> scan = Robolectric.buildActivity(ScanCodeActivity.class).setup();
        idle();
        assertTrue(CaptureFragment.handIn(" 123456 \n"));
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        // The spaces and newline around the text are trimmed, leaving 123456.
        assertEquals("123456", shadowOf(scan.get()).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void billSettingsChangeWhatTheEntryFormShowsAndFills() throws Exception {
        // 录单设置 sits in the second home grid, so otherTile is used instead of openTile.
        otherTile("录单设置");
        Intent open = startedOf(CreateBillSettingActivity.class);
        CreateBillSettingActivity settings = Robolectric.buildActivity(CreateBillSettingActivity.class, open).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.lv_creatbillsettting);
        // row 0: which entry fields show; switch off the first switch row (a field)
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_common_item).performClick();
        EnteringFormSettingActivity fields = Robolectric.buildActivity(EnteringFormSettingActivity.class,
                startedOf(EnteringFormSettingActivity.class)).setup().get();
        ListView fieldList = (ListView) fields.findViewById(R.id.lv_enteringform_lv);
        String switched = null;
        boolean weightShown = false;
        // The loop stops at the first switch row labelled 重量. weightShown takes the opposite of
        // the switch's selected state before the click, which is the state the click sets. The
        // later visibility check therefore holds whichever way the switch started.
        for (int i = 0; i < fieldList.getAdapter().getCount() && switched == null; i++) {
            View row = fieldList.getAdapter().getView(i, null, fieldList);
            if (row.findViewById(R.id.sv) != null && "重量".equals(text(row, R.id.tv))) {
                weightShown = !row.findViewById(R.id.sv).isSelected();
                row.findViewById(R.id.sv).performClick();
                switched = "重量";
            }
        }
        assertEquals("重量", switched);
        fields.finish();
        // row 3: 报价设置 names the setting's choices
        list.getAdapter().getView(3, null, list).findViewById(R.id.rl_common_item).performClick();
        Dialog valuation = ShadowDialog.getLatestDialog();
        assertEquals("关闭报价", ((TextView) valuation.findViewById(R.id.creat_bill_rb_close)).getText().toString());
        valuation.dismiss();

        // goods names: add one through the goods list screen
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        goods.findViewById(R.id.ll_goodslist_ll).performClick();
        AddGoodsNameActivity add = Robolectric.buildActivity(AddGoodsNameActivity.class,
                startedOf(AddGoodsNameActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.et_addgoods_et)).setText("家具");
        add.findViewById(com.weltavex.base.R.id.normalTitleRightTextButton).performClick();
        idle();

        NewEnteringFormActivity form = openFormWithNumber("HZ", "1", 1);
        // A form opened after these changes shows them. The weight row is visible or invisible
        // according to the switch, and the goods popup lists the added name.
        assertEquals(weightShown ? View.VISIBLE : View.INVISIBLE, form.findViewById(R.id.ll_weight).getVisibility());
        form.findViewById(R.id.iv_huoping).performClick();
        idle();
        ListView pop = (ListView) ShadowPopupWindowLatest.view().findViewById(R.id.listView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pop.getAdapter().getCount(); i++) {
            names.add(String.valueOf(pop.getAdapter().getItem(i)));
        }
        assertTrue(names.toString(), names.contains("家具"));
        // The item is chosen by its position among the popup's names. Choosing it copies the name
        // into the goods field.
        pop.performItemClick(null, names.indexOf("家具"), 0);
        assertEquals("家具", text(form, R.id.et_enteringform_goodsname));
    }

    /** 通用设置: a row's view reused for another row, as scrolling does, saves nothing for the first row. */
    @Test
    public void reusedGeneralSettingRowsKeepTheSavedSettings() throws Exception {
        // Checks that binding a recycled row view to another position does not write the old row's
        // value into the new row's setting.
        CommonSettingActivity screen = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_commonsetting_lv);
        ListAdapter rows = list.getAdapter();
        // Row 4's view is handed back for row 2, as ListView recycling does.
        rows.getView(2, rows.getView(4, null, list), list); // the font-size row's view shows the pay style
        View station = rows.getView(0, null, list);
        EditText field = (EditText) station.findViewById(R.id.et_commontvet_et);
        field.setText("杭州");
        rows.getView(1, station, list); // the default station's view shows the shipper, not set yet
        assertEquals("", field.getText().toString());
        rows.getView(11, station, list); // then the (empty) receipt count
        rows.getView(1, station, list); // and the shipper again: names can be typed, as in a new row
        // After the view has been rebound twice, its input type matches that of a freshly created
        // row 1.
        assertEquals(((EditText) rows.getView(1, null, list).findViewById(R.id.et_commontvet_et)).getInputType(), field.getInputType());
        // The stored settings still hold font size 20 and the typed start station 杭州, so none of
        // the rebinds overwrote them.
        CommonSettingInfo saved = new CommonSettingInfo().decodeJson(AppSystemConfigDao.getInstance(screen).getCommonSettingJson());
        assertEquals(20, saved.getDefaultFontSize());
        assertEquals("杭州", saved.getDefaultStartStation());
    }

    // ---- helpers ----

    /** The entry form with the number settings done first, as the user does on the settings screen. */
    private NewEnteringFormActivity openFormWithNumber(String pcNo, String start, int mode) throws Exception {
        BillFormNumSetActivity settings = Robolectric.buildActivity(BillFormNumSetActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.et_1)).setText(pcNo);
        ((EditText) settings.findViewById(R.id.et_2)).setText(start);
        // The mode dropdown opens a popup; its rows are clicked on their container.
        com.weltavex.main.ui.DropDownListView<?> dl = (com.weltavex.main.ui.DropDownListView<?>) settings.findViewById(R.id.dl);
        dl.performClick();
        idle();
        ListView modes = (ListView) ShadowPopupWindowLatest.view().findViewById(R.id.listView);
        // mode is 1-based: mode 1 clicks popup row 0 and mode 2 clicks row 1.
        View modeRow = modes.getAdapter().getView(mode - 1, null, modes);
        modeRow.findViewById(R.id.layout_container).performClick();
        settings.finish();
        // A fresh form is built after the settings screen finishes, so it opens with these
        // settings.
        return Robolectric.buildActivity(NewEnteringFormActivity.class).setup().get();
    }

    private void fillBill(NewEnteringFormActivity form, String consignee) throws Exception {
        // the form opens the city chooser for the terminal station; pick 上海 there
        Intent choose = startedOf(ChooseCityActivity.class);
        ChooseCityActivity chooser = Robolectric.buildActivity(ChooseCityActivity.class, choose).setup().get();
        ((EditText) chooser.findViewById(R.id.et_choose_city_search)).setText("上海");
        chooser.findViewById(R.id.btn_choose_city_search).performClick();
        android.view.ViewGroup tags = (android.view.ViewGroup) chooser.findViewById(R.id.choose_city_taglayout);
        assertEquals(1, tags.getChildCount());
        tags.getChildAt(0).performClick();
        // Feeding back the chooser's result sets the unloading station to 上海网点.
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("上海网点", text(form, R.id.et_xiehuowangdain));
        ((EditText) form.findViewById(R.id.et_fahuorenmingzi)).setText("张三");
        ((EditText) form.findViewById(R.id.et_fahuorendianhua)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_shouhuorenmingzi)).setText(consignee);
        ((EditText) form.findViewById(R.id.et_shouhuorendianhua)).setText("13900000002");
        ((EditText) form.findViewById(R.id.et_enteringform_goodsname)).setText("服装");
        ((EditText) form.findViewById(R.id.et_enteringform_count)).setText("2");
        ((EditText) form.findViewById(R.id.et_huopingyunfei)).setText("30");
    }

    private static BillInfo billOf(NewEnteringFormActivity form) throws Exception {
        // Reads the private mBillInfo field by reflection, so renaming that field breaks every
        // test using billOf.
        Field field = NewEnteringFormActivity.class.getDeclaredField("mBillInfo");
        field.setAccessible(true);
        return (BillInfo) field.get(form);
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog has been shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next Intent started for that screen (other screens started meanwhile are kept aside). */
    private Intent startedOf(Class<?> screen) throws Exception {
        for (int i = 0; i < 200; i++) { // up to 10 s: navigation goes through ARouter's thread
            Intent next;
            // Drains every started Intent into the started list first, so Intents for other
            // screens are kept for later calls.
            while ((next = shadowOf(session.app).getNextStartedActivity()) != null) {
                started.add(next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    // Removing from the list inside the for-each works only because the return
                    // leaves the loop straight away.
                    started.remove(intent);
                    return intent;
                }
            }
            // Sleeps and idles between passes so that starts arriving from background work are
            // recorded before the next pass.
            Thread.sleep(50);
            idle();
        }
        // Fails after 200 passes of about 50 ms with no match.
        throw new AssertionError("not started: " + screen.getName());
    }

    /** Clicks the home tile of that text in the second grid. */
    private void otherTile(String text) throws Exception {
        // Finds the tile by its label text among the adapter's views, so the tile's position in
        // the grid does not matter.
        GridView grid = (GridView) session.main.get().findViewById(com.weltavex.login.R.id.grid_other);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, grid);
            if (text.equals(((TextView) cell.findViewById(com.weltavex.login.R.id.tv_item)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + text);
    }

    /** The content of the popup window shown last. */
    static class ShadowPopupWindowLatest {
        static View view() {
            // Reads the latest popup from the application's shadow, so popups shown by any screen
            // are found.
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        }
    }
}
