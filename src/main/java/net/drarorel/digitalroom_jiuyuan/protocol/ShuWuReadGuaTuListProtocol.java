/*
 * Loads the paged image list from its endpoint through a Page helper and reports results to the
 * stored callback. A first-page load sends typeName and keyword filters. Later loads call nextPage
 * without parameters. The caller must reset mIsRunning through setRunning after each result.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;

public class ShuWuReadGuaTuListProtocol {
    private Context mContext;
    private int mPageSize = 10;

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<ShuWuReadGuaTuBean> mPage;
    /**
     * The callback is kept so that setmPageSize can build a new Page with the same listener.
     */
    private Page.NetWorkCallBack<ShuWuReadGuaTuBean> mCallback;

    public ShuWuReadGuaTuListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ShuWuReadGuaTuBean> callback) {
        this.mContext = context;
        this.mPageSize = pageSize;
        this.mCallback = callback;
        mPage = new Page<>(pageSize, 0, "http://library-service.example/api/CommonRes/GetKPGTList", ShuWuReadGuaTuBean.class, callback);
    }

    /**
     * Replaces mPage with a fresh object, so any paging progress is dropped. A load(true, ...)
     * afterwards is what sends the filters to the new Page, because nextPage passes none.
     */
    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
        mPage = new Page<>(mPageSize, 0, "http://library-service.example/api/CommonRes/GetKPGTList", ShuWuReadGuaTuBean.class, mCallback);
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
            // The search type goes out under typeName here, and empty values become empty strings.
            params.put("typeName", StringUtils.isEmpty(searchType) ? "" : searchType);
            params.put("keyword", StringUtils.isEmpty(keyWord) ? "" : keyWord);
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
