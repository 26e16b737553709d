/*
 * Shows the outcome of one finished exercise attempt, identified by an id passed in the launch
 * intent. initView reads that id and a category from the extra, reads the logged-in user's
 * details, creates two protocols and requests the result straight away. The response is parsed
 * with Gson into DatiResultRoot. Its model info fills the score views and an encouragement line,
 * and also triggers a statistics upload. The retained datiResultRoot and datiResultBean gate the
 * answer-analysis and share buttons, and the failure view offers a retry when tapped.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.DatiResultBean;
import net.drarorel.digitalroom_jiuyuan.model.DatiResultRoot;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DaTiShowInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class ExerciseResultActivity extends AppBaseActivity implements View.OnClickListener {
    private LinearLayout ll_result;
    private TextView tv_errorresult;
    private TextView tv_score;
    private TextView tv_jscore;
    private TextView tv_sscore;
    private TextView tv_gogo;
    private TextView tv_datiTime;
    private TextView tv_daAnAsys;
    private TextView tv_reset;
    private TextView tv_seePaihang;
    private TextView tv_shareScore;
    /**
     * Briefly holds the whole extra, then keeps only the part before the comma, which is sent to
     * the result request.
     */
    private String guid;
    private String category;
    /**
     * These user fields stay null unless a user is logged in, and are passed as they are to the
     * statistics upload.
     */
    private String userName;
    private String realName;
    private String zoneCode;

    private Gson gson;
    private DaTiShowInfoProtocol daTiShowInfoProtocol;
    private DatiResultRoot datiResultRoot;
    private DatiResultBean datiResultBean;

    private AllTongjiProtocol allTongjiProtocol;

    public static void startActivity(Context context, String guid) {
        Intent intent = new Intent(context, ExerciseResultActivity.class);
        intent.putExtra("guid", guid);
        // NEW_TASK lets a context that is not an Activity start this screen, and CLEAR_TOP
        // finishes any screens above an existing instance of it in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exerciseresult);
        ((TextView)findViewById(R.id.tv_title)).setText("答题结果");
        ll_result = (LinearLayout) findViewById(R.id.ll_result);
        tv_errorresult = (TextView) findViewById(R.id.tv_errorresult);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_jscore = (TextView) findViewById(R.id.tv_jscore);
        tv_sscore = (TextView) findViewById(R.id.tv_sscore);
        tv_gogo = (TextView) findViewById(R.id.tv_gogo);
        tv_datiTime = (TextView) findViewById(R.id.tv_datiTime);
        tv_daAnAsys = (TextView) findViewById(R.id.tv_daAnAsys);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_seePaihang = (TextView) findViewById(R.id.tv_seePaihang);
        tv_shareScore = (TextView) findViewById(R.id.tv_shareScore);

        gson = new Gson();
        Intent intent = getIntent();
        if (null != intent) {
            guid = intent.getStringExtra("guid");

            // extra holds "guid,category"
            category = guid.split(",")[1];
            guid = guid.split(",")[0];
        }

        if(UserDao.getInstance().isLogin()){
            userName = UserDao.getInstance().getUser().getUserName();
            realName = UserDao.getInstance().getUser().getRealName();
            zoneCode = UserDao.getInstance().getUser().getZoneCode();
        }

        daTiShowInfoProtocol = new DaTiShowInfoProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // A body that Gson maps to null takes the same failure display as a network error.
                datiResultRoot = gson.fromJson(response,DatiResultRoot.class);
                if(datiResultRoot != null){
                    tv_errorresult.setVisibility(View.GONE);
                    ll_result.setVisibility(View.VISIBLE);
                    datiResultBean = datiResultRoot.getModelInfo();
                    tv_score.setText(datiResultBean.getScore());
                    // The score arrives as text and is parsed once, so the same number drives both
                    // the upload text and the band selection below.
                    int score = Integer.parseInt(datiResultBean.getScore());

                    // allTongjiProtocol is already assigned here, because it is created before the
                    // load call at the end of initView. Its callbacks ignore the outcome, so the
                    // upload has no visible effect on this screen.
                    allTongjiProtocol.load(userName,"题目：" + category +" 得分:"+score,"nlts",realName,zoneCode,"","","");
                    tv_jscore.setText(datiResultBean.getScorePart1() + " 分");
                    tv_sscore.setText(datiResultBean.getScorePart2() + " 分");
                    tv_datiTime.setText(datiResultBean.getUseTime());


                    // The bands are half-open: below 30, 30–49, 50–59, 60–69, 70–79, and 80 or
                    // more. For example, a score of 65 falls in the 60–69 band.
                    if(score < 30){
                        tv_gogo.setText("不懈地练习，才能提高成绩哦！");
                    }else if(score >= 30 && score < 50){
                        tv_gogo.setText("答题能不能走点儿心啊");
                    }else if(score >= 50 && score < 60){
                        tv_gogo.setText("差一点点及格，下次留心啊");
                    }else if(score >= 60 && score < 70){
                        tv_gogo.setText("刚刚及格，继续加油哦");
                    }else if(score >= 70 && score < 80){
                        tv_gogo.setText("厉害厉害，继续加油哦");
                    }else if(score >= 80){
                        tv_gogo.setText("有此战绩，榜上有你");
                    }
                }else{
                    tv_errorresult.setVisibility(View.VISIBLE);
                    ll_result.setVisibility(View.GONE);
                    // onClick looks for the timeout word in this text before it allows a retry.
                    tv_errorresult.setText("请求超时，点击重试");
                    ToastUtil.showMessage("获取信息失败");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                tv_errorresult.setVisibility(View.VISIBLE);
                ll_result.setVisibility(View.GONE);
                tv_errorresult.setText("请求超时，点击重试");
                ToastUtil.showMessage("获取信息失败");
            }
        });

        allTongjiProtocol = new AllTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String result) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

        // The result is requested here rather than in loadData, which stays empty.
        daTiShowInfoProtocol.load(guid);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_daAnAsys.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_errorresult.setOnClickListener(this);
        tv_seePaihang.setOnClickListener(this);
        tv_shareScore.setOnClickListener(this);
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
            case R.id.tv_daAnAsys:
                // The analysis screen needs the question list from the parsed root, so a tap
                // before a successful response only shows a wait message.
                if (null != datiResultRoot) {
                    ExerciseAnalysisActivity.startActivity(this, datiResultRoot.getListQuestion());
                }else{
                    ToastUtil.showMessage("请稍后....");
                }
                break;
            case R.id.tv_errorresult:
                // A retry is allowed only while the failure text is showing. Swapping in the
                // waiting text makes further taps show a toast instead of sending duplicate
                // requests, until the next failure restores the timeout text.
                if (tv_errorresult.getText().toString().contains("超时")) {
                    daTiShowInfoProtocol.load(guid);
                    tv_errorresult.setText("正在获取测试结果，请稍后");
                } else {
                    ToastUtil.showMessage("别点了哦，再点就爆了");
                }

                break;
            case R.id.tv_reset:
                finish();
                break;
            case R.id.tv_seePaihang:
                ExerciseRankListActivity.startActivity(this);
                break;
            case R.id.tv_shareScore:
                // Sharing needs the parsed score, so it has to wait for a successful response.
                if (null == datiResultBean) {
                    ToastUtil.showMessage("请稍后....");
                    break;
                }
                Share share = new Share();
                // The share title embeds the score string exactly as it came in the result.
                share.setTitle("我在“知农”习题完成答题任务，得分" + datiResultBean.getScore() + "，快来挑战我吧！");
                share.setUrl("http://sj.qq.com/myapp/detail.htm?apkName=net.drarorel.zhinong");
                ShareActivity.startActivity(ExerciseResultActivity.this, share);
                break;
            default:
                break;
        }
    }
}
