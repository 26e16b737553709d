/*
 * Shows a pull-to-refresh list of news items that is loaded page by page through one of two list
 * protocols, picked by the "param1" argument. Both protocols' callbacks feed handleResult, which
 * either fills the adapter or switches the empty view to its no-data state. Pulling down reloads
 * through the list protocol, and reaching the last item requests the next page unless param1 is
 * "show". onCreateView must build the adapter and the empty view before loadData runs, because
 * handleResult uses them.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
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
import net.drarorel.digitalroom_jiuyuan.activity.ZiXunDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZiXunMoreActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.ZiXunMoreAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.ZiXunListBean;
import net.drarorel.digitalroom_jiuyuan.protocol.ZiXunMoreListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ZiXunMoreThreeListProtocol;

import okhttp3.Call;

public class ZiXunMoreFragment extends Fragment implements View.OnClickListener {
    private PullToRefreshListView lv_toutiao;
    private ZiXunMoreAdapter touTiaoAdapter;
    private List<ZiXunListBean> touTiaos;
    private TextView toutiao_warn;
    private String[] titles = {"头条新闻", "热点聚焦", "农业补贴", "扶贫政策", "致富经验", "农事指导", "产业扶贫", "扶贫典型"};
    private ZiXunMoreListProtocol getZiXunMoreListProtocol;
    private ZiXunMoreThreeListProtocol getZiXunMoreThreeListProtocol;

    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private TextView tv_more;
    private String param1;
    /**
     * Every load call passes type, type2, keyWord and zCode. Here keyWord and zCode always stay
     * empty, and type2 is set once by initViewById.
     */
    private String type = "";
    private String type2 = "";
    private String keyWord = "";
    private String zCode = "";

    /**
     * The values stored here are read back in onCreateView. num picks the category in
     * initViewById, and a param1 of "show" selects the three-item protocol and makes the "more"
     * label visible.
     */
    public static ZiXunMoreFragment newInstance(String type,String param1, int num) {
        ZiXunMoreFragment fragment = new ZiXunMoreFragment();
        Bundle args = new Bundle();
        args.putString("type",type);
        args.putString("param1", param1);
        args.putInt("curfragment", num);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nytt_more, container, false);
        lv_toutiao = (PullToRefreshListView) view.findViewById(R.id.lv_toutiao);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        // This expects the arguments set by newInstance, and param1 must be non-null because
        // equals is called on it below.
        int num = getArguments().getInt("curfragment");
        param1 = getArguments().getString("param1");
        type = getArguments().getString("type");
        if(param1.equals("show")){
            tv_more.setVisibility(View.VISIBLE);
        }
        touTiaoAdapter = new ZiXunMoreAdapter(getActivity());
        lv_toutiao.setAdapter(touTiaoAdapter);
        toutiao_warn = (TextView) view.findViewById(R.id.toutiao_warn);
        lv_toutiao.setFocusable(false);

        lv_toutiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one because of the pull-to-refresh header
                ZiXunListBean news = (ZiXunListBean) touTiaoAdapter.getItem(position - 1);
                ZiXunDetailActivity.startActivity(getActivity(),type,news);
            }
        });
        // The empty view shows its progress layout until handleResult gets an empty first page and
        // swaps it for the no-data layout.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);

        lv_toutiao.setEmptyView(emptyView);
        // loadData creates both protocols, which the refresh and last-item listeners below use,
        // and it starts the first request.
        loadData(num);
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_toutiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the refresh is ended at once so the header does not keep spinning.
                if (!NetUtils.isNetworkConnected()) {
                    lv_toutiao.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // The true flag is used for first-page loads, both here and in initViewById, while
                // appending later pages passes false.
                getZiXunMoreListProtocol.load(true,type,type2,keyWord,zCode);


            }
        });
        lv_toutiao.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // Once the last page has loaded, only pull-down stays enabled. Otherwise the mode
                // is switched to manual refresh and the refreshing state is shown while the next
                // page loads, and handleResult later restores PULL_FROM_START.
                if (getZiXunMoreListProtocol.isLastPage()) {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    lv_toutiao.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_toutiao.setRefreshing(false);
                    if (!param1.equals("show")) {
                        getZiXunMoreListProtocol.load(false,type,type2,keyWord,zCode);
                    }
                }
            }
        });

        tv_more.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Both callbacks are identical. Any error is passed on as null, so a failed request is handled
     * the same as an empty response.
     */
    private void loadData(int num) {
        getZiXunMoreListProtocol = new ZiXunMoreListProtocol(new Page.NetWorkCallBack<ZiXunListBean>() {

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ZiXunListBean> object) {
                handleResult(object);
            }
        });

        getZiXunMoreThreeListProtocol = new ZiXunMoreThreeListProtocol(new Page.NetWorkCallBack<ZiXunListBean>(){

            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ZiXunListBean> object) {
                handleResult(object);
            }
        });

        initViewById(num);


    }

    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.tv_more:
            // Only the type "农业头条" opens the activity with the flag set to true. Every other type
            // passes false.
            if(type.equals("农业头条")){
                ZiXunMoreActivity.startActivity(getActivity(),type,true);
            }else {
                ZiXunMoreActivity.startActivity(getActivity(),type,false);

            }
            break;
    }
    }

    /**
     * A null or empty result changes the screen only on the first page, where it clears the list
     * and shows the no-data message. On a later page it just adds nothing. Whatever the outcome,
     * the refresh is ended, pull-down mode is restored and the running flag is cleared so the next
     * load can start.
     */
    private void handleResult(List<ZiXunListBean> object) {
        if (object == null || object.size() == 0) {
            if (getZiXunMoreListProtocol.isFirstPage()) {
                touTiaoAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // isFirstPage tells the adapter whether these items belong to the first page or to a
            // later one.
            touTiaoAdapter.addData(object, getZiXunMoreListProtocol.isFirstPage());
        }
        lv_toutiao.onRefreshComplete();
        lv_toutiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        getZiXunMoreListProtocol.setRunning(false);
    }

    /**
     * Maps the fragment index to a category. For example, 2 gives "致富经验" and -1 gives an empty
     * category, while any index outside -1..3 leaves type2 at its default "". The first page is
     * then requested through the protocol that matches param1.
     */
    private void initViewById(int curFragment) {
        switch (curFragment) {
            case -1:
                type2 = "";
                break;
            case 0:
                type2 = "农业要闻";
                break;
            case 1:
                type2 = "美丽乡村";
                break;
            case 2:
                type2 = "致富经验";
                break;
            case 3:
                type2 = "健康食谱";
                break;
            default:
                break;
        }
        if(param1.equals("show")){
            getZiXunMoreThreeListProtocol.load(true,type,type2,keyWord,zCode);
        }else {
            getZiXunMoreListProtocol.load(true, type, type2, keyWord, zCode);
        }
    }


}
