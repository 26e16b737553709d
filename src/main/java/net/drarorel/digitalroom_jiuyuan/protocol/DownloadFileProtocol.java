/*
 * Downloads a file from a given URL into the download directory under a name the caller chooses.
 * Progress, the saved File or the error is forwarded to the callback. A running flag blocks a
 * second download on the same instance until the first ends, and isRunning lets the caller check
 * that flag. On error, any partly written file with that name is deleted so no broken file is left
 * behind.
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

import okhttp3.Call;

/**
 * 下载文件
 */
public class DownloadFileProtocol {

    private boolean mIsRunning;

    private NetWorkCallBack<File> mNetWorkCallBack;
    private Activity mContext;

    public DownloadFileProtocol(Activity context, NetWorkCallBack<File> netWorkCallBack) {
        mContext = context;
        mNetWorkCallBack = netWorkCallBack;
    }

    /**
     * Returns silently while a download is in progress, so a second call, even with another URL,
     * is dropped rather than queued.
     */
    public void load(String url, String fileName) {
        if (!NetUtils.isNetworkConnected()) {
            UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
            return;
        }
        if (mIsRunning) return;
        mIsRunning = true;

        OkHttpUtils.get()
                .url(url)
                .build()
                .connTimeOut(200000)
                .execute(new FileCallBack(FileUtils.getDownloadDir(), fileName) {
                    @Override
                    public void inProgress(float progress, long total) {
                        mNetWorkCallBack.inProgress(progress);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        mIsRunning = false;
                        LogUtils.e(e.getMessage());
                        // Built from the same directory and name passed to FileCallBack, so it
                        // points at the file the download was writing.
                        File deleteOnErrorFile = new File(FileUtils.getDownloadDir(), fileName);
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
