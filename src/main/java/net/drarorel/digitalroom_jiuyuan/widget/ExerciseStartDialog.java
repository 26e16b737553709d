/*
 * Shows a single-button dialog whose button closes it and sends what = 2 to the handler from the
 * constructor. Tapping outside or pressing back closes it without sending anything.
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
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

public class ExerciseStartDialog extends AlertDialog {

    private Context mContext;
    TextView btn_alertsure;
    private Handler mHandler;

    /**
     * Only this constructor sets mHandler, which the button's click listener uses.
     */
    public ExerciseStartDialog(@NonNull Context context, Handler handler) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.mHandler=handler;
    }

    protected ExerciseStartDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ExerciseStartDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisestart);
        btn_alertsure= (TextView) findViewById(R.id.btn_alertsure);
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what = 2 is the same value ExerciseAlertDialog sends on confirm, so a handler
                // shared by both dialogs cannot tell which one sent it.
                dismiss();
                Message message = new Message();
                message.what=2;
                mHandler.sendMessage(message);
            }
        });
    }
}
