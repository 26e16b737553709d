/*
 * Shows a plain notice with a title and a message, using the dialog_duijiang layout with its
 * cancel control hidden. The only action button is relabelled 我知道了 and just dismisses. The title
 * and message are stored by the constructor and applied in onCreate. The goodsName and
 * redeemPoints accessors only read and write their own fields.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

public class WenDaAlertDialog extends AlertDialog {

    private String title;
    private String message;

    /**
     * All four are TextViews, including the two used as buttons, which is why onCreate casts them
     * to TextView.
     */
    TextView tv_alerttitle, tv_alertcontent, btn_alertsure, btn_alertcancel;

    protected WenDaAlertDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected WenDaAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRedeemPoints() {
        return redeemPoints;
    }

    public void setRedeemPoints(String redeemPoints) {
        this.redeemPoints = redeemPoints;
    }

    private Context mContext;

    /**
     * The title and message are held until onCreate, so values passed here appear when the dialog
     * is first shown.
     */
    public WenDaAlertDialog(Context context, String title, String message) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.message = message;
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Both fields start as empty strings, so the getters return "" rather than null until a setter
     * stores something else.
     */
    private String goodsName = "";
    private String redeemPoints = "";

    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_duijiang);
        tv_alerttitle = (TextView) findViewById(R.id.tv_alerttitle);
        tv_alertcontent = (TextView) findViewById(R.id.tv_alertcontent);
        btn_alertsure = (TextView) findViewById(R.id.btn_alertsure);
        btn_alertcancel = (TextView) findViewById(R.id.btn_alertcancel);

        // With cancel hidden, the dialog closes through the sure button, an outside tap (enabled
        // in the constructor) or back.
        btn_alertcancel.setVisibility(View.GONE);

        tv_alerttitle.setText(title);
        tv_alertcontent.setText(message);

        // The label set here replaces whatever text the layout gives the button.
        btn_alertsure.setText("我知道了");

        btn_alertsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });


    }
}
