/*
 * Loads one detail record by id with a GET and converts its data field into an NJInfoDetailBean
 * for the callback, showing a loading dialog while the request runs. The reply must carry flag 1;
 * a missing flag throws with loading_fail and any other value throws with reason, and both reach
 * onError. Each callback dismisses the dialog only while its activity exists and is neither
 * finishing nor destroyed. The running flag limits each instance to one request at a time.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.NJInfoDetailBean;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class NjInfoDetailProtocol {
	private NetWorkCallBack<NJInfoDetailBean> mNetWorkCallBack;
	private Activity mContext;
	private boolean mIsRunning;
	private LoadDialog mDialog;

	public NjInfoDetailProtocol(Activity context, NetWorkCallBack<NJInfoDetailBean> callBack) {
		mContext = context;
		mNetWorkCallBack = callBack;
		mDialog = new LoadDialog(mContext);
		mDialog.setContent(R.string.loading);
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
		URLConstants.addDefaultParams(params);
		params.put("id", infoId);
		OkHttpUtils.get().url("https://platform-api.example/yptapi/api/infolistapi/GetNjContent").params(params).build().execute(new Callback<NJInfoDetailBean>() {
			@Override
			public NJInfoDetailBean parseNetworkResponse(Response response) throws Exception {
				String json = response.body().string();
				LogUtils.d(json);
				JSONObject object = new JSONObject(json);
				// Dismissal happens here before the flag check, so success and server-error
				// replies both close the dialog; a body that is not JSON throws above and leaves
				// the dismissal to onError.
				mDialog.dismiss();
				if (object.isNull("flag")) {
					throw new Exception(mContext.getString(R.string.loading_fail));
				} else {
					int flag = object.getInt("flag");
					if (flag != 1) {
						String reason = object.getString("reason");
						throw new Exception(reason);
					}
					// For example, {"flag":1,"data":{...}} hands only the data object's text to
					// Gson; the outer flag and reason are not part of the bean.
					String data = object.getString("data");
					Gson gson = new Gson();
					return gson.fromJson(data, NJInfoDetailBean.class);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				mIsRunning = false;
				mNetWorkCallBack.onError(call, e);
				if (null == mDialog.getActivity() || mDialog.getActivity().isDestroyed() || mDialog.getActivity().isFinishing()) return;
				mDialog.dismiss();
			}

			@Override
			public void onResponse(NJInfoDetailBean response) {
				mIsRunning = false;
				mNetWorkCallBack.onResponse(response);
				if (null == mDialog.getActivity() || mDialog.getActivity().isDestroyed() || mDialog.getActivity().isFinishing()) return;
				mDialog.dismiss();

			}
		});
	}

}
