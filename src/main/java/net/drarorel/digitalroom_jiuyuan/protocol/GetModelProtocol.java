/*
 * Loads a list of FirstModel items for a URL and user name, and serves a stored copy before asking
 * the server. load() reads the JSON string saved under mUrl + "_" + userName, hands its list to
 * the callback, then sends a GET with the default parameters plus userName. A reply with flag 1
 * replaces that stored JSON and is delivered again. A reply with any other flag is not stored and
 * arrives as an empty list.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ModelDataRoot;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class GetModelProtocol{

    /**
     * Holds the list from the last cached read and is not cleared between loads. A cached entry
     * that parses to null therefore re-delivers the previous list, or null on the first load.
     */
    private List<FirstModel> mList;

    private Page.NetWorkCallBack<FirstModel> mNetWorkCallBack;
    private String mUrl;
    private Gson gson;
    private String userName;

    public GetModelProtocol(String url,String userName, Page.NetWorkCallBack<FirstModel> netWorkCallBack) {
        this.mUrl = url;
        this.mNetWorkCallBack = netWorkCallBack;
        gson = new Gson();
        this.userName=userName;
    }

    public void load() {
        // Cache then network: a cached copy is delivered first, so the callback can fire twice for
        // one load(). The cache is keyed by the URL together with userName.
        String result = SharedPreferences.getInstance().getString(mUrl + "_" + userName, null);
        if (result != null) {
            // The whole body was stored, so the same ModelDataRoot type parses it back.
            ModelDataRoot modelData = gson.fromJson(result, ModelDataRoot.class);
            if (modelData != null) {
                mList = modelData.getData();
            }
            mNetWorkCallBack.onResponse(mList);
        }
        // The defaults go in first, so the userName entry overrides any default with that key.
        Map<String,String> params =new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName",userName);
        OkHttpUtils.get().url(mUrl).params(params)
                .build()
                .execute(new Callback<List<FirstModel>>() {
                    @Override
                    public List<FirstModel> parseNetworkResponse(Response response) throws Exception {
                        String json = response.body().string();
                        ModelDataRoot modelDataRoot=gson.fromJson(json,ModelDataRoot.class);
                        List<FirstModel> list= new ArrayList<>();
                        // Only flag 1 counts as success. For example, the key "u_user1" is
                        // overwritten only then, so a failed reply never replaces good cached
                        // data.
                        if(modelDataRoot.getFlag()==1) {
                            SharedPreferences.getInstance().putString(mUrl + "_" + userName, json);
                            list= modelDataRoot.getData();
                        }else{
                            ToastUtil.showMessage("请求失败");
                        }
                        return  list;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(List<FirstModel> response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
