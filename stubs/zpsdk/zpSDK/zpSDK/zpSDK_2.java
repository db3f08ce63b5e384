package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the label printer maker's static Bluetooth SDK (zpSDK.zpSDK.zpSDK_2): a device, so
 * nothing is sent anywhere. Each call is kept, one line each, in {@link #SENT}, where a run or a
 * test reads what the printer would have printed (texts, barcodes, lines, pages).
 */
public class zpSDK_2 {
    public enum BARCODE_TYPE {
        BARCODE_CODE128, BARCODE_CODE39, BARCODE_CODE93, BARCODE_CODABAR, BARCODE_EAN8, BARCODE_EAN13, BARCODE_UPC
    }

    public enum BARCODE2D_TYPE {
        BARCODE2D_DATAMATRIX, BARCODE2D_QRCODE, BARCODE2D_PDF417
    }

    /** What the printer was sent, in order. */
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    public static String ErrorMessage = "";
    public static boolean TextPosWinStyle = true;
    private static boolean open;
    private static int pageWidth;
    private static int pageHeight;
    private static int pageStart;

    public static boolean zp_open(BluetoothAdapter adapter, BluetoothDevice device) {
        if (adapter == null || device == null || !adapter.isEnabled()) {
            ErrorMessage = "Bluetooth is off";
            return false;
        }
        open = true;
        SENT.add("open " + device.getAddress());
        return true;
    }

    public static void zp_close() {
        if (open) {
            SENT.add("close");
        }
        open = false;
    }

    public static boolean zp_page_create(double width, double height) {
        if (!open) {
            ErrorMessage = "not open";
            return false;
        }
        pageWidth = (int) width;
        pageHeight = (int) height;
        pageStart = SENT.size();
        SENT.add("page " + pageWidth + "x" + pageHeight);
        return true;
    }

    /** The drawing kept on the page is only the list of calls; no picture is made. */
    public static boolean yinMeiPageCreate(double width, double height) {
        pageWidth = (int) width;
        pageHeight = (int) height;
        pageStart = SENT.size();
        SENT.add("page " + pageWidth + "x" + pageHeight);
        return true;
    }

    public static void zp_page_free() {
    }

    public static void zp_draw_text_ex(double x, double y, String text, String fontName, double fontSize, int rotate,
                                       boolean bold, boolean italic, boolean underline) {
        SENT.add("text " + text);
    }

    public static void zp_draw_line(double x0, double y0, double x1, double y1, int width) {
        SENT.add("line");
    }

    public static void zp_draw_rect(double left, double top, double right, double bottom, int width) {
        SENT.add("rect");
    }

    public static void zp_draw_barcode(double x, double y, String text, BARCODE_TYPE type, double height, int unitWidth, int rotate) {
        SENT.add("barcode " + text);
    }

    public static void zp_draw_barcode2d(double x, double y, String text, BARCODE2D_TYPE type, int colSize, int eccLevel,
                                         int unitWidth, int rotate) {
        SENT.add("barcode2d " + text);
    }

    public static boolean zp_page_print(boolean rotate) {
        SENT.add("print");
        return open;
    }

    public static boolean zp_goto_mark_label(int maxFeed) {
        SENT.add("mark");
        return open;
    }

    /** A blank page of the page size, since no drawing is rasterised here. */
    public static Bitmap Get_bmpmap_data(boolean rotate) {
        return Bitmap.createBitmap(Math.max(1, pageWidth), Math.max(1, pageHeight), Bitmap.Config.ARGB_8888);
    }

    /**
     * Saves the page last created and returns the file's path ("" on failure). No picture is
     * rasterised here: the file holds the page's drawing calls, one a line, as in {@link #SENT}.
     */
    public static String saveBitmap(boolean rotate) {
        StringBuilder page = new StringBuilder();
        synchronized (SENT) {
            for (int i = pageStart; i < SENT.size(); i++) {
                page.append(SENT.get(i)).append('\n');
            }
        }
        try {
            java.io.File file = java.io.File.createTempFile("zp_page", ".txt");
            java.io.FileOutputStream out = new java.io.FileOutputStream(file);
            out.write(page.toString().getBytes("UTF-8"));
            out.close();
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            ErrorMessage = e.getMessage();
            return "";
        }
    }
}
