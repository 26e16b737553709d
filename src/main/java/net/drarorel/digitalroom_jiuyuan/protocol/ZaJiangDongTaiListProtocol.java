/*
 * Loads a list of UserZaDanList entries through PostPage, 150 per page, from a fixed endpoint. A
 * first-page load calls init with an empty parameter map, and later loads call nextPage after
 * showing a toast. As with the other paged loaders, mIsRunning is set by load and cleared only
 * through setRunning, so the caller must reset it when each result arrives.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;

import net.drarorel.digitalroom_jiuyuan.common.PostPage;
import net.drarorel.digitalroom_jiuyuan.model.UserZaDanList;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 获取砸奖动态列表
 */
public class ZaJiangDongTaiListProtocol {
    private Context mContext;
    private PostPage<UserZaDanList> mPage;
    /**
     * This list uses 150 per page, where the similar Page-based loaders use 15.
     */
    private int mPageSize = 150;// 加载的条数
    // 是否正在加载
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public ZaJiangDongTaiListProtocol(Context context, PostPage.NetWorkCallBack<UserZaDanList> netWorkCallBack) {
        mContext = context;
        // The page size, the value 2, the endpoint and the item type are all fixed at
        // construction.
        mPage = new PostPage<>( mPageSize, 2, "http://points.example/jifenapi/jifen/zadanTrends",
                UserZaDanList.class, netWorkCallBack);
    }

    /**
     * 加载
     *
     * @param isFirstPage 是否是第一页
     */
    public void load(boolean isFirstPage) {
        if (mIsRunning)
            return;
        if (!NetUtils.isNetworkConnected())
            return;

        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            // No filters are sent, so every first-page load asks for the same list.
            HashMap<String, String> params = new HashMap<>();
            mPage.init( false, params);
        } else {
            // 请求下一页时
            ToastUtil.showMessage("执行下一页");
            mPage.nextPage();
        }
    }

    /**
     * 是否是第一页
     */
    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    /**
     * 设置是否正在加载中
     */
    public void setRunning(boolean running) {
        // The only way mIsRunning returns to false.
        mIsRunning = running;
    }

    /**
     * 是否加载到最后一页
     */
    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
