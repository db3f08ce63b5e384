package com.weltavex.base.utils.results;

import com.weltavex.base.data.ArriveManagerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the arrival search (searchCargoForArrival): the arriving loads found.
 */
public class ArriveManagerResult extends BaseResult {
    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null.
     */
    private List<ArriveManagerInfo> arriveManagerInfos = new ArrayList<ArriveManagerInfo>();

    public List<ArriveManagerInfo> getArriveManagerInfos() {
        return arriveManagerInfos;
    }

    public void setArriveManagerInfos(List<ArriveManagerInfo> arriveManagerInfos) {
        this.arriveManagerInfos = arriveManagerInfos;
    }
}
