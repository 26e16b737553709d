/*
 * Shows an Expert's profile from the launching Intent and then fetches that expert's consultation
 * counts into the same layout the Hebei detail screen uses. startActivity stores the expert and a
 * level string as extras. initView restores them into mExpert and fills the text and avatar views.
 * loadData sends the expert's user name through GetExpertTongjiProtocol, and the callback turns
 * the JSON reply into three count lines. The request goes out only if initView has already set
 * mExpert.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.LogUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyHeadImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.Expert;
import net.drarorel.digitalroom_jiuyuan.model.ExpertTongjiBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetExpertTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;

import okhttp3.Call;

public class ExpertNewDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Both startActivity and initView use this key. A mismatch leaves mExpert null and the profile
     * views unfilled.
     */
    private static final String EXPERT_EXTRA = "expert_extra";
    private Expert mExpert;
    private TextView tv_title;
    private CircleImageView im_touxiang;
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
     * The Expert travels as a Serializable extra and is cast back in initView. specify is stored
     * under the literal key "specify".
     */
    public static void startActivity(Context context, Expert expert, String specify) {
        Intent intent = new Intent(context, ExpertNewDetailActivity.class);
        intent.putExtra(EXPERT_EXTRA, expert);
        intent.putExtra("specify", specify);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // This screen reuses the Hebei detail layout, so every view id below must exist in that
        // file.
        setContentView(R.layout.activity_experthebei_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_expername = (TextView) findViewById(R.id.tv_expername);
        tv_expertjibie = (TextView) findViewById(R.id.tv_expertjibie);
        tv_expertdanwei = (TextView) findViewById(R.id.tv_expertdanwei);
        tv_expertzhicheng = (TextView) findViewById(R.id.tv_expertzhicheng);
        tv_expertzhuanchang = (TextView) findViewById(R.id.tv_expertzhuanchang);
        tv_vediocount = (TextView) findViewById(R.id.tv_vediocount);
        tv_telcount = (TextView) findViewById(R.id.tv_telcount);
        tv_smscount = (TextView) findViewById(R.id.tv_smscount);
        tv_title = (TextView) findViewById(R.id.tv_title);
        im_touxiang = (CircleImageView) findViewById(R.id.im_touxiang);
        tv_title.setText("专家详情");
        Intent intent = getIntent();
        // Keeps this empty default only when there is no Intent to read.
        String specify = "";
        if (intent != null) {
            mExpert = (Expert) intent.getSerializableExtra(EXPERT_EXTRA);
            specify = intent.getStringExtra("specify");
            LogUtils.e(String.valueOf(mExpert));
        }
        if (null != mExpert) {
            tv_expername.setText(mExpert.getExpertName());
            // Unlike the Hebei screen, the level string is shown unchanged with no suffix added.
            tv_expertjibie.setText(specify);
            tv_expertdanwei.setText("单位：" + mExpert.getUnit());
            tv_expertzhicheng.setText(mExpert.getZhiCheng());
            // The specialty view holds two parts joined by a line break. A study direction "X"
            // with introduction "Y" shows X on the first line and Y below it.
            tv_expertzhuanchang.setText(mExpert.getStudyDirection() + "\n" + mExpert.getIntroduction());
            // An empty image URL falls back to the bundled default head image instead of starting
            // a load.
            if (mExpert.getImgUrl().equals("")) {
                im_touxiang.setImageResource(R.drawable.ic_personalheader);
            } else {
                MyHeadImageLoader.getInstance().displayImage(mExpert.getImgUrl(), im_touxiang);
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
        // The callback sets the count views through fields that initView binds, so it relies on
        // initView having run.
        getExpertTongjiProtocol = new GetExpertTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String result) {
                // An empty reply only shows a "no info" toast and leaves the count views as laid
                // out.
                if (result.equals("")) {
                    ToastUtil.showMessage("未获取到信息");
                } else {
                    Gson gson;
                    gson = new Gson();
                    ExpertTongjiBean expertTongjiBean = gson.fromJson(result, ExpertTongjiBean.class);
                    // Gson gives null for a body with no JSON value, so the counts are set only
                    // for a parsed object. For example, a phone count of 2 reads "电话咨询：2次".
                    if (expertTongjiBean != null) {
                        tv_vediocount.setText("视频咨询：" + expertTongjiBean.getVedioCount() + "次");
                        tv_telcount.setText("电话咨询：" + expertTongjiBean.getPhoneCount() + "次");
                        tv_smscount.setText("短信咨询：" + expertTongjiBean.getMessageCount() + "次");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // This screen queries by getExpertUserName, where the Hebei screen uses getUserName.
        // Without an expert, nothing is sent.
        if (null != mExpert) {
            getExpertTongjiProtocol.load(mExpert.getExpertUserName());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, so any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
