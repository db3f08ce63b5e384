/*
 * Drives the 待发货 screens under Robolectric against the stub server, using a logged-in session
 * rule. Bills are saved first, then the home tile opens the summary, and each row click is
 * followed into the next screen through the intent the session captured. The first test walks all
 * three levels (destinations, source stations, single bills) and checks counts and totals at each
 * one. The second test shows the server's message once its session store is emptied. The lists
 * fill asynchronously, so every check on rows first waits for the adapter count.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.data.BillInfo;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 待发货 (home tile): this net dept's bills waiting to ship, by destination, source, then bill. */
@RunWith(RobolectricTestRunner.class)
public class DropShippingActivityTest {
    /**
     * A fresh rule is made for each test; it supplies the logged-in user, the stub server, and the
     * helpers for saving bills and catching started intents.
     */
    @Rule public final InventorySession session = InventorySession.loggedIn();

    @Test
    public void waitingBillsAreSummedByDestinationSourceAndBill() throws Exception {
        session.save(InventorySession.bill("30000001"));
        BillInfo second = InventorySession.bill("30000002");
        second.setCountNum("3");
        second.setWeight("5.5");
        second.setFreight("45");
        session.save(second);
        BillInfo suzhou = InventorySession.bill("30000003");
        suzhou.setTerminalStation("苏州市");
        session.save(suzhou);
        // Only 30000001 to 30000003 should be listed: this bill is marked loaded below, 30000005
        // has an old create date, and 30000006 belongs to another net dept.
        session.save(InventorySession.bill("30000004"));
        session.server.find("Compacts", "Code", "30000004").addProperty("State", StubServer.STATE_LOADED);
        BillInfo old = InventorySession.bill("30000005");
        old.setCreateDate("2020-01-02 08:00:00");
        session.save(old);
        session.saveAsLisi(InventorySession.bill("30000006")); // another net dept's

        DropShippingActivity first = session.openTile("待发货", DropShippingActivity.class).get();
        ListView list = (ListView) first.findViewById(R.id.lv_dropshipping_content);
        // The list is filled by a reply handled later on the main thread, so rows are read only
        // after the adapter holds both destinations.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("上海市", "苏州市"), rows(list, R.id.tv_item_dropshipping_arrived_station));
        assertEquals(List.of("2票", "1票"), rows(list, R.id.tv_item_dropshipping_num));
        assertEquals(List.of("件数:5件", "件数:2件"), rows(list, R.id.tv_item_dropshipping_qty));
        // Totals cover the three listed bills: freight 30+45+30 gives 105, pieces 2+3+2 give 7,
        // and weight 10+5.5+10 gives 25.5. So a default bill carries 30 freight, 2 pieces and 10
        // kg.
        assertEquals("运费：105.0元", bottom(first.findViewById(R.id.bottom), R.id.tv_left_1));
        assertEquals("件数：7件", bottom(first.findViewById(R.id.bottom), R.id.tv_right_1));
        assertEquals("重量：25.5kg", bottom(first.findViewById(R.id.bottom), R.id.tv_left_2));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = session.nextStarted();
        DropShippingDetailActivity second2;
        // The server's monitor is held until start() returns, and that lock is what holds the
        // reply back.
        synchronized (session.server) { // its reply waits until the screen is up
            second2 = InventorySession.start(detail, DropShippingDetailActivity.class).get();
        }
        ListView sources = (ListView) second2.findViewById(R.id.lv_dropshipping_detail_content);
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, while the main looper has
        // nothing queued. It stops as soon as work is queued but not yet run, so the next
        // assertion sees the list before that work runs.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(50); // until the reply is queued for the main thread
        }
        assertEquals(sources.getCount(), sources.getAdapter().getCount()); // rows change only as the list is told
        waitFor(() -> sources.getAdapter().getCount() == 1);
        // Only the 上海市 bills reach this level, so the freight is 30+45, giving 75.
        assertEquals(List.of("杭州网点-上海市"), rows(sources, R.id.tv_item_dropshipping_arrived_station));
        assertEquals("运费：75.0元", bottom(second2.findViewById(R.id.bottom), R.id.tv_left_1));

        sources.performItemClick(sources.getAdapter().getView(0, null, sources), 0, 0);
        DropShippingDetail2Activity third = InventorySession.start(session.nextStarted(), DropShippingDetail2Activity.class).get();
        ListView bills = (ListView) third.findViewById(R.id.lv_dropshipping_detail2_content);
        waitFor(() -> bills.getAdapter().getCount() == 2);
        assertEquals(List.of("运单号：30000001", "运单号：30000002"), rows(bills, R.id.tv_item_dropshipping_detail2_code));
        assertEquals(List.of("运费：30.0", "运费：45.0"), rows(bills, R.id.tv_item_dropshipping_detail2_totalfee));
        // The pieces are the two bills' 2+3.
        assertEquals("件数：5件", bottom(third.findViewById(R.id.bottom), R.id.tv_right_1));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        // Emptying the stub's session store makes the logged-in token unknown, so the screen's
        // first request is refused.
        session.server.sessions.clear();
        session.openTile("待发货", DropShippingActivity.class);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未登录或登录已过期", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a label from the bottom summary bar. Each level reuses the same ids, so the lookup is
     * scoped to that bar's view.
     */
    private static String bottom(View bottom, int id) {
        return ((TextView) bottom.findViewById(id)).getText().toString();
    }
}
