/*
 * Shows a recognition web page in a WebView and answers its file-input requests from the gallery
 * or the camera. When the page asks for a file, the chrome client stores the page's ValueCallback
 * in the static mFilePathCallback and starts a pick or capture activity. onActivityResult routes
 * by request code to takePhotoResult or takePictureResult, which hand back a file Uri, or null on
 * cancel, and then clear the callback. The camera path depends on picturefile, set in
 * takeForPicture, still being set when the result comes back. The back key steps through WebView
 * history before leaving the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.GetPathFromUri4kitkat;

public class FlowerRecActivity extends AppBaseActivity implements View.OnClickListener{

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture; other
     * codes are ignored.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 12;
    private static final int REQUEST_CODE_TAKE_PICETURE = 11;
    /**
     * Raw type because it holds either the ValueCallback<Uri[]> from onShowFileChooser or a
     * ValueCallback<Uri> from openFileChooser. The result methods choose an array or a single Uri
     * by SDK level to match.
     */
    public static ValueCallback mFilePathCallback;
    private WebView wb_content;
    private static final int REQUEST_CODE_PERMISSION = 13;
    private ProgressBar mProgressBar;
    /**
     * Camera output target, named in takeForPicture and read back in takePictureResult.
     */
    private File picturefile;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FlowerRecActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_flowerrec);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("花样识别");
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        wb_content = (WebView) findViewById(R.id.wb_content);
        wb_content.getSettings().setJavaScriptEnabled(true);
        wb_content.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许使用脚本弹出窗口
        wb_content.getSettings().setSupportZoom(true);//支持缩放
        wb_content.getSettings().setBuiltInZoomControls(true);//支持手势缩放
        wb_content.getSettings().setUseWideViewPort(true);//支持viewport属性
        wb_content.getSettings().setLoadWithOverviewMode(true);
        wb_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wb_content.getSettings().setLoadsImagesAutomatically(true);//允许加载图片
        wb_content.getSettings().setDomStorageEnabled(true);//开启本地DOM存储
        // Mixed-content mode exists only from API 21. The HTTPS page may still show HTTP images,
        // but HTTP scripts and other active content are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wb_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wb_content.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存模式
        wb_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so a new page load brings
                // the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);
            }

            // 网页input框选择文件
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                Log.e("MainActivity", "--------调用onShowFileChooser");
                // Returning true tells WebView the result will arrive later through this stored
                // callback.
                mFilePathCallback = filePathCallback;
                takeForPhoto();
                return true;
            }

            // These overloads have no @Override because WebChromeClient's public API does not
            // declare them; older WebView versions look them up by signature.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.e("MainActivity", "--------调用openFileChooser：" + acceptType + " : " + capture);
                mFilePathCallback = uploadFile;
                // A capture value of "*" opens the camera; any other value opens the gallery.
                if (capture.equals("*")) {
                    takeForPicture();
                } else {
                    takeForPhoto();
                }

            }

            // Storing the callback after launching the picker still works, because the result only
            // comes back later through onActivityResult.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                takeForPhoto();
                mFilePathCallback = uploadFile;
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
                Log.e("MainActivity", "--------调用openFileChooser：" + acceptType);
                takeForPhoto();
                mFilePathCallback = filePathCallback;
            }

        });
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        wb_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading each link in this same WebView and returning true keeps navigation
                // inside the screen instead of handing it to a browser.
                webView.loadUrl(url);
                return true;
            }
        });
        wb_content.loadUrl("https://lv.nongbangzhu.cn/mobile/lite/hbl_lite_index.html?c=zgzw");

    }


    @Override
    protected void init() {

    }


    @Override
    protected void loadData() {

    }


    private void takeForPhoto() {
        // Gallery pick over external images; the chosen content Uri returns under
        // REQUEST_CODE_PICK_PHOTO.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, REQUEST_CODE_PICK_PHOTO);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void takeForPicture() {
        // create Intent to take a picture and return control to the calling application
        File picturedir = new File(
                Environment.
                        getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyPictures"
        );
        if (!picturedir.exists()) {
            picturedir.mkdirs();
        }
        // The name comes from the current millisecond clock, so a timestamp t gives IvMG_t.jpg
        // under Pictures/MyPictures.
        picturefile = new File(picturedir + File.separator + "IvMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        Log.e("MainActivity", "拍照所存路径: ===" + picturefile.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相机
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri uri = FileProvider.getUriForFile(this, "filepath", picturefile);//(API>=24)
            grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picturefile));
        }
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICETURE);

    }

    private void cancelFilePathCallback() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while WebView has history; otherwise the default handling
        // closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wb_content.canGoBack()) {  //表示按返回键 时的操作
            wb_content.goBack();   //后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                takePhotoResult(resultCode, data);
                break;
            case REQUEST_CODE_TAKE_PICETURE:
                takePictureResult(resultCode);
                break;
        }
    }

    /**
     * Does nothing if no callback is pending, for example when the page did not start the request.
     */
    private void takePhotoResult(int resultCode, Intent data) {
        if (mFilePathCallback != null) {
            Uri result = null;
            // A cancelled pick or a missing intent leaves result null, which is answered with null
            // below.
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();//这里是获取的相册图片地址
            }
            if (result != null) {
                String path = GetPathFromUri4kitkat.getPath(this, result);
                Uri fileUri = Uri.fromFile(new File(path));
                // Above KITKAT, meaning API 21 and up, the callback came from onShowFileChooser
                // and expects Uri[]; on older levels it came from openFileChooser and expects one
                // Uri.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mFilePathCallback.onReceiveValue(new Uri[]{fileUri});
                } else {
                    mFilePathCallback.onReceiveValue(fileUri);
                }
                mFilePathCallback = null;
            } else {
                // Answering null on cancel releases the page's file input, and clearing the field
                // keeps it from being answered twice.
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }

    }

    private void takePictureResult(int resultCode) {
        if (mFilePathCallback != null) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote to picturefile through EXTRA_OUTPUT, so the returned intent is
                // not read; the Uri is built from the stored file.
                Uri fileUri = Uri.fromFile(picturefile);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mFilePathCallback.onReceiveValue(new Uri[]{fileUri});
                } else {
                    mFilePathCallback.onReceiveValue(fileUri);
                }
                mFilePathCallback = null;
            } else {
                // Any result other than RESULT_OK, including cancel, is passed to the page as
                // null.
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }


    }
}
