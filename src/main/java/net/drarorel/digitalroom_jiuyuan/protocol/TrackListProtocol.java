/*
 * Loads a paged list of expert guidance entries through a shared Page object, fifteen per page. A
 * first-page load builds the filter parameters and restarts paging with Page.init; later loads
 * call Page.nextPage.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;

/**
 * 专家指导列表请求
 */

public class TrackListProtocol {

    private Page<PoliticalInstructor> mPage;
    private boolean mIsFirstPage;
    private int mPageSize = 15;
    /**
     * Only setRunning clears this, so the caller must reset it after each page result, or further
     * loads do nothing.
     */
    private boolean mIsRunning;
    private Context mContext;

    public TrackListProtocol(Context context,Page.NetWorkCallBack<PoliticalInstructor> netWorkCallBack) {
        this.mContext = context;
        mPage = new Page<>(mPageSize, 0,
                "https://zjzx.service.example/expertApi/api/",
                PoliticalInstructor.class, netWorkCallBack);
    }

    /**
     * 加载第一页或者下一页
     *
     * @param isFirstPage 是否是第一页
     */
    public void load(boolean isFirstPage,String pcaCode,int label,String search,int type,int isImage) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            //上一个请求没结束，或网络未连接，不请求
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> paramsMap = new HashMap<>();
            // An empty region code, or one equal to the localized the_whole_nation text, is sent
            // as an empty zoneName.
            paramsMap.put("zoneName", StringUtils.isEmpty(pcaCode)||mContext.getString(R.string.the_whole_nation).equals(pcaCode)
                    ?"":pcaCode);
            // A label of 0 and an isImage of -1 become empty strings, and other values are sent in
            // decimal. For example, label 3 gives kindCode "3" and isImage 0 gives "0". Type is
            // always sent as a number.
            paramsMap.put("kindCode", label==0 ? "" : ""+label);
            paramsMap.put("keyWord", StringUtils.isEmpty(search)?"":search);
            paramsMap.put("Type", ""+type);
            paramsMap.put("isImage", isImage==-1 ? "" : ""+isImage);
            mPage.init(paramsMap);
        } else {
            mPage.nextPage();
        }
    }

    /**
     * 是否是第一页
     */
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
