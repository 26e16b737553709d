/*
 * Loads the paged content list of one periodical, chosen by pykm and thname, through a Page helper
 * that reports to the given callback. A first-page load passes both values to mPage.init. Later
 * loads call nextPage with no parameters. The caller must call setRunning(false) when a page
 * finishes, because load leaves the flag set.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBaseInfoBean;

public class ShuWuReadQiKanDetailListProtocol {
    private Context mContext;
    private int mPageSize = 10;
    private String userName = "";

    private boolean mIsRunning;
    private boolean mIsFirstPage;

    private Page<ShuWuReadQiKanBaseInfoBean> mPage;

    public ShuWuReadQiKanDetailListProtocol(Context context, Page.NetWorkCallBack<ShuWuReadQiKanBaseInfoBean> callback) {
        this.mContext = context;
        // The constructor takes no page size, and mPageSize still holds its default of 10 at this
        // point. So every page of this list asks for 10 items.
        mPage = new Page<>(mPageSize, 0, "http://library-service.example/api/CommonRes/GetQiKanContentList", ShuWuReadQiKanBaseInfoBean.class, callback);
    }

    public void load(boolean isFirstPage, String pykm, String thname) {
        if (mIsRunning) {
            return;
        }
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Empty or null identifiers are sent as empty strings, so the query always has both
            // keys.
            params.put("pykm", StringUtils.isEmpty(pykm) ? "" : pykm);
            params.put("thname", StringUtils.isEmpty(thname) ? "" : thname);
            mPage.init(false, params);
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
