package com.weltavex.base.utils.results;

import com.weltavex.base.dao.BatchDetailDao;

/**
 * Result of the load detail query (LoadCargoInfoDetail): status code, message and the detail
 * record.
 */
public class BatchDetailResult {
    /**
     * Code from the server reply; 1 means success. A failed call stores a value other than 1.
     */
    private int code;
    /**
     * The server Message, or a fixed text written by the caller.
     */
    private String msg;
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private BatchDetailDao detailDao;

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

    public BatchDetailDao getDetailDao() {
        return detailDao;
    }

    public void setDetailDao(BatchDetailDao detailDao) {
        this.detailDao = detailDao;
    }
}
