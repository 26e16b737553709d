/*
 * Requests the issue list of a periodical for one year and passes the raw response text, unparsed,
 * to a NetWorkCallBack. load shows a toast and returns when offline, and ignores calls while
 * mIsRunning is set. Otherwise it sends a GET with "pykm" and "y" and no default parameters. Both
 * outcome callbacks clear mIsRunning before notifying the caller.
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

public class GetQiKanQiByYearProtocol {

	private NetWorkCallBack<String> mNetWorkCallBack;
	private Activity mContext;
	/**
	 * Set in load and cleared in onError or onResponse; while it is true, new loads are dropped.
	 */
	private boolean mIsRunning;
	private int mFlag;

	public GetQiKanQiByYearProtocol(Activity context,
			NetWorkCallBack<String> netWorkCallBack) {
		this.mContext = context;
		this.mNetWorkCallBack = netWorkCallBack;
	}

	public void load(String pyCode, String year) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		// A call made during a request is discarded, and its arguments are never sent.
		if (mIsRunning)
			return;
		mIsRunning = true;
		// Only these two keys are sent; URLConstants default parameters are not added here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pykm", pyCode);
		params.put("y", year);
		OkHttpUtils.get()
				.url("http://resource-api.example/api/CommonRes/GetQiKanQiListNew")
				.params(params).build().execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response)
							throws Exception {
						String result = response.body().string();
						LogUtils.d(result);
						// The body is returned as-is, so the caller does all parsing and status
						// checks.
						return result;
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						// Cleared before forwarding, so a retry started from the error handler is
						// accepted.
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
