/*
 * Submits a titled message with recipient, contact and type fields plus up to four photos and two
 * attachments as one multipart POST to ADD_NYJS_LIST. load rejects the call when offline or while
 * a request is running, shows a LoadDialog, builds the field map and the file parts on one
 * PostFormBuilder, and executes it. The anonymous Callback validates the JSON flag, reports the
 * upload percentage while files are sent, and clears mIsRunning before forwarding to the caller's
 * StringCallback.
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

public class AddNyjsProtocol {
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    private LoadDialog mDialog;
    /**
     * True from sending until onError or onResponse; a second load in between returns without any
     * feedback.
     */
    private boolean mIsRunning;

    public AddNyjsProtocol(Activity context, StringCallback callback) {
        mContext = context;
        mNetWorkCallBack = callback;
        mDialog = new LoadDialog(context);
    }

    /**
     * pathList and filepath must not be null, because their sizes decide both the dialog text and
     * the file parts.
     */
    public void load(String title, String classCode, String className, String content, String userName, String type,
                     String acceptUserName, String acceptName,String contactway,String infoType, List<String> pathList, List<FileModel> filepath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        // 0% is shown only when something is to be uploaded, so inProgress has a starting value;
        // plain submissions show the committing text instead.
        if(pathList.size() <= 0 && filepath.size()<=0){
             mDialog.setContent(R.string.commit_loading);
        }else{
             mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        }
         mDialog.show();

        Map<String, String> map = new HashMap<>();
        // Defaults and user parameters are added before the message fields, so a message key with
        // the same name wins.
        URLConstants.addDefaultParams(map);
        URLConstants.addUserParams(map);
        map.put("title", title);
        map.put("classCode", classCode);
        map.put("className", className);
        map.put("content", content);
        map.put("userName", userName);
        map.put("type", type);
        map.put("acceptUserName", acceptUserName);
        map.put("acceptName", acceptName);
        map.put("contactway",contactway);
        map.put("infoType", infoType);



        PostFormBuilder builder = OkHttpUtils.post();
        // Photos fill keys file0 to file3 in list order, so a fifth or later photo is not sent;
        // names are the current time in milliseconds plus .jpg.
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
        // Attachment slots file4 and file5 take the first two FileModels under their own names; a
        // missing file only raises a toast and is skipped, and the post is still sent.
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
        builder.url(URLConstants.ADD_NYJS_LIST)
                .params(map)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String string = response.body().string();
                        LogUtils.d(string);

                        JSONObject json = new JSONObject(string);
                        // A null flag, or a flag other than 1, is thrown as an exception carrying
                        // either the generic commit-failure text or the server's reason, and so
                        // surfaces in onError.
                        if (json.isNull("flag")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        int res = json.getInt("flag");
                        if (res != 1) {
                            String message = json.getString("reason");
                            throw new Exception(message);
                        }
                        // The caller's onResponse gets an empty string on success.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                         e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        Activity activity =  mDialog.getActivity();
                        // Dismissal is skipped when the host activity is destroyed or finishing,
                        // so a reply arriving after the screen closes does not touch its window.
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                             mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity =  mDialog.getActivity();
                        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                             mDialog.dismiss();
                        }
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // Progress is a fraction of the upload, so 0.25 becomes 25%; without files
                        // the committing text is kept.
                        if(pathList.size() > 0 ||filepath.size()>0){
                             mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });
    }
}
