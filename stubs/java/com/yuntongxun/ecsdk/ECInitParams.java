/*
 * Stand-in for the Yuntongxun (ECSDK) class com.yuntongxun.ecsdk.ECInitParams (not available here), written
 * from the app's calls: the login parameters.
 */
package com.yuntongxun.ecsdk;

public class ECInitParams {

    public enum LoginAuthType {
        NORMAL_AUTH, PASSWORD_AUTH, MD5_TOKEN_AUTH
    }

    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    private String mUserid;
    private String mAppKey;
    private String mToken;
    private String mPwd;
    private LoginMode mMode = LoginMode.AUTO;
    private LoginAuthType mAuthType = LoginAuthType.NORMAL_AUTH;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        mUserid = userid;
    }

    public String getUserid() {
        return mUserid;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public String getPwd() {
        return mPwd;
    }

    public void setMode(LoginMode mode) {
        mMode = mode;
    }

    public LoginMode getMode() {
        return mMode;
    }

    public void setAuthType(LoginAuthType authType) {
        mAuthType = authType;
    }

    public LoginAuthType getAuthType() {
        return mAuthType;
    }

    /** 必填项(userid, appKey; 密码方式时还要pwd, 否则token)是否齐全 */
    public boolean validate() {
        if (isEmpty(mUserid) || isEmpty(mAppKey)) {
            return false;
        }
        return mAuthType == LoginAuthType.PASSWORD_AUTH ? !isEmpty(mPwd) : !isEmpty(mToken);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
