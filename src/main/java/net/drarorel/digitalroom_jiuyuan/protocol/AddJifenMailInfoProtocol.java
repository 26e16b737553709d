/*
 * Posts a user's mailing details for the points service as a form and reports the result to a
 * caller-supplied StringCallback. load blocks re-entry through mIsRunning, shows a LoadDialog, and
 * sends seven snake_case fields without the shared default or user parameters. The anonymous
 * Callback checks RightFlag in the JSON reply before clearing the flag and forwarding success or
 * error.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddJifenMailInfoProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;

    public AddJifenMailInfoProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * Returns silently if a submit is still pending, and with a toast if the device is offline; in
     * both cases no callback reaches the caller.
     */
    public void load(String userId, String userName, String userUnit, String userMail, String userPhone, String detailAddress, String postCode) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("user_name", userName);
        map.put("user_unit", userUnit);
        map.put("user_mail", userMail);
        map.put("user_phone", userPhone);
        map.put("detail_address", detailAddress);
        map.put("post_code", postCode);

        OkHttpUtils.post()
                .url("https://points-service.example/jifenapi/jifen/SetMailInfo")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);

                        JSONObject json = new JSONObject(string);
                        // A null or missing RightFlag becomes the generic commit-failure message,
                        // and any value other than 1 becomes WrongMsg; throwing is what routes
                        // both to onError.
                        if (json.isNull("RightFlag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int res = json.getInt("RightFlag");
                        if (res != 1) {
                            String message = json.getString("WrongMsg");
                            throw new Exception(message);
                        }
                        // On success the caller receives this fixed confirmation text instead of
                        // the reply body.
                        return "上传成功";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Resetting the flag first lets the caller resubmit straight from its
                        // error handler.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        // The dialog is dismissed only while its activity is alive and not
                        // finishing, so a late reply after the screen closes does not touch a dead
                        // window.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // Unlike the file-upload protocols, the percentage is written whenever
                        // progress is reported, e.g. 0.5 shows 50%.
                        mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));

                    }
                });
    }
}
