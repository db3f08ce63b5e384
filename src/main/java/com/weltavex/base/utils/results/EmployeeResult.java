package com.weltavex.base.utils.results;

import com.weltavex.base.data.EmployeeInfo;

import java.util.List;

/**
 * Result of the employee download: the employee rows.
 */
public class EmployeeResult extends BaseResult {
    /**
     * Null until the parser sets it; callers check for null before using it.
     */
    private List<EmployeeInfo> employeeInfos;

    public List<EmployeeInfo> getEmployeeInfos() {
        return employeeInfos;
    }

    public void setEmployeeInfos(List<EmployeeInfo> employeeInfos) {
        this.employeeInfos = employeeInfos;
    }
}
