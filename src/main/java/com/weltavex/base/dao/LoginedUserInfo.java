package com.weltavex.base.dao;

/**
 * A login name that has logged in successfully before, with its password (always stored blank).
 * Two objects are equal when both the login name and the password are equal, which is how
 * LoginedUserInfoDao drops repeated names.
 */
public class LoginedUserInfo {

    private String userLoginName; //登录名
    private String userPassword;  //密码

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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginedUserInfo)) {
            return false;
        }
        LoginedUserInfo other = (LoginedUserInfo) o;
        return (userLoginName == null ? other.userLoginName == null : userLoginName.equals(other.userLoginName))
                && (userPassword == null ? other.userPassword == null : userPassword.equals(other.userPassword));
    }

    @Override
    public int hashCode() {
        int result = userLoginName != null ? userLoginName.hashCode() : 0;
        result = 31 * result + (userPassword != null ? userPassword.hashCode() : 0);
        return result;
    }
}
