package com.weltavex.base.data;

/**
 * Parts of a goods barcode as split by CommonUtils.splitGoodsCode: the bill code, the total number
 * of pieces and the serial number of this piece.
 */
public class GoodsCodeBean {

    private String code;  //运单编码
    private int total;  //总件数
    private int serialNum;  //当前件序号

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(int serialNum) {
        this.serialNum = serialNum;
    }
}
