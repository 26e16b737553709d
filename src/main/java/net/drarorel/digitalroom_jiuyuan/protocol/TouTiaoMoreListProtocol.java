/*
 * Loads a paged list of headline items through a shared Page object, fifteen per page, filtered by
 * a class code. load(true) restarts paging with fresh parameters through Page.init, and
 * load(false) asks Page for the next page. Results reach the callback passed to the constructor.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TouTiao;

/**
 * Description: 头条更多列表 请求
 */

public class TouTiaoMoreListProtocol {

    private Page<TouTiao> mPage;
    private boolean mIsFirstPage;
    private int mPageSize = 15;
    /**
     * Set by load and cleared only through setRunning, so the caller must call setRunning(false)
     * once a page result arrives, or every later load returns silently.
     */
    private boolean mIsRunning;

    public TouTiaoMoreListProtocol(Page.NetWorkCallBack<TouTiao> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0,
                "http://nongye.service.example/DataCenter/CommonHandler.ashx",
                TouTiao.class, netWorkCallBack);
    }

    /**
     * 加载第一页或者下一页
     *
     * @param isFirstPage 是否是第一页
     */
    public void load(boolean isFirstPage, String classCode) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            //上一个请求没结束，或网络未连接，不请求
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("classCode", StringUtils.isEmpty(classCode) ? "" : classCode);

            mPage.init(paramsMap);
        } else {
            mPage.nextPage();
        }
    }

    /**
     * 是否是第一页
     */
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
