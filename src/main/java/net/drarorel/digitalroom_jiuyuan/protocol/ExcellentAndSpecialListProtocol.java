/*
 * Pages through a product list using a Page object fixed at 15 items per page and one endpoint. A
 * first-page call builds the filter parameters and passes them to init. Later calls ask Page for
 * the next page using whatever it kept. The running flag is set here but never cleared by this
 * class, so the caller must call setRunning(false) after each result, or every later load is
 * ignored.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Product;

/**
 * 分页加载产品列表
 */

public class ExcellentAndSpecialListProtocol {

    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private Page<Product> mPage;
    private int mPageSize = 15;
    private Context mContext;

    public ExcellentAndSpecialListProtocol(Context context, Page.NetWorkCallBack<Product> back) {
        mContext = context;
        mPage = new Page<>(mPageSize, 0,
                "https://expert.example/expertApi/api/GetMTYInfo/GetAutoAnswerList",
                Product.class, back);
    }

    public void load(boolean isFirstPage, String zoneName, long kindCode, String keyWord, int jiaGeMin, int jiaGeMax) {
        if (mIsRunning || !NetUtils.isNetworkConnected()) return;
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> params = new HashMap<>();
            // Zero or empty filters become empty strings: kindCode 0 sends "" while 42 sends "42",
            // and a zoneName equal to the whole-nation string also sends "".
            params.put("zoneName", StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName) ? "" : zoneName);
            params.put("kindCode", kindCode == 0 ? "" : "" + kindCode);
            params.put("keyWord", StringUtils.isEmpty(keyWord) ? "" : keyWord);
            params.put("jiaGeMin", jiaGeMin == 0 ? "" : "" + jiaGeMin);
            params.put("jiaGeMax", jiaGeMax == 0 ? "" : "" + jiaGeMax);

            mPage.init(params);
        } else {
            mPage.nextPage();
        }
    }

    public boolean isFirstPage() {
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
}
