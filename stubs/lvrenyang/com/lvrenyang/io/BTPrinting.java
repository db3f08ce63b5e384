package com.lvrenyang.io;

import android.content.Context;

import com.lvrenyang.io.base.IOCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the label printer maker's Bluetooth link (com.lvrenyang.io.BTPrinting): a device.
 * Open succeeds for a non-empty address; what the Canvas and Label on it draw is kept, one line
 * each, in {@link #SENT} for a run or a test to read.
 */
public class BTPrinting {
    public static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private IOCallBack callBack;
    private boolean opened;

    public void SetCallBack(IOCallBack callBack) {
        this.callBack = callBack;
    }

    public boolean Open(String address, Context context) {
        opened = address != null && address.length() > 0;
        if (callBack != null) {
            if (opened) {
                callBack.OnOpen();
            } else {
                callBack.OnOpenFailed();
            }
        }
        return opened;
    }

    public void Close() {
        opened = false;
        if (callBack != null) {
            callBack.OnClose();
        }
    }

    public boolean IsOpened() {
        return opened;
    }
}
