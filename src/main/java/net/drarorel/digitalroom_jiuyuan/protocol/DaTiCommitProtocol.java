/*
 * Submits a finished quiz to a remote endpoint and returns a result id. The category, time used,
 * judge and choice answers and their correct answers are posted, and the user name only when a
 * user is logged in. A loading dialog and an in-flight flag cover the request. The reply's flag
 * decides the outcome. A flag of 1 sends the guid to the StringCallback. Any other readable reply
 * sends "fail", so a rejected submission still arrives through onResponse.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *  提交答案
 */
public class DaTiCommitProtocol {

    /**
     * Results come back through the library's StringCallback methods onError and onResponse, so
     * the caller receives the guid or "fail" as a plain string.
     */
    private StringCallback mNetWorkCallBack;

    private boolean mIsRunning;

    private LoadDialog mDialog;

    private Activity mContext;

    public DaTiCommitProtocol(Activity context, StringCallback netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        // Unlike the cancel protocol, the dialog text is set on each load rather than once here.
        mDialog = new LoadDialog(mContext);
    }

    public void load(String userName, String category, String useTime,String valueJudge, String valueChoice, String correctChoiceAnswer, String correctJudgeAnswer) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // For a guest, userName is left out of the request entirely, not sent empty.
        if(UserDao.getInstance().isLogin()){
            params.put("userName", userName);
        }

        params.put("category", category);
        params.put("useTime", useTime);

        params.put("valueJudge",valueJudge);
        params.put("valueChoice", valueChoice);
        params.put("correctChoiceAnswer",correctChoiceAnswer);
        params.put("correctJudgeAnswer",correctJudgeAnswer);

        // The full submission, including the correct answers, is written to the log before
        // sending.
        LogUtil.e("data","userName:"+userName+" category:"+category+" useTime:"+useTime+" valueJudge:"+valueJudge+
                " valueChoice："+valueChoice+" correctChoiceAnswer:"+correctChoiceAnswer+" correctJudgeAnswer:"+correctJudgeAnswer);

        OkHttpUtils.post()//
                .url("http://quiz.service.example/AnswerQuestionApi/AddContent")
                .params(params)
                .build()//
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);

                        // Reply handling works like this. Flag 1 returns the guid field. Any other
                        // flag, for example 0 with a reason, shows a toast and returns "fail". A
                        // missing or null flag returns "fail" with no toast. A body that is not
                        // JSON, or a guid or reason that is missing, throws and ends in onError.
                        JSONObject object = new JSONObject(result);
                        if (!object.isNull("flag")) {
                            int flag = object.getInt("flag");
                            if (flag == 1) {
                                return object.getString("guid");
                            } else {
                                // throws if the response carries no reason
                                object.getString("reason");
                                ToastUtil.showMessage("提交失败了");
                                return "fail";
                            }
                        }
                        // This covers replies that parse as JSON but have no usable flag.
                        return "fail";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before the callback, so a retry from onError is not
                        // blocked.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        // The response may be "fail", so callers must check it before treating it
                        // as a guid.
                        mNetWorkCallBack.onResponse(response);
                        if (mDialog.getActivity() != null && !mDialog.getActivity().isDestroyed() && !mDialog.getActivity().isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                    }
                });
    }


}
