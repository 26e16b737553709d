/*
 * Posts a like for one work id and reports completion to a NetWorkCallBack<String>. The body is
 * parsed only to show a success toast when flag equals 1; any other flag, or a missing one, still
 * returns an empty string, so onResponse fires for every body that parses as JSON. A body that is
 * not JSON makes the JSONObject constructor throw and the call ends in onError instead. mIsRunning
 * blocks a second like until either callback clears it.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PicgatherZanProtocol {
    private Activity mContext;
    private int mFlag;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;

    public PicgatherZanProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    public void load(String itemId) {
        // The network check comes first and shows a toast; a call while a like is in flight
        // returns silently.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("workId", itemId);
        OkHttpUtils.post()
                .url("http://gallery.example/bchzj/api/WorkApi/LikeWork")
                .params(params)
                .build()
                .execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String json = response.body().string();
                LogUtils.d(json);
                JSONObject object = new JSONObject(json);
                if (!object.isNull("flag")) {
                    int flag = object.getInt("flag");
                    if (flag == 1) {
                        ToastUtil.showMessage("点赞成功");
                    }
                }
                // The caller always receives an empty string, never the server body.
                return "";
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String json) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(json);
            }
        });
    }
}
