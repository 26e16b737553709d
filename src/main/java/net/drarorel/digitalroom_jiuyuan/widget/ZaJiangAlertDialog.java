/*
 * Shows a result message set through setTitlemsg with one button whose label and outcome depend on
 * that text. If the text contains 邮寄, the button reads 去填写 and a click sends what=2 to the
 * Handler. Otherwise it reads 我知道了 and a click sends what=1. setTitlemsg must be called before
 * show(), because onCreate calls contains on the field and a null value would throw
 * NullPointerException.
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

public class ZaJiangAlertDialog extends AlertDialog {

    private Handler mhandler;

    TextView tv_alerttitle,btn_iknown;

    String titlemsg;

    protected ZaJiangAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected ZaJiangAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private Context mContext;
    public ZaJiangAlertDialog(Context context,Handler handler) {
        super(context);
        this.mContext = context;
        // An outside tap dismisses without sending either message.
        this.setCanceledOnTouchOutside(true);
        this.mhandler = handler;

    }

    public String getTitlemsg() {
        return titlemsg;
    }

    public void setTitlemsg(String titlemsg) {
        this.titlemsg = titlemsg;
    }

    int i = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_zajiang);
        tv_alerttitle = (TextView) findViewById(R.id.tv_alerttitle);
        btn_iknown = (TextView) findViewById(R.id.btn_iknown);

        tv_alerttitle.setText(titlemsg);
        // The label is chosen once, when onCreate runs, from the text present at that moment.
        if (titlemsg.contains("邮寄"))
            btn_iknown.setText("去填写");
        else
            btn_iknown.setText("我知道了");

        btn_iknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click re-reads the current field. If setTitlemsg changes the text after the
                // dialog is shown, the message sent can differ from what the label suggests.
                if (titlemsg.contains("邮寄")){

                    Message msg = new Message();
                    msg.what = 2;
                    mhandler.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what = 1;
                    mhandler.sendMessage(msg);
                }
                // Dismissal follows the send, so the Handler receives a message for every button
                // click.
                dismiss();
            }
        });


    }
}
