package com.qr.print;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the portable printer maker's CPCL SDK (com.qr.print.PrintPP_CPCL): a device, so
 * each call is kept, one line each, in {@link #SENT} for a run or a test to read.
 */
public class PrintPP_CPCL {
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private boolean connected;

    public boolean connect(String address) {
        connected = address != null && address.length() > 0;
        if (connected) {
            SENT.add("open " + address);
        }
        return connected;
    }

    public void disconnect() {
        connected = false;
        SENT.add("close");
    }

    public void pageSetup(int width, int height) {
        SENT.add("page " + width + "x" + height);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean reverse, boolean underline) {
        SENT.add("text " + text);
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullline) {
        SENT.add("line");
    }

    public void drawBox(int lineWidth, int x0, int y0, int x1, int y1) {
        SENT.add("rect");
    }

    public void drawBarCode(int x, int y, String text, int type, int rotate, int lineWidth, int height) {
        SENT.add("barcode " + text);
    }

    public void drawQrCode(int x, int y, String text, int rotate, int size, int ver) {
        SENT.add("barcode2d " + text);
    }

    /** Returns "OK" when sent, the maker's SDK returning the printer's status text. */
    public String print(int horizontal, int skip) {
        SENT.add("print");
        return connected ? "OK" : "NoConnect";
    }
}
