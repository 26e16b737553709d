/*
 * Sends a like for one video and reports the outcome through the NetWorkCallBack given to the
 * constructor. load checks connectivity and refuses to start while an earlier request is still
 * open. It then posts the default parameters plus the video id. parseNetworkResponse turns the
 * JSON reply into an empty string on success, or into an exception carrying the server's reason.
 * Both completion paths clear the running flag before handing over to the callback, so a new like
 * can only be sent after the previous one has finished.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 赞协议
 */
public class MicroVideoPraiseProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    /**
     * Set when a request starts and cleared only in onError or onResponse; while it is true,
     * further load calls are dropped without notice.
     */
    private boolean mIsRunning;

    public MicroVideoPraiseProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
    }

    /**
     * Returns without any callback when offline or busy, so the caller sees only a toast or
     * nothing at all.
     */
    public void load(int videoId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // The id is sent as its decimal text under the key spelled "vedioId"; for example, 42
        // becomes "42".
        params.put("vedioId", videoId + "");
        OkHttpUtils.post().url("https://video.example/wspapi/api/DianZan/VedioDianZan")
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String strResponse = response.body().string();
                        LogUtils.d(strResponse);
                        JSONObject object = new JSONObject(strResponse);
                        // A missing or JSON-null flag is treated as failure with a localized
                        // message; the HTTP library routes the thrown exception to onError.
                        if (object.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.praise_fail));
                        // Only flag 1 counts as success. Any other value, such as 0, throws with
                        // the reply's "reason" text, and a missing reason makes getString throw
                        // instead.
                        if (object.getInt("flag") == 1) {
                            return "";
                        } else {
                            String error = object.getString("reason");
                            throw new Exception(error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String data) {
                        // The flag is cleared before the callback runs, so the caller may start
                        // another like from inside onResponse.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(data);
                    }
                });
    }
}
