/*
 * Shows a pre-submission summary for a set of test answers: completed and remaining counts for two
 * question groups, the time used, a commit button and an optional cancel button. The constructor
 * only stores the values it is given. onCreate inflates the layout, fills the views from those
 * values and wires the buttons. A commit click sends a message with what=0 to the caller's Handler
 * and then dismisses the dialog.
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
import android.widget.Button;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * Dialog展示
 */

public class TestCommitAlertDialog extends AlertDialog {

    /**
     * Receives the what=0 commit message. It is only used inside the click listener, so it must be
     * non-null by the time the user taps commit.
     */
    private Handler mhandler;

    TextView tv_c_judge,tv_n_judge,tv_c_single,tv_n_single,tv_usetime;
    Button btn_commit,btn_cancel;

    /**
     * These are kept as strings until onCreate. The two counts must parse as integers there, or
     * Integer.parseInt throws NumberFormatException while the view is being built.
     */
    String useTime,num_judge,num_single;

    private boolean iscancel;

    protected TestCommitAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TestCommitAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private Context mContext;

    /**
     * dialog类 仅用于试题提交
     * @param context
     * @param handler 点击提交时收到 what=0 的消息
     */
    public TestCommitAlertDialog(Context context,Handler handler,boolean cancel_isShow,String useTime,String num_judge,
                                 String num_single) {
        super(context);
        this.mContext = context;
        // Tapping outside closes the dialog without sending any message, even when the cancel
        // button is hidden.
        this.setCanceledOnTouchOutside(true);
        this.mhandler = handler;
        this.useTime = useTime;
        this.num_judge = num_judge;
        this.num_single = num_single;
        this.iscancel = cancel_isShow;
    }


    int i = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_exercisecommit);
        tv_usetime = (TextView) findViewById(R.id.tv_usetime);
        tv_c_judge = (TextView) findViewById(R.id.tv_c_judge);
        tv_n_judge = (TextView) findViewById(R.id.tv_n_judge);
        tv_c_single = (TextView) findViewById(R.id.tv_c_single);
        tv_n_single = (TextView) findViewById(R.id.tv_n_single);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        tv_c_judge.setText("已完成："+num_judge);
        // Remaining is a fixed total of 10 minus the completed count; for example "7" shows 3.
        tv_n_judge.setText("未完成："+(10-Integer.parseInt(num_judge)));

        tv_c_single.setText("已完成："+num_single);
        // This group uses a fixed total of 20, so "15" shows 5.
        tv_n_single.setText("未完成："+(20-Integer.parseInt(num_single)));

        // GONE rather than INVISIBLE removes the cancel button from layout, so commit then sits
        // alone in the button area.
        if (iscancel)
            btn_cancel.setVisibility(View.VISIBLE);
        else
            btn_cancel.setVisibility(View.GONE);

        tv_usetime.setText(useTime);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries no payload, only what=0. It is sent before dismiss, so the
                // Handler gets it even though the dialog is closing.
                Message msg = new Message();
                msg.what = 0;
                mhandler.sendMessage(msg);
                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
