package com.weltavex.base.utils.results;

import java.util.ArrayList;

/**
 * Result of the undispatched order code search for outsourcing: status code, message and the
 * codes found.
 */
public class SearchCodeResult {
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
    private ArrayList<String> searCodeResults = new ArrayList<String>();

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

    public ArrayList<String> getSearCodeResults() {
        return searCodeResults;
    }

    public void setSearCodeResults(ArrayList<String> searCodeResults) {
        this.searCodeResults = searCodeResults;
    }
}
