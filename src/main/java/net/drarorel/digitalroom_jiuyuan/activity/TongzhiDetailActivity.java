/*
 * Shows a notice passed in whole as a serialized TongzhiBean. Title, author, unit and date go into
 * text views, and the body is shown as HTML in a WebView wrapped by sHead. An attachment link
 * appears only when the bean has a file path; tapping it asks for confirmation, then DownloadUtil
 * downloads the file while a progress bar tracks it. initView also reports the view through
 * NoticeBrowseProtocol, and the share button sends one of two fixed page URLs chosen by the title.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.NoticeBrowseProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class TongzhiDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_tongzhititle,tv_tongzhiauthor,tv_tongzhiunit,tv_tongzhidate,
    tv_title,tv_fujian,tv_warntext;
    private WebView tv_content;
    private ProgressBar progressBar;
    private LinearLayout ll_fujian;
    private ImageView iv_operate;
    private NoticeBrowseProtocol noticeBrowseProtocol;
    private String id;
    /**
     * Read from the intent in initView; onClick and the download dialog reuse it.
     */
    TongzhiBean tongzhiBean;


    /**
     * The bean goes into a Bundle as Serializable under the key initView reads, so TongzhiBean
     * must stay Serializable.
     */
    public  static void startActivity(Context context, TongzhiBean tongzhiBean){
        Intent intent = new Intent(context,TongzhiDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tongzhiBean", tongzhiBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tongzhi_detail);
        tv_tongzhititle = (TextView)findViewById(R.id.tv_tongzhititle);
        tv_tongzhiauthor = (TextView)findViewById(R.id.tv_tongzhiauthor);
        tv_tongzhiunit = (TextView)findViewById(R.id.tv_tongzhiunit);
        tv_tongzhidate = (TextView)findViewById(R.id.tv_tongzhidate);
        tv_content = (WebView)findViewById(R.id.tv_content);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_fujian = (TextView)findViewById(R.id.tv_fujian);
        tv_warntext = (TextView)findViewById(R.id.tv_warntext);
        ll_fujian = (LinearLayout)findViewById(R.id.ll_fujian);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);

        tv_title.setText("通知详情");
        iv_operate = (ImageView)findViewById(R.id.iv_operate);
        iv_operate.setVisibility(View.VISIBLE);
        tongzhiBean = (TongzhiBean) getIntent().getSerializableExtra("tongzhiBean");

        // A null or empty file path hides the whole attachment row.
        if(tongzhiBean.getFilePath() == null || tongzhiBean.getFilePath().equals("")){
            ll_fujian.setVisibility(View.GONE);
        }else {

            ll_fujian.setVisibility(View.VISIBLE);
            // The name shown is the last path segment: a/files/report.pdf gives report.pdf.
            // Because split drops trailing empty strings, a/files/ gives files.
            String[] pathParts =tongzhiBean.getFilePath().split("/");
            String name;
            name = pathParts[pathParts.length-1];
            // Underlined through HTML so it looks like a link, since the row is clickable.
            tv_fujian.setText(Html.fromHtml("<u>" + name + "</u>"));

        }
        if(tongzhiBean != null){
            tv_tongzhititle.setText(tongzhiBean.getTitle());
            tv_tongzhiauthor.setText(tongzhiBean.getAuthorName());
            tv_tongzhiunit.setText(tongzhiBean.getUnit());
            id = tongzhiBean.getId()+"";

            // Turns a yyyy-MM-ddTHH:mm:ss timestamp into a date and time separated by a space.
            String date = tongzhiBean.getInsertTime().replace('T', ' ');
            tv_tongzhidate.setText(date);

            tv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        tv_content.getSettings().setDomStorageEnabled(true);
        // Newlines become <br/> because HTML collapses them; sHead opens the document and the
        // closing tags end it. sHead is built by a field initializer during construction, so it is
        // ready here even though it is declared later.
        tv_content.loadDataWithBaseURL(null, sHead+tongzhiBean.getContent().replace("\n","<br/>")+"</body></html>" , "text/html", "UTF-8", null);

        }


        // Both callbacks have no body: the request only records that the notice was opened.
        noticeBrowseProtocol = new NoticeBrowseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        if (NetUtils.isNetworkConnected()) {
            // An empty id skips the report.
            if (!id.equals("")) {
                noticeBrowseProtocol.load(id);
            }
        } else {
            ToastUtil.showMessage("网络未连接");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_fujian:
                showDialog();

                break;
            case R.id.iv_operate:
                Share share = new Share();
                share.setTitle(tongzhiBean.getTitle());
                // The shared link does not point to this notice. It is one of two fixed pages,
                // chosen by whether the title contains a given phrase.
                if(tongzhiBean.getTitle().contains("智慧农民")){
                    share.setUrl("http://media.example/Home/DetailInfo/64");

                }else{
                    share.setUrl("http://media.example/Home/DetailInfo/63");
                }

                ShareActivity.startActivity(this, share);
                break;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_fujian.setOnClickListener(this);
        iv_operate.setOnClickListener(this);
    }

    /**
     * Downloads only after the user confirms; cancelling just closes the dialog.
     */
    private void showDialog() {
        new AlertDialog.Builder(this)
                .setTitle("下载附件")
                .setMessage("确定下载当前附件么？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String url = tongzhiBean.getFilePath();
                        // The bar is shown and reset to 0 before the download starts, so a second
                        // download does not begin from the last value.
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(0);
                        downloadfile(url);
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
     * Keeps images at natural size and sets page margins, font size and word wrapping; sHead
     * includes it.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}</style>";
    /**
     * The viewport fits the page to the device width with zoom from 0.5 to 2.0, and images and
     * body are capped at 100% width so nothing scrolls sideways.
     */
    String sHead = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />"+"<style>img{max-width:100% !important;height:auto !important;}</style>"+css+"<style>body{max-width:100% !important;}</style></head><body>";
    private void downloadfile (String url) {
        // Passes zhinong/download to DownloadUtil as the save location; the listener below drives
        // the progress bar.
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {

                ToastUtil.showMessage("下载完成");

                // On success the warning text is shown and the bar hidden; on failure only the bar
                // hides.
                tv_warntext.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value goes straight to the bar, so it must be on the bar's scale.
                progressBar.setProgress(progress);

            }

            @Override
            public void onDownloadFailed() {
                ToastUtil.showMessage("下载失败");
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
