/*
 * Holds one row of sign-off totals grouped by arrival outlet, as plain getter and setter pairs
 * with no logic between them. Every count, weight and money amount is kept as a String, so the
 * object carries whatever text the source supplied without parsing or checking it.
 */
package com.weltavex.base.data;

/**
 * 签收，按网点分组，统计的信息
 */
public class SignOffStatisticsInfo {

    private String arrFallNetName;//到达网点名称ArrFallName
    private String arrFallNetID;//到达网点ID

    /**
     * Each total defaults to null; callers that sum or compare these must parse the text
     * themselves and decide how to treat null or non-numeric values.
     */
    private String orderCount;//总单数
    /**
     * No field here is computed from another; the reduce totals and the totals they relate to are
     * set independently, so any relationship between them holds only if the supplier keeps it.
     */
    private String reduceIRAP;//减总应收派费IRAP
    private String reduceIHRUC;//减总销卡+存卡总付ISRUC+IAP
    private String qty;//件数Qty
    private String weight;//重量Weight
    private String volume;//体积Volume
    private String IHRUC;//总销卡ISRUC
    private String IACOF;//总现金 到付+实收票面到付IACOF
    private String IRAP;//总应收派费八类运费+配送费IRAP

    public String getArrFallNetName() {
        return arrFallNetName;
    }

    public void setArrFallNetName(String arrFallNetName) {
        this.arrFallNetName = arrFallNetName;
    }

    public String getArrFallNetID() {
        return arrFallNetID;
    }

    public void setArrFallNetID(String arrFallNetID) {
        this.arrFallNetID = arrFallNetID;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getReduceIRAP() {
        return reduceIRAP;
    }

    public void setReduceIRAP(String reduceIRAP) {
        this.reduceIRAP = reduceIRAP;
    }

    public String getReduceIHRUC() {
        return reduceIHRUC;
    }

    public void setReduceIHRUC(String reduceIHRUC) {
        this.reduceIHRUC = reduceIHRUC;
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

    public String getIRAP() {
        return IRAP;
    }

    public void setIRAP(String IRAP) {
        this.IRAP = IRAP;
    }
}
