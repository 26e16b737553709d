/*
 * Loads a headline list for one class code and passes the parsed TouTiaoRoot to the callback from
 * the constructor. Unlike the credit and section requests, load() sends only the classCode
 * parameter, without the default parameters. The GET goes out through OkHttpUtils.
 * parseNetworkResponse reads the whole body and converts it with the protocol's Gson instance. The
 * library then calls onResponse or onError, and both clear mIsRunning and forward to
 * mNetWorkCallBack.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.model.TouTiaoRoot;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetNongyeTouTiaoListProtocol {

    private Activity mContext;
    private NetWorkCallBack<TouTiaoRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    OkHttpClient client;
    /**
     * Created once in the constructor and reused for every response this instance parses.
     */
    private Gson gson;
    public GetNongyeTouTiaoListProtocol(Activity context, NetWorkCallBack<TouTiaoRoot> netWorkCallBack) {

        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();
    }

    public void load(String classCode) {

       String result = "";
        Map<String, String> params = new HashMap<String, String>();
        // A null classCode is stored in the map as is, not turned into text.
        params.put("classCode", classCode);

        OkHttpUtils.get()
                .url("https://ypt.drarorel.net/yptapi/api/NewsTopInfo/GetNewsTopInfo")
                .params(params)
                .build()
                .execute(new Callback<TouTiaoRoot>() {


                    @Override
                    public TouTiaoRoot parseNetworkResponse(Response response) throws Exception {


                        String json = response.body().string();
                        // A parse failure becomes onError; an empty body parses to null and
                        // reaches onResponse.
                        return gson.fromJson(json, TouTiaoRoot.class);

                    }

                    @Override
                    public void onError(Call call, Exception e) {


                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        LogUtils.e("request is wrong :" + e.getMessage());


                    }

                    @Override
                    public void onResponse(TouTiaoRoot response) {


                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
						
					    // String.valueOf prints "null" rather than throwing when the result is
					    // null.
					    Log.d("listen", "the result::" + String.valueOf(response));
                    }


                });
    }


}
