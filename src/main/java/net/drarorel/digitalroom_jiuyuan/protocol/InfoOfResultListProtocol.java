/*
 * Pages through a result list by delegating to a Page built for URLConstants.GET_INFOOFRESULT_LIST
 * with 15 items per page. A first-page load resets the Page with fresh filter parameters, and
 * later loads ask it for the next page. Results arrive through the Page.NetWorkCallBack passed at
 * construction.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.InfoOfResultBean;

public class InfoOfResultListProtocol {

    private Context mContext;
    private Page<InfoOfResultBean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 15;

    public InfoOfResultListProtocol(Context context, Page.NetWorkCallBack<InfoOfResultBean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_INFOOFRESULT_LIST,
                InfoOfResultBean.class, netWorkCallBack);
    }

    /**
     * @param isFirstPage 是否是第一页
     */
    public void load(boolean isFirstPage, String workshopUserId, String time, String titleKeyword) {
        // Nothing in this class clears mIsRunning after it is set, so the owner must call
        // setRunning(false) once a page result or error arrives. Until then every load returns
        // without doing anything. Offline calls are dropped the same way, without a message.
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Empty filters are sent as empty strings. workshopUserId goes under kindCode, time
            // under level and titleKeyword under keyword.
            params.put("kindCode", StringUtils.isEmpty(workshopUserId) ? "" : workshopUserId);
            params.put("level", StringUtils.isEmpty(time) ? "" : time);
            params.put("keyword", StringUtils.isEmpty(titleKeyword) ? "" : titleKeyword);
            mPage.init(false, params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
