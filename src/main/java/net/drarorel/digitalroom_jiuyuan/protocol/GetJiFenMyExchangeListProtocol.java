/*
 * Fetches one page of a user's MyExchangeBean entries and unwraps the server's JSON envelope. load
 * checks connectivity and an in-flight flag, packs userid and pageNow into one json query
 * parameter and sends a GET. The parse step returns the decoded datalist only when result equals
 * 1; otherwise it throws, so the error message reaches the callback through onError. Both
 * callbacks reset the flag before forwarding.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.MyExchangeBean;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetJiFenMyExchangeListProtocol {

    private Activity mContext;

    private NetWorkCallBack<List<MyExchangeBean>> mNetWorkCallBack;

    /**
     * Guards against overlapping requests. It is cleared in both onError and onResponse, so a
     * failed request does not leave the instance stuck.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public GetJiFenMyExchangeListProtocol(Activity context, NetWorkCallBack<List<MyExchangeBean>> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    public void load(String userId, String pageNow) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        // The server key is lowercase userid. For userId 7 and pageNow 1, the json value holds
        // {"userid":"7","pageNow":"1"}, though key order is not fixed.
        params.put("userid",userId);
        params.put("pageNow",pageNow);
        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("json", jsonObject.toString());
        OkHttpUtils.get().url("http://service-a.example/Integration/User_Integration_Exchange_Send.ashx").params(jsonParams).build().execute(new Callback<List<MyExchangeBean>>() {

            @Override
            public List<MyExchangeBean> parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject jsonObject = new JSONObject(data);
                String dataString;
                List<MyExchangeBean> datas;
                // A missing or null result is turned into an exception with a fixed message.
                if (jsonObject.isNull("result")){
                    throw new Exception("获取信息失败");
                }else{
                    // A result of 1, or the string "1", means success. Any other number takes the
                    // message branch.
                    if (jsonObject.getInt("result") == 1){
                        // getString returns the array's JSON text, which is then reparsed as a
                        // JSONArray.
                        dataString = jsonObject.getString("datalist");
                        datas = new ArrayList<>();

                        JSONArray array = new JSONArray(dataString);
                        // Each element is decoded separately and appended in server order. An
                        // empty array gives an empty list.
                        for (int i=0;i<array.length();i++){
                            Gson gson = new Gson();
                            MyExchangeBean bean = gson.fromJson(array.getString(i), MyExchangeBean.class);
                            datas.add(bean);
                        }
                        return datas;
                    }else{
                        // The server's message becomes the exception text. If message is missing,
                        // a JSONException is thrown instead, and it still goes to onError.
                        String message = jsonObject.getString("message");
                        throw new Exception(message);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Reset before forwarding, so the caller can retry from inside its error handler.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<MyExchangeBean> o) {
                // Reset before forwarding, so the handler may request the next page at once.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(o);
            }
        });

    }

}
