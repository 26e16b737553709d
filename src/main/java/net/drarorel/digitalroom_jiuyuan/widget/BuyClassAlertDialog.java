/*
 * A purchase confirmation dialog whose only output is a message to the handler passed in. The pay
 * button dismisses it and then posts MSG_PAY; the cancel button and a touch outside only close it.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 购买确认框（慕课课程、教材）。点"去支付"后关闭，并给 handler 发 what=0x101010，
 * 由页面发起微信支付；点"取消"只关闭。
 */
public class BuyClassAlertDialog extends AlertDialog {

    private static final int MSG_PAY = 0x101010;

    private final Handler mHandler;

    public BuyClassAlertDialog(Activity context, Handler handler) {
        super(context);
        mHandler = handler;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_alert);
        ((TextView) findViewById(R.id.tv_views_alert_title)).setText("购买提示");
        ((TextView) findViewById(R.id.tv_views_alert_content)).setText("该内容需要购买后才能学习，是否使用微信支付购买？");
        // Only the confirm button's label is replaced in code; the cancel button keeps the text
        // from the shared alert layout.
        TextView sure = (TextView) findViewById(R.id.btn_views_alert_sure);
        sure.setText("去支付");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the message is sent, so the page's payment flow
                // starts with the dialog gone. The handler is used without a check, so it must be
                // non-null.
                dismiss();
                mHandler.sendEmptyMessage(MSG_PAY);
            }
        });
        findViewById(R.id.btn_views_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
