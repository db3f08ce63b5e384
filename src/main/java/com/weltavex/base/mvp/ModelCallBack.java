package com.weltavex.base.mvp;

/**
 * 网络回调方法接口
 */
public interface ModelCallBack {
    /**
     * 进度条监听
     * @param progress
     */
    void progress(int progress);

    /**
     * 网络执行结束，并且将返回结果执行方法
     * @param t
     */
    <T> void onComelete(T t);
    /**
     * 是否成功获得数据
     * */
    boolean isSuccess = false;
}
