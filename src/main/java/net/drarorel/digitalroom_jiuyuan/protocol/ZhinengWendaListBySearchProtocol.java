/*
 * Searches a fixed answers endpoint page by page through Page, 15 results per page, with the
 * search text as the only parameter. The caller picks the page type at construction. A first-page
 * load calls the one-argument Page.init with the search map, and later loads call nextPage.
 * mIsRunning is cleared only through setRunning, so the caller must reset it after each result.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.QABean;

public class ZhinengWendaListBySearchProtocol {
    private Context mContext;
    private Page<QABean> mPage;
    private int mPageSize = 15;// 加载的条数
    // 是否正在加载
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public ZhinengWendaListBySearchProtocol(Context context, int pageType, Page.NetWorkCallBack<QABean> netWorkCallBack) {
        mContext = context;
        // pageType is passed straight through to Page, unlike the sibling loaders that fix this
        // value.
        mPage = new Page<>(mPageSize, pageType, "https://answers.example/channel/getAnswer", QABean.class, netWorkCallBack);
    }

    /**
     * 加载
     *
     * @param isFirstPage 是否是第一页
     * @param searchContent      查询文字
     */
    public void load(boolean isFirstPage, String searchContent) {
        if (mIsRunning)
            return;
        if (!NetUtils.isNetworkConnected())
            return;

        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            // 请求第一页的时候
            Map<String, String> params = new HashMap<>();
            // searchContent is put as given, so a null becomes a null map value rather than "".
            params.put("searchCont", searchContent);
            // This uses the one-argument init overload, not the init(false, params) form used by
            // the other Page loaders.
            mPage.init( params);
        } else {
            // 请求下一页时
            mPage.nextPage();
        }
    }

    /** 是否是第一页 */
    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /** 设置是否正在加载中 */
    public void setRunning(boolean running) {
        // The caller's only way to allow the next load.
        mIsRunning = running;
    }

    /** 是否加载到最后一页 */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
