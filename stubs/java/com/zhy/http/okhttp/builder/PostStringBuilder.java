// Stand-in for okhttputils' com.zhy.http.okhttp.builder.PostStringBuilder: POST of a string body
// (text/plain;charset=utf-8 unless a media type is given).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType = MediaType.parse("text/plain;charset=utf-8");

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    /**
     * A null media type is kept here, so the body has no content type; okhttputils falls back to
     * text/plain.
     */
    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public Request buildRequest(Callback callback) {
        return newRequestBuilder().post(RequestBody.create(mediaType, nonNull(content))).build();
    }
}
