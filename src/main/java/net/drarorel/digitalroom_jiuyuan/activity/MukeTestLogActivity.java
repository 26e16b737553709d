/*
 * Shows a section's questions with their answers in a list: startActivity passes the sectionId,
 * initView attaches an empty MukeTestlogAdapter, and loadData fetches the questions through
 * GetMukeClassTestByIdProtocol and hands them to the adapter. The request is sent only when the
 * Henan login is active, using that user's name.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.MukeTestlogAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBean;
import net.drarorel.digitalroom_jiuyuan.model.MuClassTestBeanRoot;
import net.drarorel.digitalroom_jiuyuan.protocol.GetMukeClassTestByIdProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

public class MukeTestLogActivity extends AppBaseActivity implements
		View.OnClickListener {
	private ListView lv_answers;// 答案列表
	private MukeTestlogAdapter mukeTestlogAdapter;
	private GetMukeClassTestByIdProtocol getMukeClassTestByIdProtocol;
	private List<MuClassTestBean> datas;// 试题和答案集合
	private String sectionId = "";

	public static void startActivity(Context context, String sectionId) {
		Intent intent = new Intent(context, MukeTestLogActivity.class);
		intent.putExtra("sectionId", sectionId);
		context.startActivity(intent);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_mukehomeworklog);
		((TextView) findViewById(R.id.tv_title)).setText("答案解析");

		Intent intent = getIntent();
		sectionId = intent.getStringExtra("sectionId");
		lv_answers = (ListView) findViewById(R.id.lv_answers);

		mukeTestlogAdapter = new MukeTestlogAdapter(MukeTestLogActivity.this);
		lv_answers.setAdapter(mukeTestlogAdapter);
		datas = new ArrayList<MuClassTestBean>();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);

	}

	@Override
	protected void loadData() {
		getMukeClassTestByIdProtocol = new GetMukeClassTestByIdProtocol(this,
				new NetWorkCallBack<MuClassTestBeanRoot>() {

					@Override
					public void onResponse(MuClassTestBeanRoot response) {
						// A root whose r is "1" fills the list; otherwise its m text is shown in
						// the failure toast.
						if (response.getR().equals("1")) {
							datas = response.getData();
							mukeTestlogAdapter.addData(datas);
						} else {
							ToastUtil.showMessage("获取失败，" + response.getM());
						}

					}

					// Network errors are ignored, so the list stays empty.
					@Override
					public void onError(Call call,
							Exception e) {

					}

				});
		// Without the Henan login no request is made and the list stays empty.
		if (UserDao.getInstance().isHenanLogin()) {
			String username = UserDao.getInstance().getHeNanUser().get_username();
			getMukeClassTestByIdProtocol.load(sectionId, username);
		}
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
