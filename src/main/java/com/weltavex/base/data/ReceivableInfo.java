/*
 * Holds one named total, with fee, bill count and a receivable-or-payable value, all kept as text.
 * Instances are built either through the four-argument constructor or by Gson.
 */
package com.weltavex.base.data;

import com.google.gson.annotations.SerializedName;

public class ReceivableInfo {

    private String name; //应收应付 名称
    private String TotalFee; //金额
    /**
     * Gson reads this field from either a "ReceivableOrPayable" or a "Payable" key but always
     * writes "ReceivableOrPayable". If both keys appear, the one read last wins.
     */
    @SerializedName(value = "ReceivableOrPayable", alternate = {"Payable"})
    private String ReceivableOrPayable;
    private String BillCount; //运单数

    /**
     * There is no no-argument constructor, so Gson creates instances without calling this one, and
     * any field missing from the JSON stays null.
     */
    public ReceivableInfo(String name, String totalFee, String receivableOrPayable, String billCount) {
        this.name = name;
        TotalFee = totalFee;
        ReceivableOrPayable = receivableOrPayable;
        BillCount = billCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(String totalFee) {
        TotalFee = totalFee;
    }

    public String getReceivableOrPayable() {
        return ReceivableOrPayable;
    }

    public void setReceivableOrPayable(String receivableOrPayable) {
        ReceivableOrPayable = receivableOrPayable;
    }

    public String getBillCount() {
        return BillCount;
    }

    public void setBillCount(String billCount) {
        BillCount = billCount;
    }

}
