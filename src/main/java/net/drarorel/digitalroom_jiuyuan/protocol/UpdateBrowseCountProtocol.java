/*
 * Sends a fire-and-forget GET that updates the view count of one item, by numeric id, at a URL
 * chosen by the caller. There is no dialog, no running guard and no result callback. Each call
 * made while a network is present sends its own request, and both the reply and any error are only
 * logged.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.URLConstants;

import okhttp3.Call;

/**
 * 更新浏览次数
 */

public class UpdateBrowseCountProtocol {

    private String mUrl;

    public UpdateBrowseCountProtocol(String url) {
        this.mUrl = url;
    }

    public void load(int id) {
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        URLConstants.addDefaultParams(paramsMap);
        // The id goes in after the defaults, so it replaces any default "id".
        paramsMap.put("id", "" + id);

        OkHttpUtils
                .get()
                .url(mUrl)
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        LogUtils.e(e);
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.e(s);
                    }
                 });
    }
}
