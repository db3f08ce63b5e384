/*
 * Drives the outsourced-transfer screens end to end under Robolectric against the StubServer that
 * InventorySession starts and logs into. The tests cover picking waiting bills from the
 * outsourcing inventory, saving a transfer, opening its detail and tracks, cancelling it, and the
 * refusals for missing input. Robolectric does not start the activities a screen launches, so each
 * test builds the next screen from the Intent the previous one started and feeds results back with
 * receiveResult. Server state is checked through session.server.find on the Compacts and
 * OutSources tables. Clicks go through the click helper, and waitFor polls until asynchronous
 * replies have been applied.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.text;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.stub.server.StubServer;
import com.weltavex.testsupport.ARouterReset;
import com.weltavex.testsupport.DatabaseReset;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** 中转外包 (home tile): bills handed over to an outside carrier, the transfers, their tracking. */
@RunWith(RobolectricTestRunner.class)
public class TransitOutSourcActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    /**
     * Recreated in setUp for every test and stopped in tearDown. It holds the application, the
     * StubServer and the logged-in session that every test and helper works through.
     */
    private InventorySession session;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        // Login comes before the saves, so the first two bills belong to the logged-in user's net
        // dept.
        session.logIn();
        // These two are the only bills the inventory screen lists for this dept. The tests expect
        // them newest code first: 30000002, then 30000001.
        session.save(InventorySession.bill("30000001"));
        session.save(InventorySession.bill("30000002"));
        session.saveAsLisi(InventorySession.bill("40000001")); // another net dept's
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void pickedBillIsHandedOverAndLeavesTheInventory() throws Exception {
        TransitOutSourcActivity home = openTransit();
        ListView transfers = (ListView) home.findViewById(R.id.refrelistview);
        // The adapter is set only once the first load has returned, so waiting for it also waits
        // for the server reply. The list is empty because setUp saves bills but no transfer.
        waitFor(() -> transfers.getAdapter() != null);
        assertEquals(0, transfers.getAdapter().getCount());

        click(home, R.id.tv_transit_outsourc_add);
        // The add screen is started for a result. Keeping this Intent lets the later receiveResult
        // on home match the same request.
        Intent addIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        AddTransitOutsourcActivity add = Robolectric.buildActivity(AddTransitOutsourcActivity.class, addIntent).setup().get();
        // The net dept dropdown is filled asynchronously. Waiting for it to show 杭州网点 makes sure
        // the form is loaded before anything is clicked.
        waitFor(() -> "杭州网点".equals(((com.weltavex.main.ui.DropDownView) add.findViewById(R.id.et_addtansit_outsourc_neptdpatname)).getEdiText()));

        // 外包库存: this net dept's waiting bills; pick one
        click(add, R.id.tv_transit_outsourc_ineventroy);
        // The inventory screen is also started for a result; the same Intent is reused below to
        // reopen it.
        Intent inventoryIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        OutsourcInventoryActivity inventory = Robolectric.buildActivity(OutsourcInventoryActivity.class, inventoryIntent).setup().get();
        ListView bills = (ListView) inventory.findViewById(R.id.refrelistview);
        waitFor(() -> bills.getAdapter() != null);
        // Only this dept's two bills are listed; 40000001, saved as the other user, is absent. Row
        // 1 is therefore 30000001.
        assertEquals(List.of("运单 30000002", "运单 30000001"), rows(bills, R.id.tv_outsourc_inventory_cod));
        ((CheckBox) bills.getAdapter().getView(1, null, bills).findViewById(R.id.cb_outsourc_inventory_check)).setChecked(true);
        // With row 1 ticked, confirming finishes the inventory with result code 222 and the picks
        // in its result Intent.
        click(inventory, R.id.tv_transit_outsourc_confirm);
        assertEquals(222, shadowOf(inventory).getResultCode());
        // Handing the picks to the add screen reserves the bill on the server. OccupiedBy is set
        // to the logged-in user before any transfer is saved, which is why the wait polls for that
        // field.
        shadowOf(add).receiveResult(inventoryIntent, 222, shadowOf(inventory).getResultIntent());
        waitFor(() -> session.server.find("Compacts", "Code", "30000001").has("OccupiedBy"));
        assertEquals("admin", session.server.find("Compacts", "Code", "30000001").get("OccupiedBy").getAsString());

        // The picked bill becomes the first child row of the add form. Its code field holds the
        // code with a leading space, as asserted.
        View row = ((LinearLayout) add.findViewById(R.id.ll_addtansit_outsourc_addview)).getChildAt(0);
        assertEquals(" 30000001", ((EditText) row.findViewById(R.id.et_addtansit_outsourc_6)).getText().toString());
        ((EditText) row.findViewById(R.id.et_addtansit_outsourc_18)).setText("120");
        ((EditText) row.findViewById(R.id.et_addtansit_outsourc_17)).setText("20");
        ((EditText) add.findViewById(R.id.et_addtansit_outsourc_2)).setText("顺达物流");
        // Saving needs an amount and a carrier, as the refusal test shows. With fee 120, return 20
        // and a carrier set, the screen saves and finishes with result 111.
        click(add, R.id.tv_transit_outsourc_add);
        waitFor(add::isFinishing);
        assertEquals(111, shadowOf(add).getResultCode());

        // After the save the bill is in STATE_OUTSOURCED and points at the new transfer. The
        // assertion expects the ID O1 for this first transfer.
        JsonObject bill = session.server.find("Compacts", "Code", "30000001");
        assertEquals(StubServer.STATE_OUTSOURCED, bill.get("State").getAsInt());
        assertEquals("O1", bill.get("OutSourceID").getAsString());
        // the list reloads with the new transfer
        shadowOf(home).receiveResult(addIntent, 111, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list reloads after a delay
        // Once the delayed reload has run, the single row combines the return 20 and fee 120 typed
        // above. It also shows the carrier and the bill's destination 上海市.
        waitFor(() -> transfers.getAdapter().getCount() == 1);
        assertTrue(rows(transfers, R.id.tv_transit_item_fee).get(0).contains("返款: 20 转出费： 120"));
        assertEquals("承运方:顺达物流 到达地:上海市  |  ", rows(transfers, R.id.tv_transit_item_startadress).get(0));

        // a handed-over bill no longer shows as available (nor in the send inventory)
        OutsourcInventoryActivity again = Robolectric.buildActivity(OutsourcInventoryActivity.class, inventoryIntent).setup().get();
        // Rebuilt from the same Intent, the inventory now lists only 30000002.
        ListView left = (ListView) again.findViewById(R.id.refrelistview);
        waitFor(() -> left.getAdapter() != null);
        assertEquals(List.of("运单 30000002"), rows(left, R.id.tv_outsourc_inventory_cod));
        // The reply's Data field is itself a JSON string, so it is parsed a second time before
        // Rows is read. The assertion reads Orders from the last row.
        JSONObject send = new JSONObject(new JSONObject(CallHHBHttpHelper.getInventoryInfo("{}", "SearchCompactInventory")).getString("Data"));
        assertEquals("1", send.getJSONArray("Rows").getJSONObject(send.getJSONArray("Rows").length() - 1).getString("Orders"));
    }

    @Test
    public void billCodeAndCarAreLookedUpWhileTyping() throws Exception {
        // Built without an Intent, the form has no inventory picks, so its only row is the empty
        // one created on open.
        AddTransitOutsourcActivity add = Robolectric.buildActivity(AddTransitOutsourcActivity.class).setup().get();
        View row = ((LinearLayout) add.findViewById(R.id.ll_addtansit_outsourc_addview)).getChildAt(0);
        ((EditText) row.findViewById(R.id.et_addtansit_outsourc_6)).setText("0002");
        // Typing part of a code starts a server lookup whose matches appear in a popup. Only
        // 30000002 contains 0002, so exactly one match is listed.
        waitFor(() -> shadowOf(session.app).getLatestPopupWindow() != null);
        ListView codes = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_drop_down_popwindow);
        assertEquals(1, codes.getAdapter().getCount());
        codes.performItemClick(codes.getAdapter().getView(0, null, codes), 0, 0);
        // Choosing the match fills the row's other fields from the bill asynchronously, so the
        // test waits for field _11 to be non-empty. It then checks _11 and _8.
        waitFor(() -> ((EditText) row.findViewById(R.id.et_addtansit_outsourc_11)).length() > 0);
        assertEquals("2.0", ((EditText) row.findViewById(R.id.et_addtansit_outsourc_11)).getText().toString());
        assertEquals("  上海市", ((EditText) row.findViewById(R.id.et_addtansit_outsourc_8)).getText().toString());

        // Kept so the wait below can tell the car lookup's popup apart from this one. Until the
        // new popup opens, getLatestPopupWindow still returns the code popup.
        PopupWindow codePopup = shadowOf(session.app).getLatestPopupWindow();
        ((EditText) add.findViewById(R.id.et_addtansit_outsourc_22)).setText("浙A");
        waitFor(() -> shadowOf(session.app).getLatestPopupWindow() != codePopup);
        ListView cars = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_drop_down_popwindow);
        // Picking the first car fills three fields at once: the plate, the driver and the phone.
        cars.performItemClick(cars.getAdapter().getView(0, null, cars), 0, 0);
        assertEquals("浙A12345", text(add, R.id.et_addtansit_outsourc_22));
        assertEquals("赵师傅", text(add, R.id.et_addtansit_outsourc_23));
        assertEquals("13900000001", text(add, R.id.et_addtansit_outsourc_24));

        // no such car: the stand-in's message
        ((EditText) add.findViewById(R.id.et_addtansit_outsourc_car)).setText("沪Z");
        // A car lookup with no match reports through a toast instead of a popup. The wait is
        // needed because the reply arrives asynchronously.
        waitFor(() -> "没有找到车辆沪Z".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有找到车辆沪Z", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveRefusesMissingAmountCarrierAndUnknownBill() throws Exception {
        AddTransitOutsourcActivity add = Robolectric.buildActivity(AddTransitOutsourcActivity.class).setup().get();
        // Waits for the form to load so the checks below run against a loaded form and not an
        // empty one.
        waitFor(() -> "杭州网点".equals(((com.weltavex.main.ui.DropDownView) add.findViewById(R.id.et_addtansit_outsourc_neptdpatname)).getEdiText()));
        View row = ((LinearLayout) add.findViewById(R.id.ll_addtansit_outsourc_addview)).getChildAt(0);
        // With every field empty, the first refusal is the missing amount. Each later click adds
        // one field to reach the next check, so the order of these steps follows the order of the
        // checks.
        click(add, R.id.tv_transit_outsourc_add);
        assertEquals("请输入转款或转出费", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.et_addtansit_outsourc_18)).setText("50");
        click(add, R.id.tv_transit_outsourc_add);
        assertEquals("请填写网点或承运方", ShadowToast.getTextOfLatestToast());
        // a row typed by hand, no bill behind it: the stand-in refuses
        ((EditText) add.findViewById(R.id.et_addtansit_outsourc_2)).setText("顺达物流");
        // With amount and carrier set, the check moves to the server. The server refuses a row
        // whose code matches no bill and writes nothing to OutSources.
        click(add, R.id.tv_transit_outsourc_add);
        waitFor(() -> "第1行没有找到运单，请从库存选择".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("第1行没有找到运单，请从库存选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, session.server.data.getAsJsonArray("OutSources").size());

        // nothing ticked in the inventory
        OutsourcInventoryActivity inventory = Robolectric.buildActivity(OutsourcInventoryActivity.class).setup().get();
        waitFor(() -> ((ListView) inventory.findViewById(R.id.refrelistview)).getAdapter() != null);
        // Confirming with nothing ticked is refused with a toast.
        click(inventory, R.id.tv_transit_outsourc_confirm);
        assertEquals("请选择外包库存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferDetailShowsItsBillsAndCancellingReturnsThem() throws Exception {
        // handOver saves the transfer through the HTTP helper, without the add screen, so the home
        // list opens with exactly one row.
        handOver("30000002", "快运公司");
        TransitOutSourcActivity home = openTransit();
        ListView transfers = (ListView) home.findViewById(R.id.refrelistview);
        waitFor(() -> transfers.getAdapter() != null && transfers.getAdapter().getCount() == 1);

        // Tapping the row content starts the detail screen. Its Intent is read from the
        // application's shadow, where this start is recorded.
        transfers.getAdapter().getView(0, null, transfers).findViewById(R.id.rl_transit_item_content).performClick();
        Intent detailIntent = shadowOf(session.app).getNextStartedActivity();
        TransitOutsourcDetailActivity detail = Robolectric.buildActivity(TransitOutsourcDetailActivity.class, detailIntent).setup().get();
        ListView billsOut = (ListView) detail.findViewById(R.id.refreshListview);
        waitFor(() -> billsOut.getAdapter() != null);
        // The detail shows what handOver sent: the carrier, the car and the one bill. The return 5
        // and fee 80 are printed as 5.0 and 80.0.
        assertEquals("快运公司", text(detail, R.id.et_addtansit_outsourc_2));
        assertEquals("浙A12345", text(detail, R.id.et_addtansit_outsourc_sendcar));
        assertEquals(List.of("30000002"), rows(billsOut, R.id.tv_addtansit_outsourc_code));
        assertEquals(List.of("退款  5.0  转出费 80.0"), rows(billsOut, R.id.tv_addtansit_outsourc_returntotal));

        // 取消外包: nothing ticked, then the transfer ticked
        View item = transfers.getAdapter().getView(0, null, transfers);
        // The first click on cancel has nothing ticked and is refused.
        click(home, R.id.tv_transit_outsourc_cancel);
        assertEquals("请选择外包单", ShadowToast.getTextOfLatestToast());
        ((CheckBox) item.findViewById(R.id.cb_transit_item_checkbox)).setChecked(true);
        // Ticking the checkbox on a view the adapter built for row 0 is enough for this click to
        // select that transfer.
        click(home, R.id.tv_transit_outsourc_cancel);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list reloads after a delay
        waitFor(() -> transfers.getAdapter().getCount() == 0);
        assertEquals(0, transfers.getAdapter().getCount());
        // Cancelling deletes the transfer and puts the bill back to STATE_WAITING, where the
        // inventory can offer it again.
        assertEquals(StubServer.STATE_WAITING, session.server.find("Compacts", "Code", "30000002").get("State").getAsInt());
    }

    @Test
    public void aTickedBillLeftOutOfANewSearchIsNotHandedBack() throws Exception {
        OutsourcInventoryActivity inventory = Robolectric.buildActivity(OutsourcInventoryActivity.class).setup().get();
        ListView bills = (ListView) inventory.findViewById(R.id.refrelistview);
        waitFor(() -> bills.getAdapter() != null);
        // Both bills are listed; row 1 (30000001) is ticked before searching.
        assertEquals(List.of("运单 30000002", "运单 30000001"), rows(bills, R.id.tv_outsourc_inventory_cod));
        ((CheckBox) bills.getAdapter().getView(1, null, bills).findViewById(R.id.cb_outsourc_inventory_check)).setChecked(true);

        // searched by the other bill's number: the ticked one is no longer listed
        click(inventory, R.id.normalTitleBetweenTextButton);
        ((EditText) inventory.findViewById(R.id.et_search)).setText("30000002");
        // The search replaces the listed rows with 30000002 alone. Confirm only counts ticks on
        // rows still listed, so the earlier tick is dropped, the refusal shows and the screen
        // stays open.
        click(inventory, R.id.btn_search);
        waitFor(() -> rows(bills, R.id.tv_outsourc_inventory_cod).equals(List.of("运单 30000002")));
        click(inventory, R.id.tv_transit_outsourc_confirm);
        assertEquals("请选择外包库存", ShadowToast.getTextOfLatestToast());
        assertFalse(inventory.isFinishing());
    }

    @Test
    public void aTickedTransferLeftOutOfANewFilterIsNotCancelled() throws Exception {
        // One transfer, for 30000002, exists before the home screen opens.
        handOver("30000002", "快运公司");
        TransitOutSourcActivity home = openTransit();
        ListView transfers = (ListView) home.findViewById(R.id.refrelistview);
        waitFor(() -> transfers.getAdapter() != null && transfers.getAdapter().getCount() == 1);
        ((CheckBox) transfers.getAdapter().getView(0, null, transfers).findViewById(R.id.cb_transit_item_checkbox)).setChecked(true);

        // status 到站: the transfer, still en route, is no longer listed
        View filter = home.findViewById(R.id.ddl_transti_track_search);
        // Waits until the status filter has loaded and shows its all-status label. Opening it any
        // earlier would show no choices.
        waitFor(() -> "全部状态".equals(((android.widget.TextView) filter.findViewById(R.id.tv_left)).getText().toString()));
        filter.findViewById(R.id.rl_left).performClick();
        ListView statuses = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_drop_down_popwindow);
        // Position 2 is the 到站 status. The transfer is still en route, so the list empties.
        statuses.performItemClick(statuses.getAdapter().getView(2, null, statuses), 2, 2);
        waitFor(() -> transfers.getAdapter().getCount() == 0);
        // The tick made before filtering no longer counts, so cancel is refused and the transfer
        // stays on the server.
        click(home, R.id.tv_transit_outsourc_cancel);
        assertEquals("请选择外包单", ShadowToast.getTextOfLatestToast());
        assertEquals(1, session.server.data.getAsJsonArray("OutSources").size());
    }

    @Test
    public void trackRecordAddedShowsInTheTrackList() throws Exception {
        String id = handOver("30000001", "快运公司");
        // Opens the detail straight from an Intent carrying the ID that handOver returned. A fresh
        // transfer has no track records, so the list starts empty.
        Intent intent = new Intent(session.app, TransitOutsourcDetailActivity.class);
        intent.putExtra("transitId", id);
        intent.putExtra("code", "WB");
        TransitOutsourcDetailActivity detail = Robolectric.buildActivity(TransitOutsourcDetailActivity.class, intent).setup().get();
        ListView track = (ListView) detail.findViewById(R.id.refrelistview);
        waitFor(() -> track.getAdapter() != null);
        assertEquals(0, track.getAdapter().getCount());

        // Clicks the track tab and then its add button. The add button starts
        // AddOutsourcTrackActivity for a result, with the transfer ID as an extra.
        click(detail, R.id.tv_transti_track);
        click(detail, R.id.tv_outsourc_addtrack);
        Intent addIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(id, addIntent.getStringExtra("transitId"));
        Activity add = Robolectric.buildActivity(AddOutsourcTrackActivity.class, addIntent).setup().get();
        // An empty remark is refused. Once the remark is filled, the save finishes the screen with
        // result 111.
        click(add, R.id.tv_transit_outsourc_save);
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_outsourc_track_remark)).setText("已到上海中转站");
        click(add, R.id.tv_transit_outsourc_save);
        waitFor(add::isFinishing);
        assertEquals(111, shadowOf(add).getResultCode());

        // Feeding the result back triggers the delayed reload, after which the new remark is the
        // only track row.
        shadowOf(detail).receiveResult(addIntent, 111, shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the list reloads after a delay
        waitFor(() -> track.getAdapter().getCount() == 1);
        assertEquals(List.of("已到上海中转站"), rows(track, R.id.tv_roadtrack_content));
    }

    @Test
    public void unknownTransferShowsTheServerMessage() throws Exception {
        Intent intent = new Intent(session.app, TransitOutsourcDetailActivity.class);
        intent.putExtra("transitId", "O9");
        // Setup alone starts the load. For the unknown ID O9, the server's error message is shown
        // as a toast.
        Robolectric.buildActivity(TransitOutsourcDetailActivity.class, intent).setup();
        waitFor(() -> "外包单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("外包单不存在", ShadowToast.getTextOfLatestToast());
    }

    /** The screen the home tile 中转外包 opens (its route; the tile is not on the home grid by default). */
    private TransitOutSourcActivity openTransit() throws Exception {
        // Opens the screen through ARouter by path, so the path must match the one the activity is
        // registered under.
        return session.openRoute("/main/TransitOutSourcActivity", TransitOutSourcActivity.class).get();
    }

    /** Hands a bill over as the add screen sends it (car 浙A12345, return 5, transfer fee 80). */
    private String handOver(String code, String carrier) throws Exception {
        // Builds the JSON the add screen posts: one row in EditTablesDatas, keyed by the bill's
        // server ID. The row carries Qty 2, fee 80 and return 5, and the transfer fields around it
        // give dept, principal, carrier and car.
        JSONObject row = new JSONObject();
        row.put("CompactID", session.server.find("Compacts", "Code", code).get("ID").getAsString());
        row.put("EoBillCode", "");
        row.put("TurnTotal", "80");
        row.put("ReturnTotal", "5");
        row.put("Qty", "2");
        JSONObject transfer = new JSONObject();
        transfer.put("NetDeptID", "N01");
        transfer.put("Principal", "admin");
        transfer.put("CustomerID", carrier);
        transfer.put("ActualTruck", "浙A12345");
        transfer.put("ActualAarrier", "赵师傅");
        transfer.put("EditTablesDatas", new JSONArray().put(row));
        String reply = CallHHBHttpHelper.getAddTransferOutSource(transfer.toString());
        // A reply Code of 1 is what the test takes as a saved transfer.
        assertEquals(1, new JSONObject(reply).getInt("Code"));
        JsonObject bill = session.server.find("Compacts", "Code", code);
        // The save writes OutSourceID on the bill and leaves OccupiedBy absent. The returned ID is
        // what the detail and track tests open.
        assertNull(bill.get("OccupiedBy"));
        return bill.get("OutSourceID").getAsString();
    }

    /** A click as a user makes it (the screens ignore a second click within 200 ms). */
    private static void click(Activity screen, int id) throws InterruptedException {
        // Sleeping 250 ms keeps each click clear of the 200 ms guard, even when the previous step
        // clicked just before.
        Thread.sleep(250);
        screen.findViewById(id).performClick();
    }

    /** Waits for background work, letting the main looper's clock run (the screens post delayed reloads). */}
