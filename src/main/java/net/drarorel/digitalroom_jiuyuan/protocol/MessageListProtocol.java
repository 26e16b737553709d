/*
 * Loads notices page by page through a Page helper built with page size 15, and with 0 where the
 * other list protocols pass 2. The first-page setup depends on the login type, and later pages
 * call nextPage. mIsRunning makes overlapping calls return, and only setRunning clears it.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;

public class MessageListProtocol {
    private int mPageSize = 15;
    private Page<TongzhiBean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public MessageListProtocol(Page.NetWorkCallBack<TongzhiBean> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0,
                "https://notice.example/yptapi/api/NoticeInfo/GetNoticeInfo", TongzhiBean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage) {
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
            // Henan logins use the two-argument init with true and an empty map. Other users send
            // nyUserName as an empty string through the one-argument init.
            if (UserDao.getInstance().isHenanLogin()) {
                mPage.init(true, params);
            } else {
                params.put("nyUserName", "");
                mPage.init(params);
            }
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
