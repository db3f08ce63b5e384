package com.lvrenyang.io;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the label printer maker's label page (com.lvrenyang.io.Label): keeps each call in
 * {@link BTPrinting#SENT}.
 */
public class Label {
    private BTPrinting io;

    public void Set(BTPrinting io) {
        this.io = io;
    }

    public BTPrinting GetIO() {
        return io;
    }

    /**
     * Only the width and height are recorded in this stub. The position and direction are ignored,
     * and no command reaches a printer as it would with the maker's library.
     */
    public void PageBegin(int x, int y, int width, int height, int direction) {
        BTPrinting.SENT.add("page " + width + "x" + height);
    }

    public void PageEnd() {
    }

    public void PagePrint(int num) {
        BTPrinting.SENT.add("print " + num);
    }

    public void PageFeed() {
        BTPrinting.SENT.add("feed");
    }

    public void DrawPlainText(int x, int y, int font, int style, byte[] text) {
        try {
            BTPrinting.SENT.add("text " + new String(text, "GBK"));
        } catch (UnsupportedEncodingException e) {
            BTPrinting.SENT.add("text " + new String(text));
        }
    }

    public void DrawLine(int x, int y, int xEnd, int yEnd, int width, int color) {
        BTPrinting.SENT.add("line");
    }

    public void DrawBarcode(int x, int y, int type, int height, int unitWidth, int rotate, byte[] text) {
        BTPrinting.SENT.add("barcode " + new String(text));
    }

    public void DrawQRCode(int x, int y, int version, int ecc, int unitWidth, int rotate, byte[] text) {
        BTPrinting.SENT.add("barcode2d " + new String(text));
    }
}
