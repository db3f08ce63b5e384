/*
 * Drives a Bluetooth printer through one BTPrinting connection that both a Canvas object and a
 * Label object send through, and the connection is opened as soon as the printer object is built.
 * The biaoQian methods forward to Label. The other drawing methods forward to Canvas, where a job
 * starts with jpPageCreate, takes drawing calls and is sent by printStart. JPPrinter is also the
 * connection's IOCallBack, so open, open-failure and close events arrive in OnOpen, OnOpenFailed
 * and OnClose.
 */
package com.weltavex.printer.jputil;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.lvrenyang.io.BLEPrinting;
import com.lvrenyang.io.BTPrinting;
import com.lvrenyang.io.Canvas;
import com.lvrenyang.io.Label;
import com.lvrenyang.io.base.IOCallBack;

import java.io.UnsupportedEncodingException;

/**
 * 精普打印机
 */

public class JPPrinter implements IOCallBack {
    private Label label;
    private Canvas canvas;
    private BLEPrinting blePrinting;
    private BTPrinting btPrinting;
    private boolean isOpend = false;

    /**
     * Both drawing objects are bound to the connection before Open is called; the context is only
     * passed on for opening.
     */
    public JPPrinter(Context context, String mac) {
        canvas = new Canvas();
        label = new Label();
        btPrinting = new BTPrinting();
        canvas.Set(btPrinting);
        label.Set(btPrinting);
        btPrinting.SetCallBack(this);
        connect(context, mac);
    }

    /**
     * 连接蓝牙打印机
     */
    private void connect(Context context, String mac) {
        // Stores what Open returns; OnOpen may also set the flag when that callback fires.
        isOpend = btPrinting.Open(mac, context);
        Log.i("aaa", "连接打印机" + isOpend);
    }

    public void closeJpp() {
        btPrinting.Close();
    }

    @Override
    public void OnOpen() {
        isOpend = true;
        Log.i("aaa", "jppOpned");
    }

    /**
     * The answer comes from the canvas side's IO, not from isOpend; the label side's state is only
     * logged.
     */
    public boolean isConnected() {
        Log.i("aaa", "运单连接 " + canvas.GetIO().IsOpened() + "   标签连接" + label.GetIO().IsOpened());
        return canvas.GetIO().IsOpened();
    }

    @Override
    public void OnOpenFailed() {
        Log.i("aaa", "jppOpnefailed");
    }

    @Override
    public void OnClose() {
        Log.i("aaa", "jppOnClose");
    }


    /**
     * 开始标签
     */
    public void biaoQianBegin(int x, int y, int width, int height, int printDirection) {
        label.PageBegin(x, y, width, height, printDirection);
    }

    /**
     * 标签结束
     */
    public void biaoQianEnd() {
        label.PageEnd();
    }

    /**
     * 标签打印
     */
    public void biaoQianPrint(int num) {
        label.PagePrint(num);
    }

    public void biaoQianFeed() {
        label.PageFeed();
    }

    public void biaoQianText(int x, int y, int font, int style, String text) {
        try {
            // Text is encoded as GBK; if that encoding is unavailable, the stack trace is printed
            // and nothing is drawn.
            label.DrawPlainText(x, y, font, style, text.getBytes("GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 标签画线
     */
    public void drawBiaoQianLine(int x, int y, int xend, int yend, int width, int color) {
        label.DrawLine(x, y, xend, yend, width, color);
    }

    /**
     * 标签条形码打印，codeType 未使用，固定为类型 8
     */
    public void drawBiaoQianBarcode(int x, int y, int codeType, int height, int unitWidth, int rotate, String text) {
        // The bytes here use the platform default charset, unlike the GBK used for label text
        // above.
        label.DrawBarcode(x, y, 8, height, unitWidth, rotate, text.getBytes());
    }

    /**
     * 标签下打印二维码
     */
    public void drawBiaoQianQrCode(int x, int y, int version, int ecc, int unitWidth, int rotate, String text) {
        label.DrawQRCode(x, y, version, ecc, unitWidth, rotate, text.getBytes());
    }


    // 运单相关
    public void jpPageCreate(int width, int height) {
        canvas.CanvasBegin(width, height);
    }

    public void pageDirection(int surfacePrintDirection) {
        canvas.SetPrintDirection(surfacePrintDirection);
    }

    public void printText(String txt, double x, double y, float rotation, Typeface typeface, double textSize, int fontStyle) {
        Log.i("aaa", "精普文字  " + txt + " x" + x + " y " + y + " rotation  " + rotation + "  textSize " + textSize + "   fontStyle " + fontStyle + "  typeface " + typeface);
        // Position and size arrive as doubles and are cast to float for Canvas.
        canvas.DrawText(txt, (float) x, (float) y, rotation, typeface, (float) textSize, fontStyle);
    }

    public void printLine(float startX, float startY, float stopX, float stopY) {
        Log.i("aaa", "精普画线  ");
        canvas.DrawLine(startX, startY, stopX, stopY);
    }

    public void printRect(float left, float top, float right, float bottom) {
        Log.i("aaa", "精普矩形框  ");
        canvas.DrawRect(left, top, right, bottom);
    }

    public void printBarCode(String content, float x, float y, float rotation, int unitWidth, int height) {
        Log.i("aaa", "精普条形码  " + content);

        // The last argument is fixed at 73 for every call, whatever the caller passes.
        canvas.DrawBarcode(content, x, y, rotation, unitWidth, height, 73);
    }

    public void printQRCode(String content, float x, float y, float roration, int unitWidth, int version, int ecc) {
        Log.i("aaa", "精普二维码 " + content);
        canvas.DrawQRCode(content, x, y, roration, unitWidth, version, ecc);
    }

    public void printStart() {
        Log.i("aaa", "精普开始打印 ");
        // CanvasEnd runs before CanvasPrint, so the page begun by jpPageCreate is closed and then
        // sent with arguments 1 and 1.
        canvas.CanvasEnd();
        canvas.CanvasPrint(1, 1);
    }
}
