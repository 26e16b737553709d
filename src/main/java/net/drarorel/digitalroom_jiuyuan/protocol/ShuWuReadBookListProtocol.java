/*
 * Loads book records page by page, twelve per page, through the shared Page helper, filtered by
 * category code and keyword. A first-page load resets Page with fresh parameters, including a
 * fixed pro value, and a later load requests the next page. The busy flag set in load is not reset
 * anywhere in this class, so the caller has to call setRunning(false) after its Page callback
 * before another load takes effect.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

public class ShuWuReadBookListProtocol
{

    private Page<ShuWuReadBookBean> mPage;

    private Context mContext;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    /**
     * Used only when Page is built, so each request asks for twelve records.
     */
    private int mPageSize = 12;

    private String userName = "";

    public ShuWuReadBookListProtocol(Context context, Page.NetWorkCallBack<ShuWuReadBookBean> netWorkCallBack)
    {
        this.mContext = context;
        mPage = new Page<ShuWuReadBookBean>(mPageSize, 0, "http://library.example/api/CommonRes/GetTuShuList", ShuWuReadBookBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage,String categoryCode,String keyWord)
    {
        if(mIsRunning || !NetUtils.isNetworkConnected())
        {
            return;
        }
        mIsRunning = true;
        // Changes only on accepted calls, so isFirstPage reflects the last load that actually ran.
        mIsFirstPage=isFirstPage;
        if(mIsFirstPage)
        {
            Map<String, String> params = new HashMap<>();
            // pro is fixed; only categoryCode and keyword change between searches.
            params.put("pro", "henan");
            // Null or empty inputs become empty strings, so both keys are always sent.
            params.put("categoryCode", StringUtils.isEmpty(categoryCode) ? "" : categoryCode);
            params.put("keyword", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            mPage.init(false, params);
        }else{
            // Continues with the filters stored by the last init call.
            mPage.nextPage();
        }
    }

    public boolean isFirstPage()
    {
        return mIsFirstPage;
    }

    public void setRunning(boolean running){
        mIsRunning=running;
    }

    public boolean isLastPage(){
        return mPage.isLastPage();
    }
}
