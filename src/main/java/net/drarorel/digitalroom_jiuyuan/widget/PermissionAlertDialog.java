/*
 * Shows a two-choice dialog built on the generic alert layout: it relabels the title, message and
 * both buttons, then reports the user's choice to the caller's Handler as an empty message. The
 * left button sends what 0 (supply) and the right button sends what 1 (purchase). In both cases
 * the dialog dismisses itself before sending, so the caller only has to react to the message.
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
 * 名特优品发布类型选择框：点"发布供应"给 handler 发 what=0，点"发布求购"发 what=1，然后关闭。
 */
public class PermissionAlertDialog extends AlertDialog {

    private final Handler mHandler;

    public PermissionAlertDialog(Activity context, Handler handler) {
        super(context);
        mHandler = handler;
        // Tapping outside the dialog closes it without sending any message.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_alert);
        ((TextView) findViewById(R.id.tv_views_alert_title)).setText("发布信息");
        ((TextView) findViewById(R.id.tv_views_alert_content)).setText("请选择要发布的信息类型");
        // The layout's cancel and confirm buttons are reused as the two choices, so their ids do
        // not match their meaning here.
        TextView supply = (TextView) findViewById(R.id.btn_views_alert_cancel);
        TextView purchase = (TextView) findViewById(R.id.btn_views_alert_sure);
        supply.setText("发布供应");
        purchase.setText("发布求购");
        supply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the handler receives
                // the choice.
                dismiss();
                mHandler.sendEmptyMessage(0);
            }
        });
        purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mHandler.sendEmptyMessage(1);
            }
        });
    }
}
