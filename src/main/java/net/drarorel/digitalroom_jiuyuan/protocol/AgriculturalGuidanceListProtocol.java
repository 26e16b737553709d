/*
 * Loads a paged list of PoliticalInstructor items through one Page object. The Page is bound at
 * construction to a fixed endpoint, a page size of 15 and the caller's callback. A first-page load
 * builds a fresh filter map and hands it to Page.init. Any later load only calls Page.nextPage and
 * sends no filters of its own. The mIsRunning flag blocks overlapping loads, and only setRunning
 * clears it.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;

/**
 *  农技指导列表
 */
public class AgriculturalGuidanceListProtocol {

    private Page<PoliticalInstructor> mPage;
    private boolean mIsFirstPage;
    private Context mContext;
    private boolean mIsRunning;
    private int mPageSize = 15;

    public AgriculturalGuidanceListProtocol(Context context, Page.NetWorkCallBack<PoliticalInstructor> callBack) {
        this.mContext = context;
        // The zero passed next to the page size is the Page's starting value. Results reach the
        // callback passed in here, not this class.
        mPage = new Page(mPageSize, 0, "https://expert.service.example/expertApi/api/NJZDApi/GetNJZDList", PoliticalInstructor.class, callBack);
    }

    /**
     * @param isFirstPage  是否第一页
     * @param keyWord      关键字
     * @param paiXu        排序
     * @param searchTime   搜索的时间
     * @param isImage      是否是图片，-1为不区分
     */
    public void load(boolean isFirstPage, String keyWord, String paiXu, String searchTime, int isImage) {
        // Once mIsRunning is true, every call returns at once until the caller resets it through
        // setRunning(false). Nothing in this class clears it.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String,String> params = new HashMap<>();
            params.put("keyWord", StringUtils.isEmpty(keyWord)?"":keyWord);
            params.put("paiXu",StringUtils.isEmpty(paiXu)?"":paiXu);
            params.put("searchTime",StringUtils.isEmpty(searchTime)?"":searchTime);
            // The value -1 is sent as an empty string, meaning no image filter. Any other value,
            // such as 1, is sent as "1".
            params.put("isImage",isImage==-1?"":isImage+"");
            mPage.init(true,params );
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * Callers must reset this from their Page callback when a load finishes, or every later load
     * call is ignored.
     */
    public void setRunning(boolean isRunning){
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }


}
