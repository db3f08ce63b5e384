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
     * The stored list is also held strongly below, so the garbage collector does not clear this
     * soft reference while the result holds it.
     */
    private List<String> areaIdList = new ArrayList<String>();
    private SoftReference<List<String>> areaIds = new SoftReference<List<String>>(areaIdList);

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
        this.areaIdList = areaIds == null ? null : areaIds.get();
    }
}
