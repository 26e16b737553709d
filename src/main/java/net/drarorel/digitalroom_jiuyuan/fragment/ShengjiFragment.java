/*
 * Shows a pull-to-refresh, paged list of experts and records which contact action a user takes on
 * one of them. VedioQuesExpertListProtocol is called with the value "3", the realName filter and
 * the logged-in user name, and its pages go through handleResult into ExpertsAdapter. Pulling down
 * clears the filter and reloads page one. Reaching the last row fetches the next page unless the
 * protocol reports the last page. setRealName reloads page one filtered by the given name. The
 * adapter posts messages to mHandler, which forwards them to AllTongjiProtocol, and both protocols
 * exist only after onCreateView has run.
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

public class ShengjiFragment extends Fragment implements View.OnClickListener{

    private TextView tv_error;
    Gson gson = null;
    public JSONObject User = null;

    private PullToRefreshListView lv_experts;
    private VedioQuestionProtocol mvedioQuesprotocol;

    private VedioQuesExpertListProtocol mVedioqprotocol;
    private AllTongjiProtocol allTongjiProtocol;
    private View mProgressView;// 正在加载视图
    private View mNoDataView;// 没有数据视图
    private TextView mNoDataTextView;// 没有数据提示
    private ImageView mNoDataImageView;// 没有数据图片
    /**
     * userName, mrealName and zoneCode stay empty unless UserDao reports a HeNan login in
     * onCreateView. realName is the current name filter, and an empty string means no filter.
     */
    private String zjRealName="", mLevel ="";
    private String userName = "", realName = "", zoneCode = "", mrealName = "";
    public String getRealName() {
        return realName;
    }

    private List<ExpertHeBei> expertHeBeis;
    /**
     * Stores the filter and reloads the first page with it. mVedioqprotocol is created only in
     * onCreateView, so calling this earlier throws NullPointerException.
     */
    public void setRealName(String realName) {
        this.realName = realName;
        mVedioqprotocol.load(true, "3", realName, userName);
    }

    ExpertsAdapter mExpertsAapter;
    private String jibie;

    /**
     * The level is kept in the jibie field, not in the argument Bundle, which is left empty.
     */
    public static ShengjiFragment newInstance(String level, String name) {
        ShengjiFragment fragment = new ShengjiFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setJibie(level);
        return fragment;
    }

    public String getJibie() {
        return jibie;
    }

    public void setJibie(String jibie) {
        this.jibie = jibie;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_pro, container, false);
        lv_experts = (PullToRefreshListView) inflate.findViewById(R.id.lv_experts);
        // The adapter gets mHandler, which already exists when the fragment is constructed, so its
        // messages drive the statistics calls. The 3 is the same value used in every expert load.
        mExpertsAapter = new ExpertsAdapter(getActivity(), 3, mHandler);
        lv_experts.setAdapter(mExpertsAapter);
        // The empty view holds both a progress view and a no-data view. The list shows it while
        // the adapter is empty, and handleResult swaps progress for no-data only when a first page
        // comes back empty.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_experts.setEmptyView(emptyView);
        // The user fields are read once, when the view is created, so a later login is only picked
        // up on the next onCreateView.
        if(UserDao.getInstance().isHenanLogin()){
            userName = UserDao.getInstance().getHeNanUser().get_username();
            mrealName = UserDao.getInstance().getHeNanUser().get_realname();
            zoneCode = UserDao.getInstance().getHeNanUser().get_zonecode();
        }
        tv_error = (TextView) inflate.findViewById(R.id.tv_error);
        tv_error.setVisibility(View.GONE);
        // Reloads page one with an empty name but leaves the realName field as it was.
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVedioqprotocol.load(true, "3", "", userName);
            }
        });

        lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_experts.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The filter is cleared before the network check, so even an offline pull drops
                // it.
                realName = "";
                if (!NetUtils.isNetworkConnected()) {
                    // No callback will follow, so the pull indicator has to be stopped here.
                    lv_experts.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils
                        .FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mVedioqprotocol.load(true, "3", realName, userName);

            }
        });


        lv_experts.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the mode is simply restored and no request is made.
                if (mVedioqprotocol.isLastPage()) {
                    lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Manual mode blocks another pull while the next page (first flag false)
                    // loads. handleResult and onError both restore PULL_FROM_START.
                    lv_experts.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_experts.setRefreshing(false);
                    mVedioqprotocol.load(false, "3", realName, userName);
                }

            }
        });
        // Created after the listeners that use it. They read the field only when they fire, which
        // happens after this method returns.
        mVedioqprotocol = new VedioQuesExpertListProtocol(getActivity(), new Page.NetWorkCallBack<ExpertHeBei>() {

            @Override
            public void onError(Call call, Exception e) {
                lv_experts.onRefreshComplete();
                lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mVedioqprotocol.setRunning(false);
            }

            @Override
            public void onResponse(List<ExpertHeBei> data) {
                handleResult(data);
            }
        });
        // Any exception from the first load is ignored, so the view is still returned.
        try{
            mVedioqprotocol.load(true, "3", realName, userName);
        }catch (Exception ex){

        }

        // Created once per fragment instance. Both callbacks discard the result, so statistics are
        // sent without any feedback on screen.
        if(allTongjiProtocol == null)
            allTongjiProtocol = new AllTongjiProtocol(getActivity(), new NetWorkCallBack<String>() {
                             @Override
                             public void onError(Call call, Exception e) {
                             }

                             @Override
                             public void onResponse(String relevanceBean) {
                             }

                         }
            );

        return inflate;
    }

    /**
     * A non-empty page is added with isFirstPage as the adapter flag. An empty first page clears
     * the list and shows the no-data view, while an empty later page changes nothing. In every
     * case the refresh ends, the mode returns to PULL_FROM_START and the running flag is cleared.
     * onError only ends the refresh, restores the mode and clears the running flag.
     */
    private void handleResult(List<ExpertHeBei> data) {
        if (data != null && data.size() != 0) {
            // The adapter receives the current filter name along with each non-empty page.
            mExpertsAapter.setName(realName);
            mExpertsAapter.addData(data, mVedioqprotocol.isFirstPage());

        } else {
            if (mVedioqprotocol.isFirstPage()) {
                mExpertsAapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        lv_experts.onRefreshComplete();
        lv_experts.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mVedioqprotocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
    }

    // Records call, video and message statistics for the expert the adapter reports
    private Handler mHandler = new Handler() {
        // msg.obj must be the ExpertHeBei the adapter sent. The what value picks the action kind:
        // 49 sends phone, 50 sends vedio and 51 sends message, and any other value sends nothing.
        // Each call pairs the current user's name, real name and zone code with the expert's user
        // name and real name.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ExpertHeBei expertHeBei = (ExpertHeBei) msg.obj;
            switch (msg.what) {
                case 49:
                    allTongjiProtocol.load(userName, "phone", "phone", mrealName,
                            zoneCode, expertHeBei.getUserName(), expertHeBei.getRealName(), "3");
                    break;
                case 50:
                    allTongjiProtocol.load(userName, "vedio", "vedio", mrealName,
                            zoneCode, expertHeBei.getUserName(), expertHeBei.getRealName(), "3");
                    break;
                case 51:
                    allTongjiProtocol.load(userName, "message", "message", mrealName,
                            zoneCode, expertHeBei.getUserName(), expertHeBei.getRealName(), "3");

                    break;
            }

        }

    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
