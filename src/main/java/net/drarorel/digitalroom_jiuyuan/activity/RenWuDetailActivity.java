/*
 * Shows the details of one Notify received through the Intent: title, author, unit, time, and an
 * HTML body rendered in a WebView, plus an optional attachment row. The attachment's file name is
 * the last '/' segment of getFilePath(), cut at the first ';'. It is looked up under
 * zhinong/download on external storage, and if it is present a link to open it is shown. Tapping
 * the name asks for confirmation, then passes a download URL to DownloadUtil, whose callbacks
 * drive the progress bar; on success a Handler message reveals the open link. fileName is shared
 * by initView, the confirm button and onClick.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.Notify;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class RenWuDetailActivity extends AppBaseActivity implements View.OnClickListener{
    private TextView tv_tongzhititle,tv_title,tv_tongzhiauthor,tv_tongzhiunit,tv_tongzhidate,tv_fujian,tv_warntext;
    private WebView tv_content;
    Notify tongzhiBean;
    private ProgressBar progressBar;

    /**
     * Sizes images automatically, sets 15px side margins and a 15px font, and wraps long words; it
     * is embedded inside sHead.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";
    /**
     * Opens the document with a device-width viewport that allows zooming from 0.5 to 2.0, and
     * caps images and the body at 100% width. initView appends the notice body and the closing
     * tags.
     */
    String sHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, " + "initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />"
            + "<style>img{max-width:100% !important;height:auto !important;}</style>" + css + "<style>body{max-width:100% !important;}</style></head><body>";
    /**
     * Attachment name used to build the local path in onClick; it is set in initView and set again
     * when a download is confirmed.
     */
    String fileName;

    /**
     * showType becomes the header text, and the Notify is put in a Bundle under "tongzhiBean", the
     * key initView reads back.
     */
    public static void startActivity(Context context, String showType, Notify tongzhiBean) {
        Intent intent = new Intent(context, RenWuDetailActivity.class);
        intent.putExtra("showType", showType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tongzhiBean", tongzhiBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tongzhi_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_tongzhititle = (TextView)findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView)findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView)findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView)findViewById(R.id.tv_tongzhidate);
        tv_content = findViewById(R.id.tv_content);
        tv_title = findViewById(R.id.tv_title);
        tv_fujian = findViewById(R.id.tv_fujian);
        tv_warntext = findViewById(R.id.tv_warntext);
        progressBar = findViewById(R.id.progressBar);
        // Placeholder header text, overwritten by the showType extra further down.
        tv_title.setText("任务详情");
        ll_fujian = findViewById(R.id.ll_fujian);
        Intent intent = getIntent();
        tongzhiBean = (Notify)(intent.getSerializableExtra("tongzhiBean"));
        // Example: the path "/up/a/report.pdf;x" splits on '/' to "report.pdf;x", then on ';' to
        // "report.pdf". A null or empty path hides the attachment row.
        if (tongzhiBean.getFilePath() !=null && !tongzhiBean.getFilePath().equals("")){
            ll_fujian.setVisibility(View.VISIBLE);
            String[] strs = tongzhiBean.getFilePath().split("/");
            String name=strs[strs.length-1];
            String[] names=name.split(";");
            fileName=names[0];
            String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName;
            File file = new File(storePath);
            // The open link appears only when a file with that name is already in the download
            // folder.
            if (file.exists()){
                tv_warntext.setVisibility(View.VISIBLE);
            }
            else tv_warntext.setVisibility(View.GONE);
            tv_fujian.setText(names[0]);
        }else {
            ll_fujian.setVisibility(View.GONE);
        }
        String showType = intent.getStringExtra("showType");
        tv_title.setText(showType);
        if (tongzhiBean!=null){
            tv_tongzhititle.setText(tongzhiBean.getNoticeTitle());
            tv_tongzhiauthor.setText(tongzhiBean.getReleaseName());
            tv_tongzhiunit.setText(tongzhiBean.getUnit());
            // Turns the 'T' between the date and time parts into a space for display.
            String dateTime=tongzhiBean.getInsertTime().replace('T', ' ');
            tv_tongzhidate.setText(dateTime);
            // JavaScript stays off, and the wide viewport, overview mode and single-column layout
            // fit the page to the screen width.
            tv_content.getSettings().setJavaScriptEnabled(false);
            tv_content.getSettings().setSupportZoom(true);
            tv_content.getSettings().setUseWideViewPort(true);
            tv_content.getSettings().setLoadWithOverviewMode(true);
            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // HTML collapses raw newlines, so each one becomes <br/> before the body is wrapped in
            // sHead and closing tags.
            String htmlData = tongzhiBean.getNoticeContent().replace("\n", "<br/>");
            tv_content.loadDataWithBaseURL(null, sHead + htmlData + "</body></html>", "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Rebuilt on every click so that it uses the current fileName, which the confirm button
        // may have refreshed.
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fujian:
                File file = new File(storePath);
                // Only the wording differs: both messages lead to the same download when
                // confirmed.
                if (file.exists()) {
                    showDialog("确定重新下载当前附件么？");
                } else {
                    showDialog("确定下载当前附件么？");
                }
                break;
            case R.id.tv_warntext:
                try {
                    // FileUtils.openFile builds the Intent; any exception is printed and then
                    // ignored.
                    startActivity(FileUtils.openFile(storePath));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        tv_warntext.setOnClickListener(this);
    }

    private void showDialog(String msg) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("下载附件")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The URL is a fixed host plus the file path up to its first ';'. fileName
                        // is recomputed exactly as in initView.
                        String mFullDownloadUrl = "http://files.example"+tongzhiBean.getFilePath().split(";")[0];
                        String[] strs = tongzhiBean.getFilePath().split("/");
                        String name=strs[strs.length-1];
                        fileName=name.split(";")[0];
                        // The bar is shown and reset to 0 so that it starts empty before any
                        // progress callback arrives.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        downloadfile(mFullDownloadUrl);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void downloadfile(String url) {
        // Saves into "zhinong/download", the same folder that initView and onClick check.
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成,请到zhinong/download目录下打开查看");
                // On success, the view update goes through mHandler instead of touching the views
                // here.
                Message msg=new Message();
                msg.what=1;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress) {
                // Progress goes straight to the bar; the bar stays visible until success or
                // failure hides it.
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                ToastUtil.showMessage("下载失败");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Ignores msg.what, so any message shows the open link and hides the progress bar.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_warntext.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Static helper for a one-button notice dialog; a null listener on the button just dismisses
     * it.
     */
    public static void ShowMsg(String msg,Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定",null);
        builder.show();
    }
    /**
     * Attachment row, visible only when the Notify has a non-empty file path.
     */
    LinearLayout ll_fujian;
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // no activity can handle the intent; ignore
        }
    }
}
