package com.weltavex.base.utils.results;

import com.weltavex.base.data.TranshipBillDetailInfo;

/**
 * Result of the tranship bill detail query: status code, message and the detail.
 */
public class TranshipBillDetailResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private TranshipBillDetailInfo detailInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TranshipBillDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(TranshipBillDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }
}
