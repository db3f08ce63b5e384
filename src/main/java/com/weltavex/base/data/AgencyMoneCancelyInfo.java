/*
 * Carries one entry of a cancellation list. It holds the waybill and instruction ids, the
 * cancellation date, reason and handler, and the consignment's sender, recipient, goods, quantity,
 * weight, volume, stations, freight and payment mode. Every field is a string that starts as null
 * and is filled through its setter. Only getCancelDate transforms its value; every other accessor
 * reads or writes a field unchanged.
 */
package com.weltavex.base.data;

/**
 * 作废列表Item
 */
public class AgencyMoneCancelyInfo {

    private String PackID;//运单号

    private String ID;//作废指令码

    private String CancelDate;//作废日期

    private String CancelReason;//作废原因

    private String Principal;//经办人

    private String CompactID;//合同号

    private String SenderUnit;//发货人

    private String SenderTel;//发货电话

    private String Qty;//数量

    private String Volume;//体积

    private String Weight;//重量

    private String RecipientUnit;//收货人

    private String RecipientTel;//收货电话

    private String Code;//到站电码

    private String BeginAdd;//开票地点

    private String EndAdd;//运达地点

    private String FeeValue;//运费

    private String PayModeName;//付款方式

    private String GoodsName;//货名

    public String getPackID() {
        return PackID;
    }

    public void setPackID(String packID) {
        PackID = packID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * This rewrites the stored field, not just the returned value. A value ending in "T00:00:00"
     * keeps its date part followed by a single space. Later calls return the same string, because
     * the pattern is gone after the first call. setCancelDate must be called first, since replace
     * on a null field throws NullPointerException.
     */
    public String getCancelDate() {
        CancelDate=CancelDate.replace("T00:00:00", " ");
        return CancelDate;
    }

    /**
     * Stores the raw value as received; it is reformatted only when read through getCancelDate.
     */
    public void setCancelDate(String cancelDate) {
        CancelDate = cancelDate;
    }


    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }

    public String getPrincipal() {
        return Principal;
    }

    public void setPrincipal(String principal) {
        Principal = principal;
    }

    public String getCompactID() {
        return CompactID;
    }

    public void setCompactID(String compactID) {
        CompactID = compactID;
    }

    public String getSenderUnit() {
        return SenderUnit;
    }

    public void setSenderUnit(String senderUnit) {
        SenderUnit = senderUnit;
    }

    public String getSenderTel() {
        return SenderTel;
    }

    public void setSenderTel(String senderTel) {
        SenderTel = senderTel;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String volume) {
        Volume = volume;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getRecipientUnit() {
        return RecipientUnit;
    }

    public void setRecipientUnit(String recipientUnit) {
        RecipientUnit = recipientUnit;
    }

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        RecipientTel = recipientTel;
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

    public String getFeeValue() {
        return FeeValue;
    }

    public void setFeeValue(String feeValue) {
        FeeValue = feeValue;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String payModeName) {
        PayModeName = payModeName;
    }
}
