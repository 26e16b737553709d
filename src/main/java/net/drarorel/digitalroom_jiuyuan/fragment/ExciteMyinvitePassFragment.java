/*
 * Shows a pull-to-refresh, paged list of the logged-in user's invitations, along with a total
 * count. loadData reads the user name and aid, builds the list protocol and asks for the first
 * page. Pull-down reloads from the first page, and reaching the last row requests the next one.
 * Every protocol reply, including an error passed on as null, ends in handleResult, which fills or
 * clears the adapter, shows the empty view when the first page has no rows, and restores pull-down
 * mode. The list mode also acts as a flag: MANUAL_REFRESH_ONLY marks a next-page load in progress.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExcitingMyInviteAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExciteInviteModel;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteMyInvitePassListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class ExciteMyinvitePassFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * Backs the list; handleResult either adds a page of rows to it or clears it when the first
     * page comes back empty.
     */
    private ExcitingMyInviteAdapter excitingMyInviteAdapter;
    private View view;
    private PullToRefreshListView lv_pull2refresh;
    private TextView tv_totalinvite; // 已取得邀请个数

    /**
     * 空数据页面
     */
    private View mProgressView;
    /**
     * The loading spinner and this no-data panel live in the shared empty layout, which the list
     * shows only while the adapter has no rows; handleResult hides the spinner and shows the
     * panel.
     */
    private View mNoDataView;
    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;
    /**
     * Created in loadData, so both list listeners rely on loadData having run before any pull or
     * scroll. isFirstPage and isLastPage on it tell which page a reply belongs to.
     */
    private ExciteMyInvitePassListProtocol exciteMyInviteListProtocol; // 数据逻辑类型
    private String username = ""; //  登录人 的 用户名
    private String aid = ""; // 数字院校中的登录 人的 aid  id
    /**
     * Inflated with no parent and handed to the list as its empty view; the progress and no-data
     * views above are found inside it.
     */
    View emptyView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_excite_myinvite, container, false);
        tv_totalinvite = (TextView) view.findViewById(R.id.tv_totalinvite);
        // 初始化 刷新控件
        lv_pull2refresh = (PullToRefreshListView) view.findViewById(R.id.lv_pull2refresh);

        // 设置控件显示空
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pull2refresh.setEmptyView(emptyView);

        excitingMyInviteAdapter = new ExcitingMyInviteAdapter(getActivity());
        lv_pull2refresh.setAdapter(excitingMyInviteAdapter);

        return view;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void setListener() {
        //使用PULL_FROM_START模式时 不支持显示更多
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Handles a user pull-down: after stamping the header with the current time, it reloads
        // page one with true as the first argument.
        lv_pull2refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next-page load shows the refreshing state itself and must not restart paging.
                if (lv_pull2refresh.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                // The header is closed here because no request is sent, so handleResult would
                // never close it and it would stay in the refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    lv_pull2refresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                //显示最后一次刷新时间
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System
                        .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The label is set before the load starts, so it records when this pull began, not
                // when the data arrived.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                exciteMyInviteListProtocol.load(true, username, aid, "1");
            }
        });
        lv_pull2refresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Unlike pull-down, no header is open here, so a toast is all that is needed.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Once the last page is loaded the mode simply stays at pull-down, so scrolling to
                // the end again requests nothing.
                if (exciteMyInviteListProtocol.isLastPage()) {
                    lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // 设置 下拉可刷新状态
                    lv_pull2refresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    // setRefreshing shows the loading state and also invokes the refresh listener,
                    // which returns early only because the mode was switched just before; these
                    // two calls must stay in this order.
                    lv_pull2refresh.setRefreshing(false);
                    exciteMyInviteListProtocol.load(false, username, aid, "1");

                }
            }
        });

    }

    @Override
    protected void loadData() {
        // 获取当前登录用户账号 和 aid
        username = UserDao.getInstance().getUser().getUserName(); // 登录名
        // Falls back to "0" when no aid has been stored.
        aid = SharedPreferences.getInstance().getString("ykt_aid", "0"); // 数字院校 登录人aid
        // Both callbacks route into handleResult, which closes the refreshing state and calls
        // setRunning(false), so every request finishes there.
        exciteMyInviteListProtocol = new ExciteMyInvitePassListProtocol(getActivity(), new Page.NetWorkCallBack<ExciteInviteModel>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error is treated like an empty reply: on the first page it clears the list
                // and shows no-data, and on later pages it leaves the existing rows alone.
                handleResult(null);
            }

            @Override
            public void onResponse(List<ExciteInviteModel> exciteInvites) {
                // 已取得邀请 个数
                int pass_total = SharedPreferences.getInstance().getInt("ykt_my_pass_total", 0);
                tv_totalinvite.setText(pass_total + "");
                // 处理网络返回的数据
                handleResult(exciteInvites);
            }
        });
        // Without a network only a toast appears; no request is made, and the empty view keeps its
        // layout default until the user pulls down.
        if (NetUtils.isNetworkConnected()) {
            exciteMyInviteListProtocol.load(true, username, aid, "1");
        } else {
            ToastUtil.showMessage("网络未连接，请检查网络");
        }
    }

    /**
     * 获取网络数据后 对数据 做处理 。
     *
     * @param exciteInvites
     */
    private void handleResult(List<ExciteInviteModel> exciteInvites) {
        // Null from onError and an empty list take the same path.
        if (exciteInvites == null || exciteInvites.size() == 0) {
            // Only an empty first page wipes the rows; an empty later page keeps them. Example: if
            // page 3 returns nothing, pages 1 and 2 stay on screen.
            if (exciteMyInviteListProtocol.isFirstPage()) {
                excitingMyInviteAdapter.clear();

                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The adapter is told whether this reply is the first page, along with its rows.
            excitingMyInviteAdapter.addData(exciteInvites, exciteMyInviteListProtocol.isFirstPage());
        }

        // These three steps run on every reply: they close the loading header, undo the
        // MANUAL_REFRESH_ONLY mode set for a next-page load so pull-down works again, and mark the
        // protocol idle.
        lv_pull2refresh.onRefreshComplete();
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        exciteMyInviteListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {

    }
}
