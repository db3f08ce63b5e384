package com.weltavex.base.data;

/**
 * One organization (组织) of a multi-organization account: id, code, name and phone number.
 * OrganizationDao stores it in the OrganizationInfo table as id, code, name and tel.
 */
public class OrganizationInfo {

    private String id;  //组织ID
    private String code;  //组织编码
    private String organizationName;  //组织名称
    private String tel;  //组织电话

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
