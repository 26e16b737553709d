/*
 * Shows one category's NJ info items in a pull-to-refresh list, either as a short preview (page
 * size 3 with a more link) or, when the isshow argument is "false", as a full list (page size 15,
 * link hidden). Pull-down reloads the first page and reaching the last item requests the next one,
 * both through getNJInfoListProtocol, which loadData creates, so no list gesture should fire
 * before loadData has run. Every reply or error goes to handleResult, which fills the adapter or
 * the empty-state view and then restores the list's refresh state.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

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
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.NJInfoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.NJInfoListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNJInfoListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class HomeNJInfoListFragment extends AppBaseFragment implements  View.OnClickListener{
    private View mView;
    private PullToRefreshListView mListView;
    private GetNJInfoListProtocol getNJInfoListProtocol;
    private NJInfoListAdapter njInfoListAdapter;
    private String kindtitle = "";//分类标题
    private String kindcode = "";//分类编码
    private String keyword="";//搜索关键字
    /**
     * Must be settled before loadData hands it to the protocol; initView raises it to 15 for the
     * full list.
     */
    private int mPageSize = 3 ;
    /**
     * 更多
     */
    private TextView tv_more;
    private View mProgressView, mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_homenjinfolist,container,false);
        // Arguments must be present and include isshow, since equals is called on it below.
        Bundle extras = getArguments();
        kindcode = extras.getString("homenjinfocode");
        kindtitle = extras.getString("kindtitle");
        String isshow = extras.getString("isshow");
        mListView = (PullToRefreshListView)mView.findViewById(R.id.lv_pulltorefresh);
        njInfoListAdapter = new NJInfoListAdapter(getActivity());
        mListView.setAdapter(njInfoListAdapter);


        // Separate empty-state layout; handleResult hides its progress part and shows its no-data
        // part when the first page comes back empty.
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);

        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        mListView.setEmptyView(view);
        tv_more = (TextView)mView.findViewById(R.id.tv_more);
        LogUtils.e("isshow::"+isshow);
        // Any value other than "false" keeps the preview: page size 3 and the more link shown.
        if(isshow.equals("false")){
            tv_more.setVisibility(View.GONE);
            mPageSize = 15;
        }else{
            tv_more.setVisibility(View.VISIBLE);
        }



        return mView;
    }

    @Override
    protected void setListener() {
        tv_more.setOnClickListener(this);

        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline, the refresh is ended at once and no request is made.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getNJInfoListProtocol.load(true,kindcode,keyword);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // At the last page only the pull mode is restored; nothing is requested.
                if (getNJInfoListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // While the next page loads, the list is locked to manual refresh and shown
                // refreshing without scrolling; handleResult switches back to PULL_FROM_START.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                getNJInfoListProtocol.load(false,kindcode,keyword);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view puts its loading header at position 0, so position 1 is adapter
                // item 0.
                NJListInfoBean njListInfoBean = (NJListInfoBean) njInfoListAdapter.getItem(position - 1);
                NjInfoDetailActivity.startActivity(getActivity(),njListInfoBean.getId());

            }
        });

    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Errors become handleResult(null), so a failed first page shows the same empty state as
        // an empty one.
        getNJInfoListProtocol = new GetNJInfoListProtocol(getActivity(), mPageSize, new Page.NetWorkCallBack<NJListInfoBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<NJListInfoBean> listData) {
                handleResult(listData);

            }
        });
        // Offline, only a toast appears; the protocol still exists, so a later pull-to-refresh can
        // retry.
        if(NetUtils.isNetworkConnected()){
            getNJInfoListProtocol.load(true,kindcode,keyword);
        }else{
            ToastUtil.showMessage("网络链接失败，请重试");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_more:
                NJInfoMoreActivity.startActivity(getActivity(),kindcode,kindtitle);
                break;
        }
    }

    private void handleResult(List<NJListInfoBean> listDatas) {
        // An empty or failed later page adds nothing and leaves the rows shown; only on the first
        // page is the adapter cleared and the no-data view shown.
        if (listDatas == null || listDatas.size() == 0) {
            if (getNJInfoListProtocol.isFirstPage()) {
                njInfoListAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }

        } else {
            // The adapter is told whether this is the first page.
            njInfoListAdapter.addData(listDatas, getNJInfoListProtocol.isFirstPage());

        }
        // Runs after both branches: ends any refresh animation, restores pull-down mode and clears
        // the protocol's running state.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getNJInfoListProtocol.setRunning(false);
    }
}
