/*
 * Submits a work log entry with text fields, coordinates, up to four image paths and up to four
 * attached files as one multipart POST to ADD_WORKLOG_LIST. load() checks connectivity and the
 * mIsRunning guard, and it picks the dialog text by whether any attachments exist. It then fills
 * the form map with the default and user parameters and adds the files to the PostFormBuilder
 * under fixed part names. parseNetworkResponse maps the JSON flag to success or an exception.
 * onError and onResponse clear the guard, notify the caller's StringCallback and dismiss the
 * dialog while its activity is alive, and inProgress updates the upload percentage.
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
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.widget.LoadDialog;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AddWorkLogProtocol {
	/**
	 * Guards against concurrent submissions: load() sets it and only the completion callbacks
	 * clear it.
	 */
	private boolean mIsRunning;
	private StringCallback mNetWorkCallBack;
	private Activity mContext;
	private LoadDialog mDialog;

	public AddWorkLogProtocol(Activity activity, StringCallback callback) {
		mContext = activity;
		mNetWorkCallBack = callback;
		mDialog = new LoadDialog(mContext);
	}

	/**
	 * pathList holds image paths and filepath holds FileModel entries. Both must be non-null
	 * because size() is called on them, and entries past the fourth in either list are ignored.
	 */
	public void load(String optionType, String workId, String workTitle,
					 String workContent, String workTime, String workPlace,
					 double longitude, double latitude, List<String> pathList, List<FileModel> filepath) {
		if (!NetUtils.isNetworkConnected()) {
			UIUtils.showToastSafe(R.string.no_net_and_check, mContext);
			return;
		}
		if (mIsRunning) {
			return;
		}
		mIsRunning = true;
		// With attachments the dialog starts at 0% so that inProgress can update it; a text-only
		// post shows the plain committing message instead.
		if (pathList.size() > 0 || filepath.size() > 0) {
			mDialog.setContent(mContext.getString(R.string.upload_progress, "0%"));
		} else {
			mDialog.setContent(R.string.commit_loading);
		}
		mDialog.show();
		Map<String, String> map = new HashMap<>();

		// Default and user parameters go in before the log fields; put() on an existing key
		// overwrites it, so the explicit fields below take precedence.
		URLConstants.addDefaultParams(map);
		URLConstants.addUserParams(map);
		map.put("optionType", optionType);
		map.put("workId", workId);
		map.put("workTitle", workTitle);
		map.put("workContent", workContent);
		map.put("workTime", workTime);
		map.put("workPlace", workPlace);
		// The coordinates are sent in Java's decimal string form of a double; for example 113.5
		// stays 113.5 and 0 becomes 0.0.
		map.put("longitude", longitude + "");
		map.put("latitude", latitude + "");

		PostFormBuilder builder = OkHttpUtils.post();
		// Images become parts file0 to file3 in list order, each named with the current time in
		// milliseconds plus .jpg; the part names differ even when two file names come out the
		// same.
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
		// FileModel entries become parts file4 to file7 under their own file names. Each is added
		// only if the file exists on disk, so a missing entry is skipped and the next entry keeps
		// its own fixed part name.
		if (filepath.size() > 0) {
			File file = new File(filepath.get(0).getFilePath());
			if (file.exists())
				builder.addFile("file4", filepath.get(0).getFileName(), file);
		}
		if (filepath.size() > 1) {
			File file = new File(filepath.get(1).getFilePath());
			if (file.exists())
				builder.addFile("file5", filepath.get(1).getFileName(), file);
		}
		if (filepath.size() > 2) {
			File file = new File(filepath.get(2).getFilePath());
			if (file.exists())
				builder.addFile("file6", filepath.get(2).getFileName(), file);
		}
		if (filepath.size() > 3) {
			File file = new File(filepath.get(3).getFilePath());
			if (file.exists())
				builder.addFile("file7", filepath.get(3).getFileName(), file);
		}

		if (builder == null) {
			LogUtil.e("listen1", "builder is null ");
		}

		builder.url(URLConstants.ADD_WORKLOG_LIST)
				.params(map)
				.build()
				.execute(new Callback<String>() {
					@Override
					public String parseNetworkResponse(Response response) throws Exception {
						String data = response.body().string();
						LogUtils.d(data);
						JSONObject obj = new JSONObject(data);
						// A missing flag fails with the commit-failure message, and flag 1
						// succeeds with an empty string. Any other flag throws the server reason,
						// or a JSONException if reason is absent. No toast is shown here, so the
						// caller decides how to report the failure.
						if (obj.isNull("flag")) {
							throw new Exception(mContext.getString(R.string.commit_fail));
						} else if (obj.getInt("flag") == 1) {
						} else {
							String reason = obj.getString("reason");
							throw new Exception(reason);
						}
						return "";
					}

					@Override
					public void onError(Call call, Exception e) {
						e.printStackTrace();
						mIsRunning = false;
						mNetWorkCallBack.onError(call, e);
						// The dialog closes only here and in onResponse, and only while its
						// activity is still present and is neither finishing nor destroyed.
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
						// Percent updates apply only when attachments exist, to match the initial
						// 0% text; for example progress 0.755 shows 75% because the int cast
						// truncates.
						if (pathList.size() > 0 || filepath.size() > 0)
							mDialog.setContent(mContext.getString(R.string.upload_progress, (int) (progress * 100) + "%"));
					}
				});
	}
}
