/*
 * Shows a small centered loading window while a print job runs and closes itself when the print
 * helper reports back. onCreate sizes the window to a quarter of the screen in each direction. It
 * then gives the XyPrintUtils instance this activity as its PassString callback and the loading
 * view to drive. setString finishes the activity, and onDestroy clears both references.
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
import com.weltavex.printer.xyprinter.XyPrintUtils;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * 打印时显示loading的小窗口
 */
public class XyPrintActivity extends Activity implements PassString {
    private String macAdress;
    XyPrintUtils xyPrintUtils;
    AVLoadingIndicatorView loading;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 得到当前屏幕的大小
         */
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        setContentView(R.layout.activity_xyprint_layout);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // On a 1080x1920 display this gives a 270x480 window; integer division drops any
        // remainder.
        wl.width = screenWidth / 4;
        wl.height = screenHeight / 4;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        macAdress = getIntent().getStringExtra("macadress");
        xyPrintUtils = XyPrintUtils.getInstance(null, null);
        xyPrintUtils.setPssString(this);

        xyPrintUtils.setLoading((AVLoadingIndicatorView) findViewById(R.id.av_loading));
    }

    @Override
    protected void onDestroy() {
        // Clearing the callback and the view keeps the helper from calling into, or holding on to,
        // this activity after it is destroyed.
        if (xyPrintUtils != null) {
            xyPrintUtils.setPssString(null);
            xyPrintUtils.setLoading(null);
        }
        super.onDestroy();
    }

    /**
     * 收到回调后关闭界面
     */
    @Override
    public void setString(String... data) {
        finish();

    }
}
