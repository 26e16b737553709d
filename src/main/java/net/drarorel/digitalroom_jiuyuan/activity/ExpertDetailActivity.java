/*
 * Shows one expert's profile, passed in as a Serializable extra, and lets a logged-in user follow
 * that expert. init reads the extra into mExpert, and initView and setListener then read it, so
 * init must run before both. setListener uses the expert's follow flag either to disable the
 * button or to wire it to onClick. loadData builds the protocol that onClick calls. A successful
 * follow updates the button and sends a broadcast so that receivers of that action can refresh
 * expert data.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Expert;
import net.drarorel.digitalroom_jiuyuan.protocol.ExpertAttentionProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;

import okhttp3.Call;

public class ExpertDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by startActivity, which writes the expert, and init, which reads it back.
     */
    private static final String EXPERT_EXTRA = "expert_extra";

    private Expert mExpert;

    private Button mAttentionButton;

    private ExpertAttentionProtocol mExpertAttentionProtocol;

    public static void startActivity(Context context, Expert expert) {
        Intent intent = new Intent(context, ExpertDetailActivity.class);
        intent.putExtra(EXPERT_EXTRA, expert);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.expert_detail);

        ImageView ivPhoto = findViewById(R.id.iv_photo);

        TextView tvName = findViewById(R.id.tv_name);

        TextView tvRegisterTime = findViewById(R.id.tv_register_time);

        TextView tvAdoptionRate = findViewById(R.id.tv_adoption_rate);

        mAttentionButton = findViewById(R.id.bt_attention);

        TextView tvSex = findViewById(R.id.tv_sex);

        TextView tvJobTitle = findViewById(R.id.tv_job_title);

        TextView tvEducationBackground = findViewById(R.id.tv_education_background);

        TextView tvPoliticsStatus = findViewById(R.id.tv_politics_status);

        TextView tvJob = findViewById(R.id.tv_job);

        TextView tvMajor = findViewById(R.id.tv_major);

        TextView tvResearchDirection = findViewById(R.id.tv_research_direction);

        TextView tvWorkUnit = findViewById(R.id.tv_work_unit);

        TextView tvEmailAddress = findViewById(R.id.tv_email_address);

        TextView tvBriefIntroduction = findViewById(R.id.tv_brief_introduction);

        MyImageLoader.getInstance().displayImage(mExpert.getImgUrl(), ivPhoto);

        tvName.setText(getString(R.string.expert_name, mExpert.getExpertLevel(), mExpert.getExpertName()));

        // The server time separates date and time with a "T". Replacing it with a space makes the
        // time readable.
        tvRegisterTime.setText(getString(R.string.register_time, mExpert.getRegisterTime().replace("T", " ")));

        // The rate is a fraction, scaled to a whole percent and truncated by the int cast. For
        // example, 0.857 becomes 85 and shows as "85%".
        tvAdoptionRate.setText(getString(R.string.adoption_rate, (int) (mExpert.getAdoptionRates() * 100) + "%"));

        tvSex.setText(getString(R.string.sex, mExpert.getSex()));

        tvJobTitle.setText(getString(R.string.job_title, mExpert.getZhiCheng()));

        tvEducationBackground.setText(getString(R.string.education_background, mExpert.getXueLi()));

        tvPoliticsStatus.setText(getString(R.string.politics_status, mExpert.getPoliticsStatus()));

        tvJob.setText(getString(R.string.job, mExpert.getZhiCheng()));

        tvMajor.setText(getString(R.string.major, mExpert.getZhuanYe()));

        tvResearchDirection.setText(getString(R.string.research_direction, mExpert.getStudyDirection()));

        tvWorkUnit.setText(getString(R.string.work_unit, mExpert.getUnit()));

        tvEmailAddress.setText(getString(R.string.email_address, mExpert.getEmail()));

        tvBriefIntroduction.setText(getString(R.string.brief_introduction, mExpert.getIntroduction()));
    }

    @Override
    protected void init() {
        Intent intent = getIntent();

        if (intent != null) {
            mExpert = (Expert) intent.getSerializableExtra(EXPERT_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        // A flag of 1 marks an expert already followed: the button shows the followed text and
        // cannot be clicked. Only the other case attaches the click listener.
        if (mExpert.getIsAttention() == 1) {
            // 已关注
            mAttentionButton.setText(R.string.focused);
            mAttentionButton.setClickable(false);
        } else {
            // 未关注
            mAttentionButton.setText(R.string.attention);
            mAttentionButton.setOnClickListener(this);
        }
    }

    @Override
    protected void loadData() {
        mExpertAttentionProtocol = new ExpertAttentionProtocol(this, new
                NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // An error shows a toast only when the exception carries a non-empty message.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), ExpertDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String result) {
                UIUtils.showToastSafe(R.string.attention_success, ExpertDetailActivity.this);
                // The button switches to the followed state and stops taking clicks, so the same
                // follow is not sent again from this screen.
                mAttentionButton.setText(R.string.focused);
                mAttentionButton.setClickable(false);
                sendBroadcast(new Intent("update_expert_data_receiver"));
            }
        });
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_attention:
                // Users who are not logged in go to the login screen and no request is made.
                // Otherwise the follow request sends the expert's name and user name.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                } else {
                    mExpertAttentionProtocol.load(mExpert.getExpertName(), mExpert.getExpertUserName());
                }
                break;
            default:
                break;
        }
    }
}
