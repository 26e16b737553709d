/*
 * Asks the server whether a user is verified and accepts the reply only when its JSON flag equals
 * 1. load checks connectivity and a busy flag, shows a dialog and sends the user name.
 * parseNetworkResponse turns a missing flag or any other flag value into an exception, which goes
 * to onError, so the caller's StringCallback sees only accepted bodies in onResponse. Both
 * outcomes clear the busy flag and close the dialog if its activity is still usable.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetUserVerifyInfoProtocol {
    private Activity mContext;
    /**
     * A library StringCallback rather than NetWorkCallBack; only its onError and onResponse are
     * called, with the exception or the raw body text.
     */
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    private LoadDialog mDialog;

    public GetUserVerifyInfoProtocol(Activity context, StringCallback callBack){
        this.mContext=context;
        this.mNetWorkCallBack=callBack;
        mDialog=new LoadDialog(mContext);
    }

    /**
     * 获取数据实例
     * @param username
     */
    public void load(String username) {
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if(mIsRunning){
            return;
        }
        mIsRunning = true;
        // The text is set on every load because the constructor leaves the dialog without content.
        mDialog.setContent("请稍后");
        mDialog.show();

        Map<String,String> params=new HashMap<>();
        params.put("username",username);
        OkHttpUtils.get().url("http://platform.example/api/Userinfo/GetUserVerifyFlag").params(params).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String data=response.body().string();
                LogUtils.d(data);

                // The dialog closes as soon as the body is read, before any validation, so it is
                // already gone when an invalid reply is reported.
                mDialog.dismiss();

                JSONObject jsonObject=new JSONObject(data);
                // isNull is true when the key is absent or holds JSON null, and both cases fail
                // with the app's commit-failure text. For example, {"flag":0,"message":"x"} fails
                // with message x, {"flag":0} with no message throws a JSONException, and
                // {"flag":1} passes and returns the whole body.
                if(jsonObject.isNull("flag")){
                    throw new Exception(mContext.getString(R.string.commit_fail));
                }
                int flag = jsonObject.getInt("flag");
                if(flag!=1) {
                    String msg = jsonObject.getString("message");
                    throw new Exception(msg);
                }

                return data;
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                mIsRunning = false;
                mNetWorkCallBack.onError(call,e);

                // The dismiss is skipped when the dialog's activity is null, destroyed or
                // finishing, so a late reply does not touch a closed screen.
                Activity atc = mDialog.getActivity();
                if(atc!=null&&!atc.isDestroyed()&&!atc.isFinishing()){
                    mDialog.dismiss();
                }


            }

            @Override
            public void onResponse(String response) {
                mIsRunning = false;
                mNetWorkCallBack.onResponse(response);

                Activity atc = mDialog.getActivity();
                if(atc!=null&&!atc.isDestroyed()&&!atc.isFinishing()){
                    mDialog.dismiss();
                }

            }
        });

    }
}
