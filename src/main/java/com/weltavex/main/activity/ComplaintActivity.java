/*
 * Lists complaints page by page with three filters (status, outlet, date range) picked from
 * drop-down popups under a top tab fragment, and lets the user handle, add or revert the selected
 * complaint. Searches and reverts run on plain threads and post their outcome to a main-thread
 * Handler, which updates the shared data list and the adapter. netWork(true) empties the list,
 * goes back to page 1 and bumps requestSeq so late replies from older searches are ignored;
 * netWork(false) fetches the next page for load-more. The first tab callback triggers the initial
 * load, and returning from the handle or add screen with RESULT_OK reloads.
 */
package com.weltavex.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ComplaintInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.BaseResult;
import com.weltavex.base.utils.results.SearchComplaintResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ComplaintAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.weltavex.main.ui.TopTabFragment;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Desc：投诉
 */
@Route(path = "/main/ComplaintActivity")
public class ComplaintActivity extends BaseFragmentActivity implements
        TopTabFragment.TopTabItemListener, View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private TopTabFragment mTopTabFragment;
    private List<String> mTabsStr;
    private PullToRefreshLayout refreshLayout;
    private PopupWindow popupWindow;
    private AVLoadingIndicatorView avi;

    private String[] strs1;// 状态
    private String[] strs3;// 日期

    private List<NetInfo> netInfos;
    private NetInfoDao netInfoDao;

    /**
     * 1-based index of the current top tab (1 status, 2 outlet, 3 date), reselected in
     * tabAfterReady.
     */
    private int mCurIndex = 1;
    /**
     * Number of showMessage calls so far; 0 marks the first call, which loads data instead of
     * opening a popup.
     */
    private int count = 0;
    /**
     * Set to 1 by onActivityResult so the next showMessage opens no popup; showMessage puts it
     * back to 0.
     */
    private int flag = 0;
    /**
     * Handler message codes: 0 and 1 carry search replies tagged with requestSeq in arg1, 12 and
     * 13 carry revert outcomes, while 10 and 11 are activity request codes.
     */
    private final int SUCCESS = 0;
    private final int FAILED = 1;
    /**
     * Page sent with the next search; it starts at 1 and advances only after a non-empty page, so
     * after an empty reply the next load-more asks for the same page again.
     */
    private int pageNum;
    private final int pageSize = 10;
    private final int HANDLE = 10;
    private final int ADD = 11;
    private final int CANCEL_SUC = 12;
    private final int CANCEL_FAIL = 13;
    /**
     * Incremented on each clearing reload; each search captures it and the handler compares, e.g.
     * a page-2 reply tagged 3 that arrives after a filter change raised it to 4 is discarded.
     */
    private int requestSeq;
    /**
     * Written by the revert thread before it sends CANCEL_SUC or CANCEL_FAIL, and read by the
     * handler for its toast text.
     */
    private BaseResult cancel_result;
    /**
     * Search filters: status is "" for all, "0" or "1"; netDeptId is "" for all outlets; the dates
     * are strings from FonYuanDateUtils.formatDate.
     */
    private String status;
    private String netDeptId;
    private String dateStart;
    private String dateEnd;
    private PullableListView lv;
    private TextView tv_handle;
    private TextView tv_add;
    private TextView tv_cancel;
    private ComplaintAdapter adapter;
    /**
     * Backing list shared with ComplaintAdapter; loads append to it and a clearing reload empties
     * it.
     */
    private List<ComplaintInfo> data;

    private Handler handler;

    {
        // Built while the activity is constructed on the main thread, so worker threads hand
        // results back here and views are touched only on the UI thread. A search result travels in
        // its message; cancel_result is a field the worker fills in before sending.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A search reply from before the latest reload is dropped.
                if ((msg.what == SUCCESS || msg.what == FAILED) && msg.arg1 != requestSeq) {
                    return;
                }
                SearchComplaintResult res = (SearchComplaintResult) msg.obj;
                // Every other outcome hides the indicator shown by netWork.
                avi.hide();
                switch (msg.what) {
                    case SUCCESS:
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        // Appended before the size check, so an empty page adds nothing and only
                        // shows the no-more-data toast.
                        data.addAll(res.getData());
                        if (res.getData().size() > 0) {
                            adapter.update(data);
                            pageNum++;
                        } else {
                            ToastUtil.show(ComplaintActivity.this, "没有更多数据了",
                                    Toast.LENGTH_SHORT);
                        }
                        break;
                    case FAILED:
                        refreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                        ToastUtil.show(ComplaintActivity.this,
                                res != null ? res.getErrorMessage() : "加载失败", Toast.LENGTH_SHORT);
                        break;
                    case CANCEL_SUC:
                        // A successful revert reloads from page 1 with the current filters, so the
                        // list is fetched again.
                        netWork(true);
                        ToastUtil
                                .show(ComplaintActivity.this,
                                        cancel_result.getErrorMessage(), Toast.LENGTH_SHORT);
                        break;
                    case CANCEL_FAIL:
                        ToastUtil.show(ComplaintActivity.this,
                                cancel_result != null ? cancel_result.getErrorMessage() : "撤销失败", Toast.LENGTH_SHORT);
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_complain);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);// 在setContentView之后调用
        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        this.setTitle("投诉");

        // initArg must run before initView: it creates data and adapter, and initView hands the
        // adapter to the list view.
        initArg();
        initView();
        initTopView();
    }

    private void initView() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pl_complaint);
        lv = (PullableListView) findViewById(R.id.lv_complaint);
        lv.setAdapter(adapter);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        tv_handle = (TextView) findViewById(R.id.tv_complaint_handle);
        tv_add = (TextView) findViewById(R.id.tv_complaint_add);
        tv_cancel = (TextView) findViewById(R.id.tv_complaint_cancel);

        refreshLayout.setOnRefreshListener(this);
        tv_handle.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * A clearing reload empties the list, resets to page 1 and starts a new sequence; otherwise
     * the current pageNum is fetched for load-more. seq is captured here, so the reply is judged
     * against the sequence in force when it was sent.
     */
    private void netWork(final boolean isCleanData) {
        if (isCleanData) {
            data.clear();
            adapter.update(data);
            pageNum = 1;
            requestSeq++;
        }
        final int seq = requestSeq;
        avi.show();


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; a null reply is sent as FAILED with a null obj, which
                // the handler's failure toast allows for.
                SearchComplaintResult res = CallHHBHttpHelper.searchComplaintCompact(pageSize + "",
                        pageNum + "", status, netDeptId, dateStart, dateEnd);
                if (res != null && res.isSuccess()) {
                    handler.obtainMessage(SUCCESS, seq, 0, res).sendToTarget();
                } else {
                    handler.obtainMessage(FAILED, seq, 0, res).sendToTarget();
                }
            }
        }).start();
    }

    private void initTopView() {
        // 第一步：添加一个FragmentTransaction的实例
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fTransaction = fm.beginTransaction();

        // 第二步：实例化TopTabFragment，将它放到on父布局中
        mTopTabFragment = new TopTabFragment();
        fTransaction.replace(R.id.top_tab_layout, mTopTabFragment, "");
        // The commit is asynchronous; the fragment's buttons are added later, in tabAfterReady.
        fTransaction.commit();
    }



    private void initArg(){
        pageNum = 1;
        status = "";
        netDeptId = "";
        // The default range matches the default date tab strs3[3]: formatDate(30) for the start
        // and formatDate(0) for the end.
        dateStart = FonYuanDateUtils.formatDate(30);
        dateEnd = FonYuanDateUtils.formatDate(0);

        strs1 = new String[]{"全部状态", "未处理", "已处理"};
        strs3 = new String[]{"最近一年", "最近90天", "最近60天", "最近30天", "最近15天",
                "最近7天", "最近3天"};
        netInfoDao = new NetInfoDao(this);
        netInfos = netInfoDao.selectNetInfoList(AppStaticInfo
                .getLoginedServerGuid());
        // Placeholder at index 0 so that popup index i lines up with netInfos.get(i); picking it
        // clears netDeptId instead of reading an ID.
        NetInfo netInfo = new NetInfo();
        netInfo.setNetDeptName("全部网点");
        netInfos.add(0, netInfo);


        // Tab labels in tab order; showPop replaces the entry at its slot with the picked item's
        // text.
        mTabsStr = new ArrayList<String>();
        mTabsStr.add(strs1[0]);
        mTabsStr.add(netInfos.get(0).toString());
        mTabsStr.add(strs3[3]);

        data = new ArrayList<>();
        adapter = new ComplaintAdapter(this, data);
    }



    // 实现TopTabItemListener接口，重写二个方法
    @Override
    public void showMessage(int index) {
        // Only tabs 1 to 3 are handled; tab index maps to popup slot index - 1.
        if (index < 1 || index > mTabsStr.size()) {
            return;
        }
        mCurIndex = index;

        // Popups open only after the first call and not on the call right after a return from
        // another screen; tapping the tab again while its popup shows closes it.
        if (count > 0 && flag != 1) {
            switch (index) {
                case 1:
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showPop(strs1, 0);
                    } else {
                        closePopWindow();
                    }
                    break;
                case 2:
                    if (count > 0) {
                        if (popupWindow == null || !popupWindow.isShowing()) {
                            showPop(netInfos.toArray(), 1);
                        } else {
                            closePopWindow();
                        }
                    }
                    break;
                case 3:
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showPop(strs3, 2);
                    } else {
                        if (popupWindow != null) {
                            closePopWindow();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // The first call does the initial load with the default filters.
        if (count == 0) {
            netWork(true);
        }
        count++;
        flag = 0;
    }

    /**
     * location 0, 1 or 2 is the status, outlet or date slot; popData is exactly what the list
     * shows, so click index i names popData[i].
     */
    private void showPop(final Object[] popData, final int location) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_list, null, false);
        ListView lv = (ListView) view
                .findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter(this,
                R.layout.dropdown_list_item, R.id.tv, popData));

        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // Keeps mTabsStr in step with the button text the fragment now shows.
                mTabsStr.remove(location);
                mTabsStr.add(location, popData[i].toString());
                mTopTabFragment.updateButtonName(popData[i].toString());
                closePopWindow();
                // Status picks map index 0, 1, 2 to "", "0", "1".
                if (location == 0) {
                    switch (i) {
                        case 0:
                            status = "";
                            break;
                        case 1:
                            status = "0";
                            break;
                        case 2:
                            status = "1";
                            break;
                    }
                } else if (location == 1) {
                    switch (i) {
                        case 0:
                            netDeptId = "";
                            break;
                        default:
                            netDeptId = netInfos.get(i).getNetDeptID();
                            break;

                    }
                } else if (location == 2) {
                    switch (i) {
                        case 0:
                            dateStart = FonYuanDateUtils.formatDate(365);
                            break;
                        case 1:
                            dateStart = FonYuanDateUtils.formatDate(90);
                            break;
                        case 2:
                            dateStart = FonYuanDateUtils.formatDate(60);
                            break;
                        case 3:
                            dateStart = FonYuanDateUtils.formatDate(30);
                            break;
                        case 4:
                            dateStart = FonYuanDateUtils.formatDate(15);
                            break;
                        case 5:
                            dateStart = FonYuanDateUtils.formatDate(7);
                            break;
                        case 6:
                            dateStart = FonYuanDateUtils.formatDate(3);
                            break;
                    }
                }
                // Any pick, even the one already active, reloads from page 1.
                netWork(true);
            }
        });
        // Touching the popup's root view dismisses it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // Width follows the tab radio group and the popup drops below the tab layout, so these
        // views must already be laid out; before layout, getWidth returns 0.
        popupWindow.setWidth(findViewById(R.id.top_tab_layout)
                .findViewById(R.id.rg_top_radio).getWidth());
        popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout),
                0, 0);
    }

    /**
     * Callers call this only while popupWindow is non-null; nulling it lets showMessage treat the
     * tab as closed.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    // 页面上所有的元素都初始化完毕时调用
    @Override
    public void tabAfterReady() {
        // Buttons are added once; later ready calls only reselect the current tab.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
            mTopTabFragment.addButtons(this, mTabsStr, 0);
        }
        mTopTabFragment.setClickButton(mCurIndex);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * Load-more appends the next page without clearing the list.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        netWork(false);
    }

    @Override
    public void onClick(View v) {
        // -1 means nothing is selected; the loop takes the first true entry met in the adapter's
        // selection map, whose key is used as a row index into data.
        int isSelectedPosition = -1;
        HashMap<Integer, Boolean> isSelected = adapter.getIsSelected();
        Iterator<Map.Entry<Integer, Boolean>> it = isSelected.entrySet()
                .iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                isSelectedPosition = entry.getKey();
                break;
            }
        }
        ComplaintInfo info = null;
        // Status of the selected row, which hides the status filter field inside this method; "1"
        // blocks both handle and revert.
        String status = null;
        if (isSelectedPosition > -1) {
            info = data.get(isSelectedPosition);
            status = info.getStatus();
        }

        Intent intent;
        int viewId = v.getId();
        if (viewId == R.id.tv_complaint_handle) {
            if (isSelectedPosition == -1) {
                ToastUtil.show(ComplaintActivity.this,
                        "请选择一单进行操作", Toast.LENGTH_SHORT);
            } else {
                if ("1".equals(status)) {
                    ToastUtil.show(ComplaintActivity.this,
                            "已经处理的投诉不能再处理", Toast.LENGTH_SHORT);
                } else {
                    intent = new Intent(this,
                            ComplaintHandleActivity.class);
                    // The selected ComplaintInfo travels as the extra "bean"; the HANDLE return
                    // reaches onActivityResult.
                    intent.putExtra("bean", info);
                    startActivityForResult(intent, HANDLE);
                }
            }
        } else if (viewId == R.id.tv_complaint_add) {
            intent = new Intent(this, ComplaintAddActivity.class);
            startActivityForResult(intent, ADD);
        } else if (viewId == R.id.tv_complaint_cancel) {
            if (isSelectedPosition == -1) {
                ToastUtil.show(ComplaintActivity.this,
                        "请选择一单进行操作", Toast.LENGTH_SHORT);
            } else {
                if ("1".equals(status)) {
                    ToastUtil.show(ComplaintActivity.this,
                            "已经处理的投诉不能撤销", Toast.LENGTH_SHORT);
                } else {
                    // Copied into a final local so the dialog and thread callbacks can use it.
                    final ComplaintInfo finalInfo = info;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            this);
                    dialog.setIcon(R.drawable.ic_launcher)
                            .setTitle("确定要撤销该投诉？")
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                        }
                                    })
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // The revert call runs off the main thread; its result
                                            // is stored in cancel_result before the message is
                                            // sent.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cancel_result = CallHHBHttpHelper
                                                            .complaintRevert(
                                                                    finalInfo
                                                                            .getID());
                                                    if (cancel_result != null
                                                            && cancel_result
                                                            .isSuccess()) {
                                                        handler.sendEmptyMessage(CANCEL_SUC);
                                                    } else {
                                                        handler.sendEmptyMessage(CANCEL_FAIL);
                                                    }
                                                }
                                            }).start();
                                        }
                                    }).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set on every return, whatever the result, so the next tab callback opens no popup.
        flag = 1;
        // Only a RESULT_OK return from handle or add reloads; other codes and results leave the
        // list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HANDLE:
                case ADD:
                    netWork(true);
                    break;
            }
        }
    }
}
