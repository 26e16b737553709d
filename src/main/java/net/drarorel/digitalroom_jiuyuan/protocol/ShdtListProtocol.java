/*
 * Loads a paged list of ShdtBean items through the shared Page helper, 15 per page, filtered by
 * user name, area code, select type and select text. A first-page load resets Page with fresh
 * filter parameters; later loads ask it for the next page. load sets a busy flag that nothing in
 * this class clears, so the caller must call setRunning(false) once its Page callback fires, or
 * every later load is ignored.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.model.ShdtBean;

public class ShdtListProtocol
{

    private Page<ShdtBean> mPage;

    private Context mContext;

    private boolean mIsFirstPage;

    private boolean mIsRunning;

    /**
     * Read only when the Page is built in the constructor, so changing it afterwards does not
     * change the request size.
     */
    private int mPageSize = 15;

    public ShdtListProtocol(Context context, Page.NetWorkCallBack<ShdtBean> netWorkCallBack)
    {
        this.mContext = context;
        mPage = new Page<>(mPageSize, 0, URLConstants.GET_SHDT_LIST, ShdtBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage,String username, String code,String type,String text)
    {
        if(mIsRunning || !NetUtils.isNetworkConnected())
        {
            return;
        }
        mIsRunning = true;
        mIsFirstPage=isFirstPage;
        // A rejected call, caused by no network or the busy flag, returns before this point,
        // leaving both flags as they were.
        if(mIsFirstPage)
        {
            Map<String, String> params = new HashMap<>();
            // Null or empty filters are sent as empty strings, so all four keys are always
            // present.
            params.put("userName", StringUtils.isEmpty(username) ? "" : username);
            params.put("areaCode", StringUtils.isEmpty(code) ? "" : code);
            params.put("selectType", StringUtils.isEmpty(type) ? "" : type);
            params.put("selectText", StringUtils.isEmpty(text) ? "" : text);
            mPage.init(false, params);
        }else{
            // Relies on the parameters Page kept from the last init call.
            mPage.nextPage();
        }
    }

    public boolean isFirstPage()
    {
        // Reports which kind of load was last accepted.
        return mIsFirstPage;
    }

    public void setRunning(boolean running){
        mIsRunning=running;
    }

    public boolean isLastPage(){
        return mPage.isLastPage();
    }
}
