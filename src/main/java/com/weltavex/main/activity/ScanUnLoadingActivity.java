/*
 * Shows a paged list of unloading records fetched from the server, filtered by a network point and
 * a date range that the user picks from a two-tab bar. Each filter pick rewrites netDeptId or
 * dateStart and then calls netWork(true), which clears the list and requests page 1 on a worker
 * thread. The worker posts the result to the main-thread handler, which appends a non-empty page
 * to data, advances pageNumber and refreshes the adapter. Pulling up to load more calls
 * netWork(false) for the next page. TopTabFragment reports when it is ready through tabAfterReady
 * and reports tab taps through showMessage, which opens a dropdown popup for the chosen filter.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ArriveManagerResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ScanUnLoadingAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.weltavex.main.ui.TopTabFragment;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配载卸车界面
 */
@Route(path = "/main/ScanUnLoadingActivity")
public class ScanUnLoadingActivity extends BaseFragmentActivity implements
        View.OnClickListener,
        TopTabFragment.TopTabItemListener,
        PullToRefreshLayout.OnRefreshListener{
    private ImageView iv_search;
    private EditText et_search;
    private AVLoadingIndicatorView avi;
    private PullToRefreshLayout pl;
    private NetInfoDao netInfoDao;
    /**
     * Network points of the logged-in server, with a synthetic first entry, so a popup position
     * indexes this list directly.
     */
    private List <NetInfo> netInfos;
    private PullableListView lv;
    private TopTabFragment topTabFragment;
    private String [] dates;
    /**
     * Holds the network-point label at position 0 and the date label at position 1, the same
     * positions that showPop uses as its index argument.
     */
    private List<String> tabStrs;//顶部tab栏内容
    private PopupWindow popupWindow;
    private List<ArriveManagerInfo> data;//列表数据
    private ScanUnLoadingAdapter adapter;

    /**
     * Fixed at "1" in initData and sent unchanged with every request.
     */
    private String status;//状态值
    private String dateStart;//起始时间
    /**
     * Set once in initData and never changed by the date picker, which only moves dateStart.
     */
    private String dateEnd;//结束时间
    private String netDeptId;//网点id
    private String codeOrTrack;//扫描单号或车次号

    /**
     * Page to request next; it is reset to 1 on a clean load and moves forward only after a
     * successful, non-empty page.
     */
    private int pageNumber;//当前页
    private final int pageSize = 10;//每页多少条数据

    /**
     * Message codes shared by the worker thread that posts results and the handler that reads
     * them.
     */
    private final int SUCCEES = 0, FAILED = 1;

    /**
     * The tab passed to setClickButton when the tabs are rebuilt; it stays -1 until a tab is
     * tapped and is set back to -1 after any activity result.
     */
    private int curIndex = -1;

    /**
     * Runs on the main thread and reads the result carried by each message; a failure message may
     * carry no result.
     */
    private Handler handler = new Handler(){
        // On success it ends load-more with code 0 and appends the page. An empty page leaves
        // pageNumber unchanged, so the next load-more asks for the same page again. The adapter is
        // refreshed in both cases. On failure it ends load-more with code 1 and shows the server's
        // error text when a result exists.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            avi.hide();
            ArriveManagerResult result = (ArriveManagerResult) msg.obj;
            switch (msg.what){
                case SUCCEES:
                    pl.loadmoreFinish(0);
                    if(result.getArriveManagerInfos().size() > 0){
                        pageNumber ++;
                        data.addAll(result.getArriveManagerInfos());
                    }
                    adapter.update(data);
                    break;
                case FAILED:
                    pl.loadmoreFinish(1);
                    if(result != null){
                        ToastUtil.show(ScanUnLoadingActivity.this,result.getErrorMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title feature has to be requested before setContentView, and its layout is set
        // only after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_scan_un_loading);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("配载卸车");
        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        // initData has to run first because initView attaches the adapter it creates, and netWork
        // needs both the adapter and list from initData and the indicator and layout from
        // initView.
        initData();
        initView();
        initTopTab();
        netWork(true);

    }

    private void initData() {
        pageNumber = 1;

        status = "1";
        dateStart = FonYuanDateUtils.formatDate(0);
        dateEnd = FonYuanDateUtils.formatDate(0);
        netDeptId = "";
        codeOrTrack = "";

        netInfoDao = new NetInfoDao(this);
        // Positions in this list match popup rows only because the extra entry is inserted at
        // index 0 just below.
        netInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
        NetInfo allNet = new NetInfo();
        allNet.setNetDeptName("全部网点");
        allNet.setNetDeptID("");
        netInfos.add(0,allNet);

        // The order of these labels must match the day counts chosen by position in showPop's date
        // switch.
        dates = new String[]{"今天","最近3天","最近7天","最近15天","最近30天","最近90天"};
        tabStrs = new ArrayList<>();
        // The starting labels "全部网点" and "今天" match the starting netDeptId and the dateStart from
        // formatDate(0).
        tabStrs.add(netInfos.get(0).getNetDeptName());
        tabStrs.add(dates[0]);

        data = new ArrayList<>();
        adapter = new ScanUnLoadingAdapter(this,data);

    }

    private void initTopTab() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        topTabFragment = new TopTabFragment();
        transaction.replace(R.id.top_tab_layout,topTabFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the remembered tab. A RESULT_OK for request code 0 or 1 then reloads from page 1.
        curIndex = -1;
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 0:
                case 1:
                    netWork(true);
                    break;
            }
        }
    }

    private void initView() {
        View view = findViewById(R.id.in_search);
        iv_search = (ImageView) view.findViewById(R.id.search);
        et_search = (EditText) view.findViewById(R.id.et_search);
        iv_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the trimmed search text current on every edit.
                ScanUnLoadingActivity.this.codeOrTrack = s.toString().trim();
            }
        });
        // 加载
        avi = (AVLoadingIndicatorView)findViewById(R.id.avi);
        pl = (PullToRefreshLayout) findViewById(R.id.pl_unload_layout);
        lv = (PullableListView) findViewById(R.id.lv_unload_listview_lv);
        lv.setAdapter(adapter);
        pl.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.search) {
            netWork(true);
        }
    }

    /**
     * TopTabFragment calls this with the tapped tab. Tab 1 opens the network-point list as popup
     * kind 0 and tab 2 opens the date list as kind 1. Tapping the same tab while its popup is
     * showing dismisses it instead.
     */
    @Override
    public void showMessage(int index) {
        if(index >= 0 && index <= tabStrs.size()){
            curIndex = index;
            switch (index) {
                // 网点
                case 1:
                    if (popupWindow == null || !popupWindow.isShowing())
                        showPop(netInfos.toArray(), 0);
                    else {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    break;
                // 时间范围
                case 2:
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showPop(dates, 1);
                    }else {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    break;
            }
        }
    }

    /**
     * The index argument is both the filter kind and the tabStrs position to relabel. Rows are
     * shown through an ArrayAdapter, so each row shows the element's toString.
     */
    private void showPop(final Object[] data, final int index) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_list, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<Object>(this,
                R.layout.dropdown_list_item, R.id.tv, data));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView <?> parent, View view,
                                    int position, long id) {
                // Picking a row closes the popup, swaps in the new tab label, stores the filter
                // and reloads from page 1.
                popupWindow.dismiss();
                popupWindow = null;
                // Removing and then inserting at the same index replaces the label and keeps
                // tabStrs at two entries, which tabAfterReady's button-count check relies on.
                tabStrs.remove(index);
                tabStrs.add(index,data[position].toString());
                topTabFragment.updateButtonName(data[position].toString());
                switch (index){
                    case 0:// 网点
                        // Works because netInfos and the popup array come from the same list in
                        // the same order, so the synthetic first entry is handled like any other.
                        netDeptId = netInfos.get(position).getNetDeptID();
                        break;
                    case 1://时间范围
                        switch (position) {
                            case 0:// 今天
                                dateStart = FonYuanDateUtils.formatDate(0);
                                break;
                            case 1:// 最近3天
                                dateStart = FonYuanDateUtils.formatDate(3);
                                break;
                            case 2:// 最近7天
                                // For example, "最近7天" at position 2 passes 7 to formatDate, while
                                // dateEnd keeps its initData value.
                                dateStart = FonYuanDateUtils.formatDate(7);
                                break;
                            case 3:// 最近15天
                                dateStart = FonYuanDateUtils.formatDate(15);
                                break;
                            case 4:// 最近30天
                                dateStart = FonYuanDateUtils.formatDate(30);
                                break;
                            case 5:// 最近90天
                                dateStart = FonYuanDateUtils.formatDate(90);
                                break;
                        }
                        break;
                }
                netWork(true);
            }
        });
        // A touch that reaches the popup's root view dismisses it. Returning false leaves the
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                return false;
            }
        });
        // Sizes the popup to the width of the tab radio group and drops it directly below the tab
        // area with no offset.
        popupWindow.setWidth(findViewById((R.id.top_tab_layout)).findViewById(R.id.rg_top_radio).getWidth());
        popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
    }

    @Override
    public void tabAfterReady() {
        // Adds buttons only while the fragment has fewer than tabStrs holds, so a repeated ready
        // callback does not add them twice.
        if(topTabFragment.getButtonCount() < tabStrs.size()){
            topTabFragment.addButtons(this,tabStrs,0);
        }
        topTabFragment.setClickButton(curIndex);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps the loaded rows and asks for pageNumber. For example, after two non-empty pages
        // pageNumber is 3, so page 3 is requested with size "10".
        netWork(false);
    }

    /**
     * isClean empties the list, tells the adapter and restarts at page 1 before the request.
     */
    private void netWork(final boolean isClean) {
        avi.show();
        // Clearing the adapter at once keeps old rows from showing while the new page 1 loads.
        if (isClean) {
            data.clear();
            adapter.update(data);
            pageNumber = 1;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                avi.show();
                // The network call runs off the main thread. Page and size are passed as strings,
                // and the filters are read from the fields at the moment the call runs.
                ArriveManagerResult result = CallHHBHttpHelper.searchCargoForArrival(status,pageNumber + "", pageSize + "",dateStart,dateEnd,netDeptId);
                // On a null result a failure message without a result is posted, so the indicator
                // and the load-more state still finish.
                if(result != null){
                    if(result.isSuccess()){
                        handler.obtainMessage(SUCCEES, result).sendToTarget();
                    }else {
                        handler.obtainMessage(FAILED, result).sendToTarget();
                    }

                }else {
                    handler.obtainMessage(FAILED, null).sendToTarget();
                }
            }
        }).start();
    }

}
