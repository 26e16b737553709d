/*
 * Shows a navigation screen of app entries and lets the user edit a "my apps" selection that must
 * hold exactly eleven names. initView copies every name in AppsConstants.appsName into appNames2
 * and picks the selected subset into appNames from boolean preferences. It then feeds both lists
 * to two grid adapters and draws the selection as a row of icons. The adapters get mHandler, whose
 * messages remove names from or add names to appNames, and the edit button writes the list back to
 * preferences only when it holds eleven names. A tap on an entry is turned into a label in
 * onClick, and startActivityBytxt turns that label into a screen, sending the user to a login
 * screen first where that entry needs it.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.Dao_AppsName2GridAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.Dao_AppsNameGridAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.AppsConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.DragGridView;

public class DaoHangActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView tv_toutiao, tv_shuwu_online1, tv_yanyu, tv_jifen, tv_notify, tv_zgnj, tv_cgtj, tv_shdt, tv_worklog, tv_zhidao, tv_cechan, tv_renwu,
            tv_nyjs, tv_xhzc, tv_dzjs, tv_znyp, tv_zixun, tv_experroom, tv_luntan, tv_zhineng, tv_micro, tv_muke, tv_teachbook, tv_expercise, tv_nmpf, tv_nysc,
            tv_nczl, tv_jksh, tv_edit;
    /**
     * ll_imges holds the icon row shown outside edit mode; ll_gv and ll_gv2 hold the two grids
     * and, with scroll_v, are shown only in edit mode, while sv_daohang is shown only outside it.
     */
    private LinearLayout ll_imges, ll_gv, ll_gv2;
    private ScrollView scroll_v, sv_daohang;

    /**
     * Adapter for the draggable grid that shows the current selection (appNames).
     */
    private Dao_AppsNameGridAdapter dao_appsNameGridAdapter;

    /**
     * DragGridView 拖拽GridView
     */
    private DragGridView gv_daohangappname;

    /**
     * 所有应用
     */
    private GridView gv_daohangappname2;
    /**
     * Adapter for the grid of all apps (appNames2); it is also given appNames through setZiList
     * after every change to the selection.
     */
    private Dao_AppsName2GridAdapter dao_appsName2GridAdapter;

    /**
     * Label chosen by the last click; startActivityBytxt dispatches on it, and since it is a
     * field, a click on an id with no case reuses the previous label.
     */
    private String curTxt = "";

    /**
     * The selected app names, in insertion order. The handler never lets it grow past eleven, and
     * the edit button saves it only at exactly eleven.
     */
    private List<String> appNames = new ArrayList<>();
    /**
     * Every app name in AppsConstants order; the arg1 of a what=2 message is an index into this
     * list.
     */
    private List<String> appNames2 = new ArrayList<>();

    /**
     * Convenience launcher; a caller that is not an Activity would need FLAG_ACTIVITY_NEW_TASK,
     * which is not set here.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DaoHangActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing; the lists are built in initView.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_daohang);
        tv_shuwu_online1 = (TextView) findViewById(R.id.tv_shuwu_online1);
        tv_yanyu = (TextView) findViewById(R.id.tv_yanyu);
        tv_toutiao = (TextView) findViewById(R.id.tv_toutiao);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_notify = (TextView) findViewById(R.id.tv_notify);
        tv_zgnj = (TextView) findViewById(R.id.tv_zgnj);
        tv_cgtj = (TextView) findViewById(R.id.tv_cgtj);
        tv_shdt = (TextView) findViewById(R.id.tv_shdt);
        tv_worklog = (TextView) findViewById(R.id.tv_worklog);
        tv_zhidao = (TextView) findViewById(R.id.tv_zhidao);
        tv_cechan = (TextView) findViewById(R.id.tv_cechan);
        tv_renwu = (TextView) findViewById(R.id.tv_renwu);
        tv_nyjs = (TextView) findViewById(R.id.tv_nyjs);
        tv_xhzc = (TextView) findViewById(R.id.tv_xhzc);
        tv_dzjs = (TextView) findViewById(R.id.tv_dzjs);
        tv_znyp = (TextView) findViewById(R.id.tv_znyp);
        tv_zixun = (TextView) findViewById(R.id.tv_zixun);
        tv_experroom = (TextView) findViewById(R.id.tv_experroom);
        tv_luntan = (TextView) findViewById(R.id.tv_luntan);
        tv_zhineng = (TextView) findViewById(R.id.tv_zhineng);
        tv_micro = (TextView) findViewById(R.id.tv_micro);
        tv_muke = (TextView) findViewById(R.id.tv_muke);
        tv_teachbook = (TextView) findViewById(R.id.tv_teachbook);
        tv_expercise = (TextView) findViewById(R.id.tv_expercise);
        tv_nmpf = (TextView) findViewById(R.id.tv_nmpf);
        tv_nysc = (TextView) findViewById(R.id.tv_nysc);
        tv_nczl = (TextView) findViewById(R.id.tv_nczl);
        tv_jksh = (TextView) findViewById(R.id.tv_jksh);
        tv_edit = (TextView) findViewById(R.id.tv_edit);

        scroll_v = (ScrollView) findViewById(R.id.scroll_v);
        sv_daohang = (ScrollView) findViewById(R.id.sv_daohang);
        ll_imges = (LinearLayout) findViewById(R.id.ll_imges);
        ll_gv = (LinearLayout) findViewById(R.id.ll_gv);
        ll_gv2 = (LinearLayout) findViewById(R.id.ll_gv2);
        gv_daohangappname = findViewById(R.id.gv_daohangappname);
        dao_appsNameGridAdapter = new Dao_AppsNameGridAdapter(this);
        gv_daohangappname.setAdapter(dao_appsNameGridAdapter);
        // Handing mHandler to the adapter lets it post the what=1 and what=2 messages that
        // handleMessage turns into edits of appNames.
        dao_appsNameGridAdapter.setmHandler(mHandler);
        gv_daohangappname2 = findViewById(R.id.gv_daohangappname2);
        dao_appsName2GridAdapter = new Dao_AppsName2GridAdapter(this);
        gv_daohangappname2.setAdapter(dao_appsName2GridAdapter);
        dao_appsName2GridAdapter.setmHandler(mHandler);
        // Stays empty when logged out, so the zone comparisons below are simply false rather than
        // failing on a missing user.
        String zoneCode = "";
        if (UserDao.getInstance().isLogin()) {
            zoneCode = UserDao.getInstance().getUser().getZoneCode();
        }

        // Every zone, and a logged-out user, gets all apps from AppsConstants.appsName. Zone
        // 123001021 reads its flags under keys prefixed "jy_".
        String keyPrefix = zoneCode.equals("123001021") ? "jy_" : "";
        for (int i = 0; i < AppsConstants.appsName.length; i++) {
            appNames2.add(AppsConstants.appsName[i]);
            // A boolean preference keyed by the app name marks membership. The order here
            // follows AppsConstants.appsName, not the order the user picked.
            boolean curBoolean = SharedPreferences.getInstance().getBoolean(keyPrefix + AppsConstants.appsName[i], false);
            if (curBoolean) {
                appNames.add(AppsConstants.appsName[i]);
            }
        }

        // The selected grid gets appNames and the all-apps grid gets appNames2. setZiList gives
        // the all-apps adapter the current selection, and its see flag is set once here, while the
        // selected grid's flag follows edit mode.
        dao_appsNameGridAdapter.addData(appNames, false);
        dao_appsName2GridAdapter.addData(appNames2, false);
        dao_appsName2GridAdapter.setZiList(appNames);
        dao_appsName2GridAdapter.setSeeFlag(true);
        /**
         * 动态生成我的应用的图片
         */
        initMyApps(appNames);

    }


    /**
     * Only delegates to the superclass; the selection is not reloaded on resume, so it is read
     * from preferences only in initView.
     */
    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void setListener() {

        // The title view and back button come from the same layout; the back button goes through
        // onClick like the entries.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.home_daohang);
        findViewById(R.id.iv_back).setOnClickListener(this);

        tv_shuwu_online1.setOnClickListener(this);
        tv_yanyu.setOnClickListener(this);
        tv_toutiao.setOnClickListener(this);
        tv_notify.setOnClickListener(this);
        tv_worklog.setOnClickListener(this);
        tv_jifen.setOnClickListener(this);
        tv_zhidao.setOnClickListener(this);
        tv_cechan.setOnClickListener(this);
        tv_renwu.setOnClickListener(this);
        tv_nyjs.setOnClickListener(this);
        tv_xhzc.setOnClickListener(this);
        tv_dzjs.setOnClickListener(this);

        tv_zgnj.setOnClickListener(this);
        tv_znyp.setOnClickListener(this);
        tv_cgtj.setOnClickListener(this);
        tv_shdt.setOnClickListener(this);

        tv_zixun.setOnClickListener(this);
        tv_experroom.setOnClickListener(this);
        tv_luntan.setOnClickListener(this);
        tv_zhineng.setOnClickListener(this);

        tv_micro.setOnClickListener(this);
        tv_muke.setOnClickListener(this);
        tv_teachbook.setOnClickListener(this);
        tv_expercise.setOnClickListener(this);

        tv_nmpf.setOnClickListener(this);
        tv_nysc.setOnClickListener(this);
        tv_nczl.setOnClickListener(this);
        tv_jksh.setOnClickListener(this);

        // Three entries (tv_xhzc, tv_dzjs, tv_shdt) are visible only to a logged-in user of zone
        // 127001006; every other zone and a logged-out user get them hidden. The handler applies
        // the same rule to adding their names to the selection.
        if (UserDao.getInstance().isLogin()) {
            String curZonecode = UserDao.getInstance().getUser().getZoneCode();
            if (curZonecode.equals("127001006")) {
                tv_xhzc.setVisibility(View.VISIBLE);
                tv_dzjs.setVisibility(View.VISIBLE);
                tv_shdt.setVisibility(View.VISIBLE);
            } else {
                tv_xhzc.setVisibility(View.GONE);
                tv_dzjs.setVisibility(View.GONE);
                tv_shdt.setVisibility(View.GONE);
                // Zone 123001021 only relabels four entries. The view ids are unchanged, so
                // onClick still maps tv_muke to "职农培训" even though it now reads "职农培育".
                if (curZonecode.equals("123001021")) {
                    tv_shuwu_online1.setText("知农书屋");
                    tv_luntan.setText("知农专家");
                    tv_muke.setText("职农培育");
                    tv_expercise.setText("知农题库");
                }
            }
        } else {
            tv_xhzc.setVisibility(View.GONE);
            tv_dzjs.setVisibility(View.GONE);
            tv_shdt.setVisibility(View.GONE);
        }

        // The edit mode state is kept only in the button text: "修改" means viewing, "完成" means
        // editing.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering edit mode swaps the icon row and the entry list for the two grids and
                // turns on the selected grid's see flag.
                if (tv_edit.getText().toString().equals("修改")) {
                    ll_gv.setVisibility(View.VISIBLE);
                    ll_gv2.setVisibility(View.VISIBLE);
                    scroll_v.setVisibility(View.VISIBLE);
                    sv_daohang.setVisibility(View.GONE);
                    ll_imges.setVisibility(View.GONE);
                    tv_edit.setText("完成");
                    dao_appsNameGridAdapter.setSeeFlag(true);
                } else {
                    // Leaving edit mode needs exactly eleven names. With ten selected, the toast
                    // shows and the screen stays in edit mode with nothing saved.
                    if (appNames.size() == 11) { // 只有选满了十一个
                        // Broadcast with action "update_post_data_receiver" so any receiver
                        // registered for that action can react to the saved selection.
                        Intent intent = new Intent("update_post_data_receiver");
                        sendBroadcast(intent);
                        tv_edit.setText("修改");
                        ll_gv.setVisibility(View.GONE);
                        ll_gv2.setVisibility(View.GONE);
                        scroll_v.setVisibility(View.GONE);
                        sv_daohang.setVisibility(View.VISIBLE);
                        ll_imges.setVisibility(View.VISIBLE);
                        dao_appsNameGridAdapter.setSeeFlag(false);
                        // Clearing every flag before writing the selected ones matters: an app
                        // removed during editing would otherwise keep its stored true and come
                        // back as selected on the next initView.
                        changeMyAppState(false);
                        changeMyAppState(true);
                        initMyApps(appNames);
                    } else {
                        ToastUtil.showMessage("请选够11个“我的应用”");
                    }
                }

            }
        });
    }

    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the Handler, here the main thread during activity
        // construction, so it can touch the adapters directly.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what=1 removes the name at index arg1 of appNames. The adapter is cleared and
                // refilled from the whole list rather than updated in place.
                case 1:
                    int position = msg.arg1;
                    appNames.remove(position);
                    dao_appsNameGridAdapter.clear();
                    dao_appsNameGridAdapter.addData(appNames, false);
                    dao_appsName2GridAdapter.setZiList(appNames);
                    break;
                // what=2 asks to add appNames2[arg1] to the selection.
                case 2:
                    int position2 = msg.arg1;
                    // The size check runs before the duplicate check, so at eleven names a new app
                    // gets the limit toast and an already selected app gets the "already in my
                    // apps" toast; below eleven only duplicates are refused.
                    if (appNames.size() < 11) {
                        if (!appNames.contains(appNames2.get(position2))) {
                            // 判断流程:是否登陆过
                            if (UserDao.getInstance().isLogin()) {
                                String zoneCode = UserDao.getInstance().getUser().getZoneCode();
                                // Outside zone 127001006, and when logged out, the three
                                // restricted names cannot be added; return leaves appNames and
                                // both adapters unchanged.
                                if (!zoneCode.equals("127001006")) {
                                    if (appNames2.get(position2).equals("学会之窗") || appNames2.get(position2).equals("党政建设") ||
                                            appNames2.get(position2).equals("工作动态")) {
                                        ToastUtil.showMessage("您没有移动该模块权限");
                                        return;
                                    }
                                }
                            } else {
                                if (appNames2.get(position2).equals("学会之窗") || appNames2.get(position2).equals("党政建设") ||
                                        appNames2.get(position2).equals("工作动态")) {
                                    ToastUtil.showMessage("未登录，您没有移动该模块权限");
                                    return;
                                }
                            }

                            // The new name is appended at the end, so the grid shows tap order
                            // until the list is saved and reloaded.
                            appNames.add(appNames2.get(position2));
                            dao_appsNameGridAdapter.clear();
                            dao_appsNameGridAdapter.addData(appNames, false);
                            dao_appsName2GridAdapter.setZiList(appNames);
                        } else {
                            ToastUtil.showMessage("该项已经在“我的应用”中了");
                        }
                    } else {
                        if (!appNames.contains(appNames2.get(position2))) {
                            ToastUtil.showMessage("最多只能选择11项哦");
                        } else {
                            ToastUtil.showMessage("该项已经在“我的应用”中了");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only sets curTxt from the clicked view id; the actual navigation is done in
     * startActivityBytxt.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The back button is routed through the same dispatch, where "退出" finishes the
            // activity.
            case R.id.iv_back:
                curTxt = "退出";
                break;
            case R.id.tv_shuwu_online1:
                curTxt = "网络书屋";
                break;
            case R.id.tv_yanyu:
                curTxt = "谚语集锦";
                break;
            case R.id.tv_toutiao:
                curTxt = "农业头条";
                break;
            case R.id.tv_jifen:
                curTxt = "积分商城";
                break;
            case R.id.tv_notify:
                curTxt = "通知通告";
                break;
            case R.id.tv_worklog:
                curTxt = "工作日志";
                break;
            case R.id.tv_zhidao:
                curTxt = "指导记录";
                break;
            case R.id.tv_cechan:
                curTxt = "测产统计";
                break;
            case R.id.tv_renwu: {
                curTxt = "任务发布";
                break;
            }
            case R.id.tv_nyjs:
                curTxt = "农业技术";
                break;
            case R.id.tv_xhzc:
                curTxt = "学会之窗";
                break;
            case R.id.tv_dzjs:
                curTxt = "党政建设";
                break;
            case R.id.tv_zgnj:
                curTxt = "中国农技";
                break;
            case R.id.tv_znyp:
                curTxt = "知农优品";
                break;
            case R.id.tv_cgtj:
                curTxt = "成果推介";
                break;
            case R.id.tv_shdt:
                curTxt = "工作动态";
                break;


            case R.id.tv_zixun:
                curTxt = "视频咨询";
                break;
            case R.id.tv_experroom:
                curTxt = "专家诊室";
                break;
            case R.id.tv_luntan:
                curTxt = "论坛交流";
                break;
            case R.id.tv_zhineng:
                curTxt = "智能问答";
                break;

            case R.id.tv_micro:
                curTxt = "微课";
                break;
            case R.id.tv_muke:
                curTxt = "职农培训";
                break;
            case R.id.tv_teachbook:
                curTxt = "教材";
                break;
            case R.id.tv_expercise:
                curTxt = "能力提升";
                break;

            case R.id.tv_nmpf:
                curTxt = "法治乡村";
                break;
            case R.id.tv_nysc:
                curTxt = "农业生产";
                break;
            case R.id.tv_nczl:
                curTxt = "乡村建设";
                break;
            case R.id.tv_jksh:
                curTxt = "健康生活";
                break;

        }
        // Called for every click, including ids with no case, which then reuse the previous
        // curTxt.
        startActivityBytxt(curTxt);
    }

    /**
     * 根据状态初始化我的应用
     *
     * @param list
     */
    private void initMyApps(List<String> list) {
        // Old icons are removed first so that rebuilding after an edit does not append a second
        // row.
        if (ll_imges.getChildCount() > 0) {
            ll_imges.removeAllViews();
        }
        // One square LayoutParams of dp_25 pixels is shared by every icon in the row.
        int w_h = getResources().getDimensionPixelSize(R.dimen.dp_25);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w_h, w_h);
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);

            // The drawable is looked up by app name, so each name in the list needs a match in
            // Util.getDrawable.
            imageView.setBackground(Util.getDrawable(list.get(i)));
            ll_imges.addView(imageView);
        }
    }

    /**
     * 设置所有应用的状态
     */
    private void changeMyAppState(boolean isNewState) {
        // true marks every name in appNames as selected; false clears the flag of every name in
        // AppsConstants.appsName, selected or not.
        if (isNewState) {
            if (UserDao.getInstance().isLogin()) {
                String zoneCode = UserDao.getInstance().getUser().getZoneCode();
                // Zone 123001021 saves under keys prefixed "jy_", and initView reads that zone's
                // flags under the same prefix.
                if (zoneCode.equals("123001021")) {
                    for (int i = 0; i < appNames.size(); i++) {
                        SharedPreferences.getInstance().putBoolean("jy_" + appNames.get(i), true);
                    }
                } else {
                    for (int i = 0; i < appNames.size(); i++) {
                        SharedPreferences.getInstance().putBoolean(appNames.get(i), true);
                    }
                }
            } else {
                // A logged-out user writes keys without the "jy_" prefix, matching how initView
                // reads them when zoneCode is empty.
                for (int i = 0; i < appNames.size(); i++) {
                    SharedPreferences.getInstance().putBoolean(appNames.get(i), true);
                }
            }

        } else {
            if (UserDao.getInstance().isLogin()) {
                String zoneCode = UserDao.getInstance().getUser().getZoneCode();
                // Every zone, and a logged-out user, clears every name in AppsConstants.appsName.
                // Zone 123001021 clears its "jy_" prefixed keys.
                String keyPrefix = zoneCode.equals("123001021") ? "jy_" : "";
                for (int i = 0; i < AppsConstants.appsName.length; i++) {
                    SharedPreferences.getInstance().putBoolean(keyPrefix + AppsConstants.appsName[i], false);
                }
            } else {
                // Logged-out clearing uses unprefixed keys, the same keys the logged-out save path
                // writes.
                for (int i = 0; i < AppsConstants.appsName.length; i++) {
                    SharedPreferences.getInstance().putBoolean(AppsConstants.appsName[i], false);
                }
            }

        }
    }

    /**
     * Maps a label from onClick to a screen. Entries checked with isLogin go to LoginActivity when
     * logged out, entries checked with isHenanLogin go to HeNanLoginActivity, and the rest open
     * with no check.
     */
    private void startActivityBytxt(String curTxt) {
        switch (curTxt) {
            case "网络书屋":
                if (!UserDao.getInstance().isLogin()) {
                    LoginActivity.startActivity(this);
                } else {
                    ShuWuReadActivity.startActivity(this);
                }
                break;
            case "谚语集锦":
                DialyAWordActivity.startActivity(this);
                break;
            case "退出":
                finish();
                break;
            case "农业头条":
                NyttMoreActivity.startActivity(this);
                break;
            case "积分商城":
                if (UserDao.getInstance().isLogin()) {
                    JiFenStoreActivity.startActivity(this);
                } else {
                    LoginActivity.startActivity(this);
                }
                break;
            case "通知通告":
                // This group checks isHenanLogin, a separate state from isLogin, so being logged
                // in through LoginActivity alone does not open these screens.
                if (UserDao.getInstance().isHenanLogin()) {
                    Manage_TongZhiActivity.startActivity(this);
                } else {
                    HeNanLoginActivity.startActivity(this);
                }
                break;
            case "工作日志":
                if (UserDao.getInstance().isHenanLogin()) {
                    WorkLogActivity.startActivity(this);
                } else {
                    HeNanLoginActivity.startActivity(this);
                }
                break;
            case "指导记录":
                if (UserDao.getInstance().isHenanLogin()) {
                    ZhiDaoJiLuActivity.startActivity(this);
                } else {
                    HeNanLoginActivity.startActivity(this);
                }
                break;
            case "测产统计":
                if (UserDao.getInstance().isHenanLogin()) {
                    CeChanTongjiActivity.startActivity(this);
                } else {
                    HeNanLoginActivity.startActivity(this);
                }
                break;
            case "任务发布":
                if (UserDao.getInstance().isHenanLogin()) {
                    Manage_RenWuActivity.startActivity(this);
                } else {
                    HeNanLoginActivity.startActivity(this);
                }
                break;
            case "农业技术":
                NongyejishuActivity.startActivity(this);
                break;
            case "学会之窗": {
                if (UserDao.getInstance().isLogin()) {
                    Manage_XueHuiActivity.startActivity(this);
                } else {
                    LoginActivity.startActivity(this);
                }
            }
            break;
            case "党政建设": {
                if (UserDao.getInstance().isLogin()) {
                    Manage_DangZhengActivity.startActivity(this);
                } else {
                    LoginActivity.startActivity(this);
                }
            }
            break;
            case "中国农技":
                // Opens a detail screen with an empty first argument, a title and a fixed web
                // address.
                ZGNJDetailActivity.startActivity(this, "", "中国农技", "http://njtg.nercita.org.cn/mobile/user/DownAPK.shtml");
                break;


            case "知农优品":
                ZNYPActivity.startActivity(this);
                break;
            case "成果推介":
                InfoOfResultActivity.startActivity(this);
                break;
            case "工作动态":
                WorkdongtaiActivity.startActivity(this);
                break;
            case "视频咨询": {
                if (UserDao.getInstance().isHenanLogin()) {
                    ExpertsListActivity.startActivity(this);
                } else {
                    HeNanLoginActivity.startActivity(this);
                }
            }
            break;
            case "专家诊室":
                // This entry opens nothing and only shows an in-development toast.
                ToastUtil.showMessage("正在研发中...");
                break;
            case "论坛交流":
                LunTanJiaoLiuActivity.startActivity(this);
                break;
            case "智能问答":
                ZhiNengWenDaActivity.startActivity(this);
                break;

            case "微课":
                MicroClassActivity.startActivity(this);
                break;
            case "职农培训":
                MukeClassActivity.startActivity(this);
                break;
            case "教材": {
                TeachBookActivity.startActivity(this);
            }
            break;
            case "能力提升":
                ExerciseStartActivity.startActivity(this);
                break;


            case "法治乡村":
                NmpfActivity.startActivity(this);
                break;
            case "农业生产":
                // Loads a page bundled in the app's assets instead of a remote address.
                NewsInformationDetailActivity.startActivity(this, "", "农业生产", "file:///android_asset/nongye/nysc9/index.html");
                break;
            case "乡村建设":
                NczlActivity.startActivity(this);
                break;
            case "健康生活":
                JkshActivity.startActivity(this);
                break;
            // Reached only by a label with no case, such as the initial curTxt when the clicked id
            // matched nothing.
            default:
                ToastUtil.showMessage("您能告诉我您到底点了什么么.....");
                break;
        }
    }

    /**
     * Only delegates to the superclass; the lists and adapters are not cleared here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
