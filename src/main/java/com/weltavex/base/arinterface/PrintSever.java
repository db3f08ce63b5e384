/*
 * Printing service contract extending ARouter's IProvider, so an implementation can be looked up
 * through ARouter. connect takes a device name, host address and port. The String-returning print
 * methods take a Context, BillInfo or PrintDataCargo records, int type codes and a
 * PrintUtilType.Type, and the implementation defines what the returned String means.
 */
package com.weltavex.base.arinterface;

import android.content.Context;
import android.os.Handler;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印接口
 *
 */

public interface PrintSever extends IProvider{

    void connect(Context context, String deviceName,
                 String hostAddress, int port);

    String printBill(Context context, BillInfo billInfo, int type, Handler handler, PrintUtilType.Type printType);

    String printQianshou(Context context, BillInfo billInfo, int type, Handler handler, PrintUtilType.Type printType);

    String printCargoList(Context context, ArrayList<PrintDataCargo> listCargos, int type, PrintUtilType.Type printType);

    String printQianshouList(Context context, ArrayList<BillInfo> listBills, int type, PrintUtilType.Type printType);

    String printBillFormList(Context context, ArrayList<BillInfo> listBills, int type, PrintUtilType.Type printType);

    String printDropShipping(Context context,  BillInfo billInfo, int  type, List<BillInfo> bills, PrintUtilType.Type printType);

    boolean isPrintBiaoqian(Context context);
    String printBiaoqianList(Context context, ArrayList<BillInfo> listBills, int type, int type2, PrintUtilType.Type printType);
}
