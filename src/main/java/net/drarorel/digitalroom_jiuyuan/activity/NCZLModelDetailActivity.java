/*
 * Opens the detail screen for one rural-strategy section, chosen by the title extra. initView
 * shows the title and then picks a fragment. "村庄规划", "组织建设", "文化建设" and "平安乡村" each get an
 * NCGHFragment, and "魅力乡村" gets an MLXCFragment. Each fragment receives the title, a type equal to
 * the title, and TotalModelName. Any other title adds no fragment, and an empty transaction is
 * committed. The back icon closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.MLXCFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.NCGHFragment;

/**
 * Activity说明：
 * description:农村战略板块详情界面
 */
public class NCZLModelDetailActivity extends AppBaseActivity implements View.OnClickListener{
    /**
     * TotalModelName is forwarded to the fragment unchanged. The title both labels the screen and
     * selects the fragment, so content only appears for one of the five titles matched in
     * initView.
     */
    public static void startActivity(Context context, String TotalModelName, String title) {
        Intent intent = new Intent(context, NCZLModelDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("TotalModelName", TotalModelName);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_nczlmodeldetail);
        TextView tv_title=(TextView) findViewById(R.id.tv_title);
        String title=getIntent().getStringExtra("title");
        tv_title.setText(title);
        String TotalModelName=getIntent().getStringExtra("TotalModelName");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        NCGHFragment nczlFragment = null;
        MLXCFragment mlxcFragment = null;
        // The title extra is required here, because equals is called on it directly.
        if(title.equals("村庄规划"))
        {
            nczlFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            // In every branch the type argument is the same string as title, so the fragment
            // receives both keys with equal values.
            bundle.putString("type","村庄规划");
            bundle.putString("TotalModelName",TotalModelName);
            nczlFragment.setArguments(bundle);
            // Adding the fragment to R.id.fragment already makes it visible; the show call that
            // follows adds nothing for a newly added fragment.
            transaction.add(R.id.fragment, nczlFragment);
            transaction.show(nczlFragment);

        }else if (title.equals("组织建设")){
            nczlFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("type","组织建设");
            bundle.putString("TotalModelName",TotalModelName);
            nczlFragment.setArguments(bundle);
            transaction.add(R.id.fragment, nczlFragment);
            transaction.show(nczlFragment);
        }
         else if (title.equals("文化建设")){
            nczlFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("type","文化建设");
            bundle.putString("TotalModelName",TotalModelName);
            nczlFragment.setArguments(bundle);
            transaction.add(R.id.fragment, nczlFragment);
            transaction.show(nczlFragment);
        }
        else if (title.equals("平安乡村")){
            nczlFragment = new NCGHFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("type","平安乡村");
            bundle.putString("TotalModelName",TotalModelName);
            nczlFragment.setArguments(bundle);
            transaction.add(R.id.fragment, nczlFragment);
            transaction.show(nczlFragment);
        }else if (title.equals("魅力乡村")){
            // Only this title uses MLXCFragment. Its bundle keys are the same as in the
            // NCGHFragment branches.
            mlxcFragment = new MLXCFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("type","魅力乡村");
            bundle.putString("TotalModelName",TotalModelName);
            mlxcFragment.setArguments(bundle);
            transaction.add(R.id.fragment, mlxcFragment);
            transaction.show(mlxcFragment);
        }
        // A single commit covers whichever branch ran. If no title matched, the transaction is
        // empty and the container stays blank.
        transaction.commit();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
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
            default:
                break;
        }
    }

}
