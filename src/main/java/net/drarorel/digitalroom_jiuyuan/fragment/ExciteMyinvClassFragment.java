/*
 * Shows a pull-to-refresh list of the classes the user invited, paged through
 * ExciteMyInvClassListProtocol. loadData creates the protocol and asks for the first page. A pull
 * from the top reloads from the start, and reaching the last row asks for the next page unless the
 * protocol reports the last page. Every success or error goes through handleResult, which fills or
 * empties the adapter and then resets the list's refresh mode and the protocol's running flag. The
 * total shown above the list comes from a stored preference, not from the response list.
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
import net.drarorel.digitalroom_jiuyuan.adapter.ExcitingMyInvClassAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExciteInvClassModel;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteMyInvClassListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * The listeners in setListener use the protocol field, so they depend on loadData having assigned
 * it before any refresh or scroll event fires.
 */
public class ExciteMyinvClassFragment extends AppBaseFragment implements View.OnClickListener {
    private View view;

    private TextView tv_totalinvite;

    private PullToRefreshListView lv_pull2refresh;

    private ExcitingMyInvClassAdapter excitingMyInviteAdapter;

    /**
     * Holds the paging state (first page, last page, running) that both listeners and handleResult
     * read.
     */
    private ExciteMyInvClassListProtocol exciteMyInvClassListProtocol;

    private String username = "";
    private String aid = "";

    private View mProgressView;
    /**
     * A standalone view with a progress area and a no-data area, inflated here and handed to the
     * list as its empty view.
     */
    View emptyView;

    private View mNoDataView;

    //无数据提示文字
    private TextView mNoDataTextView;
    //无数据提示图片
    private ImageView mNoDataImageView;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_excite_myinvite, container, false);
        tv_totalinvite = (TextView) view.findViewById(R.id.tv_totalinvite);
        lv_pull2refresh = (PullToRefreshListView) view.findViewById(R.id.lv_pull2refresh);

        // Inflated with a null parent, because the list takes it over through setEmptyView below.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Clicks on the no-data area go to onClick, which does nothing, so tapping it does not
        // reload.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        //设置列表的空视图
        lv_pull2refresh.setEmptyView(emptyView);
        //数据适配器
        excitingMyInviteAdapter = new ExcitingMyInvClassAdapter(getActivity());
        lv_pull2refresh.setAdapter(excitingMyInviteAdapter);

        return view;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListener() {
        //刷新模式
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置刷新监听
        lv_pull2refresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A manual refresh comes from the load-more branch, which requests the next page itself.
                if (lv_pull2refresh.getMode() == PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY) {
                    return;
                }
                //判断网络
                if (!NetUtils.isNetworkConnected()) {
                    // The pull already shows its spinner, so it is ended here because no request
                    // will follow to end it.
                    lv_pull2refresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check,
                            getActivity());
                    return;
                }
                // 显示最后更新的时间
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);


                // true is passed for every from-the-start load, meaning the initial one and every
                // pull. false is passed only when asking for the next page.
                exciteMyInvClassListProtocol.load(true, username, aid);
            }
        });
        //设置到底部监听
        lv_pull2refresh
                .setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

                    @Override
                    public void onLastItemVisible() {
                        if (!NetUtils.isNetworkConnected()) {
                            UIUtils.showToastSafe(R.string.no_net_and_check,
                                    getActivity());
                            return;
                        }

                        // On the last page no request is sent. The mode is only put back to
                        // pull-from-start in case an earlier load-more left it manual.
                        if (exciteMyInvClassListProtocol.isLastPage()) {
                            lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            // Switching to manual first makes the refresh that setRefreshing may
                            // trigger return early in onRefresh. The spinner is then shown without
                            // a second request.
                            lv_pull2refresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                            lv_pull2refresh.setRefreshing(false);
                            //加载更多分页
                            exciteMyInvClassListProtocol.load(false, username, aid);
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        username = UserDao.getInstance().getUser().getUserName();
        // Same stored aid as the other tabs, with "0" when it was never saved.
        aid = SharedPreferences.getInstance().getString("ykt_aid", "0");


        exciteMyInvClassListProtocol = new ExciteMyInvClassListProtocol(getActivity(),
                new Page.NetWorkCallBack<ExciteInvClassModel>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // An error is handled as an empty page: on the first page it shows the
                        // no-data view, and on later pages it keeps the rows. Either way it ends
                        // the spinner.
                        handleResult(null);
                    }

                    @Override
                    public void onResponse(List<ExciteInvClassModel> response) {
                        // The total is read from the "ykt_my_class_total" preference (0 if absent)
                        // and is refreshed only on a successful response.
                        tv_totalinvite.setText("" + SharedPreferences.getInstance().getInt("ykt_my_class_total", 0));

                        handleResult(response);
                    }
                });

        // With no network nothing is requested, so no callback runs and handleResult is never
        // called.
        if (NetUtils.isNetworkConnected()) {
            exciteMyInvClassListProtocol.load(true, username, aid);
        } else {
            ToastUtil.showMessage("网络未连接，请检查网络");
        }

    }

    //处理加载结果
    private void handleResult(List<ExciteInvClassModel> response) {
        // Null and empty are handled alike. For example, if page 3 comes back empty, the adapter
        // is left untouched and only the refresh state is reset below.
        if (response == null || response.size() == 0) {
            //无数据的时候进行展示
            if (exciteMyInvClassListProtocol.isFirstPage()) {
                // Clearing drops rows from an earlier load, so the list is empty and its empty
                // view, now showing the no-data message, appears.
                excitingMyInviteAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
            //有数据的返回
        } else {
            // The protocol's first-page flag is passed along with the rows, so the adapter can
            // tell a reload from a later page.
            excitingMyInviteAdapter.addData(response, exciteMyInvClassListProtocol.isFirstPage());
        }
        // These three steps run on every outcome. The mode reset undoes MANUAL_REFRESH_ONLY from a
        // load-more, and clearing the running flag lets the protocol accept the next load.
        lv_pull2refresh.onRefreshComplete();//完成加载数据
        lv_pull2refresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        exciteMyInvClassListProtocol.setRunning(false);//设置状态取消
    }
}
