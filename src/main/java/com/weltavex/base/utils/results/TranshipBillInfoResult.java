package com.weltavex.base.utils.results;

import com.weltavex.base.data.TranshipBillInfo;

import java.util.ArrayList;

/**
 * Result of the tranship bill searches (out and in): status code, message, total count and one
 * page of bills.
 */
public class TranshipBillInfoResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * Total row count reported by the server, used for paging.
     */
    private int total;
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private ArrayList<TranshipBillInfo> transhipBillInfos;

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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<TranshipBillInfo> getTranshipBillInfos() {
        return transhipBillInfos;
    }

    public void setTranshipBillInfos(ArrayList<TranshipBillInfo> transhipBillInfos) {
        this.transhipBillInfos = transhipBillInfos;
    }
}
