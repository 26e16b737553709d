/*
 * Offers five complaint choices from the dialog_znyptousualert layout, plus a cancel entry.
 * Tapping a choice dismisses the dialog and sends the caller's Handler a message with what=1. That
 * message's obj is the tapped choice's displayed text as a String. Cancel, an outside tap or back
 * close the dialog without any message.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

public class ZNYPTouSuDialog extends AlertDialog {

    /**
     * Every choice shares what=1, so the receiver must tell them apart by the text in obj. The
     * wording in the layout is therefore the data the caller gets.
     */
    private Handler mHandler;
    private Context mContext;
    TextView tv_tousu1,tv_tousu2,tv_tousu3,tv_tousu4,tv_tousu5,tv_cancel;

    protected ZNYPTouSuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ZNYPTouSuDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The Handler is stored without a check; it is first used when a choice is tapped.
     */
    public ZNYPTouSuDialog(Context context, Handler handler) {
        super(context);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
        mHandler = handler;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_znyptousualert);

        tv_tousu1 = (TextView)findViewById(R.id.tv_tousu1);
        tv_tousu2 = (TextView)findViewById(R.id.tv_tousu2);
        tv_tousu3 = (TextView)findViewById(R.id.tv_tousu3);
        tv_tousu4 = (TextView)findViewById(R.id.tv_tousu4);
        tv_tousu5 = (TextView)findViewById(R.id.tv_tousu5);
        tv_cancel = (TextView)findViewById(R.id.tv_cancel);

        // The dialog is dismissed first. The view field still holds its TextView afterwards, so
        // reading its text for the message still works.
        tv_tousu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Message msg = new Message();
                msg.what = 1;
                // toString turns the CharSequence into a String before it is posted, for example
                // the first choice's label exactly as the layout shows it.
                msg.obj = tv_tousu1.getText().toString();
                mHandler.sendMessage(msg);
            }
        });

        // Same flow as the first choice; only the source TextView differs.
        tv_tousu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Message msg = new Message();
                msg.what = 1;
                msg.obj = tv_tousu2.getText().toString();
                mHandler.sendMessage(msg);
            }
        });

        // Same dismiss-then-send flow, reading the third choice's label.
        tv_tousu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Message msg = new Message();
                msg.what = 1;
                msg.obj = tv_tousu3.getText().toString();
                mHandler.sendMessage(msg);

            }
        });

        // Same dismiss-then-send flow, reading the fourth choice's label.
        tv_tousu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Message msg = new Message();
                msg.what = 1;
                msg.obj = tv_tousu4.getText().toString();
                mHandler.sendMessage(msg);

            }
        });

        // Same dismiss-then-send flow, reading the fifth choice's label.
        tv_tousu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Message msg = new Message();
                msg.what = 1;
                msg.obj = tv_tousu5.getText().toString();
                mHandler.sendMessage(msg);
            }
        });

        // Cancel only dismisses, so the Handler is never told about it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
