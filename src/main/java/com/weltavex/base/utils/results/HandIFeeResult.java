package com.weltavex.base.utils.results;

import com.weltavex.base.data.HandInFee;

import java.util.ArrayList;

/**
 * Result of the station hand-in fee queries: the fee rows and, for the paged queries, the total
 * count.
 */
public class HandIFeeResult extends BaseResult {
    /**
     * Total row count reported by the server, used for paging.
     */
    private int total;
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private ArrayList<HandInFee> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<HandInFee> getList() {
        return list;
    }

    public void setList(ArrayList<HandInFee> list) {
        this.list = list;
    }
}
