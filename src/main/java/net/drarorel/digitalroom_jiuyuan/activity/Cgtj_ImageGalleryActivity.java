/*
 * Shows a swipeable gallery of image URLs passed in as extras, with a "current/total" counter, and
 * can swap the pager for a WebView that loads the selected URL as a large image. init reads the
 * start position and the URL list before initView builds the pager from them. picUrl holds the URL
 * to enlarge: initView sets it from the start position, and each page change updates it. The
 * see-picture button posts to the Handler, which hides the pager and loads picUrl in the WebView.
 * The back_see button restores the pager.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.widget.photoview.PhotoViewAdapter;

/**
 * <p>
 * description：图片浏览
 */
public class Cgtj_ImageGalleryActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * 标题
     */
    private TextView mTitleTextView;
    /**
     * 消息图片集合
     */
    private List<String> mImgUrls;
    /**
     * 当前选中位置
     */
    private int mPosition;
    /**
     * {@link #mPosition}
     */
    private static final String IMAGE_POSITION_EXTRA = "position";
    /**
     * 消息图片
     */
    private static final String IMAGE_URLS_EXTRA = "images";
    /**
     * 浏览图片
     */
    private ViewPager mViewPager;
    /**
     * Shows the enlarged image. Its container ll_seebigimg is shown by the Handler and hidden
     * again by back_see.
     */
    private WebView iv_seebigimg;
    private ProgressBar mProgressBar;
    private Button btn_seepic;
    private ImageView back_see;
    private LinearLayout ll_seebigimg;
    /**
     * 当前点击的图片路径
     */
    private String picUrl="";

    /**
     * 启动浏览图片界面
     *
     * @param context            上下文
     * @param initImgPosition    当前选中位置
     * @param scheduleImageUrlss 消息图片集合
     */
    public static void startActivity(Context context, int initImgPosition,
                                     ArrayList<String> scheduleImageUrlss) {
        Intent intent = new Intent(context, Cgtj_ImageGalleryActivity.class);
        intent.putExtra(IMAGE_POSITION_EXTRA, initImgPosition);
        // The URLs travel as a string ArrayList extra. A null list becomes an empty list in init.
        intent.putStringArrayListExtra(IMAGE_URLS_EXTRA, scheduleImageUrlss);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Falls back to the first image when no position was passed.
        mPosition = intent.getIntExtra(IMAGE_POSITION_EXTRA, 0);
        mImgUrls = intent.getStringArrayListExtra(IMAGE_URLS_EXTRA);
        // Replacing null with an empty list keeps the size() calls in initView and the page
        // listener from failing.
        if (mImgUrls == null) {
            mImgUrls = new ArrayList<>();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cgtj_image_gallery);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        back_see= (ImageView) findViewById(R.id.back_see);
        iv_seebigimg= (WebView) findViewById(R.id.iv_seebigimg);
        ll_seebigimg= (LinearLayout) findViewById(R.id.ll_seebigimg);
        // The counter is 1-based: position 2 with 5 URLs shows "3/5". It uses the position exactly
        // as passed.
        mTitleTextView.setText((mPosition + 1) + "/" + mImgUrls.size());
        btn_seepic= (Button) findViewById(R.id.btn_seepic);
        for (int i = 0; i < mImgUrls.size(); i++) {
            LogUtils.e("mImgUrls::"+mImgUrls.get(i));
        }
        // 以当前选中的图片为准，没有图片时保持为空
        if (mPosition >= 0 && mPosition < mImgUrls.size()) {
            picUrl=mImgUrls.get(mPosition);
        } else if (!mImgUrls.isEmpty()) {
            // An out-of-range start position, for example 7 with 3 URLs, enlarges the first URL.
            // With no URLs, picUrl stays empty.
            picUrl=mImgUrls.get(0);
        }
        mViewPager = (ViewPager) findViewById(R.id.viewer);
        PhotoViewAdapter adapter = new PhotoViewAdapter(this, this.mImgUrls);
        // Keeps up to three pages on each side of the current page alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mPosition);
        mProgressBar= (ProgressBar) findViewById(R.id.progress);
        iv_seebigimg.getSettings().setJavaScriptEnabled(true);//支持js
        iv_seebigimg.getSettings().setSupportZoom(true);//设定支持缩放
        iv_seebigimg.getSettings().setBuiltInZoomControls(true);//启用内置缩放控件
        iv_seebigimg.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        iv_seebigimg.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        iv_seebigimg.getSettings().setDomStorageEnabled(true);
        iv_seebigimg.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Each large-image load skips the WebView cache.
        iv_seebigimg.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        iv_seebigimg.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if hidden and updates it,
                // so a later load brings the bar back.
                if (newProgress==100){
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);

            }
        });
        iv_seebigimg.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果不需要其他对点击链接事件的处理返回true，否则返回false
                view.loadUrl(url);
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of passing them to another app.
                return true;
            }
        });
    }
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        back_see.setOnClickListener(this);
        btn_seepic.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps picUrl on the visible page, so enlarging always opens the image the user
                // is looking at.
                picUrl=mImgUrls.get(position);
                mTitleTextView.setText((position + 1) + "/" + mImgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_seepic:
                //显示大图
                Message message=new Message();
                // What value 0 is the only case the Handler acts on.
                message.what=0;
                handler.sendMessage(message);
                break;
            case R.id.back_see:
                // Reverses the Handler's swap. The WebView keeps its loaded page until the next
                // enlarge.
                ll_seebigimg.setVisibility(View.GONE);
                btn_seepic.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Created without a Looper argument, it binds to the thread that constructs the activity, so
     * the view swap runs there after the click returns.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==0){
                ll_seebigimg.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.GONE);
                btn_seepic.setVisibility(View.GONE);
                // Loads whatever picUrl holds when the message is handled, which is the last
                // selected page.
                iv_seebigimg.loadUrl(picUrl);
            }
        }
    };

}
