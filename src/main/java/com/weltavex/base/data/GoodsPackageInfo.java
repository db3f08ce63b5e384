package com.weltavex.base.data;

/**
 * A goods name and package name pair that was used on a bill. GoodsPackageDao stores it in the
 * goodspackageinfo table as goodsname and packagename.
 */
public class GoodsPackageInfo {

    private String goodsName;   //货物品名
    private String packageName; //包装

    public GoodsPackageInfo(String goodsName, String packageName) {
        this.goodsName = goodsName;
        this.packageName = packageName;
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
}
