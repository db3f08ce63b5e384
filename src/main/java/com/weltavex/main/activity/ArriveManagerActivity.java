/*
 * Lists load sheets page by page for a chosen arrival status and date range, and lets the user
 * confirm arrival of one sheet or open a sheet's detail. netWork runs the query on a worker thread
 * and posts the reply to handler tagged with a sequence number; handler drops replies older than
 * the latest request, appends each non-empty page to data and advances pageNumber. Tabs 1 and 2
 * set status, tab 3 opens the date popup, and each change, pull, load-more and return from the
 * arrival or detail screen queries again. initData must precede initView, which binds its adapter,
 * and both precede netWork, which uses avi.
 */
package com.weltavex.main.activity;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.data.ArriveManagerInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.ArriveManagerResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ArriveManagerApdater;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.weltavex.main.ui.TopTabFragment;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 到货管理：到本网点的配载单，按未到车 / 已到车和发车日期查询；勾选一个未到车的配载单确认到车，
 * 点一行看它的运单明细。
 */
@Route(path = "/main/ArriveManagerActivity")
public class ArriveManagerActivity extends BaseFragmentActivity implements
        TopTabFragment.TopTabItemListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    private static final int REQUEST_ARRIVE = 0, REQUEST_DETAIL = 1;
    /**
     * Values of Message.what: a successful reply or a failure, where a null reply also counts as
     * failure.
     */
    private final int SUCCEES = 0, FAILED = 1;

    private TopTabFragment topTabFragment;
    private List<String> tabStrs;
    private String[] dates;
    private PopupWindow popupWindow;
    private AVLoadingIndicatorView avi;
    private PullToRefreshLayout pl;
    private PullableListView lv;
    private TextView tv_confirm;
    private List<ArriveManagerInfo> data;
    private ArriveManagerApdater adapter;
    private ArriveManagerResult result;

    private String status;// "1" 未到车 "2" 已到车
    private String dateStart;
    private String dateEnd;
    /**
     * Next page to request, starting at 1; reset to 1 by a clean query and advanced only by a
     * non-empty page.
     */
    private int pageNumber;
    private final int pageSize = 10;
    /**
     * Status tab to keep selected: 1 for 未到车, 2 for 已到车; the date tab (3) never becomes current.
     */
    private int curIndex = 1;
    /**
     * Raised by every netWork call and sent as arg1, so only the newest request's reply is shown.
     */
    private int requestSeq;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: a 未到车 query runs as 1 and a tab switch starts 2; reply 1 is ignored before
            // the indicator is hidden, so it stays shown until reply 2 arrives.
            if (msg.arg1 != requestSeq) {
                return;
            }
            avi.hide();
            result = (ArriveManagerResult) msg.obj;
            switch (msg.what) {
                case SUCCEES:
                    // Both finish calls are made because the same handler ends pulls and
                    // load-mores alike.
                    pl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    pl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    // An empty page leaves pageNumber unchanged, so the next load-more asks for
                    // the same page again.
                    if (result.getArriveManagerInfos().size() > 0) {
                        pageNumber++;
                        data.addAll(result.getArriveManagerInfos());
                    }
                    adapter.update(data);
                    break;
                case FAILED:
                    pl.refreshFinish(PullToRefreshLayout.FAIL);
                    pl.loadmoreFinish(PullToRefreshLayout.FAIL);
                    // result is null when the request returned nothing, hence the fixed fallback
                    // text.
                    ToastUtil.show(ArriveManagerActivity.this,
                            result != null ? result.getErrorMessage() : "网络连接失败");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_arrive_manager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("到货管理");
        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        initData();
        initView();
        initTopTab();
        netWork(true);
    }

    private void initData() {
        pageNumber = 1;
        status = "1";
        dates = new String[]{"最近7天", "今天", "最近3天", "最近15天", "最近30天", "最近90天"};
        // Starts with the same value, 7, that the days table in showPop pairs with dates[0];
        // dateEnd is set only here and no date choice changes it.
        dateStart = FonYuanDateUtils.formatDate(7);
        dateEnd = FonYuanDateUtils.formatDate(0);
        tabStrs = new ArrayList<>();
        tabStrs.add("未到车");
        tabStrs.add("已到车");
        // The third tab shows the current date label; showPop overwrites it so buttons added again
        // use the chosen label.
        tabStrs.add(dates[0]);
        data = new ArrayList<>();
        adapter = new ArriveManagerApdater(this, data);
    }

    private void initView() {
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        pl = (PullToRefreshLayout) findViewById(R.id.pl_arrivemanager_layout);
        lv = (PullableListView) findViewById(R.id.lv_arrivemanager_lv);
        tv_confirm = (TextView) findViewById(R.id.tv_arrivemanager_confirm);
        lv.setAdapter(adapter);
        pl.setOnRefreshListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 未到车的配载单打开明细的未到车页，已到车的打开已到车页
                ArriveManagerInfo info = data.get(position);
                Intent intent = new Intent(ArriveManagerActivity.this, ArriveManagerDetailActivity.class);
                intent.putExtra("Code", info.getCode());
                intent.putExtra("flag", "1".equals(info.getStatus()) ? 1 : 2);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the adapter's selection map by position; a position with no entry counts
                // as unchecked, and chosen ends as the last checked sheet.
                ArriveManagerInfo chosen = null;
                int count = 0;
                for (int i = 0; i < data.size(); i++) {
                    Boolean checked = adapter.getIsSelected().get(i);
                    if (checked != null && checked) {
                        chosen = data.get(i);
                        count++;
                    }
                }
                // Only a single checked sheet whose status is "1" opens
                // AddCargoForArrivalActivity; zero, several or an arrived sheet each get their own
                // prompt.
                if (count == 0) {
                    ToastUtil.show(ArriveManagerActivity.this, "请选择配载单");
                } else if (count > 1) {
                    ToastUtil.show(ArriveManagerActivity.this, "一次只能确认一个配载单");
                } else if (!"1".equals(chosen.getStatus())) {
                    ToastUtil.show(ArriveManagerActivity.this, "该车已到");
                } else {
                    Intent intent = new Intent(ArriveManagerActivity.this, AddCargoForArrivalActivity.class);
                    intent.putExtra("ArriveManagerInfo", chosen);
                    startActivityForResult(intent, REQUEST_ARRIVE);
                }
            }
        });
    }

    private void initTopTab() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        topTabFragment = new TopTabFragment();
        transaction.replace(R.id.top_tab_layout, topTabFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 确认到车成功（RESULT_OK）或从明细返回（5）后重新查询
        if ((requestCode == REQUEST_ARRIVE && resultCode == RESULT_OK)
                || requestCode == REQUEST_DETAIL) {
            netWork(true);
        }
    }

    @Override
    public void showMessage(int index) {
        switch (index) {
            case 1:
            case 2:
                curIndex = index;
                String newStatus = index == 1 ? "1" : "2";
                // Tapping the already selected status tab does not query again.
                if (!newStatus.equals(status)) {
                    status = newStatus;
                    netWork(true);
                }
                break;
            case 3:
                // The date tab toggles the popup: shown when absent or hidden, otherwise dismissed
                // and released.
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPop();
                } else {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
        }
    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_list, null);
        ListView list = (ListView) view.findViewById(R.id.listView);
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.dropdown_list_item, R.id.tv, dates));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                popupWindow = null;
                tabStrs.set(2, dates[position]);
                topTabFragment.updateButtonName(dates[position]);
                // days is read by the same index as dates, so picking 最近15天 at index 3 passes 15
                // to formatDate for dateStart.
                int[] days = new int[]{7, 0, 3, 15, 30, 90};
                dateStart = FonYuanDateUtils.formatDate(days[position]);
                netWork(true);
                // 日期不是状态：选完回到当前的状态页
                topTabFragment.setClickButton(curIndex);
            }
        });
        // A touch on the popup's root view dismisses it; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                popupWindow = null;
                return false;
            }
        });
        // The popup is as wide as the radio group in the top tab layout and drops down from that
        // layout.
        popupWindow.setWidth(findViewById(R.id.top_tab_layout).findViewById(R.id.rg_top_radio).getWidth());
        popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
    }

    @Override
    public void tabAfterReady() {
        // Adds the buttons only while the fragment has fewer than tabStrs, so a repeated ready
        // callback does not add them twice, then selects curIndex.
        if (topTabFragment.getButtonCount() < tabStrs.size()) {
            topTabFragment.addButtons(this, tabStrs, R.layout.top_radio_line_button);
        }
        topTabFragment.setClickButton(curIndex);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        netWork(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        netWork(false);
    }

    private void netWork(final boolean isClean) {
        avi.show();
        // A clean query empties the list on screen and restarts at page 1 before the request is
        // sent.
        if (isClean) {
            data.clear();
            adapter.update(data);
            pageNumber = 1;
        }
        // status is captured now, while pageNumber, dateStart and dateEnd are read when the worker
        // thread builds the request.
        final String queryStatus = status;
        final int seq = ++requestSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArriveManagerResult answer = CallHHBHttpHelper.searchCargoForArrival(queryStatus,
                        pageNumber + "", pageSize + "", dateStart, dateEnd, "");
                if (answer == null) {
                    handler.sendMessage(handler.obtainMessage(FAILED, seq, 0, null));
                    return;
                }
                handler.sendMessage(handler.obtainMessage(answer.isSuccess() ? SUCCEES : FAILED, seq, 0, answer));
            }
        }).start();
    }
}
