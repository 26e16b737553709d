/*
 * Shows the result of a WeChat payment and tells the buying screen whether the payment succeeded.
 * onCreate passes the launching intent to the WeChat API, and onNewIntent does the same when the
 * activity is reused. The API then calls onResp, which sets the result text and the isbuy flag.
 * When the user taps the result button or presses back, isbuy and the stored "wx_pay_type" value
 * decide which refresh broadcast is sent. The activity then closes.
 */
package net.drarorel.digitalroom_jiuyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private Button btn_payresult;
    private TextView tv_payresult;

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    /**
     * Only onResp sets this flag. If no pay response arrives, it stays false and leaving the page
     * sends no broadcast.
     */
    private boolean isbuy = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        TextView title = findViewById(R.id.tv_title);
        title.setText("支付结果页面");
        findViewById(R.id.iv_back).setVisibility(View.GONE);
        tv_payresult = findViewById(R.id.tv_payresult);
        btn_payresult = findViewById(R.id.btn_payresult);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The API reads the WeChat response carried by the intent and hands it to onResp on this
        // activity.
        api.handleIntent(getIntent(), this);

        btn_payresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value defaults to an empty string. After a successful payment with no stored
                // type, the user sees the "数据有误" toast and no broadcast is sent.
                String name = SharedPreferences.getInstance().getString("wx_pay_type","");

                if(isbuy) {
                    if(name.equals("muke_wx_pay")) {
                        sendBroadcast(new Intent("muke_update_zhifu_receiver"));
                    } else if(name.equals("jiaocai_wx_pay")){
                        sendBroadcast(new Intent("update_zhifu_receiver"));
                    }else{
                        ToastUtil.showMessage("数据有误");
                    }
                }
                WXPayEntryActivity.this.finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent in step with the latest WeChat delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onBackPressed() {
        // This branch matches the result-button handler, so both exit paths report the result the
        // same way.
        String name = SharedPreferences.getInstance().getString("wx_pay_type","");
        if (isbuy) {
            if(name.equals("muke_wx_pay")) {
                sendBroadcast(new Intent("muke_update_zhifu_receiver"));
            } else if(name.equals("jiaocai_wx_pay")){
                sendBroadcast(new Intent("update_zhifu_receiver"));
            }else{
                ToastUtil.showMessage("数据有误");
            }
        }
        finish();
    }


    @Override
    public void onReq(BaseReq req) {
    }


    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.e("baseResp:::"+baseResp.getType() );

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only errCode 0 counts as success; every other code is shown as a failure and logged.
            if (baseResp.errCode == 0) {
                tv_payresult.setText("支付成功！");
                isbuy = true;
                // The saved prepay id is cleared only after a successful payment.
                SharedPreferences.getInstance().putString("muke_prepayid", null);
            } else {
                isbuy = false;
                tv_payresult.setText("支付失败！");
                LogUtil.e(TAG, "支付失败：" + baseResp.errCode);
            }
        }
    }
}
