/*
 * Downloads an install package into the download directory, naming it from a fixed prefix and the
 * version number passed in. Progress, the finished File or the error is reported to the callback.
 * Like the general file download, it blocks overlapping runs with a flag and removes the partial
 * file on error. It also shows its own retry toast before passing the error on.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 下载新版本
 */
public class DownloadNewVersionProtocol {

    private boolean mIsRunning;

    private NetWorkCallBack<File> mNetWorkCallBack;
    private Activity mContext;

    public DownloadNewVersionProtocol(Activity context, NetWorkCallBack<File> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * Example: currentVersionNumber 12 saves to "digitalroomjiuyuan_12.apk"; onError builds the
     * same name again, so the two places must change together.
     */
    public void load(String url, int currentVersionNumber) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;

        mIsRunning = true;

        OkHttpUtils.get()
                .url(url)
                .build()
                .connTimeOut(60000)
                .execute(new FileCallBack(FileUtils.getDownloadDir(), "digitalroomjiuyuan_" + currentVersionNumber + ".apk") {
                    @Override
                    public void inProgress(float progress, long total) {
                        mNetWorkCallBack.inProgress(progress);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mIsRunning = false;
                        ToastUtil.showMessage("下载出错，请重试");

                        File deleteOnErrorFile = new File(FileUtils.getDownloadDir(), "digitalroomjiuyuan_" + currentVersionNumber + ".apk");
                        if (deleteOnErrorFile.exists()) {
                            deleteOnErrorFile.delete();
                        }
                        mNetWorkCallBack.onError(call, e);
                    }

                    @Override
                    public void onResponse(File response) {
                        mIsRunning = false;
                        LogUtils.d(response.getAbsolutePath());
                        mNetWorkCallBack.onResponse(response);
                    }
                });
    }

    public boolean isRunning() {
        return mIsRunning;
    }
}
