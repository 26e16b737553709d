/*
 * Stand-in for the ShareSDK class cn.sharesdk.wechat.friends.Wechat (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
