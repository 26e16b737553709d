/*
 * Shows one news item passed in through the Intent: its title, author, unit, date and HTML body in
 * a WebView, plus an attachment link when the item has a file path. On open, when the network is
 * up and the item has an id, it reports the view through BannerBrowseProtocol and, on success,
 * broadcasts "update_post_data_receiver" for registered receivers. Tapping the attachment asks for
 * confirmation and then downloads it to a folder on external storage, with progressBar tracking
 * progress. On success, mHandler reveals tv_warntext, and tapping that opens the downloaded file.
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
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BannerBrowseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class BannerDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_tongzhititle, tv_tongzhiauthor, tv_tongzhiunit, tv_tongzhidate, tv_title,tv_fujian,tv_warntext;
    private LinearLayout ll_fujian;
    private BannerBrowseProtocol bannerBrowseProtocol;
    private ImageView iv_operate;
    private WebView tv_content;
    /**
     * Read from the Intent in initView; null when the extra is absent. onClick and showDialog read
     * its title and file path.
     */
    TongzhiBean tongzhiBean;
    /**
     * Stays empty when no bean arrived, and in that case the browse report is skipped.
     */
    private String id = "";
    private String topInfo = "";
    /**
     * Spliced into sHead, so it applies only to pages built from sHead.
     */
    String css = ("<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>");
    /**
     * HTML prefix with a viewport and image-width rules; initView appends the item's content and
     * the closing body and html tags to it.
     */
    String sHead = "<html><head><meta name=\"viewport\" "
            + "content=\"width=device-width, "
            + // 自适应屏幕
            "initial-scale=1.0, " + "minimum-scale=0.5, " + "maximum-scale=2.0, "
            + "user-scalable=yes" + "\" " +
            "/><style>img{max-width:100%;height:auto !important;}</style>" + css + // 图片自适应屏幕宽度
            "<style>body{max-width:100% ;}</style>" + "</head><body>";
    /**
     * Created on the main thread, so handleMessage runs on the UI thread. The message's what is
     * not checked: any message reveals the open-file text and hides the bar.
     */
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_warntext.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    };
    private ProgressBar progressBar;

    /**
     * topinfo travels as a string extra and the bean as a Serializable inside a Bundle; initView
     * reads both back under the same keys.
     */
    public static void startActivity(Context mContext, String topinfo, TongzhiBean tongzhiBean) {
        Intent intent = new Intent(mContext, BannerDetailActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("topInfo", topinfo);
        bundle.putSerializable("tongzhiBean", tongzhiBean);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_banner_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        tv_tongzhititle = ((TextView) findViewById(R.id.tv_tongzhititle));
        tv_tongzhiauthor = ((TextView) findViewById(R.id.tv_tongzhiauthor));
        tv_tongzhiunit = ((TextView) findViewById(R.id.tv_tongzhiunit));
        tv_tongzhidate = ((TextView) findViewById(R.id.tv_tongzhidate));
        tv_content = ((WebView)findViewById(R.id.tv_content));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_fujian = ((TextView) findViewById(R.id.tv_fujian));
        tv_warntext = ((TextView) findViewById(R.id.tv_warntext));
        ll_fujian = ((LinearLayout) findViewById(R.id.ll_fujian));
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));

        tv_title.setText("动态详情");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);

        Intent intent = getIntent();
        tongzhiBean = (TongzhiBean) intent.getSerializableExtra("tongzhiBean");
        topInfo = intent.getStringExtra("topInfo");
        // The attachment row is hidden when there is no bean or its path is null or empty.
        // Otherwise the last path segment is shown underlined, e.g. "files/docs/report.pdf" shows
        // "report.pdf".
        if (tongzhiBean == null || tongzhiBean.getFilePath() == null || tongzhiBean.getFilePath().equals("")) {
            ll_fujian.setVisibility(View.GONE);
        } else {
            //若filepath不为空则显示
            ll_fujian.setVisibility(View.VISIBLE);
            String[] split = tongzhiBean.getFilePath().split("/");
            tv_fujian.setText( Html.fromHtml("<u>"+split[split.length-1]+"</u>"));
        }
        if (tongzhiBean != null) {
            tv_tongzhititle.setText(tongzhiBean.getTitle());
            tv_tongzhiauthor.setText(tongzhiBean.getAuthorName());
            tv_tongzhiunit.setText(tongzhiBean.getUnit());
            id = tongzhiBean.getId() + "";
            String time = "";
            // A value longer than 10 characters keeps only the part before the first "T", i.e. the
            // date part; a value of 10 characters or fewer has every "T" replaced by a space.
            if (tongzhiBean.getInsertTime().length() > 10) {
                time = tongzhiBean.getInsertTime().split("T")[0];
            } else {
                time = tongzhiBean.getInsertTime().replace('T', ' ');
            }
            tv_tongzhidate.setText((time));
            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//如果不设置，则会出现一行显示不完，需左右滑动的现象
    //设置字体
            WebSettings webSettings=tv_content.getSettings();
            webSettings.setTextSize(WebSettings.TextSize.SMALLEST);
            tv_content.getSettings().setJavaScriptEnabled(true);
            tv_content.getSettings().setSupportZoom(true);
            tv_content.getSettings().setBuiltInZoomControls(true);//显示放大缩小
            tv_content.getSettings().setUseWideViewPort(true);//可扩大比例缩放
            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Takes a percentage, so the page opens at a quarter of its size; the viewport and
            // wide-viewport settings then govern layout and zoom.
            tv_content.setInitialScale(25);
            // A null base URL means the content is loaded without a page address for resolving
            // relative links.
            tv_content.loadDataWithBaseURL(null,sHead + (tongzhiBean.getContent() + "</body></html>"), "text/html", "UTF-8",null);

        }

        // Only success is acted on; a failed browse report is silently ignored.
        bannerBrowseProtocol = new BannerBrowseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String string) {
                /*发送broadcast*/
                Intent intent1 = new Intent("update_post_data_receiver");
                sendBroadcast(intent1);

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Passes topInfo when it has text and an empty string otherwise, so load never receives
        // null for it. Any exception thrown here is printed and does not stop the screen.
        try {
            if (NetUtils.isNetworkConnected()) {
                if (!id.equals("")) {
                    if (topInfo != null && !topInfo.equals("")) {
                        bannerBrowseProtocol.load(id, topInfo);
                    } else {
                        bannerBrowseProtocol.load(id, "");
                    }
                }
            } else {
                ToastUtil.showMessage("网络未连接");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                Share share = new Share();
                share.setTitle(tongzhiBean.getTitle());
                // The title decides which of two fixed share links is used.
                if (tongzhiBean.getTitle().contains("智慧农民")) {
                    share.setUrl("http://portal.example/Home/DetailInfo/64");
                } else {
                    share.setUrl("http://portal.example/Home/DetailInfo/63");
                }
                ShareActivity.startActivity(this, share);
                break;
            case R.id.tv_fujian:
                showDialog();
                break;
            case R.id.tv_warntext:
                try {
                    // The file name is rebuilt from the path and its extension via FileUtils. It
                    // is looked for under the same "zhinong/download" folder that downloadfile
                    // saves into.
                    String filename = FileUtils.getFileName(tongzhiBean.getFilePath()+FileUtils.getFileHouZhui(tongzhiBean.getFilePath()));
                    String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"+"zhinong"+"/download/"+filename;
                    Intent intent = FileUtils.openFile(path);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_warntext.setOnClickListener(this);
    }


    /**
     * Nothing is downloaded unless the user confirms. Confirming resets the bar to 0 and shows it
     * before the download starts.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("下载附件")
                .setMessage("确定下载当前附件么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        final String filePath = tongzhiBean.getFilePath();
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        downloadfile(filePath);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Saves the file under "zhinong/download", the same folder the tv_warntext click opens from.
     * Success toasts and messages mHandler; each progress value goes straight to the bar; failure
     * only hides the bar, so tv_warntext stays hidden.
     */
    private void downloadfile(String filePath) {
        DownloadUtil.get().download(filePath, "zhinong" + "/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成");
                Message message = new Message();
                message.what=1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
