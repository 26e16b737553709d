/*
 * Pages through evaluations for one classId by driving a Page object against a fixed endpoint, six
 * per page unless changed. A load with isFirstPage true builds a fresh Page and starts it with the
 * classId; false asks the current Page for its next page. A busy flag blocks overlapping calls and
 * is never cleared here, so the caller must call setRunning(false) after each load or every later
 * load is ignored.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.EvaluatData;

public class MukeEvaluatesListProtocol {
	private Context mContext;
	private int mPageSize = 6;
	public Page<EvaluatData> mPage;
	private boolean mIsFirstPage;
	private boolean mIsRunning;
	private Page.NetWorkCallBack<EvaluatData> mCallBack;

	public MukeEvaluatesListProtocol(Context context, Page.NetWorkCallBack<EvaluatData> callBack) {
		mContext = context;
		mCallBack = callBack;
		mPage = new Page<>(mPageSize, 3, "http://course-api.example/api/getEvaluates",EvaluatData.class, callBack);
	}

	public int getmPageSize() {
		return mPageSize;
	}

	public void setmPageSize(int mPageSize) {
		this.mPageSize = mPageSize;
	}

	public void load(boolean isFirstPage,String classId) {
		// Returns quietly, with no callback, when a load is still pending or there is no network.
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (mIsFirstPage) {
			// A page size set since the last first page takes effect here, not in mid-list.
			mPage = new Page<>(mPageSize, 3, "http://course-api.example/api/getEvaluates",EvaluatData.class, mCallBack);
			final Map<String, String> params = new HashMap<>();
			params.put("classId", StringUtils.isEmpty(classId) ? "" : classId);
			mPage.init(params);
		} else {
			mPage.nextPage();
		}
	}

	public boolean isFirstPage() {
		return mIsFirstPage;
	}

	public void setRunning(boolean isRunning) {
		mIsRunning = isRunning;
	}

	public boolean isLastPage() {
		return mPage.isLastPage();
	}
}
