/*
 * Runs a timed quiz screen: the questions arrive serialized in the launching intent, each question
 * gets a numbered tile in ll_addtves, and one set of judgement, single-choice and multi-choice
 * controls is reused for every question. The answers list, index-aligned with datas, holds each
 * question's saved choice. remResult copies the controls into it and showQues copies it back, so
 * every navigation path saves the current question before mPosition changes. On the last question
 * the next button becomes a submit button that posts all answers as JSON through
 * postMuKeTestProtocol. A countdown also runs, and the back icon and back key open an exit dialog
 * wired to mHandler.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBean;
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.PostMuKeTestProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ExerciseAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.MSGCountTimeView;
import net.drarorel.digitalroom_jiuyuan.widget.MukeTestCommitAlertDialog;
import net.drarorel.digitalroom_jiuyuan.widget.MyRootView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The number tiles, back icon, previous and next buttons all use this activity as click listener;
 * onClick tells them apart by view id, and the tiles, created here without an id, fall to the
 * default branch.
 */
public class MukeTestActivity extends AppBaseActivity implements
		View.OnClickListener {
	private MyRootView ll_addtves;// 动态添加出的试题号码父类
	private TextView tv_question;// 试题题干

	private RadioGroup jrg_answer;// 判断题组
	private RadioButton jrbtn_answer1;// 判断题A
	private RadioButton jrbtn_answer2;// 判断题B
	private RadioGroup srg_answer;// 单选组
	private RadioButton srbtn_answer1;// 单选A
	private RadioButton srbtn_answer2;// 单选B
	private RadioButton srbtn_answer3 ;// 单选C
	private RadioButton srbtn_answer4 ;// 单选D
	private RadioGroup ll_mutilchoice;// 多选组
	private CheckBox cb_sel1;// 多选A
	private CheckBox cb_sel2;// 多选B
	private CheckBox cb_sel3;// 多选C
	private CheckBox cb_sel4;// 多选D

	private Button btn_pro;// 上一题
	private Button btn_next;// 下一题
	/**
	 * Question list, replaced in initView by the list carried in the intent; its order fixes the
	 * tile numbers and the answers indexes.
	 */
	private List<MuClassTestBean> datas = new ArrayList<MuClassTestBean>();
	/**
	 * Index of the question now shown, kept between 0 and datas.size() - 1 by every navigation
	 * path.
	 */
	private int mPosition = 0;
	private TextView view_ge;

	/**
	 * One entry per question, index-aligned with datas: "未选" when nothing is chosen, "正确" or "错误"
	 * for judgement, "A" to "D" for single choice, and for multi choice four comma-joined slots
	 * holding a letter or "N", e.g. "A,N,C,N".
	 */
	private List<String> answers = new ArrayList<>();
	private MukeTestCommitAlertDialog mukeTestCommitAlertDialog;
	private String useTime;
	/**
	 * Test id from the intent, sent with the answers on submission.
	 */
	private String testId = "";
	private MSGCountTimeView ctv_count;
	private PostMuKeTestProtocol postMuKeTestProtocol;
	private MuClassTestBeanRoot muClassTestBeanRoot;
	private ExerciseAlertDialog exerciseAlertDialog;

	/**
	 * Puts testId straight into the intent and the question root inside a nested bundle under
	 * "bundle"; initView reads them back under the same keys.
	 */
	public static void startActivity(Context context, String testId,
			MuClassTestBeanRoot muClassTestBeanRoot) {
		Intent intent = new Intent(context, MukeTestActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("muClassTestBeanRoot", muClassTestBeanRoot);
		intent.putExtra("testId", testId);
		intent.putExtra("bundle", bundle);
		context.startActivity(intent);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_muketest);
		((TextView) findViewById(R.id.tv_title)).setText("考试中");
		ll_addtves = (MyRootView) findViewById(R.id.ll_addtves);
		tv_question = (TextView) findViewById(R.id.tv_question);
		view_ge = (TextView) findViewById(R.id.view_ge);
		ctv_count = (MSGCountTimeView) findViewById(R.id.ctv_count);
		jrg_answer = (RadioGroup) findViewById(R.id.jrg_answer);
		jrbtn_answer1 = (RadioButton) findViewById(R.id.jrbtn_answer1);
		jrbtn_answer2 = (RadioButton) findViewById(R.id.jrbtn_answer2);
		srg_answer = (RadioGroup) findViewById(R.id.srg_answer);
		srbtn_answer1 = (RadioButton) findViewById(R.id.srbtn_answer1);
		srbtn_answer2 = (RadioButton) findViewById(R.id.srbtn_answer2);
		srbtn_answer3 = (RadioButton) findViewById(R.id.srbtn_answer3);
		srbtn_answer4 = (RadioButton) findViewById(R.id.srbtn_answer4);
		ll_mutilchoice = (RadioGroup) findViewById(R.id.ll_mutilchoice);
		cb_sel1 = (CheckBox) findViewById(R.id.cb_sel1);
		cb_sel2 = (CheckBox) findViewById(R.id.cb_sel2);
		cb_sel3 = (CheckBox) findViewById(R.id.cb_sel3);
		cb_sel4 = (CheckBox) findViewById(R.id.cb_sel4);

		btn_pro = (Button) findViewById(R.id.btn_pro);
		btn_next = (Button) findViewById(R.id.btn_next);

		// The nested bundle and root must be present as startActivity puts them, because
		// bundle.getSerializable is called on the result directly.
		Intent intent = getIntent();
		testId = intent.getStringExtra("testId");
		Bundle bundle = intent.getBundleExtra("bundle");
		muClassTestBeanRoot = (MuClassTestBeanRoot) bundle
				.getSerializable("muClassTestBeanRoot");
		datas = muClassTestBeanRoot.getData();

		ctv_count.setTotaltime(3000000);// 生成倒计时总时长，设置好时间
		ctv_count.isAllowRun(true);// 启动即开始
		ctv_count.onDownTime(new MSGCountTimeView.onDownTime() {

			@Override
			public void onDown() {
			}

			// On timeout the current question is saved first so the count below sees its latest
			// choice, then the number of entries still "未选" goes to a non-cancelable commit dialog
			// and both navigation buttons are disabled.
			@Override
			public void onFinish() {
				remResult(mPosition);
				int finishNum = 0;
				for (int i = 0; i < datas.size(); i++) {
					if (answers.get(i).equals("未选")) {
						finishNum++;
					}
				}
				// Formats the value from getBelowtime as minutes and seconds only; useTime adds an
				// "00:" hour prefix.
				SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
				String timestr = formatter.format(new Date(ctv_count
						.getBelowtime()));
				useTime = "00:" + timestr;
				mukeTestCommitAlertDialog = new MukeTestCommitAlertDialog(
						MukeTestActivity.this,
						mHandler, false, timestr, 0 + "", finishNum + "");
				mukeTestCommitAlertDialog.setCancelable(false);
				mukeTestCommitAlertDialog.show();// 框框形式
				btn_pro.setEnabled(false);
				btn_next.setEnabled(false);
				ToastUtil.showMessage("时间到，答题结束！");

			}

		});

		// Builds one tile per question labelled from 1, marks the first one red as current, and
		// seeds answers with "未选" so its size matches datas before showQues reads it.
		for (int i = 0; i < datas.size(); i++) {
			answers.add("未选");
			TextView tv_test = new TextView(this);
			tv_test.setWidth(getResources().getDimensionPixelOffset(R.dimen.dp_40));
			tv_test.setGravity(Gravity.CENTER);
			tv_test.setText((i + 1) + "");
			tv_test.setPadding(5, 5, 5, 0);
			if (i == 0) {
				tv_test.setBackgroundResource(R.drawable.tv_red_border);
			} else {
				tv_test.setBackgroundResource(R.drawable.tv_grey_border);
			}
			tv_test.setOnClickListener(this);
			ll_addtves.addView(tv_test);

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
		// Only prepares the submit request; it is sent from the next button once every question
		// has an answer.
		postMuKeTestProtocol = new PostMuKeTestProtocol(this,

				new StringCallback() {

					// Network errors are shown to the user and the screen stays open.
					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.showMessage("提交失败");
					}

					@Override
					public void onResponse(String result) {
						// Only the exact text "提交成功" counts as success: it broadcasts
						// update_testslist and closes the screen, while any other text is appended
						// to the failure message.
						if (result.equals("提交成功")) {
							ToastUtil.showMessage("提交成功");
							sendBroadcast(new Intent("update_testslist"));
							finish();
						} else {
							ToastUtil.showMessage("提交失败," + result);
						}
					}

				}

		);
	}

	/**
	 * 显示题目
	 * 
	 * @param position
	 */
	private void showQues(int position) {
		LogUtil.e("showQues", "position:" + position);
		// 显示问题
		String type = "";
		// taskType "1", "2" and "3" choose which control group is visible and how the saved entry
		// is read back; for any other type the groups keep their previous visibility and only the
		// title changes.
		String taskOption = datas.get(position).getTaskOption();
		if (datas.get(position).getTaskType().equals("1")) {
			type = "（判断）";
			jrg_answer.setVisibility(View.VISIBLE);
			srg_answer.setVisibility(View.GONE);
			ll_mutilchoice.setVisibility(View.GONE);
			jrbtn_answer1.setText("正确");
			jrbtn_answer2.setText("错误");
			if (answers.get(position).equals("未选")) {
				jrg_answer.clearCheck();
			} else if (answers.get(position).equals("正确")) {
				jrbtn_answer1.setChecked(true);
				jrbtn_answer2.setChecked(false);
			} else if (answers.get(position).equals("错误")) {
				jrbtn_answer1.setChecked(false);
				jrbtn_answer2.setChecked(true);
			}
		} else if (datas.get(position).getTaskType().equals("2")) {
			type = "（单选）";
			// The options text must split on "<br />" into at least four parts, as indexes 0 to 3
			// are read.
			String[] options = taskOption.split("<br />");
			jrg_answer.setVisibility(View.GONE);
			srg_answer.setVisibility(View.VISIBLE);
			ll_mutilchoice.setVisibility(View.GONE);
			srbtn_answer1.setText(options[0]);
			srbtn_answer2.setText(options[1]);
			srbtn_answer3.setText(options[2]);
			srbtn_answer4.setText(options[3]);
			// A saved "未选" clears the group; "A" to "D" check the matching button and uncheck the
			// rest.
			if (answers.get(position).equals("未选")) {
				srg_answer.clearCheck();
			} else if (answers.get(position).equals("A")) {
				srbtn_answer1.setChecked(true);
				srbtn_answer2.setChecked(false);
				srbtn_answer3.setChecked(false);
				srbtn_answer4.setChecked(false);
			} else if (answers.get(position).equals("B")) {
				srbtn_answer1.setChecked(false);
				srbtn_answer2.setChecked(true);
				srbtn_answer3.setChecked(false);
				srbtn_answer4.setChecked(false);
			}else if (answers.get(position).equals("C")) {
				srbtn_answer1.setChecked(false);
				srbtn_answer2.setChecked(false);
				srbtn_answer3.setChecked(true);
				srbtn_answer4.setChecked(false);
			}else if (answers.get(position).equals("D")) {
				srbtn_answer1.setChecked(false);
				srbtn_answer2.setChecked(false);
				srbtn_answer3.setChecked(false);
				srbtn_answer4.setChecked(true);
			}
		} else if (datas.get(position).getTaskType().equals("3")) {
			type = "（多选）";
			String[] options = taskOption.split("<br />");
			jrg_answer.setVisibility(View.GONE);
			srg_answer.setVisibility(View.GONE);
			ll_mutilchoice.setVisibility(View.VISIBLE);
			cb_sel1.setText(options[0]);
			cb_sel2.setText(options[1]);
			cb_sel3.setText(options[2]);
			cb_sel4.setText(options[3]);
			// The saved value splits into its four slots; an "N" unchecks and any other slot
			// checks the box at that index, so "A,N,C,N" checks the first and third boxes.
			String[] muti_sels = answers.get(position).split(",");
			if (answers.get(position).equals("未选")) {
				ll_mutilchoice.clearCheck();
				cb_sel1.setChecked(false);
				cb_sel2.setChecked(false);
				cb_sel3.setChecked(false);
				cb_sel4.setChecked(false);
			} else {
				for (int j = 0; j < 4; j++) {
					if (muti_sels[j].trim().equals("N")) {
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
						default:
							break;
						}
					}else{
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
						default:
							break;
						}
					}
				}
			}
		}
		// Title is the type label, the 1-based number and the question text, e.g. "（单选）3." before
		// the title for index 2.
		tv_question.setText(type + (position + 1) + "."
				+ datas.get(position).getTaskTitle());

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_back:
			// The back icon does not leave directly; it opens the exit dialog, which receives
			// mHandler.
			exerciseAlertDialog = new ExerciseAlertDialog(this, mHandler);
			exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
			exerciseAlertDialog.show();
			break;

		case R.id.btn_pro:

			btn_next.setText("下一题");
			// Saves the current question before mPosition moves; at index 0 the position stays and
			// the previous button and view_ge are hidden.
			remResult(mPosition);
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
			break;

		case R.id.btn_next:
			// Saving first lets the unanswered check below see the question just shown.
			remResult(mPosition);
			// Submission happens only when the button already reads "提交作业", i.e. the user is on
			// the last question and presses next again; with any "未选" left it only warns.
			if (btn_next.getText().toString().equals("提交作业")) {
				if (answers.contains("未选")) {
					ToastUtil.showMessage("有未完成的作业");
				} else {
					String username = UserDao.getInstance().getUser()
							.getUserName();
					JSONArray json = createJSONObject();
					String jsonStr = json.toString();
					postMuKeTestProtocol.load(testId, username, jsonStr);
				}

			}
			// After the submit check the position advances unless already last, and reaching the
			// last index relabels the button: with 3 questions, next at index 1 moves to 2 and
			// shows "提交作业", and next again at 2 takes the submit branch above.
			view_ge.setVisibility(View.VISIBLE);
			btn_pro.setVisibility(View.VISIBLE);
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
			break;

		default:
			// Number tile clicked: the current question is saved before mPosition is reassigned,
			// then each tile is recoloured and the buttons are set for a first, last or middle
			// position.
			remResult(mPosition);
			for (int i = 0; i < ll_addtves.getChildCount(); i++) {
				TextView child = (TextView) ll_addtves.getChildAt(i);
				if (v == child) {
					child.setBackgroundResource(R.drawable.tv_red_border);
					mPosition = i;
					showQues(mPosition);
					if (mPosition == 0) {
						btn_pro.setVisibility(View.GONE);
						view_ge.setVisibility(View.GONE);
						btn_next.setText("下一题");
					} else if (mPosition == datas.size() - 1) {
						btn_pro.setVisibility(View.VISIBLE);
						view_ge.setVisibility(View.VISIBLE);
						btn_next.setText("提交作业");
					} else {
						btn_pro.setVisibility(View.VISIBLE);
						view_ge.setVisibility(View.VISIBLE);
						btn_next.setText("下一题");
					}
				} else {
					// Once mPosition points at the newly shown question, this call re-reads
					// controls that showQues just filled from answers, so the saved value is
					// written back unchanged.
					remResult(mPosition);
					if (answers.get(i).equals("未选")) {
						child.setBackgroundResource(R.drawable.tv_grey_border);
					} else {
						child.setBackgroundResource(R.drawable.tv_green_border);
					}
				}
			}
			break;
		}
	}

	/**
	 * Builds one object per answers entry with the question's qid and answer; multi-choice values
	 * drop commas and "N", so "A,N,C,N" becomes "AC", while other values pass as they are. Returns
	 * null if a JSONException occurs.
	 */
	private JSONArray createJSONObject() {

		try {
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < answers.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("qid", datas.get(i).getTaskQuestId());
				if (answers.get(i).contains(",")) {
					String string=answers.get(i).replace(",", "");
					if (string.contains("N")) {
						jsonObject.put("answer", string.replace("N", ""));
					}else{
						jsonObject.put("answer", string);
					}
				} else {
					jsonObject.put("answer", answers.get(i));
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
	 * 返回按钮，提示是否退出考试
	 */
	@Override
	public void onBackPressed() {
		// The system back key acts like the back icon, showing the exit dialog instead of closing.
		exerciseAlertDialog = new ExerciseAlertDialog(this, mHandler);
		exerciseAlertDialog.getWindow().setGravity(Gravity.CENTER);
		exerciseAlertDialog.show();

	}

	/**
	 * 点击下一题或者点击题号跳转时，记录该题的答案或者不点击答案的答案
	 */
	private void remResult(int position) {
		// Copies the visible controls into answers at position, so it must run before the
		// controls are refilled for another question.
		LogUtil.e("remResult", "remResult:" + position);
		// 记录结果
		if (datas.get(position).getTaskType().equals("1")) {// 判断
			if (jrbtn_answer1.isChecked()) {
				answers.set(position, "正确");
			} else if (jrbtn_answer2.isChecked()) {
				answers.set(position, "错误");
			} else {
				answers.set(position, "未选");
			}
		} else if (datas.get(position).getTaskType().equals("2")) {// 单选
			String single_sel = "未选";
			if (srbtn_answer1.isChecked()) {
				single_sel = "A";
			} else if (srbtn_answer2.isChecked()) {
				single_sel = "B";
			}else if (srbtn_answer3.isChecked()) {
				single_sel = "C";
			}else if (srbtn_answer4.isChecked()) {
				single_sel = "D";
			}

			answers.set(position, single_sel);
		} else if (datas.get(position).getTaskType().equals("3")) {// 多选
			// Slot one starts as "N" and becomes "A" when checked; the other three slots are
			// appended after commas, so the string always has four slots, e.g. only B and D
			// checked gives "N,B,N,D".
			boolean A_checked = false;
			boolean B_checked = false;
			boolean C_checked = false;
			boolean D_checked = false;
			String muti_sel = "N";
			if (cb_sel1.isChecked()) {
				A_checked = true;
				muti_sel = "A";
			}
			if (cb_sel2.isChecked()) {
				B_checked = true;
				muti_sel += ",B";
			} else {
				muti_sel += ",N";
			}
			if (cb_sel3.isChecked()) {
				C_checked = true;
				muti_sel += ",C";
			} else {
				muti_sel += ",N";
			}

			if (cb_sel4.isChecked()) {
				D_checked = true;
				muti_sel += ",D";
			} else {
				muti_sel += ",N";
			}
			// With no box checked the four-slot string is replaced by "未选", so showQues and the
			// tile colouring treat the question as unanswered.
			if (!(A_checked | B_checked | C_checked | D_checked)) {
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
	 * 修改点击题号后背景颜色
	 * 
	 * @param number
	 */
	private void changeButtonColor(int number) {
		// Colours tile number red and every other tile from answers, green when answered and grey
		// when "未选"; callers run remResult first so the entry for the question just left is
		// current.
		for (int i = 0; i < ll_addtves.getChildCount(); i++) {
			TextView tv_test = (TextView) ll_addtves.getChildAt(i);
			if (i == number) {
				tv_test.setBackgroundResource(R.drawable.tv_red_border);
			} else {
				if (answers.get(i).equals("未选")) {
					tv_test.setBackgroundResource(R.drawable.tv_grey_border);
				} else {
					tv_test.setBackgroundResource(R.drawable.tv_green_border);
				}

			}
		}

	}

	/**
	 * Only a message whose what is 2 is handled, by closing the screen; this handler is passed to
	 * ExerciseAlertDialog and MukeTestCommitAlertDialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				MukeTestActivity.this.finish();
			}
		}

	};

}
