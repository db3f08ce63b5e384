/*
 * Shows two ReportLossFragment pages in a ViewPager, flag 0 for not-yet-reported items and flag 1
 * for reported ones, and sends the search forms above them to the matching page through its
 * SearchInterface. onCreate sets the custom title, then initView binds the views and afrerView
 * wires the listeners, builds the pager, fills the default dates and starts NetInfoTask to load
 * outlet names. seTitle keeps the tab highlight and the visible search form in step with the page,
 * whether the page changed by tab click or by swipe. The outlet choice is held in depatName and
 * the dates in the two TextViews, and both the search button and setString read them at call time.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.SearchInterface;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.ReportLossFragment;
import com.weltavex.main.ui.DropDownView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类描述 代收挂失
 */

@Route(path = "/main/ReportLossActivity")
public class ReportLossActivity extends BaseFragmentActivity implements PassString {
    private TextView tvNoLoss;//未挂失
    private TextView tvHavLoss;//已挂失
    private ViewPager viewpager;//viewpager展示
    private TextView tvStart;//检索框开始时间
    private TextView tvEnd;//检索框结束时间
    private LinearLayout llNotLoss;//未挂失切换框
    private LinearLayout llHavLoss;//已挂失切换框
    private RelativeLayout rl_search;//检索
    private DropDownView ddView;//网点输入框
    /**
     * Outlet ID passed to the reported-items search; empty means all outlets, which is also the
     * value until an item is picked in ddView.
     */
    private String depatName = "";
    // 工单号和订单单号输入框
    private EditText et_signoff;
    // 整个检索界面除了网点与时间之外的输入框 除了取货码
    private EditText et_value;
    //检索框
    private RelativeLayout rlSearch;
    //检索按钮
    private Button btn_search,btnSearch;
    /*属于已挂失检索的接口*/
    private SearchInterface searchInterface1;
    /*属于未挂失检索的接口*/
    private SearchInterface searchInterface;
    private ViewPagerAdapter adapter;
    /**
     * Labels shown in ddView; index 0 is the all-outlets entry, so label i belongs to netList
     * entry i-1.
     */
    private ArrayList<String> netLists = new ArrayList<String>();
    /**
     * Named outlets from the last NetInfoTask that returned a list; null until one completes.
     */
    private List<NetInfo> netList;
    private NetInfoDao netInfoDao;
    /**
     * Day the activity was created, with the month zero-based as Calendar gives it; dateDialog
     * opens its picker on these values and they are not changed afterwards.
     */
    private int year;
    private int month;
    private int day;
    //日期字符串
    private String date;
    boolean isSearchShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and setFeatureInt after it, for
        // the custom title layout to take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.report_loss_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("代收挂失");
        //设置title左侧点击事件
        showLeftButton(true, R.drawable.back_background, "返回",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        /*********调用摄像头扫描******************/
        //设置右侧按钮事件
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is created hidden; its click still opens ScanCodeActivity for a
                // result under REQUST_QRCODE.
                Intent intent = new Intent(ReportLossActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);

            }
        });
        // initView has to run first, since the views it binds are used by afrerView and by
        // seTitle.
        initView();
        afrerView();
    }
    private final int REQUST_QRCODE = 0x00;

    /**
     * 初始化控件
     */
    private void initView() {
        /*初始化标题*/
        tvNoLoss = (TextView) findViewById(R.id.tv_reportloss_notloss);
        tvHavLoss = (TextView) findViewById(R.id.tv_reportloss_havloss);
        /*条件检索*/
        tvStart = (TextView) findViewById(R.id.tv_search_statrt1);
        tvEnd = (TextView) findViewById(R.id.tvsearch_end1);
        /*底部标识线*/
        llNotLoss = (LinearLayout) findViewById(R.id.ll_reportloss_notloss);
        llHavLoss = (LinearLayout) findViewById(R.id.ll_repostloss_havloss);
        /*ViewPager*/
        viewpager = (ViewPager) findViewById(R.id.vp_reportloss_content);
        /*信封号检索部分*/
        et_signoff = (EditText) findViewById(R.id.et_signoff_search);
        et_value = (EditText) findViewById(R.id.et_search_value);
        btn_search = (Button) findViewById(R.id.btn_signoff_search);
        btnSearch = (Button)findViewById(R.id.btn_search1);
        rl_search = (RelativeLayout) findViewById(R.id.rl_signoff_search);
        rlSearch = (RelativeLayout) findViewById(R.id.rl_search_1);
        ddView = (DropDownView) findViewById(R.id.dd_search_branchadress);
    }
    /**
     * 初始化控件后的配置
     */
    private void afrerView() {
        // The DAO is created here because NetInfoTask reads from it on a background thread.
        netInfoDao = new NetInfoDao(ReportLossActivity.this);
        /*初始化点击事件*/
        tvNoLoss.setOnClickListener(click);
        tvHavLoss.setOnClickListener(click);
        btn_search.setOnClickListener(click);
        btnSearch.setOnClickListener(click);
        tvStart.setOnClickListener(click);
        tvEnd.setOnClickListener(click);
        ddView.setOnClickListener(click);
        /*设置网点框默认值*/
        ddView.setText("全部网点");
        ddView.setTextBack();
        netLists.add("全部网点");
        /*初始化viewpager里面的fragment，0-未挂失，1-已挂失*/
        ReportLossFragment fragment = new ReportLossFragment();
        fragment.setFlag(0);
        searchInterface = fragment;
        // Only the flag-0 page gets this activity as its PassString, so any setString call from it
        // reruns the condition search on the flag-1 page.
        fragment.setPassString(this);
        ReportLossFragment fragment1 = new ReportLossFragment();
        fragment1.setFlag(1);
        searchInterface1 = fragment1;
        // List order sets the page index, so the flag-0 fragment is page 0 and the flag-1 fragment
        // page 1, matching the cases in seTitle.
        framentList.add(fragment);
        framentList.add(fragment1);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), framentList);
        viewpager.setAdapter(adapter);

        //设置默认显示界面
        viewpager.setCurrentItem(1);
        seTitle(1);
        //加载网点列表
        NetInfoTask task = new NetInfoTask();
        // Loads outlet names once at start; a later tap on ddView reloads them unless more than
        // five labels are already held.
        task.execute();


        //viewPager滑动监听
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                seTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        /*设置下拉框点击*/
        ddView.setOnItemClick(new DropDownView.DropDownInterface() {
            @Override
            public void setListItemCLick(int postion) {
                // Position 0 is the all-outlets label and every other label sits one slot after
                // its netList entry, e.g. position 3 takes the ID of netList entry 2.
                if (postion == 0) {
                    //代表全部网点
                    depatName = "";
                } else {
                    depatName = netList.get(postion - 1).getNetDeptID();
                }

            }
        });

        /*获取默认开始时间*/
        // 获取日历对象
        Calendar ca = Calendar.getInstance();
        //当前年月日
        year = ca.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1 below: in March month is 2, so mm is 3 and
        // m becomes "03".
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DATE);
        // 前一天
        ca.add(Calendar.DATE, -1);

        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        date = y + "-" + m + "-" + d;
        // The default range is yesterday to today; the start text comes from
        // CommonFun.ConverToString while the end text is built by hand as year-month-day.
        String lastDate = CommonFun.ConverToString(ca.getTime());
        tvStart.setText(lastDate);
        tvEnd.setText(date);
    }


    /**
     * 根据页面变换其他UI界面
     */
    private void seTitle(int position) {
        // Page 0 shows the pickup-code form rl_search and page 1 the condition form rlSearch; any
        // other position changes nothing.
        switch (position) {
            case 0:
                tvNoLoss.setTextColor(getResources().getColor(R.color.light_blue));
                tvHavLoss.setTextColor(getResources().getColor(R.color.gray));
                llNotLoss.setVisibility(View.VISIBLE);
                llHavLoss.setVisibility(View.INVISIBLE);
                rlSearch.setVisibility(View.GONE);
                rl_search.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvNoLoss.setTextColor(getResources().getColor(R.color.gray));
                tvHavLoss.setTextColor(getResources().getColor(R.color.light_blue));
                llNotLoss.setVisibility(View.INVISIBLE);
                llHavLoss.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.VISIBLE);
                rl_search.setVisibility(View.GONE);
                break;

        }
    }

    //点击事件监听
    private MyclickListener click = new MyclickListener();
    private ArrayList<Fragment> framentList = new ArrayList<Fragment>();
    @Override
    public void setString(String... data) {
        // The passed strings are ignored; the reported-items search is rerun with the current
        // dates, keyword and outlet, each blank value sent as an empty string.
        String start = tvStart.getText().toString();
        String end = tvEnd.getText().toString();
        String value = et_value.getText().toString();
        if (CommonFun.isEmpty(start)) {
            start = "";
        }
        if (CommonFun.isEmpty(end)) {
            end = "";
        }
        if(CommonFun.isEmpty(value)){
            value = "";
        }
        // Uses the same arguments as the btn_search1 branch of MyclickListener, so the two
        // searches give the same list.
        if (searchInterface1 != null) {
            searchInterface1.searchData(start, end, value, depatName);
        }
    }

    private class MyclickListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            // Dispatches on the clicked view's id; all seven views wired in afrerView share this
            // one listener.
            int id = v.getId();
            /*未挂失*/
            if (id == R.id.tv_reportloss_notloss) {
                // seTitle is called directly as well as through the page listener so the tab state
                // updates even when the pager is already on that page and no page change fires.
                seTitle(0);
                viewpager.setCurrentItem(0);
            /*已挂失*/
            } else if (id == R.id.tv_reportloss_havloss) {
                seTitle(1);
                viewpager.setCurrentItem(1);
            /*取货码检索*/
            } else if (id == R.id.btn_signoff_search) {
                String data = et_signoff.getText().toString();
                if (data.isEmpty()) {
                    data = "";
                }
                if (searchInterface != null) {
                    // The pickup-code search goes only to the flag-0 page, with the three other
                    // arguments null rather than empty.
                    searchInterface.searchData(data, null, null, null);
                }
            /*条件检索*/
            } else if (id == R.id.btn_search1) {
                String start = tvStart.getText().toString();
                String end = tvEnd.getText().toString();
                String value = et_value.getText().toString();
                // Blank fields are sent as empty strings; depatName is empty when all outlets are
                // chosen.
                if (!CommonFun.isNotEmpty(start)) {
                    start = "";
                }
                if (!CommonFun.isNotEmpty(end)) {
                    end = "";
                }
                if(!CommonFun.isNotEmpty(value)){
                    value = "";
                }
                if (searchInterface1 != null) {
                    searchInterface1.searchData(start, end, value, depatName);
                }
            } else if (id == R.id.tv_search_statrt1) {
                // Flag 0 writes the picked date into the start field, any other value into the end
                // field.
                dateDialog(0);
            } else if (id == R.id.tvsearch_end1) {
                dateDialog(1);
            /*网点框*/
            } else if (id == R.id.dd_search_branchadress) {
                // netLists always holds the all-outlets label, so a size above five means at least
                // five named outlets are held; otherwise the list is reloaded and shown when the
                // task finishes.
                if (netLists.size() > 5) {
                    ddView.setList(netLists);
                } else {
                    NetInfoTask task = new NetInfoTask();
                    task.execute();
                }
            }
        }
    }

    /**
     * The database read runs off the main thread; netList and netLists are filled on the main
     * thread afterwards. The result is "N" only when the DAO returns null; an empty list is still applied.
     */
    private class NetInfoTask extends AsyncTask {


        @Override
        protected Object doInBackground(Object[] objects) {
            // Outlets with no name are dropped, so labels and netList stay index-aligned for the
            // dropdown's position mapping.
            List<NetInfo> infos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            if (infos != null) {
                List<NetInfo> named = new ArrayList<NetInfo>();
                for (int i = 0; i < infos.size(); i++) {
                    if (CommonFun.isNotEmpty(infos.get(i).getNetDeptName())) {
                        named.add(infos.get(i));
                    }
                }
                return named;
            } else {
                return "N";
            }

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Here o is either the string "N" or the filtered list; a list is copied into netLists
            // after the all-outlets label.
            if (o.equals("N")) {
                ToastUtil.showShort(ReportLossActivity.this, "当前没有查询到网点");
            } else {
                netList = (List<NetInfo>) o;
                // Clearing first keeps repeated loads from piling up duplicate labels.
                netLists.clear();
                netLists.add("全部网点");
                for (int i = 0; i < netList.size(); i++) {
                    netLists.add(netList.get(i).getNetDeptName());
                }
                ddView.setList(netLists);
            }

        }
    }

    /**
     * 弹出选择时间框
     */
    private void dateDialog(final int flag) {
        final Dialog dialog = new Dialog(ReportLossActivity.this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);

        // Each open resets date to the stored year, month and day, so confirming without touching
        // the picker writes that day rather than the field's current text.
        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        date = year + "-" + m + "-" + d;

        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        // The picker opens on the stored day, not on the date already in the field; onDateChanged
        // reports a zero-based month, hence the +1 inside it.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                date = year + "-" + m + "-" + d;
            }
        });
        Button btConfirm = (Button) view.findViewById(R.id.bt_datepicker_confirm);
        Button btCancel = (Button) view.findViewById(R.id.bt_datepicker_cancel);

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing focus commits a value still being typed into the picker, so
                // onDateChanged updates date before it is read.
                datePicker.clearFocus();
                if (flag == 0) {
                    tvStart.setText(date);
                } else {
                    tvEnd.setText(date);
                }
                dialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is sized from DialogUtil.getScreenWH: width 50 less than its first value and
        // height half its second, e.g. {1080, 1920} gives 1030 by 960.
        Window dialogWind = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();
        int[] wh = DialogUtil.getScreenWH(ReportLossActivity.this);
        lp.width = wh[0] - 50;
        lp.height = wh[1] / 2;
        dialogWind.setAttributes(lp);

        dialog.show();


    }


}
