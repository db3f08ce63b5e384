/*
 * Drives a printer through the GpService remote interface for one print job, in either label form
 * (LabelCommand) or receipt form (EscCommand). bindService starts the service binding, and its
 * callback stores the service and opens port 0 at the current address; registerReceiver must also
 * run so that the status broadcasts reach the two receivers. initLabelCommand chooses the form
 * through isReceipt and creates the matching builder, after which the text, barcode and QR methods
 * and their cargo variants read the attributes of the current XML element and append commands to
 * that builder. print asks the service for the printer's command type and requests a status query
 * tagged with a request code; if the reply reports status 0 and the form matches, the built
 * commands are sent as Base64. Each send and each handled status reply ends in recycle, which runs
 * the completion callback, closes the port, unbinds, unregisters both receivers and clears the
 * shared instance and the connected flag.
 */
package com.weltavex.printer.jiabo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.EscCommand.ENABLE;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;
import com.gprinter.command.LabelCommand;
import com.gprinter.command.LabelCommand.BARCODETYPE;
import com.gprinter.command.LabelCommand.EEC;
import com.gprinter.command.LabelCommand.FONTMUL;
import com.gprinter.command.LabelCommand.FONTTYPE;
import com.gprinter.command.LabelCommand.FOOT;
import com.gprinter.command.LabelCommand.READABEL;
import com.gprinter.command.LabelCommand.ROTATION;
import com.gprinter.service.GpPrintService;
import com.orhanobut.logger.Logger;
import com.weltavex.base.data.BillInfo;
import com.weltavex.base.data.PrintDataCargo;
import com.weltavex.base.data.PrintUtilType;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CommonUtils;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.printer.utils.PrintUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class JiaBoPrintUtil {

    /**
     * Context used to bind the service, register and unregister the receivers and show toasts; for
     * the shared instance it stays the one passed on the first getInstance call until recycle
     * clears the instance.
     */
    private Context context;
    /**
     * Printer address handed to openPort in connect(); it starts empty and is replaced by the
     * private constructor or setAddress, so it has to hold the target before the service
     * connection opens the port.
     */
    private String address = "";
    /**
     * Shared object handed out by getInstance; recycle sets it back to null, so the next
     * getInstance call builds a fresh object with that caller's context and address.
     */
    private static JiaBoPrintUtil instance;
    /**
     * Optional progress view; finishPrint hides it with View.GONE when a job ends, and a null view
     * is skipped.
     */
    private AVLoadingIndicatorView loading;

    /**
     * Builds an object outside the shared instance, with address left empty until setAddress is
     * called; recycle on such an object still clears the shared instance and the static flag.
     */
    public JiaBoPrintUtil(Context context) {
        this.context = context;
    }

    private JiaBoPrintUtil(Context context, String mac) {
        this.context = context;
        this.address = mac;
    }

    /**
     * Optional completion callback; finishPrint calls its setString() at the start of each
     * recycle, and a null callback is skipped.
     */
    private PassString passString;

    public void setLoading(AVLoadingIndicatorView loading) {
        this.loading = loading;
    }

    public void setAddress(String mac) {
        this.address = mac;
    }

    public void setPassString(PassString passString) {
        this.passString = passString;
    }

    /**
     * Returns the shared object, creating it from context and mac on first use; later calls keep
     * the first context and only replace the address, so a caller with a different context still
     * gets the old one until recycle runs.
     */
    public static JiaBoPrintUtil getInstance(Context context,String mac,boolean shouldNew){
        Log.i("aaa","blueooth "+shouldNew);
            if (instance == null) {
                instance = new JiaBoPrintUtil(context,mac);
            } else {
                instance.setAddress(mac);
            }
        return instance;
    }

    /**
     * Receives the result of bindService. On connect it wraps the binder as GpService and at once
     * opens the port, so binding alone starts the connection; on disconnect it clears the service
     * reference, after which the port, query and send calls have no service until a new binding
     * connects.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("aaa", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mGpService = GpService.Stub.asInterface(service);
            // Opening the port is chained to the binding here, so address must already be set when
            // bindService is called; a later setAddress does not reopen the port.
            connect();
        }
    }

    /**
     * Last status or error text for the caller, read through getMessage; connect(), both receivers
     * and print() write it, and an empty string is stored when a connection is confirmed.
     */
    private String message;

    private final String TAG = "aaa";

    private PrinterServiceConnection conn = null;

    /**
     * Static, so the flag is shared by every object of this class; a connect-status broadcast of 5
     * or an already-open port sets it true, failures and recycle set it false.
     */
    public static boolean hadConnected = false;

    /**
     * Reads the static flag, so the answer reflects the last connection event seen by any object
     * of this class.
     */
    public boolean isHadConnected() {
        return hadConnected;
    }

    // 绑定服务
    public void bindService() {
        // A new connection object is kept in conn for recycle to pass to unbindService;
        // BIND_AUTO_CREATE creates the print service if it is not already running.
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(context, GpPrintService.class);
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE); // bindService
    }

    /**
     * Port index used in every service call; nothing in this class changes it from 0.
     */
    private int mPrinterIndex = 0;

    // 注册广播接收器
    public void registerReceiver() {
        // Registers one receiver for connection-state changes and one for status-query replies;
        // print() depends on the second to reach sendLabel or sendReceipt, so this must run before
        // print. Any exception is only printed.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.connect.status");
            context.registerReceiver(PrinterStatusBroadcastReceiver, filter);
            context.registerReceiver(mBroadcastReceiver, new IntentFilter("device.real.status"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 结束打印，关闭端口并销毁广播接收器
    public void recycle() {
        // The completion callback and loading view are handled first, before the half-second wait
        // below, so the caller is notified without waiting for the port to close.
        finishPrint();
        // Clearing the shared instance and the static flag makes the next getInstance call start
        // from a new, unconnected object.
        instance = null;
        hadConnected = false;
        if (passString != null) {
            Log.i(TAG, "打印完毕");
        }
        Log.i(TAG, "销毁");
        // The port is closed in its own try, so a failure there, including closePort on a null
        // service, does not skip the unbind and unregister calls below. The calling thread
        // blocks for 500 ms before the port is closed.
        try {
            Thread.sleep(500);
            mGpService.closePort(mPrinterIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // conn is null when bindService was never called on this object; an exception from any
            // call in this block, such as unregistering a receiver that was never registered,
            // skips the calls after it.
            if (conn != null)
                context.unbindService(conn);
            context.unregisterReceiver(PrinterStatusBroadcastReceiver);
            context.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 更新状态信息
    private BroadcastReceiver PrinterStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the connect.status extra, 0 when missing, to message and hadConnected: 2 only
            // sets a connecting note, 0 and 4 mark failure, 5 marks success with an empty message,
            // and any other value leaves both fields as they were.
            if ("action.connect.status".equals(intent.getAction())) {
                int type = intent.getIntExtra("connect.status", 0);
                intent.getIntExtra("printer.id", 0);
                Log.i(TAG, "broadcastType  " + type);
                if (type == 2) {
                    //正在连接
                    Log.i(TAG, "正在连接");
                    message = "正在连接";
                } else if (type == 0) {
                    //未连接
                    Log.i(TAG, "connect failed");
                    message = "连接失败";
                    hadConnected = false;
                } else if (type == 5) {
                    //连接成功
                    Log.i(TAG, "连接成功");
                    hadConnected = true;
                    message = "";
                } else if (type == 4) {
                    //连接失败
                    Log.i(TAG, "Please use Gprinter!");
                    message = "连接失败";
                    hadConnected = false;
                }
            }
        }
    };

    public String getMessage() {
        return message;
    }

    /**
     * Opens port mPrinterIndex on address. If the remote call throws, the connection is marked
     * failed and message is set. A returned code is mapped through ERROR_CODE.values(). DEVICE_ALREADY_OPEN counts as connected
     * and clears message. SUCCESS changes neither field here; the connect-status broadcast sets
     * them.
     */
    public void connect(){
        // openResult stays 0 only on the exception path, which returns before it is read.
        int openResult = 0;
        try {
            openResult = mGpService.openPort(mPrinterIndex, 4, address, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
            hadConnected = false;
            message = "连接失败";
            return;
        }
        // The returned int is used as an ordinal of ERROR_CODE, so it has to fall inside the
        // enum's range for this lookup to succeed.
        GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[openResult];
        Log.e("aaa", "result " + errorCode);
        if (errorCode != GpCom.ERROR_CODE.SUCCESS) {
            hadConnected = false;
            if (errorCode == GpCom.ERROR_CODE.DEVICE_ALREADY_OPEN) {
                hadConnected = true;
                message ="";
                Log.e("aaa", GpCom.getErrorText(errorCode));
            }else{
                // For codes other than SUCCESS and DEVICE_ALREADY_OPEN, the library's error text
                // becomes message, so getMessage reports the reason to the caller.
                message = GpCom.getErrorText(errorCode);
                Log.e("aaa", GpCom.getErrorText(errorCode));
            }
        }
    }

    /**
     * Runs at the start of recycle and can also be called on its own; it notifies the completion
     * callback and hides the loading view, each only when set.
     */
    public void finishPrint() {
        if(passString!=null)
            passString.setString();
        if(loading!=null)
            loading.setVisibility(View.GONE);
    }

    // 广播接收器
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each reply carries the request code that was passed to queryPrinterStatus, and that
            // code selects the branch; a missing code reads as -1, matches none of the three and
            // the broadcast is ignored.
            if (intent.getAction().equals("device.real.status")) {
                // 业务逻辑的请求码，对应哪里查询做什么操作
                int requestCode = intent.getIntExtra("action.printer.request_code", -1);
                int status;
                String statusText;
                if (requestCode == MAIN_QUERY_PRINTER_STATUS) {// 查询打印机实时状态
                    // Status is a bit set, and a missing extra defaults to 16, which reads as the
                    // timeout bit. Example: status 6 has bits 2 and 4, so the paper-out text and
                    // then the cover-open text are appended after the prefix. A value with no bits
                    // below 0x20 set, such as 32, leaves only the prefix.
                    status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status == 0) {
                        statusText = "打印机正常";
                    } else {
                        statusText = "打印机 ";
                        if ((byte) (status & 1) > 0) {
                            statusText += "脱机";
                        }
                        if ((byte) (status & 2) > 0) {
                            statusText += "缺纸";
                        }
                        if ((byte) (status & 4) > 0) {
                            statusText += "打印机开盖";
                        }
                        if ((byte) (status & 8) > 0) {
                            statusText += "打印机出错";
                        }
                        if ((byte) (status & 0x10) > 0) {
                            statusText += "查询超时";
                        }
                    }
                    // The composed text is stored, logged and toasted, and then the status query
                    // ends the session through recycle just as a print does.
                    message = statusText;
                    Log.i(TAG, "打印机：" + mPrinterIndex + " 状态：" + statusText);
                    Toast.makeText(context, "打印机：" + mPrinterIndex + " 状态：" + statusText, Toast.LENGTH_SHORT).show();
                    recycle();
                } else if (requestCode == REQUEST_PRINT_LABEL) {// 打印标签
                    // For a label request the job is sent only when status is 0 and
                    // initLabelCommand was called with isReceipt false; status 0 with receipt
                    // content is refused and the session ends.
                    status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status == 0) {
                        if (!isReceipt) {
                            sendLabel();
                        } else {
                            // The message is assigned before recycle(), so it is already set when
                            // the completion callback runs.
                            message = "该模式不能用于标签打印";
                            recycle();
                            ToastUtil.show(context, "该模式不能用于标签打印");
                        }
                    } else {
                        // Here recycle() runs before message is assigned, so the completion
                        // callback fires while message still holds its earlier value.
                        recycle();
                        message = "打印机不是标签模式";
                        Log.i(TAG, "errorStatus1  " + status);
                    }
                } else if (requestCode == REQUEST_PRINT_RECEIPT) {// 打印面单
                    // The receipt branch mirrors the label branch: status 0 with receipt content
                    // sends, status 0 with label content is refused, and any nonzero status ends
                    // the session.
                    status = intent.getIntExtra("action.printer.real.status", 16);
                    Log.i(TAG, "errorStatus2  " + status);
                    if (status == 0) {
                        if (isReceipt) {
                            sendReceipt();
                        } else {
                            message = "该模式不能用于面单打印";
                            recycle();
                            ToastUtil.show(context, "该模式不能用于面单打印");
                        }
                    } else {
                        recycle();
                        message = "打印机不是面单模式";
                    }
                }
            }
        }
    };

    /**
     * The receiver compares the request code of each reply against these three values, so each
     * query's reply lands in its own branch.
     */
    private static final int REQUEST_PRINT_LABEL = 0xfd;
    private static final int REQUEST_PRINT_RECEIPT = 0xfc;
    private static final int MAIN_QUERY_PRINTER_STATUS = 0xfe;
    /**
     * Copies per label, set by initLabelCommand and passed to addPrint in sendLabel; the receipt
     * path does not read it.
     */
    private int printNum = 1;
    /**
     * Receipt builder, created by initLabelCommand when isReceipt is true; every element method
     * appends to it in receipt mode, so initLabelCommand must run before them.
     */
    private EscCommand esc;
    /**
     * Label builder, created by initLabelCommand when isReceipt is false; the element methods
     * append to it in label mode and sendLabel closes and sends it.
     */
    private LabelCommand tsc;
    /**
     * Remote print service, set when the binding connects and cleared on disconnect; every port,
     * query and send call goes through it.
     */
    private GpService mGpService;
    /**
     * Selects which builder the element methods write to and which status reply may send; only
     * initLabelCommand sets it.
     */
    private boolean isReceipt = false;

    /**
     * Starts a job and replaces any earlier builder, so elements appended before are dropped.
     * Label mode writes size, gap, direction, origin, tear mode and clear in that fixed order,
     * then optional speed and home commands; receipt mode only adds printer initialization.
     */
    public void initLabelCommand(int widthMM, int heightMM, int gapMM,
                                 boolean inhaleFirst, int printCount, int speed, boolean isReceipt) {
        this.isReceipt = isReceipt;
        printNum = printCount;
        if (!isReceipt) {
            tsc = new LabelCommand();
            tsc.addSize(widthMM, heightMM);// 设置标签尺寸，按照实际尺寸设置
            tsc.addGap(gapMM);// 设置标签间隙，按照实际尺寸设置
            tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
            tsc.addReference(0, 0);// 设置原点坐标
            tsc.addTear(ENABLE.ON);// 撕纸模式开启
            tsc.addCls();

            // Speed codes 0 to 3 pick a library speed; any other value adds no speed command.
            switch (speed) {
                case 0:
                    tsc.addSpeed(com.gprinter.command.LabelCommand.SPEED.SPEED1DIV5);
                    break;
                case 1:
                    tsc.addSpeed(com.gprinter.command.LabelCommand.SPEED.SPEED2);
                    break;
                case 2:
                    tsc.addSpeed(com.gprinter.command.LabelCommand.SPEED.SPEED3);
                    break;
                case 3:
                    tsc.addSpeed(com.gprinter.command.LabelCommand.SPEED.SPEED4);
                    break;
            }
            // When requested, the home command follows the clear and speed commands and comes
            // before any text or code element.
            if (inhaleFirst) {
                tsc.addHome();// 打印前标签吸入
            }
        } else {
            esc = new EscCommand();
            esc.addInitializePrinter();
        }
    }

    /**
     * Reads one text element's attributes, resolves its value from the cargo record and appends it
     * to the active builder. Attributes the element lacks keep the defaults set above, and unknown
     * names are ignored. Receipt mode uses feed lines, margin, bold, justification and the width
     * and height zoom; label mode uses x, y, font, rotation and the two multipliers.
     */
    public void printCargoText(XmlPullParser parser, Context context, PrintDataCargo cargo,
                               int number, int index, double printedListLastY, PrintUtilType.Type type) {
        int count = parser.getAttributeCount();
        int x = 1, y = 1;
        String keyValue = "";
        int currentLineNum = 14, lastLineNum = 14;
        String direction = "l";
        boolean bold = false;
        int marginLeftByte = 1;
        int lines = 0;
        FONTTYPE fonttype = FONTTYPE.SIMPLIFIED_CHINESE;
        ROTATION rotation = ROTATION.ROTATION_0;
        FONTMUL xScal = FONTMUL.MUL_1, yScal = FONTMUL.MUL_1;
        EscCommand.WIDTH_ZOOM wScal = EscCommand.WIDTH_ZOOM.MUL_1;
        EscCommand.HEIGHT_ZOOM hScal = EscCommand.HEIGHT_ZOOM.MUL_1;
        for (int j = 0; j < count; ++j) {
            String attrName = parser.getAttributeName(j);
            String attrValue = parser.getAttributeValue(j);

            if ("fontType".equals(attrName)) {
                int fonType = FonYuanStringUtils.tryParseInt(attrValue, 1);
                // Font codes 1 to 13 map to library fonts; any other number keeps the simplified
                // Chinese default.
                switch (fonType) {
                    case 1:
                        fonttype = FONTTYPE.FONT_1;
                        break;
                    case 2:
                        fonttype = FONTTYPE.FONT_2;
                        break;
                    case 3:
                        fonttype = FONTTYPE.FONT_3;
                        break;
                    case 4:
                        fonttype = FONTTYPE.FONT_4;
                        break;
                    case 5:
                        fonttype = FONTTYPE.FONT_5;
                        break;
                    case 6:
                        fonttype = FONTTYPE.FONT_6;
                        break;
                    case 7:
                        fonttype = FONTTYPE.FONT_7;
                        break;
                    case 8:
                        fonttype = FONTTYPE.FONT_8;
                        break;
                    case 9:
                        fonttype = FONTTYPE.FONT_9;
                        break;
                    case 10:
                        fonttype = FONTTYPE.FONT_10;
                        break;
                    case 11:
                        fonttype = FONTTYPE.KOREAN;
                        break;
                    case 12:
                        fonttype = FONTTYPE.SIMPLIFIED_CHINESE;
                        break;
                    case 13:
                        fonttype = FONTTYPE.TRADITIONAL_CHINESE;
                        break;
                }
            } else if ("rotate".equals(attrName)) {
                int myRotation = FonYuanStringUtils.tryParseInt(attrValue, 0);
                // Only 0, 90, 180 and 270 change the rotation; any other angle keeps 0.
                switch (myRotation) {
                    case 0:
                        rotation = ROTATION.ROTATION_0;
                        break;
                    case 90:
                        rotation = ROTATION.ROTATION_90;
                        break;
                    case 180:
                        rotation = ROTATION.ROTATION_180;
                        break;
                    case 270:
                        rotation = ROTATION.ROTATION_270;
                        break;
                }
            } else if ("XScal".equals(attrName)) {
                int myXScal = FonYuanStringUtils.tryParseInt(attrValue, 1);
                // Values 1 to 8 set both the receipt width zoom and the label multiplier; 9 and 10
                // set only the label multiplier, so in receipt mode the width zoom stays at MUL_1.
                // Values outside 1 to 10 change neither.
                switch (myXScal) {
                    case 1:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_1;
                        xScal = FONTMUL.MUL_1;
                        break;
                    case 2:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_2;
                        xScal = FONTMUL.MUL_2;
                        break;
                    case 3:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_3;
                        xScal = FONTMUL.MUL_3;
                        break;
                    case 4:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_4;
                        xScal = FONTMUL.MUL_4;
                        break;
                    case 5:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_5;
                        xScal = FONTMUL.MUL_5;
                        break;
                    case 6:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_6;
                        xScal = FONTMUL.MUL_6;
                        break;
                    case 7:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_7;
                        xScal = FONTMUL.MUL_7;
                        break;
                    case 8:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_8;
                        xScal = FONTMUL.MUL_8;
                        break;
                    case 9:
                        xScal = FONTMUL.MUL_9;
                        break;
                    case 10:
                        xScal = FONTMUL.MUL_10;
                        break;
                }
            } else if ("YScal".equals(attrName)) {
                int myYScal = FonYuanStringUtils.tryParseInt(attrValue, 1);
                // Same split as XScal: 9 and 10 reach only the label height multiplier, and
                // receipt height zoom stays at MUL_1.
                switch (myYScal) {
                    case 1:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_1;
                        yScal = FONTMUL.MUL_1;
                        break;
                    case 2:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_2;
                        yScal = FONTMUL.MUL_2;
                        break;
                    case 3:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_3;
                        yScal = FONTMUL.MUL_3;
                        break;
                    case 4:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_4;
                        yScal = FONTMUL.MUL_4;
                        break;
                    case 5:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_5;
                        yScal = FONTMUL.MUL_5;
                        break;
                    case 6:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_6;
                        yScal = FONTMUL.MUL_6;
                        break;
                    case 7:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_7;
                        yScal = FONTMUL.MUL_7;
                        break;
                    case 8:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_8;
                        yScal = FONTMUL.MUL_8;
                        break;
                    case 9:
                        yScal = FONTMUL.MUL_9;
                        break;
                    case 10:
                        yScal = FONTMUL.MUL_10;
                        break;
                }
            } else if ("x".equals(attrName)) {
                // Coordinates are multiplied by 8 before use, so x="5" places the text at 40;
                // tryParseInt is given 1 as its fallback, which gives 8 when the fallback is used.
                x = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("y".equals(attrName)) {
                y = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("value".equals(attrName)) {
                keyValue = attrValue;
            } else if ("currentLineNum".equals(attrName)) {
                // Both line numbers are handed to the value parser and play no part in layout
                // here; 14 is the fallback for each.
                currentLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
            } else if ("lastLineNum".equals(attrName)) {
                lastLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
            } else if ("direction".equals(attrName)) {
                direction = attrValue;
            } else if ("bold".equals(attrName)) {
                // Only a case-insensitive "true" enables bold; any other text leaves it off.
                bold = "true".equalsIgnoreCase(attrValue);
            } else if ("marginLeft".equals(attrName)) {
                marginLeftByte = FonYuanStringUtils.tryParseInt(attrValue, 1);
            } else if ("lines".equals(attrName)) {
                lines = FonYuanStringUtils.tryParseInt(attrValue, 0);
            }
        }
        // Every whitespace character is removed from the template before it is resolved, so "a b"
        // becomes "ab"; the resolved text is not stripped again.
        keyValue = keyValue.replaceAll("\\s*", "");
        // The template becomes the printed text through parseCargoPrintTextValue, using the cargo
        // record, the number and index pair and the two line numbers.
        keyValue = PrintUtils.getInstance(context).parseCargoPrintTextValue(keyValue, context, cargo, number, index, currentLineNum, lastLineNum, type );
        Logger.i("佳博打印  " + keyValue);
        if (isReceipt) {
            // Feed lines come before the element only when lines is positive; the byte cast keeps
            // the low eight bits of the count.
            if(lines>0){
                esc.addPrintAndFeedLines((byte) lines);
            }
            // The margin passes through a byte cast and is then widened to short, so values 0 to
            // 127 pass unchanged, for example 12 stays 12.
            esc.addSetAbsolutePrintPosition((short) (byte) marginLeftByte);
            // Bold and normal use the same font with different mode flags, and each element sets
            // the flags again, so bold never carries over to the next element.
            if (bold) {
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            } else {
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            }
            // Only "l", "c" and "r" emit a justification command; any other value leaves whatever
            // justification an earlier element set.
            switch (direction) {
                case "l":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                    break;
                case "c":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    break;
                case "r":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                    break;
            }
            // Size, text and the line feed that prints them come last, after all mode settings for
            // this element.
            esc.addSetCharcterSize(wScal, hScal);
            esc.addText(keyValue);
            esc.addPrintAndLineFeed();
        } else {
            // Label text is placed at absolute scaled coordinates; direction, bold, margin and
            // lines have no effect on it.
            tsc.addText(x, y, fonttype, rotation, xScal, yScal, keyValue);
        }
    }

    /**
     * Same attribute handling as printCargoText, but the value is resolved against a bill, with
     * two additions: a value containing #add# is summed as numbers, and in label mode add is added
     * to y.
     */
    public void printText(XmlPullParser parser, Context context, BillInfo billInfo,
                          int number, int index, double printedListLastY, PrintUtilType.Type type, int add) {
        int count = parser.getAttributeCount();
        int x = 1, y = 1;
        String keyValue = "";
        int currentLineNum = 14, lastLineNum = 14;
        String direction = "l";
        boolean bold = false;
        int marginLeftByte = 1;
        int lines = 0;
        LabelCommand.FONTTYPE fonttype = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE;
        LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
        LabelCommand.FONTMUL xScal = LabelCommand.FONTMUL.MUL_1, yScal = LabelCommand.FONTMUL.MUL_1;
        EscCommand.WIDTH_ZOOM wScal = EscCommand.WIDTH_ZOOM.MUL_1;
        EscCommand.HEIGHT_ZOOM hScal = EscCommand.HEIGHT_ZOOM.MUL_1;
        for (int j = 0; j < count; ++j) {
            String attrName = parser.getAttributeName(j);
            String attrValue = parser.getAttributeValue(j);

            if ("fontType".equals(attrName)) {
                int fonType = FonYuanStringUtils.tryParseInt(attrValue, 1);
                switch (fonType) {
                    case 1:
                        fonttype = LabelCommand.FONTTYPE.FONT_1;
                        break;
                    case 2:
                        fonttype = LabelCommand.FONTTYPE.FONT_2;
                        break;
                    case 3:
                        fonttype = LabelCommand.FONTTYPE.FONT_3;
                        break;
                    case 4:
                        fonttype = LabelCommand.FONTTYPE.FONT_4;
                        break;
                    case 5:
                        fonttype = LabelCommand.FONTTYPE.FONT_5;
                        break;
                    case 6:
                        fonttype = LabelCommand.FONTTYPE.FONT_6;
                        break;
                    case 7:
                        fonttype = LabelCommand.FONTTYPE.FONT_7;
                        break;
                    case 8:
                        fonttype = LabelCommand.FONTTYPE.FONT_8;
                        break;
                    case 9:
                        fonttype = LabelCommand.FONTTYPE.FONT_9;
                        break;
                    case 10:
                        fonttype = LabelCommand.FONTTYPE.FONT_10;
                        break;
                    case 11:
                        fonttype = LabelCommand.FONTTYPE.KOREAN;
                        break;
                    case 12:
                        fonttype = LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE;
                        break;
                    case 13:
                        fonttype = LabelCommand.FONTTYPE.TRADITIONAL_CHINESE;
                        break;
                }
            } else if ("rotate".equals(attrName)) {
                int myRotation = FonYuanStringUtils.tryParseInt(attrValue, 0);
                switch (myRotation) {
                    case 0:
                        rotation = LabelCommand.ROTATION.ROTATION_0;
                        break;
                    case 90:
                        rotation = LabelCommand.ROTATION.ROTATION_90;
                        break;
                    case 180:
                        rotation = LabelCommand.ROTATION.ROTATION_180;
                        break;
                    case 270:
                        rotation = LabelCommand.ROTATION.ROTATION_270;
                        break;
                }
            } else if ("XScal".equals(attrName)) {
                int myXScal = FonYuanStringUtils.tryParseInt(attrValue, 1);
                switch (myXScal) {
                    case 1:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_1;
                        xScal = FONTMUL.MUL_1;
                        break;
                    case 2:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_2;
                        xScal = FONTMUL.MUL_2;
                        break;
                    case 3:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_3;
                        xScal = FONTMUL.MUL_3;
                        break;
                    case 4:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_4;
                        xScal = FONTMUL.MUL_4;
                        break;
                    case 5:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_5;
                        xScal = FONTMUL.MUL_5;
                        break;
                    case 6:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_6;
                        xScal = FONTMUL.MUL_6;
                        break;
                    case 7:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_7;
                        xScal = FONTMUL.MUL_7;
                        break;
                    case 8:
                        wScal = EscCommand.WIDTH_ZOOM.MUL_8;
                        xScal = FONTMUL.MUL_8;
                        break;
                    case 9:
                        xScal = FONTMUL.MUL_9;
                        break;
                    case 10:
                        xScal = FONTMUL.MUL_10;
                        break;
                }
            } else if ("YScal".equals(attrName)) {
                int myYScal = FonYuanStringUtils.tryParseInt(attrValue, 1);
                switch (myYScal) {
                    case 1:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_1;
                        yScal = FONTMUL.MUL_1;
                        break;
                    case 2:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_2;
                        yScal = FONTMUL.MUL_2;
                        break;
                    case 3:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_3;
                        yScal = FONTMUL.MUL_3;
                        break;
                    case 4:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_4;
                        yScal = FONTMUL.MUL_4;
                        break;
                    case 5:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_5;
                        yScal = FONTMUL.MUL_5;
                        break;
                    case 6:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_6;
                        yScal = FONTMUL.MUL_6;
                        break;
                    case 7:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_7;
                        yScal = FONTMUL.MUL_7;
                        break;
                    case 8:
                        hScal = EscCommand.HEIGHT_ZOOM.MUL_8;
                        yScal = FONTMUL.MUL_8;
                        break;
                    case 9:
                        yScal = FONTMUL.MUL_9;
                        break;
                    case 10:
                        yScal = FONTMUL.MUL_10;
                        break;
                }
            } else if ("x".equals(attrName)) {
                x = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("y".equals(attrName)) {
                y = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("value".equals(attrName)) {
                keyValue = attrValue;
            } else if ("currentLineNum".equals(attrName)) {
                currentLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
            } else if ("lastLineNum".equals(attrName)) {
                lastLineNum = FonYuanStringUtils.tryParseInteger(attrValue, 14);
            } else if ("direction".equals(attrName)) {
                direction = attrValue;
            } else if ("bold".equals(attrName)) {
                bold = "true".equalsIgnoreCase(attrValue);
            } else if ("marginLeft".equals(attrName)) {
                marginLeftByte = FonYuanStringUtils.tryParseInt(attrValue, 1);
            } else if ("lines".equals(attrName)) {
                lines = FonYuanStringUtils.tryParseInt(attrValue, 0);
            }
        }
        keyValue = keyValue.replaceAll("\\s*", "");
        String[] array = null;
        // When the template contains #add#, spiltPrint splits it and each part is resolved
        // separately; without the marker, array stays null and the whole template is resolved
        // once.
        if (keyValue.contains("#add#")) {
            array = CommonUtils.spiltPrint(keyValue);
        }
        if (array != null) {
            // 各部分解析为数字后求和，无法解析的按 0 计
            double sum = 0;
            for (int j = 0; j < array.length; j++) {
                // Each part is resolved and trimmed before parsing. Example: parts resolving to
                // "2" and "3.5" give "5.5", while "2" and "3" give "5.0" because the sum is
                // formatted as a double.
                String partText = PrintUtils.getInstance(context).parsePrintTextValue(array[j], context, billInfo, number, index, currentLineNum, lastLineNum, type).trim();
                double value = 0d;
                try {
                    value = Double.valueOf(partText);
                } catch (Exception e) {
                }
                sum += value;
            }
            keyValue =""+sum;
        }else {
            keyValue = PrintUtils.getInstance(context).parsePrintTextValue(keyValue, context, billInfo, number, index, currentLineNum, lastLineNum, type );
        }
        Logger.i("佳博打印  " + keyValue);
        if (isReceipt) {
            if(lines>0){
                esc.addPrintAndFeedLines((byte) lines);
            }
            esc.addSetAbsolutePrintPosition((short) (byte) marginLeftByte);
            if (bold) {
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            } else {
                esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                        EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
            }
            switch (direction) {
                case "l":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                    break;
                case "c":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    break;
                case "r":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                    break;
            }
            esc.addSetCharcterSize(wScal, hScal);
            esc.addText(keyValue);
            esc.addPrintAndLineFeed();
        } else {
            // Only label mode applies add, after the times-8 scaling; y="10" with add 16 gives 96.
            // Receipt output advances line by line and ignores x, y and add.
            y += add;
            tsc.addText(x, y, fonttype, rotation, xScal, yScal, keyValue);
        }
    }

    /**
     * Reads a barcode element, resolves its value from the cargo record and appends a Code 128
     * barcode to the active builder; unlike text, the barcode template keeps its whitespace.
     */
    public void printCargoBarCode(XmlPullParser parser, Context context, PrintDataCargo cargo,
                                  int number, int index) {
        int count = parser.getAttributeCount();
        // height is 60 when the attribute is absent, but a present height attribute uses 8 as its
        // parse fallback; height is used as given, without the scaling applied to x and y.
        int x = 0, y = 0, height = 60;
        int marginLeftByte = 1;
        ROTATION rotation = ROTATION.ROTATION_0;
        String barcodeValue = "";
        int lineWidth = 3;
        // direction defaults to empty, so no justification command is written unless the element
        // names one.
        String direction = "";
        int lines = 0;
        READABEL readable = LabelCommand.READABEL.DISABLE;
        for (int j = 0; j < count; ++j) {
            String attrName = parser.getAttributeName(j);
            String attrValue = parser.getAttributeValue(j);

            if ("x".equals(attrName)) {
                x = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("y".equals(attrName)) {
                y = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("height".equals(attrName)) {
                height = FonYuanStringUtils.tryParseInteger(attrValue, 8);
            } else if ("barcodeValue".equals(attrName)) {
                barcodeValue = attrValue;
            } else if ("direction".equals(attrName)) {
                direction = attrValue;
            } else if ("rotate".equals(attrName)) {
                int myRotation = FonYuanStringUtils.tryParseInt(attrValue, 0);
                switch (myRotation) {
                    case 0:
                        rotation = ROTATION.ROTATION_0;
                        break;
                    case 90:
                        rotation = ROTATION.ROTATION_90;
                        break;
                    case 180:
                        rotation = ROTATION.ROTATION_180;
                        break;
                    case 270:
                        rotation = ROTATION.ROTATION_270;
                        break;
                }
            } else if ("readable".equals(attrName)) {
                // 1 shows human-readable text with the barcode; 0 hides it, and other values keep
                // the default of hidden.
                int read = FonYuanStringUtils.tryParseInt(attrValue, 0);
                switch (read) {
                    case 0:
                        readable = LabelCommand.READABEL.DISABLE;
                        break;
                    case 1:
                        readable = LabelCommand.READABEL.EANBEL;
                        break;
                }
            } else if ("lineWidth".equals(attrName)) {
                lineWidth = FonYuanStringUtils.tryParseInteger(attrValue, 3);
            } else if ("marginLeft".equals(attrName)) {
                marginLeftByte = FonYuanStringUtils.tryParseInt(attrValue, 1);
            } else if ("lines".equals(attrName)) {
                lines = FonYuanStringUtils.tryParseInt(attrValue, 0);
            }
        }
        barcodeValue = PrintUtils.getInstance(context).parseCargoBarcodeTextValue(barcodeValue, cargo);
        if (isReceipt) {
            if(lines>0){
                esc.addPrintAndFeedLines((byte) lines);
            }
            esc.addSetAbsolutePrintPosition((short) (byte) marginLeftByte);
            switch (direction) {
                case "l":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                    break;
                case "c":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    break;
                case "r":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                    break;
            }
            // In receipt mode the readable flag becomes the HRI position: below the bars when
            // enabled, not printed otherwise.
            if (readable == READABEL.EANBEL) {
                esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.BELOW);//设置字符位置
            } else {
                esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.NO_PRINT);
            }
            // Height and module width are narrowed to bytes; the defaults 60 and 3 pass unchanged.
            esc.addSetBarcodeHeight((byte) height);//设置条码高度
            esc.addSetBarcodeWidth((byte) lineWidth);//设置条码单元宽度
            // genCodeB prepares the value for the Code 128 command before it is appended, followed
            // by the line feed that prints it.
            esc.addCODE128(esc.genCodeB(barcodeValue));//打印Code128码
            esc.addPrintAndLineFeed();
        } else {
            // Label mode uses the scaled x and y, the raw height, the readable flag and the
            // rotation; lineWidth, direction, margin and lines have no effect here.
            tsc.add1DBarcode(x, y, BARCODETYPE.CODE128, height,
                    readable, rotation, barcodeValue);
        }

    }

    /**
     * Bill-based counterpart of printCargoBarCode, resolving the value with parseBarcodeTextValue;
     * in label mode add is added to the scaled y, and receipt mode ignores it.
     */
    public void printBarCode(XmlPullParser parser, Context context, BillInfo billInfo,
                             int number, int index,int add) {
        int count = parser.getAttributeCount();
        int x = 0, y = 0, height = 60;
        int marginLeftByte = 1;
        LabelCommand.ROTATION rotation = LabelCommand.ROTATION.ROTATION_0;
        String barcodeValue = "";
        int lineWidth = 3;
        String direction = "";
        int lines = 0;
        LabelCommand.READABEL readable = LabelCommand.READABEL.DISABLE;
        for (int j = 0; j < count; ++j) {
            String attrName = parser.getAttributeName(j);
            String attrValue = parser.getAttributeValue(j);
            if ("x".equals(attrName)) {
                x = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("y".equals(attrName)) {
                y = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("height".equals(attrName)) {
                height = FonYuanStringUtils.tryParseInteger(attrValue, 8);
            } else if ("barcodeValue".equals(attrName)) {
                barcodeValue = attrValue;
            } else if ("direction".equals(attrName)) {
                direction = attrValue;
            } else if ("rotate".equals(attrName)) {
                int myRotation = FonYuanStringUtils.tryParseInt(attrValue, 0);
                switch (myRotation) {
                    case 0:
                        rotation = LabelCommand.ROTATION.ROTATION_0;
                        break;
                    case 90:
                        rotation = LabelCommand.ROTATION.ROTATION_90;
                        break;
                    case 180:
                        rotation = LabelCommand.ROTATION.ROTATION_180;
                        break;
                    case 270:
                        rotation = LabelCommand.ROTATION.ROTATION_270;
                        break;
                }
            } else if ("readable".equals(attrName)) {
                int read = FonYuanStringUtils.tryParseInt(attrValue, 0);
                switch (read) {
                    case 0:
                        readable = LabelCommand.READABEL.DISABLE;
                        break;
                    case 1:
                        readable = LabelCommand.READABEL.EANBEL;
                        break;
                }
            } else if ("lineWidth".equals(attrName)) {
                lineWidth = FonYuanStringUtils.tryParseInteger(attrValue, 3);
            } else if ("marginLeft".equals(attrName)) {
                marginLeftByte = FonYuanStringUtils.tryParseInt(attrValue, 1);
            } else if ("lines".equals(attrName)) {
                lines = FonYuanStringUtils.tryParseInt(attrValue, 0);
            }
        }
        barcodeValue = PrintUtils.getInstance(context).parseBarcodeTextValue(barcodeValue, billInfo);
        if (isReceipt) {
            if(lines>0){
                esc.addPrintAndFeedLines((byte) lines);
            }
            esc.addSetAbsolutePrintPosition((short) (byte) marginLeftByte);
            switch (direction) {
                case "l":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                    break;
                case "c":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    break;
                case "r":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                    break;
            }
            if (readable == READABEL.EANBEL) {
                esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.BELOW);//设置字符位置
            } else {
                esc.addSelectPrintingPositionForHRICharacters(EscCommand.HRI_POSITION.NO_PRINT);
            }
            esc.addSetBarcodeHeight((byte) height);//设置条码高度
            esc.addSetBarcodeWidth((byte) lineWidth);//设置条码单元宽度
            esc.addCODE128(esc.genCodeB(barcodeValue));//打印Code128码
            esc.addPrintAndLineFeed();
        } else {
            // Example: y="5" with add 8 places the barcode at 48.
            y += add;
            tsc.add1DBarcode(x, y, BARCODETYPE.CODE128, height,
                    readable, rotation, barcodeValue);
        }

    }

    /**
     * Reads a QR element and appends a QR code built from the cargo-resolved value; colsize is the
     * module size, 4 when absent.
     */
    public void printCargoQrcode(XmlPullParser parser, Context context, PrintDataCargo cargo,
                                 int number, int index) {
        int count = parser.getAttributeCount();
        int x = 1, y = 1;
        int colsize = 4;
        String msg = "";
        String direction = "";
        int marginLeftByte = 1;
        int lines = 0;
        for (int j = 0; j < count; ++j) {
            String attrName = parser.getAttributeName(j);
            String attrValue = parser.getAttributeValue(j);
            if ("x".equals(attrName)) {
                x = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("y".equals(attrName)) {
                y = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("colsize".equals(attrName)) {
                colsize = FonYuanStringUtils.tryParseInteger(attrValue, 4);
            } else if ("barcodeValue".equals(attrName)) {
                msg = attrValue;
            } else if ("direction".equals(attrName)) {
                direction = attrValue;
            } else if ("marginLeft".equals(attrName)) {
                marginLeftByte = FonYuanStringUtils.tryParseInt(attrValue, 1);
            } else if ("lines".equals(attrName)) {
                lines = FonYuanStringUtils.tryParseInt(attrValue, 0);
            }
        }
        msg = PrintUtils.getInstance(context).parseCargoBarcodeTextValue(msg, cargo);
        if(isReceipt){
            // Justification is written before the feed and margin commands here, the reverse of
            // the text and barcode methods.
            switch (direction) {
                case "l":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                    break;
                case "c":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    break;
                case "r":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                    break;
            }
            // The feed is always emitted, even when lines is 0.
            esc.addPrintAndFeedLines((byte) lines);
            esc.addSetAbsolutePrintPosition((short) (byte) marginLeftByte);
            // The error-correction setting, module size and stored data come before the print
            // command, since the print command outputs the data stored just before it.
            esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);//设置纠错等级
            esc.addSelectSizeOfModuleForQRCode((byte) colsize);//设置二维码块大小
            esc.addStoreQRCodeData(msg);//设置二维码数据
            esc.addPrintQRCode();//打印二维码
            esc.addPrintAndLineFeed();
        }else{
            // Label QR codes always use level L and no rotation, placed at the scaled x and y.
            tsc.addQRCode(x, y, EEC.LEVEL_L,
                    colsize, ROTATION.ROTATION_0, msg);
        }
    }

    /**
     * Bill-based counterpart of printCargoQrcode, resolving the value with parseBarcodeTextValue;
     * add shifts y only in label mode.
     */
    public void printQrcode(XmlPullParser parser, Context context, BillInfo billInfo,
                                 int number, int index, int add) {
        int count = parser.getAttributeCount();
        int x = 1, y = 1;
        int colsize = 4;
        String msg = "";
        String direction = "";
        int marginLeftByte = 1;
        int lines = 0;
        for (int j = 0; j < count; ++j) {
            String attrName = parser.getAttributeName(j);
            String attrValue = parser.getAttributeValue(j);
            if ("x".equals(attrName)) {
                x = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("y".equals(attrName)) {
                y = FonYuanStringUtils.tryParseInt(attrValue, 1) * 8;
            } else if ("colsize".equals(attrName)) {
                colsize = FonYuanStringUtils.tryParseInteger(attrValue, 4);
            } else if ("barcodeValue".equals(attrName)) {
                msg = attrValue;
            } else if ("direction".equals(attrName)) {
                direction = attrValue;
            } else if ("marginLeft".equals(attrName)) {
                marginLeftByte = FonYuanStringUtils.tryParseInt(attrValue, 1);
            } else if ("lines".equals(attrName)) {
                lines = FonYuanStringUtils.tryParseInt(attrValue, 0);
            }
        }
        msg = PrintUtils.getInstance(context).parseBarcodeTextValue(msg, billInfo);
        if(isReceipt){
            switch (direction) {
                case "l":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
                    break;
                case "c":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    break;
                case "r":
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
                    break;
            }
            esc.addPrintAndFeedLines((byte) lines);
            esc.addSetAbsolutePrintPosition((short) (byte) marginLeftByte);
            esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);//设置纠错等级
            esc.addSelectSizeOfModuleForQRCode((byte) colsize);//设置二维码块大小
            esc.addStoreQRCodeData(msg);//设置二维码数据
            esc.addPrintQRCode();//打印二维码
            esc.addPrintAndLineFeed();
        }else{
            // Example: y="3" with add 8 places the QR code at 32.
            y += add;
            tsc.addQRCode(x, y, EEC.LEVEL_L,
                    colsize, ROTATION.ROTATION_0, msg);
        }
    }

    // 打印数据：先查询打印机状态，结果在广播中处理
    public void print() {
        Log.i(TAG, "开始打印");
        try {
            // The result comes back as a broadcast, so the connection must be up and the receivers
            // registered before this runs. Command type 1 requests a label status query and 0 a
            // receipt query; any other type only sets message and leaves the port open.
            int type = mGpService.getPrinterCommandType(mPrinterIndex);
            if (type == 1) // 如果是标签模式
            {
                mGpService.queryPrinterStatus(mPrinterIndex, 1000, REQUEST_PRINT_LABEL);
            } else if (type == 0) {
                mGpService.queryPrinterStatus(mPrinterIndex, 1000, REQUEST_PRINT_RECEIPT);
            } else {
                message = "打印模式不对";
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A remote failure sets message and then ends the session through recycle.
            message = "打印失败";
            recycle();
        }
    }

    // 标签打印
    void sendLabel() {
        Log.i(TAG, "打印标签");
        // Print, sound and cash-drawer commands close the label after all elements, so every
        // element call must come before print(); printNum sets the copy count.
        tsc.addPrint(printNum, 1);
        tsc.addSound(2, 100);
        tsc.addCashdrwer(FOOT.F5, 255, 255);
        // The command vector is flattened to bytes and Base64-encoded, the form sendLabelCommand
        // takes.
        Vector<Byte> datas = tsc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);
        int sendResult;
        try {
            sendResult = mGpService.sendLabelCommand(mPrinterIndex, base64Command);
            // A non-success code is shown as a toast; recycle follows either way and also after a
            // remote failure.
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[sendResult];
            if (errorCode != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(context, GpCom.getErrorText(errorCode),
                        Toast.LENGTH_SHORT).show();
            }
            recycle();
        } catch (RemoteException e) {
            e.printStackTrace();
            recycle();
        }
    }

    // 发送面单
    void sendReceipt() {
        // Eight feed lines and a cut finish the receipt after all appended elements.
        esc.addPrintAndFeedLines((byte) 8);
        esc.addCutPaper();
        Vector<Byte> datas = esc.getCommand(); // 发送数据
        byte[] bytes = GpUtils.ByteTo_byte(datas);
        String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);
        int sendResult;
        try {
            sendResult = mGpService.sendEscCommand(mPrinterIndex, base64Command);
            // Receipt send errors are only logged, whereas label errors are toasted; recycle
            // follows in both the success and the failure path.
            GpCom.ERROR_CODE errorCode = GpCom.ERROR_CODE.values()[sendResult];
            if (errorCode != GpCom.ERROR_CODE.SUCCESS) {
                Log.i(TAG, "" + GpCom.getErrorText(errorCode));
            }
            recycle();
        } catch (RemoteException e) {
            e.printStackTrace();
            recycle();
        }
    }
}
