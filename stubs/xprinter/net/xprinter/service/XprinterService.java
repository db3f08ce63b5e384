package net.xprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import net.xprinter.xpinterface.IMyBinder;
import net.xprinter.xpinterface.UiExecute;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the receipt printer maker's print service (net.xprinter.service.XprinterService):
 * the printer is a device, so its binder connects to any non-empty Bluetooth address and keeps
 * every byte written in {@link #SENT} for a run or a test to read.
 */
public class XprinterService extends Service {
    public static final ByteArrayOutputStream SENT = new ByteArrayOutputStream();

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public static class MyBinder extends Binder implements IMyBinder {
        private boolean connected;

        @Override
        public void connectBtPort(String address, UiExecute execute) {
            connected = address != null && address.length() > 0;
            if (connected) {
                execute.onsucess();
            } else {
                execute.onfailed();
            }
        }

        @Override
        public void disconnectCurrentPort(UiExecute execute) {
            connected = false;
            execute.onsucess();
        }

        @Override
        public void write(byte[] data, UiExecute execute) {
            if (!connected) {
                execute.onfailed();
                return;
            }
            synchronized (SENT) {
                SENT.write(data, 0, data.length);
            }
            execute.onsucess();
        }

        @Override
        public void clearBuffer() {
        }
    }
}
