/*
 * Result of BillInfo entries plus a separate int total, kept beside the inherited status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.BillInfo;

import java.util.ArrayList;

public class DeliverBillResult extends BaseResult {
    /**
     * Starts as an empty list, so callers can iterate without a null check unless the setter later
     * stores null.
     */
    private ArrayList<BillInfo> billInfos = new ArrayList<>();
    /**
     * Set independently of the list, so it need not equal billInfos.size(); defaults to 0.
     */
    private int total;

    public ArrayList<BillInfo> getBillInfos() {
        return billInfos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setBillInfos(ArrayList<BillInfo> billInfos) {
        this.billInfos = billInfos;
    }
}
