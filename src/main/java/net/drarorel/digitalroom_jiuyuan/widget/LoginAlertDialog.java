/*
 * Shows a confirm dialog for a third-party login, using the shared alert layout filled in during
 * onCreate. Confirming dismisses the dialog and then sends a message carrying the type string to
 * the given handler. Cancelling, or touching outside, only dismisses.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 第三方登录确认框。type 为 "w"（微信）或 "q"（QQ）。点"登录"后关闭，并给 handler 发
 * what=0x101010、obj=type，由登录页跳到对应的第三方登录页；点"取消"只关闭。
 */
public class LoginAlertDialog extends AlertDialog {

    /**
     * The receiving handler must check for this exact what value.
     */
    private static final int MSG_THIRD_LOGIN = 0x101010;

    private final Handler mHandler;
    private final String mType;

    public LoginAlertDialog(Activity context, Handler handler, String type) {
        super(context);
        mHandler = handler;
        mType = type;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_alert);
        // Any type other than "q", including null, gets the other platform's label.
        String platform = "q".equals(mType) ? "QQ" : "微信";
        ((TextView) findViewById(R.id.tv_views_alert_title)).setText("第三方登录");
        ((TextView) findViewById(R.id.tv_views_alert_content)).setText("将使用" + platform + "账号登录，是否继续？");
        TextView sure = (TextView) findViewById(R.id.btn_views_alert_sure);
        sure.setText("登录");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Message.obtain reuses a pooled message. obj carries the type so the receiver
                // knows which login to start.
                Message msg = Message.obtain();
                msg.what = MSG_THIRD_LOGIN;
                msg.obj = mType;
                // The handler given to the constructor must not be null, or confirming throws
                // after the dialog has closed.
                mHandler.sendMessage(msg);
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
