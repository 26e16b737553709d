/*
 * Posts an answer to a question with content and up to four images as a multipart form, and shows
 * a LoadDialog that reports upload progress. load checks connectivity and a busy flag and sets the
 * dialog text. It merges URLConstants default and user parameters with questionId, content and a
 * fixed classCode of "0", attaches the images and runs the request. A missing or non-1 "flag" in
 * the reply becomes an exception routed to onError; success hands the caller's StringCallback an
 * empty string. mIsRunning is cleared in both outcomes, which allows the next post.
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
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 回复留言（多图上传）
 */
public class PostReplyProtocol {

    private Activity mContext;
    /**
     * True from the start of load until a callback runs, so repeated taps send only one request.
     */
    private boolean mIsRunning;
    private LoadDialog mDialog;
    private StringCallback mNetWorkCallBack;

    public PostReplyProtocol(Activity context, StringCallback netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);

    }

    /**
     * paths must not be null; entries after the fourth are not sent.
     */
    public void load(int questionId, String content, List<String> paths) {

        // When offline the call shows a toast and returns without touching the busy flag.
        if(! NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return ;
        }

        if(mIsRunning)
            return ;
        mIsRunning = true;
        //图片
        if (paths.size() > 0) {
            // With images the dialog starts at "0%", which inProgress rewrites; without images it
            // shows the fixed reply-posting text.
            mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
        } else {
            mDialog.setContent(R.string.reply_post_loading);
        }
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        URLConstants.addDefaultParams(params);
        // Defaults first, then user parameters, then the reply fields, so the reply fields
        // override any shared key.
        URLConstants.addUserParams(params);

        params.put("questionId", questionId + "");
        params.put("content", content);


        // classCode is always "0" for replies, while the question post sends a caller-given value
        // under the same key.
        params.put("classCode", "0");


        PostFormBuilder builder =OkHttpUtils.post();

        // Each image gets its own part name, from file0 to file3, and a millisecond-timestamp .jpg
        // file name; for example, two paths give parts file0 and file1.
        if (paths.size() > 0)
            builder.addFile("file0",  System.currentTimeMillis() +".jpg", new File(paths.get(0)));
        if (paths.size() > 1)
            builder.addFile("file1",  System.currentTimeMillis() +".jpg", new File(paths.get(1)));
        if (paths.size() > 2)
            builder.addFile("file2",  System.currentTimeMillis() +".jpg", new File(paths.get(2)));
        if (paths.size() > 3)
            builder.addFile("file3",  System.currentTimeMillis() +".jpg", new File(paths.get(3)));

        builder.url("https://expert.example/expertApi/api/ReplyBBSApi/ReplyBBS")
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String result = response.body().string();
                        LogUtils.d(result);
                        JSONObject obj = new JSONObject(result);

                        if (obj.isNull("flag")) {

                            // Only a missing flag uses the local reply-failure text; otherwise the
                            // server's reason becomes the message, and unlike the question post it
                            // is not shown as a toast here.
                            throw new Exception(mContext.getString(R.string.reply_post_fail));
                        }
                        if (obj.getInt("flag") != 1) {

                            String msg = obj.getString("reason");
                            throw new Exception(msg);
                        }

                        // Success carries no data, so the caller's onResponse receives an empty
                        // string.
                        return "";
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // The flag is reset and the dialog closed before the caller is notified.
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String s) {
                        mIsRunning = false;
                        if(mDialog!=null){
                            mDialog.dismiss();
                        }
                        mNetWorkCallBack.onResponse(s);
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        if (paths.size() > 0) {
                            // progress is a fraction: 0.5 gives (int) 50.0 = 50, shown as "50%",
                            // and 0.999 shows as "99%" because the cast truncates.
                            mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
                        }
                    }
                });
    }

}
