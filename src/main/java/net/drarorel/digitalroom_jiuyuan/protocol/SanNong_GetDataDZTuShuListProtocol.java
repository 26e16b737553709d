/*
 * Loads paged DZQikanBean items from the GetQKList endpoint through a Page object. The first-page
 * call sends only one fixed typename parameter to Page.init, and later calls advance with
 * nextPage. mIsRunning blocks overlapping loads until the owner calls setRunning(false).
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DZQikanBean;

public class SanNong_GetDataDZTuShuListProtocol {
    private Context mContext;
    private Page<DZQikanBean> mPage;
    private int mPageSize = 10;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public SanNong_GetDataDZTuShuListProtocol(Context context, int pageSize, Page.NetWorkCallBack<DZQikanBean> netWorkCallBack) {
        this.mContext = context;
        // A pageSize of 0 picks the default of 10. Any other value, e.g. 20, is used as given for
        // every page.
        if(pageSize==0){
            this.mPage = new Page<>(mPageSize, 0, "http://farm-answer.example/znapp/api/NYAnswerAPI/GetQKList", DZQikanBean.class, netWorkCallBack);
        }else {
            this.mPage = new Page<>(pageSize, 0, "http://farm-answer.example/znapp/api/NYAnswerAPI/GetQKList", DZQikanBean.class, netWorkCallBack);
        }

    }

    public void load(boolean isFirstPage) {
        // Returns without effect while offline, or while a previous load has not been marked
        // finished through setRunning.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;

        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> paramsMap = new HashMap<>();
            // The request carries this one constant and no caller input, so every first page asks
            // for the same category.
            paramsMap.put("typename","DZDJ");
            mPage.init(false, paramsMap);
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
