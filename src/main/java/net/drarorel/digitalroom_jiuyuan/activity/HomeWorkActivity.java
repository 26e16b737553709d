/*
 * Runs a homework session over tasks passed in through the launching intent, showing one task at a
 * time as a true/false, single-choice or multi-choice question chosen by task type "1", "2" or
 * "3". The answers list runs parallel to datas and holds each task's current answer, with "未选"
 * meaning unanswered. remResult copies the visible widgets into it before any move, and showQues
 * copies a stored answer back into the widgets after. The last task's button submits, once nothing
 * is unanswered, by posting createJSONObject's output through the protocol built in loadData.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MuClassSectionTaskBean;
import net.drarorel.digitalroom_jiuyuan.model.MuClassSectionTaskBeanRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.PostMuKeTaskProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ExerciseAlertDialog;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorkActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Tasks taken from the serialized root in initView; each index is one question and matches the
     * same index in answers and in the chip strip.
     */
    private List<MuClassSectionTaskBean> datas = new ArrayList<>();
    private TextView tv_content;
    private LinearLayout ll_addtves;
    private TextView view_ge;
    private Button btn_pro;
    private Button btn_next;
    /**
     * Index into datas of the question on screen; every navigation path saves the answer at this
     * index before changing it.
     */
    private int mPosition = 0;
    private TextView tv_question;
    private RadioGroup ll_mutilchoice;//多选组
    private RadioGroup jrg_answer;//判断组
    private RadioGroup srg_answer;//单选组
    private RadioButton jrbtn_answer1;//判断
    private RadioButton jrbtn_answer2;
    private RadioButton srbtn_answer1, srbtn_answer2, srbtn_answer3, srbtn_answer4;
    private CheckBox cb_sel1;//多选
    private CheckBox cb_sel2;
    private CheckBox cb_sel3;
    private CheckBox cb_sel4;
    private PostMuKeTaskProtocol postMuKeTaskProtocol;
    /**
     * One entry per task, seeded with "未选" in initView. Values are "正确"/"错误" for true/false, "A"
     * to "D" for single choice, and four comma-separated slots for multi choice where N marks an
     * unticked box, e.g. "A,N,C,N".
     */
    private List<String> answers = new ArrayList<>();
    private String sectionId = "";
    private ExerciseAlertDialog exerciseAlertDialog;
    private MuClassSectionTaskBeanRoot muClassSectionTaskBeanRoot;

    /**
     * Packs the task root as a Serializable inside a nested bundle under key "bundle", with
     * sectionId as a plain extra; initView reads both back by the same keys, so they must change
     * together.
     */
    public static void startActivity(Context context, String sectionId, MuClassSectionTaskBeanRoot muClassSectionTaskBeanRoot) {
        Intent intent = new Intent(context, HomeWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("muClassSectionTaskBeanRoot", muClassSectionTaskBeanRoot);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_homework);
        ((TextView) findViewById(R.id.tv_title)).setText("作业中");
        ll_addtves = (LinearLayout) findViewById(R.id.ll_addtves);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_question = (TextView) findViewById(R.id.tv_question);
        view_ge = (TextView) findViewById(R.id.view_ge);

        jrg_answer = (RadioGroup) findViewById(R.id.jrg_answer);
        jrbtn_answer1 = (RadioButton) findViewById(R.id.jrbtn_answer1);//判断
        jrbtn_answer2 = (RadioButton) findViewById(R.id.jrbtn_answer2);

        srg_answer = (RadioGroup) findViewById(R.id.srg_answer);
        srbtn_answer1 = (RadioButton) findViewById(R.id.srbtn_answer1);//单选
        srbtn_answer2 = (RadioButton) findViewById(R.id.srbtn_answer2);
        srbtn_answer3 = (RadioButton) findViewById(R.id.srbtn_answer3);
        srbtn_answer4 = (RadioButton) findViewById(R.id.srbtn_answer4);

        ll_mutilchoice = (RadioGroup) findViewById(R.id.ll_mutilchoice);//多选
        cb_sel1 = (CheckBox) findViewById(R.id.cb_sel1);
        cb_sel2 = (CheckBox) findViewById(R.id.cb_sel2);
        cb_sel3 = (CheckBox) findViewById(R.id.cb_sel3);
        cb_sel4 = (CheckBox) findViewById(R.id.cb_sel4);
        btn_pro = (Button) findViewById(R.id.btn_pro);
        btn_next = (Button) findViewById(R.id.btn_next);

        // Extras are read here rather than in init; bundle and root are dereferenced without a
        // null check, so the activity has to be launched through startActivity.
        Intent intent = getIntent();
        sectionId = intent.getStringExtra("sectionId");
        Bundle bundle = intent.getBundleExtra("bundle");
        muClassSectionTaskBeanRoot = (MuClassSectionTaskBeanRoot) bundle.getSerializable("muClassSectionTaskBeanRoot");
        datas = muClassSectionTaskBeanRoot.getData();
        // Builds one numbered chip per task and grows answers to the same length; chip 1 starts
        // red as the current question and the rest grey as unanswered.
        for (int i = 0; i < datas.size(); i++) {
            answers.add("未选");
            TextView textView = new TextView(this);
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.tv_red_border);
            } else {
                textView.setBackgroundResource(R.drawable.tv_grey_border);
            }
            // Chips are dp_20 squares with dp_5 side margins and no vertical margin.
            int linePx = getResources().getDimensionPixelOffset(R.dimen.dp_20);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(linePx, linePx);
            int LinePad = getResources().getDimensionPixelOffset(R.dimen.dp_5);
            int VerPad = getResources().getDimensionPixelOffset(R.dimen.dp_0);
            params.setMargins(LinePad, VerPad, LinePad, VerPad);
            textView.setGravity(Gravity.CENTER);
            textView.setText((i + 1) + "");
            // Chips share this activity's listener, so any click that is not back, previous or
            // next lands in the chip branch of onClick.
            textView.setOnClickListener(this);
            ll_addtves.addView(textView, params);
        }

        showQues(mPosition);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        btn_pro.setOnClickListener(this);
        btn_next.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Built here and used only by the submit branch of onClick, so it must exist before the
        // user can submit.
        postMuKeTaskProtocol = new PostMuKeTaskProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("提交失败," + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                // Success is recognised only by the exact body "提交成功"; any other body is shown as
                // the failure reason. On success the "update_taskslist" broadcast lets listeners
                // refresh before this screen closes.
                if (response.equals("提交成功")) {
                    ToastUtil.showMessage("提交成功");
                    HomeWorkActivity.this.sendBroadcast(new Intent("update_taskslist"));
                    finish();
                } else {
                    ToastUtil.showMessage("提交失败," + response);
                }
            }
        });
    }

    /**
     * Writes the question at index i and its stored answer into the widgets, showing only the
     * group for that task type; a type other than "1", "2" or "3" changes only the title text.
     */
    private void showQues(int i) {
        LogUtil.e("showQues", "position:" + i);
        tv_question.setText((i + 1) + "." + datas.get(i).getTaskTitle());
        String task_opt = datas.get(i).getTaskOption();
        if (datas.get(i).getTaskType().equals("1")) {
            //判断
            jrg_answer.setVisibility(View.VISIBLE);
            srg_answer.setVisibility(View.GONE);
            ll_mutilchoice.setVisibility(View.GONE);
            jrbtn_answer1.setText("正确");
            jrbtn_answer2.setText("错误");
            // A stored "未选" clears the group so the selection left from the previously shown
            // question does not carry over.
            if (answers.get(i).equals("未选")) {
                jrg_answer.clearCheck();
            } else if (answers.get(i).equals("正确")) {
                jrbtn_answer1.setChecked(true);
                jrbtn_answer2.setChecked(false);
            } else if (answers.get(i).equals("错误")) {
                jrbtn_answer1.setChecked(false);
                jrbtn_answer2.setChecked(true);
            }
        } else if (datas.get(i).getTaskType().equals("2")) {
            // Options are separated by the literal "<br />"; the split must yield at least four
            // pieces or the indexing below throws ArrayIndexOutOfBoundsException.
            String[] option_name = task_opt.split("<br />");
            //单选
            jrg_answer.setVisibility(View.GONE);
            srg_answer.setVisibility(View.VISIBLE);
            ll_mutilchoice.setVisibility(View.GONE);
            srbtn_answer1.setText(option_name[0]);
            srbtn_answer2.setText(option_name[1]);
            srbtn_answer3.setText(option_name[2]);
            srbtn_answer4.setText(option_name[3]);
            if (answers.get(i).equals("未选")) {
                srg_answer.clearCheck();
            } else if (answers.get(i).equals("A")) {
                srbtn_answer1.setChecked(true);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(false);
            } else if (answers.get(i).equals("B")) {
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(true);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(false);
            } else if (answers.get(i).equals("C")) {
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(true);
                srbtn_answer4.setChecked(false);
            } else if (answers.get(i).equals("D")) {
                srbtn_answer1.setChecked(false);
                srbtn_answer2.setChecked(false);
                srbtn_answer3.setChecked(false);
                srbtn_answer4.setChecked(true);
            }
        } else if (datas.get(i).getTaskType().equals("3")) {
            String[] option_name = task_opt.split("<br />");
            //多选
            jrg_answer.setVisibility(View.GONE);
            srg_answer.setVisibility(View.GONE);
            ll_mutilchoice.setVisibility(View.VISIBLE);
            cb_sel1.setText(option_name[0]);
            cb_sel2.setText(option_name[1]);
            cb_sel3.setText(option_name[2]);
            cb_sel4.setText(option_name[3]);
            // Splits the stored multi answer by slot, e.g. "A,N,C,N" gives four slots and slot j
            // ticks box j unless it is "N". Only non-"未选" answers reach the loop, and remResult
            // writes those for type "3" with exactly four slots.
            String[] ret = answers.get(i).split(",");
            if (answers.get(i).equals("未选")) {
                // Unticks all four boxes explicitly for an unanswered question, since the boxes
                // are otherwise set one by one.
                ll_mutilchoice.clearCheck();
                cb_sel1.setChecked(false);
                cb_sel2.setChecked(false);
                cb_sel3.setChecked(false);
                cb_sel4.setChecked(false);
            } else {
                for (int j = 0; j < 4; j++) {
                    if (ret[j].trim().equals("N")) {
                        switch (j) {
                            case 0:
                                cb_sel1.setChecked(false);
                                break;
                            case 1:
                                cb_sel2.setChecked(false);
                                break;
                            case 2:
                                cb_sel3.setChecked(false);
                                break;
                            case 3:
                                cb_sel4.setChecked(false);
                                break;
                        }
                    } else {
                        switch (j) {
                            case 0:
                                cb_sel1.setChecked(true);
                                break;
                            case 1:
                                cb_sel2.setChecked(true);
                                break;
                            case 2:
                                cb_sel3.setChecked(true);
                                break;
                            case 3:
                                cb_sel4.setChecked(true);
                                break;
                        }
                    }
                }
            }
        }

    }

    /**
     * Dispatches by view id: back opens the exit dialog, previous and next move one step, and
     * anything else is treated as a chip. Each path calls remResult before changing mPosition,
     * because the widgets still show the old question until showQues redraws them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // The dialog is handed mHandler; a message with what == 2 sent to it closes this
            // activity.
            exerciseAlertDialog = new ExerciseAlertDialog(this, mHandler);
            exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
            exerciseAlertDialog.show();
            return;
        }
        if (v.getId() == R.id.btn_pro) {
            // Moving back always leaves a later question, so the next button reverts to "下一题".
            btn_next.setText("下一题");
            remResult(mPosition);
            // At index 0 there is nothing earlier, so the position stays and the previous button
            // and divider hide; otherwise it steps back and hides them again on reaching 0, e.g. 1
            // → 0.
            if (mPosition == 0) {
                view_ge.setVisibility(View.GONE);
                btn_pro.setVisibility(View.GONE);
            } else {
                mPosition--;
                view_ge.setVisibility(View.VISIBLE);
                btn_pro.setVisibility(View.VISIBLE);
                if (mPosition == 0) {
                    view_ge.setVisibility(View.GONE);
                    btn_pro.setVisibility(View.GONE);
                }
            }
            LogUtil.e("mPosition", "mPosition:" + mPosition);
            showQues(mPosition);
            changeButtonColor(mPosition);
        } else if (v.getId() == R.id.btn_next) {
            remResult(mPosition);
            // Submission runs only when the button already reads "提交作业", i.e. the user is on the
            // last task; any "未选" left in answers blocks it with a toast.
            if (btn_next.getText().toString().equals("提交作业")) {
                if (answers.contains("未选")) {
                    ToastUtil.showMessage("有未完成的作业");
                } else {
                    String uname = UserDao.getInstance().getUser().getUserName();
                    // The JSON array text is posted together with sectionId and the signed-in
                    // user's name; the outcome arrives in the callback set up in loadData.
                    String answerjson = createJSONObject().toString();
                    postMuKeTaskProtocol.load(sectionId, uname, answerjson);
                }
            }
            view_ge.setVisibility(View.VISIBLE);
            btn_pro.setVisibility(View.VISIBLE);
            // On the last task the position stays; otherwise it advances and the label switches to
            // submit on landing on the last one, e.g. with 3 tasks, index 1 → 2 shows "提交作业".
            if (mPosition == datas.size() - 1) {
                btn_next.setText("提交作业");
            } else {
                mPosition++;
                if (mPosition == datas.size() - 1) {
                    btn_next.setText("提交作业");
                }
            }
            LogUtil.e("mPosition", "mPosition:" + mPosition);
            showQues(mPosition);
            changeButtonColor(mPosition);
        } else {
            // Chip branch: saves the current answer, then walks every chip, highlighting the
            // clicked one and recolouring the rest green or grey from answers.
            remResult(mPosition);
            for (int i = 0; i < ll_addtves.getChildCount(); i++) {
                TextView childAt = (TextView) ll_addtves.getChildAt(i);
                // Identity comparison picks out the clicked chip; its index becomes the new
                // position, and the nav buttons are set for first, last or middle.
                if (v == childAt) {
                    childAt.setBackgroundResource(R.drawable.tv_red_border);
                    tv_content.setText("内容" + (i + 1));

                    mPosition = i;
                    showQues(mPosition);
                    if (mPosition == 0) {
                        btn_pro.setVisibility(View.GONE);
                        view_ge.setVisibility(View.GONE);
                        btn_next.setText("下一题");
                    } else if (mPosition == datas.size() - 1) {
                        //到最后一题
                        btn_pro.setVisibility(View.VISIBLE);
                        view_ge.setVisibility(View.VISIBLE);
                        btn_next.setText("提交作业");
                    } else {
                        btn_pro.setVisibility(View.VISIBLE);
                        view_ge.setVisibility(View.VISIBLE);
                        btn_next.setText("下一题");
                    }
                } else {
                    remResult(mPosition);
                    if (answers.get(i).equals("未选")) {
                        childAt.setBackgroundResource(R.drawable.tv_grey_border);
                    } else {
                        childAt.setBackgroundResource(R.drawable.tv_green_border);
                    }
                }
            }
        }
    }

    /**
     * Turns answers into a JSON array of {HWQID, UserAnswer} objects in task order. Multi-choice
     * strings lose their commas and N marks, so "A,N,C,N" is sent as "AC"; other answers are sent
     * as stored. Returns null if building the JSON throws JSONException.
     */
    private JSONArray createJSONObject() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < answers.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("HWQID", datas.get(i).getTaskId());
                // Only multi-choice answers contain a comma, since the other stored forms are
                // "正确", "错误", a single letter or "未选".
                if (answers.get(i).contains(",")) {
                    //多选答案去掉分隔符和未选标记N
                    String union = answers.get(i).replace(",", "");
                    if (union.contains("N")) {
                        String result = union.replace("N", "");
                        jsonObject.put("UserAnswer", result);
                    } else {
                        jsonObject.put("UserAnswer", union);
                    }
                } else {
                    jsonObject.put("UserAnswer", answers.get(i));
                }
                jsonArray.put(i, jsonObject);
            }
            LogUtil.i("jsonArray", jsonArray.toString());
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The system back key opens the same exit dialog as the on-screen back arrow instead of
     * finishing directly.
     */
    @Override
    public void onBackPressed() {
        exerciseAlertDialog = new ExerciseAlertDialog(this, mHandler);
        exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
        exerciseAlertDialog.show();
    }

    /**
     * Reads the widgets of the task type at position into answers; it must run while those widgets
     * still show that question, i.e. before mPosition changes and showQues redraws.
     */
    private void remResult(int position) {
        LogUtil.e("remResult", "remResult:" + position);
        if (datas.get(position).getTaskType().equals("1")) {
            if (jrbtn_answer1.isChecked()) {
                answers.set(position, "正确");
            } else if (jrbtn_answer2.isChecked()) {
                answers.set(position, "错误");
            } else {
                answers.set(position, "未选");
            }
        } else if (datas.get(position).getTaskType().equals("2")) {
            // Checks A to D in order and falls back to "未选" when none is checked.
            String result = "未选";
            if (srbtn_answer1.isChecked()) {
                result = "A";
            } else if (srbtn_answer2.isChecked()) {
                result = "B";
            } else if (srbtn_answer3.isChecked()) {
                result = "C";
            } else if (srbtn_answer4.isChecked()) {
                result = "D";
            }
            answers.set(position, result);
        } else if (datas.get(position).getTaskType().equals("3")) {
            // Builds four comma-separated slots, a letter when ticked and N when not, e.g. boxes 1
            // and 3 ticked gives "A,N,C,N".
            String muti_sel = "";
            boolean boolean1 = cb_sel1.isChecked();
            if (boolean1) {
                muti_sel = "A";
            } else {
                muti_sel = "N";
            }
            boolean boolean2 = cb_sel2.isChecked();
            if (boolean2) {
                muti_sel += ",B";
            } else {
                muti_sel += ",N";
            }
            boolean boolean3 = cb_sel3.isChecked();
            if (boolean3) {
                muti_sel += ",C";
            } else {
                muti_sel += ",N";
            }
            boolean boolean4 = cb_sel4.isChecked();
            if (boolean4) {
                muti_sel += ",D";
            } else {
                muti_sel += ",N";
            }
            // With no box ticked the answer becomes "未选" instead of "N,N,N,N", so submit blocking
            // and grey chips treat it as unanswered.
            if (!boolean1 & !boolean2 & !boolean3 & !boolean4) {
                muti_sel = "未选";
            }
            LogUtil.e("muti_sel", "muti_sel:" + muti_sel);
            answers.set(position, muti_sel);
        }
        for (int i = 0; i < answers.size(); i++) {
            LogUtil.e("answers", "answers:" + answers.get(i));
        }
    }

    /**
     * Repaints the chip strip: red for position, and green for answered or grey for "未选"
     * everywhere else; tv_content follows the current chip number.
     */
    private void changeButtonColor(int position) {
        for (int i = 0; i < ll_addtves.getChildCount(); i++) {
            TextView childAt = (TextView) ll_addtves.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundResource(R.drawable.tv_red_border);
                tv_content.setText("内容" + (i + 1));
            } else {
                if (answers.get(i).equals("未选")) {
                    childAt.setBackgroundResource(R.drawable.tv_grey_border);
                } else {
                    childAt.setBackgroundResource(R.drawable.tv_green_border);
                }
            }
        }
    }

    /**
     * Receives messages from ExerciseAlertDialog; only what == 2 is acted on and finishes the
     * activity, any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                finish();
            }
        }
    };

}
