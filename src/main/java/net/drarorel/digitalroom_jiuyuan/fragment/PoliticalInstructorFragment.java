/*
 * Lists political instructors of one type in a paged pull-to-refresh list, and tapping a row lets
 * the user dial that instructor's phone number. newInstance writes the type into the arguments
 * bundle and init reads it back, while zone, keyword and order filters arrive through refreshData.
 * Every fetch goes through mProtocol, created in loadData, and both its success and error paths
 * end in handleResult. handleResult replaces or appends rows depending on whether the protocol
 * reports the first page, then restores the list's pull mode. The empty view also works as a retry
 * button for the first page.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PoliticalInstructorAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;
import net.drarorel.digitalroom_jiuyuan.protocol.PoliticalInstructorListProtocol;

import okhttp3.Call;

public class PoliticalInstructorFragment extends AppBaseFragment implements
        View.OnClickListener {

    /**
     * Bundle key shared by newInstance and init for the instructor type.
     */
    private static final String USER_TYPE_EXTRA = "user_type_extra";
    private PullToRefreshListView mListView;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mView;

    private PoliticalInstructorListProtocol mProtocol;
    /**
     * Instructor type from the arguments; it stays 0 if the fragment was built without arguments.
     */
    private int mType;
    private PoliticalInstructorAdapter mAdapter;
    /**
     * Filters set by refreshData; until then they keep their defaults of 0 and null and are still
     * sent with every load.
     */
    private int mZoneCode;
    private String mKeyWord;
    private String mOrder;

    public static AppBaseFragment newInstance(int type) {
        PoliticalInstructorFragment fragment = new PoliticalInstructorFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(USER_TYPE_EXTRA, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_expert, container, false);
        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_expert);
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        // The no-data area is clickable so a failed or offline first load can be retried through
        // onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        mListView.setEmptyView(view);
        mAdapter = new PoliticalInstructorAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        return mView;
    }

    @Override
    protected void init() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt(USER_TYPE_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The pull-to-refresh list counts its loading header as row 0, so adapter
                // positions are one lower than the clicked position.
                PoliticalInstructor data = (PoliticalInstructor) mAdapter.getItem(position - 1);
                // Rows without a phone number ignore the tap; ACTION_DIAL only opens the dialer
                // with the number filled in and places no call.
                if (!StringUtils.isEmpty(data.getPhone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + data.getPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String refreshTime = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
                // true requests the first page, so handleResult replaces the rows instead of
                // appending.
                mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing more is fetched and the list just keeps pull-down mode.
                if (mProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Shows the loading indicator without scrolling while the next page loads;
                    // handleResult switches back to PULL_FROM_START.
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    // false asks for the following page, whose rows are appended because
                    // isFirstPage is then false.
                    mProtocol.load(false, mType, mZoneCode, mKeyWord, mOrder);
                }

            }
        });
    }

    @Override
    protected void loadData() {
        mProtocol = new PoliticalInstructorListProtocol(getActivity(),
                new Page.NetWorkCallBack<PoliticalInstructor>() {
                    @Override
                    public void onResponse(List<PoliticalInstructor> response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Errors are treated as an empty result, so a failing first page shows the
                        // no-data message rather than a network message.
                        handleResult(null);
                    }
                });
        if (NetUtils.isNetworkConnected()) {
            mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);
        } else {
            // Offline at start, the empty view swaps its progress spinner for a no-network hint
            // that can be tapped to retry.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    private void handleResult(List<PoliticalInstructor> experts) {
        // For a non-empty result, rows replace the list on the first page and are appended on
        // later pages.
        if (experts != null && experts.size() != 0) {
            mAdapter.addData(experts, mProtocol.isFirstPage());
        } else {
            // An empty later page leaves the existing rows alone; only an empty first page clears
            // the list and shows the no-data state.
            if (mProtocol.isFirstPage()) {
                mAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        }
        // Runs for every outcome, so the pull indicator stops, the paging mode is undone and the
        // protocol is marked as no longer running.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mProtocol.setRunning(false);
    }

    /**
     * Stores the new filters and reloads from the first page; it needs loadData to have created
     * mProtocol first.
     */
    @Override
    public void refreshData(int zoneCode, long startTime, String keyWord,
                            String order) {
        mZoneCode = zoneCode;
        mKeyWord = keyWord;
        mOrder = order;
        mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_data:
                // A retry from the empty view reloads the first page with the current filters, but
                // only when online.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mProtocol.load(true, mType, mZoneCode, mKeyWord, mOrder);
                break;
        }
    }
}
