/*
 * Redemption confirmation dialog. The caller sets goodsName and redeemPoints before showing it.
 * onCreate shows the points in the message and builds a DuiJiangProtocol whose callback rewrites
 * the same dialog with the outcome. The sure button first sends the request and, once one is out,
 * closes the dialog, so one window moves from asking to reporting.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.protocol.DuiJiangProtocol;

import okhttp3.Call;

public class MyAlertDialog extends AlertDialog {
    int requestCount=0;
    TextView tv_alerttitle,tv_alertcontent,btn_alertsure,btn_alertcancel;
    View v_line;
    private Context mContext;
    private DuiJiangProtocol duiJiangProtocol;
    /**
     * Both start empty, so a dialog shown without the setters passes empty strings to load.
     */
    private String goodsName="",redeemPoints="";

    public MyAlertDialog(Context context) {
        super(context);
        mContext = context;
        setCanceledOnTouchOutside(true);
    }

    protected MyAlertDialog(Context context, @StyleRes int themeResId) {

        super(context, themeResId);
    }

    protected MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
    }

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Must be called before show, because onCreate and the click handler read the fields when they
     * run. setRedeemPoints after onCreate changes the request but not the text already shown.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(String redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_duijiang);
        tv_alerttitle = (TextView) findViewById(R.id.tv_alerttitle);
        tv_alertcontent=(TextView)findViewById(R.id.tv_alertcontent);
        btn_alertsure=(TextView)findViewById(R.id.btn_alertsure);
        btn_alertcancel=(TextView)findViewById(R.id.btn_alertcancel);
        v_line=findViewById(R.id.v_line);
        // The points fill the format argument of tv_alertinfo. The ""+ turns a null field into the
        // text "null" rather than passing null.
        tv_alertcontent.setText(mContext.getString(R.string.tv_alertinfo, ""+redeemPoints));
        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCount counts requests. The first click loads, and later clicks dismiss, including
                // while the request is still pending. onError resets requestCount, so the next click retries.
                if(requestCount==0){
                    duiJiangProtocol.load(goodsName,redeemPoints);requestCount++;
                }else{
                    dismiss();
                }

            }
        });
        btn_alertcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The cast needs the dialog to be built with an Activity context; otherwise onCreate
        // throws ClassCastException. Creating the protocol after the listeners is fine, because no
        // click can run before onCreate returns.
        duiJiangProtocol = new DuiJiangProtocol((Activity) mContext, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                requestCount=0;
            }

            @Override
            public void onResponse(String response) {
                    // Only the exact text 兑换成功 counts as success, and any other body shows the
                    // insufficient-points message. Both branches hide the cancel button and its
                    // divider and relabel the sure button. requestCount stays 1, so that button's
                    // next click dismisses.
                    if(response.equals("兑换成功")){
                        tv_alerttitle.setText("兑换成功");
                        tv_alertcontent.setText("奖品会同统一邮寄至单位\n在奖品记录可查看详情");
                        btn_alertcancel.setVisibility(View.GONE);
                        v_line.setVisibility(View.GONE);
                        btn_alertsure.setText("我知道了");
                    }else{
                        tv_alerttitle.setText("兑换失败");
                        tv_alertcontent.setText("您的积分不够，快去赚积分吧！");
                        btn_alertcancel.setVisibility(View.GONE);
                        v_line.setVisibility(View.GONE);
                        btn_alertsure.setText("我知道了");
                    }
            }
        });
    }
}
