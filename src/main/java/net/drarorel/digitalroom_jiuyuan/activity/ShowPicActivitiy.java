/*
 * Shows, full screen and without a title bar, a ViewArea built from the "picPath" intent extra,
 * stretched over the ll_viewArea container; tapping that container closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import net.drarorel.digitalroom_jiuyuan.R;

public class ShowPicActivitiy extends Activity{
	/** 可显示区域  —— 布局*/
	private LinearLayout ll_viewArea;
	/** 可显示区域 —— 类*/
	private ViewArea viewArea;
	/** 容器属性对象*/
	private LinearLayout.LayoutParams parm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView or Android throws; the
		// fullscreen flag also hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_pic);


		/*** 获得 布局 和 容器属性对象*/
		ll_viewArea = (LinearLayout) findViewById(R.id.ll_viewArea);
		parm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				LinearLayout.LayoutParams.FILL_PARENT);
		
		/*** 获得对象 并添加进 布局*/
		String picPath = getIntent().getStringExtra("picPath");
		viewArea = new ViewArea(this,picPath);
		ll_viewArea.addView(viewArea, parm);
		
		ll_viewArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
