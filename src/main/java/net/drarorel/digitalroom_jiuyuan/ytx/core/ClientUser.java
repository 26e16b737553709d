/*
 * Mutable record of one call account's login data, which SDKCoreHelper reads field by field to
 * build the SDK login parameters. Only the user id is given at construction and it has no setter.
 * The other strings start null, while the auth type has a default.
 */
package net.drarorel.digitalroom_jiuyuan.ytx.core;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * 云通讯（音视频通话）登录用户：账号、显示名、应用 key/token、密码和鉴权方式。
 */
public class ClientUser {
    private String userId;
    private String userName;
    private String appKey;
    private String appToken;
    private String password;
    /**
     * Normal authentication unless a caller sets another type.
     */
    private ECInitParams.LoginAuthType loginAuthType = ECInitParams.LoginAuthType.NORMAL_AUTH;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ECInitParams.LoginAuthType getLoginAuthType() {
        return loginAuthType;
    }

    public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
        this.loginAuthType = loginAuthType;
    }
}
