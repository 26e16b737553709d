/*
 * Shows a paged, pull-to-refresh list of items whose file type decides which detail screen a tap
 * opens. The module string comes from the fragment arguments and goes with the current kind code
 * and file-type value to every list request and every detail screen. loadData creates the list
 * protocol and requests the first page. setKindCode lets outside code switch the kind code and
 * reload, while pull-down refresh and load-more reuse the stored values. Success and failure both
 * end in handleResult, which fills or empties the adapter and resets the refresh state.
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
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_DocDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_ImageDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_VedioDetailActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.TianJianSchoolListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.TianJianVedioBean;
import net.drarorel.digitalroom_jiuyuan.protocol.TianJianSchoolListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class NongjiFengCaiFragment extends AppBaseFragment implements View.OnClickListener{
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Cleared on every pull-down refresh and handed to the adapter through setName with each
     * non-empty reply; handleResult branches on whether it is empty.
     */
    private String mKeyWord = "";  // 搜索关键字
    private View mProgressView;
    private View mNoDataView;
    private View mView;
    private PullToRefreshListView lv_pulltorefresh;
    private TianJianSchoolListAdapter tianJianSchoolListAdapter;
    private TianJianSchoolListProtocol tianJianSchoolListProtocol;
    /**
     * Set to empty in initView and not changed elsewhere in this class; it is passed as the
     * file-type argument of every load.
     */
    private String filetype="";//图片/视频/文件类型
    private String module="";//模块标识，由参数传入
    /**
     * Starts empty and changes only through setKindCode; refresh and load-more reuse the latest
     * value.
     */
    private String kindCode="";
    /**
     * Stores the code and immediately requests the first page with it. This requires loadData to
     * have run already, because the protocol field is assigned only there.
     */
    public void setKindCode(String kindCode){
        this.kindCode=kindCode;
        this.tianJianSchoolListProtocol.load(true,kindCode, filetype,module);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tianjianshipin,container,false);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        tianJianSchoolListAdapter = new TianJianSchoolListAdapter(getActivity());
        //设置适配器
        lv_pulltorefresh.setAdapter(tianJianSchoolListAdapter);
        //设置空布局
        View view = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        // Empty-state layout with a progress panel and a no-data panel; the list shows it whenever
        // the adapter holds no items.
        mProgressView = view.findViewById(R.id.rl_progress);
        mNoDataView = view.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) view.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) view.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(view);
        filetype="";
        Bundle bundle=getArguments();
        // Reads the module identifier that each load and each detail screen receives.
        module=bundle.getString("module");
        return mView;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        // 下拉刷新
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // A refresh drops any keyword, so the reply is handled by the empty-keyword branch
                // of handleResult.
                mKeyWord = "";
                // Stamps the pull header with the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(getActivity()
                                .getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                tianJianSchoolListProtocol.load(true, kindCode, filetype,module);
            }
        });
        // 上拉加载
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // When offline, load-more only shows a toast; unlike pull-down refresh there is no
                // indicator to stop.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page, only pull-down mode is restored and nothing is requested.
                if (tianJianSchoolListProtocol.isLastPage()) {
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Blocks pull-down and shows the refreshing state until handleResult restores
                    // pull-from-start mode.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    // Either branch requests the next page with the first argument false and the
                    // same kind code, file type and module.
                    if (kindCode.equals("")){
                        tianJianSchoolListProtocol.load(false, kindCode, filetype,module);
                    }else{
                        tianJianSchoolListProtocol.load(false, kindCode, filetype,module);
                    }
                }
            }
        });

        // 条目点击
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one from the clicked position before indexing the adapter, so list
                // position 1 maps to adapter item 0.
                TianJianVedioBean tianjianBean = (TianJianVedioBean) tianJianSchoolListAdapter.getItem(position - 1);
                String fileType=tianjianBean.getFileType();
                // "file" opens the document screen, "vedio" the video screen and "image" the image
                // screen, each with the item's id, type and module; any other type opens nothing.
                if(fileType.equals("file")){
                    TianJian_DocDetailActivity.startActivity(getActivity(), tianjianBean.getID(),tianjianBean.getFileType(),module);
                }else if(fileType.equals("vedio")){
                    // For video items the module value does not change the target; both branches
                    // pass identical arguments.
                    if(module.equals("tjxx")){
                        TianJian_VedioDetailActivity.startActivity(getActivity(), tianjianBean.getID(),tianjianBean.getFileType(),module);
                    }else{
                        TianJian_VedioDetailActivity.startActivity(getActivity(), tianjianBean.getID(),tianjianBean.getFileType(),module);
                    }
                }else if(fileType.equals("image")){
                    TianJian_ImageDetailActivity.startActivity(getActivity(), tianjianBean.getID(),tianjianBean.getFileType(),module);
                }
            }
        });
    }

    /**
     * Both callbacks route to handleResult, so a network error looks like an empty reply. When
     * offline, a toast is shown and no request is sent.
     */
    @Override
    protected void loadData() {
        // 请求列表数据
        tianJianSchoolListProtocol = new TianJianSchoolListProtocol(new Page.NetWorkCallBack<TianJianVedioBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<TianJianVedioBean> response) {
                handleResult(response);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            tianJianSchoolListProtocol.load(true, kindCode, filetype,module);
        } else {  // 网络未连接
            ToastUtil.showMessage("网络未连接，请稍后重试");
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
    /**
     * Handles every reply the same way in both keyword branches. An empty or failed first page
     * clears the adapter and shows the no-data panel. An empty later page leaves the list alone.
     * Data replaces the list on the first page and is appended otherwise.
     */
    private void handleResult(List<TianJianVedioBean> response) {
        if (mKeyWord.equals("")) {
            if (response == null || response.size() == 0) {   // 无数据
                if (tianJianSchoolListProtocol.isFirstPage()) {
                    tianJianSchoolListAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            } else {  // 有数据
                // Gives the adapter the current keyword before adding rows; in this branch that
                // keyword is the empty string.
                tianJianSchoolListAdapter.setName(mKeyWord);
                tianJianSchoolListAdapter.addData(response, tianJianSchoolListProtocol.isFirstPage());
            }
            // Always ends the refresh animation, returns to pull-down mode after load-more, and
            // clears the protocol's running flag.
            lv_pulltorefresh.onRefreshComplete();
            lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            tianJianSchoolListProtocol.setRunning(false);
        } else {
            // Same handling as the branch above, except that setName receives the non-empty
            // keyword.
            if (response == null || response.size() == 0) {   // 无数据
                if (tianJianSchoolListProtocol.isFirstPage()) {
                    tianJianSchoolListAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            } else {  // 有数据
                tianJianSchoolListAdapter.setName(mKeyWord);
                tianJianSchoolListAdapter.addData(response, tianJianSchoolListProtocol.isFirstPage());

            }
            lv_pulltorefresh.onRefreshComplete();
            lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            tianJianSchoolListProtocol.setRunning(false);
        }
    }

}
