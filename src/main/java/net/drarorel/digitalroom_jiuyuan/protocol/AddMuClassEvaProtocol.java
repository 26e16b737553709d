/*
 * Sends a course evaluation (three scores, tags and free text) as a form POST and hands the
 * outcome to the caller's StringCallback. After the usual offline and in-flight checks, load logs
 * the parameters and posts them. The anonymous Callback then reads a JSON reply in which the R
 * field marks success and M carries the message.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddMuClassEvaProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;

    public AddMuClassEvaProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * Scores and tags are passed on as the given strings; nothing here checks their ranges or
     * format.
     */
    public void load(String userName, String classId, String score1, String score2, String score3, String tags,String evaContent) {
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

        // Every parameter, including the evaluation text, is written to the error log before
        // sending.
        LogUtil.e("parames", "userName:" + userName + " classId:" + classId + " score1:" + score1 + " score2:" + score2 + " score3:" + score3 + " tags:" + tags+" evaContent:"+evaContent);
        map.put("userName", userName);
        map.put("classId", classId);
        map.put("score1", score1);
        map.put("score2", score2);
        map.put("score3", score3);
        map.put("tags", tags);
        map.put("evaContent", evaContent);

        OkHttpUtils.post()
                .url("https://classroom.example/api/addEvaluates")
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);

                        JSONObject json = new JSONObject(string);
                        // A missing R gives the generic commit-failure text; an R other than 1
                        // shows a toast with the server's M text and then throws it, so the
                        // caller's onError also receives it.
                        if (json.isNull("R")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int res = json.getInt("R");
                        if (res != 1) {
                            String message = json.getString("M");
                            ToastUtil.showMessage("提交失败了，"+message);
                            throw new Exception(message);
                        }
                        // Success passes an empty string to the caller.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                         e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The dialog is dismissed unconditionally after the caller has been
                        // notified; the flag is cleared first so the caller may resubmit.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        // Progress is only logged, so the dialog keeps its committing text for the
                        // whole request.
                        LogUtils.d("inProgress:" + progress);

                    }
                });
    }


}
