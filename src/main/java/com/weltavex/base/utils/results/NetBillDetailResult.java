/*
 * Result holding one NetBillDetailInfo in data, which stays null until setData runs.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.NetBillDetailInfo;

public class NetBillDetailResult extends BaseResult {
    private NetBillDetailInfo data;

    public NetBillDetailInfo getData() {
        return data;
    }

    public void setData(NetBillDetailInfo data) {
        this.data = data;
    }
}
