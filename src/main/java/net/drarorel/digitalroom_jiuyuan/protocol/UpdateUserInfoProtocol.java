/*
 * Saves the user's profile fields to the server as a form POST, optionally with a new photo file,
 * while a loading dialog shows upload progress. load checks the network and the mIsRunning guard
 * and puts the seventeen profile fields into a map. It then picks one of two near-identical
 * requests: one with a file part when photoPath is non-empty, one without when it is empty. Both
 * requests read the reply the same way, and in onError/onResponse they clear the guard, close the
 * dialog and notify the caller's StringCallback.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description: 修改个人信息 请求
 */

public class UpdateUserInfoProtocol {

    private Activity mContext;
    /**
     * Set before the request is sent and cleared only in onError or onResponse; while it is set,
     * load returns at once, so a second tap does not send a duplicate edit.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public UpdateUserInfoProtocol(Activity context, StringCallback netWorkCallBack) {
        this.mContext = context;
        this.mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
        // The dialog text starts at 0%; inProgress rewrites it with the current percentage as the
        // request body is sent.
        mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
    }

    public void load(final String UserName,
                     final String RealName,
                     final String Gender,
                     final String Phone,
                     final String Birthday,
                     final String IdentityNo,
                     final String Province,
                     final String City,
                     final String County,
                     final String Town,
                     final String Village,
                     final String ZoneCode,
                     final String Address,
                     final String ShuWu,
                     final String ReaderType,
                     final String ChanYe,
                     final String Description,
                     final String photoPath) {
        // With no network the user gets a toast and nothing else happens: no dialog and no
        // callback.
        if (!NetUtils.isNetworkConnected()) {
            //网络未连接，不请求
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }

        if (mIsRunning) {
            return;//同时只允许提交一个修改
        }
        mIsRunning = true;
        mDialog.show();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("UserName", UserName);
        paramsMap.put("RealName", RealName);
        paramsMap.put("Gender", Gender);
        paramsMap.put("Phone", Phone);
        paramsMap.put("Birthday", Birthday);
        paramsMap.put("IdentityNo", IdentityNo);
        paramsMap.put("Province", Province);
        paramsMap.put("City", City);
        paramsMap.put("County", County);
        paramsMap.put("Town", Town);
        paramsMap.put("Village", Village);
        paramsMap.put("ZoneCode", ZoneCode);
        paramsMap.put("Address", Address);
        paramsMap.put("ShuWu", ShuWu);
        paramsMap.put("ReaderType", ReaderType);
        paramsMap.put("ChanYe", ChanYe);
        paramsMap.put("Description", Description);
        // photoPath must not be null, since equals is called on it; an empty string selects the
        // request without a file.
        if (!photoPath.equals("")) {
            // The photo is sent under the form field "file", with a file name made of the current
            // time in milliseconds followed by ".jpg".
            OkHttpUtils
                    .post()
                    .addFile("file", System.currentTimeMillis() + ".jpg", new File(photoPath))
                    .url("https://njswpt.service.example/api/Userinfo/EditPersonalInfo")
                    .params(paramsMap)
                    .build()
                    .execute(new Callback<String>() {

                        @Override
                        public String parseNetworkResponse(Response response) throws Exception {
                            String result = response.body().string();
                            LogUtils.d(result);
                            JSONObject object = new JSONObject(result);
                            // A reply without a usable "flag" fails with the
                            // modification_photo_fail string resource.
                            if (object.isNull("flag")) {
                                throw new Exception(mContext.getString(R.string.modification_photo_fail));
                            }
                            int flag = object.getInt("flag");
                            // Unlike the complaint and supply requests, this one reads the failure
                            // text from "message", not "reason". For example,
                            // {"flag":2,"message":"m"} reaches onError with message "m".
                            if (flag != 1) {//flag不是1原因是message
                                String reason = object.getString("message");
                                throw new Exception(reason);
                            }
                            return "";
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // The toast shows only the fixed prefix; the exception's own text goes
                            // to the caller through onError.
                            ToastUtil.showMessage("上传出错：");
                            e.printStackTrace();
                            // The guard is cleared before the caller is notified, so the caller
                            // may start another edit from its handler.
                            mIsRunning = false;
                            mDialog.dismiss();
                            mNetWorkCallBack.onError(call, e);
                        }

                        @Override
                        public void onResponse(String s) {
                            LogUtils.d("上传完成:" + s);
                            mIsRunning = false;
                            mDialog.dismiss();
                            mNetWorkCallBack.onResponse(s);
                        }

                        @Override
                        public void inProgress(float progress) {
                            LogUtils.d("inProgress:" + progress);
                            // progress is a fraction of the upload, scaled and truncated, e.g. 0.457
                            // shows "45%".
                            mDialog.setContent(mContext.getString(R.string.upload_progress, ((int) (progress * 100)) + "%"));
                        }
                    });
        }else {
            OkHttpUtils
                    .post()
                    .url("https://njswpt.service.example/api/Userinfo/EditPersonalInfo")
                    .params(paramsMap)
                    .build()
                    .execute(new Callback<String>() {

                        @Override
                        public String parseNetworkResponse(Response response) throws Exception {
                            String result = response.body().string();
                            LogUtils.d(result);
                            JSONObject object = new JSONObject(result);
                            if (object.isNull("flag")) {
                                // The rules match the photo branch: a missing flag fails with the
                                // modification_photo_fail text, and a flag other than 1 fails with
                                // the "message" text. An edit without a photo therefore reports
                                // the same failure wording.
                                throw new Exception(mContext.getString(R.string.modification_photo_fail));
                            }
                            int flag = object.getInt("flag");
                            if (flag != 1) {//flag不是1原因是message
                                String reason = object.getString("message");
                                throw new Exception(reason);
                            }
                            return "";
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.showMessage("上传出错：");
                            e.printStackTrace();
                            mIsRunning = false;
                            mDialog.dismiss();
                            mNetWorkCallBack.onError(call, e);
                        }

                        @Override
                        public void onResponse(String s) {
                            LogUtils.d("上传完成:" + s);
                            mIsRunning = false;
                            mDialog.dismiss();
                            mNetWorkCallBack.onResponse(s);
                        }

                        @Override
                        public void inProgress(float progress) {
                            LogUtils.d("inProgress:" + progress);
                            // The body here holds only form fields, yet progress is still shown in
                            // the same percentage form.
                            mDialog.setContent(mContext.getString(R.string.upload_progress, ((int) (progress * 100)) + "%"));
                        }
                    });
        }
    }
}
