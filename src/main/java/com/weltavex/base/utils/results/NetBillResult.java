/*
 * Result holding a NetBillInfo list in data; getData returns null until setData runs.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.NetBillInfo;

import java.util.List;

public class NetBillResult extends BaseResult {
    private List<NetBillInfo> data;

    public List<NetBillInfo> getData() {
        return data;
    }

    public void setData(List<NetBillInfo> data) {
        this.data = data;
    }
}
