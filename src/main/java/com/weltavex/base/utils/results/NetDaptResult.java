package com.weltavex.base.utils.results;

import com.weltavex.base.data.NetInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class NetDaptResult extends BaseResult {
    /**
     * The stored list is also held strongly below, so the garbage collector does not clear this
     * soft reference while the result holds it.
     */
    private List<String> netIdList = new ArrayList<String>();
    private SoftReference<List<String>> netIds = new SoftReference<>(netIdList);
    private List<NetInfo> netInfos;

    public SoftReference<List<String>> getNetIds() {
        return netIds;
    }

    public void setNetIds(SoftReference<List<String>> netIds) {
        this.netIds = netIds;
        this.netIdList = netIds == null ? null : netIds.get();
    }

    public List<NetInfo> getNetInfos() {
        return netInfos;
    }

    public void setNetInfos(List<NetInfo> netInfos) {
        this.netInfos = netInfos;
    }
}
