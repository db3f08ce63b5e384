/*
 * Drives the ListView of a freight bill entry form: a single BillInfo is shown as a list of rows,
 * and each edit is written straight back into it. The constructor builds a fixed catalog of 32 row
 * layouts and labels, loads lookup data and settings through the DAOs, and then keeps only the
 * rows the form settings enable. getView inflates each row by its ViewType and binds its fields by
 * its ColumnName. Fee edits call the total helpers, which recompute the freight and
 * collect-on-delivery sums and push them into the remembered total fields. Choices come back
 * through popups, through startActivityForResult to the host Activity, or as Messages on the
 * supplied Handler.
 */
package com.weltavex.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.ui.InListSpinner;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.BankInfoDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.ConsigneeDao;
import com.weltavex.base.dao.EmployeeInfoDao;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.OrganizationDao;
import com.weltavex.base.dao.PayModeDao;
import com.weltavex.base.dao.RemarkDao;
import com.weltavex.base.dao.ShipperDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.Bankinfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.ConsigneeInfo;
import com.weltavex.base.data.EmployeeInfo;
import com.weltavex.base.data.EnteringFormSettingInfo;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OrganizationInfo;
import com.weltavex.base.data.PayModeInfo;
import com.weltavex.base.data.ShipperInfo;
import com.weltavex.base.utils.LocalUtil;
import com.weltavex.base.utils.SharePreferenceUtil;
import com.weltavex.main.R;
import com.weltavex.main.activity.ChooseCityActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * List position p maps to currentView[p], textData[p] and currentColumns[p]. initShowData fills
 * all three together, and they must keep the same length: getCount counts textData, while getView
 * and getItemViewType index the other two. billInfo is the object that every watcher writes to.
 * Callers read the edited bill back through getBillInfo.
 */
public class EnteringFormAdapter extends BaseAdapter {

    private final int STARTSTATION = 10;//发站
    /**
     * Request codes passed to startActivityForResult when a chooser opens: 11 for the terminal
     * station, 12 for the net and 15 for the via point. The host Activity gets each chooser result
     * under these numbers, and it must write the chosen value into the bill itself.
     */
    private final int ENDSTATION = 11;//到站
    private final int NET = 12;//网点
    private final int REQUEST_CODE_TUJING = 15;
    /**
     * Equals the number of ViewType constants, which is 20. getItemViewType returns a ViewType
     * ordinal, so every type falls inside the range 0 to UICount - 1 that ListView requires. A new
     * constant raises both values together.
     */
    private final int UICount = ViewType.values().length;
    /**
     * Message.what values sent to the host Handler when an autocomplete entry is picked. With 0,
     * msg.obj holds a ShipperInfo. With 1, it holds a ConsigneeInfo.
     */
    private final int SHIPPER_FLAG = 0;
    private final int CONSIGNEE_FLAG = 1;
    private Activity context;
    /**
     * Shared by the shipper/consignee autocomplete, the bank popup and the remark popup, so only
     * one of them is open at a time. Each of their dismiss listeners sets it back to null, and the
     * watchers test it for null before opening a new one.
     */
    private PopupWindow popupWindow;
    private PopupWindow popBanCi;
    private List<AreaInfo> areaInfos;
    private List<NetInfo> netDeptInfos;
    private List<EmployeeInfo> employeeInfos;
    private BillInfo billInfo;
    /**
     * Hold the most recently bound SPEND2 and SPEND3 rows. updateFreight_delivery writes amounts
     * into spend_3_hodler and tests spend_2_hodler_simple, so both stay null until such a row has
     * been drawn at least once.
     */
    private Spend_2_Hodler spend_2_hodler_simple;
    private Spend_3_Hodler spend_3_hodler;
    /**
     * Quotation setting read from the system config. The value "1" hides the reference-freight row
     * in initShowData, and an empty setting is treated as "1".
     */
    private String valuationType = "1";
    private EnteringFormSettingInfo mEnteringFormSettingInfo;
    private ViewType[] currentView;
    private List<ColumnName> currentColumns;
    /**
     * totalViews and totalTextData form the full catalog, indexed by ColumnName ordinal.
     * currentView, currentColumns and textData are the filtered copies that back the list.
     */
    private ViewType[] totalViews;
    private List<String> textData;
    private List<String> totalTextData;
    /**
     * One-shot flag. It is set when the net chooser opens, so that the next bind of the
     * terminal-station row skips the automatic net lookup and keeps the branch the chooser result
     * put into billInfo. That bind then clears it.
     */
    private boolean isChooseNetDpat;
    private Handler handler;
    /**
     * Latest fuzzy-search results for the autocomplete popups. The list handed to showPopWindow is
     * cleared when that popup is dismissed.
     */
    private ArrayList<ShipperInfo> data_shipper;
    private ArrayList<ConsigneeInfo> data_consignee;
    private ShipperDao shipperDao;
    private List<PayModeInfo> payTypeStrs;
    private CommonSettingInfo mCommonSettingInfo;
    private AreaInfoDao areaDao;
    private NetInfoDao netInfoDao;
    private EmployeeInfoDao employeeInfoDao;
    private BillInfoDao mBillInfoDao;
    private SharePreferenceUtil sharePreferenceUtil;
    private List<String> packageInfos;
    private List<String> goodsInfos;
    private AppSystemConfigDao mAppSystemConfigDao;
    private PayModeDao mPayModeDao;
    private PopupWindow popPayStyle;
    private PopupWindow popSendStyle;
    /**
     * The two derived fields of the freight/collect-total row, captured when the
     * Freight_TotalColumn row binds. The total helpers refresh them when they are set. Until then
     * the helpers change only billInfo.
     */
    private EditText mTotaldeliveryChargeEditText;
    private EditText mFreightEditText;

    /**
     * Order matters here. initBaseData must build the catalog and initData must decode the
     * settings and valuationType before initShowData filters with them. initDao must run before
     * initData and initDefaultBaseData, which both read through the DAOs. A null bill becomes an
     * empty BillInfo. updateDefaultData is not applied here, so settings defaults reach the bill
     * only through updateAdapter or through the rows that fill blanks while binding.
     */
    public EnteringFormAdapter(Activity context, BillInfo billInfo, Handler handler) {
        this.context = context;
        this.billInfo = billInfo;
        this.handler = handler;
        sharePreferenceUtil = new SharePreferenceUtil(context);
        if (billInfo == null) {
            this.billInfo = new BillInfo();
        }
        initBaseData();
        initDao();
        initData();
        initShowData();
        initDefaultBaseData();
    }

    /**
     * Walks catalog index i from 0 to 31, turns it into a ColumnName and copies entry i into the
     * visible lists when the setting for that column allows. A row that combines two fields is
     * kept if either flag is on, and getView then hides the half whose flag is off. Example: with
     * isPerPrice false, index 11 is skipped, so list position 11 shows the payment-split row from
     * catalog index 12.
     */
    private void initShowData() {
        // Runs only when the settings decoded. Otherwise textData and currentView stay null, and
        // getCount, which reads textData, cannot be served.
        if (mEnteringFormSettingInfo != null) {
            textData = new ArrayList<>();
            currentColumns = new ArrayList<>();
            List<ViewType> views = new ArrayList<>();
            for (int i = 0; i < totalViews.length; i++) {
                ColumnName name = getColumnNameFromIndex(i);
                switch (name) {
                    case CreateDateColumn:
                        // The date row also carries the agent name, so either flag keeps it. The
                        // agent half is hidden in getView when isAgentName is off.
                        if (mEnteringFormSettingInfo.isCreateBillDate() || mEnteringFormSettingInfo.isAgentName()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case StartStationBillNOColumn://发站addr，单号 billNum
                        if (mEnteringFormSettingInfo.isStartStation() || mEnteringFormSettingInfo.isBillNum()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case TuJingNOColumn://途径：tujin
                        if (mEnteringFormSettingInfo.isInternalAdd()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case ShipperAddrColumn:
                        if (mEnteringFormSettingInfo.isShipperAddress()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case ConsigneeAddrColumn:
                        if (mEnteringFormSettingInfo.isConsigneeAddress()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    // Goods and package are always listed. getView hides only the package half,
                    // and only when isPackageName is off.
                    case GoodsName_PackageNameColume://小家电  2 箱子
                        views.add(totalViews[i]);
                        textData.add(totalTextData.get(i));
                        currentColumns.add(name);
                        break;
                    case PerPriceColumn://单价
                        if (mEnteringFormSettingInfo.isPerPrice()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;

                    case AgencyMoney_LoanFactorageColumn://代收款  ，代收运费
                        if (mEnteringFormSettingInfo.isAgencyMoney() || mEnteringFormSettingInfo.isLoanFactorage()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;

                    // Listed regardless of settings. getView decides per half: the loan-deduction
                    // part appears only for pay style "货款扣", and the advance part only when
                    // isAdvance is on.
                    case LoanCharge_AdvanceColumn://货款扣  ，垫付款
                        views.add(totalViews[i]);
                        textData.add(totalTextData.get(i));
                        currentColumns.add(name);
                        break;


                    case DeclaredCharge_PremiumColumn://保价 保险费
                        if (mEnteringFormSettingInfo.isDeclaredCharge() || mEnteringFormSettingInfo.isPremium()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case ReceiptChargeColumn://接货费
                        if (mEnteringFormSettingInfo.isReceiptCharge()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case HandlingChargeColumn://装卸费
                        if (mEnteringFormSettingInfo.isHandlingCharge()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case StairsChargeColumn://上楼费
                        if (mEnteringFormSettingInfo.isStairsCharge()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case PackageChargeColumn://包装费
                        if (mEnteringFormSettingInfo.isPackageCharge()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case SongHuoChargeColumn: // TipCharge送货费
                        if (mEnteringFormSettingInfo.isTipCharge()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case TransferChargeColumn://中转费
                        if (mEnteringFormSettingInfo.isTransferCharge()){
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case ReturnCharge_NotReturnChargeColumn://	现返，欠返
                        if (mEnteringFormSettingInfo.isReturnCharge() || mEnteringFormSettingInfo.isNotReturnCharge()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case RemarksColumn:
                        if (mEnteringFormSettingInfo.isRemarks()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;

                    // Reference freight is listed for any quotation setting other than "1".
                    case Valuation:  //参考运费
                        if (!valuationType.equals("1")) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case IDCARD_:   //身份证号
                        if (mEnteringFormSettingInfo.isIdCard()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case OPENBANK:   //开户银行
                        if (mEnteringFormSettingInfo.isOpenBank()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    case Dianyun_TotalColumn://垫资运费，接货费用
                        if (mEnteringFormSettingInfo.isDianZi()) {
                            views.add(totalViews[i]);
                            textData.add(totalTextData.get(i));
                            currentColumns.add(name);
                        }
                        break;
                    // Columns without a setting of their own are always listed. These are the
                    // terminal station, the people, the goods attributes, send and pay style,
                    // freight charges, the payment split, the totals, the auto-share checkbox, the
                    // shift and the receipt count.
                    default:
                        views.add(totalViews[i]);
                        textData.add(totalTextData.get(i));
                        currentColumns.add(name);
                        break;
                }
            }
            // Copies the collected types into an array. Its order and length match textData and
            // currentColumns because all three received the same appends.
            currentView = new ViewType[views.size()];
            int i = 0;
            for (ViewType itm : views) {
                currentView[i] = itm;
                i++;
            }

        }
    }

    /**
     * Drops the row arrays. Afterwards getItemViewType and getView dereference null, so the list
     * must not ask this adapter for rows again.
     */
    public void cleanData() {
        for (int i = 0; i < currentView.length; i++) {
            currentView[i] = null;
        }
        currentView = null;
        for (int i = 0; i < currentColumns.size(); i++) {
            currentColumns.remove(i);
        }
        currentColumns = null;
    }

    /**
     * Entry i of totalViews and entry i of totalTextData both belong to ColumnName ordinal i, as
     * getColumnNameFromIndex maps them. A new row therefore needs a ViewType, a label and a
     * ColumnName inserted at the same index in all three. Several SPEND and SPEND2 entries share a
     * layout and differ only by their column.
     */
    private void initBaseData() {

        totalViews = new ViewType[]{ViewType.BEFORESP, //填单日期,agent
                ViewType.AFTERSP,//发站，提单号
                ViewType.INTERNAL_ADD,//途经
                ViewType.BEFORESP_ARRIVE,//到站地址,网点地址
                ViewType.PERSONINFO,//收发货人
                ViewType.SIMPLE_ADDR,//收货人地址
                ViewType.SIMPLE_ADDR,//发货人地址
                ViewType.GOODSNAME_PAKCAGE,//小家电， 2 箱子
                ViewType.GOODSATTRIBUTE,//件数，重量，体积
                ViewType.SEND_PAYSTYLE,//送货自提，付款方式
                ViewType.FREIGHT_CHARGES,//运费
                ViewType.SPEND,//perice
                ViewType.SPEND3,//现付，到付，回付
                ViewType.SPEND2,//货款扣  ，垫付款
                ViewType.SPEND2, //垫资运费，接货费用
                ViewType.SPEND2,//代收款 ， 代收运费
                ViewType.VAlUATION, //参考运费
                ViewType.SPEND2, //保价 保险费
                ViewType.SPEND2, //	现返，欠返
                ViewType.SPEND,//中转费
                ViewType.SPEND, //接货费
                ViewType.SPEND, //装卸费
                ViewType.SPEND, //上楼费
                ViewType.SPEND, //包装费
                ViewType.SPEND, //送货费
                ViewType.SPEND2, //应收金额，到付合计
                ViewType.CHECKPAY, //多笔单是否自动分摊提付费
                ViewType.FREQUENCY,//班次
                ViewType.SPEND2, //回单，回单说明
                ViewType.IDCARD,//身份证号
                ViewType.REMARKS,//备注
                ViewType.OPENBANK //开户银行

        };
        // getView splits each label on the full-width comma "，". String.split drops trailing empty
        // parts, so "单价:，" gives the single element "单价:" and "代收款:，代收运费:" gives two. SPEND2 rows
        // read element 1, so their labels must have text after the comma. An empty label gives one
        // empty caption.
        totalTextData = new ArrayList<>();
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("收货人地址：，");
        totalTextData.add("发货人地址：，");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("单价:，");
        totalTextData.add("");
        totalTextData.add("货款扣:，垫付款:");
        totalTextData.add("垫资运费:，接货费用:");
        totalTextData.add("代收款:，代收运费:");
        totalTextData.add("参考运费: ");
        totalTextData.add("保价:，保险费:");
        totalTextData.add("现返:，欠返:");
        totalTextData.add("中转费:，");
        totalTextData.add("接货费-收:，");
        totalTextData.add("装卸费:，");
        totalTextData.add("上楼费:，");
        totalTextData.add("包装费:，");
        totalTextData.add("送货费:，");
        totalTextData.add("应收金额:，到付合计:");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("回单:，回单说明:");
        totalTextData.add("");
        totalTextData.add("");
        totalTextData.add("");

    }

    /**
     * Reads the common-settings JSON once. getView later uses mCommonSettingInfo for the font
     * size, the default pay style and the station rules. A prompt is put at index 0 of both the
     * goods list and the package list, which is why the spinner handlers map position 0 to an
     * empty name.
     */
    private void initDefaultBaseData() {

        String commonSettingJson = mAppSystemConfigDao.getCommonSettingJson();
        mCommonSettingInfo = new CommonSettingInfo().decodeJson(commonSettingJson);
        goodsInfos = mCommonSettingInfo.getDefaultGoodsList();
        if (goodsInfos == null) {
            goodsInfos = new ArrayList<>();
        }
        packageInfos = mCommonSettingInfo.getDefaultPackageList();
        if (packageInfos == null) {
            packageInfos = new ArrayList<>();
        }
        packageInfos.add(0, "请选择包装");
        goodsInfos.add(0, "请选择货物");
    }

    /**
     * Fills billInfo from settings before a redraw. The start station is overwritten whenever a
     * default exists, and the send style and takeSelf whenever a default send style exists, even
     * if the bill had its own. Shipper name, terminal station, receipt count and agent are filled
     * only when empty. The pay style falls back to the configured default and then to "到付", so it
     * is never empty afterwards.
     */
    private void updateDefaultData() {

        if (CommonFun.isNotEmpty(mCommonSettingInfo.getDefaultStartStation())) {
            billInfo.setStartStation(mCommonSettingInfo.getDefaultStartStation());
        }
        if (billInfo.getShipperName() == null || billInfo.getShipperName().length() < 1) {
            billInfo.setShipperName(mCommonSettingInfo.getDefaultShipperName());
        }
        String billPayStyle = billInfo.getPayStyle();
        if (TextUtils.isEmpty(billPayStyle)) {
            String payStyle = mCommonSettingInfo.getDefaultPayStyle();
            if (CommonFun.isNotEmpty(payStyle)) {
                billInfo.setPayStyle(payStyle);

            } else {
                billInfo.setPayStyle("到付");

            }
        } else {
            billInfo.setPayStyle(billPayStyle);
        }
        String sendStyle = mCommonSettingInfo.getDefaultSendStyle();
        if (CommonFun.isNotEmpty(sendStyle)) {
            billInfo.setGetStyle(sendStyle);
            // takeSelf must agree with the style text, because the send-style row shows "自提" based
            // on takeSelf rather than on the style string.
            if (TextUtils.equals(sendStyle, "自提")) {
                billInfo.setTakeSelf(true);

            } else {
                billInfo.setTakeSelf(false);

            }

        }
        if (billInfo.getTerminalStation() == null || billInfo.getTerminalStation().length() < 1) {

            // Repeats the previous terminal station. For a saved bill (ID > 0) the DAO's previous
            // bill relative to that ID is used; for a new bill, the first row of
            // selectAllBillInfos is used. Nothing changes when no bill is found.
            if (mCommonSettingInfo.isLastFormArriveStation()) {//沿用上一单到站
                BillInfo info = null;
                if (billInfo.getBillID() > 0) {
                    info = mBillInfoDao.selectPreBillInfo(AppStaticInfo.getLoginedServerGuid(), billInfo.getBillID());
                } else {
                    List<BillInfo> infos = mBillInfoDao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
                    if (infos != null && infos.size() > 0) {
                        info = infos.get(0);
                    }
                }
                if (info != null) {
                    billInfo.setTerminalStation(info.getTerminalStation());
                }
            }
        }
        if (billInfo.getReceiptNum() == null || billInfo.getReceiptNum().length() < 1) {
            billInfo.setReceiptNum(mCommonSettingInfo.getReceiptNum());
        }
        // An empty agent is filled with the logged-in employee's ID and name.
        if (billInfo.getAgentID() == null || (billInfo.getAgentID().length() < 1)) {
            billInfo.setAgentID(AppStaticInfo.getUserInfo().getEmployeeID());
            billInfo.setAgentName(AppStaticInfo.getUserInfo().getEmployeeName());
        }
    }

    /**
     * Makes the same fills as updateDefaultData except in two respects. The pay style is left
     * alone, and the send style is set only when the bill has none, without touching takeSelf.
     */
    private void updateDefaultData_() {

        if (CommonFun.isNotEmpty(mCommonSettingInfo.getDefaultStartStation())) {
            billInfo.setStartStation(mCommonSettingInfo.getDefaultStartStation());
        }
        if (billInfo.getShipperName() == null || billInfo.getShipperName().length() < 1) {
            billInfo.setShipperName(mCommonSettingInfo.getDefaultShipperName());
        }
        if (CommonFun.isEmpty(billInfo.getGetStyle())) {
            billInfo.setGetStyle(mCommonSettingInfo.getDefaultSendStyle());
        }
        if (billInfo.getTerminalStation() == null || billInfo.getTerminalStation().length() < 1) {
            if (mCommonSettingInfo.isLastFormArriveStation()) {//沿用上一单到站
                BillInfo info = null;
                if (billInfo.getBillID() > 0) {
                    info = mBillInfoDao.selectPreBillInfo(AppStaticInfo.getLoginedServerGuid(), billInfo.getBillID());
                } else {
                    List<BillInfo> infos = mBillInfoDao.selectAllBillInfos(AppStaticInfo.getLoginedServerGuid());
                    if (infos != null && infos.size() > 0) {
                        info = infos.get(0);
                    }
                }
                if (info != null) {
                    billInfo.setTerminalStation(info.getTerminalStation());
                }
            }
        }
        if (billInfo.getReceiptNum() == null || billInfo.getReceiptNum().length() < 1) {
            billInfo.setReceiptNum(mCommonSettingInfo.getReceiptNum());
        }
        if (billInfo.getAgentID() == null || (billInfo.getAgentID().length() < 1)) {
            billInfo.setAgentID(AppStaticInfo.getUserInfo().getEmployeeID());
            billInfo.setAgentName(AppStaticInfo.getUserInfo().getEmployeeName());
        }
    }

    /**
     * Linear search that equals ColumnName.values()[index], except that it returns null instead of
     * throwing for a negative or too-large index. Example: index 11 gives PerPriceColumn. A null
     * result would make the switch in initShowData throw, so the catalog must not be longer than
     * ColumnName.
     */
    private ColumnName getColumnNameFromIndex(int index) {
        if (index >= 0) {
            for (ColumnName name : ColumnName.values()) {
                if (name.ordinal() == index) {
                    return name;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * AppSystemConfigDao is obtained as a shared instance. The other DAOs are created per adapter
     * on the Activity context.
     */
    private void initDao() {
        areaDao = new AreaInfoDao(context);
        netInfoDao = new NetInfoDao(context);
        employeeInfoDao = new EmployeeInfoDao(context);
        mAppSystemConfigDao = AppSystemConfigDao.getInstance(context);
        mPayModeDao = new PayModeDao(context);
        mBillInfoDao = new BillInfoDao(context);
        shipperDao = new ShipperDao(context);
    }

    /**
     * Loads the areas, nets and employees for the logged-in server. A prompt entry built from a
     * string resource is put at index 0 of employeeInfos. payTypeStrs falls back to an empty list,
     * so the pay-style popup can always be built.
     */
    private void initData() {
        areaInfos = areaDao.selectAreaInfoListOrderBy(AppStaticInfo.getLoginedServerGuid());
        netDeptInfos = netInfoDao.selectNetInfoList(AppStaticInfo.getLoginedServerGuid());
        employeeInfos = employeeInfoDao.selectEmployeeInfoList(AppStaticInfo.getLoginedServerGuid());
        EmployeeInfo perInfo = new EmployeeInfo();
        perInfo.setEmployeeName(context.getResources().getString(R.string.record_prompt_person));
        employeeInfos.add(0, perInfo);
        valuationType = mAppSystemConfigDao.getQuotationSetting();
        if (CommonFun.isEmpty(valuationType)) {
            valuationType = "1";
        }

        // These form settings decide which rows initShowData keeps and which halves getView hides.
        String enteringFormStr = mAppSystemConfigDao.getEnteringFormSetttingJson();
        mEnteringFormSettingInfo = new EnteringFormSettingInfo().decodeJson(enteringFormStr);

        payTypeStrs = mPayModeDao.selectPayModeList(AppStaticInfo.getLoginedServerGuid());
        if (payTypeStrs == null) {
            payTypeStrs = new ArrayList<>();
        }
    }

    /**
     * Returns the object the watchers write into, so it already holds every edit made so far.
     */
    public BillInfo getBillInfo() {
        return billInfo;
    }

    /**
     * Swaps in a bill (an empty one for null), applies updateDefaultData and redraws. A click on
     * the terminal-station field also calls it, which reruns the defaults and the net lookup.
     */
    public void updateAdapter(BillInfo info) {
        this.billInfo = info == null ? new BillInfo() : info;
        updateDefaultData();
        notifyDataSetChanged();
    }

    /**
     * Works like updateAdapter but applies updateDefaultData_, which keeps the bill's own pay
     * style and send style.
     */
    public void updateAdapter_(BillInfo info) {
        this.billInfo = info == null ? new BillInfo() : info;
        updateDefaultData_();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ViewType ordinal, so ListView hands a recycled view only to a row of the
        // same layout type.
        return currentView[position].ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return UICount;
    }

    @Override
    public int getCount() {
        return textData.size();
    }

    @Override
    public Object getItem(int position) {
        return textData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or rebinds one row. Most types reuse convertView through a holder stored in its tag.
     * BEFORESP, SIMPLE_ADDR, GOODSNAME_PAKCAGE, SEND_PAYSTYLE, FREQUENCY, GOODSATTRIBUTE and
     * FREIGHT_CHARGES inflate a new view on every call instead. Edits reach billInfo only through
     * the watchers and listeners set here, so a new field needs its own watcher that writes back.
     * A type with no branch returns convertView unchanged.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // strTemp[0] is the left caption. strTemp[1] exists only for two-part labels.
        String[] strTemp = textData.get(position).split("，");
        // The column chooses the field binding inside shared layouts such as SPEND and SPEND2.
        final ColumnName name = currentColumns.get(position);
        ViewType type = currentView[position];
        switch (type) {
            case PERSONINFO://收发货人
                PersonInfoHolder infoHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_shipperandconsigneeinfo, parent, false);

                    EditText et_shippername = (EditText) convertView.findViewById
                            (R.id.et_enteringform_shippername);
                    EditText et_shippertel = (EditText) convertView.findViewById
                            (R.id.et_enteringform_shippertel);
                    EditText et_consigneename = (EditText) convertView.findViewById
                            (R.id.et_enteringform_consigneename);
                    EditText et_consigneetel = (EditText) convertView.findViewById
                            (R.id.et_enteringform_consigneetel);

                    infoHolder = new PersonInfoHolder(et_shippername, et_shippertel,
                            et_consigneename, et_consigneetel);
                    convertView.setTag(infoHolder);
                } else {
                    infoHolder = (PersonInfoHolder) convertView.getTag();
                }
                // The font size from settings is applied on every bind, so a recycled row also
                // picks up a changed setting.
                int fontSize = mCommonSettingInfo.getDefaultFontSize();
                infoHolder.et_shippername.setTextSize(fontSize);
                infoHolder.et_shippertel.setTextSize(fontSize);
                infoHolder.et_consigneename.setTextSize(fontSize);
                infoHolder.et_consigneetel.setTextSize(fontSize);
                infoHolder.et_shippername.setText(billInfo.getShipperName());
                infoHolder.et_shippertel.setText(billInfo.getShipperTel());
                infoHolder.et_consigneename.setText(billInfo.getConsigneeName());
                infoHolder.et_consigneetel.setText(billInfo.getConsigneeTel());

                // Rejects the whole inserted chunk when any character in it is not a letter or
                // digit: returning "" drops the insertion and returning null keeps it. Typing "王"
                // or "A1" is accepted, because Character.isLetterOrDigit counts CJK ideographs as
                // letters. Pasting "Li Wei" is dropped whole because of the space.
                infoHolder.et_shippername.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});

                infoHolder.et_consigneename.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!Character.isLetterOrDigit(source.charAt(i))) {
                                return "";
                            }
                        }
                        return null;
                    }
                }});

                // Attached after the fields are filled, so on a newly inflated row the initial
                // setText calls do not pass through these watchers or open an autocomplete popup.
                addPersoninfoListener(infoHolder, convertView);
                break;
            case OPENBANK: //开户银行
                final BankHolder bankHolder;
                if (convertView == null) {
                    bankHolder = new BankHolder();
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_bank, parent, false);
                    bankHolder.et_bankaccount = (EditText) convertView.findViewById
                            (R.id.et_openaccount);
                    bankHolder.et_bank = (EditText) convertView.findViewById
                            (R.id.et_openbank);
                    bankHolder.et_accountname = (EditText) convertView.findViewById
                            (R.id.et_accountname);
                    bankHolder.tv_bankchoose = (TextView) convertView.findViewById
                            (R.id.tv_choose);
                    // Saved bank accounts are loaded once per inflated row, and the click handler
                    // keeps that list.
                    final List<Bankinfo> bankinfos = new BankInfoDao(context).selectAllBankInfo();
                    bankHolder.tv_bankchoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any open popup (autocomplete, bank or remark) is dismissed first.
                            // Its dismiss listener resets popupWindow to null, so showbanPopWindow
                            // builds a fresh window.
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            showbanPopWindow(bankHolder.et_bank, bankinfos, bankHolder.et_bank, bankHolder.et_bankaccount, bankHolder.et_accountname);
                        }
                    });
                    convertView.setTag(bankHolder);
                } else {
                    bankHolder = (BankHolder) convertView.getTag();
                }
                // A null or empty bank field is shown as blank.
                bankHolder.et_bank.setText(TextUtils.isEmpty(billInfo.getBank()) ? "" : billInfo.getBank());
                bankHolder.et_bankaccount.setText(TextUtils.isEmpty(billInfo.getBankAccount()) ? "" : billInfo.getBankAccount());
                bankHolder.et_accountname.setText(TextUtils.isEmpty(billInfo.getAccountName()) ? "" : billInfo.getAccountName());
                bankHolder.et_bank.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setBank(bankHolder.et_bank.getText().toString());
                    }
                });
                bankHolder.et_bankaccount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setBankAccount(bankHolder.et_bankaccount.getText().toString());
                    }
                });
                bankHolder.et_accountname.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setAccountName(bankHolder.et_accountname.getText().toString());
                    }
                });
                break;
            case CHECKPAY://是否自动分摊提付费
                CheckispayHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_isgetpaybal, parent, false);
                    holder = new CheckispayHolder();
                    holder.cb_ispay = (CheckBox) convertView.findViewById(R.id.cb_ispay);
                    convertView.setTag(holder);
                } else {
                    holder = (CheckispayHolder) convertView.getTag();
                }
                // null, "0" and "" show as unchecked, and any other value as checked. The listener
                // stores "1" or "0".
                if (billInfo.getGetPriceIsBal() == null || billInfo.getGetPriceIsBal().equals("0") || billInfo.getGetPriceIsBal().equals("")) {
                    holder.cb_ispay.setChecked(false);
                } else {
                    holder.cb_ispay.setChecked(true);
                }
                holder.cb_ispay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            billInfo.setGetPriceIsBal("1");
                        } else {
                            billInfo.setGetPriceIsBal("0");
                        }
                    }
                });
                break;
            // Inflated fresh on each call and given no watchers, so the date and the agent are
            // display-only here. INVISIBLE keeps the hidden agent block's space in the layout.
            case BEFORESP://填单日期 录单人
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_enteringform_beforesp, parent, false);

                EditText tv_date = (EditText) convertView.findViewById
                        (R.id.tv_enteringform_date);
                TextView tv_employeeSpinner = (TextView) convertView.findViewById
                        (R.id.sp_enteringform_simple_spinner_simplesp);
                LinearLayout ll_agent = (LinearLayout) convertView.findViewById
                        (R.id.ll_agent_name);
                if (!mEnteringFormSettingInfo.isAgentName())
                    ll_agent.setVisibility(View.INVISIBLE);
                tv_date.setText(billInfo.getCreateDate());
                tv_employeeSpinner.setText(billInfo.getAgentName());
                break;
            // The start-station field is display-only: it cannot take focus and its picker icon is
            // hidden. Only the waybill number is written back to the bill.
            case AFTERSP://发站 运单号
                final SendStationHolder sendStationHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_billnum, parent, false);
                    LinearLayout ll_yundan = (LinearLayout) convertView.findViewById(R.id.ll_yundan);
                    if (!mEnteringFormSettingInfo.isBillNum())
                        ll_yundan.setVisibility(View.INVISIBLE);
                    LinearLayout ll_fazhan = (LinearLayout) convertView.findViewById(R.id.ll_fazhan);
                    if (!mEnteringFormSettingInfo.isStartStation())
                        ll_fazhan.setVisibility(View.INVISIBLE);
                    sendStationHolder = new SendStationHolder();
                    sendStationHolder.et_billNum = (EditText) convertView.findViewById
                            (R.id.tv_enteringform_billnum);
                    sendStationHolder.et_sendStation = (EditText) convertView.findViewById
                            (R.id.et_enteringform_branchaddress);
                    ImageView iv_sendStation = (ImageView) convertView.findViewById
                            (R.id.iv_enteringform_netstation);

                    sendStationHolder.et_billNum.setText(billInfo.getWayBillNum());
                    iv_sendStation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    iv_sendStation.setVisibility(View.INVISIBLE);
                    sendStationHolder.et_sendStation.setFocusable(false);

                    convertView.setTag(sendStationHolder);
                } else {
                    sendStationHolder = (SendStationHolder) convertView.getTag();
                }
                sendStationHolder.et_sendStation.setText(billInfo.getStartStation());
                sendStationHolder.et_billNum.setText(billInfo.getWayBillNum());
                sendStationHolder.et_billNum.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setWayBillNum(s.toString());
                    }
                });
                break;
            case INTERNAL_ADD: //途经 tujin
                final TuJingHolder tuJingHolder;
                if (convertView == null) {

                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_tujing, parent, false);
                    LinearLayout ll_tujin = (LinearLayout) convertView.findViewById(R.id.ll_tujin);
                    if (!mEnteringFormSettingInfo.isInternalAdd())
                        ll_tujin.setVisibility(View.INVISIBLE);
                    tuJingHolder = new TuJingHolder();
                    tuJingHolder.et_tujin = (EditText) convertView.findViewById
                            (R.id.et_tujin);
                    ImageView iv_tujin = (ImageView) convertView.findViewById
                            (R.id.iv_tujin);
                    iv_tujin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the city chooser with the area names sorted by LocalUtil and
                            // tagged "转". The host Activity receives the result under request code
                            // 15.
                            ArrayList<String> areaStrs = new ArrayList<>();
                            Intent intent = new Intent(context, ChooseCityActivity.class);
                            for (int i = 0; i < areaInfos.size(); i++) {
                                areaStrs.add(areaInfos.get(i).toString());
                            }
                            areaStrs = LocalUtil.getInstance().getOrderList(areaStrs);
                            intent.putStringArrayListExtra("data", areaStrs);
                            intent.putExtra("flag", "转");
                            context.startActivityForResult(intent, REQUEST_CODE_TUJING);
                        }
                    });
                    // Focus moves to the via field only when its value is exactly "", not when it
                    // is null.
                    if ("".equals(billInfo.getInternalAdd())) {
                        tuJingHolder.et_tujin.requestFocus();
                    }

                    convertView.setTag(tuJingHolder);
                } else {
                    tuJingHolder = (TuJingHolder) convertView.getTag();
                }
                tuJingHolder.et_tujin.setText(billInfo.getInternalAdd());
                tuJingHolder.et_tujin.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setInternalAdd(s.toString());
                    }
                });

                break;
            case BEFORESP_ARRIVE://到站 网点 arriveadd
                final BeforespArriveHolder beforespArriveHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_beforesp_arrive, parent, false);
                    beforespArriveHolder = new BeforespArriveHolder();
                    beforespArriveHolder.et_terminalstation = (EditText) convertView.findViewById
                            (R.id.et_enteringform_terminalstation);
                    beforespArriveHolder.et_branchaddress = (EditText) convertView.findViewById
                            (R.id.et_enteringform_branchaddress);
                    ImageView iv_endstation = (ImageView) convertView.findViewById
                            (R.id.iv_enteringform_endstation);
                    ImageView iv_netstation = (ImageView) convertView.findViewById
                            (R.id.iv_enteringform_netstation);
                    LinearLayout ll_daozhan = (LinearLayout) convertView.findViewById(R.id.ll_daozhan);
                    if (!mEnteringFormSettingInfo.isEndAdd()) {
                        ll_daozhan.setVisibility(View.INVISIBLE);
                    }

                    // Only an exactly empty terminal station takes focus, and only a focused field
                    // schedules the chooser to open 500 ms later through a Timer. The chooser is
                    // also reachable from the station icon.
                    if ("".equals(billInfo.getTerminalStation())) {
                        beforespArriveHolder.et_terminalstation.requestFocus();
                    }
                    // 到站为空并获得焦点时，延迟半秒打开到站选择
                    if (beforespArriveHolder.et_terminalstation.isFocused()) {
                        Timer timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                ArrayList<String> areaStrs = new ArrayList<>();
                                Intent intent = new Intent(context, ChooseCityActivity.class);
                                for (int i = 0; i < areaInfos.size(); i++) {
                                    areaStrs.add(areaInfos.get(i).toString());
                                }
                                areaStrs = LocalUtil.getInstance().getOrderList(areaStrs);
                                intent.putStringArrayListExtra("data", areaStrs);
                                intent.putExtra("flag", "到站");
                                context.startActivityForResult(intent, ENDSTATION);
                            }
                        };
                        timer.schedule(task, 500);
                    }
                    iv_endstation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> areaStrs = new ArrayList<>();
                            Intent intent = new Intent(context, ChooseCityActivity.class);
                            for (int i = 0; i < areaInfos.size(); i++) {
                                areaStrs.add(areaInfos.get(i).toString());
                            }
                            areaStrs = LocalUtil.getInstance().getOrderList(areaStrs);
                            intent.putStringArrayListExtra("data", areaStrs);
                            intent.putExtra("flag", "到站");
                            context.startActivityForResult(intent, ENDSTATION);
                        }
                    });
                    iv_netstation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The net chooser gets the net names unsorted, tagged "网点", and sets
                            // isChooseNetDpat so the next bind keeps the chosen net instead of
                            // looking one up.
                            ArrayList<String> areaStrs = new ArrayList<>();
                            Intent intent = new Intent(context, ChooseCityActivity.class);
                            for (int i = 0; i < netDeptInfos.size(); i++) {
                                areaStrs.add(netDeptInfos.get(i).toString());
                            }
                            intent.putStringArrayListExtra("data", areaStrs);
                            intent.putExtra("flag", "网点");
                            isChooseNetDpat = true;
                            context.startActivityForResult(intent, NET);
                        }
                    });

                    beforespArriveHolder.et_terminalstation.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            billInfo.setTerminalStation(s.toString());
                        }
                    });
                    // A click reruns updateAdapter, which reapplies the defaults and redraws the
                    // whole list.
                    beforespArriveHolder.et_terminalstation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateAdapter(billInfo);
                        }
                    });
                    convertView.setTag(beforespArriveHolder);
                } else {
                    beforespArriveHolder = (BeforespArriveHolder) convertView.getTag();
                }
                beforespArriveHolder.et_terminalstation.setText(billInfo.getTerminalStation());

                // The branch lookup runs on every bind while a terminal station is set, unless a
                // net was just picked. With the consignee-station-first setting, the area's
                // default net wins and the first net of the area is the fallback. Otherwise the
                // first net of the area is used. Example: an area with default net X and net list
                // [Y, Z] gives X with the setting on and Y with it off.
                if (CommonFun.isNotEmpty(billInfo.getTerminalStation()) && !isChooseNetDpat) {

                    String defaultNet = areaDao.getDefaultNetByArea(billInfo.getTerminalStation());
                    if (mCommonSettingInfo.isConsigneStation()) {//收货人网点优先

                        if (CommonFun.isNotEmpty(defaultNet)) {
                            billInfo.setBranchAddress(defaultNet);
                            getOrginazationTel(defaultNet);
                        } else {
                            List<NetInfo> brandchList = netInfoDao.selectNetInfoListByArea(AppStaticInfo.getLoginedServerGuid(), billInfo.getTerminalStation());
                            if (brandchList.size() > 0) {
                                billInfo.setBranchAddress(brandchList.get(0).getNetDeptName());
                                getOrginazationTel(brandchList.get(0).getNetDeptName());
                            }
                        }

                    } else {
                        List<NetInfo> brandchList = netInfoDao.selectNetInfoListByArea(AppStaticInfo.getLoginedServerGuid(), billInfo.getTerminalStation());
                        if (brandchList.size() > 0) {
                            billInfo.setBranchAddress(brandchList.get(0).getNetDeptName());
                            getOrginazationTel(brandchList.get(0).getNetDeptName());
                        }
                    }
                }
                // Cleared after a single bind, so a later redraw looks the net up again.
                isChooseNetDpat = false;
                beforespArriveHolder.et_branchaddress.setText(billInfo.getBranchAddress());
                beforespArriveHolder.et_branchaddress.setFocusable(false);
                break;
            // The hint comes from the label's left part. addSimpleListener decides by column
            // whether the field holds the consignee or the shipper address.
            case SIMPLE_ADDR: //收货人地址，发货人地址 shipperadd,
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_enteringform_addr, parent, false);
                EditText et_enteringform_addr = (EditText) convertView.findViewById(R.id.et_enteringform_addr);
                final SimpleHolder addrHolder = new SimpleHolder(null, et_enteringform_addr);
                addrHolder.et_simple_inputInfo.setHint(strTemp[0]);
                addSimpleListener(position, addrHolder);
                break;
            case GOODSNAME_PAKCAGE://物品名称 包装
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_enteringform_simple_spinner, parent, false);
                LinearLayout ll_baozhuang = (LinearLayout) convertView.findViewById(R.id.ll_baozhuang);
                if (!mEnteringFormSettingInfo.isPackageName())
                    ll_baozhuang.setVisibility(View.INVISIBLE);
                final EditText et_goodsname = (EditText) convertView.findViewById
                        (R.id.et_enteringform_goodsname);
                final EditText et_packagename = (EditText) convertView.findViewById
                        (R.id.et_enteringform_package);
                InListSpinner sp_goodsname = (InListSpinner) convertView.findViewById
                        (R.id.sp_enteringform_goodsname);
                InListSpinner sp_packagename = (InListSpinner) convertView.findViewById
                        (R.id.sp_enteringform_package);
                // The watchers go on before the texts are set, so the fill further down writes the
                // stored names back into billInfo, turning null into "".
                et_goodsname.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setGoodsName(s.toString());

                    }
                });
                et_packagename.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setPackageName(s.toString());
                    }
                });
                // Both spinner lists carry the prompt at index 0. A pick copies the item into the
                // EditText, whose watcher stores it, and picking the prompt clears the field.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.small_spinner_item
                        , goodsInfos);
                sp_goodsname.setAdapter(adapter);
                adapter.setDropDownViewResource(R.layout.small_spinner_item);
                sp_goodsname.listenTouchEvent();
                sp_goodsname.setOnSpinnerClickedSelectListener(new InListSpinner.OnSpinnerClickedSelectListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int in_position, long id) {
                        String goodsName = goodsInfos.get(in_position);
                        if (in_position == 0) {
                            goodsName = "";
                        }
                        et_goodsname.setText(goodsName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                ArrayAdapter<String> adapter_package = new ArrayAdapter<>(context, R.layout.small_spinner_item
                        , packageInfos);
                sp_packagename.setAdapter(adapter_package);
                adapter.setDropDownViewResource(R.layout.small_spinner_item);
                sp_packagename.listenTouchEvent();
                sp_packagename.setOnSpinnerClickedSelectListener(new InListSpinner.OnSpinnerClickedSelectListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int in_position, long id) {

                        String packageName = packageInfos.get(in_position);
                        if (in_position == 0) {
                            packageName = "";
                        }
                        et_packagename.setText(packageName);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                et_goodsname.setText(billInfo.getGoodsName());
                et_packagename.setText(billInfo.getPackageName());
                break;
            case REMARKS: //备注
                final RemarkHolder remarkHolder;
                if (convertView == null) {
                    remarkHolder = new RemarkHolder();
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_remarks, parent, false);
                    remarkHolder.tvName = (TextView) convertView.findViewById
                            (R.id.enter_tv_remark);
                    remarkHolder.tvSelect = (TextView) convertView.findViewById
                            (R.id.tv_select);
                    remarkHolder.et_remarks_input = (EditText) convertView.findViewById
                            (R.id.et_enteringform_remarks_input);
                    // Saved remarks are loaded once per inflated row and shown by the select
                    // button's popup.
                    final List<String> remarkInfos = new RemarkDao(context).selectAllRemarkInfo();

                    remarkHolder.tvSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popupWindow != null) {
                                popupWindow.dismiss();
                            }
                            showRemarkPopWindow(remarkHolder.et_remarks_input, remarkInfos, remarkHolder.et_remarks_input);

                        }
                    });

                    convertView.setTag(remarkHolder);
                } else {
                    remarkHolder = (RemarkHolder) convertView.getTag();
                }

                remarkHolder.tvName.setText("备注:");
                remarkHolder.tvSelect.setText("选择");
                remarkHolder.et_remarks_input.setHint("请输入备注信息");
                remarkHolder.et_remarks_input.setText(billInfo.getRemarks());
                // addRemarksListener ignores empty text, so deleting a remark in the field keeps
                // the previous value in billInfo.
                addRemarksListener(remarkHolder.et_remarks_input, ColumnName.RemarksColumn);
                break;
            case IDCARD: //身份证号
                final SimpleHolder idCardHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_remarks, parent, false);
                    final TextView tvName = (TextView) convertView.findViewById
                            (R.id.enter_tv_remark);
                    final EditText et_remarks_input = (EditText) convertView.findViewById
                            (R.id.et_enteringform_remarks_input);
                    // Reuses the remarks layout for the ID card, with the shared character filter
                    // from CommonFun.
                    et_remarks_input.setFilters(CommonFun.NOSPICALCHAR);
                    idCardHolder = new SimpleHolder(tvName, et_remarks_input);

                    convertView.setTag(idCardHolder);
                } else {
                    idCardHolder = (SimpleHolder) convertView.getTag();
                }
                final TextView tvName = idCardHolder.tv_simple_text;
                tvName.setText("身份证号:");
                final EditText et_remarks_input = idCardHolder.et_simple_inputInfo;
                et_remarks_input.setText(billInfo.getIdCard());
                et_remarks_input.setHint("请输入身份证号");
                addRemarksListener(et_remarks_input, ColumnName.IDCARD_);

                break;


            case SEND_PAYSTYLE://送货 自提  付款方式

                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_enteringfrom_send_paystyle, parent, false);

                final TextView tv_sendstyle = (TextView) convertView.findViewById
                        (R.id.tv_sendstyle);
                TextView tv_paystyle = (TextView) convertView.findViewById
                        (R.id.tv_paystyle);

                // The send style shown here follows takeSelf, not getGetStyle.
                if (billInfo.isTakeSelf()) {
                    tv_sendstyle.setText("自提");
                } else {
                    tv_sendstyle.setText("送货");
                }
                // An empty pay style is replaced from settings both on screen and in the bill. If
                // the setting is also empty, the bill receives that empty value.
                final String billPayStyle = billInfo.getPayStyle();
                if (TextUtils.isEmpty(billPayStyle)) {
                    billInfo.setPayStyle(mCommonSettingInfo.getDefaultPayStyle());
                    tv_paystyle.setText(mCommonSettingInfo.getDefaultPayStyle());

                } else {
                    tv_paystyle.setText(billPayStyle);
                }
                tv_sendstyle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts as a toggle on popSendStyle: null opens a popup, and non-null
                        // dismisses the popup and clears the field.
                        if (popSendStyle == null) {
                            final String[] data = new String[]{"自提", "送货"};
                            showPopSendStyle(data, tv_sendstyle);
                        } else {
                            closePopSendStyle();
                        }

                    }
                });
                tv_paystyle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popPayStyle == null) {
                            final String[] data = new String[payTypeStrs.size()];
                            for (int i = 0; i < payTypeStrs.size(); i++) {
                                data[i] = payTypeStrs.get(i).toString();
                            }
                            showPopPayStyle(payTypeStrs, tv_paystyle);
                        } else {
                            closePopPayStyle();
                        }
                    }
                });
                break;

            case FREQUENCY://班次
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_enteringform_frequency, parent, false);
                final TextView tv_ban_ci = (TextView) convertView.findViewById
                        (R.id.tv_ban_ci);
                final List<String> list = new ArrayList<>();
                list.add("早班");
                list.add("中班");
                list.add("晚班");
                list.add("不分");
                // The shift is remembered across bills in shared preferences as 1 to 4 (list
                // position + 1). A stored 0 means nothing was saved and shows the first entry.
                // Example: a stored 3 displays "晚班". Showing the saved shift does not write it
                // into billInfo; only a pick in the popup does.
                int frequency = sharePreferenceUtil.getBanCi();
                if (frequency == 0) {
                    frequency = 1;
                }
                tv_ban_ci.setText(list.get(frequency - 1));
                tv_ban_ci.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showPoppopBanCi(list, tv_ban_ci);
                    }
                });
                break;
            case GOODSATTRIBUTE: //件数 重量 体积
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_enteringform_goods, parent, false);
                final EditText et_qty = (EditText) convertView.findViewById
                        (R.id.et_enteringform_count);
                final EditText et_weight = (EditText) convertView.findViewById
                        (R.id.et_enteringform_weight);
                EditText et_bulk = (EditText) convertView.findViewById
                        (R.id.et_enteringform_bulk);
                LinearLayout ll_weight = (LinearLayout) convertView.findViewById(R.id.ll_weight);
                LinearLayout ll_bulk = (LinearLayout) convertView.findViewById(R.id.ll_bulk);
                // INVISIBLE keeps the hidden weight and volume blocks' space so the remaining
                // fields stay in place.
                if (!mEnteringFormSettingInfo.isWeight()) {
                    ll_weight.setVisibility(View.INVISIBLE);
                }
                if (!mEnteringFormSettingInfo.isBulk()) {
                    ll_bulk.setVisibility(View.INVISIBLE);
                }
                et_qty.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setCountNum(s.toString());
                    }
                });
                et_weight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setWeight(s.toString());
                    }
                });
                et_bulk.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setBulk(s.toString());
                    }
                });
                // Set after the watchers are attached, so these fills also copy the values back
                // into billInfo. A null becomes "" because an EditText shows null as empty text.
                et_qty.setText(billInfo.getCountNum());
                et_weight.setText(billInfo.getWeight());
                et_bulk.setText(billInfo.getBulk());
                break;

            case FREIGHT_CHARGES:
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.item_freight_charges, parent, false);

                EditText et_freight_charges = (EditText) convertView.findViewById(R.id.et_freight_charges);

                // Set before the watcher is attached, so the initial fill does not recompute
                // totals. Every later edit stores freight_charges and reruns
                // updateFreight_delivery.
                et_freight_charges.setText(billInfo.getFreight_charges());
                et_freight_charges.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        billInfo.setFreight_charges(s.toString());
                        updateFreight_delivery();

                    }
                });

                break;
            case VAlUATION: //参考运费
                SpendHolder valuationHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_spend, parent, false);

                    TextView tv_spend = (TextView) convertView.findViewById
                            (R.id.tv_enteringform_spend_text);
                    EditText et_spend = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input);
                    // Reference freight is only displayed. No watcher is attached, so nothing
                    // typed here reaches billInfo.
                    et_spend.setClickable(false);
                    valuationHolder = new SpendHolder(tv_spend, et_spend);
                    convertView.setTag(valuationHolder);
                } else {
                    valuationHolder = (SpendHolder) convertView.getTag();
                }
                valuationHolder.tv_spend_text.setText(strTemp[0]);
                valuationHolder.et_spend_input.setText(billInfo.getValuation());
                break;
            case SPEND://perice 接货费用 中转费 装卸费 上楼费 包装费
                final SpendHolder spendholder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_spend, parent, false);

                    TextView tv_spend = (TextView) convertView.findViewById
                            (R.id.tv_enteringform_spend_text);
                    EditText et_spend = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input);
                    spendholder = new SpendHolder(tv_spend, et_spend);
                    convertView.setTag(spendholder);
                } else {
                    spendholder = (SpendHolder) convertView.getTag();
                }
                spendholder.tv_spend_text.setText(strTemp[0]);
                switch (name) {
                    case PerPriceColumn:
                        // The unit price is stored but is not part of any total. The other fee
                        // columns below are summed by getTotalFreight1, so their watchers also
                        // call updateFreight_delivery.
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setPerPrice(s.toString());
                            }
                        });
                        // setText comes after addTextChangedListener, so binding fires the watcher
                        // once with the stored value.
                        spendholder.et_spend_input.setText(billInfo.getPerPrice());

                        break;
                    case ReceiptChargeColumn:
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setReceiptCharge(s.toString());
                                updateFreight_delivery();
                            }
                        });
                        spendholder.et_spend_input.setText(billInfo.getReceiptCharge());

                        break;
                    case HandlingChargeColumn:
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setHandlingCharge(s.toString());
                                updateFreight_delivery();
                            }
                        });
                        spendholder.et_spend_input.setText(billInfo.getHandlingCharge());

                        break;
                    case StairsChargeColumn:
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setStairsCharge(s.toString());
                                updateFreight_delivery();
                            }
                        });
                        spendholder.et_spend_input.setText(billInfo.getStairsCharge());

                        break;
                    case PackageChargeColumn:
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                billInfo.setPackageCharge(s.toString());
                                updateFreight_delivery();
                            }
                        });
                        spendholder.et_spend_input.setText(billInfo.getPackageCharge());

                        break;
                    case SongHuoChargeColumn:
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setTipCharge(s.toString());
                                updateFreight_delivery();
                            }
                        });

                        spendholder.et_spend_input.setText(billInfo.getTipCharge());

                        break;
                    case TransferChargeColumn:
                        spendholder.et_spend_input.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setTransferCharge(s.toString());
                                updateFreight_delivery();

                            }
                        });
                        spendholder.et_spend_input.setText(billInfo.getTransferCharge());
                        break;
                }
                break;
            case SPEND3://现付 到付 回付
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_spend_3, parent, false);
                    final EditText et_1 = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input_1);
                    final EditText et_2 = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input_2);
                    final EditText et_3 = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input_3);
                    final RelativeLayout rl_xianfu = (RelativeLayout) convertView.findViewById(R.id.ll_xianfu);
                    final RelativeLayout rl_daofu = (RelativeLayout) convertView.findViewById(R.id.ll_daofu);
                    final RelativeLayout rl_huifu = (RelativeLayout) convertView.findViewById(R.id.ll_huifu);//回单付
                    final TextView tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
                    spend_3_hodler = new Spend_3_Hodler(et_1, et_2, et_3, rl_xianfu, rl_daofu, rl_huifu, tv_3);

                    convertView.setTag(spend_3_hodler);

                } else {
                    spend_3_hodler = (Spend_3_Hodler) convertView.getTag();
                }
                // Shows the cash (rl_1), delivery (rl_2) and back (rl_3) inputs that the pay style
                // uses. The rl_3 caption reads "回付", or "运费" for "月结" and "其他". A null pay style
                // makes the String switch throw; updateDefaultData and the SEND_PAYSTYLE row are
                // what fill it. A style matching no case, such as "驾驶员收", changes no visibility
                // and adds no watchers. "货款扣" hides all three because its amount goes through the
                // loan row.
                String payStyle = billInfo.getPayStyle();
                switch (payStyle) {
                    case "现付":
                        spend_3_hodler.rl_1.setVisibility(View.VISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.INVISIBLE);
                        addSpend_3_Listener(spend_3_hodler);
                        break;
                    case "到付月结":
                    case "到付":
                        spend_3_hodler.rl_1.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.VISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.INVISIBLE);
                        addSpend_3_Listener(spend_3_hodler);
                        break;
                    // Shows cash and delivery together. The cash watcher in addSpend_3_Listener
                    // then sets delivery to freight minus cash.
                    case "余款到付":
                        spend_3_hodler.rl_1.setVisibility(View.VISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.VISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.INVISIBLE);
                        addSpend_3_Listener(spend_3_hodler);
                        break;
                    case "到付回付":
                        spend_3_hodler.rl_1.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.VISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.VISIBLE);
                        spend_3_hodler.tv_3.setText("回付");
                        addSpend_3_Listener(spend_3_hodler);
                        break;
                    case "回单付":
                    case "欠付":
                        spend_3_hodler.rl_1.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.VISIBLE);
                        spend_3_hodler.tv_3.setText("回付");
                        addSpend_3_Listener(spend_3_hodler);
                        break;
                    case "月结":
                    case "其他":
                        spend_3_hodler.rl_1.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.VISIBLE);
                        spend_3_hodler.tv_3.setText("运费");
                        addSpend_3_Listener(spend_3_hodler);
                        break;
                    case "货款扣":
                        spend_3_hodler.rl_1.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.INVISIBLE);
                        break;
                    case "余款回付":
                        spend_3_hodler.rl_1.setVisibility(View.VISIBLE);
                        spend_3_hodler.rl_2.setVisibility(View.INVISIBLE);
                        spend_3_hodler.rl_3.setVisibility(View.VISIBLE);
                        spend_3_hodler.tv_3.setText("回付");
                        addSpend_3_Listener(spend_3_hodler);
                        break;

                }
                // Filled after the watchers from addSpend_3_Listener, when attached, so each fill
                // writes its value back and refreshes the freight field.
                spend_3_hodler.et_1.setText(billInfo.getCashPaymentCharge());
                spend_3_hodler.et_2.setText(billInfo.getDeliveryCharge());
                spend_3_hodler.et_3.setText(billInfo.getBackCharge());

                break;
            case SPEND2: //代收款 其他
                TextView tv_left = null;
                TextView tv_right = null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).
                            inflate(R.layout.item_enteringform_spend_2, parent, false);

                    tv_left = (TextView) convertView.findViewById
                            (R.id.tv_1);
                    tv_right = (TextView) convertView.findViewById
                            (R.id.tv_2);
                    EditText et_left = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input_1);
                    EditText et_right = (EditText) convertView.findViewById
                            (R.id.et_enteringform_spend_input_2);
                    et_left.setTag(position + "");

                    spend_2_hodler_simple = new Spend_2_Hodler(tv_left, tv_right, et_left, et_right);
                    convertView.setTag(spend_2_hodler_simple);
                } else {
                    spend_2_hodler_simple = (Spend_2_Hodler) convertView.getTag();
                }

                // Every SPEND2 label has two parts, so strTemp[1] is present.
                spend_2_hodler_simple.tv_left.setText(strTemp[0]);
                spend_2_hodler_simple.tv_right.setText(strTemp[1]);
                switch (name) {
                    case AgencyMoney_LoanFactorageColumn://代收款 代收运费
                        // An agency-money edit updates the collect total. The loan-freight half
                        // gets a watcher and a value only when isLoanFactorage is on; otherwise
                        // its block is hidden.
                        spend_2_hodler_simple.et_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setAgencyMoney(s.toString());
                                updataDelivery();
                            }
                        });
                        if (!mEnteringFormSettingInfo.isLoanFactorage()) {
                            convertView.findViewById(R.id.rl_right).setVisibility(View.INVISIBLE);
                        } else {
                            spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    billInfo.setLoanFactorage(s.toString());
                                    updataDelivery();
                                }
                            });
                            spend_2_hodler_simple.et_2.setText(billInfo.getLoanFactorage());
                        }
                        spend_2_hodler_simple.et_1.setText(billInfo.getAgencyMoney());

                        break;
                    case LoanCharge_AdvanceColumn: //货款扣 垫付款
                        spend_2_hodler_simple.et_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        // The loan-deduction half is shown and wired only for pay style "货款扣". Its
                        // edits recompute only freight through updateFreight_loancharge, while
                        // edits to the advance half recompute the collect total.
                        if (!TextUtils.equals(billInfo.getPayStyle(), "货款扣")) {//支付方式为货款扣时才显示
                            convertView.findViewById(R.id.rl_left).setVisibility(View.INVISIBLE);

                        } else {
                            convertView.findViewById(R.id.rl_left).setVisibility(View.VISIBLE);
                            spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    billInfo.setLoanCharge(s.toString());
                                    updateFreight_loancharge();
                                }
                            });
                        }
                        if (!mEnteringFormSettingInfo.isAdvance()) {
                            convertView.findViewById(R.id.rl_right).setVisibility(View.INVISIBLE);
                        }
                        spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setAdvance(s.toString());
                                updataDelivery();
                            }
                        });
                        spend_2_hodler_simple.et_1.setText(billInfo.getLoanCharge());
                        spend_2_hodler_simple.et_2.setText(billInfo.getAdvance());

                        break;
                    // The declared value is only stored. The premium is part of getTotalFreight1,
                    // so premium edits rerun updateFreight_delivery.
                    case DeclaredCharge_PremiumColumn:
                        spend_2_hodler_simple.et_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setDeclaredCharge(s.toString());
                            }
                        });

                        spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                billInfo.setPremium(s.toString());
                                updateFreight_delivery();
                            }
                        });
                        if (mEnteringFormSettingInfo.isDeclaredCharge()) {

                            if (tv_left != null)
                                tv_left.setVisibility(View.VISIBLE);
                            if (spend_2_hodler_simple.et_1 != null)
                                spend_2_hodler_simple.et_1.setVisibility(View.VISIBLE);

                        } else {
                            if (tv_left != null)
                                tv_left.setVisibility(View.INVISIBLE);
                            if (spend_2_hodler_simple.et_1 != null)
                                spend_2_hodler_simple.et_1.setVisibility(View.INVISIBLE);
                        }
                        if (mEnteringFormSettingInfo.isPremium()) {
                            if (tv_right != null)
                                tv_right.setVisibility(View.VISIBLE);
                            if (spend_2_hodler_simple.et_2 != null)
                                spend_2_hodler_simple.et_2.setVisibility(View.VISIBLE);

                        } else {
                            if (tv_right != null)
                                tv_right.setVisibility(View.INVISIBLE);
                            if (spend_2_hodler_simple.et_2 != null)
                                spend_2_hodler_simple.et_2.setVisibility(View.INVISIBLE);
                        }
                        spend_2_hodler_simple.et_1.setText(billInfo.getDeclaredCharge());
                        spend_2_hodler_simple.et_2.setText(billInfo.getPremium());
                        break;
                    case ReturnCharge_NotReturnChargeColumn:
                        // Cash-return and owed-return amounts are only stored and trigger no
                        // recomputation. Each half is hidden by its own flag.
                        if (mEnteringFormSettingInfo.isReturnCharge()) {
                            spend_2_hodler_simple.tv_left.setVisibility(View.VISIBLE);
                            spend_2_hodler_simple.et_1.setVisibility(View.VISIBLE);
                        } else {
                            spend_2_hodler_simple.tv_left.setVisibility(View.INVISIBLE);
                            spend_2_hodler_simple.et_1.setVisibility(View.INVISIBLE);
                        }
                        if (mEnteringFormSettingInfo.isNotReturnCharge()) {
                            spend_2_hodler_simple.tv_right.setVisibility(View.VISIBLE);
                            spend_2_hodler_simple.et_2.setVisibility(View.VISIBLE);
                        } else {
                            spend_2_hodler_simple.tv_right.setVisibility(View.INVISIBLE);
                            spend_2_hodler_simple.et_2.setVisibility(View.INVISIBLE);
                        }
                        spend_2_hodler_simple.et_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                        spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setReturnCharge(s.toString());
                            }
                        });

                        spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setNotReturnCharge(s.toString());

                            }
                        });

                        spend_2_hodler_simple.et_1.setText(billInfo.getReturnCharge());
                        spend_2_hodler_simple.et_2.setText(billInfo.getNotReturnCharge());
                        break;

                    // The advance freight is only stored. An edit to the pickup-cost half reruns
                    // updateFreight_delivery.
                    case Dianyun_TotalColumn: //垫资运费，接货费用
                        spend_2_hodler_simple.et_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        spend_2_hodler_simple.et_1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setDianzi(s.toString());

                            }
                        });

                        spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setJiehuo(s.toString());
                                updateFreight_delivery();
                            }
                        });

                        spend_2_hodler_simple.et_1.setText(billInfo.getDianzi());
                        spend_2_hodler_simple.et_2.setText(billInfo.getJiehuo());
                        break;

                    // This row owns the two derived fields. Both are disabled for typing and
                    // remembered in mFreightEditText and mTotaldeliveryChargeEditText, so the
                    // total helpers can refresh them from other rows. A freight change here also
                    // recomputes the collect total through updataDelivery.
                    case Freight_TotalColumn: //运费 合计
                        spend_2_hodler_simple.et_2.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        mFreightEditText = spend_2_hodler_simple.et_1;
                        mTotaldeliveryChargeEditText = spend_2_hodler_simple.et_2;
                        spend_2_hodler_simple.et_1.setEnabled(false);
                        spend_2_hodler_simple.et_2.setEnabled(false);
                        spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                billInfo.setFreight(editable.toString());
                                updataDelivery();
                            }
                        });
                        spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                billInfo.setTotal(s.toString());
                            }
                        });
                        spend_2_hodler_simple.et_1.setText(billInfo.getFreight());
                        spend_2_hodler_simple.et_2.setText(billInfo.getTotal());
                        break;

                    case ReceiptNumColumn:  //回单份数

                        // The receipt count accepts digits only. The note field uses the same
                        // letter-or-digit filter as the shipper name.
                        spend_2_hodler_simple.et_1.setHint("份");
                        spend_2_hodler_simple.et_1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                        spend_2_hodler_simple.et_1.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                billInfo.setReceiptNum(s.toString());

                            }
                        });

                        spend_2_hodler_simple.et_2.setHint("");
                        spend_2_hodler_simple.et_2.setFilters(new InputFilter[]{new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                for (int i = start; i < end; i++) {
                                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        }});
                        spend_2_hodler_simple.et_2.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                                billInfo.setReceiptRemarks(s.toString());
                            }
                        });

                        spend_2_hodler_simple.et_1.setText(billInfo.getReceiptNum());
                        spend_2_hodler_simple.et_2.setText(billInfo.getReceiptRemarks());
                        break;
                }
                break;
        }
        return convertView;
    }

    /**
     * Recomputes only the collect-on-delivery total and shows it once the total field has been
     * bound. Setting that field's text runs its watcher, which stores the same total again.
     */
    private void updataDelivery() {
        billInfo.setTotal(getTotaldeliveryCharge());
        if (mTotaldeliveryChargeEditText != null) {
            mTotaldeliveryChargeEditText.setText(billInfo.getTotal());
        }
    }

    /**
     * 按顺序更新 运费 与 到付合计
     */
    private void updateFreight_delivery() {
        // Freight is computed first because the pay-style split below copies that sum. For "现付" it
        // goes to cash. For the delivery styles it goes only into the delivery input, whose
        // watcher stores deliveryCharge. For "回单付", "欠付", "月结" or "其他" it goes into backCharge and
        // the back input. For "货款扣" it goes into loanCharge once a SPEND2 row exists. Example:
        // freight charges 100 and transfer 20 under "现付" give cashPaymentCharge "120.0".
        billInfo.setFreight(getTotalFreight1());
        billInfo.setTotal(getTotaldeliveryCharge());

        if (mFreightEditText != null) {
            mFreightEditText.setText(billInfo.getFreight());
        }
        if (mTotaldeliveryChargeEditText != null) {
            mTotaldeliveryChargeEditText.setText(billInfo.getTotal());
        }

        String payStyle = billInfo.getPayStyle();
        String money = getTotalFreight1();
        if (TextUtils.equals(payStyle, "现付")) {
            billInfo.setCashPaymentCharge(money);
            if (spend_3_hodler != null)
                spend_3_hodler.et_1.setText(money);
        } else if (TextUtils.equals(payStyle, "到付月结") || TextUtils.equals(payStyle, "驾驶员收") ||
                TextUtils.equals(payStyle, "到付回付") || TextUtils.equals(payStyle, "到付回付") ||
                TextUtils.equals(payStyle, "到付")) {
            if (spend_3_hodler != null)
                spend_3_hodler.et_2.setText(money);
        } else if (TextUtils.equals(payStyle, "回单付") || TextUtils.equals(payStyle, "欠付")
                || TextUtils.equals(payStyle, "月结") || TextUtils.equals(payStyle, "其他")) {//回付
            billInfo.setBackCharge(getTotalFreight1());
            if (spend_3_hodler != null)
                spend_3_hodler.et_3.setText(money);
        } else if (TextUtils.equals(payStyle, "货款扣")) {
            if (spend_2_hodler_simple != null)
                billInfo.setLoanCharge(money);
        }
    }

    /**
     * 更新运费
     */
    private void updateFreight_loancharge() {
        // Used by the loan-deduction field. It refreshes only freight, unlike
        // updateFreight_delivery, which for "货款扣" would set loanCharge to the freight sum.
        billInfo.setFreight(getTotalFreight1());
        if (mFreightEditText != null) {
            mFreightEditText.setText(billInfo.getFreight());
        }
    }


    /**
     * 通过网点名获取所属机构的电话和名称
     */
    private void getOrginazationTel(final String netDepName) {
        // Empty names are skipped. The two DAO reads run on a daemon thread. The first net with
        // that name and its parent organization supply the phone and organization name, which are
        // written into billInfo from that thread. They can therefore arrive after the row is
        // drawn.
        if (!CommonFun.isEmpty(netDepName)) {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    WeakReference<Context> contextRef = new WeakReference<Context>(context);
                    if (contextRef.get() != null) {
                        Logger.i("选择网点  " + netDepName);
                        NetInfoDao dao = new NetInfoDao(contextRef.get());
                        List<NetInfo> list = dao.selectNetInfoListByNetDeptName(AppStaticInfo.getLoginedServerGuid(), netDepName);
                        if (list.size() > 0) {
                            NetInfo info = list.get(0);
                            OrganizationDao organizationDao = new OrganizationDao(contextRef.get());
                            OrganizationInfo organizationInfo = organizationDao.getOrganizationNameById(info.getParID());
                            billInfo.setOrganizalTel(organizationInfo.getTel());
                            billInfo.setOrganizationName(organizationInfo.getOrganizationName());
                        }
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
        }
    }

    //送货 自提
    private void showPopSendStyle(final String[] data, final TextView tv) {
        // List position 0 means take-self, so data must list "自提" first, as the caller does. The
        // popup takes the anchor's width and opens below it. A touch received by its content view
        // closes it, and returning false passes the event on.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list, null, false);
        view.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter(context, R.layout.dropdown_list_item, R.id.tv, data));

        popSendStyle = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popSendStyle.setFocusable(true);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the flag and the style text together, keeping takeSelf and getStyle
                // consistent, as updateDefaultData also does.
                if (position == 0) {
                    billInfo.setTakeSelf(true);
                    billInfo.setGetStyle("自提");

                } else {
                    billInfo.setTakeSelf(false);
                    billInfo.setGetStyle("送货");
                }
                tv.setText(data[position]);
                closePopSendStyle();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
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

    private void closePopSendStyle() {
        popSendStyle.dismiss();
        popSendStyle = null;
    }

    //付款方式
    private void showPopPayStyle(final List<PayModeInfo> data, final TextView tv) {
        // The entries are PayModeInfo objects. Both the shown text and the stored pay style come
        // from their toString, so it must return the exact strings that the pay-style switches
        // test, such as "现付" or "到付".
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list, null, false);
        view.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter(context, R.layout.dropdown_list_item, R.id.tv, data));

        popPayStyle = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popPayStyle.setFocusable(true);
        popPayStyle.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popPayStyle.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // updateInput then clears the payment shares the new style does not use,
                // recomputes them and redraws, so the SPEND3 and loan rows switch their visible
                // inputs.
                tv.setText("" + data.get(position));
                billInfo.setPayStyle("" + data.get(position));
                updateInput(billInfo);
                closePopPayStyle();

            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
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

    private void closePopPayStyle() {
        popPayStyle.dismiss();
        popPayStyle = null;
    }


    //班次
    private void showPoppopBanCi(final List<String> data, final TextView tv) {
        // Stores the pick in the bill and in shared preferences as position + 1, so the next form
        // starts on the same shift. This list must keep the order getView uses to show the saved
        // value.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_list, null, false);
        view.findViewById(R.id.tv_bg).setVisibility(View.GONE);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setAdapter(new ArrayAdapter(context, R.layout.dropdown_list_item, R.id.tv, data));

        popBanCi = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popBanCi.setFocusable(true);
        popBanCi.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popBanCi.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv.setText("" + data.get(position));

                billInfo.setFrequency((position + 1));
                sharePreferenceUtil.setBanCi(position + 1);
                closePoppopBanCi();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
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

    private void closePoppopBanCi() {
        popBanCi.dismiss();
        popBanCi = null;
    }

    /**
     * Each input stores its own payment share and then recomputes freight. Freight field updates
     * go through runOnUiThread. The helper is called on every SPEND3 bind except for "货款扣" and
     * unmatched styles.
     */
    private void addSpend_3_Listener(final Spend_3_Hodler spend_3_hodler) {
        spend_3_hodler.et_1.addTextChangedListener(new TextWatcher() {
            String totalFreight;

            String totaldeliveryCharge;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String xianfu = s.toString();
                billInfo.setCashPaymentCharge(xianfu);//现付
                totalFreight = getTotalFreight1();
                totaldeliveryCharge = getTotaldeliveryCharge();

                billInfo.setFreight(totalFreight);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFreightEditText != null) {
                            mFreightEditText.setText(billInfo.getFreight());
                        }
                    }
                });

                if (!totaldeliveryCharge.equals(totaldeliveryCharge)) {
                    billInfo.setTotal(totaldeliveryCharge);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTotaldeliveryChargeEditText != null) {
                                mTotaldeliveryChargeEditText.setText(billInfo.getTotal());
                            }
                        }
                    });
                }
                // For the remainder-on-delivery style, freight 300 and cash 120 set the delivery
                // input to "180.0". An empty cash value counts as 0. Setting that text runs the
                // delivery watcher, which stores deliveryCharge.
                if (TextUtils.equals(billInfo.getPayStyle(), "余款到付")) {
                    float total = Float.valueOf(totalFreight);
                    float cashPaid = 0;
                    if (!TextUtils.isEmpty(xianfu)) {
                        cashPaid = Float.valueOf(xianfu);
                    }
                    spend_3_hodler.et_2.setText(total - cashPaid + "");
                }
            }
        });

        spend_3_hodler.et_2.addTextChangedListener(new TextWatcher() {
            String totalFreight;

            String totaldeliveryCharge;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                billInfo.setDeliveryCharge(s.toString());//到付

                totalFreight = getTotalFreight1();
                totaldeliveryCharge = getTotaldeliveryCharge();

                billInfo.setFreight(totalFreight);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFreightEditText != null) {
                            mFreightEditText.setText(billInfo.getFreight());
                        }
                    }
                });
                if (!totaldeliveryCharge.equals(totaldeliveryCharge)) {
                    billInfo.setTotal(totaldeliveryCharge);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTotaldeliveryChargeEditText != null) {
                                mTotaldeliveryChargeEditText.setText(billInfo.getTotal());
                            }
                        }
                    });
                }
            }
        });

        spend_3_hodler.et_3.addTextChangedListener(new TextWatcher() {
            String totalFreight;
            String totaldeliveryCharge;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                billInfo.setBackCharge(s.toString());//回付 或是运费
                totalFreight = getTotalFreight1();
                totaldeliveryCharge = getTotaldeliveryCharge();

                billInfo.setFreight(totalFreight);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mFreightEditText != null) {
                            mFreightEditText.setText(billInfo.getFreight());
                        }
                    }
                });
                if (!totaldeliveryCharge.equals(totaldeliveryCharge)) {
                    billInfo.setTotal(totaldeliveryCharge);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTotaldeliveryChargeEditText != null) {
                                mTotaldeliveryChargeEditText.setText(billInfo.getTotal());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Freight is the sum of freight charges, transfer, receipt, handling, stairs, package,
     * delivery fee and premium, each null or empty field counting as 0. Parsing stops at the first
     * non-numeric field, which is logged: fields before it still count and fields after it count
     * as 0. So "100", "abc", "20" for the first three give "100.0". The result is Float.toString
     * output, for example "125.5". A null bill gives "0.00".
     */
    public String getTotalFreight1() {
        String freight = "";
        if (billInfo == null) {
            freight = "0.00";
        } else {
            float freight_charges = 0;
            float transferCharge = 0;//中转费
            float receiptCharge = 0;//接货费
            float handlingCharge = 0;//装卸费
            float stairsCharge = 0;//上楼费
            float packageCharge = 0;//包装费
            float tipCharge = 0;//送货费
            float premiumCharge = 0;//保险费
            try {
                if (billInfo.getFreight_charges() != null && billInfo.getFreight_charges().length() > 0) {
                    freight_charges = Float.parseFloat(billInfo.getFreight_charges());
                }
                if (billInfo.getTransferCharge() != null && billInfo.getTransferCharge().length() > 0) {
                    transferCharge = Float.parseFloat(billInfo.getTransferCharge());
                }
                if (billInfo.getReceiptCharge() != null && billInfo.getReceiptCharge().length() > 0) {
                    receiptCharge = Float.parseFloat(billInfo.getReceiptCharge());
                }
                if (billInfo.getHandlingCharge() != null && billInfo.getHandlingCharge().length() > 0) {
                    handlingCharge = Float.parseFloat(billInfo.getHandlingCharge());
                }
                if (billInfo.getStairsCharge() != null && billInfo.getStairsCharge().length() > 0) {
                    stairsCharge = Float.parseFloat(billInfo.getStairsCharge());
                }
                if (billInfo.getPackageCharge() != null && billInfo.getPackageCharge().length() > 0) {
                    packageCharge = Float.parseFloat(billInfo.getPackageCharge());

                }
                if (billInfo.getTipCharge() != null && billInfo.getTipCharge().length() > 0) {
                    tipCharge = Float.parseFloat(billInfo.getTipCharge());
                }
                if (billInfo.getPremium() != null && billInfo.getPremium().length() > 0) {
                    premiumCharge = Float.parseFloat(billInfo.getPremium());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            float total = freight_charges + transferCharge + receiptCharge + handlingCharge + stairsCharge + packageCharge + tipCharge + premiumCharge;
            freight = total + "";
        }
        return freight;
    }

    /**
     * Adds the four payment shares (delivery, back, cash and loan deduction) with the same parsing
     * rules as getTotalFreight1. Example: cash "50" plus delivery "70" gives "120.0".
     */
    public String getTotalFreight2() {
        String toPay = "";
        if (billInfo == null) {
            toPay = "0.00";
        } else {
            float deliveryCharge = 0;//到付
            float backCharge = 0;   //回付
            float cashPaymentCharge = 0;//现付
            float loanCharge = 0;//货款扣
            try {
                if (billInfo.getDeliveryCharge() != null && billInfo.getDeliveryCharge().length() > 0) {
                    deliveryCharge = Float.parseFloat(billInfo.getDeliveryCharge());
                }
                if (billInfo.getBackCharge() != null && billInfo.getBackCharge().length() > 0) {
                    backCharge = Float.parseFloat(billInfo.getBackCharge());
                }
                if (billInfo.getCashPaymentCharge() != null && billInfo.getCashPaymentCharge().length() > 0) {
                    cashPaymentCharge = Float.parseFloat(billInfo.getCashPaymentCharge());
                }

                if (billInfo.getLoanCharge() != null && billInfo.getLoanCharge().length() > 0) {
                    loanCharge = Float.parseFloat(billInfo.getLoanCharge());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            float total = deliveryCharge + backCharge + cashPaymentCharge + loanCharge;
            toPay = total + "";
        }
        return toPay;
    }

    /**
     * 到付合计=代收款+垫付款+代收运费+到付
     *
     * @return 到付合计
     */
    private String getTotaldeliveryCharge() {
        // Null or empty fields count as 0, as in getTotalFreight1, but there is no catch here: a
        // non-numeric field raises NumberFormatException to the calling watcher. Example: agency
        // 200, advance 0, loan freight 10 and delivery 50 give "260.0". billInfo must be non-null.
        float totalFee = 0;
        float loanFactorage = 0;//代收运费
        float advanceCharge = 0;//垫付款
        float deliveryCharge = 0;//到付
        float agencyCharge = 0;//代收款
        if (billInfo.getLoanFactorage() != null && billInfo.getLoanFactorage().length() > 0) {
            loanFactorage = Float.parseFloat(billInfo.getLoanFactorage());
        }
        if (billInfo.getDeliveryCharge() != null && billInfo.getDeliveryCharge().length() > 0) {
            deliveryCharge = Float.parseFloat(billInfo.getDeliveryCharge());
        }
        if (billInfo.getAdvance() != null && billInfo.getAdvance().length() > 0) {
            advanceCharge = Float.parseFloat(billInfo.getAdvance());
        }
        if (billInfo.getAgencyMoney() != null && billInfo.getAgencyMoney().length() > 0) {
            agencyCharge = Float.parseFloat(billInfo.getAgencyMoney());
        }
        totalFee = agencyCharge + advanceCharge + loanFactorage + deliveryCharge;
        return totalFee + "";
    }

    /**
     * One watcher serves both remarks and the ID card, chosen by the column passed in. Any column
     * other than RemarksColumn writes the ID card.
     */
    private void addRemarksListener(final EditText et_remarks_input, final ColumnName name) {

        et_remarks_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing the field leaves the previous value in
                // billInfo.
                if (!CommonFun.isEmpty(s.toString()))
                    if (name == ColumnName.RemarksColumn)
                        billInfo.setRemarks(s.toString());
                    else
                        billInfo.setIdCard(s.toString());
            }
        });
    }

    /**
     * Clears the payment shares the new style does not show, then recomputes (which copies freight
     * into the share the style uses) and redraws. Example: switching to "现付" empties delivery,
     * back and loan and keeps cash. Styles not listed keep only the delivery share. A null bill or
     * an empty style returns early without any change.
     */
    private void updateInput(BillInfo info) {
        if (info == null) {
            return;
        }
        if (info.getPayStyle() == null || info.getPayStyle().length() < 1) {
            return;
        }
        String payStyle = info.getPayStyle();
        switch (payStyle) {
            case "现付":
                billInfo.setDeliveryCharge("");
                billInfo.setBackCharge("");
                billInfo.setLoanCharge("");
                break;
            case "到付":
            case "到付月结":
                billInfo.setCashPaymentCharge("");
                billInfo.setBackCharge("");
                billInfo.setLoanCharge("");
                break;
            case "回单付":
            case "欠付":
                billInfo.setCashPaymentCharge("");
                billInfo.setDeliveryCharge("");
                billInfo.setLoanCharge("");
                break;
            case "货款扣":
                billInfo.setCashPaymentCharge("");
                billInfo.setDeliveryCharge("");
                billInfo.setBackCharge("");
                break;
            case "余款回付":
                billInfo.setDeliveryCharge("");
                billInfo.setLoanCharge("");
                break;
            case "余款到付":
                billInfo.setBackCharge("");
                billInfo.setLoanCharge("");
                break;
            case "月结":
                billInfo.setCashPaymentCharge("");
                billInfo.setDeliveryCharge("");
                billInfo.setLoanCharge("");
                break;
            case "到付回付":
                billInfo.setCashPaymentCharge("");
                billInfo.setLoanCharge("");
                break;
            default:
                billInfo.setCashPaymentCharge("");
                billInfo.setBackCharge("");
                billInfo.setLoanCharge("");
                break;
        }
        updateFreight_delivery();
        notifyDataSetChanged();
    }

    /**
     * The position is turned into its column once. The watcher rechecks that currentColumns still
     * exists and covers that position, because cleanData can clear it while this row's watcher is
     * still attached.
     */
    private void addSimpleListener(final int position, final SimpleHolder simpleHolder) {
        if (simpleHolder != null) {
            final ColumnName name = currentColumns.get(position);

            switch (name) {
                case ShipperAddrColumn: //发货人地址
                    simpleHolder.et_simple_inputInfo.setText(billInfo.getShipperAddr());
                    break;
                case ConsigneeAddrColumn: //收货人地址
                    simpleHolder.et_simple_inputInfo.setText(billInfo.getConsigneeAddr());
                    break;
            }
            simpleHolder.et_simple_inputInfo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (currentColumns != null && currentColumns.size() > position) {
                        switch (name) {
                            case ShipperAddrColumn: //发货人地址
                                billInfo.setShipperAddr(s.toString());
                                break;
                            case ConsigneeAddrColumn: //收货人地址
                                billInfo.setConsigneeAddr(s.toString());
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * A shipper-name edit stores the text and shows fuzzy matches only when the text is non-empty,
     * no popup is open, the field has focus and the quick-shipper preference is on. A
     * consignee-name edit first dismisses any popup, then searches consignees, narrowed by shipper
     * phone when shipper name and phone are not exactly "".
     */
    private void addPersoninfoListener(final PersonInfoHolder personHolder, final View convertView) {

        if (personHolder != null) {
            EditText et_shippertel = personHolder.et_shippertel;
            final EditText et_consigneename = personHolder.et_consigneename;
            final EditText et_consigneetel = personHolder.et_consigneetel;
            personHolder.et_shippername.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    billInfo.setShipperName(s.toString());
                    if (s.toString().length() > 0) {
                        if (popupWindow == null) {
                            if (personHolder.et_shippername.isFocused()) {
                                data_shipper = shipperDao.selectFuzzyShipper(s.toString());
                                if ((data_shipper.size()) > 0 && sharePreferenceUtil.getFASTFA()) {
                                    showPopWindow(personHolder.et_shippername, data_shipper, SHIPPER_FLAG, convertView);
                                }
                            }
                        }
                    }
                }
            });
            personHolder.et_shippername.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (popupWindow == null) {
                            data_shipper = shipperDao.selectFuzzyShipper(personHolder.et_shippername.getText().toString().trim());
                            if ((data_shipper.size()) > 0 && sharePreferenceUtil.getFASTFA()) {
                                showPopWindow(personHolder.et_shippername, data_shipper, SHIPPER_FLAG, convertView);
                            }
                        }
                    }
                }
            });
            et_shippertel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    billInfo.setShipperTel(s.toString());
                }
            });
            et_consigneename.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    billInfo.setConsigneeName(s.toString());
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    if (personHolder.et_consigneename.isFocused()) {


                        // A null name or phone also passes this test, since "".equals(null) is
                        // false.
                        if (!"".equals(billInfo.getShipperName()) && !"".equals(billInfo.getShipperTel())) {
                            data_consignee = new ConsigneeDao(context).selectFuzzyConsigneeBaseShipper(billInfo.getShipperTel(), s.toString());
                        } else {
                            data_consignee = new ConsigneeDao(context).selectFuzzyConsignee(s.toString());
                        }
                        if ((data_consignee.size()) > 0 && sharePreferenceUtil.getFASTSHOU()) {
                            showPopWindow(personHolder.et_consigneename, data_consignee, CONSIGNEE_FLAG, convertView);
                        }
                    }


                }
            });
            et_consigneename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (popupWindow == null) {
                            if (!"".equals(billInfo.getShipperName()) && !"".equals(billInfo.getShipperTel())) {
                                data_consignee = new ConsigneeDao(context).selectFuzzyConsigneeBaseShipper(billInfo.getShipperTel(), et_consigneename.getText().toString());
                            } else {
                                data_consignee = new ConsigneeDao(context).selectFuzzyConsignee(et_consigneename.getText().toString());
                            }
                            // Unlike the text watcher, the focus path shows the popup even when
                            // the search found nothing.
                            if (sharePreferenceUtil.getFASTSHOU()) {
                                showPopWindow(personHolder.et_consigneename, data_consignee, CONSIGNEE_FLAG, convertView);
                            }
                        }
                    }
                }
            });

            et_consigneetel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    billInfo.setConsigneeTel(s.toString());
                }
            });

        }
    }

    /**
     * The window is set up only when no popup exists; otherwise the open window is shown again
     * under the new anchor. A pick is sent to the host Handler as a Message whose what is the flag
     * and whose obj is the chosen item, and the host fills the form from it. Dismissing clears the
     * result list passed in and resets popupWindow, so the next search may open one.
     */
    private void showPopWindow(View view_above, final ArrayList data, final int flag, View convertView) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_choose_shipper_info, null, false);
        ListView lv = (ListView) view.findViewById(R.id.lv_chooseshipper);
        lv.setAdapter(new ChooseAdapter(context, data, flag));
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Message msg = new Message();
                    msg.obj = data.get(position);
                    msg.what = flag;
                    handler.sendMessage(msg);
                    closePopWindow();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    data.clear();
                    popupWindow = null;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePopWindow();
                    }
                    return false;
                }
            });
            // The width follows the whole row, and the popup is shown 5 dp below the anchor.
            popupWindow.setWidth(convertView.getWidth());
        }
        popupWindow.showAsDropDown(view_above, 0, CommonFun.dip2px(context, 5));
    }

    private void closePopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * A pick fills the three fields and the bill directly. The window has a fixed width of 800
     * pixels and is shown 150 dp above the usual drop-down spot.
     */
    private void showbanPopWindow(View view_above, final List<Bankinfo> data, final EditText et_bank, final EditText et_bankaccount, final EditText et_accountname) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_choose_shipper_info, null, false);
        ListView lv = (ListView) view.findViewById(R.id.lv_chooseshipper);
        lv.setAdapter(new ChoosebankAdapter(context, data));
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    et_bank.setText(data.get(position).getBank());
                    et_bankaccount.setText(data.get(position).getBankaccount());
                    et_accountname.setText(data.get(position).getAccountname());
                    billInfo.setBank(data.get(position).getBank());
                    billInfo.setBankAccount(data.get(position).getBankaccount());
                    billInfo.setAccountName(data.get(position).getAccountname());
                    closePopWindow();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePopWindow();
                    }
                    return false;
                }
            });
            popupWindow.setWidth(800);
        }
        popupWindow.showAsDropDown(view_above, 0, CommonFun.dip2px(context, -150));
    }

    /**
     * A pick replaces the field text and the bill's remarks together. The dismiss listener frees
     * popupWindow for the next popup.
     */
    private void showRemarkPopWindow(View view_above, final List<String> data, final EditText etInputRemark) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_choose_shipper_info, null, false);
        ListView lv = (ListView) view.findViewById(R.id.lv_chooseshipper);
        lv.setAdapter(new ChooseRemarkAdapter(context, data));
        if (popupWindow == null) {
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String remark = data.get(position);
                    etInputRemark.setText(remark);
                    billInfo.setRemarks(remark);
                    closePopWindow();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        closePopWindow();
                    }
                    return false;
                }
            });
            popupWindow.setWidth(800);
        }
        popupWindow.showAsDropDown(view_above, 0, 0);
    }

    /**
     * The ordinals serve as item view types and the constant count is UICount. A new constant also
     * needs a catalog entry and a getView branch, otherwise getView returns convertView unchanged.
     */
    public enum ViewType {
        PERSONINFO,  //发货人 收货人信息
        BEFORESP,    //填单日期 录单人
        BEFORESP_ARRIVE, //到站地址 网点地址
        AFTERSP,     //发站 运单号
        INTERNAL_ADD,
        SIMPLE,
        SIMPLE_ADDR,
        GOODSNAME_PAKCAGE,
        SPEND,
        REMARKS,
        SPEND2,
        SEND_PAYSTYLE,
        GOODSATTRIBUTE,
        FREIGHT_CHARGES, //运费
        SPEND3,
        FREQUENCY,//班次
        VAlUATION,//参考运费
        IDCARD,
        OPENBANK,//开户银行
        CHECKPAY
    }

    /**
     * Ordinal i names catalog entry i in initBaseData. Reordering or inserting a constant without
     * the same change there gives every later row another column's label and binding.
     */
    public enum ColumnName {
        CreateDateColumn, //创建日期
        StartStationBillNOColumn, //发站 单号
        TuJingNOColumn, //途经
        TerminalStationBillNOColumn, // 网点地址 ，到站地址
        PersonInfoColumn, // 发货人信息 收货人信息
        ConsigneeAddrColumn, // 收货人地址
        ShipperAddrColumn,// 发货人地址
        GoodsName_PackageNameColume,
        GoodsAttributeColumn, //件数重量体积
        Send_PayStyleColumn,// 自提提付
        Freight_Charges,//运费
        PerPriceColumn,//单价
        CashPaymentCharge_DeliveryCharge_BackChargergeColumn, //现付 到付 回付
        LoanCharge_AdvanceColumn, //货款扣  ，垫付款
        Dianyun_TotalColumn, //垫资运费，接货费用
        AgencyMoney_LoanFactorageColumn, //代收款  ， 代收运费
        Valuation, //参考运费
        DeclaredCharge_PremiumColumn, //保价 保险费
        ReturnCharge_NotReturnChargeColumn, // 现返，欠返
        TransferChargeColumn,// 中转费
        ReceiptChargeColumn,// 接货费
        HandlingChargeColumn,// 装卸费
        StairsChargeColumn,// 上楼费
        PackageChargeColumn, //包装费
        SongHuoChargeColumn,  // 送货费
        Freight_TotalColumn,//应收金额 , 到付合计
        IsGetPriceIsBal, //是否自动分摊提付费
        FrequencyColumn,//班次
        ReceiptNumColumn,//回单，回单说明
        IDCARD_, // 身份证号
        RemarksColumn, // 备注
        OPENBANK
    }

    /**
     * View holders stored in convertView tags, so a recycled row is rebound without calling
     * findViewById again.
     */
    private class CheckispayHolder {
        public CheckBox cb_ispay;
    }


    private class PersonInfoHolder {
        public EditText et_shippername;
        public EditText et_shippertel;
        public EditText et_consigneename;
        public EditText et_consigneetel;

        public PersonInfoHolder(EditText et_shippername, EditText et_shippertel, EditText et_consigneename, EditText et_consigneetel) {
            this.et_shippername = et_shippername;
            this.et_shippertel = et_shippertel;
            this.et_consigneename = et_consigneename;
            this.et_consigneetel = et_consigneetel;
        }
    }

    private class SendStationHolder {
        EditText et_sendStation;
        EditText et_billNum;
    }

    private class TuJingHolder {
        EditText et_tujin;
    }

    private class BeforespArriveHolder {
        EditText et_terminalstation;
        EditText et_branchaddress;
    }

    /**
     * tv_simple_text is null for address rows, which have only the input field.
     */
    private class SimpleHolder {
        TextView tv_simple_text;
        EditText et_simple_inputInfo;

        public SimpleHolder(TextView tv_simple_text, EditText et_simple_inputInfo) {
            this.tv_simple_text = tv_simple_text;
            this.et_simple_inputInfo = et_simple_inputInfo;
        }
    }

    private class SpendHolder {
        TextView tv_spend_text;
        EditText et_spend_input;

        public SpendHolder(TextView tv_spend_text, EditText et_spend_input) {
            this.tv_spend_text = tv_spend_text;
            this.et_spend_input = et_spend_input;
        }
    }

    private class RemarkHolder {
        TextView tvName;
        TextView tvSelect;
        EditText et_remarks_input;
    }

    private class BankHolder {
        TextView tv_bankchoose;
        EditText et_bank;
        EditText et_bankaccount;
        EditText et_accountname;
    }

    /**
     * tv_left and tv_right stay null when the two-argument constructor is used.
     */
    private class Spend_2_Hodler {
        EditText et_1;
        EditText et_2;
        TextView tv_left;
        TextView tv_right;

        public Spend_2_Hodler(EditText et_1, EditText et_2) {
            this.et_1 = et_1;
            this.et_2 = et_2;
        }

        public Spend_2_Hodler(TextView tv_left, TextView tv_right, EditText et_1, EditText et_2) {
            this.tv_left = tv_left;
            this.tv_right = tv_right;
            this.et_1 = et_1;
            this.et_2 = et_2;
        }
    }

    /**
     * rl_1, rl_2 and rl_3 wrap the cash, delivery and back inputs et_1, et_2 and et_3. tv_3 is the
     * back caption, switched between "回付" and "运费".
     */
    private class Spend_3_Hodler {
        EditText et_1;
        EditText et_2;
        EditText et_3;
        RelativeLayout rl_1;
        RelativeLayout rl_2;
        RelativeLayout rl_3;

        TextView tv_3;


        public Spend_3_Hodler(EditText et_1, EditText et_2, EditText et_3, RelativeLayout rl_xianfu,
                              RelativeLayout rl_daofu, RelativeLayout rl_huifu, TextView tv_3) {
            this.et_1 = et_1;
            this.et_2 = et_2;
            this.et_3 = et_3;
            this.rl_1 = rl_xianfu;
            this.rl_2 = rl_daofu;
            this.rl_3 = rl_huifu;
            this.tv_3 = tv_3;
        }
    }

}
