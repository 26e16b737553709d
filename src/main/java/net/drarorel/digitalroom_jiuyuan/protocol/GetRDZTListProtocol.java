/*
 * Drives a paged list of resources through the Page helper, which makes the request and reports
 * each page to the given callback. The constructor builds one Page with a page size of 10 and a
 * fixed URL. load either restarts from the first page with fresh parameters or asks Page for the
 * next page. mIsRunning is set here but never cleared in this class, so the caller must call
 * setRunning(false) when a page arrives, or every later load is ignored.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.RDZTBean;

public class GetRDZTListProtocol {
    private Page<RDZTBean> mPage;
    private Context mContext;
    /**
     * Records the isFirstPage argument of the most recent load that was accepted.
     */
    private boolean mIsFirstPage = true;
    private boolean mIsRunning;
    private int mPageSize = 10;

    public GetRDZTListProtocol(Context context, Page.NetWorkCallBack<RDZTBean> callBack) {
        this.mContext = context;
        mPage = new Page<RDZTBean>(mPageSize, 0, "http://resource-api.example/api/CommonRes/GetRDZTResList", RDZTBean.class, callBack);
    }

    public void load(boolean isFirstPage, String typeCode) {
        // Unlike the single-shot protocols, an offline call returns silently with no toast.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        // A first-page load rebuilds the parameters and calls init. A later page reuses whatever
        // Page holds from the last init, so typeCode is ignored on that path.
        if(mIsFirstPage) {
            Map<String, String> params = new HashMap<String, String>();
            // A null or empty typeCode is sent as an empty "code" value.
            params.put("code", StringUtils.isEmpty(typeCode)?"":typeCode);
            params.put("withImg", "true");
            mPage.init(false, params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * This is the only way the running flag is cleared.
     */
    public void setRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
