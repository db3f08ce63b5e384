/*
 * Result wrapping an ArrayList of OrganizationInfo beside BaseResult's success flag, HTTP-error
 * flag and error message.
 */
package com.weltavex.base.utils.results;

import com.weltavex.base.data.OrganizationInfo;

import java.util.ArrayList;

public class OrganizationResult extends BaseResult {
    /**
     * Has no default list, so it is null until setOrganizationInfos runs.
     */
    private ArrayList<OrganizationInfo> organizationInfos;

    public ArrayList<OrganizationInfo> getOrganizationInfos() {
        return organizationInfos;
    }

    public void setOrganizationInfos(ArrayList<OrganizationInfo> organizationInfos) {
        this.organizationInfos = organizationInfos;
    }
}
