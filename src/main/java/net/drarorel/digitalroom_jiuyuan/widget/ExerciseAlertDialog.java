/*
 * Shows a confirm/cancel dialog. Confirming closes it and sends a message with what = 2 to the
 * handler given to the constructor. Cancelling, tapping outside or pressing back only closes it,
 * so the caller's handler sees nothing in those cases.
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

public class ExerciseAlertDialog extends AlertDialog {

    private TextView btn_alertsure;
    private TextView btn_alertcancel;

    private Context mContext;
    private Handler mHandler;

    /**
     * The handler must be non-null, because the confirm button sends to it.
     */
    public ExerciseAlertDialog(@NonNull Context context, Handler handler) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.mHandler=handler;
    }

    protected ExerciseAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ExerciseAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exercisealert);
        btn_alertsure = (TextView) findViewById(R.id.btn_alertsure);
        btn_alertcancel = (TextView) findViewById(R.id.btn_alertcancel);

        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the message is sent, so the handler's work starts
                // with the dialog already closing. what = 2 is the same value ExerciseStartDialog
                // sends.
                dismiss();
                Message message = new Message();
                message.what=2;
                mHandler.sendMessage(message);
            }
        });

        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
