/*
 * Loads teaching-book search results page by page, handing the request and the paging to a Page of
 * TeachBook with a fixed page size of 15. A first-page load starts a new search whose only
 * parameter is the search text; later loads ask the Page for the next page. load sets the running
 * flag and nothing here clears it, so the caller must call setRunning(false) once the Page
 * callback has fired, or every later load is ignored.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

public class TeachBookListBySearchProtocol {
    private Page<TeachBook> mPage;
    private int mPageSize = 15;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private Context mContext;

    public TeachBookListBySearchProtocol(Context context, int pageIndex,
                         Page.NetWorkCallBack<TeachBook> networkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, pageIndex, "https://books.example/channel/getBook", TeachBook.class, networkCallBack);
    }

    public void load(boolean idFirstPage, String txt) {
        // When offline this returns silently, so the caller gets no callback at all.
        if(mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = idFirstPage;
        if(mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("searchCont", txt);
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
