/*
 * Holds one freight entry form as a plain mutable record: sender and receiver names and phones,
 * stations, waybill and order numbers, goods, piece count, weight, volume, pickup choice, payment
 * style, a long series of float fee amounts and free-text remarks. It does no validation or
 * computation. Each getter returns its field and each setter overwrites it, so any totals or rules
 * belong to the code that fills or reads the form. Because it is Serializable, the whole form can
 * travel through Java serialization in one piece.
 */
package com.weltavex.base.data;

import java.io.Serializable;

/**
 * Every reference field starts as an empty string and every number at zero, so a freshly built
 * instance returns "" rather than null from its String getters. Setters copy whatever they are
 * given, null included, with no checks.
 */
public class EnteringFormInfo implements Serializable {

    /**
     * Identifier checked by Java serialization; altering it makes bytes written with the previous
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4313572540399598819L;


    /**
     * Numeric identifier of the form, 0 until set; nothing here assigns it or checks that it is
     * unique.
     */
    private int formID = 0;
    //发货人名
    private String shipperName = "";
    //发货人电话
    private String shipperTel = "";

    //收货人姓名
    private String consigneeName = "";
    //收货人电话
    private String consigneeTel = "";
    //发站
    private String startStation = "";
    //运单号
    private String wayBillNum = "";
    //到站
    private String terminalStation = "";
    //到站部
    private String branchAddress = "";
    //内部到达网点
    private String arriveStation = "";
    //创建时间
    private String createDate = "";
    //委托单编号
    private String entrustNum = "";
    //货名
    private String goodsName = "";
    //包装
    private String packageName = "";
    //客户单价
    private String perPrice = "";
    //代理商名称
    private String agentName = "";
    //回单联数
    private String receiptNum = "";
    //件数
    private int countNum = 0;
    //重量
    private float weight = 0;
    //体积
    private float bulk = 0.0f;
    //是否是自提
    private boolean isTakeSelf = true;
    //支付 方式
    private String payStyle = "";

    //货款费
    private float freight = 0;
    //代办费
    private float agencyMoney = 0;
    //贷款代办费
    private float loanFactorage = 0;
    //小费
    private float tipCharge = 0;
    //提垫款
    private float advance = 0;
    //保变费
    private float declaredCharge = 0;
    //保价保险费
    private float premium = 0;
    //回单费
    private float receiptCharge = 0;
    //装卸费
    private float handlingCharge = 0;
    //上下楼费
    private float stairsCharge = 0;
    //包装费
    private float packageCharge = 0;
    //中转转开费
    private float transferCharge = 0;
    //其他费
    private float otherCharge = 0;
    //返运费
    private float returnCharge = 0;
    //不返运费
    private float notReturnCharge = 0;
    //现金交付款
    private float cashPaymentCharge = 0;
    //送货费
    private float deliveryCharge = 0;
    //欠费
    private float arrearsCharge = 0;
    //回金费
    private float backCharge = 0;
    //月结
    private float mouthlyCharge = 0;
    //刷卡金额(微信支付)
    private float swipingCardCharge = 0;
    //贷款
    private float loanCharge = 0;
    // 备注
    private String remarks = "";

    public int getFormID() {
        return formID;
    }

    public void setFormID(int formID) {
        this.formID = formID;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getShipperTel() {
        return shipperTel;
    }

    public void setShipperTel(String shipperTel) {
        this.shipperTel = shipperTel;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getWayBillNum() {
        return wayBillNum;
    }

    public void setWayBillNum(String wayBillNum) {
        this.wayBillNum = wayBillNum;
    }

    public String getTerminalStation() {
        return terminalStation;
    }

    public void setTerminalStation(String terminalStation) {
        this.terminalStation = terminalStation;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public void setBranchAddress(String branchAddress) {
        this.branchAddress = branchAddress;
    }

    public String getArriveStation() {
        return arriveStation;
    }

    public void setArriveStation(String arriveStation) {
        this.arriveStation = arriveStation;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEntrustNum() {
        return entrustNum;
    }

    public void setEntrustNum(String entrustNum) {
        this.entrustNum = entrustNum;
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

    /**
     * Unit price is kept as text, not a number, so it must be parsed before any arithmetic. The
     * default "" makes Float.parseFloat throw NumberFormatException, so test for empty text before
     * parsing.
     */
    public String getPerPrice() {
        return perPrice;
    }

    public void setPerPrice(String perPrice) {
        this.perPrice = perPrice;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    /**
     * Receipt copy count is also a String, unlike countNum, which is an int, so the same
     * parse-before-arithmetic rule applies.
     */
    public String getReceiptNum() {
        return receiptNum;
    }

    public void setReceiptNum(String receiptNum) {
        this.receiptNum = receiptNum;
    }

    /**
     * Piece count, 0 by default; no lower bound is enforced, so a negative value passed to the
     * setter is returned unchanged.
     */
    public int getCountNum() {
        return countNum;
    }

    public void setCountNum(int countNum) {
        this.countNum = countNum;
    }

    /**
     * Weight and bulk are floats and carry the usual float limits on precision described for the
     * fee amounts below; no unit or range is enforced here.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBulk() {
        return bulk;
    }

    public void setBulk(float bulk) {
        this.bulk = bulk;
    }

    /**
     * Defaults to true, so a form counts as self-pickup until setTakeSelf(false) is called. The
     * accessor pair forms the bean property takeSelf, while the field itself is named isTakeSelf.
     */
    public boolean isTakeSelf() {
        return isTakeSelf;
    }

    public void setTakeSelf(boolean takeSelf) {
        isTakeSelf = takeSelf;
    }

    /**
     * Payment style is free text with no fixed set of values enforced here, and nothing in this
     * class checks it against the fee amounts.
     */
    public String getPayStyle() {
        return payStyle;
    }

    public void setPayStyle(String payStyle) {
        this.payStyle = payStyle;
    }

    /**
     * This and each fee getter below return a float amount that is 0 by default, and the class
     * never sums or rounds them. A float cannot hold every whole number above 16,777,216, so
     * 16777217f reads back as 1.6777216E7, and 0.1f is stored as about 0.100000001. Totals built
     * from these fields inherit that error.
     */
    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public float getAgencyMoney() {
        return agencyMoney;
    }

    public void setAgencyMoney(float agencyMoney) {
        this.agencyMoney = agencyMoney;
    }

    public float getLoanFactorage() {
        return loanFactorage;
    }

    public void setLoanFactorage(float loanFactorage) {
        this.loanFactorage = loanFactorage;
    }

    public float getTipCharge() {
        return tipCharge;
    }

    public void setTipCharge(float tipCharge) {
        this.tipCharge = tipCharge;
    }

    public float getAdvance() {
        return advance;
    }

    public void setAdvance(float advance) {
        this.advance = advance;
    }

    public float getDeclaredCharge() {
        return declaredCharge;
    }

    public void setDeclaredCharge(float declaredCharge) {
        this.declaredCharge = declaredCharge;
    }

    public float getPremium() {
        return premium;
    }

    public void setPremium(float premium) {
        this.premium = premium;
    }

    public float getReceiptCharge() {
        return receiptCharge;
    }

    public void setReceiptCharge(float receiptCharge) {
        this.receiptCharge = receiptCharge;
    }

    public float getHandlingCharge() {
        return handlingCharge;
    }

    public void setHandlingCharge(float handlingCharge) {
        this.handlingCharge = handlingCharge;
    }

    public float getStairsCharge() {
        return stairsCharge;
    }

    public void setStairsCharge(float stairsCharge) {
        this.stairsCharge = stairsCharge;
    }

    public float getPackageCharge() {
        return packageCharge;
    }

    public void setPackageCharge(float packageCharge) {
        this.packageCharge = packageCharge;
    }

    public float getTransferCharge() {
        return transferCharge;
    }

    public void setTransferCharge(float transferCharge) {
        this.transferCharge = transferCharge;
    }

    public float getOtherCharge() {
        return otherCharge;
    }

    public void setOtherCharge(float otherCharge) {
        this.otherCharge = otherCharge;
    }

    public float getReturnCharge() {
        return returnCharge;
    }

    public void setReturnCharge(float returnCharge) {
        this.returnCharge = returnCharge;
    }

    public float getNotReturnCharge() {
        return notReturnCharge;
    }

    public void setNotReturnCharge(float notReturnCharge) {
        this.notReturnCharge = notReturnCharge;
    }

    public float getCashPaymentCharge() {
        return cashPaymentCharge;
    }

    public void setCashPaymentCharge(float cashPaymentCharge) {
        this.cashPaymentCharge = cashPaymentCharge;
    }

    public float getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public float getArrearsCharge() {
        return arrearsCharge;
    }

    public void setArrearsCharge(float arrearsCharge) {
        this.arrearsCharge = arrearsCharge;
    }

    public float getBackCharge() {
        return backCharge;
    }

    public void setBackCharge(float backCharge) {
        this.backCharge = backCharge;
    }

    public float getMouthlyCharge() {
        return mouthlyCharge;
    }

    public void setMouthlyCharge(float mouthlyCharge) {
        this.mouthlyCharge = mouthlyCharge;
    }

    public float getSwipingCardCharge() {
        return swipingCardCharge;
    }

    public void setSwipingCardCharge(float swipingCardCharge) {
        this.swipingCardCharge = swipingCardCharge;
    }

    public float getLoanCharge() {
        return loanCharge;
    }

    public void setLoanCharge(float loanCharge) {
        this.loanCharge = loanCharge;
    }

    /**
     * Remarks default to "" like the other strings and are stored as given, with no length limit
     * applied here.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
