/*
 * Result holding one ComplaintCompactInfo, null until set, next to BaseResult's success and error
 * fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ComplaintCompactInfo;

public class ComplaintCompactResult extends BaseResult {
    private ComplaintCompactInfo info;

    public ComplaintCompactInfo getInfo() {
        return info;
    }

    public void setInfo(ComplaintCompactInfo info) {
        this.info = info;
    }
}
