/*
 * Submits one yield-statistics record as a form POST and reports the outcome to the caller's
 * StringCallback. load checks connectivity and the in-flight flag, shows a blocking LoadDialog,
 * builds the parameter map and posts it. The anonymous Callback then reads the JSON reply, turns
 * any non-success into an exception, and clears the flag before handing the result or error to the
 * caller. One instance handles one request at a time, because mIsRunning stays true until a
 * callback fires.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddCeChanTongjiProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * Set when a request is sent and cleared only in onError or onResponse, so repeated taps on
     * submit while a post is pending are dropped silently.
     */
    private boolean mIsRunning;

    public AddCeChanTongjiProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * Returns at once with a toast when offline, or with nothing when a request is already in
     * flight; in neither case is the caller called back.
     */
    public void load(String optionType, String yieldId, String yieldTypeName, String yieldTitle, String yieldContent, String classCode,String className,
                     String zhongyangcount, String yieldSingleProduct, String yieldAllProduct, String yieldActiveTime, String yieldExtra, String yieldPinZhong) {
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
        // Shared defaults and user fields go in first, so any record key below with the same name
        // overwrites them in the HashMap.
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("optionType", optionType);
        map.put("yieldId", yieldId);
        map.put("yieldTypeName", yieldTypeName);
        map.put("yieldTitle", yieldTitle);
        map.put("yieldContent", yieldContent);
        map.put("classCode", classCode);
        map.put("className", className);
        map.put("zhongyangcount", zhongyangcount);
        map.put("yieldSingleProduct", yieldSingleProduct);
        map.put("yieldAllProduct", yieldAllProduct);
        map.put("yieldActiveTime", yieldActiveTime);
        map.put("yieldPinZhong", yieldPinZhong);

        OkHttpUtils.post()
                .url(URLConstants.ADD_CICHAN_LIST)
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);

                        // The dialog is hidden as soon as the body is read, before the JSON is
                        // checked, but only while the host activity is neither destroyed nor
                        // finishing, since a window tied to a dead activity must not be touched.
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                        JSONObject json = new JSONObject(string);
                        // A missing or null flag yields the generic commit-failure text; throwing
                        // here is how failure reaches onError.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int res = json.getInt("flag");
                        // Only flag 1 counts as success; any other value, e.g. 0, raises the
                        // server's reason text, and a missing reason makes getString throw a
                        // JSONException instead.
                        if (res != 1) {
                            String message = json.getString("reason");
                            throw new Exception(message);
                        }
                        // On success the caller's onResponse receives an empty string, not the
                        // reply body.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Clearing the flag before notifying the caller lets the caller retry from
                        // inside its own onError.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }
                });
    }
}
