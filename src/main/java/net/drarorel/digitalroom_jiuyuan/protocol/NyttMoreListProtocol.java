/*
 * Pages through NyttListBean items 15 at a time through a Page, filtered by a single kind code.
 * The first-page call sends a fixed action value together with the kind code and restarts the Page
 * with the one-argument init; later calls only advance it. As with the other list loaders, a load
 * is ignored while mIsRunning is set, and it stays set until the caller calls setRunning(false).
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.NyttListBean;

public class NyttMoreListProtocol {
    private Page<NyttListBean> mPage;
    private int mPageSize = 15;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public NyttMoreListProtocol(Page.NetWorkCallBack<NyttListBean> callBack) {
        mPage = new Page<>(mPageSize, 0, "http://news.example/DataCenter/CommonHandler.ashx", NyttListBean.class, callBack);
    }

    public void load(boolean isFirstPage, String selectType) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "apptopnews");
            // An empty kind code is still sent, as an empty string under the kindCode key.
            if (StringUtils.isEmpty(selectType)){
                selectType="";
            }
            params.put("kindCode", selectType);
            mPage.init(params);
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
