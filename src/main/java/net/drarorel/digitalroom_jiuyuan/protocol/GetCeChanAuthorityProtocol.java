/*
 * Requests one page of CeChanTongjiRoot records from GET_CECHAN_LIST, filtered by several optional
 * criteria, and passes the Gson-parsed object to a callback. Default parameters from URLConstants
 * go into the map first, and the paging and filter values are put on top of them. Every call to
 * load sends a request, with no connectivity check before it. mIsRunning is only written, being
 * set false in both completion paths before the callback runs.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongjiRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetCeChanAuthorityProtocol {
    private Activity mContext;
    private NetWorkCallBack<CeChanTongjiRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    /**
     * Single Gson instance that turns each response body into a CeChanTongjiRoot.
     */
    private Gson gson;

    public GetCeChanAuthorityProtocol(Activity activity, NetWorkCallBack<CeChanTongjiRoot> netWorkCallBack) {
        this.mContext = activity;
        this.mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    /**
     * Arguments are sent under different query keys: pagrsize as pageSize, resid as selectText,
     * role as typeStyle, name as userName, college as areaCode, discipline as classCode, effect as
     * className and leader as selectType. The paging values are passed as given, with no range
     * checks.
     */
    public void load(String pageIndex, String pagrsize, String resid, String role, String name, String college, String discipline, String effect, String leader) {
        String url = "";
        try {
            url = URLConstants.GET_CECHAN_LIST;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // Defaults are added before the explicit puts, so a default with the same key as one of
        // the keys below is overwritten.
        URLConstants.addDefaultParams(params);
        params.put("pageIndex",pageIndex);
        params.put("pageSize",pagrsize);

        // Each filter that StringUtils reports as empty is sent as an empty string, so the key is
        // present in the query either way.
        params.put("typeStyle", StringUtils.isEmpty(role)?"":role);
        params.put("userName",StringUtils.isEmpty(name)?"":name);
        params.put("selectText",StringUtils.isEmpty(resid)?"":resid);
        params.put("areaCode",StringUtils.isEmpty(college)?"":college);
        params.put("classCode",StringUtils.isEmpty(discipline)?"":discipline);
        params.put("className",StringUtils.isEmpty(effect)?"":effect);
        params.put("selectType",StringUtils.isEmpty(leader)?"":leader);
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<CeChanTongjiRoot>() {

                    /**
                     * 解析请求的网络数据结果
                     */
                    @Override
                    public CeChanTongjiRoot parseNetworkResponse(Response response) throws Exception {
                        // A body that cannot be mapped to CeChanTongjiRoot makes fromJson throw,
                        // and the library reports that through onError instead of onResponse.
                        String result = response.body().string();
                        return gson.fromJson(result, CeChanTongjiRoot.class);
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(CeChanTongjiRoot result) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(result);
                        Log.d("listen", "the result::" + result.toString());
                    }
                });
    }
}
