/*
 * Shows the detail of one item picked by id. startActivity puts the id in the intent, and initView
 * reads it, sets up the WebView and, when the network is up and the id is non-empty, asks
 * GetGzdtDetailProtocol to load it. The response callback parses the JSON with Gson, fills the
 * header text views, wraps the HTML content in sHead for the WebView, and shows the attachment row
 * when a file is present. Tapping the attachment confirms, then downloads it through DownloadUtil
 * while the progress bar advances; on success a Handler message hides the bar and shows
 * tv_warntext, which opens the saved file. nyjsDetailBean is set only by the response and read by
 * both click paths, so those paths depend on a response having arrived first.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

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
import net.drarorel.digitalroom_jiuyuan.model.GzdtDetailBean;
import net.drarorel.digitalroom_jiuyuan.model.GzdtRootBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetGzdtDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class GzdtDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_tongzhititle, tv_tongzhiauthor, tv_tongzhiunit, tv_tongzhidate, tv_title, tv_fujian, tv_warntext;
    private WebView tv_content;
    private ImageView iv_operate;
    private ProgressBar progressBar;
    private LinearLayout ll_fujian;
    private GetGzdtDetailProtocol getGzdtDetailProtocol;
    private GzdtDetailBean nyjsDetailBean;
    /**
     * Starts empty, then takes the intent extra and is later overwritten with the id returned by
     * the server.
     */
    private String id = "";

    /**
     * The id travels under the extra key "id", which initView reads back.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, GzdtDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }


    /**
     * Injected into sHead: images keep their natural size, the body gets 15px side margins, a 5px
     * top margin and a 15px font, and long words break.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";

    /**
     * The opening of every page: the viewport allows zoom from 0.5 to 2.0, and images are capped
     * at 100% width; onResponse appends the content and the closing "</body></html>".
     */
    String sHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" /><style>img{max-width:100% !important;height:auto !important;}</style>" + css + "<style>body{max-width:100% !important;}</style></head><body>";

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
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        tv_title.setText("动态详情");
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.GONE);

        id = getIntent().getStringExtra("id");

        // JavaScript is on, and SINGLE_COLUMN with overview mode fits the page to the screen
        // width.
        WebSettings ws = tv_content.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);

        getGzdtDetailProtocol = new GetGzdtDetailProtocol(this, new NetWorkCallBack<String>() {
            // Left empty, so a failed request leaves the views as laid out and shows no message.
            @Override
            public void onError(Call call, Exception e) {

            }


            @Override
            public void onResponse(String response) {
                GzdtRootBean gzdtDetailBean = new Gson().fromJson(response, GzdtRootBean.class);

                // The toast appears only when the whole parse yields null; a null data object is
                // passed over without a message.
                if (gzdtDetailBean != null) {
                    nyjsDetailBean = gzdtDetailBean.getData();
                    if (nyjsDetailBean != null) {
                        if (nyjsDetailBean.getFile() != null && !nyjsDetailBean.getFile().equals("")) { //有附件
                            //显示
                            ll_fujian.setVisibility(View.VISIBLE);

                            // Only the first "/"-separated segment is shown, underlined; for
                            // "abc/def.doc" the label reads "abc".
                            String[] strings = nyjsDetailBean.getFile().split("/");
                            tv_fujian.setText(Html.fromHtml("<u>" + strings[0] + "</u>"));
                        } else {
                            ll_fujian.setVisibility(View.GONE);
                        }
                        if (nyjsDetailBean != null) {
                            tv_tongzhititle.setText(nyjsDetailBean.getTitle());
                            tv_tongzhiauthor.setText(nyjsDetailBean.getRealName());
                            // A unit of 5 characters or fewer wraps its content with a 10-pixel
                            // left margin (raw pixels, not dp); a longer one gets the fixed dp_80
                            // width so its text wraps.
                            if (nyjsDetailBean.getUnit().length() <= 5) {
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                int left = 10;

                                linearParams.leftMargin = left;
                                tv_tongzhiunit.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                            } else {
                                int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
                                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv_tongzhiunit.setLayoutParams(linearParams);
                            }
                            tv_tongzhiunit.setText(nyjsDetailBean.getUnit());
                            // The server's id replaces the intent id, converted to a string by
                            // concatenation.
                            id = nyjsDetailBean.getId() + "";
                            // The 'T' between date and time in the timestamp becomes a space
                            // before the view count is appended.
                            String inserttime = nyjsDetailBean.getInsertTime().replace('T', ' ');
                            tv_tongzhidate.setText(inserttime + "  浏览量:" + nyjsDetailBean.getBrowseCount());
                            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

                            // With no image URL only the content is loaded; otherwise an img tag
                            // is appended from exFilePath plus imgUrl, whose height attribute the
                            // head's "height:auto !important" rule overrides.
                            if (nyjsDetailBean.getImgUrl().equals("")) {
                                // A null base URL means relative links inside the content have no
                                // server to resolve against.
                                tv_content.loadDataWithBaseURL(null, sHead + nyjsDetailBean.getContent() + "</body></html>", "text/html", "UTF-8", null);
                            } else {
                                tv_content.loadDataWithBaseURL(null, sHead + nyjsDetailBean.getContent() + "<p><img src=\"" + nyjsDetailBean.getExFilePath() + nyjsDetailBean.getImgUrl() + "\" " + "height=\"400\" width=\"600\" /></body></html>", "text/html", "UTF-8", null);
                            }
                        }
                    }
                } else {
                    ToastUtil.showMessage("请求出错，请重试");
                }

            }
        });

        // The request is made only when connected and the id is non-empty; a missing network gives
        // a toast, and an empty id loads nothing.
        if (NetUtils.isNetworkConnected()) {
            if (!id.equals(""))
                getGzdtDetailProtocol.load(id);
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
        tv_fujian.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
        tv_warntext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // iv_operate is hidden in initView and this case does nothing.
            case R.id.iv_operate:

                break;
            case R.id.tv_fujian:
                showDialog();
                break;
            case R.id.tv_warntext:
                // The folder "zhinong/download" is the same one passed to DownloadUtil in
                // downloadfile, and the name and suffix come from the full file value.
                String path = Environment.getExternalStorageDirectory() + "/" + "zhinong/download/" + FileUtils.getFileName(nyjsDetailBean.getFile()) + FileUtils.getFileHouZhui(nyjsDetailBean.getFile());
                LogUtil.e("progress","pathpath:"+path);
                startActivity(FileUtils.openFile(path));
                break;
        }
    }

    /**
     * Confirming downloads exFilePath plus the full file value, not the shortened label; the bar
     * is shown and reset to 0 before the download starts.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("下载附件")
                .setMessage("确定下载当前附件么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String filePath=nyjsDetailBean.getExFilePath() + nyjsDetailBean.getFile();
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
     * The Handler is created with the activity, so messages posted from the download callback are
     * handled on that thread; what 0 swaps the progress bar for the open-file text.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tv_warntext.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        }
    };
    private void downloadfile(String url){
        DownloadUtil.get().download(url, "zhinong/download",
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        ToastUtil.showMessage("下载完成");
                        // Download success is routed through mHandler instead of touching the
                        // views directly from the callback.
                        Message message=new Message();
                        message.what=0;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        LogUtil.e("progress","progress:"+progress);
                        progressBar.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                    }
                });
    }
}
