/*
 * Shows the signed-in user's name and avatar and sends taps on the header and menu rows to other
 * screens. initView inflates the layout and keeps the views that later methods use. setListener
 * reads those fields, so it has to run after initView. onResume rebuilds the header from the
 * UserDao singleton each time the fragment comes back. Most rows open their target screen only
 * when that singleton reports a login, and otherwise open the login screen.
 */
package net.drarorel.digitalroom_jiuyuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huangfei.library.utils.StringUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyBookRoomActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyCollectionListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyPostListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyReplyListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyZNYPActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PersonalDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SettingActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeacheCertifyResultActivity;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseFragment;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.widget.TuiJianCodeDialog;

/**
 * 我界面，用户可以在这里查看个人资料，查看我的帖子、回复、收藏等。
 */
public class MeFragment extends AppBaseFragment implements View.OnClickListener {
	/**
	 * Root view inflated in initView; setListener finds the menu rows through it, so it must be
	 * set before listeners are attached.
	 */
	private View mView;
	//登陆用户名
	private TextView mLoginTextView;
	//登陆用户头像
	private CircleImageView mUserImageView;
	//排名栏
	private LinearLayout ll_paiming;
	//决定跳转到登录或个人资料页的标题栏
	private RelativeLayout ll_metitle;

	/**
	 * Nothing to prepare before the view exists.
	 */
	@Override
	protected void init() {
		//无需实现
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false: the container only supplies layout params, and whoever hosts the
		// fragment attaches the returned view.
		mView = inflater.inflate(R.layout.fragment_me, container, false);
		mLoginTextView = (TextView) mView.findViewById(R.id.tv_login);
		mUserImageView = (CircleImageView) mView.findViewById(R.id.iv_user);
		ll_metitle = (RelativeLayout) mView.findViewById(R.id.ll_metitle);
		ll_paiming = (LinearLayout) mView.findViewById(R.id.ll_paiming);
		return mView;
	}

	@Override
	protected void setListener() {
		// Every row below routes to onClick, which tells them apart by view id.
		mView.findViewById(R.id.rl_my_post).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_reply).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_collection).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_bookroom).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_supplyandpur).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_teacher).setOnClickListener(this);
		mLoginTextView.setOnClickListener(this);
		mUserImageView.setOnClickListener(this);
		ll_metitle.setOnClickListener(this);
		mView.findViewById(R.id.rl_settings).setOnClickListener(this);
		mView.findViewById(R.id.rl_my_tuijian).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// This runs on every return to the fragment, so a login or logout done in another screen
		// shows up here.
		super.onResume();
		//根据是否已经是登录状态，设置登录按钮上用户名
		if (UserDao.getInstance().isHenanLogin()) {// 已登录
			// The ranking bar is hidden in both branches.
			ll_paiming.setVisibility(View.GONE);
			// The display name uses the real name and falls back to the username when the real
			// name is empty. The avatar loads from the user's image URL, with the default header
			// drawable passed to the loader.
			JiuYuanUser henanUser = UserDao.getInstance().getHeNanUser();
			//设置用户名
			mLoginTextView.setText(StringUtils.isEmpty(henanUser.get_realname()) ? henanUser.get_username():henanUser.get_realname());
			//设置头像
			MyImageLoader.getInstance().displayImage(henanUser.get_imageurl(), mUserImageView, R.drawable.ic_personalheader);
		} else {// 未登录
			// Logged out: show the login prompt resource instead of a name.
			mLoginTextView.setText(R.string.click_login_and_get_more_message);
			ll_paiming.setVisibility(View.GONE);
			// Resetting the avatar keeps a previous user's picture from staying after logout.
			mUserImageView.setImageResource(R.drawable.ic_personalheader);
		}
	}

	/** 响应点击事件 */
	@Override
	public void onClick(View v) {
		// All registered views share this handler; ids with no case are ignored.
		switch (v.getId()) {
			case R.id.tv_login://登录跳转
				// The name label only opens login when logged out; when logged in, a tap on it
				// does nothing.
				if (!UserDao.getInstance().isHenanLogin()) {//未登录
					HeNanLoginActivity.startActivity(getActivity());//跳转去河南登录界面
				}
				break;

			case R.id.iv_user://用户头像跳转
				if (UserDao.getInstance().isHenanLogin()) {//已经登录
					PersonalDetailActivity.startActivity(getActivity());//跳转去我的个人信息界面
				} else {
					HeNanLoginActivity.startActivity(getActivity());//跳转去河南登录界面
				}
				break;
			case R.id.ll_metitle://根据显示的文字跳转登录或个人资料
				// Decides from the label's current text, not from UserDao. Only an exact match
				// with this literal opens login; any other text, such as a displayed user name,
				// opens the personal detail screen.
				if (mLoginTextView.getText().toString().equals("点击登录")) {
					HeNanLoginActivity.startActivity(getActivity());//跳转去河南登录界面
				} else {
					PersonalDetailActivity.startActivity(getActivity());
				}
				break;
			// Same pattern as the rows below: open the target when logged in, otherwise open the
			// login screen.
			case R.id.rl_my_post://判断跳转我的帖子，没登录跳转登录
				if (UserDao.getInstance().isHenanLogin()) {
					MyPostListActivity.startActivity(getActivity());
				} else {
					HeNanLoginActivity.startActivity(getActivity());
				}
				break;

			case R.id.rl_my_reply://跳转去我的回复页面，没登录跳转登录
				if (UserDao.getInstance().isHenanLogin()) {
					MyReplyListActivity.startActivity(getActivity());//跳转去我的回复列表
				} else {
					HeNanLoginActivity.startActivity(getActivity());
				}
				break;

			case R.id.rl_my_collection://判断跳转到我的收藏，没登录跳转登录
				if (UserDao.getInstance().isHenanLogin()) {
					MyCollectionListActivity.startActivity(getActivity());
				} else {
					HeNanLoginActivity.startActivity(getActivity());
				}
				break;

			case R.id.rl_my_bookroom://判断跳转到我的书房，没登陆跳转登陆
				if (UserDao.getInstance().isHenanLogin()) {
					MyBookRoomActivity.startActivity(getActivity());
				} else {
					HeNanLoginActivity.startActivity(getActivity());//跳转去河南登录界面
				}
				break;
			case R.id.rl_my_supplyandpur://判断跳转到我的供求，没登陆跳转登陆
				if(UserDao.getInstance().isHenanLogin()){
					// The supply/purchase screen is given the logged-in username.
					String username = UserDao.getInstance().getHeNanUser().get_username();
					MyZNYPActivity.startActivity(getActivity(),username);
				}else{
					HeNanLoginActivity.startActivity(getActivity());//跳转到登陆界面
				}
				break;
			// These two cases only redirect logged-out users; when logged in they do nothing.
			case R.id.rl_my_representative://没登陆跳转登陆
				if(!UserDao.getInstance().isHenanLogin()){
					HeNanLoginActivity.startActivity(getActivity());//跳转到登陆界面
				}
				break;
			case R.id.rl_my_prescription://没登陆跳转登陆
				if(!UserDao.getInstance().isHenanLogin()){
					HeNanLoginActivity.startActivity(getActivity());//跳转到登陆界面
				}
				break;
			case R.id.rl_my_teacher://判断跳转到教师认证结果
				if(UserDao.getInstance().isHenanLogin()){
					TeacheCertifyResultActivity.startActivity(getActivity());
				}else{
					HeNanLoginActivity.startActivity(getActivity());//跳转到登陆界面
				}
				break;
			case R.id.rl_settings://跳转到设置页面
				// Settings opens whether or not a user is logged in.
				SettingActivity.startActivity(getActivity());
				break;
			// Shows the share QR dialog for a fixed share URL, with no login check.
			case R.id.rl_my_tuijian:
				//推荐给好友
				showTwoDimensionCodeDialog("http://share.example/shareapp/digitalroom_jiuyuan.html");
				break;
		}
	}

	/**
	 * 展示二维码dialog
	 */
	private void showTwoDimensionCodeDialog(String url) {
		// A new dialog bound to the host activity is built on every tap.
		TuiJianCodeDialog dialog = new TuiJianCodeDialog(getActivity(),url);
		dialog.show();
	}

	/**
	 * No loading here; the header is filled in onResume.
	 */
	@Override
	protected void loadData() {
	}
}
