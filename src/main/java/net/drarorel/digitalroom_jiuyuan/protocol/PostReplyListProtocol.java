/*
 * Loads the paged replies of a question through a Page object built with a page size of 15 and the
 * item type PostReply. A first-page call hands questionID to Page.init; any other call asks Page
 * for its next page. It uses the same endpoint as the reply-comment list but sends the questionID
 * key.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PostReply;

/**
 * 留言列表
 */
public class PostReplyListProtocol {

    private Page<PostReply> mPage;
    private int mPageSize = 15;

    public PostReplyListProtocol(Page.NetWorkCallBack<PostReply> netWorkCallBack) {
        mPage = new Page<PostReply>(mPageSize, 0, "https://expert.example/expertApi/api/GetQuestion/GetQuestionDetail", PostReply.class, netWorkCallBack);
    }

    private boolean mIsRunning;
    /**
     * Records the kind of the most recent load, so isFirstPage can report whether it was a
     * first-page load.
     */
    private boolean mIsFirstPage;


    public void load(boolean isFirstPage, int questionID) {
        // Silent when offline or busy; only setRunning clears the busy flag.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("questionID", questionID + "");
            mPage.init(params);

        } else {

            // The questionID argument is not used on this path.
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
