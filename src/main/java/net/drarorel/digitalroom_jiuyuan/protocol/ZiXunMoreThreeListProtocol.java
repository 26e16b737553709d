/*
 * Loads news list entries three per page from the same endpoint as the 15-per-page list. A first
 * load passes type, type2 and a constant zCode to init, and later loads call nextPage. A caller
 * must call setRunning(false) after each response, or every later load returns at once.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ZiXunListBean;

/**
 * 资讯更多，每页3条
 *
 */
public class ZiXunMoreThreeListProtocol {
	private Page<ZiXunListBean> mPage;
	private boolean mIsRunning;
	private boolean mIsFirstPage;
	private int mPageSize = 3;

	public ZiXunMoreThreeListProtocol(
			Page.NetWorkCallBack<ZiXunListBean> callback) {
		mPage = new Page<ZiXunListBean>(mPageSize, 0, "http://news.example/api/CommonRes/GetZiXunList", ZiXunListBean.class, callback);
	}


	public void load(boolean isFirstLoad, String type, String type2,
			String longitude, String latitude) {
		if (mIsRunning){
			return;
		}
		if (!NetUtils.isNetworkConnected()){
			return;
		}
		// The flag is set before the request starts, so a second call before it is cleared returns
		// without doing anything.
		mIsRunning = true;
		mIsFirstPage = isFirstLoad;
		if (mIsFirstPage){
			Map<String, String> param = new HashMap<String, String>();
			param.put("type", type);
			param.put("type2", type2);
			param.put("zCode", "116");
			mPage.init(param);
		}else {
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
