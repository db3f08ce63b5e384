/*
 * Sends bills, bill lists, labels and load manifests to a printer and fills the ###tag###
 * templates the printer helpers print. Per server it chooses between WifiPrintUtils (WiFi or
 * YinMeiZhenShi printers, addressed by host:port) and BluetoothPrintUtils (addressed by MAC).
 * getInstance must run before any print call, because each call refreshes the shared instance's
 * Context, printer settings, common settings and static DAOs from stored configuration. Most
 * public entry points check input and Bluetooth state on the caller's thread, then print on daemon
 * worker threads and report failures through dialogs posted to the UI thread or through EventBus.
 * For forms, a bill's print count is raised in memory before printing and saved through
 * BillInfoDao when the helper returns an empty result, and the parse methods fill tags through
 * replaceAll with values quoted by literal().
 */
package com.weltavex.printer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.dao.AppSystemConfigDao;
import com.weltavex.base.dao.AreaInfoDao;
import com.weltavex.base.dao.BillInfoDao;
import com.weltavex.base.dao.FileOperate;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.OrganizationDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.AreaInfo;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.CommonSettingInfo;
import com.weltavex.base.data.GoodsCodeBean;
import com.weltavex.base.data.NetInfo;
import com.weltavex.base.data.OrganizationInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanDateUtils;
import com.weltavex.base.framework.common.FonYuanDialog;
import com.weltavex.base.framework.common.FonYuanMoneyConvertUtils;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CommonUtils;
import com.weltavex.base.utils.Constant;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.printer.R;
import com.weltavex.printer.activity.JiaBoActivity;
import com.weltavex.printer.activity.WIFIActivity;
import com.weltavex.printer.bean.MessageBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

import org.greenrobot.eventbus.EventBus;

/**
 * A single shared instance held in printInstance; with the constructor private, callers get it
 * only through getInstance, which also reloads every setting on each call.
 */
public class PrintUtils {
    /**
     * Must be an Activity: the print paths cast it to Activity for runOnUiThread and isFinishing,
     * so passing any other Context ends in ClassCastException at the first such cast.
     */
    private Context mContext;
    /**
     * Decides whether printBill and printQianshou print the form; loaded from IsPrintBillForm,
     * where 1, the default, gives true.
     */
    private boolean isPrintBill;
    /**
     * Loaded from PrintBluetoothType, default 2. The value 4 makes printQianshouList,
     * printCarGoList and printQianshou start the imported printer activity with the form printer
     * MAC, and makes printBill wait 4 seconds between form and labels.
     */
    private int printKind = 2;
    public boolean isPrintBill() {
        return isPrintBill;
    }

    /**
     * Changes only the in-memory flag; the next getInstance call reads IsPrintBillForm again and
     * overwrites it.
     */
    public void setPrintBill(boolean printBill) {
        isPrintBill = printBill;
    }

    public boolean isPrintBiaoqian() {
        return isPrintBiaoqian;
    }

    /**
     * Changes only the in-memory flag; the next getInstance call reads IsPrintBiaoQian again and
     * overwrites it.
     */
    public void setPrintBiaoqian(boolean printBiaoqian) {
        isPrintBiaoqian = printBiaoqian;
    }

    /**
     * Decides whether printBill and printQianshou print labels after the form; IsPrintBiaoQian,
     * default 1, gives true.
     */
    private boolean isPrintBiaoqian;
    /**
     * Static and rebuilt on each getInstance call, so these DAOs are bound to whatever Context was
     * passed last.
     */
    private static AreaInfoDao areaDao;
    private static BillInfoDao billInfoDao;
    /**
     * Area records of the logged-in server, reloaded in getInstance on each call.
     */
    private static List<AreaInfo> areaInfos;
    private AppSystemConfigDao appConfigDao;
    /**
     * Bluetooth address of the label printer; when it equals the empty string the label paths show
     * a toast instead of calling the Bluetooth helper.
     */
    private String printBiaoQianMAC;
    /**
     * Bluetooth address of the form printer, used by the form, sign-off, manifest and
     * drop-shipping paths and passed under the extra "macadress" to the activity started when
     * printKind is 4.
     */
    private String printBillFormMac;
    private boolean isPrinting;
    /**
     * Loaded from the key isSaoMaoBiqoQiqao, default 0 meaning off. It goes to the label and
     * manifest helpers and, in parsePrintTextValue, rewrites the bill number through
     * CommonUtils.splitGoodsCode.
     */
    private boolean isSaoMaBiaoQian = false;
    /**
     * When false, printBill and printQianshou ask for the label count in a dialog; when true they
     * take it from the bill's piece count without asking.
     */
    private boolean isBiaoQianPrintInput = false;
    /**
     * Decoded from the stored common-settings JSON; parsePrintTextValue checks its isPrintCount to
     * decide whether the bill number gets an A, B or C suffix.
     */
    private CommonSettingInfo mCommonSettingInfo;
    /**
     * Held statically, so every screen that calls getInstance shares these settings and the last
     * Context.
     */
    private static PrintUtils printInstance = null;
    private PrintUtils() {
    }



    /**
     * @Name getInstance
     */
    public static PrintUtils getInstance(Context context) {
        // Created once and then reused; everything after this line still runs on every call and
        // reloads all settings.
        if (printInstance == null)
            printInstance = new PrintUtils();

        // Overwritten on each call, so print calls use the Activity passed most recently. Worker
        // threads started earlier read this field when they run and so see the newer Context.
        printInstance.mContext = context;
        printInstance.appConfigDao = AppSystemConfigDao.getInstance(context);
        String settingJson = printInstance.appConfigDao.getCommonSettingJson();
        // parsePrintTextValue reads this object through printInstance, so a setting changed in
        // storage takes effect only after the next getInstance call.
        printInstance.mCommonSettingInfo = new CommonSettingInfo().decodeJson(settingJson);
        // 获得打印机信息
        printInstance.printBiaoQianMAC = printInstance.appConfigDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBiaoQianPrinterMAC");
        // Every key is read under getLoginedServerGuid, so after a server switch the next
        // getInstance call picks up that server's printers.
        printInstance.printBillFormMac = printInstance.appConfigDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormPrinterMAC");
        printInstance.printBillFormIP = printInstance.appConfigDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormWIFIPrinterIP");
        printInstance.printBillFormPort= printInstance.appConfigDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormWIFIPrinterPort");
        // Printer model of the WiFi form path as an enum ordinal; it defaults to the
        // WIFIPrinterType constant that printBillForm checks first.
        printInstance.printBillType = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBillFormWIFIPrinterType", WIFIActivity.WIFIPrinterType.Jolimark.ordinal());
        // Joins address and port into one host:port string, so a stored port of 9100 ends up after
        // a colon, and only this joined value reaches WifiPrintUtils.
        printInstance.printBillFormIP = printInstance.printBillFormIP + ":" + printInstance.printBillFormPort;

        printInstance.printBiaoQianIP = printInstance.appConfigDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBiaoQianWIFIPrinterIP");
        printInstance.printBiaoQianPort = printInstance.appConfigDao.readConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBiaoQianWIFIPrinterPort");
        // Printer model of the WiFi label path, with the same enum-ordinal default as the form
        // printer.
        printInstance.printBiaoQianType = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBiaoQianWIFIPrinterType", WIFIActivity.WIFIPrinterType.Jolimark.ordinal());
        // Same host:port joining for the label printer; printBiaoQianPort is kept separately but
        // the helpers receive only this joined value.
        printInstance.printBiaoQianIP = printInstance.printBiaoQianIP + ":"+printInstance.printBiaoQianPort;

        // Stored as int flags with default 0: the value 1 turns the option on and any other value
        // leaves it off.
        printInstance.isBiaoqianUseWifi = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBiaoqianUseWifi", 0) == 1;
        printInstance.isBillUseWifi = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseWifi", 0) == 1;
        // Either the WiFi flag or this YinMeiZhenShi flag routes labels to WifiPrintUtils, which
        // also receives the WiFi flag itself as an argument.
        printInstance.isBiaoqianUseYinMeiZhenShi = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBiaoqianUseYinMeiZhenShi", 0) == 1;
        printInstance.isBillUseYinMeiZhenShi = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsBillUseYinMeiZhenShi", 0) == 1;
        // Copies per job sent to the form helpers, default 1; the Bluetooth form and sign-off
        // helpers receive it as well.
        printInstance.wifiBillPrintCount = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "wifiBillPrintCounts", 1);
        printInstance.isPrintBiaoqian = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsPrintBiaoQian", 1) == 1;
        printInstance.isPrintBill = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "IsPrintBillForm", 1) == 1;
        // The key is read under its stored spelling; the value 1 turns on the scan-label mode.
        printInstance.isSaoMaBiaoQian = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(),"isSaoMaoBiqoQiqao",0) == 1;
        printInstance.isBiaoQianPrintInput = printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "isBiaoQianDaYinPrint", 0) == 1;
        // Default 2; only the value 4 changes behaviour in the shown code.
        printInstance.printKind=printInstance.appConfigDao.readIntConfigValue(AppStaticInfo.getLoginedServerGuid(), "PrintBluetoothType", 2);
        areaDao = new AreaInfoDao(context);
        // Reloaded for the logged-in server on each getInstance call, replacing the previous list.
        areaInfos = areaDao.selectAreaInfoList(AppStaticInfo.getLoginedServerGuid(), "");

        // Used by the form paths to persist the raised print count after a successful print.
        billInfoDao = new BillInfoDao(context);
        return printInstance;
    }


    /**
     * @param billInfo             运单
     * @param printBillFormNumber 打印份数
     * @Name printBiaoQian
     */
    private void printBiaoQian(BillInfo billInfo, int printBillFormNumber, PrintUtilType.Type printType) {
        // Prints labels for one bill on the calling thread; printBill, printQianshou and the count
        // dialog call it from worker threads. A failure text from the helper is shown in a dialog
        // and not returned.
        String result = "";
        // A null bill or a label count below 1 shows print_error and prints nothing.
        if (billInfo == null || printBillFormNumber < 1) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return;
        } else if (billInfo.getCountNum().contains(".")){
            billInfo.setCountNum(billInfo.getCountNum().substring(0,billInfo.getCountNum().indexOf(".")));
        }

        // Integer.parseInt throws NumberFormatException for an empty or non-numeric count, which
        // ends this call before anything prints.
        int number = Integer.parseInt(billInfo.getCountNum());
        //判断打印机类型
        if (isBiaoqianUseWifi==true||isBiaoqianUseYinMeiZhenShi==true){
            // The WiFi and YinMeiZhenShi path, like the Bluetooth path below, prints
            // printBillFormNumber labels starting at index 1.
            result = new WifiPrintUtils().printBiaoQian(mContext, printBiaoQianIP, billInfo, 1, printBillFormNumber, printBiaoQianType, isSaoMaBiaoQian,isBiaoqianUseWifi);
        } else {
        
        // With no label printer MAC only a toast appears; result stays empty, so no error dialog
        // follows.
        if (FonYuanStringUtils.equals(printBiaoQianMAC, "")) {
            
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mContext, "请设置标签打印机", Toast.LENGTH_SHORT);
                }
            });
        } else {
            // The Bluetooth helper gets the print type and scan-label flag instead of the printer
            // model and WiFi flag that the WiFi helper receives.
            result = new BluetoothPrintUtils(mContext).printBiaoQian(mContext, printBiaoQianMAC, billInfo, 1, printBillFormNumber, printType, isSaoMaBiaoQian);
        }
        
        }

        // A non-empty result is the helper's failure text, shown on the UI thread because this
        // method runs on worker threads.
        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
            final String finalResult = result;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                }
            });
        }
    }


    /**
     * Together with isBiaoqianUseYinMeiZhenShi, a true value routes label jobs to WifiPrintUtils
     * instead of Bluetooth.
     */
    private boolean isBiaoqianUseWifi;
    /**
     * Together with isBillUseYinMeiZhenShi, a true value routes form jobs to WifiPrintUtils;
     * several Bluetooth checks consult only this flag.
     */
    private boolean isBillUseWifi;
    /**
     * Copy count handed to both form helpers; loaded from wifiBillPrintCounts with default 1.
     */
    private int wifiBillPrintCount;
    private boolean isBiaoqianUseYinMeiZhenShi;
    private boolean isBillUseYinMeiZhenShi;
    /**
     * Label printer as host:port, built in getInstance.
     */
    private String printBiaoQianIP;
    /**
     * Raw label printer port as stored; the helpers receive printBiaoQianIP instead.
     */
    private String printBiaoQianPort;
    private int printBiaoQianType;
    /**
     * Form printer as host:port, built in getInstance and passed to the WiFi form, sign-off and
     * manifest calls.
     */
    private String printBillFormIP;
    private String printBillFormPort;
    /**
     * Form printer model as an enum ordinal, compared in printBillForm and printQianshou and
     * passed to the WiFi helpers.
     */
    private int printBillType;

    /**
     * @param billInfo            运单
     * @param printBillFormNumber 打印份数
     * @Name printBillForm
     */
    private String printBillForm(BillInfo billInfo, int printBillFormNumber, PrintUtilType.Type printType) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(mContext, "打印运单");
            }
        });
        // Invalid input returns a fixed hint text; callers treat any non-empty return as failure,
        // so printBill sends no handler message for it.
        if (billInfo == null || printBillFormNumber < 1) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return "请查看打印参数";

        }
        String result = "";
        //判断打印机类型
        if (isBillUseWifi||isBillUseYinMeiZhenShi){
            // Data goes to WifiPrintUtils when the stored model equals this constant; a stored
            // value matching neither branch leaves result empty.
            if (printBillType == WIFIActivity.WIFIPrinterType.Jolimark.ordinal())
            {
            result = new WifiPrintUtils().printBillForm(mContext, printBillFormIP,  billInfo,printBillFormNumber,printBillType,wifiBillPrintCount,isBillUseWifi);
            }else if (printBillType == WIFIActivity.WIFIPrinterType.Postek.ordinal())
            {  
                
                
            }
            
           
        } else {
            // An empty form printer MAC shows a toast on the UI thread.
            if ("".equals(printBillFormMac)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(mContext, "请设置运单打印机", Toast.LENGTH_SHORT);
                    }
                });

            }
            // The helper returns failure text or an empty string; the checks below decide success
            // from that value alone.
            result = new BluetoothPrintUtils(mContext).printBillForm(mContext, printBillFormMac, billInfo, printBillFormNumber, printType, wifiBillPrintCount);

        }

        // Only an exactly empty result counts as success and persists the bill's raised print
        // count; a null result skips the update.
        if (result!=null && result.equals("")) {
            billInfoDao.updatePrintCount(billInfo);
        }
        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
            final String finalResult = result;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                }
            });
        }
        // printBill sends handler message 3 only when this return value has length 0.
        return result;
    }

    /**
     * @param billInfo            运单
     * @param printBillFormNumber 打印份数
     * @Name printQianshou
     */
    private String printQianshou(BillInfo billInfo, int printBillFormNumber, PrintUtilType.Type printType) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(mContext, "打印运单");
            }
        });
        // Same input rule and return values as printBillForm, but the output comes from the
        // helpers' printQianshou methods; the public printQianshou calls this.
        if (billInfo == null || printBillFormNumber < 1) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return "请查看打印参数";

        }
        String result = "";
        //判断打印机类型
        if (isBillUseWifi||isBillUseYinMeiZhenShi){
            if (printBillType == WIFIActivity.WIFIPrinterType.Jolimark.ordinal())
            {
                // Same model check as printBillForm, with the WiFi helper's printQianshou
                // producing the output.
                result = new WifiPrintUtils().printQianshou(mContext, printBillFormIP,  billInfo,printBillFormNumber,printBillType,wifiBillPrintCount,isBillUseWifi);
            }else if (printBillType == WIFIActivity.WIFIPrinterType.Postek.ordinal())
            {


            }


        } else {
            // An empty form printer MAC shows a toast on the UI thread.
            if ("".equals(printBillFormMac)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(mContext, "请设置运单打印机", Toast.LENGTH_SHORT);
                    }
                });

            }
            // The Bluetooth helper gets the same print type and copy count as in printBillForm.
            result = new BluetoothPrintUtils(mContext).printQianshou(mContext, printBillFormMac, billInfo, printBillFormNumber, printType, wifiBillPrintCount);

        }

        // An exactly empty result persists the raised print count, as in printBillForm.
        if (result!=null && result.equals("")) {
            billInfoDao.updatePrintCount(billInfo);
        }
        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
            final String finalResult = result;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                }
            });
        }
        return result;
    }

    /**
     * Reports status text through EventBus instead of a toast; printBillFormList uses it on both
     * the caller's thread and its worker thread.
     */
    public void postMessage(String message){
        MessageBean messageBean=new MessageBean();
        messageBean.setEventName(Constant.MESSAGE);
        messageBean.setMessage(message);
        EventBus.getDefault().post(messageBean);
    }

    /**
     * @param billInfos
     * @param printBillFormNumber
     * @param printTpye
     * @Name printBillFormList
     * @Description 循环访问打印单据信息的list并逐个打印,同时对运单表的打印次数进行更新
     */
    public String printBillFormList(final ArrayList<BillInfo> billInfos, final int printBillFormNumber, PrintUtilType.Type printTpye) {
        // The return value reflects only the input check: printing runs later on a worker thread,
        // so a started job returns the empty string.
        String result = "";
        // A null or empty list or a copy count below 1 shows print_error and returns the hint
        // text.
        if (billInfos == null || printBillFormNumber < 1 || billInfos.size() == 0) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return "请查看打印参数";
        }else if (!checkBluetooth() && isBiaoqianUseWifi!=true && isBillUseWifi!=true && isBiaoqianUseYinMeiZhenShi!=true && isBillUseYinMeiZhenShi!=true)
        {
            // Reached when Bluetooth is off and none of the four WiFi or YinMeiZhenShi flags is
            // set; the label flags count here too. Nothing prints and the method returns empty.
            postMessage("请打开蓝牙");
        }
        else {
            // Posted before the worker starts, so subscribers see it even when every bill later
            // fails.
            postMessage("正在打印");
            if (isBillUseWifi ||printKind==1 || printKind==4||printKind==5){
                
            }

            // Bills print one after another on this thread; a failure on one bill does not stop
            // the loop.
            Thread billThread = new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < billInfos.size(); i++) {
                        String result = "";
                        BillInfo billInfo = billInfos.get(i);
                        if (billInfo != null) {
                            // Raised before printing, so parsePrintTextValue sees the new count: a
                            // bill printed for the first time goes from 0 to 1 and, with
                            // isPrintCount on, gets the suffix A.
                            int count = billInfo.getPrintCount();
                            count++;
                            billInfo.setPrintCount(count);
                        }
                        //判断打印机类型
                        if (isBillUseWifi == true || isBillUseYinMeiZhenShi == true) {
                            // Both the WiFi and YinMeiZhenShi settings use the WiFi helper, which
                            // receives isBillUseWifi to tell them apart.
                            result = new WifiPrintUtils().printBillForm(mContext, printBillFormIP, billInfo, printBillFormNumber, printBillType, wifiBillPrintCount, isBillUseWifi);
                        } else {
                            if (FonYuanStringUtils.equals(printBillFormMac, "")) {
                                // With no form printer MAC a message goes to EventBus subscribers
                                // and result stays empty.
                                postMessage("请设置运单打印机");
                            } else {
                                result = new BluetoothPrintUtils(mContext).printBillForm(mContext, printBillFormMac, billInfos.get(i), printBillFormNumber, printTpye, wifiBillPrintCount);
                            }

                        }
                        final String finalResult = result;

                        // Logs the form printer MAC for each bill.
                        Logger.i("result:mac=" + printBillFormMac);
                        // Failure text is shown on the UI thread; an empty result persists the
                        // print count and posts Constant.PRINT_SUC.
                        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                                }
                            });
                        } else {
                            //返回数据修改打印次数
                            billInfoDao.updatePrintCount(billInfo);
                            // One event per successful bill: with three bills and one failure,
                            // subscribers receive two events and one dialog appears.
                            EventBus.getDefault().post(Constant.PRINT_SUC);

                        }

                    }

                }
            });
            // As a daemon, this thread does not keep the VM alive once other threads finish.
            billThread.setDaemon(true);
            billThread.start();
        }
        // Always the empty string set at the top when this line is reached, since the worker's own
        // result variable is separate.
        return result;
    }

    /**
     * Prints the sign-off form for each bill on a worker thread; the return value covers only the
     * input check, as in printBillFormList.
     */
    public String printQianshouList(final ArrayList<BillInfo> billInfos, final int printBillFormNumber, PrintUtilType.Type printTpye) {
        String result = "";
        // A null or empty list or a copy count below 1 shows print_error and returns the hint
        // text.
        if (billInfos ==null || printBillFormNumber < 1 || billInfos.size() == 0) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return "请查看打印参数";
        }else if (!checkBluetooth() && isBillUseWifi!=true) {
            // Only isBillUseWifi bypasses the Bluetooth check here, so with Bluetooth off a
            // YinMeiZhenShi form printer gets this toast and nothing prints.
            ToastUtil.showShort(mContext,"请打开蓝牙");
        }
        else{
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mContext, "正在打印", Toast.LENGTH_SHORT);
                }
            });

            if (isBillUseWifi ==true)
            {

            }else if (printKind == 1) {

            } else if (printKind == 4) {
                // With printKind 4 the printer activity starts with the form MAC before the worker
                // begins; the worker does not wait for it.
                Intent intent = new Intent(mContext, JiaBoActivity.class);
                intent.putExtra("macadress", printBillFormMac);
                mContext.startActivity(intent);


            } else if (printKind == 5) {

            } else {

            }
            // Same loop as printBillFormList, but status and the missing-printer notice appear as
            // toasts instead of EventBus messages.
            Thread billThread = new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < billInfos.size(); i++) {
                        String result = "";
                        BillInfo billInfo = billInfos.get(i);
                        if (billInfo != null) {
                            // Raised before printing so parsePrintTextValue sees the new count for
                            // ###PrintCount### and the suffix.
                            int count = billInfo.getPrintCount();
                            count++;
                            billInfo.setPrintCount(count);
                        }
                        //判断打印机类型
                        if (isBillUseWifi == true || isBillUseYinMeiZhenShi==true){
                            // Both WiFi and YinMeiZhenShi settings go to the WiFi helper's
                            // printQianshou.
                            result = new WifiPrintUtils().printQianshou(mContext, printBillFormIP, billInfo, printBillFormNumber, printBillType, wifiBillPrintCount, isBillUseWifi);
                        } 
                        else {
                            if (FonYuanStringUtils.equals(printBillFormMac, "")) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(mContext, "请设置运单打印机", Toast.LENGTH_SHORT);
                                    }
                                });

                            } else {
                                // Prints the current bill through the Bluetooth helper's
                                // printQianshou with the form printer MAC.
                                result = new BluetoothPrintUtils(mContext).printQianshou(mContext, printBillFormMac, billInfos.get(i), printBillFormNumber, printTpye, wifiBillPrintCount);
                            }

                        }
                        final String finalResult = result;
                        // Logs each bill's result, which is empty on success.
                        Logger.i("result:" + result);
                        // Failure text goes to a dialog; an empty result persists the print count
                        // and posts Constant.PRINT_SUC.
                        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                                }
                            });
                        } else {
                            //返回数据修改打印次数
                            billInfoDao.updatePrintCount(billInfo);
                            EventBus.getDefault().post(Constant.PRINT_SUC);

                        }

                    }

                }
            });
            // Daemon, as in printBillFormList.
            billThread.setDaemon(true);
            billThread.start();
        }
        // The empty string here means the job was started, not that it succeeded.
        return result;
    }

    /**
     * @param billInfos
     * @param start
     * @param printBillFormNumber
     * @Name printBiaoqianList
     * @Description 循环访问打印单据信息的list并逐个打印标签
     */
    public void printBiaoqianList(final ArrayList<BillInfo> billInfos, final int start, final int printBillFormNumber, PrintUtilType.Type printType) {
        // Prints labels for each bill on a worker thread without touching print counts. A null
        // list or count below 1 shows print_error; an empty list starts a worker that does
        // nothing.
        if (billInfos == null || printBillFormNumber < 1) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return;
        } else if (!checkBluetooth() && isBiaoqianUseWifi!=true) {
            // Only isBiaoqianUseWifi bypasses the Bluetooth check, so a YinMeiZhenShi label
            // printer with Bluetooth off gets this toast.
            ToastUtil.showShort(mContext,"请打开蓝牙");
        } 
        else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(mContext, "正在打印", Toast.LENGTH_SHORT);
                }
            });

            if (isBillUseWifi == true) {

            } else if (printKind == 1) {

            } else if (printKind == 4) {

            } else if (printKind == 5) {

            } else {

            }
            
            // Labels for all bills print one after another on this thread.
            Thread billThread = new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < billInfos.size(); i++) {
                        // start and printBillFormNumber go to the helper unchanged; printBiaoQian
                        // passes 1 as the starting index for the same argument.
                        String result = "";
                        //判断打印机类型
                        if (isBiaoqianUseWifi == true || isBiaoqianUseYinMeiZhenShi == true)
                            result = new WifiPrintUtils().printBiaoQian(mContext, printBiaoQianIP, billInfos.get(i),start, printBillFormNumber, printBiaoQianType, isSaoMaBiaoQian, isBiaoqianUseWifi);
                        else {
                            // Logs the label printer MAC for each bill.
                            Logger.i("***" + printBiaoQianMAC);
                            if (FonYuanStringUtils.equals(printBiaoQianMAC, "")) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(mContext, "请设置标签打印机", Toast.LENGTH_SHORT);
                                    }
                                });

                            } else {
                                // The Bluetooth label helper receives the same start index, count
                                // and scan-label flag as the WiFi helper.
                                result = new BluetoothPrintUtils(mContext).printBiaoQian(mContext, printBiaoQianMAC, billInfos.get(i), start, printBillFormNumber, printType, isSaoMaBiaoQian);
                            }

                        }
                        try {
                            // Pauses 2.5 seconds after each bill, successful or not, so four bills
                            // take at least 10 seconds.
                            Thread.sleep(2500);
                        } catch (InterruptedException e) {
                            // An interrupt is only logged; the loop goes on with the next bill.
                            e.printStackTrace();
                        }
                        final String finalResult = result;
                        // Failure text is shown on the UI thread; success posts nothing and leaves
                        // the bill unchanged.
                        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                                }
                            });
                        }

                    }


                }
            });
            // Daemon, as in the other list methods.
            billThread.setDaemon(true);
            billThread.start();
        }
    }


    /**
     * Prints each load manifest on a worker thread. A null list or count below 1 shows
     * print_error; print counts are not tracked for manifests.
     */
    public void printCarGoList(final ArrayList<PrintDataCargo> dataCargos, final int printBillFormNumber, PrintUtilType.Type printType) {
        if (dataCargos == null || printBillFormNumber < 1) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return;
        } else if (!checkBluetooth() && isBillUseWifi != true) {
            // Only isBillUseWifi bypasses the Bluetooth check here.
            ToastUtil.showShort(mContext, "请打开蓝牙");
        } else {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShort(mContext, "配载单开始打印");
                }
            });
            if (isBillUseWifi == true) {

            } else if (printKind == 1) {

            } else if (printKind == 4) {
                // With printKind 4 the printer activity starts with the form MAC before the worker
                // begins.
                Intent intent = new Intent(mContext, JiaBoActivity.class);
                intent.putExtra("macadress", printBillFormMac);
                mContext.startActivity(intent);
            } else if (printKind == 5) {

            } else {

            }
            // Manifests print one after another, each followed by a 2.5 second pause.
            Thread cargoThread = new Thread(new Runnable() {
                public void run() {
                    for (int i = 0; i < dataCargos.size(); i++) {
                        String result = "";
                        if (isBillUseWifi == true) {

                            // Only isBillUseWifi selects the WiFi path here; the YinMeiZhenShi
                            // flag is not checked. The form printer address and model are used
                            // with the scan-label flag.
                            result = new WifiPrintUtils().printCargo(mContext, printBillFormIP, dataCargos.get(i), printBillFormNumber, printBillType, isSaoMaBiaoQian);
                        } else {
                            Logger.i("***" + printBillFormMac);
                            if (FonYuanStringUtils.equals(printBillFormMac, "")) {
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(mContext, "请设置运单打印机", Toast.LENGTH_SHORT);
                                    }
                                });

                            } else {
                                // Bluetooth manifests go to the form printer MAC with the print
                                // type and scan-label flag.
                                result = new BluetoothPrintUtils(mContext).printCargo(mContext, printBillFormMac, dataCargos.get(i), printBillFormNumber, printType, isSaoMaBiaoQian);
                            }

                        }
                        try {
                            // Waits 2.5 seconds after each manifest, even after a failure.
                            Thread.sleep(2500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        final String finalResult = result;
                        // Failure text is shown on the UI thread; the loop continues with the next
                        // manifest.
                        if (!FonYuanStringUtils.isNullOrEmpty(result)) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    FonYuanDialog.showErrorDialog(mContext, finalResult);
                                }
                            });
                        }

                    }
                }
            });
            // Daemon, as in the other list methods.
            cargoThread.setDaemon(true);
            cargoThread.start();
        }


    }

    /**
     * Returns false when the device has no Bluetooth adapter or it is switched off. Callers
     * combine the result with the WiFi flags to decide whether to print.
     */
    @SuppressLint("MissingPermission")
    private boolean checkBluetooth() {
        boolean bluetoothOn = true;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            bluetoothOn = false;
        } else {
            bluetoothOn = mBluetoothAdapter.isEnabled();
        }
        return bluetoothOn;
    }

    /**
     * Throws NumberFormatException for empty or non-numeric text; typedLabelCount turns that into
     * -1, while printBill and printQianshou let it reach their catch blocks.
     */
    private int parseCountNum(String countNum) {
        // Drops any decimal part, as printBiaoQian does, so "3.5" gives 3.
        return Integer.parseInt(CommonFun.beforeDecimalPoint(countNum));
    }

    /**
     * The label count typed in the count dialog, or -1 when it or the bill's piece count is not a
     * number. When the entered count equals the bill's piece count and the server URL contains the
     * address checked here, one extra label is printed. Example: piece count 5 left unchanged in
     * the dialog prints 6 labels.
     */
    private int typedLabelCount(String typed, BillInfo billInfo) {
        // Both the typed text and the bill's piece count are parsed, so a bill count that does not
        // parse also yields -1.
        try {
            int num = parseCountNum(typed);
            if (num == parseCountNum(billInfo.getCountNum()) && AppStaticInfo.getLoginedServerURL().contains("203.0.113.10")) {
                num++;
            }
            return num;
        } catch (NumberFormatException e) {
            // -1 makes the dialog's OK handler show print_error instead of printing.
            return -1;
        }
    }

    /**
     * @param billInfo
     * @param printBillFormNumber
     * @Name printBill
     */
    public void printBill(final BillInfo billInfo, final int printBillFormNumber, final Handler handler,
                          final PrintUtilType.Type printType) {
        // Prints the form and then the labels for one bill on a worker thread. A null bill or
        // count below 1 returns silently, without the error dialog the list methods show.
        if (billInfo == null || printBillFormNumber < 1) {
            return;
        } else if (!checkBluetooth() && isBillUseWifi != true) {
            // With Bluetooth off and WiFi form printing off, only a toast appears and the print
            // count stays unchanged.
            ToastUtil.showShort(mContext, "请打开蓝牙");
        } else {
            // Raised once per call on the caller's thread, before both form and labels, so
            // parsePrintTextValue shows this count for the whole job.
            int count = billInfo.getPrintCount();
            count++;
            billInfo.setPrintCount(count);
            // Form first, then labels, then the final check for neither being enabled, all on one
            // daemon thread.
            Thread thread = new Thread(new Runnable() {
                public void run() {

                    //先打印票据
                    if (isPrintBill) {
                        if (isBillUseWifi == true) {

                        } else if (printKind == 1) {

                        } else if (printKind == 4) {

                        } else if (printKind == 5) {

                        } else {

                        }
                        // printBillForm persists the raised print count when it returns an empty
                        // result.
                        final String result = printBillForm(billInfo, printBillFormNumber, printType);
                        // The handler receives message 3 only when the form printed with an empty
                        // result; labels send no message.
                        if (result != null && result.length() == 0 && handler != null) {
                            handler.sendEmptyMessage(3);

                        }

                        // With printKind 4 the thread waits 4 seconds after the form before labels
                        // start; an interrupt ends the wait early and is ignored.
                        if (printKind == 4) {
                            try {
                                Thread.sleep(4000);
                            } catch (Exception e) {
                            }
                        }
                    }

                        //如果指令要求打印标签，则打印标签
                        if (isPrintBiaoqian) {

                            // When the server URL contains this marker, exactly one label prints
                            // with no count prompt.
                            if (AppStaticInfo.getLoginedServerURL().contains("carrier-a")) {
                                printBiaoQian(billInfo, 1, printType);
                            } else {

                                try {
                                    // With isBiaoQianPrintInput false the count comes from a
                                    // dialog; the worker does not wait for it and goes straight on
                                    // to the final check.
                                    if (isBiaoQianPrintInput == false) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                // A number-only field, built on the UI thread inside
                                                // runOnUiThread.
                                                final EditText et_num = new EditText(mContext);
                                                et_num.setInputType(InputType.TYPE_CLASS_NUMBER);

                                                
                                                // Prefilled with the bill's piece count, which may
                                                // still hold a decimal such as "3.0";
                                                // typedLabelCount parses that as 3.
                                                et_num.setText(billInfo.getCountNum());
                                              
                                                builder.setTitle("选择打印份数");

                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Turns the entered text into a count through
                                                        // typedLabelCount, which may add one label for one
                                                        // server address.
                                                        final int finalNum = typedLabelCount(et_num.getText().toString(), billInfo);
                                                        if (finalNum < 0) {
                                                            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
                                                            return;
                                                        }

                                                        // printBiaoQian runs on a fresh thread so the print
                                                        // call does not run on the UI thread that delivers
                                                        // the click.
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                printBiaoQian(billInfo, finalNum,printType);
                                                            }
                                                        }).start();
                                                    }
                                                });
                                                // Cancel closes the dialog and prints no labels.
                                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                });
                                                builder.setView(et_num);
                                                // The dialog shows only while the Activity is not
                                                // finishing, since showing a dialog for a finishing
                                                // Activity fails on Android.
                                                if (!(((Activity) mContext).isFinishing())) {
                                                    builder.show();
                                                }

                                            }
                                        });
                                    } else {
                                        
                                        // Without the prompt the count is the bill's piece count.
                                        // Because num was just parsed from that same count, one is
                                        // added whenever the server URL contains the checked
                                        // address: "4.0" gives 5 labels there, 4 elsewhere.
                                        int num = parseCountNum(billInfo.getCountNum());
                                        if (num==parseCountNum(billInfo.getCountNum())&& AppStaticInfo.getLoginedServerURL().contains("203.0.113.10"))
                                        {
                                            num++;
                                        }
                                        printBiaoQian(billInfo, num,  printType);
                                    }
                                } catch (Exception e) {
                                    // A count that does not parse or a failed cast is only logged;
                                    // the form printed above stays printed.
                                    e.printStackTrace();
                                }
                            }
                        }

                    // With both options off nothing prints, and a hint dialog asks the user to set
                    // the paper type.
                    if (!isPrintBiaoqian&&!isPrintBill){
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FonYuanDialog.showHintDialog(mContext,"请设置打印纸张类型");
                            }
                        });
                    }
                }
            });
            // Daemon, so this job does not keep the VM alive.
            thread.setDaemon(true);
            thread.start();
        }

    }

    /**
     * @param billInfo
     * @Name printQianshou
     */
    public void printQianshou(final BillInfo billInfo, final int printBillFormNumber, final Handler handler, final PrintUtilType.Type printType) {
        // Same flow as printBill but prints the form through printQianshou; the activity for
        // printKind 4 starts before the form, and there is no 4 second wait before labels.
        if (billInfo == null || printBillFormNumber < 1) {
            return;
        } else if (!checkBluetooth() && isBillUseWifi != true) {
            ToastUtil.showShort(mContext, "请打开蓝牙");
        } else {
            // Raised on the caller's thread before the worker starts; the private printQianshou
            // persists it on success.
            int count = billInfo.getPrintCount();
            count++;
            billInfo.setPrintCount(count);
            Thread thread = new Thread(new Runnable() {
                public void run() {

                    //先打印票据
                    if (isPrintBill) {
                        if (isBillUseWifi == true) {

                        } else if (printKind == 1) {

                        } else if (printKind == 4) {
                            // Starts the printer activity with the form MAC; the worker goes on
                            // without waiting for it.
                            Intent intent = new Intent(mContext, JiaBoActivity.class);
                            intent.putExtra("macadress", printBillFormMac);
                            mContext.startActivity(intent);
                        } else if (printKind == 5) {

                        } else {

                        }
                        // An exactly empty result from the private printQianshou means success.
                        final String result = printQianshou(billInfo, printBillFormNumber, printType);
                        // Message 3 tells the handler that the form part succeeded.
                        if (result != null && result.length() == 0 && handler != null) {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    //如果指令要求打印标签，则打印标签
                    if (isPrintBiaoqian) {

                        // When the server URL contains this marker, exactly one label prints with
                        // no count prompt.
                        if (AppStaticInfo.getLoginedServerURL().contains("carrier-a")) {
                            printBiaoQian(billInfo, 1, printType);
                        } else {

                            try {
                                // Count comes from a dialog unless isBiaoQianPrintInput is set,
                                // exactly as in printBill.
                                if (isBiaoQianPrintInput == false) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                            final EditText et_num = new EditText(mContext);
                                            et_num.setInputType(InputType.TYPE_CLASS_NUMBER);


                                            et_num.setText(billInfo.getCountNum());

                                            builder.setTitle("选择打印份数");

                                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Same parsing and one-label addition as in
                                                    // printBill's dialog.
                                                    final int finalNum = typedLabelCount(et_num.getText().toString(), billInfo);
                                                    if (finalNum < 0) {
                                                        FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
                                                        return;
                                                    }

                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            printBiaoQian(billInfo, finalNum,printType);
                                                        }
                                                    }).start();
                                                }
                                            });
                                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            });
                                            builder.setView(et_num);
                                            if (!(((Activity) mContext).isFinishing())) {
                                                builder.show();
                                            }

                                        }
                                    });
                                } else {

                                    // Uses the piece count directly, with one added when the
                                    // server URL contains the checked address.
                                    int num = parseCountNum(billInfo.getCountNum());
                                    if (num==parseCountNum(billInfo.getCountNum())&& AppStaticInfo.getLoginedServerURL().contains("203.0.113.10"))
                                    {
                                        num++;
                                    }
                                    printBiaoQian(billInfo, num,  printType);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Same hint when both form and label printing are switched off.
                    if (!isPrintBiaoqian&&!isPrintBill){
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FonYuanDialog.showHintDialog(mContext,"请设置打印纸张类型");
                            }
                        });
                    }
                }
            });
            // Daemon, so this job does not keep the VM alive.
            thread.setDaemon(true);
            thread.start();
        }

    }


    /**
     * @param billInfo
     * @param printBillFormNumber
     * @param billInfos
     */
    public void printDropShipping(BillInfo billInfo, int printBillFormNumber, List<BillInfo> billInfos, PrintUtilType.Type printType) {
        // Prints one bill with a list of row bills on the caller's thread, starting no worker,
        // through the Bluetooth helper only.
        if (billInfo == null || printBillFormNumber < 1) {
            FonYuanDialog.showErrorDialog(mContext, mContext.getResources().getString(R.string.print_error));
            return;
        } else if (!checkBluetooth() && isBillUseWifi != true) {
            ToastUtil.showShort(mContext, "请打开蓝牙");
        } else {
            // Strips the decimal part of each row's piece count in place, so "2.0" becomes "2". A
            // null list, row or count throws NullPointerException here.
            for (int i = 0; i < billInfos.size(); i++) {
                BillInfo rowBill = billInfos.get(i);
                if (rowBill.getCountNum().contains(".")) {
                    rowBill.setCountNum(rowBill.getCountNum().substring(0, rowBill.getCountNum().indexOf(".")));
                }
            }
            String result = "";
            if (isBillUseWifi) {
                // With WiFi form printing on nothing prints; the toast asks the user to turn WiFi
                // form printing off.
                ToastUtil.show(mContext, "请取消wifi打印表单", Toast.LENGTH_SHORT);
            } else if (FonYuanStringUtils.equals(printBillFormMac, "")) {
                // With no form printer MAC nothing prints and result stays empty.
                ToastUtil.show(mContext, "请设置运单打印机", Toast.LENGTH_SHORT);
            } else {
                // The helper receives the main bill, all rows and the copy count.
                result = new BluetoothPrintUtils(mContext).printDropShipping(mContext, printBillFormMac, billInfo, billInfos, printBillFormNumber, printType);
            }

            final String finalResult = result;
            // Failure text is posted to the UI thread, although this method runs on the caller's
            // thread.
            if (!FonYuanStringUtils.isNullOrEmpty(result)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FonYuanDialog.showErrorDialog(mContext, finalResult);
                    }
                });
            }

        }


    }

    /**
     * Finds the parent organization of an outlet by name; parsePrintTextValue calls it when the
     * bill carries no organization tel.
     */
    private OrganizationInfo getOrginazationTel(String netDepName) {

        // Starts as a new empty object, which is returned as is for an empty name or when no
        // outlet matches.
        OrganizationInfo organizationInfo = new OrganizationInfo();
        if (!CommonFun.isEmpty(netDepName)) {
            NetInfoDao netInfoDao = new NetInfoDao(mContext);
            List<NetInfo> list = netInfoDao.selectNetInfoListByNetDeptName(AppStaticInfo.getLoginedServerGuid(), netDepName);
            // With several matching outlets only the first one's parent is used.
            if (list.size() > 0) {
                NetInfo netInfo = list.get(0);
                OrganizationDao organizationDao = new OrganizationDao(mContext);
                organizationInfo = organizationDao.getOrganizationNameById(netInfo.getParID());
            }
        }

        // The caller reads the name and tel of this object and uses them in place of the bill's
        // values.
        return organizationInfo;
    }


    /**
     * A value to put in with replaceAll as typed: '$' and '\' are quoted, and null stays null.
     */
    private static String literal(String value) {
        // Without quoting, a value such as "A$1" would make replaceAll look for group 1 in a
        // pattern without groups and throw IndexOutOfBoundsException.
        return value == null ? null : Matcher.quoteReplacement(value);
    }

    /**
     * Fills only the manifest number in a barcode template; any other tag stays in the text as
     * written.
     */
    public String parseCargoBarcodeTextValue(String printValue, PrintDataCargo dataCargo) {
        // literal() quotes '$' and '\', so the value prints as typed. A null value throws
        // NullPointerException.
        printValue = printValue.replaceAll("###配载单号###", literal(dataCargo.getPeizaidanhao()));
        return printValue;
    }

    /**
     * Fills only the bill number; unlike parsePrintTextValue, no scan-label rewrite or A, B or C
     * suffix is applied here.
     */
    public String parseBarcodeTextValue(String printValue, BillInfo billInfo) {
        // literal() quotes '$' and '\', so the value prints as typed. A null value throws
        // NullPointerException.
        printValue = printValue.replaceAll("###BillNo###", literal(billInfo.getWayBillNum()));
        return printValue;
    }

    /**
     * Fills the ###tag### placeholders of a manifest template from dataCargo, in the same way as
     * parsePrintTextValue does for bills.
     */
    public String parseCargoPrintTextValue(String printText, Context context, PrintDataCargo dataCargo, int number, int index, int currentLineNum,
                                           int lastLineNum, PrintUtilType.Type printType) {

        // A null manifest gives an empty text instead of the template.
        if (dataCargo == null)
            return "";
        // The tag is the regex argument; '#' and the Chinese characters carry no special regex
        // meaning, so each tag matches literally.
        String printValue = printText.replaceAll("###配载日期###", literal(dataCargo.getPeizairiqi()));
        printValue = printValue.replaceAll("###配载单号###", literal(dataCargo.getPeizaidanhao()));
        printValue = printValue.replaceAll("###发货网点###", literal(dataCargo.getFahuowangdain()));
        printValue = printValue.replaceAll("###到货地区###", literal(dataCargo.getDaohuodiqu()));
        printValue = printValue.replaceAll("###起运地###", literal(dataCargo.getQiyundi()));
        printValue = printValue.replaceAll("###挂车###", literal(dataCargo.getGuache()));
        printValue = printValue.replaceAll("###车属单位###", literal(dataCargo.getCheshudanwei()));
        printValue = printValue.replaceAll("###地址###", literal(dataCargo.getDizhi()));
        printValue = printValue.replaceAll("###驾驶员号###", literal(dataCargo.getJiaoshiyuanhao()));
        // Replacing ###驾驶员### first leaves ###驾驶员电话### untouched, because a match needs the
        // closing ### right after the name.
        printValue = printValue.replaceAll("###驾驶员###", literal(dataCargo.getJiashiyuan()));
        printValue = printValue.replaceAll("###驾驶员电话###", literal(dataCargo.getJiashiyuandianhua()));
        printValue = printValue.replaceAll("###保价###", literal(dataCargo.getBaojia()));
        printValue = printValue.replaceAll("###保率###", literal(dataCargo.getBaolv()));
        printValue = printValue.replaceAll("###保费###", literal(dataCargo.getBaofei() + ""));
        printValue = printValue.replaceAll("###预付类型###", literal(dataCargo.getYufuleixing()));
        printValue = printValue.replaceAll("###预付金额###", literal(dataCargo.getYufujine()));
        printValue = printValue.replaceAll("###制单人###", literal(dataCargo.getZhidanren()));
        // The same closing ### keeps this replacement from touching the ###到货网点电话### and numbered
        // outlet tags below.
        printValue = printValue.replaceAll("###到货网点###", literal(dataCargo.getDaohuowangdian()));
        printValue = printValue.replaceAll("###到货网点电话###", literal(dataCargo.getDaohuowangdiandianhua()));
        printValue = printValue.replaceAll("###到货网点1###", literal(dataCargo.getDaohuowangdian1()));
        printValue = printValue.replaceAll("###到货网点1电话###", literal(dataCargo.getDaohuowangdian1dianhua()));
        printValue = printValue.replaceAll("###到货网点2###", literal(dataCargo.getDaohuowangdian2()));
        printValue = printValue.replaceAll("###到货网点2电话###", literal(dataCargo.getDaohuowangdian2dianhua()));
        printValue = printValue.replaceAll("###到货网点3###", literal(dataCargo.getDaohuowangdian3()));
        printValue = printValue.replaceAll("###到货网点3电话###", literal(dataCargo.getDaohuowangdian3dianhua()));
        // + "" turns each numeric amount into text before quoting, so the template shows the
        // value's default string form.
        printValue = printValue.replaceAll("###运输费###", literal(dataCargo.getYunshufei() + ""));
        printValue = printValue.replaceAll("###付油卡###", literal(dataCargo.getFuyouka() + ""));
        printValue = printValue.replaceAll("###油卡号###", literal(dataCargo.getYoukahao() + ""));
        printValue = printValue.replaceAll("###装卸组###", literal(dataCargo.getZhuangxiezu()));
        printValue = printValue.replaceAll("###经手人###", literal(dataCargo.getJingshouren()));
        printValue = printValue.replaceAll("###联系电话###", literal(dataCargo.getLianxidianhua()));
        printValue = printValue.replaceAll("###预到日期###", literal(dataCargo.getYudaoriqi()));
        printValue = printValue.replaceAll("###摘要###", literal(dataCargo.getZhaiyao()));
        printValue = printValue.replaceAll("###附加说明###", literal(dataCargo.getFujiashuoming()));
        printValue = printValue.replaceAll("###已付金额###", literal(dataCargo.getYifujine() + ""));
        printValue = printValue.replaceAll("###已付金额###", literal(dataCargo.getYifujine() + ""));
        printValue = printValue.replaceAll("###回单付###", literal(dataCargo.getHuidanfu() + ""));
        printValue = printValue.replaceAll("###一段付###", literal(dataCargo.getYiduanfu() + ""));
        printValue = printValue.replaceAll("###二段付###", literal(dataCargo.getErduanfu() + ""));
        printValue = printValue.replaceAll("###三段付###", literal(dataCargo.getSanduanfu() + ""));
        printValue = printValue.replaceAll("###装卸费###", literal(dataCargo.getZhuangxiefei() + ""));
        printValue = printValue.replaceAll("###叉车费###", literal(dataCargo.getChachefei() + ""));
        // The manifest's total piece count, converted to text before quoting.
        printValue = printValue.replaceAll("###配载单件数###", literal(dataCargo.getAllQty()+""));
        // ###space### becomes two spaces; the literal replacement needs no quoting.
        printValue = printValue.replaceAll("###space###", "  ");
        return printValue;
    }

    /**
     * @param printText
     * @param context
     * @param billInfo
     * @param number
     * @param index
     * @param currentLineNum
     * @Name parsePrintTextValue
     * @Description 将Text的打印文本中的###关键字###用billinfo中的内容进行替换
     */
    public String parsePrintTextValue(String printText, Context context, BillInfo billInfo, int number, int index, int currentLineNum, int lastLineNum, PrintUtilType.Type printType) {
        // Fills the ###tag### placeholders of a bill template from billInfo, the logged-in user
        // and outlet records. Returns "" for a null bill. Each value goes through
        // String.replaceAll as a literal(), so it must be non-null where its tag appears.
        if (billInfo == null)
            return "";

        // Values are read once here and substituted below, so the output reflects the bill at this
        // call, including a print count the entry points raised.
        String shipperName = billInfo.getShipperName();
        String shipperTel = billInfo.getShipperTel();
        String consigneeName = billInfo.getConsigneeName();
        String consigneeTel = billInfo.getConsigneeTel();
        String organizationTel = billInfo.getOrganizalTel();
        String shipperAddr = billInfo.getShipperAddr();
        String consigneeAddr = billInfo.getConsigneeAddr();

        String bank = billInfo.getBank();
        String bankaccount = billInfo.getBankAccount();
        String startStation = billInfo.getStartStation();
        String wayBillNum = billInfo.getWayBillNum();
        String terminalStation = billInfo.getTerminalStation();
        String branchAddress = billInfo.getBranchAddress();
        String createDate = billInfo.getCreateDate();
        // Looks up the receiving outlet by the bill's branch address; it is null when nothing
        // matches, and the receiving-outlet tags below check for that.
        NetInfoDao netDao = new NetInfoDao(context);
        NetInfo net = netDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(), branchAddress);
        // The sending outlet comes from the logged-in user's department name and fills
        // ###NetDeptTel###, ###NetDeptAddress### and ###NetDeptManager###.
        NetInfo net_fazhan = netDao.selectNetInfoByStr(AppStaticInfo.getLoginedServerGuid(), AppStaticInfo.getUserInfo().getNetDeptName());
        String organizationName = billInfo.getOrganizationName();
        /*多组织中，如果TEL为空时添加的对组织进行查询*/
        if (CommonFun.isEmpty(organizationTel)) {
            // Without a tel on the bill, both the organization name and tel come from the parent
            // organization of the receiving outlet.
            OrganizationInfo organizationInfo = getOrginazationTel(branchAddress);
            organizationName = organizationInfo.getOrganizationName();
            organizationTel = organizationInfo.getTel();
        }
        String goodsName = billInfo.getGoodsName();
        String packageName = billInfo.getPackageName();
        String receiptNum = billInfo.getReceiptNum();
        String countNum = billInfo.getCountNum();
        String weight = billInfo.getWeight();
        String bulk = billInfo.getBulk();
        boolean isTakeSelf = billInfo.isTakeSelf();

        // Sign-off forms print the bill's own delivery mode name, or blank when it is null; other
        // print types print self pickup or delivery from isTakeSelf.
        String sendModeName;
        if (printType== PrintUtilType.Type.SignOff){
            if (billInfo.getSendModeName() != null) {
                sendModeName = billInfo.getSendModeName();
            } else {
                sendModeName = "";
            }
        }else {
            sendModeName = "自提";
            if (!isTakeSelf) {
                sendModeName = "送货";
            }
        }

        String payStyle = billInfo.getPayStyle();
        String freight = billInfo.getFreight();
        String agencyMoney = billInfo.getAgencyMoney();
        String loanFactorage = billInfo.getLoanFactorage();
        String tipCharge = billInfo.getTipCharge();
        String advance = billInfo.getAdvance();
        String declaredCharge = billInfo.getDeclaredCharge();
        String premium = billInfo.getPremium();
        String receiptCharge = billInfo.getReceiptCharge();
        String receiptChargeZhi = billInfo.getJiehuo();
        billInfo.getHandlingCharge();
        String stairsCharge = billInfo.getStairsCharge();
        String packageCharge = billInfo.getPackageCharge();
        String transferCharge = billInfo.getTransferCharge();
        String returnCharge = billInfo.getReturnCharge();
        String notReturnCharge = billInfo.getNotReturnCharge();
        String cashPaymentCharge = billInfo.getCashPaymentCharge();
        String deliveryCharge = billInfo.getDeliveryCharge();
        billInfo.getArrearsCharge();
        String backCharge = billInfo.getBackCharge();
        billInfo.getMouthlyCharge();
        String loanCharge = billInfo.getLoanCharge();
        String sfl = billInfo.getSfl();
        // Text form of the raised print count for ###PrintCount###; a bill printed for the first
        // time shows "1".
        String printCount = billInfo.getPrintCount() + "";
        String preCode = billInfo.getPreCode();
        String pureFreight = billInfo.getFreight_charges();
        //付款方式对应的付款金额
        
        double receivable=0;
        // An unparsable or null freight leaves receivable at 0, which only the two
        // remaining-balance pay styles use.
        try {
            receivable = Double.valueOf(billInfo.getFreight());
        }catch (Exception e)
        {
            
        }
        
        // Cash paid now, defaulting to 0 on any parse failure; it is subtracted from freight for
        // the remaining-balance styles.
        double cashpayment=0;
        try{
            cashpayment = Double.valueOf(billInfo.getCashPaymentCharge());
        }catch (Exception e)
        {
            
        }
      
        // Each pay-style tag defaults to "0", and the switch below fills at most one of them.
        String payReceivePay="0";//到付
        String payMonthStatement="0";//月结
        String payReceipt="0";//回单付
        String payBackPay="0";//欠付
        String payPaymentButton="0";//货款扣
        String payReceoveMonth="0";//到付月结
        String paySpareRespon="0";//余款回付
        String paySpareReceive="0";//余款到付

        
        // A null pay style throws NullPointerException, because a switch on String dereferences
        // its value; an unknown style leaves all eight at "0".
        switch (billInfo.getPayStyle())
        {
            case "到付":
                payReceivePay=billInfo.getFreight();
                break;  
            case "月结":
                payMonthStatement=billInfo.getFreight();
                break;
            case "回单付":
                payReceipt=billInfo.getFreight();
                break;
            case "欠付":
                payBackPay=billInfo.getFreight();
                break;
            case "货款扣":
                payPaymentButton=billInfo.getFreight();
                break;
            case "到付月结":
                payReceoveMonth=billInfo.getFreight();
                break;
            case "余款回付":
                // The remaining balance is computed in double: freight "100" with cash "30" gives
                // "70.0".
                paySpareRespon=receivable-cashpayment+"";
                break;
            case "余款到付":
                paySpareReceive=receivable-cashpayment+"";
                break;
        }
        // isReturn becomes true only when returnCharge parses to a number greater than 0.
        boolean isReturn = false;
        if (returnCharge != null) {
            try {
                if (returnCharge.length() > 0 && Float.parseFloat(returnCharge) > 0)
                    isReturn = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Unparsable text is replaced by "0", so ###BackInfoPay### prints 0 and
                // ###BackMoney### prints 否.
                returnCharge = "0";
            }
        }
        String goodsTotalFee;
        // Empty or null fees count as 0f. If any present fee fails to parse, the catch below sets
        // the total to "0.0".
        try {
            float deliveryFee = 0f;
            if (deliveryCharge != null && deliveryCharge.length() > 0)
                deliveryFee = Float.parseFloat(deliveryCharge);
            float agencyFee = 0f;
            if (agencyMoney != null && agencyMoney.length() > 0)
                agencyFee = Float.parseFloat(agencyMoney);
            float advanceFee = 0f;
            if (advance != null && advance.length() > 0)
                advanceFee = Float.parseFloat(advance);
            float loanFactorageFee = 0f;
            if (loanFactorage != null && loanFactorage.length() > 0)
                loanFactorageFee = Float.parseFloat(loanFactorage);
            float sflFee = 0f;
            if (CommonFun.isNotEmpty(sfl))
                sflFee = Float.parseFloat(sfl);
            float transferFee = 0f;
            if (CommonFun.isNotEmpty(transferCharge))
                transferFee = Float.parseFloat(transferCharge);
            // For print kind 0 the total is delivery plus agency plus advance plus loan factorage:
            // 10, 20, 5 and empty give "35.0". A server URL with the checked marker also adds the
            // transfer fee.
            if (billInfo.getPrintKind() == 0) {
                if (AppStaticInfo.getLoginedServerURL().contains("carrier-b")) {
                    goodsTotalFee = deliveryFee + agencyFee + advanceFee + loanFactorageFee + transferFee + "";
                } else {
                    goodsTotalFee = deliveryFee + agencyFee + advanceFee + loanFactorageFee + "";
                }
            } else {
                // Other print kinds take the bill's stored total as it is.
                goodsTotalFee = billInfo.getTotal();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure in the sum prints "0.0" instead of a partial sum.
            goodsTotalFee = "0.0";
        }
        String goodsFee;
        // Goods fee is delivery plus cash plus back charge as floats: "10", empty and "5" give
        // "15.0"; a parse failure gives "0.0".
        try {
            float deliveryChargeFloat = 0f;
            if (deliveryCharge != null && deliveryCharge.length() > 0)
                deliveryChargeFloat = Float.parseFloat(deliveryCharge);
            float cashPaymentChargeFloat = 0f;
            if (cashPaymentCharge != null && cashPaymentCharge.length() > 0)
                cashPaymentChargeFloat = Float.parseFloat(cashPaymentCharge);
            float backChargeFloat = 0f;
            if (backCharge != null && backCharge.length() > 0)
                backChargeFloat = Float.parseFloat(backCharge);
            goodsFee = (deliveryChargeFloat + cashPaymentChargeFloat + backChargeFloat) + "";
        } catch (Exception e) {
            e.printStackTrace();
            goodsFee = "0.0";
        }
        String remarks = billInfo.getRemarks();

        // The date is the bill's creation date as stored; the current date tags are filled further
        // down.
        printText = printText.replaceAll("###BillDate###", literal(createDate));
        printText = printText.replaceAll("###InternalAdd###", literal(billInfo.getInternalAdd()));
        printText = printText.replaceAll("###DianFuYunFei###", literal(billInfo.getDianzi()));
        // Sign-off and drop-shipping prints rewrite the title word in the template itself; other
        // types keep it.
        switch (printType) {
            case SignOff:
                printText = printText.replaceAll("托运单", "签收单");
                break;
            case DropShipping:
                printText = printText.replaceAll("托运单", "发货单");
                break;
        }

        printText = printText.replaceAll("###CompanyName###", literal(AppStaticInfo.getCompanyName()));
        printText = printText.replaceAll("###NetDeptName###", literal(startStation));
        printText = printText.replaceAll("###Place###", literal(terminalStation));
        // In scan-label mode the number becomes code, then "-", total, "/", serial from
        // splitGoodsCode; a null result keeps the raw number.
        if (isSaoMaBiaoQian) {
            GoodsCodeBean goodsCodeBean = CommonUtils.splitGoodsCode(wayBillNum);
            if (goodsCodeBean != null) {
                wayBillNum = goodsCodeBean.getCode() + "-" + goodsCodeBean.getTotal() + "/" + goodsCodeBean.getSerialNum();
            }
        }

        // With isPrintCount on, sign-off prints end in C; other types end in A when the count is 1
        // and in B otherwise, so a bill's second print shows B.
        if(printInstance.mCommonSettingInfo != null && printInstance.mCommonSettingInfo.isPrintCount()) {
            int timesPrinted=billInfo.getPrintCount();
            if(printType== PrintUtilType.Type.SignOff){
                wayBillNum=wayBillNum+"C";
            }else {
                if(timesPrinted==1){
                    wayBillNum=wayBillNum+"A";
                }else {
                    wayBillNum=wayBillNum+"B";
                }
            }
        }


        // The bill number is substituted only after the scan-label rewrite and the suffix.
        printText = printText.replaceAll("###BillNo###", literal(wayBillNum));
        printText = printText.replaceAll("###OpenBank###", literal(bank));
        printText = printText.replaceAll("###OpenAccount###", literal(bankaccount));

        // These fee tags are replaced only when their value is non-empty; otherwise the ###tag###
        // stays in the text.
        if (!TextUtils.isEmpty(receiptCharge)) {
            printText = printText.replaceAll("###PickupFee###", literal(receiptCharge));
        }
        if (!TextUtils.isEmpty(receiptChargeZhi)) {
            printText = printText.replaceAll("###S-CGF###", literal(receiptChargeZhi));
        }

        if (!TextUtils.isEmpty(stairsCharge)) {
            printText = printText.replaceAll("###GoUpstairsFee###", literal(stairsCharge));
        }

        if (!TextUtils.isEmpty(packageCharge)) {
            printText = printText.replaceAll("###PackingFee###", literal(packageCharge));
        }
        // The party fields are substituted as stored, through literal().
        printText = printText.replaceAll("###ReceiveCompany###", literal(consigneeName));
        printText = printText.replaceAll("###ReceivePhone###", literal(consigneeTel));
        printText = printText.replaceAll("###GoodsName###", literal(goodsName));
        printText = printText.replaceAll("###GoodsPackage###", literal(packageName));
        printText = printText.replaceAll("###GoodsNumber###", literal(countNum));
        printText = printText.replaceAll("###Weight###", literal(weight));
        printText = printText.replaceAll("###Volume###", literal(bulk));
        printText = printText.replaceAll("###SendCompany###", literal(shipperName));
        printText = printText.replaceAll("###SendPhone###", literal(shipperTel));
        printText = printText.replaceAll("###NotReturnCharge###", literal(notReturnCharge));
        printText = printText.replaceAll("###OrganizationTel###", literal(organizationTel));

        // Cash paid prints blank only for exactly "" or "0.0": a value of "0" still prints 0.
        if (!"".equals(cashPaymentCharge) && !"0.0".equals(cashPaymentCharge)) {
            printText = printText.replaceAll("###CurrentPay###", literal(cashPaymentCharge));
        } else {
            printText = printText.replaceAll("###CurrentPay###", "");
        }

        // Each _CH tag shows the amount as converted by FonYuanMoneyConvertUtils.toChinese, next
        // to the numeric tag.
        printText = printText.replaceAll("###CurrentPay_CH###", literal(FonYuanMoneyConvertUtils.toChinese(cashPaymentCharge)));
        printText = printText.replaceAll("###ReceivePay###", literal(deliveryCharge));
        printText = printText.replaceAll("###ReceivePay_CH###", literal(FonYuanMoneyConvertUtils.toChinese(deliveryCharge)));
        printText = printText.replaceAll("###BackPay###", literal(backCharge));
        printText = printText.replaceAll("###BackPay_CH###", literal(FonYuanMoneyConvertUtils.toChinese(backCharge)));
        printText = printText.replaceAll("###PayMoney###", literal(freight));
        printText = printText.replaceAll("###PayMoney_CH###", literal(FonYuanMoneyConvertUtils.toChinese(freight)));
        printText = printText.replaceAll("###BaoXianMoney###", literal(premium));
        printText = printText.replaceAll("###BaoXianMoney_CH###", literal(FonYuanMoneyConvertUtils.toChinese(premium)));
        printText = printText.replaceAll("###BaoJiaMoney###", literal(declaredCharge));
        printText = printText.replaceAll("###BaoJiaMoney_CH###", literal(FonYuanMoneyConvertUtils.toChinese(declaredCharge)));
        // The agency amount and its converted form are blank together for exactly "" or "0.0".
        if (!"".equals(agencyMoney) && !"0.0".equals(agencyMoney)) {
            printText = printText.replaceAll("###WaitPay###", literal(agencyMoney));
            printText = printText.replaceAll("###WaitPay_CH###", literal(FonYuanMoneyConvertUtils.toChinese(agencyMoney)));
        } else {
            printText = printText.replaceAll("###WaitPay###", "");
            printText = printText.replaceAll("###WaitPay_CH###", "");
        }
        printText = printText.replaceAll("###LoanFactorage###", literal(loanFactorage));
        printText = printText.replaceAll("###LoanFactorage_CH###", literal(FonYuanMoneyConvertUtils.toChinese(loanFactorage)));
        printText = printText.replaceAll("###PayMode###", literal(payStyle));
        printText = printText.replaceAll("###SendMode###", literal(sendModeName));
        printText = printText.replaceAll("###BackBillNumber###", literal(receiptNum));
        printText = printText.replaceAll("###BackInfoPay###", literal(returnCharge));
        printText = printText.replaceAll("###BackInfoPay_CH###", literal(FonYuanMoneyConvertUtils.toChinese(returnCharge)));
        printText = printText.replaceAll("###BackMoney###", literal(isReturn ? "是" : "否"));

        // Remarks longer than currentLineNum are split: for 30 characters with both limits at 20,
        // characters 0 to 19 fill ###Remarks### and 20 to 29 fill ###Remarks2###.
        String remarksLine = remarks;
        if (remarks != null && !remarks.equals("")) {
            if (remarksLine.length() > currentLineNum) {
                remarksLine = remarks.substring(0, currentLineNum);
                printText = printText.replaceAll("###Remarks###", literal(remarksLine));
                // The second line starts at lastLineNum rather than at currentLineNum, so the
                // caller's two values set where the lines split or overlap.
                remarksLine = remarks.substring(lastLineNum);
                printText = printText.replaceAll("###Remarks2###", literal(remarksLine));
            } else {
                printText = printText.replaceAll("###Remarks###", literal(remarksLine));
                printText = printText.replaceAll("###Remarks2###", "");
            }
        } else {
            printText = printText.replaceAll("###Remarks###", "");
            printText = printText.replaceAll("###Remarks2###", "");
        }

        printText = printText.replaceAll("###ReceiveNetDeptName###", literal(branchAddress));
        // number is the label total and index the current label: ###Index### shows "2/5" for index
        // 2 of 5.
        printText = printText.replaceAll("###PrintNumber###", literal(number + ""));
        printText = printText.replaceAll("###TotalFee###", literal(freight));
        printText = printText.replaceAll("###TotalFee_CH###", literal(FonYuanMoneyConvertUtils.toChinese(freight)));
        printText = printText.replaceAll("###CreateUserLoginName###", literal(AppStaticInfo.getUserLoginName()));
        // Both date tags use the device's current time at the moment of filling.
        printText = printText.replaceAll("###CurrentDatetime###", literal(FonYuanDateUtils.format(new Date(), "yyyy年MM月dd日 HH:mm")));
        printText = printText.replaceAll("###CurrentDate###", literal(FonYuanDateUtils.format(new Date(), "yyyy年MM月dd日")));
        // For a server URL containing this marker the index uses a dash, giving "2-5" instead of
        // "2/5".
        if (AppStaticInfo.getLoginedServerURL().contains("carrier-c.example")) {
            printText = printText.replaceAll("###Index###", literal(index + "-" + number));
        } else {
            printText = printText.replaceAll("###Index###", literal(index + "/" + number));
        }

        // Any non-null sending outlet tel fills ###NetDeptTel###.
        if (net_fazhan != null && net_fazhan.getNetDeptTelephone() != null) {
            printText = printText.replaceAll("###NetDeptTel###", literal(net_fazhan.getNetDeptTelephone()));
        }

        // Address and manager of the sending outlet are filled only when its tel is non-empty.
        if (net_fazhan != null && CommonFun.isNotEmpty(net_fazhan.getNetDeptTelephone())) {
            printText = printText.replaceAll("###NetDeptTel###", literal(net_fazhan.getNetDeptTelephone()));
            printText = printText.replaceAll("###NetDeptAddress###", literal(net_fazhan.getNetDeptAddress()));
            printText = printText.replaceAll("###NetDeptManager###", literal(net_fazhan.getNetDeptContact()));
        }

        // The receiving outlet's address prints blank when null; its tel tag is replaced only when
        // the tel is non-null.
        if (net != null) {
            if (net.getNetDeptAddress()!=null){
                printText = printText.replaceAll("###ReceiveNetDeptAddress###", literal(net.getNetDeptAddress()));
            }else {
                printText = printText.replaceAll("###ReceiveNetDeptAddress###", "");
            }


            if (net.getNetDeptTelephone()!=null){
                printText = printText.replaceAll("###ReceiveNetDeptTel###", literal(net.getNetDeptTelephone()));
            }

            printText = printText.replaceAll("###ReceiveNetDeptManager###", literal(net.getNetDeptContact()));
        } else {
            if (billInfo.getNetDeptTel()!=null && net_fazhan!=null && net_fazhan.getNetDeptTelephone()!=null){
                printText = printText.replaceAll("###NetDeptTel###", literal(net_fazhan.getNetDeptTelephone()));
            }

        }

        printText = printText.replaceAll("###PayMode###", literal(payStyle));
        // Name and phone of the logged-in user who prints the bill.
        printText = printText.replaceAll("###PrintBiller###", literal(AppStaticInfo.getUserName()));
        printText = printText.replaceAll("###PrintBillerPhone###", literal(AppStaticInfo.getUserInfo().getTelphone()));
        printText = printText.replaceAll("###LoanCharge###", literal(loanCharge));
        printText = printText.replaceAll("###Advance###", literal(advance));

        printText = printText.replaceAll("###TransferCharge###", literal(transferCharge));
        // The total computed above, with its converted form in the next tag.
        printText = printText.replaceAll("###GoodsTotalFee###", literal(goodsTotalFee));
        printText = printText.replaceAll("###GoodsTotalFee_CH###", literal(FonYuanMoneyConvertUtils.toChinese(goodsTotalFee)));
        printText = printText.replaceAll("###TipCharge###", literal(tipCharge));
        printText = printText.replaceAll("###OrganizationName###", literal(organizationName));
        printText = printText.replaceAll("###PrintCount###", literal(printCount));
        printText = printText.replaceAll("###GoodsFee###", literal(goodsFee));
        printText = printText.replaceAll("###PureFreight###",literal(pureFreight));
        printText = printText.replaceAll("###PreCode###",literal(preCode));
        printText = printText.replaceAll("###ShipperAddr###",literal(shipperAddr));
        printText = printText.replaceAll("###ConsigneeAddr###",literal(consigneeAddr));
        // ###space### becomes two spaces, as in the manifest template.
        printText = printText.replaceAll("###space###", "  ");
        // Premium defaults to 0 when it does not parse, and ###FreightTotal### is premium plus
        // goods fee: premium "2" with goods fee "15.0" prints "17.0".
        float premiumValue=0f;
        try {
            premiumValue = Float.parseFloat(premium);
        }catch (NumberFormatException e)
        {

        }
        /*运费合计：货款费用加保险费*/
        printText = printText.replaceAll("###FreightTotal###",literal(premiumValue+Float.parseFloat(goodsFee)+""));
        printText = printText.replaceAll("###SFL###", literal(billInfo.getSfl()));
        /*按付款方式对编辑区域的付款方式进行替换*/
        printText = printText.replaceAll("###PayReceivePay###",literal(payReceivePay));
        printText = printText.replaceAll("###PayMonthStatement###",literal(payMonthStatement));
        printText = printText.replaceAll("###PayReceipt###",literal(payReceipt));
        printText = printText.replaceAll("###PayBackPay###",literal(payBackPay));
        printText = printText.replaceAll("###PayPaymentButton###",literal(payPaymentButton));
        printText = printText.replaceAll("###PayReceoveMonth###",literal(payReceoveMonth));
        printText = printText.replaceAll("###PaySpareRespon###",literal(paySpareRespon));
        printText = printText.replaceAll("###PaySpareReceive###",literal(paySpareReceive));
        
        return printText;
    }


    /**
     * Sign-off template read from app storage by FileOperate; a null Context gives an empty
     * template.
     */
    public String getqianshou(Context context) {
        if (context == null)
            return "";

        return FileOperate.readFile(context, FileOperate.qianshouFileName);
    }

    /**
     * Form template read from app storage; a null Context gives an empty template.
     */
    public String getNormalBillFormTempate(Context context) {
        if (context == null)
            return "";

        return FileOperate.readFile(context, FileOperate.BillFormTempleteFileName);
    }

    /**
     * Label template read from app storage; a null Context gives an empty template.
     */
    public String getNormalTagTempate(Context context) {
        if (context == null)
            return "";

        return FileOperate.readFile(context, FileOperate.BiaoqianTempleteFileName);
    }

    /**
     * Unlike the other templates, this one is read from the app's assets through the stored
     * mContext, so getInstance must have run first.
     */
    public String getDropShippingTemplate() {
        return FileOperate.readAssetsFile(mContext, FileOperate.DropShippingTempleteFileName);
    }


    /**
     * Manifest template read from app storage; a null Context gives an empty template.
     */
    public String getCargoTemplate(Context context) {
        if (context == null)
            return "";

        return FileOperate.readFile(context, FileOperate.CARGOTempleteFileName);
    }

    /**
     * A separate enum from PrintUtilType.Type, which the print and parse methods here take as
     * their print type.
     */
    public enum Type {
        BILL,
        TAG,
        SignOff,
        OTHER,
        DEFAULT,
        DropShipping
    }
}
