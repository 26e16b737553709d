/*
 * Hosts a web page in a WebView from the com.tencent.smtt.sdk package, created in code and placed
 * in the layout's FrameLayout. The AppBaseActivity hooks split the work: init reads the URL from
 * the intent, initView builds and configures the WebView and its two clients, setListener wires
 * the back icon, and loadData starts the load, which needs the mWebView made in initView. The
 * chrome client drives the progress bar and the title text, and onDestroy detaches and destroys
 * the WebView.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 用 X5 内核的 WebView 打开一个网页（图书、挂图、采集文章的在线阅读页）。标题栏显示网页标题，
 * 页面内的链接继续在本页打开，返回键先在网页内后退。
 */
public class X5WebViewActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent key shared with the subclass, which stores its URL under the same key so init here
     * still finds it.
     */
    protected static final String EXTRA_URL = "x5_url";

    protected String mUrl;
    protected TextView mTitleView;
    protected ProgressBar mProgressBar;
    protected WebView mWebView;

    /**
     * The URL may be null or empty, in which case loadData shows a toast instead of loading
     * anything.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mUrl = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_web);
        mTitleView = (TextView) findViewById(R.id.tv_views_title);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_views_web);
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_views_web);
        // Built in code and added to the container by hand, so onDestroy must undo both steps
        // itself.
        mWebView = new WebView(this);
        container.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage let script-driven pages run; wide viewport with overview mode
        // fits a wide page to the screen on load, and zoom lets the reader enlarge it.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs 0 to 100; at 100 the bar is hidden, and any lower value, such as
                // 35 while a followed link loads, shows it again.
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored so the bar keeps its earlier text, for example the
                // title a subclass set in initView.
                if (!TextUtils.isEmpty(title)) {
                    mTitleView.setText(title);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // A null or empty URL only shows a toast; the WebView stays blank and the activity stays
        // open.
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showMessage("链接地址为空");
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only when there is none, or the WebView is already
        // gone, does the activity close.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the activity at once, unlike the back key, which steps through page
        // history first.
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy(), and the field is nulled so the
        // null check in onBackPressed holds afterwards.
        if (mWebView != null) {
            ((FrameLayout) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
