/*
 * Plain holder with no logic: setters store the server text as given and getters return it, so any
 * parsing or check for missing values falls to the caller.
 */
package com.weltavex.base.data;

/**
 * One signed-off bill in the sign-off statistics detail: bill number, stations and outlets, goods
 * and the fee amounts. Every value is kept as the text the server sent, so a missing amount can be
 * the literal text "null".
 */
public class SignOffStatisticsDetailInfo {

    /**
     * The bill number is the only identifier this row holds; there is no bill id field.
     */
    private String code;  //运单号
    private String beginAdd;  //起始站
    private String endAdd;  //到达站
    private String sendNetName;  //发货网点
    private String arrFallNetName;  //到货网点
    /**
     * Quantity, weight and volume are text; Double.parseDouble throws on null, blank or the text
     * "null", so guard each before totalling.
     */
    private String qty;  //件数
    private String weight;  //重量
    private String volume;  //体积
    /**
     * IACOF, IRAP and IHRUC keep their upper-case names in fields and accessors, while the other
     * fields use lower camel case.
     */
    private String IACOF;  //货款手续费
    private String IRAP;  //到付
    private String IHRUC;  //代收货款
    /**
     * reduceIRAP and reduceIHRUC hold the reduction amounts matching IRAP and IHRUC; they are
     * separate text values and nothing is subtracted here.
     */
    private String reduceIRAP;  //减免到付
    private String reduceIHRUC;  //减免代收货款
    /**
     * Millisecond timestamp as decimal text; convert it with Long.parseLong only after checking
     * that it is present.
     */
    private String billDateTicks;  //开单时间(毫秒)

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getSendNetName() {
        return sendNetName;
    }

    public void setSendNetName(String sendNetName) {
        this.sendNetName = sendNetName;
    }

    public String getArrFallNetName() {
        return arrFallNetName;
    }

    public void setArrFallNetName(String arrFallNetName) {
        this.arrFallNetName = arrFallNetName;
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

    public String getIACOF() {
        return IACOF;
    }

    /**
     * Stores the argument in IACOF unchanged; setIRAP and setIHRUC follow the same pattern.
     */
    public void setIACOF(String iacof) {
        IACOF = iacof;
    }

    public String getIRAP() {
        return IRAP;
    }

    public void setIRAP(String irap) {
        IRAP = irap;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public void setIHRUC(String ihruc) {
        IHRUC = ihruc;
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

    public String getBillDateTicks() {
        return billDateTicks;
    }

    public void setBillDateTicks(String billDateTicks) {
        this.billDateTicks = billDateTicks;
    }
}
