/*
 * Submits an info record with one optional attachment as a multipart POST and reports the outcome
 * to a caller-supplied StringCallback. load checks connectivity and a busy flag, shows a
 * LoadDialog and fills ten form fields, including the display-image value passed as text. If the
 * path is non-empty and the file exists, load attaches it, then sends the request. The reply
 * parser dismisses the dialog, then accepts flag 1 or throws. Both outcome callbacks clear the
 * busy flag, forward to the caller and dismiss the dialog only while its Activity is alive.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *
 * 天监采集视频
 */
public class AddTianJianVedioProtocol {

    /**
     * Set when a request starts and cleared only in onError or onResponse, so repeated load calls
     * during a request do nothing.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;

    public AddTianJianVedioProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * @param vedioImage  视频展示图
     * @param filePath 附件路径，为空时不上传附件
     */
    public void load(String userName,String addType, String optionType, String ID, String moduleType,
                     String kindCode, String kindName, String content,String title,String vedioImage,
                     String filePath) {
        // filePath must be non-null because equals is called on it. When offline, only a toast is
        // shown and the busy flag stays unchanged.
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

        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("addType", addType);
        params.put("optionType", optionType);
        params.put("ID", ID);
        params.put("moduleType", moduleType);
        params.put("kindCode", kindCode);
        params.put("kindName", kindName);
        params.put("content", content);
        params.put("title", title);
        // vedioImage travels as an ordinary form value, not as a file part.
        params.put("vedioImage", vedioImage);

        PostFormBuilder builder = OkHttpUtils.post();

        // A non-empty path is attached as file0 under the file's own name only if the file exists.
        // A missing file only triggers a toast asking to choose the attachment again, and the
        // request still goes out with the form fields alone.
        if(!filePath.equals("")){
            File file = new File(filePath);
            if (file.exists()) {
                builder.addFile("file0", file.getName(), file);
            } else {
                ToastUtil.showMessage("请重新选择附件");
            }
        }

        if(builder==null){
            LogUtil.e("listen1","builder is null ");
        }

        // This is the same endpoint as the image submission; no timeouts are set, so the library's
        // configured ones apply.
        builder
                .url("https://ypt.service.example/yptapi/api/infolistapi/InfoAdd")

                .params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        final String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        // The dialog is closed as soon as the body is read, before flag decides
                        // the outcome.
                        mDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        // getInt also reads a numeric string such as "1". Any other flag shows a
                        // retry toast and throws with the server's reason text, or with a
                        // JSONException if reason is absent.
                        if (jsonObject.getInt("flag") != 1) {
                            String error = jsonObject.getString("reason");
                            ToastUtil.showMessage("提交失败，请重试");
                            throw new Exception(error);
                        }
                        // Success carries no payload, so the caller's onResponse receives an empty
                        // string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The second dismiss runs only while the dialog's Activity is alive and
                        // not finishing.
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
                        // Progress is shown whether or not a file was attached; a fraction of 0.5
                        // displays as 50%.
                        mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                    }
                });

    }
}
