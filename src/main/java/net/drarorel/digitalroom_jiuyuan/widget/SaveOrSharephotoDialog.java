/*
 * Shows a dialog from the dialog_saveorsharealert layout with a save option and a share option,
 * and hands the user's choice back to the caller through the Handler passed to the public
 * constructor. Either tap dismisses the dialog and then posts a Message to that Handler: what 0
 * for save, 1 for share. The caller's Handler decides what saving or sharing means. The click
 * listeners exist only after onCreate has run, which happens when the dialog is first shown.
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

//保存图片 分享图片的 弹窗
public class SaveOrSharephotoDialog extends AlertDialog {
    private Context mContext;

    public SaveOrSharephotoDialog(@NonNull Context context, Handler mHandler) {
        super(context);
        mContext = context;
        this.mHandler = mHandler;
    }

    protected SaveOrSharephotoDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected SaveOrSharephotoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    TextView tv_alertsave;
    TextView tv_alertshare;
    /**
     * Receives the choice; only the public constructor assigns it, the protected constructors
     * leave it unset.
     */
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_saveorsharealert);
        tv_alertsave = findViewById(R.id.tv_alertsave);
        tv_alertshare = findViewById(R.id.tv_alertshare);

        tv_alertsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closing when the Handler processes
                // the message on its thread.
                dismiss();
                Message message = new Message();
                // what 0 tells the Handler the user picked save; the share listener below sends 1
                // instead.
                message.what = 0;
                mHandler.sendMessage(message);
            }
        });
        tv_alertshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);

            }
        });

    }

}
