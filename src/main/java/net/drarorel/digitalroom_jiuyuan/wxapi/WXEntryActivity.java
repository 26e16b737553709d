/*
 * Handles callbacks from WeChat through ShareSDK's handler activity. A message sent from WeChat,
 * or a response to a mini-program launch, brings the app's own launch activity to the front. A
 * shown message that carries app-extend data displays its extInfo in a toast. Incoming plain
 * requests are ignored.
 */
package net.drarorel.digitalroom_jiuyuan.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

/**
 * 微信分享回调的Activity
 */
public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
 

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        // The package manager's launch intent targets the app's main entry activity, so control
        // returns to the app.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // These checks exclude a null message, missing media and other media kinds, so the cast
        // below cannot fail.
        if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        LogUtil.e("baseResp:::"+baseResp.getType() );

        // Every response type is logged, but only a mini-program launch response is acted on.
        if(baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            //获取sharesdk回传的extMsg
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) baseResp;
            String extra = launchMiniProResp.extMsg;
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }

}
