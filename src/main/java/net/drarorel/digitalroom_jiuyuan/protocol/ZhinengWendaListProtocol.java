/*
 * Loads question-and-answer results page by page through a Page built for a fixed endpoint. A
 * first load builds the query map for init, and later loads call nextPage. While mIsRunning is
 * set, load does nothing, and only setRunning clears it, so the caller must reset it after each
 * response.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.QABean;

/**
 * 智能问答
 *
 */
public class ZhinengWendaListProtocol {
	private Context mContext;
	private Page<QABean> mPage;
	private boolean mIsRunning;
	private boolean mIsFirstPage;
	private int mPageSize = 15;

	public ZhinengWendaListProtocol(Context context,
			int mPagesize,
			Page.NetWorkCallBack<QABean> callback) {
		mContext = context;
		// The fixed size 15 and the caller's mPagesize go in as the first two Page arguments.
		mPage = new Page<QABean>(mPageSize, mPagesize, "https://qa.example/channel/getAnswer", QABean.class, callback);
	}


	public void load(boolean isFirstLoad, String name, int type,
			String latitude, String longitude, String father, int  dbcheck,
			String  province,String  orderby) {
		if (mIsRunning){
			return;
		}
		if (!NetUtils.isNetworkConnected()){
			return;
		}
		mIsRunning = true;
		mIsFirstPage = isFirstLoad;
		if (mIsFirstPage){
			Map<String, String> param = new HashMap<String, String>();
			param.put("name", name);
			param.put("type", ""+type);
			param.put("farther", ""+father);
			// A dbcheck of 3 is sent as the combined value "1,2", and any other number is sent as
			// itself, so 2 becomes "2".
			if(dbcheck==3){
				param.put("dbcheck", "1,2");
			}else {
				param.put("dbcheck", ""+dbcheck);
			}
			param.put("province", ""+province);
			param.put("orderby", ""+orderby);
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
