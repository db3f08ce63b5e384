/*
 * Holds one summary row keyed by an arrival network ID and name, with end address, freight total,
 * quantity, weight, volume and order count. Every value, numbers included, is kept as a String, so
 * callers parse them before doing arithmetic. DropShippingDetailInfo extends it and reads
 * detailTotal and qty when it builds a BillInfo.
 */
package com.weltavex.base.data;

public class DropShippingInfo {
    private String arrFallNetID;
    private String arrNetName;
    private String endAdd;
    private String detailTotal;
    private String qty;
    private String weight;
    private String volume;
    private String orderCount;

    public String getArrFallNetID() {
        return arrFallNetID;
    }

    public void setArrFallNetID(String arrFallNetID) {
        this.arrFallNetID = arrFallNetID;
    }

    public String getArrNetName() {
        return arrNetName;
    }

    public void setArrNetName(String arrNetName) {
        this.arrNetName = arrNetName;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    /**
     * The subclass's toBillInfo passes this value unchanged into BillInfo's freight.
     */
    public String getDetailTotal() {
        return detailTotal;
    }

    public void setDetailTotal(String detailTotal) {
        this.detailTotal = detailTotal;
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

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }
}
