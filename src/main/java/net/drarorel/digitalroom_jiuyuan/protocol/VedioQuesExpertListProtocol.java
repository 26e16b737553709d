/*
 * Loads the expert list page by page through a Page helper, which posts each page to the
 * Page.NetWorkCallBack given at construction. A first-page load builds the filter map and passes
 * it to Page.init. Later loads call nextPage with no arguments, so the filters can only change on
 * a first-page load. load sets mIsRunning but never clears it, so the caller must call
 * setRunning(false) when a page result arrives, or every later load returns at once.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.ExpertHeBei;

public class VedioQuesExpertListProtocol {
    private Context mContext;
    private Page<ExpertHeBei> mPage;
    private int mPageSize = 15;// 加载的条数
    // 是否正在加载
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public VedioQuesExpertListProtocol(Context context, Page.NetWorkCallBack<ExpertHeBei> netWorkCallBack) {
        mContext = context;
        // The page size of 15 is fixed at construction. From here on, Page holds the paging state
        // for the API_GETEXPERTS endpoint.
        mPage = new Page<>(mPageSize, 0, URLConstants.API_GETEXPERTS, ExpertHeBei.class, netWorkCallBack);
    }

    /**
     * 加载
     *
     * @param isFirstPage 是否是第一页
     * @param zoneLevel   区域级别
     * @param realName    如果查询条件不为空就加上这个参数，不需要也加上,传空
     * @param userName    当前用户名
     */
    public void load(boolean isFirstPage, String zoneLevel, String realName, String userName) {
        if (mIsRunning)
            return;
        // When offline, load returns silently. It gives no toast or callback and leaves mIsRunning
        // and mIsFirstPage as they were.
        if (!NetUtils.isNetworkConnected())
            return;

        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            // 请求第一页的时候
            Map<String, String> params = new HashMap<>();
            // A null or empty value becomes "", so all three keys are always sent. For example,
            // realName null gives realName="".
            params.put("realName", StringUtils.isEmpty(realName) ? "" : realName);
            params.put("zoneLevel", StringUtils.isEmpty(zoneLevel) ? "" : zoneLevel);
            params.put("userName", StringUtils.isEmpty(userName)?"":userName);
            mPage.init(false, params);
        } else {
            // 请求下一页时
            mPage.nextPage();
        }
    }

    /** 是否是第一页 */
    public boolean isFirstPage() {
        // Holds the value from the latest load that got past both guards. A load dropped by a
        // guard leaves the old value in place.
        return mIsFirstPage;
    }

    /** 设置是否正在加载中 */
    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    /** 是否加载到最后一页 */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
