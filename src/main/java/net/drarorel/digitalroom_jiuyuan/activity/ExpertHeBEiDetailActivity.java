/*
 * Shows one expert's profile from an ExpertHeBei passed in the launching Intent, then asks the
 * server for that expert's consultation counts. startActivity packs the expert and a level string
 * into extras. initView reads them back, fills the name, level, unit, title, specialty and avatar
 * views, and keeps the expert in mExpert. loadData builds a GetExpertTongjiProtocol whose callback
 * parses the JSON reply and writes the video, phone and message counts. loadData reads mExpert, so
 * initView must run first or no request is sent.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyHeadImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ExpertHeBei;
import net.drarorel.digitalroom_jiuyuan.model.ExpertTongjiBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetExpertTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

import okhttp3.Call;

public class ExpertHeBEiDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Both startActivity and initView use this key. If the keys differ, getSerializableExtra
     * returns null and no profile is filled in.
     */
    private static final String EXPERT_EXTRA = "expert_extra";
    private ExpertHeBei mExpert;
    private TextView tv_title;
    private CircleImageView im_touxiang;
    private Button mAttentionButton;
    private TextView tv_expername;
    private TextView tv_expertjibie;
    private TextView tv_expertdanwei;
    private TextView tv_expertzhicheng;
    private TextView tv_expertzhuanchang;
    private TextView tv_vediocount;
    private TextView tv_telcount;
    private TextView tv_smscount;
    private GetExpertTongjiProtocol getExpertTongjiProtocol;

    /**
     * The expert goes in as a Serializable extra, which is why initView reads it with
     * getSerializableExtra and casts it back to ExpertHeBei. The level string goes under the
     * literal key "specify".
     */
    public static void startActivity(Context context, ExpertHeBei expert,String specify) {
        Intent intent = new Intent(context, ExpertHeBEiDetailActivity.class);
        intent.putExtra(EXPERT_EXTRA, expert);
        intent.putExtra("specify",specify);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_experthebei_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_expername=(TextView)findViewById(R.id.tv_expername);
        tv_expertjibie=(TextView)findViewById(R.id.tv_expertjibie);
        tv_expertdanwei=(TextView)findViewById(R.id.tv_expertdanwei);
        tv_expertzhicheng=(TextView)findViewById(R.id.tv_expertzhicheng);
        tv_expertzhuanchang=(TextView)findViewById(R.id.tv_expertzhuanchang);
        tv_vediocount=(TextView)findViewById(R.id.tv_vediocount);
        tv_telcount=(TextView)findViewById(R.id.tv_telcount);
        tv_smscount=(TextView)findViewById(R.id.tv_smscount);
        tv_title=(TextView)findViewById(R.id.tv_title);
        im_touxiang=(CircleImageView)findViewById(R.id.im_touxiang);
        tv_title.setText("专家详情");
        Intent intent = getIntent();
        // Keeps this empty default only when getIntent() returns null. Otherwise the extra
        // replaces it.
        String specify="";
        if (intent != null) {
            mExpert = (ExpertHeBei) intent.getSerializableExtra(EXPERT_EXTRA);
            specify=intent.getStringExtra("specify");
            LogUtils.e(String.valueOf(mExpert));
        }
        if (null != mExpert) {
            tv_expername.setText(mExpert.getRealName());
            // The level line is specify with a fixed suffix appended, so specify "A" is shown as
            // "A级专家".
            tv_expertjibie.setText(specify+"级专家");
            tv_expertdanwei.setText("单位："+mExpert.getUnit());
            tv_expertzhicheng.setText(mExpert.getZhiCheng());
            tv_expertzhuanchang.setText(mExpert.getExpertise());
            // An empty URL means there is no photo, so the bundled default head image is set and
            // no image load is started.
            if (mExpert.getImageUrl().equals("")){
                im_touxiang.setImageResource(R.drawable.ic_personalheader);
            }
            else{
                MyHeadImageLoader.getInstance().displayImage( mExpert.getImageUrl(), im_touxiang);
            }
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
        // The callback writes straight into the count fields, so initView must already have bound
        // those views when a reply arrives.
        getExpertTongjiProtocol = new GetExpertTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String result) {
                // An empty body only shows a toast, and the count views keep whatever the layout
                // gives them.
                if(result.equals("")){
                    ToastUtil.showMessage("未获取到信息");
                }
                else{
                    Gson gson;
                    gson=new Gson();
                    ExpertTongjiBean expertTongjiBean=gson.fromJson(result,ExpertTongjiBean.class);
                    // Gson returns null when the body holds no JSON value, such as whitespace
                    // only. The counts are written only when an object was parsed.
                    if (expertTongjiBean!=null){
                        // Each line is label, count, then "次", so a video count of 3 reads
                        // "视频咨询：3次".
                        tv_vediocount.setText("视频咨询："+expertTongjiBean.getVedioCount()+"次");
                        tv_telcount.setText("电话咨询："+expertTongjiBean.getPhoneCount()+"次");
                        tv_smscount.setText("短信咨询："+expertTongjiBean.getMessageCount()+"次");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // The expert's user name is the query key, so the request is skipped when no expert
        // arrived.
        if (null != mExpert) {
            getExpertTongjiProtocol.load(mExpert.getUserName());
        }
    }

    @Override
    public void onClick(View v) {
        // setListener registers this screen only for the back arrow, so other ids fall through and
        // do nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
