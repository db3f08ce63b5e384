/*
 * Runs the arrived-goods inventory screen, where a top tab strip with three titles swaps the
 * content area between an all-inventory fragment and a past-due fragment. On create, initData
 * fills the tab titles, sets startDate to today and starts a background task that loads stations
 * into netList and their labels into middeList. initView then places the tab fragment and the
 * default all-inventory fragment. Through the TopTabItemListener callbacks, tabAfterReady builds
 * the buttons and showMessage handles clicks. A second click on tab 2 or 3 while the past-due view
 * is shown opens a drop-down, and a pick there updates startDate or startNetId before
 * updatePastDue rebuilds the past-due fragment with both as arguments.
 */
package com.weltavex.main.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.ALLArrivedInventoryFragment;
import com.weltavex.main.tabfragments.PastDueArrivedInventoryFragment;
import com.weltavex.main.tabfragments.TodayArrivedInventoryFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 到站库存
 */
@Route(path = "/main/ArrivedGoodsActivity")
public class ArrivedGoodsActivity  extends BaseFragmentActivity implements TopTabFragment.TopTabItemListener{
    private TopTabFragment mTopTabFragment; // 顶部导航

    private List<String> mTabsStr; // 顶部导航子项标题

    /**
     * Tab index is 1-based, matching showMessage: 1 is all inventory, 2 the overdue period, 3 the
     * origin station.
     */
    private int mCurIndex = 1;

    private View bottom;
    private TextView tv_total_title;
    private TextView tv_freight_title;
    private TextView tv_goodsprice_title;
    private ALLArrivedInventoryFragment mALLArrivedInventoryFragment = null;
    private PastDueArrivedInventoryFragment mPastDueArrivedInventoryFragment = null;
    private TodayArrivedInventoryFragment mTodayArrivedInventoryFragment = null;

    // 弹出的下拉单实例
    private PopupWindow popupWindow;

    /**
     * Starts at allArrivedInventoryFragment because initView shows that fragment first, so a first
     * click on tab 1 does not rebuild it.
     */
    private int currentFragment = 0;
    private int allArrivedInventoryFragment = 0;
    private int pastDueArrivedInventoryFragment = 1;
    private int todayArrivedInventoryFragment = 2;

    /**
     * Positions in this list are the cases of setPastDueTime, so its order and that switch must
     * change together.
     */
    private String[] popData = {"今天", "超期3天", "超期5天", "超期7天", "超期10天", "超期15天", "全部超期"};

    private NetInfoDao netInfoDao;
    private NetInfo netInfo;

    /**
     * Date sent to the past-due fragment as year-month-day with a 1-based month and no zero
     * padding.
     */
    private String startDate = "";
    /**
     * Stays empty until a station is picked from the tab 3 drop-down.
     */
    private String startNetId = "";
    private Calendar calendar;
    /**
     * Cleared in onPause and set again after each tab 2 or 3 click, so the first such click after
     * a pause switches fragments without opening the drop-down.
     */
    private boolean isCreate = true;
    private List<NetInfo> netList = new ArrayList<>();
    /**
     * Display labels for the station drop-down, built by BranchAdressTask in the same order as
     * netList.
     */
    private ArrayList<String> middeList = new ArrayList<>();

    @Override
    protected void onPause() {
        super.onPause();
        isCreate = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and setFeatureInt can
        // only follow it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_send_goods);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("到站库存");
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // initData runs first so mTabsStr exists before the tab fragment can call tabAfterReady.
        initData();
        initView();
    }

    private void initData(){
        //初始化顶部信息
        mTabsStr = new ArrayList<>();
        mTabsStr.add("全部库存");
        mTabsStr.add("超期3天");
        mTabsStr.add("发站");
        Calendar calendar = Calendar.getInstance();
        // Calendar months run 0 to 11, hence the +1.
        startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                (Calendar.DATE) ;

        netInfoDao = new NetInfoDao(this);

        // Station lists are read from the DAO off the main thread; the drop-down only has entries
        // once this finishes.
        BranchAdressTask task = new BranchAdressTask();
        task.execute();
    }

    private void initView(){
        bottom = (View) findViewById(R.id.lt_bottom_info);
        tv_total_title = (TextView) bottom.findViewById(R.id.tv_total_title);
        tv_freight_title = (TextView) bottom.findViewById(R.id.tv_freight_title);
        tv_goodsprice_title = (TextView) bottom.findViewById(R.id.tv_goodsprice_title);
        tv_total_title.setText("运费：");
        tv_freight_title.setText("代收款：");
        tv_goodsprice_title.setText("代收运费：");
        // 添加顶部导航
        addFrames();

        // 默认显示全部库存
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mALLArrivedInventoryFragment = new ALLArrivedInventoryFragment();
        transaction.replace(R.id.top_content_layout,mALLArrivedInventoryFragment);
        transaction.commit();
    }

    /**
     * 添加顶部
     */
    private void addFrames() {
            FragmentManager mFragmentMgr = getSupportFragmentManager();
            FragmentTransaction transaction = mFragmentMgr.beginTransaction();
            mTopTabFragment = new TopTabFragment();
            // The tag lets the tab fragment be found by name in the fragment manager.
            transaction.replace(R.id.top_tab_layout, mTopTabFragment, "toptabfragment");
            transaction.commit();
    }

    @Override
    public void tabAfterReady() {
        // Buttons are added only while fewer exist than titles, so a repeated ready callback does
        // not add a second set.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size()) {
            for (String item : mTabsStr) {
                mTopTabFragment.addButton(this, item, 0);
            }
        }
        mTopTabFragment.setClickButton(mCurIndex); // 选中当前项
    }

    @Override
    public void showMessage(int index) {
        // Indices outside 1..mTabsStr.size() are ignored with no transaction started.
        if (index < 1 || index > mTabsStr.size())
            return;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mCurIndex = index; // 标志变量赋值

        Bundle arguments = new Bundle();

        switch (index) {
            case 1:
                // Rebuilds the all-inventory fragment only when another fragment is shown, so a
                // repeat click keeps the current one.
                if(currentFragment != allArrivedInventoryFragment){
                    currentFragment = allArrivedInventoryFragment;
                    mALLArrivedInventoryFragment = new ALLArrivedInventoryFragment();
                    transaction.replace(R.id.top_content_layout,mALLArrivedInventoryFragment);
                    transaction.commit();
                }
                break;
            case 2:
                // The drop-down toggles only when the past-due view is already shown; the first
                // click on tab 2 just switches to it.
                if(isCreate && currentFragment == pastDueArrivedInventoryFragment) {
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        showPopWindow(1, popData);
                    } else {
                        closePopWindow();
                    }
                }
                isCreate = true;
                if(currentFragment != pastDueArrivedInventoryFragment){
                    currentFragment = pastDueArrivedInventoryFragment;
                    mPastDueArrivedInventoryFragment = new PastDueArrivedInventoryFragment();
                    // A new past-due fragment gets the current startDate and startNetId, so
                    // earlier drop-down picks carry over.
                    mTopTabFragment.getPastDueTime();
                    arguments.putString("startDate",startDate);
                    arguments.putString("startNet",startNetId);
                    mPastDueArrivedInventoryFragment.setArguments(arguments);
                    transaction.replace(R.id.top_content_layout,mPastDueArrivedInventoryFragment);
                    transaction.commit();
                }
                break;
            case 3:
                if(isCreate && currentFragment == pastDueArrivedInventoryFragment) {
                    if (popupWindow == null || !popupWindow.isShowing()) {
                        // The sized array lets toArray fill it directly; an empty middeList gives
                        // an empty drop-down.
                        String[] strs = new String[middeList.size()];
                        showPopWindow(2, middeList.toArray(strs));
                    } else {
                        closePopWindow();
                    }
                }
                isCreate = true;
                if(currentFragment != pastDueArrivedInventoryFragment){
                    currentFragment = pastDueArrivedInventoryFragment;
                    mPastDueArrivedInventoryFragment = new PastDueArrivedInventoryFragment();
                    mTopTabFragment.getPastDueTime();
                    arguments.putString("startDate",startDate);
                    arguments.putString("startNet",startNetId);
                    mPastDueArrivedInventoryFragment.setArguments(arguments);
                    transaction.replace(R.id.top_content_layout,mPastDueArrivedInventoryFragment);
                    transaction.commit();
                }
                break;

            default:
                break;
        }
    }

    // 显示下拉单
    private void showPopWindow(final int index, final String[] stringArr) {
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_list, null, false);

        ListView lv = (ListView) popView.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, stringArr);
        lv.setAdapter(adapter);

        // Created full-size here and narrowed to the tab strip width just before showing.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Focusable so the window takes input and can be dismissed by outside touches.
        popupWindow.setFocusable(true);

        // ListView的点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 原来的tab选项也需要发生改变
                switch (index) {
                    case 1:
                        // index 1 is the overdue-period list, so slot 1 of mTabsStr (the second
                        // tab) takes the chosen label.
                        mTabsStr.set(1, stringArr[position]);
                        mTopTabFragment.updateButtonName(stringArr[position]);
                        // Position picks the day offset, for example position 3, "超期7天", moves
                        // startDate back 7 days.
                        setPastDueTime(position);
                        break;
                    case 2:
                        mTabsStr.set(2, stringArr[position]);
                        mTopTabFragment.updateButtonName(stringArr[position]);
                        // Position indexes middeList, which lists netList entry for entry.
                        startNetId = netList.get(position).getNetDeptID();
                        break;
                }
                // The window is closed before the past-due fragment is rebuilt with the new
                // filter.
                closePopWindow();
                updatePastDue();
            }
        });

        // pop弹出后，点击外面消失
        popView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check covers a touch arriving after closePopWindow already cleared the
                // field.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                // Returning false leaves the touch unconsumed so other handlers still receive it.
                return false;
            }
        });

        // Matches the width of the tab radio group so the list lines up under the tabs.
        popupWindow.setWidth(findViewById(R.id.top_tab_layout).findViewById(R.id.rg_top_radio).getWidth());
        popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
    }

    /**
     * Rewrites startDate as today minus the offset for the picked entry; Calendar.add rolls back
     * across month and year boundaries.
     */
    private void setPastDueTime(int position){
        switch ( position){
            case 0:
                calendar = Calendar.getInstance();
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
            case 1:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE,-3);
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
            case 2:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE,-5);
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
            case 3:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE,-7);
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
            case 4:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE,-10);
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
            case 5:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE,-15);
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
            case 6:
                calendar = Calendar.getInstance();
                // Position 6, "全部超期", uses one day back.
                calendar.add(Calendar.DATE,-1);
                startDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +calendar.get
                        (Calendar.DATE) ;
                break;
        }
    }

    /**
     * Clearing the field lets showMessage treat the next click as opening a new window.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * Raw AsyncTask whose result only signals completion; netList and middeList are filled as side
     * effects.
     */
    private class BranchAdressTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] param) {

            // Copied into a new ArrayList so entries can be removed while building labels.
            netList = new ArrayList<>(netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid()));
            netInfo = netInfoDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(), AppStaticInfo.getUserInfo
                    ().getNetDeptName());
            List<NetInfo> tmpList = netInfoDao.selectNetInfoListOrderBy(AppStaticInfo
                    .getLoginedServerGuid());
            tmpList.clear();
            // Label rule per station: "name(contact)" when a contact exists, else the name alone,
            // else the station is dropped.
            for (int i = 0; i < netList.size(); i++) {
                if(CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())){
                    middeList.add(netList.get(i).getNetDeptName()+"("+netList.get(i)
                            .getNetDeptContact()+")");
                }else if(CommonFun.isNotEmpty(netList.get(i).getNetDeptName())){
                    middeList.add(netList.get(i).getNetDeptName());
                }else{
                    // a station with no line leaves netList too, so positions match middeList
                    netList.remove(i);
                    // Decrementing after removal makes the loop revisit index i, which now holds
                    // the next station, so none is skipped.
                    i--;
                }
            }
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    /**
     * 更新已超期Fragment
     */
    private void updatePastDue(){
        // Always builds a fresh past-due fragment, even if one is shown, so new arguments take
        // effect.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        currentFragment = pastDueArrivedInventoryFragment;
        mPastDueArrivedInventoryFragment = new PastDueArrivedInventoryFragment();
        Bundle arguments = new Bundle();
        arguments.putString("startDate",startDate);
        arguments.putString("startNet",startNetId);
        mPastDueArrivedInventoryFragment.setArguments(arguments);
        transaction.replace(R.id.top_content_layout,mPastDueArrivedInventoryFragment);
        transaction.commit();
    }
}
