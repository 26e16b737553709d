/*
 * Loads the page named by the "loadurl" extra in a WebView with JavaScript, zoom and a fitted
 * layout, and skips the cache. A WebChromeClient drives the progress bar. A WebViewClient keeps
 * http and https links in the view and hands other schemes to the system. The download listener
 * passes download URLs to whatever app handles ACTION_VIEW. The back key walks the WebView history
 * before leaving the activity.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * Webview activity showing a download page; downloads are handed to the system
 */
public class DownloadApkActivity extends Activity {
    WebView mWebView;

    private ProgressBar mProgressBar;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_downapk);

        // receive url passed over from intent
        final String url = getIntent().getStringExtra("loadurl");

        mWebView = (WebView) findViewById(R.id.downapkview);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("下载页面");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // It is recommended to put a zoom control
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // It is recommended to allow webpage to use the full width of screen
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // LOAD_NO_CACHE sends each load to the network and ignores cached copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // sets its value, so a new navigation after a finished one brings the bar back.
                if (newProgress == 100) {
                    // 网页加载完成
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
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
                // 网页中如果打开是电话 邮件 等其他应用 开发者可屏蔽
                if (!(url.startsWith("http:") || url.startsWith("https:"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this scheme
                    }
                    return true;
                }
                // Returning false lets the WebView load http and https links itself.
                return false;
            }
        });

        mWebView.loadUrl(url);

        mWebView.setDownloadListener(new MyWebViewDownLoadListener());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while the WebView has history. Only when it has none
        // does the default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the download in place of the WebView. User agent, content disposition, MIME type and
     * length are ignored, and the URL is opened with ACTION_VIEW so another app performs the
     * download.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                long contentLength) {

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }

}
