/*
 * Result holding one CarManagerDetailInfo, null until set, alongside BaseResult's status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.CarManagerDetailInfo;

public class CarManagerDetailResult extends BaseResult {
   private CarManagerDetailInfo info;

    public CarManagerDetailInfo getInfo() {
        return info;
    }

    public void setInfo(CarManagerDetailInfo info) {
        this.info = info;
    }
}
