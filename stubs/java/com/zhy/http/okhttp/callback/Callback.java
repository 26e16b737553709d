// Stand-in for okhttputils' com.zhy.http.okhttp.callback.Callback<T> (the short, id-less forms the app
// overrides): parseNetworkResponse runs on OkHttp's thread; onResponse, onError and inProgress on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** 上传/下载进度,0..1,主线程 */
    public void inProgress(float progress) {
    }

    /** 带总字节数的进度,默认转给 inProgress(float) */
    public void inProgress(float progress, long total) {
        inProgress(progress);
    }

    /** 非 2xx 的响应交给 onError */
    public boolean validateReponse(Response response) {
        return response.isSuccessful();
    }

    /** 在子线程中解析响应;抛出的异常会原样交给 onError */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    };
}
