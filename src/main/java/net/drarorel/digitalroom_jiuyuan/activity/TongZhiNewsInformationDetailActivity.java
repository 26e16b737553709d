/*
 * Shows a web page, given by URL and title extras, in a WebView with a progress bar, and reports a
 * view of the notice with the given id through NoticeBrowseProtocol. init reads the extras and
 * sends the view request. initView builds the WebView and loads the URL, so the title and URL
 * appear only if init has already run. The share button passes the title and URL to ShareActivity,
 * and the back key steps back through the WebView's history before leaving.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.NoticeBrowseProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class TongZhiNewsInformationDetailActivity extends AppBaseActivity implements View.OnClickListener {


    /**
     * Keys shared by startActivity and init; the id extra uses the literal key "id" instead.
     */
    private static final String NEWS_TITLE_EXTRA = "news_title_extra";
    private static final String NEWS_URL_EXTRA = "news_url_extra";

    private ProgressBar mProgressBar;
    private WebView mWebView;
    private ImageView mShareImageView;
    private String mNewsTitle;
    private String mNewsUrl;
    private NoticeBrowseProtocol noticeBrowseProtocol;
private String id;
    public static void startActivity(Context context,String id ,String newsTitle, String newsUrl) {
        Intent intent = new Intent(context, TongZhiNewsInformationDetailActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id",id);
        intent.putExtra(NEWS_TITLE_EXTRA, newsTitle);
        intent.putExtra(NEWS_URL_EXTRA, newsUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // mNewsTitle and mNewsUrl are set only in init, so the title and loaded page here depend
        // on init having run first.
        setContentView(R.layout.activity_news_information_detail);

        ((TextView) findViewById(R.id.tv_title)).setText(mNewsTitle);
        mShareImageView = (ImageView) findViewById(R.id.iv_operate);
        mWebView = (WebView) findViewById(R.id.wb_content);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

        mShareImageView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport with overview mode scales the page to the screen width, and the zoom
        // controls let the reader enlarge it.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // No cache, so every load fetches the page from the network.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides; any lower value shows it again if hidden, so following a
                // link shows progress again.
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
                // Links load in this WebView and return true so they stay in the app instead of
                // opening a browser, and they add to the history that onKeyDown walks back.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(mNewsUrl);

    }

    @Override
    protected void init() {

        Intent intent = getIntent();
        if (null != intent) {
            mNewsTitle = intent.getStringExtra(NEWS_TITLE_EXTRA);
            mNewsUrl = intent.getStringExtra(NEWS_URL_EXTRA);
            id = intent.getStringExtra("id");
        }


        // Both callbacks have no body: the request only records the view, and its reply and errors
        // are ignored.
        noticeBrowseProtocol = new NoticeBrowseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {



            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        if (NetUtils.isNetworkConnected()) {
            // An empty id skips the view report.
            if (!id.equals("")) {
                noticeBrowseProtocol.load(id);
            }
        } else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // Shares the page's own title and URL as the caller supplied them.
                Share share = new Share();
                share.setTitle(mNewsTitle);
                share.setUrl(mNewsUrl);
                ShareActivity.startActivity(this, share);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first returns to the previous page in the WebView; only when no history is left
        // does the default handling close the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
