/*
 * Shows a paged list of network orders, filtered by source, status and date range picked from
 * drop-down popups under a top tab bar. Each filter pick sets the channel, status or dateStart
 * field and calls netWork(true). That clears the list, runs the search on a worker thread and
 * posts the reply to the handler, which appends the page and advances pageNum. Pulling up for more
 * calls netWork(false) for the next page. The first tab callback starts the first load, and
 * returning from the order screen with RESULT_OK reloads from page 1.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.NetBillDetailInfo;
import com.weltavex.base.data.NetBillInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.NetBillResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.NetBillAdapter;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.weltavex.main.ui.TopTabFragment;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers the activity with ARouter under this path, so it can be opened through the router by
 * path.
 */
@Route(path = "/main/NetBillActivity")
public class NetBillActivity extends BaseFragmentActivity implements TopTabFragment.TopTabItemListener,PullToRefreshLayout.OnRefreshListener{

    private TopTabFragment mTopTabFragment;
    private PullableListView lv;
    private PullToRefreshLayout refreshLayout;
    /**
     * Shared row list, also handed to the adapter in initData. netWork(true) clears it, a
     * successful reply appends to it, and an item click reads it by position.
     */
    private List<NetBillInfo> data;
	private NetBillAdapter adapter;
    private AVLoadingIndicatorView avi;
    private NetBillResult result;
    private  SharePreferenceUtil  sharePreferenceUtil;

    /**
     * Built on the thread that creates the activity, so handleMessage runs on the UI thread. It is
     * the only place replies touch data and the adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the id of the request that produced the reply, and any reply but the
            // newest is dropped. Example: two quick filter changes send ids 1 and 2; if reply 1
            // arrives late it is ignored, so it cannot append to the list rebuilt for request 2.
            if (msg.arg1 != requestId){
                return;
            }
            result = (NetBillResult) msg.obj;
            avi.hide();
            switch (msg.what){
                case SUCCESS:
                    // Ends the load-more state with code 0 on success; the FAILED branch uses 1.
                    refreshLayout.loadmoreFinish(0);
                    // An empty page means the last page was already loaded. It adds nothing; after
                    // a new filter the list shows as cleared.
                    if (result.getData().size()==0){
                        //已经是最后一页
                        ToastUtil.show(NetBillActivity.this, "没有更多数据了", Toast.LENGTH_SHORT);
                        adapter.update(data);
                    }else {
                        // pageNum advances only when a non-empty page arrives, so the next
                        // load-more asks for the following page. After an empty page a later pull
                        // asks for the same page again.
                        pageNum++;
                        data.addAll(result.getData());
                        adapter.update(data);
                    }
                    break;
                case FAILED:
                    //获取数据失败
                    if(result!=null&&CommonFun.isNotEmpty( result.getErrorMessage())){
                        ToastUtil.show(NetBillActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT);
                    }else {
                        ToastUtil.show(NetBillActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                    }
                    // The adapter is refreshed on failure too, so a list already cleared by
                    // netWork(true) shows as empty.
                    adapter.update(data);
                    refreshLayout.loadmoreFinish(1);
                    break;
            }
        }
    };
    /**
     * Used as msg.what for the worker's replies.
     */
    private final int SUCCESS = 0;
    private final int FAILED = 1;

    private List<String> mTabsStr;
    /**
     * 1-based index of the selected tab; tabAfterReady reselects it.
     */
    private int mCurIndex = 1;
    private PopupWindow popupWindow;
    /**
     * The order of these labels matters: showPop maps each list position to a query code, and
     * element 0 of each array is the starting tab label.
     */
    private String[] channelOptions = {"全部来源","G5系统","微信","平台"};
    private String[] statusOptions = {"全部状态","未受理","已受理","已派车","已开单","已拒绝"};
    private String[] dateRangeOptions = {"最近30天","最近15天","最近7天","最近3天","今天","全部"};

    private String dateStart;
    private String dateEnd;
    private String channel;
    private String status;
    /**
     * Each request asks for 10 rows; the helper takes it as a string.
     */
    private final String pageSize = "10";
    private int pageNum = 1;
    /**
     * Incremented for each request; handleMessage compares replies against it.
     */
    private int requestId = 0;
    /**
     * Number of showMessage calls so far; 0 marks the first call, which loads data instead of
     * opening a popup.
     */
    private int count = 0;
    /**
     * Set to 1 by onActivityResult so that the next showMessage call skips popup toggling;
     * showMessage resets it to 0.
     */
    private int flag = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //  去除默认标题
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_net_bill);
        // Activity子标题栏的显示
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("网络订单");
        showLeftButton(true, R.drawable.back_background,"首页",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // "新增" builds a blank order with status 0, the current time, and a code made of the stored
        // code, "000000" and the stored count. It then opens the handle screen in add mode with
        // request code 0.
        showRightButton(true, "新增", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = sharePreferenceUtil.getInterNetCode();
                    // With no stored code the dialog only saves one; the user must tap again to
                    // start adding.
                    if (TextUtils.isEmpty( code )){
                        showDialog();
                    }else {
                        NetBillDetailInfo netBillInfo = new NetBillDetailInfo();
                        netBillInfo.setoStatus(0);
                        netBillInfo.setCode( code+"000000"+sharePreferenceUtil.getInterNetCount() );
                        netBillInfo.setoDate(FonYuanDateUtils.formatDateTime(new Date()));
                        Intent intent = new Intent(NetBillActivity.this, NetBillHandleActivity.class);
                        intent.putExtra("isAdd",true);
                        intent.putExtra("bean",netBillInfo);
                        startActivityForResult(intent,0);
                    }
            }
        });

        //初始化数据
        initData();
        //初始化listview
        initView();
        //添加顶部fragment
        initTopView();
    }

    private void initView(){
        refreshLayout = ((PullToRefreshLayout) findViewById(R.id.pl_net_bill));
        lv = (PullableListView) findViewById(R.id.lv_net_bill);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NetBillActivity.this,NetBillHandleActivity.class);
                intent.putExtra("isAdd",false);
                // Indexing data by position works because the adapter was built over this same
                // list.
                intent.putExtra("ID",data.get(position).getID());
                startActivityForResult(intent,0);
            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * isWipe must clear data and reset pageNum before the thread starts, because pageNum is read
     * when the request is built. The worker thread passes its result in the message, and
     * handleMessage ignores messages from any request but the latest.
     */
    private void netWork(final boolean isWipe){
        if (isWipe){
            data.clear();
            pageNum = 1;
        }
        avi.show();
        // The id and the filter values are copied into finals before the thread starts, so filter
        // changes made during the request don't alter this query.
        final int id = ++requestId;
        final String page = pageNum+"";
        final String start = dateStart, end = dateEnd, ch = channel, st = status;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call on the worker thread; fields like data must not be touched here.
                NetBillResult r = CallHHBHttpHelper.searchNetworkOrder(pageSize,page,
                        start,end,ch,st);
                // A null result and an unsuccessful one are both reported as FAILED, with r in
                // obj.
                if (r!=null&& r.isSuccess()){
                    handler.obtainMessage(SUCCESS, id, 0, r).sendToTarget();
                }else {
                    handler.obtainMessage(FAILED, id, 0, r).sendToTarget();
                }
            }
        }).start();
    }
    

    /**
     * 初始化数据
     */
    private void initData(){
        sharePreferenceUtil = new SharePreferenceUtil(this);
        mTabsStr = new ArrayList<>();
        // The starting tab labels are the first option of each array. They match the defaults set
        // below: empty channel and status, and the 30-day range.
        mTabsStr.add(channelOptions[0]);
        mTabsStr.add(statusOptions[0]);
        mTabsStr.add(dateRangeOptions[0]);

        data = new ArrayList<>();
        channel = "";
        status = "";
        //设置开始日期为最近30天
        dateStart =FonYuanDateUtils.formatDate(30);
        dateEnd = FonYuanDateUtils.formatDate(0);
        // The adapter wraps data itself, so adapter.update(data) re-reads the same list.
        adapter = new NetBillAdapter(this,data);
    }
    
    private void initTopView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fTransaction = fm.beginTransaction();
        mTopTabFragment = new TopTabFragment();
        fTransaction.replace(R.id.top_tab_layout, mTopTabFragment, "");
        fTransaction.commit();
    }

    @Override
    public void showMessage(int index) {
        // The index is 1-based over the three tabs; anything outside 1..3 is ignored.
        if (index < 1 || index > mTabsStr.size()) {
            return;
        }
        mCurIndex = index;

        // After the first call, each call toggles the popup for that tab. It opens one when none
        // is held and closes the current one otherwise, so tapping any tab while a popup is open
        // only closes it.
        if (count>0&&flag!=1){
            switch (index) {
                case 1://来源
                    if(popupWindow==null){
                        showPop( channelOptions ,0);
                    }else {
                        closePopWindow();
                    }
                    break;
                case 2://状态
                    if (count>0){
                        if(popupWindow==null){
                            showPop( statusOptions,1);
                        }else {
                            closePopWindow();
                        }
                    }
                    break;
                case 3://时间
                    if(popupWindow==null){
                        showPop( dateRangeOptions,2);
                    }else {
                        if(popupWindow!=null){
                            closePopWindow();
                        }
                    }
                    break;
            }
        }
        if (count==0){
            netWork(true);
        }
        count++;
        flag = 0;
    }

    @Override
    public void tabAfterReady() {
        // Buttons are added only while fewer exist than labels, so a repeated ready callback
        // doesn't duplicate them.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
            mTopTabFragment.addButtons(this, mTabsStr, 0);
        }
        mTopTabFragment.setClickButton(mCurIndex);
    }

    /**
     * location is the tab slot 0..2. It indexes mTabsStr and picks which filter field a selection
     * sets.
     */
    private void showPop(Object[] popData , final int location){
        View view = LayoutInflater.from( this ).inflate( R.layout.popupwindow_list,null,false );
        ListView lv = (ListView) view.findViewById(R.id.listView);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, popData);
        lv.setAdapter( arrayAdapter );

        //创建popwindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable( true );

        lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The label at the slot is replaced in place so the tab text survives a rebuild in
                // tabAfterReady.
                mTabsStr.remove(location);
                mTabsStr.add(location,popData[position].toString());
                mTopTabFragment.updateButtonName(popData[position].toString());

                closePopWindow();

                // List positions map to query codes. Channel positions 1..3 give "1".."3"; status
                // positions 1..4 give "0".."3", and 5 gives "-1". Example: picking "已派车" (position
                // 3) sets status to "2". Position 0 clears the filter.
                if (location==0){
                    switch (position){
                        case 0:
                            channel = "";
                            break;
                        case 1:
                            channel = "1";
                            break;
                        case 2:
                            channel = "2";
                            break;
                        case 3:
                            channel = "3";
                            break;
                    }
                }else if (location==1){
                    switch (position){
                        case 0:
                            status = "";
                            break;
                        case 1:
                            status = "0";
                            break;
                        case 2:
                            status = "1";
                            break;
                        case 3:
                            status = "2";
                            break;
                        case 4:
                            status = "3";
                            break;
                        case 5:
                            status = "-1";
                            break;
                    }
                }else if (location == 2){
                    // Only dateStart changes; dateEnd stays as set in initData. "全部" uses new
                    // Date(0) as the start.
                    switch (position){
                        case 0:
                            dateStart = FonYuanDateUtils.formatDate(30);
                            break;
                        case 1:
                            dateStart = FonYuanDateUtils.formatDate(15);
                            break;
                        case 2:
                            dateStart = FonYuanDateUtils.formatDate(7);
                            break;
                        case 3:
                            dateStart = FonYuanDateUtils.formatDate(3);
                            break;
                        case 4:
                            dateStart = FonYuanDateUtils.formatDate(0);
                            break;
                        case 5:
                            dateStart = FonYuanDateUtils.formatDate(new Date(0));
                            break;
                    }
                }
                // Every selection reloads from page 1 with the new filters.
                netWork(true);
            }
        } );

        // Touching the popup's own view dismisses it and clears the field, so the next tab tap
        // opens a fresh popup. It returns false, so the touch is not consumed here.
        view.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        } );

        // The popup is sized to the tab radio group's width and anchored under the tab layout.
        popupWindow.setWidth( findViewById(R.id.top_tab_layout).findViewById(R.id.rg_top_radio).getWidth() );
        popupWindow.showAsDropDown( findViewById(R.id.top_tab_layout),0,0 );
    }

    /**
     * Nulling the field is how showMessage tells that no popup is open.
     */
    private void closePopWindow(){
        popupWindow.dismiss();
        popupWindow = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flag = 1;
        // Only RESULT_OK from the handle screen reloads from page 1; other results keep the
        // current list.
        if (resultCode==RESULT_OK){
            netWork( true );
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Keeps the current rows and requests the page held in pageNum.
        netWork(false);
    }

    /**
     * Asks for the code that "新增" needs. Confirming with empty input shows a toast and keeps the
     * dialog open; a non-empty code is saved to preferences.
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(this, R.style.main_dialog);
        View view = LayoutInflater.from(this).inflate(
                R.layout.internet_code_dialog_layout, null);
        dialog.setContentView(view);

        TextView tvConfirm = (TextView)view.findViewById(R.id.alertdialog_confirm);
        TextView tvCancel = (TextView)view.findViewById(R.id.alertdialog_cancel);
        final EditText et_code = (EditText) view.findViewById(R.id.et_code);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = et_code.getText().toString();
                if (TextUtils.isEmpty(code)){
                    Toast.makeText(NetBillActivity.this,"请输入区别码",Toast.LENGTH_LONG).show();
                }else {
                    sharePreferenceUtil.setInterNetCode(code);
                    dialog.dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is the screen width minus 50 pixels, centered.
        lp.width = getScreenWH(this)[0]-50;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Returns {width, height} of the default display, in pixels.
     */
    public static int[] getScreenWH(Context context) {
        int[] arr = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dm = wm.getDefaultDisplay();

        arr[0] = dm.getWidth();
        arr[1] = dm.getHeight();

        return  arr;
    }

}
