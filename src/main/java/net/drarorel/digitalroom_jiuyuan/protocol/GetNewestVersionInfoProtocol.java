/*
 * Supplies the latest app version info, first from a locally saved copy and then from the server.
 * load() checks connectivity (with a toast when offline) and the running flag. It hands any cached
 * JSON straight to onResponse, then issues a GET with a fixed type parameter. parseNetworkResponse
 * accepts the reply only when its flag is 1, saves the data part under VERSION_INFO for the next
 * load(), and parses it. Otherwise it throws, so the library reports onError. The callback can
 * therefore get onResponse twice per load(): once synchronously from the cache and once from the
 * network.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.VersionInfo;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 拿版本信息
 */
public class GetNewestVersionInfoProtocol {

    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<VersionInfo> mNetWorkCallBack;
    /**
     * Preference key shared by the read in load() and the write in parseNetworkResponse.
     */
    public static final String VERSION_INFO = "version_info";

    public GetNewestVersionInfoProtocol(Activity context, NetWorkCallBack<VersionInfo> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        // Offline, nothing is delivered, not even the cached copy, because this return comes
        // before the cache read.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        // Deliver the cached version info first, then refresh it from the server
        String json = SharedPreferences.getInstance().getString(VERSION_INFO, null);
        // Skips the early delivery when nothing has been saved yet, as before the first successful
        // fetch.
        if (!StringUtils.isEmpty(json)) {
            VersionInfo versionInfo = new Gson().fromJson(json, VersionInfo.class);
            mNetWorkCallBack.onResponse(versionInfo);
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("type", "digitalroom_jiuyuan");
        OkHttpUtils
                .get()
                .url("https://ypt.drarorel.net/yptapi/api/AppUpdate/get_version")
                .params(params)
                .build()
                .execute(new Callback<VersionInfo>() {

                    @Override
                    public VersionInfo parseNetworkResponse(Response response) throws Exception {

                        String res = response.body().string();
                        LogUtils.d(res);
                        JSONObject jsonobj = new JSONObject(res);
                        // A reply with no flag, or a null flag, fails with an empty exception
                        // message.
                        if (jsonobj.isNull("flag")) {
                            throw new Exception("");
                        }
                        int flag = jsonobj.getInt("flag");
                        // Example: {"flag":0,"message":"busy"} throws with "busy", which reaches
                        // onError; a reply with "flag":1 continues to read "data".
                        if (flag != 1) {
                            String message = jsonobj.getString("message");
                            throw new Exception(message);
                        }
                        String json = jsonobj.getString("data");
                        // The text is saved before Gson parses it, so the cache holds the last
                        // data string that came with flag 1.
                        SharedPreferences.getInstance().putString(VERSION_INFO, json);
                        return new Gson().fromJson(json, VersionInfo.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // Clearing the flag on failure lets a later load() retry; the cached copy,
                        // if any, has already been delivered.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }


                    @Override
                    public void onResponse(VersionInfo response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
