/*
 * Fetches the details of one work by id with a GET to the URL given at construction, showing a
 * LoadDialog until the request ends. The query carries the work id, a fixed status of 5 and
 * whatever URLConstants.addDefaultParams adds; the body is passed through URLConstants.parseData
 * and the result is read by Gson as a list of PicGatherDetailBean. Both callbacks dismiss the
 * dialog before forwarding to the Page.NetWorkCallBack, and there is no network check or running
 * guard, so each call issues a new request.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.PicGatherDetailBean;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class PicGatherDetailProtocol {
    private String mUrl;
    private LoadDialog mDialog;
    private Page.NetWorkCallBack<PicGatherDetailBean> mNetWorkCallBack;

    public PicGatherDetailProtocol(Activity context, String url, Page.NetWorkCallBack<PicGatherDetailBean> callBack) {
        mUrl = url;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(context);
    }

    public void load(String itemId) {
        mDialog.setContent("请稍后...");
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("workId", itemId);
        params.put("status", "5");
        URLConstants.addDefaultParams(params);
        OkHttpUtils.get()
                .url(mUrl)
                .params(params)
                .build()
                .execute(new Callback<List<PicGatherDetailBean>>() {
            @Override
            public List<PicGatherDetailBean> parseNetworkResponse(Response response) throws Exception {
                String json = response.body().string();
                LogUtils.e(json);
                // Gson reads the output of parseData, not the raw body; if either step throws, the
                // call ends in onError.
                json = URLConstants.parseData(json);
                return new Gson().fromJson(json, new TypeToken<List<PicGatherDetailBean>>() {
                }.getType());
            }

            @Override
            public void onError(Call call, Exception e) {
                mDialog.dismiss();
                LogUtils.e(e);
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<PicGatherDetailBean> bean) {
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(bean);
            }
        });
    }


}
