/*
 * Holds one arrival or warehousing waybill record that is mapped from JSON for Gson, and turns it
 * into a BillInfo for billing. Fields with @SerializedName take the named key. The rest are
 * matched by their own field names. Most annotated fields have getters only. toBillInfo reads
 * every value through its getter, so fee fields reach the BillInfo as "0" when empty, while names,
 * phones and addresses pass through unchanged and may be null.
 */
package com.weltavex.base.data;

import com.google.gson.annotations.SerializedName;
import com.weltavex.base.common.util.CommonFun;

/*********************
 * 到达/入库信息
 **************************************/
public class ArriveManagerDetailInfo {

    /**
     * Each annotated field is bound to the JSON key named in its annotation, not to the field
     * name. Renaming the field keeps the mapping, but changing the key string breaks it.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("SenderUnit")
    private String senderUnit;
    @SerializedName("SenderName")
    private String senderName;
    @SerializedName("SenderTel")
    private String senderTel;
    @SerializedName("RecipientName")
    private String recipientName;
    @SerializedName("RecipientUnit")
    private String recipientUnit;
    @SerializedName("RecipientTel")
    private String recipientTel;
    @SerializedName("RecipientAddress")
    private String recipientAddress;
    @SerializedName("GoodsName")
    private String goodsName;
    @SerializedName("PackID")
    private String packID;
    @SerializedName("Qty")
    private String qty;
    @SerializedName("Weight")
    private String weight;
    @SerializedName("Volume")
    private String volume;
    /**
     * Bound to the key ArrFallNetName despite the shorter field name. toBillInfo passes it on as
     * the BillInfo branch address.
     */
    @SerializedName("ArrFallNetName")
    private String arrName;
    @SerializedName("Code")
    private String code;
    @SerializedName("BeginAdd")
    private String beginAdd;
    @SerializedName("EndAdd")
    private String endAdd;
    @SerializedName("NetDeptName")
    private String netDeptName;
    @SerializedName("PayTotal")
    private String payTotal;
    @SerializedName("Comment")
    private String comment;
    @SerializedName("PayModeName")
    private String payModeName;
    @SerializedName("BillDateTicks")
    private String billDateTicks;
    @SerializedName("FootPrintStatus")
    private String footPrintStatus;

    private String GdCode;
    private String ReceivingWayName;
    private String DetailTotal;
    private String InsuranceFee;
    private String IHRUC;
    private String CollectGoodsFee;
    private String InfoReward;
    private String ReceivingpartyAmountPayable;
    private String ShipperAmountPayable;
    private String PayonSpot;
    private String ReceivableLoan;
    private String FreightLoan;
    private String DeductOnGoodsLoan;
    private String ReceivableAgent;
    private String AgentDetailTotal;

    /**
     * Builds a new BillInfo on each call, copying this record field by field through the getters.
     * For example, an empty InsuranceFee arrives as premium "0", while a recipientTel that was
     * never set stays null.
     */
    public BillInfo toBillInfo() {
        BillInfo billInfo = new BillInfo();
        billInfo.setWayBillNum(getCode()); // 单号
        billInfo.setShipperName(getSenderName()); // 托运人姓名
        billInfo.setShipperTel(getSenderTel()); // 托运人电话
        billInfo.setConsigneeName(getRecipientName()); // 收货人姓名
        billInfo.setConsigneeTel(getRecipientTel()); // 收货人电话
        billInfo.setConsigneeAddr(getRecipientAddress()); // 收货人地址
        billInfo.setGoodsName(getGoodsName()); // 商品名称
        billInfo.setPackageName(getPackID()); // 包装名称
        billInfo.setCountNum(getQty()); // 件数
        billInfo.setWeight(getWeight()); // 重量
        billInfo.setBulk(getVolume()); // 体积
        billInfo.setBranchAddress(getArrName()); // 分公司地址
        billInfo.setStartStation(getBeginAdd()); // 始发站
        billInfo.setTerminalStation(getEndAdd()); // 终点站
        billInfo.setTotal(getPayTotal()); // 合计金额
        billInfo.setPayStyle(getPayModeName()); // 支付方式
        billInfo.setCreateDate(getBillDateTicks()); // 创建日期
        // getIHRUC in this class falls back to "0", so the agency money is "0" when empty.
        // ArriveManagerInfo's getIHRUC falls back to "" instead.
        billInfo.setAgencyMoney(getIHRUC()); // 代理公司费用
        billInfo.setRemarks(getComment()); // 备注
        // The print kind is fixed, so every BillInfo built here is marked as arrival billing and
        // never as warehousing (2).
        billInfo.setPrintKind(1);//1 : 到达开单 2 : 入库开单
        // getGdCode has no fallback, so the pre-code can be null when the key was absent.
        billInfo.setPreCode(getGdCode());//寄件客户单号
        billInfo.setCashPaymentCharge(getPayonSpot());//收货到付运费
        billInfo.setDeliveryCharge(getReceivingpartyAmountPayable());//收货人所付快递费
        billInfo.setBackCharge(getShipperAmountPayable());//代收返款余额
        billInfo.setGetStyle(getReceivingWayName());//取货方式
        billInfo.setReturnCharge(getInfoReward());//回单费
        billInfo.setPremium(getInsuranceFee());//保价金额
        billInfo.setLoanFactorage(getAgentDetailTotal());//垫费手续费（代办）
        billInfo.setLoanCharge(getDeductOnGoodsLoan());//货款垫付手续费
        billInfo.setSfl(getReceivableLoan());//应收垫费
        billInfo.setFreight(getDetailTotal());//到付运费
        billInfo.setTipCharge(getCollectGoodsFee());//提货费

        return billInfo;
    }

    /**
     * Returned raw, unlike the fee getters that follow, which substitute "0".
     */
    public String getGdCode() {
        return GdCode;
    }

    public void setGdCode(String gdCode) {
        GdCode = gdCode;
    }

    public String getReceivingWayName() {
        return ReceivingWayName;
    }

    public void setReceivingWayName(String receivingWayName) {
        ReceivingWayName = receivingWayName;
    }

    /**
     * The fee getters, this one included, return "0" whenever CommonFun.isEmpty reports the stored
     * value empty, so BillInfo receives an amount string instead of an empty one. Their setters
     * store the value exactly as given, and the substitution happens only on read.
     */
    public String getDetailTotal() {
        return CommonFun.isEmpty(DetailTotal) ? "0" : DetailTotal;
    }

    public void setDetailTotal(String detailTotal) {
        DetailTotal = detailTotal;
    }

    public String getInsuranceFee() {
        return CommonFun.isEmpty(InsuranceFee) ? "0" : InsuranceFee;
    }

    public void setInsuranceFee(String insuranceFee) {
        InsuranceFee = insuranceFee;
    }

    public void setIHRUC(String IHRUC) {
        this.IHRUC = IHRUC;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCollectGoodsFee() {
        return CommonFun.isEmpty(CollectGoodsFee) ? "0" : CollectGoodsFee;
    }

    public void setCollectGoodsFee(String collectGoodsFee) {
        CollectGoodsFee = collectGoodsFee;
    }

    public String getInfoReward() {
        return CommonFun.isEmpty(InfoReward) ? "0" : InfoReward;
    }

    public void setInfoReward(String infoReward) {
        InfoReward = infoReward;
    }

    public String getReceivingpartyAmountPayable() {
        return CommonFun.isEmpty(ReceivingpartyAmountPayable) ? "0" : ReceivingpartyAmountPayable;
    }

    public void setReceivingpartyAmountPayable(String receivingpartyAmountPayable) {
        ReceivingpartyAmountPayable = receivingpartyAmountPayable;
    }

    public String getShipperAmountPayable() {
        return CommonFun.isEmpty(ShipperAmountPayable) ? "0" : ShipperAmountPayable;
    }

    public void setShipperAmountPayable(String shipperAmountPayable) {
        ShipperAmountPayable = shipperAmountPayable;
    }

    public String getPayonSpot() {
        return CommonFun.isEmpty(PayonSpot) ? "0" : PayonSpot;
    }

    public void setPayonSpot(String payonSpot) {
        PayonSpot = payonSpot;
    }

    public String getReceivableLoan() {
        return CommonFun.isEmpty(ReceivableLoan) ? "0" : ReceivableLoan;
    }

    public void setReceivableLoan(String receivableLoan) {
        ReceivableLoan = receivableLoan;
    }

    public String getFreightLoan() {
        return CommonFun.isEmpty(FreightLoan) ? "0" : FreightLoan;
    }

    public void setFreightLoan(String freightLoan) {
        FreightLoan = freightLoan;
    }

    public String getDeductOnGoodsLoan() {
        return CommonFun.isEmpty(DeductOnGoodsLoan) ? "0" : DeductOnGoodsLoan;
    }

    public void setDeductOnGoodsLoan(String deductOnGoodsLoan) {
        DeductOnGoodsLoan = deductOnGoodsLoan;
    }

    public String getReceivableAgent() {
        return CommonFun.isEmpty(ReceivableAgent) ? "0" : ReceivableAgent;
    }

    public void setReceivableAgent(String receivableAgent) {
        ReceivableAgent = receivableAgent;
    }

    public String getAgentDetailTotal() {
        return CommonFun.isEmpty(AgentDetailTotal) ? "0" : AgentDetailTotal;
    }

    public void setAgentDetailTotal(String agentDetailTotal) {
        AgentDetailTotal = agentDetailTotal;
    }

    /**
     * Declared apart from its setter, but it follows the same "0" fallback as the other fee
     * getters.
     */
    public String getIHRUC() {
        return CommonFun.isEmpty(IHRUC) ? "0" : IHRUC;
    }

    public String getComment() {
        return comment;
    }

    /**
     * From here on the getters return the mapped values unchanged, with no fallback, so any of
     * them is null when the JSON omitted its key.
     */
    public String getId() {
        return id;
    }

    public String getSenderUnit() {
        return senderUnit;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderTel() {
        return senderTel;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientUnit() {
        return recipientUnit;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPackID() {
        return packID;
    }

    public String getQty() {
        return qty;
    }

    public String getWeight() {
        return weight;
    }

    public String getVolume() {
        return volume;
    }

    public String getArrName() {
        return arrName;
    }

    /**
     * The code becomes the waybill number in toBillInfo.
     */
    public String getCode() {
        return code;
    }

    public String getBeginAdd() {
        return beginAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getNetDeptName() {
        return netDeptName;
    }

    public String getPayTotal() {
        return payTotal;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public String getBillDateTicks() {
        return billDateTicks;
    }

    /**
     * Available for reading only. toBillInfo does not copy it, nor id, senderUnit, recipientUnit
     * or netDeptName.
     */
    public String getFootPrintStatus() {
        return footPrintStatus;
    }
}
