package com.weltavex.base.utils.results;

import com.weltavex.base.dao.BigFareDao;

/**
 * Result of the load car fee query (LoadCargoCarFee): status code, message and the fee record.
 */
public class BigFareResult {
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
    private BigFareDao bigFareDao;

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

    public BigFareDao getBigFareDao() {
        return bigFareDao;
    }

    public void setBigFareDao(BigFareDao bigFareDao) {
        this.bigFareDao = bigFareDao;
    }
}
