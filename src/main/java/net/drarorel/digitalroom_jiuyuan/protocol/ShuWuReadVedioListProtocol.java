/*
 * Loads the paged video list through a Page helper bound to LIST_URL, and reports each page to the
 * stored callback. A first-page load sends the fixed pro value with the category and keyword
 * filters. Later loads call nextPage without parameters. The caller must call setRunning(false)
 * after each result, because load never clears the flag.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

public class ShuWuReadVedioListProtocol {
    private Context mContext;
    private int mPageSize = 10;
    private String userName="";

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<ShuWuReadBookBean> mPage;
    /**
     * The callback is kept so that a rebuilt Page reports to the same listener.
     */
    private Page.NetWorkCallBack<ShuWuReadBookBean> mCallback;
    private static final String LIST_URL = "http://library-service.example/api/CommonRes/GetShiPinList";

    public ShuWuReadVedioListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ShuWuReadBookBean> callback) {
        this.mContext = context;
        this.mPageSize = pageSize;
        this.mCallback = callback;
        // mPage is rebuilt when the page size is set.
        mPage = new Page<>(pageSize, 0, LIST_URL, ShuWuReadBookBean.class, callback);
    }

    /**
     * The new Page starts with no paging progress. Call load(true, ...) next so that the filters
     * reach it, because nextPage sends none.
     */
    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
        mPage = new Page<>(mPageSize, 0, LIST_URL, ShuWuReadBookBean.class, mCallback);
    }

    public void load(boolean isFirstPage, String searchType, String keyWord) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("pro","henan");
            // A null or empty category or keyword is sent as an empty string.
            params.put("categoryCode", StringUtils.isEmpty(searchType)?"":searchType);
            params.put("keyword",StringUtils.isEmpty(keyWord)?"":keyWord);
            mPage.init(false, params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }
}
