/*
 * Fetches the released banner list for a user, special area and zone and turns it into a list of
 * BannerBean objects for the callback. A guard flag blocks overlapping loads, and setmIsRunning
 * lets the owner reset it. The reply counts as success only when flag equals 1. Its data part is
 * then extracted with URLConstants.parseData, read as a JSON array, and each element is mapped to
 * a BannerBean with Gson. A failure anywhere in that chain ends in onError.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetHeNanBannerListProtocol {
    private Activity mContext;
    private boolean mIsRunning;
    private NetWorkCallBack<List<BannerBean>> mNetWorkCallBack;
    private LoadDialog mDialog;

    public GetHeNanBannerListProtocol(Activity context, NetWorkCallBack<List<BannerBean>> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        mDialog.setContent("请稍后....");

    }

    /**
     * Writes the guard directly; setting it false allows a new load even while a request is still
     * pending.
     */
    public void setmIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }

    /**
     * 开始请求
     */
    public void load(String userName,String specialArea,String zoneCode) {
        // When offline, shows a toast and returns before the guard is set, so a later call is not
        // blocked.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        String url = "";
        Map<String,String> params = new HashMap<>();
        params.put("userName",userName);
        // specialArea comes from the caller here, while GetBannerListProtocol always sends a fixed
        // value.
        params.put("specialArea", specialArea);
        params.put("zoneCode", zoneCode);
        url = "https://portal.example/yptapi//api/AppBanner/GetReleaseList";
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .build()
                .execute(new Callback<List<BannerBean>>() {
                    // Runs before onResponse, and anything thrown here goes to onError.
                    @Override
                    public List<BannerBean> parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);
                        JSONObject jsonObject = new JSONObject(string);
                        // A missing or null flag fails with a fixed message. A flag other than 1
                        // fails with the message field rather than reason as in
                        // GetBannerListProtocol; if message is absent, getString throws a
                        // JSONException, which also ends in onError.
                        if(jsonObject.isNull("flag")){
                            throw new Exception("获取信息失败");
                        }else{
                            int flag = jsonObject.getInt("flag");
                            if(flag != 1){
                                String msg = jsonObject.getString("message");
                                throw new Exception(msg);
                            }else{

                                //解析Data
                                String data = URLConstants.parseData(string);
                                List<BannerBean> dataListJson = new ArrayList<BannerBean>();
                                JSONArray arrays = new JSONArray(data);
                                // Each element is read back as text and parsed on its own, so the
                                // list keeps the server's order and an empty array gives an empty
                                // list rather than null. Example: data holding two banner objects
                                // yields a two-item list in the same order.
                                for(int i=0;i<arrays.length();i++){
                                    dataListJson.add(new Gson().fromJson(arrays.getString(i),BannerBean.class) );
                                }
                                return dataListJson;
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                    }

                    // The guard is cleared before the list is delivered, so the callback can
                    // trigger a refresh right away.
                    @Override
                    public void onResponse(List<BannerBean> o) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(o);
                    }
                });

    }

}
