/*
 * Loads the list of info categories from the server and builds one tab per category in a TabLayout
 * over a ViewPager. loadData creates GetNJInfoKindListProtocol with a callback and starts it only
 * when the network is connected; otherwise it shows a toast. The callback parses a JSON envelope,
 * turns its data field into an NjInfoCatelogBean, and uses each category name as a tab title.
 * "扶贫典型" gets a JiuYuanNjfcFragment with module fpdx; every other title gets an NJInfoListFragment
 * given its position and the whole bean. The adapter is installed only for the first response that
 * gets that far.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.JiuYuanNjfcFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.NJInfoListFragment;
import net.drarorel.digitalroom_jiuyuan.model.NjInfoCatelogBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetNJInfoKindListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

public class NJInfoActivity extends AppBaseActivity {
    private TabLayout tabs;
    private ViewPager viewPager;
    private FragmentAdapter mAdapter;
    /**
     * Built in loadData with the callback that fills the tabs.
     */
    private GetNJInfoKindListProtocol getNJInfoKindListProtocol;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, NJInfoActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_njinfo);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("农技信息");
        tabs = (TabLayout) findViewById(R.id.njinfo_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.njinfo_viewpager);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        getNJInfoKindListProtocol = new GetNJInfoKindListProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only flag 1 is handled. A missing flag, any other value, or a parse
                    // exception leaves the tabs unbuilt, and exceptions are only printed.
                    if (!jsonObject.isNull("flag")) {
                        int receivedFlag = jsonObject.getInt("flag");
                        if (receivedFlag == 1) {
                            String dataStr = jsonObject.getString("data");
                            Gson gson = new Gson();
                            NjInfoCatelogBean njInfoCatelogBean = gson.fromJson(dataStr, NjInfoCatelogBean.class);
                            // Titles and fragments are built in the same order, so tab i and page
                            // i describe the same category. For example, names [A, 扶贫典型, B] give
                            // list fragments at positions 0 and 2 and the fpdx fragment at 1.
                            int secondCatalogCount = njInfoCatelogBean.getData().size();
                            String[] njTitles = new String[secondCatalogCount];
                            for (int i = 0; i < secondCatalogCount; i++) {
                                njTitles[i] = njInfoCatelogBean.getData().get(i).getName();
                            }
                            List<Fragment> njFragments = new ArrayList<>();
                            for (int i = 0; i < njTitles.length; i++) {
                                if (njTitles[i].equals("扶贫典型")) {
                                    JiuYuanNjfcFragment njfcFragment = new JiuYuanNjfcFragment();
                                    Bundle bundle=new Bundle();
                                    bundle.putString("module","fpdx");
                                    njfcFragment.setArguments(bundle);
                                    njFragments.add(njfcFragment);
                                } else {
                                    NJInfoListFragment listFragment = new NJInfoListFragment();
                                    Bundle bundle = new Bundle();
                                    // position tells the list fragment which entry of the shared
                                    // bean's data list belongs to it. The bean itself is passed
                                    // whole as a Serializable.
                                    bundle.putInt("position",i);
                                    bundle.putSerializable("njInfoSecondCatelogBeans",njInfoCatelogBean);
                                    listFragment.setArguments(bundle);
                                    njFragments.add(listFragment);
                                }

                            }
                            // mHandler is the handler defined at the end of this class; here it is
                            // only passed through to the adapter.
                            mAdapter = new FragmentAdapter(getSupportFragmentManager(), njTitles, njFragments, mHandler);
                            // If the pager already has an adapter, the newly built one is never
                            // installed, so the first set of tabs stays.
                            if (viewPager.getAdapter() == null) {
                                viewPager.setAdapter(mAdapter);
                                tabs.setupWithViewPager(viewPager);
                                // Keeps up to three pages on each side of the current one alive,
                                // so nearby fragments are not rebuilt while swiping.
                                viewPager.setOffscreenPageLimit(3);
                                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                                tabs.setTabsFromPagerAdapter(mAdapter);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request failures show nothing and start no new request, so the screen remains
            // without tabs.
            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The connection check comes before the load. With no network nothing is requested, and
        // only the toast appears.
        if (NetUtils.isNetworkConnected()) {
            getNJInfoKindListProtocol.load();
        } else {
            ToastUtil.showMessage("网络未连接，请重试");
        }

    }

    /**
     * Adds no message handling of its own; its only use in this class is being handed to
     * FragmentAdapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
