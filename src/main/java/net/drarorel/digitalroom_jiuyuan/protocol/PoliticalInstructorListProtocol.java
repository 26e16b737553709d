/*
 * Pages through PoliticalInstructor records 15 at a time for one of two user types, a keyword and
 * a sort value, through a Page bound to a fixed URL. The first-page call resolves the user type to
 * a localized string, builds the filters and calls init(true, params); later calls only advance
 * the Page. As in the other list loaders, the caller must clear mIsRunning with setRunning(false)
 * after each result.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.app.Activity;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;

public class PoliticalInstructorListProtocol {
    private Activity mContext;
    private Page<PoliticalInstructor> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;
    private int mPageSize = 15;

    public PoliticalInstructorListProtocol(Activity context, Page.NetWorkCallBack<PoliticalInstructor> callBack){
        mContext = context;
        mPage = new Page<>(mPageSize, 0, "https://expert.example/expertApi/api/GetNJYOrSFH/GetYptInfo", PoliticalInstructor.class, callBack);
    }

    public void load(boolean isFirstPage, int type, int tag, String key, String paiXu) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Only type 0 selects the technicians string; any other value, such as 1 or -1,
            // selects the model household string.
            params.put("userType", type == 0 ? mContext.getString(R.string.technicians) : mContext.getString(R.string.model_household));
            if (StringUtils.isEmpty(key)){
                key="";
            }
            params.put("keyWord", key);
            // Unlike keyWord, paiXu is replaced only when null, so an empty string passes through
            // unchanged.
            if (paiXu==null){
                paiXu="";
            }
            params.put("paiXu", paiXu);
            mPage.init(true, params);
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
