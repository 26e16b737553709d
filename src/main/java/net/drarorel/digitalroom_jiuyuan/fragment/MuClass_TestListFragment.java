/*
 * Lists the tests of one course and routes a tap on a test. A test not yet taken goes to the
 * host's Handler; a taken test opens the test log screen. newInstance puts the course id in the
 * arguments and keeps the pager in a field. initView reads the id and the login username,
 * registers the view with the pager at position 4, and registers a receiver for "update_testslist"
 * that reloads the list. onDestroyView unregisters that receiver. loadData builds the protocol
 * whose callback replaces datas and fills the adapter or shows the warning text, then loads when
 * the network is connected.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.MukeTestLogActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.MukeTestesAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MuKeTestBean;
import net.drarorel.digitalroom_jiuyuan.model.MuKeTestBeanRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTestesProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import okhttp3.Call;

/**
 * 慕课测验Fragment
 */
@SuppressLint("ValidFragment")
public class MuClass_TestListFragment extends AppBaseFragment {
    private ListView lv_testes;
    private CustomViewPager cvp;
    /**
     * Starts as an empty list in initView and is replaced by the server list on success; the click
     * handler reads it by position.
     */
    private List<MuKeTestBean> datas ;
    private MukeTestesAdapter mukeTestesAdapter;
    private TextView tv_warn;
    //慕课id
    private String classId;
    //用户名
    private String userName="";
    private GetMukeClassTestesProtocol getMukeClassTestesProtocol;
    /**
     * Supplied by the host through setmHandler; a tap on an untaken test sends a message to it.
     */
    private Handler mHandler;
    /**
     * On the "update_testslist" broadcast, reloads with the same course id and username. The
     * result comes through the callback built in loadData, and the protocol it uses is created
     * there.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            getMukeClassTestesProtocol.load(""+classId,userName);
        }

    };
    /**
     * The system needs a public no-argument constructor to re-create fragments; with it, cvp stays
     * null.
     */
    public MuClass_TestListFragment(){

    }
    public MuClass_TestListFragment(CustomViewPager customViewPager) {
        this.cvp = customViewPager;
    }
    public Handler getmHandler() {
        return mHandler;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
    /**
     * The course id goes into the arguments bundle, but the pager is held only in a field.
     */
    public static MuClass_TestListFragment newInstance(CustomViewPager cvp,String classId){
        MuClass_TestListFragment fragment = new MuClass_TestListFragment(cvp);
        Bundle args = new Bundle();
        args.putString("classId",classId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_muclasstestlist, container,false);
        lv_testes = (ListView) view.findViewById(R.id.lv_testes);
        tv_warn = (TextView) view.findViewById(R.id.tv_warn);
        datas = new ArrayList<>();
        mukeTestesAdapter = new MukeTestesAdapter(getActivity());
        lv_testes.setAdapter(mukeTestesAdapter);
        // The course id is read back from the arguments set by newInstance.
        classId = getArguments().getString("classId");
        if(UserDao.getInstance().isHenanLogin()){
            userName  =  UserDao.getInstance().getHeNanUser().get_username();
        }
        // Any exception from registering with the pager, including a null cvp, is printed and
        // ignored, so the view is still returned.
        try {
            cvp.setObjectForPosition(view, 4);//将此fragment的view添加进去
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered on the activity each time the view is created, and paired with the unregister
        // in onDestroyView.
        getActivity().registerReceiver(mReceiver, new IntentFilter("update_testslist"));
        return view;
    }

    @Override
    public void onDestroyView() {
            super.onDestroyView();
            // Undoes the registration from initView so the activity does not keep calling a
            // destroyed view's receiver.
            getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    protected void setListener() {
        lv_testes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps until a list has loaded. Example: testhasDone "0" sends a message
                // with what 2 and the test id as obj; any other value opens the log screen for
                // that test id.
                if (datas.size() > 0){
                    if(datas.get(position).getTesthasDone().equals("0")){//未做过的进去做测验
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = datas.get(position).getTestId();
                        mHandler.sendMessage(msg);
                    }else{//已做过的进入测验log界面
                        MukeTestLogActivity.startActivity(getActivity(),datas.get(position).getTestId());
                    }

                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Built here, after initView, so the callback can reach the list, adapter and warning
        // views.
        getMukeClassTestesProtocol = new GetMukeClassTestesProtocol(getActivity(), new NetWorkCallBack<MuKeTestBeanRoot>() {
            @Override
            public void onResponse(MuKeTestBeanRoot muKeTestBeanRoot) {
                if(muKeTestBeanRoot != null){
                    // Only r equal to "1" counts as success; any other code hides the list and
                    // shows the warning text.
                    if(muKeTestBeanRoot.getR().equals("1")){
                        // datas is replaced with the response list so click positions index the
                        // same data that was passed to the adapter.
                        datas = muKeTestBeanRoot.getData();
                        mukeTestesAdapter.addData(datas,true);
                        tv_warn.setVisibility(View.GONE);
                        lv_testes.setVisibility(View.VISIBLE);
                    }else{
                        tv_warn.setVisibility(View.VISIBLE);
                        lv_testes.setVisibility(View.GONE);
                    }
                }else{
                    // A null result is handled like an error: a toast, then the warning text
                    // instead of the list.
                    ToastUtil.showMessage("请求失败了");
                    tv_warn.setVisibility(View.VISIBLE);
                    lv_testes.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("请求失败了");
                tv_warn.setVisibility(View.VISIBLE);
                lv_testes.setVisibility(View.GONE);

            }
        });
        // Without a connection no request is made and the warning text is shown at once.
        if (NetUtils.isNetworkConnected()) {
            getMukeClassTestesProtocol.load(""+classId,userName);
        } else {
            ToastUtil.showMessage("网络未连接，请稍后重试");
            tv_warn.setVisibility(View.VISIBLE);
            lv_testes.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing to prepare before the view exists.
     */
    @Override
    protected void init() {

    }
}
