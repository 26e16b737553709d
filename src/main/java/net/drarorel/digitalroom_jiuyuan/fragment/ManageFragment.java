/*
 * Shows either a login prompt or a six-tab management pager, depending on the login state kept by
 * UserDao. loadData builds three authority requests: the first one's answer stores IsAuthority and
 * calls checkpermission then datachanged, which builds the tabs once. The FragmentAdapter gets
 * mHandler, and each message it handles names a tab title, which is stored in curPosString and
 * decides which toolbar actions are visible. The search, add and track actions switch on
 * curPosString. The add action is also gated on IsAuthority, and the track action sends a second
 * authority request whose answer opens a track screen. Every view field is assigned in initView,
 * so the other methods that touch views need it to have run first.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.ADDWorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.AddTongZhiTongGaoActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDCeChanActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDZhidaojiluActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkLogTrackActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhidaoTrackActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.WorkLogRoot;
import net.drarorel.digitalroom_jiuyuan.model.ZhidaojiluRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetWorkLogAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhidaoAuthorityProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class ManageFragment extends AppBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the login screen; onActivityResult acts only on results carrying this code.
     */
    private static final int LOGINSUCCESSCODE = 223;
    private View mView;
    private TextView tv_quanxian;
    private LinearLayout layout_content;
    private LinearLayout layout_loginwarn;
    private Button btn_managerlogin;
    TabLayout tabs;
    int yptAuthority = 0;
    /**
     * Copy of UserDao's login state, refreshed by checkpermission and read by datachanged;
     * setIslogin can also overwrite it from outside.
     */
    boolean islogin = false;
    private EditText et_search_content;
    private TextView tv_addsupply, tv_manager;
    /**
     * Last isAuthority value from the first authority request. It stays empty until a response
     * arrives and can become null, so the add button refuses until the value contains 添加.
     */
    private String IsAuthority = "";
    /**
     * Title of the tab last reported through mHandler. While it is empty, the switches in
     * searchCurFragment, startADDActivity and startTrackActivity match no case and do nothing.
     */
    private String curPosString = "";
    public String mStatus = "";//状态
    private ImageView iv_managesearch;
    ViewPager viewPager;
    private String areaCode = "";
    private TextView tv_msm;
    public String mKeyWord = "";

    private GetWorkLogAuthorityProtocol getWorklogAuthorityProtocol;
    private GetZhidaoAuthorityProtocol getZhidaoAuthorityProtocol;
    private GetWorkLogAuthorityProtocol getRenWuAuthorityProtocol;
    private ProgressDialog progressDialog;
    private String userName = "";
    private String showType = "通知通告";

    public boolean islogin() {
        return islogin;
    }

    Manage_TongZhiFragment tongzhigonggaoFragment;
    WorkdongtaiFragment workdongtaiFragment;
    WorkLogFragment workLogFragment;
    ZhidaojiluFragment zhidaojiluFragment;
    TongjiFragment tongjiFragment;
    CechantongjiFragment cechantongjiFragment;
    Manage_RenWuFaBuFragment renWuFaBuFragment;


    /**
     * Reapplies the views at once, so calling this before initView has run would touch unassigned
     * view fields.
     */
    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
        datachanged(islogin);
    }

    FragmentAdapter mAdapter;
    private String year = "";

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_manage, container, false);
        layout_content = (LinearLayout) mView.findViewById(R.id.layout_content);
        layout_loginwarn = (LinearLayout) mView.findViewById(R.id.layout_loginwarn);
        tv_quanxian = (TextView) mView.findViewById(R.id.tv_quanxian);
        btn_managerlogin = (Button) mView.findViewById(R.id.btn_managerlogin);
        tabs = (TabLayout) mView.findViewById(R.id.manager_tab_layout);
        et_search_content = (EditText) mView.findViewById(R.id.et_search_content);
        tv_manager = (TextView) mView.findViewById(R.id.tv_manager);
        iv_managesearch = (ImageView) mView.findViewById(R.id.iv_managesearch);
        viewPager = (ViewPager) mView.findViewById(R.id.manager_viewpager);
        tv_msm = (TextView) mView.findViewById(R.id.tv_msm);
        tv_addsupply = (TextView) mView.findViewById(R.id.tv_addsupply);

        // Shown by startTrackActivity while a track-authority request runs; the callbacks of both
        // track requests dismiss it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        return mView;
    }

    @Override
    protected void init() {

    }

    /**
     * Only syncs the field; the views change when datachanged is called afterwards, as every
     * caller here does.
     */
    public void checkpermission() {
        if (UserDao.getInstance().isHenanLogin()) {
            islogin = true;
        } else {
            islogin = false;
        }
    }

    /**
     * Logged in: shows the content and creates the pager and tabs on the first call only. Logged
     * out: shows the login warning and hides the search, add and track actions so they cannot be
     * used.
     */
    public void datachanged(boolean isLogin) {
        if (isLogin) {
            tv_quanxian.setVisibility(View.GONE);
            layout_loginwarn.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            // The authority answer can come twice (cached, then from the network): keep the tab
            // fragments the pager already shows, so searches still reach them.
            if (viewPager.getAdapter() != null) {
                return;
            }

            // Titles pair with fragmentList by index, so both must keep the same order. mHandler
            // and searchCurFragment switch on these same strings, so a renamed title loses its
            // toolbar behaviour unless those cases change too.
            String[] mtitles = {"统计", "通知通告", "工作日志", "指导记录", "测产统计", "任务发布"};
            List<Fragment> fragmentList = new ArrayList<>();
            tongjiFragment = new TongjiFragment();
            fragmentList.add(tongjiFragment);
            tongzhigonggaoFragment = new Manage_TongZhiFragment();
            fragmentList.add(tongzhigonggaoFragment);
            workLogFragment = new WorkLogFragment();
            fragmentList.add(workLogFragment);
            zhidaojiluFragment = new ZhidaojiluFragment();
            fragmentList.add(zhidaojiluFragment);
            cechantongjiFragment = new CechantongjiFragment();
            fragmentList.add(cechantongjiFragment);
            renWuFaBuFragment = new Manage_RenWuFaBuFragment();
            fragmentList.add(renWuFaBuFragment);

            // The adapter gets mHandler, the only route by which curPosString and the toolbar
            // buttons follow the selected tab.
            mAdapter = new FragmentAdapter(getChildFragmentManager(), mtitles, fragmentList, mHandler);
            if (viewPager.getAdapter() == null) {
                viewPager.setAdapter(mAdapter);
                tabs.setupWithViewPager(viewPager);
                // ViewPager keeps up to three pages on each side of the current one, so with six
                // tabs, pages far from the current one can be destroyed and recreated.
                viewPager.setOffscreenPageLimit(3);
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabs.setTabsFromPagerAdapter(mAdapter);
            }
        } else {
            // Leaves the pager and adapter in place, so logging back in shows the same tab
            // fragments without rebuilding them.
            tv_quanxian.setVisibility(View.GONE);
            layout_loginwarn.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
            iv_managesearch.setVisibility(View.GONE);
            tv_addsupply.setVisibility(View.GONE);
            tv_msm.setVisibility(View.GONE);
        }

    }


    @Override
    protected void setListener() {
        btn_managerlogin.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
        tv_addsupply.setOnClickListener(this);
        tv_msm.setOnClickListener(this);
    }

    /**
     * Only the first request is sent here; the other two wait for startTrackActivity. onResume and
     * onActivityResult also call getRenWuAuthorityProtocol, which is assigned only here.
     */
    @Override
    protected void loadData() {
        getRenWuAuthorityProtocol = new GetWorkLogAuthorityProtocol(getActivity(), new NetWorkCallBack<WorkLogRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                // Falls back to the local login state so the tabs still appear. IsAuthority keeps
                // its earlier value, so if no answer ever arrived, adding stays refused.
                ToastUtil.showMessage("获取权限失败了");
                checkpermission();
                datachanged(islogin);
            }

            @Override
            public void onResponse(WorkLogRoot returnvalue) {
                if (returnvalue != null) {
                    // Stored before the null check, so a null value reaches IsAuthority; onClick
                    // checks for null before calling contains.
                    IsAuthority = returnvalue.getIsAuthority();
                    if (returnvalue.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else {
                        if (IsAuthority.equals("no")) {

                        } else {
                        }
                    }
                    // The tabs are rebuilt only after the authority request ends, even when the
                    // value was null.
                    checkpermission();
                    datachanged(islogin);
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }
        });
        // Track-authority request for the work-log tab. Any value other than "no" opens
        // WorkLogTrackActivity with the whole response; "no" closes the dialog and does nothing
        // more.
        getWorklogAuthorityProtocol = new GetWorkLogAuthorityProtocol(getActivity(), new NetWorkCallBack<WorkLogRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                // Checked because each callback can run after the dialog is already gone.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(WorkLogRoot returnvalue) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (returnvalue != null) {
                    if (returnvalue.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else {
                        if (returnvalue.getIsAuthority().equals("no")) {

                        } else {
                            WorkLogTrackActivity.startActivity(getActivity(), returnvalue);
                        }
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }
            }
        });
        // Same pattern as the work-log request, for the 指导记录 tab, opening ZhidaoTrackActivity
        // instead.
        getZhidaoAuthorityProtocol = new GetZhidaoAuthorityProtocol(getActivity(), new NetWorkCallBack<ZhidaojiluRoot>() {
            @Override
            public void onError(Call call, Exception e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(ZhidaojiluRoot returnvalue) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (returnvalue != null) {
                    if (returnvalue.getIsAuthority() == null) {
                        ToastUtil.showMessage("发生错误了");
                    } else {
                        if (returnvalue.getIsAuthority().equals("no")) {

                        } else {
                            ZhidaoTrackActivity.startActivity(getContext(), returnvalue);
                        }
                    }
                } else {
                    ToastUtil.showMessage("获取权限失败了");
                }

            }
        });

        // Without a network only a toast is shown, and when logged out no request is sent, so the
        // tabs stay unbuilt until a login path calls datachanged.
        if (NetUtils.isNetworkConnected()) {
            if (UserDao.getInstance().isHenanLogin()) {
                userName = UserDao.getInstance().getHeNanUser().get_username();
                getRenWuAuthorityProtocol.load("1", "0", "", UserDao.getInstance().getHeNanUser().get_username(), "", "");
            }
        } else {
            ToastUtil.showMessage("请检查网络");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs are built by datachanged, which runs after the authority response, on login
        // return, or from setIslogin; a login made elsewhere asks for the authority here.
        if (UserDao.getInstance().isHenanLogin()) {
            // Asks again only while the pager is unbuilt, so returning to a fragment that already
            // has tabs sends no request.
            if (viewPager.getAdapter() == null) {
                getRenWuAuthorityProtocol.load("1", "0", "", UserDao.getInstance().getHeNanUser().get_username(), "", "");
            }
            // Only the container visibility is set here; the toolbar actions are left for mHandler
            // to choose per tab.
            tv_quanxian.setVisibility(View.GONE);
            layout_loginwarn.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
        } else {
            tv_quanxian.setVisibility(View.GONE);
            layout_loginwarn.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
            iv_managesearch.setVisibility(View.GONE);
            tv_addsupply.setVisibility(View.GONE);
            tv_msm.setVisibility(View.GONE);
        }
    }

    /**
     * peekDecorView gives null when the window has no decor yet, and in that case there is no
     * keyboard to hide.
     */
    public void KeyBoardCancel() {
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_managerlogin:
                Intent loginIntent = new Intent(getActivity(), HeNanLoginActivity.class);
                startActivityForResult(loginIntent, LOGINSUCCESSCODE);
                break;
            case R.id.iv_managesearch:
                // The search icon toggles. The first tap swaps the title for the input box; the
                // second swaps back and searches. For example, with text "abc" on the 工作日志 tab,
                // the second tap calls workLogFragment.setmKeyWord("abc"), while empty text only
                // shows a toast.
                if (tv_manager.isShown()) {
                    tv_manager.setVisibility(View.GONE);
                    et_search_content.setVisibility(View.VISIBLE);
                } else {
                    tv_manager.setVisibility(View.VISIBLE);
                    et_search_content.setVisibility(View.GONE);
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    } else {
                        searchCurFragment(curPosString, et_search_content.getText().toString());
                    }
                    KeyBoardCancel();
                }
                break;
            case R.id.tv_msm:
                startTrackActivity(curPosString);
                break;
            case R.id.tv_addsupply:
                // A substring test: a value such as "no", or the initial empty string, fails it
                // and shows the refusal toast.
                if(IsAuthority != null && IsAuthority.contains("添加")){
                    startADDActivity(curPosString);
                }else {
                    ToastUtil.showMessage("您没有添加权限");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelling the login screen leaves the views unchanged.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case LOGINSUCCESSCODE:
                        // A missing loginid extra defaults to 1 and counts as a failed login; only
                        // 0 counts as success.
                        if ((LOGINSUCCESSCODE == requestCode) && (data.getIntExtra("loginid", 1) == 0)) {
                            checkpermission();
                            // Builds the tabs from local state first, then asks for authority so
                            // IsAuthority gets filled. When that answer arrives, datachanged
                            // returns early because the pager already has an adapter.
                            datachanged(islogin);
                            getRenWuAuthorityProtocol.load("1", "0", "", UserDao.getInstance().getHeNanUser().get_username(), "", "");
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {

        }
    }

    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment. msg.obj
     * must be non-null because toString is called on it, and unmatched titles leave every field
     * and view as they were.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.obj.toString()) {
                // Notices tab: search and add are shown, and tracking is hidden.
                case "通知通告":
                    curPosString = "通知通告";
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.VISIBLE);
                    tv_msm.setVisibility(View.GONE);
                    break;
                // 工作日志 and 指导记录 are the only tabs that show tv_msm, which matches the two cases
                // startTrackActivity handles.
                case "工作日志":
                    curPosString = "工作日志";
                    et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.VISIBLE);
                    tv_msm.setVisibility(View.VISIBLE);
                    break;
                case "指导记录":
                    curPosString = "指导记录";
                    et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.VISIBLE);
                    tv_msm.setVisibility(View.VISIBLE);
                    break;
                // Search and add are shown here; startADDActivity opens PostADDCeChanActivity for
                // this title.
                case "测产统计":
                    curPosString = "测产统计";
                    et_search_content.setHint(R.string.agricultural_technique_guidance_hint);
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.VISIBLE);
                    tv_msm.setVisibility(View.GONE);
                    break;
                case "党政建设":
                    curPosString = "党政建设";
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.GONE);
                    tv_msm.setVisibility(View.GONE);
                    break;
                // The task tab gets search only; add stays hidden even though IsAuthority may
                // allow adding.
                case "任务发布":
                    curPosString = "任务发布";
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.GONE);
                    tv_msm.setVisibility(View.GONE);
                    break;
                case "学会之窗":
                    curPosString = "学会之窗";
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.GONE);
                    tv_msm.setVisibility(View.GONE);
                    break;
                // The statistics tab shows none of the three actions, so curPosString is recorded
                // only to keep the other switches consistent.
                case "统计":
                    curPosString = "统计";
                    // The statistics tab has no search, so close an open search box
                    if (et_search_content.isShown()) {
                        et_search_content.setVisibility(View.GONE);
                        tv_manager.setVisibility(View.VISIBLE);
                    }
                    iv_managesearch.setVisibility(View.GONE);
                    tv_addsupply.setVisibility(View.GONE);
                    tv_msm.setVisibility(View.GONE);
                    break;
                // Search only; searchCurFragment passes the keyword with setSelectText rather than
                // setmKeyWord.
                case "工作动态":
                    curPosString = "工作动态";
                    et_search_content.setHint("请输入要检索标题关键字");
                    iv_managesearch.setVisibility(View.VISIBLE);
                    tv_addsupply.setVisibility(View.GONE);
                    tv_msm.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * The adapter is notified before the keyword is handed to the current tab's fragment; the 统计
     * tab takes no keyword.
     */
    private void searchCurFragment(String postion, String KeyWord) {
        mAdapter.notifyDataSetChanged();
        switch (postion) {
            case "工作动态":
                workdongtaiFragment.setSelectText(KeyWord);
                break;
            case "统计":
                break;
            case "通知通告":
                tongzhigonggaoFragment.setmKeyWord(KeyWord);
                break;
            case "工作日志":
                workLogFragment.setmKeyWord(KeyWord);
                break;
            case "任务发布":
                renWuFaBuFragment.setmKeyWord(KeyWord);
                break;
            case "测产统计":
                cechantongjiFragment.setmKeyWord(KeyWord);
                break;
            case "指导记录":
                zhidaojiluFragment.setmKeyWord(KeyWord);
                break;
        }
    }

    /**
     * The log, guidance and yield tabs need both the login flag and a non-null user, which is
     * passed to the add screen. The notice tab needs only the login flag, and any other title does
     * nothing.
     */
    private void startADDActivity(String curPosString) {
        switch (curPosString) {
            case "测产统计":
                if (UserDao.getInstance().isHenanLogin()) {
                    JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                    if (user != null) {
                        PostADDCeChanActivity.startActivity(getActivity(), user);

                    }
                }
                break;
            case "工作日志":
                if (UserDao.getInstance().isHenanLogin()) {
                    JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                    if (user != null) {
                        ADDWorkLogActivity.startActivity(getActivity(), user);

                    }
                }
                break;
            case "指导记录":
                if (UserDao.getInstance().isHenanLogin()) {
                    JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                    if (user != null) {
                        PostADDZhidaojiluActivity.startActivity(getActivity(), user);

                    }
                }
                break;
            case "通知通告":
                if (UserDao.getInstance().isHenanLogin()) {
                    AddTongZhiTongGaoActivity.startActivity(getActivity());
                }
                break;
        }

    }

    /**
     * The dialog is shown right after the request is sent and closed by that request's callback.
     * Titles other than these two do nothing, and so does a logged-out state.
     */
    private void startTrackActivity(String curPosString) {
        switch (curPosString) {
            case "工作日志":
                if (UserDao.getInstance().isHenanLogin()) {
                    getWorklogAuthorityProtocol.load("1", "180", "", UserDao.getInstance().getHeNanUser().get_username(), "", "");
                    progressDialog.show();
                }

                break;
            case "指导记录":
                if (UserDao.getInstance().isHenanLogin()) {
                    getZhidaoAuthorityProtocol.load("1", "180", "", UserDao.getInstance().getHeNanUser().get_username(), "", "", "", "");
                    progressDialog.show();
                }

                break;
        }

    }
}
