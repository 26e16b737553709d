/*
 * Posts a collect request for one forum post id, together with the default and user parameters
 * from URLConstants, and reports the outcome to a NetWorkCallBack<String>. A LoadDialog with a
 * collecting message is shown for the whole request and dismissed in both callbacks before the
 * caller is told. Success means the JSON flag is 1; otherwise parseNetworkResponse throws and the
 * call ends in onError with either a fixed failure text or the server's reason.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PostCollectProtocol {

    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;

    public PostCollectProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
        // The dialog text is set once here, so every load shows the same message.
        mDialog.setContent(R.string.collect_loading);
    }

    public void load(final int bbsId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // The dialog is shown only after both guards pass, so an ignored call never leaves it
        // open.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        URLConstants.addUserParams(params);
        // The integer id is sent as its decimal string; for example 42 becomes "42".
        params.put("bbsId", bbsId + "");
        OkHttpUtils.post()
                .url("https://expert.example/expertApi/api/BBSCollect/BBSCollect")
                .params(params)
                .build()
                .execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String json = response.body().string();
                LogUtils.d(json);
                JSONObject object = new JSONObject(json);
                if (object.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.collect_fail));
                }
                int flag = object.getInt("flag");
                if (flag != 1) {
                    // A response with flag 0 but no reason key makes getString throw a
                    // JSONException, which also ends in onError.
                    String errorMsg = object.getString("reason");
                    throw new Exception(errorMsg);
                }
                return "";
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(String json) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(json);
            }
        });
    }

}
