/*
 * Shows a privacy-agreement prompt that switches between two states and reports acceptance to the
 * caller through a Handler. Tapping accept dismisses it and sends empty message 1. The service
 * link opens AgreementActivity with the stored Context and leaves the prompt showing. The cancel
 * button toggles between the full welcome text with accept and link visible, and a short refusal
 * notice with both hidden. Its own label text stores which state is current.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.AgreementActivity;

//服务协议提示
public class ServiceAgreementAlertDialog extends AlertDialog {

    private Context mContext;

    public ServiceAgreementAlertDialog(@NonNull Context context, Handler handler) {
        super(context);
        mContext = context;
        // The back key and outside taps can no longer cancel the prompt, so within this class only
        // the accept button dismisses it.
        setCancelable(false);
        mHandler = handler;
    }

    protected ServiceAgreementAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ServiceAgreementAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private TextView tv_alertcontent, btn_alertsure, btn_alertcancel, tv_service;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreementalert);
        this.btn_alertsure = findViewById(R.id.btn_alertsure);
        this.btn_alertcancel = findViewById(R.id.btn_alertcancel);
        this.tv_alertcontent = findViewById(R.id.tv_alertcontent);
        this.tv_service = findViewById(R.id.tv_service);
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Acceptance carries no payload; the Handler recognises it by what = 1 alone.
                mHandler.sendEmptyMessage(1);
            }
        });
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the agreement screen without dismissing, so the user returns to the
                // same prompt afterwards.
                AgreementActivity.startActivity(mContext);
            }
        });
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state flag, compared by exact string. Refusal screen showing
                // ("下一步"): restore the label "不同意", show accept and link, and put back the welcome
                // text. Any other label: switch to the refusal screen. Changing either label
                // string elsewhere breaks this toggle.
                if (btn_alertcancel.getText().toString().equals("下一步")) {
                    btn_alertcancel.setText("不同意");
                    btn_alertsure.setVisibility(View.VISIBLE);
                    tv_service.setVisibility(View.VISIBLE);
                    tv_alertcontent.setText("欢迎使用九原区农技信息云平台App!\n我们非常重视您的隐私保护和个人保护，所以特别提示您在使用九原区农技信息云平台App前仔细阅读并确认九原区农技信息云平台《服务协议及隐私政策》全部条款，您同意并接受全部条款后再开始使用我们的服务。我们将严格按照协议使用与保护您的个人信息，为您提供更好的服务，感谢您的信任。");
                } else {
                    // From the full prompt, a refusal hides accept and the link, so the only way
                    // forward is "下一步" back to the full text.
                    btn_alertcancel.setText("下一步");
                    btn_alertsure.setVisibility(View.GONE);
                    tv_service.setVisibility(View.GONE);
                    tv_alertcontent.setText("请同意并接受《服务协议及隐私政策》全部条款后再开始使用我们的服务。");
                }

            }
        });
    }
}
