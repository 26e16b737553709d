/*
 * Fetches one page of JiFenJiangPinBean items for a page number and unwraps the server's JSON
 * envelope. load checks connectivity and a per-instance in-flight flag, wraps pageNow into a json
 * query parameter and sends a GET. parseNetworkResponse reads result: it returns the decoded
 * datalist when result is 1 and throws otherwise, so server-side failures reach onError carrying
 * the server's message. Both callbacks clear the flag before forwarding.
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
import net.drarorel.digitalroom_jiuyuan.model.JiFenJiangPinBean;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetJiFenJiangPinListProtocol {

    private Activity mContext;

    private NetWorkCallBack<List<JiFenJiangPinBean>> mNetWorkCallBack;

    /**
     * Set when a request starts and cleared in both callbacks. A load call made while it is set is
     * ignored.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public GetJiFenJiangPinListProtocol(Activity context, NetWorkCallBack<List<JiFenJiangPinBean>> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");
    }

    public void load(String pageNow) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        params.put("pageNow",pageNow);
        // For pageNow 2, the request carries json={"pageNow":"2"}. The page number travels as a
        // string.
        JSONObject jsonObject = new JSONObject(params);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("json", jsonObject.toString());
        OkHttpUtils.get().url("http://service-a.example/Integration/Integration_Prize_awrdmall.ashx").params(jsonParams).build().execute(new Callback<List<JiFenJiangPinBean>>() {

            @Override
            public List<JiFenJiangPinBean> parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                LogUtils.d(data);
                JSONObject jsonObject = new JSONObject(data);
                String dataString;
                List<JiFenJiangPinBean> datas;
                // A missing or null result becomes an exception with a fixed message, delivered to
                // onError.
                if (jsonObject.isNull("result")){
                    throw new Exception("获取信息失败");
                }else{
                    // getInt also accepts a numeric string, so "1" counts as success. A
                    // non-numeric result throws and goes to onError.
                    if (jsonObject.getInt("result") == 1){
                        // When datalist is an array, getString returns its JSON text, which
                        // JSONArray parses again below.
                        dataString = jsonObject.getString("datalist");
                        datas = new ArrayList<>();

                        JSONArray array = new JSONArray(dataString);
                        // Each element's JSON text is decoded with Gson one by one, in server
                        // order. An empty datalist yields an empty list through onResponse, not an
                        // error.
                        for (int i=0;i<array.length();i++){
                            Gson gson = new Gson();
                            JiFenJiangPinBean bean = gson.fromJson(array.getString(i), JiFenJiangPinBean.class);
                            datas.add(bean);
                        }
                        return datas;
                    }else{
                        // If message is absent, getString throws a JSONException instead. That
                        // exception also ends in onError.
                        String message = jsonObject.getString("message");
                        throw new Exception(message);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // The flag is cleared before forwarding, so the callback can call load again
                // straight away.
                mIsRunning = false;
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(List<JiFenJiangPinBean> o) {
                // Cleared first here too, so a handler that requests the next page is not blocked.
                mIsRunning = false;
                mNetWorkCallBack.onResponse(o);
            }
        });

    }

}
