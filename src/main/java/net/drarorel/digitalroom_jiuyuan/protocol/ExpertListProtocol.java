/*
 * Fetches the expert list ten at a time through a shared Page helper. Page receives the filters
 * once, on the first page, and later pages only call nextPage. The running flag is set on each
 * started load and is cleared only through setRunning, so the caller must reset it when a page has
 * arrived or no further load will run.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Expert;

public class ExpertListProtocol {

    private int mPageSize = 10;
    private Page<Expert> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public ExpertListProtocol(Page.NetWorkCallBack<Expert> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://experts.example/expertApi/api/GetExpertList/GetExpertList", Expert.class, netWorkCallBack);
    }

    /**
     * 加载专家
     *
     * @param firstPage    是否是首页
     * @param zoneCode     地区编码
     * @param kindCode     主题分类编码
     * @param keyWord      关键字
     * @param paiXuKeyword 排序编码
     */
    public void load(boolean firstPage, int zoneCode, long kindCode, String keyWord, String paiXuKeyword) {
        if (mIsRunning) return;
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = firstPage;
        // Zero codes mean no filter: zoneCode 0 is sent as an empty string and zoneCode 41 as
        // "41". Later pages ignore all arguments and reuse these filters.
        if (mIsFirstPage) {
            Map<String, String> map = new HashMap<>();
            map.put("zoneCode", zoneCode == 0 ? "" : "" + zoneCode);
            map.put("kindCode", kindCode == 0 ? "" : "" + kindCode);
            map.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            map.put("paiXu", paiXuKeyword == null ? "" : paiXuKeyword);

            // When isHenanLogin is true the map goes through init(true, map) without an nyUserName
            // key; otherwise an empty nyUserName is added first.
            if (UserDao.getInstance().isHenanLogin()) {
                mPage.init(true, map);
            } else {
                map.put("nyUserName", "");
                mPage.init(map);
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
