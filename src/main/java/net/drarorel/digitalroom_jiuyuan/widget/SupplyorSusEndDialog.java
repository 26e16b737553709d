/*
 * Shows a confirm/cancel dialog from the dialog_supplyorsusend layout and reports only
 * confirmation to the caller's Handler. Cancel, or a tap outside, simply dismisses it. Confirm
 * dismisses it and then sends a Message with what 2. The buttons are looked up and wired in
 * onCreate, so they exist only once the dialog has been shown.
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

//供求是否下架提示弹窗
public class SupplyorSusEndDialog extends AlertDialog {
    private Context mContext;

    public SupplyorSusEndDialog(@NonNull Context context, Handler mHandler) {
        super(context);
        mContext = context;
        // An outside tap closes the dialog silently, with the same outcome as the cancel button.
        setCanceledOnTouchOutside(true);
        this.mHandler = mHandler;
    }

    protected SupplyorSusEndDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected SupplyorSusEndDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    TextView btn_alertsure, btn_alertcancel;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_supplyorsusend);
        this.btn_alertsure = findViewById(R.id.btn_alertsure);
        this.btn_alertcancel = findViewById(R.id.btn_alertcancel);

        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declining sends nothing, so the caller learns only of a confirmation.
                dismiss();
            }
        });
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Message message = new Message();
                // what 2 is the value the caller's Handler must match to act on the confirmation.
                message.what = 2;
                mHandler.sendMessage(message);

            }
        });


    }
}
