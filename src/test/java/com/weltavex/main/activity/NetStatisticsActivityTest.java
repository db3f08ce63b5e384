/*
 * Tests the net dept statistics screen, opened by its ARouter path with a session that the
 * InventorySession rule has already logged in. The first test saves four bills, one of them dated
 * 2020 and so outside the default range, and checks the per-dept rows and the footer totals. It
 * then moves the start date back through ChooseDateActivity's result and checks that the old bill
 * now counts. The second test opens the screen with no saved bills and expects the server's
 * message as a toast.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.weltavex.base.data.BillInfo;
import com.weltavex.main.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** 网点统计 (tile main_wangdiantongji): the business of each net dept over a date range. */
@RunWith(RobolectricTestRunner.class)
public class NetStatisticsActivityTest {
    /**
     * As a rule, the session logs in before each test and is stopped after it.
     */
    @Rule public final InventorySession session = InventorySession.loggedIn();

    @Test
    public void billsOfTheRangeAreSummedPerNetDept() throws Exception {
        BillInfo first = InventorySession.bill("40000001");
        first.setAgencyMoney("100");
        first.setCashPaymentCharge("30");
        session.save(first);
        BillInfo second = InventorySession.bill("40000002");
        second.setCountNum("3");
        second.setLoanFactorage("20");
        session.save(second);
        // The bill saved through saveAsLisi is the one counted under 上海网点 below; the others count
        // under 杭州网点.
        session.saveAsLisi(InventorySession.bill("40000003"));
        BillInfo old = InventorySession.bill("40000004");
        // This create date lies outside the default range, so the bill counts only once the start
        // date moves back.
        old.setCreateDate("2020-01-02 08:00:00");
        session.save(old);

        ActivityController<NetStatisticsActivity> controller =
                session.openRoute("/main/NetStatisticsActivity", NetStatisticsActivity.class);
        NetStatisticsActivity screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.lv_netstatistics);
        // The two rows are one per dept, 杭州 first.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(List.of("【杭州市】杭州网点", "【上海市】上海网点"), rows(list, R.id.tv_netstatistics_address));
        assertEquals(List.of("共2票", "共1票"), rows(list, R.id.tv_netstatistics_order));
        // The footer freight of 90.0 is the sum of the rows' 60.0 and 30.0.
        assertEquals(List.of("60.0元", "30.0元"), rows(list, R.id.tv_netstatistics_transhipFee));
        assertEquals("件数：7件", text(screen, R.id.tv_left_1));
        assertEquals("运费：90.0元", text(screen, R.id.tv_right_2));
        assertEquals("代收款：100.0元", text(screen, R.id.tv_left_3));
        assertEquals("代收运费：20.0元", text(screen, R.id.tv_right_3));
        assertEquals("现付：30.0元", text(screen, R.id.tv_left_0));

        // start date back to 2020-01-01: the old bill counts too
        screen.findViewById(R.id.tv_netstatistics_startdate).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseDateActivity.class.getName(), choose.getComponent().getClassName());
        // The date comes back as an int array of year, zero-based month and day, so {2020, 0, 1}
        // shows as 2020-01-01.
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("date", new int[] {2020, 0, 1}));
        // Pausing and resuming after the result lets the screen reload for the new range; 件数 rises
        // from 7 to 9, so the old bill adds 2 pieces.
        controller.pause().resume();
        waitFor(() -> "件数：9件".equals(text(screen, R.id.tv_left_1)));
        assertEquals("2020-01-01", text(screen, R.id.tv_netstatistics_startdate));
        assertEquals(List.of("共3票", "共1票"), rows(list, R.id.tv_netstatistics_order));
    }

    @Test
    public void aRangeWithoutBillsShowsTheServersMessage() throws Exception {
        session.openRoute("/main/NetStatisticsActivity", NetStatisticsActivity.class);
        // The toast is waited for because it arrives only after the server replies.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有符合条件的网点业务数据", ShadowToast.getTextOfLatestToast());
    }
}
