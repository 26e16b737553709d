/*
 * Fetches area records for a level and zone code and passes the response text to the caller's
 * callback. load checks connectivity and an in-flight flag, sends a GET built from the default
 * parameters plus level and zoneCode, and checks flag in the parse step. Both callbacks clear the
 * flag before forwarding, so an instance runs at most one request at a time.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 河南
 */

public class GetHeNanCityProtocol {

    private Activity mContext;

    private NetWorkCallBack<String> mNetWorkCallBack;

    /**
     * Set just before the request is sent and cleared in both callbacks. While it is true, further
     * load calls are dropped and no callback runs.
     */
    private boolean mIsRunning;

    public GetHeNanCityProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String level,String zoneCode) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // Defaults go in first, so if they hold a level or zoneCode key, the two puts below
        // replace it.
        URLConstants.addDefaultParams(params);
        params.put("level", level);
        params.put("zoneCode", zoneCode);
        OkHttpUtils.get().url("http://service-a.example/api/Areainfo/GetAreainfos").params(params).build().execute(new Callback<String>() {


            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                LogUtil.e("listen","datadata:::"+data);
                JSONObject jsonObject = new JSONObject(data);
                // A missing or null flag throws, and the library passes that exception to onError.
                // A flag of 1 returns the whole body. Any other integer, such as 0, sends the
                // literal text fail through onResponse, so callers must compare against it.
                if (jsonObject.isNull("flag")) {
                    throw new Exception(mContext.getString(R.string.login_fail));
                } else {
                    if (jsonObject.getInt("flag") == 1) {
                        return data;
                    } else {
                        return "fail";
                    }
                }
            }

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
