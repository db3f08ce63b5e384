/*
 * Robolectric tests that drive the send-goods inventory screen through a per-test
 * InventorySession. Each test seeds bills with saveBill, opens the screen from its home tile, and
 * reads labels and list rows through the session's text and rows helpers. Tabs are switched by
 * clicking children of the top RadioGroup, and waitLoaded blocks until the reload settles. The
 * department test follows the captured started intent into the details screen and pages it with
 * onLoadMore. The error tests clear the server's sessions or stop the server, then read the latest
 * toast.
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

/** The send-goods inventory (home tile 发站库存): all / today / past due tabs, a department's bills, the errors. */
@RunWith(RobolectricTestRunner.class)
public class SendGoodsActivityTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own session. Every helper
     * below, and every seeded bill, goes through it.
     */
    @Rule public final InventorySession session = InventorySession.loggedIn();

    private SendGoodsActivity open() throws Exception {
        return session.openInventory("发站库存", SendGoodsActivity.class);
    }

    private static ListView list(SendGoodsActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_inventory_lv);
    }

    /**
     * index is 1-based: clickTab(activity, 2) clicks child 1, the second tab.
     */
    private static void clickTab(SendGoodsActivity activity, int index) {
        ((RadioGroup) activity.findViewById(R.id.rg_top_radio)).getChildAt(index - 1).performClick();
    }

    @Test
    public void todaysBillsShowUnderAllAndTodayButNotPastDue() throws Exception {
        // By the sums asserted below, the third argument is the piece count, the fourth adds into
        // tv_total and the fifth into tv_freight. A null date counts as today, while daysAgo(5)
        // backdates the third bill.
        session.saveBill("10000001", "上海网点", "3", "80", "100", null);
        session.saveBill("10000002", "上海网点", "2", "20", "0", null);
        session.saveBill("10000003", "上海网点", "1", "50", "0", daysAgo(5));

        SendGoodsActivity activity = open();
        assertEquals("【杭州市】", text(activity, R.id.tv_arrivedgoods_address_1));
        // All three bills share one department, so the list holds a single row (1行) that carries
        // all 3 bills.
        assertEquals("1行", text(activity, R.id.tv_arrivedgoods_billcount));
        assertEquals(List.of("上海网点"), rows(list(activity), R.id.tv_arrivedgoods_arrive_text));
        assertEquals(List.of("总计  3单"), rows(list(activity), R.id.tv_arrivedgoods_orders));
        // The footer sums every bill: 80+20+50 gives 150.00元, 100+0+0 gives 100.00元, and 3+2+1
        // gives 6件.
        assertEquals("150.00元", text(activity, R.id.tv_total));
        assertEquals("100.00元", text(activity, R.id.tv_freight));
        assertEquals("6件", text(activity, R.id.tv_goodscount));

        clickTab(activity, 2); // 今天
        waitLoaded(activity);
        // Only the two null-dated bills are today's: 2单, and 80+20 gives 100.00元.
        assertEquals(List.of("总计  2单"), rows(list(activity), R.id.tv_arrivedgoods_orders));
        assertEquals("100.00元", text(activity, R.id.tv_total));

        // A second click on the already chosen tab opens a popup of periods, which is taken from
        // the application's latest PopupWindow.
        clickTab(activity, 2); // the period list
        PopupWindow popup = shadowOf(session.app).getLatestPopupWindow();
        ListView periods = (ListView) popup.getContentView().findViewById(R.id.listView);
        assertEquals("超期3天", periods.getAdapter().getItem(1));
        // Item 1 is 超期3天. Only the bill dated five days back is older than three days, so the list
        // shows 1单 and 50.00元.
        periods.performItemClick(null, 1, 1);
        waitLoaded(activity);
        assertEquals(List.of("总计  1单"), rows(list(activity), R.id.tv_arrivedgoods_orders));
        assertEquals("50.00元", text(activity, R.id.tv_total));
    }

    @Test
    public void aDepartmentsBillsLoadFivePerPage() throws Exception {
        // Codes 20000001 to 20000006, one piece and 10 each, all in one department.
        for (int i = 1; i <= 6; i++) {
            session.saveBill("2000000" + i, "上海网点", "1", "10", "0", null);
        }
        SendGoodsActivity activity = open();
        // Robolectric records started activities without launching them, so the details screen is
        // built by hand from the captured intent.
        list(activity).performItemClick(null, 0, 0);
        Intent intent = session.nextStarted();
        assertEquals(SendGoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        SendGoodsDetailsActivity details = Robolectric.buildActivity(SendGoodsDetailsActivity.class, intent).setup().get();
        ListView bills = (ListView) details.findViewById(R.id.lv_sendgoodsdetails_lv);
        waitFor(() -> bills.getAdapter().getCount() > 0);
        assertEquals("【上海市】上海网点", text(details, R.id.tv_arrivedgoods_address_1));
        // 6单 counts every bill while the list holds only the first page of five; tv_total is 6×10
        // = 60.00元, so it covers all six bills, not just the page.
        assertEquals("6单", text(details, R.id.tv_arrivedgoods_billcount));
        assertEquals(5, bills.getAdapter().getCount());
        assertEquals("60.00元", text(details, R.id.tv_total));
        assertEquals("收货人20000001   13900000001", rows(bills, R.id.tv_arrivedgoods_consignee_name).get(0));

        PullToRefreshLayout pull = (PullToRefreshLayout) details.findViewById(R.id.pl_sendgoodsdetails);
        ((PullToRefreshLayout.OnRefreshListener) details).onLoadMore(pull);
        waitFor(() -> bills.getAdapter().getCount() > 5);
        assertEquals(6, bills.getAdapter().getCount());
    }

    @Test
    public void emptyInventoryShowsNoRows() throws Exception {
        // With nothing seeded, every label reads zero and the adapter is empty.
        SendGoodsActivity activity = open();
        assertEquals("0行", text(activity, R.id.tv_arrivedgoods_billcount));
        assertEquals(0, list(activity).getAdapter().getCount());
        assertEquals("0.00元", text(activity, R.id.tv_total));
        assertEquals("0件", text(activity, R.id.tv_goodscount));
    }

    @Test
    public void serverRefusalShowsTheServersMessage() throws Exception {
        session.saveBill("30000001", "上海网点", "1", "10", "0", null);
        // Emptying the server's session store makes the logged-in session unknown, so the load is
        // refused and no row is shown. The toast carries the server's own text.
        session.server.sessions.clear(); // the session expired
        SendGoodsActivity activity = open();
        assertEquals("0行", text(activity, R.id.tv_arrivedgoods_billcount));
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerSaysLoadingFailed() throws Exception {
        session.server.stop();
        // The activity is built from the tile intent directly, not through open(), and the code
        // then waits only for the toast.
        Intent intent = session.openTile("发站库存");
        Robolectric.buildActivity(SendGoodsActivity.class, intent).setup();
        // The failure surfaces asynchronously, so the test polls for the toast before asserting
        // it.
        waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }
}
