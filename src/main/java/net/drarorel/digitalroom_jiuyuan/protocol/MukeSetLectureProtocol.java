/*
 * Posts a user name and lecture id, with the default parameters, to the lecture endpoint and
 * reports the outcome through the callback. This reply uses R and M fields rather than flag and
 * reason: R must be the string "1", and then the raw JSON goes to onResponse. Otherwise M is shown
 * as a toast and also thrown, so the caller's onError receives the same message; a missing R
 * throws with the delete_fail text. The busy flag admits one request at a time and is reset in
 * both callbacks.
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
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MukeSetLectureProtocol {
	private NetWorkCallBack<String> mNetWorkCallBack;
	private Activity mContext;
	private boolean mIsRunning;
	private int mFlag;

	public MukeSetLectureProtocol(Activity context, NetWorkCallBack<String> callBack) {
		mContext = context;
		mNetWorkCallBack = callBack;
	}

	public void load(String username, String lectureId) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;

		final Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		params.put("userName", username);
		params.put("lecId", lectureId);
		OkHttpUtils.post().url("http://course-api.example/api/setLectureData").params(params).build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						String json = response.body().string();
						LogUtils.d("setLecture::" + json);
						JSONObject object = new JSONObject(json);
						if (object.isNull("R")) {
							throw new Exception(mContext.getString(R.string.delete_fail));
						} else {
							// R is compared as a string, so "1" succeeds and any other text, such
							// as "0", takes the error branch.
							String flag = object.getString("R");
							if (!flag.equals("1")) {
								String message = object.getString("M");
								ToastUtil.showMessage("" + message);
								throw new Exception(message);
							}
							return json;
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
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
