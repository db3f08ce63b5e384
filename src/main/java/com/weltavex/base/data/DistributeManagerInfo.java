/*
 * Holds one record as read by Gson, with every value kept as a String, and converts it into a
 * BillInfo. Most fields map to JSON keys through @SerializedName; IHRUC, IACoF, IPfgL, IRAP, ISAP,
 * IPOS and BackBillNum use their field names as keys under Gson's default naming. The class has
 * only getters, so its values come from deserialization. toBillInfo copies values across one by
 * one, blanks the three charges whose value is "0" and sets the receipt number only when present.
 */
package com.weltavex.base.data;

import com.google.gson.annotations.SerializedName;

public class DistributeManagerInfo {
    @SerializedName("ID")
    private String id;

    @SerializedName("Code")
    private String code;

    @SerializedName("EndAdd")
    private String endAdd;

    @SerializedName("BeginAdd")
    private String beginAdd;

    @SerializedName("PayModeName")
    private String payModeName;

    @SerializedName("GoodsName")
    private String goodsName;

    /**
     * Kept as the raw string from JSON; nothing in this class parses it.
     */
    @SerializedName("BillDateTicks")
    private String billDateTicks;

    @SerializedName("ReceivingWayName")
    private String receivingWayName;

    @SerializedName("DetailTotal")
    private String detailTotal;

    @SerializedName("Qty")
    private String qty;

    @SerializedName("Weight")
    private String weight;

    @SerializedName("Volume")
    private String volume;

    @SerializedName("ResidueWeight")
    private String residueWeight;

    @SerializedName("ResidueVolume")
    private String residueVolume;

    @SerializedName("PackName")
    private String packName;

    @SerializedName("Comment")
    private String comment;

    // 代收款
    private String IHRUC;

    // 贷款手续费
    private String IACoF;

    // 垫付款
    private String IPfgL;
    @SerializedName("RecipientUnit")
    private String recipientUnit;

    @SerializedName("RecipientTel")
    private String recipientTel;

    @SerializedName("SenderUnit")
    private String senderUnit;

    @SerializedName("Residue")
    private String residue;

    @SerializedName("SenderTel")
    private String senderTel;

    private String IRAP;

    private String ISAP;

    private String IPOS;

    private String BackBillNum;

    /**
     * Builds a new BillInfo on each call; string values go across unchanged, null included, apart
     * from the cases below. Residue, residueWeight, residueVolume, id and billDateTicks are not
     * copied.
     */
    public BillInfo toBillInfo() {
        BillInfo billInfo = new BillInfo();
        billInfo.setStartStation(getBeginAdd());
        billInfo.setTerminalStation(getEndAdd());
        billInfo.setWayBillNum(getCode());
        billInfo.setConsigneeName(getRecipientUnit());
        billInfo.setConsigneeTel(getRecipientTel());
        billInfo.setShipperName(getSenderUnit());
        billInfo.setCountNum(getQty());
        // Weight, volume, count and freight are handed over as strings, with no parsing or unit
        // change.
        billInfo.setWeight(getWeight());
        billInfo.setBulk(getVolume());
        billInfo.setGoodsName(getGoodsName());
        billInfo.setPackageName(getPackName());
        billInfo.setFreight(getDetailTotal());//运费总计
        billInfo.setGetStyle(getReceivingWayName());//提货方式
        billInfo.setPayStyle(getPayModeName());//支付方式
        billInfo.setAgencyMoney(getIHRUC());// 代收款
        billInfo.setLoanFactorage(getIACoF());//贷款手续费
        billInfo.setAdvance(getIPfgL());//垫付款
        billInfo.setRemarks(getComment());//备注
        billInfo.setShipperTel(getSenderTel()); // 托运人电话

        // A charge of exactly "0" becomes an empty string, so "0" gives "" while "0.0" or "5" pass
        // through as given; null also passes through, since "0".equals(null) is false.
        if ("0".equals(getIRAP()))
            billInfo.setDeliveryCharge(""); // 送货费
        else
            billInfo.setDeliveryCharge(getIRAP());

        if ("0".equals(getISAP()))
            billInfo.setBackCharge("");
        else
            billInfo.setBackCharge(getISAP());

        if ("0".equals(getIPOS()))
            billInfo.setCashPaymentCharge("");
        else
            billInfo.setCashPaymentCharge(getIPOS());

        // Skipping null leaves the receipt number at whatever BillInfo holds after construction,
        // rather than setting it to null.
        if (null != getBackBillNum()) {
            billInfo.setReceiptNum(getBackBillNum()); // 回单号
        }

        return billInfo;
    }

    public String getBackBillNum() {
        return BackBillNum;
    }

    public String getSenderTel() {
        return senderTel;
    }

    public String getIRAP() {
        return IRAP;
    }

    public String getISAP() {
        return ISAP;
    }

    public String getIPOS() {
        return IPOS;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public String getResidue() {
        return residue;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSenderUnit() {
        return senderUnit;
    }

    public String getRecipientUnit() {
        return recipientUnit;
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

    public String getComment() {
        return comment;
    }

    public String getBeginAdd() {
        return beginAdd;
    }

    public String getDetailTotal() {
        return detailTotal;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public String getPackName() {
        return packName;
    }

    public String getBillDateTicks() {
        return billDateTicks;
    }

    public String getReceivingWayName() {
        return receivingWayName;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public String getResidueWeight() {
        return residueWeight;
    }

    public String getResidueVolume() {
        return residueVolume;
    }

    public String getIHRUC() {
        return IHRUC;
    }

    public String getIACoF() {
        return IACoF;
    }

    public String getIPfgL() {
        return IPfgL;
    }
}
