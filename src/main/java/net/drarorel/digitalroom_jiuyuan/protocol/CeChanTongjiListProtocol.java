/*
 * Loads a paged list of CeChanTongji items through one Page object. The Page is bound to
 * URLConstants.GET_CECHAN_LIST, a page size of 15 and the caller's callback. A first-page load
 * sends seven filter fields to Page.init, and later loads only call Page.nextPage. The mIsRunning
 * flag drops overlapping calls until the caller resets it through setRunning.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongji;

/**
 *  测产统计列表
 */
public class CeChanTongjiListProtocol {

    private Page<CeChanTongji> mPage;
    private boolean mIsFirstPage;
    private Context mContext;
    private boolean mIsRunning;
    private int mPageSize = 15;

    public CeChanTongjiListProtocol(Context context, Page.NetWorkCallBack<CeChanTongji> callBack) {
        this.mContext = context;
        mPage = new Page(mPageSize, 0, URLConstants.GET_CECHAN_LIST, CeChanTongji.class, callBack);
    }

    /**
     * @param isFirstPage 是否第一页
     */
    public void load(boolean isFirstPage, String selectText, String typeStyle, String userName, String areaCode, String classCode, String className, String selectType) {
        // An offline call returns silently here, with no toast. mIsRunning stays unchanged, so the
        // next call is allowed.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String,String> params = new HashMap<>();
            // Each empty filter is sent as "" rather than left out, so the request always carries
            // all seven keys.
            params.put("selectText", StringUtils.isEmpty(selectText)?"":selectText);
            params.put("typeStyle",StringUtils.isEmpty(typeStyle)?"":typeStyle);
            params.put("userName",StringUtils.isEmpty(userName)?"":userName);
            params.put("areaCode",StringUtils.isEmpty(areaCode)?"":areaCode);
            params.put("classCode",StringUtils.isEmpty(classCode)?"":classCode);
            params.put("className",StringUtils.isEmpty(className)?"":className);
            params.put("selectType",StringUtils.isEmpty(selectType)?"":selectType);
            // This list passes false as the first init argument, where the guidance list passes
            // true.
            mPage.init(false,params );
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * Must be called with false after each load completes. No code in this class clears the flag.
     */
    public void setRunning(boolean isRunning){
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }


}
