/*
 * Result holding one BillFollowInfo and an int finished flag on top of BaseResult's status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.BillFollowInfo;

public class BillFollowResult extends BaseResult {
    /**
     * Holds a single object despite the plural name, and stays null until set.
     */
    private BillFollowInfo billFollowInfos;
    /**
     * Reads as 0 when the producer never sets it.
     */
    private int finishedFlag = 0;

    public BillFollowInfo getBillFollowInfos() {
        return billFollowInfos;
    }

    public void setBillFollowInfos(BillFollowInfo billFollowInfos) {
        this.billFollowInfos = billFollowInfos;
    }

    public int getFinishedFlag() {
        return finishedFlag;
    }

    public void setFinishedFlag(int finishedFlag) {
        this.finishedFlag = finishedFlag;
    }
}
