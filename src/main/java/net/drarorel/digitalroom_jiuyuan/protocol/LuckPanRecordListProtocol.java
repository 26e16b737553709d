/*
 * Loads the lucky-wheel win records page by page through a LuckPanPostPage helper. The first page
 * uses an empty parameter map, and later pages call nextPage. A call made while offline, or while
 * mIsRunning is set, returns without a request. mIsRunning is cleared only through setRunning, so
 * the owner must reset it after each page.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.LuckPanPostPage;
import net.drarorel.digitalroom_jiuyuan.model.ZPZJList;

public class LuckPanRecordListProtocol {
    private Context mContext;
    private int mPageSize = 15;
    private LuckPanPostPage<ZPZJList> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public LuckPanRecordListProtocol(Context context, LuckPanPostPage.NetWorkCallBack<ZPZJList> netWorkCallBack) {
        mContext = context;
        mPage = new LuckPanPostPage<>(mPageSize, 2,
                "http://points.example/jifenapi/jifen/GetZPZJList", ZPZJList.class, netWorkCallBack);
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
            // The first-page map carries no entries.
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
