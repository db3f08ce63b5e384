package com.weltavex.base.utils.results;

import com.weltavex.base.data.CarLengthInfo;

import java.util.ArrayList;

/**
 * Result of the dictionary download (DownloadDictionary): status code, message and the car length
 * rows.
 */
public class CarLengthResult {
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
    private ArrayList<CarLengthInfo> carLengthDaos;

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

    public ArrayList<CarLengthInfo> getCarLengthDaos() {
        return carLengthDaos;
    }

    public void setCarLengthDaos(ArrayList<CarLengthInfo> carLengthDaos) {
        this.carLengthDaos = carLengthDaos;
    }
}
