/*
 * Starts the main and login screens of other modules by explicit package and class name, so no
 * compile-time reference to those activity classes is needed.
 */
package com.weltavex.base.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 路由 管控activity 包名
 */
public class RouteUtils {

    /**
     * 路由到首页
     *
     * @param context
     */
    public static void toMain(Context context) {
        Intent intent = new Intent();
        // If no installed package declares this component, startActivity throws
        // ActivityNotFoundException.
        ComponentName componentName = new ComponentName("com.weltavex.main", "com.weltavex.main.activity.MainActivity");
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

    /**
     * 路由到登录页面
     *
     * @param context
     */
    public static void toLogin(Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.weltavex.login", "com.weltavex.login.activity.LoginActivity");
        intent.setComponent(componentName);
        context.startActivity(intent);
    }

}
