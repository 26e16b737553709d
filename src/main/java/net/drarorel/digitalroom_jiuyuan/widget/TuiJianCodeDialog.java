/*
 * Shows a QR code for a URL passed in, with a share entry below it. onCreate renders the URL into
 * a bitmap and sets it on the ImageView. Tapping the share text builds a Share whose title and
 * content are prefixed with the user's real name, or nothing when isHenanLogin() is false. That
 * Share carries the same URL and is handed to ShareActivity.startActivity.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShareActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.utils.html.ZXingUtils;

public class TuiJianCodeDialog extends AlertDialog {
    private Context mContext;

    /**
     * The same URL is both encoded into the QR image and sent as the share link.
     */
    private  String shareUrl;

    public TuiJianCodeDialog(Context context,String qrUrl) {
        super(context);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
        this.shareUrl = qrUrl;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_two_dimension_code);
        ImageView iv_tuijianCode=(ImageView) findViewById(R.id.iv_twoCode);

        TextView tv_share=(TextView)findViewById(R.id.tv_share);

        //设置二维码宽高
        int codeWidth=mContext.getResources().getDimensionPixelOffset(R.dimen.dp_200);
        int codeHeight=mContext.getResources().getDimensionPixelOffset(R.dimen.dp_200);
        //设置二维码图片
        Bitmap qrBitmap= ZXingUtils.createQRImage(shareUrl,codeWidth,codeHeight);

        // FIT_XY stretches the generated bitmap to fill the ImageView bounds exactly.
        iv_tuijianCode.setScaleType(ImageView.ScaleType.FIT_XY);
        iv_tuijianCode.setImageBitmap(qrBitmap);

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share share=new Share();
                // The name starts empty, so a user who is not logged in gets text that begins
                // directly with the invitation wording.
                String trueName="";
                if(UserDao.getInstance().isHenanLogin())
                    trueName=UserDao.getInstance().getHeNanUser().get_realname();

                share.setTitle(trueName+"邀请您成为知农用户");
                share.setContent(trueName+"邀请您成为知农用户,快去下载注册吧！");
                share.setUrl(shareUrl);
                ShareActivity.startActivity(mContext,share);
            }
        });


    }
}
