/*
 * Holds one employee's record: server and employee identifiers, name, sex code, network and
 * organisation codes, ID card number, addresses, login name, dispatch flag, linked customer ID and
 * a sender's man, phone, address and unit. It is a plain holder with getters, setters and no
 * checks; its only behaviour is toString, which returns the employee name.
 */
package com.weltavex.base.data;

public class EmployeeInfo {


    /**
     * Returning EmployeeName means any code that shows the object through toString gets just the
     * name, and gets null when the name is unset.
     */
    @Override
    public String toString() {
        return EmployeeName;
    }

    private String ServerGuid;  //服务器guid
    private String EmployeeID;    //员工id
    private String EmployeeNo; //员工编号
    private String EmployeeName;//员工姓名
    /**
     * Stored as an int code; this class gives no mapping from values to meanings.
     */
    private int EmploySex;         //性别
    private String NetDeptID;  //网点ID
    private String OrgCode;    //组织编码
    private String IDCard;     //员工身份证号码
    private String Area;
    private String Address;    //员工地址
    private String Comment;    //员工备注
    private String PreCode;
    private boolean IsDispatch;  //是否调派员
    private String CustomerID;   //客户ID
    private String LoginName;   //员工登录名
    private String NetArea;
    /**
     * SendMan, SendTel, SendAdd and SendName are four separate fields with no link to the
     * employee's own name or address fields.
     */
    private String SendMan;        //揽件人
    private String SendTel;        //揽件人电话
    private String SendAdd;        //揽件人地址
    private String SendName;       //揽件人单位

    /**
     * Every accessor in this class returns or stores the value as given, with no null handling or
     * trimming.
     */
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

    public String getEmployeeNo() {
        return EmployeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        EmployeeNo = employeeNo;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public int getEmploySex() {
        return EmploySex;
    }

    public void setEmploySex(int employSex) {
        EmploySex = employSex;
    }

    public String getNetDeptID() {
        return NetDeptID;
    }

    public void setNetDeptID(String netDeptID) {
        NetDeptID = netDeptID;
    }

    public String getOrgCode() {
        return OrgCode;
    }

    public void setOrgCode(String orgCode) {
        OrgCode = orgCode;
    }

    public String getIDCard() {
        return IDCard;
    }

    /**
     * Unlike the other setters, this one takes a parameter with the field's own name, so this. is
     * needed to reach the field.
     */
    public void setIDCard(String IDCard) {
        this.IDCard = IDCard;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getPreCode() {
        return PreCode;
    }

    public void setPreCode(String preCode) {
        PreCode = preCode;
    }

    /**
     * Accessor names drop the field's Is prefix: isDispatch reads IsDispatch and setDispatch
     * writes it.
     */
    public boolean isDispatch() {
        return IsDispatch;
    }

    public void setDispatch(boolean dispatch) {
        IsDispatch = dispatch;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getLoginName() {
        return LoginName;
    }

    public void setLoginName(String loginName) {
        LoginName = loginName;
    }

    public String getNetArea() {
        return NetArea;
    }

    public void setNetArea(String netArea) {
        NetArea = netArea;
    }

    public String getSendMan() {
        return SendMan;
    }

    public void setSendMan(String sendMan) {
        SendMan = sendMan;
    }

    public String getSendTel() {
        return SendTel;
    }

    public void setSendTel(String sendTel) {
        SendTel = sendTel;
    }

    public String getSendAdd() {
        return SendAdd;
    }

    public void setSendAdd(String sendAdd) {
        SendAdd = sendAdd;
    }

    public String getSendName() {
        return SendName;
    }

    public void setSendName(String sendName) {
        SendName = sendName;
    }
}
