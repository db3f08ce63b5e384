/*
 * Robolectric tests that drive the delivery screens against the StubServer held by
 * InventorySession, checking both what the screens show (list rows, toasts, dialogs) and the JSON
 * records the server keeps. Every test starts logged in, with three bills arrived by load and
 * three home tiles shown, and opens its screens through those tiles. The tests then move bills
 * onto delivery bills and back off them by cancelling. The helpers at the end reach into the
 * fragment page, the top tabs, the list checkboxes and the delivery dialog, so each test reads as
 * a sequence of user steps. waitFor lets the asynchronous loads settle before each assertion.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Delivery: 配送管理 (bills arrived here onto delivery bills, by list and by scan), 配送 (my delivery bills), 城市配送. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Built fresh for each test; it owns the logged-in app and the StubServer whose data the
     * assertions read directly.
     */
    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        // The tiles are shown before the session is built, so that open can later reach each
        // screen through session.openTile.
        FinanceTestSupport.showTile("配送管理");
        FinanceTestSupport.showTile("配送");
        FinanceTestSupport.showTile("城市配送");
        session = new InventorySession();
        session.logIn();
        // Three arrived bills; the undelivered list shows them newest first, so position 0 is
        // 70000003 and position 2 is 70000001.
        session.arrivedByLoad("70000001", "70000002", "70000003");
    }

    @After
    public void tearDown() {
        // Runs after every test, including failing ones, so no session outlives its test.
        session.stop();
    }

    /**
     * Walks the three tabs of 配送管理: the page shown on opening (未配送), then tab index 2 (已配送), then
     * tab index 0 (扫码配送), and checks the server records after each step.
     */
    @Test
    public void arrivedBillsGoOutOnADeliveryBillAndComeBackWhenCancelled() throws Exception {
        FragmentActivity screen = open("配送管理", DistributeManagerActivity.class);
        // 未配送: the three arrived bills, newest first
        View page = page(screen);
        ListView bills = list(page, R.id.lv_distribute);
        // The list fills asynchronously, so the count is polled before the rows are read.
        waitFor(() -> bills.getAdapter().getCount() == 3);
        assertEquals(List.of("70000003", "70000002", "70000001"), rows(bills, R.id.tv_billnum));

        // tv_right is the submit button; with nothing ticked it refuses with a toast and opens no
        // dialog.
        page.findViewById(R.id.tv_right).performClick();
        assertEquals("请至少选择一单", ShadowToast.getTextOfLatestToast());
        // With newest-first order, positions 1 and 2 are 70000002 and 70000001, which leaves
        // 70000003 undelivered.
        tick(bills, 1);
        tick(bills, 2);
        page.findViewById(R.id.tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with every field empty is refused on the driver, and the dialog stays open,
        // so fill can reuse the same dialog below.
        dialog.findViewById(R.id.tv_affirm).performClick();
        assertEquals("驾驶员不能为空", ShadowToast.getTextOfLatestToast());
        // Fills carrier, fee 30, handling 10 and forklift 5, then confirms; the two ticked rows
        // then leave the list, dropping the count from 3 to 1.
        fill(dialog, "赵师傅", "30", "10", "5");
        waitFor(() -> bills.getAdapter().getCount() == 1);
        assertEquals("新增配送单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("70000003"), rows(bills, R.id.tv_billnum));

        JsonArray deliveries = session.server.data.getAsJsonArray("Deliveries");
        assertEquals(1, deliveries.size());
        JsonObject delivery = deliveries.get(0).getAsJsonObject();
        assertEquals("赵师傅", StubServer.str(delivery, "Carrier"));
        assertEquals("浙A12345", StubServer.str(delivery, "VehicleNumber"));
        // This screen saves BillType "1"; the city delivery test expects "2" for the same field.
        assertEquals("1", StubServer.str(delivery, "BillType"));
        // Each ticked bill is now delivering and holds the new delivery's ID in DeliveryID, which
        // ties the bill to the record.
        for (String code : new String[]{"70000001", "70000002"}) {
            JsonObject bill = session.server.find("Compacts", "Code", code);
            assertEquals(StubServer.STATE_DELIVERING, bill.get("State").getAsInt());
            assertEquals(StubServer.str(delivery, "ID"), StubServer.str(bill, "DeliveryID"));
        }

        // 已配送: the two; cancelling one sends it back to 未配送
        tab(screen, 2);
        // page is called again because it reads whichever fragment now sits in top_content_layout
        // after the tab switch.
        View done = page(screen);
        ListView out = list(done, R.id.lv_distribute);
        waitFor(() -> out.getAdapter().getCount() == 2);
        // On this tab the same button reads 取消配送.
        assertEquals("取消配送", ((TextView) done.findViewById(R.id.tv_right)).getText().toString());
        tick(out, 0);
        tick(out, 1);
        done.findViewById(R.id.tv_right).performClick();
        // Cancelling takes exactly one bill; with two ticked it refuses, and unticking position 1
        // leaves only position 0 ticked.
        assertEquals("只能选择一单", ShadowToast.getTextOfLatestToast());
        tick(out, 1, false);
        // The order of rows on this tab is not asserted, so the cancelled code is kept and used by
        // the later steps.
        String cancelled = rows(out, R.id.tv_billnum).get(0);
        done.findViewById(R.id.tv_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> out.getAdapter().getCount() == 1);
        assertEquals("取消配送单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StubServer.STATE_ARRIVED, session.server.find("Compacts", "Code", cancelled).get("State").getAsInt());
        // delivery is the same JsonObject that sits in the server data, so its Details array
        // reflects the cancel and drops from 2 entries to 1.
        assertEquals(1, delivery.getAsJsonArray("Details").size());

        // 扫码配送: a typed code and a scanned one, refusals shown, then delivered together
        tab(screen, 0);
        // Tab index 0 is the scan tab; its page is read again for the same reason as before.
        View scan = page(screen);
        ListView scanned = list(scan, R.id.lv_distribute);
        EditText code = (EditText) scan.findViewById(R.id.et_search);
        // A code the server does not know is refused with a toast naming it.
        code.setText("99999999");
        scan.findViewById(R.id.search).performClick();
        waitFor(() -> "运单99999999不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单99999999不存在", ShadowToast.getTextOfLatestToast());
        // still is whichever of the first two bills was not cancelled, so it is still delivering;
        // for example, if cancelled is 70000002, still is 70000001, and scanning it is refused as
        // already delivered.
        String still = "70000001".equals(cancelled) ? "70000002" : "70000001";
        code.setText(still);
        scan.findViewById(R.id.search).performClick();
        waitFor(() -> ("运单" + still + "已配送").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单" + still + "已配送", ShadowToast.getTextOfLatestToast());
        // 70000003 is arrived and undelivered, so the search adds it as the first scanned row.
        code.setText("70000003");
        scan.findViewById(R.id.search).performClick();
        waitFor(() -> scanned.getAdapter().getCount() == 1);

        // The camera button starts ScanCodeActivity for a result; the test builds that activity
        // from the same intent and feeds it the cancelled code through CaptureFragment.handIn.
        scan.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult forScan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), forScan.intent.getComponent().getClassName());
        ActivityController<ScanCodeActivity> camera = Robolectric.buildActivity(ScanCodeActivity.class, forScan.intent).setup();
        assertTrue(CaptureFragment.handIn(cancelled));
        idle();
        assertTrue(camera.get().isFinishing());
        // Robolectric does not return results on its own, so the camera's result code and intent
        // are handed back to the screen here.
        shadowOf(screen).receiveResult(forScan.intent, shadowOf(camera.get()).getResultCode(), shadowOf(camera.get()).getResultIntent());
        waitFor(() -> scanned.getAdapter().getCount() == 2);
        // Rows keep scan order: the typed code first, then the camera's.
        assertEquals(List.of("70000003", cancelled), rows(scanned, R.id.tv_billnum));
        // A scanned row arrives already ticked, so the submit below needs no tick.
        assertTrue(((CheckBox) scanned.getAdapter().getView(1, null, scanned).findViewById(R.id.cb)).isChecked());
        scan.findViewById(R.id.tv_right).performClick();
        fill(ShadowDialog.getLatestDialog(), "钱师傅", "20", "0", "0");
        waitFor(() -> scanned.getAdapter().getCount() == 0);
        assertEquals("新增配送单成功", ShadowToast.getTextOfLatestToast());
        // deliveries is the live array from the server data, so the second delivery bill shows up
        // here without fetching it again.
        assertEquals(2, deliveries.size());
        for (String c : new String[]{"70000001", "70000002", "70000003"}) {
            assertEquals(StubServer.STATE_DELIVERING, session.server.find("Compacts", "Code", c).get("State").getAsInt());
        }
    }

    /**
     * Delivers 70000001 and 70000003 through the 配送管理 screen, then checks the 配送 list, its detail
     * screen, cancelling one bill, and cancelling the whole delivery bill.
     */
    @Test
    public void myDeliveryBillListsExactlyItsBillsAndCancellingReturnsThem() throws Exception {
        deliver("70000001", "70000003");
        MyDistributeActivity mine = open("配送", MyDistributeActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.lv_mydistribute);
        waitFor(() -> list.getAdapter().getCount() == 1);
        JsonObject delivery = session.server.data.getAsJsonArray("Deliveries").get(0).getAsJsonObject();
        // The list row shows the delivery bill's own Code, not the codes of its bills.
        assertEquals(List.of(StubServer.str(delivery, "Code")), rows(list, R.id.tv_billnum));
        assertEquals("共2票", rows(list, R.id.tv_count).get(0));
        // The car line reads as vehicle number, " | ", then carrier.
        assertEquals("浙A12345 | 赵师傅", rows(list, R.id.tv_carinfo).get(0));

        // Cancelling with no row ticked is refused.
        mine.findViewById(R.id.btn_cancel).performClick();
        assertEquals("请选择一单进行取消", ShadowToast.getTextOfLatestToast());

        // the detail: exactly the two bills; one is taken off
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Tapping the row starts the detail screen for a result; it is built from that same
        // intent.
        ShadowActivity.IntentForResult forDetail = shadowOf(mine).getNextStartedActivityForResult();
        MyDistributeDetailActivity detail = Robolectric.buildActivity(MyDistributeDetailActivity.class, forDetail.intent).setup().get();
        ListView bills = (ListView) detail.findViewById(R.id.lv_distribute_detail);
        waitFor(() -> bills.getAdapter().getCount() == 2);
        // The detail order is not asserted, so the codes are sorted before comparing.
        assertEquals(List.of("70000001", "70000003"), rows(bills, R.id.tv_billnum).stream().sorted().toList());
        detail.findViewById(R.id.btn_cancel).performClick();
        assertEquals("请选择要取消配送的运单", ShadowToast.getTextOfLatestToast());
        // The position is looked up by code because the row order is not fixed.
        tick(bills, rows(bills, R.id.tv_billnum).indexOf("70000001"));
        detail.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> bills.getAdapter().getCount() == 1);
        assertEquals("取消配送1单", ShadowToast.getTextOfLatestToast());
        // The detail sets result code 1 after a cancel, which the list screen below treats as a
        // reason to reload.
        assertEquals(1, shadowOf(detail).getResultCode());
        assertEquals(StubServer.STATE_ARRIVED, session.server.find("Compacts", "Code", "70000001").get("State").getAsInt());

        // back on the list (result 1 reloads it): cancel the whole delivery bill
        shadowOf(mine).receiveResult(forDetail.intent, 1, null);
        // The count alone could still match the old row, so the wait also requires the reloaded
        // text 共1票.
        waitFor(() -> list.getAdapter().getCount() == 1 && "共1票".equals(rows(list, R.id.tv_count).get(0)));
        assertEquals("共1票", rows(list, R.id.tv_count).get(0));
        tick(list, 0);
        mine.findViewById(R.id.btn_cancel).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())); // the reloaded first page is empty
        assertEquals(0, list.getCount()); // the list itself was told, not only its adapter
        mine.findViewById(R.id.btn_cancel).performClick(); // the cancelled bill's check is gone too
        assertEquals("请选择一单进行取消", ShadowToast.getTextOfLatestToast());
        // Cancelling the last delivery bill removes its record entirely.
        assertEquals(0, session.server.data.getAsJsonArray("Deliveries").size());
        JsonObject back = session.server.find("Compacts", "Code", "70000003");
        assertEquals(StubServer.STATE_ARRIVED, back.get("State").getAsInt());
        // The bill's link to the delivery is cleared to an empty string.
        assertEquals("", StubServer.str(back, "DeliveryID"));
        JsonArray follows = back.getAsJsonArray("Follows");
        // The newest entry in the bill's Follows log records the cancel.
        assertTrue(StubServer.str(follows.get(follows.size() - 1).getAsJsonObject(), "Description").startsWith("取消配送"));

        // the to-deliver list has all three again
        FragmentActivity manager = open("配送管理", DistributeManagerActivity.class);
        // A new 配送管理 screen shows all three bills as undelivered again.
        ListView again = list(page(manager), R.id.lv_distribute);
        waitFor(() -> again.getAdapter().getCount() == 3);
        assertEquals(3, again.getAdapter().getCount());
    }

    /**
     * A bill saved at this station appears only in city delivery; delivering it saves BillType
     * "2", and the scan tab refuses bills that arrived from other stations.
     */
    @Test
    public void cityDeliveryTakesTheBillsOpenedHereForHere() throws Exception {
        session.saveBill("80000001", "杭州网点", "1", "15", "0", null);
        FragmentActivity screen = open("城市配送", CityDistributeManagerActivity.class);
        View page = page(screen);
        ListView bills = list(page, R.id.lv_distribute);
        // Only the bill saved here is listed; the three arrived 7000000x bills are not.
        waitFor(() -> bills.getAdapter().getCount() == 1);
        assertEquals(List.of("80000001"), rows(bills, R.id.tv_billnum));
        tick(bills, 0);
        page.findViewById(R.id.tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_carrier)).setText("赵师傅");
        ((EditText) dialog.findViewById(R.id.et_S_SGF)).setText("10");
        // With the handling field left empty, the city dialog refuses on 装卸费 before anything is
        // sent.
        dialog.findViewById(R.id.tv_affirm).performClick();
        assertEquals("请输入装卸费", ShadowToast.getTextOfLatestToast());
        fill(dialog, "赵师傅", "10", "0", "0");
        waitFor(() -> bills.getAdapter().getCount() == 0);
        JsonObject delivery = session.server.data.getAsJsonArray("Deliveries").get(0).getAsJsonObject();
        assertEquals("2", StubServer.str(delivery, "BillType"));
        assertEquals(StubServer.STATE_DELIVERING, session.server.find("Compacts", "Code", "80000001").get("State").getAsInt());

        // 已配送 of city delivery holds it, not the arrived bills'
        tab(screen, 2);
        // The 已配送 tab here holds only the city bill, not the ones delivered from arrived bills.
        ListView out = list(page(screen), R.id.lv_distribute);
        waitFor(() -> out.getAdapter().getCount() == 1);
        assertEquals(List.of("80000001"), rows(out, R.id.tv_billnum));

        // its scan tab refuses a bill arrived from elsewhere
        tab(screen, 0);
        View scan = page(screen);
        ((EditText) scan.findViewById(R.id.et_search)).setText("70000001");
        scan.findViewById(R.id.search).performClick();
        // The arrived bill is refused with a toast naming it, and the scanned list stays empty.
        waitFor(() -> "运单70000001不在本网点待配送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单70000001不在本网点待配送", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(scan, R.id.lv_distribute).getAdapter().getCount());
    }

    /**
     * Clearing the server's sessions makes every request come back as logged out; both screens
     * show the toast and keep empty lists.
     */
    @Test
    public void anExpiredSessionIsShown() throws Exception {
        session.server.sessions.clear();
        FragmentActivity screen = open("配送管理", DistributeManagerActivity.class);
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(page(screen), R.id.lv_distribute).getAdapter().getCount());
        // Clearing the toast keeps the second wait from passing on the toast left by the first
        // screen.
        ShadowToast.reset();
        MyDistributeActivity mine = open("配送", MyDistributeActivity.class);
        waitFor(() -> "未登录或登录已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) mine.findViewById(R.id.lv_mydistribute)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** Makes a delivery bill of these arrived bills on the 配送管理 screen. */
    private void deliver(String... codes) throws Exception {
        FragmentActivity screen = open("配送管理", DistributeManagerActivity.class);
        View page = page(screen);
        ListView bills = list(page, R.id.lv_distribute);
        // Expects all three arrived bills undelivered, so it only fits a fresh session; the given
        // codes must be among them.
        waitFor(() -> bills.getAdapter().getCount() == 3);
        List<String> shown = rows(bills, R.id.tv_billnum);
        for (String code : codes) {
            // Rows are ticked by their shown position, since the list order is newest first rather
            // than the order of codes.
            tick(bills, shown.indexOf(code));
        }
        page.findViewById(R.id.tv_right).performClick();
        fill(ShadowDialog.getLatestDialog(), "赵师傅", "30", "10", "5");
        // Waits until the delivered rows leave; for example, two codes leave 3 - 2 = 1 row.
        waitFor(() -> bills.getAdapter().getCount() == 3 - codes.length);
        // The screen is finished so a later open works on a fresh one.
        screen.finish();
    }

    /**
     * Gets the tile's intent from the session, checks that it targets the expected activity class,
     * and builds it through create, start and resume.
     */
    private <T extends Activity> T open(String tile, Class<T> type) throws Exception {
        Intent intent = session.openTile(tile);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Idling first lets pending fragment work finish, so the fragment in top_content_layout has a
     * view to return.
     */
    private static View page(FragmentActivity screen) {
        idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.top_content_layout).getView();
    }

    private static ListView list(View page, int id) {
        return (ListView) page.findViewById(id);
    }

    /**
     * Clicks the radio button at that index in the top group, then idles so the tab's fragment is
     * in place before page reads it.
     */
    private static void tab(FragmentActivity screen, int index) {
        ((RadioGroup) screen.findViewById(R.id.rg_top_radio)).getChildAt(index).performClick();
        idle();
    }

    private static void tick(ListView list, int position) {
        tick(list, position, true);
    }

    /**
     * The row view is built by getView with no recycled view, so any position can be ticked
     * whether or not it is drawn.
     */
    private static void tick(ListView list, int position, boolean checked) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb)).setChecked(checked);
    }

    /**
     * Sets carrier, fee, handling and forklift in that order, then confirms the dialog.
     */
    private static void fill(Dialog dialog, String carrier, String fee, String handling, String forklift) {
        ((EditText) dialog.findViewById(R.id.et_carrier)).setText(carrier);
        ((EditText) dialog.findViewById(R.id.et_S_SGF)).setText(fee);
        ((EditText) dialog.findViewById(R.id.et_syutc)).setText(handling);
        ((EditText) dialog.findViewById(R.id.et_ftf)).setText(forklift);
        dialog.findViewById(R.id.tv_affirm).performClick();
    }
}
