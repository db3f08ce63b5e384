/*
 * Result wrapping a CarManagerInfo list together with BaseResult's status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.CarManagerInfo;

import java.util.List;

public class CarManagerResult extends BaseResult {
    /**
     * Null until setInfos is called.
     */
    private List<CarManagerInfo> infos;

    public List<CarManagerInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<CarManagerInfo> infos) {
        this.infos = infos;
    }
}
