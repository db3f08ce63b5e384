package com.weltavex.base.utils.results;

import com.weltavex.base.data.CargoInfo;

/**
 * Result of the load detail query used before editing a load (LoadUpdateCargoInfoDetail):
 * status code, message and the load.
 */
public class CargoInfoResult {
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
    private CargoInfo cargoInfo;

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

    public CargoInfo getCargoInfo() {
        return cargoInfo;
    }

    public void setCargoInfo(CargoInfo cargoInfo) {
        this.cargoInfo = cargoInfo;
    }
}
