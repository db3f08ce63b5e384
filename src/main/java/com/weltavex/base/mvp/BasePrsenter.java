/*
 * Base presenter pairing a model P with a view T. attachview stores the view, then calls initData,
 * the view's initView, and onCreate, in that order.
 */
package com.weltavex.base.mvp;

import android.os.Bundle;

/**
 * 视图操作
 * 控制视图启停，数据接收显示，数据更新提交
 */
public abstract class BasePrsenter<P extends BaseModel,T extends BaseView> {

    protected P model;
    protected T mView;

    /*
    * 绑定activity
    * */
    protected void attachview(T t){
        mView =  t;
        /*
         * 启动相关服务(数据，权限等),初始化数据
         * */
        initData();
        // A null view skips initView, but initData and onCreate still run, so subclasses must cope
        // with mView being null.
        if(mView != null){
            /*
             * 初始化视图
             */
            mView.initView();
        }
        /*
         * BasePrsenster需要的资源的初始化
         * */
        onCreate();
    }

    /**
     * activity 启动时调用
     */
    protected abstract void onCreate();

    /**
     * activity 关闭时调用
     */
    protected abstract void onDetatch();

    /**
     * activity 销毁时调用
     */
    protected abstract void onDestroy();

    /**
     * 获取activity传递过来的数据
     * @param savedInstanceState
     */
    protected abstract void onSavedInstance(Bundle savedInstanceState);

    /**
     * 数据接收
     */
    protected abstract void initData();
}
