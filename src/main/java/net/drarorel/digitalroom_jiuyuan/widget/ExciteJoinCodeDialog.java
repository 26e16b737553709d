/*
 * Shows the current user's invitation code in a dialog and offers two actions: copying a text
 * message with the code to the clipboard, and handing a Share to ShareActivity. The Share is built
 * from the code, share URL and image URL. The constructor only stores its arguments. The views are
 * looked up and filled in onCreate, so the values must be passed in before the dialog is shown.
 * The real name is read from UserDao's current user each time a label or message is built, so
 * UserDao must have a current user while the dialog is in use.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ShareActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class ExciteJoinCodeDialog extends AlertDialog {

    private Context mContext;
    TextView tv_exciteuser;
    TextView tv_joincode;
    TextView tv_joincodecopy;
    private TextView tv_dialogshare;
    private String code;
    private String shareUrl;
    private String imgUrl;

    /**
     * Stores the link base, code and image URL for onCreate and the share action; tapping outside
     * the dialog closes it without any action.
     */
    public ExciteJoinCodeDialog(@NonNull Context context,String url,String code,String imgUrl) {
        super(context);
        this.mContext = context;
        setCanceledOnTouchOutside(true);
        this.shareUrl=url;
        this.code=code;
        this.imgUrl=imgUrl;
    }

    protected ExciteJoinCodeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected ExciteJoinCodeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_excitejoincode);
        tv_exciteuser = (TextView) findViewById(R.id.tv_exciteuser);
        tv_joincode = (TextView) findViewById(R.id.tv_joincode);
        tv_joincodecopy = (TextView) findViewById(R.id.tv_joincodecopy);
        tv_dialogshare = (TextView) findViewById(R.id.tv_dialogshare);
        // The header is the real name followed by a fixed caption, so it reads as that person's
        // invitation code.
        tv_exciteuser.setText(UserDao.getInstance().getUser().getRealName()+"的邀请码：");
        tv_joincode.setText(code);
        tv_joincodecopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard text is the name header, then three lines: the code, a prompt to
                // use it, and a fixed link. The legacy setText call replaces whatever the
                // clipboard held before.
                cm.setText(UserDao.getInstance().getUser().getRealName()+"邀请码：\n"+code+"\n快去使用邀请码去认证吧\nhttp://invite.example/Verifyrequest");
                ToastUtil.showMessage("复制成功，可以发给朋友们了。");
            }
        });
        tv_dialogshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share share = new Share();
                share.setTitle(UserDao.getInstance().getUser().getRealName()+"的邀请码：\n"+code);
                // The link is shareUrl followed by "?name=", the real name, "&code=" and the code,
                // both values URL-encoded.
                share.setUrl(shareUrl+"?name="+Uri.encode(UserDao.getInstance().getUser().getRealName())+"&code="+Uri.encode(code));
                share.setContent("快使用邀请码去教师认证吧");
                share.setImgurl(imgUrl);
                // ShareActivity receives the assembled Share, whose title carries the name and the
                // code on two lines.
                ShareActivity.startActivity(mContext, share);
            }
        });
    }

}
