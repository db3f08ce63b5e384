/*
 * Holds one goods row as plain fields with accessors that compute and check nothing, so each
 * getter returns exactly what its setter last stored, null included. The string fields and the
 * boxed qty stay null until set, while the five primitive doubles read 0.0 until set; status
 * fields come from BaseResult.
 */
package com.weltavex.base.utils.results;

/**
 * One row of the sent/arrived goods inventories and bill lists, parsed by the screens
 * themselves. The BaseResult flags mark an error row added in place of data.
 */
public class GoodsResult extends BaseResult {
    /**
     * Stored as given with no trimming or format check, so code that compares bill numbers sees
     * any stray spaces the source sent.
     */
    private String billNO;
    private String beginAdd;
    private String endAdd;
    private String netDeptID;
    private String netDeptName;
    private String orders;
    private String recipientName;
    private String recipientTel;
    /**
     * Bill date as the tick text sent by the server.
     */
    private String date;
    /**
     * Boxed because the screens call toString() on it.
     */
    private Double qty;
    /**
     * Because these five values are primitive, a row whose setter never ran reports 0.0, and that
     * cannot be told apart from a real zero.
     */
    private double weight;
    private double volume;
    private double transportFee;
    private double IHRUC;
    private double IACoF;

    public String getBillNO() {
        return billNO;
    }

    public void setBillNO(String billNO) {
        this.billNO = billNO;
    }

    public String getBeginAdd() {
        return beginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        this.beginAdd = beginAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getNetDeptID() {
        return netDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        this.netDeptID = netDeptID;
    }

    public String getNetDeptName() {
        return netDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        this.netDeptName = netDeptName;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns null when setQty was never called or was passed null; unboxing it to a double, or
     * calling toString() on it, then throws NullPointerException.
     */
    public Double getQty() {
        return qty;
    }

    public void setQty(Double qty) {
        this.qty = qty;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getTransportFee() {
        return transportFee;
    }

    public void setTransportFee(double transportFee) {
        this.transportFee = transportFee;
    }

    public double getIHRUC() {
        return IHRUC;
    }

    /**
     * The all-capital name carries into the accessors, so any mapping by property name must use
     * getIHRUC and setIHRUC exactly as spelled.
     */
    public void setIHRUC(double IHRUC) {
        this.IHRUC = IHRUC;
    }

    public double getIACoF() {
        return IACoF;
    }

    public void setIACoF(double IACoF) {
        this.IACoF = IACoF;
    }
}
