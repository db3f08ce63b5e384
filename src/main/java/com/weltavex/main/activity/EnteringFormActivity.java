/*
 * Drives the waybill entry screen, where one bill at a time is edited through an
 * EnteringFormAdapter list and the action buttons save, print, step through stored bills or run an
 * automatic freight quote. Every action reads the bill the adapter currently holds, acts on it
 * through the DAOs, then hands the resulting or next bill back with updateAdapter. New bills get a
 * waybill number from BillNoCalculator in initBillNO, which also resets the daily counters. Child
 * screens such as the city picker report back through onActivityResult, while the adapter and the
 * print service are given a shared Handler that fills shipper or consignee fields and logs
 * finished prints.
 */
package com.weltavex.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.BasicPriceDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.BillShortcutDao;
import com.weltavex.base.dao.ConsigneeDao;
import com.weltavex.base.dao.GoodsPackageDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.PrintInfoDao;
import com.weltavex.base.dao.ShipperDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.BasicPriceInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.BillShortcutInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.ConsigneeInfo;
import com.weltavex.base.data.GoodsPackageInfo;
import com.weltavex.base.data.PrintInfo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.data.ShipperInfo;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.framework.common.FonYuanDialog;
import com.weltavex.base.utils.BasicPriceUtils;
import com.weltavex.base.utils.BillNoCalculator;
import com.weltavex.base.utils.ChineseToSpelling;
import com.weltavex.base.utils.LocalUtil;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;
import com.weltavex.main.adapter.EnteringFormAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered under this router path so other modules can open the screen; callers may pass the
 * extras "billnum", "flag" and a serialized "bean" BillInfo.
 */
@Route(path = "/main/EnteringFormActivity")
public class EnteringFormActivity extends BaseActivity {

    // 打印通信
    @Autowired(name = "/printer/print")
    PrintSever printSever;
    /**
     * Holds the bill being edited; all reads and writes of the current form go through its
     * getBillInfo and updateAdapter calls.
     */
    private EnteringFormAdapter mAdapter;
    private Button preButton;
    private Button nextButton;
    private Button saveButton;
    private Button printButton;
    private Button btValuation;

    private AreaInfoDao areaDao;
    private ShipperDao shipperDao;
    private ConsigneeDao consigneeDao;
    private GoodsPackageDao goodsPackageDao;
    private BillInfoDao mBillInfoDao;
    private BillShortcutDao billShortcutDao;
    private NetInfoDao netInfoDao;
    private PrintInfoDao printInfoDao;
    private List<BillInfo> mEnterFormInfos;
    private List<AreaInfo> areaInfos;

    /**
     * Builds the prefix and running counter that make up a new waybill number, and the pre-code
     * used on save.
     */
    private BillNoCalculator billCalculator;

    /**
     * When not null it replaces the generated waybill number in initBillNO and is the key used to
     * load a bill when opened from the bill management list.
     */
    private String billNum;
    private String flag;//判断来源 传flag为"BillInfoManager"，从运单管理列表点击明细过来

    /**
     * Message codes the shared handler switches on; SHIPPER, CONSIGNEE and PRINTSUC are matched
     * against msg.what, the rest are request codes for onActivityResult.
     */
    private final int SHIPPER = 0;
    private final int CONSIGNEE = 1;
    private final int PRINTSUC = 3;
    private final int STARTSTATION = 10;
    private final int ENDSTATION = 11;
    private final int NET = 12;
    /**
     * Request code for the intermediate-stop picker; its result goes into the bill's internal
     * address field.
     */
    private final int REQUEST_CODE_TUJING = 15;

    /**
     * Request code for the screen that sets the waybill distinguishing code; a successful return
     * rebuilds the current waybill number.
     */
    private final int DIFFERENCE_CODE = 13;
    private SharePreferenceUtil preferenceUtil;
    /**
     * 防止双击
     */
    private long lastTime;
    /**
     * 获取配置信息存储
     */
    private AppSystemConfigDao appSystemConfigDao;
    /**
     * 获取运费计算配置信息
     */
    private BasicPriceInfo basicPriceInfo;

    /**
     * Decoded base settings; its isConsigneStation flag decides whether station and address follow
     * the consignee and whether choosing a terminal station sets the branch.
     */
    private CommonSettingInfo commonSettingInfo;
    /**
     * Quotation setting read in initData; the value "1" hides the valuation button and its row.
     */
    private String valuationType = "";
    /**
     * Waybill number captured just before printing so the print-success message can log it after
     * the form has already moved on to another bill.
     */
    private String printingWayBillNum;

    /**
     * Sets up the window, reads the launch extras, then calls initData before initView, because
     * initView reads valuationType and initBillNO needs billCalculator and appSystemConfigDao.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView and its layout set
        // afterwards, otherwise the title bar layout is not applied.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_enteringform_new);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        setTitle("录单");
        WeakReference<EnteringFormActivity> mActivity = new WeakReference<>(EnteringFormActivity.this);
        // Fills the @Autowired printSever field through ARouter; printing depends on this running
        // before any print button press.
        ARouter.getInstance().inject(mActivity.get());

        preferenceUtil = new SharePreferenceUtil(EnteringFormActivity.this);
        billNum = getIntent().getStringExtra("billnum");
        flag = getIntent().getStringExtra("flag");

        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton("我的运单", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnteringFormActivity.this, MyBillsActivity.class);
                startActivity(intent);
            }
        });
        initData();
        initView();
    }

    /**
     * Takes results from the bill-code, city, branch and stop pickers and writes the chosen value
     * into the current bill before redrawing the form.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Fetched first so the distinguishing-code branch can update it even when the returned
        // Intent is null.
        BillInfo info = mAdapter.getBillInfo();
        // After the distinguishing code has been set, the waybill number is rebuilt as prefix plus
        // counter; if the prefix is still empty the setup screen is opened again and the number is
        // written without a prefix.
        if (requestCode == DIFFERENCE_CODE && resultCode == RESULT_OK) {
            String systemBillNoValue = billCalculator.buildSystemBillNoValue(AppStaticInfo.getLoginedServerGuid());
            String maxBillNo = billCalculator.buildMaxBillNo(AppStaticInfo.getLoginedServerGuid());
            if (CommonFun.isEmpty(systemBillNoValue)) {
                ToastUtil.showShort(this, "请设置托运单区别码");
                Intent intent = new Intent(this, BillFormNumSetActivity.class);
                startActivityForResult(intent, DIFFERENCE_CODE);
            }
            info.setWayBillNum(systemBillNoValue + maxBillNo);
            mAdapter.updateAdapter(info);
        }
        // Only the DIFFERENCE_CODE branch above can act without data; the picker cases all read
        // the "city" extra.
        if (data == null)
            return;

        String city = data.getStringExtra("city");
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case STARTSTATION:
                info.setStartStation(city);
                mAdapter.updateAdapter(info);

                // When no terminal station has been picked yet, the terminal station chooser is
                // opened automatically after the start station, so the user goes straight from one
                // to the other.
                if (mAdapter.getBillInfo().getTerminalStation().equals("")) {
                    // A one-shot Timer delays the second chooser by 500 ms; the task cancels its
                    // own timer after running once.
                    final Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            ArrayList<String> areaStrs = new ArrayList<String>();
                            Intent intent = new Intent(EnteringFormActivity.this, ChooseCityActivity
                                    .class);
                            for (int i = 0; i < areaInfos.size(); i++) {
                                areaStrs.add(areaInfos.get(i).toString());
                            }
                            // The area names are sorted by LocalUtil before being passed to
                            // ChooseCityActivity in the "data" extra, labelled with the flag "到站".
                            areaStrs = LocalUtil.getInstance().getOrderList(areaStrs);
                            intent.putStringArrayListExtra("data", areaStrs);
                            intent.putExtra("flag", "到站");
                            startActivityForResult(intent, ENDSTATION);
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 500);
                }
                break;
            // Sets the terminal station, then, only when the consignee-station setting is on,
            // replaces the branch with the area's default net or clears it; with the setting off
            // the branch is left as it was.
            case ENDSTATION:
                info.setTerminalStation(city);
                String defaultNet = areaDao.getDefaultNetByArea(city);

                if (!commonSettingInfo.isConsigneStation()) {
                    mAdapter.updateAdapter(info);
                    return;
                }

                if (CommonFun.isNotEmpty(defaultNet)) {
                    info.setBranchAddress(defaultNet);
                } else {
                    info.setBranchAddress("");
                }
                mAdapter.updateAdapter(info);
                break;
            // The branch picker and the intermediate-stop picker both return their choice under
            // the same "city" extra.
            case NET:
                info.setBranchAddress(city);
                mAdapter.updateAdapter(info);
                break;
            case REQUEST_CODE_TUJING:
                info.setInternalAdd(city);
                mAdapter.updateAdapter(info);
                break;
        }
    }

    /**
     * 初始化数据库
     */
    private void initData() {
        // Opens every DAO the screen uses and loads the settings that later steps depend on.
        billShortcutDao = new BillShortcutDao(this);
        shipperDao = new ShipperDao(this);
        consigneeDao = new ConsigneeDao(this);
        goodsPackageDao = new GoodsPackageDao(this);
        areaDao = new AreaInfoDao(this);
        netInfoDao = new NetInfoDao(this);
        printInfoDao = new PrintInfoDao(this);
        // Area list for the logged-in server, used to fill the terminal station chooser.
        areaInfos = areaDao.selectAreaInfoList(AppStaticInfo.getLoginedServerGuid(), "");
        billCalculator = new BillNoCalculator(this);
        appSystemConfigDao = new AppSystemConfigDao(this);
        /**
         * 基础设置
         */
        String settingJson = appSystemConfigDao.getCommonSettingJson();
        // The common settings are stored as JSON and decoded once here, so later changes to them
        // are not seen until the screen is recreated.
        commonSettingInfo = new CommonSettingInfo().decodeJson(settingJson);

        //从表中取出自动报价实体类
        BasicPriceDao basicPriceDao = new BasicPriceDao(this);
        // May be null when the server has no automatic quote data; chooseValutaion checks for that
        // before quoting.
        basicPriceInfo = basicPriceDao.getBasicPriceInfo(AppStaticInfo.getLoginedServerGuid());

        valuationType = appSystemConfigDao.getQuotationSetting();
    }

    /**
     * Binds the buttons, chooses the first bill to show, creates the adapter and list, and adjusts
     * behaviour for the bill management entry point.
     */
    private void initView() {
        preButton = (Button) findViewById(R.id.preBtn);
        printButton = (Button) findViewById(R.id.printBtn);
        nextButton = (Button) findViewById(R.id.nextBtn);
        saveButton = (Button) findViewById(R.id.saveBtn);
        btValuation = findViewById(R.id.enteringform_bt_valuation);
        RelativeLayout rlValuatrion = findViewById(R.id.enteringform_rl_valuation);
        // A quotation setting of "1" removes the valuation button and its row entirely.
        if (valuationType.equals("1")) {
            btValuation.setVisibility(View.GONE);
            rlValuatrion.setVisibility(View.GONE);
        }

        btValuation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseValutaion();
            }
        });

        mBillInfoDao = new BillInfoDao(this);

        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPreBillInfo();
            }
        });

        // Print saves the current bill first and only prints when the save succeeded, then
        // advances the form to the next stored bill or a fresh numbered one.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Presses within 1000 ms of the last accepted press are ignored, so a double tap
                // sends one print.
                if (System.currentTimeMillis() - lastTime >= 1000) {
                    lastTime = System.currentTimeMillis();
                } else {
                    return;
                }
                BillInfo info = mAdapter.getBillInfo();
                // Passing 1 to saveBillInfo suppresses the success dialog when updating an
                // existing bill.
                boolean isRight = saveBillInfo(1);
                if (isRight) {
                    // Recorded before printing because the handler logs the print against this
                    // number after the adapter has moved on.
                    printingWayBillNum = info.getWayBillNum();
                    printBillInfo(info, handler);
                    // The next bill is looked up by the saved bill's ID; when none follows, a new
                    // bill gets a fresh number from initBillNO.
                    info = mBillInfoDao.selectNextBillInfo(AppStaticInfo.getLoginedServerGuid(), info.getBillID());
                    if (info == null) {
                        info = new BillInfo();
                        initBillNO(info);
                    }
                    // For the bill now shown, the branch is filled with the terminal station's
                    // default net when one exists; an empty default keeps the existing branch.
                    if (CommonFun.isNotEmpty(info.getTerminalStation())) {
                        String defaultNet = areaDao.getDefaultNetByArea(info.getTerminalStation());
                        if (CommonFun.isNotEmpty(defaultNet)) {
                            info.setBranchAddress(defaultNet);
                        }
                    }
                    mAdapter.updateAdapter(info);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNextBillInfo();
            }
        });

        // Save requires the two freight totals from the adapter to match as strings; for example
        // "120" and "120.0" count as different and show the freight error.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totalFreight1 = mAdapter.getTotalFreight1();
                String totalFreight2 = mAdapter.getTotalFreight2();
                if (totalFreight1.equals(totalFreight2)) {
                    if (saveBillInfo(0)) {
                        // Opened from bill management, a successful save closes the screen;
                        // otherwise the form moves on to the next bill or a new one.
                        if (flag != null && flag.equals("BillInfoManager")) {
                            finish();
                        } else {
                            BillInfo info = mAdapter.getBillInfo();
                            info = mBillInfoDao.selectNextBillInfo(AppStaticInfo
                                    .getLoginedServerGuid(), info.getBillID());
                            if (info == null) {
                                info = new BillInfo();
                                initBillNO(info);
                            }
                            mAdapter.updateAdapter(info);
                        }
                    }
                } else {
                    ToastUtil.show(EnteringFormActivity.this, "运费构成错误");
                }
            }
        });

        // The "bean" extra, when present, replaces the empty starting bill, and initBillNO numbers
        // it only if it has no saved ID.
        BillInfo info = new BillInfo();
        BillInfo bean = (BillInfo) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            info = bean;
        }
        // Loads the stored bills list once; the no-save jump in goPreBillInfo reloads it before
        // use.
        mEnterFormInfos = mBillInfoDao.selectBillInfos(AppStaticInfo.getLoginedServerGuid(), false);

        initBillNO(info);

        ListView mListView = (ListView) findViewById(R.id.lv_enteringform);
        // The handler is passed into the adapter so list rows can post SHIPPER and CONSIGNEE
        // messages back to this screen.
        mAdapter = new EnteringFormAdapter(EnteringFormActivity.this, info, handler);
        mListView.setDividerHeight(0);
        mListView.addFooterView(LayoutInflater.from(EnteringFormActivity.this).inflate(R.layout
                .item_enteringform_footer, mListView, false));
        mListView.setAdapter(mAdapter);

        // From bill management the form shows the bill stored under billNum, and the previous and
        // next buttons are disconnected so only that bill can be edited.
        if (flag != null && flag.equals("BillInfoManager")) {
            info = mBillInfoDao.selectBillInfo(AppStaticInfo.getLoginedServerGuid(), billNum);
            mAdapter.updateAdapter(info);

            preButton.setOnClickListener(null);
            nextButton.setOnClickListener(null);
        }
    }

    /**
     * Keeps the activity only through a weak reference; the working handler below subclasses it
     * with its own message handling.
     */
    private static class  NoLeakHandler extends Handler {
        private WeakReference<EnteringFormActivity> mActivity;

        public NoLeakHandler(EnteringFormActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
    /**
     * Runs on the main thread; it is handed to the adapter and to the print service, and each case
     * applies a message to the bill the adapter currently holds.
     */
    private Handler handler = new NoLeakHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BillInfo billInfo = mAdapter.getBillInfo();
            switch (msg.what) {
                case SHIPPER:
                    ShipperInfo shipperInfo = (ShipperInfo) msg.obj;
                    billInfo.setShipperName(shipperInfo.getShipperName());
                    billInfo.setShipperTel(shipperInfo.getShipperTel());
                    mAdapter.updateAdapter(billInfo);
                    break;
                // Name and phone are always copied from the chosen consignee; terminal station and
                // address are copied only when the consignee-station setting is on.
                case CONSIGNEE:
                    ConsigneeInfo consigneeInfo = (ConsigneeInfo) msg.obj;
                    billInfo.setConsigneeName(consigneeInfo.getConsigneeName());
                    billInfo.setConsigneeTel(consigneeInfo.getConsigneeTel());
                    if (commonSettingInfo.isConsigneStation()) {
                        billInfo.setTerminalStation(consigneeInfo.getTerminalStation());
                        billInfo.setConsigneeAddr(consigneeInfo.getConsigneeAddr());
                    }
                    mAdapter.updateAdapter(billInfo);
                    break;
                // Writes a print log row with type "0", the current time formatted by
                // FonYuanDateUtils and the logged-in user.
                case PRINTSUC:
                    PrintInfo printInfo = new PrintInfo();
                    // The print log takes the waybill number of the bill sent to the printer.
                    printInfo.setCode(printingWayBillNum);
                    printInfo.setType("0");
                    printInfo.setTime(FonYuanDateUtils.formatDate(new Date()));
                    printInfo.setOperator(AppStaticInfo.getUserName());
                    printInfoDao.insertPrintInfo(AppStaticInfo.getLoginedServerGuid(), printInfo);
                    break;
            }
        }
    };

    /**
     * Sends the bill to the injected print service with the constant 1 and the default print type;
     * results come back through the given handler.
     */
    private void printBillInfo(BillInfo info, Handler handler) {
        printSever.printBill(this, info, 1, handler, PrintUtilType.Type.DEFAULT);
    }

    /**
     * A bill ID of 0 means the form has not been saved, so the user is asked whether to save
     * first; saved bills go straight to the previous one.
     */
    private void goPreBillInfo() {
        final BillInfo info = mAdapter.getBillInfo();
        if (info.getBillID() == 0) {
            FonYuanDialog.showChooseThreeDialog(EnteringFormActivity.this, getResources()
                            .getString
                                    (R.string.record_save_new_check), getResources().getString(R
                            .string.record_save_and_jump), getResources()
                    .getString(R.string.record_nosave_and_jump),
                    getResources().getString(R.string.cancel), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Save-and-jump moves to the bill before the current one only
                                    // when the save succeeded; a failed check leaves the form as
                                    // it is.
                                    boolean isSaved = saveBillInfo(0);
                                    if (isSaved) {
                                        updatePreInfo(info);
                                    }
                                    dialog.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The no-save branch reloads the stored bills and shows the first
                            // entry through updateAdapter_; with no stored bills the form is left
                            // unchanged.
                            BillInfo info = null;
                            mEnterFormInfos = mBillInfoDao.selectBillInfos(AppStaticInfo
                                    .getLoginedServerGuid(), false);
                            if (mEnterFormInfos.size() > 0) {
                                info = mEnterFormInfos.get(0);
                            }
                            if (info != null) {
                                mAdapter.updateAdapter_(info);
                            }
                            dialog.dismiss();
                        }
                    }
            );
        } else {
            updatePreInfo(info);
        }
    }

    /**
     * Looks up the bill stored before the given bill's ID and shows it, or shows an error dialog
     * when there is none; a null bill does nothing.
     */
    private void updatePreInfo(BillInfo info) {
        if (info != null) {
            BillInfo previousBill = mBillInfoDao.selectPreBillInfo(AppStaticInfo.getLoginedServerGuid(),
                    info.getBillID());
            if (previousBill == null) {
                FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources()
                        .getString(R.string.record_check_pre));
            } else {
                mAdapter.updateAdapter(previousBill);
            }
        }
    }

    /**
     * Moving forward is refused for an unsaved bill; past the last stored bill a new bill with a
     * fresh waybill number is shown.
     */
    private void goNextBillInfo() {
        BillInfo info = mAdapter.getBillInfo();
        if (info.getBillID() == 0) {
            FonYuanDialog.showHintDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_new));
        } else {
            info = mBillInfoDao.selectNextBillInfo(AppStaticInfo.getLoginedServerGuid(), info.getBillID());
            if (info == null) {
                info = new BillInfo();
                initBillNO(info);
            }
            mAdapter.updateAdapter(info);
        }
    }

    /**
     * Validates the current bill, then inserts it when it has no ID or updates it otherwise,
     * returning true only when the database write succeeded; the flag argument, not the field of
     * the same name, only decides whether an update shows a success dialog.
     */
    private boolean saveBillInfo(int flag) {
        boolean ret = false;
        BillInfo info = mAdapter.getBillInfo();
        boolean isRight = checkSaveInfo(info);
        if (isRight) {
            // New bills are rejected when their waybill number already exists for the logged-in
            // server.
            if (info.getBillID() == 0) {
                boolean isExist = mBillInfoDao.checkBillNOExist(AppStaticInfo.getLoginedServerGuid
                        (), info.getWayBillNum());
                if (isExist) {
                    FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources()
                            .getString(R.string.record_save_error_way_num_repeat));
                } else {
                    // 前单号
                    String preCode = billCalculator.getPreCode(AppStaticInfo.getLoginedServerGuid(), info
                                    , true);
                    // The pre-code is computed for every save but stored on the bill only when the
                    // calculator says pre-codes are shown.
                    if (billCalculator.shouPreCode()) {
                        info.setPreCode(preCode);
                        Logger.i("aaa precode" + info.getPreCode());
                    }
                    // A positive result is the new row ID; it is written back onto the adapter's
                    // bill so later saves take the update path instead of inserting a duplicate.
                    int billId = mBillInfoDao.insertBillInfo(info);
                    if (billId > 0) {
                        mAdapter.getBillInfo().setBillID(billId);
                        BillInfo currentBill = mAdapter.getBillInfo();

                        // A non-empty branch is saved as the default net for the terminal station,
                        // which is what later bills with that station pick up.
                        if (CommonFun.isNotEmpty(info.getBranchAddress())) {
                            areaDao.updawDefalutNet(info.getBranchAddress(), info.getTerminalStation());
                        }

                        FonYuanDialog.showHintDialog(EnteringFormActivity.this, getResources()
                                .getString(R.string.record_save_success));
                        // When the save-collection preference is on, the parties, goods and
                        // shortcut from this bill are stored for later selection.
                        if (preferenceUtil.getISSAVECOLL())
                            saveBillChoiceInfo(currentBill);
                        ret = true;
                    } else {
                        FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources()
                                .getString(R.string.record_save_error));
                    }
                }
            } else {
                // The duplicate check for an existing bill passes its own ID so the bill's own row
                // does not count as a clash.
                boolean isExist = mBillInfoDao.checkBillNOExist(AppStaticInfo.getLoginedServerGuid
                                (), info.getWayBillNum()
                        , "" + info.getBillID());
                if (isExist) {
                    FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources()
                            .getString(R.string.record_save_error_way_num_repeat));
                } else {
                    BillInfo storedBill = mBillInfoDao.selectBillInfo(AppStaticInfo
                            .getLoginedServerGuid(), info.getWayBillNum());
                    // A stored bill with upload status 2 cannot be changed from this screen.
                    if (storedBill != null && storedBill.getUploadStatus() == 2) {
                        FonYuanDialog.showErrorDialog(EnteringFormActivity.this, "已上传的运单不能修改保存");
                    } else {
                        // 前单号
                        String preCode = billCalculator.getPreCode(AppStaticInfo
                                .getLoginedServerGuid(), info, false);
                        if (billCalculator.shouPreCode()) {
                            info.setPreCode(preCode);
                            Logger.i("更新 precode" + info.getPreCode());
                        }
                        if (mBillInfoDao.updateBillInfo(info)) {
                            if (flag == 0) {
                                FonYuanDialog.showHintDialog(EnteringFormActivity.this,
                                        getResources()
                                                .getString(R.string.record_save_success));
                            }
                            BillInfo currentBill = mAdapter.getBillInfo();
                            if (preferenceUtil.getISSAVECOLL())
                                saveBillChoiceInfo(currentBill);
                            ret = true;
                        } else {
                            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources
                                    ().getString(R.string.record_save_error));
                        }
                    }

                }
            }
        }
        return ret;
    }

    /**
     * Stores the shipper, consignee, goods with package, and a shortcut record built from the
     * bill; each name also gets its full pinyin and its initials.
     */
    private void saveBillChoiceInfo(BillInfo billInfo) {
        String shipperNameSpelling = ChineseToSpelling.getPingYin(billInfo.getShipperName());
        String shipperNameHeaderChar = ChineseToSpelling.getPinYinHeadChar(billInfo.getShipperName
                ());
        String consigneeNameSpelling = ChineseToSpelling.getPingYin(billInfo.getConsigneeName());
        String consigneeNameHeaderChar = ChineseToSpelling.getPinYinHeadChar(billInfo
                .getConsigneeName());
        // The shipper record is stored with the bill's terminal station, the same station used for
        // the consignee record.
        shipperDao.insertShipperinfo(new ShipperInfo(billInfo.getShipperName(), billInfo
                .getShipperTel
                        (), billInfo.getTerminalStation(),
                billInfo.getShipperAddr(), shipperNameSpelling,
                shipperNameHeaderChar));
        consigneeDao.insertConsigneeinfo(new ConsigneeInfo(billInfo.getConsigneeName(), billInfo
                .getConsigneeTel(), billInfo.getTerminalStation(),
                billInfo.getConsigneeAddr(), consigneeNameSpelling,
                consigneeNameHeaderChar));
        goodsPackageDao.insertGoodsPackageinfo(new GoodsPackageInfo(billInfo.getGoodsName(), billInfo
                .getPackageName()));
        billShortcutDao.insertBillShortcutInfo(new BillShortcutInfo(billInfo.getShipperName(),
                billInfo.getConsigneeName(), billInfo.getGoodsName(), billInfo.getShipperTel(),
                billInfo.getConsigneeTel()));
    }

    /**
     * Gives a bill that has no saved ID a new waybill number, resetting the daily counters when
     * the stored maximum date is behind today and filling a default start station; saved bills are
     * left unchanged, as is a null bill.
     */
    @SuppressWarnings("deprecation")
    private void initBillNO(BillInfo info) {
        if (info == null) {
            return;
        }
        if (info.getBillID() <= 0) {
            Date maxDate = null;
            // In bill-number mode 2 the running counter, kept under the server GUID joined with
            // the PC number, is reset to 0 when the stored date is behind today.
            if (appSystemConfigDao.getBillNoMode(info.getServerGuid()) == 2) {
                maxDate = appSystemConfigDao.getMaxBillDate(info.getServerGuid());

                Calendar maxCal = Calendar.getInstance(Locale.getDefault());
                if (maxDate == null) {
                    maxDate = new Date();
                }
                maxCal.setTime(maxDate);

                Date currentDate = new Date();
                Calendar currentCal = Calendar.getInstance(Locale.getDefault());
                currentCal.setTime(currentDate);
                // Resets when the stored year, month or day of month is lower than today's; for
                // example a stored day of month 5 against today's 6 in the same month resets,
                // while equal parts do not.
                if (maxCal.get(Calendar.YEAR) < currentCal.get(Calendar.YEAR) || maxCal.get
                        (Calendar.MONTH) < currentCal.get(Calendar.MONTH) || maxCal.get(Calendar
                        .DAY_OF_MONTH) < currentCal.get(Calendar.DAY_OF_MONTH)) {

                    String mPcNo = appSystemConfigDao.getPCNo(AppStaticInfo.getLoginedServerGuid());
                    appSystemConfigDao.saveMaxBillNumber(info.getServerGuid() + mPcNo, 0);
                }
            }
            // 前单号重置
            if (billCalculator.shouPreCode()) {
                // The pre-code counter uses the same date comparison and is reset separately under
                // the server GUID alone.
                maxDate = appSystemConfigDao.getMaxBillDate(info.getServerGuid());
                Calendar maxCal = Calendar.getInstance(Locale.getDefault());
                if (maxDate == null) {
                    maxDate = new Date();
                }
                maxCal.setTime(maxDate);
                Date currentDate = new Date();
                Calendar currentCal = Calendar.getInstance(Locale.getDefault());
                currentCal.setTime(currentDate);
                if (maxCal.get(Calendar.YEAR) < currentCal.get(Calendar.YEAR) || maxCal.get
                        (Calendar.MONTH) < currentCal.get(Calendar.MONTH) || maxCal.get(Calendar
                        .DAY_OF_MONTH) < currentCal.get(Calendar.DAY_OF_MONTH)) {
                    appSystemConfigDao.savePrecodeMaxNum(info.getServerGuid(), 0);
                }
            }

            // The number is prefix plus counter, so prefix "A" with counter "0007" gives "A0007";
            // with no prefix set, the setup screen is opened and the number is the counter alone
            // until it returns.
            String systemBillNoValue = billCalculator.buildSystemBillNoValue(AppStaticInfo.getLoginedServerGuid());
            String maxBillNo = billCalculator.buildMaxBillNo(AppStaticInfo.getLoginedServerGuid());
            if (CommonFun.isEmpty(systemBillNoValue)) {
                ToastUtil.showShort(this, "请设置托运单区别码");
                Intent intent = new Intent(this, BillFormNumSetActivity.class);
                startActivityForResult(intent, DIFFERENCE_CODE);
            }
            info.setWayBillNum(systemBillNoValue + maxBillNo);

            // An empty start station defaults to the logged-in user's net department name, if a
            // user is present.
            if (CommonFun.isEmpty(info.getStartStation())) {
                if (AppStaticInfo.getUserInfo() != null)
                    info.setStartStation(AppStaticInfo.getUserInfo().getNetDeptName());
            }

            // A billnum passed in the launch Intent overrides the generated number.
            if (billNum != null) {
                info.setWayBillNum(billNum);
            }
        }
    }

    /**
     * Checks required fields in a fixed order, showing the first failing field's error dialog and
     * returning false; only a bill that passes every check returns true.
     */
    private boolean checkSaveInfo(BillInfo info) {
        boolean ret = false;
        if (info == null)
            return ret;
        if (info.getWayBillNum() == null || info.getWayBillNum().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_way_num));
            return ret;
        }
        if (info.getShipperName() == null || info.getShipperName().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_shipper_name));
            return ret;
        }
        if (info.getConsigneeName() == null || info.getConsigneeName().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_receive_name));
            return ret;
        }
        // Fails when the shipper phone is null, or when it is empty and the consignee phone is
        // also missing; an empty shipper phone with a consignee phone passes.
        if (info.getShipperTel() == null || (info.getShipperTel().length() < 1 && (info
                .getConsigneeTel() == null || info.getConsigneeTel().length() < 1))) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_shipper_receive_tel));
            return ret;
        }
        if (info.getCreateDate() == null || info.getCreateDate().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_create_date));
            return ret;
        }
        if (info.getStartStation() == null || info.getStartStation().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_start_station));
            return ret;
        }
        if (info.getTerminalStation() == null || info.getTerminalStation().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_end_station));
            return ret;
        }
        // The branch is required only when the branch preference is enabled.
        if (preferenceUtil.getISBRANCH()) {
            if (info.getBranchAddress() == null || info.getBranchAddress().length() < 1) {
                FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                        .record_save_error_net));
                return ret;
            }
        }
        if (info.getGoodsName() == null || info.getGoodsName().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_goods_name));
            return ret;
        }
        if (info.getPayStyle() == null || info.getPayStyle().length() < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_pay_way));
            return ret;
        }
        int count = 0;

        // A count that is missing, non-numeric or below 1 is rejected, because a failed parse
        // leaves count at 0; "3" passes while "abc" and "0" do not.
        if (info.getCountNum() != null && info.getCountNum().length() > 0) {
            try {
                count = Integer.parseInt(info.getCountNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (count < 1) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, getResources().getString(R.string
                    .record_save_error_count_weight_bulk));
            return ret;
        }

        // Advance payment and collected amount are mutually exclusive; filling both is rejected.
        if (!info.getAdvance().isEmpty() && !info.getAgencyMoney().isEmpty()) {
            FonYuanDialog.showErrorDialog(EnteringFormActivity.this, "代收款和垫付费只能填一个");
            return ret;
        }

        // When zero freight is not allowed, an empty freight or a value such as "0" or "-5" is
        // rejected, while "12.5" passes.
        if (!commonSettingInfo.isFreightIsAllowed()) {
            if (CommonFun.isEmpty(info.getFreight()) || (CommonFun.isNotEmpty(info.getFreight()) && Float
                    .parseFloat(info.getFreight()) <= 0)) {
                FonYuanDialog.showErrorDialog(EnteringFormActivity.this, "运费不能为0");
                return ret;
            }
        }

        // An optional ID card number must be 15 digits, 18 digits, or 17 digits followed by X or
        // x.
        if (CommonFun.isNotEmpty(info.getIdCard())) {
            String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
            if (!info.getIdCard().matches(reg)) {
                FonYuanDialog.showErrorDialog(EnteringFormActivity.this, "身份证格式不正确");
                return ret;
            }
        }
        Logger.i("运费   " + info.getFreight());
        ret = true;
        return ret;
    }

    /**
     * 创建选择计价类型对话框
     */
    private void chooseValutaion() {
        // Builds a dialog with three radio options for pricing by count, weight or volume; picking
        // one runs the automatic quote on the current bill.
        View view = LayoutInflater.from(this).inflate(R.layout
                        .dialog_valuation_layout,
                null);
        final Dialog dialog = new Dialog(this, R.style.dialog);

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.create_bill_rg);
        RadioButton radioClose = (RadioButton) view.findViewById(R.id.creat_bill_rb_close);
        RadioButton radioAuto = (RadioButton) view.findViewById(R.id.creat_bill_rb_auto);
        RadioButton radioContact = (RadioButton) view.findViewById(R.id.creat_bill_rb_contact);

        radioClose.setText("   件数");
        radioAuto.setText("   重量");
        radioContact.setText("   体积");
        radioClose.setChecked(false);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes final int checkedId) {
                // Without basic price data for the server the user is told to set it up and the
                // dialog stays open.
                if (basicPriceInfo == null) {
                    ToastUtil.showShort(EnteringFormActivity.this, "当前服务器没有设置自动报价信息，请设置");
                } else {
                    // The quote runs on a background daemon thread, and its result is shown on the
                    // UI thread, so the dialog is dismissed before the quote finishes.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = null;
                            // Each option maps to a basis string for BasicPriceUtils: "qty", "wgt"
                            // or "volume".
                            if (checkedId == R.id.creat_bill_rb_close) {
                                result = BasicPriceUtils.doValuation(mAdapter.getBillInfo(),
                                        basicPriceInfo, "qty");
                            } else if (checkedId == R.id.creat_bill_rb_auto) {
                                result = BasicPriceUtils.doValuation(mAdapter.getBillInfo(),
                                        basicPriceInfo, "wgt");
                            } else if (checkedId == R.id.creat_bill_rb_contact) {
                                result = BasicPriceUtils.doValuation(mAdapter.getBillInfo(),
                                        basicPriceInfo, "volume");
                            }
                            final String myResults = result;
                            // The form is redrawn from the same bill object that was quoted, so
                            // whatever the valuation changed on it becomes visible; a non-empty
                            // result message is also shown as a toast.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonFun.isNotEmpty(myResults)) {
                                        ToastUtil.showShort(EnteringFormActivity.this, myResults);
                                    }
                                    mAdapter.updateAdapter(mAdapter.getBillInfo());
                                }
                            });
                        }
                    });
                    thread.setDaemon(true);
                    thread.start();
                    dialog.dismiss();
                }
            }
        });

        dialog.setContentView(view);
        // Touches outside the dialog do not close it, so it closes only once an option starts a
        // quote.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        //获取屏幕尺寸
        int screenSize[] = new int[2];
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize[0] = display.getWidth();
        screenSize[1] = display.getHeight();

        // The dialog is a third of the screen height and 50 pixels narrower than the screen width,
        // centred; on a 1080 by 1920 screen that gives 1030 by 640.
        lp.height = screenSize[1] / 3;
        lp.width = screenSize[0] - 50;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.show();
    }


}
