/*
 * Builds a home screen with a two-tab news pager, a grid of feature shortcuts and an auto-rotating
 * image banner, and routes taps on each to other screens. loadData requests the banner list, and
 * the network callback posts the result to mHandler instead of touching views. The handler stores
 * the list in curBannerBeans and turns it into image URLs for the banner. Banner clicks later read
 * the same list by position. setListener relies on the views and grid adapter that initView
 * creates, so initView must run first.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertsListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiDiDisplayActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ManagerActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NJInfoActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJianSchoolActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZNYPActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiNengWenDaActivity;
import net.drarorel.digitalroom_jiuyuan.adapter.AppsNameGridAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;
import net.drarorel.digitalroom_jiuyuan.model.TongzhiBean;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.GetHeNanBannerListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.LoginProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ImageViewHolder;
import net.drarorel.digitalroom_jiuyuan.widget.MyGridView;

import okhttp3.Call;

public class HeNanHomeFragment extends AppBaseFragment implements View.OnClickListener
{
    private View mView;
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private FragmentAdapter mAdapter;
    private ConvenientBanner mPager;
    private GetHeNanBannerListProtocol getBannerListProtocol;
    /**
     * Stays null until the first banner response reaches mHandler. Its order matches the banner
     * pages, because urlList is built from it index by index, so a click position indexes it
     * directly.
     */
    private List<BannerBean> curBannerBeans;//当前bannerList
    private MyGridView gv_appName;
    private AppsNameGridAdapter appsNameGridAdapter;
    /**
     * Written only by the handler, for messages with what 0 to 3, and set to the same number as
     * the code.
     */
    private int curPos=0;//当前栏目索引
    private LinearLayout ll_search;

    @RequiresApi (api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the view is returned to the base fragment rather than
        // added to the container here.
        mView = inflater.inflate(R.layout.fragment_henanhome, container, false);
        StatusBarUtil.setTransparentForWindow(getActivity());
        StatusBarUtil.setDarkMode(getActivity());
        StatusBarUtil.setColor(getActivity(), Color.WHITE);
        tab_layout = (TabLayout) mView.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        ll_search = (LinearLayout)mView.findViewById(R.id.ll_search);
        mPager = (ConvenientBanner) mView.findViewById(R.id.cbb);
        gv_appName = (MyGridView) mView.findViewById(R.id.gv_appName);
        appsNameGridAdapter = new AppsNameGridAdapter(getActivity());
        gv_appName.setAdapter(appsNameGridAdapter);
        //栏目数据列表
        String [] title = {"政策资讯", "新闻动态"};
        List<Fragment> fragments = new ArrayList<>();
        // Each tab gets its own HomeNJInfoListFragment. Tab 0 receives code "101001" and tab 1
        // receives "101002", and both get "isshow" as the string "true" plus their own title.
        for (int i = 0; i < title.length; i++)
        {
            Fragment fragment = new HomeNJInfoListFragment();
            Bundle bundle=new Bundle();
            if (i==0){
                bundle.putString("homenjinfocode","101001");
            } else {
                bundle.putString("homenjinfocode","101002");
            }
            bundle.putString("isshow","true");
            bundle.putString("kindtitle",title[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // mHandler is already set here because field initializers run when the fragment is
        // constructed, before initView.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), title, fragments,mHandler);
        // Tabs and the pager are wired only when the pager has no adapter yet, so the adapter is
        // never set twice on the same pager.
        if (viewPager.getAdapter() == null)
        {
            viewPager.setAdapter(mAdapter);
            tab_layout.setupWithViewPager(viewPager);                        //底部选项栏  标签模式
            // With only two pages, a limit of 2 keeps both tab fragments alive while switching, so
            // neither list is rebuilt on swipe.
            viewPager.setOffscreenPageLimit(2);                              //左右存在的姿势view
            tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);                //如果选项栏中的标签不能完全显示可以滑动，MODE_FIXED模式 标签平分
            tab_layout.setTabsFromPagerAdapter(mAdapter);                    //根据适配器生成标签
        }
        return mView;
    }

    @Override
    protected void setListener() {
        // Each label is both the grid text and the key for startActivityBytxt. The order of add
        // calls is the grid order, and each label must match a case string there exactly.
        final List<String> appdatas=new ArrayList<>();
        appdatas.add("网络书屋");
        appdatas.add("专家在线");
        appdatas.add("视频咨询");
        appdatas.add("工作管理");
        appdatas.add("名特优品");
        appdatas.add("农技信息");
        appdatas.add("田间学校");
        appdatas.add("基地展示");
        appsNameGridAdapter.addData(appdatas,true);
        ll_search.setOnClickListener(this);
        //功能菜单
        gv_appName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps back to a label. For example, position 1 gives "专家在线", which
                // opens LunTanJiaoLiuActivity.
                startActivityBytxt(getActivity(), appdatas.get(position));
            }
        });
        //banner
        mPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks before any banner data arrives do nothing. An empty list shows a toast
                // instead of indexing.
                if(curBannerBeans!=null){
                    if(curBannerBeans.size()>0){
                        String bannerpath= curBannerBeans.get(position).getBannerUrl();
                        if(bannerpath!=null&&!bannerpath.equals("")){
                            // A bannerUrl containing "http" anywhere is opened as given. Otherwise
                            // it is treated as a path and the fixed site address is put in front
                            // of it.
                            if(bannerpath.contains("http")){
                                NewsInformationDetailActivity.startActivity(getActivity(),curBannerBeans.get(position).getId()+"",curBannerBeans.get(position).getTitle(),curBannerBeans.get(position).getBannerUrl());
                            }else{
                                NewsInformationDetailActivity.startActivity(getActivity(),curBannerBeans.get(position).getId()+"",curBannerBeans.get(position).getTitle(),"http://news-site.example"+curBannerBeans.get(position).getBannerUrl());
                            }
                        }else{
                            // With no banner URL, the banner's own fields are copied into a
                            // TongzhiBean for the detail screen. The browse count goes into the
                            // author-name text, and the file path is left empty.
                            TongzhiBean tongzhiBean = new TongzhiBean();
                            tongzhiBean.setAuthorName("浏览量："+curBannerBeans.get(position).getBrowseCount());
                            tongzhiBean.setId(curBannerBeans.get(position).getId());
                            tongzhiBean.setTitle(curBannerBeans.get(position).getTitle());
                            tongzhiBean.setContent(curBannerBeans.get(position).getContent());
                            tongzhiBean.setInsertTime(curBannerBeans.get(position).getInsertTime());
                            tongzhiBean.setUnit(curBannerBeans.get(position).getResource());
                            tongzhiBean.setFilePath("");
                            BannerDetailActivity.startActivity(getActivity(),curBannerBeans.get(position).getTitle(),tongzhiBean);
                        }
                    }else{
                        ToastUtil.showMessage("未获取到任何Banner数据");
                    }
                }
            }
        });
    }

    /**
     * Dispatches on exact string equality. A null name makes the String switch throw
     * NullPointerException.
     */
    static void startActivityBytxt(Context context, String name) {
        switch (name){
            case "网络书屋":
                ShuWuReadActivity.startActivity(context);
                break;
            case "智能问答":
                ZhiNengWenDaActivity.startActivity(context);
                break;
            case "专家在线":
                LunTanJiaoLiuActivity.startActivity(context);
                break;
            case "田间学校":
                TianJianSchoolActivity.startActivity(context);
                break;
            case "视频咨询":
                // Video consultation needs a logged-in user. Otherwise the login screen opens in
                // place of the expert list.
                if(UserDao.getInstance().isHenanLogin()){
                    ExpertsListActivity.startActivity(context);
                }else{
                    HeNanLoginActivity.startActivity(context);
                }
                break;
            case "工作管理":
                ManagerActivity.startActivity(context);
                break;
            case "基地展示":
                JiDiDisplayActivity.startActivity(context);
                break;
            case "名特优品":
                ZNYPActivity.startActivity(context);
                break;
            case "农技信息":
                NJInfoActivity.startActivity(context);
                break;
            // Any label that matches no case, including one added to the grid without a case here,
            // only shows a toast.
            default:
                ToastUtil.showMessage("您能告诉我您到底点了什么.....");
                break;
        }
    }

    /**
     * A new IWXAPI is created on each call. The request asks WeChat to open the release build of
     * the mini program at the given path. The boolean returned by sendReq is not checked.
     */
    public void startSmallProject(Context context, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINIPROGRAM_ID";                   // 填小程序原始id
        req.path = path;                                                 // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructs the
     * fragment. Banner and view updates therefore run there, not on the network callback's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // 4370 equals 0x1112, the code loadData's banner callback sends. The cast is
                // unchecked, and a banner with a null image path throws NullPointerException at
                // the contains check.
                case 4370:
                    curBannerBeans= (List<BannerBean>) msg.obj;
                    List<String> urlList=new ArrayList<>();
                    for (int i=0;i<curBannerBeans.size();i++){
                        String url= curBannerBeans.get(i).getBannerImage();
                        // Follows the same rule as banner clicks. A relative image path gets the
                        // image host prefixed, and a full URL is kept as is.
                        if(!url.contains("http")){
                            urlList.add("https://banner-images.example"+url);
                        }else{
                            urlList.add(url);
                        }
                    }
                    // setPages replaces the banner's pages with one ImageViewHolder per URL, so an
                    // empty list leaves the banner with no pages.
                    mPager.setPages(new CBViewHolderCreator<ImageViewHolder>() {
                        @Override
                        public ImageViewHolder createHolder() {
                            return new ImageViewHolder();
                        }
                    }, urlList).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    break;
                case 0:
                    curPos=0;
                    break;
                case 1:
                    curPos=1;
                    break;
                case 2:
                    curPos=2;
                    break;
                case 3:
                    curPos=3;
                    break;
                // Any other code, including ones the login protocol may post to this handler, is
                // only logged.
                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        mPager.startTurning(2000);
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        mPager.stopTurning();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        // A new protocol is built on every loadData call. An error is ignored, so the banner keeps
        // whatever pages it already had, or none.
        getBannerListProtocol=new GetHeNanBannerListProtocol(this.getActivity(), new NetWorkCallBack<List<BannerBean>>() {
            @Override
            public void onResponse(List<BannerBean> object) {
                try{
                    Message msg = new Message();
                    // This code reaches the 4370 case in mHandler.
                    msg.what = 0x1112;
                    msg.obj = object;
                    mHandler.sendMessage(msg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // When a user is stored as logged in, the login is re-run with the saved user name and
        // password. The returned NYUSERNAME value is saved to SharedPreferences. mHandler is also
        // given to the protocol, so any message it posts lands in the same switch.
        if(UserDao.getInstance().isLogin()){
            LoginProtocol loginProtocol = new LoginProtocol(this.getActivity(), new NetWorkCallBack<User>() {

                @Override
                public void onResponse(User object) {
                    SharedPreferences.getInstance().putString("NYUSERNAME",object.getNyUserName());
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            }, mHandler);
            loginProtocol.load(UserDao.getInstance().getUser().getUserName(),UserDao.getInstance().getUser().getPassword(),mHandler);
        }
        // The banner request is sent only when a network is connected, with "116" as the middle
        // argument and the other two empty. When offline the banner is hidden and no request is
        // made.
        if(NetUtils.isNetworkConnected()){
            mPager.setVisibility(View.VISIBLE);
            getBannerListProtocol.load("","116","");
        }else{
            mPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search row registers this listener, so any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.ll_search:
                SearchActivity.startActivity(getActivity());
                break;
        }
    }
}
