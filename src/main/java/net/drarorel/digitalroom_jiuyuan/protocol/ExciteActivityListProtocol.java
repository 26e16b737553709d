/*
 * Loads an activity list page by page through a shared Page helper, 10 items per page, filtered by
 * a state key and a class key. load either starts over from the first page with new filter
 * parameters or asks the Page for the next page. mIsRunning blocks overlapping loads, but load
 * only sets it. The caller must call setRunning(false) once a page's result arrives, or every
 * later load returns at once.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ExciteModel;

public class ExciteActivityListProtocol {
    private Context mContext;
    private Page<ExciteModel> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 10;

    public ExciteActivityListProtocol(Context context, Page.NetWorkCallBack<ExciteModel> netWorkCallBack) {
        mContext = context;
        String url = "https://ypt.service.example/yptapi/api/ActivityReleaseApi/GetActivityInfo";
        mPage = new Page<>(mPageSize, 0, url, ExciteModel.class, netWorkCallBack);
    }
    /**
     * Returns silently while a load is pending or when there is no network. The first-page flag is
     * stored before dispatch, so isFirstPage reports which kind of load the pending result belongs
     * to.
     */
    public void load(boolean isFirstPage, String fStateKey,String fClassKey) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
         mIsRunning =true;
        mIsFirstPage = isFirstPage;

        if (mIsFirstPage ) {
            Map<String, String> params = new HashMap<>();
            params.put("where", fStateKey == "" ? "" : fStateKey);
            params.put("type", fClassKey == ""? "" : fClassKey);
            mPage.init( params);
        } else {
            // nextPage takes no arguments, so a later page gets no new filter values from here.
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
