/*
 * Submits a supply or demand goods posting, with about twenty text fields and up to four images,
 * as one multipart POST to ADD_ZNYP_LIST. load() rejects the call when offline or while a previous
 * submission is still running. It sets the dialog to 0% or to a committing message depending on
 * whether images are attached, builds the form map and adds the images to the PostFormBuilder. The
 * zone code is not taken from the arguments: it is read from the stored user through UserDao.
 * parseNetworkResponse maps the JSON flag to success or failure, and the completion callbacks
 * reset mIsRunning, notify the caller's StringCallback and dismiss the dialog if its activity is
 * alive.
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

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddZnypSupplyProtocol {

	/**
	 * True while a submission is in flight; it is cleared only in onError or onResponse.
	 */
	private boolean mIsRunning;
	private StringCallback mNetWorkCallBack;
	private Activity mContext;
	private LoadDialog mDialog;

	/**
	 * One LoadDialog per instance, tied to the activity passed here and reused across submissions.
	 */
	public AddZnypSupplyProtocol(Activity activity, StringCallback callback) {
		mContext = activity;
		mNetWorkCallBack = callback;
		mDialog = new LoadDialog(mContext);
	}

	/**
	 * Prices, counts, coordinates and dates arrive already formatted as strings and are sent as
	 * given. pathList must be non-null, and only its first four entries are uploaded.
	 */
	public void load(String optionType, String goodsId, String goodsStatus, String title,
					 String detail, String userName, String realName, String address,String longitude,
					 String latitude, String price, String priceUnit, String goodsKind,
					 String enterPriseName, String contactName, String contactPhone,
					 String supplyOrDemand, String goodsCount, String limitDate, List<String> pathList) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;

		// Image posts start the dialog at 0% for inProgress to update; text-only posts show the
		// committing message, which inProgress then leaves unchanged.
		if (pathList.size() > 0) {
			mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
		} else {
			mDialog.setContent(R.string.commit_loading);
		}
		mDialog.show();

		Map<String, String> map = new HashMap<>();
		// Default parameters are put first, so any later key with the same name replaces the
		// default value.
		URLConstants.addDefaultParams(map);
		map.put("optionType", optionType);
		map.put("GoodsId", goodsId);
		map.put("GoodsStatus", goodsStatus);
		map.put("Title", title);
		map.put("Detail", detail);
		map.put("UserName", userName);
		map.put("RealName", realName);
		// The zone code comes from the stored user rather than from the arguments, so
		// getHeNanUser() must return a user whenever load() runs.
		map.put("ZoneCode", UserDao.getInstance().getHeNanUser().get_zonecode());
		map.put("Address", address);
		map.put("Longitude", longitude);
		map.put("Latitude", latitude);
		map.put("Price", price);
		map.put("PriceUnit", priceUnit);
		map.put("GoodsKind", goodsKind);
		map.put("EnterPriseName", enterPriseName);
		map.put("ContactName", contactName);
		map.put("ContactPhone", contactPhone);
		map.put("SupplyOrDemand", supplyOrDemand);
		map.put("GoodsCount", goodsCount);
		map.put("LimitDate", limitDate);

		PostFormBuilder builder = OkHttpUtils.post();
		// Images become parts file0 to file3 in list order, each named with the current time in
		// milliseconds plus .jpg.
		if (pathList.size() > 0) {
			builder.addFile("file0", System.currentTimeMillis() + ".jpg", new File(pathList.get(0)));
		}
		if (pathList.size() > 1) {
			builder.addFile("file1", System.currentTimeMillis() + ".jpg", new File(pathList.get(1)));
		}
		if (pathList.size() > 2) {
			builder.addFile("file2", System.currentTimeMillis() + ".jpg", new File(pathList.get(2)));
		}
		if (pathList.size() > 3) {
			builder.addFile("file3", System.currentTimeMillis() + ".jpg", new File(pathList.get(3)));
		}
		if (builder == null) {
			LogUtil.e("listen1", "builder is null ");
		}

		builder.url(URLConstants.ADD_ZNYP_LIST)
				.params(map)
				.build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						String data = response.body().string();
						LogUtils.d(data);
						JSONObject obj = new JSONObject(data);
						// A missing flag fails with the generic commit-failure text, and flag 1
						// succeeds with an empty string. Any other flag shows a toast with a fixed
						// prefix plus the server reason, then fails with that reason.
						if (obj.isNull("flag")) {
							throw new Exception(mContext.getString(R.string.commit_fail));
						} else if (obj.getInt("flag") == 1) {
						} else {
							String reason = obj.getString("reason");
							ToastUtil.showMessage("提交失败，" + reason);
							throw new Exception(reason);
						}
						return "";
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						mIsRunning = false;
						mNetWorkCallBack.onError(call, e);
						// Dismiss only while the activity is alive; the caller has already been
						// notified.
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
						// Text-only posts keep the committing message. With images, the fraction
						// is shown as a truncated percent; for example 0.999 shows as 99%.
						if (pathList.size() > 0) {
							mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
							// At exactly 1 the upload is complete and the dialog is closed at
							// once, so it can disappear before the server's reply has been read.
							if (progress == 1) {
								mDialog.dismiss();
							}
						}
					}
				});
	}
}
