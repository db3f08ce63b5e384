/*
 * Carries the outcome of a login call and, on success, the user, company and department details,
 * as plain fields whose accessors store and return values with no checks. Both booleans start
 * false, so a fresh instance reads as neither a success nor a connection error until set.
 * errorMessage starts as an empty string; every other string stays null until its setter runs.
 */
package com.weltavex.base.utils.results;

/**
 * Result of the login call (SignIn). It does not extend BaseResult: the login screens use the
 * getIs/setIs names for its status flags.
 */
public class LoginResult {
    /**
     * Exposed through getIsSuccess and setIsSuccess rather than isSuccess(), so code that maps
     * properties by accessor name must use those spellings.
     */
    private boolean isSuccess;
    /**
     * True when the server could not be reached; the login screen then tries an offline login.
     */
    private boolean isCallHTTPError;
    /**
     * Initialised so that getErrorMessage is non-null on a fresh instance; it becomes null only if
     * setErrorMessage is passed null.
     */
    private String errorMessage = "";
    private String userLoginName;
    private String userPassword;
    private String clientStamp;
    private String identify;
    private String loginUrl;
    private String userId;
    private String userName;
    private String telphone;
    private String companyName;
    private String companyAddress;
    private String companyTel;
    private String managerName;
    private String managerTel;
    /**
     * netDeptId and netDeptName are set separately, and nothing here keeps the name in step with
     * the id, so code that changes one should set the other too.
     */
    private String netDeptId;
    private String netDeptName;

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Independent of getIsSuccess: both flags can be false, and nothing stops both being true, so
     * callers must test each one rather than infer one from the other.
     */
    public boolean getIsCallHTTPError() {
        return isCallHTTPError;
    }

    public void setIsCallHTTPError(boolean isCallHTTPError) {
        this.isCallHTTPError = isCallHTTPError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getClientStamp() {
        return clientStamp;
    }

    public void setClientStamp(String clientStamp) {
        this.clientStamp = clientStamp;
    }

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerTel() {
        return managerTel;
    }

    public void setManagerTel(String managerTel) {
        this.managerTel = managerTel;
    }

    public String getNetDeptId() {
        return netDeptId;
    }

    public void setNetDeptId(String netDeptId) {
        this.netDeptId = netDeptId;
    }

    public String getNetDeptName() {
        return netDeptName;
    }

    /**
     * Like every setter in this class it keeps the reference passed in, null included, without
     * copying or checking it.
     */
    public void setNetDeptName(String netDeptName) {
        this.netDeptName = netDeptName;
    }
}
