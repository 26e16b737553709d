/*
 * Confirmation dialog shown before a test is submitted. onCreate fills the layout with the time
 * used and the completed and remaining counts passed to the constructor. The commit button sends a
 * message with what 0 to the caller's handler and then dismisses. Only the public constructor sets
 * mhandler, num_single and iscancel, which onCreate reads, so the protected constructors leave
 * them unset.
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

public class MukeTestCommitAlertDialog extends AlertDialog {
    int i=0;
    TextView tv_usetime,tv_c_single,tv_n_single;
    String  useTime,num_judge,num_single;
    Button btn_commit,btn_cancel;
    private Handler mhandler;
    private Context mContext;
    private boolean iscancel;
    public MukeTestCommitAlertDialog(Context context, Handler mhandler,boolean iscancel,String useTime,String num_judge,String num_single) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
        this.mhandler = mhandler;
        this.useTime=useTime;
        this.num_judge=num_judge;
        this.num_single=num_single;
        this.iscancel=iscancel;
    }

    protected MukeTestCommitAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected MukeTestCommitAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_muketestcommit);
        tv_usetime = (TextView) findViewById(R.id.tv_usetime);
        tv_c_single=(TextView)findViewById(R.id.tv_c_single);
        tv_n_single=(TextView)findViewById(R.id.tv_n_single);
        btn_commit=(Button)findViewById(R.id.btn_commit);
        btn_cancel=(Button)findViewById(R.id.btn_cancel);

        tv_c_single.setText("已完成："+num_single);
        // The remaining count is 20 minus the completed count, e.g. "12" shows 8. num_single must
        // be a decimal integer, or parseInt throws NumberFormatException.
        tv_n_single.setText("未完成："+(20-Integer.parseInt(num_single)));
        // iscancel decides whether a cancel button is offered. Without it, only commit, the back
        // key or a touch outside closes the dialog.
        if(iscancel){
            btn_cancel.setVisibility(View.VISIBLE);
        }else{
            btn_cancel.setVisibility(View.GONE);
        }
        tv_usetime.setText(useTime);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's handler receives what 0 and decides how to submit; the dialog
                // itself only closes.
                Message message=new Message();
                message.what=0;
                mhandler.sendMessage(message);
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
