package com.weltavex.printer.yinmei;

/**
 * Callback that receives a status code as an int.
 */
public interface StatusInterface {
    /**
     * 当前返回的状态参数
     * @param status 状态码
     */
    void currentStatus(int status);
}
