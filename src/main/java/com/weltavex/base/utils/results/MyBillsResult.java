/*
 * Result of BillDetailInfo entries plus a total count that is stored separately from the list.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.BillDetailInfo;

import java.util.List;

public class MyBillsResult extends BaseResult{
    /**
     * Null until setBillInfos runs, unlike totalCount, which starts at 0 and need not match the
     * list's size.
     */
    private List<BillDetailInfo> billInfos;
    private int totalCount=0;

    public List<BillDetailInfo> getBillInfos() {
        return billInfos;
    }

    public void setBillInfos(List<BillDetailInfo> billInfos) {
        this.billInfos = billInfos;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
