package com.weltavex.base.utils.results;

import com.weltavex.base.data.HavLossInfo;

import java.util.ArrayList;

/**
 * Result of the lost bill search (getSearchHasLost): total count and one page of rows.
 */
public class HaveLossResult extends BaseResult {
    /**
     * Total row count reported by the server, used for paging.
     */
    private int total;
    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null.
     */
    private ArrayList<HavLossInfo> havLossDaos = new ArrayList<HavLossInfo>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<HavLossInfo> getHavLossDaos() {
        return havLossDaos;
    }

    public void setHavLossDaos(ArrayList<HavLossInfo> havLossDaos) {
        this.havLossDaos = havLossDaos;
    }
}
