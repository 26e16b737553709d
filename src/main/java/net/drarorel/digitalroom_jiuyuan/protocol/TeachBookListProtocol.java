/*
 * Pages through teaching books filtered by code, type, province, order and state, handing the
 * request and the paging to a Page of TeachBook. New filters are built only on a first-page call;
 * later calls move the Page forward with nextPage. load sets mIsRunning and only setRunning clears
 * it, so the caller must reset it after each result before loading again.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

public class TeachBookListProtocol {
    private Page<TeachBook> mPage;
    private int mPageSize = 15;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private Context mContext;

    public TeachBookListProtocol(Context context, int pageSize, int pageIndex,
                         Page.NetWorkCallBack<TeachBook> networkCallBack) {
        mContext = context;
        // Replaces the default of 15 before the Page is created, so the Page uses the caller's
        // size.
        mPageSize = pageSize;
        mPage = new Page<>(mPageSize, pageIndex, "https://books.example/channel/getBook", TeachBook.class, networkCallBack);
    }

    public void load(boolean idFirstPage, String code, int type, String area, String orderBy, String fist) {
        if(mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = idFirstPage;
        if(mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("code",code);
            // Each value is turned into text by concatenation; a null area, orderBy or fist is
            // therefore sent as the text "null" rather than being left out.
            params.put("type",type+"");
            params.put("province",area+"");
            params.put("orderby",orderBy+"");
            params.put("state",fist+"");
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
