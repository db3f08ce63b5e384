/*
 * Tests the online orders list NetBillActivity and the per-order screen NetBillHandleActivity
 * against the StubServer that InventorySession starts. setUp makes the 网上订单 tile visible, logs in,
 * opens the list through that tile and waits for the two seeded orders. open clicks a row, takes
 * the intent the list started for a result and builds NetBillHandleActivity from it. finish waits
 * for that screen to close, checks RESULT_OK and replays the result into the list, detecting the
 * reload through the avi view's visibility. filter drives the top tabs' popup lists in the same
 * way.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltavex.base.data.BillInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Online orders (home tile 网上订单): the orders by state, each handled on NetBillHandleActivity. */
@RunWith(RobolectricTestRunner.class)
public class NetBillActivityTest {
    /**
     * ARouterReset and DatabaseReset are both rules, so each runs around every test.
     */
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private StubServer server;
    private InventorySession session;
    private ActivityController<NetBillActivity> listScreen;
    private NetBillActivity list;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("网上订单");
        session.logIn();
        server = session.server;
        idle();
        listScreen = Robolectric.buildActivity(NetBillActivity.class, session.openOtherTile("网上订单")).setup();
        list = listScreen.get();
        waitFor(() -> codes().size() == 2); // the seeded orders of 杭州网点, newest first
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void anAcceptedOrderMovesToItsTabThenGetsATruckAndABill() throws Exception {
        // Rows are compared as whole texts, label prefix included, newest order first.
        assertEquals(List.of("订单编号：PT0000002", "订单编号：WX0000001"), codes());
        assertEquals(List.of("已受理", "未受理"), statuses());
        // filter(2, n) opens the state tab and picks entry n of its popup; the trailing comments
        // name the state each entry selects.
        filter(2, 2); // 已受理
        assertEquals(List.of("订单编号：PT0000002"), codes());
        filter(2, 1); // 未受理
        assertEquals(List.of("订单编号：WX0000001"), codes());

        // Under the 未受理 filter the only row, row 0, is WX0000001.
        NetBillHandleActivity order = open(0);
        assertEquals("WX0000001", text(order, R.id.tv_net_bill_code));
        assertEquals("陈先生", text(order, R.id.et_net_bill_sender));
        assertEquals("服装", text(order, R.id.et_net_bill_goods));
        // The accept button must be visible for an order that is not yet accepted.
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_net_bill_accept).getVisibility());
        order.findViewById(R.id.btn_net_bill_accept).performClick();
        finish(order);
        // The list reloads under its current filter, so the accepted order no longer matches 未受理.
        assertEquals(List.of(), codes()); // gone from 未受理
        filter(2, 2);
        assertEquals(List.of("订单编号：PT0000002", "订单编号：WX0000001"), codes());

        // a truck for it
        order = open(1);
        // Under 已受理 the rows are PT0000002 and then WX0000001, so open(1) picked the order just
        // accepted; sending a truck moves it to 已派车.
        order.findViewById(R.id.btn_net_bill_send_truck).performClick();
        finish(order);
        filter(2, 3); // 已派车
        assertEquals(List.of("订单编号：WX0000001"), codes());

        // 开单 takes the order to the entry form; the bill saved from it makes the order 已开单
        order = open(0);
        // 开单 starts the bill entry screen with a BillInfo in the bean extra, prefilled from the
        // order; the test sets the waybill number and freight and uploads the bill itself instead
        // of driving that screen.
        order.findViewById(R.id.btn_net_bill_open_bill).performClick();
        BillInfo bill = (BillInfo) shadowOf(order).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("W1", bill.getOrderID());
        assertEquals("上海市", bill.getTerminalStation());
        bill.setWayBillNum("HZ0009");
        bill.setFreight("60");
        FinanceTestSupport.upload(bill);
        finish(order);
        assertEquals(List.of(), codes()); // gone from 已派车
        filter(2, 4); // 已开单
        assertEquals(List.of("订单编号：WX0000001"), codes());
        // Saving the bill links it back to the order: the server's NetOrders row W1 now holds
        // BillCode HZ0009.
        assertEquals("HZ0009", StubServer.str(server.find("NetOrders", "ID", "W1"), "BillCode"));
    }

    @Test
    public void anOrderIsAddedEditedRefusedAndDeleted() throws Exception {
        // no distinguishing code yet: asked for first, an empty one is refused
        list.findViewById(R.id.normalTitleRightTextButton).performClick();
        // With no distinguishing code set, the add button first asks for one in a dialog;
        // confirming it empty only shows a toast, and the same dialog is confirmed again once the
        // code is typed.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.alertdialog_confirm).performClick();
        assertEquals("请输入区别码", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_code)).setText("HZ");
        ask.findViewById(R.id.alertdialog_confirm).performClick();
        // With a code now set, the same button starts the add screen for a result.
        list.findViewById(R.id.normalTitleRightTextButton).performClick();
        ShadowActivity.IntentForResult forAdd = shadowOf(list).getNextStartedActivityForResult();
        NetBillHandleActivity add = Robolectric.buildActivity(NetBillHandleActivity.class, forAdd.intent).setup().get();
        // A new order's code is the entered code HZ followed by zeros, HZ0000000.
        assertEquals("HZ0000000", text(add, R.id.tv_net_bill_code));
        // Saving with every field blank is refused, and the sender prompt comes first.
        add.findViewById(R.id.btn_net_bill_save).performClick();
        assertEquals("请输入发货人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_net_bill_begin, "杭州市");
        type(add, R.id.et_net_bill_end, "宁波市");
        type(add, R.id.et_net_bill_sender, "钱先生");
        type(add, R.id.et_net_bill_sender_tel, "13600000001");
        type(add, R.id.et_net_bill_recipient, "孙女士");
        type(add, R.id.et_net_bill_goods, "茶叶");
        type(add, R.id.et_net_bill_qty, "5");
        add.findViewById(R.id.btn_net_bill_save).performClick();
        finish(add);
        // The new order is listed first, above the two seeded orders.
        assertEquals(3, codes().size());
        assertEquals("订单编号：HZ0000000", codes().get(0));
        assertEquals("茶叶", InventorySession.rows(lv(), R.id.tv_goods_name).get(0));

        // edit it
        NetBillHandleActivity edit = open(0);
        type(edit, R.id.et_net_bill_remark, "上午送到");
        edit.findViewById(R.id.btn_net_bill_save).performClick();
        finish(edit);
        // The remark shows on the row with a 备注： prefix.
        assertEquals("备注：上午送到", InventorySession.rows(lv(), R.id.tv_comment).get(0));

        // refuse it, then delete it
        NetBillHandleActivity refuse = open(0);
        refuse.findViewById(R.id.btn_net_bill_refuse).performClick();
        finish(refuse);
        // A refused order shows the status 拒绝 and stays in the list until it is deleted.
        assertEquals("拒绝", statuses().get(0));
        NetBillHandleActivity delete = open(0);
        delete.findViewById(R.id.btn_net_bill_delete).performClick();
        // Deleting asks for confirmation in a dialog before anything is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        finish(delete);
        assertEquals(List.of("订单编号：PT0000002", "订单编号：WX0000001"), codes());
        // server.find returns null once the order is gone from NetOrders.
        assertNull(server.find("NetOrders", "Code", "HZ0000000"));
    }

    @Test
    public void anOrderHandledMeanwhileOrGoneShowsTheServersMessage() throws Exception {
        NetBillHandleActivity order = open(1); // WX0000001, 未受理
        // The status is changed on the server after the screen has loaded the order, so the screen
        // still offers accept, and the server's refusal comes back as the toast.
        server.find("NetOrders", "ID", "W1").addProperty("oStatus", 1); // someone else accepted it
        order.findViewById(R.id.btn_net_bill_accept).performClick();
        waitFor(() -> "订单已受理，不能受理".equals(ShadowToast.getTextOfLatestToast()));
        // The handle screen stays open when the server refuses the accept.
        assertTrue(!order.isFinishing());

        // W2 is removed from the server while its row still shows; opening row 0 then gets 订单不存在
        // and leaves the code field empty.
        server.data.getAsJsonArray("NetOrders").remove(server.find("NetOrders", "ID", "W2"));
        lv().performItemClick(lv().getAdapter().getView(0, null, lv()), 0, 0);
        NetBillHandleActivity gone = Robolectric.buildActivity(NetBillHandleActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(gone, R.id.tv_net_bill_code));
    }

    /** Opens the order of that row. */
    private NetBillHandleActivity open(int row) throws Exception {
        // Each open clicks a freshly built row view, passing the row index as both position and
        // id. The started screen is only recorded, not launched, so it is built from the recorded
        // intent and used once its code has loaded.
        lv().performItemClick(lv().getAdapter().getView(row, null, lv()), row, row);
        ShadowActivity.IntentForResult forOrder = shadowOf(list).getNextStartedActivityForResult();
        NetBillHandleActivity order = Robolectric.buildActivity(NetBillHandleActivity.class, forOrder.intent).setup().get();
        waitFor(() -> !text(order, R.id.tv_net_bill_code).isEmpty());
        return order;
    }

    /** Waits for the handled order's screen to close, hands its result back and waits for the reload. */
    private void finish(NetBillHandleActivity order) throws Exception {
        // The handled screen must finish with RESULT_OK before the result is replayed into the
        // list.
        waitFor(order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        // back on the list: the result, then the list shows again (its tabs re-select the current one)
        list.findViewById(R.id.avi).setVisibility(View.VISIBLE);
        listScreen.pause();
        // The result goes back with the handle screen's own intent and no data, between pause and
        // resume as on a real return.
        shadowOf(list).receiveResult(order.getIntent(), Activity.RESULT_OK, null);
        listScreen.resume();
        waitFor(() -> list.findViewById(R.id.avi).getVisibility() != View.VISIBLE);
    }

    /** Taps a top tab (1 source, 2 state, 3 time) and picks that entry of its list. */
    private void filter(int tab, int position) throws Exception {
        RadioGroup tabs = (RadioGroup) list.findViewById(R.id.rg_top_radio);
        // Tabs are found by their tag, which is the tab number as a string.
        tabs.findViewWithTag(String.valueOf(tab)).performClick();
        idle();
        // The tab shows its choices in a PopupWindow, fetched as the latest one the application
        // has shown.
        PopupWindow popup = shadowOf(list.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView entries = (ListView) popup.getContentView().findViewById(R.id.listView);
        // Same avi trick as in finish, so the wait below sees the filtered reload end.
        list.findViewById(R.id.avi).setVisibility(View.VISIBLE);
        entries.performItemClick(entries.getAdapter().getView(position, null, entries), position, position);
        waitFor(() -> list.findViewById(R.id.avi).getVisibility() != View.VISIBLE);
    }

    private ListView lv() {
        return (ListView) list.findViewById(R.id.lv_net_bill);
    }

    private List<String> codes() {
        return InventorySession.rows(lv(), R.id.tv_code);
    }

    private List<String> statuses() {
        return InventorySession.rows(lv(), R.id.tv_status);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
