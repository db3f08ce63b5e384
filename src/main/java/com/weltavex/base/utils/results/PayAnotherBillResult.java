/*
 * Result wrapping a PayAnotherBillInfo list together with BaseResult's status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.PayAnotherBillInfo;

import java.util.List;

public class PayAnotherBillResult extends BaseResult {
    /**
     * Null until setPayAnotherBillInfos runs, so callers must check it before iterating.
     */
    private List<PayAnotherBillInfo> payAnotherBillInfos;

    public List<PayAnotherBillInfo> getPayAnotherBillInfos() {
        return payAnotherBillInfos;
    }

    public void setPayAnotherBillInfos(List<PayAnotherBillInfo> payAnotherBillInfos) {
        this.payAnotherBillInfos = payAnotherBillInfos;
    }
}
