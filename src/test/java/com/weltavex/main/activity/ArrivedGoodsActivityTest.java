/*
 * Robolectric tests for the 到站库存 inventory screen and its per-dept details, run against a stub
 * server through an InventorySession rule that starts logged in. Bills are seeded with a piece
 * count, an amount and an arrival date. The first test checks grouping by sending dept, the
 * totals, the today tab and a past-due period from the popup, the details screen and the end of
 * paging. Further tests cover an empty inventory and a server refusal.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.daysAgo;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static com.weltavex.main.activity.InventorySession.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.weltavex.main.R;
import com.weltavex.main.ui.PullToRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The arrived-goods inventory (home tile 到站库存): bills arrived at the user's net dept, by sending dept. */
@RunWith(RobolectricTestRunner.class)
public class ArrivedGoodsActivityTest {
    /**
     * As a rule, the session wraps every test, and loggedIn() provides one that is already logged
     * in.
     */
    @Rule public final InventorySession session = InventorySession.loggedIn();

    private ArrivedGoodsActivity open() throws Exception {
        // Opens the 到站库存 tile and returns its screen as an ArrivedGoodsActivity.
        return session.openInventory("到站库存", ArrivedGoodsActivity.class);
    }

    private static ListView list(ArrivedGoodsActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_inventory_lv);
    }

    @Test
    public void arrivedBillsShowBySendingDeptWithTheirDetails() throws Exception {
        // Two bills arrive here: 4 pieces worth 70 today, and 1 piece worth 30 five days ago.
        session.arrivedBill("40000001", "4", "70", daysAgo(0));
        session.arrivedBill("40000002", "1", "30", daysAgo(5));
        session.saveBill("40000003", "上海网点", "9", "99", "0", null); // sent from here: not arrived here

        ArrivedGoodsActivity activity = open();
        // Both bills came from 上海网点, so they form one row. The totals are 70+30 = 100.00元 and 4+1
        // = 5件.
        assertEquals("1行", text(activity, R.id.tv_arrivedgoods_billcount));
        assertEquals(List.of("上海网点"), rows(list(activity), R.id.tv_arrivedgoods_arrive_text));
        assertEquals(List.of("总计  2单"), rows(list(activity), R.id.tv_arrivedgoods_orders));
        assertEquals("100.00元", text(activity, R.id.tv_total));
        assertEquals("5件", text(activity, R.id.tv_goodscount));

        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.rg_top_radio);
        // The first tap on child 1 keeps only today's bill: 1 bill and 70.00元.
        tabs.getChildAt(1).performClick(); // arrived today
        // waitLoaded blocks until the filtered reload has come back.
        waitLoaded(activity);
        assertEquals(List.of("总计  1单"), rows(list(activity), R.id.tv_arrivedgoods_orders));
        assertEquals("70.00元", text(activity, R.id.tv_total));

        // Tapping the already selected tab again opens the period popup instead.
        tabs.getChildAt(1).performClick(); // the period list
        PopupWindow popup = shadowOf(session.app).getLatestPopupWindow();
        ((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1); // 超期3天
        waitLoaded(activity);
        assertEquals(List.of("总计  1单"), rows(list(activity), R.id.tv_arrivedgoods_orders));
        assertEquals("30.00元", text(activity, R.id.tv_total));

        // Tapping the dept row starts its details screen, and nextStarted returns that intent.
        list(activity).performItemClick(null, 0, 0);
        Intent intent = session.nextStarted();
        assertEquals(ArrivedGoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ArrivedGoodsDetailsActivity details = Robolectric.buildActivity(ArrivedGoodsDetailsActivity.class, intent).setup().get();
        ListView bills = (ListView) details.findViewById(R.id.lv_sendgoodsdetails_lv);
        waitFor(() -> bills.getAdapter().getCount() > 0);
        // the past-due list hands on only its end date (today): every bill of that dept up to today
        assertEquals("2单", text(details, R.id.tv_arrivedgoods_billcount));
        assertEquals("【上海市】上海网点", text(details, R.id.tv_arrivedgoods_address_1));
        assertEquals(List.of("上海市", "上海市"), rows(bills, R.id.tv_arrivedgoods_arrive_text));
        assertEquals("收货人40000001    13900000001", rows(bills, R.id.tv_arrivedgoods_consignee_name).get(0));
        // Called directly because a pull-up gesture is not simulated. With both bills already
        // shown, it reports that the last record has been reached.
        details.onLoadMore((PullToRefreshLayout) details.findViewById(R.id.pl_sendgoodsdetails)); // pulled up at the end
        waitFor(() -> "已经是最后一条记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已经是最后一条记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyInventoryShowsNoRows() throws Exception {
        // This bill is sent from here, so nothing has arrived: zero rows and 0件.
        session.saveBill("50000001", "上海网点", "1", "10", "0", null);
        ArrivedGoodsActivity activity = open();
        assertEquals("0行", text(activity, R.id.tv_arrivedgoods_billcount));
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals("0件", text(activity, R.id.tv_goodscount));
    }

    @Test
    public void serverRefusalShowsTheServersMessage() throws Exception {
        // With the stub's sessions cleared, the inventory request is refused, and the server's
        // message is shown.
        session.server.sessions.clear();
        open();
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
    }
}
