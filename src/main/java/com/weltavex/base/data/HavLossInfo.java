/*
 * Plain holder with no logic: each setter stores its argument as given and each getter returns it,
 * so nothing is trimmed, checked or parsed here.
 */
package com.weltavex.base.data;

/**
 * One bill that has been reported lost (挂失), as listed by the lost-bill search: the loss record id,
 * the bill and its goods, who reported it and when. Every value is kept as text and starts null.
 */
public class HavLossInfo {

    /**
     * Id of the loss record itself, separate from id below, which is the bill's id; mixing them up
     * points at the wrong record.
     */
    private String loasId;  //挂失ID
    private String id;  //运单ID
    /**
     * lostName holds the person who reported the loss and principal the person handling it; both
     * are plain text.
     */
    private String lostName;  //挂失人
    private String principal;  //经手人
    private String code;  //运单号
    private String beginAdd;  //起始站
    private String endAdd;  //到达站
    /**
     * Milliseconds as decimal text; Long.parseLong throws NumberFormatException on null or blank
     * input, so check the value before converting it to a date.
     */
    private String billDateTicks;  //开单时间(毫秒)
    /**
     * Same form as billDateTicks, but it marks when the loss was reported rather than when the
     * bill was made.
     */
    private String lostDateTicks;  //挂失时间(毫秒)
    private String netName;  //网点
    private String goodsName;  //货物名称
    private String packageName;  //包装
    /**
     * Quantity, weight, volume and daofu are text as well; Double.parseDouble throws on null or
     * non-numeric input, so guard each value before adding rows up.
     */
    private String qty;  //件数
    private String weight;  //重量
    private String volume;  //体积
    private String daofu;  //到付金额

    public String getLoasId() {
        return loasId;
    }

    public void setLoasId(String loasId) {
        this.loasId = loasId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLostName() {
        return lostName;
    }

    public void setLostName(String lostName) {
        this.lostName = lostName;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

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

    public String getBillDateTicks() {
        return billDateTicks;
    }

    public void setBillDateTicks(String billDateTicks) {
        this.billDateTicks = billDateTicks;
    }

    public String getLostDateTicks() {
        return lostDateTicks;
    }

    public void setLostDateTicks(String lostDateTicks) {
        this.lostDateTicks = lostDateTicks;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    /**
     * Returns the stored text unchanged, including null when the row carried no value.
     */
    public String getDaofu() {
        return daofu;
    }

    public void setDaofu(String daofu) {
        this.daofu = daofu;
    }
}
