/*
 * Loads one forum post by its question id and delivers it as a Post to a NetWorkCallBack, showing
 * a loading dialog while the request runs. load checks connectivity, drops the call if a request
 * is already running, then sets mIsRunning, shows the dialog and sends a GET with the default
 * parameters plus "questionId". The parse step accepts the reply only when "flag" equals 1, and
 * then Gson-maps the "data" field. Any other reply throws, which OkHttpUtils turns into onError.
 * Both outcome callbacks clear mIsRunning and dismiss the dialog before notifying, so a later load
 * can proceed.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPostDetailProtocol {
    private NetWorkCallBack<Post> mNetWorkCallBack;
    private Activity mContext;
    /**
     * True from the start of a request until onError or onResponse runs; while it is true, load
     * returns at once.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    public GetPostDetailProtocol(Activity context, NetWorkCallBack<Post> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        // One dialog is created per instance and reused for every load.
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(R.string.loading);
    }

    public void load(int questionId) {
        // When offline, only a toast appears: no dialog, no state change, and neither callback
        // fires.
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A second call during a request is silently dropped, so only the first request's result
        // reaches the callback.
        if(mIsRunning)
            return;
        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // The int is sent as text, for example 42 becomes "42".
        params.put("questionId", questionId+"");
        OkHttpUtils.get()
                .url("https://expert-api.example/expertApi/api/GetBBSDetail/GetBBSDetail")
                .params(params)
                .build().execute(new Callback<Post>() {
            @Override
            public Post parseNetworkResponse(Response response) throws Exception {
                String result = response.body().string();
                LogUtils.d(result);
                JSONObject object = new JSONObject(result);
                // isNull is true both when "flag" is absent and when it is JSON null; either way
                // the generic loading-failure text becomes the error.
                if (object.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.loading_fail));
                }
                int flag = object.getInt("flag");
                // For a reply such as {"flag":0,"reason":"x"}, the exception message is "x". A
                // missing "reason" makes getString throw a JSONException, which also ends in
                // onError.
                if(flag != 1) {
                    String msg = object.getString("reason");
                    throw new Exception(msg);
                }
                String data = object.getString("data");
                Gson gson = new Gson();
                return gson.fromJson(data, Post.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // The flag is cleared before the callback runs, so calling load again from inside
                // the callback is accepted.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);

            }

            @Override
            public void onResponse(Post response) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
