package com.printer.sdk;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the label printer maker's Bluetooth printer (com.printer.sdk.PrinterInstance): a
 * device. openConnection tells the handler 101 (connected) as the maker's SDK does, and each
 * drawing call is kept, one line each, in {@link #SENT} for a run or a test to read.
 */
public class PrinterInstance {
    public static final int CONNECTED = 101;
    public static final int CLOSED = 103;
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    public static PrinterInstance mPrinter;
    private final BluetoothDevice device;
    private final Handler handler;

    private PrinterInstance(BluetoothDevice device, Handler handler) {
        this.device = device;
        this.handler = handler;
    }

    public static PrinterInstance getPrinterInstance(BluetoothDevice device, Handler handler) {
        mPrinter = new PrinterInstance(device, handler);
        return mPrinter;
    }

    /**
     * No Bluetooth link is made in this stub. The device is read only for its address, the handler
     * gets CONNECTED and the call returns true every time, whereas a real connection attempt can
     * fail.
     */
    public boolean openConnection() {
        SENT.add("open " + device.getAddress());
        if (handler != null) {
            handler.obtainMessage(CONNECTED).sendToTarget();
        }
        return true;
    }

    public void closeConnection() {
        SENT.add("close");
        mPrinter = null;
        if (handler != null) {
            handler.obtainMessage(CLOSED).sendToTarget();
        }
    }

    public void pageSetup(PrinterConstants.LablePaperType paperType, int width, int height) {
        SENT.add("page " + width + "x" + height);
    }

    public void drawText(int x, int y, String text, PrinterConstants.LableFontSize size, PrinterConstants.PRotate rotate,
                         int bold, int reverse, int underline) {
        SENT.add("text " + text);
    }

    public void drawBarCode(int x, int y, int width, int height, PrinterConstants.PAlign horizontal, PrinterConstants.PAlign vertical,
                            int offsetX, int offsetY, String text, PrinterConstants.PBarcodeType type, int lineWidth,
                            int barHeight, PrinterConstants.PRotate rotate) {
        SENT.add("barcode " + text);
    }

    public void drawQrCode(int x, int y, String text, PrinterConstants.PRotate rotate, int size, int ecc) {
        SENT.add("barcode2d " + text);
    }

    public void print(PrinterConstants.PRotate rotate, int copies) {
        SENT.add("print");
    }

    public void cutPaper(int mode, int distance) {
        SENT.add("cut");
    }
}
