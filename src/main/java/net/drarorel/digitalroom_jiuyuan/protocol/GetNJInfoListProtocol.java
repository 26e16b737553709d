/*
 * Drives paged loading of an info list through a Page helper. A load() with isFirstPage true
 * initialises the page with the kind and keyword filters; later calls ask the Page for the next
 * page. Results reach the callback handed to the Page in the constructor. load() sets mIsRunning
 * but never clears it, so the owner must call setRunning(false) once a page has arrived or failed,
 * or every later load() returns at once.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;

public class GetNJInfoListProtocol {

    private Context mContext;
    private Page<NJListInfoBean> mPage;
    /**
     * The default of 15 is replaced by the constructor's count.
     */
    private int mPageSize = 15;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public GetNJInfoListProtocol(Context context, int count, Page.NetWorkCallBack<NJListInfoBean> netWorkCallBack) {
        mContext = context;
        mPageSize = count;
        mPage = new Page<>(mPageSize, 0, "https://ypt.drarorel.net/yptapi/api/infolistapi/GetNJInfoList", NJListInfoBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String kindCode, String keyWord) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            // Offline it returns quietly, with no toast and without setting mIsRunning.
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Null or empty filters are sent as empty strings; for example, kindCode null becomes
            // "".
            params.put("kindCode", StringUtils.isEmpty(kindCode) ? "" : kindCode);
            params.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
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
