/*
 * Loads digital book search results page by page through a shared Page helper, which queries the
 * book list endpoint and reports each page to the caller's callback. A first-page load sends the
 * fixed pro value together with the type and keyword filters. A later load only asks mPage for its
 * next page and passes no parameters.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;

public class ShuWuReadDigitalBookListBySearchProtocol {
    private Context mContext;
    private int mPageSize = 10;

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<DigitalBookBean> mPage;

    public ShuWuReadDigitalBookListBySearchProtocol(Context context, int pageSize, Page.NetWorkCallBack<DigitalBookBean> callback) {
        this.mContext = context;
        this.mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "http://library-service.example/api/CommonRes/GetTuShuSpiderList", DigitalBookBean.class, callback);
    }

    public void load(boolean isFirstPage, String searchType, String keyWord) {
        // load never clears mIsRunning itself. The caller must call setRunning(false) once a page
        // result arrives, or every later call returns here.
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
            params.put("pro", "henan");
            // Null or empty filters become empty strings, so both keys are always present in the
            // first-page query.
            params.put("type", StringUtils.isEmpty(searchType) ? "" : searchType);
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
