/*
 * Base data model that holds a callback of type T, set through setModelCallBack, and leaves
 * fetching to subclasses in getNetData.
 */
package com.weltavex.base.mvp;

/**
 * 网络操作（数据模型）
 * 管理视图数据，提供接口给presenter
 */
public abstract class BaseModel<T extends ModelCallBack> {

    protected T modelCallBack;

    public void setModelCallBack(T modelCallBack) {
        this.modelCallBack = modelCallBack;
    }

    /**
     * 该网络请求方法在子类进行实现
     */
    protected  abstract <T> T getNetData(String... messages);
}
