/*
 * Result carrying a list of ArriveManagerDetailInfo beside BaseResult's success flag and error
 * message.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ArriveManagerDetailInfo;

import java.util.List;

public class ArriveManagerDetailResult extends BaseResult {
    /**
     * Starts null, not empty, so readers must check it before iterating when no list was set.
     */
    private List<ArriveManagerDetailInfo> arriveManagerDetailInfos;

    public List<ArriveManagerDetailInfo> getArriveManagerDetailInfos() {
        return arriveManagerDetailInfos;
    }

    public void setArriveManagerDetailInfos(List<ArriveManagerDetailInfo> arriveManagerDetailInfos) {
        this.arriveManagerDetailInfos = arriveManagerDetailInfos;
    }
}
