/*
 * Shows a summary before submitting: the elapsed time and, for the judge and single counts, how
 * many are done and how many remain out of fixed totals of 10 and 20. Submitting sends what = 0 to
 * the caller's handler and then dismisses the dialog. The cancel button is shown only when
 * iscancel is true, and it just dismisses.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

public class ExerciseCommitAlertDialog extends AlertDialog {
    private Context mContext;
    private Handler mhandler;
    TextView tv_usetime;
    TextView tv_c_judge;
    TextView tv_n_judge;
    TextView tv_c_single;
    TextView tv_n_single;
    Button btn_commit;
    Button btn_cancel;
    String useTime;
    String num_judge;
    String num_single;

    private boolean iscancel;
    int i = 0;
    /**
     * time is shown exactly as given. num_judge and num_single must be decimal integer strings,
     * because onCreate parses them and Integer.parseInt throws NumberFormatException for anything
     * else.
     */
    public ExerciseCommitAlertDialog(@NonNull Context context,Handler handler,boolean iscancel,String time,String num_judge,String num_single) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        mhandler=handler;
        this.useTime=time;
        this.num_judge=num_judge;
        this.num_single=num_single;
        this.iscancel=iscancel;
    }




    protected ExerciseCommitAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ExerciseCommitAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisecommit);
        tv_usetime= (TextView) findViewById(R.id.tv_usetime);
        tv_c_judge= (TextView) findViewById(R.id.tv_c_judge);
        tv_n_judge= (TextView) findViewById(R.id.tv_n_judge);
        tv_c_single= (TextView) findViewById(R.id.tv_c_single);
        tv_n_single= (TextView) findViewById(R.id.tv_n_single);
        btn_commit= (Button) findViewById(R.id.btn_commit);
        btn_cancel= (Button) findViewById(R.id.btn_cancel);

        tv_c_judge.setText("已完成："+num_judge);
        // Remaining counts come from fixed totals: num_judge "7" gives 10 - 7 = 3, and num_single
        // "15" gives 20 - 15 = 5.
        tv_n_judge.setText("未完成："+(10-Integer.parseInt(num_judge)));
        tv_c_single.setText("已完成："+num_single);
        tv_n_single.setText("未完成："+(20-Integer.parseInt(num_single)));

        // With iscancel false the cancel button is GONE, so the dialog can only be closed by
        // submitting, tapping outside or pressing back; only submitting notifies the handler.
        if(iscancel){
            btn_cancel.setVisibility(View.VISIBLE);
        }else{
            btn_cancel.setVisibility(View.GONE);
        }

        tv_usetime.setText(useTime);

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other dialogs, this one sends the message before calling dismiss.
                // what = 0 is the value the handler receives for a submit.
                Message msg = new Message();
                msg.what=0;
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
