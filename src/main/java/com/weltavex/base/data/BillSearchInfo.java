package com.weltavex.base.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One row of a bill search: bill number, date, sender, recipient, goods and the three fees.
 * It extends BillInfo because the search screens pass a row as the "billinfo" extra to
 * SignGetActivity, which reads that extra back as a BillInfo. The bill number, goods name,
 * package name and weight are the inherited BillInfo fields.
 */
public class BillSearchInfo extends BillInfo {

    private static final long serialVersionUID = 1L;

    private String date;              //开单日期
    private String sendName;          //发货人
    private String sendTel;           //发货人电话
    private String receiptName;       //收货人
    private String receiptTel;        //收货人电话
    private String count;             //件数
    private String volume;            //体积
    private String totalTranFee;      //运费合计
    private String payAnotherFee;     //代收货款
    private String payAnotherTranFee; //代收手续费

    /**
     * Copies every field of the given bill into this object, then fills the search columns from
     * it, and returns this object. A null bill leaves this object unchanged.
     */
    public BillSearchInfo toSelft(BillInfo info) {
        if (info == null) {
            return this;
        }
        // Copies all instance fields declared in BillInfo, so the bill read back by
        // SignGetActivity holds the same values as the source.
        for (Field field : BillInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(info));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        setDate(info.getCreateDate());
        setSendName(info.getShipperName());
        setSendTel(info.getShipperTel());
        setReceiptName(info.getConsigneeName());
        setReceiptTel(info.getConsigneeTel());
        setCount(info.getCountNum());
        setVolume(info.getBulk());
        setTotalTranFee(info.getFreight());
        setPayAnotherFee(info.getAgencyMoney());
        setPayAnotherTranFee(info.getLoanFactorage());
        return this;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTel() {
        return sendTel;
    }

    public void setSendTel(String sendTel) {
        this.sendTel = sendTel;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public void setReceiptName(String receiptName) {
        this.receiptName = receiptName;
    }

    public String getReceiptTel() {
        return receiptTel;
    }

    public void setReceiptTel(String receiptTel) {
        this.receiptTel = receiptTel;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTotalTranFee() {
        return totalTranFee;
    }

    public void setTotalTranFee(String totalTranFee) {
        this.totalTranFee = totalTranFee;
    }

    public String getPayAnotherFee() {
        return payAnotherFee;
    }

    public void setPayAnotherFee(String payAnotherFee) {
        this.payAnotherFee = payAnotherFee;
    }

    public String getPayAnotherTranFee() {
        return payAnotherTranFee;
    }

    public void setPayAnotherTranFee(String payAnotherTranFee) {
        this.payAnotherTranFee = payAnotherTranFee;
    }
}
