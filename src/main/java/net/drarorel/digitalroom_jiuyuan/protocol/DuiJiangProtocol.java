/*
 * Posts a redemption request with the current user's name, a goods name and a point amount, and
 * hands the result to a StringCallback the caller supplies. The reply is read in two stages.
 * "RightFlag" must be 1, or the request fails through onError with the server's "WrongMsg" or the
 * commit-fail text. Then "DuihuanFlag" decides the string passed to onResponse, so a refused
 * redemption still arrives as a normal response carrying the server message. A loading dialog and
 * a running flag cover the call; both terminal callbacks clear the flag before notifying, and they
 * dismiss the dialog only while its activity is alive.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class DuiJiangProtocol {

    private Activity mContext;
    private LoadDialog mDialog;
    private boolean mIsRunning;
    /**
     * A library StringCallback serves as the outer listener; only its onError and onResponse are
     * called here.
     */
    private StringCallback mNetWorkCallBack;

    public DuiJiangProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String goodsName, String redeemPoints) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mIsRunning = true;
        mDialog.setContent(R.string.commit_loading);
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        // UserDao must hold a user before load is called, since its user name is read directly at
        // this point.
        params.put("UserName", UserDao.getInstance().getUser().getUserName());
        params.put("GoodsName", goodsName);
        params.put("RedeemPoints", redeemPoints);
        OkHttpUtils.post()
                .url("http://points.example/jifenapi/jifen/Duihuan")
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws
                            Exception {
                        String data = response.body().string();
                        LogUtils.d(data);
                        mDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(data);
                        // Example: {"RightFlag":1,"DuihuanFlag":0,"WrongMsg":"m"} gives "m" to
                        // onResponse; any nonzero DuihuanFlag gives the success text; RightFlag 1
                        // with no DuihuanFlag gives the generic error text;
                        // {"RightFlag":0,"WrongMsg":"m"} goes to onError with "m".
                        if (jsonObject.isNull("RightFlag")) {
                            ToastUtil.showMessage("请求出错了....");
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        } else if (jsonObject.getInt("RightFlag") != 1) {
                            String message = jsonObject.getString("WrongMsg");
                            throw new Exception(message);
                        } else {
                            if (!jsonObject.isNull("DuihuanFlag")) {
                                if (jsonObject.getInt("DuihuanFlag") == 0) {
                                    return jsonObject.getString("WrongMsg");
                                } else {
                                    return "兑换成功";
                                }
                            } else {
                                return "出错";
                            }
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessage("请求出错了哦....");
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // Dismissal is skipped once the dialog's activity is gone or finishing;
                        // the flag reset and the callback above run first, so they happen even
                        // when this returns early.
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing())
                            return;
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity == null || activity.isDestroyed() || activity.isFinishing())
                            return;
                        mDialog.dismiss();
                    }
                });

    }
}
