package com.weltavex.base.utils.results;

import com.weltavex.base.data.ChooseCarInfo;

import java.util.ArrayList;

/**
 * Result of the truck search (SearchTruckInfo): status code, message and the trucks found.
 */
public class ChooseCarResult {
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
    private ArrayList<ChooseCarInfo> chooseCarDaos = new ArrayList<ChooseCarInfo>();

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

    public ArrayList<ChooseCarInfo> getChooseCarDaos() {
        return chooseCarDaos;
    }

    public void setChooseCarDaos(ArrayList<ChooseCarInfo> chooseCarDaos) {
        this.chooseCarDaos = chooseCarDaos;
    }
}
