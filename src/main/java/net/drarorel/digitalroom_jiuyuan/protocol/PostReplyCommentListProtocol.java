/*
 * Loads the paged replies under a reply by driving a Page object that holds the address, a page
 * size of 15 and the item type. A first-page call passes replyID to Page.init; every later call
 * asks Page for its next page with no arguments.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PostReplyComment;

/**
 * 回复列表
 */
public class PostReplyCommentListProtocol {

    private Page<PostReplyComment> mPage;
    private int mPageSize = 15;

    public PostReplyCommentListProtocol(Page.NetWorkCallBack<PostReplyComment> netWorkCallBack) {
        mPage = new Page<PostReplyComment>(mPageSize, 0, "https://expert.example/expertApi/api/GetQuestion/GetQuestionDetail", PostReplyComment.class, netWorkCallBack);
    }

    /**
     * Set by load and cleared only through setRunning, so the caller must reset it after each
     * result, or every later load returns at once.
     */
    private boolean mIsRunning;
    private boolean mIsFirstPage;


    public void load(boolean isFirstPage, int replyID) {
        // An offline call returns silently, with no toast and the flag unchanged.
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {

            Map<String, String> params = new HashMap<>();
            params.put("replyID", replyID + "");
            mPage.init(params);

        } else {

            // The replyID argument is not used on this path.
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
