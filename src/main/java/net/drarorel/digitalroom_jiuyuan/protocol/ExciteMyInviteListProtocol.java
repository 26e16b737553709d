/*
 * Loads the user's invitation list for one activity page by page through a Page helper, 10 items
 * per page. A first-page load passes username, aid and isExpert to Page.init. Other loads call
 * nextPage. load sets mIsRunning and never clears it, so the caller must call setRunning(false)
 * once a page's result is handled, or every later load returns immediately.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ExciteInviteModel;

public class ExciteMyInviteListProtocol {
    private Context mContext;
    private Page<ExciteInviteModel> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 10;

    public ExciteMyInviteListProtocol(Context context, Page.NetWorkCallBack<ExciteInviteModel> netWorkCallBack) {
        mContext = context;
        String url = "http://znykt.service.example/api/GetMyInvitationList";
        mPage = new Page<>(mPageSize, 5, url, ExciteInviteModel.class, netWorkCallBack);
    }


    /**
     *
     * @param isFirstPage
     * 是否请求第一页
     * @param sUserName
     * 用户名
     * @param sActiveId
     * 报名活动Id
     * @param sIsExpert
     * 是否是专家
     */
    public void load(boolean isFirstPage, String sUserName, String sActiveId, String sIsExpert) {
        // Returns quietly while busy or offline, with no toast or callback.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
         mIsRunning =true;
        mIsFirstPage = isFirstPage;

        // A leading "hy_" is stripped from the user name, e.g. "hy_li" becomes "li".
        if (sUserName.startsWith("hy_")) {
            sUserName= sUserName.substring(3, sUserName.length());
        }
        // Only the first page carries the three filter values.
        if (mIsFirstPage ) {
            Map<String, String> params = new HashMap<>();
            params.put("username", sUserName == "" ? "" : sUserName);
            params.put("aid", sActiveId == "" ? "" : sActiveId);
            params.put("isExpert", sIsExpert == "" ? "" : sIsExpert);
            mPage.init( params);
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
