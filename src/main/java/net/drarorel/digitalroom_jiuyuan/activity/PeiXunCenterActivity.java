/*
 * Hosts the cloud-classroom training list by placing a PeiXunFragment into a layout shared with
 * the forum list. initView titles the bar "云课堂", sets the search hint, hides the add, location and
 * search icons, and adds the fragment with an "isShow" argument. The search icon toggles between
 * the title and the search field. Closing the search field checks the field's text and hides the
 * soft keyboard.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.PeiXunFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class PeiXunCenterActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText et_search_content;
    private TextView tv_manager;
    private ImageView iv_add, iv_location, iv_managesearch;
    PeiXunFragment peiXunFragment;
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PeiXunCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The forum list layout is reused, so its extra toolbar icons are hidden below rather than
        // removed.
        setContentView(R.layout.activity_luntan_list);
        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setText("云课堂");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch = (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.micro_video_hint);
        iv_managesearch.setVisibility(View.GONE);
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);

        FragmentManager fm = getSupportFragmentManager();
        peiXunFragment = new PeiXunFragment();
        Bundle bundle=new Bundle();
        // The fragment receives the "isShow" flag only through its arguments, so this must be set
        // before the transaction adds it.
        bundle.putString("isShow","isShow");

        peiXunFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        if (peiXunFragment != null) {
            fragmentTransaction.add(R.id.fragment, peiXunFragment);
            fragmentTransaction.show(peiXunFragment);
            // commit schedules the add, so the fragment is attached asynchronously after this
            // method returns.
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These listeners share onClick below, where only the search icon's id has a case.
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_managesearch:
                // isShown is true only if the title and all its ancestors are visible, so the
                // first tap swaps the title for the search field.
                if (tv_manager.isShown()) {
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                } else {
                    // The second tap restores the title and hides the field. An empty field only
                    // produces a toast, and the keyboard is hidden in either case.
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);

                    if(et_search_content.getText().toString().equals(""))
                        ToastUtil.showMessage("请输入要检索的关键字");
                    KeyBoardCancle();
                }
                break;
        }
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null before the window's decor exists, and then there is no token
        // to hide the keyboard from, so nothing is done.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
