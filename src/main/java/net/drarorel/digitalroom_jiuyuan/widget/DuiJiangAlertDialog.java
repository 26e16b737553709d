/*
 * A quantity picker for redeeming a prize with points. Callers set the title, prize id and maximum
 * count before showing it, and onCreate builds the view from those values. The minus and plus
 * buttons keep mNum between 1 and mTotalnum. Confirm dismisses the dialog and, only when mNum is
 * positive, posts what=0 with obj "id;count" to the handler; with a maximum of 0, mNum is 0 and
 * confirm only closes the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 积分兑奖数量选择框：显示奖品名，可在 1 到 totalnum（积分和库存允许的最多件数）之间选数量。
 * 点"确定兑换"后关闭，并给 handler 发 what=0、obj="奖品ID;数量"；totalnum 为 0 时不能兑换。
 */
public class DuiJiangAlertDialog extends AlertDialog {

    private final Handler mHandler;
    private String mTitlemsg = "";
    /**
     * A null id is stored as "", so the message becomes ";2" rather than "null;2".
     */
    private String mJpId = "";
    /**
     * setTotalnum keeps this at 0 or more, so a negative value behaves like 0.
     */
    private int mTotalnum;
    private int mNum = 1;
    private TextView mNumView;

    public DuiJiangAlertDialog(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        setCanceledOnTouchOutside(true);
    }

    public void setTitlemsg(String titlemsg) {
        mTitlemsg = titlemsg == null ? "" : titlemsg;
    }

    public void setJpId(String jpId) {
        mJpId = jpId == null ? "" : jpId;
    }

    /**
     * The tip text and the starting quantity are set once in onCreate. Calling this after the
     * dialog is created changes only the limit of the plus button.
     */
    public void setTotalnum(int totalnum) {
        mTotalnum = Math.max(totalnum, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_duijiang);
        ((TextView) findViewById(R.id.tv_views_dj_title)).setText(mTitlemsg);
        TextView tip = (TextView) findViewById(R.id.tv_views_dj_tip);
        mNumView = (TextView) findViewById(R.id.tv_views_dj_num);
        TextView sure = (TextView) findViewById(R.id.btn_views_dj_sure);
        if (mTotalnum > 0) {
            tip.setText("最多可兑换" + mTotalnum + "件");
            mNum = 1;
        } else {
            tip.setText("积分或库存不足，暂时不能兑换");
            // 0 marks that nothing can be redeemed: minus cannot go below it, plus cannot raise it
            // because 0 < 0 is false, and confirm sends no message.
            mNum = 0;
            sure.setText("我知道了");
        }
        mNumView.setText(String.valueOf(mNum));

        findViewById(R.id.tv_views_dj_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNum > 1) {
                    mNum--;
                    mNumView.setText(String.valueOf(mNum));
                }
            }
        });
        findViewById(R.id.tv_views_dj_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with totalnum 3, taps on plus go 1→2→3, and further taps do nothing.
                if (mNum < mTotalnum) {
                    mNum++;
                    mNumView.setText(String.valueOf(mNum));
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mNum > 0) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // The prize id and count are joined by ';'; for example, id "12" with count 2
                    // gives "12;2".
                    msg.obj = mJpId + ";" + mNum;
                    mHandler.sendMessage(msg);
                }
            }
        });
        findViewById(R.id.btn_views_dj_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
