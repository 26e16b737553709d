/*
 * Shows a course's reviews in a pull-to-refresh list with the total count and a grid of tag
 * labels, and lets a logged-in buyer open the review editor. onCreateView reads the course id,
 * video URL and purchase flag from the arguments, sets up the list and its empty view, then
 * loadData creates the paging protocol and requests the first page. Each response updates the
 * count and tags from the protocol's page object and passes the entries to handleResult, which
 * fills the adapter and resets the refresh state. Pull-down, reaching the last item and an
 * "update_muclass_evadata" broadcast all reload through the same protocol, with the receiver
 * registered in onCreateView and unregistered in onDestroyView.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.AddEvaluateActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.MukeEvaluateDataAdapter;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.EvaluatData;
import net.drarorel.digitalroom_jiuyuan.model.RelateData;
import net.drarorel.digitalroom_jiuyuan.protocol.MukeEvaluatesListProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class MuClass_detail_getevaluatesFragment extends Fragment implements View.OnClickListener{


    private PullToRefreshListView lv_relatedata;
    private GridView gv_tagseva;
    private MukeEvaluateDataAdapter mukeRelateDataAdapter;
    private List<RelateData> relateDatas;
    private LinearLayout ll_focus;
    private TextView tv_addeval;
    private TextView tv_score;
    private TextView tv_totaleval;
    private String vedioUrl="";
    /**
     * Set from the arguments in onCreateView; when false, the add-review button only shows a
     * toast.
     */
    private boolean isBuy;
    private String classId;

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }
    /**
     * /////////////全能数组和标签数组////////////
     *
     */
    private List<Map<String,Object>> datalist;
    /**
     * Binds each tag map's "text" entry to R.id.tv_itemeva in the grid; it is rebuilt on every
     * response that carries tags.
     */
    private SimpleAdapter adapter;
    private CustomViewPager cvp;
    public MuClass_detail_getevaluatesFragment(){

    }
    // 必须与java中的视图pager关联起来
    @SuppressLint("ValidFragment")
    public MuClass_detail_getevaluatesFragment(CustomViewPager cvp) {
        this.cvp = cvp;
    }
    /**
     * Packs the purchase flag, course id and video URL into the arguments, which onCreateView
     * reads back; the pager is kept only in a field.
     */
    public static MuClass_detail_getevaluatesFragment newInstance(CustomViewPager cvp,
                                                                  String id,boolean isbuy,String vedioUrl){
        MuClass_detail_getevaluatesFragment fragment = new MuClass_detail_getevaluatesFragment(cvp);
        //参数是我们定义的一个常量,可以为任意String
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBuy",isbuy);
        bundle.putString("classId",id);
        bundle.putString("vediourl",vedioUrl);
        //将bundle对象赋给该fragment,当fragment被移除或者异常销毁时,该数据不会丢失
        fragment.setArguments(bundle);
        return fragment;
    }



    //存放数据到任意已知的数组(字符串)
    public void initData(String[] tags){
        // Builds one map per tag under the key "text", the key the SimpleAdapter in loadData
        // reads; a fresh list replaces the previous one on each call.
        datalist=new ArrayList<>();
        for(int i=0;i<tags.length;i++){
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("text", tags[i]);
            datalist.add(map);
        }

    }
    /**
     * 下拉刷新
     */
    private TextView mNoDataTextView;
    /**
     * Created in loadData and shared by the refresh, paging and broadcast paths; its running flag
     * is cleared in handleResult and onError after each request.
     */
    private MukeEvaluatesListProtocol mDialyAWordListProtocol;
    private MukeEvaluateDataAdapter mDailyAdapter;
    private View mNoDataView;
    private View mProgressView;
    private ImageView mNoDataImageView;


    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_muclassdetailevaluates, container, false);

        try {
            // Position 2 registers this page's view with the pager; the guard keeps view creation
            // going if the call throws, such as with a null cvp.
            cvp.setObjectForPosition(view,2);
        } catch (Exception e) {
            e.printStackTrace();
        }


         lv_relatedata = (PullToRefreshListView) view.findViewById(R.id.lv_relatedata);
        mukeRelateDataAdapter=new MukeEvaluateDataAdapter(getActivity());
        lv_relatedata.setAdapter(mukeRelateDataAdapter);
        relateDatas=new ArrayList<>();
        //试听和关注
        ll_focus=(LinearLayout)view.findViewById(R.id.ll_focus);
        //全能列表
        gv_tagseva=(GridView)view.findViewById(R.id.gv_tagseva);
        //底部评论
        tv_addeval=(TextView)view.findViewById(R.id.tv_addeval);
        tv_score=(TextView)view.findViewById(R.id.tv_score);
        tv_totaleval=(TextView)view.findViewById(R.id.tv_totaleval);

        //获取lv焦点,清除edit游标
        lv_relatedata.setFocusable(true);
        lv_relatedata.setFocusableInTouchMode(true);
        lv_relatedata.requestFocus();

        // The empty view has a progress part and a no-data part; handleResult hides the first and
        // shows the second when the first page comes back empty.
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // Clicks on the no-data view reach onClick, whose switch handles only the add-review
        // button, so they have no effect there.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = (ImageView) emptyView.findViewById(R.id.iv_sign);
        //给lv_relatedata添加空页面
        lv_relatedata.setEmptyView(emptyView);
        mDailyAdapter = new MukeEvaluateDataAdapter(getActivity());
        // mDailyAdapter is the adapter that handleResult fills and clears.
        lv_relatedata.setAdapter(mDailyAdapter);

        Bundle bundle=getArguments();
         classId=bundle.getString("classId");
         vedioUrl=bundle.getString("vediourl");
        isBuy=bundle.getBoolean("isBuy");
        // The arguments are read before loadData so the first request and the listeners set up
        // next all use this course id.
        loadData(classId);
        //监听
        setListener();

        //注册评论更新广播
        getActivity().registerReceiver(mReceiver,new IntentFilter("update_muclass_evadata"));


        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView(){
        // Unregistering here pairs with the registration in onCreateView, so each created view
        // registers the receiver once and removes it once.
        super.onDestroyView();
        super.onDestroy();
        //反注册评论更新广播
        getActivity().unregisterReceiver(mReceiver);
    }
    /**
     * On the update broadcast, reloads the first page so a newly written review appears; it relies
     * on loadData having created the protocol first.
     */
    private BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //从新刷新
            mDialyAWordListProtocol.load(true,classId);
        }

    };
    private void loadData(String id) {
        mDialyAWordListProtocol = new MukeEvaluatesListProtocol(getActivity(), new Page.NetWorkCallBack<EvaluatData>() {

            @Override
            public void onResponse(List<EvaluatData> response) {
                //总评价数
                tv_totaleval.setText(mDialyAWordListProtocol.mPage.mu_class_totalcount+"人评价");
                //全能数组
                String[] tags=mDialyAWordListProtocol.mPage.mu_class_tags.split(";");
                //设置标签,并检查是否有高亮;
                if(tags[0].equals("")){
                    // An empty tag string still splits into one empty element, so "" hides the
                    // grid, while "a;b" yields two tags and shows it.
                    gv_tagseva.setVisibility(View.GONE);
                }else {
                    gv_tagseva.setVisibility(View.VISIBLE);
                    initData(tags);
                    String[] from={"text"};
                    int[] to={R.id.tv_itemeva};
                    adapter=new SimpleAdapter(gv_tagseva.getContext(),datalist,R.layout.item_gridevaes,from,to);
                    gv_tagseva.setAdapter(adapter);
                }
                //加载内容
                handleResult(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                // On failure the pull header is closed and the protocol marked idle, as
                // handleResult does on success, but the list mode is not reset here.
                ToastUtil.showMessage("请求失败");
                lv_relatedata.onRefreshComplete();
                mDialyAWordListProtocol.setRunning(false);
            }
        });
        mDialyAWordListProtocol.load(true,id);
    }

    private void setListener(){
        tv_addeval.setOnClickListener(this);
        // Only pull-down refresh is enabled; further pages are loaded by the last-item listener
        // rather than by pulling up.
        lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_relatedata
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        if (!NetUtils.isNetworkConnected()) {
                            lv_relatedata.onRefreshComplete();
                            UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                            return;
                        }
                        // The label is the current date and time in abbreviated form, shown as the
                        // pull header's last-updated text.
                        String label = DateUtils.formatDateTime(getActivity()
                                        .getApplicationContext(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // true requests the first page again; handleResult then passes the
                        // first-page flag on to the adapter.
                        mDialyAWordListProtocol.load(true, classId);
                    }
                });
        lv_relatedata.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, getActivity());
                    return;
                }
                // When no more pages exist, pull-down mode is restored and no request is sent.
                if (mDialyAWordListProtocol.isLastPage()) {
                    lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Manual-refresh mode with setRefreshing(false) shows the loading indicator
                // without scrolling while the next page of 15 entries is fetched; handleResult
                // ends it and restores pull-down mode, while onError only ends the refresh.
                lv_relatedata.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                lv_relatedata.setRefreshing(false);
                mDialyAWordListProtocol.setmPageSize(15);
                mDialyAWordListProtocol.load(false, classId);
            }
        });
    }

    private void handleResult(List<EvaluatData> response) {
        // An empty or null result only changes the screen on the first page: the adapter is
        // cleared and the no-data view shown; an empty later page leaves the loaded entries in
        // place.
        if (response == null || response.size() == 0) {
            if (mDialyAWordListProtocol.isFirstPage()) {
                mDailyAdapter.clear();
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The entries are copied into a new list before being handed to the adapter together
            // with whether this response is the first page.
            List<EvaluatData> datas = new ArrayList<EvaluatData>();
            for (int i = 0; i < response.size(); i++) {
                datas.add(response.get(i));
            }
            mDailyAdapter.addData(datas, mDialyAWordListProtocol.isFirstPage());
        }
        // These steps run for every response, empty or not, so the pull header closes, pull-down
        // mode returns after paging, and the protocol is marked idle.
        lv_relatedata.onRefreshComplete();
        lv_relatedata.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mDialyAWordListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A guest is sent to the login screen, a logged-in user who has not bought gets a
            // toast, and only a buyer opens the editor with the course id and video URL.
            case R.id.tv_addeval:
                //写评论
                if (UserDao.getInstance().isLogin()) {



                    if(!isBuy){
                        ToastUtil.showMessage("请先报名或购买后再来评价");
                        return;
                    }

                    AddEvaluateActivity.startActivity(getActivity(), classId,vedioUrl);
                } else {
                    //去登录
                    LoginActivity.startActivity(getActivity());
                }
                break;

        }
    }

}
