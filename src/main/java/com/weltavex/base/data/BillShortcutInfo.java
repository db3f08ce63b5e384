/*
 * Plain holder for the shipper name and phone, the consignee name and phone, and the goods name of
 * a bill, with no logic of its own.
 */
package com.weltavex.base.data;

public class BillShortcutInfo {

    private String shipperName;
    private String consigneeName;
    private String goodsName;
    private String shipperTel;
    private String consigneeTel;



    /**
     * Leaves every field null, so readers must handle null until the setters are called.
     */
    public BillShortcutInfo() {
    }

    /**
     * Argument order is shipper name, consignee name, goods name, shipper phone, consignee phone,
     * which differs from the field order. All five are Strings, so swapped arguments still compile
     * without any warning.
     */
    public BillShortcutInfo(String shipperName, String consigneeName, String goodsName, String shipperTel, String consigneeTel) {
        this.shipperName = shipperName;
        this.consigneeName = consigneeName;
        this.goodsName = goodsName;
        this.shipperTel = shipperTel;
        this.consigneeTel = consigneeTel;
    }

    public String getShipperTel() {
        return shipperTel;
    }

    public void setShipperTel(String shipperTel) {
        this.shipperTel = shipperTel;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel) {
        this.consigneeTel = consigneeTel;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }



}
