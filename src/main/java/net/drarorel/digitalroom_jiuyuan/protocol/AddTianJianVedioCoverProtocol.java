/*
 * Uploads a single image as a multipart POST with no form fields and hands the server's data
 * string to a caller-supplied StringCallback. load guards on connectivity and a busy flag, shows a
 * LoadDialog, attaches the file when the path is not empty and sends the request. The parser
 * dismisses the dialog once the body is read and returns the data field when flag is 1; otherwise
 * it throws, which routes to onError. Both outcome callbacks clear the busy flag, forward to the
 * caller and dismiss the dialog while its Activity is alive.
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

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 上传视频展示图
 */
public class AddTianJianVedioCoverProtocol {

    /**
     * True from the start of a request until onError or onResponse runs; load returns early while
     * it is set.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;

    public AddTianJianVedioCoverProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * filePath must be non-null because equals is called on it. The empty string means no file is
     * attached, but the request is still sent.
     */
    public void load(String filePath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if(mIsRunning){
            return;
        }
        mIsRunning = true;

        // A non-empty path starts the dialog at 0% progress; an empty one shows the submitting
        // text.
        if (!filePath.equals("")) {
            mDialog.setContent(mContext.getString(R.string.upload_progress,"0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();

        // The map stays empty, so the form carries only the optional file part.
        HashMap<String, String> params = new HashMap<>();
        PostFormBuilder builder = OkHttpUtils.post();
        if(!filePath.equals("")){
            // The file is sent as part file0 with a name built from the current time in
            // milliseconds, for example 1000.jpg at 1000 ms.
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(filePath));
        }
        if(builder==null){
            LogUtil.e("listen1","builder is null ");
        }

        builder
                .url("https://ypt.service.example/yptapi/api/infolistapi/UploadVedioImage")
                .params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        final String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        // The dialog is closed as soon as the body is read, before the reply is
                        // judged.
                        mDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        // getInt also accepts a numeric string. A flag other than 1 throws with
                        // the server's reason text, or with a JSONException if reason is absent.
                        if (jsonObject.getInt("flag") != 1) {
                            String error = jsonObject.getString("reason");
                            throw new Exception(error);
                        }
                        // On success the caller's onResponse receives the data field as text;
                        // getString throws if data is absent, which turns the reply into an error.
                        return jsonObject.getString("data");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The dialog is touched again only while its Activity is alive and not
                        // finishing.
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                            return;
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:"+progress);
                        // Unlike the starting text, progress is shown even when no file was
                        // attached; a fraction of 0.3 displays as 30%.
                        mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                    }
                });


    }
}
