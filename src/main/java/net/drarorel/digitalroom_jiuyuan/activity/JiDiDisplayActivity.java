/*
 * Shows one base-display screen with three tabs (video, document, image), each a
 * TianJian_ShiPinFragment that receives its file type and the module "jdzs" as arguments. A
 * drop-down lets the user pick a base by name, and the name is turned into a code that is sent
 * only to the fragment on the current tab. The floating buttons open upload screens for the same
 * module, but only after a login check. initView must run before setListener and onClick, because
 * those use the views and mAdapter it assigns. loadData fills the name and code lists that the
 * drop-down reads.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.FragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.TianJian_ShiPinFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.floatingbutton.FloatingActionButton;
import net.drarorel.digitalroom_jiuyuan.widget.floatingbutton.FloatingActionsMenu;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.HeNanProvincePopupWindow;

/**
 * 基地展示
 */
public class JiDiDisplayActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_selectjidi;
    private HeNanProvincePopupWindow heNanProvincePopupWindow;
    /**
     * Base names shown in the drop-down; entry i here belongs with code i in listDataByNum, so
     * both lists must be kept in the same order and length.
     */
    private List<String> listData = new ArrayList<>();
    /**
     * Base codes sent to fragments, looked up by the index of the chosen name in listData.
     */
    private List<String> listDataByNum = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabs;
    private FragmentAdapter mAdapter;
    private FloatingActionButton action_a;
    private FloatingActionButton action_b;
    private FloatingActionButton action_c;
    /**
     * Index of the current tab, read from the adapter each time a base is picked and overwritten
     * on every pick.
     */
    private int position = 0;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, JiDiDisplayActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jididisplay);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("基地展示");
        tv_selectjidi = findViewById(R.id.tv_selectjidi);
        FloatingActionsMenu multiple_actions = findViewById(R.id.multiple_actions);
        action_a = findViewById(R.id.action_a);
        action_b = findViewById(R.id.action_b);
        action_c = findViewById(R.id.action_c);

        tabs = (TabLayout) findViewById(R.id.tianjian_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.tianjian_viewpager);

        // titles and kind are matched by index, so tab 0 "视频" gets "vedio", tab 1 gets "file" and
        // tab 2 gets "image"; adding a tab needs an entry in both arrays.
        String[] titles = {"视频", "文档", "图片"};
        // file type sent to each tab's fragment
        String[] kind = {"vedio", "file", "image"};
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            TianJian_ShiPinFragment fragment = new TianJian_ShiPinFragment();
            Bundle bundle = new Bundle();
            bundle.putString("filetype", kind[i]);
            bundle.putString("module", "jdzs");
            fragment.setArguments(bundle);
            list.add(fragment);
        }
        // mHandler is a field initializer, so it is already built when initView runs and the
        // adapter gets a non-null handler.
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), titles, list, mHandler);
        // The adapter and tabs are only wired up when the pager has none, so a second call does
        // not replace the existing pages.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(mAdapter);
            tabs.setupWithViewPager(viewPager);
            // With three pages, a limit of 2 keeps both other pages alive while any one is shown,
            // so all three fragments stay created.
            viewPager.setOffscreenPageLimit(2);
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabs.setTabsFromPagerAdapter(mAdapter);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        action_a.setOnClickListener(this);
        action_b.setOnClickListener(this);
        action_c.setOnClickListener(this);
        tv_selectjidi.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The order of these seven names fixes which code each one maps to below.
        listData.add("包头市广恒合作社科技示范基地");
        listData.add("包头市久元牧业有限公司示范基地");
        listData.add("包头市三湖河水产养殖科技示范基地");
        listData.add("包头市卫东合作社示范基地");
        listData.add("包头市鑫泰农业科技有限责任公司示范基地");
        listData.add("包头市宝利团结养猪场特种养殖基地");
        listData.add("包头市田禾农民专业合作社科技示范基地");

        // Codes in the same order as the names, so the first name maps to "k01" and the seventh to
        // "k07".
        listDataByNum.add("k01");
        listDataByNum.add("k02");
        listDataByNum.add("k03");
        listDataByNum.add("k04");
        listDataByNum.add("k05");
        listDataByNum.add("k06");
        listDataByNum.add("k07");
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
            case R.id.action_a:
                // If the user is not logged in, only the login screen opens and the method
                // returns. The upload screen opens only for a logged-in user, with the same module
                // and file type that the matching tab uses.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                AddTianJianVedioActivity.startActivity(this, "jdzs", "vedio");
                break;
            case R.id.action_b:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                AddTianJianFileActivity.startActivity(this, "jdzs", "file");
                break;
            case R.id.action_c:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                AddTianJianPicActivity.startActivity(this, "jdzs", "image");
                break;
            case R.id.tv_selectjidi:
                // The popup is built once, on the first tap, from the label's width at that moment
                // and the listData list filled by loadData; later taps only show or hide it.
                if (heNanProvincePopupWindow == null) {
                    heNanProvincePopupWindow = new HeNanProvincePopupWindow(this,
                            tv_selectjidi.getWidth(),
                            listData,
                            new HeNanProvincePopupWindow.OnOrderSelectListener() {
                                @Override
                                public void getOrderRule(String rule) {
                                    tv_selectjidi.setText(rule);
                                    tv_selectjidi.setSelected(false);
                                    heNanProvincePopupWindow.dismiss();

                                    // Only the fragment on the visible tab gets the new code; the
                                    // other tabs keep whatever code they had. For example, picking
                                    // the third name while the image tab (position 2) is shown
                                    // gives indexOf 2, so "k03" goes to that fragment.
                                    position = mAdapter.getCurposition();
                                    TianJian_ShiPinFragment fragment = (TianJian_ShiPinFragment) mAdapter.getItem(position);
                                    // The chosen text must equal one of the listData strings
                                    // exactly, because the code is found by its index.
                                    int indexOf = listData.indexOf(rule);
                                    String kindCode = listDataByNum.get(indexOf);
                                    fragment.setKindCode(kindCode);
                                }
                            });
                    // Clears the label's selected state when the popup closes, including when a
                    // touch outside closes it without a pick.
                    heNanProvincePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            tv_selectjidi.setSelected(false);
                        }
                    });
                    // The label stays selected while the popup is open and is cleared on every
                    // path that closes it.
                    tv_selectjidi.setSelected(true);
                    heNanProvincePopupWindow.showAsDropDown(tv_selectjidi);
                } else {
                    if (heNanProvincePopupWindow.isShowing()) {
                        heNanProvincePopupWindow.dismiss();
                        tv_selectjidi.setSelected(false);
                    } else {
                        tv_selectjidi.setSelected(true);
                        heNanProvincePopupWindow.showAsDropDown(tv_selectjidi);
                    }

                }

                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
