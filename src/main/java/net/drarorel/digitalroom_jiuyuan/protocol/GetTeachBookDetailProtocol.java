/*
 * Fetches one teaching book's detail for a book id and user id, decodes it into a
 * TeachBookDetailRoot and hands it to the caller. While the request runs, a loading dialog is
 * shown and further load calls are ignored by the mIsRunning guard. The GET carries the default
 * parameters plus bookId and userId. The shared Gson parses the body. onError and onResponse both
 * clear the flag, forward to the caller's NetWorkCallBack and then dismiss the dialog, so the
 * dialog stays up while the caller's handler runs.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.TeachBookDetailRoot;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class GetTeachBookDetailProtocol {
    private Activity mContext;
    private NetWorkCallBack<TeachBookDetailRoot> mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;
    OkHttpClient client;
    /**
     * One Gson instance serves every response parsed by this object.
     */
    private Gson gson;

    public GetTeachBookDetailProtocol(Activity context, NetWorkCallBack<TeachBookDetailRoot> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        client = new OkHttpClient();
        gson = new Gson();

        mDialog = new LoadDialog(mContext);
        // The dialog is configured once here; each load only sets its text and shows it.
        mDialog.setCancel(false);
    }

    /**
     * 获取数据
     *
     * @param bookId 图书ID
     * @param userId 用户ID
     */
    public void load(String bookId, String userId) {
        // A call made while a request is in flight is ignored; there is no network check.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        LogUtil.e("listen", "load 执行了几次呢");

        // The text is set on every load, just before the dialog is shown.
        mDialog.setContent("请稍后");
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // The default parameters are added first, so bookId and userId replace any default keys
        // with the same names.
        URLConstants.addDefaultParams(params);
        params.put("bookId", bookId);
        params.put("userId", userId);

        OkHttpUtils.get()
                .url("https://library.example/channel/getBookbyId")
                .params(params)
                .build()
                .execute(new Callback<TeachBookDetailRoot>() {
                    @Override
                    public TeachBookDetailRoot parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();

                        // A body that cannot be parsed into TeachBookDetailRoot makes fromJson
                        // throw, and the request then goes to onError.
                        return gson.fromJson(string, TeachBookDetailRoot.class);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared, then the caller is told, then the dialog is
                        // dismissed, so the caller's handler runs while the dialog is still
                        // showing.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(TeachBookDetailRoot response) {
                        // The success path uses the same order: the flag is reset, the caller gets
                        // the parsed result, and then the dialog closes.
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        mDialog.dismiss();
                    }
                });
    }
}
