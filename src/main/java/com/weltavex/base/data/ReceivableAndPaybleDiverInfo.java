/*
 * Plain holder of seven String values for one listing row, identified by both ID and RowId. Its
 * getters and setters neither validate values nor replace null.
 */
package com.weltavex.base.data;

public class ReceivableAndPaybleDiverInfo {
    private String ID;
    /**
     * RowId is stored separately from ID; nothing here links the two or checks that either is
     * unique.
     */
    private String RowId;

    private String Code;
    private String NetDeptName; // 到货网点名称
    private String ArrivalAddress;  // 到货地址

    private String Residue;   // 欠款余额
    /**
     * DateTicks is plain text like Residue. It stays null when unset, and any date conversion is
     * left to the caller.
     */
    private String DateTicks;

    public String getRowId() {
        return RowId;
    }

    public void setRowId(String RowId) {
        this.RowId = RowId;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String NetDeptName) {
        this.NetDeptName = NetDeptName;
    }

    public String getArrivalAddress() {
        return ArrivalAddress;
    }

    public void setArrivalAddress(String ArrivalAddress) {
        this.ArrivalAddress = ArrivalAddress;
    }

    public String getResidue() {
        return Residue;
    }

    public void setResidue(String Residue) {
        this.Residue = Residue;
    }

    public String getDateTicks() {
        return DateTicks;
    }

    public void setDateTicks(String DateTicks) {
        this.DateTicks = DateTicks;
    }
}
