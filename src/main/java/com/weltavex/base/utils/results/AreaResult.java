package com.weltavex.base.utils.results;

import com.weltavex.base.data.AreaInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Result of the area download (DownloadAreaInfo): the area rows and their ids.
 */
public class AreaResult extends BaseResult {
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private List<AreaInfo> areaInfos;
    /**
     * The garbage collector may clear a soft reference under memory pressure, so get() can return
     * null even though a list was stored. Callers must check it.
     */
    private SoftReference<List<String>> areaIds = new SoftReference<List<String>>(new ArrayList<String>());

    public List<AreaInfo> getAreaInfos() {
        return areaInfos;
    }

    public void setAreaInfos(List<AreaInfo> areaInfos) {
        this.areaInfos = areaInfos;
    }

    public SoftReference<List<String>> getAreaIds() {
        return areaIds;
    }

    public void setAreaIds(SoftReference<List<String>> areaIds) {
        this.areaIds = areaIds;
    }
}
