/*
 * Shows a pull-to-refresh list of forum posts whose query is chosen from the "fragmentid"
 * argument, reloading on pull-down, on a tap on the empty view, on search and on a broadcast, and
 * fetching further pages when the last row scrolls into view. setSelectCondition fills the query
 * fields once, and every call to ExpertOnlinePostListProtocol.load passes those same fields, with
 * true to restart from the first page and false for the next page. Results return through the
 * protocol callback into handleResult, which fills the adapter or shows the no-data panel, then
 * ends the refresh state. loadData creates the protocol, so it must run before any trigger can
 * fire.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import net.drarorel.digitalroom_jiuyuan.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ExpertOnlinePostAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.protocol.ExpertOnlinePostListProtocol;

import okhttp3.Call;

public class LuntanTieziListFragment extends Fragment implements View.OnClickListener {
    /**
     * Any broadcast with this action, sent while the view exists, reloads the list from its first
     * page.
     */
    public static final String UPDATE_POST_DATA_RECEIVER = "update_post_data_receiver";
    private View mView;
    View emptyView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PullToRefreshListView mListView;
    private ExpertOnlinePostListProtocol mExpertOnlinePostListProtocol;
    private ExpertOnlinePostAdapter mExpertOnlineAdapter;
    private int mZoneCode; // 专区code
    private long mKindCode;// 所属栏目名code
    private String mBbsType; // 论坛类型（专家、学者论坛; 业界论坛）
    private String mOrder;//排序规则 PublishDate时间论坛 BrowseCount热度排序
    /**
     * Nothing in this class changes it, so every request passes -1 and asks for all posts.
     */
    private int mIsImage = -1;//传-1代表全部显示；传值1代表显示带图片；传0代表显示不带图片
    private String mKeyWord;//关键字
    /**
     * Reloads from the first page with the current conditions, including the keyword last set by
     * search.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_luntantiezilist, container, false);
        // Callers must supply arguments holding a "fragmentid" string; a null bundle or a null id
        // throws, the second because a switch on a null String throws.
        Bundle mBundle = getArguments();
        String fragmentid = mBundle.getString("fragmentid");
        setSelectCondition(fragmentid);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pull2refresh);
        // Inflated without a parent and holds both the progress spinner and the no-data panel; the
        // list shows it whenever the adapter is empty.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Tapping the no-data panel retries the load through onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);
        mExpertOnlineAdapter = new ExpertOnlinePostAdapter(getActivity());
        mListView.setAdapter(mExpertOnlineAdapter);
        IntentFilter filter = new IntentFilter(UPDATE_POST_DATA_RECEIVER);
        // Registered on the activity each time the view is created and unregistered in
        // onDestroyView, so registrations stay paired.
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        setListener();
        loadData();
        return mView;

    }

    /**
     * The keyword is kept, so later refreshes, page loads and broadcasts reuse it, and
     * handleResult hands it to the adapter.
     */
    public void search(String keyWord) {
        mKeyWord = keyWord;
        mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
    }

    /**
     * Maps the id to query fields: for example "3" gives kind 101 sorted by PublishDate, while "2"
     * gives kind 0 sorted by BrowseCount; "0" and "1" set the same values, and every listed case
     * leaves zone 0 and an empty forum type.
     */
    private void setSelectCondition(String fragmentid) {
        // Cleared first, so a recreated view does not keep an earlier search keyword.
        mKeyWord = "";
        switch (fragmentid) {
            case "0":
                mZoneCode = 0; // 专区code
                mKindCode = 0;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "1":
                mZoneCode = 0; // 专区code
                mKindCode = 0;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;

            case "2":
                mZoneCode = 0; // 专区code
                mKindCode = 0;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "BrowseCount";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "3":
                mZoneCode = 0; // 专区code
                mKindCode = 101;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "4":
                mZoneCode = 0; // 专区code
                mKindCode = 102;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "5":
                mZoneCode = 0; // 专区code
                mKindCode = 103;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "6":
                mZoneCode = 0; // 专区code
                mKindCode = 104;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "7":
                mZoneCode = 0; // 专区code
                mKindCode = 105;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "8":
                mZoneCode = 0; // 专区code
                mKindCode = 106;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "9":
                mZoneCode = 0; // 专区code
                mKindCode = 107;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "10":
                mZoneCode = 0; // 专区code
                mKindCode = 108;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            case "11":
                mZoneCode = 0; // 专区code
                mKindCode = 109;// 所属栏目名code
                mBbsType = "";// 论坛类型（专家、学者论坛; 业界论坛）
                mOrder = "PublishDate";//排序规则 PublishDate时间论坛 BrowseCount热度排序
                break;
            // An unknown id sets nothing, leaving the fields at whatever values they already hold
            // (0 and null on a fresh instance).
            default:
                break;
        }
    }

    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is offset by one for the refresh header row the pull-to-refresh list
                // places before the adapter's items.
                PostDetailActivity.startActivity(getActivity(), (Post) mExpertOnlineAdapter.getItem(position - 1));
            }
        });
        // Only pull-down is enabled; the next page is fetched by the last-item listener instead of
        // a pull-up.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the refresh is ended at once so the indicator does not stay
                // visible, and no request is made.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // Do work to refresh the list here.
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // Update the LastUpdatedLabel
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Passing true restarts from the first page, so handleResult treats the answer
                    // as a fresh list.
                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                }
            }
        });

        // Loads the next page when the last row becomes visible, acting as endless scrolling.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    // On the last page no request is sent; the pull mode is only restored.
                    if (mExpertOnlinePostListProtocol.isLastPage()) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        // Disables pulling and puts the list in its refreshing state while the
                        // next page loads; handleResult restores PULL_FROM_START when the answer
                        // arrives.
                        mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                        mListView.setRefreshing(false);
                        mExpertOnlinePostListProtocol.load(false, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                    }

                }
            }
        });
    }

    protected void loadData() {
        // Both callbacks go through handleResult, and an error is passed as null, so a failed
        // request is handled like an empty one.
        mExpertOnlinePostListProtocol = new ExpertOnlinePostListProtocol(new Page.NetWorkCallBack<Post>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<Post> list) {
                handleResult(list);
            }
        });
        // When offline at start no request is sent; the no-network panel is shown directly and a
        // tap on it retries.
        if (NetUtils.isNetworkConnected()) {
            mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);

        } else { // 没有网络
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<Post> data) {
        // Only an empty first page clears the adapter and shows the no-data panel; an empty or
        // failed later page leaves the rows already shown, so a failure on page 3 keeps pages 1
        // and 2.
        if (data == null || data.size() == 0) {
            if (mExpertOnlinePostListProtocol.isFirstPage()) {
                mExpertOnlineAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            //处理关键字
            mExpertOnlineAdapter.setKeyword(mKeyWord);
            // Passes whether this batch is the first page, so the adapter can start a new list on
            // a reload or add to the existing one while paging.
            mExpertOnlineAdapter.addData(data, mExpertOnlinePostListProtocol.isFirstPage());
        }
        // Runs for every outcome, ending any pull or paging indicator, restoring pull-down mode
        // and resetting the running flag on the protocol.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mExpertOnlinePostListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the empty view, reloading from the first page only when a network is
            // available.
            case R.id.ll_data: // 没有数据
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                } else {
                    mExpertOnlinePostListProtocol.load(true, mZoneCode, mKindCode, mKeyWord, mOrder, mBbsType, mIsImage);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so broadcasts stop reloading once the view is
        // gone.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
