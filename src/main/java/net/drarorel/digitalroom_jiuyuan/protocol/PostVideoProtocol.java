/*
 * Uploads a video's descriptive fields, with an optional .mp4 file, as a multipart POST and
 * reports the result to a caller-supplied StringCallback. load checks the network and a
 * one-at-a-time flag, shows a LoadDialog, builds the form from default, user and input params, and
 * sends it. parseNetworkResponse turns a JSON reply whose flag is not 1 into an exception. The
 * caller therefore sees either onError with the server's reason or onResponse with a fixed success
 * text.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 视频信息的提交
 */
public class PostVideoProtocol {
    private LoadDialog mDialog;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    /**
     * Set when load starts a request and cleared in onError and onResponse. A call made in between
     * is dropped silently.
     */
    private boolean mIsRunning;

    public PostVideoProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * path must not be null, and an empty string means no file is attached. isTeacher and isMale
     * are sent as decimal text, so 1 becomes "1".
     */
    public void load(int isTeacher, int isMale, String areaCode, String companyName, String phoneNumber, String mail, String teachingSegment, String career, String className, String classCode, final String path) {
        LogUtil.e("listen","zoneCode:"+areaCode);
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        // With a file, the dialog shows the upload percentage starting at 0%. Without one, it
        // shows a fixed uploading text.
        if (!path.equals(""))
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        else
            mDialog.setContent("正在上传");
        mDialog.show();
        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        // Default params, then user params, go in before the form fields, so a form key with the
        // same name overwrites them.
        URLConstants.addUserParams(map);
        map.put("isNJY", isTeacher+"");
        map.put("sex", isMale+"");
        map.put("zoneCode", areaCode);
        map.put("unit", companyName);
        map.put("telPhone", phoneNumber);
        map.put("email", mail);
        map.put("title", teachingSegment);
        map.put("content", career);
        map.put("className", className);
        map.put("classCode", classCode);

        PostFormBuilder builder = OkHttpUtils.post();

        // The video goes under field file0, named with the current millisecond time plus .mp4.
        if (!path.equals(""))
            builder.addFile("file0", System.currentTimeMillis() + ".mp4", new File(path));

        builder.url ("https://video.service.example/wspapi/api//UploadVedioApi/UploadVedioInfo")
                .params(map)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        // The dialog is dismissed before the caller is told, so the caller's error
                        // handler runs with the dialog already closed.
                        if (mDialog != null)
                            mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(response);
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String data = response.body().string();
                        LogUtil.e("listen","data::::"+data);
                        JSONObject object = new JSONObject(data);
                        // A missing or null flag fails with a fixed upload-failed message. Any
                        // flag other than 1 fails with the server's reason text. Both exceptions
                        // arrive at onError.
                        if (object.isNull("flag")) {
                            throw new Exception("上传失败");
                        }
                        if (object.getInt("flag") != 1) {
                            String reason = object.getString("reason");
                            throw new Exception(reason);
                        }
                        return "上传成功";
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // Progress 0.25 shows as 25%. No update is made when there is no file.
                        if (!path.equals(""))
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                    }
                });
    }
}
