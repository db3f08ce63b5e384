package com.weltavex.base.utils.results;

import com.weltavex.base.data.AgencyMoneCancelyInfo;

import java.util.ArrayList;

/**
 * Result of the agency money cancel list query (AgencyCanceledList): status code, message,
 * total count and one page of rows.
 */
public class AgencyMoneyCancelResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * Total row count reported by the server, used for paging.
     */
    private int total;
    /**
     * Starts as an empty list, so the getter is non-null unless the setter is passed null.
     */
    private ArrayList<AgencyMoneCancelyInfo> cancelyInfos = new ArrayList<AgencyMoneCancelyInfo>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<AgencyMoneCancelyInfo> getCancelyInfos() {
        return cancelyInfos;
    }

    public void setCancelyInfos(ArrayList<AgencyMoneCancelyInfo> cancelyInfos) {
        this.cancelyInfos = cancelyInfos;
    }
}
