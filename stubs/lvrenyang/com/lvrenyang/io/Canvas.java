package com.lvrenyang.io;

import android.graphics.Typeface;

/**
 * Stand-in for the label printer maker's drawn page (com.lvrenyang.io.Canvas): keeps each call in
 * {@link BTPrinting#SENT}.
 */
public class Canvas {
    private BTPrinting io;

    public void Set(BTPrinting io) {
        this.io = io;
    }

    public BTPrinting GetIO() {
        return io;
    }

    public void CanvasBegin(int width, int height) {
        BTPrinting.SENT.add("page " + width + "x" + height);
    }

    public void SetPrintDirection(int direction) {
    }

    public void DrawText(String text, float x, float y, float rotation, Typeface typeface, float textSize, int style) {
        BTPrinting.SENT.add("text " + text);
    }

    public void DrawLine(float startX, float startY, float stopX, float stopY) {
        BTPrinting.SENT.add("line");
    }

    public void DrawRect(float left, float top, float right, float bottom) {
        BTPrinting.SENT.add("rect");
    }

    public void DrawBarcode(String text, float x, float y, float rotation, int unitWidth, int height, int type) {
        BTPrinting.SENT.add("barcode " + text);
    }

    public void DrawQRCode(String text, float x, float y, float rotation, int unitWidth, int version, int ecc) {
        BTPrinting.SENT.add("barcode2d " + text);
    }

    public void CanvasEnd() {
    }

    /**
     * Only the copy count is recorded: mode is ignored, and the link from Set is neither checked
     * nor used. The library's Canvas renders the page and sends it through that link.
     */
    public void CanvasPrint(int copies, int mode) {
        BTPrinting.SENT.add("print " + copies);
    }
}
