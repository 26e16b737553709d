/*
 * Sends a prize-exchange request as a JSON string body and turns the server's numeric result code
 * into a string for the caller's NetWorkCallBack. load checks connectivity, builds the JSON from
 * its three arguments and posts it. parseNetworkResponse then maps the reply to "success", "fail"
 * or an empty string, and that value reaches onResponse. Transport or parse failures reach onError
 * instead. No running flag guards load, so each call sends a new request.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

public class JiangPinPostProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    public static final MediaType JSON = MediaType.parse("application/text; charset=utf-8");

    public JiangPinPostProtocol(Activity context, NetWorkCallBack<String> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * The JSON keys differ from the parameter names: userName is sent as userid, jiangPinId as
     * prize_id and jifen as exchange_num, all as strings.
     */
    public void load(String userName, String jiangPinId, String jifen) {

        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("userid", userName);
            object.put("prize_id", jiangPinId);
            object.put("exchange_num", jifen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.e(object.toString());

        OkHttpUtils.postString()
                .url("http://exchange.example/Integration/Integration_Prize_Exchange.ashx")
                .content(object.toString())
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) {
                        // A missing or null result gives "fail". A result of 400 shows a toast and
                        // gives "fail", and 200 shows a toast and gives "success". Any other code,
                        // such as 500, falls through to the empty string. A body that is not JSON,
                        // or a result that is not an integer, throws, and the wrapped
                        // RuntimeException takes the error path.
                        try {
                            String result = response.body().string();
                            LogUtils.d(result);
                            JSONObject object = new JSONObject(result);
                            if (object.isNull("result")) {
                                return "fail";
                            }
                            int Flag = object.getInt("result");
                            if (Flag == 400) {
                                ToastUtil.showMessage("兑换失败");
                                return "fail";
                            } else if (Flag == 200) {
                                ToastUtil.showMessage("兑换成功");
                                return "success";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw new RuntimeException(e);
                        }
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String response) {
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }
}
