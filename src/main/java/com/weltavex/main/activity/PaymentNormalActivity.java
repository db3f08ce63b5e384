/*
 * Lists consignment-note fees of one of six kinds, chosen by the "flag" extra, and lets the user
 * filter, sort, page and tick rows before sending the ticked rows to a matching save screen.
 * onCreate sets defaults in initData, binds views, adds the tab fragment and starts the first page
 * load. Every query runs on a worker thread in netWork and comes back through the handler, which
 * drops replies tagged with an outdated requestSeq, appends the page and resets the selection map.
 * updateTotal sums the residues of the ticked rows for the footer, relying on the selection map's
 * keys being indexes into feeInfoList. When the save screen returns RESULT_OK, the list is cleared
 * and reloaded.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.SearchCompactAgencyFeeSaveInfo;
import com.weltavex.base.data.SearchCompactIHRUCFeeSaveInfo;
import com.weltavex.base.data.SearchCompactNormalFeeInfo;
import com.weltavex.base.data.SearchCompactNormalFeeSaveInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.SearchCompactNormalFeeResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.PaymentNormalAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.weltavex.main.ui.TopTabFragment;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 托运单各种款的付款
 * 代收货款 I-HRUC
 * 代收运费 I-ACoF
 * 返信息费 S-IR
 * 垫支货款 I-PfgL
 * 垫付运费 S-FL
 * 异常赔付 S-DIF
 */
public class PaymentNormalActivity extends BaseFragmentActivity implements TopTabFragment.TopTabItemListener, PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Shares feeInfoList with this activity and holds the row selection map keyed by list index.
     * It is built in initData, so initData must run before initView binds it to the list view.
     */
    private PaymentNormalAdapter adapter;
    private TopTabFragment topTabFragment;
    private PullableListView lv;
    private AVLoadingIndicatorView avi;
    private PullToRefreshLayout refreshLayout;
    private EditText et_search;
    private ImageView iv_search;
    private CheckBox cb_checkAll;
    private TextView tv_totalFee, tv_count, tv_payment;

    private PopupWindow popupWindow;
    /**
     * Labels for the two tab buttons: slot 0 is the payment-mode filter and slot 1 is the date
     * range. showPop replaces a slot's label when an option is picked.
     */
    private List<String> tabStrs;
    /**
     * Entry 0 is the "all" option added in initData, with an empty ID, so list positions line up
     * with the popup rows.
     */
    private List<PayModeInfo> payModeList;//付款方式集合
    private PayModeDao payModeDao;
    private String[] dates;//时间

    private List<SearchCompactNormalFeeInfo> feeInfoList;
    /**
     * Selects dataName, the title, which search call is made, the footer label and the save
     * screen. A value outside 0-5 leaves dataName null.
     */
    private int flag;//0-5设置对应的不同种类的付款
    private String dataName;//数据名称

    private SearchCompactNormalFeeResult feeResult;
    /**
     * Increases only on clearing loads. Each reply carries the value that was current when its
     * request started, so a reply from before a filter, sort or search change is ignored.
     */
    private int requestSeq;//当前查询的序号
    /**
     * Starts at 1 and rises only after a page that returned rows, so a load-more that returns
     * nothing asks for the same page again next time.
     */
    private int pageNumber;//分页数
    private String direction;//遍历方向
    private String sortName;//排序的字段名
    private String code;//单号查询
    private String payMode;//付款方式查询
    private String startDate;//查询开始日期
    private String endDate;//查询结束日期

    /**
     * Message codes for the handler. SAVE_PAYMENT is also the request code used when starting the
     * save screen.
     */
    private final int SUCCESS = 0;
    private final int FAILED = 1;
    private final int SAVE_PAYMENT = 2;

    /**
     * 当前以显示的状态项（－1～2）
     */
    private int curIndex = -1;

    /**
     * Sent to the server as a string together with pageNumber.
     */
    private final int pageSize = 10;//每页显示的数据量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title feature has to be requested before setContentView, and setFeatureInt
        // then inflates the title layout into it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_payment_normal);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

        showGoBackButton();
        showRightButton(true, "排序", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPop();
            }
        });

        // A missing extra falls back to 0, the collected-goods-payment kind.
        flag = getIntent().getIntExtra("flag", 0);
        //设置title
        switch (flag) {
            case 0:
                dataName = "I-HRUC";
                setTitle("托运单代收货款付款");
                break;
            case 1:
                dataName = "I-ACoF";
                setTitle("托运单代收运费付款");
                break;
            case 2:
                dataName = "S-IR";
                setTitle("托运单返信息费付款");
                break;
            case 3:
                dataName = "I-PfgL";
                setTitle("托运单垫支货款付款");
                break;
            case 4:
                dataName = "S-FL";
                setTitle("托运单垫付运费付款");
                break;
            case 5:
                dataName = "S-DIF";
                setTitle("托运单异常赔付付款");
                break;
        }

        // initData comes first because initView binds the adapter it creates. updateTotal needs
        // both the adapter and the footer views, so it runs after them.
        initData();
        initView();
        initTopTab();
        updateTotal();//更新下总价格

        // The first load does not clear, because the list is already empty and requestSeq is still
        // 0.
        netWork(false);
    }

    private void initView() {
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pl_payment_layout);
        et_search = (EditText) findViewById(R.id.in_search).findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.in_search).findViewById(R.id.search);
        et_search.setHint("请输入单号查询");
        iv_search.setOnClickListener(this);

        lv = (PullableListView) findViewById(R.id.lv_payment_listview);
        lv.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);

        cb_checkAll = (CheckBox) findViewById(R.id.cb_checkall);
        tv_totalFee = (TextView) findViewById(R.id.tv_totalFee);
        tv_count = (TextView) findViewById(R.id.tv_total_count);
        tv_payment = (TextView) findViewById(R.id.tv_payment);

        cb_checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // Unticking "check all" clears the rows only when none or all are selected. With a
                // partial selection the rows are kept, which lets code untick the box (as handler
                // case 3 does) without wiping individual ticks.
                if (checked || adapter.getSelectedCount() == 0 || adapter.getSelectedCount() == feeInfoList.size()) {
                    HashMap<Integer, Boolean> isSelected = new HashMap<>();
                    for (int i = 0; i < feeInfoList.size(); i++) {
                        isSelected.put(i, checked);
                    }
                    adapter.setIsSelected(isSelected);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        tv_payment.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Default query: first page, newest rule "BillDate ASC", no code or payment-mode filter,
        // and a date range that starts and ends on the value formatDate(0) gives.
        pageNumber = 1;
        direction = "0";
        sortName = "BillDate ASC";
        code = "";
        payMode = "";
        startDate = FonYuanDateUtils.formatDate(0);
        endDate = FonYuanDateUtils.formatDate(0);

        payModeDao = new PayModeDao(this);
        // Modes come from the local store for the server the user logged into.
        payModeList = payModeDao.selectPayModeList(AppStaticInfo.getLoginedServerGuid());

        //添加全部选项
        PayModeInfo payModeInfo = new PayModeInfo();
        payModeInfo.setPayName("全部付款方式");
        payModeInfo.setPayID("");
        // The "all" option is inserted at index 0 with an empty ID, so choosing it sets payMode to
        // "" and removes the filter.
        payModeList.add(0, payModeInfo);

        dates = new String[]{"今天", "最近3天", "最近7天", "最近15天", "最近30天", "最近90天"};

        tabStrs = new ArrayList<>();
        //添加第一个默认的付款方式选项，只显示名字
        tabStrs.add(payModeList.get(0).getPayName());
        //添加第二个默认的时间显示选项
        tabStrs.add(dates[0]);

        feeInfoList = new ArrayList<>();
        // The handler is passed to the adapter, which gives the adapter a way to post messages
        // back to this activity.
        adapter = new PaymentNormalAdapter(this, feeInfoList, flag, handler);
    }

    /**
     * 添加TabFragment
     */
    private void initTopTab() {
        FragmentManager manager = getSupportFragmentManager();//v4包中的getSupportFragmentManager
        FragmentTransaction ft = manager.beginTransaction();
        topTabFragment = new TopTabFragment();
        // TopTabFragment calls back into tabAfterReady and showMessage through the
        // TopTabItemListener interface.
        ft.replace(R.id.top_tab_layout, topTabFragment);
        ft.commit();
    }

    /**
     * TopTabFragment的监听回调
     *
     * @param index 点击选择项
     */
    @Override
    public void showMessage(int index) {
        // Only tab 1 (payment mode) and tab 2 (date) open a popup. Tapping the same tab while its
        // popup is showing closes it instead.
        if (index < 0 || index > tabStrs.size()) {
            return;
        }
        curIndex = index;
        switch (index) {
            //付款方式的下拉列表
            case 1:
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPop(payModeList.toArray(), 0);
                } else {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
            //日期的下拉列表
            case 2:
                if (popupWindow == null || !popupWindow.isShowing()) {
                    showPop(dates, 1);
                } else {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                break;
        }
    }

    /**
     * 显示下拉列表
     *
     * @param data  付款方式/时间
     * @param index 0:付款方式，1:日期
     */
    private void showPop(final Object[] data, final int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_list, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, data));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // ArrayAdapter returns the row position as the item ID, so l equals i here.
                int position = (int) l;
                popupWindow.dismiss();
                popupWindow = null;
                // Replaces the label in the same slot so the tab order stays payment mode then
                // date.
                tabStrs.remove(index);
                tabStrs.add(index, data[position].toString());
                topTabFragment.updateButtonName(data[position].toString());
                switch (index) {
                    case 0:
                        // Position p in the popup is entry p of payModeList, because the popup was
                        // filled from payModeList.toArray().
                        payMode = payModeList.get(position).getPayID();
                        break;
                    case 1:
                        // Each date row maps to the day count shown in its label: rows 0-5 give 0,
                        // 3, 7, 15, 30 and 90. Only startDate moves; endDate keeps the value set
                        // in initData.
                        switch (position) {
                            case 0:
                                startDate = FonYuanDateUtils.formatDate(0);
                                break;
                            case 1:
                                startDate = FonYuanDateUtils.formatDate(3);
                                break;
                            case 2:
                                startDate = FonYuanDateUtils.formatDate(7);
                                break;
                            case 3:
                                startDate = FonYuanDateUtils.formatDate(15);
                                break;
                            case 4:
                                startDate = FonYuanDateUtils.formatDate(30);
                                break;
                            case 5:
                                startDate = FonYuanDateUtils.formatDate(90);
                                break;
                        }
                        break;
                }

                // A changed filter starts a clearing load, so earlier pages and any reply still in
                // flight are discarded.
                netWork(true);
            }
        });

        // The popup's content fills the screen, so any touch that does not land on a list row
        // dismisses it. Returning false lets the touch continue to be delivered.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                popupWindow.dismiss();
                popupWindow = null;
                return false;
            }
        });
        // Matches the popup width to the tab radio group so it drops down exactly under the tabs.
        popupWindow.setWidth(findViewById(R.id.top_tab_layout).findViewById(R.id.rg_top_radio).getWidth());
        popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
    }

    /**
     * 弹出排序下拉列表
     */
    private void showSortPop() {
        final String[] popData = new String[]{"开单时间(由远到近)", "开单时间(由近到远)", "付款方式", "单据编号(由大到小)", "单据编号(由小到大)"};
        View view = LayoutInflater.from(this).inflate(R.layout.pop_list_text, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter(this, R.layout.item_list_text, R.id.tv_text, popData));
        final PopupWindow pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Measuring with unspecified bounds gives the content's natural width, which is then used
        // for the popup width and for right-aligning it.
        pop.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        sortName = "BillDate ASC";
                        break;
                    case 1:
                        sortName = "BillDate DESC";
                        break;
                    case 2:
                        sortName = "PayMode";
                        break;
                    case 3:
                        sortName = "Code DESC";
                        break;
                    case 4:
                        sortName = "Code ASC";
                        break;
                }

                netWork(true);
                // The reload is started before dismissing, and the item click still sees the right
                // sortName because the field is set before netWork runs.
                pop.dismiss();
            }
        });

        pop.setOutsideTouchable(true);
        pop.setWidth(pop.getContentView().getMeasuredWidth());
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        //显示在title右侧位置
        pop.showAsDropDown(findViewById(R.id.normalTitleRightTextButton), findViewById(R.id.normalTitleRightTextButton).getWidth() - pop.getWidth(), 5);
    }

    /**
     * 获取网络数据
     *
     * @param isClean 是否清空原有数据
     */
    private void netWork(final boolean isClean) {
        avi.setVisibility(View.VISIBLE);
        // A clearing load resets paging, empties the shared list, unticks "check all" and bumps
        // requestSeq so older replies are dropped.
        if (isClean) {
            requestSeq++;
            pageNumber = 1;
            feeInfoList.clear();
            adapter.update(feeInfoList);
            cb_checkAll.setChecked(false);
        }

        // The request runs off the main thread. The result is handed back through the handler,
        // because views may only be changed on the main thread.
        final int seq = requestSeq;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SearchCompactNormalFeeResult result = null;
                // Kinds 0, 1 and 3 use the agency-fee search and kinds 2, 4 and 5 use the
                // normal-fee search. The paging and filter fields are read when the thread runs,
                // not when netWork is called.
                switch (flag) {
                    case 0:
                    case 1:
                    case 3:
                        result = CallHHBHttpHelper.searchCompactAgencyFee(pageSize + "", pageNumber + "", dataName, direction, sortName, code, payMode, startDate, endDate);
                        break;

                    case 2:
                    case 4:
                    case 5:
                        result = CallHHBHttpHelper.searchCompactNormalFee(pageSize + "", pageNumber + "", dataName, direction, sortName, code, payMode, startDate, endDate);
                        break;
                }

                // A null result, including one from a flag outside 0-5, is reported as FAILED with
                // a null payload.
                if (result != null && result.isSuccess()) {
                    handler.obtainMessage(SUCCESS, seq, 0, result).sendToTarget();
                } else {
                    handler.obtainMessage(FAILED, seq, 0, result).sendToTarget();
                }
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only search replies carry a sequence. SAVE_PAYMENT and case 3 messages skip the
            // staleness check and do not touch feeResult.
            if (msg.what == SUCCESS || msg.what == FAILED) {
                if (msg.arg1 != requestSeq) {
                    return;
                }
                // feeResult is replaced only by a reply that passes the check, so a stale reply
                // leaves it unchanged.
                feeResult = (SearchCompactNormalFeeResult) msg.obj;
            }
            avi.setVisibility(View.INVISIBLE);
            switch (msg.what) {
                case SUCCESS:
                    refreshLayout.loadmoreFinish(0);

                    // An empty page appends nothing and leaves pageNumber unchanged, so the next
                    // load-more asks for the same page.
                    if (feeResult.getList().size() > 0) {
                        pageNumber++;
                        feeInfoList.addAll(feeResult.getList());
                    }

                    // After each append every row is unticked, with keys 0 to size-1. This keeps
                    // updateTotal's index lookups inside feeInfoList.
                    HashMap<Integer, Boolean> isSelected = new HashMap<>();
                    for (int i = 0; i < feeInfoList.size(); i++) {
                        isSelected.put(i, false);
                    }
                    adapter.setIsSelected(isSelected);

                    adapter.update(feeInfoList);
                    updateTotal();
                    break;
                case FAILED:
                    // 1 tells the pull layout the load failed.
                    refreshLayout.loadmoreFinish(1);

                    // With a null feeResult, such as when the server call gave nothing, a generic
                    // network-failure message is shown.
                    ToastUtil.show(PaymentNormalActivity.this, feeResult != null ? feeResult.getErrorMessage() : "网络请求失败");

                    adapter.update(feeInfoList);
                    HashMap<Integer, Boolean> isSelected1 = new HashMap<>();
                    for (int i = 0; i < feeInfoList.size(); i++) {
                        isSelected1.put(i, false);
                    }
                    adapter.setIsSelected(isSelected1);
                    adapter.update(feeInfoList);
                    updateTotal();
                    break;
                case SAVE_PAYMENT:
                    // Ticks "check all" and refreshes the footer. Ticking it also runs the
                    // check-all listener, which selects every row.
                    cb_checkAll.setChecked(true);
                    updateTotal();
                    break;
                case 3:
                    // Unticking "check all" here keeps a partial selection, because of the
                    // condition in the check-all listener.
                    cb_checkAll.setChecked(false);
                    updateTotal();
                    break;
            }
        }
    };

    /**
     * 更新选择项和对应的总价
     */
    private void updateTotal() {
        double totalPrice = 0;
        // Iterates the adapter's own map, so the footer always reflects the adapter's view of
        // which rows are ticked.
        HashMap<Integer, Boolean> isSelected = adapter.getIsSelected();
        Iterator<Map.Entry<Integer, Boolean>> iterator = isSelected.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            Boolean selected = entry.getValue();
            if (selected) {
                // The key indexes feeInfoList, so the selection map must always be rebuilt when
                // the list changes. Residue must parse as a number. For example, ticking rows with
                // residues "12.5" and "7.5" shows "20.0元".
                SearchCompactNormalFeeInfo info = feeInfoList.get(entry.getKey());
                Log.i("aaa", "code  " + info.getCode() + "  residue  " + info.getResidue());
                totalPrice = BigDecimal.valueOf(totalPrice).add(BigDecimal.valueOf(Double.parseDouble(info.getResidue()))).doubleValue();
                Log.i("aaa", "code  " + info.getCode() + "  residue  " + info.getResidue() + "  " + totalPrice);
            }
        }

        // The label wording follows the fee kind. For a flag outside 0-5 the previous text stays.
        switch (flag) {
            case 0:
                tv_totalFee.setText("合计代收货款：" + totalPrice + "元");
                break;
            case 1:
                tv_totalFee.setText("合计代收运费：" + totalPrice + "元");
                break;
            case 2:
                tv_totalFee.setText("合计返信息费：" + totalPrice + "元");
                break;
            case 3:
                tv_totalFee.setText("合计垫支货款：" + totalPrice + "元");
                break;
            case 4:
                tv_totalFee.setText("合计垫付运费：" + totalPrice + "元");
                break;
            case 5:
                tv_totalFee.setText("合计异常赔付：" + totalPrice + "元");
                break;
        }

        // The count comes from the adapter rather than from this loop, so both figures depend on
        // the same selection map.
        int count = adapter.getSelectedCount();
        tv_count.setText("共" + count + "笔");
    }

    @Override
    public void tabAfterReady() {
        // The callback can arrive more than once. Buttons are added only while the fragment has
        // fewer than the two labels, so they are not duplicated.
        if (topTabFragment.getButtonCount() < tabStrs.size()) {//判断数量是否超过真实添加的数量，不允许超
            topTabFragment.addButtons(this, tabStrs, 0);
        }

        // curIndex is -1 before any tab is tapped and after returning from the save screen.
        topTabFragment.setClickButton(curIndex);
    }

    //下拉刷新方法
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more keeps the current list and requestSeq, so the next page is appended.
        netWork(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the remembered tab so that tabAfterReady does not re-select a tab after
        // returning.
        curIndex = -1;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only a successful save reloads the list. A cancelled save screen leaves the list
                // and the ticks as they were.
                case SAVE_PAYMENT:
                    cb_checkAll.setChecked(false);
                    adapter.update(feeInfoList);
                    updateTotal();
                    // Reloads from page 1 so the saved rows are fetched again with their current
                    // amounts.
                    netWork(true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {//搜索方法
            // code is stored before the empty check, so an empty search box also clears the code
            // filter for later filter or sort reloads, even though no query runs now.
            code = et_search.getText().toString();
            if (code.length() == 0) {
                ToastUtil.show(this, "请输入单号");
            } else {
                netWork(true);
            }
        } else if (id == R.id.tv_payment) {
            Intent saveIntent = null;
            if (adapter.getSelectedCount() == 0) {
                ToastUtil.show(this, "请至少选择一笔付款");
            } else {
                ArrayList<SearchCompactNormalFeeSaveInfo> saveNormalLsit;
                ArrayList<SearchCompactIHRUCFeeSaveInfo> saveIHRUClLsit;
                ArrayList<SearchCompactAgencyFeeSaveInfo> saveAgencyLsit;
                // Taken from the adapter, which decides which rows count as selected from its
                // selection map.
                List<SearchCompactNormalFeeInfo> list = adapter.getSelectedList();

                // Each kind converts rows to its own save type: kind 0 uses the IHRUC form, kind 3
                // the agency form, and kinds 1, 2, 4 and 5 the normal form. Kinds 2, 4 and 5 share
                // one save screen.
                switch (flag) {
                    case 0:
                        saveIntent = new Intent(this, PaymentIHRUCSaveActivity.class);
                        saveIHRUClLsit = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            saveIHRUClLsit.add(list.get(i).toIHRUCSaveInfo());
                        }
                        saveIntent.putParcelableArrayListExtra("list", saveIHRUClLsit);
                        break;
                    case 1:
                        saveIntent = new Intent(this, PaymentIACoFSaveActivity.class);
                        saveNormalLsit = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            saveNormalLsit.add(list.get(i).toNormalSaveInfo());
                        }
                        saveIntent.putParcelableArrayListExtra("list", saveNormalLsit);
                        break;
                    case 2:
                    case 4:
                    case 5:
                        saveIntent = new Intent(this, PaymentNormalSaveActivity.class);
                        saveNormalLsit = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            saveNormalLsit.add(list.get(i).toNormalSaveInfo());
                        }
                        saveIntent.putParcelableArrayListExtra("list", saveNormalLsit);
                        break;
                    case 3:
                        saveIntent = new Intent(this, PaymentIPfgLSaveActivity.class);
                        saveAgencyLsit = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            saveAgencyLsit.add(list.get(i).toAgencySaveInfo());
                        }
                        saveIntent.putParcelableArrayListExtra("list", saveAgencyLsit);
                        break;
                    // Any other flag starts no screen, so saveIntent is never used while null.
                    default:
                        return;
                }
                saveIntent.putExtra("flag", flag);
                // The save screen receives the converted rows as "list" and the kind as "flag".
                // Its RESULT_OK reply is handled in onActivityResult under SAVE_PAYMENT.
                startActivityForResult(saveIntent, SAVE_PAYMENT);
            }
        }
    }
}
