// Stand-in for okhttputils' com.zhy.http.okhttp.builder.GetBuilder: GET with the params in the query string.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public Request buildRequest(Callback callback) {
        Request.Builder builder = newRequestBuilder();
        HttpUrl httpUrl = HttpUrl.get(url);
        if (!params.isEmpty()) {
            HttpUrl.Builder ub = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                ub.addQueryParameter(e.getKey(), nonNull(e.getValue()));
            }
            httpUrl = ub.build();
        }
        return builder.url(httpUrl).get().build();
    }
}
