/*
 * Registers the app with WeChat each time this receiver gets a broadcast of any action.
 */
package net.drarorel.digitalroom_jiuyuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        // The factory is given a null app id, and the id is supplied here.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }
}
