/*
 * Hosts a scrollable set of tabs with picture-collection pages for one event described by an
 * ExciteModel passed in the Intent. Each tab gets its own GatherPicFragment with its tab index as
 * the "fragmentid" string argument. The add button requires a login and then uses isGoing to check
 * the event's time window before it opens AddPicGatherActivity.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.GatherPicFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.GatherPicFragment;
import net.drarorel.digitalroom_jiuyuan.model.ExciteModel;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class PicGatherActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabs;
    private GatherPicFragmentAdapter mAdapter;
    private ImageView iv_add;//添加
    private ImageView iv_scroll;
    private ExciteModel exciteModel = null;

    /**
     * The model is put in a Bundle stored under "exciteModel", and the Bundle itself uses
     * "exciteModel" as its key. initView unwraps both levels with that same key.
     */
    public static void startActivity(Context context, ExciteModel exciteModel) {
        Intent intent = new Intent(context, PicGatherActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("exciteModel", exciteModel);
        intent.putExtra("exciteModel", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_picgather);
        ((TextView) findViewById(R.id.tv_title)).setText("病虫害图片作品征集库");
        exciteModel = (ExciteModel) getIntent().getBundleExtra("exciteModel").get("exciteModel");
        iv_add = ((ImageView) findViewById(R.id.iv_add));
        iv_add.setVisibility(View.VISIBLE);
        iv_add.setImageResource(R.drawable.ic_add);
        iv_scroll = ((ImageView) findViewById(R.id.iv_scroll));
        tabs = (TabLayout) findViewById(R.id.gatherpic_tab_layout);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.gatherpic_viewpager));
        // The tab order here fixes each fragment's id: "推荐" gets "0" and "水产渔业" gets "10".
        String[] titles = new String[]{"推荐", "粮食作物", "经济作物", "蔬菜种植", "食用菌栽培", "果树种植", "花卉栽培", "畜类饲养", "禽类饲养", "经济动物饲养", "水产渔业"};
        List<Fragment> list = new ArrayList<>();
        // One fragment per title, with ids "0" to "10" in title order, so the adapter's titles and
        // pages stay aligned.
        for (int i = 0; i < titles.length; i++) {
            GatherPicFragment fragment = new GatherPicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("fragmentid", i + "");
            fragment.setArguments(bundle);
            list.add(fragment);
        }

        mAdapter = new GatherPicFragmentAdapter(getSupportFragmentManager(), titles, list);
        viewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current tab alive, so nearby tabs are not
        // rebuilt when the user switches.
        viewPager.setOffscreenPageLimit(3);//缓存数
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setTabsFromPagerAdapter(mAdapter);
    }


    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        iv_scroll.setOnClickListener(this);
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:
                //登陆才可以进行操作
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                    return;
                }
                int isgoing = isGoing(exciteModel.getBeginTime(), exciteModel.getEndTime());
                // Only an ended event (2) blocks adding. An event that has not started yet (0)
                // still opens the add screen.
                if (isgoing == 2) {
                    ToastUtil.showMessage("活动已经结束");
                    return;
                }
                AddPicGatherActivity.startActivity(this);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Returns 0 before the start time, 1 within the window and 2 after it. Both bounds are
     * inclusive: with start=1000 ms, end=2000 ms and now=2000 ms the result is 1, and with
     * now=2001 ms it is 2.
     */
    public int isGoing(String starttime, String endtime) {
        int is = 0;//0未开始；1进行中；2已结束
        // Both times must match "yyyy/MM/dd HH:mm:ss". Text that cannot be parsed throws
        // ParseException, and the catch then reports the event as ended (2).
        SimpleDateFormat minFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        try {
            Date startData = minFormat.parse(starttime);
            Date endData = minFormat.parse(endtime);
            long currenttime = System.currentTimeMillis();
            if (endData.getTime() >= currenttime && currenttime >= startData.getTime()) {//进行中
                is = 1;
            } else if (currenttime < startData.getTime()) {//未开始
                is = 0;
            } else {//已结束
                is = 2;

            }
        } catch (ParseException e) {
            is = 2;
            e.printStackTrace();
        }
        return is;
    }

}
