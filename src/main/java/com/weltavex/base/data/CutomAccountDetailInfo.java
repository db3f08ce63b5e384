/*
 * Holds one line of a customer account's detail: a bill code, a bill date as a tick count, fee
 * totals split into paid and unpaid, pay mode, start and end address, goods name, quantity, volume
 * and weight. It has only getters and setters, and none of its String getters returns null.
 */
package com.weltavex.base.data;

public class CutomAccountDetailInfo {
    private String Code;

    /**
     * Kept as a raw long; this class does no date conversion, so the unit and epoch are whatever
     * the value's source uses.
     */
    private long BillDateTicks;

    private double TotalFee;

    private double PayedFee;

    private double NotPayedFee;

    private String PayModeName;

    private String BeginAdd;

    private String EndAdd;

    private String GoodsName;

    private int Qty;

    private double Volume;

    private double Weight;

    /**
     * Here and in the other String getters null becomes an empty string, so callers need no null
     * check; the stored field itself stays null.
     */
    public String getCode() {
        return Code == null ? "" : Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public long getBillDateTicks() {
        return BillDateTicks;
    }

    public void setBillDateTicks(long billDateTicks) {
        BillDateTicks = billDateTicks;
    }

    /**
     * TotalFee, PayedFee and NotPayedFee are stored independently; nothing here checks that paid
     * plus unpaid equals the total.
     */
    public double getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(double totalFee) {
        TotalFee = totalFee;
    }

    public double getPayedFee() {
        return PayedFee;
    }

    public void setPayedFee(double payedFee) {
        PayedFee = payedFee;
    }

    public double getNotPayedFee() {
        return NotPayedFee;
    }

    public void setNotPayedFee(double notPayedFee) {
        NotPayedFee = notPayedFee;
    }

    public String getPayModeName() {
        return PayModeName == null ? "" : PayModeName;
    }

    public void setPayModeName(String payModeName) {
        PayModeName = payModeName;
    }

    public String getBeginAdd() {
        return BeginAdd == null ? "" : BeginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        BeginAdd = beginAdd;
    }

    public String getEndAdd() {
        return EndAdd == null ? "" : EndAdd;
    }
    public void setEndAdd(String endAdd) {
        EndAdd = endAdd;
    }

    public String getGoodsName() {
        return GoodsName == null ? "" : GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public double getVolume() {
        return Volume;
    }

    public void setVolume(double volume) {
        Volume = volume;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double weight) {
        Weight = weight;
    }
}
