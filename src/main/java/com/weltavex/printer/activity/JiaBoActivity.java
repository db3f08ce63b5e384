/*
 * Shows a small centred loading window while a print job for one printer address runs, and closes
 * it when the print code calls back. onCreate sizes the window and takes the address from the
 * intent. It then hands itself and the loading indicator to the printer's JiaBoPrintUtil, and
 * setString finishes the activity.
 */
package com.weltavex.printer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.weltavex.base.utils.PassString;
import com.weltavex.printer.R;
import com.weltavex.printer.jiabo.JiaBoPrintUtil;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 佳博打印时显示loading的小窗口, 打印结束(回调)后关闭
 */
public class JiaBoActivity extends Activity implements PassString {
    private String macAdress;
    JiaBoPrintUtil jiaBoPrintUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        setContentView(R.layout.activity_xyprint_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window takes a quarter of each screen dimension; for example, a 1080×1920 display
        // gives a 270×480 window.
        wl.width = screenWidth / 4;
        wl.height = screenHeight / 4;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        // The address comes from the "macadress" extra and is null when the extra is missing.
        macAdress = getIntent().getStringExtra("macadress");
        // The print code gets the same shared instance for this address, so this window hears
        // when it finishes.
        jiaBoPrintUtil = JiaBoPrintUtil.getInstance(getApplicationContext(), macAdress, false);
        jiaBoPrintUtil.setPassString(this);
        jiaBoPrintUtil.setLoading((AVLoadingIndicatorView) findViewById(R.id.av_loading));
    }

    /**
     * 收到回调后关闭界面
     */
    @Override
    public void setString(String... data) {
        // finish runs on the main thread whichever thread delivers the callback, and any data
        // passed with it is ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
