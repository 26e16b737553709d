/*
 * Shows a course's chapter catalog in an expandable list with the learner's progress, and forwards
 * playback requests to a Handler the host supplies through setmHandler. onCreateView reads the
 * course id from the arguments, wires the views, then calls loadData, which builds both network
 * protocols and fetches the catalog when the network is up. The catalog response fills the
 * progress labels and the shared catalogs list, which the child-click listener indexes to send a
 * section as message 0. The continue button uses the current-video protocol, whose successful
 * reply is sent as message 4, so mHandler must be set before either can fire.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MuClassExpanableAdapter;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Catalog;
import net.drarorel.digitalroom_jiuyuan.model.CatalogRoot;
import net.drarorel.digitalroom_jiuyuan.model.MuClassCurVedioRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassCatalogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeCurVedioProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.CustomExpandableListView;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class MuClass_detail_catalogFragment extends Fragment {

    private TextView tv_continue;
    private CustomExpandableListView elv_muclasscatalog;
    private TextView tv_learnprogress;
    private TextView tv_time_yiyong;
    private TextView tv_time_total;
    /**
     * Holds the groups last delivered by the catalog request; it starts empty, so child clicks
     * before the first response are ignored.
     */
    private List<Catalog> catalogs;
    private MuClassExpanableAdapter muClassExpanableAdapter;
    /**
     * Receives message 0 with a clicked section and message 4 with the current-video data; nothing
     * here creates it, so the host must supply it.
     */
    private Handler mHandler;
    private String classId = "";
    private GetMukeCurVedioProtocol getMukeCurVedioProtocol;
    private GetMukeClassCatalogProtocol getMukeClassCatalogProtocol;
    private CustomViewPager cvp;
    public MuClass_detail_catalogFragment(){

    }
    // 必须与java中的视图pager关联起来
    @SuppressLint("ValidFragment")
    public MuClass_detail_catalogFragment(CustomViewPager cvp) {
        this.cvp = cvp;
    }
    /**
     * Stores the course id in the arguments bundle, while the pager is only kept in a field and so
     * is not restored if the system recreates the fragment through the no-argument constructor.
     */
    public static MuClass_detail_catalogFragment newInstance(CustomViewPager cvp,
                                                             String id){
        MuClass_detail_catalogFragment fragment = new MuClass_detail_catalogFragment(cvp);
        //参数是我们定义的一个常量,可以为任意String
        Bundle bundle = new Bundle();
        bundle.putString("classId",id);
        //将bundle对象赋给该fragment,当fragment被移除或者异常销毁时,该数据不会丢失
        fragment.setArguments(bundle);
        return fragment;
    }

    public Handler getmHandler() {
        return mHandler;
    }
    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_muclassdetailcatalog, container, false);
        // getArguments is expected to be non-null here, which holds when the fragment was built
        // through newInstance.
        classId =  getArguments().getString("classId");


        // The pager call is guarded so view creation continues if it throws, for example when cvp
        // is null after the no-argument constructor was used.
        try {
            cvp.setObjectForPosition(view,1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_continue = (TextView) view.findViewById(R.id.tv_continue);
        elv_muclasscatalog = (CustomExpandableListView) view.findViewById(R.id.elv_muclasscatalog);
        //3个学习进度
        tv_learnprogress = (TextView) view.findViewById(R.id.tv_learnprogress);
        tv_time_yiyong = (TextView) view.findViewById(R.id.tv_time_yiyong);
        tv_time_total = (TextView) view.findViewById(R.id.tv_time_total);


        muClassExpanableAdapter = new MuClassExpanableAdapter(getActivity());
        elv_muclasscatalog.setAdapter(muClassExpanableAdapter);
        // catalogs starts as an empty list before any request is made; the catalog response later
        // replaces it with the server's list.
        catalogs = new ArrayList<>();
        elv_muclasscatalog.setGroupIndicator(null);

        //给课程目录的子view添加点击事件,点击进入播放页面
        elv_muclasscatalog.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves the click unconsumed so the list keeps its default
                // handling; the size check avoids indexing before any data has arrived.
                if (catalogs.size() == 0) return false;
                Message message = new Message();
                message.what = 0;
                message.obj = catalogs.get(groupPosition).getSections().get(childPosition);
                mHandler.sendMessage(message);


                return false;
            }
        });

        //继续观看
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getMukeCurVedioProtocol is created in loadData at the end of onCreateView, so it
                // already exists by the time the button can be tapped.
                if (UserDao.getInstance().isLogin()) {
                    //已登录
                    String memberCode = UserDao.getInstance().getUser().getUserName();
                    getMukeCurVedioProtocol.load(memberCode, classId);
                } else {

                    ToastUtil.showMessage("请先登录您的账号");

                }

            }
        });


        loadData(classId);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadData(String id) {
        getMukeCurVedioProtocol = new GetMukeCurVedioProtocol(
                getActivity(), new NetWorkCallBack<MuClassCurVedioRoot>() {
            @Override
            public void onResponse(MuClassCurVedioRoot response) {

                // A null response and any code other than "1" both end in a toast; only code "1"
                // forwards the payload, as message 4, to the host handler.
                if (response == null) {
                    ToastUtil.showMessage("请求失败");
                } else if (response.getR().equals("1")) {
                    Message message = new Message();
                    message.what = 4;
                    message.obj = response.getData();
                    mHandler.sendMessage(message);
                } else {
                    ToastUtil.showMessage(response.getM());

                }

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });
        getMukeClassCatalogProtocol = new GetMukeClassCatalogProtocol(
                getActivity(), new NetWorkCallBack<CatalogRoot>() {
            @Override
            public void onResponse(CatalogRoot response) {
                if (response != null) {
                    // Only result code "1" counts as success; a null response is ignored without a
                    // message, and any other code shows a toast.
                    if (response.getR() != null && response.getR().equals("1")) {

                        try {
                            LogUtil.e("执行到time");
                            // Progress is a whole percentage from long integer division: if
                            // getMills returned 1800000 and 7200000, the label would read 25%. A
                            // zero total leaves the label unchanged, and any parsing exception is
                            // caught so the time labels below are still set.
                            long curTime = Util.getMills(response.getClassCurTime());//课程已用时间
                            long totalTime = Util.getMills(response.getClassTotalTime());//总共时间
                            LogUtil.e("curTime:" + curTime + " totalTime:" + totalTime);
                            if (totalTime != 0) {
                                tv_learnprogress.setText(curTime * 100 / totalTime + "%");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        tv_time_yiyong.setText(response.getClassCurTime());
                        tv_time_total.setText(response.getClassTotalTime());

                        // catalogs now references the same list passed to the adapter, and the
                        // child-click listener indexes it by group and child position.
                        catalogs=response.getData();
                        muClassExpanableAdapter.addData(response.getData());
                    } else {

                        ToastUtil.showMessage("请求失败");
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });


        // Without a connection no catalog request is sent and the list stays empty. A guest sends
        // an empty member code, and the id must parse as an int or parseInt throws
        // NumberFormatException.
        if (NetUtils.isNetworkConnected()) {
            String memberCode="";
            if(UserDao.getInstance().isLogin()){
                memberCode = UserDao.getInstance().getUser().getUserName();
            }

            getMukeClassCatalogProtocol.load(Integer.parseInt(id), memberCode);
        }


    }
}
