/*
 * Loads book records page by page, three per page, through the shared Page helper, filtered by
 * category code and keyword. A first-page load gives Page a fresh parameter set that includes a
 * fixed pro value; a later load asks Page for the next page. load sets a busy flag that this class
 * never clears, so the caller must call setRunning(false) when its Page callback finishes before
 * another load is accepted.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

public class ShuWuReadBookListBackProtocol
{

    private Page<ShuWuReadBookBean> mPage;

    private Context mContext;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    /**
     * Passed to Page only in the constructor, so each request asks for three records.
     */
    private int mPageSize = 3;

    private String userName = "";

    public ShuWuReadBookListBackProtocol(Context context, Page.NetWorkCallBack<ShuWuReadBookBean> netWorkCallBack)
    {
        this.mContext = context;
        mPage = new Page<ShuWuReadBookBean>(mPageSize, 0, "http://library.example/api/CommonRes/GetTuShuList", ShuWuReadBookBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String categoryCode, String keyWord)
    {
        if(mIsRunning || !NetUtils.isNetworkConnected())
        {
            return;
        }
        mIsRunning = true;
        // Recorded only for accepted calls; a call rejected by the guard above leaves it as it
        // was.
        mIsFirstPage = isFirstPage;
        if(mIsFirstPage)
        {
            Map<String, String> params = new HashMap<>();
            // pro is sent with the same value every time; only category and keyword vary.
            params.put("pro", "henan");
            // Null or empty values become empty strings, so both keys are always sent.
            params.put("categoryCode", StringUtils.isEmpty(categoryCode) ? "" : categoryCode);
            params.put("keyword", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            mPage.init(false, params);
        }
        else
        {
            // Later pages reuse the filters handed to the last init call.
            mPage.nextPage();
        }
    }

    public boolean isFirstPage()
    {
        return mIsFirstPage;
    }

    public void setRunning(boolean running)
    {
        mIsRunning = running;
    }

    public boolean isLastPage()
    {
        return mPage.isLastPage();
    }
}
