/*
 * Displays one incentive activity handed in by startActivity and lets the user join it, pick
 * another period, or open its rules. initView fills the header from the model and sets the join
 * button by isGoing. loadData builds four network protocols whose callbacks drive the rest: the
 * participant count loads at once, the join request runs from the button, and the period list runs
 * from the popup. A period pick reaches mHandler, which swaps in the new model's fields and
 * reloads the count. Several values are mirrored into SharedPreferences under "ykt_aid",
 * "ykt_ison" and "ykt_code".
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExciteFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.ExciteAwardFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ExciteMyinvClassFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ExciteMyinviteFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ExciteMyinvitePassFragment;
import net.drarorel.digitalroom_jiuyuan.model.ExciteModel;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteActivityListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteJoinAllNumProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteJoinProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ExciteRegistUserProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.ExciteJoinCodeDialog;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.ExciteActivityPopupWindow;

import okhttp3.Call;

/**
 * 活动详情页
 */
public class ExcitingDetailsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_excitelog, tv_excitelogright, tv_excitetime, tv_excitepeople, tv_exciterule;
    private ImageView iv_excite;
    private Button btn_excitejoin;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ExciteFragmentAdapter exciteFragmentAdapter;
    /**
     * Popup labels, one per period, built in initView from the model's period count; stays null if
     * no model arrived.
     */
    private List<String> datas;
    /**
     * Set only when the join button is clicked; the join callback reuses it for the retry with a
     * code and for registration.
     */
    private String username = "";
    private ExciteJoinProtocol exciteJoinProtocol;
    private ExciteRegistUserProtocol exciteRegistUserProtocol;
    private ExciteJoinAllNumProtocol exciteJoinAllNumProtocol;
    private ExciteActivityPopupWindow exciteActivityPopupWindow;
    private ExciteJoinCodeDialog exciteJoinCodeDialog;
    private ExciteActivityListProtocol exciteActivityListProtocol;
    /**
     * True while the period selector shows its closed icon (ic_seelog), false while it shows
     * ic_seelogr.
     */
    private boolean isFlag = true;
    private String type = "";//选集查看哪种类型的活动
    private String url = "";//课程链接
    private String shareurl = "";//课程分享链接
    private String img_url = "";//图片地址
    private String title = "";//活动标题
    /**
     * Current activity id as text; sent with join and participant-count requests and mirrored to
     * "ykt_aid"; replaced when another period is chosen.
     */
    private String aid = "";

    /**
     * The model goes into a Bundle, and that Bundle is stored under the same key "exciteModel", so
     * readers must unwrap twice, as initView does with getBundleExtra then get.
     */
    public static void startActivity(Context context, ExciteModel exciteModel) {
        Intent intent = new Intent(context, ExcitingDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("exciteModel", exciteModel);
        intent.putExtra("exciteModel", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excitingdetails);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("活动详情");
        tv_excitelog = (TextView) findViewById(R.id.tv_excitelog);
        tv_excitelogright = (TextView) findViewById(R.id.tv_excitelogright);
        tv_excitetime = (TextView) findViewById(R.id.tv_excitetime);
        tv_excitepeople = (TextView) findViewById(R.id.tv_excitepeople);
        tv_exciterule = (TextView) findViewById(R.id.tv_exciterule);//活动规则按钮
        iv_excite = (ImageView) findViewById(R.id.iv_excite);
        btn_excitejoin = (Button) findViewById(R.id.btn_excitejoin);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Requires the Intent built by startActivity; the outer Bundle is not null-checked.
        Bundle bundle = getIntent().getBundleExtra("exciteModel");
        ExciteModel exciteModel = (ExciteModel) bundle.get("exciteModel");
        if (exciteModel != null) {
            // The period count arrives as text, and a non-numeric value throws here. For a count
            // of 3 the loop yields 第一期, 第二期, 第三期; a count of 0 leaves the list empty.
            int sumActivity = Integer.parseInt(exciteModel.getSumActivity());
            type = exciteModel.getActivityType();
            datas = new ArrayList<>();
            for (int i = 0; i < sumActivity; i++) {
                datas.add("第" + getHanNum(i + 1) + "期");
            }
            url = exciteModel.getLinkUrl();
            shareurl = exciteModel.getShareUrl();
            title = exciteModel.getActivityTitle();
            img_url = exciteModel.getActivityImage();
            // Splitting at the first space keeps only the date part of each "yyyy/MM/dd HH:mm:ss"
            // time, so the label reads begin date, a dash, then end date.
            tv_excitetime.setText(exciteModel.getBeginTime().split(" ")[0] + "-" + exciteModel.getEndTime().split(" ")[0]);
            MyImageLoader.getInstance().displayImage(exciteModel.getActivityImage(), iv_excite);
            aid = exciteModel.getId() + "";
            SharedPreferences.getInstance().putString("ykt_aid", aid);
            // Logged-in users get four tabs about their invitations; others get no tabs and a
            // notice, but both get the same join-button state.
            if (UserDao.getInstance().isLogin()) {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                List<Fragment> fragmentList = new ArrayList<>();
                //我邀请的
                fragmentList.add(new ExciteMyinviteFragment());
                //通过认证
                fragmentList.add(new ExciteMyinvitePassFragment());
                // The same in-progress check and button styling appear in the logged-out branch
                // and in mHandler, so change all three together; the stored "ykt_ison" flag always
                // matches the button state chosen here.
                if (isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime())) {
                    btn_excitejoin.setText("立即参加");
                    btn_excitejoin.setEnabled(true);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", true);
                } else {
                    btn_excitejoin.setText("活动已结束");
                    btn_excitejoin.setEnabled(false);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greywhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", false);
                }
                //通过课程
                fragmentList.add(new ExciteMyinvClassFragment());
                //奖励情况
                fragmentList.add(new ExciteAwardFragment());
                String[] tabTitle = new String[]{"我邀请的", "通过认证", "通过课程", "奖励情况"};
                exciteFragmentAdapter = new ExciteFragmentAdapter(getSupportFragmentManager(), tabTitle, fragmentList);
                viewPager.setAdapter(exciteFragmentAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabLayout.setTabsFromPagerAdapter(exciteFragmentAdapter);
            } else {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                //按钮文字显示
                if (isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime())) {
                    btn_excitejoin.setText("立即参加");
                    btn_excitejoin.setEnabled(true);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", true);
                } else {
                    btn_excitejoin.setText("活动已结束");
                    btn_excitejoin.setEnabled(false);
                    btn_excitejoin.setBackgroundResource(R.drawable.btn_greywhiteborder);
                    SharedPreferences.getInstance().putBoolean("ykt_ison", false);
                }
                ToastUtil.showMessage("您未登录哦");
            }
        } else {
            // With no model, the fields keep their initial values and datas stays null, so the
            // count request in loadData is sent with the initial aid.
            ToastUtil.showMessage("null值哦");
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_excitelog.setOnClickListener(this);
        btn_excitejoin.setOnClickListener(this);
        tv_exciterule.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
        //注册用户的协议
        exciteRegistUserProtocol = new ExciteRegistUserProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (response.equals("ok")) {//注册成功
                    ToastUtil.showMessage("恭喜您，注册成功，快去参加活动吧");
                } else if (response.equals("onlive")) {//用户已经注册
                    ToastUtil.showMessage("该用户已存在");
                } else {
                    ToastUtil.showMessage("注册失败，请稍后重试");
                }
            }
        });
        //参加活动的协议
        exciteJoinProtocol = new ExciteJoinProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("网络出错了，请稍后重试");
            }

            @Override
            public void onResponse(String response) {//邀请码返回
                // A "fail" reply stops here with a notice.
                if (response.equals("fail")) {
                    ToastUtil.showMessage("请求有问题");
                } else if (response.equals("null") || response.equals("")) {
                    String code = Util.getRandomString(10);
                    exciteJoinProtocol.load(username, code, aid);//随机生成码
                } else if (response.contains("不存在")) {//用户不存在
                    ToastUtil.showMessage("用户不存在！！");
                    SharedPreferences.getInstance().putString("ykt_code", "");
                    User user = UserDao.getInstance().getUser();
                    exciteRegistUserProtocol.load(username, user.getPassword());
                } else {
                    ToastUtil.showMessage("已经生成邀请码哦");
                    SharedPreferences.getInstance().putString("ykt_code", response);
                    exciteJoinCodeDialog = new ExciteJoinCodeDialog(ExcitingDetailsActivity.this, shareurl, response, img_url);
                    // A transparent window background removes the default dialog frame so only the
                    // dialog's own layout shows.
                    exciteJoinCodeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    exciteJoinCodeDialog.show();
                }
            }
        });
        //回本页的信息
        exciteActivityListProtocol = new ExciteActivityListProtocol(this, new Page.NetWorkCallBack<ExciteModel>() {
            @Override
            public void onResponse(List<ExciteModel> data) {
                if (data != null && data.size() > 0) {
                    Message message = new Message();
                    message.what = 0;
                    message.obj = data.get(0);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("信息出错咯");
            }
        });
        //得到活动参与人数的协议
        exciteJoinAllNumProtocol = new ExciteJoinAllNumProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (response.equals("fail")) {
                    ToastUtil.showMessage("请求出错了");
                } else if (response.contains("不存在")) {//活动不存在
                    ToastUtil.showMessage("活动不存在，请联系管理员");
                } else {
                    tv_excitepeople.setText(response + "");
                }
            }
        });
        // The count is requested once here with the aid set in initView; later period changes
        // request it again from mHandler.
        if (NetUtils.isNetworkConnected()) {
            exciteJoinAllNumProtocol.load(aid);
        } else {
            ToastUtil.showMessage("请检查网络");
        }

    }

    /**
     * 阿拉伯数字转汉字，中文日期阿拉伯数字转汉字
     *
     * @param mon
     */
    public String getHanNum(int mon) {
        // Covers 1 to 99: 7 gives 七, 14 gives 十 plus months[3] = 十四, 20 gives 二十 with an empty
        // units part, 35 gives 三十五; 100 and above fall back to digits. Zero or negative input
        // indexes before the array start and throws, which the period loop avoids by starting at
        // 1.
        String[] months = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
        if (mon <= 10) {
            return months[mon - 1];
        } else if (mon <= 19 && mon > 10) {
            return "十" + months[mon - 11];
        } else if (mon < 100) {
            return months[mon / 10 - 1] + "十" + (mon % 10 == 0 ? "" : months[mon % 10 - 1]);
        } else {
            return String.valueOf(mon);
        }
    }

    /**
     * 判断活动是否正在进行
     *
     * @param begintime
     * @param endtime
     */
    public boolean isGoing(String begintime, String endtime) {
        // Both ends are inclusive, so the activity counts as running from the begin second through
        // the end second. Times must match "yyyy/MM/dd HH:mm:ss"; text that fails to parse returns
        // false, which shows the activity as ended.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date beDate = simpleDateFormat.parse(begintime);
            Date enDate = simpleDateFormat.parse(endtime);
            long current = System.currentTimeMillis();
            if (enDate.getTime() >= current && current >= beDate.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://退出
                finish();
                break;
            case R.id.btn_excitejoin://参加活动的按钮
                // Logged-out users have this page closed before login opens, unlike the rules link
                // below, which keeps it open.
                if(!UserDao.getInstance().isLogin()){//如果用户没有登录就销毁当前页面
                    finish();
                    LoginActivity.startActivity(this);
                }else {
                    // Stored in the field because the join callback needs it for the retry and for
                    // registration.
                    username = UserDao.getInstance().getUser().getUserName();
                    // Sending an empty code starts the sequence handled in the join callback.
                    exciteJoinProtocol.load(username, "", aid);//直接参加
                }
                break;
            case R.id.tv_excitelog://期数选择按钮
                // isFlag is flipped with the icon here and then overwritten below from whether the
                // popup is showing.
                if (isFlag) {
                    isFlag = false;
                    tv_excitelog.setBackgroundResource(R.drawable.ic_seelogr);
                } else {
                    isFlag = true;
                    tv_excitelog.setBackgroundResource(R.drawable.ic_seelog);
                }
                // The popup is built once with the period labels and reused, so its labels stay
                // those from initView even after mHandler loads another period.
                if (exciteActivityPopupWindow == null) {
                    exciteActivityPopupWindow = new ExciteActivityPopupWindow(this, datas, new ExciteActivityPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String content) {
                            // The chosen label, such as 第二期, and the activity type go to the list
                            // request; its result arrives through mHandler.
                            exciteActivityListProtocol.load(true, content, type);
                            exciteActivityListProtocol.setRunning(false);
                            exciteActivityPopupWindow.dismiss();
                            isFlag = true;
                            tv_excitelog.setBackgroundResource(R.drawable.ic_seelog);
                        }
                    });
                }
                // Set on each click; any dismissal, including a tap outside, restores the closed
                // icon and isFlag.
                exciteActivityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isFlag = true;
                        exciteActivityPopupWindow.dismiss();
                        tv_excitelog.setBackgroundResource(R.drawable.ic_seelog);
                    }
                });
                if (exciteActivityPopupWindow.isShowing()) {
                    isFlag = true;
                    exciteActivityPopupWindow.dismiss();
                } else {
                    isFlag = false;
                    // Focusable and outside-touchable with a background drawable lets a tap
                    // outside close the popup, which fires the dismiss listener above.
                    exciteActivityPopupWindow.setTouchable(true);
                    exciteActivityPopupWindow.setFocusable(true);
                    exciteActivityPopupWindow.setOutsideTouchable(true);
                    exciteActivityPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    exciteActivityPopupWindow.update();
                    exciteActivityPopupWindow.showAsDropDown(tv_excitelogright);//在该控件下方显示PopupWindow
                }
                break;
            // Opens the rules page with the current share link, title and course link, which
            // change when another period is chosen.
            case R.id.tv_exciterule://规则按钮
                if(UserDao.getInstance().isLogin()){//如果登录
                    ExciteRuleActivity.startActivity(this,shareurl,title,url);
                }else {
                    LoginActivity.startActivity(this);
                }
                break;
        }
    }

    /**
     * Handles message 0 from the period-list callback: the chosen period's model replaces the
     * link, share link, image, title and id, the header, button and preference values are
     * refreshed as in initView, and the count is requested for the new id. type and the popup
     * labels are left unchanged.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://获取协议的时候后
                    ExciteModel exciteModel = (ExciteModel) msg.obj;
                    url = exciteModel.getLinkUrl();
                    shareurl = exciteModel.getShareUrl();
                    img_url = exciteModel.getActivityImage();
                    title = exciteModel.getActivityTitle();
                    aid = exciteModel.getId() + "";
                    SharedPreferences.getInstance().putString("ykt_aid", aid);
                    tv_excitetime.setText(exciteModel.getBeginTime().split(" ")[0] + "-" + exciteModel.getEndTime().split(" ")[0]);
                    MyImageLoader.getInstance().displayImage(exciteModel.getActivityImage(), iv_excite);

                    //按钮文字显示
                    if (isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime())) {
                        btn_excitejoin.setText("立即参加");
                        btn_excitejoin.setEnabled(true);
                        btn_excitejoin.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                        SharedPreferences.getInstance().putBoolean("ykt_ison", true);
                    } else {
                        btn_excitejoin.setText("活动已结束");
                        btn_excitejoin.setEnabled(false);
                        btn_excitejoin.setBackgroundResource(R.drawable.btn_greywhiteborder);
                        SharedPreferences.getInstance().putBoolean("ykt_ison", false);
                    }
                    // The adapter exists only when initView took the logged-in branch.
                    if (exciteFragmentAdapter != null) {
                        exciteFragmentAdapter.notifyDataSetChanged();
                    }
                    //参与人数协议
                    exciteJoinAllNumProtocol.load(aid);
                    break;
            }
        }
    };
}
