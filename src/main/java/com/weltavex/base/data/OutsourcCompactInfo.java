/*
 * Holds one contract or commission order, with a plain getter and setter for each field. Codes,
 * route, goods, packing and payment mode are text fields. Piece count, weight, volume and two
 * money totals are double fields.
 */
package com.weltavex.base.data;

/**
 * 合同/委托单的信息
 */
public class OutsourcCompactInfo {
    //"CompactCode":"合同编号",
    private String CompactCode;
    //"EoBillCode":"委托单编号",
    private String EoBillCode;
    //"BeginAdd":"起运省地县",
    private String BeginAdd;
    //"EndAdd":"到达省地县",
    private String EndAdd;
    //"GoodsName":"货物名称",
    private String GoodsName;
    //"PackName":"包装",
    private String PackName;
    //"Qty":"件数",
    private double Qty;
    //"Weight":"重量（吨）",
    private double Weight;
    //"Volume":"体积（方）"
    private double Volume;
    //"PayModeName":"付款方式",
    private String PayModeName;
    //"TurnTotal":"总转付",
    private double TurnTotal;
    //"ReturnTotal":"回佣总额
    private double ReturnTotal;

    /**
     * String getters return the raw field, so an unset value reads as null, not as an empty
     * string.
     */
    public String getCompactCode() {
        return CompactCode;
    }

    /**
     * Setter parameters use lower-case names, which keeps them apart from the capitalised fields,
     * so the plain assignment writes the field.
     */
    public void setCompactCode(String compactCode) {
        CompactCode = compactCode;
    }

    public String getEoBillCode() {
        return EoBillCode;
    }

    public void setEoBillCode(String eoBillCode) {
        EoBillCode = eoBillCode;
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

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getPackName() {
        return PackName;
    }

    public void setPackName(String packName) {
        PackName = packName;
    }

    /**
     * Numeric fields default to 0.0, so an unset quantity cannot be told apart from a real zero.
     */
    public double getQty() {
        return Qty;
    }

    public void setQty(double qty) {
        Qty = qty;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public String getPayModeName() {
        return PayModeName;
    }

    public void setPayModeName(String payModeName) {
        PayModeName = payModeName;
    }

    /**
     * Totals are binary doubles, where 0.1 + 0.2 gives 0.30000000000000004, so round them before
     * showing or adding money amounts.
     */
    public double getTurnTotal() {
        return TurnTotal;
    }

    public void setTurnTotal(double turnTotal) {
        TurnTotal = turnTotal;
    }

    public double getReturnTotal() {
        return ReturnTotal;
    }

    public void setReturnTotal(double returnTotal) {
        ReturnTotal = returnTotal;
    }
}
