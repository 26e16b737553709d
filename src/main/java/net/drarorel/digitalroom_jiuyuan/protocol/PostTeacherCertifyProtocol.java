/*
 * Submits a teacher certification form, with up to four image files, as one multipart POST and
 * shows a LoadDialog with either the upload percentage or a committing message. load checks the
 * network and a running flag, fills the form map and attaches images by list position, then runs
 * the request. parseNetworkResponse checks the JSON reply and turns any non-success code into an
 * exception. After that, onError or onResponse clears the running flag, forwards to the caller's
 * StringCallback and dismisses the dialog.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.annotation.TargetApi;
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

public class PostTeacherCertifyProtocol {
    private LoadDialog mDialog;
    private Activity mContext;
    private StringCallback mNetWorkCallBack;
    /**
     * True from the moment load passes its checks until onError or onResponse runs. While it is
     * true, further load calls return at once, so one instance has only one submission in flight.
     */
    private boolean mIsRunning;
    public PostTeacherCertifyProtocol(Activity context, StringCallback netWorkCallBack){
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
        mDialog = new LoadDialog(context);
    }
    /**
     * pathList must not be null, and its positions decide which form field each file fills.
     */
    public void load(String invCode, String username, String realname, String userPro, String userResearch, String unitType, String contactPhone, String userInfo, final List<String> pathList) {
        if(!NetUtils.isNetworkConnected()){
            UIUtils.showToastSafe(R.string.no_net_and_check,mContext);
            return;
        }
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;

        // With at least one file, the dialog starts at a 0% upload message that inProgress then
        // updates. With an empty list it shows the plain committing text.
        if(pathList.size()>0)
            mDialog.setContent(mContext.getString(R.string.upload_progress,"0%"));
        else
            mDialog.setContent(R.string.commit_loading);

        mDialog.show();
        Map<String, String> map = new HashMap<>();
        // Default params go in first, so any key below with the same name replaces the default
        // value in the HashMap.
        URLConstants.addDefaultParams(map);
        map.put("invCode",invCode);
        map.put("username",username);
        map.put("realname",realname);
        map.put("userPro",userPro);
        map.put("userResearch",userResearch);
        map.put("unitType",unitType);
        // Concatenating with an empty string turns a null phone or info into the text "null"
        // instead of a null map value.
        map.put("contactPhone",contactPhone+"");
        map.put("userInfo",userInfo+"");
        // These four text fields carry their own names as values. When a matching image is
        // attached below, the form also has a file part under the same name.
        map.put("userHeadImg","userHeadImg");
        map.put("userIdCardFront","userIdCardFront");
        map.put("userIdCardReverse","userIdCardReverse");
        map.put("userCertificate","userCertificate");
        PostFormBuilder builder = OkHttpUtils.post();
        // Files map by position: index 0 is the head image, 1 the ID front, 2 the ID back and 3
        // the certificate. A two-element list sends only the head image and the ID front, and
        // elements past index 3 are ignored. Each file is named with the current millisecond time
        // plus .jpg.
        if(pathList.size()>0)
            builder.addFile("userHeadImg",System.currentTimeMillis()+".jpg",new File(pathList.get(0)));
        if(pathList.size()>1)
            builder.addFile("userIdCardFront",System.currentTimeMillis()+".jpg",new File(pathList.get(1)));
        if(pathList.size()>2)
            builder.addFile("userIdCardReverse",System.currentTimeMillis()+".jpg",new File(pathList.get(2)));
        if(pathList.size()>3)
            builder.addFile("userCertificate",System.currentTimeMillis()+".jpg",new File(pathList.get(3)));
        if(builder == null){
            LogUtil.e("listen1","builder is null ");
        }
        builder.url("http://teacher.service.example/api/postCertifyInfo")
                .params(map)
                .build()
                .writeTimeOut(10000)
                .execute(new Callback<String>() {
                    @Override
                    @TargetApi(17)
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        mIsRunning = false;
                        mNetWorkCallBack.onError(call, e);
                        // The dismiss is skipped when the dialog's activity is null, destroyed or
                        // finishing, so it never touches a window that is going away.
                        Activity activity = mDialog.getActivity();
                        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    @TargetApi(17)
                    public void onResponse(String response) {
                        mIsRunning = false;
                        mNetWorkCallBack.onResponse(response);
                        Activity activity = mDialog.getActivity();
                        if(activity != null && !activity.isDestroyed() && !activity.isFinishing()){
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public String parseNetworkResponse(Response response) throws Exception {
                        // The dialog closes as soon as the body is read, before the reply is
                        // judged. A missing or null R becomes a commit-failed exception, and any R
                        // other than 1 toasts the server's M text and fails with it. Both
                        // exceptions end in onError.
                        String data = response.body().string();
                        LogUtils.d(data);
                        mDialog.dismiss();
                        JSONObject object = new JSONObject(data);
                        if (object.isNull("R")) {
                            throw new Exception(mContext.getString(R.string.commit_fail));
                        }
                        if (object.getInt("R") != 1) {
                            String reason = object.getString("M");
                            ToastUtil.showMessage("" + reason);
                            throw new Exception(reason);
                        }
                        // On success the caller's onResponse receives an empty string, not the
                        // body.
                        return "";
                    }

                    @Override
                    public void inProgress(float progress) {
                        LogUtils.d("inProgress:" + progress);
                        // progress is a fraction, so 0.5 shows as 50%. No text is updated when no
                        // file is being sent.
                        if(pathList.size()>0)
                            mDialog.setContent(mContext.getString(R.string.upload_progress,(int)(progress*100)+"%"));
                    }
                });
    }
}
