/*
 * Posts a notice id to the notice-browse endpoint with a blank loading dialog on screen, and
 * reports only whether the request completed. The reply body is not read: parseNetworkResponse
 * returns an empty string, so onResponse always delivers "" to the callback. Each outcome clears
 * the running flag and dismisses the dialog before notifying the caller, so the callback may start
 * another load at once.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

public class NoticeBrowseProtocol {
	private NetWorkCallBack<String> mNetWorkCallBack;
	private Activity mContext;
	private boolean mIsRunning;
	private LoadDialog mDialog;
	private int mFlag;

	public NoticeBrowseProtocol(Activity context, NetWorkCallBack<String> callBack) {
		mContext = context;
		mNetWorkCallBack = callBack;
		mDialog = new LoadDialog(mContext);
		mDialog.setContent("");
	}

	public void load(String infoId) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mDialog.show();
		mIsRunning = true;

		final Map<String, String> params = new HashMap<>();
		// Unlike the other single-request protocols here, no default parameters are added; only id
		// is sent.
		params.put("id", infoId);
		OkHttpUtils.post().url(URLConstants.GETNOTICEBROWSE).params(params).build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						return "";
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						mIsRunning = false;
						mDialog.dismiss();
						mNetWorkCallBack.onError(call, e);
					}

					@Override
					public void onResponse(String response) {
						mIsRunning = false;
						mDialog.dismiss();
						mNetWorkCallBack.onResponse(response);
					}
				});
	}
}
