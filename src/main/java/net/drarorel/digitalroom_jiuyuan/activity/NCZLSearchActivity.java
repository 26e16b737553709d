/*
 * Search screen for a rural-strategy module. It shows the incoming search text and hosts a
 * SanNongSearchFragment built with that text and TotalModelName. The search icon works in two
 * steps. While the input field is not on screen, a tap only reveals it. Once it is shown, each tap
 * passes the typed keyword to the fragment through setKeyWord and copies it into the header text.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.SanNongSearchFragment;

/**
 * Activity说明：
 * description:农村战略在线服务界面
 */
public class NCZLSearchActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Set in initView, either to the fragment the manager restored or to a new one. onClick uses
     * it to forward keywords.
     */
    private SanNongSearchFragment searchFragment;
    private TextView tv_searchcontent;
    private EditText et_search_content;
    private ImageView iv_operate;


    /**
     * searchTex is displayed in tv_searchcontent and also passed to the fragment as its starting
     * search text.
     */
    public static void startActivity(Context context, String TotalModelName, String searchTex) {
        Intent intent = new Intent(context, NCZLSearchActivity.class);
        intent.putExtra("TotalModelName", TotalModelName);
        intent.putExtra("searchTex", searchTex);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nczlsearch);

        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        tv_title.setText("搜索界面");


        iv_operate = (ImageView)findViewById(R.id.iv_operate);
        iv_operate.setImageResource(R.drawable.ic_search_white);
        iv_operate.setVisibility(View.VISIBLE);

        et_search_content=(EditText)findViewById(R.id.et_search_content);
        et_search_content.setHint("请输入要检索的内容");
        tv_searchcontent=(TextView)findViewById(R.id.tv_searchcontent);
        String searchTex=getIntent().getStringExtra("searchTex");
        tv_searchcontent.setText(searchTex);

        String TotalModelName=getIntent().getStringExtra("TotalModelName");
        FragmentManager fragmentManager = getSupportFragmentManager();
        searchFragment = (SanNongSearchFragment) fragmentManager.findFragmentById(R.id.fragment);
        // After a configuration change the fragment manager has restored the fragment; it is
        // reused rather than a second one added over it.
        if (searchFragment == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            searchFragment = new SanNongSearchFragment();
            Bundle bundle = new Bundle();
            // The argument keys differ from the intent extras: searchTex travels as SearchContext.
            bundle.putString("SearchContext",searchTex);
            bundle.putString("TotalModelName",TotalModelName);
            searchFragment.setArguments(bundle);
            transaction.add(R.id.fragment, searchFragment);
            transaction.show(searchFragment);

            transaction.commit();
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_operate.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_operate:
                // isShown is true only if the view and all its ancestors are visible, so this
                // tests whether the field is actually on screen.
                if (et_search_content.isShown()){
                    String keyword = et_search_content.getText().toString();
                    // The keyword is sent exactly as typed, an empty string included; it is
                    // neither trimmed nor checked here.
                    searchFragment.setKeyWord(keyword);
                    tv_searchcontent.setText(keyword);
                }else {
                    et_search_content.setVisibility(View.VISIBLE);
                    // Only the reveal branch breaks here. The search branch falls through to
                    // default, which just breaks.
                    break;
                }
            default:
                break;
        }
    }

}
