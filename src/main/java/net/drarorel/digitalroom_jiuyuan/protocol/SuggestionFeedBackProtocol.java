/*
 * Submits a user feedback entry as a multipart POST, with a title, content, default and user
 * parameters, and up to four image files. While the request runs, a LoadDialog shows either upload
 * progress or a plain loading text. The library callback checks the reply's flag. Both the error
 * and success callbacks clear the busy flag, dismiss the dialog and then notify the caller's
 * StringCallback, so the dialog never outlives the request. Connectivity and the busy flag are
 * checked before the dialog is shown.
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
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SuggestionFeedBackProtocol {

    private boolean mIsRunning;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;

    public SuggestionFeedBackProtocol(Activity context, StringCallback netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * imgList must not be null, because size() is called on it before any other check.
     */
    public void load(String title, String context, List<String> imgList) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // With images, the dialog starts at "0%" and is updated from inProgress. Without images,
        // it shows a fixed loading text for the whole request.
        if (imgList.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.feedback_loading);
        }
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // Default and user parameters are added before the feedback fields, so a shared key would
        // be overwritten by suggTitle or suggContent.
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);

        params.put("suggTitle", title);
        params.put("suggContent", context);

        PostFormBuilder builder = OkHttpUtils.post();
        // Files are attached as file0 to file3 in list order, so only the first four paths are
        // sent. Each name is built from the current time in milliseconds, not from the source file
        // name.
        if (imgList.size() > 0)
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(imgList.get(0)));
        if (imgList.size() > 1)
            builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(imgList.get(1)));
        if (imgList.size() > 2)
            builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(imgList.get(2)));
        if (imgList.size() > 3)
            builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(imgList.get(3)));
        builder.url("https://feedback-service.example/expertApi/api/UserFeedBackApi/InsertUserFeedBack")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String resString = response.body().string();
                        LogUtils.d(resString);
                        JSONObject jsonObject = new JSONObject(resString);
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.feedback_fail));
                        } else if (jsonObject.getInt("flag") != 1) {
                            String reason = jsonObject.getString("reason");
                            throw new Exception(reason);
                        }
                        // On success the reply body is dropped, and the caller's onResponse
                        // receives an empty string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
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
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // The check mirrors the one in load, so a text-only submission keeps its
                        // fixed loading message.
                        if (imgList.size() > 0)
                            mDialog.setContent(mContext.getString(R.string.upload_progress, ((int) (progress * 100.0F)) +"%"));
                    }
                });
    }
}
