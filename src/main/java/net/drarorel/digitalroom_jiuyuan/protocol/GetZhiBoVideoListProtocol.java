/*
 * Drives paged loading of video list items through a Page helper bound to one list endpoint and
 * the PeiXunListBean type. A first-page load builds the filter map and initialises the Page, while
 * later loads only ask it for the next page. Results go to the Page.NetWorkCallBack given at
 * construction. The busy flag is set here but cleared only through setRunning, so the caller must
 * reset it when a page finishes.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;

public class GetZhiBoVideoListProtocol {

    private Context mContext;
    private Page<PeiXunListBean> mPage;
    private boolean mIsFirstPage;//在请求数据前即刷新和下拉加载时判断是否是第一页
    private boolean mIsRunning;//判断当前请求是否在运行中,防止多次请求
    private int mPageSize = 15;


    public GetZhiBoVideoListProtocol(Context context, int pageSize, Page.NetWorkCallBack<PeiXunListBean> callBack) {
        mContext = context;
        this.mPageSize = pageSize;
        mPage = new Page<>(mPageSize, 0, "http://platform.example/api/Video/GetVideoListByParameter", PeiXunListBean.class, callBack);
    }

    public void load(boolean isFirstPage, String zhibo,String codeType,String time,String code,String type) {
        //判断是否正在执行，防止多次请求
        if(mIsRunning) return;
        //没网直接退出
        if(!NetUtils.isNetworkConnected()){
            // With no network the call returns silently, with no toast and without setting the
            // busy flag.
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(mIsFirstPage){
            Map<String, String> params = new HashMap<>();
            // Each empty or null filter is sent as "", so the map always holds all five keys.
            // Filters are read only on a first-page load.
            params.put("iszhibo",StringUtils.isEmpty(zhibo)?"":zhibo);
            params.put("codeType",StringUtils.isEmpty(codeType)?"":codeType);
            params.put("datetimestr",StringUtils.isEmpty(time)?"":time);
            params.put("code",StringUtils.isEmpty(code)?"":code);
            params.put("typename",StringUtils.isEmpty(type)?"":type);
            mPage.init(false, params);
        }else{
            // Later pages go through the Page set up by init, and the filter arguments passed to
            // this call are not used.
            mPage.nextPage();
        }
    }

    public boolean isLastPage() {
        return mPage.isLastPage();
    }
    public boolean isFirstPage() {
        return mIsFirstPage;
    }
    public void setRunning(boolean isRunning) {
        this.mIsRunning = isRunning;
    }

}
