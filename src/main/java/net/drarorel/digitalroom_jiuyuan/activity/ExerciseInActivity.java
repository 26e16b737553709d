/*
 * Runs a timed 30-question quiz and submits the answers. Questions come from the server in
 * loadData. Positions 0–9 are saved as true/false answers and positions 10–29 as single-choice
 * answers. Each answer is written into placeholder-filled string lists. The navigation buttons
 * call remResult to save the current radio selection, move position, and redraw through
 * initExerciseView. Network results and dialogs report back through mHandler message codes. Code 0
 * joins the saved answers into comma strings and submits them; a successful submit opens the
 * result screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ExcerciseBean;
import net.drarorel.digitalroom_jiuyuan.protocol.DaTiCommitProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GETDaTiBeanProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ExerciseAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.ExerciseCommitAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.ExerciseStartDialog;
import net.drarorel.digitalroom_jiuyuan.widget.MSGCountTimeView;

import okhttp3.Call;

public class ExerciseInActivity extends AppBaseActivity implements View.OnClickListener {
    private MSGCountTimeView ctv_count;
    private TextView view_ge;
    private Button btn_pro;
    private Button btn_next;
    private String region="-1";//地理
    private String kindId="-1";//省会
    private String kind="-1";//课程
    /**
     * Read from the launching intent. It is sent with the submission and appended to the server
     * response when the result screen opens.
     */
    private String category ;//阶段
    private TextView tv_exercisewarn;
    private List<ExcerciseBean> mList;
    private TextView tv_Etype;
    private TextView tv_question;
    private RadioGroup jrg_answer;
    private RadioGroup srg_answer;
    private GETDaTiBeanProtocol getDaTiBeanProtocol;
    private RadioButton jrbtn_answer1;
    private RadioButton jrbtn_answer2;
    private RadioButton srbtn_answer1;
    private RadioButton srbtn_answer2;
    private RadioButton srbtn_answer3;
    private RadioButton srbtn_answer4;
    /**
     * Absolute index into mList and allValues, from 0 to 29. Below 10 it also indexes judgeValues;
     * from 10 up, position - 10 indexes singleValues.
     */
    private int position=0;
    private LinearLayout ll_judge;
    private ExerciseStartDialog exerciseStartDialog;
    /**
     * Filled with 10 "未选" placeholders in initView. remResult replaces an entry with "T", "F" or
     * the placeholder.
     */
    private List<String> judgeValues=new ArrayList();
    private List<String> singleValues=new ArrayList();
    /**
     * Mirrors both typed lists by absolute position. initExerciseView reads it to restore the
     * checked button when a question is shown again.
     */
    private List<String> allValues=new ArrayList();
    private String userName;
    private DaTiCommitProtocol daTiCommitProtocol;
    private ExerciseAlertDialog exerciseAlertDialog;
    private ExerciseCommitAlertDialog exerciseCommitAlertDialog;
    private String valueJudge="";
    private String valueChoice="";
    /**
     * Set to "00:" plus the mm:ss text just before each commit dialog is shown. Message 0 reads it
     * when submitting.
     */
    private String useTime;
    private TextView tv_recommit;
    private String correctChoiceAnswer="";//单选题正确答案和题目Id
    private String correctJudgeAnswer="";//判断题正确答案和题目Id

    /**
     * Message codes: 0 submits the answers, 1 starts the quiz after questions load, 2 closes the
     * screen, 3 shows the start dialog when no questions came back. The dialogs receive this
     * handler so they can send these codes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //--------------------------------提交判断题答案
                    valueJudge = "";
                    valueChoice = "";
                    // Joins the ten judge answers without a trailing comma, so ["T","F","未选",…]
                    // becomes "T,F,未选,…". The loops hard-code 10 and 20 to match the list sizes
                    // set in initView.
                    for (int i = 0; i < 10; i++) {
                        if (i != 9) {
                            valueJudge = valueJudge + judgeValues.get(i) + ",";
                        } else
                            valueJudge = valueJudge + judgeValues.get(9);
                    }
                    //-------------------------------提交单选题答案
                    for (int j = 0; j < 20; j++) {
                        if (j != 19)
                            valueChoice = valueChoice + singleValues.get(j) + ",";
                        else
                            valueChoice = valueChoice + singleValues.get(19);
                    }

                    // useTime must already be set here. Every path that shows the commit dialog
                    // assigns it before showing the dialog.
                    daTiCommitProtocol.load(userName, category, useTime, valueJudge, valueChoice,correctChoiceAnswer,correctJudgeAnswer);
                    break;
                case 1:
                    // Starts the countdown, reveals the answer area, and hides the loading or
                    // warning text. It then draws the question at the current position, which is 0
                    // on first load.
                    ctv_count.isAllowRun(true);
                    ll_judge.setVisibility(View.VISIBLE);
                    tv_exercisewarn.setVisibility(View.GONE);
                    initExerciseView();
                    break;
                case 2:
                    finish();
                    break;
                case 3:
                    // The start dialog cannot be cancelled, and its window background is made
                    // transparent so only the dialog's own layout shows.
                    exerciseStartDialog = new ExerciseStartDialog(ExerciseInActivity.this, mHandler);
                    exerciseStartDialog.setCancelable(false);
                    exerciseStartDialog.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);
                    exerciseStartDialog.show();
                    break;

            }
        }
    };


    /**
     * Packs the four filter values as extras; initView reads them back under the same keys.
     */
    public static void startActivity(Context context, String region,String kindId,String kind,String category) {
        Intent intent = new Intent(context, ExerciseInActivity.class);
        intent.putExtra("region", region);
        intent.putExtra("kindId", kindId);
        intent.putExtra("kind", kind);
        intent.putExtra("category", category);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exercisein);
        ((TextView)findViewById(R.id.tv_title)).setText("答题中");
        view_ge=(TextView)findViewById(R.id.view_ge);
        tv_exercisewarn =(TextView)findViewById(R.id.tv_exercisewarn);
        tv_exercisewarn.setVisibility(View.VISIBLE);
        tv_recommit=(TextView)findViewById(R.id.tv_recommit);
        tv_Etype=(TextView)findViewById(R.id.tv_Etype);
        tv_question=(TextView)findViewById(R.id.tv_question);
        jrg_answer=(RadioGroup)findViewById(R.id.jrg_answer);
        srg_answer=(RadioGroup)findViewById(R.id.srg_answer);
        jrbtn_answer1=(RadioButton)findViewById(R.id.jrbtn_answer1);
        jrbtn_answer2=(RadioButton)findViewById(R.id.jrbtn_answer2);
        srbtn_answer1=(RadioButton)findViewById(R.id.srbtn_answer1);
        srbtn_answer2=(RadioButton)findViewById(R.id.srbtn_answer2);
        srbtn_answer3=(RadioButton)findViewById(R.id.srbtn_answer3);
        srbtn_answer4=(RadioButton)findViewById(R.id.srbtn_answer4);
        ctv_count=(MSGCountTimeView)findViewById(R.id.ctv_count);
        ll_judge=(LinearLayout)findViewById(R.id.ll_judge);
        // The answer area stays hidden until message 1 reports that questions were loaded.
        ll_judge.setVisibility(View.GONE);
        btn_pro=(Button)findViewById(R.id.btn_pro);
        btn_next=(Button)findViewById(R.id.btn_next);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The placeholders must exist before any navigation. remResult uses set(), which needs the
        // index to be present already.
        for (int i=0;i<10;i++){//本地存储数据值
            judgeValues.add("未选");
        }
        for (int j=0;j<20;j++){//本地存储数据值
            singleValues.add("未选");
        }
        for (int k=0;k<30;k++){//本地存储数据值
            allValues.add("未选");
        }
        // The extras replace the "-1" defaults. getStringExtra yields null for a key that was not
        // put.
        Intent intent = getIntent();
        if (intent != null) {
            region = intent.getStringExtra("region");
            kindId = intent.getStringExtra("kindId");
            kind = intent.getStringExtra("kind");
            category = intent.getStringExtra("category");
        }
        // When no user is logged in, userName stays null and is still passed to the submit call in
        // message 0.
        if (UserDao.getInstance().isLogin()) {
            userName = UserDao.getInstance().getUser().getUserName();
        } else {
            ToastUtil.showMessage("你没有登录");
        }
        ctv_count.setTotaltime(3000000);

        ctv_count.onDownTime(new MSGCountTimeView.onDownTime() {
            @Override
            public void onDown() {

            }

            @Override
            public void onFinish() {
                // On timeout, counts how many judge and choice answers differ from the
                // placeholder. These counts are shown in the commit dialog.
                int count=0;
                for (int i=0;i<10;i++){
                    if (!judgeValues.get(i).equals("未选")){
                        count=count+1;
                    }
                }
                int count1=0;
                for (int j=0;j<20;j++){
                    if (!singleValues.get(j).equals("未选")){
                        count1=count1+1;
                    }
                }
                for (int k=0;k<30;k++){
                    LogUtil.e("loading",allValues.get(k));
                }
                // Formats the value from getBelowtime as minutes and seconds. For example, 125000
                // ms gives "02:05", so useTime becomes "00:02:05".
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                String dateString = formatter.format(new Date(ctv_count.getBelowtime()));
                useTime="00:"+dateString;
                // This path passes false as the third argument; the manual submit path at the last
                // question passes true. The two counts are passed as strings.
                exerciseCommitAlertDialog = new ExerciseCommitAlertDialog(ExerciseInActivity.this,mHandler,false,dateString,count+"",count1+"");
                exerciseCommitAlertDialog.setCancelable(false);
                exerciseCommitAlertDialog.show();
                // Both navigation buttons are disabled so answers cannot change after the time
                // runs out.
                btn_pro.setEnabled(false);
                btn_next.setEnabled(false);
                ToastUtil.showMessage("时间到，答题结束！");
            }
        });
    }

    @Override
    protected void setListener() {
        btn_pro.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_recommit.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Both protocols are built before any load starts, so daTiCommitProtocol exists by the
        // time any commit dialog can send message 0.
        getDaTiBeanProtocol=new GETDaTiBeanProtocol("http://quiz.example/AnswerQuestion/LoadJudge", new Page.NetWorkCallBack<ExcerciseBean>() {
            @Override
            public void onResponse(List<ExcerciseBean> result) {
                // A null or empty result sends message 3 instead of starting the quiz.
                if (result!=null){
                    if (result.size()>0) {
                        // The message is sent before mList and the correct-answer strings are
                        // assigned. initExerciseView in case 1 reads mList when the message is
                        // handled.
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                        mList = result;
                        getCorrectAnswer(mList);
                    }else {
                        Message message = new Message();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what = 3;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        daTiCommitProtocol=new DaTiCommitProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // The literal response "fail" counts as a failure. Any other text is treated as
                // the result and joined with category, so "85" and category "2" give "85,2".
                if (response.equals("fail")){
                    tv_recommit.setVisibility(View.VISIBLE);
                    ToastUtil.showMessage("提交失败了");
                }else {
                    finish();
                    ExerciseResultActivity.startActivity(ExerciseInActivity.this,response+","+category);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Showing tv_recommit gives the user a way to reopen the commit dialog through
                // onClick.
                tv_recommit.setVisibility(View.VISIBLE);
                ToastUtil.showMessage("提交失败了");
            }
        });
        // Without a connection no load is started, so the warning text stays visible and the
        // answer area stays hidden.
        if (NetUtils.isNetworkConnected()){
            getDaTiBeanProtocol.load(region,kind,kindId);
        }else {
            tv_exercisewarn.setText("网络不给力啊,请检查网络后重试");
        }
    }

    @Override
    public void onClick(View v) {
        // Declared outside the switch so the submit and recommit branches can both count into
        // them.
        int count = 0;
        int count1 = 0;
        switch (v.getId()) {
            case R.id.btn_next:
                // Saves the current selection before position changes. Below 10 it is saved as a
                // judge answer, otherwise as a choice answer.
                if (position<10){
                    remResult(0);
                }else {
                    remResult(1);
                }
                // The button's label decides whether to advance or submit. initExerciseView sets
                // it to "提交试卷" only at position 29.
                if (!btn_next.getText().toString().equals("提交试卷")) {
                    position = position + 1;
                    initExerciseView();
                } else {
                    for (int i=0;i<10;i++){
                        if (!judgeValues.get(i).equals("未选")){
                            count=count+1;
                        }
                    }

                    for (int j=0;j<20;j++){
                        if (!singleValues.get(j).equals("未选")){
                            count1=count1+1;
                        }
                    }

                    for (int k=0;k<30;k++){
                        LogUtil.e("loading",allValues.get(k));
                    }
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    String dateString = formatter.format(new Date(ctv_count.getBelowtime()));
                    useTime="00:"+dateString;
                    exerciseCommitAlertDialog = new ExerciseCommitAlertDialog(ExerciseInActivity.this,mHandler,true,dateString,count+"",count1+"");
                    exerciseCommitAlertDialog.show();
                    ToastUtil.showMessage("要提交试卷了...");
                }
                break;
            case R.id.btn_pro:
                // btn_pro is hidden at position 0, so this check keeps position from going below 0
                // through this button.
                if (btn_pro.isShown()) {
                    if (position<10){
                        remResult(0);
                    }else {
                        remResult(1);
                    }
                    position = position - 1;
                    initExerciseView();
                }
                break;
            case R.id.iv_back:
                // The back icon and onBackPressed both show the confirm dialog instead of leaving
                // directly. Leaving happens only when message 2 arrives.
                exerciseAlertDialog = new ExerciseAlertDialog(this, mHandler);
                exerciseAlertDialog.show();
                break;
            case R.id.tv_recommit:
                // Recounts answered questions from the saved lists. The answers are not re-read
                // from the radio buttons here.
                for (int i=0;i<10;i++){
                    if (!judgeValues.get(i).equals("未选")){
                        count=count+1;
                    }
                }

                for (int j=0;j<20;j++){
                    if (!singleValues.get(j).equals("未选")){
                        count1=count1+1;
                    }
                }

                for (int k=0;k<30;k++){
                    LogUtil.e("loading",allValues.get(k));
                }
                SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                String dateString = formatter.format(new Date(ctv_count.getBelowtime()));
                useTime="00:"+dateString;
                exerciseCommitAlertDialog = new ExerciseCommitAlertDialog(ExerciseInActivity.this,mHandler,false,dateString,count+"",count1+"");
                exerciseCommitAlertDialog.setCancelable(false);
                exerciseCommitAlertDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exerciseAlertDialog = new ExerciseAlertDialog(this, mHandler);
        exerciseAlertDialog.show();
    }

    /**
     * 获得判断题和单选题的正确答案
     */
    private void getCorrectAnswer(List<ExcerciseBean> datas){
        StringBuilder stringBuilder0 =new StringBuilder();
        StringBuilder stringBuilder1 =new StringBuilder();
        for (int i=0;i<datas.size();i++){
            if (datas.get(i).getType().equals("0")){
                stringBuilder0.append(datas.get(i).getCorrectAnswer()+":"+datas.get(i).getID()+",");
            }else {
                stringBuilder1.append(datas.get(i).getCorrectAnswer()+":"+datas.get(i).getID()+",");
            }
        }
        correctJudgeAnswer =stringBuilder0.substring(0,stringBuilder0.length()-1).toString();
        correctChoiceAnswer =stringBuilder1.substring(0,stringBuilder1.length()-1).toString();
    }

    /**
     * 数据的存储
     *
     * @param type 0 为判断题，其他为单选题
     */
    private void remResult(int type) {
        if (type == 0) {
            if (jrbtn_answer1.isChecked()) {
                allValues.set(position, "T");
                judgeValues.set(position, "T");
            } else if (jrbtn_answer2.isChecked()) {
                allValues.set(position, "F");
                judgeValues.set(position, "F");
            } else {
                allValues.set(position, "未选");
                judgeValues.set(position, "未选");
            }
        } else {
            if (srbtn_answer1.isChecked()) {
                singleValues.set(position - 10, "A");
                allValues.set(position, "A");
            } else if (srbtn_answer2.isChecked()) {
                singleValues.set(position - 10, "B");
                allValues.set(position, "B");
            } else if (srbtn_answer3.isChecked()) {
                singleValues.set(position - 10, "C");
                allValues.set(position, "C");
            } else if (srbtn_answer4.isChecked()) {
                singleValues.set(position - 10, "D");
                allValues.set(position, "D");
            } else {
                singleValues.set(position - 10, "未选");
                allValues.set(position, "未选");
            }
        }
    }

    /**
     * Redraws the shared widgets for the current position. Unlike remResult, it picks the judge or
     * choice layout from the question's own type rather than from the index.
     */
    private void initExerciseView() {
        if (position == 0) {
            view_ge.setVisibility(View.GONE);
            btn_pro.setVisibility(View.GONE);
        } else {
            view_ge.setVisibility(View.VISIBLE);
            btn_pro.setVisibility(View.VISIBLE);
        }
        // Position 29 is the last of the 30 slots, so the next button becomes the submit button
        // there.
        if (position == 29) {
            btn_next.setText("提交试卷");
        } else {
            btn_next.setText("下一题");
        }
        // Skips drawing when no questions are held, which keeps mList.get(position) from running
        // on an empty list.
        if (mList.size() != 0) {
            if (mList.get(position).getType().equals("0")) {//--判断题
                tv_Etype.setText("判断题 " + (position + 1) + "/10");
                srg_answer.setVisibility(View.GONE);
                jrg_answer.setVisibility(View.VISIBLE);
                jrbtn_answer1.setText("正确");
                jrbtn_answer2.setText("错误");
                // The same radio buttons are reused for every question. clearCheck removes the
                // previous question's selection when this one has no saved answer.
                if (allValues.get(position).equals("未选")) {
                    jrg_answer.clearCheck();
                } else if (allValues.get(position).equals("T")) {
                    jrbtn_answer1.setChecked(true);
                    jrbtn_answer2.setChecked(false);
                } else if (allValues.get(position).equals("F")) {
                    jrbtn_answer1.setChecked(false);
                    jrbtn_answer2.setChecked(true);
                }
            } else {//--单选题
                // Shows the choice number relative to the choice block, so position 12 displays
                // "3/20".
                tv_Etype.setText("单选题 " + (position + 1 - 10) + "/20");
                srg_answer.setVisibility(View.VISIBLE);
                jrg_answer.setVisibility(View.GONE);
                srbtn_answer1.setText("A. " + mList.get(position).getAnswer1());
                srbtn_answer2.setText("B. " + mList.get(position).getAnswer2());
                srbtn_answer3.setText("C. " + mList.get(position).getAnswer3());
                // An empty fourth answer hides option D, so the question shows only three choices.
                // getAnswer4 must not return null here.
                if (mList.get(position).getAnswer4().equals("")) {
                    srbtn_answer4.setVisibility(View.GONE);
                } else {
                    srbtn_answer4.setVisibility(View.VISIBLE);
                    srbtn_answer4.setText("D. " + mList.get(position).getAnswer4());
                }
                if (allValues.get(position).equals("未选")) {
                    srg_answer.clearCheck();
                } else if (allValues.get(position).equals("A")) {
                    srbtn_answer1.setChecked(true);
                    srbtn_answer2.setChecked(false);
                    srbtn_answer3.setChecked(false);
                    srbtn_answer4.setChecked(false);
                } else if (allValues.get(position).equals("B")) {
                    srbtn_answer1.setChecked(false);
                    srbtn_answer2.setChecked(true);
                    srbtn_answer3.setChecked(false);
                    srbtn_answer4.setChecked(false);
                } else if (allValues.get(position).equals("C")) {
                    srbtn_answer1.setChecked(false);
                    srbtn_answer2.setChecked(false);
                    srbtn_answer3.setChecked(true);
                    srbtn_answer4.setChecked(false);
                } else if (allValues.get(position).equals("D")) {
                    srbtn_answer1.setChecked(false);
                    srbtn_answer2.setChecked(false);
                    srbtn_answer3.setChecked(false);
                    srbtn_answer4.setChecked(true);
                }
            }
            // Numbers the question by its absolute position, so the first choice question is shown
            // as 11.
            tv_question.setText((position + 1) + ". " + mList.get(position).getQuestion());
        }
    }
}
