/*
 * Shows 网点 (branch) statistics for a date range and optional start and end branches, with a record
 * list and eight totals in a bottom panel. onCreate reads branches from NetInfoDao twice:
 * synchronously into netStr for the name popup, and in BranchAdressTask into netList and the
 * drop-down labels. Each drop-down or popup selection, and each onResume, calls netWork, which
 * queries CallHHBHttpHelper on a plain thread and sends SUCCESS or NODATA to handler. Only the
 * handler writes results to the adapter and the total text views. The date text views hold
 * zero-padded year-month-day strings that are read back as the request dates.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.NetStatisticsInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.NetStatisticsResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.NetStatisticsAdapter;
import com.weltavex.main.ui.DropDownLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 网点统计
 */
@Route(path = "/main/NetStatisticsActivity")
public class NetStatisticsActivity extends BaseActivity{
    /**
     * START_DATE and END_DATE are the request codes for ChooseDateActivity. SUCCESS and NODATA are
     * handler message codes.
     */
    private final int START_DATE = 0, END_DATE = 1, SUCCESS = 2, NODATA = 3;
    private ListView lv_content;
    private TextView startDate, endDate,tv_left1,tv_left2,tv_left3,tv_left0,tv_right1,tv_right2,tv_right3,tv_right0;
    private AVLoadingIndicatorView loading;
    private View bottom;
    private DropDownLayout dropDownLayout;
   /**
    * Every branch of the logged-in server, read in initNetData and used there to build netStr.
    */
   private List<NetInfo> netDeptInfos;
    /**
     * Popup labels: "无" at index 0, then each branch name in DAO order, so popup position n is the
     * name at netStr index n.
     */
    private List<String> netStr;
    /**
     * Records from the latest successful response; the handler replaces it and hands it to the
     * adapter.
     */
    private ArrayList<NetStatisticsInfo> data;
    /**
     * Sent as the name filter; an empty string means no name filter.
     */
    private String selectedNetName = "";//选中的网点名称
    /**
     * Both IDs stay empty until a drop-down entry other than the header at position 0 is chosen.
     */
    private String startNetId="";//选中起点网点ID
    private String endNetId="";//选中终点网点ID
    private String left1,left2,left3,left0,right0,right1,right2,right3;
    /**
     * Branches that got a drop-down label, in label order, so drop-down position p maps to netList
     * index p - 1.
     */
    private List<NetInfo> netList = new ArrayList<>();
    private NetInfo netInfo;
    /**
     * Drop-down labels: initView puts the "all" header at index 0 and BranchAdressTask appends the
     * branch labels after it; rightList is built the same way for the end branch.
     */
    private ArrayList<String> leftList = new ArrayList<>();
    private ArrayList<String> rightList=new ArrayList<>();
    private NetInfoDao netInfoDao;

    private NetStatisticsAdapter adapter;
    private LinearLayout ll;

    private PopupWindow popupWindow;

    /**
     * Builds one label per branch off the main thread: "name(contact)" when a contact exists, just
     * the name when only a name exists, and nothing when both are empty. shownList gets a branch
     * only when a label is added, so it stays index-aligned with labels, e.g. name A with contact
     * 123 gives "A(123)".
     */
    private class BranchAdressTask extends AsyncTask {
        private final List<NetInfo> shownList = new ArrayList<>();
        private final ArrayList<String> labels = new ArrayList<>();

        @Override
        protected Object doInBackground(Object[] params) {
            List<NetInfo> allList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            netInfo = netInfoDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(), AppStaticInfo.getUserInfo().getNetDeptName());
            for (int i = 0; i < allList.size(); i++) {
                if (CommonFun.isNotEmpty(allList.get(i).getNetDeptContact())) {
                    shownList.add(allList.get(i));
                    labels.add(allList.get(i).getNetDeptName() + "(" + allList.get(i).getNetDeptContact() + ")");
                } else if (CommonFun.isNotEmpty(allList.get(i).getNetDeptName())) {
                    shownList.add(allList.get(i));
                    labels.add(allList.get(i).getNetDeptName());
                }
            }
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // onPostExecute runs on the main thread, which cannot happen until onCreate has
            // returned, so initView has already added the headers and the appended labels start at
            // index 1.
            netList = shownList;
            leftList.addAll(labels);
            rightList.addAll(labels);
            if (dropDownLayout != null) {
                dropDownLayout.setList(leftList, rightList, rightList);
            }
        }
    }

    /**
     * Created in a field initializer, so it is bound to the main thread's looper and may touch
     * views. Any message hides the spinner; only SUCCESS and NODATA change the data.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(loading != null){
                loading.setVisibility(View.GONE);
            }
            switch (msg.what) {
                case SUCCESS:
                    NetStatisticsResult result = (NetStatisticsResult) msg.obj;
                    data = result.getNetStatisticsInfos();
                    left1 = result.getQty();
                    left2 = result.getVolume();
                    left3 = result.getIHRUC();
                    right1 = result.getWeight();
                    right2 = result.getTranshipFee();
                    right3 = result.getIACOF();
                    left0 = result.getIPOS();
                    right0 = result.getIPfgL();
                    // The count keeps only its part before the first dot, e.g. "12.0" shows as
                    // "件数：12件" and "12" is shown as is. The other seven totals are shown unchanged
                    // with their units.
                    updateBottomViewSuc(data, "件数：" + (left1.contains(".") ? left1.substring(0, left1.indexOf(".")) : left1) + "件", "体积：" + left2 + "方", "代收款：" + left3 + "元",
                            "重量：" + right1 + "kg", "运费：" + right2 + "元", "代收运费：" + right3 + "元", "现付：" + left0 + "元", "垫支款：" + right0 + "元");
                    break;
                case NODATA:
                    updateBottomViewFailed(msg);
                    break;
            }

        }
    };

    /**
     * Shows the message, if there is one, as a toast, empties the list and resets all eight totals
     * to the zero texts that initView also sets.
     */
    private void updateBottomViewFailed(Message msg) {
        if(msg != null && msg.obj != null){
            ToastUtil.show(NetStatisticsActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT);
        }
        adapter.updateView(new ArrayList<NetStatisticsInfo>());
        tv_left1.setText("件数：0件");
        tv_left2.setText("体积：0.0方");
        tv_left3.setText("代收款：0.0元");
        tv_right1.setText("重量：0.0kg");
        tv_right2.setText("运费：0.0元");
        tv_right3.setText("代收运费：0.0元");
        tv_left0.setText("现付：0.0元");
        tv_right0.setText("垫支款：0.0元");
    }

    /**
     * s1 to s8 go in order to the left 1–3, right 1–3, left 0 and right 0 text views.
     */
    private void updateBottomViewSuc(ArrayList<NetStatisticsInfo> list, String s1, String s2, String s3,
                                     String s4, String s5, String s6, String s7, String s8){
        adapter.updateView(list);
        tv_left1.setText(s1);
        tv_left2.setText(s2);
        tv_left3.setText(s3);

        tv_right1.setText(s4);
        tv_right2.setText(s5);
        tv_right3.setText(s6);

        tv_left0.setText(s7);
        tv_right0.setText(s8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the custom title layout is then
        // installed on the window.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_net_statistics);
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        finish();
                    }
                });
        this.setTitle("网点统计");
        // initData creates the adapter and DAO that initNetData and initView use, and initDateView
        // fills the dates before the first request in onResume reads them.
        initData();
        initNetData();
        initDateView();
        initView();

        // Toggles the name popup; popupWindow is null exactly when no popup is open, because both
        // close paths set it to null.
        showRightButton(true, R.drawable.search_icon,  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow == null) {
                    showPopWindow();
                } else {
                    closePopWindow();
                }
            }
        });

    }
    /**
     * data starts empty, so the list stays blank until the first SUCCESS.
     */
    private void initData() {
        data = new ArrayList<>();
        adapter = new NetStatisticsAdapter(NetStatisticsActivity.this, data);
        netInfoDao = new NetInfoDao(this);

        BranchAdressTask task = new BranchAdressTask();
        task.execute();

    }

    private void initView() {
        lv_content = (ListView) findViewById(R.id.lv_netstatistics);
        lv_content.setAdapter(adapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Toast.makeText(NetStatisticsActivity.this, "测试点击", Toast.LENGTH_LONG).show();
            }
        });
        bottom = findViewById(R.id.bottom);
        tv_left1 = (TextView) bottom.findViewById(R.id.tv_left_1);
        tv_right1 = (TextView) bottom.findViewById(R.id.tv_right_1);
        tv_left2 = (TextView) bottom.findViewById(R.id.tv_left_2);
        tv_right2 = (TextView) bottom.findViewById(R.id.tv_right_2);
        tv_left3 = (TextView) bottom.findViewById(R.id.tv_left_3);
        tv_right3 = (TextView) bottom.findViewById(R.id.tv_right_3);
        tv_left0 = (TextView) bottom.findViewById(R.id.tv_left_0);
        tv_right0 = (TextView) bottom.findViewById(R.id.tv_right_0);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        dropDownLayout = (DropDownLayout) findViewById(R.id.drop_drown_view);
        dropDownLayout.setMiddleVisiblity(View.GONE);

        // Header entries at index 0; choosing one clears the matching branch ID.
        leftList.add(0, "全部发站");
        rightList.add(0, "全部到站");
        dropDownLayout.setList(leftList, rightList, rightList);
        dropDownLayout.setOnItemClick(new DropDownLayout.DropDownInterface() {
            @Override
            public void setListItemCLick(int dricetion, int postion) {
               switch (dricetion){
                   case 0:
                       if (postion == 0) {
                           startNetId = "";
                       } else {
                           startNetId = netList.get(postion - 1).getNetDeptID();
                       }
                       break;
                   case 2:
                       if (postion == 0) {
                           endNetId = "";
                       } else {
                           endNetId = netList.get(postion - 1).getNetDeptID();
                       }
                       break;
               }
                netWork();
            }
        });

        // Zero totals shown before any response arrives.
        tv_left1.setText("件数：0件");
        tv_left2.setText("体积：0.0方");
        tv_left3.setText("代收款：0.0元");
        tv_left0.setText("现付：0.0元");
        tv_right1.setText("重量：0.0kg");
        tv_right2.setText("运费：0.0元");
        tv_right3.setText("代收运费：0.0元");
        tv_right0.setText("垫支款：0.0元");
    }

    private void initDateView() {
        ll = (LinearLayout) findViewById(R.id.ll_netstatistics_choosedate);
        startDate = (TextView) findViewById(R.id.tv_netstatistics_startdate);
        endDate = (TextView) findViewById(R.id.tv_netstatistics_enddate);
        // Both dates default to today. Calendar.MONTH is zero-based, so changeDateMonth adds one,
        // e.g. the 5th of March gives month 2 and day 5, which become "03" and "05".
        Calendar calendar = Calendar.getInstance();
        int year_ = calendar.get(calendar.YEAR);
        int monthOfYear_ = calendar.get(calendar.MONTH);
        int dayOfMonth_ = calendar.get(calendar.DAY_OF_MONTH);
        String monthOfYear_str = changeDateMonth(monthOfYear_);
        String dayOfMonth_str = changeDateDay(dayOfMonth_);
        startDate.setText(year_ + "-" + monthOfYear_str  + "-" + dayOfMonth_str);
        endDate.setText(year_ + "-" + monthOfYear_str + "-" + dayOfMonth_str);
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code tells onActivityResult which of the two date fields to set.
                Intent intent = new Intent(NetStatisticsActivity.this, ChooseDateActivity.class);
                startActivityForResult(intent, START_DATE);
            }
        });
        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NetStatisticsActivity.this, ChooseDateActivity.class);
                startActivityForResult(intent, END_DATE);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();

            // onActivityResult runs before onResume when returning from ChooseDateActivity, so the
            // new date is already in the text view that this request reads.
            netWork();

    }
    /**
     * Builds a full-screen popup under the date row listing netStr; a selection closes it, sets
     * selectedNetName and reruns the query.
     */
    private void showPopWindow() {
        View popView = LayoutInflater.from(this).inflate(
                R.layout.popupwindow_list, null, false);
        final ListView lv = (ListView) popView.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter<String>(this, R.layout.dropdown_list_item, R.id.tv, netStr));
        popupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closePopWindow();
                // Position 0 is the "无" entry, so it clears the name filter.
                if (position != 0)
                    selectedNetName = netStr.get(position);
                else
                    selectedNetName = "";
                netWork();
            }
        });
        // Any touch on the popup's root dismisses it and nulls the field, so the next
        // search-button press opens a new popup; returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.showAsDropDown(ll,0,0);
    }

    /**
     * Called only while popupWindow is not null.
     */
    private void closePopWindow() {
        popupWindow.dismiss();
        popupWindow = null;
    }


    /**
     * 网络请求
     */
    private void netWork() {
        // Shown here and hidden by the handler when the result message arrives.
        if(loading != null){
            loading.setVisibility(View.VISIBLE);
        }
        // Filters and dates are read when the thread runs. The result is passed in the message,
        // and the handler writes it to the fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetStatisticsResult netStatisticsResult = CallHHBHttpHelper.getNetStatistics(selectedNetName, getSatrtDate(), getEndDate(),
                        startNetId, endNetId);
                // A null or unsuccessful result goes through the NODATA path.
                if(netStatisticsResult != null && netStatisticsResult.isSuccess()){
                    ArrayList<NetStatisticsInfo> infos = netStatisticsResult.getNetStatisticsInfos();
                    // A successful response with a null or empty list also goes out as NODATA,
                    // carrying the server's error text when it is non-empty and a fixed
                    // "connection failed, log in again" text otherwise.
                    if (infos != null && infos.size() != 0) {
                        Message msg = new Message();
                        msg.what = SUCCESS;
                        msg.obj = netStatisticsResult;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = NODATA;
                        if(netStatisticsResult != null && (netStatisticsResult == null || !CommonFun.isEmpty(netStatisticsResult.getErrorMessage()))){
                            msg.obj = netStatisticsResult.getErrorMessage();
                        }else{
                            msg.obj = "连接失败，请重新登录";
                        }
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = NODATA;
                    if (netStatisticsResult != null && !CommonFun.isEmpty(netStatisticsResult.getErrorMessage())) {
                        msg.obj = netStatisticsResult.getErrorMessage();
                    } else {
                        msg.obj = "连接失败，请重新登录";
                    }
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * 获取开始时间
     * @return
     */
    private String getSatrtDate(){
        return startDate.getText().toString();
    }

    /**
     * 获取结束时间
     * @return
     */
    private String getEndDate(){
       return endDate.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // The array holds year, zero-based month and day in that order, since
                // changeDateMonth adds one to index 1. Only RESULT_OK is handled; any other result
                // leaves both dates unchanged.
                int[] data_ = data.getIntArrayExtra("date");
                String monthOfYear_str = changeDateMonth(data_[1]);
                String  dayOfMonth_str = changeDateDay(data_[2]);
                switch (requestCode){
                    case START_DATE:
                        startDate.setText(data_[0] + "-" + monthOfYear_str + "-"  + dayOfMonth_str);
                        break;
                    case END_DATE:
                        endDate.setText(data_[0] + "-" + monthOfYear_str + "-" + dayOfMonth_str);
                        break;
                }
        }
    }

    /**
     * 日期补零
     * @param dayOfMonth_
     * @return
     */
    private String changeDateDay(int dayOfMonth_) {
        String dayOfMonth_str ;
        // Pads days 1–9 with a leading zero, e.g. 7 gives "07" and 15 gives "15".
        if (dayOfMonth_ < 10) {
             dayOfMonth_str = "0" + (dayOfMonth_);
        }else {
            dayOfMonth_str = "" + (dayOfMonth_);
        }
        return dayOfMonth_str;
    }

    /**
     * 月份加一并补零
     * @param monthOfYear_
     * @return
     */
    private String changeDateMonth(int monthOfYear_) {
        String monthOfYear_str;
        // Takes a zero-based month: indexes 0–8 become "01"–"09" and 9–11 become "10"–"12".
        if (monthOfYear_ < 9) {
            monthOfYear_str = "0" + (monthOfYear_ + 1);

        }else {
            monthOfYear_str = "" + (monthOfYear_ + 1);
        }
        return monthOfYear_str;
    }
    /**
     * 获取网点名称集合
     */
    private void initNetData() {
        // Runs on the main thread and keeps every branch, including those with an empty name,
        // unlike the filtered list in BranchAdressTask.
        netDeptInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
        netStr = new ArrayList<>();
        netStr.add("无");
        for (NetInfo netDeptInfo : netDeptInfos) {
            netStr.add(netDeptInfo.getNetDeptName());
        }
    }

}
