/*
 * Stand-in for the ShareSDK class cn.sharesdk.tencent.qq.QQ (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    public QQ(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
