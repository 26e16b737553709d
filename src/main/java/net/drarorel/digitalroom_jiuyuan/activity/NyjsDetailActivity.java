/*
 * Fetches and displays one record by the id passed as an intent extra. initView creates a
 * GetNyjsDetailProtocol whose callback parses the JSON reply into NyjsRootBean, then fills the
 * text fields, renders the HTML body in a WebView and shows either a row of images or an
 * attachment link; after that, initView sends the request. Tapping the attachment link opens a
 * confirmation dialog and downloads the file into "zhinong/download" through DownloadUtil,
 * reporting progress on progressBar. mHandler then shows tv_warntext, which opens the local copy.
 * nyjsDetailBean is shared state: the response callback sets it, and the dialog and the open-file
 * click read it later.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.NyjsDetailBean;
import net.drarorel.digitalroom_jiuyuan.model.NyjsRootBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNyjsDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MyRootView;

import okhttp3.Call;

public class NyjsDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_tongzhititle, tv_tongzhiauthor, tv_tongzhiunit, tv_tongzhidate, tv_title;
    private WebView tv_content;
    /**
     * Starts as "" so the load guard in initView can test it. After a successful response it is
     * overwritten with the id from the returned data.
     */
    private String id = "";
    private LinearLayout ll_fujian;
    private TextView tv_fujian;
    private MyRootView ll_imges;
    private GetNyjsDetailProtocol getNyjsDetailProtocol;
    private NyjsDetailBean nyjsDetailBean;
    private ImageView iv_operate;
    private ProgressBar progressBar;
    private TextView tv_warntext;

    /**
     * HTML prefix wrapped around the server's content. The viewport meta fits the page to the
     * device width, and the CSS caps images and the body at 100% width, so wide content does not
     * force horizontal scrolling. It is closed with "</body></html>" when the page is loaded.
     */
    String sHead = "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, " +
            "minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
            "<style>img{max-width:100% !important;height:auto !important;}</style>" +
            "<style>body{max-width:100% !important;}</style>" +
            "</head><body>";

    public static void startActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, NyjsDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nyjs_detail);
        tv_tongzhititle = (TextView) findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView) findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView) findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView) findViewById(R.id.tv_tongzhidate);
        tv_content = (WebView) findViewById(R.id.tv_content);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_fujian = (TextView) findViewById(R.id.tv_fujian);
        tv_warntext = (TextView) findViewById(R.id.tv_warntext);
        ll_fujian = (LinearLayout) findViewById(R.id.ll_fujian);
        ll_imges = (MyRootView) findViewById(R.id.ll_imges);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_title.setText("农业技术详情");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);
        // The id extra is set by the static startActivity launcher above.
        id = getIntent().getStringExtra("id");
        getNyjsDetailProtocol = new GetNyjsDetailProtocol(NyjsDetailActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错，请重试");
            }

            @Override
            public void onResponse(String response) {
                // The whole reply is parsed with Gson. Only a null root object is reported as an
                // error; a root with a null getDataModel leaves the screen unchanged and shows no
                // message.
                NyjsRootBean nyjsRootBean = new Gson().fromJson(response, NyjsRootBean.class);
                if (nyjsRootBean != null) {
                    nyjsDetailBean = nyjsRootBean.getDataModel();
                    if (nyjsDetailBean != null) {
                        // A null or empty getFilePath hides both the attachment row and the image
                        // area.
                        if (nyjsDetailBean.getFilePath() == null || nyjsDetailBean.getFilePath().equals("")) {
                            ll_fujian.setVisibility(View.GONE);
                            ll_imges.setVisibility(View.GONE);
                        } else {
                            // Any path containing ".jpg" is treated as a list of images, and any
                            // other non-empty path as a single downloadable attachment.
                            if (nyjsDetailBean.getFilePath().contains(".jpg")) {//如果是的
                                ll_fujian.setVisibility(View.GONE);
                                ll_imges.setVisibility(View.VISIBLE);
                                // Paths are separated by ";" and each is prefixed with
                                // getExFilePath. For example, "a.jpg;b.jpg" yields two image
                                // views, loading ExFilePath+"a.jpg" and ExFilePath+"b.jpg".
                                String[] images = nyjsDetailBean.getFilePath().split(";");
                                for (int i = 0; i < images.length; i++) {
                                    ImageView imageView = new ImageView(NyjsDetailActivity.this);
                                    // Fixed size of 200 by 300 pixels. FIT_XY stretches each image
                                    // to fill that box regardless of its aspect ratio.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 300);
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setLayoutParams(params);
                                    imageView.setPadding(0, 0, 0, 0);
                                    MyImageLoader.getInstance().displayImage(nyjsDetailBean.getExFilePath() + images[i], imageView);
                                    ll_imges.addView(imageView);
                                }
                            } else {
                                ll_fujian.setVisibility(View.VISIBLE);
                                ll_imges.setVisibility(View.GONE);
                                // Only the part after the last "/" is shown, underlined, as the
                                // link text. For example, "upload/2/report.doc" shows
                                // "report.doc".
                                String[] imags = nyjsDetailBean.getFilePath().split("/");
                                tv_fujian.setText(Html.fromHtml("<u>" + imags[imags.length - 1] + "</u>"));
                            }
                        }
                        if (nyjsDetailBean != null) {
                            tv_tongzhititle.setText(nyjsDetailBean.getTitle());
                            tv_tongzhiauthor.setText(nyjsDetailBean.getRealName());
                            tv_tongzhiunit.setText(nyjsDetailBean.getUnit());
                            // The id is refreshed from the server's numeric id, converted to a
                            // string by concatenating it with "".
                            id = nyjsDetailBean.getId() + "";
                            String date = nyjsDetailBean.getInsertTime();
                            // The insert time is expected in an ISO-like form with a 'T'
                            // separator. Replacing it turns "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd
                            // HH:mm:ss".
                            tv_tongzhidate.setText(date.replace('T', ' '));
                            // SINGLE_COLUMN layout asks the WebView to reflow content to the
                            // screen width, alongside the viewport and CSS in sHead.
                            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            // The page is loaded with a null base URL, so relative links in the
                            // content have no base. The content is wrapped between sHead and the
                            // closing tags.
                            tv_content.loadDataWithBaseURL(null, sHead + nyjsDetailBean.getContent() + "</body></html>", "text/html", "UTF-8", null);
                        }
                    }
                } else {
                    ToastUtil.showMessage("请求出错，请重试");
                }
            }
        });

        // Without a network connection, or with an empty id, no request is sent and the fields
        // keep their layout defaults.
        if (NetUtils.isNetworkConnected()) {
            if (!id.equals("")) {
                getNyjsDetailProtocol.load(id);
            }
        } else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                break;
            case R.id.tv_fujian:
                showDialog();
                break;
            case R.id.tv_warntext:
                // The local path is built under external storage from the same folder name passed
                // to DownloadUtil, plus the name and extension FileUtils derives from getFilePath.
                // It is only reachable after a successful download, because tv_warntext is hidden
                // until then.
                String path = Environment.getExternalStorageDirectory() + "/zhinong/download/" + FileUtils.getFileName(nyjsDetailBean.getFilePath()) + FileUtils.getFileHouZhui(nyjsDetailBean.getFilePath());
                LogUtil.e("progress", "pathpath:" + path);
                // FileUtils.openFile supplies the Intent used to open the file at that path.
                startActivity(FileUtils.openFile(path));
                break;
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_warntext.setOnClickListener(this);
    }


    private void showDialog() {
        new AlertDialog.Builder(this).setTitle("下载附件")
                .setMessage("确定下载当前附件么？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // The download URL is built the same way as the image URLs:
                                // getExFilePath followed by getFilePath.
                                String fileUrl = nyjsDetailBean.getExFilePath() + nyjsDetailBean.getFilePath();
                                progressBar.setVisibility(View.VISIBLE);
                                // The bar is shown and reset to 0 before the download starts, so a
                                // repeated download does not begin from the last value.
                                progressBar.setProgress(0);
                                downloadfile(fileUrl);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).show();

    }


    /**
     * Progress is written straight to progressBar. On success, message 0 goes through mHandler to
     * show the open-file link and hide the bar. On failure, message 1 goes through mHandler to
     * hide the bar.
     */
    private void downloadfile(String url) {
        // The second argument is the folder name under which DownloadUtil saves the file. The
        // open-file click rebuilds the same path under external storage.
        DownloadUtil.get().download(url, "zhinong/download",
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // The toast is shown from the listener, while the visibility changes are
                        // posted to mHandler.
                        ToastUtil.showMessage("下载完成");
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);

                    }

                    @Override
                    public void onDownloading(int progress) {
                        LogUtil.e("progress", "progress:" + progress);
                        progressBar.setProgress(progress);

                    }

                    @Override
                    public void onDownloadFailed() {
                        ToastUtil.showMessage("下载失败，请重试");
                        // The failure path sends an empty message with what 1, which only hides
                        // the bar; tv_warntext stays hidden.
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * mHandler uses the no-argument constructor during activity construction, so it runs on the
     * main thread's looper. Only what == 0 and what == 1 are handled.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Case 0 reveals the open-file text and hides the bar; case 1 only hides the bar. Any
            // other code is ignored.
            switch (msg.what) {
                case 0:
                    tv_warntext.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

}
