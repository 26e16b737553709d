/*
 * Fetches the released banner list for one user and zone from the portal API and hands the raw
 * JSON text to a caller-supplied callback. load first checks connectivity, then uses mIsRunning so
 * that a second call is dropped while one request is pending. Both completion paths clear that
 * flag before calling back, which lets the next load run. The reply counts as success only when
 * its flag field equals 1; any other value turns its reason text into the error.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetBannerListProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    /**
     * Receives the unparsed response body on success, or the failed call and its exception on
     * failure.
     */
    private NetWorkCallBack<String> mNetWorkCallBack;
    private int mFlag;
    private LoadDialog mDialog;

    public GetBannerListProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");

    }

    /**
     * 开始请求
     */
    public void load(String userName,String zoneCode) {
        // With no connection, shows a toast and returns before mIsRunning is set, so a later call
        // can still start a request.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        // A call made while a request is pending is dropped, not queued, and gets no callback of
        // its own.
        if (mIsRunning)
            return;
        mIsRunning = true;
        String url = "";
        Map<String,String> params = new HashMap<>();
        params.put("userName",userName);
        params.put("zoneCode",zoneCode);
        // specialArea is always sent with this fixed value; only userName and zoneCode come from
        // the caller.
        params.put("specialArea","116");
        url = "http://portal.example/yptapi/api/AppBanner/GetReleaseList";
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {
                    // Runs before onResponse, and anything thrown here is reported through onError
                    // instead. A missing or null flag fails with a fixed message, and a flag other
                    // than 1 fails with the reason text. Example: {"flag":0,"reason":"x"} ends in
                    // onError with message x, while {"flag":1,...} passes the whole text through
                    // unchanged.
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);
                        JSONObject jsonObject = new JSONObject(string);
                        if(jsonObject.isNull("flag")){
                            throw new Exception("获取信息失败");
                        }else{
                            int flag = jsonObject.getInt("flag");
                            if(flag != 1){
                                String msg = jsonObject.getString("reason");
                                throw new Exception(msg);
                            }else{
                                return string;
                            }
                        }
                    }

                    // Clears the guard before notifying, so the callback may call load again right
                    // away.
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String o) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(o);
                    }
                });

    }

}
