/*
 * Holds one bill record whose thirty-one fields are all strings, fee amounts and counts included,
 * so values pass through without parsing. toBillInfo copies a subset of them into a new BillInfo
 * and derives the pickup style from getWayName. The Parcelable members move all thirty-one strings
 * in one fixed order, which the Parcel constructor and writeToParcel must share. equals and
 * hashCode look only at billNum, so hash-based collections treat records with the same bill number
 * as one.
 */
package com.weltavex.base.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PayAnotherBillInfo implements Parcelable {

    /**
     * These seventeen fields form the first block of the Parcel layout and are the only ones
     * toString prints; a no-arg instance leaves each of them null.
     */
    private String fdID;
    private String billNum;
    private String sendName;
    private String senderUnit;
    private String sendTel;
    private String count;
    private String tranFee;
    private String payAnotherTranFee;
    private String date;
    private String recipientName;
    private String recipientUnit;
    private String RecipientTel;
    private String weight;
    private String payAnotherFee;
    private String handleFee;
    private String goodsName;
    private String volume;

    /**
     * Builds a fresh BillInfo on each call, copying values by getter with no parsing or null
     * checks, so a null field arrives as null in the target. Recipient fields feed the consignee
     * setters and sender fields the shipper setters. senderUnit, recipientUnit, date, weight,
     * volume, handleFee, fdID, FeeReduce, detailTotal and arrNetDeptTel have no setter call here,
     * so they stay only on this object.
     */
    public BillInfo toBillInfo() {
        BillInfo billInfo = new BillInfo();
        billInfo.setWayBillNum(getBillNum());
        billInfo.setStartStation(getBeginAdd());
        billInfo.setTerminalStation(getEndAdd());
        billInfo.setConsigneeName(getRecipientName());
        billInfo.setConsigneeTel(getRecipientTel());
        billInfo.setShipperName(getSendName());
        billInfo.setShipperTel(getSendTel());
        billInfo.setGoodsName(getGoodsName());
        billInfo.setPackageName(getPackName());
        billInfo.setCountNum(getCount());
        // From here the source and target names differ: insurancePrice feeds the declared charge,
        // payAnotherTranFee the loan factorage, and IRAP, ISAP and IPOS the delivery, back and
        // cash-payment charges.
        billInfo.setDeclaredCharge(getInsurancePrice());
        billInfo.setAgencyMoney(getPayAnotherFee());
        billInfo.setLoanFactorage(getPayAnotherTranFee());
        billInfo.setFreight(getTranFee());
        billInfo.setDeliveryCharge(getIRAP());
        billInfo.setBackCharge(getISAP());
        billInfo.setCashPaymentCharge(getIPOS());
        // This is a substring test, not an equality test, so any getWayName that includes "送货"
        // inside longer text selects delivery with takeSelf false. The null check runs first, so
        // contains is never called on null.
        if (getGetWayName() != null && getGetWayName().contains("送货")) {
            billInfo.setTakeSelf(false);
            billInfo.setGetStyle("送货");
        } else {
            // Every other case, including null, an empty string or unrelated text, falls back to
            // self pickup with takeSelf true, so a record with no pickup method still yields a
            // definite style.
            billInfo.setTakeSelf(true);
            billInfo.setGetStyle("自提");
        }
        billInfo.setReceiptNum(getBackBillNum());
        billInfo.setRemarks(getComment());
        // Only the origin telephone is passed on; arrNetDeptTel is not copied.
        billInfo.setNetDeptTel(getNetDeptTel());
        return billInfo;
    }

    /**
     * The fields from here down are written to and read from the Parcel after the fields above,
     * in declaration order.
     */
    private String FeeReduce;
    private String detailTotal; //费用合计
    private String insurancePrice;//声明价值
    private String IRAP;//送货费
    private String ISAP;//返货费
    private String IPOS;//现金付款
    private String backBillNum;//回单号
    private String beginAdd;//始发
    private String endAdd;//到达
    private String packName;//货物包装
    private String comment;//备注
    private String netDeptTel;//始发电话
    private String arrNetDeptTel;//到达电话
    private String getWayName;//提货方式

    public String getFeeReduce() {
        return FeeReduce;
    }

    public void setFeeReduce(String feeReduce) {
        FeeReduce = feeReduce;
    }

    public String getDetailTotal() {
        return detailTotal;
    }

    public void setDetailTotal(String detailTotal) {
        this.detailTotal = detailTotal;
    }

    public String getInsurancePrice() {
        return insurancePrice;
    }

    public void setInsurancePrice(String insurancePrice) {
        this.insurancePrice = insurancePrice;
    }

    public String getIRAP() {
        return IRAP;
    }

    public void setIRAP(String IRAP) {
        this.IRAP = IRAP;
    }

    public String getISAP() {
        return ISAP;
    }

    public void setISAP(String ISAP) {
        this.ISAP = ISAP;
    }

    public String getIPOS() {
        return IPOS;
    }

    public void setIPOS(String IPOS) {
        this.IPOS = IPOS;
    }

    public String getBackBillNum() {
        return backBillNum;
    }

    public void setBackBillNum(String backBillNum) {
        this.backBillNum = backBillNum;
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

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNetDeptTel() {
        return netDeptTel;
    }

    public void setNetDeptTel(String netDeptTel) {
        this.netDeptTel = netDeptTel;
    }

    public String getArrNetDeptTel() {
        return arrNetDeptTel;
    }

    public void setArrNetDeptTel(String arrNetDeptTel) {
        this.arrNetDeptTel = arrNetDeptTel;
    }

    public String getGetWayName() {
        return getWayName;
    }

    public void setGetWayName(String getWayName) {
        this.getWayName = getWayName;
    }

    /**
     * Reads the same thirty-one strings in the same order writeToParcel writes them. One mismatch
     * shifts every later field. A null string round-trips as null.
     */
    protected PayAnotherBillInfo(Parcel in) {
        fdID = in.readString();
        billNum = in.readString();
        sendName = in.readString();
        senderUnit = in.readString();
        sendTel = in.readString();
        count = in.readString();
        tranFee = in.readString();
        payAnotherTranFee = in.readString();
        date = in.readString();
        recipientName = in.readString();
        recipientUnit = in.readString();
        RecipientTel = in.readString();
        weight = in.readString();
        payAnotherFee = in.readString();
        handleFee = in.readString();
        goodsName = in.readString();
        volume = in.readString();
        // FeeReduce is the eighteenth string read; from here the reads follow the second field
        // block, so a new field needs a read here and a write in writeToParcel at the same
        // position.
        FeeReduce = in.readString();
        detailTotal = in.readString();
        insurancePrice = in.readString();
        IRAP = in.readString();
        ISAP = in.readString();
        IPOS = in.readString();
        backBillNum = in.readString();
        beginAdd = in.readString();
        endAdd = in.readString();
        packName = in.readString();
        comment = in.readString();
        netDeptTel = in.readString();
        arrNetDeptTel = in.readString();
        getWayName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes every field, including the second block that toString leaves out, as nullable
        // strings. The flags argument is never read, so every call produces the same layout.
        dest.writeString(fdID);
        dest.writeString(billNum);
        dest.writeString(sendName);
        dest.writeString(senderUnit);
        dest.writeString(sendTel);
        dest.writeString(count);
        dest.writeString(tranFee);
        dest.writeString(payAnotherTranFee);
        dest.writeString(date);
        dest.writeString(recipientName);
        dest.writeString(recipientUnit);
        dest.writeString(RecipientTel);
        dest.writeString(weight);
        dest.writeString(payAnotherFee);
        dest.writeString(handleFee);
        dest.writeString(goodsName);
        dest.writeString(volume);
        dest.writeString(FeeReduce);
        dest.writeString(detailTotal);
        dest.writeString(insurancePrice);
        dest.writeString(IRAP);
        dest.writeString(ISAP);
        dest.writeString(IPOS);
        dest.writeString(backBillNum);
        dest.writeString(beginAdd);
        dest.writeString(endAdd);
        dest.writeString(packName);
        dest.writeString(comment);
        dest.writeString(netDeptTel);
        dest.writeString(arrNetDeptTel);
        dest.writeString(getWayName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel;
     * createFromParcel hands the whole Parcel to the protected constructor.
     */
    public static final Creator<PayAnotherBillInfo> CREATOR = new Creator<PayAnotherBillInfo>() {
        @Override
        public PayAnotherBillInfo createFromParcel(Parcel in) {
            return new PayAnotherBillInfo(in);
        }

        @Override
        public PayAnotherBillInfo[] newArray(int size) {
            // The returned array holds only nulls for the caller to fill.
            return new PayAnotherBillInfo[size];
        }
    };

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRecipientUnit() {
        return recipientUnit;
    }

    public void setRecipientUnit(String recipientUnit) {
        this.recipientUnit = recipientUnit;
    }

    public String getSenderUnit() {
        return senderUnit;
    }

    public void setSenderUnit(String senderUnit) {
        this.senderUnit = senderUnit;
    }

    public String getFdID() {
        return fdID;
    }

    public void setFdID(String fdID) {
        this.fdID = fdID;
    }

    public String getBillNum() {
        return billNum;
    }

    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTel() {
        return sendTel;
    }

    public void setSendTel(String sendTel) {
        this.sendTel = sendTel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTranFee() {
        return tranFee;
    }

    public void setTranFee(String tranFee) {
        this.tranFee = tranFee;
    }

    public String getPayAnotherTranFee() {
        return payAnotherTranFee;
    }

    public void setPayAnotherTranFee(String payAnotherTranFee) {
        this.payAnotherTranFee = payAnotherTranFee;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        RecipientTel = recipientTel;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getPayAnotherFee() {
        return payAnotherFee;
    }

    public void setPayAnotherFee(String payAnotherFee) {
        this.payAnotherFee = payAnotherFee;
    }

    public String getHandleFee() {
        return handleFee;
    }

    public void setHandleFee(String handleFee) {
        this.handleFee = handleFee;
    }

    /**
     * Two records with the same billNum are equal even if every fee differs, so a Set holds at
     * most one record per bill number. A record with a null billNum equals only itself, and null
     * or another type gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PayAnotherBillInfo)) return false;
        PayAnotherBillInfo info = (PayAnotherBillInfo) o;
        return getBillNum() != null && getBillNum().equals(info.getBillNum());
    }

    /**
     * Hashes only billNum, matching equals; a null billNum hashes to 0. billNum must not change
     * while the object is in a hash-based collection.
     */
    @Override
    public int hashCode() {
        return getBillNum() == null ? 0 : getBillNum().hashCode();
    }

    /**
     * Leaves every field null; calling toBillInfo on such an instance gives a BillInfo of null
     * values with the self-pickup style.
     */
    public PayAnotherBillInfo() {
    }

    @Override
    public String toString() {
        // Prints only the first seventeen fields in declaration order. FeeReduce through
        // getWayName do not appear, so log lines built from this method will not show those
        // values.
        return "PayAnotherBillInfo{" +
                "fdID='" + fdID + '\'' +
                ", billNum='" + billNum + '\'' +
                ", sendName='" + sendName + '\'' +
                ", senderUnit='" + senderUnit + '\'' +
                ", sendTel='" + sendTel + '\'' +
                ", count='" + count + '\'' +
                ", tranFee='" + tranFee + '\'' +
                ", payAnotherTranFee='" + payAnotherTranFee + '\'' +
                ", date='" + date + '\'' +
                ", recipientName='" + recipientName + '\'' +
                ", recipientUnit='" + recipientUnit + '\'' +
                ", RecipientTel='" + RecipientTel + '\'' +
                ", weight='" + weight + '\'' +
                ", payAnotherFee='" + payAnotherFee + '\'' +
                ", handleFee='" + handleFee + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }
}
