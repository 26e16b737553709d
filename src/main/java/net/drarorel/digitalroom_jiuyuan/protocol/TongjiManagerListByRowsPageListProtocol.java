/*
 * Pages through manager statistics rows, 20 per page from index 0, for a user name and a type. It
 * uses a Page of TongjiManageByRowsData pointed at the same URL constant as the non-paged rows
 * protocol. A first-page load builds the two parameters and initialises the Page; later loads call
 * nextPage. As with the other paged protocols, the caller clears the running flag through
 * setRunning.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.TongjiManageByRowsData;

/**
 * 管理员统计列表，分页
 */
public class TongjiManagerListByRowsPageListProtocol {
	private Page<TongjiManageByRowsData> mPage;
	private int mPageSize = 20;
	private boolean mIsRunning;
	private boolean mIsFirstPage;
	private Context mContext;

	public TongjiManagerListByRowsPageListProtocol(Context context,
												   Page.NetWorkCallBack<TongjiManageByRowsData> networkCallBack) {
		mContext = context;
		mPage = new Page<>(mPageSize, 0, URLConstants.GET_MANAGERTONGJI_LISTBYROWS, TongjiManageByRowsData.class, networkCallBack);
	}

	public void load(boolean idFirstPage, String username,String type) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = idFirstPage;
		if (mIsFirstPage) {
			Map<String, String> params = new HashMap<>();

			params.put("userName", username);
			// type is concatenated into text, so a null type is sent as "null".
			params.put("type", type+"");
			// This uses the two-argument init with false, unlike the other paged protocols here;
			// the effect of that argument lies inside Page.
			mPage.init(false, params);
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
