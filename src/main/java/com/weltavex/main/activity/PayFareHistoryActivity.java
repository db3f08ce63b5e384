/*
 * Shows a fare payment history in two swipeable pages, each a PayFareHistoryFragment given kind
 * flag 0 or 1, with a filter bar (DropDownLayout) and a number search box above them. The filters
 * live in shared fields: start and end date, sending and receiving net ids, and search text. After
 * every filter change, tab change or search, the whole set is pushed through PassString.setString
 * to the fragment whose tab underline is visible. The net lists are loaded off the UI thread by
 * NetTask, except for type "pda", which only filters by time. onCreate reads the intent extras,
 * then calls initView, then afterView, which needs the views and dates initView sets up.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.PayFareHistoryFragment;
import com.weltavex.main.ui.DropDownLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PayFareHistoryActivity extends BaseFragmentActivity{

    private TextView tvPart, tvAll;
    RelativeLayout rl_search;
    private RelativeLayout leftContent, leftLine, rightContent, rightLine;
    private ColorStateList normal, selected;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private DropDownLayout ddl;
    ImageButton btnSearch;
    EditText et_search;
    private final int REQUST_QRCODE=0;
    boolean isSearchShow=false;

    /**
     * These point at the same two fragment objects as the pager, so setString delivers a query to
     * page 0 or page 1.
     */
    private PassString passString,passString1;
    /**
     * Screen width and height from DialogUtil.getScreenWH; dateDilaog sizes its dialog from wh[0].
     */
    private int[] wh;

    private NetInfoDao netInfoDao;
    /**
     * Filled by NetTask; entry i here matches entry i + 1 of netList, because netList begins with
     * the "all" item.
     */
    private List<NetInfo> netInfos;
    private ArrayList<String> netList = new ArrayList<>();
    /**
     * Six time choices whose order must match cases 0 to 5 in the time branch of the item click
     * handler.
     */
    private ArrayList<String> rightList = new ArrayList<>();
    /**
     * Today's date from initView, with month zero-based as Calendar gives it; used as the picker's
     * starting date.
     */
    private int year, month, day;
    /**
     * endTime stays at today; only startTime moves, so each time choice means "from startTime up
     * to today".
     */
    private String startTime, endTime;
    /**
     * An empty search value means no number filter; it is reset on tab changes and filter changes.
     */
    private String searchValue = "";

    /**
     * An empty id means that side's net is not filtered.
     */
    private String sendNetId = "";
    private String receiveNetId = "";
    private String paymentType, dataname;
    private MyClickListener click = new MyClickListener();
    private boolean searchFlag=false;


    /**
     * Taken from the intent extra keyed "datanmae" and passed unchanged with every query.
     */
    private String dataType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout set
        // after it.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_payfare_history_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        String titel = this.getIntent().getStringExtra("title");
        // Expected to be "pls", "pcn", "spo" or "pda"; it picks the search hint and which filter
        // slots are shown.
        paymentType = this.getIntent().getStringExtra("type");
        dataType = this.getIntent().getStringExtra("datanmae");
        showLeftButton(true, R.drawable.back_background, "返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dataType = this.getIntent().getStringExtra("datanmae");

        setTitle(titel);
        initView();
        afterView();
    }

    private void initView() {
        tvPart = findViewById(R.id.tv_payfare_history_part);
        tvAll = findViewById(R.id.tv_payfare_history_all);
        leftContent = findViewById(R.id.left_payfare_history_content);
        leftLine = findViewById(R.id.left_payfare_history_line);
        rightContent = findViewById(R.id.right_payfare_history_content);
        rightLine = findViewById(R.id.right_payfare_history_line);
        viewPager = findViewById(R.id.viewpager);
        ddl = findViewById(R.id.ddl_search);
        et_search = findViewById(R.id.et_payfare_detail_search);
        btnSearch = findViewById(R.id.btn_payfare_search);

        // Start and end both begin as today, so the first query covers a single day.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        endTime = CommonFun.ConverToString(c.getTime());
        startTime = endTime;
    }

    private void afterView() {
        leftContent.setOnClickListener(click);
        rightContent.setOnClickListener(click);
        btnSearch.setOnClickListener(click);
        normal = getResources().getColorStateList(R.color.gray);
        selected = getResources().getColorStateList(R.color.light_blue);

        wh = DialogUtil.getScreenWH(this);
        netInfoDao = new NetInfoDao(this);

        // Both fragments share the payment type; flag 0 is the left tab (page 0) and flag 1 the
        // right tab.
        final PayFareHistoryFragment fragment = new PayFareHistoryFragment();
        final PayFareHistoryFragment fragment1 = new PayFareHistoryFragment();
        fragment.setKindFlag(0, paymentType);
        fragment1.setKindFlag(1, paymentType);
        netList.add("全部到站");
        rightList.add("今天");
        rightList.add("昨天");
        rightList.add("7天前");
        rightList.add("30天前");
        rightList.add("90天前");
        rightList.add("自定义时间");

        ddl.setLeftText("发货网点");
        ddl.setMiddleText("到货网点");
        ddl.setSerchVisible(false, false, true);

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment);
        fragments.add(fragment1);
        // Any other type keeps the hint from the layout.
        switch (paymentType) {
            case "pls":
                et_search.setHint("请输入配载单号/司机姓名/车牌号");
                break;
            case "pcn":
                et_search.setHint("请输入托运单号");
                break;
            case "spo":
                et_search.setHint("请输入外包单号");
                break;

            case "pda":
                et_search.setHint("请输入配送单号");
                break;
        }

        passString = fragment;
        passString1 = fragment1;
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Marks the left tab at start; setBack also clears the search box.
        setBack(0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setBack(position) runs before this check, so leftLine shows the tab now selected,
                // and the filters (without the cleared search) go to that page's fragment.
                setBack(position);
                if(leftLine.getVisibility()==View.VISIBLE){
                    passString.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }else{
                    passString1.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // dricetion 0 is the sending net list, 1 the receiving net list, and 2 the time list.
        ddl.setOnItemClick(new DropDownLayout.DropDownInterface() {
            @Override
            public void setListItemCLick(int dricetion, int postion) {
                switch (dricetion) {
                    // position 0 of the net lists is the "all" entry, so net entries are offset by one
                    case 0:
                        if (postion == 0) {
                            sendNetId = "";
                        } else {
                            // For example, position 3 picks netInfos.get(2), the third net loaded.
                            sendNetId = netInfos.get(postion - 1).getNetDeptID();
                            Logger.i("name  " + netInfos.get(postion - 1).getNetDeptName());
                        }
                        break;
                    case 1:
                        if (postion == 0) {
                            receiveNetId = "";
                        } else {
                            receiveNetId = netInfos.get(postion - 1).getNetDeptID();
                            Logger.i("name " + netInfos.get(postion - 1).getNetDeptName());
                        }
                        break;
                    case 2:
                        // Months are subtracted with Calendar.add, which clamps the day, so from
                        // day 31 of a month whose previous month has 30 days, position 3 lands on
                        // day 30.
                        Calendar c = Calendar.getInstance();
                        switch (postion) {
                            case 0:
                                startTime = CommonFun.ConverToString(c.getTime());
                                break;
                            case 1:
                                c.add(Calendar.DAY_OF_MONTH, -1);
                                startTime = CommonFun.ConverToString(c.getTime());
                                break;
                            case 2:
                                c.add(Calendar.DAY_OF_MONTH, -7);
                                startTime = CommonFun.ConverToString(c.getTime());
                                break;
                            case 3:
                                c.add(Calendar.MONTH, -1);
                                startTime = CommonFun.ConverToString(c.getTime());
                                break;
                            case 4:
                                c.add(Calendar.MONTH, -3);
                                startTime = CommonFun.ConverToString(c.getTime());
                                break;
                            case 5:
                                // The picker only opens here; the query below still goes out right
                                // away with the current startTime, and again on Confirm.
                                dateDilaog();
                                break;

                        }
                        break;
                }

                // Any filter choice clears the typed number and sends the filters to the fragment
                // of the visible tab.
                searchFlag=true;
                et_search.getText().clear();
                searchValue = "";
                if(leftLine.getVisibility()==View.VISIBLE){
                    passString.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }else{
                    passString1.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }
            }
        });
        // "pda" gets a list holding only the "all" entry and hides the net slots, so its left slot
        // is relabelled as a time picker.
        if (paymentType.equals("pda")) {
            ddl.setList(netList, netList, rightList);
            ddl.setMiddleVisiblity(View.INVISIBLE);
            ddl.setLeftImageVisiblity(View.INVISIBLE);
            ddl.setLeftText("选择时间");
        } else {
            // "spo" filters by sending net only, so the receiving slot is hidden.
            if (paymentType.equals("spo")) {
                ddl.setMiddleVisiblity(View.INVISIBLE);
            }
            NetTask task = new NetTask();
            task.execute();
        }
    }

    private void dateDilaog() {
        // Opens a date picker for a custom start date; endTime is not changed, so the range runs
        // from the picked day to today.
        final Dialog dialog = new Dialog(PayFareHistoryActivity.this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = view.findViewById(R.id.datepicker);
        TextView tvConfirm = view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = view.findViewById(R.id.bt_datepicker_cancel);
        // Saved so Cancel can put back the start date that was in force before the picker moved
        // it.
        final String prevStart = startTime;

        // The picker opens at today's date from initView, not at the current startTime.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based; for example, month 2 and day 5 become "03" and "05"
                // with zero padding.
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                // startTime and the header change on every scroll of the picker; Cancel puts the
                // earlier start date back without sending a query.
                startTime = y + "-" + m + "-" + d;

                ddl.setRigtText(startTime);
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits a value still being typed in the picker's fields before
                // startTime is read.
                datePicker.clearFocus();
                searchFlag=true;

                ddl.setRigtText(startTime);
                et_search.getText().clear();
                searchValue = "";
                if(leftLine.getVisibility()==View.VISIBLE){
                    passString.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }else{
                    passString1.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime = prevStart;
                ddl.setRigtText(startTime);
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog is screen width minus 120 pixels; for example, 1080 gives 960.
        lp.width = wh[0] - 120;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Raw AsyncTask: doInBackground reads the nets from NetInfoDao and appends them to netList off
     * the UI thread, then onPostExecute hands the lists to the filter bar on the UI thread.
     */
    private class NetTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String s;
            netInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            if (netInfos != null) {
                for (int i = 0; i < netInfos.size(); i++) {
                    // A net with a contact shows as "Name(Contact)", otherwise as its name alone.
                    if (CommonFun.isNotEmpty(netInfos.get(i).getNetDeptContact())) {
                        netList.add(netInfos.get(i).getNetDeptName() + "(" + netInfos.get(i).getNetDeptContact() + ")");
                    } else {
                        netList.add(netInfos.get(i).getNetDeptName());
                    }
                }
                // "Y" means a list was read and "N" means the DAO returned null.
                s = "Y";
            } else {
                s = "N";
            }
            return s;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The same netList serves both the sending and receiving slots, so a position maps to
            // the same netInfos entry on either side.
            ddl.setList(netList, netList, rightList);
            ddl.setLeftText("发货网点");
            ddl.setMiddleText("到货网点");
        }
    }

    /**
     * NoDoubleClickListener routes taps to noDoubleclick, so repeated quick taps on a tab or the
     * search button are filtered out.
     */
    private class MyClickListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            int i = v.getId();
            if (i == R.id.left_payfare_history_content) {
                // Changing the page also fires onPageSelected, which sends the query; setBack here
                // updates the tab at once.
                viewPager.setCurrentItem(0);
                setBack(0);
            } else if (i == R.id.right_payfare_history_content) {
                viewPager.setCurrentItem(1);
                setBack(1);

            } else if (i == R.id.btn_payfare_search) {
                // An empty box only shows a toast; otherwise the number is sent with the current
                // filters to the visible tab's fragment.
                searchValue=et_search.getText().toString();
                if(CommonFun.isEmpty(searchValue)){
                    ToastUtil.showShort(PayFareHistoryActivity.this,"请输入需要查询的单号");
                }else{
                if(leftLine.getVisibility()==View.VISIBLE){
                    passString.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }else{
                    passString1.setString(startTime,endTime,dataType,sendNetId,receiveNetId,searchValue);
                }
                }
            }
        }
    }

    /**
     * Colours the chosen tab and shows its underline; leftLine's visibility is what the other
     * handlers use to choose between passString and passString1. Positions other than 0 or 1 only
     * clear the search.
     */
    private void setBack(int position) {
        switch (position) {
            case 0:
                tvPart.setTextColor(selected);
                tvAll.setTextColor(normal);
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvPart.setTextColor(normal);
                tvAll.setTextColor(selected);
                leftLine.setVisibility(View.INVISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                break;
        }
        // Clearing the search here means a number typed on one tab is not carried to the other.
        searchValue = "";
        et_search.getText().clear();
    }
}
