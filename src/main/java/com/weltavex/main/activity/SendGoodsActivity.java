/*
 * Displays the sending-station inventory screen: a tab bar fragment on top and a content area that
 * swaps between an all-inventory fragment and a past-due fragment. onCreate builds the tab labels
 * and today's date string, starts a background load of branch records, then commits the tab
 * fragment and the all-inventory fragment. Tab clicks reach showMessage with a 1-based index.
 * Index 1 shows all inventory. Indices 2 and 3 show the past-due fragment and, when clicked again
 * while it is already shown, toggle a dropdown of overdue ranges or destination branches. Picking
 * an entry updates startDate or the destination fields, relabels the tab, and rebuilds the
 * past-due fragment with those values as arguments.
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
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.main.R;
import com.weltavex.main.tabfragments.ALLSendInventoryFragment;
import com.weltavex.main.tabfragments.PastDueSendInventoryFragment;
import com.weltavex.main.tabfragments.TodaySendInventoryFragment;
import com.weltavex.main.ui.TopTabFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Route(path = "/main/SendGoodsActivity")
public class SendGoodsActivity extends BaseFragmentActivity implements
        TopTabFragment.TopTabItemListener {

    private TextView tv_total_title, tv_freight_title, tv_goodsprice_title;
    private View bottom;
    private TopTabFragment mTopTabFragment;
    private List<String> mTabsStr;
    /**
     * Tab to highlight in tabAfterReady, using the same 1-based numbering as showMessage.
     */
    private int mCurIndex = 1;
    private ALLSendInventoryFragment mALLSendInventoryFragment = null;
    private PastDueSendInventoryFragment mPastDueSendInventoryFragment = null;
    private TodaySendInventoryFragment mTodaySendInventoryFragment = null;
    /**
     * Holds one of the codes in the next three fields; it starts at 0, matching the all-inventory
     * fragment that initView commits, so a first click on tab 1 does not rebuild it.
     */
    private int currentFragment = 0;
    private int allSendInventoryFragment = 0;
    private int pastDueSendInventoryFragment = 1;
    private int todaySendInventoryFragment = 2;
    private PopupWindow popupWindow;
    /**
     * Order matters: setPastDueTime maps positions 0 to 6 of this array to day offsets, so
     * reordering labels changes which range each one applies.
     */
    private String[] popData = {"今天", "超期3天", "超期5天", "超期7天", "超期10天", "超期15天", "全部超期"};
    /**
     * Built as year-month-day with no zero padding, so single-digit months and days appear as one
     * digit; the last overdue option sets it to empty.
     */
    private String startDate = "";
    private NetInfo netInfo;
    private NetInfoDao netInfoDao;
    /**
     * Cleared by onPause and set true after every tab 2 or 3 click; while false, a tab 2 or 3
     * click switches content but skips the dropdown toggle.
     */
    private boolean isCreate = true;
    /**
     * netList and middeList are parallel: the label at position i in middeList describes the
     * record at position i in netList, and the dropdown click handler relies on this.
     */
    private List<NetInfo> netList = new ArrayList<NetInfo>();
    private ArrayList<String> middeList = new ArrayList<String>();
    private Calendar calendar;
    /**
     * Stays empty until a destination branch is picked from the tab 3 dropdown.
     */
    private String endNetId = "";
    private String endNetName = "";

    /**
     * 功能：onPause事件
     */
    @Override
    protected void onPause() {
        super.onPause();
        isCreate = false;
    }

    /**
     * 功能：初始化数据，该窗口初始化时，将被调用 只被调用一次
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title feature to be requested before setContentView and the
        // title layout to be set after it, so these three calls must keep this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_send_goods);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("发站库存");
        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        // initData must run first because it fills mTabsStr, which tabAfterReady and showMessage
        // read.
        initData();
        initView();
    }

    /**
     * 功能：初始化数据
     */
    private void initData() {
        mTabsStr = new ArrayList<String>();
        mTabsStr.add("全部库存");
        mTabsStr.add("今天");
        mTabsStr.add("到站");
         // This local variable shadows the calendar field, so the field stays null until
         // setPastDueTime runs.
         Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1.
        startDate = calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DATE);
        netInfoDao = new NetInfoDao(SendGoodsActivity.this);
        // The load is asynchronous: until onPostExecute runs, middeList is empty, and opening the
        // destination dropdown shows no entries.
        BranchAdressTask adressTask = new BranchAdressTask();
        adressTask.execute();
    }

    /**
     * 功能：初始化窗口
     */
    private void initView() {
        bottom = findViewById(R.id.lt_bottom_info);
        tv_total_title = (TextView) bottom.findViewById(R.id.tv_total_title);
        tv_freight_title = (TextView) bottom
                .findViewById(R.id.tv_freight_title);
        tv_goodsprice_title = (TextView) bottom
                .findViewById(R.id.tv_goodsprice_title);
        tv_total_title.setText("运费：");
        tv_freight_title.setText("代收款：");
        tv_goodsprice_title.setText("代收运费：");
        addFrames();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mALLSendInventoryFragment = new ALLSendInventoryFragment();
        transaction.replace(R.id.top_content_layout, mALLSendInventoryFragment);
        transaction.commit();
    }

    /**
     * 功能：添加tab
     */
    private void addFrames() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mTopTabFragment = new TopTabFragment();
        transaction.replace(R.id.top_tab_layout, mTopTabFragment, "toptabfragment");
        transaction.commit();
    }

    /**
     * 功能：内容区的切换
     *
     * @param index 索引
     */
    public void showMessage(int index) {
        // Indices outside 1 to mTabsStr.size(), which is 1 to 3, return before any transaction is
        // begun.
        if (index < 1 || index > mTabsStr.size())
            return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mCurIndex = index;
        switch (index) {
            case 1:
                // Re-clicking tab 1 while it is shown keeps the existing fragment instead of
                // creating a new one.
                if (currentFragment != allSendInventoryFragment) {
                    currentFragment = allSendInventoryFragment;
                    mALLSendInventoryFragment = new ALLSendInventoryFragment();
                    transaction.replace(R.id.top_content_layout,
                            mALLSendInventoryFragment);
                    transaction.commit();
                }
                break;
            case 2: {
                // The dropdown opens only on a repeat click. From tab 1, a click on tab 2 switches
                // the fragment without a popup, and a second click on tab 2 opens popData; a third
                // click closes it.
                if (isCreate == true
                        && currentFragment == pastDueSendInventoryFragment) {
                    if (popupWindow == null) {
                        showPopWindow(1, popData);
                    } else {
                        closePopWindow();
                    }
                }
                isCreate = true;
                // When returning from tab 1, the previously chosen startDate and destination are
                // passed again, so earlier filters persist.
                if (currentFragment != pastDueSendInventoryFragment) {
                    currentFragment = pastDueSendInventoryFragment;
                    mPastDueSendInventoryFragment = new PastDueSendInventoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("startDate", startDate);
                    bundle.putString("endNet", endNetId);
                    bundle.putString("endNetName", endNetName);
                    mPastDueSendInventoryFragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout,
                            mPastDueSendInventoryFragment);
                    transaction.commit();
                }
            }
            break;
            // Tab 3 shares the past-due fragment, so right after viewing tab 2 a single click on
            // tab 3 opens the destination list immediately rather than rebuilding content.
            case 3:
                if (isCreate == true
                        && currentFragment == pastDueSendInventoryFragment) {
                    if (popupWindow == null) {
                        // Copies middeList at open time; later replacement by the task does not
                        // affect an open list.
                        showPopWindow(2, middeList.toArray(new String[middeList.size()]));
                    } else {
                        closePopWindow();
                    }
                }
                isCreate = true;
                if (currentFragment != pastDueSendInventoryFragment) {
                    currentFragment = pastDueSendInventoryFragment;
                    mPastDueSendInventoryFragment = new PastDueSendInventoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("startDate", startDate);
                    bundle.putString("endNet", endNetId);
                    bundle.putString("endNetName", endNetName);
                    mPastDueSendInventoryFragment.setArguments(bundle);
                    transaction.replace(R.id.top_content_layout,
                            mPastDueSendInventoryFragment);
                    transaction.commit();
                }
                break;
        }
    }

    /**
     * 功能： 显示下拉框
     *
     * @param index   索引
     * @param strings 数组
     */
    private void showPopWindow(final int index, final String[] strings) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_list, null, false);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.dropdown_list_item, R.id.tv, strings));
        // Created full-screen, then narrowed below to the radio group's width; if that view has
        // not been laid out yet, getWidth returns 0.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        // Clearing the field on any dismissal, including back presses, keeps the popupWindow ==
        // null tests in showMessage accurate.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        //设置listview的item点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTopTabFragment.updateButtonName(strings[position]);
                switch (index) {
                    case 1:
                        // Stores the chosen text in mTabsStr, so buttons re-added by tabAfterReady
                        // carry it.
                        mTabsStr.set(1, strings[position]);
                        setPastDueTime(position);
                        break;
                    case 2:
                        mTabsStr.set(2, strings[position]);
                        // The list position indexes netList directly, which is valid only because
                        // middeList and netList were filled in step.
                        endNetId = netList.get(position).getNetDeptID();
                        endNetName = netList.get(position).getNetDeptArea();
                        Logger.i("到站网点  " + netList.get(position).getNetDeptArea());
                        break;
                    default:
                        break;
                }
                closePopWindow();
                // Rebuilds the past-due fragment even if it is already shown, so the new startDate
                // or destination takes effect at once.
                updatePastDue();
            }
        });
        //设置popwindow所在背景触摸监视 如果touch事件发生在popwindow以外的区域，比如点击popwindow以外的区域，popwindow会消失
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.setWidth(findViewById(R.id.top_tab_layout).findViewById(R.id.rg_top_radio).getWidth());
        //在top_tab_layout正下方显示popwindow
        popupWindow.showAsDropDown(findViewById(R.id.top_tab_layout), 0, 0);
    }

    /**
     * 功能：设置超期时间
     *
     * @param position 索引
     */
    private void setPastDueTime(int position) {
        // Positions follow popData. 0 is today; 1 to 5 subtract 3, 5, 7, 10 or 15 days.
        // Calendar.add rolls month and year as needed, so on the 2nd of a month, minus 3 lands in
        // the previous month.
        switch (position) {
            case 0:
                calendar = Calendar.getInstance();
                startDate = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE);
                break;
            case 1:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -3);
                startDate = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE);
                break;
            case 2:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -5);
                startDate = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE);
                break;
            case 3:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -7);
                startDate = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE);
                break;
            case 4:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -10);
                startDate = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE);
                break;
            case 5:
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -15);
                startDate = calendar.get(Calendar.YEAR) + "-"
                        + (calendar.get(Calendar.MONTH) + 1) + "-"
                        + calendar.get(Calendar.DATE);
                break;
            case 6:
                calendar = Calendar.getInstance();
                // The all-overdue option passes an empty startDate to the fragment.
                startDate = "";
                break;
        }
    }

    /**
     * 功能： 关闭下拉框
     */
    private void closePopWindow() {
        // Requires popupWindow to be non-null; showMessage checks this before calling, and the
        // item click handler runs only while a popup exists.
        popupWindow.dismiss();
        popupWindow = null;
    }

    /**
     * 功能：在准备添加按钮之后调用
     */
    public void tabAfterReady() {
        // When the tab fragment has no buttons yet, all three labels are added in mTabsStr order;
        // otherwise adding is skipped and only the highlight is restored.
        if (mTopTabFragment.getButtonCount() < mTabsStr.size())
            for (String strValue : mTabsStr)
                mTopTabFragment.addButton(this, strValue, 0);
        mTopTabFragment.setClickButton(mCurIndex);
    }

    /**
     * 功能：超期统计
     */
    private void updatePastDue() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Marks past-due as shown, so the next tab 2 or 3 click toggles the dropdown instead of
        // rebuilding content.
        currentFragment = pastDueSendInventoryFragment;
        mPastDueSendInventoryFragment = new PastDueSendInventoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("startDate", startDate);
        bundle.putString("endNet", endNetId);
        bundle.putString("endNetName", endNetName);
        mPastDueSendInventoryFragment.setArguments(bundle);
        transaction.replace(R.id.top_content_layout,
                mPastDueSendInventoryFragment);
        transaction.commit();
    }

    /**
     * 功能：异步任务，获取网点信息
     */
    private class BranchAdressTask extends AsyncTask {

        /**
         * Filled on the background thread and handed over in onPostExecute, which runs on the UI
         * thread, so the activity's lists are replaced only there.
         */
        private List<NetInfo> loadedList = new ArrayList<NetInfo>();
        private ArrayList<String> loadedLabels = new ArrayList<String>();

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            netList = loadedList;
            middeList = loadedLabels;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread; the lists are built here and handed to netList and middeList
            // in onPostExecute, to be read later when the destination list opens.
            List<NetInfo> allList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            // Looks up the record whose branch name matches the logged-in user's branch and stores
            // it in netInfo.
            netInfo = netInfoDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(), AppStaticInfo.getUserInfo().getNetDeptName());
            List<NetInfo> tmpList = netInfoDao.selectNetInfoListOrderBy(AppStaticInfo.getLoginedServerGuid());
            tmpList.clear();
            for (int i = 0; i < allList.size(); i++) {
                // A record with a contact gets the label "name(contact)", and one with only a name
                // gets the name. A record with neither is left out of both lists, which keeps the
                // positions aligned.
                if (CommonFun.isNotEmpty(allList.get(i).getNetDeptContact())) {
                    loadedLabels.add(allList.get(i).getNetDeptName() + "(" + allList.get(i).getNetDeptContact() + ")");
                    loadedList.add(allList.get(i));
                } else if (CommonFun.isNotEmpty(allList.get(i).getNetDeptName())) {
                    loadedLabels.add(allList.get(i).getNetDeptName());
                    loadedList.add(allList.get(i));
                }
            }
            // The returned value is only passed to onPostExecute, which ignores it apart from
            // calling super.
            return "Y";
        }
    }
}
