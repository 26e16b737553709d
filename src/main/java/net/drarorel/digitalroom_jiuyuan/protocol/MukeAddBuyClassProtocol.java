/*
 * Records a course purchase or enrolment for a user and reports success as an empty string through
 * a NetWorkCallBack. The constructor prepares a LoadDialog. load checks connectivity and the
 * running flag, shows the dialog, and posts the default parameters with userName and yktID. A
 * reply with flag 1 succeeds and anything else raises the reply's reason. Both completion paths
 * clear the flag and dismiss the dialog before notifying the caller.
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

/**
 * 添加购买记录
 */

public class MukeAddBuyClassProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    private int mFlag;
    private LoadDialog mDialog;

    public MukeAddBuyClassProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("正在提交请求....");
    }

    /**
     * userId is sent under the key userName, and classId under yktID.
     */
    public void load(String userId, String classId) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        // The dialog appears only after the offline and busy checks pass, so rejected calls show
        // nothing.
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", userId);
        params.put("yktID", classId);
        String url = "http://platform.example/yptapi/api/YKTBuyApi/AddYKTBuyInfo";
        OkHttpUtils.post().
                url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String strResponse = response.body().string();
                        LogUtils.d(strResponse);
                        JSONObject object = new JSONObject(strResponse);
                        // A missing flag throws a fixed failure message, which is routed to
                        // onError.
                        if (object.isNull("flag"))
                            throw new Exception("购买或报名失败");
                        // Flag 1 maps to an empty string; other values, such as 2, throw with the
                        // reply's reason.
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
                        // Dismissed on every completion, so the dialog does not stay up after an
                        // error.
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String data) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(data);

                    }
                });
    }
}
