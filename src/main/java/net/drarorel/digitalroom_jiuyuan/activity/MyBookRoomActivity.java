/*
 * Hosts the signed-in user's book-room screen. It fills the header title, hides the add, location
 * and search controls, and publishes itself and its message handler through static fields so other
 * code can reach the latest screen. A user who is not logged in is sent to the login screen.
 * Messages with what START_LOGIN posted to the handler run StartLogin on this screen's thread. An
 * outside handler passed to setHandler is sent LOGIN_SUCCESS by loggedin. Both static references
 * are cleared in onDestroy, but only if they still point at this screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.ShuwuFragmentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

public class MyBookRoomActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Status and message codes. Several values collide: NO_LOGIN and LOGIN_ID are both 0, so a
     * receiver cannot tell them apart by what alone.
     */
    public static final int NO_LOGIN = 0; //还未登录
    public static final int LOGINING = 1;   //登录中
    public static final int SYNC_SETUP = 2; //初始化全文同步
    public static final int START_LOGIN = 5; //开始登录
    public static final int LOGIN_ID = 0;
    public static final int LOGIN_SUCCESS = 10;
    public static final int JOURNAL_SUBSCRIBE_MANAGER = 11;
    public static final int SEARCH_SUBSCRIBE_MANAGER = 12;
    public static final int SETUP = 13;
    public static final int SIGN_IN = 14;
    public static final int LOGIN_FAILED = 15; // 登录失败
    public static final int ORG_ACCOUNT = 16;
    public static final int MANUAL_SYNC_RESULT = 17; // 手动同步结果
    private ImageView iv_add, iv_managesearch, iv_location;
    private EditText et_search_content;
    private TextView tv_manager;
    private Handler mHandleractivity;
    private View rootView;
    private boolean mDoShowDialog = false;
    private static MyBookRoomActivity instance = null;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so these
     * messages run on that thread.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case START_LOGIN:
                    StartLogin();
                    break;

                // Messages with what 0 (NO_LOGIN or LOGIN_ID) are ignored quietly rather than
                // logged as unhandled.
                case 0:
                    break;

                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };
    private static Handler loginHandler;
    /**
     * Static and set from initView, so other code can post START_LOGIN to the most recently
     * initialized screen. It is cleared again when that screen is destroyed.
     */
    public static Handler msHandler;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyBookRoomActivity.class));
    }

    /**
     * Intent extra key that the keyword overload of startActivity uses for the search keyword.
     */
    private static final String SEARCH_KEYWORD_EXTRA = "search_keyword_extra";

    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, MyBookRoomActivity.class);
        intent.putExtra(SEARCH_KEYWORD_EXTRA, keyword);
        context.startActivity(intent);
    }

    /**
     * Returns null until some instance has run initView, and afterwards returns the most recently
     * initialized one until it is destroyed.
     */
    public static MyBookRoomActivity getInstance() {
        return instance;
    }

    private static int mViewStatusId = 0;

    ShuwuFragmentAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mybookroom_list);
        //恢复状态栏工作，同时设置SystemUI为黑色
        StatusBarUtil.setDarkMode(this);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, Color.WHITE);
        // Published here rather than in a constructor, so getInstance only sees screens whose
        // views have been set up.
        instance = this;

        LayoutInflater.from(this);
        // 找到xml中的各个控件
        tv_manager = findViewById(R.id.tv_manager);
        tv_manager.setText("我的书屋");
        iv_add = findViewById(R.id.iv_add);
        iv_location = findViewById(R.id.iv_location);
        iv_managesearch = findViewById(R.id.iv_managesearch);
        et_search_content = findViewById(R.id.et_search_content);
        et_search_content.setHint(R.string.question_and_answering_hint);
        iv_add.setVisibility(View.GONE);

        iv_location.setVisibility(View.GONE);

        et_search_content.setVisibility(View.GONE);
        iv_managesearch.setVisibility(View.GONE);
        // From here on, START_LOGIN posted to msHandler reaches this screen.
        msHandler = mHandler;

        // A logged-out user gets the login screen started on top. This screen is not finished, so
        // it stays underneath in the back stack.
        if (UserDao.getInstance().isLogin()) {
            UserDao.getInstance().getUser();
        } else {
            LoginActivity.startActivity(this);
        }

        getSupportFragmentManager().beginTransaction();
    }


    /**
     * Stores the handler that loggedin notifies. While it is null, loggedin sends nothing.
     */
    public void setHandler(Handler hd) {
        mHandleractivity = hd;
    }


    protected void setListener() {

        findViewById(R.id.iv_back).setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    // 登录成功
    private void loggedin() {
        // obtainMessage takes the message from the target handler's pool, so it is delivered to
        // that handler.
        if (null != mHandleractivity) {
            Message message = mHandleractivity.obtainMessage();
            message.what = MyBookRoomActivity.LOGIN_SUCCESS;
            mHandleractivity.sendMessage(message);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Both clears are guarded by identity, so a newer screen that already replaced these
        // references keeps them.
        if (instance == this) {
            instance = null;
        }
        if (msHandler == mHandler) {
            msHandler = null;
        }
        // Drops messages still queued, so StartLogin cannot run after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回按钮
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("listen", "mainActivity  mBaseDownloadOper  回来了");
    }

    private void StartLogin() {

    }
}
