/*
 * Shows a paged, pull-to-refresh list of picture works filtered by a category code taken from the
 * "fragmentid" argument. onCreateView builds the views, adapter and protocols, then loads the
 * first page. List results come back through handleResult, which fills or clears the adapter and
 * resets the refresh state. Row actions reach mHandler from the adapter as messages that load a
 * work's pictures, send a like or forward request, or open the share screen, and the picture
 * result comes back to the same handler to open the gallery.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShareActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.PicGatherAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.model.PicGatherBean;
import net.drarorel.digitalroom_jiuyuan.model.PicGatherDetailBean;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PicGatherDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PicGatherListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PicgatherZanProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PicgatherZhuanfaProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class GatherPicFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private PullToRefreshListView mListView;
    View emptyView;
    private View mProgressView, mNoDataView;
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private PicGatherAdapter picGatherAdapter;
    private PicGatherListProtocol picGatherListProtocol;
    private PicGatherDetailProtocol picGatherDetailProtocol;
    private PicgatherZanProtocol picgatherZanProtocol;
    private PicgatherZhuanfaProtocol picgatherZhuanfaProtocol;
    private String code = "";

    /**
     * Receives messages from the adapter, which is given this handler, and from the detail
     * protocol's callback; msg.what picks the action and msg.obj carries a work id, a
     * PicGatherBean or the picture list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String workId = (String) msg.obj;
                    // Only the picture request checks the network first; cases 1 and 2 send their
                    // requests without this check.
                    if (!NetUtils.isNetworkConnected()) {
                        ToastUtil.showMessage("没网了，请检查网络后重试");
                        return;
                    }
                    picGatherDetailProtocol.load(workId);
                    break;
                case 1:
                    String workId2 = (String) msg.obj;
                    picgatherZanProtocol.load(workId2);
                    break;
                case 2:
                    PicGatherBean picGatherBean = (PicGatherBean) msg.obj;
                    Share share = new Share();
                    share.setTitle(picGatherBean.getRealName()+"病虫害作品");
                    share.setAuthor(picGatherBean.getRealName());
                    share.setContent(picGatherBean.getTitle());
                    share.setUrl("http://wsp.example/bchzj/Work/ShareWork?workId=" + picGatherBean.getId());
                    // The share screen is opened and the forward request is sent right away, so
                    // the request goes out whether or not the user finishes sharing.
                    ShareActivity.startActivity(getActivity(),share);
                    picgatherZhuanfaProtocol.load(picGatherBean.getId());
                    break;
                case 3:
                    ArrayList<PicGatherDetailBean> picGatherDetailBeans = (ArrayList<PicGatherDetailBean>) msg.obj;
                    ArrayList<String> datas = new ArrayList<>();
                    for (int i = 0; i < picGatherDetailBeans.size(); i++) {
                        // Each picture path is appended to the fixed base address, and the gallery
                        // opens at index 0, the first picture.
                        datas.add("http://wsp.example/bchzj" + picGatherDetailBeans.get(i).getPath());
                    }
                    ImageGalleryActivity.startActivity(getActivity(), 0, datas);
                    break;

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_luntantiezilist, container, false);
        // getArguments() must be non-null and hold "fragmentid"; a null tag would make the string
        // switch in getCode throw a NullPointerException.
        String attionTag = getArguments().getString("fragmentid");

        mListView = (PullToRefreshListView) mView.findViewById(R.id.lv_pull2refresh);
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        // The empty view starts with its progress part showing; handleResult swaps it to the
        // no-data part when the first page comes back empty.
        mListView.setEmptyView(emptyView);

        // The adapter gets mHandler so that taps in a row become messages 0, 1 and 2.
        picGatherAdapter = new PicGatherAdapter(getActivity(), mHandler);
        mListView.setAdapter(picGatherAdapter);
        setListener();

        // Both callbacks are empty, so results and errors of the like request are ignored, as are
        // those of the forward request below.
        picgatherZanProtocol = new PicgatherZanProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String obj) {

            }
        });
        picgatherZhuanfaProtocol = new PicgatherZhuanfaProtocol(getActivity(), new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String obj) {

            }
        });

        // Errors are passed on as null, so a failed load takes the same path in handleResult as an
        // empty result.
        picGatherListProtocol = new PicGatherListProtocol(getActivity(), new Page.NetWorkCallBack<PicGatherBean>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<PicGatherBean> obj) {
                handleResult(obj);
            }
        });

        // The detail protocol is built with a fixed endpoint, and its results are delivered to the
        // handler as message 3.
        picGatherDetailProtocol = new PicGatherDetailProtocol(getActivity(), "http://wsp.example/bchzj/api/workapi/getworkpictures", new Page.NetWorkCallBack<PicGatherDetailBean>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求出错了");
            }

            @Override
            public void onResponse(List<PicGatherDetailBean> obj) {
                // The result goes back through mHandler as message 3 instead of starting the
                // gallery here. A load error shows the same toast as a null result.
                if (obj != null) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = obj;
                    mHandler.sendMessage(msg);
                } else {
                    ToastUtil.showMessage("请求出错了");
                }

            }
        });
        // The code is kept in a field because pull-to-refresh and load-more reuse it with the same
        // arguments as this first load.
        code = getCode(attionTag);
        if (NetUtils.isNetworkConnected()) {
            // The first argument is true here and on refresh, but false when loading more.
            picGatherListProtocol.load(true, code, "5");
        } else {
            ToastUtil.showMessage("没有检测到网络，请重试");
        }

        return mView;
    }

    /**
     * Maps the tab tag to a category code: "0" gives "", and "1" through "10" give "101" through
     * "110", so "3" gives "103" and "10" gives "110". A tag not listed falls through and also
     * returns "".
     */
    private String getCode(String attionTag) {
        String param = "";
        switch (attionTag) {
            case "0":
                param = "";
                break;
            case "2":
                param = "102";
                break;
            case "3":
                param = "103";
                break;
            case "4":
                param = "104";
                break;
            case "5":
                param = "105";
                break;
            case "6":
                param = "106";
                break;
            case "7":
                param = "107";
                break;
            case "8":
                param = "108";
                break;
            case "9":
                param = "109";
                break;
            case "1":
                param = "101";
                break;
            case "10":
                param = "110";
                break;

        }
        return param;
    }

    private void setListener() {
        // Only pulling from the top is allowed; further pages are loaded by the last-item listener
        // instead.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!NetUtils.isNetworkConnected()) {
                    // onRefreshComplete is needed even when offline; otherwise the pull indicator
                    // stays in its refreshing state.
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // 下载最新数据
                String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新时间
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // Reloads the first page with the stored code; the result goes through
                // handleResult like the initial load.
                picGatherListProtocol.load(true, code, "5");
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // On the last page nothing is loaded and pulling stays enabled. Otherwise the mode
                // is switched to MANUAL_REFRESH_ONLY and setRefreshing(false) shows the loading
                // state while the next page is fetched. handleResult switches the mode back to
                // PULL_FROM_START.
                if (picGatherListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    picGatherListProtocol.load(false, code, "5");
                }


            }
        });


    }

    /**
     * A non-empty list goes to the adapter along with isFirstPage(). An empty or null result on
     * the first page clears the adapter and shows the no-data view, but on a later page it leaves
     * the rows as they are.
     */
    private void handleResult(List<PicGatherBean> obj) {
        if (obj != null && obj.size() != 0) {
            picGatherAdapter.setDatas(obj, picGatherListProtocol.isFirstPage());
        } else {
            if (picGatherListProtocol.isFirstPage()) {
                picGatherAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);

            }
        }
        // These steps run for every result, empty or not, so the refresh indicator closes, pulling
        // is enabled again, and the protocol's running flag is cleared after each list request.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        picGatherListProtocol.setRunning(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }
}
