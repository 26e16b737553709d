/*
 * Fetches a paged list of TianJianVedioBean records, ten per page starting at index 0, through a
 * Page that owns the request and the callback. load sends kindCode, fileType and moduleType only
 * on a first-page call and otherwise advances the Page. load sets the running flag and nothing
 * here clears it, so the caller must call setRunning(false) after each result.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioBean;

public class TianJianSchoolListProtocol {
	private Page<TianJianVedioBean> mPage;
	private int mPageSize = 10;
	private boolean mIsRunning;
	private boolean mIsFirstPage;

	public TianJianSchoolListProtocol(Page.NetWorkCallBack<TianJianVedioBean> networkCallBack) {
		mPage = new Page<TianJianVedioBean>(mPageSize, 0, "https://platform.example/yptapi/api/infolistapi/GetList", TianJianVedioBean.class, networkCallBack);
	}

	public void load(boolean idFirstPage, String kindCode,String fileType,String moduleType) {
		if (mIsRunning || !NetUtils.isNetworkConnected()) {
			return;
		}
		mIsRunning = true;
		mIsFirstPage = idFirstPage;
		if (mIsFirstPage) {
			Map<String, String> params = new HashMap<String, String>();
			// An empty kindCode or fileType is sent blank.
			params.put("kindCode", StringUtils.isEmpty(kindCode)?"":kindCode+"");
			params.put("fileType", StringUtils.isEmpty(fileType)?"":fileType+"");
			// moduleType is put as given, with no empty check, unlike the two fields above.
			params.put("moduleType", moduleType);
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
