package zp_print_bigdataSDK;

import android.content.Context;
import android.graphics.Bitmap;

import zpSDK.zpSDK.zpSDK_2;

/**
 * Stand-in for the same maker's bitmap printing SDK (zp_print_bigdataSDK.zpPrinter): a device, so
 * it keeps its calls in {@link zpSDK_2#SENT} beside the drawing calls of the page.
 */
public class zpPrinter {
    private boolean connected;

    public zpPrinter(Context context) {
    }

    public boolean connect(String address) {
        connected = address != null && address.length() > 0;
        if (connected) {
            zpSDK_2.SENT.add("open " + address);
        }
        return connected;
    }

    public void disconnect() {
        if (connected) {
            zpSDK_2.SENT.add("close");
        }
        connected = false;
    }

    public boolean Draw_Page_Bitmap_(Bitmap bitmap, int rotate) {
        zpSDK_2.SENT.add("bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
        return connected;
    }
}
