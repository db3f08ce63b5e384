package com.weltavex.base.data;

import java.util.ArrayList;

/**
 * Result of the oil card download (LoadOilCard): status code, message and the card numbers.
 */
public class OilNumResult {

    /**
     * Code from the server reply; 1 means success. A failed call stores 0.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * Null until the parser sets it.
     */
    private ArrayList<String> oilNums;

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

    public ArrayList<String> getOilNums() {
        return oilNums;
    }

    public void setOilNums(ArrayList<String> oilNums) {
        this.oilNums = oilNums;
    }
}
