/*
 * Lists experts in a paged pull-to-refresh list, filtered by zone code, kind code, keyword and
 * order, which every request sends along. loadData builds the list protocol and requests the first
 * page. Pull-down, the retry panel, refreshData, setMkeyword and the update broadcast all reload
 * from the first page with the current filters, while reaching the last row asks for the next
 * page. Each reply or error ends in handleResult, which fills or clears the adapter and resets the
 * list mode. onResume hides the list behind a login panel unless UserDao reports isHenanLogin.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ExpertsNewAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Expert;
import net.drarorel.digitalroom_jiuyuan.protocol.ExpertListProtocol;

import okhttp3.Call;

public class ExpertFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Action string for the broadcast that makes this fragment reload its first page; the receiver
     * is registered in initView and removed in onDestroy.
     */
    public static final String UPDATE_EXPERT_DATA_RECEIVER = "update_expert_data_receiver";
    private View mView;
    /**
     * Filter values sent with every load. Until refreshData or setMkeyword sets them they keep
     * Java defaults: 0 for the codes and null for keyword and order.
     */
    private long mKindCode;
    private int mZoneCode;
    private String mKeyWord;
    private String mOrder;
    private PullToRefreshListView mListView;
    /**
     * Created in loadData; every method here that calls load needs it to exist first.
     */
    private ExpertListProtocol mExpertListProtocol;
    private ExpertsNewAdapter mAdapter;

    private View mProgressView;
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    /**
     * Login prompt that onResume shows in place of the list when the user is not logged in.
     */
    private LinearLayout ll_login;
    private TextView tv_login;


    /**
     * Changes only the keyword and reloads page one, keeping zone, kind and order. It needs
     * loadData to have built the protocol, or the load call throws NullPointerException.
     */
    public void setMkeyword(String mKeyword) {
        mKeyWord = mKeyword;
        mExpertListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expert, container, false);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_expert);

        //未登录时的页面
        ll_login = (LinearLayout) mView.findViewById(R.id.ll_login);
        tv_login = (TextView) mView.findViewById(R.id.tv_login);

        //空数据页面
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);

        // The adapter receives mHandler, whose handleMessage only defers to the default Handler
        // behavior.
        mAdapter = new ExpertsNewAdapter(getActivity(), mHandler);
        mListView.setAdapter(mAdapter);

        //监听更新 数据 的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UPDATE_EXPERT_DATA_RECEIVER);
        // Registered on the host activity, so it stays registered until onDestroy unregisters it.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);

        return mView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the panel switches as soon as the user returns from the
        // login screen.
        if (UserDao.getInstance().isHenanLogin()) {
            ll_login.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            ll_login.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        tv_login.setOnClickListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position counts the header row the pull-to-refresh list adds above the data,
                // so one is subtracted: the first expert row reports 1 and maps to adapter item 0.
                ExpertDetailActivity.startActivity(getActivity(), (Expert) mAdapter.getItem(position - 1));
            }
        });

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh is closed here because no request is sent, so handleResult will
                // never close it.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mExpertListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Once the last page is loaded the mode stays at pull-down and no request goes
                // out.
                if (mExpertListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 设置 下拉可刷新状态
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // 主动触发下拉刷新事件
                    mListView.setRefreshing(false);
                    // false is used only here, where the end of the list was reached, while every
                    // reload from the start passes true. handleResult later sets the mode back to
                    // PULL_FROM_START.
                    mExpertListProtocol.load(false, mZoneCode, mKindCode, mKeyWord, mOrder);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mExpertListProtocol = new ExpertListProtocol(new Page.NetWorkCallBack<Expert>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Expert> experts) {
                handleResult(experts);
            }
        });
        // Without a network the empty view shows the no-network message and image; tapping it
        // reaches the ll_data case in onClick, which retries.
        if (NetUtils.isNetworkConnected()) {
            mExpertListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder);
        } else {
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<Expert> experts) {
        // Null from onError and an empty list are handled alike. The list is cleared and the
        // no-data panel shown only when the reply is for the first page, so an empty later page
        // leaves earlier rows in place.
        if (experts == null || experts.size() == 0) {
            if (mExpertListProtocol.isFirstPage()) {
                mAdapter.clear();

                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            mAdapter.addData(experts, mExpertListProtocol.isFirstPage());
        }
        // Runs after every reply so the loading header closes, the MANUAL_REFRESH_ONLY mode from a
        // next-page load is undone, and the protocol is marked idle.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpertListProtocol.setRunning(false);
    }

    /**
     * Replaces all four filters at once and reloads from the first page; it needs the protocol
     * built in loadData.
     */
    @Override
    public void refreshData(int zoneCode, long kindCode, String keyword, String order) {
        mZoneCode = zoneCode;
        mKindCode = kindCode;
        mKeyWord = keyword;
        mOrder = order;
        mExpertListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The no-data panel doubles as a retry button; with no network it only shows a toast
            // and leaves the panel as it is.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mExpertListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder);
                break;
            case R.id.tv_login:
                HeNanLoginActivity.startActivity(getActivity());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; both use getActivity, so the same context
        // registers and unregisters the receiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Reloads page one with whatever filters are current when the broadcast arrives; the intent's
     * extras are not read.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //更新 筛选数据
            mExpertListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder);
        }
    };
}
