/*
 * Loads the digital book list in pages through a Page helper bound to the book list endpoint,
 * which delivers each page to the callback given to the constructor. load(true, ...) starts over
 * with the fixed pro value and the given type and keyword. load(false, ...) calls nextPage, which
 * carries no filters of its own. Only the caller resets the busy flag, through setRunning.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;

public class ShuWuReadDigitalBookListProtocol {
    private Context mContext;
    private int mPageSize = 10;

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<DigitalBookBean> mPage;

    public ShuWuReadDigitalBookListProtocol(Context context, int pageSize, Page.NetWorkCallBack<DigitalBookBean> callback) {
        this.mContext = context;
        this.mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "http://library-service.example/api/CommonRes/GetTuShuSpiderList", DigitalBookBean.class, callback);
    }

    public void load(boolean isFirstPage, String searchType, String keyWord) {
        // This returns early until setRunning(false) is called, because no path in this class
        // clears the flag.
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
            // A null or empty type or keyword is sent as an empty string, not left out.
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
