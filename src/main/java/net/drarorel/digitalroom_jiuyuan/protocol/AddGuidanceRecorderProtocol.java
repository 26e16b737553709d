/*
 * Uploads a guidance record with up to four photos and two attachments as one multipart POST,
 * showing upload progress in a LoadDialog. load refuses to start when offline or while a previous
 * request is running. Otherwise it fills a parameter map, adds the files to a PostFormBuilder and
 * executes it with an anonymous Callback. That callback validates the JSON reply, updates the
 * dialog percentage during upload, and clears mIsRunning before forwarding the result or error to
 * the caller's StringCallback.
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
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddGuidanceRecorderProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    private boolean mIsRunning;

    public AddGuidanceRecorderProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * pathList and filepath must be non-null, since their sizes are read before anything is sent;
     * coordinates are sent as their decimal string form, e.g. 30.5 becomes "30.5".
     */
    public void load(String optionType, String guideId, String guideSfhUserName, String guideSfhName, String guidePinZhong, String classCode,
                     String className, String guidePersonCount, String guideTitle, String guideContent, String guideEffect, String feedBack,
                     String guideTime, String guideZone, double longitude, double latitude, List<String> pathList,List<FileModel> filepath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // With no photo and no attachment the dialog shows a plain committing text; otherwise it
        // starts at 0% so inProgress can count up from there.
        if(pathList.size() <= 0 && filepath.size()<=0){
            mDialog.setContent(R.string.commit_loading);
        }else{
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        }
        mDialog.show();

        Map<String, String> map = new HashMap<>();
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("optionType", optionType);
        map.put("guideId", guideId);
        map.put("guideSfhName", guideSfhName);
        map.put("guideSfhUserName", guideSfhUserName);
        map.put("guidePinZhong", guidePinZhong);
        map.put("classCode", classCode);
        map.put("className", className);
        map.put("guidePersonCount", guidePersonCount);
        map.put("guideTitle", guideTitle);
        map.put("guideContent", guideContent);
        map.put("guideEffect", guideEffect);
        map.put("feedBack", feedBack);
        map.put("guideTime", guideTime);
        map.put("guideZone", guideZone);
        map.put("longitude", longitude+"");
        map.put("latitude", latitude+"");
        PostFormBuilder builder = OkHttpUtils.post();
        // Photos map to the fixed form keys file0 to file3 in list order, so at most four are sent
        // and any extra entries are ignored; each gets a name built from the current time plus
        // .jpg.
        if(pathList.size()>0){
            builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
        }
        if(pathList.size()>1){
            builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
        }
        if(pathList.size()>2){
            builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
        }
        if(pathList.size()>3){
            builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
        }
        // Attachments use keys file4 and file5 with their own names; a path that no longer exists
        // only shows a toast and is left out, while the request still goes ahead with the
        // remaining parts.
        if(filepath.size()>0){
            File fileL = new File(filepath.get(0).getFilePath());
            if(fileL.exists()){
                builder.addFile("file4",filepath.get(0).getFileName(),fileL);
            }else{
                ToastUtil.showMessage("请重新选择附件");
            }
        }
        if(filepath.size()>1){
            File fileM = new File(filepath.get(1).getFilePath());
            if(fileM.exists()){
                builder.addFile("file5",filepath.get(1).getFileName(), fileM);
            }else{
                ToastUtil.showMessage("请重新选择附件");
            }
        }
        if(builder == null){
            LogUtil.e("listen1","builder is null ");
        }
        // The URL and map are set after the files, on the same builder, so files and fields travel
        // in one request.
        builder  .url(URLConstants.ADD_ZHIDAO_LIST)
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);

                        JSONObject json = new JSONObject(string);
                        // Failure is signalled by throwing: a null flag gives the generic
                        // commit-failure text, and a flag other than 1 gives the server's reason,
                        // and both arrive in onError.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int res = json.getInt("flag");
                        if (res != 1) {
                            String message = json.getString("reason");
                            throw new Exception(message);
                        }
                        // Success hands an empty string to the caller rather than the reply body.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity = mDialog.getActivity();
                        // Dismissal is skipped when the dialog's activity is gone or finishing,
                        // because the window of a dead activity must not be touched.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        if(pathList.size() > 0 ||filepath.size()>0){
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }

                    }
                });
    }
}
