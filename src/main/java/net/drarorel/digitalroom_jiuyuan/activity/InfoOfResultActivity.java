/*
 * Shows the 成果推介 result list in a fragment and lets the user search it by keyword. The two static
 * starters open the screen either plain or with a keyword extra. initView reads that extra to
 * decide whether the header shows the fixed title or a prefilled search box, and passes the same
 * choice to InfoOfResultFragment through its arguments before adding it to R.id.fragment. After
 * that, the search icon toggles between the title and the search box, and closing the box hands
 * any typed keyword to that same fragment instance.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.InfoOfResultFragment;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

/**
 * 成果推介列表，可按关键字检索
 */

public class InfoOfResultActivity extends AppBaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key, also used as the fragment argument key, so the fragment receives the
	 * keyword under the same name.
	 */
	private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";
	/**
	 * Kept as a field because onClick later pushes new keywords into this same instance rather
	 * than creating a new fragment.
	 */
	InfoOfResultFragment infoOfResultFragment;
	private TextView tv_manager;//title
	private ImageView iv_add, iv_location, iv_managesearch;
	private EditText et_search_content;
	private ProgressDialog progressDialog;


	public static void startActivity(Context c) {
		Intent intent = new Intent(c, InfoOfResultActivity.class);
		c.startActivity(intent);
	}

	/**
	 * Opening with any non-null keyword, even an empty string, starts the screen in search mode,
	 * because initView only tests the extra for null.
	 */
	public static void startActivity(Context c, String searchKeyWord) {
		Intent intent = new Intent(c, InfoOfResultActivity.class);
		intent.putExtra(SEARCH_KEYWORD_EXTRA, searchKeyWord);
		c.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_luntan_list);
		tv_manager = ((TextView) findViewById(R.id.tv_manager));
		tv_manager.setText("成果推介");
		iv_add = ((ImageView) findViewById(R.id.iv_add));
		iv_location = ((ImageView) findViewById(R.id.iv_location));
		iv_managesearch = ((ImageView) findViewById(R.id.iv_managesearch));
		et_search_content= (EditText)findViewById(R.id.et_search_content);
		et_search_content.setHint("请输入成果名称或者关键字");

		iv_add.setVisibility(View.GONE);
		iv_location.setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		infoOfResultFragment = new InfoOfResultFragment();
		// Null means the plain starter was used. With a keyword, the search box is shown prefilled
		// and the fragment gets isShow "true" plus the keyword; otherwise it gets isShow "false"
		// and an empty keyword.
		String searchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD_EXTRA);
		if (searchKeyWord != null) {
			tv_manager.setVisibility(View.GONE);
			et_search_content.setVisibility(View.VISIBLE);
			et_search_content.setText(searchKeyWord);
			Bundle bundle = new Bundle();
			bundle.putString("isShow","true");
			bundle.putString(SEARCH_KEYWORD_EXTRA, searchKeyWord);
			infoOfResultFragment.setArguments(bundle);
		} else {
			tv_manager.setVisibility(View.VISIBLE);
			et_search_content.setVisibility(View.GONE);
			Bundle bundle = new Bundle();
			bundle.putString("isShow","false");
			bundle.putString(SEARCH_KEYWORD_EXTRA, "");
			infoOfResultFragment.setArguments(bundle);
		}

		FragmentTransaction ft = fm.beginTransaction();

		if (infoOfResultFragment!= null) {
			ft.add(R.id.fragment, infoOfResultFragment);
			ft.show(infoOfResultFragment);
			ft.commit();
		}
		// Built once here so the location click can show it; because of
		// setCanceledOnTouchOutside(false), tapping outside the dialog does not dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
		progressDialog.setCanceledOnTouchOutside(false);

	}

	@Override
	protected void init() {

	}

	@Override
	protected void loadData() {


	}

	@Override
	protected void setListener() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InfoOfResultActivity.this.finish();
			}
		});

		iv_add.setOnClickListener(this);
		iv_location.setOnClickListener(this);
		iv_managesearch.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.iv_add:
				break;

			case R.id.iv_location:

					progressDialog.show();

				break;

			case R.id.iv_managesearch:
				// Acts as a toggle. isShown is true only while the title and all its parents are
				// visible, so one tap swaps in the search box and the next tap swaps back and
				// submits.
				if(tv_manager.isShown()){
					et_search_content.setVisibility(View.VISIBLE);
					tv_manager.setVisibility(View.GONE);
				}else{
					et_search_content.setVisibility(View.GONE);
					tv_manager.setVisibility(View.VISIBLE);
          // The box is already hidden when its text is checked. An empty entry only shows a toast
          // and leaves the fragment's keyword unchanged, while a keyword such as 玉米 is passed on
          // through setmKeyWord.
          if(et_search_content.getText().toString().equals("")){
						ToastUtil.showMessage("请输入要检索的关键字");
					}else{
						infoOfResultFragment.setmKeyWord(et_search_content.getText().toString());
					}
					KeyBoardCancle();
				}
				break;
		}

	}
	/**
	 * Hides the soft keyboard using the decor view's window token, and does nothing if the window
	 * has no decor view yet.
	 */
	public void KeyBoardCancle() {
		// 关闭软键盘
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
