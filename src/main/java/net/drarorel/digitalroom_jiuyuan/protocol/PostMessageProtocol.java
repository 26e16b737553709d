/*
 * Posts a new question with a title, content, a class name and code, and up to four images as one
 * multipart form request, and shows a LoadDialog until the server answers. load checks
 * connectivity and a busy flag, then sets the dialog text. It merges URLConstants default and user
 * parameters with the form fields, attaches the images and runs the request asynchronously. The
 * reply's "flag" field decides the outcome: anything but 1 becomes an exception, so the caller's
 * StringCallback gets either onResponse with an empty string or onError. mIsRunning is shared by
 * load and the callbacks and is cleared only when the request ends.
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
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 提交留言（多图上传）
 */
public class PostMessageProtocol {
    private Activity mContext;
    /**
     * Set at the start of load and cleared in onError or onResponse, so a second load while a
     * request is in flight returns at once with no message.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    /**
     * The caller's callback; it only hears the outcome, after the dialog has been dismissed.
     */
    private StringCallback mNetWorkCallBack;

    public PostMessageProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }

    /**
     * paths must not be null; only its first four entries are sent and any further ones are
     * dropped. classCode is sent as its decimal text.
     */
    public void load(String title,String content, String className, int classCode, List<String> paths) {

        // When offline the user gets a toast and nothing else, and mIsRunning is left untouched,
        // so a later call can still go ahead.
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return ;
        }

        if(mIsRunning)
            return ;
        mIsRunning = true;
        //图片
        if (paths.size() > 0) {
            // With images the dialog starts at a 0% progress text that inProgress then rewrites;
            // without images it shows a plain posting message.
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.post_message_loading);
        }
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        // Defaults go in first, then user parameters, then the form fields; a later put with the
        // same key replaces an earlier one, so the form fields win on any clash.
        URLConstants.addDefaultParams(params);

        URLConstants.addUserParams(params);

        params.put("questionTitle", title);
        params.put("content", content);

        params.put("className", className);
        params.put("classCode", classCode + "");

        PostFormBuilder builder =OkHttpUtils.post();

        // Each image goes under its own part name, file0 to file3, with a millisecond-timestamp
        // .jpg file name in place of the file's real name; for example, three paths give parts
        // file0, file1 and file2.
        if (paths.size() > 0)
            builder.addFile("file0",  System.currentTimeMillis() +".jpg", new File(paths.get(0)));
        if (paths.size() > 1)
            builder.addFile("file1",  System.currentTimeMillis() +".jpg", new File(paths.get(1)));
        if (paths.size() > 2)
            builder.addFile("file2",  System.currentTimeMillis() +".jpg", new File(paths.get(2)));
        if (paths.size() > 3)
            builder.addFile("file3",  System.currentTimeMillis() +".jpg", new File(paths.get(3)));

        builder
                .url("https://expert.example/expertApi/api/ReleaseBBSApi/BBSRelease")
                .params(params)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // A missing or non-1 flag is turned into an exception, which the library
                        // routes to onError instead of onResponse.
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);

                        if (obj.isNull("flag")) {

                            throw new Exception(mContext.getString(R.string.post_message_fail));
                        }
                        if (obj.getInt("flag") != 1) {

                            // The server's reason text is shown as a toast and also carried as the
                            // exception message.
                            String msg = obj.getString("reason");
                            ToastUtil.showMessage(msg + "");
                            throw new Exception(msg);
                        }

                        // Success carries no data; the caller's onResponse receives an empty
                        // string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The busy flag is cleared and the dialog closed before the caller is
                        // told, so the caller may start a new load from inside its callback.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(s);
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        if (paths.size() > 0) {
                            // progress is a fraction: 0.375 becomes (int) 37.5 = 37 and shows as
                            // "37%". Without images the dialog keeps its posting text.
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });
    }

}
