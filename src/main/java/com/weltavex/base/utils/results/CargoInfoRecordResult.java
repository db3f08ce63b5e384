package com.weltavex.base.utils.results;

import com.weltavex.base.data.CargoInfoRecordInfo;

import java.util.ArrayList;

/**
 * Result of the load track queries (LoadCargoInfoRecord and the outsourcing record search):
 * status code, message and the track rows.
 */
public class CargoInfoRecordResult {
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
    private ArrayList<CargoInfoRecordInfo> cargoInfoRecords;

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

    public ArrayList<CargoInfoRecordInfo> getCargoInfoRecords() {
        return cargoInfoRecords;
    }

    public void setCargoInfoRecords(ArrayList<CargoInfoRecordInfo> cargoInfoRecords) {
        this.cargoInfoRecords = cargoInfoRecords;
    }
}
