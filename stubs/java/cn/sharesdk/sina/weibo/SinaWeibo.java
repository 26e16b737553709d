/*
 * Stand-in for the ShareSDK class cn.sharesdk.sina.weibo.SinaWeibo (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.sina.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    public SinaWeibo(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
