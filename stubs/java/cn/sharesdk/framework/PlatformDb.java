/*
 * Stand-in for the ShareSDK class cn.sharesdk.framework.PlatformDb (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** 平台授权后保存的帐号信息; 未授权时各项为null */
public class PlatformDb {

    private final HashMap<String, String> mValues = new HashMap<String, String>();

    public String getUserId() {
        return mValues.get("userID");
    }

    public String getUserName() {
        return mValues.get("nickname");
    }

    public String getUserIcon() {
        return mValues.get("icon");
    }

    public String getToken() {
        return mValues.get("token");
    }

    public String get(String key) {
        return mValues.get(key);
    }

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public void removeAccount() {
        mValues.clear();
    }

    public boolean isValid() {
        return getToken() != null;
    }
}
