/*
 * Downloads a URL on OkHttp's background thread and writes the body to a file named after the
 * URL's last path segment, inside a directory under external storage that is created when missing.
 * Progress is reported as an integer percent only when the server gives a length and only when the
 * percent changes; success or failure follows. Every listener call is posted to a main-thread
 * Handler, so listeners may touch views, and since they share one queue the progress calls arrive
 * before the final success.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载：download(url, 外部存储下的目录, 监听) 把文件存为 目录/地址中的文件名，
 * 进度（0~100）、成功、失败都在主线程回调。
 */
public class DownloadUtil {
    /**
     * Created lazily on first get(); the synchronized method keeps concurrent first calls from
     * making two.
     */
    private static DownloadUtil sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    private DownloadUtil() {
    }

    /**
     * @param url     下载地址
     * @param saveDir 外部存储根目录下的相对目录，如 "zhinong/download"
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // The builder throws on a malformed or unsupported URL; that is reported as a failure
            // without any request.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            LogUtil.e("DownloadUtil", "bad url: " + url);
            failed(listener);
            return;
        }
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DownloadUtil", "download failed: " + e);
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status or a missing body counts as failure and writes no file.
                    if (!response.isSuccessful() || response.body() == null) {
                        failed(listener);
                        return;
                    }
                    File dir = new File(isExistDir(saveDir));
                    // Any query string stays in the name, and a URL ending in a slash gives an
                    // empty name, so the target is the directory itself and opening it for writing
                    // ends in the failure callback.
                    File file = new File(dir, getNameFromUrl(url));
                    // contentLength is -1 when the length is unknown; then no progress calls are
                    // made, only the final result.
                    long total = response.body().contentLength();
                    is = response.body().byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    int lastProgress = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Example: 4096 bytes of 8192 give 4096*100/8192 = 50; the long
                            // arithmetic keeps large files from overflowing.
                            final int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    fos.flush();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess();
                        }
                    });
                } catch (Exception e) {
                    // Errors from creating the directory, opening the file or reading and writing
                    // the stream all end here as a failure.
                    LogUtil.e("DownloadUtil", "download failed: " + e);
                    failed(listener);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ignored) {
                    }
                    // Closing the response releases the connection even when the body was never
                    // read.
                    response.close();
                }
            }
        });
    }

    private void failed(final OnDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }

    /**
     * 目录不存在时创建，返回绝对路径。
     */
    private String isExistDir(String saveDir) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * 地址中最后一个 "/" 之后的文件名。
     */
    public static String getNameFromUrl(String url) {
        if (url == null) {
            return "";
        }
        // With no slash lastIndexOf gives -1, so the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
