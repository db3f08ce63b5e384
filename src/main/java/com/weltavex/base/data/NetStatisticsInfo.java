/*
 * Holds one row of per-branch statistics as plain text values, all kept as Strings and passed
 * through unchanged by getters and setters.
 */
package com.weltavex.base.data;

public class NetStatisticsInfo {

    /**
     * No field has an initializer, so every getter returns null until its setter runs. Counts and
     * amounts are Strings, so callers must parse them before doing arithmetic.
     */
    private String netDeptName; // 名字
    private String orderCount;  // 订单数
    private String weight;      // 重量
    private String volume;      // 体积
    private String qty;         // 件数
    private String transhipFee; // 中转费
    /**
     * These four carry no label; like the rest, they are only stored and returned.
     */
    private String IPOS;
    private String IPfgL;
    private String IHRUC;
    private String IACOF;

    public String getNetDeptName() {
        return netDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        this.netDeptName = netDeptName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public void setIHRUC(String IHRUC) {
        this.IHRUC = IHRUC;
    }

    public String getIACOF() {
        return IACOF;
    }

    public void setIACOF(String IACOF) {
        this.IACOF = IACOF;
    }

    public String getTranshipFee() {
        return transhipFee;
    }

    public void setTranshipFee(String transhipFee) {
        this.transhipFee = transhipFee;
    }

    public String getIPOS() {
        return IPOS;
    }

    public void setIPOS(String IPOS) {
        this.IPOS = IPOS;
    }

    public String getIPfgL() {
        return IPfgL;
    }

    public void setIPfgL(String IPfgL) {
        this.IPfgL = IPfgL;
    }
}
