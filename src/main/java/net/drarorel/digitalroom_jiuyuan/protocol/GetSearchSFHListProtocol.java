/*
 * Pages through SFHBean search results using a Page helper that holds the endpoint, page size and
 * delivery callback. A refresh load sends the user name and search text as userName and person to
 * Page.init, and any other load asks Page for the next page. Because load sets mIsRunning and
 * never resets it, the caller has to call setRunning(false) after each page arrives before another
 * load can run. isFirstPage and isLastPage let the caller choose between replacing and appending
 * rows.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.SFHBean;

public class GetSearchSFHListProtocol {
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private Context mContext;
    /**
     * Page size 15, handed to Page with a starting value of 0.
     */
    private int mPageSize = 15;
    private Page<SFHBean> mPage;

    public GetSearchSFHListProtocol(Context context, Page.NetWorkCallBack<SFHBean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<SFHBean>(mPageSize, 0, URLConstants.GET_MODEL_SHIFANHU_LIST, SFHBean.class, netWorkCallBack);
    }

    /**
     * 获取数据
     *
     * @param isRefresh  是否刷新
     * @param userName   用户名
     * @param searchText 搜索内容
     */
    public void load(boolean isRefresh, String userName, String searchText) {
        // A load while busy or offline returns without any notice, so the caller's callback is not
        // invoked.
        if (mIsRunning) return;
        if (!NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isRefresh;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("userName", StringUtils.isEmpty(userName) ? "" : userName);
            params.put("person", StringUtils.isEmpty(searchText) ? "" : searchText);

            mPage.init(false, params);
        } else {
            // No filter values are passed here, so the arguments of a non-refresh load have no
            // effect.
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
