/*
 * Result holding one NoticeDetailInfo, null until set, together with the inherited status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.NoticeDetailInfo;

public class NoticeDetailResult extends BaseResult {
    private NoticeDetailInfo info;

    public NoticeDetailInfo getInfo() {
        return info;
    }

    public void setInfo(NoticeDetailInfo info) {
        this.info = info;
    }
}
