/*
 * Loads a ranking list page by page through a Page helper, 20 items per page, optionally filtered
 * by a user name keyword. A first-page load builds the userName parameter and passes it to
 * Page.init with a false flag. Any other load calls nextPage. load sets mIsRunning but never
 * clears it, so the caller must call setRunning(false) once each page's result arrives.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ExerRankBean;

public class ExerRankListProtocol {
    private Context mContext;
    private Page<ExerRankBean> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 20;
    private String userName="";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ExerRankListProtocol(Context context, Page.NetWorkCallBack<ExerRankBean> netWorkCallBack) {
        mContext = context;
        String url = "http://nlts.service.example/AnswerQuestionApi/GetRankAnswer";
        mPage = new Page<ExerRankBean>(mPageSize, 4, url, ExerRankBean.class, netWorkCallBack);
    }


    public void load(boolean isFirstPage, String userNameKw) {
        // Calls made while busy or offline are dropped without feedback.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
         mIsRunning =true;
        mIsFirstPage = isFirstPage;

        if (mIsFirstPage ) {
            Map<String, String> params = new HashMap<>();
            // When StringUtils.isEmpty reports the keyword empty, an empty userName is sent;
            // otherwise the keyword goes as given.
            params.put("userName",  StringUtils.isEmpty(userNameKw)?"":userNameKw);

            // Unlike the activity list loaders, init is called with an extra false argument before
            // the params.
            mPage.init(false, params);
        } else {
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
