/*
 * Submits a collected record with any number of images as one multipart POST, showing a LoadDialog
 * while it runs. The caller builds an instance with an Activity and a StringCallback, then calls
 * load. load checks connectivity and the busy flag, fills the form fields, attaches every path as
 * a file part and executes the request. The reply is parsed into either an empty string or an
 * exception, which reaches onResponse or onError. Both of those clear the busy flag, forward to
 * the caller's callback and dismiss the dialog, and progress events rewrite the dialog text while
 * images are attached.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 *
 * 添加采集资料（带图片）
 */
public class AddPicGatherProtocol {

    /**
     * Set when a request starts and cleared only in onError or onResponse, so while one request is
     * in flight any further load call returns without doing anything.
     */
    private boolean mIsRunning;
    /**
     * The caller's callback: on success it receives the empty string returned by
     * parseNetworkResponse, and on failure it receives the exception thrown there or raised by the
     * transport.
     */
    private StringCallback mNetWorkCallBack;
    private Activity mContext;
    /**
     * Built from the same Activity in the constructor; load shows it and whichever outcome
     * callback runs dismisses it.
     */
    private LoadDialog mDialog;

    public AddPicGatherProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * pathList must be non-null, because its size decides the starting dialog text, how many file
     * parts are added and whether progress is displayed.
     */
    public void load(String code_2, String catalog_1, String catalog_2,String title,String collectPlace,String collectTime,String userName,String realName,String userImg,String phone,String zoneCode,String province,String city,String country,String workplace, String longitude, String latitude,  List<String> pathList) {
        // When offline, only a toast is shown; the busy flag is not touched, so a later call can
        // still run.
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if(mIsRunning){
            return;
        }
        mIsRunning = true;

        // With images the dialog starts at the progress text showing 0%; without them it shows a
        // plain submitting message.
        if (pathList.size() > 0) {
            mDialog.setContent(mContext.getString(R.string.upload_progress,"0%"));
        } else {
            mDialog.setContent(R.string.commit_loading);
        }
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // Defaults are put in first, so any default entry that shares a key with the fields below
        // is replaced by the caller's value.
        URLConstants.addDefaultParams(params);
        params.put("code_2", code_2);
        params.put("catalog_1", catalog_1);
        params.put("catalog_2", catalog_2);
        params.put("title", title);
        params.put("collectPlace", collectPlace);
        params.put("collectTime", collectTime);
        params.put("userName", userName);
        params.put("realName", realName);
        params.put("userImg", userImg);
        params.put("phone", phone);
        params.put("workplace", workplace);
        params.put("zoneCode", zoneCode);
        params.put("province", province);
        params.put("city", city);
        params.put("country", country);
        params.put("zoneCode", zoneCode);
        // Joining with an empty string turns a null coordinate into the text null instead of a
        // null map value.
        params.put("longitude", longitude+"");
        params.put("latitude", latitude+"");

        PostFormBuilder builder = OkHttpUtils.post();


        // Each path becomes part file0, file1 and so on, named from the clock. The long and i are
        // added before the string is joined, so at 1000 ms the third image (i = 2) is named
        // 1002.jpg.
        for(int i = 0;i<pathList.size();i++){
            builder.addFile("file"+i, System.currentTimeMillis()+i + ".jpg", new File(pathList.get(i)));
        }

        if(builder==null){
            LogUtil.e("listen1","builder is null ");
        }
        // Write and read timeouts are both raised to 60 seconds for this upload.
        builder
                .url("http://wsp.service.example/bchzj/api/WorkApi/AddWorkInfo")
                .params(params).build()
                .writeTimeOut(60000)
                .readTimeOut(60000)
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // Runs before onResponse; any exception thrown here is passed by the
                        // library to onError instead.
                        final String jsonStr = response.body().string();
                        LogUtils.d(jsonStr);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // isNull is true when flag is absent or JSON null, and either case counts
                        // as a failed submission.
                        if (jsonObject.isNull("flag")) {
                            ToastUtil.showMessage("提交失败");
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        // getInt also accepts a numeric string, so "1" counts as success. Any
                        // other value fails with the server's reason text, and if reason is
                        // absent, getString throws its own JSONException instead.
                        if (jsonObject.getInt("flag") != 1) {
                            String error = jsonObject.getString("reason");
                            ToastUtil.showMessage("提交失败");
                            throw new Exception(error);
                        }
                        // Success carries no payload, so the caller's onResponse receives an empty
                        // string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is cleared before forwarding, so the caller may start a new
                        // load from inside its own callback.
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        mDialog.getActivity();
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        mDialog.getActivity();
                        mDialog.dismiss();
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:"+progress);
                        // Progress is a fraction: 0.456 becomes (int) 45.6 = 45 and is shown as
                        // 45%. Without images the dialog keeps its submitting text.
                        if (pathList.size() > 0) {
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });


    }

}
