/*
 * Result holding a single BillDetailInfo, null until set, alongside the inherited status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.BillDetailInfo;

public class MyBillDetailResult extends BaseResult {
    private BillDetailInfo billInfo;

    public BillDetailInfo getBillInfo() {
        return billInfo;
    }

    public void setBillInfo(BillDetailInfo billInfo) {
        this.billInfo = billInfo;
    }
}
