/*
 * Shows a paged list of stowage and departure records fetched from the server, and lets the user
 * build and submit a new departure. Picks in the top filter set status, netDpat, lastDate and
 * date, and each pick then starts a CargoInfoTask. That task sends those filters with a page
 * number and either replaces the list or appends to it. A new departure goes through truckDialog
 * in three steps: choosing a car, loading waybills read back from a content provider, and filling
 * batch details. carFlag, loadWayBillFlag and batchNoFlag must all be set before the save button
 * builds the JSON that AddCargInfoTask posts. Nets loaded from NetInfoDao feed the filter column,
 * the net pickers and, through handler, the list adapter.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.LoadWayBillProvider;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.ChooseCarInfo;
import com.weltavex.base.data.LoadWayBillInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OilNumResult;
import com.weltavex.base.data.StowageDepartInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.interfaces.UploadInterface;
import com.weltavex.base.utils.results.StowageDepartResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.StowageDepartAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under a route path so it can be opened by path. It receives load-more events from the
 * pull layout, and callbacks from its own adapter through setString.
 */
@Route(path = "/main/StowageDepartActivity")
public class StowageDepartActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener,PassString {
    private TextView addStowage;
    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private StowageDepartAdapter adapter;
    private UploadInterface uploadInterface;
    private RelativeLayout rl_search;
    private EditText et_signoff;
    /**
     * Request code passed when starting the scan screen.
     */
    private final int REQUST_QRCODE = 0;
    /**
     * Used twice: as the request code for LoadWayBillActivity, and in onActivityResult as the
     * result code that starts reading the saved waybills back.
     */
    private final int LOADBILLCODE = 11;
    /**
     * Rows per page. CargoInfoTask compares page * pageSize with the server total to decide
     * whether another page exists.
     */
    private final int pageSize = 20;
    /**
     * Next page to request. Every new filter resets it to 1, and CargoInfoTask advances it only
     * when more rows remain.
     */
    private int pageNumber=1;
    private DropDownLayout topLayout;
    /**
     * Calendar fields of the current time, read at start-up. month is zero-based as in Calendar,
     * so every formatted date adds 1 to it. The single-date dialog overwrites year, month and day
     * with the picked date.
     */
    private int year, month, day, hour, minute, scend;
    /**
     * One day in milliseconds (86,400,000). The "yesterday" and "7 days" filters subtract
     * multiples of it from the current time.
     */
    private final int DAYMS = 24 * 60 * 60 * 1000;
    private MycliListener click = new MycliListener();
    private ChooseCarInfo chooseCarInfo;
    /**
     * leftList, middeList and rightList are the three filter columns: status, arrival net and date
     * range. middeList starts with one "all" entry and then gets one label per net. adapterList
     * holds the same net labels without that entry, so adapterList index i matches netList.get(i).
     */
    private ArrayList<String> leftList = new ArrayList<>(), middeList = new ArrayList<>(), rightList = new ArrayList<>(), adapterList = new ArrayList<>();
    /**
     * Waybills read from the provider by LoadedTask. Each one becomes one child row of
     * EditTablesDatas when the departure is saved.
     */
    private ArrayList<LoadWayBillInfo> loadWayBillInfos = new ArrayList<>();
    /**
     * Rows matching the text in the search box. The box's watcher rebuilds it on every edit.
     */
    private ArrayList<StowageDepartInfo> searchList = new ArrayList<>();
    private OilNumResult oilNumResult;
    private NetInfoDao netInfoDao;
    private List<NetInfo> netList = new ArrayList<>();
    private ArrayAdapter<String> arradapter;


    /**
     * The net whose name matches the user's net department name. batchNoDetail presets it as the
     * departure net.
     */
    private NetInfo netInfo;

    private int[] wh;
    /**
     * Batch values kept after the batch dialog closes, so that reopening it with batchNoFlag set
     * can refill the fields. neptID1 to neptID3 are the arrival nets, neptID4 is the departure
     * net, and netName1 to netName4 are their display names. The save button reads them all.
     * clean() clears most of them when the truck dialog closes.
     */
    private String neptID1, neptID2, neptID3, neptID4, payFreight, oiFee, oiNum, arrFee1, arrFee2, arrFee3, arrAdress,
            disGroup, syutc, sftf, backPay, summary, comment, batchDate, currentDate, netName1, netName2, netName3,netName4;

    private TextView tvNum, tvTotal, tvBillNum, tvNetDpat1, tvNetDpat2, tvNetDpat3,tvStartNetDepat;
    private ImageView ivUp, ivMiddle, ivDown;
    private Dialog truckDialog;
    private ArrayList<String> oilnums = new ArrayList<>();
    private DropDownView etOilNum;
    /**
     * isSearchShow tracks whether the text search bar is open. continuRefresh says whether
     * load-more should fetch another page. searchFlag, when set before a CargoInfoTask is created,
     * makes that task replace the list instead of appending to it.
     */
    private boolean isSearchShow = false, continuRefresh = false, searchFlag = false;
    /**
     * CargoInfoTask sends lastDate as StartDate and date as EndDate, both built here as
     * yyyy-MM-dd. status and netDpat are empty strings when "all" is selected.
     */
    private String date = "", lastDate = "", status = "", netDpat = "";
    /**
     * carFlag, loadWayBillFlag and batchNoFlag gate the save button, one flag per step of the
     * truck dialog. netflag and adapterflag gate the handler's push of the net list to the
     * adapter.
     */
    private boolean carFlag = false, loadWayBillFlag = false, batchNoFlag = false,netflag = false, adapterflag = false;
    /**
     * The six fee fields summed and kept as a string. It is sent as Total and shown in the truck
     * dialog.
     */
    private String total = "0";
    /**
     * The full list from the last replacing query. The text search filters this list, and a failed
     * query shows it again.
     */
    private ArrayList<StowageDepartInfo> mainLsit = new ArrayList<>();
    /**
     * Last list response. The worker thread writes it and onPostExecute reads it.
     */
    private StowageDepartResult result;
    private AVLoadingIndicatorView mainLoading, addTruckloading;
    private ContentResolver resolver;

    /**
     * First net of the ordered list, set only when that list holds more than one net. A freshly
     * opened batch dialog preselects it as arrival net 1.
     */
    private NetInfo defaultInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView. The framework
        // rejects the request once content has been set.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.stowage_depart_activity_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("配载发车");
        // initView must run first because afterView uses the views and the adapter it creates.
        initView();
        afterView();
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StowageDepartActivity.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            }
        });
        showBetweenButton(false, R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar's visibility and isSearchShow are changed together so the next tap
                // always does the opposite.
                if (!isSearchShow) {
                    rl_search.setVisibility(View.VISIBLE);
                    isSearchShow = true;
                } else {
                    rl_search.setVisibility(View.GONE);
                    isSearchShow = false;
                }
            }
        });
    }

    /**
     * Binds the views and creates the list adapter over mainLsit. The adapter also serves as
     * uploadInterface, which onDestroy calls. Also reads the current date and time into the fields
     * that seed the pickers and the batch dates.
     */
    private void initView() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        et_signoff = (EditText) findViewById(R.id.et_search);
        addStowage = (TextView) findViewById(R.id.tv_stowagedepart_add);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.pl_common_layout);
        listView = (PullableListView) findViewById(R.id.lv_common_listview_lv);
        mainLoading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        topLayout = (DropDownLayout) findViewById(R.id.ddl_stowage_depart_title);
        adapter = new StowageDepartAdapter(this, mainLsit, mainLoading);
        // The adapter calls back into setString through this link.
        adapter.setPassString(this);
        uploadInterface = adapter;
        listView.setAdapter(adapter);
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        hour = ca.get(Calendar.HOUR_OF_DAY);
        minute = ca.get(Calendar.MINUTE);
        scend = ca.get(Calendar.SECOND);
    }

    /**
     * Fills the filter columns and wires the listeners. Sets today as the default query window, so
     * lastDate, date and batchDate start equal. Then it starts loading nets and starts the first,
     * replacing, list query.
     */
    private void afterView(){
        leftList.add("全部状态");
        leftList.add("在途中");
        leftList.add("已到达");
        middeList.add("全部到站");
        rightList.add("今天");
        rightList.add("昨天");
        rightList.add("最近7天");
        rightList.add("最近30天");
        rightList.add("最近90天");
        rightList.add("自定义时间");
        topLayout.setSerchVisible(true, false, true);
        resolver = getContentResolver();
        refreshLayout.setOnRefreshListener(this);
        addStowage.setOnClickListener(click);
        // Screen width and height. The net popup uses the width for both of its sides.
        wh = DialogUtil.getScreenWH(this);
        carFlag = false;
        loadWayBillFlag = false;
        batchNoFlag = false;
        // A pick in any filter column updates one filter field and then restarts the list from
        // page 1 as a replacing query.
        topLayout.setOnItemClick(new DropDownLayout.DropDownInterface() {
            @Override
            public void setListItemCLick(int dricetion, int postion) {
                searchFlag = true;

                // 2: date column, 1: arrival net column, 0: status column
                if (dricetion == 2) {
                    // The end of the window, date, is always now; only lastDate moves back.
                    // Position 2 sets lastDate to seven days of milliseconds before now. Positions
                    // 3 and 4 use Calendar months, so month lengths are honoured.
                    Date currentTime = new Date();
                    final Calendar c = Calendar.getInstance();
                    date = CommonFun.ConverToString(currentTime);
                    switch (postion) {
                        case 0:
                            lastDate = date;
                            break;
                        case 1:
                            lastDate = CommonFun.ConverToString(System.currentTimeMillis() - DAYMS);
                            break;
                        case 2:
                            lastDate = CommonFun.ConverToString(System.currentTimeMillis() - 7 * DAYMS);
                            break;
                        case 3:
                            c.add(Calendar.MONTH, -1);
                            currentTime = c.getTime();
                            lastDate = CommonFun.ConverToString(currentTime);
                            break;
                        case 4:
                            c.add(Calendar.MONTH, -3);
                            currentTime = c.getTime();
                            lastDate = CommonFun.ConverToString(currentTime);
                            break;
                        default:
                            break;
                    }
                    // The last entry is the custom range, which opens the two-picker dialog. Its
                    // confirm starts a query of its own, while the query below still runs with the
                    // values set so far.
                    if (postion == rightList.size() - 1) {
                        dateDialog(topLayout);
                    }
                } else if (dricetion == 1) {
                    // Position 0 is the "all" entry, so net positions are shifted by one. Position
                    // 3 maps to netList.get(2).
                    if (postion == 0) {
                        netDpat = "";
                    } else {
                        netDpat = netList.get(postion - 1).getNetDeptID();
                    }

                } else if (dricetion == 0) {
                    // Positions 1 and 2 send "1" and "2" as Status. Position 0 clears the status
                    // filter.
                    switch (postion) {
                        case 0:
                            status = "";
                            break;
                        case 1:
                            status = "1";
                            break;
                        case 2:
                            status = "2";
                            break;
                        default:
                            break;
                    }
                }

                mainLoading.setVisibility(View.VISIBLE);
                searchFlag = true;
                // pageNumber and searchFlag must be set before the task is built, because
                // CargoInfoTask copies both into final fields when it is constructed.
                pageNumber=1;
                CargoInfoTask task = new CargoInfoTask();
                task.execute();
            }

        });
        netInfoDao=new NetInfoDao(StowageDepartActivity.this) ;
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0. Month 0 and day 5 format as "-01-05".
        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        date = y + "-" + m + "-" + d;
        lastDate = date;
        batchDate = date;
        // The net load and the first query run at the same time and can finish in either order.
        // For that reason each one sets its own flag before messaging the handler.
        getNetList();
        mainLoading.setVisibility(View.VISIBLE);
        searchFlag = true;
        CargoInfoTask task = new CargoInfoTask();
        task.execute();
        et_signoff.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each row is tested against the code first and then the driver, so a row is added
                // at most once. An empty box shows mainLsit again. Nothing is filtered until a
                // query has stored a result and mainLsit has rows.
                searchList.clear();
                String search = s.toString();
                if (result != null && adapter != null && mainLsit.size() != 0) {
                    if (CommonFun.isNotEmpty(search)) {
                        for (StowageDepartInfo info : mainLsit) {
                            if (info.getCode().contains(search)) {
                                searchList.add(info);
                            } else if (info.getDriver().contains(search)) {
                                searchList.add(info);
                            }
                        }
                        adapter.update(searchList);
                    } else {
                        adapter.update(mainLsit);
                    }
                }
            }
        });
    }



    private void doSearch(String search) {
        if (mainLsit.size() <= 0) {
            for (StowageDepartInfo info : mainLsit) {
                if (info.getCode().contains(search)) {
                    searchList.add(info);
                } else if (info.getDriver().contains(search)) {
                    searchList.add(info);
                }
            }
            adapter.update(searchList);
        }
    }

    /**
     * Loads the nets off the main thread.
     */
    private void getNetList() {
        BranchAdressTask task = new BranchAdressTask();
        task.execute();
    }

    /**
     * Two pickers set a custom window. The first writes lastDate (the start) and updates the
     * filter label at once; the second writes date (the end). Cancel restores both from copies
     * taken when the dialog opened. Confirm starts a fresh replacing query from page 1. Both
     * pickers open at the year, month and day fields, which the single-date dialog may have
     * changed.
     */
    private void dateDialog(final DropDownLayout tv) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twodatpicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final DatePicker datePicker1 = (DatePicker) view.findViewById(R.id.datepickerend);
        // The pickers write the fields live, so cancel needs these copies to undo the changes.
        final String prevLastDate = lastDate;
        final String prevDate = date;
        // The listener fires only on a change. If the start picker is never touched, lastDate
        // keeps the value the filter pick set.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                lastDate = y + "-" + m + "-" + d;
                topLayout.setRigtText(lastDate);
            }
        });
        datePicker1.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                date = y + "-" + m + "-" + d;
            }
        });
        Button btConfirm = (Button) view.findViewById(R.id.bt_datepicker_confirm);
        Button btCancel = (Button) view.findViewById(R.id.bt_datepicker_cancel);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing focus commits a value typed into a picker before the fields are read.
                datePicker.clearFocus();
                datePicker1.clearFocus();
                Logger.i("lastdate  " + lastDate + " date  " + date);
                topLayout.setRigtText(lastDate);
                dialog.dismiss();
                mainLoading.setVisibility(View.VISIBLE);
                searchFlag = true;
                pageNumber=1;
                new CargoInfoTask().execute();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastDate = prevLastDate;
                date = prevDate;
                topLayout.setRigtText(lastDate);
                dialog.dismiss();
            }
        });

        Window dialogWind = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWind.getAttributes();
        // 50 pixels narrower than the screen.
        lp.width = DialogUtil.getScreenWH(this)[0] - 50;
        dialogWind.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }




    /**
     * Fetches the next page only when the last response reported more rows. With searchFlag clear,
     * the new page is appended. Otherwise it just closes the load-more footer.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (continuRefresh) {
            mainLoading.setVisibility(View.VISIBLE);
            CargoInfoTask task = new CargoInfoTask();
            task.execute();
        } else refreshed();
    }

    private void refreshed() {
        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Opens the full-screen dialog for a new departure. It starts OccupyClearTask, resets
     * batchNoFlag and wires the three steps: choose a car (request code 101), add waybills
     * (LOADBILLCODE) and enter batch details. Car and waybill results come back through
     * onActivityResult and LoadedTask, which update the labels and icons stored in fields.
     * Dismissing the dialog runs clean().
     */
    private void truckDialog() {
        truckDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.truckwhite_loading_layout, null);
        truckDialog.setContentView(view);
        OccupyClearTask task = new OccupyClearTask();
        task.execute();
        // A new departure starts without batch info, so batchNoDetail clears its saved values
        // instead of refilling them.
        batchNoFlag = false;
        RelativeLayout rlBatchNo = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_5);
        RelativeLayout rlTruck = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_3);
        RelativeLayout rlChoosCar = (RelativeLayout) view.findViewById(R.id.rl_truck_loading_1);
        TextView tvBack = (TextView) view.findViewById(R.id.tv_dialog_stowage_back);
        // These views are kept in fields so onActivityResult, LoadedTask and the batch dialog can
        // update them after other screens return.
        ivUp = (ImageView) view.findViewById(R.id.iv_stowage_depart_up);
        ivMiddle = (ImageView) view.findViewById(R.id.iv_stowage_depart_middle);
        ivDown = (ImageView) view.findViewById(R.id.iv_stowage_depart_down);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_truck_loading_save);
        tvNum = (TextView) view.findViewById(R.id.tv_truck_loading_truck1);
        tvTotal = (TextView) view.findViewById(R.id.tv_truck_loading_freight1);
        tvBillNum = (TextView) view.findViewById(R.id.tv_truck_loading_truckid);
        addTruckloading = (AVLoadingIndicatorView) view.findViewById(R.id.av_loading);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_dialog_stowage_back);
        addTruckloading.setVisibility(View.GONE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                truckDialog.dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                truckDialog.dismiss();
            }
        });
        rlTruck.setOnClickListener(new View.OnClickListener() {//添加运载单
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StowageDepartActivity.this, LoadWayBillActivity.class);
                startActivityForResult(intent, LOADBILLCODE);
            }
        });
        rlBatchNo.setOnClickListener(new View.OnClickListener() {//批次信息
            @Override
            public void onClick(View v) {
                batchNoDetail();
            }
        });
        rlChoosCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StowageDepartActivity.this, ChooseCarActivity.class);
                // onActivityResult checks for 101 as the result code from this screen.
                startActivityForResult(intent, 101);
            }
        });
        // Checks the steps in order (car, waybills, batch info) and shows a toast for the first
        // one missing. The JSON is built only when all three pass. clean() does not reset carFlag,
        // so chooseCarInfo is checked as well.
        tvConfirm.setOnClickListener(new View.OnClickListener() {//保存发车
            @Override
            public void onClick(View v) {
                if (carFlag) {//选择车辆
                    if (chooseCarInfo != null) {
                        if (loadWayBillFlag) {//装载运载单
                            if (loadWayBillInfos != null) {
                                if (batchNoFlag) {
                                    // The values come from the batch dialog and the chosen car.
                                    // Blank amounts were set to "0.0" on batch confirm, which also
                                    // required arrAdress. JSONObject.put with a null value removes
                                    // the key, so an arrival net 2 or 3 left unpicked is left out
                                    // of the JSON.
                                    JSONObject o = new JSONObject();
                                    try {
                                        o.put("Code", "");
                                        o.put("NetDeptID", neptID4);//发车网点
                                        o.put("ArrivalAddress", arrAdress);//到货地区
                                        o.put("Total", total);//配载运费
                                        o.put("S-FPiS1", arrFee1);//运费给网点1
                                        o.put("S-FPiS2", arrFee2);//运费给网点2
                                        o.put("S-FPiS3", arrFee3);//运费给网点3
                                        o.put("S-PoAA", backPay);//回程运费
                                        o.put("DisGroup", disGroup);//片区
                                        o.put("S-TC", syutc);//运费给TC
                                        o.put("S-FTF", sftf);//运费给司机
                                        o.put("PayOilcardNum", oiNum);//支付油卡号
                                        o.put("PreArrvalTime", batchDate);//预计到货时间
                                        o.put("PrincipalID", AppStaticInfo.getUserInfo().getEmployeeID());//负责人id
                                        o.put("Principal", AppStaticInfo.getUserLoginName());//负责人
                                        o.put("TransactorTel", AppStaticInfo.getUserInfo().getTelphone());//负责人电话
                                        o.put("Summary", summary);//摘要
                                        o.put("Comment", comment);//备注
                                        o.put("PayOilcardFee", oiFee);//支付油卡费
                                        o.put("Date", currentDate);//配载日期
                                        o.put("S-PFP", payFreight);//支付运费
                                        o.put("TrackID", chooseCarInfo.getNumber());//车号
                                        o.put("PTruckID", chooseCarInfo.getPTruckID());//网点车辆id
                                        o.put("Driver", chooseCarInfo.getDriverName());//司机
                                        o.put("LinkTel", chooseCarInfo.getMasterTelephone());//车队长电话
                                        o.put("ArrNetID1", neptID1);//到货网点1ID
                                        o.put("ArrNetID2", neptID2);//到货网点2ID
                                        o.put("ArrNetID3", neptID3);//到货网点3ID

                                        // Each waybill becomes one row. Qty is its remaining count
                                        // and TotalQty its full quantity.
                                        JSONArray jsonArray = new JSONArray();
                                        for (LoadWayBillInfo info : loadWayBillInfos) {
                                            JSONObject child = new JSONObject();
                                            child.put("CompactID", info.getID());//运载单ID
                                            child.put("Qty", info.getResidue());//本次件数
                                            child.put("Wgt", info.getWeight());//重量
                                            child.put("Spc", info.getVolume());//体积
                                            child.put("TotalQty", info.getQty());
                                            child.put("DeliveryWay", info.getReceivingWayName());
                                            child.put("Remark", " ");//备注
                                            jsonArray.put(child);
                                        }
                                        o.put("EditTablesDatas", jsonArray);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Logger.i("00   " + o.toString());
                                    addTruckloading.setVisibility(View.VISIBLE);
                                    AddCargInfoTask saveTask = new AddCargInfoTask();
                                    saveTask.execute(o.toString());
                                } else {
                                    ToastUtil.showShort(StowageDepartActivity.this, "请填写批次信息");
                                }
                            } else {
                                ToastUtil.showShort(StowageDepartActivity.this, "请重新装载运载单");
                            }
                        } else {
                            ToastUtil.showShort(StowageDepartActivity.this, "请重新装载运载单");
                        }
                    } else {
                        ToastUtil.showShort(StowageDepartActivity.this, "请重新选择车辆");
                    }
                } else {
                    ToastUtil.showShort(StowageDepartActivity.this, "请重新选择车辆");
                }
            }
        });

        // Runs on every close, including the one after a successful save, so the car, waybills and
        // batch values do not carry over to the next departure.
        truckDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clean();

            }
        });
        // The dialog is sized to the whole screen.
        Window window = truckDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int wh[] = DialogUtil.getScreenWH(this);
        lp.width = wh[0];
        lp.height = wh[1];
        window.setAttributes(lp);
        truckDialog.show();
    }

    /**
     * Opens the batch-detail dialog and starts OliNumTask to fill the oil card list. If
     * batchNoFlag is set, the fields are refilled from the saved values; otherwise the values are
     * cleared and arrival net 1 is preset from defaultInfo. A watcher keeps the total in step with
     * the fee fields. Confirm copies every field into the activity fields, checks the nets and the
     * arrival area, and sets batchNoFlag. Closing the dialog writes the total to the truck dialog.
     */
    private void batchNoDetail() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.batchno_detail_layout, null);
        dialog.setContentView(view);
        OliNumTask task = new OliNumTask();
        task.execute();
        tvNetDpat1 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress1);
        tvNetDpat2 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress2);
        tvNetDpat3 = (TextView) view.findViewById(R.id.tv_dialog_stowage_branchadress3);
        tvStartNetDepat=(TextView)view.findViewById(R.id.tv_dialog_stowage_netDeptID1);
        final TextView tvDate = (TextView) view.findViewById(R.id.tv_dialog_stowage_unit2);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_batchnodetail_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_batchnodetail_cancel);
        TextView tvBack = (TextView) view.findViewById(R.id.tv_dialog_stowage_back);
        final EditText etPayFreight = (EditText) view.findViewById(R.id.et_dialog_stowage_paymentfreight);
        final EditText etoifee = (EditText) view.findViewById(R.id.et_dialog_stowage_paymentoilfee);
        etOilNum = (DropDownView) view.findViewById(R.id.et_dialog_stowage_payOilcardNum);
        final EditText etArrFee1 = (EditText) view.findViewById(R.id.et_dialog_stowage_branchadress1);
        final EditText etArrFee2 = (EditText) view.findViewById(R.id.et_dialog_stowage_branchadress2);
        final EditText etArrFee3 = (EditText) view.findViewById(R.id.et_dialog_stowage_branchadress3);
        final EditText etArrAddress = (EditText) view.findViewById(R.id.et_dialog_stowage_arrivalAddress);
        final EditText etdisGroup = (EditText) view.findViewById(R.id.et_dialog_stowage_disGroup);
        final EditText etSyutc = (EditText) view.findViewById(R.id.et_dialog_stowage_syuTC);
        final EditText etSftf = (EditText) view.findViewById(R.id.et_dialog_stowage_sFTF);
        final EditText etBackPay = (EditText) view.findViewById(R.id.et_dialog_stowage_backpay);
        final TextView etTotal = (TextView) view.findViewById(R.id.et_dialog_stowage_total);
        final EditText etSummary = (EditText) view.findViewById(R.id.et_dialog_stowage_summary);
        final EditText etComment = (EditText) view.findViewById(R.id.et_dialog_stowage_comment);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_dialog_stowage_back);
        etOilNum.setEditextBack();
        etOilNum.setTextHint("请输入油卡号");
        // The departure net defaults to the user's own net when one was found.
        if(netInfo!=null){
             neptID4=netInfo.getNetDeptID();
             tvStartNetDepat.setText(netInfo.getNetDeptName());
        }



        // Recomputes total from six fields: pay freight, oil fee, the three arrival fees and back
        // pay. A blank or non-numeric field counts as 0, so 100, blank and 20.5 give "120.5". The
        // sum is written in Java's double format, so whole numbers get a trailing ".0", as in
        // "100.0". The watcher writes the fee fields directly, so edits stay in them after cancel
        // until the next fresh open clears them.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                double payFreightValue = 0, oilFeeValue = 0, arrFee1Value = 0, arrFee2Value = 0, arrFee3Value = 0, backPayValue = 0;

                payFreight = etPayFreight.getText().toString();
                oiFee = etoifee.getText().toString();
                arrFee1 = etArrFee1.getText().toString();
                arrFee2 = etArrFee2.getText().toString();
                arrFee3 = etArrFee3.getText().toString();
                backPay = etBackPay.getText().toString();
                try {
                    payFreightValue = Double.valueOf(payFreight);
                } catch (Exception e) {

                }
                try {
                    oilFeeValue = Double.valueOf(oiFee);
                } catch (Exception e) {

                }
                try {
                    arrFee1Value = Double.valueOf(arrFee1);
                } catch (Exception e) {

                }
                try {
                    arrFee2Value = Double.valueOf(arrFee2);
                } catch (Exception e) {

                }
                try {
                    arrFee3Value = Double.valueOf(arrFee3);
                } catch (Exception e) {

                }
                try {
                    backPayValue = Double.valueOf(backPay);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                total =  payFreightValue + oilFeeValue + arrFee1Value + arrFee2Value + arrFee3Value + backPayValue+"";
                if (CommonFun.isEmpty(total)) {
                    total = "0";
                }
                etTotal.setText(total);

            }
        };
        // Batch info was already confirmed for this departure, so the fields are refilled from the
        // saved values.
        if (batchNoFlag) {
            if (CommonFun.isNotEmpty(payFreight)) etPayFreight.setText(payFreight);
            if (CommonFun.isNotEmpty(oiFee)) etoifee.setText(oiFee);
            if (CommonFun.isNotEmpty(arrFee1)) etArrFee1.setText(arrFee1);
            if (CommonFun.isNotEmpty(arrFee2)) etArrFee2.setText(arrFee2);
            if (CommonFun.isNotEmpty(arrFee3)) etArrFee3.setText(arrFee3);
            if (CommonFun.isNotEmpty(backPay)) etBackPay.setText(backPay);
            if (CommonFun.isNotEmpty(netName1)) {
                tvNetDpat1.setText(netName1);
                etArrAddress.setText(netName1);
            }
            if (CommonFun.isNotEmpty(netName2)) tvNetDpat2.setText(netName2);
            if (CommonFun.isNotEmpty(netName3)) tvNetDpat3.setText(netName3);
            if(CommonFun.isNotEmpty(netName4))tvStartNetDepat.setText(netName4);

            if (CommonFun.isNotEmpty(oiNum)) etOilNum.setText(oiNum);
            if (CommonFun.isNotEmpty(disGroup)) etdisGroup.setText(disGroup);
            if (CommonFun.isNotEmpty(syutc)) etSyutc.setText(syutc);
            if (CommonFun.isNotEmpty(sftf)) etSftf.setText(sftf);
            if (CommonFun.isNotEmpty(backPay)) etBackPay.setText(backPay);
            if (CommonFun.isNotEmpty(total)) etTotal.setText(total);
            if (CommonFun.isNotEmpty(summary)) etSummary.setText(summary);
            if (CommonFun.isNotEmpty(comment)) etComment.setText(comment);

        } else {
            payFreight = null;
            oiFee = null;
            arrFee1 = null;
            arrFee2 = null;
            arrFee3 = null;
            backPay = null;
            oiNum = null;
            disGroup = null;
            syutc = null;
            sftf = null;
            total = "0";
            summary = "";
            comment = "";
            neptID2 = null;
            neptID3 = null;
            netName1 = null;
            netName2 = null;
            netName3 = null;
            if (defaultInfo != null) {
                neptID1 = defaultInfo.getNetDeptID();
                netName1 = defaultInfo.getNetDeptName();
                tvNetDpat1.setText(netName1);
                etArrAddress.setText(defaultInfo.getNetDeptName());
            }
        }

        // The watchers are attached after the refill, so the setText calls above do not recompute
        // the total and the restored total shows as saved.
        etPayFreight.addTextChangedListener(textWatcher);
        etPayFreight.addTextChangedListener(textWatcher);
        etoifee.addTextChangedListener(textWatcher);
        etArrFee1.addTextChangedListener(textWatcher);
        etArrFee2.addTextChangedListener(textWatcher);
        etArrFee3.addTextChangedListener(textWatcher);
        etBackPay.addTextChangedListener(textWatcher);
        // The arrival date defaults to year, month and day, which may hold a date picked earlier.
        // currentDate, sent as Date, uses slashes and a time; the seconds are appended unpadded,
        // so 5 seconds gives ":5".
        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        String h = String.format("%02d", hour);
        String mm1 = String.format("%02d", minute);
        String arrivalDate = y + "-" + m + "-" + d;
        currentDate = y + "/" + m + "/" + d + " " + h + ":" + mm1 + ":" + scend;
        tvDate.setText(arrivalDate);

        etPayFreight.setFilters(CommonFun.NOSPICALCHAR);
        etoifee.setFilters(CommonFun.NOSPICALCHAR);
        etArrFee1.setFilters(CommonFun.NOSPICALCHAR);
        etArrFee2.setFilters(CommonFun.NOSPICALCHAR);
        etArrFee3.setFilters(CommonFun.NOSPICALCHAR);
        etdisGroup.setFilters(CommonFun.NOSPICALCHAR);
        etSyutc.setFilters(CommonFun.NOSPICALCHAR);
        etSftf.setFilters(CommonFun.NOSPICALCHAR);
        etBackPay.setFilters(CommonFun.NOSPICALCHAR);
        etSummary.setFilters(CommonFun.NOSPICALCHAR);
        etComment.setFilters(CommonFun.NOSPICALCHAR);
        // Only slot 1 passes the arrival-area field, so picking net 1 also copies its name into
        // that field.
        tvNetDpat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvNetDpat1, 1, etArrAddress);
            }
        });
        tvNetDpat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvNetDpat2, 2, null);
            }
        });
        tvNetDpat3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvNetDpat3, 3, null);
            }
        });
        tvStartNetDepat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netDpatPopupWindow(tvStartNetDepat,4,null);
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the single-date picker, which writes only into this label.
                dateDialog(tvDate);
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        etOilNum.setOnItemClick(new DropDownView.DropDownInterface() {//油卡号
            @Override
            public void setListItemCLick(int postion) {
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // Every field is read again here, because the watcher covers only the fee fields.
                payFreight = etPayFreight.getText().toString();
                oiFee = etoifee.getText().toString();
                oiNum = etOilNum.getEdiText();
                arrFee1 = etArrFee1.getText().toString();
                arrFee2 = etArrFee2.getText().toString();
                arrFee3 = etArrFee3.getText().toString();
                arrAdress = etArrAddress.getText().toString();
                disGroup = etdisGroup.getText().toString();
                syutc = etSyutc.getText().toString();
                sftf = etSftf.getText().toString();
                backPay = etBackPay.getText().toString();
                total = etTotal.getText().toString();
                summary = etSummary.getText().toString();
                comment = etComment.getText().toString();
                batchDate = tvDate.getText().toString();
                // Blank amounts become "0.0" so they can be parsed and the JSON carries a number
                // string. oiNum, disGroup and arrAdress get no default.
                if (CommonFun.isEmpty(payFreight)) payFreight = "0.0";
                if (CommonFun.isEmpty(oiFee)) oiFee = "0.0";
                if (CommonFun.isEmpty(arrFee1)) arrFee1 = "0.0";

                if (CommonFun.isEmpty(arrFee2)) arrFee2 = "0.0";
                if (CommonFun.isEmpty(arrFee3)) arrFee3 = "0.0";
                if (CommonFun.isEmpty(syutc)) syutc = "0.0";
                if (CommonFun.isEmpty(sftf)) sftf = "0.0";
                if (CommonFun.isEmpty(backPay)) backPay = "0.0";
                if (CommonFun.isEmpty(summary)) summary = "";
                if (CommonFun.isEmpty(comment)) comment = "";
                // Arrival net 1 is required. When it is empty, a toast appears and the dialog
                // stays open, whatever nets 2 and 3 hold.
                if (CommonFun.isEmpty(neptID1)) {
                    ToastUtil.showShort(StowageDepartActivity.this, "请选择一个到货网点");
                    if (CommonFun.isEmpty(neptID2)) {
                        ToastUtil.showShort(StowageDepartActivity.this, "请选择一个到货网点");
                        if (CommonFun.isEmpty(neptID3)) {
                            ToastUtil.showShort(StowageDepartActivity.this, "请选择一个到货网点");
                        }
                    }

                } else {
                    // A fee above zero for net 2 or 3 requires that net to be picked: arrFee2 of
                    // "50" with no net 2 shows a toast and returns. A fee that does not parse
                    // jumps to the catch and skips the remaining fee checks.
                    try {
                        double arr_fee1 = Double.valueOf(arrFee1);
                        double arr_fee2 = Double.valueOf(arrFee2);
                        double arr_fee3 = Double.valueOf(arrFee3);
                        if (arr_fee1 > 0) {
                            if(CommonFun.isEmpty(neptID1)){
                                ToastUtil.show(StowageDepartActivity.this, "请选择到货网点1");
                                return;
                            }
                        }
                        if (arr_fee2 > 0) {
                            if(CommonFun.isEmpty(neptID2)){
                                ToastUtil.show(StowageDepartActivity.this, "请选择到货网点2");
                                return;
                            }
                        }
                        if (arr_fee3 > 0) {
                            if(CommonFun.isEmpty(neptID3)){
                                ToastUtil.show(StowageDepartActivity.this, "请选择到货网点3");
                                return;
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The departure net and the arrival area are checked next. Only when both are
                    // present is batchNoFlag set, the third step icon changed and the dialog
                    // closed.
                    if (CommonFun.isEmpty(neptID4)) {
                        ToastUtil.showShort(StowageDepartActivity.this, "请选择发货网点");
                    }else {
                        if (CommonFun.isEmpty(arrAdress)) {
                            ToastUtil.showShort(StowageDepartActivity.this, "请输入到货地区");
                        } else {
                            batchNoFlag = true;
                            ivDown.setBackgroundResource(R.drawable.stowage_depart_middle);
                            dialog.dismiss();
                        }
                    }

                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs on confirm, cancel and back alike. Without confirmed batch info the total goes back
        // to "0"; otherwise the computed total is kept. The truck dialog's total label then shows
        // it with the currency suffix.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!batchNoFlag)
                    etTotal.setText("0");
                total =etTotal.getText().toString();
                if (CommonFun.isEmpty(total)) {
                    total = "0";
                }
                if(tvTotal!=null){
                    tvTotal.setText(total+"元");
                }

            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] wh = DialogUtil.getScreenWH(this);
        lp.width = wh[0];
        lp.height = wh[1];
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows a searchable list of net labels below textView and stores the picked net in slot kind:
     * 1 to 3 are arrival nets, 4 is the departure net. Positions follow adapterList, which lines
     * up with netList. While the search box has text, a filtered list is shown, and a tapped
     * position is mapped back through adapterList.indexOf. Repeated labels map to their first
     * match.
     */
    private void netDpatPopupWindow(final TextView textView, final int kind, final EditText etArr) {
        View view = LayoutInflater.from(this).inflate(R.layout.netdpat_popupwindow_layout, null);
        // A square popup whose sides are both the screen width.
        final PopupWindow pw = new PopupWindow(view, wh[0], wh[0], true);
        final PullableListView listView = (PullableListView) view.findViewById(R.id.lv_common_listview_lv);
        RelativeLayout rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_dropdown_search);
        // Local to this popup, so each popup filters on its own. It stays empty when the box is
        // cleared, which tells the click handler that positions map straight to netList.
        final ArrayList<String> searchList = new ArrayList<>();
        rlSearch.setVisibility(View.VISIBLE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                searchList.clear();
                String data=editable.toString();
                if(CommonFun.isNotEmpty(data)){
                    for (int i=0;i<adapterList.size();i++){
                        if(adapterList.get(i).contains(data)){
                            searchList.add(adapterList.get(i));
                        }
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(StowageDepartActivity.this, R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, searchList);
                    listView.setAdapter(adapter);
                }else {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(StowageDepartActivity.this, R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, adapterList);
                    listView.setAdapter(adapter);
                }

            }
        });

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_stowagedepart_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        // Built once and reused by later popups. It wraps adapterList itself.
        if (arradapter == null)
            arradapter = new ArrayAdapter<String>(this, R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, adapterList);
        listView.setAdapter(arradapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(searchList.size()>0){
                    // Maps a position in the filtered list back to its index in the full list. A
                    // typed "B" matching only adapterList entry 4 turns position 0 into 4.
                    position=adapterList.indexOf(searchList.get(position));
                }
                textView.setText(netList.get(position).getNetDeptName());
                switch (kind) {
                    case 1:
                        neptID1 = netList.get(position).getNetDeptID();
                        netName1=netList.get(position).getNetDeptName();
                        etArr.setText(netName1);
                        break;
                    case 2:
                        neptID2 = netList.get(position).getNetDeptID();
                        netName2=netList.get(position).getNetDeptName();
                        break;
                    case 3:
                        neptID3 = netList.get(position).getNetDeptID();
                        netName3=netList.get(position).getNetDeptName();
                        break;
                    case 4:
                        neptID4=netList.get(position).getNetDeptID();
                        netName4=netList.get(position).getNetDeptName();
                        break;
                    default:
                        break;
                }
                // Only one clash is reported per pick. On a clash the popup stays open and the
                // slot just picked is cleared, ID and name. The departure net (kind 4) is not
                // compared with the others.
                if(CommonFun.isNotEmpty(neptID1)&&CommonFun.isNotEmpty(neptID2)&&neptID1.equals(neptID2)){
                    ToastUtil.showShort(StowageDepartActivity.this,"网点1和网点2不能相同");
                    clearNetPick(kind, textView);
                }else if(CommonFun.isNotEmpty(neptID1)&&CommonFun.isNotEmpty(neptID3)&&neptID1.equals(neptID3)){
                    ToastUtil.showShort(StowageDepartActivity.this,"网点1和网点3不能相同");
                    clearNetPick(kind, textView);
                }else if(CommonFun.isNotEmpty(neptID2)&&CommonFun.isNotEmpty(neptID3)&&neptID2.equals(neptID3)){
                    ToastUtil.showShort(StowageDepartActivity.this,"网点2和网点3不能相同");
                    clearNetPick(kind, textView);
                }else {
                    pw.dismiss();
                }
            }
        });
        // A background drawable is set so that touches outside the popup close it.
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.showAsDropDown(textView);
    }

    /**
     * Clears the ID and name of arrival slot 1, 2 or 3 and blanks that slot's label. Any other
     * kind returns without changing the label.
     */
    private void clearNetPick(int kind, TextView textView) {
        if (kind == 1) {
            neptID1 = null;
            netName1 = null;
        } else if (kind == 2) {
            neptID2 = null;
            netName2 = null;
        } else if (kind == 3) {
            neptID3 = null;
            netName3 = null;
        } else {
            return;
        }
        textView.setText("");
    }



    /**
     * Single-date picker for the batch arrival date. Each change goes straight into year, month
     * and day, so the next dialog opens at that date and batchNoDetail's default arrival date
     * follows it. Confirm writes yyyy-MM-dd into tv. Cancel closes without writing, but any change
     * already made to the fields stays.
     */
    private void dateDialog(final TextView tv) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        TextView tvConfirm = (TextView) view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.bt_datepicker_cancel);

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int y, int monthOfYear, int dayOfMonth) {
                year = y;
                month = monthOfYear;
                day = dayOfMonth;
            }
        });


        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.clearFocus();
                String y = String.format("%04d", year);
                String m = String.format("%02d", month + 1);
                String d = String.format("%02d", day);
                String h = String.format("%02d", hour);
                String mm = String.format("%02d", minute);
                // The arrival date is kept apart from date, which CargoInfoTask sends as the
                // EndDate of the list query.
                String arrivalDate = y + "-" + m + "-" + d;
                tv.setText(arrivalDate);
                dialog.cancel();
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
        lp.width = wh[0] - 50;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Dispatches on the result code set by the child screen, not on the request code. Result 101
     * carries the chosen car in the "ChoosCar" extra, shows its number and marks step one.
     * LOADBILLCODE starts LoadedTask to read the waybills saved in the provider.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 101) {
            chooseCarInfo = (ChooseCarInfo) data.getExtras().getSerializable("ChoosCar");
            if (tvBillNum != null && chooseCarInfo != null) {
                tvBillNum.setText(chooseCarInfo.getNumber());
            }
            ivUp.setBackgroundResource(R.drawable.stowage_depart_up);
            carFlag = true;
        }
        if (resultCode == LOADBILLCODE) {
            mainLoading.setVisibility(View.VISIBLE);
            LoadedTask task = new LoadedTask();
            task.execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploadInterface != null)
            uploadInterface.toAddpter(null, null);
    }

    /**
     * Callback from the adapter. With any argument it only shows the loading indicator. With none
     * it reloads the list as a replacing query.
     */
    @Override
    public void setString(String... data) {
        if (data.length > 0) {
            mainLoading.setVisibility(View.VISIBLE);
        } else {
            searchFlag = true;
            mainLoading.setVisibility(View.VISIBLE);
            CargoInfoTask task = new CargoInfoTask();
            task.execute();
        }
    }

    /**
     * Resets the state of one departure when the truck dialog closes: all four net IDs, the batch
     * values, the waybills and the car. loadWayBillFlag is cleared here. carFlag, batchNoFlag and
     * netName1 to netName4 keep their values; truckDialog resets batchNoFlag on the next open.
     */
    private void clean() {
        neptID1 = null;
        neptID2 = null;
        neptID3 = null;
        neptID4=null;
        payFreight = null;
        oiFee = null;
        oiNum = null;
        arrFee1 = null;
        arrFee2 = null;
        arrFee3 = null;
        arrAdress = null;
        disGroup = null;
        syutc = null;
        sftf = null;
        backPay = null;
        total = null;
        summary = null;
        comment = null;
        batchDate = null;
        loadWayBillInfos.clear();
        chooseCarInfo = null;
        loadWayBillFlag = false;
    }


    //获取网点列表
    private class BranchAdressTask extends AsyncTask {

        /**
         * Runs on a worker thread and reads nets from the local DAO for the logged-in server: the
         * full list, the user's own net by name, and an ordered list for defaultInfo. It builds
         * one label per net and then keeps in netList only the nets that got a label. That keeps
         * netList, adapterList and the net entries of middeList index-aligned. Sets netflag and
         * messages the handler; the filter columns are filled in onPostExecute.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            netList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            netInfo=netInfoDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(),AppStaticInfo.getUserInfo().getNetDeptName());

            List<NetInfo> tmpList = netInfoDao.selectNetInfoListOrderBy(AppStaticInfo.getLoginedServerGuid());
            // A single net never becomes the default. With one net, defaultInfo stays null and the
            // batch dialog presets no arrival net.
            if (tmpList != null && tmpList.size() > 1) {
                defaultInfo = tmpList.get(0);
            }
            if (tmpList != null) tmpList.clear();
            List<NetInfo> shownList = new ArrayList<>();
            for (int i = 0; i < netList.size(); i++) {
                // The label is "name(contact)" when a contact exists and the name alone otherwise.
                // A net with neither gets no entry, and is left out of netList too.
                if (CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())) {
                    middeList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                    adapterList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                    shownList.add(netList.get(i));
                } else if (CommonFun.isNotEmpty(netList.get(i).getNetDeptName())) {
                    middeList.add(netList.get(i).getNetDeptName());
                    adapterList.add(netList.get(i).getNetDeptName());
                    shownList.add(netList.get(i));
                }

            }
            netList = shownList;
            netflag=true;
            // The handler was created with the activity on the main thread, so the adapter update
            // it triggers runs there.
            handler.sendEmptyMessage(1);
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The filter columns are set only after the labels are built, so the net column
            // includes every net.
            topLayout.setList(leftList, middeList, rightList);
        }
    }

    //获取加载油卡号表
    private class OliNumTask extends AsyncTask {

        /**
         * Fetches oil card numbers. "NU" means no response, "Y" means a list was returned, and "N"
         * means a code other than 1 or a null list. onPostExecute shows a toast for either failure
         * and otherwise hands the list to the oil card drop-down of the open batch dialog.
         */
        @Override
        protected Object doInBackground(Object[] params) {

            oilNumResult = CallHHBHttpHelper.getLoadOilCard();
            if (oilNumResult == null) {
                return "NU";
            } else if (oilNumResult.getCode() == 1) {
                if (oilNumResult.getOilNums() != null) {
                    oilnums = oilNumResult.getOilNums();
                    return "Y";
                }

            } else return "N";
            return "N";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU"))
                ToastUtil.showShort(StowageDepartActivity.this, "连接失败,请重新登录");
            else if (o.equals("N"))
                ToastUtil.showShort(StowageDepartActivity.this, oilNumResult.getMsg());
            else {
                etOilNum.setList(oilnums);
            }
        }
    }

    /**
     * Handles clicks through NoDoubleClickListener's noDoubleclick. The add button deletes every
     * row in the waybill provider before opening the truck dialog, so LoadedTask later reads only
     * waybills added for this departure.
     */
    private class MycliListener extends NoDoubleClickListener {

        @Override
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.tv_stowagedepart_add) {
                resolver.delete(LoadWayBillProvider.CONTENT_URI, null, null);
                truckDialog();
            }
        }
    }

    //配载发车列表
    private class CargoInfoTask extends AsyncTask {
        /**
         * page and replace are captured when the task is built, so later changes to pageNumber or
         * searchFlag do not affect a request already running.
         */
        private final int page = pageNumber;
        private final boolean replace = searchFlag;

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends the filters and the page, and stores the response in result. On code 1 it
            // decides paging: page 1 with a total of 45 gives 20 < 45, so continuRefresh is set
            // and pageNumber becomes 2; page 3 gives 60 ≥ 45 and paging stops. Rows are sorted in
            // their natural order before returning. A null response is replaced by a result
            // holding a message, so result is never null after this.
            try {
                JSONObject js = new JSONObject();
                js.put("pageNumber", page);
                js.put("pageSize", pageSize);
                js.put("CodeOrTrack", "");
                js.put("Status", status);
                js.put("StartDate", lastDate);
                js.put("EndDate", date);
                js.put("ArrNetID", netDpat);
                result = CallHHBHttpHelper.getSearchCargoInfo(js.toString());
                if (result == null) {
                    result = new StowageDepartResult();
                    result.setMsg("连接失败，请重新登录");
                    return "null";
                } else if (result.getCode() == 1) {
                    int sum = page * pageSize;
                    if (result.getTotal() > sum) {
                        continuRefresh = true;
                        pageNumber = page + 1;
                    } else continuRefresh = false;
                    Collections.sort(result.getStowageDepartDaos());
                    return "Y";

                } else return "N";
            } catch (JSONException e) {
                e.printStackTrace();
                return "N";
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Clearing the search box fires its watcher, which shows mainLsit again before the new
            // rows are applied.
            et_signoff.setText("");
            refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            mainLoading.setVisibility(View.INVISIBLE);
            if (o.equals("Y")) {
                // If searchFlag was set when this task started, this was a new query and the page
                // replaces the list. Otherwise the page is appended after the rows already shown.
                if (replace) {
                    mainLsit = result.getStowageDepartDaos();
                    adapter.update(mainLsit);
                    searchFlag = false;
                    adapterflag=true;
                    // Setting adapterflag lets the handler push the net list once nets are loaded.
                    // Every later replacing query sends the message again.
                    handler.sendEmptyMessage(1);
                } else adapter.addList(result.getStowageDepartDaos());
            } else if (o.equals("null")) {
                ToastUtil.showShort(StowageDepartActivity.this, "连接失败,请重新登录");
            } else {
                // On a failed query the last full list is shown again and the server's message
                // appears in a toast.
                if (adapter != null)
                    adapter.update(mainLsit);
                ToastUtil.showShort(StowageDepartActivity.this, result.getMsg());
            }
        }
    }

    //保存发车
    private class AddCargInfoTask extends AsyncTask {

        /**
         * Posts the departure JSON passed as the only parameter. A null reply becomes "N".
         */
        @Override
        protected Object doInBackground(Object[] params) {
            String data = params[0].toString();
            String resul = CallHHBHttpHelper.getAddCargoInfo(data);
            if (resul == null) resul = "N";
            return resul;
        }

        /**
         * Parses the reply as JSON with Code and Message and shows the message in a toast. On code
         * 1 it closes the truck dialog (which runs clean()), reloads the list and empties the
         * waybill provider. A reply that is not valid JSON is only logged.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            addTruckloading.setVisibility(View.GONE);
            if (o.equals("N")) {
                ToastUtil.showShort(StowageDepartActivity.this, "连接失败，请重新登录!");
            } else {
                try {
                    JSONObject object = new JSONObject(o.toString());
                    int code = object.getInt("Code");
                    String msg = object.getString("Message");
                    ToastUtil.showShort(StowageDepartActivity.this, msg);
                    if (code == 1) {
                        if (truckDialog != null) {
                            truckDialog.dismiss();
                            mainLoading.setVisibility(View.VISIBLE);
                            CargoInfoTask task = new CargoInfoTask();
                            task.execute();
                            resolver.delete(LoadWayBillProvider.CONTENT_URI, null, null);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //从数据表中取出已存数据
    private class LoadedTask extends AsyncTask {

        /**
         * Reads the saved waybills from the provider. It returns "N" when there is no cursor or
         * nothing was converted, and "null" for zero rows. The cursor is closed on both paths that
         * open one. loadWayBillInfos is replaced only when rows exist.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            Cursor cursor = resolver.query(LoadWayBillProvider.CONTENT_URI, LoadWayBillInfo.LOADWAYS, null, null, null);
            if (cursor == null) {
                return "N";
            } else if (cursor.getCount() == 0) {
                cursor.close();
                return "null";
            } else {
                loadWayBillInfos = LoadWayBillInfo.toLoadWayBill(cursor);
                cursor.close();
                return loadWayBillInfos.size() > 0 ? "Y" : "N";
            }
        }

        /**
         * Only "Y" marks step two and shows the count; 3 rows show "3" with the unit suffix. Any
         * other result leaves loadWayBillFlag as it was.
         */
        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            mainLoading.setVisibility(View.INVISIBLE);
            if (o.equals("Y")) {
                loadWayBillFlag = true;
                if (ivMiddle != null)
                    ivMiddle.setBackgroundResource(R.drawable.stowage_depaty_middle1);
                if (tvNum != null)
                    tvNum.setText(loadWayBillInfos.size() + "单");
            }
        }
    }


    //清除占用
    private class OccupyClearTask extends AsyncTask {

        /**
         * Sends the server call and ignores its result. It runs each time the truck dialog opens.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            CallHHBHttpHelper.getOccupyClear();
            return null;
        }
    }

    // refreshes the adapter's net list once both the net list and the first page are loaded
    private Handler handler=new Handler(){
        // Created as a field along with the activity, so messages sent from BranchAdressTask's
        // worker thread are handled on the main thread. Each push passes the current netList and
        // adapterList.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(netflag&&adapterflag)adapter.setNetList(netList,adapterList);

        }
    };

}
