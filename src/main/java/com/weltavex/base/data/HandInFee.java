package com.weltavex.base.data;

/**
 * One station payment (上缴) row. Depending on the query it holds a fee total (name, id, value or
 * amount), a bill still to be handed in (bill id, number, stations, recipient, amounts), or a past
 * hand-in record (id, amount, time, principal id). Every value is kept as text and starts null.
 */
public class HandInFee {

    private String id;  //上缴记录ID
    private String feeId;  //费用ID
    private String feeName;  //费用名称
    private String feeValue;  //费用金额
    private String actualAmount;  //实缴金额
    private String billId;  //运单ID
    private String code;  //运单号
    private String beginAdd;  //起始站
    private String endAdd;  //到达站
    private String recipientName;  //收货人
    private String recipientTel;  //收货人电话
    private String billDateTicks;  //时间(毫秒)
    private String payedAmount;  //应缴金额
    private String arrivedPayment;  //到付费合计
    private String princpalId;  //经办人ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeeId() {
        return feeId;
    }

    public void setFeeId(String feeId) {
        this.feeId = feeId;
    }

    public String getFeeName() {
        return feeName;
    }

    public void setFeeName(String feeName) {
        this.feeName = feeName;
    }

    public String getFeeValue() {
        return feeValue;
    }

    public void setFeeValue(String feeValue) {
        this.feeValue = feeValue;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBeginAdd() {
        return beginAdd;
    }

    public void setBeginAdd(String beginAdd) {
        this.beginAdd = beginAdd;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }

    public String getBillDateTicks() {
        return billDateTicks;
    }

    public void setBillDateTicks(String billDateTicks) {
        this.billDateTicks = billDateTicks;
    }

    public String getPayedAmount() {
        return payedAmount;
    }

    public void setPayedAmount(String payedAmount) {
        this.payedAmount = payedAmount;
    }

    public String getArrivedPayment() {
        return arrivedPayment;
    }

    public void setArrivedPayment(String arrivedPayment) {
        this.arrivedPayment = arrivedPayment;
    }

    public String getPrincpalId() {
        return princpalId;
    }

    public void setPrincpalId(String princpalId) {
        this.princpalId = princpalId;
    }
}
