/*
 * Result carrying a NoticeBodyInfo list, null until set, together with the inherited status
 * fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.NoticeBodyInfo;

import java.util.List;

public class LoadInboxListResult extends BaseResult {
    private List<NoticeBodyInfo> list;

    public List<NoticeBodyInfo> getList() {
        return list;
    }

    public void setList(List<NoticeBodyInfo> list) {
        this.list = list;
    }
}
