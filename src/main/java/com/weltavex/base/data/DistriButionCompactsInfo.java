/*
 * Holds one record with an ID, a code, start and end address, pay mode, goods name, receiving way
 * and the TranshipQty, Wgt and Spc numbers. It has only getters and setters, with no checks or
 * defaults.
 */
package com.weltavex.base.data;

public class DistriButionCompactsInfo {
    private String ID;

    private String Code;

    private String BeginAdd;

    private String EndAdd;

    private String PayMode;

    private String GoodsName;

    private String ReceivingWay;

    /**
     * Stored as a double, not an int, so a fractional quantity can be kept.
     */
    private double TranshipQty;

    private double Wgt;

    private double Spc;

    /**
     * Getters here return fields as stored, unlike the account detail class, so callers must
     * handle null strings themselves.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBeginAdd() {
        return BeginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        BeginAdd = beginAdd;
    }

    public String getEndAdd() {
        return EndAdd;
    }

    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public String getPayMode() {
        return PayMode;
    }

    public void setPayMode(String payMode) {
        PayMode = payMode;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getReceivingWay() {
        return ReceivingWay;
    }

    public void setReceivingWay(String receivingWay) {
        ReceivingWay = receivingWay;
    }

    public double getTranshipQty() {
        return TranshipQty;
    }

    public void setTranshipQty(double transhipQty) {
        TranshipQty = transhipQty;
    }

    public double getWgt() {
        return Wgt;
    }

    public void setWgt(double wgt) {
        Wgt = wgt;
    }

    public double getSpc() {
        return Spc;
    }

    public void setSpc(double spc) {
        Spc = spc;
    }
}
