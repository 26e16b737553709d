/*
 * Posts a user's profile details (inviter, name, zone code, phone, gender, unit, real name, email,
 * image URL) as form fields to a fixed endpoint and relays the result to the caller's
 * StringCallback. load() checks connectivity and the mIsRunning guard, shows the LoadDialog,
 * builds the parameter map and posts it. parseNetworkResponse decides success or failure from the
 * JSON flag. onError and onResponse reset the guard, notify the caller and close the dialog only
 * while its activity is alive.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddUserInfoProtocol {
	/**
	 * Prevents overlapping submissions: it is set in load() and cleared only in onError or
	 * onResponse.
	 */
	private boolean mIsRunning;
	private StringCallback mNetWorkCallBack;
	private Activity mContext;
	private LoadDialog mDialog;

	public AddUserInfoProtocol(Activity activity, StringCallback callback) {
		mContext = activity;
		mNetWorkCallBack = callback;
		mDialog = new LoadDialog(mContext);
	}

	public void load(String inviterUser, String userName, String zoneCode, String phone,
					 String gender, String unit, String realName, String email, String imageUrl) {
		// No connection: show a toast and return before mIsRunning or the dialog is touched.
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;

		mDialog.setContent(R.string.commit_loading);
		mDialog.show();
		// Every argument goes into the form unchanged; the keys here are the field names of the
		// request body.
		Map<String, String> map = new HashMap<>();
		map.put("inviterUser", inviterUser);
		map.put("userName", userName);
		map.put("zoneCode", zoneCode);
		map.put("phone", phone);
		map.put("gender", gender);
		map.put("unit", unit);
		map.put("realName", realName);
		map.put("email", email);
		map.put("imageUrl", imageUrl);

		OkHttpUtils.post()
				.url("https://expert.example/expertApi/api/AppendUserInfoApi/AppendUserInfo")
				.params(map)
				.build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						String data = response.body().string();
						LogUtils.d(data);
						// The dialog is closed as soon as the body is read, whatever the JSON then
						// says.
						mDialog.dismiss();
						JSONObject obj = new JSONObject(data);
						// A missing flag fails with the generic commit-failure string, and flag 1
						// is success. Any other value shows the server's reason as a toast and
						// fails with it, so the caller's onError receives that reason as the
						// exception message.
						if (obj.isNull("flag")) {
							throw new Exception(mContext.getString(R.string.commit_fail));
						} else if (obj.getInt("flag") == 1) {

						} else {
							String reason = obj.getString("reason");
							ToastUtil.showMessage(reason);
							throw new Exception(reason);
						}
						// On success the caller's onResponse receives this fixed message text
						// rather than anything taken from the server reply.
						return "上传成功";
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						mIsRunning = false;
						mNetWorkCallBack.onError(call, e);
						// Skip the dismiss when the activity is gone or closing; the caller has
						// been notified first either way.
						Activity activity = mDialog.getActivity();
						if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
							return;
						}
						mDialog.dismiss();
					}

					@Override
					public void onResponse(String response) {
						mIsRunning = false;
						mNetWorkCallBack.onResponse(response);
						Activity activity = mDialog.getActivity();
						if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
							return;
						}
						mDialog.dismiss();
					}

					@Override
					public void inProgress(float progress) {
						LogUtils.d("inProgress:" + progress);
						// The fraction from 0 to 1 is shown as a whole percent; for example 0.5 is
						// shown as 50%.
						mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
					}
				});
	}
}
