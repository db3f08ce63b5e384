package com.weltavex.base.utils.results;

import com.weltavex.base.data.LoadCompactsInfo;

import java.util.ArrayList;

/**
 * Result of the selected bills query (LoadSelectedCompacts): status code, message and the bills.
 */
public class LoadCompactsResult {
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
    private ArrayList<LoadCompactsInfo> loadCompactsInfos;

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

    public ArrayList<LoadCompactsInfo> getLoadCompactsInfos() {
        return loadCompactsInfos;
    }

    public void setLoadCompactsInfos(ArrayList<LoadCompactsInfo> loadCompactsInfos) {
        this.loadCompactsInfos = loadCompactsInfos;
    }
}
