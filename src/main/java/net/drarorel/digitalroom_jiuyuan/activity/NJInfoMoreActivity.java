/*
 * Shows the full list for one info category opened from the home screen. The static starter passes
 * a category code and a title. initView sets the header from the title and adds a
 * HomeNJInfoListFragment, passing the code under homenjinfocode and isshow as the string "false".
 * The back icon closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.HomeNJInfoListFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class NJInfoMoreActivity extends AppBaseActivity {
    private HomeNJInfoListFragment homeNJInfoListFragment;
    /**
     * Overwritten in initView with the intent extra, so the empty default does not survive; if the
     * extra is absent the field becomes null.
     */
    private String kindCode = "";
    /**
     * code is passed on to the fragment as its homenjinfocode argument; title only labels the
     * header.
     */
    public static void startActivity(Context context, String code, String title) {
        Intent intent = new Intent(context, NJInfoMoreActivity.class);
        intent.putExtra("homenjinfocode", code);
        intent.putExtra("homenjinfotitle", title);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_njinfomore);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        kindCode = getIntent().getStringExtra("homenjinfocode");
        tv_title.setText(getIntent().getStringExtra("homenjinfotitle"));
        Bundle bundle=new Bundle();
        bundle.putString("homenjinfocode",kindCode);
        // isshow is sent as the string "false", not as a boolean, so it is read back as a String.
        bundle.putString("isshow","false");
        homeNJInfoListFragment=new HomeNJInfoListFragment();
        homeNJInfoListFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (homeNJInfoListFragment!=null){
            // The fragment is added on every run of initView; no existing fragment in
            // R.id.fragment is looked up first.
            fragmentTransaction.add(R.id.fragment,homeNJInfoListFragment);
            fragmentTransaction.show(homeNJInfoListFragment);
            fragmentTransaction.commit();
        }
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
    }
}
