/*
 * Shows the detail page of one research result, identified by the infoid and type extras. loadData
 * builds three protocol objects. The detail request's JSON is parsed with Gson and posted as
 * message 0 to mHandler, which fills the text views and, for a Henan login, sends a browse
 * statistic. The more-info request, triggered by tv_seemore, is posted as message 1 and opens an
 * image gallery. The statistics sender's replies are ignored. Only the detail request runs on its
 * own, and only when the network is connected.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.activity.BaseActivity;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.InfoResultBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetInfoDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetInfoMoreProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

/**
 * 成果详情界面
 */

public class InfoResultDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_infotitle,tv_infotime,tv_infobrowse,tv_firstperson,tv_seemore,tv_infocontact,tv_infodetail;
	/**
	 * Kept as text because both protocols and the statistics call take it that way. initView sets
	 * it from the int extra, so a missing extra gives "0".
	 */
	private String id = "";
	private String type = "";

	private GetInfoDetailProtocol getInfoDetailProtocol;
	private GetInfoMoreProtocol getInfoMoreProtocol;
	private BackGroundTongjiProtocol backGroundTongjiProtocol;
	/**
	 * Current category code and name, read from shared preferences in loadData and sent along with
	 * the browse statistic.
	 */
	private String kindCode;
	private String kindName;
	/**
	 * A no-argument Handler is bound to the looper of the thread that creates it, here the one the
	 * activity is built on, so both network replies update views inside handleMessage.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 0:
					InfoResultBean info = (InfoResultBean) msg.obj;
					tv_infotitle.setText(info.getTitle());
					tv_infotime.setText("发布时间："+info.getReleaetTime());
					tv_infobrowse.setText("浏览量："+info.getBrowseCount());

					tv_firstperson.setText("成果完成人："+info.getPersons() +"\n"
							+"第一完成单位："+info.getUnitName()  +"\n"
							+"关键词："+info.getKeyWord()  +"\n"
							+"成果类别："+info.getType()
					);
					tv_infodetail.setText(info.getIntroduction());

					if(UserDao.getInstance().isHenanLogin()){
						String userName = UserDao.getInstance().getHeNanUser().get_username();
						// Reports a 浏览 event for this result. backGroundTongjiProtocol is already
						// set here because loadData creates it before starting the detail request.
						backGroundTongjiProtocol.load(userName,"浏览","成果","资源中心",""+id,info.getTitle(),kindCode,kindName,"");
					}
					// An empty contact name shows 无 instead of the contact and phone block.
					if(info.getContactRealName().equals("")){
						tv_infocontact.setText("无");
					}else{
						tv_infocontact.setText("联系人："+info.getContactRealName()+"\n"+"联系电话："+info.getContactPhone());
					}
					break;
				case 1:
					ArrayList<String> listImgUrl = new ArrayList<>();
					InfoResultBean more = (InfoResultBean) msg.obj;
					// checkMore holds image names separated by semicolons, and each name is
					// appended to a fixed image-host prefix. For example, a.jpg;b.jpg gives two
					// URLs and the gallery opens at index 0. A null or empty value only shows a
					// toast.
					String checkmore = more.getCheckMore();
					if(checkmore==null||checkmore.equals("")){
						ToastUtil.showMessage("没有更多信息了");
					}else{
						String[] imgUrls = checkmore.split(";");
						for(int i=0;i<imgUrls.length;i++){
							listImgUrl.add("http://images.example/chengguo"+imgUrls[i]);
						}
						Cgtj_ImageGalleryActivity.startActivity(InfoResultDetailActivity.this,0,listImgUrl);
					}
					break;
				default:
					break;
			}

		}
	};

	/**
	 * The id travels as an int and is turned into text in initView; type is passed through
	 * unchanged.
	 */
	public static void startActivity(Context c, int infoid, String type){
		Intent intent = new Intent(c,InfoResultDetailActivity.class);
		intent.putExtra("infoid",infoid);
		intent.putExtra("type",type);
		c.startActivity(intent);
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_inforesultdetail);
		((TextView) findViewById(R.id.tv_title)).setText("成果详情");
		Intent intent = getIntent();
		id = ""+intent.getIntExtra("infoid",0);
		type =intent.getStringExtra("type");
		tv_infotitle = ((TextView) findViewById(R.id.tv_infotitle));
		tv_infotime = ((TextView) findViewById(R.id.tv_infotime));
		tv_infobrowse = ((TextView) findViewById(R.id.tv_infobrowse));
		tv_firstperson = ((TextView) findViewById(R.id.tv_firstperson));
		tv_infodetail = ((TextView) findViewById(R.id.tv_infodetail));
		tv_infocontact = ((TextView) findViewById(R.id.tv_infocontact));
		tv_seemore = ((TextView) findViewById(R.id.tv_seemore));
	}

	@Override
	protected void init() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		tv_seemore.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// When no category has been stored, these default to empty strings and are sent that way
		// with the statistic.
		kindCode = SharedPreferences.getInstance().getString("info_curcode","");
		kindName = 	SharedPreferences.getInstance().getString("info_curcodename","");
		backGroundTongjiProtocol = new BackGroundTongjiProtocol(this,new NetWorkCallBack<String>() {
			@Override
			public void onResponse(String response) {
			}
			@Override
			public void onError(Call call, Exception e) {
			}
		});
		getInfoDetailProtocol = new GetInfoDetailProtocol(this, new NetWorkCallBack<String>() {
			@Override
			public void onResponse(String response) {
				// Gson yields null for an empty body. In that case the screen shows a toast and
				// closes, since there is nothing to display.
				InfoResultBean info = new Gson().fromJson(response,InfoResultBean.class);
				if(info!=null){
					Message message = new Message();
					message.what = 0;
					message.obj = info;
					mHandler.sendMessage(message);
				}else{
					ToastUtil.showMessage("获取信息有误！");
					finish();
				}

			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
		getInfoMoreProtocol = new GetInfoMoreProtocol(this, new NetWorkCallBack<String>() {
			@Override
			public void onResponse(String response) {
				// Unlike the detail request, a null result here leaves the page open and only
				// shows a toast.
				InfoResultBean info = new Gson().fromJson(response,InfoResultBean.class);
				if(info!=null){
					Message message = new Message();
					message.what = 1;
					message.obj = info;
					mHandler.sendMessage(message);
				}else{
					ToastUtil.showMessage("获取信息有误！");
				}

			}

			@Override
			public void onError(Call call, Exception e) {

			}
		});
		// Without a connection no request is made, and the views keep their layout contents.
		if(NetUtils.isNetworkConnected())
			getInfoDetailProtocol.load(id,type);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_seemore:
				// Each tap sends a new request with the same id and type that the detail load
				// used.
				getInfoMoreProtocol.load(id,type);
				break;
		}
	}

}
