/*
 * Runs a prize-wheel screen. One request fetches the prize names that label the wheel's slots. A
 * spin request returns the outcome that picks the slot where the wheel stops. A paged request
 * fills a pull-to-refresh list of winning records, and the first two records of each non-empty
 * page also feed a ticker that a self-reposting Runnable rotates every three seconds until the
 * view is destroyed. The spin outcome is kept in luckPanResult so that endAnimation, called back
 * by LuckPanLayout when the wheel stops, can build the win or no-win dialog.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.SavePostInfoActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.LuckPanLogActivityAdapter;
import net.drarorel.digitalroom_jiuyuan.common.LuckPanPostPage;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.LuckPanResult;
import net.drarorel.digitalroom_jiuyuan.model.ZPZJList;
import net.drarorel.digitalroom_jiuyuan.protocol.LuckPanPurchasesProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.LuckPanRecordListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.LuckPanRollProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.AutoTextView;
import net.drarorel.digitalroom_jiuyuan.widget.LuckPanAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.LuckPanLayout;
import net.drarorel.digitalroom_jiuyuan.widget.RotatePan;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.LuckPanRolePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.slidinguppanel.SlidingUpPanelLayout;

import okhttp3.Call;

/**
 * Acts as the wheel's animation-end listener and as the click listener for both the empty-list
 * view and the rules label.
 */
public class JifenLuckpanFragment extends Fragment implements LuckPanLayout.AnimationEndListener, View.OnClickListener {
    private LuckPanLayout luckPanLayout;
    private RotatePan rotatePan;
    private ImageView goBtn;
    private ImageView yunIv;
    private SlidingUpPanelLayout mLayout;
    private LuckPanLogActivityAdapter luckPanLogActivityAdapter;
    private LuckPanPurchasesProtocol luckPanPurchasesProtocol;
    private LuckPanAlertDialog luckPanAlertDialog;
    private View mView;
    private Handler handler = new Handler();
    private AutoTextView tv_dailyaword;
    private List<String> arrList = new ArrayList<>();
    private List<ZPZJList> zpzjlist = new ArrayList<>();
    /**
     * Holds the eight slot labels handed to RotatePan. Slots beyond the number of entries built
     * from the prize response keep their earlier values.
     */
    private String strs[]={"111","111","111","111","111","111","111","111"};
    /**
     * Holds the slot order built from the prize response, with a thanks-for-participating entry at
     * index 0 and index 4. rotation looks up prize names here to find the target slot.
     */
    private List<String> datas = new ArrayList<String>();
    /**
     * Passed to every LuckPanAlertDialog. A message whose what is 0 opens SavePostInfoActivity;
     * any other message is ignored.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==0){
                SavePostInfoActivity.startActivity(getActivity());
            }
        }
    };
    /**
     * Counts ticker ticks; taking it modulo the list size cycles through the entries.
     */
    private int count = 0;

    /**
     * Reposts itself before doing any work, so the three-second loop keeps going even when the
     * body throws. With two ticker entries, counts 0, 1, 2 show entries 0, 1, 0. An empty list
     * shows a fixed not-loaded message instead.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                handler.postDelayed(this, 3000);
                tv_dailyaword.next();
                if (arrList.size() != 0) {
                    tv_dailyaword.setText(arrList.get(count % arrList.size()));
                } else {
                    tv_dailyaword.setText("沒有加载到数据");
                }
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private TextView mNoDataTextView;
    private ImageView mNoDataImageView;
    private View mNoDataView;
    private View mProgressView;
    View emptyView;
    private PullToRefreshListView mListView;
    private LuckPanRecordListProtocol luckPanRecordListProtocol;
    private LuckPanRollProtocol luckPanRollProtocol;
    private TextView tv_seeRoles;
    private LuckPanRolePopupWindow luckPanRolePopupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_jifen_luckpan, container, false);


        luckPanLayout = (LuckPanLayout)mView. findViewById(R.id.luckpan_layout);
        rotatePan = (RotatePan) mView.findViewById(R.id.rotatePan);
        luckPanLayout.setAnimationEndListener(this);


        mLayout = (SlidingUpPanelLayout) mView.findViewById(R.id.layout_slidingup);

        mListView = (PullToRefreshListView)mView. findViewById(R.id.lv_pull2refresh);

        tv_dailyaword = (AutoTextView)mView. findViewById(R.id.tv_dailyaword);
        tv_seeRoles = (TextView) mView.findViewById(R.id.tv_seeRoles);

        // The empty view is inflated detached and handed to the list. Its progress and no-data
        // parts are switched in handleResult.
        emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView =  emptyView.findViewById(R.id.ll_data);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView)  emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView)  emptyView.findViewById(R.id.iv_sign);
        mListView.setEmptyView(emptyView);




        // Starts the ticker loop at once; onDestroyView stops it.
        handler.postDelayed(runnable, 0);

        tv_dailyaword.setMaxline(1);
        luckPanLogActivityAdapter = new LuckPanLogActivityAdapter(getActivity());
        mListView.setAdapter(luckPanLogActivityAdapter);


        goBtn = (ImageView)mView. findViewById(R.id.go);
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a spin request for the logged-in user name. The wheel only turns once the
                // roll callback in loadData answers.
                luckPanRollProtocol.load(UserDao.getInstance().getUser().getUserName());
            }
        });

        mLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.i("jifen", "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

            }
        });

        // Tapping the faded area outside the sliding panel collapses it.
        mLayout.setFadeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        // Listeners are attached before loadData creates the protocols. The listeners only reach
        // those protocols through later callbacks, which run after onCreateView returns.
        setListener();
        loadData();
        return mView;

    }

    @Override
    public void onDestroyView() {
        // Removes pending ticker posts so the Runnable stops touching tv_dailyaword after the view
        // is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    private void setListener() {
        tv_seeRoles.setOnClickListener(this);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the spinner is ended at once, so the list does not stay stuck
                // in its refreshing state.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                /* 重新加载第一页的数据。*/

                luckPanRecordListProtocol.load(true);
            }
        });
        // Reaching the last row loads the next page. The mode switches to manual-only and a
        // refreshing state is shown while the page loads; handleResult restores PULL_FROM_START.
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);
                /* 加载下一页的数据。*/

                luckPanRecordListProtocol.load(false);

            }
        });
    }

    private void loadData() {

        // Handles the paged winning-record list. Errors are treated like an empty page through
        // handleResult(null).
        luckPanRecordListProtocol = new LuckPanRecordListProtocol(getActivity(), new LuckPanPostPage.NetWorkCallBack<ZPZJList>() {
            @Override
            public void onError(Call call, Exception e) {
                handleResult(null);
            }

            @Override
            public void onResponse(List<ZPZJList> response) {
                // Every non-empty page, not just the first, replaces zpzjlist and rebuilds the
                // ticker from that page's first two records.
                if (response != null && response.size() > 0) {
                    zpzjlist=response;
                    getData();
                }
                handleResult(response);
            }
        });
        /* 加载第一页的中奖记录。*/
        luckPanRecordListProtocol.load(true);

        luckPanRollProtocol = new LuckPanRollProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), getActivity());
                } else {
                    ToastUtil.showMessage("未获取到数据");
                }
            }

            @Override
            public void onResponse(String response) {
                // The parsed outcome is stored in a field because endAnimation reads it after the
                // wheel stops.
                luckPanResult=new Gson().fromJson(response,LuckPanResult.class);
                if(luckPanResult!=null){
                            // ZJFlag 1 means a result of the form "name|detail". For a result of
                            // "C|..." the wheel turns to the slot whose label is "C". ZJFlag 0
                            // turns to slot 0, a thanks slot. Any other flag skips the spin and
                            // shows the result text in a prompt dialog.
                            if (luckPanResult.getZJFlag()==1) {
                                String[] segments = luckPanResult.getResult().split("\\|");
                                rotation(segments[0]);
                            } else {
                                luckPanAlertDialog = new LuckPanAlertDialog(getActivity(),mHandler);
                                if (luckPanResult.getZJFlag()==0) {
                                    rotation("");
                                } else {
                                    luckPanAlertDialog.setTitle("提示");
                                    luckPanAlertDialog.setDetail(luckPanResult.getResult());
                                    luckPanAlertDialog.show();
                                }
                            }
                    }
            }
        });

        luckPanPurchasesProtocol = new LuckPanPurchasesProtocol(getActivity(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), getActivity());
                }
            }

            @Override
            public void onResponse(String response) {
                // Quotes are stripped and the text is split on "|". For "A|B|C|D|E|F", datas
                // becomes [thanks, A, B, C, thanks, D, E, F], which is eight entries and fills
                // strs exactly. A response with one field or none shows a no-data toast and leaves
                // the wheel unchanged.
                String[] data = response.replace("\"", "").split("\\|");
                // Clearing first keeps datas from growing when this callback runs more than once.
                if (datas.size() > 0) {
                    datas.clear();
                }

                if (data != null && data.length > 1) {
                    // 转盘格子：第 0 格和第三个奖品之后各插入一个"感谢参与"
                    datas.add("感谢\n参与");
                    int size = data.length;
                    for (int i = 0; i < size; i++) {
                        LogUtil.e("test", "data[]::" + data[i]);
                        datas.add(data[i]);
                        if(i==2){
                            datas.add("感谢\n参与");
                        }
                    }

                    for(int i=0;i<datas.size();i++){
                        strs[i]=datas.get(i);
                    }
                    rotatePan.setStrs(strs);
                } else {
                    ToastUtil.showMessage("未获取到数据");
                }
            }
        });
        // The prize names load only when a network is present. Otherwise the wheel keeps its
        // placeholder labels.
        if (NetUtils.isNetworkConnected()) {
            luckPanPurchasesProtocol.load();
        } else {
            ToastUtil.showMessage("请检查网络");
        }
    }

    /**
     * Receives both successful and failed page loads. A non-empty page goes to the adapter with
     * the first-page flag. An empty or failed first page clears the list and shows the no-data
     * view, while an empty later page leaves the list as it was. Every path ends the refresh
     * spinner, restores pull-from-start mode and marks the protocol idle.
     */
    private void handleResult(List<ZPZJList> response) {
        if (response != null && response.size() != 0) {
            luckPanLogActivityAdapter.addData(response, luckPanRecordListProtocol.isFirstPage());
        } else if (luckPanRecordListProtocol.isFirstPage()) {
            luckPanLogActivityAdapter.clear(); // 清空掉旧的数据。
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_data);
            mNoDataImageView.setImageResource(R.drawable.ic_no_data);
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        luckPanRecordListProtocol.setRunning(false);
    }

    /**
     * An empty name turns the wheel to slot 0. Otherwise the slot is the first index of that name
     * in datas. The value 300 is passed as the second argument to LuckPanLayout.rotate.
     */
    public void rotation(String prizeName) {
        int num = 0;
        if(!prizeName.equals(""))
             num=datas.indexOf(prizeName);
        // Finishing this rotation triggers endAnimation with the slot where the wheel stopped.
        luckPanLayout.rotate(num, 300);

    }
    /**
     * Set only by the roll callback, which is also the only caller of rotation. It is therefore
     * filled whenever endAnimation runs after a spin.
     */
    private LuckPanResult luckPanResult;
    @Override
    public void endAnimation(int position) {

        luckPanAlertDialog= new LuckPanAlertDialog(getActivity(),mHandler);
        // 第 0 格和第 4 格是"感谢参与"
        if (position == 0 || position == 4){
            luckPanAlertDialog.setTitle("很遗憾，未中奖");
            luckPanAlertDialog.setDetail(luckPanResult.getResult());
            luckPanAlertDialog.show();
        }else{
            luckPanAlertDialog.setTitle("恭喜中奖了");
            String[] segments=luckPanResult.getResult().split("\\|");
            luckPanAlertDialog.setDetail("获得了"+segments[0]+"\n"+segments[1]);
            luckPanAlertDialog.show();
        }
        // Shows the stopped slot index together with its label from strs.
        ToastUtil.showMessage("Position = " + position+","+strs[position]);
    }

    /**
     * Rebuilds the ticker from at most the first two records, each as a congratulation line with
     * the winner's real name and reward.
     */
    private void getData() {
        if(arrList.size()>0){
            arrList.clear();
        }
        for (int i = 0; i < zpzjlist.size() && i < 2; i++) {
            arrList.add("恭喜"+zpzjlist.get(i).getRealName()+"获得了"+zpzjlist.get(i).getRewardName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Tapping the no-data view retries the first page when a network is present.
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                luckPanRecordListProtocol.load(true);
                break;
            case R.id.tv_seeRoles:
                // The popup is built once and reused on later taps. Its dismiss listener resets
                // the label, so closing it by an outside touch also restores "查看规则".
                if ( luckPanRolePopupWindow == null) {
                    luckPanRolePopupWindow= new LuckPanRolePopupWindow(getActivity(),  400);
                    luckPanRolePopupWindow.setTouchable(true);
                    luckPanRolePopupWindow.setFocusable(true);
                    luckPanRolePopupWindow.setOutsideTouchable(true);
                    luckPanRolePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    luckPanRolePopupWindow.update();
                    // 消失事件
                    luckPanRolePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            tv_seeRoles.setText("查看规则");
                        }
                    });
                }
                 // The label text serves as the open/closed state. "我知道了" means the popup is
                 // showing and a tap closes it; any other text opens it below the label.
                 if( tv_seeRoles.getText().toString().equals("我知道了")){
                     luckPanRolePopupWindow.dismiss();
                 }else {
                     tv_seeRoles.setText("我知道了");
                     luckPanRolePopupWindow.showAsDropDown(tv_seeRoles);
                 }
                break;
        }
    }
}
