/*
 * Fetches sign-in information for the stored user and delivers it as a QianDaoRoot to a
 * NetWorkCallBack. load reads the user name from UserDao's singleton and sends it as "userName" in
 * a GET. There is no connectivity check, no running flag and no default parameters. The whole body
 * is mapped with Gson, without any status-field check, and errors are forwarded unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.QianDaoRoot;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

public class GetQianDaoProtocol {

    private NetWorkCallBack<QianDaoRoot> mNetWorkCallBack;
    private Activity mContext;

    public GetQianDaoProtocol(Activity context, NetWorkCallBack<QianDaoRoot> netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * A stored user is required: if getHeNanUser() returns null, get_username throws a
     * NullPointerException in the caller before any request is sent.
     */
    public void load() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", UserDao.getInstance().getHeNanUser().get_username());
        OkHttpUtils.get()
                .url("https://platform-api.example/yptapi/api/ZhiNongSignApi/GetSignInfoByUserName")
                .params(params)
                .build().execute(new Callback<QianDaoRoot>() {
            @Override
            public QianDaoRoot parseNetworkResponse(Response response) throws Exception {
                String result = response.body().string();
                // The raw body is logged under the tag "listen" before parsing.
                LogUtil.e("listen", "data::"+result);
                Gson gson = new Gson();
                // The entire reply maps to QianDaoRoot, so any status fields must be read from
                // that object by the caller.
                return gson.fromJson(result, QianDaoRoot.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mNetWorkCallBack.onError(call, e);

            }

            @Override
            public void onResponse(QianDaoRoot response) {
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
