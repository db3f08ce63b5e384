package com.weltavex.base.utils.results;

import com.weltavex.base.data.ReceiptBillInfo;

import java.util.ArrayList;

/**
 * Result of the receipt bill query (getReceiptBill): the total as sent by the server and one
 * page of rows.
 */
public class ReceiptBillResult extends BaseResult {
    /**
     * Total row count as the server text.
     */
    private String total;
    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null.
     */
    private ArrayList<ReceiptBillInfo> receiptBillInfos = new ArrayList<ReceiptBillInfo>();

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public ArrayList<ReceiptBillInfo> getReceiptBillInfos() {
        return receiptBillInfos;
    }

    public void setReceiptBillInfos(ArrayList<ReceiptBillInfo> receiptBillInfos) {
        this.receiptBillInfos = receiptBillInfos;
    }
}
