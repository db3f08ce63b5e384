/*
 * Result wrapping an ArrayList of ContactEmployeeInfo with the status fields inherited from
 * BaseResult.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.ContactEmployeeInfo;

import java.util.ArrayList;

public class ContactEmployeeResult extends BaseResult {
    /**
     * Has no initial list, so getEmployeeInfos returns null until the setter runs.
     */
    private ArrayList<ContactEmployeeInfo> employeeInfos;

    public ArrayList<ContactEmployeeInfo> getEmployeeInfos() {
        return employeeInfos;
    }

    public void setEmployeeInfos(ArrayList<ContactEmployeeInfo> employeeInfos) {
        this.employeeInfos = employeeInfos;
    }
}
