/*
 * Returns delivery bill entries as MyDistributeInfo items; infos starts null and setInfos stores
 * the passed list by reference.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.MyDistributeInfo;

import java.util.List;

public class SearchDeliveryBillResult     extends      BaseResult{

    private List<MyDistributeInfo> infos;

    public List<MyDistributeInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<MyDistributeInfo> infos) {
        this.infos = infos;
    }
}
