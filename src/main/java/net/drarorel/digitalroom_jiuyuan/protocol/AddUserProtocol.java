/*
 * Sends a user name and password, together with the default parameters from URLConstants, to the
 * ADD_BOOKUSER endpoint and reports a string result through a NetWorkCallBack. The no-argument
 * load() reads the stored user from UserDao and delegates to the two-argument load(). That method
 * checks connectivity and the mIsRunning guard before posting with a 20-second connect timeout. No
 * progress UI is shown; parseNetworkResponse maps the JSON success field to the server message or
 * to the literal fail.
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
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddUserProtocol {
	private boolean mIsRunning;
	/**
	 * Receives onError for network or parse failures, and onResponse with either the server
	 * message or fail.
	 */
	private NetWorkCallBack<String> mNetWorkCallBack;
	private Activity mContext;

	public AddUserProtocol(Activity activity, NetWorkCallBack<String> callback) {
		mContext = activity;
		mNetWorkCallBack = callback;
	}

	private boolean mFlag;

	public void load() {
		mFlag = true;
		// Appending an empty string turns a null name or password into the text null instead of
		// passing null on.
		User u = UserDao.getInstance().getUser();
		load(u.getUserName() + "", u.getPassword() + "");
	}

	public void load(String userName, String
			pwd) {
		LogUtil.e("listen", "userName:" + userName);
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}

		// A call made while one is already in flight is dropped silently; onError or onResponse
		// clears the flag.
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;

		Map<String, String>
				map = new HashMap<>();
		// Default parameters go in first, so the username and password put afterwards replace any
		// default with the same key.
		URLConstants.addDefaultParams(map);
		map.put("username", userName);
		map.put("password", pwd);

		// The connect timeout is set to 20 * 1000 ms = 20 s for this request only.
		OkHttpUtils
				.post()
				.url(URLConstants.ADD_BOOKUSER)
				.params(map)
				.build()
				.connTimeOut(20 * 1000)
				.execute(new Callback<String>
						(

						) {

					@Override
					public String parseNetworkResponse(Response
															   response) throws Exception {
						String data = response.body().string();
						LogUtil.e("listen", "datadata:::" + data);
						JSONObject obj = new JSONObject(data);
						// A missing or null success field throws the login-failure string, which
						// the caller sees in onError. Success must equal the string true exactly
						// to return the server message. Any other value, such as false, yields
						// fail through onResponse, not onError.
						if (obj.isNull("success")) {
							throw new Exception(mContext.getString(R.string.login_fail));
						} else {
							String success = obj.getString("success");
							if (success.equals("true")) {
								return obj.getString("message");
							}
						}
						return "fail";
					}

					@Override
					public void onError(Call call, Exception e) {
						e.
								printStackTrace();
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
