/*
 * Drives a screen that lists outbound transfer bills page by page, filters them by outgoing
 * station, incoming station, start date or bill number, and opens a form to create a new
 * distribution run. The search state lives in fields: the station ids, startTime, endTime, code,
 * pageNumer and searchflag. Drop-down picks, the search button, the date dialog, pull-up paging
 * and returns from child screens set those fields and then start SearchBillTask. Its onPostExecute
 * either builds the adapter, replaces its list or appends a page. BranchAdressTask loads stations
 * from the local DAO into netList and the label lists; the drop-down positions are turned back
 * into netList indexes. The "scan" intent extra sets scanFlag, which changes the title, which bars
 * are visible and which activity the form opens.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.TranshipBillOutProvider;
import com.weltavex.base.data.AddDistributionInfo;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.TranshipBillInfoResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.StartDistriButionAdapter;
import com.weltavex.main.ui.DropDownLayout;
import com.weltavex.main.ui.DropDownView;
import com.weltavex.main.ui.PullToRefreshLayout;
import com.weltavex.main.ui.PullableListView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发站分拨activity
 */
@Route(path = "/main/StartDistributionActivity")
public class StartDistributionActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener, UploadInterface, PassString {

    /**
     * Request code for the scanner screen started from the right title button; onActivityResult
     * has no branch for it.
     */
    private final int REQUST_QRCODE = 0;

    /**
     * Request code used for every child screen whose RESULT_OK return should dismiss the add
     * dialog and reload the list.
     */
    private final int REFRESH_CODE = 11;

    private TextView tvAdd;

    private AVLoadingIndicatorView loading;
    private MyclickListener click;

    /**
     * Two screen measurements from DialogUtil.getScreenWH; dateDilaog and addDistribution size
     * their dialog windows from them.
     */
    private int[] wh;

    private TextView tvCancel;

    private DropDownLayout ddl;

    /**
     * Station records shared by both tasks and all the drop-down listeners; BranchAdressTask
     * replaces it with a copy that keeps only stations with a name or contact.
     */
    private List<NetInfo> netList = new ArrayList<NetInfo>();

    /**
     * Labels for the two station pickers in the add dialog, one per kept station with no header
     * entry, so a picked position is a direct netList index.
     */
    private ArrayList<String> adapterList = new ArrayList<String>();

    /**
     * Labels for the left and middle filter drop-downs: afterView adds the "all" header first,
     * then BranchAdressTask appends one label per kept station, so position p > 0 maps to netList
     * index p - 1.
     */
    private ArrayList<String> middeList = new ArrayList<String> ();

    /**
     * Date presets for the right filter drop-down; their order must match the position cases in
     * the item-click switch.
     */
    private ArrayList<String> rightList = new ArrayList<String>();

    private EditText etDriver;

    private EditText tvTruckNum;

    /**
     * Search range as zero-padded year-month-day text; both start at today in onCreate, and only
     * startTime is changed later, so endTime stays today.
     */
    private String startTime;
    private String endTime;

    private EditText tvDriverTel;

    private NetInfoDao netInfoDao;

    private  TranshipBillInfoResult transhipBillInfoResult;

    private StartDistriButionAdapter adapter;

    /**
     * Outgoing-station filter sent as NetDeptID; reset to empty when the first drop-down entry is
     * chosen.
     */
    private String searchNetDeptId = "";

    /**
     * Incoming-station filter sent as ArrNetID; reset to empty when the first drop-down entry is
     * chosen.
     */
    private String searchArrNetId = "";

    /**
     * Bill number sent as Code; the search button fills it and every drop-down pick clears it.
     */
    private String code = "";

    private RelativeLayout rl_search;
    private Button btn_search;
    private EditText et_search;

    private Date before = null;
    private PullToRefreshLayout refreshLayout;
    private PullableListView refreListView;
    /**
     * Set by SearchBillTask when the server total is larger than the rows fetched so far;
     * onLoadMore fetches another page only while it is true.
     */
    private boolean refreshFlag = false;
    private boolean loadmore = false;
    boolean isSearchShow;

    private Dialog addDialog;

    /**
     * Tells SearchBillTask.onPostExecute to replace the adapter's rows instead of appending them;
     * each search path sets it and onPostExecute clears it.
     */
    private boolean searchflag = false;

    private ContentResolver resolver;

    /**
     * The next four fields hold the stations chosen in the add dialog; addDistribution clears them
     * each time it opens and copies them into the form result.
     */
    private String outnedpatId = null;

    private String innetdpatId = null;

    private String outdeptname;

    private String indeptname;

    /**
     * True when the intent carries a non-empty "scan" extra, which selects the loading flow over
     * plain distribution.
     */
    private boolean scanFlag = false;
    private LinearLayout llTop,rlBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android needs the custom title feature to be requested before setContentView, and
        // setFeatureInt only after it, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_startdistribution_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        String scans = getIntent().getStringExtra("scan");
        if (CommonFun.isNotEmpty(scans)) {
            scanFlag = true;
        }
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
        // Calendar months are zero-based, so one is added before padding; month index 2 becomes
        // "03", which gives a date like yyyy-03-05.
        int mm = month+1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        startTime = y+"-"+m+"-"+d;
        endTime = startTime;
        if (scanFlag) {
            setTitle("发站装车");
        } else {
            setTitle("发站分拨");
        }
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StartDistributionActivity.this,ScanCodeActivity.class);
                startActivityForResult(intent,REQUST_QRCODE);
            }
        });
        // Toggles the search bar; isSearchShow records the current visibility, so each click flips
        // both.
        showBetweenButton(false, R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换搜索栏的显示
                if(!isSearchShow){
                    rl_search.setVisibility(View.VISIBLE);
                    isSearchShow = true;
                } else {
                    rl_search.setVisibility(View.GONE);
                    isSearchShow = false;
                }
            }
        });

        // Must run before any dialog opens, because both dialog builders read wh for their window
        // size.
        wh = DialogUtil.getScreenWH(this);

        initView();

        // initView has to run first because afterView attaches listeners to the views it looks up.
        afterView();
    }
    /**
     * Today's date and time taken in onCreate; dateDilaog uses year, month and day as the picker's
     * starting date.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    private void initView() {
        ddl = (DropDownLayout) findViewById(R.id.ddl_search);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refrelayout);
        refreListView = (PullableListView) findViewById(R.id.refrelistview);
        tvAdd = (TextView) findViewById(R.id.tv_start_distribution_add);
        tvCancel = (TextView) findViewById(R.id.tv_start_distribution_cancel);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        rl_search = (RelativeLayout)findViewById(R.id.rl_search);
        btn_search = (Button) findViewById(R.id.btn_distribution_search);
        et_search = (EditText) findViewById(R.id.et_distribution_search);
        rlBottom = (LinearLayout) findViewById(R.id.rl_transit_outsourc_bottom);
        llTop = (LinearLayout) findViewById(R.id.ll_loadcar_ll);
        click = new MyclickListener();
        netInfoDao = new NetInfoDao(this);
        // Pull-down and pull-up events come back to this activity through onRefresh and
        // onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        //初始化contentreslover
        resolver = getContentResolver();
        
        ddl.setLeftText("转出网点");
        ddl.setMiddleText("转入网点");
        // The three flags set the visibility of the drop-down's search parts; the meaning of each
        // position is defined in DropDownLayout.
        ddl.setSerchVisible(false,false,true);

        if (scanFlag) {
            llTop.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.GONE);
        }

    }

    /**
     * Closes the pull-up footer with a success state; onLoadMore calls it whether or not a page is
     * fetched.
     */
    private void finishLayout() {
        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch tests the result code rather than the request code. It fills the driver,
        // truck number and phone fields, which exist only after addDistribution has built the
        // dialog.
        if (resultCode == 101) {
            Bundle bundle = data.getExtras();
            ChooseCarInfo chooseCarInfo = (ChooseCarInfo) bundle.getSerializable("ChoosCar");
            if (chooseCarInfo != null) {
                etDriver.setText(chooseCarInfo.getDriverName());
                tvTruckNum.setText(chooseCarInfo.getNumber());
                tvDriverTel.setText(chooseCarInfo.getMasterTelephone());
            }
        }
        // A RESULT_OK return from any screen started with REFRESH_CODE closes the add dialog and
        // reloads page one after toFragment's delay.
        if (resultCode == RESULT_OK && requestCode == REFRESH_CODE) {
            if (addDialog != null) {
                addDialog.dismiss();
            }
            // 如果resultCode == -1刷新数据
            searchflag = true;
            toFragment("");
        }
    }

    private void afterView() {
        tvAdd.setOnClickListener(click);
        btn_search.setOnClickListener(click);
        tvCancel.setOnClickListener(click);
        llTop.setOnClickListener(click);
        loading.setVisibility(View.VISIBLE);
        code = "";
        // Loads the first page with today's range and no filters while the spinner is shown.
        SearchBillTask searchTask = new SearchBillTask();
        searchTask.execute();
        btn_search.setOnClickListener(click);

        // The header must be added before BranchAdressTask starts appending stations, so the
        // header stays at position 0 and the index offset used below holds.
        middeList.add("全部站点");
        rightList.add("今天");
        rightList.add("昨天");
        rightList.add("7天前");
        rightList.add("30天前");
        rightList.add("90天前");
        rightList.add("自定义时间");

         ddl.setOnItemClick(new DropDownLayout.DropDownInterface() {
                @Override
                public void setListItemCLick(int dricetion, int postion) {
                    Calendar c = Calendar.getInstance();
                    switch (dricetion) {
                        case 0:
                            if (postion == 0) {
                                searchNetDeptId = "";
                            } else {
                                // Position 0 is the header, so a row p reads netList[p - 1];
                                // picking the third row reads netList index 1.
                                searchNetDeptId = netList.get(postion - 1).getNetDeptID();
                            }
                            break;
                        case 1:
                            if (postion == 0) {
                                searchArrNetId = "";
                            } else {
                                searchArrNetId = netList.get(postion - 1).getNetDeptID();
                            }
                            break;
                        case 2:
                            switch (postion) {
                                case 0:
                                    // Each date preset moves startTime back from now: 1 day for
                                    // row 1, 7 days for row 2, one month for row 3 and three
                                    // months for row 4, while endTime stays today.
                                    before = c.getTime();
                                    startTime = CommonFun.ConverToString(before);
                                    break;
                                case 1:
                                    c.add(Calendar.DAY_OF_MONTH, -1);
                                    before = c.getTime();
                                    startTime = CommonFun.ConverToString(before);
                                    break;
                                case 2:
                                    c.add(Calendar.DAY_OF_MONTH,-7);
                                    before = c.getTime();
                                    startTime = CommonFun.ConverToString(before);
                                    break;
                                case 3:
                                    c.add(Calendar.MONTH, -1);
                                    before = c.getTime();
                                    startTime = CommonFun.ConverToString(before);
                                    break;
                                case 4:
                                    c.add(Calendar.MONTH, -3);
                                    before = c.getTime();
                                    startTime = CommonFun.ConverToString(before);
                                    break;
                                case 5:
                                    // Row 5 only opens the picker; the search after the switch
                                    // still runs with the current startTime, and the picker's
                                    // confirm button runs a second search.
                                    dateDilaog();
                                    break;
                            }
                            break;
                    }
                        // Runs for every column and row, so any pick clears the bill-number filter
                        // and sets searchflag to replace the list.
                        loading.setVisibility(View.VISIBLE);
                        pageNumer = 1;
                        code = "";
                        SearchBillTask task = new SearchBillTask();
                        task.execute();
                        searchflag = true;
                }
            });

        // Loads the station lists in the background; the drop-downs receive them only in its
        // onPostExecute.
        BranchAdressTask branchTask = new BranchAdressTask();
        branchTask.execute();

        if (scanFlag) {
            rlBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a date picker dialog that starts at the day the activity opened; confirming makes that
     * day the search start date and searches.
     */
    private void dateDilaog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        // One-element array so the anonymous listener can update it; it holds today's date until
        // the user changes the picker.
        final String[] picked = {String.format("%04d-%02d-%02d", year, month + 1, day)};
        TextView tvConfirm = (TextView) view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.bt_datepicker_cancel);

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int mm, int d) {
                // The picker reports zero-based months, so the value is raised by one before
                // padding, the same way onCreate does it.
                mm++;
                String year = String.format("%04d",y);
                String month = String.format("%02d",mm);
                String day = String.format("%02d",d);
                picked[0] = year+"-"+month+"-"+day;
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus makes the picker commit a value still being typed, so the picked
                // date is current before it is shown and searched.
                datePicker.clearFocus();
                startTime = picked[0];
                ddl.setRigtText(startTime);
                dialog.dismiss();
                // This search keeps the current pageNumer and code; it only changes startTime and
                // sets searchflag so the rows are replaced.
                SearchBillTask task = new SearchBillTask();
                task.execute();
                searchflag = true;
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog width is the first screen value minus 120, leaving a margin on both sides.
        lp.width = wh[0] - 120;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Routes the clicks of the add label, top bar, search button and cancel label by view id,
     * through the NoDoubleClickListener base.
     */
    private class MyclickListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            int i = v.getId();
            // The add label and the loading top bar both open the same create form.
            if (i == R.id.tv_start_distribution_add) {
                addDistribution();

            } else if (i == R.id.ll_loadcar_ll) {
                addDistribution();

            } else if (i == R.id.btn_distribution_search) {
                //调用搜索方法
                code = et_search.getText().toString();
                pageNumer = 1;
                // An empty bill number only shows a hint; the search below still runs with an
                // empty Code.
                if (CommonFun.isEmpty(code)) {
                    ToastUtil.showShort(StartDistributionActivity.this, "请先输入单号");
                }
                searchflag = true;
                SearchBillTask task = new SearchBillTask();
                task.execute();
            } else if (i == R.id.tv_start_distribution_cancel) {
                if (adapter != null) {
                    // Cancelling is left to the adapter, which holds the rows; nothing happens
                    // before the first page has created it.
                    adapter.canelBill();
                }
            }
        }
    }

    //添加分拨班车
    private void addDistribution() {
        //先清空数据库的内容
        outnedpatId = null;
        outdeptname = null;
        indeptname = null;
        innetdpatId = null;
        resolver.delete(TranshipBillOutProvider.CONTENT_URI, null, null);
        addDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.add_distribution_truck_layout, null);
        addDialog.setContentView(view);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        TextView tvBack = (TextView) view.findViewById(R.id.tv_back);
        TextView tvDistribution = (TextView) view.findViewById(R.id.tv_adddistribution_distribution);
        final DropDownView outNetDpat = (DropDownView) view.findViewById(R.id.tv_adddistribution_outdepat);
        final DropDownView inNetDpat = (DropDownView) view.findViewById(R.id.tv_adddistribution_indepat);
        // These three fields are kept at class level because onActivityResult fills them from the
        // vehicle picker.
        etDriver = (EditText) view.findViewById(R.id.tv_adddistribution_driver);
        tvTruckNum = (EditText) view.findViewById(R.id.tv_adddistribution_trucknum);
        tvDriverTel = (EditText) view.findViewById(R.id.tv_adddistribution_tel);
        TextView tvPrincpal = (TextView) view.findViewById(R.id.tv_adddistribution_princpal);
        final TextView tvDate = (TextView) view.findViewById(R.id.tv_adddistribution_date);
        final TextView tvTrunFee = (TextView) view.findViewById(R.id.tv_adddistribution_turnfee);
        final EditText tvCashPay = (EditText) view.findViewById(R.id.tv_adddistribution_payfee);
        final EditText tvBackPay = (EditText) view.findViewById(R.id.tv_adddistribution_backpay);
        final EditText tvDeliverPay = (EditText) view.findViewById(R.id.tv_adddistribution_deliverpay);
        final EditText tvunload = (EditText) view.findViewById(R.id.tv_adddistribution_unloading);
        final EditText tvload = (EditText) view.findViewById(R.id.tv_adddistribution_loading);
        final EditText tvDisgroup = (EditText) view.findViewById(R.id.tv_adddistribution_syuc);
        
        outNetDpat.setText("请输入");
        inNetDpat.setText("请输入");
        tvPrincpal.setText(AppStaticInfo.getUserLoginName());

        Calendar c = Calendar.getInstance();

        tvDate.setText(CommonFun.ConverToString_PreciseSecond(c.getTime()));

        // Recomputes the total fee from the three payment fields after any of them changes; empty
        // fields count as 0, so cash "10", back pay "" and delivery "2.5" show "12.5".
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String cash = tvCashPay.getText().toString();
                String backpay = tvBackPay.getText().toString();
                String deliverpay = tvDeliverPay.getText().toString();
                double cashAmount = 0;
                double backPayAmount = 0;
                double deliverPayAmount = 0;

                if (CommonFun.isNotEmpty(cash)) {
                    cashAmount = FonYuanStringUtils.tryParseDouble(cash, 0);
                }
                if (CommonFun.isNotEmpty(backpay)) {
                    backPayAmount = FonYuanStringUtils.tryParseDouble(backpay, 0);
                }
                if (CommonFun.isNotEmpty(deliverpay)) {
                    deliverPayAmount = FonYuanStringUtils.tryParseDouble(deliverpay, 0);
                }
                double total = cashAmount + backPayAmount + deliverPayAmount;
                tvTrunFee.setText("" + total);
            }
        };

        tvCashPay.addTextChangedListener(watcher);
        tvBackPay.addTextChangedListener(watcher);
        tvDeliverPay.addTextChangedListener(watcher);

        // The outgoing station defaults to the logged-in user's station; the incoming station
        // stays null until the user picks one.
        outnedpatId = AppStaticInfo.getUserInfo().getNetDeptId();
        outdeptname = AppStaticInfo.getUserInfo().getNetDeptName();
        outNetDpat.setText(outdeptname);

        outNetDpat.setList(adapterList);
        inNetDpat.setList(adapterList);

        outNetDpat.setOnItemClick(new DropDownView.DropDownInterface() {
            @Override
            public void setListItemCLick(int postion) {
                // adapterList has no header, so the picked position indexes netList directly.
                outnedpatId = netList.get(postion).getNetDeptID();
                outdeptname = netList.get(postion).getNetDeptName();
            }
        });

        inNetDpat.setOnItemClick(new DropDownView.DropDownInterface() {
            @Override
            public void setListItemCLick(int postion) {
                innetdpatId = netList.get(postion).getNetDeptID();
                indeptname = netList.get(postion).getNetDeptName();
            }
        });
        
        //车辆选择
        etDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StartDistributionActivity.this, ChooseCarActivity.class);
                // The request code here is 101, and onActivityResult reads the chosen vehicle when
                // the result code is also 101.
                startActivityForResult(intent, 101);
            }
        });
        
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.dismiss();
            }
        });
        
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addDialog.dismiss();
            }
        });
        
        tvDistribution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies every form field into the info object, including the station ids and
                // names chosen above.
                AddDistributionInfo info = new AddDistributionInfo();
                info.setTurnfee(tvTrunFee.getText().toString());
                info.setDate(tvDate.getText().toString());
                info.setCash(tvCashPay.getText().toString());
                info.setBackpay(tvBackPay.getText().toString());
                info.setDeliver(tvDeliverPay.getText().toString());
                info.setSyutf(tvunload.getText().toString());
                info.setSltf(tvload.getText().toString());
                info.setDisgroup(tvDisgroup.getText().toString());
                info.setDriver(etDriver.getText().toString());
                info.setTrucknum(tvTruckNum.getText().toString());
                info.setDrivertel(tvDriverTel.getText().toString());
                info.setOutdeptid(outnedpatId);
                info.setIndeptid(innetdpatId);
                info.setOutdeptname(outdeptname);
                info.setIndeptnmae(indeptname);

                // Both station ids must be set; otherwise a hint is shown and the form stays open.
                if (CommonFun.isEmpty(outnedpatId) || CommonFun.isEmpty(innetdpatId)) {
                    ToastUtil.showShort(StartDistributionActivity.this,"请选择网点");
                } else {
                    // scanFlag decides which screen receives the form; both are started with
                    // REFRESH_CODE, so a RESULT_OK return reloads the list.
                    if (scanFlag) {
                        Intent intent = new Intent(StartDistributionActivity.this, ScanDistriButionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("distribution", info);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REFRESH_CODE);
                    } else {
                        Intent intent = new Intent(StartDistributionActivity.this, DistriButionTruckActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("distribution",info);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,REFRESH_CODE);
                    }
                }
            }
        });
        Window window = addDialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        // Uses both screen values so the form fills the whole screen.
        lp.width = wh[0];
        lp.height = wh[1];
        window.setAttributes(lp);
        addDialog.show();

    }


    private class BranchAdressTask extends AsyncTask{

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread, appends to the label lists and drops stations with no
            // label from its copy of netList. The drop-downs get them in onPostExecute.
            netList = new ArrayList<NetInfo>(netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid()));
            // Entries with a contact are labelled "name(contact)", entries with only a name use
            // the name, and entries with neither are removed so labels and netList stay aligned.
            for (int i = 0; i < netList.size(); i++) {
                if (CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())) {
                    middeList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                    adapterList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                } else if (CommonFun.isNotEmpty(netList.get(i).getNetDeptName())){
                    middeList.add(netList.get(i).getNetDeptName());
                    adapterList.add(netList.get(i).getNetDeptName());
                } else {
                    netList.remove(i);
                    // Stepping i back after a removal keeps the next entry from being skipped,
                    // because the list shifts left; if index 0 is removed, i goes to -1 and then
                    // back to 0.
                    i--;
                }
            }
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The left and middle columns both use middeList, so the outgoing and incoming filters
            // offer the same stations with the same header.
            ddl.setList(middeList, middeList, rightList);
            ddl.setLeftText("转出网点");
            ddl.setMiddleText("转入网点");

        }
    }
    //查询搜索条件下的运输单
    private int pageNumer = 1;
    private int pageSize = 20;
    /**
     * Posts the current filters and page to the server, sorts the returned bills and reports the
     * outcome as "NU" (no response), "Y" (success with a list) or "N" (anything else).
     */
    private class SearchBillTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            String s;

            JSONObject object = new JSONObject();
            try {
                // All values are sent as strings; an empty station id or Code is sent as an empty
                // string.
                object.put("pageNumber", "" + pageNumer);
                object.put("pageSize", "" + pageSize);
                object.put("TranshipDateStart", startTime);
                object.put("TranshipDateEnd", endTime);
                object.put("NetDeptID", searchNetDeptId);
                object.put("ArrNetID", searchArrNetId);
                object.put("Code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            transhipBillInfoResult = CallHHBHttpHelper.getSearchTranshipBillOut(object.toString());
            if (transhipBillInfoResult == null) {
                s = "NU";
            } else if (transhipBillInfoResult.getCode() == 1 && transhipBillInfoResult.getTranshipBillInfos() != null) {
                //排序
                Collections.sort(transhipBillInfoResult.getTranshipBillInfos());
                // More pages remain while the server total is above the rows fetched so far: with
                // 20 per page and a total of 45, page 2 (40) leaves more, and page 3 (60) does
                // not.
                int sum = pageNumer*pageSize;

                if (transhipBillInfoResult.getTotal() > sum) {
                    refreshFlag = true;
                } else {
                    refreshFlag = false;
                }

                s = "Y";
            } else {
                s = "N";
            }
        return s;

        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loading.setVisibility(View.GONE);
            // Results are checked in order: no response shows a re-login hint, and success builds,
            // replaces or appends rows depending on the adapter and searchflag.
            if (o.equals("NU")) {
                ToastUtil.showShort(StartDistributionActivity.this, "连接失败，请重新登录");
            } else if (o.equals("Y")) {
                if (adapter == null) {
                        // The first successful result creates the adapter and passes it the
                        // activity for callbacks and scanFlag for its display mode.
                        adapter = new StartDistriButionAdapter(StartDistributionActivity.this, transhipBillInfoResult.getTranshipBillInfos(), StartDistributionActivity.this);
                        adapter.setPassString(StartDistributionActivity.this);
                        adapter.setScanFlag(scanFlag);
                        refreListView.setAdapter(adapter);
                } else if (searchflag){
                            adapter.updates(transhipBillInfoResult.getTranshipBillInfos());
                } else {
                        // Without searchflag the result is a pull-up page, so its rows are
                        // appended to the ones already shown.
                        adapter.addList(transhipBillInfoResult.getTranshipBillInfos());
                }
            } else {
                if (adapter != null) {
                    // On failure the shown rows are replaced with whatever list the result holds,
                    // and the server message is shown.
                    adapter.updates(transhipBillInfoResult.getTranshipBillInfos());
                }
                ToastUtil.showShort(StartDistributionActivity.this,transhipBillInfoResult.getMsg());
            }

            // Both flags are reset after every result, so the next result is treated as a page
            // append unless a search path sets searchflag again.
            searchflag = false;
            loadmore = false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // A page is fetched only when the previous result reported more rows; pageNumer goes up by
        // one before the task reads it.
        if (refreshFlag) {
            loadmore = true;
            pageNumer += 1;
            loading.setVisibility(View.VISIBLE);
            SearchBillTask task = new SearchBillTask();
            task.execute();
        }
        finishLayout();
    }

    @Override
    public void toFragment(String seradata) {
        // Shows the spinner at once, then after 2000 ms reloads page one and replaces the list;
        // the seradata argument is not used.
        loading.setVisibility(View.VISIBLE);
        Handler mhander = new Handler();
        mhander.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumer = 1;
                searchflag = true;
                SearchBillTask task = new SearchBillTask();
                task.execute();
            }
        }, 2000);
    }

    @Override
    public void toAddpter(String netpath, String loapath) {
        // Called from the adapter: "truck" opens the truck screen, and any other value opens the
        // detail screen, both with the bill id and REFRESH_CODE.
        if (loapath.equals("truck")) {
            Intent intent = new Intent(this,DistriButionTruckActivity.class);
            intent.putExtra("id",netpath);
            startActivityForResult(intent,REFRESH_CODE);
        } else {
            Intent intent = new Intent(this, DistributionDetailActivity.class);
            intent.putExtra("id",netpath);
            startActivityForResult(intent, REFRESH_CODE);
        }
    }

    @Override
    public void setString(String... data) {
        // Expects at least three values, in the order bill id, outgoing station and truck number,
        // and passes them to the scan screen as extras.
        Intent intent = new Intent(this, ScanDistriButionActivity.class);
        intent.putExtra("id",data[0]);
        intent.putExtra("outnetdepat",data[1]);
        intent.putExtra("trucknum",data[2]);
        startActivityForResult(intent, REFRESH_CODE);
    }
}
