package com.weltavex.base.data;

import java.io.Serializable;

/**
 * One account set (账套) on the server: its id and its name. Serializable because
 * GetCompanyInfoResult writes it out with an ObjectOutputStream.
 */
public class AccInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String AccID;   //账套ID
    private String AccName; //账套名称

    public String getAccID() {
        return AccID;
    }

    public void setAccID(String accID) {
        AccID = accID;
    }

    public String getAccName() {
        return AccName;
    }

    public void setAccName(String accName) {
        AccName = accName;
    }
}
