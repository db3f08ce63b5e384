/*
 * Holds a single int code, 0 until setCode stores another value.
 */
package com.weltavex.base.data;

/**
 * EventBus 消息：code 为 1 时退出登录，关闭主页面
 */
public class FinishInfo {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
