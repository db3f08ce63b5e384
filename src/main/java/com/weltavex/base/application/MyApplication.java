package com.weltavex.base.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 应用入口：初始化路由。
 */
public class MyApplication extends Application {

    /**
     * 1 until the login screen has run in this process. A process the system restarted on another
     * page still holds 1, so BaseActivity sends the user back through login.
     */
    public static int shouldRestart = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }
}
