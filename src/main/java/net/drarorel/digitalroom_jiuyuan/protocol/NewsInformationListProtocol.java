/*
 * Pages through news items from a fixed endpoint with a page size chosen by the caller, using a
 * Page whose first load is init() with no arguments and whose later loads are nextPage. Loads are
 * skipped while offline or while the running flag is set. The caller clears the flag with
 * setRunning(false) to allow the next page.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.News;

public class NewsInformationListProtocol {
	private Page<News> mPage;
	private boolean mIsFirstPage;
	private boolean mIsRunning;

	public NewsInformationListProtocol(int pageSize, Page.NetWorkCallBack<News> callBack) {
		mPage = new Page<>(pageSize, 0,"https://expert-api.example/expertApi/api/GetNongyeNews/GetNews",News.class, callBack);
	}

	public void load(boolean isFirstPage) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (mIsFirstPage) {
			mPage.init();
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
