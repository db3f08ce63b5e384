/*
 * Keeps the logged-in session in static fields: the user's display and company details, login name
 * and password, the server, department and employee id, the offline flag, the upload interval, the
 * finance subject list and the full UserInfo. All of it is process-wide and lasts until the
 * process ends or a setter overwrites it. Nothing is persisted here and nothing is synchronised,
 * so every reader sees whatever was set last. Object fields start as null and the int and booleans
 * as 0 and false, except where a getter substitutes a default.
 */
package com.weltavex.base.data;

import java.util.ArrayList;

/**
 * 软件静态信息
 */
public final class AppStaticInfo {

    /**
     * 用户名称
     */
    private static String userName;

    /**
     * 电话
     */
    private static String telphone;

    /**
     * 公司
     */
    private static String companyName;

    /**
     * 经理
     */
    private static String managerName;

    /**
     * 经理电话
     */
    private static String managerTel;

    /**
     * 公司电话
     */
    private static String companyTel;

    /**
     * 公司地址
     */
    private static String companyAddress;

    /**
     * 账套名称
     */
    private static String zhangtaoName;

    /**
     * 收付款类别
     */
    private static ArrayList<FinanceSubjectInfo> financeSubjectInfos;

    /**
     * 当前登录用户所属的网点id
     */
    private static String netDeptId;

    //上传时间间隔
    private static int upload_time_interval;

    /**
     * 当前用户登录名
     */
    private static String userLoginName;

    /**
     * 当前用户登录密码
     */
    private static String userPassword;

    /**
     * 当前登录服务器
     */
    private static ServerInfo loginedServerInfo;

    /**
     * The class sets no unit for this value, and it reads 0 until it is set.
     */
    public static int getUpload_time_interval() {
        return upload_time_interval;
    }

    public static void setUpload_time_interval(int upload_time_interval) {
        AppStaticInfo.upload_time_interval = upload_time_interval;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        AppStaticInfo.userName = userName;
    }

    public static String getTelphone() {
        return telphone;
    }

    public static void setTelphone(String telphone) {
        AppStaticInfo.telphone = telphone;
    }

    public static String getCompanyName() {
        return companyName;
    }

    public static void setCompanyName(String companyName) {
        AppStaticInfo.companyName = companyName;
    }

    public static String getManagerName() {
        return managerName;
    }

    public static void setManagerName(String managerName) {
        AppStaticInfo.managerName = managerName;
    }

    public static String getManagerTel() {
        return managerTel;
    }

    public static void setManagerTel(String managerTel) {
        AppStaticInfo.managerTel = managerTel;
    }

    public static String getCompanyTel() {
        return companyTel;
    }

    public static void setCompanyTel(String companyTel) {
        AppStaticInfo.companyTel = companyTel;
    }

    public static String getCompanyAddress() {
        return companyAddress;
    }

    public static void setCompanyAddress(String companyAddress) {
        AppStaticInfo.companyAddress = companyAddress;
    }

    public static String getZhangtaoName() {
        return zhangtaoName;
    }

    public static void setZhangtaoName(String zhangtaoName) {
        AppStaticInfo.zhangtaoName = zhangtaoName;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it is seen by every other
     * caller.
     */
    public static ArrayList<FinanceSubjectInfo> getFinanceSubjectInfos() {
        return financeSubjectInfos;
    }

    public static void setFinanceSubjectInfos(ArrayList<FinanceSubjectInfo> financeSubjectInfos) {
        AppStaticInfo.financeSubjectInfos = financeSubjectInfos;
    }

    public static String getNetDeptId() {
        return netDeptId;
    }

    public static void setNetDeptId(String netDeptId) {
        AppStaticInfo.netDeptId = netDeptId;
    }

    public static String getUserLoginName() {
        return userLoginName;
    }

    public static void setUserLoginName(String userLoginName) {
        AppStaticInfo.userLoginName = userLoginName;
    }

    public static String getUserPassword() {
        return userPassword;
    }

    public static void setUserPassword(String userPassword) {
        AppStaticInfo.userPassword = userPassword;
    }

    public static ServerInfo getLoginedServerInfo() {
        return loginedServerInfo;
    }

    /**
     * getLoginedServerGuid and getLoginedServerURL read through this object, so replacing it
     * changes what both return immediately.
     */
    public static void setLoginedServerInfo(ServerInfo loginedServerInfo) {
        AppStaticInfo.loginedServerInfo = loginedServerInfo;
    }

    //当前登录用户员工id
    private static String loginUserEmployeeID;

    /**
     * Returns "" instead of null while no server is set, so callers can use the result without a
     * null check; getLoginedServerURL below does the same.
     */
    public static String getLoginedServerGuid() {
        return loginedServerInfo == null ? "" : loginedServerInfo.getGuid();
    }

    public static String getLoginedServerURL() {
        return loginedServerInfo == null ? "" : loginedServerInfo.getServerURL();
    }

    public static String getLoginUserEmployeeID() {
        return loginUserEmployeeID;
    }

    public static void setLoginUserEmployeeID(String loginUserEmployeeID) {
        AppStaticInfo.loginUserEmployeeID = loginUserEmployeeID;
    }

    /**
     * Reads false until setIsOfflineLogin is called.
     */
    private static boolean isOfflineLogin;

    /**
     * 是否离线登录
     */
    public static boolean getIsOfflineLogin() {
        return isOfflineLogin;
    }

    public static void setIsOfflineLogin(boolean value) {
        isOfflineLogin = value;
    }

    private static String userIdentify;

    public static String getUserIdentify() {
        return userIdentify;
    }

    public static void setUserIdentify(String value) {
        userIdentify = value;
    }

    private static String userClientStamp;

    public static String getUserClientStamp() {
        return userClientStamp;
    }

    public static void setUserClientStamp(String value) {
        userClientStamp = value;
    }

    private static UserInfo userInfo;


    /**
     * While unset, each call returns a new empty UserInfo that is not stored, so changes to it are
     * lost; call setUserInfo to keep an instance.
     */
    public static UserInfo getUserInfo() {
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        AppStaticInfo.userInfo = userInfo;
    }

    /**
     * These are three distinct public int constants; this class never reads them itself.
     */
    public final static int IMGUPLOADCODE = 101;
    public final static int REMOVE = 102;
    public final static int ADD_TRUNK = 103;
}
