/*
 * Posts a statistic for one book (userName, realName, bookID, bookTitle and CheckTimeLong) and
 * tells the NetWorkCallBack whether the server accepted it. load shows a toast when offline,
 * returns while a request is running, and otherwise shows the LoadDialog and sends the POST. The
 * parser returns an empty string only for a flag of 1. A missing flag shows a toast and then fails
 * with a fixed message; any other flag fails with the server's reason. Either failure reaches the
 * caller through onError. Both callbacks clear the running flag and dismiss the dialog before
 * forwarding.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Tongji_teachbookProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private LoadDialog mDialog;
    private int mFlag;
    public Tongji_teachbookProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;

        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    public void load(String userName,String realName,String bookID,String bookTitle,String checkTimeLong) {
        if(!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // While a request is running, further calls are ignored with no message; the flag is
        // cleared only in the callbacks.
        if(mIsRunning) {
            return;
        }

        mDialog.show();
        mIsRunning = true;

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", userName);
        params.put("realName", realName);
        params.put("bookID", bookID);
        params.put("bookTitle", bookTitle);
        // This key alone starts with a capital letter, and the value is taken as a string, so the
        // caller formats the duration before passing it in.
        params.put("CheckTimeLong", checkTimeLong);
        OkHttpUtils.post().url("http://platform.example/yptapi/api/BookStaApi/AddBookStaInfo ")
                .params(params).build().execute(new Callback<String>() {

            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                JSONObject object = new JSONObject(str);
                // Only this missing-flag case shows a toast before failing; a flag other than 1
                // shows nothing here and leaves any message to the caller's onError.
                if(object.isNull("flag")) {
                    ToastUtil.showMessage("更新统计信息失败");
                    throw new Exception("更新统计信息失败");
                }
                // For example, a flag of 0 throws with the server's reason text, and a flag sent
                // as the string "1" still passes because getInt coerces it.
                if(object.getInt("flag") != 1) {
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
                // The flag is cleared before the caller is notified, so a new load started from
                // inside onResponse is accepted.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
