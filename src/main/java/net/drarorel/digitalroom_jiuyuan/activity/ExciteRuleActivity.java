/*
 * Shows a page bundled with the app in a WebView, with a title bar, a back button and a share
 * button that sends an invitation. Callers start it through startActivity, which packs the share
 * URL and title into the intent. init() reads them back, and initView() lays out the screen and
 * configures the WebView. Followed links stay inside the WebView, downloads go to another app, and
 * the back key steps back through WebView history before it closes the screen. Sharing needs a
 * logged-in user and a stored invite code.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class ExciteRuleActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String NEWS_TITLE_EXTRA = "news_title_extra";
    private static final String NEWS_URL_EXTRA = "news_url_extra";
    private ImageView mShareImageView;
    private WebView mWebView;
    private String mNewsTitle;
    private ProgressBar mProgressBar;
    private String mNewsUrl = "";


    private String shareUrl = "";
    private String picUrl = "";

    /**
     * Starts the screen from any Context; NEW_TASK lets a non-Activity context such as the
     * application start it. The share URL travels under the literal key "shareUrl", which init()
     * must read back with the same string.
     */
    public static void startActivity(Context context, String shareUrl, String newsTitle, String newsUrl) {
        Intent intent = new Intent(context, ExciteRuleActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra(NEWS_TITLE_EXTRA, newsTitle);
        intent.putExtra(NEWS_URL_EXTRA, newsUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The title view is filled from mNewsTitle, which init() sets from the intent, so the
        // title stays empty if this runs before init().
        setContentView(R.layout.activity_news_information_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(mNewsTitle);
        mShareImageView = (ImageView) findViewById(R.id.iv_operate);
        mWebView = (WebView) findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        // The operate icon acts as the share button on this screen and is handled in onClick.
        mShareImageView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);           //WebView中可以执行JS脚本
        mWebView.getSettings().setSupportZoom(true);                 //支持手动缩放
        mWebView.getSettings().setBuiltInZoomControls(true);         //使用内建的放大缩小控件
        mWebView.getSettings().setUseWideViewPort(true);             //支持viewport宽度
        mWebView.getSettings().setLoadWithOverviewMode(true);        //按概览模式加载，使网页适应屏幕宽度
        mWebView.getSettings().setDomStorageEnabled(true);           //启用DOM存储
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);            //不使用缓存，始终重新加载
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden. A lower value shows the
                // bar again if it was hidden, as when a followed link starts a new load after the
                // last one finished, and then updates it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {

                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to a browser.
                view.loadUrl(url);
                return true;
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not handled in the app; the URL goes to whatever app handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        // Loads a page from the app's assets rather than a network address.
        mWebView.loadUrl("file:///android_asset/ykt/detail.html");

    }

    @Override
    protected void init() {
        Intent intent = getIntent();

        // The fields keep their "" defaults only when there is no intent; an extra that is missing
        // sets its field to null.
        if (intent != null) {
            mNewsTitle = intent.getStringExtra(NEWS_TITLE_EXTRA);
            mNewsUrl = intent.getStringExtra(NEWS_URL_EXTRA);
            shareUrl = intent.getStringExtra("shareUrl");
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // The share text needs the logged-in user's real name, so a logged-out user only
                // gets a toast.
                if (!UserDao.getInstance().isLogin()) {
                    ToastUtil.showMessage("请先登录您的账号");
                    return;
                }

                // The invite code is read from the "ykt_code" preference. A missing entry returns
                // "", and the share stops with a toast.
                String inviteCode = SharedPreferences.getInstance().getString("ykt_code", "");
                if (inviteCode.equals("")) {
                    ToastUtil.showMessage("没有您的邀请码，快去参加活动吧");
                    return;
                }
                Share share = new Share();
                share.setTitle(UserDao.getInstance().getUser().getRealName() + "的邀请码：\n" + inviteCode);
                // Name and code are percent-encoded before being added as query parameters. For
                // example, name "A B" and code "X1" give shareUrl + "?name=A%20B&code=X1".
                share.setUrl(shareUrl + "?name=" + Uri.encode(UserDao.getInstance().getUser().getRealName()) + "&code=" + Uri.encode(inviteCode));
                share.setContent("快使用邀请码去教师认证吧");
                ShareActivity.startActivity(this, share);
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no earlier page does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
