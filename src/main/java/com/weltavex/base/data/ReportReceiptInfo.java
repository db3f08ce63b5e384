/*
 * Holds seven String values for one receipt row. Its plain getters and setters store and return
 * exactly what they are given, null included, with no checks or defaults.
 */
package com.weltavex.base.data;

public class ReportReceiptInfo {
    /**
     * The field names start with a capital letter, so reflection-based mapping such as Gson's uses
     * keys spelled exactly like "RecipientName". The setters take lower-case parameters but write
     * these same fields.
     */
    private String ID;
    private String RecipientName; //收件人
    private String RecipientTel; //收件人电话
    private String Code; //运单号
    private String GoodsName; //货物名称
    private String RecipientAddress; //收件人地址
    /**
     * When ArrFallName is unset it stays null, so display code has to supply a blank itself.
     */
    private String ArrFallName;//中转网点

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getRecipientTel() {
        return RecipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        RecipientTel = recipientTel;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getRecipientAddress() {
        return RecipientAddress;
    }

    public void setRecipientAddress(String recipientAddress) {
        RecipientAddress = recipientAddress;
    }

    public String getArrFallName() {
        return ArrFallName;
    }

    public void setArrFallName(String arrFallName) {
        ArrFallName = arrFallName;
    }
}
