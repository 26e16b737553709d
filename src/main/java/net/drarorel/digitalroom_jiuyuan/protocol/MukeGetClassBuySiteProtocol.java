/*
 * Asks the platform for the classes bought by one user with a GET carrying the default parameters
 * and userName. The raw JSON text goes to the callback when the reply's flag is 1. A missing flag
 * becomes an error with the delete_fail string, and any other flag becomes an error carrying the
 * reply's reason; both are routed to onError. The running flag is set before the request and
 * cleared in both outcomes, so at most one request per instance is in flight.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MukeGetClassBuySiteProtocol {
	private NetWorkCallBack<String> mNetWorkCallBack;
	private Activity mContext;
	private boolean mIsRunning;
	private int mFlag;

	public MukeGetClassBuySiteProtocol(Activity context, NetWorkCallBack<String> callBack) {
		mContext = context;
		mNetWorkCallBack = callBack;
	}

	public void load(String username) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		// A second call while one is pending returns silently, unlike the no-network case, which
		// shows a toast.
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;

		final Map<String, String> params = new HashMap<>();
		URLConstants.addDefaultParams(params);
		params.put("userName", username);
		OkHttpUtils.get().url("http://platform-api.example/yptapi/api/getBuyClass").params(params).build().execute(new Callback<String>() {
			@Override
			public String parseNetworkResponse(Response response) throws Exception {
				String json = response.body().string();
				LogUtils.d(json);
				JSONObject object = new JSONObject(json);
				if (object.isNull("flag")) {
					throw new Exception(mContext.getString(R.string.delete_fail));
				} else {
					if (object.getInt("flag") != 1) {
						String message = object.getString("reason");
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
