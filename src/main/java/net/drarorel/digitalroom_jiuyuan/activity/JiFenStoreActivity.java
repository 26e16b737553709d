/*
 * Runs the points store: a header with the user's points and rankings, and three tabs (prize
 * exchange, lucky wheel and egg smashing) that are separate fragments. loadData creates the
 * rankings protocol and loads it once. After that, the header reloads only when an "action_hitegg"
 * broadcast arrives. The receiver is registered in initView and unregistered in onDestroy, so the
 * two calls form a pair. The receiver uses the protocol created in loadData, so it depends on
 * loadData having run.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.JifenStoreFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.HitEggFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.JifenExchangeFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.JifenLuckpanFragment;
import net.drarorel.digitalroom_jiuyuan.model.Personjf;
import net.drarorel.digitalroom_jiuyuan.model.PersonjfRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetJiFenRankProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 积分商城
 */
public class JiFenStoreActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_post;
    private TextView tv_myjifen;
    private TextView tv_jifen_country;
    private TextView tv_jifen_province;
    private TextView tv_jifen_xian;
    private GetJiFenRankProtocol getJiFenRankProtocol;
    /**
     * Tab titles by index; they must stay in the same order as the fragments added to the list in
     * initView.
     */
    private String[] titles = {"奖品兑换", "幸运转盘", "积分砸奖"};
    private ViewPager jifenstore_viewpager;
    private TabLayout jifenstore_tab_layout;
    private JifenStoreFragmentAdapter jifenStoreFragmentAdapter;
    /**
     * Reloads the header whenever an "action_hitegg" broadcast arrives while the receiver is
     * registered; it uses the protocol that loadData assigns.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_hitegg")) {
                getJiFenRankProtocol.load();
            }
        }
    };
    private LinearLayout ll_jifenuser;
    private TextView tv_warntxt;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JiFenStoreActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jifenstore);
        ((TextView) findViewById(R.id.tv_title)).setText("积分商城");
        tv_post = findViewById(R.id.tv_post);
        tv_post.setVisibility(View.VISIBLE);
        tv_post.setText("奖品记录");
        tv_myjifen = findViewById(R.id.tv_myjifen);
        tv_jifen_country = findViewById(R.id.jifen_country);
        tv_jifen_province = findViewById(R.id.jifen_province);
        tv_jifen_xian = findViewById(R.id.jifen_xian);
        tv_warntxt = findViewById(R.id.tv_jifenwarn);
        ll_jifenuser = findViewById(R.id.ll_jifenuser);

        jifenstore_tab_layout = (TabLayout) findViewById(R.id.jifenstore_tab_layout);
        jifenstore_viewpager = (ViewPager) findViewById(R.id.jifenstore_viewpager);
        // Placeholders "--" stay until a successful rankings reply replaces them.
        tv_myjifen.setText(getString(R.string.tv_myjifen, "--"));
        tv_jifen_country.setText("--");
        tv_jifen_province.setText("--");
        tv_jifen_xian.setText("--");

        // Fragments in title order: the exchange fragment is tab 0, the wheel is tab 1 and the egg
        // smashing is tab 2.
        List<Fragment> list = new ArrayList<>();
        JifenExchangeFragment jifenExchangeFragment = new JifenExchangeFragment();
        JifenLuckpanFragment jifenLuckpanFragment = new JifenLuckpanFragment();
        HitEggFragment hitEggFragment = new HitEggFragment();
        list.add(jifenExchangeFragment);
        list.add(jifenLuckpanFragment);
        list.add(hitEggFragment);
        jifenStoreFragmentAdapter = new JifenStoreFragmentAdapter(getSupportFragmentManager(), titles, list);
        jifenstore_viewpager.setAdapter(jifenStoreFragmentAdapter);
        jifenstore_tab_layout.setupWithViewPager(jifenstore_viewpager);
        // Fixed mode spreads the three tabs over the full width instead of letting them scroll.
        jifenstore_tab_layout.setTabMode(TabLayout.MODE_FIXED);
        jifenstore_tab_layout.setTabsFromPagerAdapter(jifenStoreFragmentAdapter);

        // Registered here and unregistered in onDestroy, so the receiver works for the whole life
        // of the activity.
        IntentFilter intentFilter = new IntentFilter("action_hitegg");
        registerReceiver(mReceiver, intentFilter);
    }


    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_post.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        getJiFenRankProtocol = new GetJiFenRankProtocol(this, new
                NetWorkCallBack<PersonjfRoot>() {
                    @Override
                    public void onResponse(PersonjfRoot response) {
                        if (response != null) {
                            // A flag of 1 shows the points panel and hides the warning; any other
                            // value does the opposite and shows the server's message.
                            if (response.getRightFlag() == 1) {
                                ll_jifenuser.setVisibility(View.VISIBLE);
                                tv_warntxt.setVisibility(View.GONE);
                                Personjf personjf = response.getPersonjf();
                                // All four values are formatted with the same tv_myjifen string
                                // resource. They are turned into text with "" + first, so numbers
                                // such as 0 appear as "0".
                                tv_myjifen.setText(getString(R.string.tv_myjifen, "" + personjf.getRemainNum()));
                                tv_jifen_country.setText(getString(R.string.tv_myjifen, "" + personjf.getCoutrySort()));
                                tv_jifen_province.setText(getString(R.string.tv_myjifen, "" + personjf.getProvinceSort()));
                                tv_jifen_xian.setText(getString(R.string.tv_myjifen, "" + personjf.getCountySort()));
                            } else {
                                tv_warntxt.setVisibility(View.VISIBLE);
                                ll_jifenuser.setVisibility(View.GONE);
                                // Adding "" means a null message still shows as the text "null".
                                ToastUtil.showMessage(response.getWrongMsg() + "");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception) {

                    }
                }
                );
        // This is the only direct load; every later refresh comes from the broadcast receiver.
        getJiFenRankProtocol.load();
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_post:
                DuiJiangLogActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registerReceiver in initView.
        unregisterReceiver(mReceiver);
    }
}
