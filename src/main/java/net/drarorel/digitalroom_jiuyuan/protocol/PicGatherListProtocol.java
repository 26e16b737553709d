/*
 * Pages through PicGatherBean works 10 per page using a Page bound to a fixed list URL, filtered
 * by a code and a status. The first-page call builds both filters and calls init(false, params);
 * any other call takes nextPage() on the same Page, so the filters change only on a first-page
 * load. The mIsRunning guard drops calls until the caller resets it with setRunning(false).
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PicGatherBean;

public class PicGatherListProtocol {
    private Context mContext;
    private Page<PicGatherBean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 10;

    public PicGatherListProtocol(Context context, Page.NetWorkCallBack<PicGatherBean> callBack){
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "http://gallery.example/bchzj/api/workapi/getworklist", PicGatherBean.class, callBack);
    }

    public void load(boolean isFirstPage, String code,String status){
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // An empty code or status is replaced with an empty string before being put, so both
            // keys are always in the map.
            if (StringUtils.isEmpty(code)){
                code="";
            }
            params.put("code", code);
            if (StringUtils.isEmpty(status)){
                status="";
            }
            params.put("status", status);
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
