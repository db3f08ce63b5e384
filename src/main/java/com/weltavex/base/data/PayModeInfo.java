/*
 * Describes one payment mode option: id, name, an fctName string, integer show, sort and default
 * flags, and dlLevel. toString returns payName, so any view that renders the object through
 * toString shows its name.
 */
package com.weltavex.base.data;

public class PayModeInfo {
    /**
     * payID and payName start as empty strings, while fctName starts null.
     */
    private String payID = "";
    /**
     * Only the three-argument constructor or setDlLevel sets this. The six-argument constructor
     * leaves it at 0.
     */
    private int dlLevel;


    public PayModeInfo(){
    }

    /**
     * Leaves fctName null and the isShow, isSort and isDefault flags at 0.
     */
    public PayModeInfo(String payID, String payName,int dlLevel){
        this.payID = payID;
        this.payName = payName;
        this.dlLevel = dlLevel;
    }

    public String getPayID() {
        return payID;
    }

    public void setPayID(String value) {
        this.payID = value;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String value) {
        this.payName = value;
    }

    private String payName = "";
    private String fctName;

    public String getfctName() {
        return fctName;
    }

    public void setfctName(String value) {
        this.fctName = value;
    }

    /**
     * isShow, isSort and isDefault are stored as plain ints. Nothing in this class reads meaning
     * into their values.
     */
    private int isShow;

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int value) {
        this.isShow = value;
    }

    private int isSort;

    public int getIsSort() {
        return isSort;
    }

    public void setIsSort(int value) {
        this.isSort = value;
    }

    private int isDefault;

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int value) {
        this.isDefault = value;
    }

    /**
     * Sets everything except dlLevel, which stays 0.
     */
    public PayModeInfo(String PayID, String PayName, String fctName, int isShow, int isSort, int isDefault) {
        this.payID = PayID;
        this.payName = PayName;
        this.fctName = fctName;
        this.isShow = isShow;
        this.isSort = isSort;
        this.isDefault = isDefault;
    }

    @Override
    public String toString() {
        // Returns payName as stored, so it is null if setPayName(null) was called.
        return payName;
    }

    public int getDlLevel() {
        return dlLevel;
    }

    public void setDlLevel(int dlLevel) {
        this.dlLevel = dlLevel;
    }
}
