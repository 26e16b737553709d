/*
 * Loads a paged list of Notify items from URLConstants.GET_RENWU_LIST through a Page object set to
 * 15 items per page. A first-page load builds six filter parameters and hands them to Page.init.
 * Later loads pass nothing new and only call nextPage. load sets mIsRunning, and only setRunning
 * clears it.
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

public class RenWuFaBuListProtocol {
    private Context mContext;
    private Page<Notify> mPage;
    private int mPageSize = 15;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public RenWuFaBuListProtocol(Context context, Page.NetWorkCallBack<Notify> netWorkCallBack) {
        this.mContext = context;
        this.mPage = new Page<>(mPageSize, 0, URLConstants.GET_RENWU_LIST, Notify.class, netWorkCallBack);
    }

/**
 * @param selectText 查询内容
 * @param userName 用户名字
 * @param areaCode 选择的地区编号
 * @param selectType 分类
 * @param year 年份
 */
    public void load(boolean isFirstPage,String selectText,String userName, String areaCode,String selectType, String showType, String year) {
        // Returns silently when a load is pending or the device is offline. Nothing in this class
        // clears mIsRunning, so until the owner calls setRunning(false), every later call is
        // ignored.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> paramsMap = new HashMap<>();
            // Each value StringUtils.isEmpty reports as empty is sent as "", so all six keys are
            // always present in the first-page request.
            paramsMap.put("selectText", StringUtils.isEmpty(selectText) ? "" : selectText);
            paramsMap.put("userName",StringUtils.isEmpty(userName)?"":userName);
            paramsMap.put("areaCode",StringUtils.isEmpty(areaCode)?"":areaCode);
            paramsMap.put("selectType",StringUtils.isEmpty(selectType)?"":selectType);
            paramsMap.put("showType",StringUtils.isEmpty(showType)?"":showType);
            paramsMap.put("year",StringUtils.isEmpty(year)?"":year);
            mPage.init(false,paramsMap);
        } else {
            // With isFirstPage false, all filter arguments are ignored and only nextPage is
            // called.
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    /**
     * Delegates to the Page object; this class keeps no page count of its own.
     */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
