package com.weltavex.base.data;

import android.database.Cursor;
import com.weltavex.base.utils.results.LoginResult;

/**
 * The logged-in user: employee, login name and phone, the company and its manager, and the user's
 * outlet. UserDao keeps it in the UserInfo table, one column per field under the field's name.
 * Every value is text and starts null.
 */
public class UserInfo {

    private String ServerGuid;  //服务器guid
    private String EmployeeID;  //员工ID
    private String EmployeeName;  //员工姓名
    private String UserLoginName;  //登录名
    private String Telphone;  //电话
    private String CompanyName;  //公司名称
    private String CompanyAddress;  //公司地址
    private String CompanyTel;  //公司电话
    private String ManagerName;  //负责人
    private String ManagerTel;  //负责人电话
    private String NetDeptId;  //网点ID
    private String NetDeptName;  //网点名称

    public UserInfo() {
    }

    /**
     * Reads the cursor's current row by column name. The cursor must already be on a row of the
     * UserInfo table and is not moved.
     */
    public UserInfo(Cursor cursor) {
        ServerGuid = cursor.getString(cursor.getColumnIndex("ServerGuid"));
        EmployeeID = cursor.getString(cursor.getColumnIndex("EmployeeID"));
        EmployeeName = cursor.getString(cursor.getColumnIndex("EmployeeName"));
        UserLoginName = cursor.getString(cursor.getColumnIndex("UserLoginName"));
        Telphone = cursor.getString(cursor.getColumnIndex("Telphone"));
        CompanyName = cursor.getString(cursor.getColumnIndex("CompanyName"));
        CompanyAddress = cursor.getString(cursor.getColumnIndex("CompanyAddress"));
        CompanyTel = cursor.getString(cursor.getColumnIndex("CompanyTel"));
        ManagerName = cursor.getString(cursor.getColumnIndex("ManagerName"));
        ManagerTel = cursor.getString(cursor.getColumnIndex("ManagerTel"));
        NetDeptId = cursor.getString(cursor.getColumnIndex("NetDeptId"));
        NetDeptName = cursor.getString(cursor.getColumnIndex("NetDeptName"));
    }

    /**
     * Builds the user of the given server from a login reply. The reply's user id and user name
     * become EmployeeID and EmployeeName. A null reply leaves everything but ServerGuid null.
     */
    public UserInfo(String serverGuid, LoginResult result) {
        ServerGuid = serverGuid;
        if (result == null) {
            return;
        }
        EmployeeID = result.getUserId();
        EmployeeName = result.getUserName();
        UserLoginName = result.getUserLoginName();
        Telphone = result.getTelphone();
        CompanyName = result.getCompanyName();
        CompanyAddress = result.getCompanyAddress();
        CompanyTel = result.getCompanyTel();
        ManagerName = result.getManagerName();
        ManagerTel = result.getManagerTel();
        NetDeptId = result.getNetDeptId();
        NetDeptName = result.getNetDeptName();
    }


    public String getServerGuid() {
        return ServerGuid;
    }

    public void setServerGuid(String serverGuid) {
        ServerGuid = serverGuid;
    }

    public String getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(String employeeID) {
        EmployeeID = employeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getUserLoginName() {
        return UserLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        UserLoginName = userLoginName;
    }

    public String getTelphone() {
        return Telphone;
    }

    public void setTelphone(String telphone) {
        Telphone = telphone;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getCompanyTel() {
        return CompanyTel;
    }

    public void setCompanyTel(String companyTel) {
        CompanyTel = companyTel;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }

    public String getManagerTel() {
        return ManagerTel;
    }

    public void setManagerTel(String managerTel) {
        ManagerTel = managerTel;
    }

    public String getNetDeptId() {
        return NetDeptId;
    }

    public void setNetDeptId(String netDeptId) {
        NetDeptId = netDeptId;
    }

    public String getNetDeptName() {
        return NetDeptName;
    }

    public void setNetDeptName(String netDeptName) {
        NetDeptName = netDeptName;
    }
}
