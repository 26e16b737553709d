/*
 * Runs an egg-smashing prize screen: tapping one of three egg images sends a draw request of type
 * month, week or jieqi. The reply decides whether that egg shows its prize image or its smashed
 * image, and what the result dialog says. Each egg gets its own lazily built request object. Its
 * callback tags the reply with that egg before passing it to one shared JSON parser built in
 * loadData, so loadData must have run before any reply arrives. The dialog reports back through a
 * Handler that resets all eggs or opens another screen, the three reminder buttons register a push
 * tag, and a paged list shows recent draws.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huangfei.library.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ZaDanDongTaiListAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.PostPage;
import net.drarorel.digitalroom_jiuyuan.model.UserZaDanList;
import net.drarorel.digitalroom_jiuyuan.protocol.ZaJiangDongTaiListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ZaJiangProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.ExampleUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.TagAliasOperatorHelper;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ZaJiangAlertDialog;

import okhttp3.Call;

import org.json.JSONObject;

public class HitEggActivity extends AppBaseActivity implements View.OnClickListener{
	private ImageView iv_jindan;
	private ImageView iv_yindan;
	private ImageView iv_tongdan;
	private TextView tv_title;
	private Button btn_jindanwarn;
	private Button btn_yindanwarn;
	private Button btn_tongdanwarn;
	private ListView lv_zajiang;

	private ZaDanDongTaiListAdapter zaDanDongTaiListAdapter;
	/** One draw protocol per egg (0 month, 1 week, 2 jieqi), each with its own in-flight guard. */
	private ZaJiangProtocol[] zaJiangProtocols = new ZaJiangProtocol[3];
	private ZaJiangDongTaiListProtocol zaJiangDongTaiListProtocol;

	/**
	 * Egg of the latest tap, -1 until the first one; the handler resets the eggs only when this is
	 * 0, 1 or 2.
	 */
	private int flag = -1;
	/**
	 * Egg whose reply is being parsed, written by the per-egg wrapper in loadZaJiang right before
	 * the shared parser runs.
	 */
	private int responseFlag = -1;
	private StringCallback zaJiangCallback;
	/**
	 * loadMore advances this, treating each page as 150 rows measured against count.
	 */
	private int currentPage = 1;
	public static int count;
	private boolean isSetFirst = true;
	/**
	 * Rebuilt on every draw reply.
	 */
	private ZaJiangAlertDialog mZDialog;

	Set<String> tags = null;
	String alias = null;
	int action = -1;
	boolean isAliasAction = false;

	/** 判断是砸什么蛋，resetEggs 为复位整个界面*/
	private Handler mhandler = new Handler(){
		// What 1 resets all three eggs only once some egg has been tapped; while flag is still -1
		// it does nothing. What 2 opens SavePostInfoActivity.
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			if(msg.what == 1 && flag == 0){
				resetEggs();
			}else if(msg.what == 1 && flag == 1){
				resetEggs();
			}else if(msg.what == 1  && flag == 2){
				resetEggs();
			}else if(msg.what == 2){
				SavePostInfoActivity.startActivity(HitEggActivity.this);
			}
		}
		
	};
	public static void startActivity(Context mContext){
		mContext.startActivity(new Intent(mContext,HitEggActivity.class));
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_hitegg);
		iv_jindan = (ImageView)findViewById(R.id.iv_jindan);
		iv_yindan = (ImageView)findViewById(R.id.iv_yindan);
		iv_tongdan = (ImageView)findViewById(R.id.iv_tongdan);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("砸奖专区");
		btn_jindanwarn = (Button)findViewById(R.id.btn_jindanwarn);
		btn_yindanwarn = (Button)findViewById(R.id.btn_yindanwarn);
		btn_tongdanwarn = (Button)findViewById(R.id.btn_tongdanwarn);
		lv_zajiang = (ListView)findViewById(R.id.lv_zajiang);
		zaDanDongTaiListAdapter = new ZaDanDongTaiListAdapter(this);
		lv_zajiang.setAdapter(zaDanDongTaiListAdapter);
	}
	@Override
	protected void init() {
	}

	@Override
	protected void setListener() {
		iv_jindan.setOnClickListener(this);
		iv_yindan.setOnClickListener(this);
		iv_tongdan.setOnClickListener(this);
		btn_jindanwarn.setOnClickListener(this);
		btn_yindanwarn.setOnClickListener(this);
		btn_tongdanwarn.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Shared by all three eggs and reached only through the wrappers in loadZaJiang, which set
		// responseFlag first.
		zaJiangCallback = new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				// Bound to mhandler so the dialog's messages come back to this activity.
				mZDialog = new ZaJiangAlertDialog(HitEggActivity.this,mhandler);
				try {
					LogUtils.d(response);
					JSONObject jobj = new JSONObject(response);
					// A missing RightFlag is toasted and then thrown into the catch below, so no
					// dialog or image change follows.
					if(jobj.isNull("RightFlag")){
						ToastUtil.showMessage("请求出错了....");
						throw new Exception(getString(R.string.commit_fail));
					}
					// 服务端返回状态，根据 RightFlag 判断请求结果 == 1为成功
					if(jobj.getInt("RightFlag") == 1){
						if(!jobj.isNull("ZaDanFlag")){
							// 是否中奖 == 1 为中奖， == 0 为没有中奖，其余提示
							int awardFlag = jobj.getInt("ZaDanFlag");
							// getString throws when WrongMsg is absent, and the catch below then
							// drops the reply without showing a dialog.
							String errorMsg = jobj.getString("WrongMsg");
							if(awardFlag == 1){
								mZDialog.setTitlemsg("恭喜中奖了\n获得一个"+errorMsg);
								// responseFlag is the egg of the request that this response
								// belongs to, set by loadZaJiang just before this call.
								changeDan(1,responseFlag);
							}else if(awardFlag == 0){
								if(errorMsg.equals("")){
									mZDialog.setTitlemsg("很遗憾没有中奖，继续加油哦");
								}else{
									mZDialog.setTitlemsg(errorMsg);
								}
								changeDan(0,responseFlag);
							}else{
								// Any ZaDanFlag other than 0 or 1 shows WrongMsg and leaves the
								// egg image unchanged.
								mZDialog.setTitlemsg(errorMsg);
							}
							mZDialog.show();
						}else{
							ToastUtil.showMessage("请求出错。。。");
						}
					}else{
						ToastUtil.showMessage("出错了"+jobj.getString("WrongMsg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		zaJiangDongTaiListProtocol = new ZaJiangDongTaiListProtocol(this, new PostPage.NetWorkCallBack<UserZaDanList>() {
			@Override
			public void onResponse(List<UserZaDanList> t) {
				// Null or empty pages are skipped; other rows are appended through addData with
				// false.
				if(t != null && t.size() > 0 ){
					zaDanDongTaiListAdapter.addData(t,false);
				}
			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
		// true marks the first page; loadMore passes false for later ones.
		zaJiangDongTaiListProtocol.load(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_jindan:
				// flag records the most recent click, and each request carries its own egg so
				// onResponse changes the right image. 0 is the month egg, 1 the week egg and 2 the
				// jieqi egg.
				flag = 0;
				loadZaJiang(0, "month");
				break;
			case R.id.iv_yindan:
				flag = 1;
				loadZaJiang(1, "week");
				break;
			case R.id.iv_tongdan:
				flag = 2;
				loadZaJiang(2, "jieqi");
				break;
			case R.id.btn_jindanwarn:
				// The input is a fixed single name, so on success the set holds just "jindan"; a
				// null set means a toast was already shown and nothing is sent.
				tags = getInPutTags("jindan");
				if (null == tags) return;
				action = 2;
				tagAliasBean.action = action;
				// Bumped before the call so each request carries a new sequence number.
				TagAliasOperatorHelper.sequence++;
				// isAliasAction starts false, so the tags branch runs unless that field is
				// changed.
				if (isAliasAction) {
					tagAliasBean.alias = alias;
				} else {
					tagAliasBean.tags = tags;
				}
				tagAliasBean.isAliasAction = isAliasAction;
				TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
				break;

			case R.id.btn_yindanwarn:
				tags = getInPutTags("yindan");
				if (null == tags) return;
				action = 2;
				tagAliasBean.action = action;
				TagAliasOperatorHelper.sequence++;
				if (isAliasAction) {
					tagAliasBean.alias = alias;
				} else {
					tagAliasBean.tags = tags;
				}
				tagAliasBean.isAliasAction = isAliasAction;
				TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
				break;

			case R.id.btn_tongdanwarn:
				tags = getInPutTags("tongdan");
				if (null == tags) return;
				action = 2;
				tagAliasBean.action = action;
				TagAliasOperatorHelper.sequence++;
				if (isAliasAction) {
					tagAliasBean.alias = alias;
				} else {
					tagAliasBean.tags = tags;
				}
				tagAliasBean.isAliasAction = isAliasAction;
				TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
				break;
		}
	}
	/**
	 * One bean is reused for every reminder click, and its fields are overwritten each time.
	 */
	TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();

	// 将逗号分隔的字符串转换为标签集合，并校验每个标签
	private Set<String> getInPutTags(String tags) {
		// Empty input is toasted and returns null.
		if (TextUtils.isEmpty(tags)) {
			Toast.makeText(getApplicationContext(), R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
			return null;
		}
		// ","隔开的多个 转换成 Set
		String[] sArray = tags.split(",");
		// LinkedHashSet drops duplicates but keeps first-seen order, so "a,b,a" gives [a, b].
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// A single invalid item rejects the whole input.
			if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
				Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
				return null;
			}
			tagSet.add(sTagItme);
		}
		// Reached when split leaves no items; for example "," splits to an empty array.
		if (tagSet.isEmpty()) {
			Toast.makeText(getApplicationContext(), R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
			return null;
		}
		return tagSet;
	}
	
	public void loadMore(){
		// With count 320: page 1 gives 150 < 320 and loads page 2, page 2 gives 300 < 320 and
		// loads page 3, and page 3 gives 450, so it toasts instead.
		if(currentPage*150 < count){
			currentPage++;
			isSetFirst = false;
			zaJiangDongTaiListProtocol.load(isSetFirst);
		}else{
			ToastUtil.showMessage("无更多数据");
		}
	}
	/**
	 * zadanFlag 1 shows the egg's prize image and any other value its smashed image. The flag
	 * parameter shadows the field, and values outside 0 to 2 change nothing.
	 */
	private void changeDan(int zadanFlag,int flag){
		if(zadanFlag == 1){
			switch (flag){
				case 0:
					iv_jindan.setBackgroundResource(R.drawable.dan_month_prize);
					break;
				case 1:
					iv_yindan.setBackgroundResource(R.drawable.dan_week_prize);
					break;
				case 2:
					iv_tongdan.setBackgroundResource(R.drawable.dan_jieqi_prize);
					break;
			}
		}else{
			switch (flag){
				case 0:
					iv_jindan.setBackgroundResource(R.drawable.dan_month_click);
					break;
				case 1:
					iv_yindan.setBackgroundResource(R.drawable.dan_week_click);
					break;
				case 2:
					iv_tongdan.setBackgroundResource(R.drawable.dan_jieqi_click);
					break;
			}
		}
	}
	/**
	 * Builds the egg's request object on first use and keeps it in zaJiangProtocols[eggFlag], so
	 * eggFlag must be 0 to 2. The wrapper captures eggFlag, so a reply marks its own egg even if
	 * another egg was tapped since.
	 */
	private void loadZaJiang(final int eggFlag, String type){
		// The protocol is kept, so a second tap on the same egg while its draw runs is still ignored.
		if (zaJiangProtocols[eggFlag] == null) {
			zaJiangProtocols[eggFlag] = new ZaJiangProtocol(this, new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					zaJiangCallback.onError(call, e);
				}

				@Override
				public void onResponse(String response) {
					// Must come before the delegate call, because the parser reads responseFlag to
					// choose which image to change.
					responseFlag = eggFlag;
					zaJiangCallback.onResponse(response);
				}
			});
		}
		zaJiangProtocols[eggFlag].load(type);
	}
	/**
	 * Restores all three unsmashed images whichever egg was tapped.
	 */
	private void resetEggs(){
		iv_jindan.setBackgroundResource(R.drawable.dan_month);
		iv_yindan.setBackgroundResource(R.drawable.dan_week);
		iv_tongdan.setBackgroundResource(R.drawable.dan_jieqi);
	}
}
