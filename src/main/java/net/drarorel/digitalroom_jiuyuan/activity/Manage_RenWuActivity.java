/*
 * Presents one Manage_RenWuFaBuFragment for task publishing, with a title bar that can switch to a
 * keyword box. Whether a keyword extra is present sets the starting mode: a keyword fills the box
 * and reaches the fragment as arguments with "isShow"="true". A plain launch shows the title and
 * sends "false" with an empty keyword. Tapping the search icon alternates the two modes; leaving
 * the box sends non-empty text to the fragment via setmKeyWord and always hides the soft keyboard.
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
import net.drarorel.digitalroom_jiuyuan.fragment.Manage_RenWuFaBuFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

public class Manage_RenWuActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * One key serves the intent extra and the fragment's argument bundle.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
    private ImageView iv_add;
    private ImageView iv_location;
    private ImageView iv_managesearch;
    private TextView tv_manager;
    private EditText et_search_content;
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, Manage_RenWuActivity.class));
    }

    /**
     * Passing null here is the same as calling the one-argument version; an empty string still
     * starts with the box visible.
     */
    public static void startActivity(Context activity, String keyword) {
        Intent intent = new Intent(activity, Manage_RenWuActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_luntan_list);
        tv_manager = (TextView) findViewById(R.id.tv_manager);
        tv_manager.setText("任务发布");
        iv_add = (ImageView) findViewById(R.id.iv_add);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        iv_managesearch= (ImageView) findViewById(R.id.iv_managesearch);
        et_search_content= (EditText) findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要查询的关键字");
        // The add and location icons are hidden, yet they still get listeners, and the iv_add case
        // ignores taps.
        iv_add.setVisibility(View.GONE);
        iv_location.setVisibility(View.GONE);
        FragmentManager fragmentManager=getSupportFragmentManager();
        renWuFragment = new Manage_RenWuFaBuFragment();
        // Example: a keyword of "x" shows the box pre-filled with "x"; with no extra, the title is
        // shown and the fragment receives an empty keyword.
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
        if (keyword != null) {
            tv_manager.setVisibility(View.GONE);
            et_search_content.setVisibility(View.VISIBLE);
            et_search_content.setText(keyword);
            Bundle bundle=new Bundle();
            bundle.putString("isShow","true");
            bundle.putString(SEARCH_KEYWORD_EXTRA,keyword);
            renWuFragment.setArguments(bundle);
        } else {
            tv_manager.setVisibility(View.VISIBLE);
            et_search_content.setVisibility(View.GONE);
            Bundle bundle=new Bundle();
            bundle.putString("isShow","false");
            bundle.putString(SEARCH_KEYWORD_EXTRA,"");
            renWuFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        if(renWuFragment!=null){
            fragmentTransaction.add(R.id.fragment,renWuFragment);
            fragmentTransaction.show(renWuFragment);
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
        iv_add.setOnClickListener(this);
        iv_location.setOnClickListener(this);
        iv_managesearch.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }
    /**
     * Created in initView; onClick calls setmKeyWord on it when a search is submitted.
     */
    Manage_RenWuFaBuFragment renWuFragment;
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
        switch (v.getId()){
            case R.id.iv_add:
                break;
            case R.id.iv_managesearch:
                // The title's visibility shows which mode is active: the first tap opens the box,
                // and the following tap closes it and submits the text.
                if(tv_manager.isShown()){
                    et_search_content.setVisibility(View.VISIBLE);
                    tv_manager.setVisibility(View.GONE);
                }else{
                    et_search_content.setVisibility(View.GONE);
                    tv_manager.setVisibility(View.VISIBLE);
                    // Only exactly empty text triggers the toast; whitespace-only input is
                    // forwarded.
                    if (et_search_content.getText().toString().equals("")) {
                        ToastUtil.showMessage("请输入要检索的关键字");
                    }else{
                        renWuFragment.setmKeyWord(et_search_content.getText().toString());
                    }
                    // Runs after every submit attempt, including a rejected empty one.
                    KeyBoardCancle();
                }
                break;
        }
    }
    //隐藏键盘
    public void KeyBoardCancle() {
        // Without a decor view there is no window token, so the method does nothing.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
