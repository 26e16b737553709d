/*
 * Shows a paged list of notices in a pull-to-refresh list backed by MessageListProtocol.
 * onCreateView runs findView, initData and setListener in that order. findView binds the list and
 * its empty view, and initData attaches the adapter and, through loadData, creates the protocol
 * and starts the first load. Only after that are the listeners that call the protocol attached.
 * Every response and error ends in handleResult, which fills the adapter or shows the no-data
 * view, then resets the refresh state and clears the protocol's running flag.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.TongZhiNewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TongzhiDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.MessageAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.protocol.MessageListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class XiTongMessageFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_message;
    private View mView;
    private TextView tv_track;
    private MessageAdapter mAdapter;
    /**
     * ListView空布局
     */
    private View mNoDataView;
    /**
     * 显示进度
     */
    private View mProgressView;

    /**
     * 没有数据的描述
     */
    private TextView mNoDataTextView;

    /**
     * 没有数据的图标
     */
    private ImageView mNoDataImageView;
    private MessageListProtocol messageListProtocol;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_xitong, container, false);
        findView();
        initData();
        setListener();
        return mView;
    }

    private void setListener() {
        lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list counts its header row, so tapped position 1 is adapter
                // item 0.
                TongzhiBean tongzhiBean=(TongzhiBean)mAdapter.getItem(position-1);
                // An empty url opens the in-app detail screen with the whole bean; any other url
                // opens the web detail screen with the id as text, the title and the url.
                if(tongzhiBean.getUrl().equals("")){
                    TongzhiDetailActivity.startActivity(getActivity(),tongzhiBean);
                }else{
                    TongZhiNewsInformationDetailActivity.startActivity(getActivity(),tongzhiBean.getId()+"",tongzhiBean.getTitle(),tongzhiBean.getUrl());
                }
            }
        });
        lv_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh is completed at once so the spinner stops, and no load is
                // issued.
                if (!NetUtils.isNetworkConnected()) {
                    lv_message.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                //获取时间格式化器
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                //显示最近更新时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // This repeats the load(true) call that loadData makes first; the callback then
                // reaches handleResult, which ends the refresh.
                messageListProtocol.load(true);
            }
        });
        lv_message.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page the list is only put back into pull-from-start mode and nothing
                // loads, so reaching the bottom again has no further effect.
                if (messageListProtocol.isLastPage()) {
                    lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }

                // MANUAL_REFRESH_ONLY blocks pull gestures while the next page loads; handleResult
                // sets PULL_FROM_START again when the result arrives.
                lv_message.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_message.setRefreshing(false);
                messageListProtocol.load(false);
            }

        });
    }

    private void findView() {
        lv_message = (PullToRefreshListView) mView.findViewById(R.id.lv_message);
        // The empty view is inflated without a parent and handed to the list, which shows it while
        // the adapter has no rows; handleResult switches its progress and no-data parts.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_message.setEmptyView(emptyView);
    }

    protected void initData() {
        mAdapter = new MessageAdapter(getActivity());
        lv_message.setAdapter(mAdapter);
        // loadData runs after setAdapter because handleResult writes into mAdapter.
        loadData();
    }


    @Override
    public void onClick(View view) {

    }

    private void loadData(){
        // A new protocol is built on each loadData call, and both of its callbacks feed
        // handleResult, so an error is treated the same as an empty result.
        messageListProtocol = new MessageListProtocol(new Page.NetWorkCallBack<TongzhiBean>() {
            @Override
            public void onError(Call call,Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TongzhiBean> result) {
                // A null list also shows a toast, then is handled like an empty result.
                if (result != null) {
                    handleResult(result);
                } else {
                    ToastUtil.showMessage("未获取到任何通知");
                    handleResult(null);
                }
            }


        });
        // Without a network only a toast is shown: no load runs, so handleResult is not called and
        // the empty view keeps its starting state.
        if (NetUtils.isNetworkConnected()) {
            messageListProtocol.load(true);
        } else {
            ToastUtil.showMessage("您的网络未连接");
        }
    }

    private void handleResult(List<TongzhiBean> result) {
        // An empty or null result on the first page clears the list and shows the no-data image
        // and text; on a later page the rows already shown stay.
        if (result == null || result.size() == 0) {
            if (messageListProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage is passed so the adapter can tell a first page from a later one.
            mAdapter.addData(result, messageListProtocol.isFirstPage());
        }
        // These three steps run on both branches, so the refresh indicator stops, pulling works
        // again and the protocol is marked idle for the next load.
        lv_message.onRefreshComplete();
        lv_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        messageListProtocol.setRunning(false);
    }
}
