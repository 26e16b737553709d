/*
 * Loads pages of question-and-answer items through a Page object set to 15 items per page. A
 * first-page call builds the filter map and calls Page.init. Later calls ask Page for the next
 * page.
 */
package net.drarorel.digitalroom_jiuyuan.protocol;

import android.content.Context;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.QuestionAndAnswer;

public class QuestionAndAnswerListProtocol {
    /**
     * Set by load and cleared only by setRunning. The caller must call setRunning(false) when a
     * page arrives or fails, or every later load is ignored.
     */
    private boolean mIsRunning;
    private boolean mIsFirstPage;
    private int mPageSize = 15;
    private Context mContext;
    private Page<QuestionAndAnswer> mPage;

    public QuestionAndAnswerListProtocol(Context mContext, Page.NetWorkCallBack<QuestionAndAnswer> netWorkCallBack){
        this.mContext = mContext;
        mPage = new Page<>(mPageSize,0, "https://expert.service.example/expertApi/api/GetAutoAnswer/GetAutoAnswerList",QuestionAndAnswer.class,netWorkCallBack);
    }

    public void load(boolean isFirstPage, String zoneName, long classCode, String keyWord, String type){
        // Offline or busy calls return without showing any message.
        if(mIsRunning || !NetUtils.isNetworkConnected()){
            return;
        }
        mIsRunning = true;
        mIsFirstPage = isFirstPage;
        if(mIsFirstPage){
            Map<String, String> map = new HashMap<String, String>();
            // An empty zone or the whole-nation label sends an empty zoneName. In the same way, a
            // classCode of 0, an empty keyWord or a null type each send an empty string.
            map.put("zoneName", (StringUtils.isEmpty(zoneName) || mContext.getString(R.string.the_whole_nation).equals(zoneName))?"":zoneName);
            map.put("kindCode",classCode==0?"":classCode+"");
            map.put("keyWord",StringUtils.isEmpty(keyWord)?"":keyWord);
            map.put("paiXu",type==null?"":type);
            mPage.init(map);
        }else{
            mPage.nextPage();
        }
    }

    public boolean isFirstPage(){
        return mIsFirstPage;
    }

    public void setRunning(boolean isRunning){
        mIsRunning = isRunning;
    }

    public boolean isLastPage(){
        return mPage.isLastPage();
    }
}
