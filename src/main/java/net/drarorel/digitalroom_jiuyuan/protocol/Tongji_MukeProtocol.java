/*
 * Posts four fields (userName, realName, yktID and yktTitle) and tells the NetWorkCallBack whether
 * the server accepted them. load shows a toast when offline, returns if a request is already
 * running, and otherwise shows the LoadDialog and sends the request. The parser accepts only a
 * flag of 1 and then returns an empty string. A missing flag or any other value becomes an
 * exception, so it reaches the caller through onError with either a fixed message or the server's
 * reason. Both callbacks reset the running flag and dismiss the dialog before calling back.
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

public class Tongji_MukeProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    private int mFlag;
    public Tongji_MukeProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;

        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    public void load(String userName,String realName,String yktID,String yktTitle) {
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A call made while one is still in flight is dropped with no message and no callback.
        if(mIsRunning) {
            return;
        }

        mDialog.show();
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", userName);
        params.put("realName", realName);
        params.put("yktID", yktID);
        params.put("yktTitle", yktTitle);
        OkHttpUtils.post().url("http://platform.example/yptapi/api/YKTStaApi/AddYKTStaInfo")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject object = new JSONObject(str);
                if(object.isNull("flag")) {
                    throw new Exception("上传统计信息失败");
                }
                // getInt also accepts a numeric string such as "1"; a flag that cannot be read as
                // a number throws a JSONException, which ends in onError as well.
                if(object.getInt("flag") != 1) {
                    // getString throws if reason is absent, so a rejection without a reason
                    // reaches onError as a JSONException instead of the server's text.
                    String reason = object.getString("reason");
                    throw new Exception(reason);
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
            public void onResponse(String response) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
