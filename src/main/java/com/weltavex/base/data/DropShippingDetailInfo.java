/*
 * Extends the summary row with one bill's goods name, network, code, start address and date. It
 * turns that into a short BillInfo built from the code's last three characters, the goods name,
 * and the freight total and quantity inherited from DropShippingInfo.
 */
package com.weltavex.base.data;

public class DropShippingDetailInfo extends DropShippingInfo {
    private String goodsName;
    private String netDeptID;
    private String netName;
    private String code;
    private String startAdd;
    private String date;

    public BillInfo toBillInfo(){
        BillInfo info=new BillInfo();
        // Keeps only the last three characters, for example code "A1234567" gives "567"; code must
        // be non-null and at least three characters long, or substring throws.
        info.setWayBillNum(getCode().substring(getCode().length()-3));
        info.setGoodsName(getGoodsName());
        info.setFreight(getDetailTotal());
        info.setCountNum(getQty());
        return info;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getNetDeptID() {
        return netDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        this.netDeptID = netDeptID;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
