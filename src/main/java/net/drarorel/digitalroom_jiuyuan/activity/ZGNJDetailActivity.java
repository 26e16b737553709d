/*
 * Opens a web page whose title and URL come in the intent, inside a plain Activity that builds its
 * own view in onCreate. The WebView runs with JavaScript, zoom, a wide viewport, a single-column
 * layout and no cache. Link clicks load inside the same view, downloads are handed to an external
 * ACTION_VIEW intent, and the back key walks back through page history before closing. A title of
 * "农民竞赛" hides the header so the page fills the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

/**
 * 中国农技
 */
public class ZGNJDetailActivity extends Activity implements View.OnClickListener {

    private static final String NEWS_TITLE_EXTRA = "news_title_extra";
    private static final String NEWS_URL_EXTRA = "news_url_extra";
    private String id;
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private String mNewsTitle = "";
    private String mNewsUrl = "";
    private TextView tv_title;
    private ImageView iv_add;
    private ImageView iv_operate;
    private RelativeLayout layout_header;

    public static void startActivity(Context context,String id, String newsTitle, String newsUrl) {
        Intent intent = new Intent(context, ZGNJDetailActivity.class);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id",id);
        intent.putExtra(NEWS_TITLE_EXTRA, newsTitle);
        intent.putExtra(NEWS_URL_EXTRA, newsUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    protected void initView() {
        setContentView(R.layout.activity_news_information_detail);
        layout_header = (RelativeLayout) findViewById(R.id.layout_header);
        mWebView = (WebView) findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_operate = (ImageView) findViewById(R.id.iv_add);
        iv_add.setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            mNewsTitle = intent.getStringExtra(NEWS_TITLE_EXTRA);
            mNewsUrl = intent.getStringExtra(NEWS_URL_EXTRA);
            tv_title.setText(mNewsTitle);
            // Only this exact title hides the header bar.
            if (mNewsTitle.equals("农民竞赛")) {
                layout_header.setVisibility(View.GONE);
            }
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        // Pages are always fetched from the network instead of the cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL is logged and then loaded in this same WebView. Returning true stops
                // it from being passed on to another app.
                LogUtil.e("listen","url:::"+url);
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mNewsUrl);
    }

    protected void setListener() {

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history while there is any, and only then falls through to the
        // default behavior that closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * webview下载监听器
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are passed as a plain VIEW intent on the URL. The MIME type and length are
            // ignored, and the app that handles the intent does the rest.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
