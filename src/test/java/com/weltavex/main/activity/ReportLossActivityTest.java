/*
 * Drives ReportLossActivity under Robolectric against the session's server data, from reporting a
 * bill lost with a photo through cancelling that report. setUp logs in and saves two bills sent
 * from 上海网点: 90000001 with a collection of 500 and sender 甲公司, and 90000002 with 0. It then builds
 * the screen from the 代收挂失 tile. The helpers page and list reach the ListView on each ViewPager
 * page, searchReportable runs a search on page 0, and reportFirst starts a report. Each test
 * checks both the lists on screen and the Losts and Compacts records, using waitFor because
 * replies arrive asynchronously.
 */
package com.weltavex.main.activity;

import static com.weltavex.main.activity.InventorySession.idle;
import static com.weltavex.main.activity.InventorySession.rows;
import static com.weltavex.main.activity.InventorySession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Loss reports (home tile 代收挂失): a bill with a collection on delivery is reported lost with a photo, then cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ReportLossActivityTest {
    @Rule
    public ARouterReset arouterReset = new ARouterReset();
    @Rule
    public DatabaseReset databaseReset = new DatabaseReset();

    private InventorySession session;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy before the session is
     * stopped.
     */
    private ActivityController<ReportLossActivity> controller;
    private ReportLossActivity screen;

    @Before
    public void setUp() throws Exception {
        session = new InventorySession();
        FinanceTestSupport.showTile("代收挂失");
        session.logIn();
        // sent from here: one with a collection on delivery, one without
        session.saveBill("90000001", "上海网点", "2", "20", "500", null);
        session.saveBill("90000002", "上海网点", "2", "20", "0", null);
        // The sender is written straight into the stored bill; the first test expects it back as
        // the loss's LostName and as the 挂失人 row.
        session.server.find("Compacts", "Code", "90000001").addProperty("SenderUnit", "甲公司");
        // setup() runs create, start and resume, so the bills and the sender must be in the server
        // data before this line.
        controller = Robolectric.buildActivity(ReportLossActivity.class, session.openTile("代收挂失")).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is torn down first, while the session it talks to is still running.
        controller.pause().stop().destroy();
        session.stop();
    }

    /** The page's fragment view: 0 not reported, 1 reported. */
    private View page(int position) {
        ViewPagerAdapter pages = (ViewPagerAdapter) ((ViewPager) screen.findViewById(R.id.vp_reportloss_content)).getAdapter();
        // The view is read from whatever getItem returns, so this relies on the adapter handing
        // back the fragment the pager has already attached; a new fragment would have no view.
        Fragment fragment = pages.getItem(position);
        return fragment.getView();
    }

    private ListView list(int position) {
        return (ListView) page(position).findViewById(R.id.reportloss_refreshListview);
    }

    /** Searches the bills that can be reported lost on the 未挂失 page. */
    private void searchReportable(String value) throws Exception {
        // Switching to the 未挂失 tab first makes the search fill page 0, which list(0) reads.
        screen.findViewById(R.id.tv_reportloss_notloss).performClick();
        ((EditText) screen.findViewById(R.id.et_signoff_search)).setText(value);
        Thread.sleep(250); // the screen's listener ignores a second click within 200 ms
        screen.findViewById(R.id.btn_signoff_search).performClick();
    }

    /** Clicks 挂失 on the first reportable bill; the photo screen it opens for a result. */
    private ShadowActivity.IntentForResult reportFirst() throws Exception {
        // The search value is a prefix of both saved codes, yet exactly one row is expected, so
        // the bill with a collection of 0 must not be offered for reporting.
        searchReportable("9000000");
        waitFor(() -> list(0).getAdapter() != null && list(0).getAdapter().getCount() == 1);
        assertEquals(List.of("运单号:  90000001"), rows(list(0), R.id.tv_reportloss_item_code));
        // The row is built through getView with no recycled view, and the 挂失 button inside it is
        // clicked; the adapter's listener acts on the screen even though this row is not on
        // screen.
        list(0).getAdapter().getView(0, null, list(0)).findViewById(R.id.tv_reportloss_item_lost).performClick();
        // Robolectric only records the started activity, so the test builds UploadActivity itself
        // and later hands its result back.
        ShadowActivity.IntentForResult forUpload = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UploadActivity.class.getName(), forUpload.intent.getComponent().getClassName());
        return forUpload;
    }

    @Test
    public void aBillReportedLostWithAPhotoMovesToTheReportedListAndCancellingReturnsIt() throws Exception {
        ShadowActivity.IntentForResult forUpload = reportFirst();
        assertEquals(1, forUpload.intent.getIntExtra("count", 0));
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, forUpload.intent).setup().get();
        upload.findViewById(R.id.btn_upload_take).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        // The camera result is faked with an 8x8 bitmap in the "data" extra, which is all
        // UploadActivity needs before confirming.
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        upload.findViewById(R.id.btn_upload_confirm).performClick();
        waitFor(upload::isFinishing);
        // UploadActivity finishes with result code 101 rather than RESULT_OK, and the screen is
        // given that same code with the upload's result intent.
        assertEquals(101, shadowOf(upload).getResultCode());
        shadowOf(screen).receiveResult(forUpload.intent, 101, shadowOf(upload).getResultIntent());

        // reported: gone from the reportable list, on the reported one
        waitFor(() -> list(0).getAdapter().getCount() == 0);
        assertEquals(0, list(0).getAdapter().getCount());
        JsonObject lost = session.server.data.getAsJsonArray("Losts").get(0).getAsJsonObject();
        assertEquals("甲公司", StubServer.str(lost, "LostName"));
        assertEquals("张三", StubServer.str(lost, "Principal"));
        assertEquals(1, lost.getAsJsonArray("Images").size());
        // The bill now points at the loss record through LostID "L1".
        assertEquals("L1", StubServer.str(session.server.find("Compacts", "Code", "90000001"), "LostID"));
        waitFor(() -> list(1).getAdapter() != null && list(1).getAdapter().getCount() == 1);
        assertEquals(List.of("运单号:  90000001"), rows(list(1), R.id.tv_reportloss_code));
        assertEquals(List.of("挂失人:  甲公司"), rows(list(1), R.id.tv_reportloss_losspeople));

        // cancelling needs one row chosen
        screen.findViewById(R.id.tv_reportloss_havloss).performClick();
        page(1).findViewById(R.id.tv_reportloss_right).performClick();
        // With no row checked, cancelling stops at the 请选择一张 toast and no dialog opens.
        assertEquals("请选择一张", ShadowToast.getTextOfLatestToast());
        ((CheckBox) list(1).getAdapter().getView(0, null, list(1)).findViewById(R.id.cb_reportlosst)).setChecked(true);
        page(1).findViewById(R.id.tv_reportloss_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_confirm).performClick();
        // lost is the same JsonObject held in the server data, so the wait sees Cancelled appear
        // once the cancel reply is stored.
        waitFor(() -> lost.has("Cancelled"));
        assertTrue(lost.has("Cancelled"));
        // Cancelling also removes LostID from the bill, which is why the search below finds it
        // reportable again.
        assertFalse(session.server.find("Compacts", "Code", "90000001").has("LostID"));
        waitFor(() -> list(1).getAdapter().getCount() == 0);
        assertEquals(0, list(1).getAdapter().getCount());

        // the bill can be reported again
        searchReportable("90000001");
        waitFor(() -> list(0).getAdapter().getCount() == 1);
        assertEquals(List.of("运单号:  90000001"), rows(list(0), R.id.tv_reportloss_item_code));
    }

    @Test
    public void searchingWithoutAValueShowsTheServersMessage() throws Exception {
        searchReportable("");
        // The toast text comes from the reply to the empty search, so it has to be waited for.
        waitFor(() -> "请输入运单号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBillReportedMeanwhileIsRefusedAndStaysInTheList() throws Exception {
        ShadowActivity.IntentForResult forUpload = reportFirst();
        // the photo was uploaded; another device reports the bill first
        String path = CallHHBHttpHelper.geUploadFile("aGVsbG8=", "p1.png", false).getFileInfoList().get(0).getPath();
        String id = StubServer.str(session.server.find("Compacts", "Code", "90000001"), "ID");
        // Confirming the loss directly for the same bill plays the part of another device
        // reporting it first.
        String reply = CallHHBHttpHelper.getConfirmLost("{\"CompactID\":\"" + id + "\",\"LostName\":\"甲公司\"}");
        assertTrue(reply, reply.contains("挂失成功"));
        ArrayList<UploadFileInfo> files = new ArrayList<>();
        files.add(new UploadFileInfo(path, "p1.png"));
        // The intent carries the same extras the screen reads from a real upload: the
        // uploadFileInfos list and the local url.
        Intent uploaded = new Intent().putParcelableArrayListExtra("uploadFileInfos", files).putExtra("url", "/sdcard/p1.png");
        shadowOf(screen).receiveResult(forUpload.intent, 101, uploaded);
        waitFor(() -> "运单90000001已挂失".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("运单90000001已挂失", ShadowToast.getTextOfLatestToast());
        // After the refusal the bill stays on the reportable list, and Losts still holds only the
        // first report.
        assertEquals(1, list(0).getAdapter().getCount());
        assertEquals(1, session.server.data.getAsJsonArray("Losts").size());
    }

    @Test
    public void tappingTheBranchBoxAgainKeepsTheLastBranchPickable() throws Exception {
        // a loss reported at 上海网点, the last branch of the box
        String id = StubServer.str(session.server.find("Compacts", "Code", "90000001"), "ID");
        CallHHBHttpHelper.getConfirmLost("{\"CompactID\":\"" + id + "\",\"LostName\":\"甲公司\"}");
        // The loss is moved to NetDeptId N02, which the branch box offers as its last entry, 上海网点.
        session.server.data.getAsJsonArray("Losts").get(0).getAsJsonObject().addProperty("NetDeptId", "N02");
        View box = screen.findViewById(R.id.dd_search_branchadress);
        // Tapping twice, with more than 200 ms between the taps, makes the box reload its
        // branches.
        box.performClick();
        Thread.sleep(250); // the screen's listener ignores a second click within 200 ms
        box.performClick();
        // the box reloads the branches on AsyncTask's serial executor
        CountDownLatch loaded = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
        assertTrue(loaded.await(10, TimeUnit.SECONDS));
        idle();
        box.findViewById(R.id.tv_dropdownview_xiala).performClick();
        ListView branches = (ListView) shadowOf(session.app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_drop_down_popwindow);
        // The index is taken from the reloaded adapter, so the test picks the last branch however
        // many branches there are.
        int last = branches.getAdapter().getCount() - 1;
        branches.performItemClick(branches.getAdapter().getView(last, null, branches), last, last);
        // Waits out the same 200 ms click guard before searching.
        Thread.sleep(250);
        screen.findViewById(R.id.btn_search1).performClick();
        // The search reads page 1, the reported list, and must find the one loss filed under the
        // picked branch.
        waitFor(() -> list(1).getAdapter() != null && list(1).getAdapter().getCount() == 1);
        assertEquals(List.of("运单号:  90000001"), rows(list(1), R.id.tv_reportloss_code));
    }
}
