/*
 * Pages through DailyAWord items at a given url by delegating to a Page set up for 15 items per
 * page. load ignores calls while one is marked running or when there is no connection.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.DailyAWord;

public class GetDailyAWordListProtocol {
    private int mPageSize = 15;
    private boolean mIsRunning;
    private Page<DailyAWord> mPage;
    private boolean mIsFirstPage;

    public GetDailyAWordListProtocol(String url, Page.NetWorkCallBack<DailyAWord> callBack) {
        mPage = new Page<>(mPageSize,0,url, DailyAWord.class,callBack);
    }

    /**
     * 开始请求
     *
     * @param isFirstPage 是否为第一页,true:是,false:否
     */
    public void load(boolean isFirstPage) {
        // Nothing in this class clears mIsRunning, so the owner must call setRunning(false) when
        // the Page callback reports; otherwise every later load is ignored.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        // A first-page load restarts paging through init(false), while any other load asks Page
        // for the next page from where it stands.
        if (mIsFirstPage) {
            mPage.init(false);
        } else {
            mPage.nextPage();
        }
    }



    public boolean isFirstPage() {
        return mIsFirstPage;
    }


    public boolean isLastPage() {
        return mPage.isLastPage();
    }



    public void setRunning(boolean running) {
        mIsRunning = running;
    }
}
