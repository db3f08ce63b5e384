/*
 * Drives one screen for entering, editing, saving, printing and stepping through locally stored
 * waybills. onCreate reads the "billnum" and "flag" extras. initData then opens the DAOs, decodes
 * the settings and picks the bill to show, and initView binds the widgets, wires the watchers and
 * copies the bill into them with loadData. The one shared BillInfo, mBillInfo, takes edits in two
 * ways: text watchers write names and charges at once (the charge watchers also recompute totals
 * through updateMoney), and getData copies the remaining fields in bulk just before valuation or
 * saving. The save and print buttons validate with checkSaveInfo, insert or update through
 * BillInfoDao, and then move to the next stored bill or to a fresh one numbered by
 * BillNoCalculator. Pickers started for a result report back through onActivityResult, keyed by
 * the request codes.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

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
import com.weltavex.base.dao.OrganizationDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.dao.PrintInfoDao;
import com.weltavex.base.dao.ShipperDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.BasicPriceInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.BillShortcutInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.ConsigneeInfo;
import com.weltavex.base.data.EnteringFormSettingInfo;
import com.weltavex.base.data.GoodsPackageInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OrganizationInfo;
import com.weltavex.base.data.PayModeInfo;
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
import com.weltavex.main.adapter.ChooseAdapter;
import com.weltavex.main.ui.CustomTextWatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Opened through the ARouter path below, and registered as the click listener of the main buttons
 * and icons. onClick dispatches those clicks by view id; the style and shift labels use their own
 * listeners.
 */
@Route(path = "/main/NewEnteringFormActivity")
public class NewEnteringFormActivity extends BaseActivity implements OnClickListener {

    /**
     * Request codes for startActivityForResult. onActivityResult handles DIFFERENCE_CODE on its
     * own and switches on the other four, so each value must stay distinct from the rest.
     */
    private final int REQUEST_CODE_TUJING = 15;
    private final int STARTSTATION = 10;
    private final int ENDSTATION = 11;
    private final int NET = 12;
    private final int DIFFERENCE_CODE = 13;
    /**
     * A Message.what value, not a request code. The handler reacts to it by logging a print
     * record, and that handler is what printBillInfo passes to the print service. It must stay
     * distinct from SHIPPER_FLAG (0) and CONSIGNEE_FLAG (1), which share the same switch.
     */
    private final int PRINTSUC = 3;
    /**
     * Area rows whose toString values fill the station and via-point pickers; loaded once in
     * initData for the logged-in server.
     */
    private List<AreaInfo> areaInfos;
    private List<NetInfo> netDeptInfos;
    /**
     * Package and goods suggestions from the common settings. initDefaultBaseData puts a prompt
     * entry at index 0, and showPop turns a pick of that entry into empty text.
     */
    private List<String> packageInfos;
    private List<String> goodsInfos;

    private BillNoCalculator billCalculator;
    /**
     * The bill the form is showing. Watchers, the handler, the valuation thread and the
     * organization lookup thread all write into whatever object this field holds when they run,
     * and navigation replaces it outright.
     */
    private BillInfo mBillInfo;
    private BillInfoDao mBillInfoDao;
    private CommonSettingInfo commonSettingInfo;
    /**
     * Server pricing data for automatic valuation; when it is null, picking a valuation option
     * only shows a toast.
     */
    private BasicPriceInfo basicPriceInfo;

    /**
     * Quotation setting; a value of "1" hides the valuation button in initView.
     */
    private String valuationType = "";
    /**
     * Created in initData; supplies the quick-pick switches (getFASTFA, getFASTSHOU) and the
     * stored shift index.
     */
    private SharePreferenceUtil sharePreferenceUtil;
    /**
     * Created in onCreate; supplies the branch-required rule used in checkSaveInfo and the switch
     * for saving frequent contacts after a save.
     */
    private SharePreferenceUtil preferenceUtil;
    private BillShortcutDao billShortcutDao;
    private ShipperDao shipperDao;
    private ConsigneeDao consigneeDao;
    private GoodsPackageDao goodsPackageDao;
    /**
     * Results of the last fuzzy lookup. showPopWindow hands this same list to its adapter, and the
     * popup's dismiss listener clears it.
     */
    private ArrayList<ShipperInfo> data_shipper;
    private ArrayList<ConsigneeInfo> data_consignee;
    /**
     * Serve both as Message.what values for the handler and as the mode flag given to
     * ChooseAdapter, so the two uses must agree.
     */
    private final int SHIPPER_FLAG = 0;
    private final int CONSIGNEE_FLAG = 1;
    private AreaInfoDao areaDao;

    private List<PayModeInfo> payTypeStrs;
    private EnteringFormSettingInfo mEnteringFormSettingInfo;
    /**
     * Waybill number from the "billnum" extra; when set, initData looks the bill up by it and
     * initBillNO gives a new bill this number.
     */
    private String billNum;
    /**
     * Time of the last accepted print press, used to drop a second press within one second.
     */
    private long lastTime;

    /**
     * The suggestion popup is nulled by its own dismiss listener. The three other popups are
     * nulled by their close methods, and their label listeners test for null to choose between
     * open and close.
     */
    private PopupWindow popupWindow;
    private PopupWindow popSendStyle;
    private PopupWindow popPayStyle;

    private EditText et_billNum;
    private EditText et_fahuorendianhua;
    private EditText et_fahuorendizhi;
    private EditText et_fahuorenmingzi;
    private EditText et_shouhuorendianhua;
    private EditText et_shouhuorendizhi;
    private EditText et_shouhuorenmingzi;
    private PopupWindow popBanCi;
    private LinearLayout rl_xianfu;
    private LinearLayout rl_daofu;
    private LinearLayout rl_huifu;
    private TextView tv_3;
    private NetInfoDao netInfoDao;
    private int screenWidth;
    private EditText et_price;
    private EditText et_xianfu;
    private EditText et_daofu;
    private EditText et_huifu;
    private EditText et_zhongzhuanfei;
    private EditText et_zhuangxiefei;
    private EditText et_qianfan;
    private EditText et_baojia;
    private EditText et_huokuankou;
    private EditText et_dianfu;
    private EditText et_huopingyunfei;
    private EditText et_dianziyunfei;
    private EditText et_jiehuofei;
    private EditText et_baoxianfei;
    private EditText et_shangloufei;
    private EditText et_daozhan;
    private EditText et_baozhuangfei;
    private EditText et_songhuofei;
    private EditText et_yingshoujinge;
    private EditText et_daofuheji;
    private EditText et_huidan;
    private EditText et_huidanshuoming;
    private EditText et_idcard;
    private EditText et_remake;
    private EditText et_openbank;
    private EditText et_openaccount;
    private EditText et_accountname;
    private EditText et_goodsname;
    private EditText et_packagename;
    private EditText et_qty;
    private EditText et_weight;
    private EditText et_bulk;
    private EditText et_daishouyunfei;
    private EditText et_daishoukuan;
    private EditText et_sendStation;
    private EditText et_tujin;
    private EditText et_xianfan;
    private EditText et_jiehuofeishou;
    private LinearLayout ll_huokuangou;
    private TextView tv_paystyle;
    private TextView tv_sendstyle;
    /**
     * Value of the "flag" extra. "BillInfoManager" disables the previous and next buttons and
     * makes a successful save close the screen.
     */
    private String flag;
    private AppSystemConfigDao appSystemConfigDao;
    /**
     * Filled by ARouter.inject in onCreate; printBillInfo calls it directly.
     */
    @Autowired(name = "/printer/print")
    PrintSever printSever;
    private EditText et_xiehuowangdain;

    /**
     * Runs on the main thread through the message queue. It applies a pick from the suggestion
     * popup or records a finished print.
     */
    private Handler handler = new NoLeakHandler(this) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Shipper pick: writes name and phone to the bill and to the fields. The name
                // field lost focus in the item click, so its watcher now takes the unfocused
                // branch and restores focusability rather than querying again.
                case SHIPPER_FLAG:
                    ShipperInfo shipperInfo = (ShipperInfo) msg.obj;
                    mBillInfo.setShipperName(shipperInfo.getShipperName());
                    mBillInfo.setShipperTel(shipperInfo.getShipperTel());
                    et_fahuorenmingzi.setText(shipperInfo.getShipperName());
                    et_fahuorendianhua.setText(shipperInfo.getShipperTel());
                    break;
                case CONSIGNEE_FLAG:
                    ConsigneeInfo consigneeInfo = (ConsigneeInfo) msg.obj;
                    mBillInfo.setConsigneeName(consigneeInfo.getConsigneeName());
                    mBillInfo.setConsigneeTel(consigneeInfo.getConsigneeTel());
                    // When the consignee-station setting is on, the consignee's stored station and
                    // address come too, and a branch is chosen for the station.
                    if (commonSettingInfo.isConsigneStation()) {
                        mBillInfo.setTerminalStation(consigneeInfo.getTerminalStation());
                        mBillInfo.setConsigneeAddr(consigneeInfo.getConsigneeAddr());
                        et_daozhan.setText(consigneeInfo.getTerminalStation());
                        // setWangdianByDaozhan reads the station from mBillInfo, not from its
                        // argument, so the setTerminalStation call above must come first.
                        setWangdianByDaozhan(consigneeInfo.getTerminalStation());
                    }
                    et_shouhuorenmingzi.setText(consigneeInfo.getConsigneeName());
                    et_shouhuorendianhua.setText(consigneeInfo.getConsigneeTel());
                    break;
                // Logs a print record with type "0" for the printed waybill's number, time and user.
                case PRINTSUC:
                    PrintInfo printInfo = new PrintInfo();
                    printInfo.setCode(printedBillNo);
                    printInfo.setType("0");
                    printInfo.setTime(FonYuanDateUtils.formatDate(new Date()));
                    printInfo.setOperator(AppStaticInfo.getUserName());
                    // Stored under the logged-in server GUID; the number comes from printedBillNo
                    // because onClick has replaced mBillInfo right after starting the print.
                    printInfoDao.insertPrintInfo(AppStaticInfo.getLoginedServerGuid(), printInfo);
                    break;
            }
        }

    };
    /**
     * Set when the user picks a branch by hand; while true, setWangdianByDaozhan leaves the branch
     * alone. Only the save button path resets it.
     */
    private boolean isChooseNetDpat = false;
    private PrintInfoDao printInfoDao;
    /** The number of the bill last sent to print; the form moves on to the next bill meanwhile. */
    private String printedBillNo;
    /**
     * Decoded again from the common settings JSON by initDefaultBaseData. Defaults and the visible
     * widgets use this copy, while validation and the handler use commonSettingInfo.
     */
    private CommonSettingInfo mCommonSettingInfo;
    private PayModeDao mPayModeDao;
    private AppSystemConfigDao mAppSystemConfigDao;


    /**
     * 对运单进行验证
     */
    private boolean checkSaveInfo(BillInfo enteringForm) {
        // The checks run in a fixed order and stop at the first failure, which shows a single
        // error dialog. ret stays false on every failure branch; only the last branch sets it to
        // true.
        boolean ret = false;
        if (enteringForm == null) {
            ret = false;
        } else if (enteringForm.getWayBillNum() == null || enteringForm.getWayBillNum().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_way_num));
            ret = false;
        } else if (enteringForm.getShipperName() == null || enteringForm.getShipperName().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_shipper_name));
        } else if (enteringForm.getConsigneeName() == null || enteringForm.getConsigneeName().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_receive_name));
        } else if (enteringForm.getShipperTel() == null || (enteringForm.getShipperTel().length() < 1 && (enteringForm.getConsigneeTel() == null || enteringForm.getConsigneeTel().length() < 1))) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_shipper_receive_tel));
        } else if (enteringForm.getCreateDate() == null || enteringForm.getCreateDate().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_create_date));
        } else if (enteringForm.getStartStation() == null || enteringForm.getStartStation().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_start_station));
        } else if (enteringForm.getTerminalStation() == null || enteringForm.getTerminalStation().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_end_station));
        } else if (preferenceUtil.getISBRANCH() && (enteringForm.getBranchAddress() == null || enteringForm.getBranchAddress().length() < 1)) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_net));
        } else if (enteringForm.getGoodsName() == null || enteringForm.getGoodsName().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_goods_name));
        } else if (enteringForm.getPayStyle() == null || enteringForm.getPayStyle().length() < 1) {
            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_pay_way));
        } else {
            int count = 0;
            // The count must parse as an int of at least 1. "3" passes; "0", "abc" and "2.5"
            // (parseInt throws, count stays 0) all fail.
            if (enteringForm.getCountNum() != null && enteringForm.getCountNum().length() > 0) {
                try {
                    count = Integer.parseInt(enteringForm.getCountNum());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (count < 1) {
                FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_count_weight_bulk));
            } else {

                String Advance = enteringForm.getAdvance();
                String AgencyMoney = enteringForm.getAgencyMoney();
                // Advance and agency money may not both be non-zero. "5" with "0" passes, "5" with
                // "3" fails, and empty counts as not entered.
                if (isInput(Advance) && isInput(AgencyMoney)) {
                    FonYuanDialog.showErrorDialog(this, "代收款和垫付费只能填一个");
                } else if (!commonSettingInfo.isFreightIsAllowed() && (CommonFun.isEmpty(enteringForm.getFreight()) || (CommonFun.isNotEmpty(enteringForm.getFreight()) && Float.parseFloat(enteringForm.getFreight()) <= 0))) {
                    FonYuanDialog.showErrorDialog(this, "运费不能为0");
                } else {
                    if (CommonFun.isNotEmpty(enteringForm.getIdCard())) {
                        // Accepts 15 digits, 18 digits, or 17 digits followed by a digit or an X
                        // in either case. An empty ID card skips the check.
                        String reg = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
                        if (!enteringForm.getIdCard().matches(reg)) {
                            FonYuanDialog.showErrorDialog(this, "身份证格式不正确");
                            return ret;
                        }
                    }
                    Logger.i("运费   " + enteringForm.getFreight());
                    ret = true;
                }
            }
        }
        return ret;
    }


    /**
     * 判断是否有输入
     */
    private boolean isInput(String str) {
        // Reports whether a numeric text holds a non-zero value. Null or "" gives false, "0" and
        // "0.00" give false, "1.5" gives true.
        boolean isput = false;
        if (!TextUtils.isEmpty(str)) {
            float num = Float.parseFloat(str);
            if (num != 0) {
                isput = true;
            }
        }
        return isput;
    }

    /**
     * 选择计价方式
     */
    private void chooseValutaion() {
        // The valuation reads count, weight and volume from mBillInfo, which has no watchers for them.
        getData();
        // Builds a three-option dialog; the options stand for count, weight and volume, in that
        // order.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_valuation_layout, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.create_bill_rg);
        RadioButton radioClose = (RadioButton) view.findViewById(R.id.creat_bill_rb_close);
        RadioButton radioAuto = (RadioButton) view.findViewById(R.id.creat_bill_rb_auto);
        RadioButton radioContact = (RadioButton) view.findViewById(R.id.creat_bill_rb_contact);
        radioClose.setText("   件数");
        radioAuto.setText("   重量");
        radioContact.setText("   体积");
        radioClose.setChecked(false);
        // A pick runs the valuation off the main thread, then back on the UI thread shows any
        // result text and reloads the fields from mBillInfo, which is how the computed prices
        // reach the screen. The dialog closes as soon as the thread starts, while a missing price
        // table leaves the dialog open.
        radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes final int checkedId) {
                if (basicPriceInfo == null) {
                    ToastUtil.showShort(NewEnteringFormActivity.this, "当前服务器没有设置自动报价信息，请设置");
                } else {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String result = null;
                            if (checkedId == R.id.creat_bill_rb_close) {
                                // The third argument selects which measure doValuation prices by:
                                // "qty", "wgt" or "volume".
                                result = BasicPriceUtils.doValuation(mBillInfo, basicPriceInfo, "qty");
                            } else if (checkedId == R.id.creat_bill_rb_auto) {
                                result = BasicPriceUtils.doValuation(mBillInfo, basicPriceInfo, "wgt");
                            } else if (checkedId == R.id.creat_bill_rb_contact) {
                                result = BasicPriceUtils.doValuation(mBillInfo, basicPriceInfo, "volume");
                            }
                            final String myResults = result;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (CommonFun.isNotEmpty(myResults)) {
                                        ToastUtil.showShort(NewEnteringFormActivity.this, myResults);
                                    }
                                    // loadData resets every field; the charge watchers fire on
                                    // those setText calls, so the totals are recomputed from the
                                    // new values as well.
                                    loadData();
                                }
                            });
                        }
                    });
                    // Marked as a daemon so it does not keep the VM alive.
                    thread.setDaemon(true);
                    thread.start();
                    dialog.dismiss();
                }
            }
        });


        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int[] screenSize = new int[2];
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenSize[0] = display.getWidth();
        screenSize[1] = display.getHeight();
        // Height is a third of the screen and width is the screen minus 50 pixels. On a 1080 by
        // 1920 display that is 1030 by 640.
        lp.height = screenSize[1] / 3;
        lp.width = screenSize[0] - 50;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        dialog.show();


    }

    /**
     * Nulling the field after dismissing marks the popup as closed. showPop builds a new window on
     * every call.
     */
    private void closePop() {
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    private void closePopPayStyle() {
        popPayStyle.dismiss();
        popPayStyle = null;
    }

    private void closePopSendStyle() {
        popSendStyle.dismiss();
        popSendStyle = null;
    }

    /**
     * Does not null popupWindow itself; the dismiss listener set in showPopWindow does that and
     * also clears the list.
     */
    private void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void closePoppopBanCi() {
        popBanCi.dismiss();
        popBanCi = null;
    }

    /**
     * Offers the area names, ordered by LocalUtil.getOrderList, to ChooseCityActivity with the
     * "到站" flag. The chosen city returns under ENDSTATION.
     */
    private void getDaoZhanData() {
        ArrayList<String> cityNames = new ArrayList<String>();
        Intent intent = new Intent(NewEnteringFormActivity.this, ChooseCityActivity.class);
        for (int i = 0; i < areaInfos.size(); i++) {
            cityNames.add(areaInfos.get(i).toString());
        }
        intent.putStringArrayListExtra("data", LocalUtil.getInstance().getOrderList(cityNames));
        intent.putExtra("flag", "到站");
        startActivityForResult(intent, ENDSTATION);
    }

    /**
     * Copies field text into mBillInfo in bulk. Fields without watchers (phones, addresses,
     * stations, number, goods, quantities, price and extras) reach the bill only here, so this
     * must run before validation, valuation or saving. The address fields are paired with the bill
     * the same way loadData pairs them, so each value returns to the field it came from.
     */
    private void getData() {
        mBillInfo.setConsigneeTel(et_shouhuorendianhua.getText().toString());

        mBillInfo.setShipperTel(et_fahuorendianhua.getText().toString());

        mBillInfo.setConsigneeAddr(et_fahuorendizhi.getText().toString());

        mBillInfo.setShipperAddr(et_shouhuorendizhi.getText().toString());

        mBillInfo.setTerminalStation(et_daozhan.getText().toString());

        mBillInfo.setInternalAdd(et_tujin.getText().toString());

        mBillInfo.setStartStation(et_sendStation.getText().toString());

        mBillInfo.setWayBillNum(et_billNum.getText().toString());

        mBillInfo.setGoodsName(et_goodsname.getText().toString());

        mBillInfo.setPackageName(et_packagename.getText().toString());

        mBillInfo.setCountNum(et_qty.getText().toString());

        mBillInfo.setWeight(et_weight.getText().toString());

        mBillInfo.setBulk(et_bulk.getText().toString());

        mBillInfo.setPerPrice(et_price.getText().toString());

        mBillInfo.setDianzi(et_dianziyunfei.getText().toString());

        mBillInfo.setDeclaredCharge(et_baojia.getText().toString());

        mBillInfo.setNotReturnCharge(et_qianfan.getText().toString());

        mBillInfo.setReturnCharge(et_xianfan.getText().toString());

        // Freight and total come from the computed display fields, so whatever those fields show
        // is what gets saved.
        mBillInfo.setFreight(et_yingshoujinge.getText().toString());

        mBillInfo.setTotal(et_daofuheji.getText().toString());

        mBillInfo.setReceiptNum(et_huidan.getText().toString());

        mBillInfo.setReceiptRemarks(et_huidanshuoming.getText().toString());

        mBillInfo.setIdCard(et_idcard.getText().toString());

        mBillInfo.setRemarks(et_remake.getText().toString());

        mBillInfo.setBank(et_openbank.getText().toString());

        mBillInfo.setBankAccount(et_openaccount.getText().toString());

        mBillInfo.setAccountName(et_accountname.getText().toString());
    }

    /**
     * For a non-empty branch name, a background thread takes the first branch with that name,
     * loads the organization by its ParID and writes that organization's phone and name into the
     * bill. With no matching branch the bill is left as it was.
     */
    private void getOrginazationTel(final String netDepName) {
        if (!CommonFun.isEmpty(netDepName)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    WeakReference<Context> mContext = new WeakReference<Context>(NewEnteringFormActivity.this);
                    if (mContext.get() != null) {
                        Logger.i("选择网点  " + netDepName);
                        NetInfoDao dao = new NetInfoDao(mContext.get());
                        List<NetInfo> list = dao.selectNetInfoListByNetDeptName(AppStaticInfo.getLoginedServerGuid(), netDepName);
                        if (list.size() > 0) {
                            NetInfo info = list.get(0);
                            OrganizationDao organizationDao = new OrganizationDao(mContext.get());
                            OrganizationInfo organization = organizationDao.getOrganizationNameById(info.getParID());
                            mBillInfo.setOrganizalTel(organization.getTel());
                            mBillInfo.setOrganizationName(organization.getOrganizationName());
                        }
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Sums agency money, advance, loan factorage and delivery charge; an empty or null part counts
     * as 0. For 100, 20, 2 and 50 the result is "172.0", because float concatenation always prints
     * a decimal part.
     */
    private String getTotaldeliveryCharge() {
        float deliveryCharge = 0;
        float loanFactorage = 0;
        float advanceCharge = 0;
        float agencyCharge = 0;
        if (mBillInfo.getLoanFactorage() != null && mBillInfo.getLoanFactorage().length() > 0) {
            loanFactorage = Float.parseFloat(mBillInfo.getLoanFactorage());
        }
        if (mBillInfo.getDeliveryCharge() != null && mBillInfo.getDeliveryCharge().length() > 0) {
            deliveryCharge = Float.parseFloat(mBillInfo.getDeliveryCharge());
        }
        if (mBillInfo.getAdvance() != null && mBillInfo.getAdvance().length() > 0) {
            advanceCharge = Float.parseFloat(mBillInfo.getAdvance());
        }
        if (mBillInfo.getAgencyMoney() != null && mBillInfo.getAgencyMoney().length() > 0) {
            agencyCharge = Float.parseFloat(mBillInfo.getAgencyMoney());
        }
        float total = agencyCharge + advanceCharge + loanFactorage + deliveryCharge;
        return total + "";
    }

    /**
     * An unsaved bill (ID 0) only shows a hint and stays. Otherwise the bill after the current ID
     * is loaded, or a new numbered bill when there is none; defaults are filled in before the
     * fields are redrawn.
     */
    private void goNextBillInfo() {
        if (mBillInfo.getBillID() == 0) {
            FonYuanDialog.showHintDialog(this, getResources().getString(R.string.record_save_new));
        } else {
            mBillInfo = mBillInfoDao.selectNextBillInfo(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getBillID());
            if (mBillInfo == null) {

                mBillInfo = new BillInfo();
                initBillNO(mBillInfo);

            }
            updateDefaultData();
            loadData();
        }

    }

    private void goPreBillInfo() {
        if (mBillInfo.getBillID() == 0) {
            // An unsaved bill asks first. The first button saves and then moves to the bill before
            // the saved one, the second moves to the first stored bill without saving, and the
            // third cancels.
            FonYuanDialog.showChooseThreeDialog(NewEnteringFormActivity.this, getResources().getString(R.string.record_save_new_check), getResources().getString(R.string.record_save_and_jump), getResources().getString(R.string.record_nosave_and_jump), getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag 0 keeps the success hint for updates; a new bill shows the
                            // hint in any case.
                            boolean isSaved = saveBillInfo(0);
                            if (isSaved) {
                                updatePreInfo(mBillInfo);
                            }
                            dialog.dismiss();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BillInfo info = null;
                            // The second argument is false, as it stands; the first row returned
                            // is the one shown.
                            List<BillInfo> mEnterFormInfos = mBillInfoDao.selectBillInfos(AppStaticInfo.getLoginedServerGuid(), false);
                            if (mEnterFormInfos.size() > 0) {
                                info = mEnterFormInfos.get(0);
                            }

                            loadData();
                            if (info != null) {
                                mBillInfo = info;
                                loadData();
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            // 已保存过，直接跳转
            updatePreInfo(mBillInfo);
        }

    }

    /**
     * 初始化运单号码
     */
    private void initBillNO(BillInfo billInfo) {

        // Only unsaved bills (ID 0 or less) get a number; a stored bill keeps the one it has.
        if (billInfo != null && billInfo.getBillID() <= 0) {
            // 模式 2：按日生成，需要判断一下日期
            if (appSystemConfigDao.getBillNoMode(billInfo.getServerGuid()) == 2) {
                Date maxDate = appSystemConfigDao.getMaxBillDate(billInfo.getServerGuid());

                Calendar maxCal = Calendar.getInstance(Locale.getDefault());
                if (maxDate == null) {
                    maxDate = new Date();
                }
                maxCal.setTime(maxDate);
                Date currentDate = new Date();
                Calendar currentCal = Calendar.getInstance(Locale.getDefault());
                currentCal.setTime(currentDate);

                if (maxCal.get(Calendar.YEAR) < currentCal.get(Calendar.YEAR) || maxCal.get(Calendar.MONTH) < currentCal.get(Calendar.MONTH) || maxCal.get(Calendar.DATE) < currentCal.get(Calendar.DATE)) {
                    // Resets the counter stored under the server GUID followed by this device's PC
                    // number to 0.
                    String mPcNo = appSystemConfigDao.getPCNo(AppStaticInfo.getLoginedServerGuid());
                    appSystemConfigDao.saveMaxBillNumber(billInfo.getServerGuid() + mPcNo, 0);
                }

            }
            // The prefix-code counter follows the same per-day reset test as above.
            if (billCalculator.shouPreCode()) {
                // 前缀码同样需要判断一下日期
                Date maxDate = appSystemConfigDao.getMaxBillDate(billInfo.getServerGuid());

                Calendar maxCal = Calendar.getInstance(Locale.getDefault());
                if (maxDate == null) {
                    maxDate = new Date();
                }
                maxCal.setTime(maxDate);
                Date currentDate = new Date();
                Calendar currentCal = Calendar.getInstance(Locale.getDefault());
                currentCal.setTime(currentDate);

                if (maxCal.get(Calendar.YEAR) < currentCal.get(Calendar.YEAR) || maxCal.get(Calendar.MONTH) < currentCal.get(Calendar.MONTH) || maxCal.get(Calendar.DATE) < currentCal.get(Calendar.DATE)) {

                    appSystemConfigDao.savePrecodeMaxNum(billInfo.getServerGuid(), 0);
                }

            }

            // The number is the system prefix followed by the next counter value; a prefix P and
            // counter N give P then N. An empty prefix opens the setup screen, whose RESULT_OK
            // rebuilds the number in onActivityResult; meanwhile the bill gets the counter alone.
            String systemBillNoValue = billCalculator.buildSystemBillNoValue(AppStaticInfo.getLoginedServerGuid());
            String maxBillNo = billCalculator.buildMaxBillNo(AppStaticInfo.getLoginedServerGuid());
            if (CommonFun.isEmpty(systemBillNoValue)) {
                ToastUtil.showShort(this, "请设置托运单区别码");
                Intent intent = new Intent(this, BillFormNumSetActivity.class);
                startActivityForResult(intent, DIFFERENCE_CODE);

            }
            billInfo.setWayBillNum(systemBillNoValue + maxBillNo);

            // A missing start station defaults to the logged-in user's network department, when
            // user info exists.
            if (CommonFun.isEmpty(billInfo.getStartStation()) && AppStaticInfo.getUserInfo() != null) {
                billInfo.setStartStation(AppStaticInfo.getUserInfo().getNetDeptName());
            }
            // A number passed in through the intent replaces the generated one.
            if (billNum != null) {
                billInfo.setWayBillNum(billNum);
            }

        }
    }

    private void initData() {
        // The order matters. mAppSystemConfigDao must exist before initDefaultBaseData reads it,
        // and mBillInfoDao and mCommonSettingInfo must exist before updateDefaultData runs further
        // down.
        sharePreferenceUtil = new SharePreferenceUtil(this);
        billShortcutDao = new BillShortcutDao(this);
        shipperDao = new ShipperDao(this);
        consigneeDao = new ConsigneeDao(this);
        goodsPackageDao = new GoodsPackageDao(this);
        areaDao = new AreaInfoDao(this);
        netInfoDao = new NetInfoDao(this);
        printInfoDao = new PrintInfoDao(this);
        areaInfos = areaDao.selectAreaInfoList(AppStaticInfo.getLoginedServerGuid(), "");
        billCalculator = new BillNoCalculator(this);
        appSystemConfigDao = new AppSystemConfigDao(this);
        String commonSettingJson = appSystemConfigDao.getCommonSettingJson();
        commonSettingInfo = new CommonSettingInfo().decodeJson(commonSettingJson);
        BasicPriceDao basicPriceDao = new BasicPriceDao(this);
        basicPriceInfo = basicPriceDao.getBasicPriceInfo(AppStaticInfo.getLoginedServerGuid());
        //计价方式
        valuationType = appSystemConfigDao.getQuotationSetting();
        mPayModeDao = new PayModeDao(this);
        mAppSystemConfigDao = AppSystemConfigDao.getInstance(this);
        String enteringFormJson = mAppSystemConfigDao.getEnteringFormSetttingJson();
        mEnteringFormSettingInfo = new EnteringFormSettingInfo().decodeJson(enteringFormJson);
        netDeptInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
        initDefaultBaseData();
        payTypeStrs = mPayModeDao.selectPayModeList(AppStaticInfo.getLoginedServerGuid());
        // A null pay mode list becomes empty, so the pay style popup can still be built.
        if (payTypeStrs == null) {
            payTypeStrs = new ArrayList<PayModeInfo>();
        }

        mBillInfoDao = new BillInfoDao(this);
        // A bill passed whole under "bean" wins. Otherwise a "billnum" extra is looked up, and
        // anything else starts a new bill with defaults.
        BillInfo intentBillInfo = (BillInfo) getIntent().getSerializableExtra("bean");
        if (intentBillInfo == null) {
            if (billNum == null) {
                mBillInfo = new BillInfo();
                updateDefaultData();
            } else {
                mBillInfo = mBillInfoDao.selectBillInfo(AppStaticInfo.getLoginedServerGuid(), billNum);
                // A number not saved yet (a scanned label) starts a new bill that keeps it.
                if (mBillInfo == null) {
                    mBillInfo = new BillInfo();
                    updateDefaultData();
                }
            }
        } else {
            mBillInfo = intentBillInfo;
        }

        // Runs on every path; for a stored bill it changes nothing because of its ID test.
        initBillNO(mBillInfo);

    }

    /**
     * The prompt entries go in at index 0 after any null list has been replaced, so showPop can
     * treat position 0 as clearing the field.
     */
    private void initDefaultBaseData() {

        //初始化基础信息
        String commonSettingJson = mAppSystemConfigDao.getCommonSettingJson();
        mCommonSettingInfo = new CommonSettingInfo().decodeJson(commonSettingJson);
        goodsInfos = mCommonSettingInfo.getDefaultGoodsList();
        if (goodsInfos == null) {
            goodsInfos = new ArrayList<String>();
        }
        packageInfos = mCommonSettingInfo.getDefaultPackageList();
        if (packageInfos == null) {
            packageInfos = new ArrayList<String>();
        }
        packageInfos.add(0, "请选择包装");
        goodsInfos.add(0, "请选择货物");
    }

    private void initView() {
        Button preBtn = (Button) findViewById(R.id.preBtn);
        Button printBtn = (Button) findViewById(R.id.printBtn);
        Button nextBtn = (Button) findViewById(R.id.nextBtn);
        Button saveBtn = (Button) findViewById(R.id.saveBtn);
        Button enteringform_bt_valuation = (Button) findViewById(R.id.enteringform_bt_valuation);

        // Quotation setting "1" hides the valuation button entirely.
        if (valuationType.equals("1")) {
            enteringform_bt_valuation.setVisibility(View.GONE);
        }

        printBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        enteringform_bt_valuation.setOnClickListener(this);
        // Opened from "BillInfoManager", the previous and next buttons get no listener and do
        // nothing.
        if (flag != null && flag.equals("BillInfoManager")) {
            preBtn.setOnClickListener(null);
            nextBtn.setOnClickListener(null);
        } else {
            preBtn.setOnClickListener(this);
            nextBtn.setOnClickListener(this);
        }
        et_yingshoujinge = (EditText) findViewById(R.id.et_yingshoujinge);
        et_daofuheji = (EditText) findViewById(R.id.et_daofuheji);
        /**
         * 日期
         */
        EditText tv_enteringform_date = (EditText) findViewById(R.id.tv_enteringform_date);
        /**
         * 代理人
         */
        LinearLayout ll_agent_name = (LinearLayout) findViewById(R.id.ll_agent_name);
        // The date is shown from the bill; getData does not read this field back.
        tv_enteringform_date.setText(mBillInfo.getCreateDate());

        // Each group below is shown or hidden by its EnteringFormSettingInfo flag. INVISIBLE keeps
        // the row's space in the layout, while GONE removes it.
        if (!mEnteringFormSettingInfo.isAgentName()) {
            ll_agent_name.setVisibility(View.INVISIBLE);
        } else {
            TextView sp_enteringform_simple_spinner_simplesp = (TextView) findViewById(R.id.sp_enteringform_simple_spinner_simplesp);
            sp_enteringform_simple_spinner_simplesp.setText(mBillInfo.getAgentName());
        }
        /**
         * 运单号码
         */
        LinearLayout ll_yundan = (LinearLayout) findViewById(R.id.ll_yundan);
        if (!mEnteringFormSettingInfo.isBillNum()) {
            ll_yundan.setVisibility(View.INVISIBLE);
        }
        /**
         * 发站
         */
        LinearLayout ll_fazhan = (LinearLayout) findViewById(R.id.ll_fazhan);
        if (!mEnteringFormSettingInfo.isStartStation()) {
            ll_fazhan.setVisibility(View.INVISIBLE);
        }

        et_billNum = (EditText) findViewById(R.id.tv_enteringform_billnum);
        et_sendStation = (EditText) findViewById(R.id.et_enteringform_branchaddress);
        LinearLayout ll_tujin = (LinearLayout) findViewById(R.id.ll_tujin);
        if (!mEnteringFormSettingInfo.isInternalAdd()) {
            ll_tujin.setVisibility(View.GONE);
        }
        et_tujin = (EditText) findViewById(R.id.et_tujin);
        findViewById(R.id.iv_tujin).setOnClickListener(this);
        /**
         * 到站
         */
        et_daozhan = (EditText) findViewById(R.id.et_daozhan);
        et_xiehuowangdain = (EditText) findViewById(R.id.et_xiehuowangdain);
        findViewById(R.id.iv_daozhan).setOnClickListener(this);
        findViewById(R.id.iv_xiehuowangdian).setOnClickListener(this);

        LinearLayout ll_daozhan = (LinearLayout) findViewById(R.id.ll_daozhan);
        if (!mEnteringFormSettingInfo.isEndAdd()) {
            ll_daozhan.setVisibility(View.INVISIBLE);
        }
        // Only an exact empty string opens the station picker automatically, half a second later;
        // a null station does not.
        if ("".equals(mBillInfo.getTerminalStation())) {
            Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    getDaoZhanData();
                }
            };
            timer.schedule(task, 500);
        }
        /**
         * 发件人
         */
        et_fahuorenmingzi = (EditText) findViewById(R.id.et_fahuorenmingzi);
        et_fahuorendianhua = (EditText) findViewById(R.id.et_fahuorendianhua);
        /**
         * 收件人
         */
        et_shouhuorenmingzi = (EditText) findViewById(R.id.et_shouhuorenmingzi);
        et_shouhuorendianhua = (EditText) findViewById(R.id.et_shouhuorendianhua);
        /**
         * 设置字体大小
         */
        int fontSize = mCommonSettingInfo.getDefaultFontSize();
        et_fahuorenmingzi.setTextSize(fontSize);
        et_fahuorendianhua.setTextSize(fontSize);
        et_shouhuorenmingzi.setTextSize(fontSize);
        et_shouhuorendianhua.setTextSize(fontSize);

        // Rejects the whole inserted chunk when any character is not a letter or digit: returning
        // "" drops the insertion and null keeps it. Pasting "ab c" inserts nothing, while Chinese
        // characters and digits pass.
        et_fahuorenmingzi.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }});

        et_shouhuorenmingzi.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        }});


        // Keeps the bill's shipper name in step and closes any open suggestion list. Typed text
        // (field focused, non-empty) triggers a fuzzy search, and the list is shown only with
        // results and the FASTFA switch on. Text set by code while the field is unfocused instead
        // restores the focusability that a popup pick removed.
        et_fahuorenmingzi.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setShipperName(s.toString());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                if (et_fahuorenmingzi.isFocused()) {
                    if (s.toString().length() > 0) {
                        data_shipper = shipperDao.selectFuzzyShipper(s.toString());
                        if (data_shipper.size() > 0 && sharePreferenceUtil.getFASTFA()) {
                            showPopWindow(et_fahuorenmingzi, data_shipper, SHIPPER_FLAG);
                        }
                    }
                } else {
                    et_fahuorenmingzi.setFocusable(true);
                    et_fahuorenmingzi.setFocusableInTouchMode(true);
                }
            }
        });
        // Gaining focus with no popup open searches with the current trimmed text, which may be
        // empty.
        et_fahuorenmingzi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && popupWindow == null) {
                    data_shipper = shipperDao.selectFuzzyShipper(et_fahuorenmingzi.getText().toString().trim());
                    if (data_shipper.size() > 0 && sharePreferenceUtil.getFASTFA()) {
                        showPopWindow(et_fahuorenmingzi, data_shipper, SHIPPER_FLAG);
                    }
                }

            }
        });
        et_shouhuorenmingzi.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setConsigneeName(s.toString());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (!et_shouhuorenmingzi.isFocused()) {
                    et_shouhuorenmingzi.setFocusable(true);
                    et_shouhuorenmingzi.setFocusableInTouchMode(true);
                } else {
                    // Consignees are narrowed by the shipper phone when both shipper name and
                    // phone differ from "". A null value also passes this test, since only the
                    // exact empty string fails it.
                    if (!("").equals(mBillInfo.getShipperName()) && !("").equals(mBillInfo.getShipperTel())) {
                        data_consignee = new ConsigneeDao(NewEnteringFormActivity.this).selectFuzzyConsigneeBaseShipper(mBillInfo.getShipperTel(), s.toString());
                    } else {
                        data_consignee = new ConsigneeDao(NewEnteringFormActivity.this).selectFuzzyConsignee(s.toString());
                    }
                    if (data_consignee.size() > 0 && sharePreferenceUtil.getFASTSHOU()) {
                        showPopWindow(et_shouhuorenmingzi, data_consignee, CONSIGNEE_FLAG);
                    }
                }
            }
        });
        et_shouhuorenmingzi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && popupWindow == null) {
                    if (!("").equals(mBillInfo.getShipperName()) && !("").equals(mBillInfo.getShipperTel())) {
                        data_consignee = new ConsigneeDao(NewEnteringFormActivity.this).selectFuzzyConsigneeBaseShipper(mBillInfo.getShipperTel(), et_shouhuorenmingzi.getText().toString());
                    } else {
                        data_consignee = new ConsigneeDao(NewEnteringFormActivity.this).selectFuzzyConsignee(et_shouhuorenmingzi.getText().toString());
                    }
                    // Unlike the text watcher, this path does not check the result size before
                    // showing.
                    if (sharePreferenceUtil.getFASTSHOU()) {
                        showPopWindow(et_shouhuorenmingzi, data_consignee, CONSIGNEE_FLAG);
                    }
                }
            }
        });


        LinearLayout ll_shouhuorendizhi = (LinearLayout) findViewById(R.id.ll_shouhuorendizhi);
        if (!mEnteringFormSettingInfo.isConsigneeAddress()) {
            ll_shouhuorendizhi.setVisibility(View.GONE);
        }
        et_shouhuorendizhi = (EditText) findViewById(R.id.et_shouhuorendizhi);
        LinearLayout ll_fahuorendizhi = (LinearLayout) findViewById(R.id.ll_fahuorendizhi);
        if (!mEnteringFormSettingInfo.isShipperAddress()) {
            ll_fahuorendizhi.setVisibility(View.GONE);
        }
        et_fahuorendizhi = (EditText) findViewById(R.id.et_fahuorendizhi);
        /**
         * 包装
         */
        LinearLayout ll_baozhuang = (LinearLayout) findViewById(R.id.ll_baozhuang);
        if (!mEnteringFormSettingInfo.isPackageName()) {
            ll_baozhuang.setVisibility(View.INVISIBLE);
        }
        et_goodsname = (EditText) findViewById(R.id.et_enteringform_goodsname);
        et_packagename = (EditText) findViewById(R.id.et_enteringform_package);

        findViewById(R.id.iv_huoping).setOnClickListener(this);
        findViewById(R.id.iv_baozhuang).setOnClickListener(this);
        et_qty = (EditText) findViewById(R.id.et_enteringform_count);
        et_weight = (EditText) findViewById(R.id.et_enteringform_weight);
        et_bulk = (EditText) findViewById(R.id.et_enteringform_bulk);
        LinearLayout ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
        LinearLayout ll_bulk = (LinearLayout) findViewById(R.id.ll_bulk);
        if (!mEnteringFormSettingInfo.isWeight()) {
            ll_weight.setVisibility(View.INVISIBLE);
        }
        if (!mEnteringFormSettingInfo.isBulk()) {
            ll_bulk.setVisibility(View.INVISIBLE);
        }
        /**
         * 送货
         */
        tv_sendstyle = (TextView) findViewById(R.id.tv_sendstyle);
        tv_paystyle = (TextView) findViewById(R.id.tv_paystyle);
        // The send label follows the takeSelf flag; showPopSendStyle relies on the same pairing of
        // label and flag.
        if (mBillInfo.isTakeSelf()) {
            tv_sendstyle.setText("自提");
        } else {
            tv_sendstyle.setText("送货");
        }
        String payStyle = mBillInfo.getPayStyle();
        // An empty pay style takes the settings default and writes it into the bill, so
        // setPayMethod below has a value to switch on.
        if (TextUtils.isEmpty(payStyle)) {
            mBillInfo.setPayStyle(mCommonSettingInfo.getDefaultPayStyle());
            tv_paystyle.setText(mCommonSettingInfo.getDefaultPayStyle());
        } else {
            tv_paystyle.setText(payStyle);
        }
        tv_sendstyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A second tap closes an open list instead of opening another.
                if (popSendStyle == null) {
                    String[] sendStyles = new String[]{"自提", "送货"};
                    showPopSendStyle(sendStyles, tv_sendstyle);
                } else {
                    closePopSendStyle();
                }

            }
        });
        tv_paystyle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popPayStyle == null) {
                    final String[] payStyleNames = new String[payTypeStrs.size()];
                    for (int i = 0; i < payTypeStrs.size(); i++) {
                        payStyleNames[i] = payTypeStrs.get(i).toString();
                    }
                    // The adapter shows each PayModeInfo through toString, and a pick stores that
                    // same string as the pay style.
                    showPopPayStyle(payTypeStrs, tv_paystyle);
                } else {
                    closePopPayStyle();
                }
            }
        });
        /**
         * 货物运费
         */
        et_huopingyunfei = (EditText) findViewById(R.id.et_huopingyunfei);
        // Goods freight is one of the eight parts summed by getTotalFreight1, so each change
        // re-splits the money across the pay columns.
        et_huopingyunfei.addTextChangedListener(new CustomTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setFreight_charges(s.toString());
                updateMoney();
            }
        });

        /**
         * 单价
         */
        LinearLayout ll_danjia = (LinearLayout) findViewById(R.id.ll_danjia);
        if (!mEnteringFormSettingInfo.isPerPrice()) {
            ll_danjia.setVisibility(View.INVISIBLE);
        }
        et_price = (EditText) findViewById(R.id.et_price);

        /**
         * 付款方式
         */
        et_xianfu = (EditText) findViewById(R.id.et_xianfu);
        et_daofu = (EditText) findViewById(R.id.et_daofu);
        et_huifu = (EditText) findViewById(R.id.et_huifu);
        rl_xianfu = (LinearLayout) findViewById(R.id.ll_xianfu);
        rl_daofu = (LinearLayout) findViewById(R.id.ll_daofu);
        rl_huifu = (LinearLayout) findViewById(R.id.ll_huifu);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        ll_huokuangou = (LinearLayout) findViewById(R.id.ll_huokuangou);
        et_huokuankou = (EditText) findViewById(R.id.et_huokuankou);
        et_dianfu = (EditText) findViewById(R.id.et_dianfu);
        et_dianfu.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //货款扣
        et_huokuankou.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setLoanCharge(s.toString());
                String freight = getTotalFreight1();
                mBillInfo.setFreight(freight);
                et_yingshoujinge.setText(mBillInfo.getFreight());
            }
        });

        LinearLayout yufu_ll = (LinearLayout) findViewById(R.id.yufu_ll);
        // Advance and the dianzi charge share one row, which collapses when both are off. The
        // advance watcher is attached only when advance is enabled, so otherwise edits to that
        // field do not reach the bill.
        if (!mEnteringFormSettingInfo.isAdvance() && !mEnteringFormSettingInfo.isDianZi()) {
            yufu_ll.setVisibility(View.GONE);
        } else {
            LinearLayout ll_dianfukuan = (LinearLayout) findViewById(R.id.ll_dianfukuan);
            if (!mEnteringFormSettingInfo.isAdvance()) {
                ll_dianfukuan.setVisibility(View.INVISIBLE);
            } else {
                et_dianfu.addTextChangedListener(new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mBillInfo.setAdvance(s.toString());
                        updataDaofuheji();
                    }
                });
            }
            LinearLayout ll_dianzhiyunfei = (LinearLayout) findViewById(R.id.ll_dianzhiyunfei);
            if (mEnteringFormSettingInfo.isDianZi()) {
                ll_dianzhiyunfei.setVisibility(View.VISIBLE);
            } else {
                ll_dianzhiyunfei.setVisibility(View.GONE);
            }
        }

        et_dianziyunfei = (EditText) findViewById(R.id.et_dianziyunfei);
        et_jiehuofei = (EditText) findViewById(R.id.et_jiehuofei);
        et_dianziyunfei.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_jiehuofei.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // et_jiehuofei is watched in every configuration; its value goes to setJiehuo before
        // updateMoney runs.
        et_jiehuofei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setJiehuo(s.toString());
                updateMoney();
            }
        });

        LinearLayout ll_daishoukuan_and_daishouyunfei = (LinearLayout) findViewById(R.id.ll_daishoukuan_and_daishouyunfei);
        LinearLayout ll_daishoukuan = (LinearLayout) findViewById(R.id.ll_daishoukuan);
        LinearLayout ll_daishouyunfei = (LinearLayout) findViewById(R.id.ll_daishouyunfei);

        et_daishoukuan = (EditText) findViewById(R.id.et_daishoukuan);
        et_daishouyunfei = (EditText) findViewById(R.id.et_daishouyunfei);
        et_daishouyunfei.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        //代收款
        et_daishoukuan.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setAgencyMoney(s.toString());
                updataDaofuheji();
            }
        });
        // Agency money and loan factorage share a row that collapses when both are off.
        if (!mEnteringFormSettingInfo.isAgencyMoney() && !mEnteringFormSettingInfo.isLoanFactorage()) {
            ll_daishoukuan_and_daishouyunfei.setVisibility(View.GONE);
        } else {
            if (!mEnteringFormSettingInfo.isAgencyMoney()) {
                ll_daishoukuan.setVisibility(View.INVISIBLE);
            } else {
                ll_daishoukuan.setVisibility(View.VISIBLE);
            }
            if (!mEnteringFormSettingInfo.isLoanFactorage()) {
                ll_daishouyunfei.setVisibility(View.INVISIBLE);
            } else {
                //贷款手续费
                et_daishouyunfei.addTextChangedListener(new CustomTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        mBillInfo.setLoanFactorage(s.toString());
                        updataDaofuheji();
                    }
                });
            }

        }

        /**
         * 保价费
         */
        LinearLayout ll_baojia = (LinearLayout) findViewById(R.id.ll_baojia);
        LinearLayout ll_baoxianfei = (LinearLayout) findViewById(R.id.ll_baoxianfei);
        LinearLayout ll_baojia_and_baoxian = (LinearLayout) findViewById(R.id.ll_baojia_and_baoxian);
        et_baojia = (EditText) findViewById(R.id.et_baojia);
        et_baoxianfei = (EditText) findViewById(R.id.et_baoxianfei);
        et_baoxianfei.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Declared value and premium share a row that collapses when both are off; the premium
        // watcher below is attached either way.
        if (!mEnteringFormSettingInfo.isDeclaredCharge() && !mEnteringFormSettingInfo.isPremium()) {
            ll_baojia_and_baoxian.setVisibility(View.GONE);
        } else {
            if (mEnteringFormSettingInfo.isDeclaredCharge()) {
                ll_baojia.setVisibility(View.VISIBLE);
            } else {
                ll_baojia.setVisibility(View.INVISIBLE);
            }
            if (mEnteringFormSettingInfo.isPremium()) {
                ll_baoxianfei.setVisibility(View.VISIBLE);
            } else {
                ll_baoxianfei.setVisibility(View.INVISIBLE);
            }
        }
        et_baoxianfei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setPremium(s.toString());
                updateMoney();
            }
        });
        /**
         * 现返
         */
        LinearLayout ll_xianfan = (LinearLayout) findViewById(R.id.ll_xianfan);
        LinearLayout ll_qianfan = (LinearLayout) findViewById(R.id.ll_qianfan);
        LinearLayout ll_xianfan_qianfan = (LinearLayout) findViewById(R.id.ll_xianfan_qianfan);
        et_xianfan = (EditText) findViewById(R.id.et_xianfan);
        et_qianfan = (EditText) findViewById(R.id.et_qianfan);
        // Both return fields are plain inputs with no watcher; getData picks them up at save time.
        if (!mEnteringFormSettingInfo.isReturnCharge() && !mEnteringFormSettingInfo.isNotReturnCharge()) {
            ll_xianfan_qianfan.setVisibility(View.GONE);
        } else {
            if (mEnteringFormSettingInfo.isReturnCharge()) {
                ll_xianfan.setVisibility(View.VISIBLE);
            } else {
                ll_xianfan.setVisibility(View.INVISIBLE);
            }
            if (mEnteringFormSettingInfo.isNotReturnCharge()) {
                ll_qianfan.setVisibility(View.VISIBLE);
            } else {
                ll_qianfan.setVisibility(View.INVISIBLE);
            }
        }


        et_qianfan.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        /**
         * 中转费
         */
        LinearLayout ll_zhongzhuanfei = (LinearLayout) findViewById(R.id.ll_zhongzhuanfei);
        if (!mEnteringFormSettingInfo.isTransferCharge()) {
            ll_zhongzhuanfei.setVisibility(View.GONE);
        }
        et_zhongzhuanfei = (EditText) findViewById(R.id.et_zhongzhuanfei);
        // Each charge watcher from here to the delivery fee writes its part into the bill and
        // calls updateMoney, because all of them are parts of getTotalFreight1.
        et_zhongzhuanfei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setTransferCharge(s.toString());
                updateMoney();
            }
        });
        /**
         * 接货费
         */
        LinearLayout ll_jiehuofeishou = (LinearLayout) findViewById(R.id.ll_jiehuofeishou);
        if (!mEnteringFormSettingInfo.isReceiptCharge()) {
            ll_jiehuofeishou.setVisibility(View.GONE);
        }
        et_jiehuofeishou = (EditText) findViewById(R.id.et_jiehuofeishou);
        et_jiehuofeishou.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setReceiptCharge(s.toString());
                updateMoney();
            }
        });
        /**
         * 装卸费
         */
        LinearLayout ll_zhuangxiefei = (LinearLayout) findViewById(R.id.ll_zhuangxiefei);
        if (!mEnteringFormSettingInfo.isHandlingCharge()) {
            ll_zhuangxiefei.setVisibility(View.GONE);
        }
        et_zhuangxiefei = (EditText) findViewById(R.id.et_zhuangxiefei);
        et_zhuangxiefei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setHandlingCharge(s.toString());
                updateMoney();
            }
        });
        /**
         * 上楼费
         */
        LinearLayout ll_shangloufei = (LinearLayout) findViewById(R.id.ll_shangloufei);
        if (!mEnteringFormSettingInfo.isStairsCharge()) {
            ll_shangloufei.setVisibility(View.GONE);
        }
        et_shangloufei = (EditText) findViewById(R.id.et_shangloufei);
        et_shangloufei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setStairsCharge(s.toString());
                updateMoney();
            }
        });
        /**
         * 包装费
         */
        LinearLayout ll_baozhuangfei = (LinearLayout) findViewById(R.id.ll_baozhuangfei);
        if (!mEnteringFormSettingInfo.isPackageCharge()) {
            ll_baozhuangfei.setVisibility(View.GONE);
        }
        et_baozhuangfei = (EditText) findViewById(R.id.et_baozhuangfei);
        et_baozhuangfei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setPackageCharge(s.toString());
                updateMoney();
            }
        });
        /**
         * 送货费
         */
        LinearLayout ll_songhuofei = (LinearLayout) findViewById(R.id.ll_songhuofei);
        if (!mEnteringFormSettingInfo.isTipCharge()) {
            ll_songhuofei.setVisibility(View.GONE);
        }
        et_songhuofei = (EditText) findViewById(R.id.et_songhuofei);
        et_songhuofei.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mBillInfo.setTipCharge(s.toString());
                updateMoney();
            }
        });

        /**
         * 回单
         */
        LinearLayout ll_huidan = (LinearLayout) findViewById(R.id.ll_huidan);
        if (!mEnteringFormSettingInfo.isRecieveNum()) {
            ll_huidan.setVisibility(View.GONE);
        }
        et_huidan = (EditText) findViewById(R.id.et_huidan);
        et_huidanshuoming = (EditText) findViewById(R.id.et_huidanshuoming);

        /**
         * 身份证
         */
        LinearLayout ll_idcard = (LinearLayout) findViewById(R.id.ll_idcard);
        if (!mEnteringFormSettingInfo.isIdCard()) {
            ll_idcard.setVisibility(View.GONE);
        }
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        // CommonFun.NOSPICALCHAR filters what may be typed into the ID card field.
        et_idcard.setFilters(CommonFun.NOSPICALCHAR);
        /**
         * 备注
         */
        et_remake = (EditText) findViewById(R.id.et_remake);
        /**
         * 银行卡
         */
        LinearLayout ll_yinghangka = (LinearLayout) findViewById(R.id.ll_yinghangka);
        if (!mEnteringFormSettingInfo.isOpenBank()) {
            ll_yinghangka.setVisibility(View.GONE);
        }
        et_openaccount = (EditText) findViewById(R.id.et_openaccount);
        et_openbank = (EditText) findViewById(R.id.et_openbank);
        et_accountname = (EditText) findViewById(R.id.et_accountname);


        // The shift index is stored 1-based. An unset value of 0 is shown as the first entry, and
        // a stored 3 shows the third.
        TextView tv_ban_ci = (TextView) findViewById(R.id.tv_ban_ci);
        final ArrayList<String> banCiList = new ArrayList<String>();
        banCiList.add("早班");
        banCiList.add("中班");
        banCiList.add("晚班");
        banCiList.add("不分");
        int banCiIndex = sharePreferenceUtil.getBanCi();
        if (banCiIndex == 0) banCiIndex = 1;
        tv_ban_ci.setText(banCiList.get(banCiIndex - 1));
        OnClickListener banCiClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPoppopBanCi(banCiList, tv_ban_ci);
            }
        };
        tv_ban_ci.setOnClickListener(banCiClickListener);

        // setPayMethod must run after the pay style is settled above, because it switches on the
        // bill's pay style.
        setPayMethod();
        loadData();
    }

    /**
     * Copies every bill field into its widget. Each setText on a watched field fires that watcher,
     * which writes the same value back and may rerun updateMoney. As a result, the pay-column
     * values read further down already reflect the split recomputed by the earlier charge fields.
     */
    private void loadData() {
        et_huopingyunfei.setText(mBillInfo.getFreight_charges());
        et_fahuorenmingzi.setText(mBillInfo.getShipperName());
        et_fahuorendianhua.setText(mBillInfo.getShipperTel());
        et_shouhuorenmingzi.setText(mBillInfo.getConsigneeName());
        et_shouhuorendianhua.setText(mBillInfo.getConsigneeTel());
        // The address pairing here must stay the same as in getData, or addresses will swap on
        // every save.
        et_shouhuorendizhi.setText(mBillInfo.getShipperAddr());
        et_fahuorendizhi.setText(mBillInfo.getConsigneeAddr());
        et_daozhan.setText(mBillInfo.getTerminalStation());
        et_xiehuowangdain.setText(mBillInfo.getBranchAddress());
        et_tujin.setText(mBillInfo.getInternalAdd());
        et_sendStation.setText(mBillInfo.getStartStation());
        et_billNum.setText(mBillInfo.getWayBillNum());
        et_goodsname.setText(mBillInfo.getGoodsName());
        et_packagename.setText(mBillInfo.getPackageName());
        et_qty.setText(mBillInfo.getCountNum());
        et_weight.setText(mBillInfo.getWeight());
        et_bulk.setText(mBillInfo.getBulk());
        et_price.setText(mBillInfo.getPerPrice());
        et_xianfu.setText(mBillInfo.getCashPaymentCharge());
        et_daofu.setText(mBillInfo.getDeliveryCharge());
        et_huifu.setText(mBillInfo.getBackCharge());
        et_huokuankou.setText(mBillInfo.getLoanCharge());
        et_dianfu.setText(mBillInfo.getAdvance());
        et_dianziyunfei.setText(mBillInfo.getDianzi());
        et_jiehuofei.setText(mBillInfo.getJiehuo());
        et_daishouyunfei.setText(mBillInfo.getLoanFactorage());
        et_daishoukuan.setText(mBillInfo.getAgencyMoney());
        et_baojia.setText(mBillInfo.getDeclaredCharge());
        et_baoxianfei.setText(mBillInfo.getPremium());
        et_xianfan.setText(mBillInfo.getReturnCharge());
        et_qianfan.setText(mBillInfo.getNotReturnCharge());
        et_zhongzhuanfei.setText(mBillInfo.getTransferCharge());
        et_jiehuofeishou.setText(mBillInfo.getReceiptCharge());
        et_zhuangxiefei.setText(mBillInfo.getHandlingCharge());
        et_shangloufei.setText(mBillInfo.getStairsCharge());
        et_baozhuangfei.setText(mBillInfo.getPackageCharge());
        et_songhuofei.setText(mBillInfo.getTipCharge());
        et_yingshoujinge.setText(mBillInfo.getFreight());

        et_daofuheji.setText(mBillInfo.getTotal());

        if (mBillInfo.isTakeSelf()) {
            tv_sendstyle.setText("自提");
        } else {
            tv_sendstyle.setText("送货");
        }
        String payStyle = mBillInfo.getPayStyle();
        if (TextUtils.isEmpty(payStyle)) {
            mBillInfo.setPayStyle(mCommonSettingInfo.getDefaultPayStyle());
            tv_paystyle.setText(mCommonSettingInfo.getDefaultPayStyle());
        } else {
            tv_paystyle.setText(payStyle);
        }
        // These fields are set to "" instead of null when the bill has nothing.
        String receiptNum = TextUtils.isEmpty(mBillInfo.getReceiptNum()) ? "" : mBillInfo.getReceiptNum();
        et_huidan.setText(receiptNum);
        String receiptRemarks = TextUtils.isEmpty(mBillInfo.getReceiptRemarks()) ? "" : mBillInfo.getReceiptRemarks();
        et_huidanshuoming.setText(receiptRemarks);
        String idCard = TextUtils.isEmpty(mBillInfo.getIdCard()) ? "" : mBillInfo.getIdCard();
        et_idcard.setText(idCard);
        String remarks = TextUtils.isEmpty(mBillInfo.getRemarks()) ? "" : mBillInfo.getRemarks();
        et_remake.setText(remarks);
        String bank = TextUtils.isEmpty(mBillInfo.getBank()) ? "" : mBillInfo.getBank();
        et_openbank.setText(bank);
        String bankAccount = TextUtils.isEmpty(mBillInfo.getBankAccount()) ? "" : mBillInfo.getBankAccount();
        et_openaccount.setText(bankAccount);
        String accountName = TextUtils.isEmpty(mBillInfo.getAccountName()) ? "" : mBillInfo.getAccountName();
        et_accountname.setText(accountName);
        // Each load resets the bill's shift to 1; a later pick in the shift popup overrides it.
        mBillInfo.setFrequency(1);

    }

    private void printBillInfo(BillInfo info, Handler handler) {
        // The number is saved before printing because the caller replaces mBillInfo right
        // afterwards; the handler reads this number when it logs the print.
        printedBillNo = info.getWayBillNum();
        printSever.printBill(this, info, 1, handler, PrintUtilType.Type.DEFAULT);
    }

    /**
     * 保存常用信息
     */
    private void saveBillChoiceInfo(BillInfo billInfo) {

        // Each name is stored with its spelling and head characters from ChineseToSpelling, which
        // the fuzzy lookups can match. Shipper and consignee both record the bill's terminal
        // station.
        String shipperNameSpelling = ChineseToSpelling.getPingYin(billInfo.getShipperName());
        String shipperNameHeaderChar = ChineseToSpelling.getPinYinHeadChar(billInfo.getShipperName());

        String consigneeNameSpelling = ChineseToSpelling.getPingYin(billInfo.getConsigneeName());
        String consigneeNameHeaderChar = ChineseToSpelling.getPinYinHeadChar(billInfo.getConsigneeName());

        shipperDao.insertShipperinfo(new ShipperInfo(billInfo.getShipperName(), billInfo.getShipperTel(), billInfo.getTerminalStation(), billInfo.getShipperAddr(), shipperNameSpelling, shipperNameHeaderChar));
        consigneeDao.insertConsigneeinfo(new ConsigneeInfo(billInfo.getConsigneeName(), billInfo.getConsigneeTel(), billInfo.getTerminalStation(), billInfo.getConsigneeAddr(), consigneeNameSpelling, consigneeNameHeaderChar));
        goodsPackageDao.insertGoodsPackageinfo(new GoodsPackageInfo(billInfo.getGoodsName(), billInfo.getPackageName()));
        billShortcutDao.insertBillShortcutInfo(new BillShortcutInfo(billInfo.getShipperName(), billInfo.getConsigneeName(), billInfo.getGoodsName(), billInfo.getShipperTel(), billInfo.getConsigneeTel()));

    }

    /**
     * The flag 0 shows a success hint after an update, and 1 (print) hides it. getData runs first
     * so the validation sees what is on screen.
     */
    private boolean saveBillInfo(int flag) {
        boolean saved = false;
        getData();

        if (checkSaveInfo(mBillInfo)) {// 对运单进行验证，如果所有必须项都不为 null 则为true
            if (mBillInfo.getBillID() == 0) {// 如果这条记录是没有保存过的:保存

                // 检查运单号是否重复
                boolean isExist = mBillInfoDao.checkBillNOExist(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getWayBillNum());
                if (isExist) {// 运单号是否存在:存在

                    FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_way_num_repeat));
                } else {

                    // The prefix code is computed with true for an insert and false for an update,
                    // and is stored only when prefix codes are turned on.
                    String preCode = billCalculator.getPreCode(AppStaticInfo.getLoginedServerGuid(), mBillInfo, true);

                    if (billCalculator.shouPreCode()) {
                        mBillInfo.setPreCode(preCode);
                        Logger.i("aaa precode" + mBillInfo.getPreCode());
                    }

                    int billId = mBillInfoDao.insertBillInfo(mBillInfo);

                    // A positive ID means the insert succeeded. Writing it back makes later saves
                    // take the update branch and lets next and previous navigate from it.
                    if (billId > 0) {
                        mBillInfo.setBillID(billId);
                        if (CommonFun.isNotEmpty(mBillInfo.getBranchAddress())) {
                            // Remembers this branch as the default for the station;
                            // setWangdianByDaozhan reads it back through getDefaultNetByArea.
                            areaDao.updawDefalutNet(mBillInfo.getBranchAddress(), mBillInfo.getTerminalStation());
                        }

                        FonYuanDialog.showHintDialog(NewEnteringFormActivity.this, getResources().getString(R.string.record_save_success));
                        if (preferenceUtil.getISSAVECOLL()) {
                            saveBillChoiceInfo(mBillInfo);
                        }
                        saved = true;
                    } else {

                        FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error));
                    }
                }

            } else {
                // 检查运单号是否重复
                boolean isExist = mBillInfoDao.checkBillNOExist(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getWayBillNum(), mBillInfo.getBillID() + "");
                if (isExist) {// 运单号是否存在:存在
                    FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error_way_num_repeat));
                } else {
                    // Upload status 2 blocks any change to the stored bill with this number.
                    BillInfo storedBill = mBillInfoDao.selectBillInfo(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getWayBillNum());
                    // 上传状态 2：已上传
                    if (storedBill != null && storedBill.getUploadStatus() == 2) {
                        FonYuanDialog.showErrorDialog(this, "已上传的运单不能修改保存");
                    } else {

                        String preCode = billCalculator.getPreCode(AppStaticInfo.getLoginedServerGuid(), mBillInfo, false);

                        if (billCalculator.shouPreCode()) {
                            mBillInfo.setPreCode(preCode);
                            Logger.i("更新 precode" + mBillInfo.getPreCode());
                        }

                        if (mBillInfoDao.updateBillInfo(mBillInfo)) {// 已保存过的记录:更新
                            if (flag == 0) {
                                FonYuanDialog.showHintDialog(NewEnteringFormActivity.this, getResources().getString(R.string.record_save_success));
                            }
                            if (preferenceUtil.getISSAVECOLL()) {
                                saveBillChoiceInfo(mBillInfo);
                            }
                            saved = true;
                        } else {
                            FonYuanDialog.showErrorDialog(this, getResources().getString(R.string.record_save_error));
                        }
                    }
                }
            }

        }
        return saved;
    }

    /**
     * Shows the pay columns that belong to the pay style and relabels tv_3 where needed. The loan
     * row is hidden first and shown only for "货款扣". A style not listed here, such as "驾驶员收",
     * leaves the three rows as they were.
     */
    private void setPayMethod() {
        String payStyle = mBillInfo.getPayStyle();
        ll_huokuangou.setVisibility(View.INVISIBLE);
        switch (payStyle) {
            case "现付":
                rl_xianfu.setVisibility(View.VISIBLE);
                rl_daofu.setVisibility(View.INVISIBLE);
                rl_huifu.setVisibility(View.INVISIBLE);
                break;
            case "到付月结":
            case "到付":
                rl_xianfu.setVisibility(View.INVISIBLE);
                rl_daofu.setVisibility(View.VISIBLE);
                rl_huifu.setVisibility(View.INVISIBLE);
                break;
            case "回单付":
            case "欠付":
                rl_xianfu.setVisibility(View.INVISIBLE);
                rl_daofu.setVisibility(View.INVISIBLE);
                rl_huifu.setVisibility(View.VISIBLE);
                tv_3.setText("回付");
                break;
            case "货款扣": //只有货款扣时显示辅助栏
                rl_xianfu.setVisibility(View.INVISIBLE);
                rl_daofu.setVisibility(View.INVISIBLE);
                rl_huifu.setVisibility(View.INVISIBLE);
                if (TextUtils.equals(mBillInfo.getPayStyle(), "货款扣")) {
                    ll_huokuangou.setVisibility(View.VISIBLE);
                }
                break;
            case "余款回付":
                rl_xianfu.setVisibility(View.VISIBLE);
                rl_daofu.setVisibility(View.INVISIBLE);
                rl_huifu.setVisibility(View.VISIBLE);
                tv_3.setText("回付");
                break;
            case "余款到付":
                rl_xianfu.setVisibility(View.VISIBLE);
                rl_daofu.setVisibility(View.VISIBLE);
                rl_huifu.setVisibility(View.INVISIBLE);
                break;
            case "月结":
            case "其他":
                rl_xianfu.setVisibility(View.INVISIBLE);
                rl_daofu.setVisibility(View.INVISIBLE);
                rl_huifu.setVisibility(View.VISIBLE);
                tv_3.setText("运费");
                break;
            case "到付回付":
                rl_xianfu.setVisibility(View.INVISIBLE);
                rl_daofu.setVisibility(View.VISIBLE);
                rl_huifu.setVisibility(View.VISIBLE);
                tv_3.setText("回付");
                break;
        }
    }

    /**
     * Does nothing for an empty station or after a manual branch pick. The lookup uses the bill's
     * terminal station rather than the argument. With the consignee-station setting on, a
     * remembered default branch for the area wins, then the first branch in the area; with it off,
     * the first branch in the area is used. Any chosen branch then starts the organization lookup.
     */
    private void setWangdianByDaozhan(String station) {
        if (CommonFun.isNotEmpty(station) && !isChooseNetDpat) {
            String areaNet = areaDao.getDefaultNetByArea(mBillInfo.getTerminalStation());
            if (mCommonSettingInfo.isConsigneStation()) {
                if (CommonFun.isNotEmpty(areaNet)) {
                    mBillInfo.setBranchAddress(areaNet);
                    et_xiehuowangdain.setText(areaNet);
                    getOrginazationTel(areaNet);
                } else {
                    List<NetInfo> areaNetInfos = netInfoDao.selectNetInfoListByArea(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getTerminalStation());
                    if (areaNetInfos.size() > 0) {
                        mBillInfo.setBranchAddress(areaNetInfos.get(0).getNetDeptName());
                        et_xiehuowangdain.setText(areaNetInfos.get(0).getNetDeptName());
                        getOrginazationTel(areaNetInfos.get(0).getNetDeptName());
                    }
                }
            } else {
                List<NetInfo> netInfos = netInfoDao.selectNetInfoListByArea(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getTerminalStation());
                if (netInfos.size() > 0) {
                    mBillInfo.setBranchAddress(netInfos.get(0).getNetDeptName());
                    et_xiehuowangdain.setText(netInfos.get(0).getNetDeptName());
                    getOrginazationTel(netInfos.get(0).getNetDeptName());
                }
            }
        }
    }

    private PopupWindow mPopupWindow;

    /**
     * Shows items as a dropdown under target; picking position 0, the prompt entry, clears the
     * field. Touching the content closes the list.
     */
    private void showPop(final List<String> items, final EditText target) {
        View contentView = LayoutInflater.from(NewEnteringFormActivity.this).inflate(R.layout.popupwindow_list, null, false);
        contentView.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        ListView listView = (ListView) contentView.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, items);
        listView.setAdapter(adapter);
        mPopupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = items.get(position);
                if (position == 0) {
                    value = "";
                }
                target.setText(value);
                closePop();
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    closePop();
                }
                return false;
            }
        });
        // The width matches the target, which must already be laid out; before layout getWidth
        // returns 0.
        mPopupWindow.setWidth(target.getWidth());
        mPopupWindow.showAsDropDown(target, 0, 0);
    }

    private void showPopPayStyle(List<PayModeInfo> data, TextView tv) {
        View view = LayoutInflater.from(NewEnteringFormActivity.this).inflate(R.layout.popupwindow_list, null, false);
        view.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        final ListView lv = (ListView) view.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, data);
        lv.setAdapter(adapter);
        popPayStyle = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popPayStyle.setFocusable(true);
        popPayStyle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popPayStyle.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The order matters: the pay style is stored before setPayMethod and updateMoney
                // run, because both read it from the bill.
                tv.setText("" + data.get(position));
                mBillInfo.setPayStyle("" + data.get(position));
                setPayMethod();
                updateMoney();
                closePopPayStyle();
            }
        });
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popPayStyle != null && popPayStyle.isShowing()) {
                    closePopPayStyle();
                }
                return false;
            }
        });
        popPayStyle.setWidth(tv.getWidth());
        popPayStyle.showAsDropDown(tv, 0, 0);
    }

    /**
     * Position 0 must be "自提", because a pick at index 0 sets takeSelf and any other index clears
     * it.
     */
    private void showPopSendStyle(final String[] data, final TextView tv) {
        View view = LayoutInflater.from(NewEnteringFormActivity.this).inflate(R.layout.popupwindow_list, null, false);
        view.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        final ListView lv = (ListView) view.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, data);
        lv.setAdapter(adapter);
        popSendStyle = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popSendStyle.setFocusable(true);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    mBillInfo.setTakeSelf(true);
                    mBillInfo.setGetStyle("自提");
                } else {
                    mBillInfo.setTakeSelf(false);
                    mBillInfo.setGetStyle("送货");
                }
                tv.setText(data[position]);
                closePopSendStyle();
            }
        });
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popSendStyle != null && popSendStyle.isShowing()) {
                    closePopSendStyle();
                }
                return false;
            }
        });
        popSendStyle.setWidth(tv.getWidth());
        popSendStyle.showAsDropDown(tv, 0, 0);
    }


    /**
     * Callers either dismiss popupWindow first or check that it is null, and the dismiss listener
     * nulls the field. So the creation branch runs when a list is wanted; an existing window would
     * keep its old content.
     */
    private void showPopWindow(final View view_above, final ArrayList data, int flag) {

        View view = LayoutInflater.from(NewEnteringFormActivity.this).inflate(R.layout.activity_choose_shipper_info, null, false);
        final ListView lv = (ListView) view.findViewById(R.id.lv_chooseshipper);
        final ChooseAdapter adapter = new ChooseAdapter(NewEnteringFormActivity.this, data, flag);
        lv.setAdapter(adapter);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The pick is posted to the handler, which fills the fields on a later turn of
                    // the message loop. The anchor is made unfocusable first, so the handler's
                    // setText does not start another search.
                    Message msg = new Message();
                    msg.obj = data.get(position);
                    msg.what = flag;
                    handler.sendMessage(msg);

                    view_above.setFocusable(false);
                    view_above.setFocusableInTouchMode(false);
                    closePopWindow();

                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the very list handed in, which is data_shipper or data_consignee
                    // itself.
                    data.clear();
                    popupWindow = null;
                }
            });
            view.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePopWindow();
                    }
                    return false;
                }
            });
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Opens five density-independent pixels below the anchor.
        popupWindow.showAsDropDown(view_above, 0, CommonFun.dip2px(this, 5f));

    }

    private void showPoppopBanCi(List<String> data, final TextView tv) {
        View view = LayoutInflater.from(NewEnteringFormActivity.this).inflate(R.layout.popupwindow_list, null, false);
        view.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        final ListView lv = (ListView) view.findViewById(R.id.listView);
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.dropdown_list_item, R.id.tv, data);
        lv.setAdapter(adapter);
        popBanCi = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popBanCi.setFocusable(true);
        popBanCi.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popBanCi.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv.setText("" + data.get(position));
                // Stores the shift 1-based, both in the bill and in preferences, so the next
                // screen starts with the same shift; the third entry saves 3.
                mBillInfo.setFrequency(position + 1);
                sharePreferenceUtil.setBanCi(position + 1);
                closePoppopBanCi();
            }
        });
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popBanCi != null && popBanCi.isShowing()) {
                    closePoppopBanCi();
                }
                return false;
            }
        });
        popBanCi.setWidth(tv.getWidth());
        popBanCi.showAsDropDown(tv, 0, 0);
    }

    /**
     * Refreshes only the receivable total; the pay columns and freight are left as they are.
     */
    private void updataDaofuheji() {
        mBillInfo.setTotal(getTotaldeliveryCharge());
        et_daofuheji.setText(mBillInfo.getTotal());
    }

    private void updateDefaultData() {
        // A default start station from settings replaces whatever the bill had, while a shipper
        // name is filled in only when it is empty.
        if (CommonFun.isNotEmpty(mCommonSettingInfo.getDefaultStartStation())) {
            mBillInfo.setStartStation(mCommonSettingInfo.getDefaultStartStation());
        }
        if (mBillInfo.getShipperName() == null || mBillInfo.getShipperName().length() < 1) {
            mBillInfo.setShipperName(mCommonSettingInfo.getDefaultShipperName());
        }
        String payStyle = mBillInfo.getPayStyle();
        // An empty pay style takes the settings default, and "到付" when that is empty too, so
        // updateMoney and setPayMethod get a value to switch on.
        if (TextUtils.isEmpty(payStyle)) {
            String defaultPayStyle = mCommonSettingInfo.getDefaultPayStyle();
            if (CommonFun.isNotEmpty(defaultPayStyle)) {
                mBillInfo.setPayStyle(defaultPayStyle);
            } else {
                mBillInfo.setPayStyle("到付");
            }
        } else {
            mBillInfo.setPayStyle(payStyle);
        }
        String sendStyle = mCommonSettingInfo.getDefaultSendStyle();
        if (CommonFun.isNotEmpty(sendStyle)) {
            mBillInfo.setGetStyle(sendStyle);
            if (TextUtils.equals(sendStyle, "自提")) {
                mBillInfo.setTakeSelf(true);
            } else {
                mBillInfo.setTakeSelf(false);
            }
        }
        // With the last-station setting on and no station yet, a stored bill copies the station of
        // the bill before it; a new bill copies it from the first row of selectAllBillInfos.
        if ((mBillInfo.getTerminalStation() == null || mBillInfo.getTerminalStation().length() < 1) && mCommonSettingInfo.isLastFormArriveStation()) {
            BillInfo preBillInfo = null;

            if (mBillInfo.getBillID() > 0) {
                preBillInfo = mBillInfoDao.selectPreBillInfo(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getBillID());
            } else {
                ArrayList<BillInfo> preBills = mBillInfoDao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
                if (preBills != null && preBills.size() > 0) {
                    preBillInfo = preBills.get(0);
                }
            }

            if (preBillInfo != null) {
                mBillInfo.setTerminalStation(preBillInfo.getTerminalStation());
            }
        }
        if (mBillInfo.getReceiptNum() == null || mBillInfo.getReceiptNum().length() < 1) {
            mBillInfo.setReceiptNum(mCommonSettingInfo.getReceiptNum());
        }
        // A missing agent is set from the logged-in user's employee ID and name.
        if (mBillInfo.getAgentID() == null || mBillInfo.getAgentID().length() < 1) {
            mBillInfo.setAgentID(AppStaticInfo.getUserInfo().getEmployeeID());
            mBillInfo.setAgentName(AppStaticInfo.getUserInfo().getEmployeeName());
        }
    }

    /**
     * Zeroes the four pay columns, then puts the component sum into the column named by the pay
     * style. With components 100, 10 and 5 under "到付", the delivery charge becomes "115.0" and the
     * others "0.0". The two "余款" styles, and any style not listed, leave all four at zero. Freight
     * and the receivable total are then recomputed and shown.
     */
    private void updateMoney() {
        mBillInfo.setCashPaymentCharge("0.0");
        mBillInfo.setDeliveryCharge("0.0");
        mBillInfo.setBackCharge("0.0");
        mBillInfo.setLoanCharge("0.0");
        String payStyle = mBillInfo.getPayStyle();
        String money = getTotalFreight1();
        switch (payStyle) {
            case "现付":
                mBillInfo.setCashPaymentCharge(money);
                et_xianfu.setText(money);
                break;
            case "到付":
            case "到付月结":
            case "驾驶员收":
            case "到付回付":
                mBillInfo.setDeliveryCharge(money);
                et_daofu.setText(money);
                break;
            case "回单付":
            case "欠付":
            case "月结":
            case "其他":
                mBillInfo.setBackCharge(money);
                et_huifu.setText(money);
                break;
            case "货款扣":
                mBillInfo.setLoanCharge(money);
                // Setting this field fires its watcher, which writes the same loan charge and
                // recomputes freight.
                et_huokuankou.setText(money);
                break;
            case "余款回付":
                break;
            case "余款到付":
                break;
        }
        mBillInfo.setFreight(getTotalFreight1());
        mBillInfo.setTotal(getTotaldeliveryCharge());
        et_yingshoujinge.setText(mBillInfo.getFreight());
        et_daofuheji.setText(mBillInfo.getTotal());
    }

    /**
     * Moves to the stored bill before the given one; when there is none, an error dialog shows and
     * the form stays.
     */
    private void updatePreInfo(BillInfo billInfo) {
        if (billInfo != null) {
            BillInfo info = null;

            info = mBillInfoDao.selectPreBillInfo(AppStaticInfo.getLoginedServerGuid(), billInfo.getBillID());

            if (info == null) {

                FonYuanDialog.showErrorDialog(NewEnteringFormActivity.this, getResources().getString(R.string.record_check_pre));
            } else {
                mBillInfo = info;
                loadData();
            }
        }

    }

    /**
     * 合计-------------------------------------------------------------------
     */


    public String getTotalFreight1() {
        // Sums the eight component charges into the freight string, treating null or empty parts
        // as 0; 100 and 15.5 give "115.5". A part that fails to parse stops the parsing there:
        // parts read before it keep their values, and it and the parts after it count as 0.
        if (mBillInfo == null) {
            return "0.00";
        }

        float freight_charges = 0;
        float transferCharge = 0;
        float receiptCharge = 0;
        float handlingCharge = 0;
        float stairsCharge = 0;
        float packageCharge = 0;
        float tipCharge = 0;
        float premiumCharge = 0;

        try {
            if (mBillInfo.getFreight_charges() != null && mBillInfo.getFreight_charges().length() > 0) {
                freight_charges = Float.parseFloat(mBillInfo.getFreight_charges());
            }
            if (mBillInfo.getTransferCharge() != null && mBillInfo.getTransferCharge().length() > 0) {
                transferCharge = Float.parseFloat(mBillInfo.getTransferCharge());
            }
            if (mBillInfo.getReceiptCharge() != null && mBillInfo.getReceiptCharge().length() > 0) {
                receiptCharge = Float.parseFloat(mBillInfo.getReceiptCharge());
            }
            if (mBillInfo.getHandlingCharge() != null && mBillInfo.getHandlingCharge().length() > 0) {
                handlingCharge = Float.parseFloat(mBillInfo.getHandlingCharge());
            }
            if (mBillInfo.getStairsCharge() != null && mBillInfo.getStairsCharge().length() > 0) {
                stairsCharge = Float.parseFloat(mBillInfo.getStairsCharge());
            }
            if (mBillInfo.getPackageCharge() != null && mBillInfo.getPackageCharge().length() > 0) {
                packageCharge = Float.parseFloat(mBillInfo.getPackageCharge());
            }
            if (mBillInfo.getTipCharge() != null && mBillInfo.getTipCharge().length() > 0) {
                tipCharge = Float.parseFloat(mBillInfo.getTipCharge());
            }
            if (mBillInfo.getPremium() != null && mBillInfo.getPremium().length() > 0) {
                premiumCharge = Float.parseFloat(mBillInfo.getPremium());
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ((freight_charges + transferCharge + receiptCharge + handlingCharge + stairsCharge + packageCharge + tipCharge + premiumCharge) + "");
    }

    /**
     * Sums the four pay columns. onClick compares this string with getTotalFreight1 before saving,
     * so after updateMoney a listed style matches when its one column holds the whole sum.
     */
    public String getTotalFreight2() {
        if (mBillInfo == null) {
            return "0.00";
        }

        float deliveryCharge = 0;
        float backCharge = 0;
        float cashPaymentCharge = 0;
        float loanCharge = 0;

        try {
            if (mBillInfo.getDeliveryCharge() != null && mBillInfo.getDeliveryCharge().length() > 0) {
                deliveryCharge = Float.parseFloat(mBillInfo.getDeliveryCharge());
            }
            if (mBillInfo.getBackCharge() != null && mBillInfo.getBackCharge().length() > 0) {
                backCharge = Float.parseFloat(mBillInfo.getBackCharge());
            }
            if (mBillInfo.getCashPaymentCharge() != null && mBillInfo.getCashPaymentCharge().length() > 0) {
                cashPaymentCharge = Float.parseFloat(mBillInfo.getCashPaymentCharge());
            }
            if (mBillInfo.getLoanCharge() != null && mBillInfo.getLoanCharge().length() > 0) {
                loanCharge = Float.parseFloat(mBillInfo.getLoanCharge());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ((deliveryCharge + backCharge + cashPaymentCharge + loanCharge) + "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //区别码设置完毕，托运单号重置
        if (requestCode == DIFFERENCE_CODE && resultCode == RESULT_OK) {
            String systemBillNoValue = billCalculator.buildSystemBillNoValue(AppStaticInfo.getLoginedServerGuid());
            String maxBillNo = billCalculator.buildMaxBillNo(AppStaticInfo.getLoginedServerGuid());
            if (CommonFun.isEmpty(systemBillNoValue)) {
                ToastUtil.showShort(this, "请设置托运单区别码");
                Intent intent = new Intent(this, BillFormNumSetActivity.class);
                startActivityForResult(intent, DIFFERENCE_CODE);
            }
            mBillInfo.setWayBillNum(systemBillNoValue + maxBillNo);
            et_billNum.setText(mBillInfo.getWayBillNum());
        }
        // Every picker returns its choice under "city", whatever the request code was.
        if (data != null) {
            String city = data.getStringExtra("city");
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case STARTSTATION:
                        mBillInfo.setStartStation(city);
                        // Choosing a start station while the terminal station is "" opens the
                        // station picker half a second later, and the task then cancels its timer.
                        if (mBillInfo.getTerminalStation().equals("")) {
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    ArrayList<String> areaStrs = new ArrayList<String>();
                                    Intent intent = new Intent(NewEnteringFormActivity.this, ChooseCityActivity.class);
                                    for (int i = 0; i < areaInfos.size(); i++) {
                                        areaStrs.add(areaInfos.get(i).toString());
                                    }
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
                    case ENDSTATION:
                        mBillInfo.setTerminalStation(city);
                        et_daozhan.setText(city);
                        // The station must be in the bill before setWangdianByDaozhan reads it.
                        setWangdianByDaozhan(city);
                        break;
                    case NET:
                        mBillInfo.setBranchAddress(city);
                        et_xiehuowangdain.setText(city);
                        // Marks the branch as chosen by hand, so later station changes do not
                        // overwrite it.
                        isChooseNetDpat = true;

                        break;
                    case REQUEST_CODE_TUJING:
                        mBillInfo.setInternalAdd(city);
                        et_tujin.setText(city);
                        break;

                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.preBtn) {
            // 上一条运单页面
            goPreBillInfo();
        } else if (viewId == R.id.printBtn) {
            // 保存并打印
            if (!getTotalFreight1().equals(getTotalFreight2())) {
                ToastUtil.show(this, "运费构成错误");
                return;
            }
            long currentTime = System.currentTimeMillis();
            // A press less than 1000 ms after the last accepted one is ignored, so two presses 400
            // ms apart print once. lastTime moves only on an accepted press.
            if (currentTime - lastTime < 1000) {
                return;
            }
            lastTime = currentTime;
            // The flag 1 keeps the update hint from showing before printing.
            boolean isSaved = saveBillInfo(1);
            if (isSaved) {
                printBillInfo(mBillInfo, handler);
                // After printing, the form advances to the next stored bill, or to a new numbered
                // bill when there is none, and refills defaults and the branch before redrawing.
                mBillInfo = mBillInfoDao.selectNextBillInfo(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getBillID());

                if (mBillInfo == null) {
                    mBillInfo = new BillInfo();
                    initBillNO(mBillInfo);

                }
                setWangdianByDaozhan(mBillInfo.getTerminalStation());
                updateDefaultData();

                loadData();
            }
        } else if (viewId == R.id.nextBtn) {
            // 下一条页面
            goNextBillInfo();
        } else if (viewId == R.id.saveBtn) {
            // 保存并下一条页面
            if (!getTotalFreight1().equals(getTotalFreight2())) {
                ToastUtil.show(this, "运费构成错误");
                return;
            }
            // Save and advance. From "BillInfoManager" the screen closes instead.
            if (saveBillInfo(0)) {
                if (flag != null && flag.equals("BillInfoManager")) {
                    finish();
                } else {

                    mBillInfo = mBillInfoDao.selectNextBillInfo(AppStaticInfo.getLoginedServerGuid(), mBillInfo.getBillID());

                    if (mBillInfo == null) {
                        mBillInfo = new BillInfo();
                        initBillNO(mBillInfo);
                    }
                    // Cleared so the branch for the next bill is filled in from its station again.
                    isChooseNetDpat = false;
                    setWangdianByDaozhan(mBillInfo.getTerminalStation());
                    updateDefaultData();
                    loadData();
                }
            }
        } else if (viewId == R.id.enteringform_bt_valuation) {
            chooseValutaion();
        } else if (viewId == R.id.iv_tujin) {
            ArrayList<String> cityNames = new ArrayList<String>();
            Intent intent = new Intent(NewEnteringFormActivity.this, ChooseCityActivity.class);
            for (int i = 0; i < areaInfos.size(); i++) {
                cityNames.add(areaInfos.get(i).toString());
            }
            intent.putStringArrayListExtra("data", LocalUtil.getInstance().getOrderList(cityNames));
            // Via points use the same sorted area list, with the "转" flag and REQUEST_CODE_TUJING.
            intent.putExtra("flag", "转");
            startActivityForResult(intent, REQUEST_CODE_TUJING);
        } else if (viewId == R.id.iv_daozhan) {
            getDaoZhanData();
        } else if (viewId == R.id.iv_xiehuowangdian) {
            ArrayList<String> netNames = new ArrayList<String>();
            Intent intent = new Intent(NewEnteringFormActivity.this, ChooseCityActivity.class);
            // Branch names are passed in their stored order, without the sorting used for areas.
            for (int i = 0; i < netDeptInfos.size(); i++) {
                netNames.add(netDeptInfos.get(i).toString());
            }
            intent.putStringArrayListExtra("data", netNames);
            intent.putExtra("flag", "网点");
            startActivityForResult(intent, NET);
        } else if (viewId == R.id.iv_huoping) {
            showPop(goodsInfos, et_goodsname);
        } else if (viewId == R.id.iv_baozhuang) {
            showPop(packageInfos, et_packagename);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and its layout is set
        // afterwards.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_enteringform_renew);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("录单");
        WeakReference weakReference = new WeakReference<>(this);
        // Injection fills printSever, which printing needs.
        ARouter.getInstance().inject(weakReference.get());
        preferenceUtil = new SharePreferenceUtil(this);

        // Both extras are read before initData and initView, which depend on them.
        billNum = getIntent().getStringExtra("billnum");
        flag = getIntent().getStringExtra("flag");
        showLeftButton(true, R.drawable.back_background, "首页", new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showRightButton("我的运单", new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewEnteringFormActivity.this, MyBillsActivity.class);
                startActivity(intent);
            }
        });

        Display display = this.getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();

        // initData picks the bill and loads the settings that initView needs to build and fill the
        // form.
        initData();
        initView();
    }

    /**
     * Holds the activity only through a WeakReference. The message handling itself is in the
     * anonymous subclass assigned to the handler field.
     */
    private static class NoLeakHandler extends Handler {
        private WeakReference<NewEnteringFormActivity> mActivity;

        public NoLeakHandler(NewEnteringFormActivity activity) {
            mActivity = new WeakReference<NewEnteringFormActivity>(activity);
        }

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }

    }
}
