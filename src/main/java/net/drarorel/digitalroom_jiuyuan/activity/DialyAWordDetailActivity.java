/*
 * Shows one proverb taken from the intent extra "DialyWord": its content, name, unit and insert
 * time, all set once in initView.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.DailyAWord;

public class DialyAWordDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_content, tv_dailyname, tv_dailyunit, tv_dailytime;

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dailyaword_details);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_dailyname = (TextView) findViewById(R.id.tv_dailyname);
        tv_dailyunit = (TextView) findViewById(R.id.tv_dailyunit);
        tv_dailytime = (TextView) findViewById(R.id.tv_dailytime);
        tv_title.setText("谚语详情");
        // The extra must be present: it is cast from Serializable and used with no null check.
        DailyAWord dailyAWord = (DailyAWord) getIntent().getSerializableExtra("DialyWord");
        tv_content.setText(dailyAWord.getContent());
        tv_dailyname.setText(dailyAWord.getName());
        tv_dailyunit.setText(dailyAWord.getUnit());
        // The insert time must contain a 'T'. The text before the first T and the text between the
        // first and second T are joined with a space, so "xTy" becomes "x y". Anything after a
        // second T is dropped, and a value with no T throws when index 1 is read.
        String split = dailyAWord.getInsertTime();
        tv_dailytime.setText(split.split("T")[0] + " " + split.split("T")[1]);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
