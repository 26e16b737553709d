/*
 * Stand-in for the ShareSDK class cn.sharesdk.framework.PlatformActionListener (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/** 平台操作(授权、取用户信息、分享)的结果回调 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
