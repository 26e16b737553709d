/*
 * Loads a paged list of Notify items from the GET_XUEHUI_LIST endpoint, 15 per page, through the
 * Page helper. A first-page load sends six filters: text, user, area, ordering, display mode and
 * year. Later loads only call nextPage. mIsRunning is set by load and cleared only through
 * setRunning, so the caller must reset it when each page result or error arrives. isFirstPage and
 * isLastPage let that caller read the state of the latest load.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.Notify;

/**
 * 学会列表
 */
public class XueHuiListProtocol {
    private Context mContext;
    private Page<Notify> mPage;
    private int mPageSize = 15;// 加载的条数
    // 是否正在加载
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public XueHuiListProtocol(Context context, Page.NetWorkCallBack<Notify> netWorkCallBack) {
        mContext = context;
        // The endpoint and item type are fixed here, and each instance owns its own Page.
        mPage = new Page<>( mPageSize, 0, URLConstants.GET_XUEHUI_LIST,
                Notify.class, netWorkCallBack);
    }

    /**
     * 加载
     *
     * @param isFirstPage 是否是第一页
     * @param mSelectText      查询文字
     * @param mUserName        用户名
     * @param mPresentAreaCode 区域编码
     * @param mPresentOrderBy  排序方式
     * @param mIsListOrGrid    展示方式
     * @param mPresentYear     年度
     */
    public void load(boolean isFirstPage, String mSelectText, String mUserName,
                     String mPresentAreaCode, String mPresentOrderBy, String mIsListOrGrid,
                     String mPresentYear) {
        // An unfinished load, or one never reset by the caller, makes this return with no
        // callback.
        if (mIsRunning)
            return;
        // Offline calls return silently, without setting mIsRunning.
        if (!NetUtils.isNetworkConnected())
            return;

        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            // 请求第一页的时候
            Map<String, String> params = new HashMap<>();
            // Null or empty inputs become "". For example, mIsListOrGrid null and mPresentYear
            // empty send showType="" and year="". The ordering argument goes out as selectType.
            params.put("selectText", StringUtils.isEmpty(mSelectText) ? "" : mSelectText);
            params.put("userName", StringUtils.isEmpty(mUserName) ? "" : mUserName);
            params.put("areaCode", StringUtils.isEmpty(mPresentAreaCode) ? "" : mPresentAreaCode);
            params.put("selectType", StringUtils.isEmpty(mPresentOrderBy) ? "" : mPresentOrderBy);
            params.put("showType", StringUtils.isEmpty(mIsListOrGrid) ? "" : mIsListOrGrid);
            params.put("year", StringUtils.isEmpty(mPresentYear) ? "" : mPresentYear);
            // The filter map is handed over only here. Later pages take no new parameters.
            mPage.init( false, params);
        } else {
            // 请求下一页时
            mPage.nextPage();
        }
    }

    /**
     * 是否是第一页
     */
    public boolean isFirstPage() {
        // Holds the flag of the last load that passed the guards. Dropped calls do not change it.
        return mIsFirstPage;
    }

    /**
     * 设置是否正在加载中
     */
    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    /**
     * 是否加载到最后一页
     */
    public boolean isLastPage() {
        // Delegates to Page, which decides from the pages already received.
        return mPage.isLastPage();
    }
}
