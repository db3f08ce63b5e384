package com.weltavex.base.utils.results;

import com.weltavex.base.data.NetInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class NetDaptResult extends BaseResult {
    /**
     * The garbage collector may clear a soft reference under memory pressure, so get() can return
     * null even though a list was stored. Callers must check it.
     */
    private SoftReference<List<String>> netIds = new SoftReference<>(new ArrayList<String>());
    private List<NetInfo> netInfos;

    public SoftReference<List<String>> getNetIds() {
        return netIds;
    }

    public void setNetIds(SoftReference<List<String>> netIds) {
        this.netIds = netIds;
    }

    public List<NetInfo> getNetInfos() {
        return netInfos;
    }

    public void setNetInfos(List<NetInfo> netInfos) {
        this.netInfos = netInfos;
    }
}
