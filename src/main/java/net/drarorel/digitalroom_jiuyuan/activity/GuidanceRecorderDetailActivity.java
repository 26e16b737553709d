/*
 * Shows one guidance record, received through the intent as a Serializable, in read-only form. It
 * reuses a filter bar's labels to show households, variety and date. init must run before
 * initView, because initView reads the record that init takes from the intent. The photo grid
 * appears only when the record has image paths.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;

/**
 * 指导记录详情界面
 */

public class GuidanceRecorderDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * The extra key shared by startActivity when writing and by init when reading.
     */
    private static final String POLITICAL_INSTRUCTOR_EXTRA = "political_Instructor_extra";
    private PoliticalInstructor mPoliticalInstructor;

    public static void startActivity(Context context, PoliticalInstructor politicalInstructor) {
        Intent intent = new Intent(context, GuidanceRecorderDetailActivity.class);
        intent.putExtra(POLITICAL_INSTRUCTOR_EXTRA, politicalInstructor);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guidance_recorder_detail);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.chat_guidance_recorder);
        TextView select_bar_district = findViewById(R.id.select_bar_district);
        TextView select_bar_discipline = findViewById(R.id.select_bar_discipline);
        TextView select_bar_more = findViewById(R.id.select_bar_more);
        View select_bar_order = findViewById(R.id.select_bar_order);
        View divider = findViewById(R.id.divider);
        // The order selector and its divider are hidden, so the bar shows only the three labels.
        select_bar_order.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        EditText et_place = findViewById(R.id.et_place);
        EditText et_content = findViewById(R.id.et_content);
        EditText et_result = findViewById(R.id.et_result);
        EditText et_suggestion = findViewById(R.id.et_suggestion);
        GridView gv_photo = findViewById(R.id.gv_photo);

        // Names are separated by ';'; "A;B" shows model_households formatted with "A", and a plain
        // "A" shows as is.
        String[] politicalInstructorSFHNames = mPoliticalInstructor.getZdSFHName().split(";");
        String sfhName = "";
        if (politicalInstructorSFHNames.length > 1) {
            sfhName = getString(R.string.model_households, politicalInstructorSFHNames[0]);
        } else {
            sfhName = politicalInstructorSFHNames[0];
        }
        select_bar_district.setText(sfhName);

        select_bar_discipline.setText(mPoliticalInstructor.getZdPinZhong());
        // The time is expected to contain a 'T', and only the part before it is shown, so
        // "yyyy-MM-ddTHH:mm" shows as "yyyy-MM-dd".
        String time = mPoliticalInstructor.getZdTime();
        select_bar_more.setText(time.substring(0, time.indexOf('T')));

        et_place.setText(mPoliticalInstructor.getZdZone());
        et_content.setText(mPoliticalInstructor.getZdTitle());
        et_result.setText(mPoliticalInstructor.getZdEffect());
        et_suggestion.setText(mPoliticalInstructor.getUserFeedBack());
        String politicalInstructorImagePath = mPoliticalInstructor.getImagePath();
        // An empty path hides the grid; otherwise the ';'-separated paths are split into a list
        // for the adapter.
        if (StringUtils.isEmpty(politicalInstructorImagePath)) {
            gv_photo.setVisibility(View.GONE);
        } else {
            gv_photo.setVisibility(View.VISIBLE);
            PhotoAdapter photoAdapter = new PhotoAdapter(this, false);
            gv_photo.setAdapter(photoAdapter);
            String[] politicalInstructorImagePaths = politicalInstructorImagePath.split(";");
            List<String> picList = new ArrayList<>();
            for (String path : politicalInstructorImagePaths) {
                picList.add(path);
            }
            photoAdapter.addData(picList);
        }
    }

    @Override
    protected void init() {
        // With no intent the record stays null.
        Intent intent = getIntent();
        if (intent != null) {
            mPoliticalInstructor = (PoliticalInstructor) intent.getSerializableExtra(POLITICAL_INSTRUCTOR_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
