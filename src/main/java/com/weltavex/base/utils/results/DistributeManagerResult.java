/*
 * Result carrying a DistributeManagerInfo list together with BaseResult's status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.DistributeManagerInfo;

import java.util.ArrayList;
import java.util.List;

public class DistributeManagerResult extends BaseResult {
    /**
     * Initialized empty, so a result that was never filled reads as zero entries rather than null.
     */
    private List<DistributeManagerInfo> infos=new ArrayList<>();

    public List<DistributeManagerInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<DistributeManagerInfo> infos) {
        this.infos = infos;
    }
}
