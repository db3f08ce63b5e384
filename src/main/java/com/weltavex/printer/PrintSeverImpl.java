/*
 * Passes printing requests from other modules on to this module's printer helpers. connect opens a
 * link to a bill printer by Bluetooth address, with kind picking the driver, and each print method
 * hands its data to the PrintUtils instance got for the given context. Only kinds 4 and 5 start a
 * connection, and nothing is done with the label printer address. Return values differ: bill-form
 * and sign-off list printing pass the PrintUtils result back, label and drop-shipping printing
 * return an empty string, and cargo, single-bill and single sign-off printing return null.
 */
package com.weltavex.printer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.arinterface.PrintSever;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.printer.jiabo.JiaBoPrintUtil;
import com.weltavex.printer.sipuruiteutil.SiPuRuiTePrintInstance;
import com.weltavex.printer.utils.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter registers this implementation under the path /printer/print, so callers reach it through
 * the PrintSever interface.
 */
@Route(path = "/printer/print", name = "打印服务")
public class PrintSeverImpl implements PrintSever {
    /**
     * Does nothing, so no setup is needed before connect or the print methods.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void connect(final Context context, String billMac, String biaoQianMac, int kind) {
        // A connection is attempted only for a non-empty bill address, and any kind other than 4
        // or 5 leaves the switch without connecting.
        if (CommonFun.isNotEmpty(billMac)) {
            switch (kind) {
                case 4://JiaBo
                    JiaBoPrintUtil jiaBoPrintUtil = JiaBoPrintUtil.getInstance(context, billMac, false);
                    // Registering the receiver and binding the service happen only while the JiaBo
                    // instance reports no connection, so calling connect again once connected
                    // repeats neither step.
                    if (!jiaBoPrintUtil.isHadConnected()) {
                        jiaBoPrintUtil.registerReceiver();
                        jiaBoPrintUtil.bindService();
                    }
                    break;
                case 5:
                    // The SiPuRuiTe printer connects on the main thread, as its print path does,
                    // since its instance makes a Handler there.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SiPuRuiTePrintInstance.getInstance().connect2BlueToothdevice(billMac, context);
                        }
                    });
                    break;
            }
        }
        if (CommonFun.isNotEmpty(biaoQianMac)) {
        }
    }

    @Override
    public String printBillFormList(Context context, ArrayList<BillInfo> billInfos, int printNum, PrintUtilType.Type printtype) {
        return PrintUtils.getInstance(context).printBillFormList(billInfos, printNum, printtype);
    }
    @Override
    public String printQianshouList(Context context, ArrayList<BillInfo> billInfos, int printNum, PrintUtilType.Type printtype) {
        return PrintUtils.getInstance(context).printQianshouList(billInfos, printNum, printtype);
    }

    @Override
    public String printBiaoqianList(Context context, ArrayList<BillInfo> billInfos, int selectPos, int printNum, PrintUtilType.Type type) {
        // The PrintUtils call returns nothing here, so this method reports an empty string
        // whatever the outcome.
        PrintUtils.getInstance(context).printBiaoqianList(billInfos, selectPos, printNum, type);
        return "";
    }

    @Override
    public String printCargoList(Context context, ArrayList<PrintDataCargo> printDataCargos, int printNum, PrintUtilType.Type type) {
        PrintUtils.getInstance(context).printCarGoList(printDataCargos, printNum, type);
        // Always returns null, so callers must not use this result.
        return null;
    }

    @Override
    public String printBill(Context context, BillInfo billInfo, int printBillFormNumber, Handler printHandler, PrintUtilType.Type printtype) {
        // printHandler goes straight to PrintUtils, and this method always returns null.
        PrintUtils.getInstance(context).printBill(billInfo, printBillFormNumber, printHandler, printtype);
        return null;
    }
    @Override
    public String printQianshou(Context context, BillInfo billInfo, int printBillFormNumber, Handler printHandler, PrintUtilType.Type printtype) {
        PrintUtils.getInstance(context).printQianshou(billInfo, printBillFormNumber, printHandler, printtype);
        return null;
    }

    @Override
    public boolean isPrintBiaoqian(Context context) {
        return PrintUtils.getInstance(context).isPrintBiaoqian();
    }

    @Override
    public String printDropShipping(Context context, BillInfo hasBillInfo, int billCount, List<BillInfo> billInfos, PrintUtilType.Type type) {
        PrintUtils.getInstance(context).printDropShipping(hasBillInfo, billCount, billInfos, type);
        return "";
    }
}
