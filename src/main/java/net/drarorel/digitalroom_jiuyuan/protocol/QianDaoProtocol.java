/*
 * Posts a sign-in for the current user name from UserDao and hands the parsed QianDaoRoot reply to
 * a caller-supplied NetWorkCallBack. load builds a one-field form and sends it.
 * parseNetworkResponse maps the body with Gson, and onError shows a retry toast before forwarding
 * the failure.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

public class QianDaoProtocol {
    private boolean mIsRunning;
    private Activity mContext;
    private NetWorkCallBack<QianDaoRoot> mNetWorkCallBack;
    public static final String VERSION_INFO = "version_info";

    public QianDaoProtocol(Activity activity, NetWorkCallBack<QianDaoRoot> netWorkCallBack) {
        mContext = activity;
        mNetWorkCallBack = netWorkCallBack;
    }

    public void load() {
        Map<String, String> map = new HashMap<String, String>();
        // The user object from UserDao must be present before load is called. Its user name is the
        // only field sent.
        map.put("userName", UserDao.getInstance().getHeNanUser().get_username());

        OkHttpUtils
                .post()
                .url("https://sign.service.example/yptapi/api/ZhiNongSignApi/AddSignInfo")
                .params(map)
                .build()
                .connTimeOut(5000)
                .execute(new Callback<QianDaoRoot>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The user sees a fixed retry message, and then the caller gets the same
                        // call and exception.
                        ToastUtil.showMessage("出错了，请稍后重试");
                        mNetWorkCallBack.onError(call, e);
                    }

                    //返回请求结果
                    @Override
                    public void onResponse(QianDaoRoot root) {
                        mNetWorkCallBack.onResponse(root);
                    }

                    @Override
                    public QianDaoRoot parseNetworkResponse(Response response) throws Exception {
                        String body = response.body().string();
                        LogUtil.e("listen", "data::" + body);
                        // The whole body is mapped onto QianDaoRoot. A body Gson cannot read as
                        // that type throws, which ends in onError instead of onResponse.
                        return new Gson().fromJson(body, QianDaoRoot.class);
                    }
                });
    }
}
