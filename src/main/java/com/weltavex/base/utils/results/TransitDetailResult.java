package com.weltavex.base.utils.results;

import com.weltavex.base.data.TransitOutsourcDetailInfo;

/**
 * Result of the outsourcing detail query (getSearchOutSourceDetail): status code, message and
 * the detail.
 */
public class TransitDetailResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * A single detail record despite the plural name. Null until the parser sets it; callers check for null before using it.
     */
    private TransitOutsourcDetailInfo transitDetailInfos;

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

    public TransitOutsourcDetailInfo getTransitDetailInfos() {
        return transitDetailInfos;
    }

    public void setTransitDetailInfos(TransitOutsourcDetailInfo transitDetailInfos) {
        this.transitDetailInfos = transitDetailInfos;
    }
}
