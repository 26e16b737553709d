/*
 * Loads the same goods list as the 15-per-page version, but asks for 150 entries per page. A first
 * load passes eight filter values to init, and later loads call nextPage. mIsRunning blocks
 * overlapping loads until the caller calls setRunning(false).
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;

public class ZnypGetznGoodsListProtocol1 {
	private Page<ZnypBean> mPage;
	private boolean mIsRunning;
	private boolean mIsFirstPage;
	private int mPageSize = 150;

	public ZnypGetznGoodsListProtocol1(
			Page.NetWorkCallBack<ZnypBean> callback) {
		mPage = new Page<ZnypBean>(mPageSize, 0, URLConstants.ADD_ZNYP_GOODSLIST, ZnypBean.class, callback);
	}


	public void load(boolean isFirstLoad, String areaCode,
			String classCode, String status, String title, String supplyOrDemand,
			String userName, String longitude, String latitude) {
		if (mIsRunning){
			return;
		}
		if (!NetUtils.isNetworkConnected()){
			return;
		}
		// Without a network connection the method returned before this point, so the flag is set
		// only when a request actually goes out.
		mIsRunning = true;
		mIsFirstPage = isFirstLoad;
		if (mIsFirstPage){
			Map<String, String> param = new HashMap<String, String>();
			// Every key is always present, and empty values, as StringUtils.isEmpty judges them,
			// are replaced by "".
			param.put("areaCode", StringUtils.isEmpty(areaCode) ? "" : areaCode);
			param.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);
			param.put("status", StringUtils.isEmpty(status) ? "" : status);
			param.put("title", StringUtils.isEmpty(title) ? "" : title);
			// These three fields are replaced only when null, so an empty string is kept as it is.
			param.put("supplyOrDemand", null==supplyOrDemand ? "" : supplyOrDemand);
			param.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
			param.put("longitude", null==longitude ? "" : longitude);
			param.put("latitude", null==latitude ? "" : latitude);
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
