/*
 * Fetches the child categories of a topic code and passes the raw response text to a
 * NetWorkCallBack. load returns with a toast when offline and returns silently while an earlier
 * request is running. Otherwise it sets mIsRunning and sends a GET whose only parameter is "code".
 * The parse step logs and returns the body, and both outcome callbacks clear mIsRunning before
 * notifying.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;

import okhttp3.Call;
import okhttp3.Response;

public class GetRdztCatalogProtocol {
	private NetWorkCallBack<String> mNetWorkCallBack;
	private Activity mContext;
	/**
	 * Set by load and cleared in onError or onResponse; it keeps at most one request in flight per
	 * instance.
	 */
	private boolean mIsRunning;
	private int mFlag;

	public GetRdztCatalogProtocol(Activity context,
			NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
	}

	public void load(String code) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		// A call during a running request is dropped, so its code is never sent.
		if (mIsRunning)
			return;
		mIsRunning = true;
		Map<String, String> params = new HashMap<String, String>();
		// The code is sent exactly as passed, including null, and no default parameters are added.
		params.put("code", code);
		OkHttpUtils
				.get()
				.url("http://resource-api.example/api/CommonRes/GetChildZTCategory")
				.params(params).build().execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						String result = response.body().string();
						LogUtils.d(result);
						// The caller receives the unparsed body and must interpret it itself.
						return result;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						// Reset before forwarding, so the error handler can retry immediately.
						mIsRunning = false;
						mNetWorkCallBack.onError(call, e);

					}

					@Override
					public void onResponse(String response) {
						mIsRunning = false;
						mNetWorkCallBack.onResponse(response);
					}
				});
	}
}
