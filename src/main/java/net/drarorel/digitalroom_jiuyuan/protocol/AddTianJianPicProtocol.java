/*
 * Submits an info record with up to four images as a multipart POST and reports the result to a
 * caller-supplied StringCallback. load checks connectivity and a busy flag, shows a LoadDialog,
 * fills nine form fields, attaches the first four paths as file0 to file3 and executes the
 * request. The reply parser dismisses the dialog as soon as the body is read, then checks flag.
 * The outcome callbacks clear the busy flag, forward to the caller and dismiss again only while
 * the dialog's Activity is alive. Progress events update the dialog text while images are being
 * sent.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *
 * 天监采集带图片
 */
public class AddTianJianPicProtocol {

    /**
     * Set when a request starts and cleared only in onError or onResponse; while it is set, load
     * returns at once.
     */
    private boolean mIsRunning;
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;

    public AddTianJianPicProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * 天监采集，最多上传前四张图片
     *
     * @param userName 用户名
     * @param pathList 图片路径
     * @param addrsDirectory 未使用
     */
    public void load(String  userName,String addType, String optionType, String ID, String moduleType,
                     String kindCode, String kindName, String content,String title,
                     List<String> pathList, String addrsDirectory) {
        // pathList must be non-null. When offline, only a toast is shown and the busy flag is not
        // touched.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if(mIsRunning){
            return;
        }
        mIsRunning = true;

        // With at least one image the dialog starts at 0% progress; otherwise it shows the plain
        // submitting text.
        if (pathList.size() > 0) {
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

        PostFormBuilder builder = OkHttpUtils.post();

        // Only indexes 0 to 3 are read, so a list of six paths sends four images and a list of two
        // sends two. Part names file0 to file3 keep the images apart, while each file name comes
        // from the clock read at that step.
        if(pathList.size()>0) {
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        }
        if(pathList.size()>1) {
            builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        }
        if(pathList.size()>2) {
            builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        }
        if(pathList.size()>3) {
            builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
        }

        if(builder==null){
            LogUtil.e("listen1","builder is null ");
        }

        // No timeouts are set here, so the library's configured ones apply.
        builder
                .url("https://ypt.service.example/yptapi/api/infolistapi/InfoAdd")

                .params(params).build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        final String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        // The dialog is dismissed here, before flag is checked, so it closes even
                        // when the submission then fails.
                        mDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // A missing or null flag fails with the generic commit-failure string.
                        if (jsonObject.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        // getInt also reads a numeric string such as "1". Any other flag shows a
                        // retry toast and throws with the server's reason text; if reason is
                        // absent, getString throws its own JSONException instead.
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
                        // The fraction is scaled and truncated: 0.75 shows as 75%. With no images
                        // the submitting text stays.
                        if (pathList.size() > 0) {
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });

    }
}
