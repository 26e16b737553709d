/*
 * Shows the detail of one item. It requests a list of detail records by id, file type and module
 * type, puts the first record's title, name, unit and HTML content on screen, and lists every
 * record as a file entry. initView reads the intent extras and binds the views, setListener wires
 * the clicks, and loadData sends the request. Its callback fills filedatas, which the list click
 * handler reads by position. A click opens a confirm dialog that either opens a local copy or
 * downloads the file. After a download, a Handler message reopens the dialog in open mode, using
 * the shared fileName field.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.TianJianSchoolFilesAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetTianJianSchoolVedioDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.test.FileUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;

import okhttp3.Call;

import org.json.JSONObject;

public class TianJian_DocDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request key read from the intent extras. It is passed unchanged to the protocol's load call,
     * together with fileType and moduletype.
     */
    private String id;
    private String fileType;
    private GetTianJianSchoolVedioDetailProtocol getTianJianSchoolVedioDetailProtocol;
    private TianJianVedioDetailBean jianVedioDetailBean;
    private TextView tv_docauthor;
    private WebView tv_docinfo;
    private TextView tv_doctime;
    private TextView tv_doctitle;
    /**
     * Body margins and font rules. They are spliced into sHead, so they apply to every piece of
     * content loaded into the web view.
     */
    String css = "<style type=\"text/css\" text-indent:2em> img {width:auto;height:auto;}" +
            "body {margin-right:15px;margin-left:15px;margin-top:5px;font-size:15px;word-wrap:break-word;}" +
            "</style>";
    /**
     * HTML prefix wrapped around the server content. loadData appends the closing body and html
     * tags. The viewport meta and the img max-width:100% rule keep wide images inside the screen
     * width.
     */
    String sHead = "<html><head>" +
            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
            "<style>img{max-width:100%;height:auto !important;}</style>" +
            css +
            "<style>body{max-width:100% ;}</style>" +
            "</head>" +
            "<body>";
    private List<String> datas;
    private MultiListView lv_files;
    private TianJianSchoolFilesAdapter tianJianSchoolFilesAdapter;
    /**
     * Rebuilt on every successful response. It holds one FileModel per record, in the same order
     * as handed to the adapter, so a list position indexes it directly.
     */
    private List<FileModel> filedatas;
    private ProgressBar progressBar;
    private String moduletype;
    /**
     * Name of the most recently clicked file. The Handler reads it after a download to rebuild the
     * local path of the saved file.
     */
    private String fileName;

    /**
     * The extra keys used here must match the ones initView reads back. A missing extra arrives
     * there as null.
     */
    public static void startActivity(Context context, String id,String fileType,String moduletype) {
        Intent intent = new Intent(context, TianJian_DocDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("fileType",fileType);
        intent.putExtra("moduletype",moduletype);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_tianjiandocdetail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("详情页");
        // These three extras feed the detail request in loadData. initView runs before loadData,
        // so they are set by the time it runs.
        id = getIntent().getStringExtra("id");
        fileType = getIntent().getStringExtra("fileType");
        moduletype = getIntent().getStringExtra("moduletype");

        tv_doctitle = (TextView) findViewById(R.id.tv_doctitle);
        tv_doctime = (TextView) findViewById(R.id.tv_doctime);
        tv_doctime = (TextView) findViewById(R.id.tv_doctime);
        tv_docauthor = (TextView) findViewById(R.id.tv_docauthor);
        tv_docinfo = (WebView) findViewById(R.id.tv_docinfo);

        progressBar = (ProgressBar) findViewById(R.id.fileprogressBar);

        lv_files = (MultiListView) findViewById(R.id.lv_files);
        tianJianSchoolFilesAdapter = new TianJianSchoolFilesAdapter(this);
        lv_files.setAdapter(tianJianSchoolFilesAdapter);
        // Single-column layout with wide viewport lets the HTML content reflow to the screen. Zoom
        // is allowed, but the on-screen zoom buttons are hidden.
        WebSettings webSettings = tv_docinfo.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // The initial scale is given in percent, so the page first renders at 25%.
        tv_docinfo.setInitialScale(25);

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Until a response arrives, filedatas is still null, so clicks are ignored.
                if (filedatas==null||filedatas.size()==0){
                    return;
                }
                // The path is either a local path or a remote URL. For a URL, File.exists() is
                // false, so the click falls to the download branch. getName still yields the last
                // segment, e.g. "/a/b.pdf" gives "b.pdf".
                File file = new File(filedatas.get(position).getFilePath());
                fileName = file.getName();
                if (file.exists()){
                    ToastUtil.showMessage("open");
                    showDownLoadAndOpenDialog("打开文件提示",filedatas.get(position));
                }else {
                    ToastUtil.showMessage("download");
                    showDownLoadAndOpenDialog("下载文件提示",filedatas.get(position));
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getTianJianSchoolVedioDetailProtocol = new GetTianJianSchoolVedioDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtils.d(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or null flag skips everything silently, with no toast.
                    if (!jsonObject.isNull("flag")) {
                        int flag = jsonObject.getInt("flag");
                        if (flag == 1) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // The data field is expected to hold a JSON array of detail records. A
                            // non-array value throws, and the catch block below handles it.
                            List<TianJianVedioDetailBean> detailBeans = gson.fromJson(data,
                                    new TypeToken<List<TianJianVedioDetailBean>>() {
                                    }.getType());
                            if (detailBeans == null || detailBeans.size() == 0) {
                                ToastUtil.showMessage("请求信息失败");
                                return;
                            }
                            // Only the first record fills the header views and the web view. All
                            // records, including the first, become file entries below.
                            jianVedioDetailBean = detailBeans.get(0);
                            tv_doctitle.setText(jianVedioDetailBean.getTitle());
                            tv_docauthor.setText(jianVedioDetailBean.getName());
                            tv_doctime.setText(jianVedioDetailBean.getUnit());
                            tv_docinfo.loadDataWithBaseURL(null, sHead + jianVedioDetailBean.getContent() + "</body></html>", "text/html", "UTF-8", null);

                            datas = new ArrayList<>();
                            filedatas = new ArrayList<>();
                            for (int i = 0; i < detailBeans.size(); i++) {
                                FileModel fileModel = new FileModel();
                                TianJianVedioDetailBean tianJianVedioDetailBean = detailBeans.get(i);
                                fileModel.setFileName(tianJianVedioDetailBean.getTitle());
                                String fileName = DownloadUtil.getNameFromUrl(tianJianVedioDetailBean.getFilePath());
                                // An entry counts as downloaded when a file whose name matches the
                                // URL's name already sits in the external-storage download folder.
                                List<String> fileNameList = FileUtil.getFileNameList(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/");
                                if (fileNameList.contains(fileName)){
                                    // A local match stores the absolute path, so a later click
                                    // finds it with File.exists() and offers to open it.
                                    fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName);
                                }else {
                                    fileModel.setFilePath("https://files.example" + tianJianVedioDetailBean.getFilePath());
                                }
                                filedatas.add(fileModel);
                            }
                            datas.add(jianVedioDetailBean.getTitle());
                            tianJianSchoolFilesAdapter.addData(filedatas, true);
                        } else {
                            ToastUtil.showMessage("请求出错");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("请求出错");
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The request is only sent when a network is connected. Otherwise the page stays empty and
        // only a toast is shown.
        if (NetUtils.isNetworkConnected()){
            getTianJianSchoolVedioDetailProtocol.load(id,fileType,moduletype);
        }else {
            ToastUtil.showMessage("网络未连接");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Reuses the update-version dialog layout with its checkbox hidden. The title string decides
     * the mode: a title containing "打开" means open, anything else means download.
     */
    public void showDownLoadAndOpenDialog(String title, final FileModel fileModel) {
        ToastUtil.showMessage(fileModel.getFileName());
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        final TextView cacel = (TextView) dialog.findViewById(R.id.tv_next_time);
        cacel.setText("取消");
        TextView confirm = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        confirm.setText("确定");
        TextView dialog_title = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        dialog_title.setText(title);
        TextView tv_update_content = (TextView) dialog.findViewById(R.id.tv_update_content);
        CheckBox no_warn = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        no_warn.setVisibility(View.GONE);
        if (title.contains("打开")) {
            tv_update_content.setText("确定要打开此文件么？");
        } else {
            tv_update_content.setText("确定要下载此文件么？");
        }
        cacel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open branch hands the stored path to FileUtils.openFile to build a viewer
                // intent. The download branch shows the progress bar and downloads from the stored
                // path.
                if (title.contains("打开")) {
                    Intent newIntent = FileUtils.openFile(fileModel.getFilePath());
                    startActivity(newIntent);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    downloadfile(fileModel.getFilePath());
                }
                // Both branches dismiss the dialog after starting their action.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Saves into the same zhinong/download folder that loadData scans. On a later load, the entry
     * therefore resolves to the local copy.
     */
    private void downloadfile(String url) {
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成");
                Message message = new Message();
                message.what = 2;
                // Success does not open the file directly. It posts what=2 so the Handler hides
                // the progress bar and shows the open dialog.
                mHander.sendMessage(message);
            }

            @Override
            public void onDownloading(int progress) {
                // The progress value goes straight to the bar, which uses its default maximum.
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed() {
                ToastUtil.showMessage("下载失败");
                // Failure posts what=3. The Handler only hides the progress bar for it.
                mHander.sendEmptyMessage(3);
            }
        });
    }

    /**
     * Every message hides the progress bar, whatever its what value. Only what=2 goes on to
     * rebuild the local path from fileName and ask to open it.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressBar.setVisibility(View.GONE);
            switch (msg.what) {
                case 2:  //打开
                    FileModel fileModel = new FileModel();
                    fileModel.setFileName(fileName);
                    fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName);
                    showDownLoadAndOpenDialog("打开文件提示",fileModel);
                    break;
            }

        }
    };


}
