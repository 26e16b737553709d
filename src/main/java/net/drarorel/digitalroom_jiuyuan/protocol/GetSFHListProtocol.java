/*
 * Loads a list of SFHBean page by page through a Page helper that owns the endpoint, page size and
 * result callback. A refresh builds the filter parameters and calls Page.init, and any other load
 * calls Page.nextPage. load sets mIsRunning but never clears it, so the caller must call
 * setRunning(false) once a page has arrived, or every later load returns at once. isFirstPage and
 * isLastPage tell the caller whether to replace or append the rows it shows.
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

public class GetSFHListProtocol {
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private Context mContext;
    /**
     * Fifteen rows per request, passed to Page together with a starting value of 0.
     */
    private int mPageSize = 15;
    private Page<SFHBean> mPage;

    public GetSFHListProtocol(Context context, Page.NetWorkCallBack<SFHBean> netWorkCallBack) {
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
        // Both guards return silently, with no toast and no callback to the caller.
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
            // nextPage gets no parameters, so the userName and searchText passed to a non-refresh
            // load are ignored.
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
