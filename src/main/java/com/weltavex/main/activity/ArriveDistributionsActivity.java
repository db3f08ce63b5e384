/*
 * Shows a paged list of transfer bills fetched from the server with getSearchTranshipBillIn,
 * filtered by outgoing branch, incoming branch, a start date and an optional bill number, and lets
 * the user open a full-screen dialog to start a new distribution. onCreate sets the date window to
 * today and builds the views; afterView then starts the first search and loads the branch list
 * from the local database. Drop-down picks, the search button, load-more and successful returns
 * from child screens each set the shared fields pageNumer, code, startTime and searchflag before
 * running SearchBillTask. When that task finishes, it creates the adapter, replaces its list or
 * appends to it. A non-empty "scan" extra switches the screen to loading mode, which changes the
 * title, swaps the bottom bar for the top bar, and sends a new distribution to the scan screen.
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
import com.weltavex.main.adapter.ArriveDistriButionAdapter;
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

@Route(path = "/main/ArriveDistributionsActivity")
public class ArriveDistributionsActivity extends BaseFragmentActivity implements PullToRefreshLayout.OnRefreshListener, UploadInterface, PassString {
    /**
     * Request code for the scanner screen started from the right title button.
     */
    private final int REQUST_QRCODE = 0;
    /**
     * Request code for every child screen; a RESULT_OK coming back with it reloads the list from
     * page 1.
     */
    private final int REFRESH_CODE = 11;
    private PullToRefreshLayout refreshLayout;
    private DropDownLayout ddl;
    private MyclickListener click;
    private NetInfoDao netInfoDao;
    private PullableListView refreListView;
    private RelativeLayout rl_search;
    private Button btn_search;
    private EditText et_search;
    private AVLoadingIndicatorView loading;
    /**
     * Tracks whether rl_search is showing, so the middle title button can toggle it.
     */
    private boolean isSearchShow = false;
    /**
     * After BranchAdressTask runs, this holds only the branches that got a label, in the same
     * order as adapterList and as middeList minus its leading "all" entry.
     */
    private List<NetInfo> netList = new ArrayList<>();
    /**
     * Today's date taken once in onCreate; month is zero-based as Calendar returns it, and these
     * seed the date picker.
     */
    private int year, month, day;
    /**
     * Both are "yyyy-MM-dd" strings; endTime stays today, and only startTime is moved by the date
     * filters.
     */
    private String startTime;
    private String endTime;
    private Date before;
    private EditText etDriver;
    private EditText tvTruckNum;
    private EditText tvDriverTel;
    private TextView tvAdd;
    private TextView tvCancel;
    private LinearLayout rlBottom;
    private LinearLayout llTop;
    private int[] wh;
    private Dialog addDialog;
    /**
     * adapterList holds branch labels for the add dialog with no "all" entry; middeList holds
     * "全部站点" followed by the same labels for the filter drop-downs; rightList holds the six date
     * presets.
     */
    private ArrayList<String> adapterList = new ArrayList<>();
    private ArrayList<String> middeList = new ArrayList<>();
    private ArrayList<String> rightList = new ArrayList<>();
    /**
     * One-based page index sent to the server; together with pageSize it decides whether more
     * pages exist.
     */
    private int pageNumer = 1;
    private int pageSize = 20;
    /**
     * Empty strings mean no filter: no outgoing branch, no incoming branch, no bill number.
     */
    private String searchNetDeptId = "";
    private String searchArrNetId = "";
    private String code = "";
    private TranshipBillInfoResult transhipBillInfoResult;
    private ArriveDistriButionAdapter adapter;
    private String outnedpatId;
    private String innetdpatId;
    /**
     * When true, the next successful search replaces the adapter's list instead of appending to
     * it; onPostExecute resets it to false.
     */
    private boolean searchflag;
    private String outdeptname;
    private String indeptname;
    /**
     * Set by SearchBillTask when the server total exceeds the rows loaded so far; onLoadMore
     * requests another page only while it is true.
     */
    private boolean refreshFlag;
    /**
     * True when the launching intent carried a non-empty "scan" extra; it selects the title, the
     * visible action bar and the screen a new distribution opens.
     */
    private boolean scanFlag;
    private ContentResolver resolver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and setFeatureInt
        // can only apply the title layout after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_startdistribution_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        String scan = getIntent().getStringExtra("scan");
        if (CommonFun.isNotEmpty(scan)) {
            scanFlag = true;
        }

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so one is added; for example MONTH 2 with day 7 gives "03"
        // and "07" in the formatted string.
        int mm = month + 1;
        String y = String.format("%04d", year);
        String m = String.format("%02d", mm);
        String d = String.format("%02d", day);
        startTime = y + "-" + m + "-" + d;
        endTime = startTime;

        if (scanFlag) {
            setTitle("到站装车");
        } else {
            setTitle("到站分拨");
        }


        showLeftButton(true, R.drawable.back_background, "首页",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ArriveDistributionsActivity.this,
                        ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            }
        });

        // Each tap flips the search bar between visible and gone.
        showBetweenButton(true, R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSearchShow) {
                    rl_search.setVisibility(View.VISIBLE);
                    isSearchShow = true;
                } else {
                    rl_search.setVisibility(View.GONE);
                    isSearchShow = false;
                }
            }
        });

        // wh[0] is used as the dialog width and wh[1] as the height when the add dialog is sized.
        wh = DialogUtil.getScreenWH(this);

        // afterView attaches listeners to the views that initView looks up, so this order must
        // hold.
        initView();
        afterView();
    }

    private void initView() {
        ddl = (DropDownLayout) findViewById(R.id.ddl_search);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refrelayout);
        refreListView = (PullableListView) findViewById(R.id.refrelistview);
        tvAdd = (TextView) findViewById(R.id.tv_start_distribution_add);
        tvCancel = (TextView) findViewById(R.id.tv_start_distribution_cancel);
        loading = (AVLoadingIndicatorView) findViewById(R.id.av_loading);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        btn_search = (Button) findViewById(R.id.btn_distribution_search);
        et_search = (EditText) findViewById(R.id.et_distribution_search);
        rlBottom = (LinearLayout) findViewById(R.id.rl_transit_outsourc_bottom);
        llTop = (LinearLayout) findViewById(R.id.ll_loadcar_ll);

        click = new MyclickListener();
        netInfoDao = new NetInfoDao(this);
        refreshLayout.setOnRefreshListener(this);

        resolver = getContentResolver();

        ddl.setLeftText("转出网点");
        ddl.setMiddleText("转入网点");
        ddl.setSerchVisible(false, false, true);

        // In scan mode the top bar, which also opens the add dialog, replaces the bottom bar
        // holding the add and cancel actions.
        if (scanFlag) {
            llTop.setVisibility(View.VISIBLE);
            rlBottom.setVisibility(View.GONE);
        } else {
            llTop.setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Always reports SUCCEED and is called right after a page request is queued, so the load-more
     * indicator closes before the data arrives.
     */
    private void finishLayout() {
        refreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    private void afterView() {
        tvAdd.setOnClickListener(click);
        btn_search.setOnClickListener(click);
        tvCancel.setOnClickListener(click);
        llTop.setOnClickListener(click);

        // First load uses today's date, no branch filters and no bill number; it runs alongside
        // BranchAdressTask.
        loading.setVisibility(View.VISIBLE);
        code = "";
        SearchBillTask searchTask = new SearchBillTask();
        searchTask.execute();


        btn_search.setOnClickListener(click);

        // Position 0 in both branch drop-downs is this "all" entry; BranchAdressTask appends the
        // real branch labels after it.
        middeList.add("全部站点");

        // The order here matches cases 0 to 5 of the date switch below.
        rightList.add("今天");
        rightList.add("昨天");
        rightList.add("7天前");
        rightList.add("30天前");
        rightList.add("90天前");
        rightList.add("自定义时间");
        ddl.setOnItemClick(new DropDownLayout.DropDownInterface() {
            @Override
            public void setListItemCLick(int dricetion, int postion) {
                // A fresh "now" for each pick, so presets count back from the moment of selection.
                Calendar c = Calendar.getInstance();
                switch (dricetion) {
                    case 0:
                        if (postion == 0) {
                            searchNetDeptId = "";
                        } else {
                            // Drop-down positions are shifted by the leading "all" entry; position
                            // 3, for example, reads netList.get(2).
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
                                before = c.getTime();
                                startTime = CommonFun.ConverToString(before);
                                break;
                            case 1:
                                c.add(Calendar.DATE, -1);
                                before = c.getTime();
                                startTime = CommonFun.ConverToString(before);
                                break;
                            case 2:
                                c.add(Calendar.DATE, -7);
                                before = c.getTime();
                                startTime = CommonFun.ConverToString(before);
                                break;
                            case 3:
                                // Calendar.add clamps the day to the target month's length, so one
                                // month before the 31st can land on the 30th or an earlier last
                                // day.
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
                                // This only shows the dialog and returns at once, so the search
                                // below still runs with the current startTime; confirming in the
                                // dialog then runs another search.
                                dateDilaog();
                                break;
                        }
                        break;
                }
                // Every filter change restarts at page 1, drops the bill-number filter and
                // replaces the list. searchflag is set after execute, but onPostExecute also runs
                // on this UI thread and cannot run before this handler returns, so it still sees
                // true.
                loading.setVisibility(View.VISIBLE);
                pageNumer = 1;
                code = "";
                SearchBillTask task = new SearchBillTask();
                task.execute();
                searchflag = true;
            }
        });

        BranchAdressTask branchTask = new BranchAdressTask();
        branchTask.execute();
    }

    private void dateDilaog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        // Kept so Cancel can undo the live updates that the change listener writes into startTime.
        final String previousStart = startTime;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_datepicker_layout, null);
        dialog.setContentView(view);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        TextView tvConfirm = (TextView) view.findViewById(R.id.bt_datepicker_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.bt_datepicker_cancel);
        // The picker opens on the date taken in onCreate, not on the current startTime.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                int mm = monthOfYear + 1;
                String y = String.format("%04d", year);
                String m = String.format("%02d", mm);
                String d = String.format("%02d", dayOfMonth);
                startTime = y + "-" + m + "-" + d;
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus commits any date typed into the picker before it is read;
                // getMonth is zero-based, so 0 is formatted as "01".
                datePicker.clearFocus();
                startTime = String.format("%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                ddl.setRigtText(startTime);
                dialog.dismiss();
                // Runs the search with the chosen date and replaces the list; pageNumer is left as
                // it is here.
                SearchBillTask task = new SearchBillTask();
                task.execute();
                searchflag = true;
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTime = previousStart;
                dialog.dismiss();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 120 pixels; the height stays as the style gives it.
        lp.width = wh[0] - 120;
        window.setAttributes(lp);
        dialog.show();
    }

    //添加分拨dialog
    private void addDistribution() {
        // Resets the branch picks from any earlier dialog so a stale incoming branch cannot pass
        // the check on submit.
        outnedpatId = null;
        outdeptname = null;
        indeptname = null;
        innetdpatId = null;
        // A null selection deletes every row behind this provider URI before a new distribution
        // starts.
        resolver.delete(TranshipBillOutProvider.CONTENT_URI, null, null);

        addDialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.add_distribution_truck_layout, null);

        addDialog.setContentView(view);
        final ImageView ivBack = (ImageView) view.findViewById(R.id.iv_back);
        final TextView tvBack = (TextView) view.findViewById(R.id.tv_back);

        final TextView tvDistribution = (TextView) view.findViewById(R.id.tv_adddistribution_distribution);

        final DropDownView outNetDpat = (DropDownView) view.findViewById(R.id.tv_adddistribution_outdepat);
        final DropDownView inNetDpat = (DropDownView) view.findViewById(R.id.tv_adddistribution_indepat);

        etDriver = (EditText) view.findViewById(R.id.tv_adddistribution_driver);
        tvTruckNum = (EditText) view.findViewById(R.id.tv_adddistribution_trucknum);
        tvDriverTel = (EditText) view.findViewById(R.id.tv_adddistribution_tel);

        final TextView tvPrincpal = (TextView) view.findViewById(R.id.tv_adddistribution_princpal);
        final TextView tvDate = (TextView) view.findViewById(R.id.tv_adddistribution_date);
        final TextView tvTrunFee = (TextView) view.findViewById(R.id.tv_adddistribution_turnfee);
        final EditText tvCashPay = (EditText) view.findViewById(R.id.tv_adddistribution_payfee);
        final EditText tvBackPay = (EditText) view.findViewById(R.id.tv_adddistribution_backpay);
        final EditText tvDeliverPay = (EditText) view.findViewById(R.id.tv_adddistribution_deliverpay);
        final EditText tvunload = (EditText) view.findViewById(R.id.tv_adddistribution_unloading);
        final EditText tvload = (EditText) view.findViewById(R.id.tv_adddistribution_loading);
        final EditText tvDisgroup = (EditText) view.findViewById(R.id.tv_adddistribution_syuc);

        // Placeholder text; the outgoing branch is overwritten just below with the user's own
        // branch.
        outNetDpat.setText("请输入");
        inNetDpat.setText("请输入");
        tvPrincpal.setText(AppStaticInfo.getUserLoginName());

        Calendar c = Calendar.getInstance();
        tvDate.setText(CommonFun.ConverToString_PreciseSecond(c.getTime()));


        // Keeps the turn fee equal to cash plus back pay plus delivery pay. Empty fields count as
        // 0, and text that does not parse also falls back to 0. For example, "100", "" and "20.5"
        // show "120.5", while "100" alone shows "100.0" because a double is concatenated.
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
                double sum = cashAmount + backPayAmount + deliverPayAmount;
                tvTrunFee.setText(sum + "");
            }
        };
        tvCashPay.addTextChangedListener(watcher);
        tvBackPay.addTextChangedListener(watcher);
        tvDeliverPay.addTextChangedListener(watcher);

        // The outgoing branch defaults to the logged-in user's branch, so in practice only the
        // incoming branch can be missing on submit.
        outnedpatId = AppStaticInfo.getUserInfo().getNetDeptId();
        outdeptname = AppStaticInfo.getUserInfo().getNetDeptName();
        outNetDpat.setText(outdeptname);
        // adapterList has no "all" entry, so the selected position indexes netList directly. This
        // depends on BranchAdressTask having filled both lists in the same loop.
        outNetDpat.setList(adapterList);
        inNetDpat.setList(adapterList);
        outNetDpat.setOnItemClick(new DropDownView.DropDownInterface() {
            @Override
            public void setListItemCLick(int postion) {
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
        // The chosen vehicle comes back in onActivityResult, which matches it by result code 101.
        etDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ArriveDistributionsActivity.this, ChooseCarActivity.class);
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
                // Gathers every field into one Serializable object handed to the next screen under
                // "distribution", together with the "arrive" marker.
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
                // Both branch ids are required; without them the user gets a toast and no screen
                // is opened.
                if (CommonFun.isEmpty(outnedpatId) || CommonFun.isEmpty(innetdpatId)) {
                    ToastUtil.showShort(ArriveDistributionsActivity.this, "请选择网点");
                } else {
                    // Scan mode goes to the scan screen and normal mode to the truck screen; both
                    // use REFRESH_CODE so a successful finish reloads this list.
                    if (scanFlag) {
                        Intent intent = new Intent(ArriveDistributionsActivity.this, ScanDistriButionActivity.class);
                        intent.putExtra("arrive", "arrive");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("distribution", info);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REFRESH_CODE);
                    } else {
                        Intent intent = new Intent(ArriveDistributionsActivity.this, DistriButionTruckActivity.class);
                        intent.putExtra("arrive", "arrive");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("distribution", info);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REFRESH_CODE);
                    }
                }
            }
        });
        // Sized to the full screen width and height.
        Window window = addDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = wh[0];
        lp.height = wh[1];
        window.setAttributes(lp);
        addDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The vehicle picker is matched by result code 101, not by request code. The three
        // EditTexts written here exist only once addDistribution has built the dialog.
        if (resultCode == 101) {
            ChooseCarInfo chooseCarInfo = (ChooseCarInfo) data.getExtras().getSerializable("ChoosCar");
            if (chooseCarInfo != null) {
                etDriver.setText(chooseCarInfo.getDriverName());
                tvTruckNum.setText(chooseCarInfo.getNumber());
                tvDriverTel.setText(chooseCarInfo.getMasterTelephone());
            }
        }

        // After a child screen succeeds, the add dialog is closed and a delayed reload from page 1
        // replaces the list.
        if (resultCode == RESULT_OK && requestCode == REFRESH_CODE) {
            searchflag = true;
            if (addDialog != null) {
                addDialog.dismiss();
            }
            toFragment("");
        }

    }


    /**
     * Pull-down does nothing here; reloads come from filters, search, load-more and child-screen
     * results.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // searchflag is left false, so the next page is appended to the adapter rather than
        // replacing it.
        if (refreshFlag) {
            pageNumer = pageNumer + 1;
            loading.setVisibility(View.VISIBLE);
            code = "";
            SearchBillTask task = new SearchBillTask();
            task.execute();
        }
        finishLayout();
    }

    @Override
    public void toFragment(String seradata) {
        loading.setVisibility(View.VISIBLE);
        // Shows the spinner at once but waits 2000 ms before searching page 1 with the list
        // replaced; the argument is not used.
        new Handler().postDelayed(new Runnable() {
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
        // Adapter callback: "truck" opens the truck screen and any other value opens the detail
        // screen, both given the bill id. A null loapath would throw here.
        if (loapath.equals("truck")) {
            Intent intent = new Intent(this, DistriButionTruckActivity.class);
            intent.putExtra("id", netpath);
            intent.putExtra("arrive", "arrive");
            startActivityForResult(intent, REFRESH_CODE);
        } else {
            Intent intent = new Intent(this, DistributionDetailActivity.class);
            intent.putExtra("id", netpath);
            intent.putExtra("arrive", "arrive");
            startActivityForResult(intent, REFRESH_CODE);
        }
    }

    @Override
    public void setString(String... data) {
        // Adapter callback expecting at least three values in order: bill id, outgoing branch and
        // truck number; fewer throw ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(this, ScanDistriButionActivity.class);
        intent.putExtra("id", data[0]);
        intent.putExtra("outnetdepat", data[1]);
        intent.putExtra("trucknum", data[2]);
        intent.putExtra("arrive", "arrive");
        startActivityForResult(intent, REFRESH_CODE);
    }

    private class BranchAdressTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Reads branches for the logged-in server from the local database on a background
            // thread.
            netList = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
            List<NetInfo> shownList = new ArrayList<>();
            for (int i = 0; i < netList.size(); i++) {
                // A label is "name(contact)" when a contact exists, else just the name; a branch
                // with neither is dropped. shownList keeps netList aligned with those labels.
                if (CommonFun.isNotEmpty(netList.get(i).getNetDeptContact())) {
                    middeList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                    // The lists are appended to without clearing, so they only stay correct
                    // because this task runs once, from afterView.
                    adapterList.add(netList.get(i).getNetDeptName() + "(" + netList.get(i).getNetDeptContact() + ")");
                    shownList.add(netList.get(i));
                } else if (CommonFun.isNotEmpty(netList.get(i).getNetDeptName())) {
                    middeList.add(netList.get(i).getNetDeptName());
                    adapterList.add(netList.get(i).getNetDeptName());
                    shownList.add(netList.get(i));
                }
            }
            netList = shownList;
            return "Y";
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Back on the UI thread, the finished labels go to the filter drop-downs; the left and
            // middle lists share middeList, and the header texts are set again after the lists.
            ddl.setList(middeList, middeList, rightList);
            ddl.setLeftText("转出网点");
            ddl.setMiddleText("转入网点");
        }
    }

    private class SearchBillTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] o) {
            // Page values are sent as strings; empty filter strings go to the server unchanged.
            JSONObject object = new JSONObject();
            try {
                object.put("pageNumber", pageNumer + "");
                object.put("pageSize", pageSize + "");
                object.put("TranshipDateStart", startTime);
                object.put("TranshipDateEnd", endTime);
                object.put("NetDeptID", searchNetDeptId);
                object.put("ArrNetID", searchArrNetId);
                object.put("Code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            transhipBillInfoResult = CallHHBHttpHelper.getSearchTranshipBillIn(object.toString());
            // "NU" means no result object at all, "Y" a usable list, and "N" a server-side failure
            // or missing list.
            if (transhipBillInfoResult == null) {
                return "NU";
            } else {
                if (transhipBillInfoResult.getCode() == 1 && transhipBillInfoResult.getTranshipBillInfos() != null) {
                    // Sorts in place using the bill objects' own ordering before the adapter sees
                    // them.
                    Collections.sort(transhipBillInfoResult.getTranshipBillInfos());
                    // Example: page 2 with size 20 covers 40 rows; a total of 45 allows another
                    // load-more, while a total of 40 does not.
                    int sum = pageNumer * pageSize;
                    if (transhipBillInfoResult.getTotal() > sum) {
                        refreshFlag = true;
                    } else {
                        refreshFlag = false;
                    }
                    return "Y";
                } else {
                    return "N";
                }
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o.equals("NU")) {
                ToastUtil.showShort(ArriveDistributionsActivity.this, "连接失败，请重新登录");
            } else if (o.equals("Y")) {
                // The first successful result creates the adapter, giving it the scan flag and
                // this activity as both callbacks; later results replace the list when searchflag
                // is set and append when it is not.
                if (adapter == null) {
                    adapter = new ArriveDistriButionAdapter(ArriveDistributionsActivity.this, transhipBillInfoResult.getTranshipBillInfos(),ArriveDistributionsActivity.this);
                    adapter.setScanFlag(scanFlag);
                    adapter.setPassString(ArriveDistributionsActivity.this);
                    refreListView.setAdapter(adapter);
                } else if (searchflag) {
                    adapter.updates(transhipBillInfoResult.getTranshipBillInfos());
                } else {
                    adapter.addList(transhipBillInfoResult.getTranshipBillInfos());
                }
            } else {
                // On "N" the shown list is replaced with whatever list the result holds before the
                // server message is shown.
                if (adapter != null) {
                    adapter.updates(transhipBillInfoResult.getTranshipBillInfos());
                }
                ToastUtil.showShort(ArriveDistributionsActivity.this, transhipBillInfoResult.getMsg());
            }
            // Reset after every outcome, so only the search that set it replaces the list.
            searchflag = false;
            loading.setVisibility(View.GONE);
        }
    }

    private class MyclickListener extends NoDoubleClickListener {


        @Override
        public void noDoubleclick(View v) {
            // Both the bottom add action and the scan-mode top bar open the same add dialog.
            int viewId = v.getId();
            if (viewId == R.id.tv_start_distribution_add) {
                addDistribution();
            } else if (viewId == R.id.ll_loadcar_ll) {
                addDistribution();
            } else if (viewId == R.id.btn_distribution_search) {
                // Searching by bill number restarts at page 1 and replaces the list. An empty
                // field gets a warning toast, but the search still runs with no bill-number
                // filter.
                pageNumer = 1;
                code = et_search.getText().toString();
                if (CommonFun.isEmpty(code)) {
                    ToastUtil.showShort(ArriveDistributionsActivity.this, "请先输入单号");
                }
                searchflag = true;
                SearchBillTask task = new SearchBillTask();
                task.execute();
            } else if (viewId == R.id.tv_start_distribution_cancel) {
                // Cancel is handed to the adapter, and only once a first result has created it.
                if (adapter != null) {
                    adapter.canelBill();
                }
            }
        }

    }
}
