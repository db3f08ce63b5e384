package com.lvrenyang.io.base;

/**
 * Stand-in for the label printer maker's link callback (com.lvrenyang.io.base.IOCallBack).
 */
public interface IOCallBack {
    void OnOpen();

    void OnOpenFailed();

    void OnClose();
}
