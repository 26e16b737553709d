/*
 * Shows a fixed web page in a WebView with a progress bar over it. All setup and the single page
 * load happen in initView, and the other lifecycle hooks are empty.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;

public class QinghaiQikanFragment extends AppBaseFragment {
    private ProgressBar mProgressBar;
    private WebView mWebView;
    private View mView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_qinghaiqikan, container, false);
        mProgressBar = (ProgressBar)mView.findViewById(R.id.progress);
        mWebView = (WebView) mView.findViewById(R.id.wb_content);
        // 支持自由调整页面大小
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode makes the page open zoomed out to the screen
        // width, and single-column layout reflows text to fit.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Pages are fetched from the network instead of the WebView cache.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; a later navigation that reports less than 100 makes it
                // visible again before its value is updated.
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
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of being handed to another app, and
                // returning true marks the navigation as handled.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl("http://reader.example/QHWXBook/ConvertIndex?shuwutype=CJFD01");
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    protected void setListener() {

    }
}
