package com.weltavex.base.utils.results;

import com.weltavex.base.data.ScanDispatchInfo;

import java.util.ArrayList;

/**
 * Result of the scan queries for tranship bills (out and in): status code, message and the
 * scanned rows.
 */
public class ScanDispatchResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null.
     */
    private ArrayList<ScanDispatchInfo> scanDispatchInfos = new ArrayList<ScanDispatchInfo>();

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

    public ArrayList<ScanDispatchInfo> getScanDispatchInfos() {
        return scanDispatchInfos;
    }

    public void setScanDispatchInfos(ArrayList<ScanDispatchInfo> scanDispatchInfos) {
        this.scanDispatchInfos = scanDispatchInfos;
    }
}
