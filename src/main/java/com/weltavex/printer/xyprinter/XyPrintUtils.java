/*
 * Manages one shared connection to a Bluetooth printer through a bound XprinterService.
 * getInstance creates the single instance, and startXyService binds the service. The connection
 * callback then stores the binder and calls open to connect to the stored address. sendData and
 * cleCacher go through that binder, and unBind releases it. The public flags isConnected,
 * hasConnected and havSend are written by asynchronous callbacks, so their values reflect only the
 * callbacks that have run so far.
 */
package com.weltavex.printer.xyprinter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.orhanobut.logger.Logger;
import com.weltavex.base.utils.PassString;
import com.weltavex.base.utils.ToastUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.UnsupportedEncodingException;

import net.xprinter.service.XprinterService;
import net.xprinter.xpinterface.IMyBinder;
import net.xprinter.xpinterface.UiExecute;

public class XyPrintUtils {

    private static XyPrintUtils instance;
    private String macAddress;
    private Context context;
    public boolean isConnected;
    public boolean hasConnected;
    public boolean havSend;
    /**
     * Once the service is bound, the binder is kept and open is called right away, so binding
     * alone starts the printer connection.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (IMyBinder) service;
            //连接打印机
            open();
        }
    };
    IMyBinder binder;
    private Intent intent;
    private XyPrintUtils(Context context, String macAddress) {
        this.context = context;
        this.macAddress = macAddress;
    }

    private PassString passString;

    public void setLoading(AVLoadingIndicatorView avLoadingIndicatorView) {
    }

    /**
     * With no binder yet, any earlier binding of conn is removed first, and the exception Android
     * throws when conn was never bound is swallowed; the service is then bound again. With a
     * binder already present, it only reconnects via open.
     */
    public void startXyService() {
        //先解绑旧服务，再重新bindService
        if (binder == null) {
            try {
                context.unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent = new Intent(context, XprinterService.class);
            context.bindService(intent, conn, Context.BIND_AUTO_CREATE); //bindService

        } else {
            open();
        }
    }


    /**
     * Only the first call with a non-null context creates the instance; later calls return it
     * unchanged and ignore their context and address. Calls made before that with a null context
     * return null.
     */
    public static XyPrintUtils getInstance(Context context, String macAdress) {

        Logger.i("aaa  context " + context + "  adres " + macAdress);
        if (instance == null && context != null) {
            instance = new XyPrintUtils(context, macAdress);
        }
        return instance;
    }

    public void setPssString(PassString passString) {
        this.passString = passString;
    }

    public void unBind() {
        // passString receives "Y", as it does when a connection attempt fails.
        if (passString != null) {
            passString.setString("Y");
        }

        // The service is unbound and the port disconnected only when neither flag is set; havSend
        // is reset and the buffer cleared in every case.
        if (!isConnected && !hasConnected) {
            try {
                context.unbindService(conn);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (binder != null) binder.disconnectCurrentPort(new UiExecute() {
                @Override
                public void onsucess() {

                }

                @Override
                public void onfailed() {

                }
            });
        }

        havSend = false;
        cleCacher();
    }

    //连接打印机
    public boolean open() {
        // The returned value is the isConnected flag as it stands when connectBtPort returns; the
        // callbacks set it later, and hasConnected becomes true on either outcome.
        boolean isConnected = false;

        if (this.isConnected) {// 如果连接成功的话
            isConnected = this.isConnected;//那么告诉他已经连接了
        } else {
            // binder must be set here; open is reached from onServiceConnected, or from
            // startXyService once it finds a binder.
            binder.connectBtPort(macAddress, new UiExecute() {
                @Override
                public void onsucess() {
                    XyPrintUtils.this.isConnected = true;//连接成功
                    Logger.i("aaacnnect Success");
                    hasConnected = true;
                }

                @Override
                public void onfailed() {
                    hasConnected = true;
                    XyPrintUtils.this.isConnected = false;

                    Logger.i("aaacnnect falied");
                    if (passString != null) {
                        passString.setString("Y");
                    }
                }
            });
            isConnected = this.isConnected;
        }

        return isConnected;
    }


    /**
     * Returns isConnected as it is when write returns; a later failure callback clears both
     * connection flags and shows a toast.
     */
    public boolean sendData(final byte[] data) {
        binder.write(data, new UiExecute() {
            @Override
            public void onsucess() {
                isConnected = true;
                havSend = true;
                Logger.i("aaa发送成功");
            }

            @Override
            public void onfailed() {
                isConnected = false;
                hasConnected = false;
                havSend = true;
                ToastUtil.show(context, "发送失败");
                Logger.i("aaa发送失败");
            }
        });
        return isConnected;
    }


    /**
     * Any exception is ignored, including one from a binder that is still null before the service
     * connects.
     */
    public void cleCacher() {
        try {
            binder.clearBuffer();
        } catch (Exception e) {
        }
    }


    /**
     * Prefixes "TEXT " and returns the GBK bytes of the result, or null if an encoding is
     * unsupported.
     */
    public static byte[] text(String msg) {
        String str = "TEXT " + msg;
        return strTobytes(str);
    }

    private static byte[] strTobytes(String str) {
        byte[] data = null;
        try {
            // The string is round-tripped through UTF-8 before the GBK encoding; characters GBK
            // cannot map are replaced by the charset's default replacement bytes.
            byte[] utf8Bytes = str.getBytes("utf-8");
            String decoded = new String(utf8Bytes, "utf-8");
            data = decoded.getBytes("gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

}
