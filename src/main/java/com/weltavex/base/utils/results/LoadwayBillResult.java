package com.weltavex.base.utils.results;

import com.weltavex.base.data.LoadWayBillInfo;

import java.util.ArrayList;

/**
 * Result of the undispatched bill search (SearchHasNoDispatchForCargo): status code, message,
 * the bills and whether more pages may follow.
 */
public class LoadwayBillResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * True once the reply rows have been read; false when the call failed or the reply could not
     * be parsed. The list screen asks for another page only while it is true.
     */
    private boolean continueflag;
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private ArrayList<LoadWayBillInfo> loadWayBillInfos;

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

    public boolean isContinueflag() {
        return continueflag;
    }

    public void setContinueflag(boolean continueflag) {
        this.continueflag = continueflag;
    }

    public ArrayList<LoadWayBillInfo> getLoadWayBillInfos() {
        return loadWayBillInfos;
    }

    public void setLoadWayBillInfos(ArrayList<LoadWayBillInfo> loadWayBillInfos) {
        this.loadWayBillInfos = loadWayBillInfos;
    }
}
