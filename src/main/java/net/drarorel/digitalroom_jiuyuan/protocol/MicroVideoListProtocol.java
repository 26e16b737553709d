/*
 * Loads video entries five per page through a Page helper. The caller's filters become parameters
 * for the first page, and later pages call nextPage. mIsRunning blocks overlapping loads and is
 * cleared only through setRunning. mPage is public, so callers can reach the helper directly.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;

public class MicroVideoListProtocol {
    private Context mContext;
    private int mPageSize = 5;
    public Page<MicroVideo> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public MicroVideoListProtocol(Context context, Page.NetWorkCallBack<MicroVideo> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0,
                "https://video.example/wspapi/api/GetVedioInfoList/GetVedioInfoLlist", MicroVideo.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String district, long industryId, String video, String typeSubscript) {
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
            // Each filter becomes an empty string when unset. A district that is empty, or equals
            // the the_whole_nation text, gives an empty zoneName. An industryId of 0 gives an
            // empty kindCode, while 12 gives "12". An empty keyword or sort value becomes an empty
            // string.
            params.put("zoneName", (StringUtils.isEmpty(district) || mContext.getString(R.string.the_whole_nation).equals(district)) ? "" : district);
            params.put("kindCode", (industryId == 0) ? "" : (industryId + ""));
            params.put("keyWord", StringUtils.isEmpty(video) ? "" : video);
            params.put("paiXu", StringUtils.isEmpty(typeSubscript) ? "" : typeSubscript);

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
