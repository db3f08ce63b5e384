package com.weltavex.base.utils.results;

import com.weltavex.base.data.ReportReceiptInfo;

import java.util.ArrayList;

/**
 * Result of the receipt report query (SearchCargoReceiptInfo): status code, message and the rows.
 */
public class ReportReciptResult {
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
    private ArrayList<ReportReceiptInfo> reportReceiptInfos;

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

    public ArrayList<ReportReceiptInfo> getReportReceiptInfos() {
        return reportReceiptInfos;
    }

    public void setReportReceiptInfos(ArrayList<ReportReceiptInfo> reportReceiptInfos) {
        this.reportReceiptInfos = reportReceiptInfos;
    }
}
