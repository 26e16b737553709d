/*
 * Requests one user's record from a URL supplied by the caller and returns the first element of
 * the decoded list, or null. load wraps userid in a JSON object and sends it as the single query
 * parameter json. The body goes through URLConstants.parseDuiJiangInfoData before Gson reads it as
 * a list of JiFenInfoBean. No network or in-flight checks are made.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.JiFenInfoBean;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetJiFenInfoProtocol {
    private NetWorkCallBack<JiFenInfoBean> mNetWorkCallBack;
    /**
     * Assigned in parseNetworkResponse and returned from that same call. Holds the last parsed
     * record, or null.
     */
    private JiFenInfoBean jiFenInfoBean;
    private String mUrl;
    public GetJiFenInfoProtocol(String url, NetWorkCallBack<JiFenInfoBean> netWorkCallBack) {
        mUrl = url;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load(String userid) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        // For userid 42, the query parameter is json={"userid":"42"}, URL-encoded on the wire.
        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("json", jsonObject.toString());
        OkHttpUtils.get().url(mUrl).params(jsonParams).build().execute(new Callback<JiFenInfoBean>() {

            @Override
            public JiFenInfoBean parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                LogUtil.e(data);
                // Gson reads the string returned here, not the raw body, and expects a JSON array
                // of records.
                String result = URLConstants.parseDuiJiangInfoData(data);
                List<JiFenInfoBean> infoList = new ArrayList<>();
                Gson gson = new Gson();
                infoList = gson.fromJson(result, new TypeToken<List<JiFenInfoBean>>(){}.getType());

                // Gson gives null for empty input, and the array may have no elements. Both cases
                // send null to onResponse, so callers must handle it. With three elements, only
                // index 0 is kept.
                if ( infoList != null && infoList.size() != 0 ) {
                    jiFenInfoBean = infoList.get(0);
                } else {
                    jiFenInfoBean = null;
                }
                return jiFenInfoBean;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Transport failures and exceptions thrown while parsing both arrive here.
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(JiFenInfoBean o) {
                mNetWorkCallBack.onResponse(o);
            }
        });
    }

}
