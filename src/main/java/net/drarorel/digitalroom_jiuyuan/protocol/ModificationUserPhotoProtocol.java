/*
 * Uploads a local image file as the logged-in user's photo and passes the returned image path to a
 * StringCallback. The constructor creates a LoadDialog showing 0%. load checks connectivity and
 * the running flag, shows the dialog, and posts the file with a time-based name plus the user
 * name. During the upload, inProgress rewrites the dialog text with the percentage.
 * parseNetworkResponse extracts imagePath on success or throws with the server's reason, and both
 * onError and onResponse clear the running flag and dismiss the dialog before calling the caller's
 * callback.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 更新用户信息
 */
public class ModificationUserPhotoProtocol {
    private Activity mContext;
    /**
     * Used only as a listener: its onError and onResponse are called by hand and are never passed
     * to execute.
     */
    private StringCallback mNetWorkCallBack;
    private boolean mIsRunning;
    /**
     * Created once and reused by every upload; its content is set only in the constructor and in
     * inProgress.
     */
    private LoadDialog mDialog;

    public ModificationUserPhotoProtocol(Activity context, StringCallback callBack) {
        mContext = context;
        mNetWorkCallBack = callBack;
        mDialog = new LoadDialog(mContext);
        mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
    }

    /**
     * Expects a logged-in user, because the user name is read from UserDao.getUser() when the
     * parameters are built.
     */
    public void load(String filePath) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning)
            return;
        mIsRunning = true;
        mDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("userName", UserDao.getInstance().getUser().getUserName());
        // The uploaded part is named with the current time in milliseconds plus ".jpg", for
        // example 123456789.jpg, whatever the real file type is.
        OkHttpUtils.post().addFile("file", System.currentTimeMillis() + ".jpg", new File(filePath)).
                url("http://expert.example/expertApi/api/UpdateUserImage/UpdateUserImage")
                .params(params)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        String strResponse = response.body().string();
                        LogUtils.d(strResponse);
                        JSONObject object = new JSONObject(strResponse);
                        // A missing flag throws with a localized failure message, which onError
                        // receives.
                        if (object.isNull("flag"))
                            throw new Exception(mContext.getString(R.string.modification_photo_fail));
                        if (object.getInt("flag") == 1) {
                            // Success yields the server's imagePath string, which becomes the data
                            // passed to onResponse.
                            return object.getString("imagePath");
                        } else {
                            String error = object.getString("reason");
                            throw new Exception(error);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // The toast comes first, then the same exception is forwarded so the
                        // caller can react too.
                        ToastUtil.showMessage("上传出错：");
                        e.printStackTrace();
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(String data) {
                        LogUtils.d("上传完成:" + data);
                        mIsRunning = false;
                        mDialog.dismiss();
                        mNetWorkCallBack.onResponse(data);
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        mDialog.setContent(mContext.getString(R.string.upload_progress,
                                ((int) (progress * 100)) + "%"
                        ));
                    }
                });
    }
}
