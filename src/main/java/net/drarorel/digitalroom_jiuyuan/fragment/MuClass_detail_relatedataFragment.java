/*
 * Lists a course's related files and lets the user open or download each one. onCreateView
 * registers the view at pager position 5, attaches the adapter and starts loadData. The loadData
 * callback fills the adapter and a parallel list of FileModel entries that hold each file's remote
 * URL. A tapped row is checked against a local copy under external storage's zhinong/download
 * folder: an existing copy gets an open dialog, a missing one a download dialog. A finished
 * download posts a message to a Handler, which shows the open dialog using the file name saved at
 * the tap.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MukeRelateDataAdapter;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.model.RelateData;
import net.drarorel.digitalroom_jiuyuan.model.RelateDataRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassrelatedataProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class MuClass_detail_relatedataFragment extends Fragment {
    private ListView lv_relatedata;
    private List<RelateData> relateDatas;
    private GetMukeClassrelatedataProtocol getMukeClassrelatedataProtocol;
    private MukeRelateDataAdapter mukeRelateDataAdapter;
    /**
     * Kept in the same order as the rows given to the adapter, so a tapped position indexes the
     * matching entry.
     */
    private List<FileModel> fileModels;
    private TextView tv_mukewarn;
    private TextView tv_start;
    private ProgressBar relate_progressBar;
    private CustomViewPager cvp;
    public MuClass_detail_relatedataFragment(CustomViewPager _cvp) {
        this.cvp = _cvp;
    }
    private final static String SIMPLE_CLASSID = "classId";
    public static MuClass_detail_relatedataFragment newInstance(CustomViewPager cvp,String classId) {
        MuClass_detail_relatedataFragment fragment = new MuClass_detail_relatedataFragment(cvp);
        Bundle bundle = new Bundle();
        bundle.putString(SIMPLE_CLASSID, classId);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Name of the last tapped file. It is set by the item click and read by the Handler when a
     * download finishes, so a later tap before then replaces it.
     */
    private  String fileName;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclassdetailrelatedata, container, false);
        // Called without a null check, so this fragment must be built through newInstance with a
        // pager.
        cvp.setObjectForPosition(view,5);
        lv_relatedata = (ListView) view.findViewById(R.id.lv_relatedata);
        mukeRelateDataAdapter = new MukeRelateDataAdapter(getActivity());
        tv_mukewarn = (TextView) view.findViewById(R.id.tv_mukewarn);
        tv_start = (TextView) view.findViewById(R.id.tv_start);
        lv_relatedata.setAdapter(mukeRelateDataAdapter);
        // Created anew on each view creation before loadData fills it, so entries from an earlier
        // view do not carry over.
        fileModels = new ArrayList<>();
        relate_progressBar = (ProgressBar) view.findViewById(R.id.relate_progressBar);
        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        lv_relatedata.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showMessage("item 点击了");

                    // Joins the external storage root, the download folder and the name
                    // DownloadUtil.getNameFromUrl takes from the URL. For a name a.pdf the result
                    // is <root>/zhinong/download/a.pdf.
                    String availableFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + DownloadUtil.getNameFromUrl(fileModels.get(position).getFilePath());
                    //下载了,显示已经下载了，是否要打开
                    //没下载，显示下载是否
                    if (fileModels != null && fileModels.size() != 0) {
                        // Whether the downloaded file exists decides between the open dialog and
                        // the download dialog.
                        File file = new File(availableFilePath);
                        // Saved so the Handler can rebuild this same path after a download.
                        fileName=file.getName();
                        //打开的对话框
                        if (file.exists()) {
                            ToastUtil.showMessage("open");
                            // The open action reads only the file path, so a model holding just
                            // the local path is enough.
                            FileModel localFile = new FileModel();
                            localFile.setFilePath(availableFilePath);
                            showDownLoadAndOpenDialog("打开文件提示",localFile);
                        } else {
                            //下载文件
                            ToastUtil.showMessage("download");
                            // Passes the row's own model, whose path is the remote URL that
                            // downloadfile fetches.
                            showDownLoadAndOpenDialog("下载文件提示",fileModels.get(position));
                        }
                    }

                }
        });
        relateDatas = new ArrayList<>();
        Bundle bundle = getArguments();
        String classId = bundle.getString(SIMPLE_CLASSID);
        loadData(classId);
        return view;
    }

    /**
     * The mode depends on whether the title contains 打开. With it, confirming launches the intent
     * FileUtils.openFile builds for the path. Without it, confirming shows the progress bar and
     * downloads the path as a URL. Both callers pass fixed titles, so rewording a title changes
     * the mode. The version-update dialog layout is reused with relabelled buttons and its
     * checkbox hidden.
     */
    public void showDownLoadAndOpenDialog(String titlestring, FileModel fileModel) {
        Dialog diaog = new Dialog(getActivity(), R.style.dialog);
        diaog.setContentView(R.layout.dialog_update_version);
        TextView tv_next_time = (TextView) diaog.findViewById(R.id.tv_next_time);
        tv_next_time.setText("取消");
        final TextView tv_update = (TextView) diaog.findViewById(R.id.tv_update_immediately);
        tv_update.setText("确定");
        final TextView tv_title = (TextView) diaog.findViewById(R.id.tv_update_reminder);
        tv_title.setText(titlestring);
        TextView tv_content = (TextView) diaog.findViewById(R.id.tv_update_content);
        CheckBox cb_nowarn = (CheckBox) diaog.findViewById(R.id.cb_no_warn);
        cb_nowarn.setVisibility(View.GONE);
        if (titlestring.contains("打开")) {
            tv_content.setText("确定要打开此文件么？");
        } else {
            tv_content.setText("确定要下载此文件么？");
        }
        tv_next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                diaog.dismiss();
            }
        });
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titlestring.contains("打开")) {
                    Intent intent = FileUtils.openFile(fileModel.getFilePath());
                    startActivity(intent);
                } else {
                    //文件不存在下载
                    relate_progressBar.setVisibility(View.VISIBLE);
                    downloadfile(fileModel.getFilePath());
                }
                // Dismissed after either action. A started download keeps running and reports
                // through its listener.
                diaog.dismiss();
            }
        });
        diaog.show();
    }

    /**
     * Created together with the fragment, so handleMessage runs on the main thread, whichever
     * thread the download listener calls from. Only what == 2 is acted on, and other messages are
     * ignored.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                FileModel fileModel = new FileModel();
                fileModel.setFileName(fileName);
                // Rebuilds the path the item click checked, from the name saved at that click.
                fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/zhinong/download/"+fileName);
               showDownLoadAndOpenDialog("打开文件提示",fileModel);
            }
        }

    };

    private void downloadfile(String url) {
        // The folder name matches the one in the path that the item click checks.
        DownloadUtil.get().download(url, "zhinong/download",
                new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                       ToastUtil.showMessage("下载完成");
                        Message msg = new Message();
                        msg.what = 2;
                        mHander.sendMessage(msg);

                    }

                    @Override
                    public void onDownloading(int progress) {
                        relate_progressBar.setProgress(progress);
                    }

                    @Override
                    public void onDownloadFailed() {
                        // Shows only a toast. The progress bar shown at confirm stays visible.
                        ToastUtil.showMessage("下载失败");

                    }

                });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(String classId) {
        getMukeClassrelatedataProtocol = new GetMukeClassrelatedataProtocol(getActivity(), new NetWorkCallBack<RelateDataRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }

            @Override
            public void onResponse(RelateDataRoot response) {
                if (response != null) {
                    // Any r other than "1" shows the empty-list warning and a failure toast. A
                    // null response is ignored.
                    if (response.getR().equals("1")) {
                        tv_mukewarn.setVisibility(View.GONE);
                        relateDatas = response.getData();
                        // An empty list leaves the adapter untouched and shows the warning
                        // instead.
                        if (relateDatas.size() > 0) {
                            mukeRelateDataAdapter.addData(relateDatas, false);
                            //设置filemodel列表
                            for(int i=0;i<relateDatas.size();i++) {
                                FileModel fileModel = new FileModel();
                                fileModel.setFileName(FileUtils.getFileName( relateDatas.get(i).getRDataUrl()));
                                fileModel.setFilePath(relateDatas.get(i).getRDataUrl());
                                fileModels.add(fileModel);
                            }
                        } else {
                            tv_mukewarn.setVisibility(View.VISIBLE);
                        }

                    }else{
                        tv_mukewarn.setVisibility(View.VISIBLE);
                        ToastUtil.showMessage("请求失败");
                    }
                }
            }
        });
        // Without a connection no request is made and only a toast appears. The class id must be a
        // decimal integer string, or parseInt throws.
        if (NetUtils.isNetworkConnected()) {
            getMukeClassrelatedataProtocol.load(Integer.parseInt(classId));
        } else {
            ToastUtil.showMessage("网络不给力，请检查网络后重试。。。");
        }

    }
}
