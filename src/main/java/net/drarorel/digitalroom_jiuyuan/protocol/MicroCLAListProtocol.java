/*
 * Loads QABean entries page by page through a Page helper whose post type comes from the caller.
 * The filter arguments become request parameters only for the first page. Later pages call
 * nextPage and ignore them. mIsRunning blocks overlapping loads until the owner calls
 * setRunning(false).
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.QABean;

public class MicroCLAListProtocol {
    private Context mContext;
    private int mPageSize = 15;
    private Page<QABean> mPage;
    private boolean mIsFirstPage;
    private boolean mIsRunning;

    public MicroCLAListProtocol(Context context, int postType, Page.NetWorkCallBack<QABean> netWorkCallBack) {
        mContext = context;
        mPage = new Page<>(mPageSize, postType, "https://answers.example/channel/getAnswer", QABean.class, netWorkCallBack);
    }

    public void load(boolean isFirstPage, String name, int type, String professionTypeId, String dataBaseTable, String industry, int dbcheck, String areaCode, String orderBy) {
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
            params.put("name", name);
            // Numbers are sent as decimal text. Writing "" + value turns a null industry, area
            // code or order into the text "null", so industry null gives farther=null.
            params.put("type", type + "");
            params.put("farther", "" + industry);
            params.put("dbcheck", dbcheck + "");
            params.put("province", "" + areaCode);
            params.put("orderby", "" + orderBy);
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
