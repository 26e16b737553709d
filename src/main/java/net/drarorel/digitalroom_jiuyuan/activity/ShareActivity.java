/*
 * Shows a panel that sends one Share, taken from the starting intent, to a chosen target. Four
 * targets are social platforms reached through ShareSDK, and two are an email app and an SMS app
 * reached through system intents. onCreate first runs init, which starts the SDK and reads the
 * Share, then initView, which sets the layout, then setListener. That order matters because
 * findViewById finds nothing before the layout is set. Each tap starts one share and closes the
 * screen, and platform results come back through the listener methods, which mHandler turns into
 * toasts.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.HashMap;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.Share;

/**
 * 分享页面
 */
public class ShareActivity extends Activity implements View.OnClickListener, PlatformActionListener {
    /**
     * Intent extra key under which startActivity stores the Share and init reads it back.
     */
    private static final String SHARE_EXTRA = "share_extra";
    /**
     * Message codes posted from the share callbacks to mHandler; each code maps to exactly one
     * toast.
     */
    private static final int CANCEL_SHARE = 1;
    private static final int SHARE_FAIL = 2;
    private static final int SHARE_SUCCESS = 3;
    /**
     * Edge in pixels of the square thumbnail made from the launcher icon for QQ and both WeChat
     * targets.
     */
    private static final int THUMB_SIZE = 150;

    private Share mShare;

    /**
     * Created with the main thread's looper when the activity is built, so each toast is shown on
     * the UI thread whatever thread a share callback runs on; unknown codes go to the base
     * Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CANCEL_SHARE:
                    UIUtils.showToastSafe(R.string.share_cancel, ShareActivity.this);
                    break;
                case SHARE_FAIL:
                    UIUtils.showToastSafe(getString(R.string.share_fail), ShareActivity.this);
                    break;
                case SHARE_SUCCESS:
                    UIUtils.showToastSafe(R.string.share_success, ShareActivity.this);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };


    /**
     * 启动当前Activity
     *
     * @param context 当前上下文
     */
    public static void startActivity(Context context, Share share) {
        // Packs the Share under SHARE_EXTRA; init reads it back from the same key.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(SHARE_EXTRA, share);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initView();
        setListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_share);
        // Docks the window at the bottom edge, full width and only as tall as its content, so the
        // share choices sit in a strip along the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    protected void init() {
        // 在应用程序初始化的时候初始化ShareSDK
        ShareSDK.initSDK(this);

        // 获取分享对象
        Intent intent = getIntent();
        // mShare is set only here, and every share path reads it.
        if (intent != null) {
            mShare = (Share) intent.getSerializableExtra(SHARE_EXTRA);
        }
    }

    protected void setListener() {
        //微信
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        //朋友圈
        findViewById(R.id.tv_friends).setOnClickListener(this);
        //qq
        findViewById(R.id.tv_qq).setOnClickListener(this);
        //微博
        findViewById(R.id.tv_weibo).setOnClickListener(this);
        //邮件
        findViewById(R.id.tv_email).setOnClickListener(this);
        //短信
        findViewById(R.id.tv_note).setOnClickListener(this);
    }

    protected void loadData() {

    }


    @Override
    public void onClick(View v) {
        // The four platform cases report back through onComplete, onError or onCancel, while email
        // and SMS hand the text to another app.
        switch (v.getId()) {
            case R.id.tv_weixin://微信
                shareToWechat();
                break;

            case R.id.tv_friends://朋友圈
                shareToWechatMoments();
                break;

            case R.id.tv_qq://QQ
                shareToQQ();
                break;

            case R.id.tv_weibo://微博
                shareToWeiBo();
                break;

            case R.id.tv_email: {//邮件
                // ACTION_SENDTO with a bare mailto: URI lets only email apps answer; the subject
                // is the title and the body is the text from getContent.
                Intent data_email = new Intent(Intent.ACTION_SENDTO);
                data_email.setData(Uri.parse("mailto:"));
                data_email.putExtra(Intent.EXTRA_SUBJECT, mShare.getTitle());
                data_email.putExtra(Intent.EXTRA_TEXT, getContent());
                startActivity(data_email);
                break;
            }
            case R.id.tv_note: {//短信
                // ACTION_VIEW with the MMS/SMS directory type opens the messaging app, and
                // sms_body pre-fills the message with getContent's text.
                Intent data_note = new Intent(Intent.ACTION_VIEW);
                data_note.putExtra("sms_body", getContent());
                data_note.setType("vnd.android-dir/mms-sms");
                startActivity(data_note);
                break;
            }
            default:
                break;
        }
        // Runs for every tap, unknown ids included, so the panel closes as soon as any target is
        // picked.
        finish();
    }

    private void shareToWeiBo() {
        // Weibo gets only the combined text from getContent, which already holds the title, an
        // excerpt and the link.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(getContent());
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this); // 设置分享事件回调
        weibo.share(sp);
    }

    private void shareToQQ() {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(mShare.getTitle());
        sp.setTitleUrl(mShare.getUrl());
        sp.setText(mShare.getContent());
        // Decodes the launcher icon, scales it to a THUMB_SIZE square with filtering, then
        // recycles the full-size bitmap; both WeChat methods repeat these steps.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        sp.setImageData(thumbBmp);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(this);
        qq.share(sp);
    }

    private void shareToWechat() {
        // Shares a web page with title, link, remote image and text; this platform is looked up by
        // the literal name "Wechat" rather than a NAME constant.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mShare.getTitle());
        sp.setUrl(mShare.getUrl());
        sp.setImageUrl(mShare.getImgurl());
        sp.setText(mShare.getContent());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        sp.setImageData(thumbBmp);
        Platform wechat = ShareSDK.getPlatform(this, "Wechat");
        wechat.setPlatformActionListener(this);
        wechat.share(sp);
    }

    private void shareToWechatMoments() {
        // Same web-page share for Moments, but with only title, link and thumbnail; no text or
        // image URL is set.
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(mShare.getTitle());
        sp.setUrl(mShare.getUrl());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        sp.setImageData(thumbBmp);
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.setPlatformActionListener(this); // 设置分享事件回调
        wechatMoments.share(sp);
    }

    /**
     * Builds the plain-text message in this order: the title in 【】, the author and a full-width
     * colon if the author is non-empty, at most 20 characters of content plus "..." when cut, then
     * the URL and a fixed app string. For example, title "T", no author and a 25-character content
     * give "【T】", then the first 20 characters, "...", the URL and that string, with no separator
     * before the URL.
     */
    private String getContent() {
        String content = "";
        content += "【" + mShare.getTitle() + "】";
        if (!StringUtils.isEmpty(mShare.getAuthor())) {
            content += mShare.getAuthor() + "：";
        }
        if (!StringUtils.isEmpty(mShare.getContent())) {
            if (mShare.getContent().length() > 20) {
                content += mShare.getContent().substring(0, 20) + "...";
            } else {
                content += mShare.getContent();
            }
        }
        content += mShare.getUrl();
        content += getString(R.string.share_from_zhinong);
        return content;
    }

    /**
     * Each of the three listener callbacks only posts a message code; mHandler shows the toast.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        mHandler.sendEmptyMessage(SHARE_SUCCESS);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Prints the stack trace, then reports the failure as a toast.
        throwable.printStackTrace();
        mHandler.sendEmptyMessage(SHARE_FAIL);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mHandler.sendEmptyMessage(CANCEL_SHARE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在应用程序终止的时候释放ShareSDK
        ShareSDK.stopSDK(this);
    }
}
