/*
 * Pages through posts at a URL chosen by the caller, fifteen per page, by delegating to a Page
 * object: a first-page load calls init(true) and later loads call nextPage. A load is dropped when
 * offline or while the running flag is set, and only setRunning clears that flag.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Post;

public class MyPostListProtocol {
	private int mPageSize = 15;
	private Page<Post> mPage;
	private boolean mIsFirstPage;
	private boolean mIsRunning;

	public MyPostListProtocol(String url, Page.NetWorkCallBack<Post> callBack) {
		mPage = new Page<>(mPageSize, 0,url,Post.class, callBack);
	}

	public void load(boolean isFirstPage) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstPage;
		if (mIsFirstPage) {
			mPage.init(true);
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
