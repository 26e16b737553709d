/*
 * Shows a paged list of experts fetched by VedioQuesExpertListProtocol, with the fixed argument
 * "5", an optional realName filter and the logged-in user name, and records contact actions
 * through AllTongjiProtocol. onCreateView reads the user from UserDao and wires the list, refresh,
 * next-page and error-text listeners. It then creates the list protocol, starts the first load and
 * creates the stats protocol. The adapter receives mHandler; each message it posts carries an
 * ExpertHeBei and one of three codes, which the handler turns into a stats call. setRealName runs
 * a filtered reload, while pull-to-refresh and the error text clear the filter.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExpertsAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExpertHeBei;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.VedioQuesExpertListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.VedioQuestionProtocol;

import okhttp3.Call;

import org.json.JSONObject;

public class XianjiFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_experts;
    private TextView tv_error;
    ExpertsAdapter mExpertsAapter;
    private VedioQuestionProtocol mvedioQuesprotocol;
    private VedioQuesExpertListProtocol mVedioqprotocol;
    private AllTongjiProtocol allTongjiProtocol;
    Gson gson = null;
    public JSONObject User = null;

    /**
     * ListView空布局
     */
    private View mNoDataView;
    /**
     * 显示进度
     */
    private View mProgressView;

    private String userName;
    /**
     * 没有数据的描述
     */
    private TextView mNoDataTextView;
    /**
     * 没有数据的图标
     */
    private ImageView mNoDataImageView;
    private String realName="";
    private String jibie;
    private String zjRealName="";
    private String mLevel="";
    private String mrealName="";
    private String zoneCode="";
    private List<ExpertHeBei> expertHeBeis;

    /**
     * msg.obj is cast before the switch, so each message must carry an ExpertHeBei. Codes 33, 34
     * and 35 each make one AllTongjiProtocol load that differs only in its repeated type string:
     * phone, vedio or message; any other code does nothing. The sender's name, display name and
     * zone come from onCreateView and the expert's from the message, and allTongjiProtocol exists
     * only once onCreateView has finished.
     */
    private  Handler  mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExpertHeBei expertHeBei=(ExpertHeBei)msg.obj;
            switch (msg.what){
                case 33:
                    allTongjiProtocol.load(userName,"phone","phone",mrealName,zoneCode,expertHeBei.getUserName(),expertHeBei.getRealName(),"2");
                    break;
                case 34:
                    allTongjiProtocol.load(userName,"vedio","vedio",mrealName,zoneCode,expertHeBei.getUserName(),expertHeBei.getRealName(),"2");
                    break;
                case 35:
                    allTongjiProtocol.load(userName,"message","message",mrealName,zoneCode,expertHeBei.getUserName(),expertHeBei.getRealName(),"2");
                    break;
            }

        }
    };

    /**
     * 新建一个XianjiFragment的实例，并保存级别
     */
    public static XianjiFragment newInstance(String jibie, String zjNAme) {
        XianjiFragment fragment = new XianjiFragment();
        Bundle args = new Bundle();
        // The arguments bundle is set but left empty; jibie is kept only in the instance field.
        fragment.setArguments(args);
        fragment.setJibie(jibie);
        return fragment;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }


    public String getRealName() {
        return realName;
    }
    public void setRealName(String realName) {
        this.realName = realName;
        // The reload fetches page one filtered by the new name, so this setter must be called only
        // after onCreateView has created mVedioqprotocol; later next-page loads reuse the same
        // name.
        mVedioqprotocol.load(true, "5", realName,userName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xian, container, false);
        gson = new Gson();
        lv_experts = (PullToRefreshListView) view.findViewById(R.id.lv_experts);
        mExpertsAapter = new ExpertsAdapter(getActivity(),2,mHandler);
        lv_experts.setAdapter(mExpertsAapter);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_experts.setEmptyView(emptyView);
        // User fields are filled only for a Henan login; otherwise userName stays null and
        // mrealName and zoneCode stay empty in every list load and stats call.
        if ( UserDao.getInstance().isHenanLogin()){
            userName=UserDao.getInstance().getHeNanUser().get_username();
            mrealName=UserDao.getInstance().getHeNanUser().get_realname();
            // A null or empty display name falls back to the login name, so a user with no real
            // name is reported by that name.
            if(mrealName==null||mrealName.equals("")){
                mrealName=userName;
            }
            zoneCode=UserDao.getInstance().getHeNanUser().get_zonecode();
        }
        tv_error=(TextView) view.findViewById(R.id.tv_error);
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Reloads page one without a name filter; realName is cleared to match.
                    realName="";
                    mVedioqprotocol.load(true, "5", "",userName);}
                catch (Exception e){

                }
            }
        });
        // Pull from the start only; further pages come from the last-item listener below, not from
        // pulling up.
        lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_experts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The filter is cleared before the network check, so even a refresh attempted
                // offline makes later next-page loads unfiltered.
                realName="";
                if (!NetUtils.isNetworkConnected()) {
                    lv_experts.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                //获取时间格式化器
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                //显示最近更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mVedioqprotocol.load(true, "5","",userName);
            }
        });

        //下一页
        lv_experts.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                if (mVedioqprotocol.isLastPage()) {
                    lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // MANUAL_REFRESH_ONLY blocks pulling while the page loads, and handleResult or
                // onError restore PULL_FROM_START.
                lv_experts.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_experts.setRefreshing(false);
                // Passing the current realName means a filtered list loads its next pages with the
                // same filter.
                mVedioqprotocol.load(false, "5", realName,userName);
            }

        });
        // The protocol is created after the listeners above, which use it only when the user
        // scrolls, pulls or taps.
        mVedioqprotocol = new VedioQuesExpertListProtocol(getActivity(), new Page.NetWorkCallBack<ExpertHeBei>() {
            @Override
            public void onError(Call call,Exception e) {
                // Unlike an empty result, an error leaves the list and the empty view as they
                // were; it only resets the refresh state and the running flag.
                lv_experts.onRefreshComplete();
                lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mVedioqprotocol.setRunning(false);
            }

            @Override
            public void onResponse(List<ExpertHeBei> result) {
                handleResult(result);
            }

        });
        // Any exception from the first load is dropped, so the view is still returned.
        try{
            mVedioqprotocol.load(true,  "5","",userName);}
        catch (Exception e){

        }

        // Because of the null check, the stats protocol built here is kept across later
        // onCreateView calls; its callbacks ignore the reply.
        if(allTongjiProtocol==null){
            allTongjiProtocol=new AllTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
                @Override
                public void onResponse(String s) {

                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
        return view;
    }

    private void handleResult(List<ExpertHeBei> result) {
        // An empty or null result on the first page clears the adapter and shows the no-data view;
        // on a later page the rows already shown stay.
        if (result == null || result.size() == 0) {
            if (mVedioqprotocol.isFirstPage()) {
                mExpertsAapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter receives the current filter name, empty when unfiltered, before the new
            // rows are added.
            mExpertsAapter.setName(realName);
            mExpertsAapter.addData(result, mVedioqprotocol.isFirstPage());
        }
        // Both branches end here, so the refresh indicator stops and pulling is enabled again.
        lv_experts.onRefreshComplete();
        lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //页面加载状态设置为停止
        mVedioqprotocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {

    }
}
