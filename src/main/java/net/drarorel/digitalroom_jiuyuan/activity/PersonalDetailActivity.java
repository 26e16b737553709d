/*
 * Shows the logged-in user's profile from UserDao and refreshes it from the server when asked.
 * initView renders the stored user. loadData builds HeNanGetPersonInfoProtocol, whose response
 * saves the new user with the old password and posts message 0. That message makes the handler
 * read UserDao again and redraw on the UI thread. onResume starts the load only when the
 * "update_userinfo" preference is "yes". Logout clears the stored user and the ECDevice and
 * SDKCoreHelper session state, then finishes.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.yuntongxun.ecsdk.ECDevice;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.protocol.HeNanGetPersonInfoProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.CircleImageView;
import net.drarorel.digitalroom_jiuyuan.ytx.ui.SDKCoreHelper;

import okhttp3.Call;

public class PersonalDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private CircleImageView mPhotoImageView;
    /**
     * Snapshot of the stored user taken in initView. Its username drives the refresh, and its
     * password is copied into the fresh user.
     */
    private JiuYuanUser mUser;
    private TextView roleTextView;
    private TextView tv_userkind;
    private TextView tv_adoption_area;
    private TextView tv_username;
    private TextView tv_nyname;
    private HeNanGetPersonInfoProtocol heNanGetPersonInfoProtocol;
    private TextView tv_modify;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PersonalDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read before the layout is inflated. updateUI dereferences it directly, so a stored user
        // must exist when this screen opens.
        mUser = UserDao.getInstance().getHeNanUser();
        setContentView(R.layout.activity_personal_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
        tv_modify = ((TextView) findViewById(R.id.tv_modify));
        // The "完善" button starts hidden, but setListener still wires it to
        // AddPersonalInfoActivity.
        tv_modify.setVisibility(View.GONE);
        tv_modify.setText("完善");
        mPhotoImageView = (CircleImageView) findViewById(R.id.iv_photo);
        roleTextView = (TextView) findViewById(R.id.tv_role);
        tv_userkind = (TextView) findViewById(R.id.tv_userkind);
        tv_adoption_area = (TextView) findViewById(R.id.tv_adoption_area);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_nyname = (TextView) findViewById(R.id.tv_nyname);
        updateUI(mUser);
    }

    /**
     * Created on the activity's thread, so handleMessage runs there and can touch views after the
     * network callback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Reads the user again from UserDao instead of taking it from the message, so
                    // it shows the record onResponse just saved.
                    JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                    updateUI(user);
                    break;
                default:
                    LogUtils.d("Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.bt_login_out).setOnClickListener(this);
        tv_modify.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A one-shot flag. It is reset to "no" right after the request is issued and set back to
        // "yes" if the request fails, so a failed load is retried on the next resume.
        boolean isupdate = "yes".equals(SharedPreferences.getInstance().getString("update_userinfo", "no"));
        if (isupdate) {
            //加载个人信息
            heNanGetPersonInfoProtocol.load(mUser.get_username());
            SharedPreferences.getInstance().putString("update_userinfo", "no");
        }
    }

    @Override
    protected void loadData() {
        heNanGetPersonInfoProtocol = new HeNanGetPersonInfoProtocol(this, new NetWorkCallBack<JiuYuanUser>() {
            @Override
            public void onResponse(JiuYuanUser user) {
                // The fresh user takes the password from mUser before it is saved, so the stored
                // record keeps it.
                user.setPassWord(mUser.getPassWord());
                UserDao.getInstance().save(user);
                Message message = new Message();
                message.what = 0;
                // The UI update goes through mHandler. onError keeps the old data on screen and
                // restores the update flag.
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Call call, Exception e) {
                SharedPreferences.getInstance().putString("update_userinfo", "yes");
            }
        });
    }

    public void updateUI(JiuYuanUser user) {
        MyImageLoader.getInstance().displayImage(user.get_imageurl(), mPhotoImageView, R.drawable.ic_personalheader);
        tv_userkind.setText(user.get_rolename());
        // A "hy_" prefix is stripped from the displayed name. For example, "hy_zhang" is shown as
        // "zhang", and any other name is shown unchanged.
        if (user.get_username().startsWith("hy_")) {
            tv_nyname.setText(user.get_username().substring(3, user.get_username().length()));
        } else {
            tv_nyname.setText(user.get_username());
        }
        tv_username.setText(user.get_realname());
        // County and unit are joined with no separator.
        tv_adoption_area.setText(user.get_county() + user.get_unit());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify:
                AddPersonalInfoActivity.startActivity(this,false,UserDao.getInstance().getHeNanUser());
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_login_out:
                // Logout clears "adduserid", deletes the stored user, uninitialises ECDevice and
                // logs out through SDKCoreHelper before closing the screen.
                SharedPreferences.getInstance().putString("adduserid", "");
                UserDao.getInstance().deleteHeNan();
                ECDevice.unInitial();
                SDKCoreHelper.logout(true);
                this.finish();
                break;
        }
    }
}
