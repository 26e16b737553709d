/*
 * Pages through the class video list, eight items per page, through a Page object built once for a
 * fixed endpoint. A first-page load sends six filters: userName, classlist, areacode, themecode,
 * keywords and order. Null or empty filter values are sent as empty strings, and later loads just
 * advance the same Page. mIsRunning blocks every load until the caller resets it with
 * setRunning(false).
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.MukeVideo;

public class MukeVideoListProtocol {
	private Context mContext;
	private int mPageSize = 8;
	private Page<MukeVideo> mPage;
	private boolean mIsFirstPage;
	private boolean mIsRunning;

	public MukeVideoListProtocol(Context context, Page.NetWorkCallBack<MukeVideo> callBack) {
		mContext = context;
		mPage = new Page<>(mPageSize, 3, "http://course-api.example/api/getClassList",MukeVideo.class, callBack);
	}

	public void load(boolean isFirstPage, String userName, String classlist, String areaCode, String themeCode, String keywords, String order) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (mIsFirstPage) {
			// Filter arguments are read only here and are ignored on a later-page load, so a
			// changed filter takes effect only after a new first-page load.
			final Map<String, String> params = new HashMap<>();
			params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
			params.put("classlist", StringUtils.isEmpty(classlist) ? "" : classlist);
			params.put("areacode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
			params.put("themecode", StringUtils.isEmpty(themeCode) ? "" : themeCode);
			params.put("keywords", StringUtils.isEmpty(keywords) ? "" : keywords);
			params.put("order", StringUtils.isEmpty(order) ? "" : order);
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
