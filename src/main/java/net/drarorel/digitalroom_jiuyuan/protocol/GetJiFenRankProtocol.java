/*
 * Fetches a JSON document for the stored user's name and maps it onto PersonjfRoot with Gson. load
 * reads the name from UserDao at call time, sends it as the UserName query parameter, and forwards
 * either the parsed object or the error to the callback.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.PersonjfRoot;

import okhttp3.Call;
import okhttp3.Response;

public class GetJiFenRankProtocol {
    private NetWorkCallBack<PersonjfRoot> mNetWorkCallBack;
    private Activity mContext;

    public GetJiFenRankProtocol(Activity context, NetWorkCallBack<PersonjfRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * Looks up points by the current user's name (the expert login the store's starters ask for).
     * There is no in-flight guard, so every call sends a request.
     */
    public void load() {
        Map<String, String> map = new HashMap<>();
        // Evaluated on every call, so a user change between calls is picked up. getUser() must
        // return a user here, because its name is read without a check.
        map.put("UserName", UserDao.getInstance().getUser().getUserName());
        OkHttpUtils.get().url("http://service-b.example/jifenapi/JiFen/getPersonJifenByUserName").params(map).build().execute(new Callback<PersonjfRoot>() {
            @Override
            public PersonjfRoot parseNetworkResponse(Response response) throws Exception {
                String data = response.body().string();
                Gson gson = new Gson();
                // Gson fills fields by name. Malformed JSON throws and is passed to onError, while
                // an empty body yields null through onResponse.
                return gson.fromJson(data, PersonjfRoot.class);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Network failures and parse exceptions both reach the caller through this call.
                mNetWorkCallBack.onError(call, e);
            }

            @Override
            public void onResponse(PersonjfRoot bean) {
                mNetWorkCallBack.onResponse(bean);
            }
        });
    }
}
