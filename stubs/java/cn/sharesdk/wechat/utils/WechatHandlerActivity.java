/*
 * Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WechatHandlerActivity (not available here), written from the app's calls.
 * No third-party apps or accounts exist here: share, authorize and showUser are reported as cancelled.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调Activity的基类. 这里没有微信客户端, 没有消息要处理, 打开后直接结束.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** 微信请求本应用的消息 */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** 微信要求本应用显示消息 */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
