/*
 * Fetches question posts six at a time through a Page helper. The first load builds the filter map
 * and calls init, and later loads only call nextPage with the filters that Page kept. Loads are
 * skipped while one is running or while offline. The running flag stays set until the caller
 * clears it with setRunning.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Post;

public class ExpertOnlinePostListProtocol {

    private int mPageSize = 6;
    private Page<Post> mPage;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public ExpertOnlinePostListProtocol(Page.NetWorkCallBack<Post> netWorkCallBack) {
        mPage = new Page<>(mPageSize, 0, "https://experts.example/expertApi/api/GetQuestion/GetQuestionList", Post.class, netWorkCallBack);
    }

    /**
     * @param firstPage    是否是首页
     * @param zoneCode     地区编码
     * @param kindCode     主题分类编码
     * @param keyWord      关键字
     * @param paiXuKeyword 排序编码
     * @param bbsType      栏目Id
     * @param isImage      是否有图片0：否, 1,是
     */
    public void load(boolean firstPage, int zoneCode, long kindCode, String keyWord, String paiXuKeyword, String bbsType, int isImage) {
        if (mIsRunning) return;
        if (!NetUtils.isNetworkConnected()) {
            return;
        }
        mIsRunning = true;
        mIsFirstPage = firstPage;
        if (mIsFirstPage) {
            Map<String, String> map = new HashMap<>();
            map.put("zoneCode", zoneCode == 0 ? "" : "" + zoneCode);
            map.put("kindCode", kindCode == 0 ? "" : "" + kindCode);
            map.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            map.put("paiXu", paiXuKeyword == null ? "" : paiXuKeyword);
            map.put("bbsType", bbsType == null ? "" : bbsType);
            // -1 means no image filter and is sent as an empty string, while 0 or 1 is sent as its
            // digit. Likewise zone and kind codes of 0 and null sort or column values become empty
            // strings.
            map.put("isImage", isImage == -1 ? "" : "" + isImage);

            // A logged-in user's nyUserName is sent with the filters; otherwise the key is still
            // present but empty.
            if (UserDao.getInstance().isLogin()) {
                map.put("nyUserName", UserDao.getInstance().getUser().getNyUserName());
                mPage.init(map);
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
