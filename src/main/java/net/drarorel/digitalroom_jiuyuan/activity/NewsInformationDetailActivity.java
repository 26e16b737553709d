/*
 * Shows a page address passed in by intent inside a WebView with a progress bar, and records a
 * browse through BannerBrowseProtocol when the id is not empty. Long-pressing an image stores its
 * address in picUrl and opens SaveOrSharephotoDialog. That dialog is built with mHandler; message
 * 0 downloads the image on a background AsyncTask, and message 1 opens ShareActivity with the
 * image address. The back key first steps back through WebView history before closing the screen.
 * The header's share icon opens ShareActivity with the page title and address, but initView hides
 * it.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.AppsConstants;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.protocol.BannerBrowseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.SaveOrSharephotoDialog;

import okhttp3.Call;

public class NewsInformationDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys shared by startActivity and initView. The id extra uses the literal key
     * "id" instead of a constant.
     */
    private static final String NEWS_TITLE_EXTRA = "news_title_extra";
    private static final String NEWS_URL_EXTRA = "news_url_extra";
    private WebView mWebView;
    private ImageView mShareImageView;
    private ProgressBar mProgressBar;
    private String mNewsTitle, mNewsUrl;
    /**
     * Written on an image long press and read later by SaveImage and by the share message. It
     * stays empty until an image has been long-pressed.
     */
    private String picUrl = "";
    private String id;
    private RelativeLayout layout_header;

    public static void startActivity(Context context, String id, String newsTitle, String newsUrl) {
        Intent intent = new Intent(context, NewsInformationDetailActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", id);
        intent.putExtra(NEWS_TITLE_EXTRA, newsTitle);
        intent.putExtra(NEWS_URL_EXTRA, newsUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_news_information_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);


        mShareImageView = findViewById(R.id.iv_operate);
        mWebView = findViewById(R.id.wb_content);
        mProgressBar = findViewById(R.id.progress);
        layout_header = findViewById(R.id.layout_header);
        Intent intent = getIntent();
        if (intent != null) {
            mNewsTitle = intent.getStringExtra(NEWS_TITLE_EXTRA);
            mNewsUrl = intent.getStringExtra(NEWS_URL_EXTRA);
            id = intent.getStringExtra("id");
            // A title of 农业生产 hides the whole header bar; any other title shows it.
            if (mNewsTitle.equals("农业生产")) {
                layout_header.setVisibility(View.GONE);
            } else {
                layout_header.setVisibility(View.VISIBLE);
            }
        }
        ((TextView) findViewById(R.id.tv_title)).setText("详情页");
        // The dialog receives mHandler so that the user's choice comes back as a handler message.
        // It is created before the long-press listener that shows it is attached.
        saveOrSharephotoDialog = new SaveOrSharephotoDialog(this, mHandler);
        mShareImageView.setVisibility(View.GONE);
        if (mNewsTitle.equals("美丽乡村详情页")) {
            mShareImageView.setVisibility(View.GONE);
        }
        WebSettings mSetting = mWebView.getSettings();
        mSetting.setJavaScriptEnabled(true);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null); ////开启硬件加速
        mSetting.setRenderPriority(WebSettings.RenderPriority.HIGH); ///提高渲染的优先级
        mSetting.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control决定是否从网络上取数据。
        mSetting.setLoadsImagesAutomatically(true);
        mSetting.setDomStorageEnabled(true);
        mSetting.setDatabaseEnabled(true);
        // The path is the app files directory with AppsConstants.SERVER_NAME appended directly,
        // with no separator added here. It is used for both the database and the app cache.
        String databasePath = this.getFilesDir().getAbsolutePath() + AppsConstants.SERVER_NAME;
        mSetting.setDatabasePath(databasePath);
        mSetting.setAppCachePath(databasePath);
        mSetting.setAppCacheEnabled(true);
        mSetting.setSupportZoom(true);
        mSetting.setBuiltInZoomControls(true); // 设置显示缩放按钮
        mSetting.setUseWideViewPort(true);
        mSetting.setLoadWithOverviewMode(true);
        mSetting.setDomStorageEnabled(true);
        mSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This later call replaces the LOAD_DEFAULT set above, so pages load without using cached
        // content.
        mSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);   //不加载缓存内容

        // Starts at a 10 percent scale. Together with wide viewport and overview mode, this lets
        // the page open zoomed out.
        mWebView.setInitialScale(10);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it was hidden, so a new
                // navigation brings it back; a value of 35, for example, shows the bar at 35.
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
                // Every link opens inside this same WebView. Returning true marks the address as
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htResult = mWebView.getHitTestResult();//获取所点击的内容
                // Only plain images and linked images open the dialog. Returning false for other
                // content leaves the default long-press handling in place.
                if (htResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        htResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    picUrl = htResult.getExtra(); //获取当前图片地址
                    saveOrSharephotoDialog.show();
                    return true;
                }
                return false;
            }
        });
        // Loading starts at the end of initView, after both clients are set, so progress and link
        // handling apply from the first page.
        mWebView.loadUrl(mNewsUrl);
    }

    private BannerBrowseProtocol bannerBrowseProtocol;

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mShareImageView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Both the response and any error are ignored; the call only records the browse on the
        // server.
        bannerBrowseProtocol = new BannerBrowseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        if (NetUtils.isNetworkConnected()) {
            // The browse call is made only when the id taken from the intent's "id" extra is not
            // empty.
            if (!id.equals(""))
                bannerBrowseProtocol.load(id, "");
        } else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Shares the current page's title and address through ShareActivity.
            case R.id.iv_operate: {
                Share share = new Share();
                share.setTitle(mNewsTitle);
                share.setUrl(mNewsUrl);
                ShareActivity.startActivity(this, share);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back steps through it. On the first page, back falls
        // through to the default behaviour and closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回mWebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private SaveOrSharephotoDialog saveOrSharephotoDialog;

    /**
     * The handler is created with the activity's fields on the main thread, so its cases can start
     * a task or an activity directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 saves the long-pressed image. Message 1 shares picUrl under the title
                // 公众号图片分享.
                case 0:
                    new SaveImage().execute();
                    break;
                case 1:
                    Share share = new Share();
                    share.setTitle("公众号图片分享");
                    share.setUrl(picUrl);
                    ShareActivity.startActivity(NewsInformationDetailActivity.this, share);
                    break;
            }
        }
    };

    //保存图片（异步类）
    private class SaveImage extends AsyncTask<String, Void, String> {
        /**
         * Holds the outcome text that doInBackground returns to onPostExecute.
         */
        String resultStr = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // Saves into the Download folder under the external storage root, creating the
                // folder if it is missing.
                String sdcard = Environment.getExternalStorageDirectory().toString();
                File file = new File(sdcard + "/Download");
                if (!file.exists()) {
                    file.mkdirs();
                }
                int idx = picUrl.lastIndexOf(".");
                picUrl.substring(idx);

                // The file name is fixed, so each save overwrites the previous image, whatever
                // format it actually has.
                File tempFile = new File(sdcard + "/Download/1231321523.jpg");
                URL imageUrl = new URL(picUrl);
                HttpURLConnection mHttpURLConnection = (HttpURLConnection) imageUrl
                        .openConnection();
                mHttpURLConnection.setRequestMethod("GET");
                mHttpURLConnection.setConnectTimeout(20 * 1000);
                InputStream inStream = null;
                // If the response code is not 200, inStream stays null and the read below throws.
                // The outer catch turns that into the failure message.
                if (mHttpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 从服务器获得一个输入流
                    inStream = mHttpURLConnection.getInputStream();
                }
                // Copies the response in 4 KB chunks until read returns -1.
                byte[] buffer = new byte[1024 * 4];
                int len = -1;
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(tempFile);
                    while ((len = inStream.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    // Runs on both success and failure: it closes whichever streams were opened
                    // and then disconnects.
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    mHttpURLConnection.disconnect();
                }
                resultStr = "图片已保存至："
                        + tempFile.getAbsolutePath();
                LogUtil.e("result:" + resultStr);
            } catch (Exception e) {
                // Any exception while creating the folder, connecting or copying becomes 保存失败
                // followed by the exception's message.
                resultStr = "保存失败！" + e.getLocalizedMessage();
            }
            return resultStr;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the toast shows either the saved path or
            // the failure text.
            ToastUtil.showMessage(result);
        }
    }
}
