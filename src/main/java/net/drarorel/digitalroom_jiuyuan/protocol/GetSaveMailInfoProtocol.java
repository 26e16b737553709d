/*
 * Fetches the mail information for the currently signed-in user and gives it to the caller as a
 * MailInfoRoot. load reads the user name from UserDao's current user and sends it as UserName in a
 * GET. The JSON body is decoded with Gson, and the result or the failure goes to the
 * NetWorkCallBack. It keeps no running flag and makes no connectivity check, so each call sends a
 * new request.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MailInfoRoot;

import okhttp3.Call;
import okhttp3.Response;

public class GetSaveMailInfoProtocol {
    private Activity mContext;
    private NetWorkCallBack<MailInfoRoot> mNetWorkCallBack;

    public GetSaveMailInfoProtocol(Activity context, NetWorkCallBack<MailInfoRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * 获取数据
     */
    public void load() {
        Map<String, String> params = new HashMap<>();
        // load must only be called while UserDao holds a user, because getUserName is called
        // directly on getUser()'s result. The name is read at call time, not at construction.
        params.put("UserName", UserDao.getInstance().getUser().getUserName());

        OkHttpUtils.get()
                .url("http://points.example/jifenapi/jifen/getMailByUserName")
                .params(params)
                .build()
                .execute(new Callback<MailInfoRoot>() {
                    @Override
                    public MailInfoRoot parseNetworkResponse(Response response) throws Exception {

                        String string = response.body().string();

                        // A new Gson is created for each response. A body that does not parse
                        // makes fromJson throw, which sends the request to onError.
                        Gson gson = new Gson();

                        MailInfoRoot root = gson.fromJson(string, MailInfoRoot.class);

                        return root;
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                        e.printStackTrace();
                        mNetWorkCallBack.onError(call, e);

                    }

                    @Override
                    public void onResponse(MailInfoRoot response) {
                        mNetWorkCallBack.onResponse(response);
                    }

                });
    }
}
