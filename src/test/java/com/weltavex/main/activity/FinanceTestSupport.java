package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Finance tests: bills saved as the app uploads them, home tiles turned on, finance menus and lists, payments kept. */
final class FinanceTestSupport {
    private FinanceTestSupport() {
    }

    /** A bill of the given fees, saved with CallHHBHttpHelper.uploadBill as the app does. */
    static BillInfo bill(String code) {
        BillInfo bill = new BillInfo();
        bill.setWayBillNum(code);
        bill.setStartStation("杭州");
        bill.setTerminalStation("宁波");
        bill.setShipperName("甲公司");
        bill.setConsigneeName("乙公司");
        bill.setGoodsName("配件");
        bill.setCountNum("2");
        bill.setPayStyle("现付");
        bill.setFreight("100");
        return bill;
    }

    static void upload(BillInfo bill) {
        PayModeInfo cash = new PayModeInfo();
        cash.setPayID("1");
        cash.setPayName("现付");
        List<PayModeInfo> payModes = new ArrayList<>();
        payModes.add(cash);
        String json = bill.toJson(payModes, new ArrayList<NetInfo>(), 0);
        assertTrue(CallHHBHttpHelper.uploadBill(json).isSuccess());
    }

    /** Turns a home tile on in the feature settings, as a user does, before the home screen shows. */
    static void showTile(String text) {
        // the home screen writes the default features when the table is empty; so does this
        new com.weltavex.base.dao.FeatureDao(RuntimeEnvironment.getApplication().getContentResolver());
        ActivityController<FeatureAcitivity> feature = Robolectric.buildActivity(FeatureAcitivity.class).setup();
        idle();
        ListView list = (ListView) feature.get().findViewById(com.weltavex.main.R.id.feature_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View label = row.findViewById(com.weltavex.main.R.id.tv);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                View onOff = row.findViewById(com.weltavex.main.R.id.sv);
                if (!onOff.isSelected()) {
                    onOff.performClick();
                }
                feature.pause().stop().destroy();
                return;
            }
        }
        throw new AssertionError("no feature " + text);
    }

    /** Clicks a row of a finance menu and returns the list screen it starts. */
    static Intent pickRow(Activity menu, String text) {
        ListView lv = (ListView) menu.findViewById(com.weltavex.main.R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (text.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return shadowOf(menu).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finance menu's home tile (second grid), then its row: the list screen with its first page loaded. */
    static Activity openList(InventorySession session, String tile, Class<? extends Activity> menuType, String kind,
                             Class<? extends Activity> listType) throws Exception {
        Intent menuIntent = session.openOtherTile(tile);
        assertEquals(menuType.getName(), menuIntent.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(menuType, menuIntent).setup().get();
        Activity list = Robolectric.buildActivity(listType, pickRow(menu, kind)).setup().get();
        waitFor(() -> !list.findViewById(R.id.avi).isShown());
        return list;
    }

    /** The fees of a collecting (GatheringNormalActivity) or paying (PaymentNormalActivity) list screen. */
    private static ListView fees(Activity list) {
        return (ListView) list.findViewById(list instanceof GatheringNormalActivity
                ? R.id.lv_gathering_listview : R.id.lv_payment_listview);
    }

    static int adapterCount(Activity list) {
        idle();
        return fees(list).getAdapter().getCount();
    }

    static SearchCompactNormalFeeInfo row(Activity list, int position) {
        return (SearchCompactNormalFeeInfo) fees(list).getAdapter().getItem(position);
    }

    /** Ticks the first fee of the list, once it is the only one. */
    static void select(Activity list) throws Exception {
        waitFor(() -> adapterCount(list) == 1);
        ListView lv = fees(list);
        ((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.cb_gathering_normal_select)).performClick();
        idle();
    }

    /** Clicks the list's collect or pay button and starts the save screen it opens, checking its type. */
    static <T extends Activity> Activity openSave(Activity list, Class<T> type) {
        list.findViewById(list instanceof GatheringNormalActivity ? R.id.tv_grathering : R.id.tv_payment).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        Activity save = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        return save;
    }

    /** The save screen's result handed back to the list, as the system does after it finishes. */
    static void returnResult(Activity list, Activity save) {
        shadowOf(list).receiveResult(save.getIntent(), shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());
        idle();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The payments the stand-in kept. */
    static JsonArray payments(StubServer server) {
        return server.data.getAsJsonArray("FeePayments");
    }

    static JsonObject payment(StubServer server, int index) {
        return payments(server).get(index).getAsJsonObject();
    }

    static void assertText(String expected, View view) {
        assertEquals(expected, ((TextView) view).getText().toString());
    }
}
