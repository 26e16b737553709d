/*
 * Pages through a list of NyjsBean records filtered by six string values, handing the fetch and
 * the paging state to a Page built with a page size of 15 and a start of 0. A load with
 * isFirstPage true builds the filter map and restarts the Page; a load with false asks the same
 * Page for its next page, reusing the filters it already holds. The mIsRunning flag blocks
 * overlapping loads, and only setRunning clears it, so the caller must call setRunning(false) once
 * a result or error arrives or every later load is ignored.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.NyjsBean;

public class NyjsListProtocol{
    private Context mContext;
    private Page<NyjsBean> mPage;
    /**
     * Records which kind of request the last accepted load started, so the callback side can ask
     * isFirstPage() what produced the result.
     */
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 15;

    public NyjsListProtocol(Context context, Page.NetWorkCallBack<NyjsBean> callBack){
        mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_NYJS_LIST, NyjsBean.class, callBack);
    }

    public void load(boolean isFirstPage, String userName,String areaCode,String classCode, String selectType, String selectText, String type) {
        // A load is dropped silently, with no callback, when one is already running or there is no
        // network.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Any filter that StringUtils.isEmpty reports as empty is put as an empty string, so
            // all six keys go into the map with a string value.
            if (StringUtils.isEmpty(userName)){
                userName="";
            }
            params.put("userName", userName);
            if (StringUtils.isEmpty(areaCode)){
                areaCode="";
            }
            params.put("areaCode", areaCode);
            if (StringUtils.isEmpty(classCode)){
                classCode="";
            }
            params.put("classCode", classCode);
            if (StringUtils.isEmpty(selectType)){
                selectType="";
            }
            params.put("selectType", selectType);
            if (StringUtils.isEmpty(selectText)){
                selectText="";
            }
            params.put("selectText", selectText);
            if (StringUtils.isEmpty(type)){
                type="";
            }
            params.put("type", type);
            mPage.init(false, params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean running) {
        mIsRunning = running;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }

}
