/*
 * Exercises the complaint screens against the StubServer: filing a complaint on a saved bill,
 * filtering the list by state, handling it, and withdrawing an unhandled one. logIn saves bill
 * TS0001 before each test. open keeps the list screen, its controller and its ListView in fields
 * so the helpers can drive them. returnFrom replays the pause, result, restart and resume a screen
 * goes through when a child started for a result closes. loaded waits for the loading indicator to
 * hide after every load. Buttons are tapped a second time only after a 250 ms sleep, because of
 * their repeat-tap guard.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.weltavex.base.utils.CallHHBHttpHelper;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Complaints (投诉): filed on a bill, listed by state, handled, withdrawn. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    /**
     * Kept so returnFrom can step the list screen through its lifecycle.
     */
    private ActivityController<ComplaintActivity> controller;
    private ComplaintActivity screen;
    private ListView list;

    @Before
    public void logIn() throws Exception {
        session = new InventorySession();
        session.logIn();
        // 投诉 is not among the default home tiles: turn it on, then the home screen again
        FinanceTestSupport.showTile("投诉");
        // The existing home screen is torn down before a new one is built, so the rebuilt one
        // reads the tile setting just changed.
        session.main.pause().stop().destroy();
        session.main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The bill every complaint in these tests is filed against. Its stored net feeds the
        // NetDeptID assertion below.
        session.saveBill("TS0001", "上海网点", "3", "30", "0", null);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aFiledComplaintShowsUnhandledAndOnceHandledUnderHandled() throws Exception {
        open();
        // A fresh screen with no complaints on the server lists nothing.
        assertEquals(0, list.getAdapter().getCount());

        // 新增: look the bill up, then file the complaint
        screen.findViewById(R.id.tv_complaint_add).performClick();
        // The add screen is started for a result, and nextStarted hands back the intent to build
        // it from.
        Intent addIntent = session.nextStarted();
        ComplaintAddActivity add = Robolectric.buildActivity(ComplaintAddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_complaint_add_code)).setText("TS0001");
        add.findViewById(R.id.btn_complaint_add_search).performClick();
        // The lookup answers asynchronously. A non-empty bill line means it has arrived.
        waitFor(() -> !text(add, R.id.tv_complaint_add_billinfo).isEmpty());
        assertTrue(text(add, R.id.tv_complaint_add_billinfo), text(add, R.id.tv_complaint_add_billinfo).contains("杭州市 - 上海市"));
        add.findViewById(R.id.btn_complaint_add_submit).performClick();
        // Submit checks the fields in turn, and the complainant's name is the first one missing.
        assertEquals("请输入投诉人", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_complaint_add_name)).setText("赵六");
        ((EditText) add.findViewById(R.id.et_complaint_add_tel)).setText("13700000007");
        ((EditText) add.findViewById(R.id.et_complaint_add_type)).setText("货物破损");
        ((EditText) add.findViewById(R.id.et_complaint_add_content)).setText("外箱压坏");
        Thread.sleep(250); // the button ignores a second tap within 200 ms
        add.findViewById(R.id.btn_complaint_add_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // stored is the live object inside the server's data, so the status change after handling
        // can be read from it without a new lookup.
        JsonObject stored = session.server.find("Complaints", "CompactCode", "TS0001");
        // A newly filed complaint has Status "0", shown as 未处理 below.
        assertEquals("0", stored.get("Status").getAsString());
        assertEquals("N01", stored.get("NetDeptID").getAsString());
        // Returning RESULT_OK makes the list reload, and the new complaint appears.
        returnFrom(addIntent, Activity.RESULT_OK);
        assertEquals(List.of("TS0001"), rows(list, R.id.tv_complaint_code));

        // the state tab: 未处理 lists it
        chooseState(1);
        assertEquals(List.of("未处理"), rows(list, R.id.tv_complaint_status));

        // 处理
        select(0);
        screen.findViewById(R.id.tv_complaint_handle).performClick();
        Intent handleIntent = session.nextStarted();
        ComplaintHandleActivity handle = Robolectric.buildActivity(ComplaintHandleActivity.class, handleIntent).setup().get();
        assertTrue(text(handle, R.id.tv_complaint_handle_info).contains("外箱压坏"));
        // The handler field comes prefilled when the handle screen opens.
        assertEquals("张三", text(handle, R.id.et_complaint_handle_person));
        handle.findViewById(R.id.btn_complaint_handle_submit).performClick();
        assertEquals("请输入处理意见", ShadowToast.getTextOfLatestToast());
        ((EditText) handle.findViewById(R.id.et_complaint_handle_suggestion)).setText("赔付50元");
        Thread.sleep(250);
        handle.findViewById(R.id.btn_complaint_handle_submit).performClick();
        waitFor(handle::isFinishing);
        // Handling moved the same stored object to Status "1".
        assertEquals("1", stored.get("Status").getAsString());
        returnFrom(handleIntent, Activity.RESULT_OK);
        // Still filtered to unhandled, so the handled complaint drops out after the reload.
        assertEquals(0, list.getAdapter().getCount());

        chooseState(2);
        assertEquals(List.of("已处理"), rows(list, R.id.tv_complaint_status));
        // The row joins the suggestion and the handler's name in one line.
        assertEquals(List.of("处理意见: 赔付50元  张三"), rows(list, R.id.tv_complaint_suggestion));

        // a handled complaint is neither handled nor withdrawn again
        select(0);
        screen.findViewById(R.id.tv_complaint_handle).performClick();
        // Both actions check the state before starting anything.
        assertEquals("已经处理的投诉不能再处理", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_complaint_cancel).performClick();
        assertEquals("已经处理的投诉不能撤销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnhandledComplaintIsWithdrawn() throws Exception {
        // The bill's server ID is needed to file complaints straight through the HTTP helper,
        // bypassing the add screen.
        JsonObject bill = session.server.find("Compacts", "Code", "TS0001");
        assertTrue(CallHHBHttpHelper.addComplaint("TS0001", bill.get("ID").getAsString(), "赵六", "2099-01-01 08:00:00",
                "", "时效", "3", "服装", "晚到两天", "N01", "上海网点", "N02", "").isSuccess());
        // dated ahead: the default range (last 30 days) leaves it out, the filed one is listed
        assertTrue(CallHHBHttpHelper.addComplaint("TS0001", bill.get("ID").getAsString(), "钱七", nowText(),
                "", "时效", "3", "服装", "晚到一天", "N01", "上海网点", "N02", "").isSuccess());
        open();
        // Only the complaint dated now is in range. The name row carries two trailing spaces after
        // the name.
        assertEquals(List.of("钱七  "), rows(list, R.id.tv_complaint_name));

        screen.findViewById(R.id.tv_complaint_cancel).performClick();
        // Withdrawing with nothing ticked is refused before any dialog opens.
        assertEquals("请选择一单进行操作", ShadowToast.getTextOfLatestToast());
        select(0);
        screen.findViewById(R.id.tv_complaint_cancel).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirms the withdrawal on the standard AlertDialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the screen toasts the success and reloads, and the empty reload toasts 没有更多数据了 after it
        waitFor(() -> ShadowToast.showedToast("撤销成功") && list.getAdapter().getCount() == 0);
        assertTrue(ShadowToast.showedToast("撤销成功"));
        assertEquals(0, list.getAdapter().getCount());
        // The withdrawn complaint is removed from the server, and only the future-dated one is
        // left.
        assertEquals(1, session.server.data.getAsJsonArray("Complaints").size());
    }

    @Test
    public void aBillTheServerDoesNotKnowIsNotComplainedAbout() throws Exception {
        // Built with no intent, so the screen starts empty and no login state is needed for the
        // checks below.
        ComplaintAddActivity add = Robolectric.buildActivity(ComplaintAddActivity.class).setup().get();
        add.findViewById(R.id.btn_complaint_add_search).performClick();
        // Searching with an empty code is refused locally.
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_complaint_add_code)).setText("NOPE1");
        Thread.sleep(250);
        add.findViewById(R.id.btn_complaint_add_search).performClick();
        waitFor(() -> "运单NOPE1不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单NOPE1不存在", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_complaint_add_submit).performClick();
        // Submit needs a successful lookup first. After the failed one it refuses, and the screen
        // stays open.
        assertEquals("请先查询要投诉的运单", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    // ---- helpers ----

    /** The 投诉 tile's screen, its first page loaded. */
    private void open() throws Exception {
        // Checks that the tile routes to ComplaintActivity before building it.
        Intent intent = session.openOtherTile("投诉");
        assertEquals(ComplaintActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(ComplaintActivity.class, intent).setup();
        screen = controller.get();
        list = (ListView) screen.findViewById(R.id.lv_complaint);
        loaded();
    }

    /** Back from a screen started for a result, as Android does it: the result, then resumed. */
    private void returnFrom(Intent started, int resultCode) throws Exception {
        // The screen is paused and stopped before the result arrives, and restarted and resumed
        // after it, in the order a real return takes.
        controller.pause().stop();
        shadowOf(screen).receiveResult(started, resultCode, null);
        controller.restart().resume();
        loaded();
    }

    /** The state tab's popup: 1 未处理, 2 已处理. */
    private void chooseState(int choice) throws Exception {
        // The first tab opens a popup whose list holds the state choices.
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.rg_top_radio);
        tabs.getChildAt(0).performClick();
        idle();
        ListView pop = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Clicks by position with a null view, which is enough for the popup's item listener.
        pop.performItemClick(null, choice, 0);
        loaded();
    }

    /**
     * Toggles the row's checkbox on a freshly built row view.
     */
    private void select(int position) {
        ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cb_complaint_select)).performClick();
    }

    private void loaded() throws Exception {
        // avi is the loading indicator. Loads count as done once it is no longer visible.
        waitFor(() -> screen.findViewById(R.id.avi).getVisibility() != android.view.View.VISIBLE);
    }

    /**
     * The current local time in the server's date format, which falls inside the default 30-day
     * range.
     */
    private static String nowText() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
