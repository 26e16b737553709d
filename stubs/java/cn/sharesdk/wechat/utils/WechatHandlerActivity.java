/*
 * Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WechatHandlerActivity (not available here), written from the app's calls.
 * It hands the Intent WeChat sends to the served WeChat SDK (IWXAPI.handleIntent): a message WeChat asks the app to show
 * or to give reaches onShowMessageFromWXReq / onGetMessageFromWXReq, any other request or answer the subclass's own
 * IWXAPIEventHandler callbacks; then it finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调Activity的基类: 把微信发来的Intent交给微信SDK处理, 然后结束.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IWXAPIEventHandler own = this instanceof IWXAPIEventHandler ? (IWXAPIEventHandler) this : null;
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(message(((ShowMessageFromWX.Req) req).message));
                } else if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(null); // 微信的这个请求不带消息
                } else if (own != null) {
                    own.onReq(req);
                }
            }

            @Override
            public void onResp(BaseResp resp) {
                if (own != null) {
                    own.onResp(resp);
                }
            }
        });
        finish();
    }

    /** 微信SDK的消息换成本包的WXMediaMessage(应用扩展消息带上它的extInfo) */
    private static WXMediaMessage message(com.tencent.mm.opensdk.modelmsg.WXMediaMessage m) {
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = m.title;
        msg.description = m.description;
        msg.thumbData = m.thumbData;
        if (m.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject app = (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) m.mediaObject;
            WXAppExtendObject ext = new WXAppExtendObject();
            ext.extInfo = app.extInfo;
            ext.filePath = app.filePath;
            ext.fileData = app.fileData;
            msg.mediaObject = ext;
        }
        return msg;
    }

    /** 微信请求本应用的消息 */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** 微信要求本应用显示消息 */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
