/*
 * Loads paged SannongSpiderBean items from the GetInfoList endpoint through a Page object. The
 * first-page call builds four filter parameters (type, kindName, withContent, db) and hands them
 * to Page.init. Each later call just calls nextPage. mIsRunning is raised by load and lowered only
 * through setRunning, so a missed reset blocks every further load.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.SannongSpiderBean;

public class SanNong_GetDataFromSpiderListProtocol {
    private Context mContext;
    private Page<SannongSpiderBean> mPage;
    private int mPageSize = 10;
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private String userName = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public SanNong_GetDataFromSpiderListProtocol(Context context, int pageSize, Page.NetWorkCallBack<SannongSpiderBean> netWorkCallBack) {
        this.mContext = context;
        // A requested pageSize of 0 means the default of 10. A value such as 15 is used as the
        // page size as given.
        if(pageSize==0){
            this.mPage = new Page<>(mPageSize, 0, "http://farm-answer.example/znapp/api/NYAnswerAPI/GetInfoList", SannongSpiderBean.class, netWorkCallBack);
        }else {
            this.mPage = new Page<>(pageSize, 0, "http://farm-answer.example/znapp/api/NYAnswerAPI/GetInfoList", SannongSpiderBean.class, netWorkCallBack);
        }

    }

    public void load(boolean isFirstPage,String type, String kindName, String withContent, String db) {
        // Returns without effect if the device is offline or an earlier load is still marked
        // running.
        if (mIsRunning  || !NetUtils.isNetworkConnected()) {
            return;

        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if (mIsFirstPage) {
            Map<String, String> paramsMap = new HashMap<>();
            // Empty inputs, as judged by StringUtils.isEmpty, become "", so the first-page request
            // always has the same four keys.
            paramsMap.put("type", StringUtils.isEmpty(type)?"":type);
            paramsMap.put("kindName",StringUtils.isEmpty(kindName)?"":kindName);
            paramsMap.put("withContent",StringUtils.isEmpty(withContent)?"":withContent);
            paramsMap.put("db",StringUtils.isEmpty(db) ? "" : db);
            mPage.init(false, paramsMap);
        } else {
            // When isFirstPage is false, the type, kindName, withContent and db arguments are not
            // read.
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
