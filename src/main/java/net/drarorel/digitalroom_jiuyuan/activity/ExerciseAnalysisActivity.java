/*
 * Shows the analysis of answered questions in a list. A caller passes the questions through
 * startActivity as one Serializable extra; initView reads them back and hands them to the adapter,
 * and the back button closes the page.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ExcerciseAnalysisAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.DatiResultQuesBean;

/**
 * 答题解析
 */
public class ExerciseAnalysisActivity extends AppBaseActivity implements View.OnClickListener {
    private List<DatiResultQuesBean> datiResultQuesBeens;

    private ListView lv_excerciseanalysis;
    private ExcerciseAnalysisAdapter excerciseAnalysisAdapter;
   /**
    * The list object itself must implement Serializable, such as an ArrayList, or the cast throws
    * ClassCastException.
    */
   public static void startActivity(Context context,List<DatiResultQuesBean> datiResultQuesBeens){
       Intent intent = new Intent(context,ExerciseAnalysisActivity.class);
       intent.putExtra("DatiResultQuesBeanlist",(Serializable)datiResultQuesBeens);
       context.startActivity(intent);
   }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_exerciseanalysis);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("答题解析");
        // The key must match the one used in startActivity; if it is absent the list is null and
        // the adapter stays empty.
        datiResultQuesBeens = (List<DatiResultQuesBean>) getIntent().getExtras().getSerializable("DatiResultQuesBeanlist");
        lv_excerciseanalysis = (ListView) findViewById(R.id.lv_excerciseanalysis);
        excerciseAnalysisAdapter = new ExcerciseAnalysisAdapter(this);
        lv_excerciseanalysis.setAdapter(excerciseAnalysisAdapter);
        if (datiResultQuesBeens != null) {
            excerciseAnalysisAdapter.addData(datiResultQuesBeens, true);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://退出当前页面
                finish();
                break;
        }
    }
}
