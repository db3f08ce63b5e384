package com.weltavex.base.utils.results;

import com.weltavex.base.data.CargoMenuListInfo;

/**
 * Result of the load menu query (getCargoInfoMenuList): status code, message and the menu data.
 */
public class CargoMenuListInfoResult {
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
    private CargoMenuListInfo cargoMenuListInfo;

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

    public CargoMenuListInfo getCargoMenuListInfo() {
        return cargoMenuListInfo;
    }

    public void setCargoMenuListInfo(CargoMenuListInfo cargoMenuListInfo) {
        this.cargoMenuListInfo = cargoMenuListInfo;
    }
}
