package com.gprinter.aidl;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;

import com.gprinter.command.GpCom;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the printer maker's print service interface (com.gprinter.aidl.GpService): the
 * printer is a device, so {@link Stub} plays it. Bytes of every command sent are kept in
 * {@link #SENT}. With a Context (the one {@link com.gprinter.service.GpPrintService} hands it), it
 * answers like the maker's service by broadcasts: "action.connect.status" (5 = connected) after
 * openPort, "device.real.status" (status 0 = ready) after queryPrinterStatus.
 */
public interface GpService extends IInterface {
    ByteArrayOutputStream SENT = new ByteArrayOutputStream();

    int openPort(int printerId, int portType, String deviceName, int portNumber) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    int getPrinterCommandType(int printerId) throws RemoteException;

    int queryPrinterStatus(int printerId, int timeout, int requestCode) throws RemoteException;

    int sendEscCommand(int printerId, String b64) throws RemoteException;

    int sendLabelCommand(int printerId, String b64) throws RemoteException;

    class Stub extends Binder implements GpService {
        /** 1 = label mode, 0 = receipt mode. */
        public static int commandType = 1;
        private final Context context;

        public Stub(Context context) {
            this.context = context;
        }

        /**
         * A null or foreign binder gives a new Stub with no Context, so no status broadcasts
         * follow. AIDL-generated asInterface would give null for a null binder and a proxy for a
         * remote one.
         */
        public static GpService asInterface(IBinder binder) {
            if (binder instanceof GpService) {
                return (GpService) binder;
            }
            return new Stub(null);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private void broadcast(Intent intent) {
            if (context != null) {
                context.sendBroadcast(intent);
            }
        }

        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            if (deviceName == null || deviceName.length() == 0) {
                return GpCom.ERROR_CODE.INVALID_BLUETOOTH_ADDRESS.ordinal();
            }
            broadcast(new Intent("action.connect.status").putExtra("connect.status", 5).putExtra("printer.id", printerId));
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
        }

        @Override
        public int getPrinterCommandType(int printerId) {
            return commandType;
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout, int requestCode) {
            broadcast(new Intent("device.real.status").putExtra("action.printer.request_code", requestCode)
                    .putExtra("action.printer.real.status", 0));
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        private int send(String b64) {
            byte[] bytes = Base64.decode(b64, Base64.DEFAULT);
            synchronized (SENT) {
                SENT.write(bytes, 0, bytes.length);
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            return send(b64);
        }

        @Override
        public int sendLabelCommand(int printerId, String b64) {
            return send(b64);
        }
    }
}
