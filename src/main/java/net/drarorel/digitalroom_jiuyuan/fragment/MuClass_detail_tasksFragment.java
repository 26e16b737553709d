/*
 * Shows a course's task list as an expandable catalog of groups and sections, with a summary line
 * of score, progress and done/total counts. One protocol object, created in loadData, fetches the
 * list for the class ID and the logged-in user's name; its callback fills the summary views, keeps
 * the returned list in catalogs and hands it to the adapter. The same protocol is reused for
 * reloads from the continue button and from the "update_taskslist" broadcast. Tapping a section
 * either posts a message to the outside handler or opens the work log screen, depending on whether
 * the section is done.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import net.drarorel.digitalroom_jiuyuan.activity.MukeHomeWorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.MuClassTasksExpanableAdapter;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MukeTasksBean;
import net.drarorel.digitalroom_jiuyuan.model.MukeTasksRoot;
import net.drarorel.digitalroom_jiuyuan.model.MukeTasksSectionBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTasksProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CustomExpandableListView;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

@SuppressLint("ValidFragment")
public class MuClass_detail_tasksFragment extends Fragment {

    private View view;
    private CustomExpandableListView elv_muclasscatalog;
    private MuClassTasksExpanableAdapter muClassExpanableAdapter;
    private Handler mHandler;
    private TextView tv_taskScore, tv_learnprogress, tv_time_yiyong, tv_time_total,tv_continue;
    /**
     * Holds the list from the last successful load; the child click listener looks sections up in
     * it by group and child position. It starts empty, so clicks before the first load are
     * ignored.
     */
    private List<MukeTasksBean> catalogs;

    private GetMukeClassTasksProtocol getMukeClassTasksProtocol;
    /**
     * Both start empty; userName stays empty when no Henan login is active, and that empty value
     * is still passed to every load.
     */
    private String userName="",classId="";
    /**
     * Only set by the one-argument constructor; the no-argument constructor leaves it null.
     */
    private CustomViewPager cvp;

    public MuClass_detail_tasksFragment(){}

    public MuClass_detail_tasksFragment(CustomViewPager cvp) {
        this.cvp = cvp;
    }

    /**
     * The class ID goes into the arguments bundle and is read back in onCreateView, while the view
     * pager is passed through the constructor.
     */
    public static MuClass_detail_tasksFragment newInstance(CustomViewPager cvp,String classId){
        MuClass_detail_tasksFragment fragment = new MuClass_detail_tasksFragment(cvp);
        Bundle bundle = new Bundle();
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The handler must be set from outside before a not-done section is tapped, since the click
     * listener posts to it directly.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_muclasstaskscatalog, container,false);
        tv_taskScore = (TextView) view.findViewById(R.id.tv_taskScore);
        tv_learnprogress = (TextView) view.findViewById(R.id.tv_learnprogress);
        tv_time_yiyong = (TextView) view.findViewById(R.id.tv_time_yiyong);
        tv_time_total = (TextView) view.findViewById(R.id.tv_time_total);
        tv_continue = (TextView) view.findViewById(R.id.tv_continue);

        classId = getArguments().getString("classId");
        if(UserDao.getInstance().isHenanLogin()){
            userName = UserDao.getInstance().getHeNanUser().get_username();
        }

        // If the fragment was built with the no-argument constructor, cvp is null, and the catch
        // lets view creation continue without registering the view for page 3.
        try {
            cvp.setObjectForPosition(view, 3);
        }catch (Exception e){
            e.printStackTrace();
        }
        elv_muclasscatalog = (CustomExpandableListView) view.findViewById(R.id.elv_muclasscatalog);
        muClassExpanableAdapter = new MuClassTasksExpanableAdapter(getActivity());
        elv_muclasscatalog.setAdapter(muClassExpanableAdapter);
        catalogs = new ArrayList<MukeTasksBean>();
        elv_muclasscatalog.setGroupIndicator(null);

        elv_muclasscatalog.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(catalogs.size()==0)
                    return false;
                // A section whose done flag is "0" is reported to the handler as a message with
                // what = 1 and the section ID as its object; any other flag value opens the work
                // log activity for that section instead.
                if(catalogs.get(groupPosition).getSections().get(childPosition).getSectionHasDone().equals("0")){
                    Message message = new Message();
                    message.what = 1;
                    message.obj = catalogs.get(groupPosition).getSections().get(childPosition).getSectionId();
                    mHandler.sendMessage(message);
                }else {
                    MukeHomeWorkLogActivity.startActivity(getActivity(), catalogs.get(groupPosition).getSections().get(childPosition).getSectionId());
                }

                // Returning false leaves the click unconsumed, so the list's default child
                // handling still runs.
                return false;
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with the same class ID and user name; the protocol already exists
                // because loadData runs during onCreateView, before the view can be tapped.
                getMukeClassTasksProtocol.load(classId,userName);
            }
        });
        // Registered on every onCreateView and removed in onDestroyView, so each view lifetime
        // holds one registration.
        getActivity().registerReceiver(mReceiver,new IntentFilter("update_taskslist"));
        loadData(classId);

        return view;
    }
    /**
     * Any "update_taskslist" broadcast triggers a fresh load of the task list through the shared
     * protocol.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMukeClassTasksProtocol.load(classId,userName);
            getMukeClassTasksProtocol.load(classId,userName);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /*
    加载作业列表数据
     */
    private void loadData(String classId){
        getMukeClassTasksProtocol = new GetMukeClassTasksProtocol(getActivity(), new NetWorkCallBack<MukeTasksRoot>() {
            @Override
            public void onResponse(MukeTasksRoot response) {
                if(response!=null){
                    if(response.getR().equals("1")){
                        tv_taskScore.setText(response.getTaskScoreTotal() + "分");
                        // Both counts are shown divided by five in the progress line, and
                        // undivided in the two count views below.
                        tv_learnprogress.setText(response.getTaskCur() / 5 + "节/" + response.getTaskTotal() / 5);
                        tv_time_yiyong.setText(response.getTaskCur() + "道");
                        tv_time_total.setText(response.getTaskTotal() + "道");
                        catalogs = response.getData();
                        // The adapter and catalogs receive the same response list, so click
                        // positions line up with the rows shown.
                        muClassExpanableAdapter.addData(response.getData());
                    }else{
                        ToastUtil.showMessage("请求失败");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败");
            }
        });
        // Without a network connection nothing is fetched here, and the list stays empty until a
        // reload from the button or the broadcast.
        if(NetUtils.isNetworkConnected()){
            getMukeClassTasksProtocol.load(classId,userName);
        }


    }

}
