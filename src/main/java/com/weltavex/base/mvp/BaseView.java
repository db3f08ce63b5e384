package com.weltavex.base.mvp;

/**
 * 视图行为
 */
public interface BaseView {

    /**
     * 显示加载中画面
     */
    void showLoaing();

    /**
     * 隐藏加载中画面
     */
    void hideLoading();

    /**
     * 显示网络结果
     * @param result
     */
    <T> void showData(T result);

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 错误信息显示
     * @param message
     */
    void httpError(String message);
}
