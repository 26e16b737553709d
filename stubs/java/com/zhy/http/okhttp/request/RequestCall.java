// Stand-in for okhttputils' com.zhy.http.okhttp.request.RequestCall: per-request timeouts and the
// asynchronous execute(Callback) over OkHttp 3 (parse on OkHttp's thread, results on the main thread).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final OkHttpRequestBuilder builder;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;
    private Call call;

    public RequestCall(OkHttpRequestBuilder builder) {
        this.builder = builder;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    private OkHttpClient client() {
        OkHttpClient client = OkHttpUtils.getOkHttpClient();
        // Timeouts left unset keep the shared client's values, whereas okhttputils fills each
        // unset one with its 10 second default once any is set.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            client = b.build();
        }
        return client;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final Callback cb = callback != null ? callback : Callback.CALLBACK_DEFAULT;
        // 回调只交给发出请求的应用(见 OkHttpUtils.runOnUiThread(Object, Runnable))
        final Object app = OkHttpUtils.currentApplication();
        Request request;
        // A failure to build the request reaches onError on the main thread here; in okhttputils
        // it is thrown from execute.
        try {
            request = builder.buildRequest(callback);
        } catch (final Exception e) {
            OkHttpUtils.runOnUiThread(app, new Runnable() {
                @Override
                public void run() {
                    cb.onError(null, e);
                }
            });
            return;
        }
        call = client().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(app, cb, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(app, cb, call, new IOException("Canceled!"));
                        return;
                    }
                    if (!cb.validateReponse(response)) {
                        sendFail(app, cb, call, new IOException("request failed , reponse's code is : " + response.code()));
                        return;
                    }
                    // The response is dropped unparsed when another application is now current,
                    // and neither callback runs; okhttputils has no such check.
                    if (app != null && app != OkHttpUtils.currentApplication()) {
                        // 发请求的应用已不在: 不再解析(解析可能写入新应用的缓存)
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response);
                    OkHttpUtils.runOnUiThread(app, new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendFail(app, cb, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(Object app, final Callback cb, final Call call, final Exception e) {
        OkHttpUtils.runOnUiThread(app, new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e);
            }
        });
    }

    public Call getCall() {
        return call;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
