/*
 * Submits a purchase or enrolment request for a course. On success it saves the returned order and
 * prepay identifiers locally before handing the prepay id to the caller. load checks connectivity
 * and the busy flag, shows the dialog, then posts the default parameters with userName and
 * classId. parseNetworkResponse reads R as a string and stores orderid under muke_orderid. When
 * present, prepay_id is stored under muke_prepayid, together with the class id under
 * muke_prepayclassid. A failing R shows the M text as a toast and throws it, and both completion
 * paths reset the flag and dismiss the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 添加购买记录
 */

public class MukeAddBuyOrBaoMingProtocol {
    private Activity mContext;
    private NetWorkCallBack<String> mNetWorkCallBack;
    private boolean mIsRunning;
    private int mFlag;
    private LoadDialog mDialog;

    public MukeAddBuyOrBaoMingProtocol(Activity context, NetWorkCallBack<String> callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent("正在提交请求....");
    }

    /**
     * The yktID argument is posted as classId and is also kept as muke_prepayclassid when a prepay
     * id arrives.
     */
    public void load(String userName, String yktID) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mDialog.show();
        mIsRunning = true;
        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        params.put("userName", userName);
        params.put("classId", yktID);
        String url = "http://course.example/api/buyBaoMing";
        OkHttpUtils.post().
                url(url)
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String strResponse = response.body().string();
                        LogUtils.d("购买：" + strResponse);
                        JSONObject object = new JSONObject(strResponse);
                        if (object.isNull("R"))
                            throw new Exception("购买或报名失败");
                        // getString turns a numeric 1 into "1", so both 1 and "1" pass; any other
                        // value goes to the else branch.
                        if (object.getString("R").equals("1")) {
                            // Success without Data, or with Data null, returns an empty string.
                            if (!object.isNull("Data")) {
                                JSONObject data = object.getJSONObject("Data");
                                // getString throws if orderid is missing from Data, which sends
                                // the whole reply to onError even though R was 1.
                                String orderid = data.getString("orderid");
                                // An empty orderid is not stored, so any earlier muke_orderid
                                // stays in place.
                                if (orderid != null && !orderid.equals(""))
                                    SharedPreferences.getInstance().putString("muke_orderid", orderid);
                                String prepay_id = data.getString("prepay_id");
                                // The class id is saved only together with a non-empty prepay id,
                                // so the two stored values always belong to the same request.
                                if (prepay_id != null && !prepay_id.equals("")) {
                                    SharedPreferences.getInstance().putString("muke_prepayid", prepay_id);
                                    SharedPreferences.getInstance().putString("muke_prepayclassid", yktID);
                                }
                                // Example: Data {"orderid":"A1","prepay_id":"P9"} stores A1, P9
                                // and yktID, and returns "P9". With prepay_id "", it stores only
                                // A1 and returns "".
                                return prepay_id;
                            }
                            return "";
                        } else {
                            String error = object.getString("M");
                            // The toast is shown from the parsing step, and the same text then
                            // reaches the caller through onError.
                            ToastUtil.showMessage(error);
                            throw new Exception(error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String data) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(data);

                    }
                });
    }
}
