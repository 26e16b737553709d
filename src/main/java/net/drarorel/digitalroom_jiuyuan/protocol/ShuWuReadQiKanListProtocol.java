/*
 * Loads the paged periodical list through a Page helper bound to the periodical list endpoint, and
 * reports each page to the constructor's callback. A first-page load sends the fixed pro value
 * plus the category and keyword filters. Later loads call nextPage with no parameters. mIsRunning
 * is set on each accepted load and is cleared only through setRunning.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;

public class ShuWuReadQiKanListProtocol {
    private Context mContext;
    private int mPageSize = 10;
    private String userName = "";

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<ShuWuReadQiKanBean> mPage;

    public ShuWuReadQiKanListProtocol(Context context, int pageSize, Page.NetWorkCallBack<ShuWuReadQiKanBean> callback) {
        this.mPageSize = pageSize;
        mPage = new Page<>(pageSize, 0, "http://library-service.example/api/CommonRes/GetQiKanList", ShuWuReadQiKanBean.class, callback);
    }

    /**
     * Only the stored field changes here. mPage keeps the size it was built with in the
     * constructor.
     */
    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    /**
     * @param isFirstPage 是否为第一页
     * @param searchType  搜索类型
     * @param keyWord     关键字
     */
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
            params.put("pro", "henan");
            // The search type is sent under categoryCode, while the digital book lists send it as
            // type.
            params.put("categoryCode", StringUtils.isEmpty(searchType) ? "" : searchType);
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
