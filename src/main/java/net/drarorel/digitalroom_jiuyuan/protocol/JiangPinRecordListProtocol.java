/*
 * Loads a user's redemption records page by page through a Page helper. The first page sends the
 * logged-in user's name, and later calls ask the helper for the next page. mIsRunning blocks
 * overlapping loads and is cleared only through setRunning. The owner must call setRunning(false)
 * when a page arrives or fails, or every later load returns at once.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiangPinRecord;

public class JiangPinRecordListProtocol {
    private Context mContext;
    private int mPageSize = 15;
    private Page<JiangPinRecord> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public JiangPinRecordListProtocol(Context context, Page.NetWorkCallBack<JiangPinRecord> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 2,
                "http://points.example/jifenapi/jifen/getPersonRedeemList", JiangPinRecord.class, netWorkCallBack);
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

        // When nobody is logged in, UserName is sent as an empty string.
        String userName = "";

        if(UserDao.getInstance().isLogin()){
            userName = UserDao.getInstance().getUser().getUserName();
        }

        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("UserName",userName);
            mPage.init(false, params);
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
