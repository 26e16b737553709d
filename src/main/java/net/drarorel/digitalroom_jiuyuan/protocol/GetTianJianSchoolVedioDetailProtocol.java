/*
 * Requests a course detail record by id, file type and module type and hands back the raw response
 * text. Like the other dialog-backed protocols, load checks connectivity and a busy flag and shows
 * a wait dialog. The request callbacks then clear the flag, close the dialog and forward the
 * result or error to the NetWorkCallBack. It adds no default parameters, and setmIsRunning lets
 * the caller set the busy flag directly.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class GetTianJianSchoolVedioDetailProtocol {
    private NetWorkCallBack<String> mNetWorkCallBack;
    private Activity mContext;
    private LoadDialog mDialog;
    private boolean mIsRunning;
    public GetTianJianSchoolVedioDetailProtocol(Activity context,NetWorkCallBack<String> callBack){
        this.mContext=context;
        this.mNetWorkCallBack=callBack;
        mDialog=new LoadDialog(mContext);
        mDialog.setContent("请稍后...");
    }
    /**
     * Setting this true makes every later load return at once until it is set false again. Setting
     * it false lets a new request start even while one is in flight.
     */
    public void setmIsRunning(boolean isRun){
        this.mIsRunning=isRun;
    }
    public void load(String courseId,String fileType,String moduleType){
        //如果没网，给出友好提示
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        //如果当前请求运行中，直接返回
        if (mIsRunning) {
            return;
        }
        mDialog.show();
        mIsRunning=true;
        Map<String, String> map = new HashMap<>();
        // The three values are put in unchanged, with no empty-to-blank substitution as other
        // protocols do.
        map.put("id", courseId);
        map.put("fileType", fileType);
        map.put("moduleType", moduleType);
        OkHttpUtils.get().url("https://portal.example/yptapi/api/infolistapi/GetDetail").params(map).build().execute(new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                String str = response.body().string();
                LogUtils.d(str);
                return str;
            }
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                // Reset before notifying the listener, so a retry started from onError is not
                // dropped by the busy check.
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onError(call, e);
            }
            @Override
            public void onResponse(String response) {
                mIsRunning = false;
                mDialog.dismiss();
                mNetWorkCallBack.onResponse(response);
            }
        });
    }
}
