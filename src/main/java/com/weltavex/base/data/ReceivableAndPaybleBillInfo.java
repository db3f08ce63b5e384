/*
 * Plain holder of seven String values for one bill row, with matching getters and setters and no
 * checks. Getters return null for anything never set, unlike PrintDataCargo's getters, so callers
 * must handle null before display.
 */
package com.weltavex.base.data;

public class ReceivableAndPaybleBillInfo {
    private String ID;
    private String Code;

    private String BeginAdd;
    private String EndAdd;

    private String BackBillNum; // 返单号
    /**
     * The balance and the date are kept as raw text. Any number or date parsing, and what an empty
     * or malformed value means, is up to the callers.
     */
    private String Residue;   // 欠款余额
    private String BillDateTicks; // 开单日期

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

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String BeginAdd) {
        this.BeginAdd = BeginAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String EndAdd) {
        this.EndAdd = EndAdd;
    }

    public String getBackBillNum() {
        return BackBillNum;
    }

    public void setBackBillNum(String BackBillNum) {
        this.BackBillNum = BackBillNum;
    }

    public String getResidue() {
        return Residue;
    }

    public void setResidue(String Residue) {
        this.Residue = Residue;
    }

    public String getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(String BillDateTicks) {
        this.BillDateTicks = BillDateTicks;
    }
}
