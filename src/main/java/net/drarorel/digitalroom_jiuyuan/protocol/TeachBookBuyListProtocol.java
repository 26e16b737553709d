/*
 * Loads the user's purchased teaching books through a Page helper with a fixed page size of 150,
 * starting from the page number given to the constructor. A first-page load passes only the userId
 * to mPage.init. Later loads call nextPage. The caller must reset the busy flag through setRunning
 * after each result.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

public class TeachBookBuyListProtocol {
    private Context mContext;
    private int mPageSize = 150;

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<TeachBook> mPage;

    public TeachBookBuyListProtocol(Context context, int startPage, Page.NetWorkCallBack<TeachBook> callback) {
        this.mContext = context;
        // Here startPage comes from the caller, while the other list classes always start at 0.
        mPage = new Page<>(mPageSize, startPage, "https://orders-service.example/channel/getMyOrderBooks", TeachBook.class, callback);
    }

    public void load(boolean isFirstPage, String userId) {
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
            // A null userId goes into the map as is; it is not replaced with an empty string.
            params.put("userId",userId);
            mPage.init(params);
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
