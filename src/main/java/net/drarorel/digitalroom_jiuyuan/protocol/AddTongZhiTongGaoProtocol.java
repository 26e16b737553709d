/*
 * Submits a notice (user name, option type, content, title and ID) as a form POST to a fixed
 * endpoint and reports the outcome through the caller's StringCallback. load() refuses to run when
 * offline or while an earlier request is still in flight (mIsRunning), shows the LoadDialog, and
 * then hands the request to OkHttpUtils. parseNetworkResponse turns the JSON reply into an
 * empty-string success or an exception, which the library routes to onResponse or onError. Both of
 * those clear mIsRunning before notifying the caller, and they dismiss the dialog only while its
 * activity is still alive.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddTongZhiTongGaoProtocol {
	/**
	 * True from the moment a request is queued until onError or onResponse runs; while it is set,
	 * further load() calls return without doing anything.
	 */
	private boolean mIsRunning;
	private StringCallback mNetWorkCallBack;
	private Activity mContext;
	private LoadDialog mDialog;

	/**
	 * The dialog is built once here against the passed activity and is reused for every load()
	 * call on this instance.
	 */
	public AddTongZhiTongGaoProtocol(Activity activity, StringCallback callback) {
		mContext = activity;
		mNetWorkCallBack = callback;
		mDialog = new LoadDialog(mContext);
	}

	public void load(String userName, String
			optionType, String content, String
			title, String id) {
		// Offline: the user gets a toast and no request is made, so mIsRunning stays unchanged and
		// neither callback method runs.
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		// Set before anything is sent so that a repeated tap is ignored; only the two completion
		// callbacks reset it.
		mIsRunning = true;

		mDialog.setContent(R.string.commit_loading);
		mDialog.
				show();
		// Values go into the form exactly as passed; the id argument is sent under the uppercase
		// key ID.
		Map<String, String>
				map = new HashMap<>();
		map.put("userName", userName);
		map.put("optionType", optionType);
		map.put("content", content);
		map.put("title", title);
		map.put("ID", id);

		PostFormBuilder builder = OkHttpUtils.post();
		if (builder == null) {
			LogUtil.e("listen1", "builder is null ");
		}

		builder.url("https://notice.example/yptapi/api/infolistapi/Notice_Add")
				.params(map)
				.build()
				.execute(new
						 Callback<String>() {
					 @Override
					 public String parseNetworkResponse(Response
																response) throws Exception {
						 String data = response.body().string();
						 LogUtils.d(data);
						 // The dialog is closed as soon as a body arrives, before the JSON is
						 // checked, so it closes on both success and a server-reported failure.
						 mDialog.dismiss();
						 JSONObject obj = new JSONObject(data);
						 // A missing or null flag fails with the generic commit-failure text, flag
						 // 1 succeeds, and any other flag fails with the server's reason; for
						 // example {"flag":0,"reason":"x"} ends in onError with message x, and a
						 // missing reason makes getString throw a JSONException instead.
						 if (obj.isNull("flag")) {
							 throw new Exception(mContext.getString(R.string.commit_fail));
						 } else if (obj.getInt("flag") == 1) {
						 } else {
							 String reason = obj.getString("reason");
							 // The toast text is fixed and leaves out the server reason, which
							 // still reaches the caller inside the exception.
							 ToastUtil.showMessage("提交失败，请重试");
							 throw new Exception(reason);
						 }
						 // Success carries no data, so the caller's onResponse receives an empty
						 // string.
						 return "";
					 }

					 @Override
					 public void onError(Call call, Exception e) {
						 e.
								 printStackTrace();
						 mIsRunning = false;
						 mNetWorkCallBack.onError(call, e);
						 // Dismiss only while the dialog's activity is still present and is
						 // neither finishing nor destroyed; the caller has already been notified
						 // either way.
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
						 // Progress arrives as a fraction from 0 to 1; for example 0.42 becomes
						 // (int) 42 and is shown as 42% in the dialog text.
						 mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
					 }
				 }

				);
	}
}
