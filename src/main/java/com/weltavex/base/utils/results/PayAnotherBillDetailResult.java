/*
 * Result holding one PayAnotherBillDetailInfo, null until set, plus the status fields inherited
 * from BaseResult.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.PayAnotherBillDetailInfo;

public class PayAnotherBillDetailResult extends BaseResult {
    private PayAnotherBillDetailInfo info;

    public PayAnotherBillDetailInfo getInfo() {
        return info;
    }

    public void setInfo(PayAnotherBillDetailInfo info) {
        this.info = info;
    }
}
