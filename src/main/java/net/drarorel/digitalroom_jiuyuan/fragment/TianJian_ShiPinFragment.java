/*
 * Shows a pull-to-refresh list of items from TianJianSchoolListProtocol, requested by kind code,
 * file type and module, and opens a detail screen for a tapped row. initView reads the file type
 * and module from the arguments before loadData creates the protocol and starts the first load, so
 * setKindCode works only after loadData has run. A pull from the top calls load(true, ...), and
 * reaching the last row calls load(false, ...) until the protocol reports its last page. Each
 * response goes through handleResult, which fills the adapter or shows the no-data view, then ends
 * the refresh and clears the protocol's running flag.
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

public class TianJian_ShiPinFragment extends AppBaseFragment implements View.OnClickListener {
    private View mView;
    /**
     * Reset to empty on every pull-down refresh and handed to the adapter's setName with each
     * batch of rows; handleResult branches on whether it is empty.
     */
    private String mKeyWord = "";
    /**
     * Holds this default only until initView replaces it with the "filetype" argument.
     */
    private String filetype = "vedio";
    private String module ="";
    private TianJianSchoolListProtocol tianJianSchoolListProtocol;
    private TianJianSchoolListAdapter tianJianSchoolListAdapter;
    private PullToRefreshListView lv_pulltorefresh;
    private View mProgressView;
    private View mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    /**
     * Sent with every load request; initView forces it back to empty when the module is "jdzs".
     */
    private String kindCode="";
    /**
     * Stores the new code and at once requests the first page for it; the protocol must already
     * exist, so loadData has to have run.
     */
    public void setKindCode(String kindCode) {
        this.kindCode = kindCode;
        tianJianSchoolListProtocol.load(true,kindCode,filetype,module);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tianjianshipin, container, false);
        lv_pulltorefresh = (PullToRefreshListView) mView.findViewById(R.id.lv_pulltorefresh);
        tianJianSchoolListAdapter = new TianJianSchoolListAdapter(getActivity());
        lv_pulltorefresh.setAdapter(tianJianSchoolListAdapter);
        // One inflated layout holds both the progress view and the no-data view, and the list
        // shows it while the adapter has no rows.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        lv_pulltorefresh.setEmptyView(emptyView);
        // The arguments must carry "filetype" and "module"; module must not be null, because
        // equals is called on it two lines below.
        filetype = getArguments().getString("filetype");
        module = getArguments().getString("module");
        if(module.equals("jdzs")){
            kindCode="";
        }

        return mView;
    }

    @Override
    protected void setListener() {
        // Only pulling down from the top is enabled; paging is driven by the last-item listener
        // instead of a bottom pull.
        lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_pulltorefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (NetUtils.isNetworkConnected()) {//有网络
                    mKeyWord = "";
                    // Builds an abbreviated date and time label, for example a short month, day
                    // and clock time, shown as the header's last-updated text.
                    String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    tianJianSchoolListProtocol.load(true,kindCode,filetype,module);
                } else {//无网络
                    // Ends the refresh animation at once, since no request will arrive to end it.
                    lv_pulltorefresh.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                }
            }
        });
        lv_pulltorefresh.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {//无网络
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }

                // Once the protocol reports the last page, no request is made and only
                // pull-to-refresh stays enabled.
                if (tianJianSchoolListProtocol.isLastPage()) {//最后一页
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    // Disables pulling while the next page loads; handleResult or onError sets the
                    // mode back to PULL_FROM_START.
                    lv_pulltorefresh.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    lv_pulltorefresh.setRefreshing(false);
                    if(kindCode.equals("")){
                        tianJianSchoolListProtocol.load(false,kindCode,filetype,module);
                    }else{
                        tianJianSchoolListProtocol.load(false,kindCode,filetype,module);
                    }

                }
            }
        });
        lv_pulltorefresh.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions here are one ahead of the adapter's indexes, so a tap on
                // position 1 reads adapter item 0.
                TianJianVedioBean tianJianVedioBean = (TianJianVedioBean) tianJianSchoolListAdapter.getItem(position-1);
                String filetype = tianJianVedioBean.getFileType();
                // Routes by the row's own file type: "file" opens the document screen, "vedio" the
                // video screen and "image" the image screen. Any other value opens nothing. This
                // local variable hides the field of the same name.
                if(filetype.equals("file")){
                    TianJian_DocDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(),tianJianVedioBean.getFileType(),module);
                }else if(filetype.equals("vedio")){
                    if(module.equals("tjxx")){
                        TianJian_VedioDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(),tianJianVedioBean.getFileType(),module);
                    }else{
                        TianJian_VedioDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(),tianJianVedioBean.getFileType(),module);
                    }
                }else if(filetype.equals("image")){
                    TianJian_ImageDetailActivity.startActivity(getActivity(),tianJianVedioBean.getID(),tianJianVedioBean.getFileType(),module);
                }
            }
        });

    }



    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // Responses go through handleResult. A failed request keeps the shown rows and reports a
        // load failure, in the empty view when no rows are shown.
        tianJianSchoolListProtocol = new TianJianSchoolListProtocol(new Page.NetWorkCallBack<TianJianVedioBean>() {
            @Override
            public void onResponse(List<TianJianVedioBean> rows) {
                handleResult(rows);
            }

            @Override
            public void onError(Call call, Exception e) {
                lv_pulltorefresh.onRefreshComplete();
                lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // Clears the protocol's running flag, as handleResult does after each response.
                tianJianSchoolListProtocol.setRunning(false);
                ToastUtil.showMessage("加载失败，请稍后重试");
                // The no-data view shows the failure text only when the list is empty, so rows
                // that are already shown stay visible.
                if (tianJianSchoolListAdapter.getCount() == 0) {
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.loading_fail);
                }
            }
        });
        // The first load is requested only while a network is connected; otherwise only a toast is
        // shown.
        if (NetUtils.isNetworkConnected()) {
            tianJianSchoolListProtocol.load(true,kindCode,filetype,module);
        } else {
            ToastUtil.showMessage("网络未连接，请稍后重试");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }


    /**
     * 刷新加载之后的数据处理
     */
    private void handleResult(List<TianJianVedioBean> rows) {
        // Both branches treat the rows in the same way; only the value handed to setName follows
        // mKeyWord.
        if (mKeyWord.equals("")) {
            // An empty or null result on the first page clears the list and shows the no-data
            // message and image. On a later page it leaves the shown rows as they are and only
            // ends the load.
            if (rows == null || rows.size() == 0) {// 服务器没有给数据
                if (tianJianSchoolListProtocol.isFirstPage()) {// 第一页
                    tianJianSchoolListAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            } else {// 服务器给数据了
                tianJianSchoolListAdapter.setName(mKeyWord);
                // Passes whether this response is for the first page, so the adapter can tell a
                // refresh from a page that is appended.
                tianJianSchoolListAdapter.addData(rows, tianJianSchoolListProtocol.isFirstPage());
            }
            // Runs for every response, empty or not: it stops the refresh indicator, undoes the
            // MANUAL_REFRESH_ONLY mode set while paging, and clears the running flag.
            lv_pulltorefresh.onRefreshComplete();
            lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            tianJianSchoolListProtocol.setRunning(false);
        } else {
            if (rows == null || rows.size() == 0) {// 服务器没有给数据
                if (tianJianSchoolListProtocol.isFirstPage()) {// 第一页
                    tianJianSchoolListAdapter.clear();
                    mProgressView.setVisibility(View.GONE);
                    mNoDataView.setVisibility(View.VISIBLE);
                    mNoDataTextView.setText(R.string.no_data);
                    mNoDataImageView.setImageResource(R.drawable.ic_no_data);
                }
            } else {// 服务器给数据了
                tianJianSchoolListAdapter.setName(mKeyWord);
                tianJianSchoolListAdapter.addData(rows, tianJianSchoolListProtocol.isFirstPage());
            }
            // Same reset as the empty-keyword branch: it stops the indicator, restores the pull
            // mode and clears the running flag.
            lv_pulltorefresh.onRefreshComplete();
            lv_pulltorefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            tianJianSchoolListProtocol.setRunning(false);
        }
    }
}
