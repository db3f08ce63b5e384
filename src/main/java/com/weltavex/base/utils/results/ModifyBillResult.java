/*
 * Result of ModifyBillInfo entries plus an int total, next to BaseResult's status fields.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ModifyBillInfo;

import java.util.ArrayList;

public class ModifyBillResult extends BaseResult{
    /**
     * Starts empty. Its accessors are getBillInfos and setBillInfos, not names built from this
     * field's name.
     */
    private ArrayList<ModifyBillInfo> ModifyBillInfos = new ArrayList<>();
    /**
     * Defaults to 0 and is set separately from the list, so it can differ from the list's size.
     */
    private int total;

    public ArrayList<ModifyBillInfo> getBillInfos() {
        return ModifyBillInfos;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setBillInfos(ArrayList<ModifyBillInfo> ModifyBillInfos) {
        this.ModifyBillInfos = ModifyBillInfos;
    }
}
