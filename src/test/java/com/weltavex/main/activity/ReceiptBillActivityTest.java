/*
 * Checks the 回单表 screen, opened by route, against bills saved through an InventorySession rule.
 * Rows are grouped per sending net dept, each with total, received and not-sent receipt counts,
 * and asking for more at the end shows a toast while keeping the list.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.weltavex.base.data.BillInfo;
import com.weltavex.main.R;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 回单表 (tile main_huidanbiao): per sending net dept, the bills that want a receipt back. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptBillActivityTest {
    /**
     * As a JUnit rule, the session is set up logged in around each test.
     */
    @Rule public final InventorySession session = InventorySession.loggedIn();

    @Test
    public void receiptsAreCountedPerNetDeptAndLoadingMoreEndsTheList() throws Exception {
        // Two of the logged-in dept's bills want one receipt each; 50000002 is then marked signed
        // on the server, which gives its row a received count of 1.
        for (String code : new String[] {"50000001", "50000002"}) {
            BillInfo bill = InventorySession.bill(code);
            bill.setReceiptNum("1");
            session.save(bill);
        }
        session.server.find("Compacts", "Code", "50000002").addProperty("State", StubServer.STATE_SIGNED);
        // 50000003 wants no receipt and adds nothing, and lisi's bill with a receipt number of 2
        // still counts once, giving 上海网点 a total of 1.
        session.save(InventorySession.bill("50000003")); // no receipt
        BillInfo lisis = InventorySession.bill("50000004");
        lisis.setReceiptNum("2");
        session.saveAsLisi(lisis);

        ReceiptBillActivity screen = session.openRoute("/main/ReceiptBillActivity", ReceiptBillActivity.class).get();
        ListView list = (ListView) screen.findViewById(R.id.lv_common_listview_lv);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // 杭州网点 holds the two logged-in bills: total 2, received 1 from the signed bill, not sent
        // 2.
        assertEquals(List.of("杭州网点", "上海网点"), rows(list, R.id.tv_item_receiptbill_send_station));
        assertEquals(List.of("回单总数  2", "回单总数  1"), rows(list, R.id.tv_item_receiptbill_totalcount));
        assertEquals(List.of("1", "0"), rows(list, R.id.tv_item_receiptbill_receivecount));
        assertEquals(List.of("2", "1"), rows(list, R.id.tv_item_receiptbill_notsendcount));

        // onLoadMore is called directly with the screen's pull layout; the server has no further
        // page, so a toast appears and the two rows stay.
        screen.onLoadMore((PullToRefreshLayout) screen.findViewById(R.id.pl_common_layout));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多回单数据", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }
}
