/*
 * Shows a lucky-wheel result on the shared alert layout. Title and detail are kept in fields, so
 * they can be set before the views exist and are then copied in during onCreate. If set later,
 * they go straight to the views. Whether the result is a win is decided once in onCreate from the
 * title, and only a win keeps the second button and sends a message on confirm.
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
 * 幸运转盘结果框。标题用 setTitle，说明用 setDetail（都在 show 之前设）。
 * 中奖（标题含"恭喜"）时按钮是"填写收货信息"，点了关闭并给 handler 发 what=0，
 * 由页面打开收货信息页；其余情况只有"我知道了"。
 */
public class LuckPanAlertDialog extends AlertDialog {

    private final Handler mHandler;
    /**
     * These start empty rather than null so onCreate can call toString on the title.
     */
    private CharSequence mTitle = "";
    private String mDetail = "";
    private TextView mTitleView;
    private TextView mDetailView;

    public LuckPanAlertDialog(Activity context, Handler handler) {
        super(context);
        mHandler = handler;
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is stored as empty text.
        mTitle = title == null ? "" : title;
        if (mTitleView != null) {
            mTitleView.setText(mTitle);
        }
    }

    public void setDetail(String detail) {
        mDetail = detail == null ? "" : detail;
        if (mDetailView != null) {
            mDetailView.setText(mDetail);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_alert);
        mTitleView = (TextView) findViewById(R.id.tv_views_alert_title);
        mDetailView = (TextView) findViewById(R.id.tv_views_alert_content);
        mTitleView.setText(mTitle);
        mDetailView.setText(mDetail);
        TextView sure = (TextView) findViewById(R.id.btn_views_alert_sure);
        TextView cancel = (TextView) findViewById(R.id.btn_views_alert_cancel);
        // A title containing "恭喜" counts as a win. Because onCreate runs when the dialog is first
        // created, changing the title afterwards does not change the buttons.
        final boolean win = mTitle.toString().contains("恭喜");
        if (win) {
            sure.setText("填写收货信息");
            cancel.setText("稍后再说");
        } else {
            sure.setText("我知道了");
            cancel.setVisibility(View.GONE);
            // The divider is hidden along with the cancel button, so the single button stands
            // alone.
            findViewById(R.id.v_views_alert_line).setVisibility(View.GONE);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (win) {
                    // The message is what 0 with no payload, and the handler must not be null when
                    // the result is a win.
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
