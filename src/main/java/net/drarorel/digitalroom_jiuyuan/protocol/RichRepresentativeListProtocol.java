/*
 * Loads a paged list of RichRepresentative items, 15 per page, from a fixed endpoint through a
 * Page object. The first-page call turns the filter arguments into request parameters, mapping
 * each "no limit" value to an empty string, and passes them to Page.init. Later calls only advance
 * with nextPage. mIsRunning keeps a second load from starting until setRunning(false) is called.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.RichRepresentative;

public class RichRepresentativeListProtocol {
    private Context mContext;
    private Page<RichRepresentative> mPage;
    private int mPageSize = 15;
    private boolean mIsRunning;
    private boolean mIsFirstPage;

    public RichRepresentativeListProtocol(Context context, Page.NetWorkCallBack<RichRepresentative> netWorkCallBack) {
        this.mContext = context;
        this.mPage = new Page<>(mPageSize, 0, "https://expert-center.example/expertApi/api/GetNjtgType/GetNjtgType", RichRepresentative.class, netWorkCallBack);
    }

    /**
     * @param zoneName 地区，为空或全国时不限
     * @param kindCode 分类，为 0 时不限
     * @param keyWord 查询内容
     * @param Type  类型
     * @param isImage 是否有图片，为 -1 时不限
     */
    public void load(boolean isFirstPage, String zoneName, long kindCode, String keyWord, int Type, int isImage) {
        // Offline calls, and calls made while an earlier load is unfinished, return with no
        // effect.
        if (mIsRunning || !NetUtils.isNetworkConnected())
            return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> paramsMap = new HashMap<>();
            // An empty zone, or one equal to the localized the_whole_nation string, is sent as "",
            // so choosing the whole country removes the zone filter.
            paramsMap.put("zoneName",
                    StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName) ? "" : zoneName);
            // kindCode 0 becomes "" and 42 becomes "42".
            paramsMap.put("kindCode", kindCode == 0 ? "" : kindCode + "");
            paramsMap.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            // Type is always sent as its number. isImage -1 becomes "", while any other value such
            // as 0 or 1 goes through as its digits.
            paramsMap.put("Type", Type + "");
            paramsMap.put("isImage", isImage == -1 ? "" : isImage + "");

            mPage.init(paramsMap);
        } else {
            // The filter arguments are ignored here; only the Page object advances.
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
