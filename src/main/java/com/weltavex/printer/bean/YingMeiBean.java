/*
 * Holds one saved cloud printer: a display name, the app id, device id and check code used to
 * reach it, and whether it is the one selected. It is a plain bean with no logic, and its getters
 * and setters name the fields a JSON library reads and writes.
 */
package com.weltavex.printer.bean;

/**
 * 映美云打印机 (本地保存为JSON列表)
 */
public class YingMeiBean {
    private String printName;
    private String appId;
    private String deviceId;
    private String checkCode;
    /**
     * Defaults to false, so a newly created printer is not selected until setSelect(true) is
     * called.
     */
    private boolean select;

    public String getPrintName() {
        return printName;
    }

    public void setPrintName(String printName) {
        this.printName = printName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
