/*
 * Screen for creating, editing and reviewing a single work log. It is entered through one of two
 * launchers: one with only a user starts a blank log, and one that also passes a WorkLog plus a
 * permission flag opens that log. For an existing log, initThview uses the log's status, whether
 * the viewer wrote it, and whether the flag contains 审阅 to decide which fields, attachment
 * controls, review area and submit label appear. A location listener fills the place field while
 * the screen is resumed. A date popup sets mDate. Photos, camera shots and documents come back
 * through onActivityResult into the adapters. The submit button's current label chooses between
 * add, update, review and close, and the matching protocol sends the data.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.FileAdapter;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.WorkLog;
import net.drarorel.digitalroom_jiuyuan.protocol.AddWorkLogProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DownloadFileProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShenheWorkLogProtocol;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ActionSheetDialog;
import net.drarorel.digitalroom_jiuyuan.widget.MultiListView;
import net.drarorel.digitalroom_jiuyuan.widget.MyLinearLayout;
import net.drarorel.digitalroom_jiuyuan.widget.MyRootView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;

import okhttp3.Call;

/**
 * 工作日志
 * 新增，修改，审核
 */
public class ADDWorkLogActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to choose
     * how the returned data is turned into a photo or file attachment.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;
    public static final int RESULT_SELECT_FROM_FILES = 2336;
    /**
     * Camera output path. It is set just before the capture intent is launched and read back when
     * RESULT_TAKE_PHOTO returns, so both steps must use the same value.
     */
    private String mTempAddress;
    private GridView mGridView;
    private GridView gv_netphoto;
    /**
     * Work date as text. It stays empty for a new log until the date popup sets it, which is why
     * the add branch refuses to submit while it is empty.
     */
    private String mDate = "";
    MyLinearLayout ll_mylinearlayout, ll_advicelinearlayout;
    private Button bt_publish;
    private ScrollView sv;
    private EditText et_place, et_subject, et_content, et_advice, et_addinfo;
    private TextView select_bar_district;
    private MultiListView lv_files;
    private ImageView iv_addinfoback;
    private TextView tv_addinfotitle;
    private TextView tv_over;
    private TextView tv_addfiles;
    private TextView tv_modify;
    private LinearLayout ll_modify;
    View source_divider;
    private RadioGroup approve_radiogroup;
    private RelativeLayout rl_addfiles;
    private RadioButton rbtn_agree, rbtn_disagree;
    private MyRootView imgrootview;
    private LinearLayout layout_approve;
    private LinearLayout layout_addfile;
    private LinearLayout layout_img_add;
    private ProgressBar progressBar;
    private View mSelectLayout;
    private String fileName;

    private PhotoAdapter mPhotoAdapter;
    private PhotoAdapter mNetPhotoAdapter;

    private FileAdapter mFileAdapter;
    /**
     * Coordinates from the most recent location fix. They stay 0.0 until a fix arrives and are
     * sent unchanged with add and update requests.
     */
    private double mLongitude = 0.0;
    private double mLatitude = 0.0;
    private MyLocationListener mListener;
    private LocationService mLocationService;
    private AddWorkLogProtocol mAddWorklogProtocol;
    /**
     * Cleared when an existing log is opened, so location fixes no longer overwrite the stored
     * place shown in et_place.
     */
    private boolean needloaction = true;
    private String guideId = "";
    private String userName = "";
    private String guidetitle = "";
    private String optiontype = "";
    private ShenheWorkLogProtocol mSheheworklogProtocol;

    /**
     * Permission flag from the intent. initThview only checks whether it contains 审阅, which
     * switches an opened log into review mode.
     */
    private String addautflag = "";
    private AllTongjiProtocol allTongjiProtocol;
    private DownloadFileProtocol mDownloadFileProtocol;
    // 记录当前选择下拉条件项
    private int mCurrentTextViewIndex = -1;
    // 下拉条
    private TextView[] mSelectConditionTextViews = new TextView[1];
    // 下拉列表
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[1];
    /**
     * Review opinion and review status sent to ShenheWorkLogProtocol. status keeps "0" until the
     * radio group or the advice action sheet sets "1" for agree or "2" for disagree.
     */
    private String advice = "";
    private String status = "0";
    /**
     * Log opened for viewing, editing or review. It is null for a new log, and the update and
     * review branches of the submit handler read its id.
     */
    WorkLog zhidaojilu;
    /**
     * Placeholder unit that initView replaces with the manager_unit preference whenever a user
     * extra is present.
     */
    String mUnit = "示例单位";
    private String realname = "";
    private String zonecode = "";
    /**
     * Launches the screen for a new log. It puts no autflag or jiluinfo extra, so addautflag ends
     * up null and initThview is never called.
     */
    public static void startActivity(Context context, JiuYuanUser user) {
        Intent intent1 = new Intent(context, ADDWorkLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", user);
        intent1.putExtras(bundle);
        context.startActivity(intent1);
    }

    /**
     * Launches the screen for an existing log. aut becomes addautflag, and workLog is unpacked by
     * initView and passed to initThview.
     */
    public static void startActivity(Context context, String aut, JiuYuanUser user, WorkLog workLog) {
        Intent intent1 = new Intent(context, ADDWorkLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("autflag", aut);
        bundle.putSerializable("userinfo", user);
        bundle.putSerializable("jiluinfo", workLog);
        intent1.putExtras(bundle);
        context.startActivity(intent1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is registered on the application's shared LocationService each time the
        // screen resumes. onPause removes this same instance, so the listener must be created here
        // and not earlier.
        mListener = new MyLocationListener();
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.registerListener(mListener);
        mLocationService.start();// 定位SDK
    }

    /**
     * 停止定位，并且不再监听
     */
    @Override
    public void onPause() {
        // Stops the shared location service and drops this screen's listener, so fixes do not
        // reach the screen while it is in the background.
        super.onPause();
        mLocationService.unregisterListener(mListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        // Finds every view, wires the adapters, then reads the intent extras. The views must exist
        // before initThview runs, because it writes into them.
        setContentView(R.layout.activity_post_worklog);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        sv = (ScrollView) findViewById(R.id.sv);
        ll_mylinearlayout = (MyLinearLayout) findViewById(R.id.ll_linearlayout);
        ll_advicelinearlayout = (MyLinearLayout) findViewById(R.id.ll_advicelinearlayout);
        mGridView = (GridView) findViewById(R.id.gv_photo);
        gv_netphoto = (GridView) findViewById(R.id.gv_netphoto);
        bt_publish = (Button) findViewById(R.id.bt_publish);
        mSelectLayout = findViewById(R.id.ll_selectlayout);
        lv_files = (MultiListView) findViewById(R.id.lv_files);
        et_place = (EditText) findViewById(R.id.et_place);
        et_subject = (EditText) findViewById(R.id.et_subject);
        et_content = (EditText) findViewById(R.id.et_content);
        // Passes the scroll view and advice field to the custom layout. What the layout does with
        // them is handled inside that class.
        ll_advicelinearlayout.setParentScrollview(sv);
        et_advice = (EditText) findViewById(R.id.et_advice);
        ll_advicelinearlayout.setEditeText(et_advice);
        select_bar_district = (TextView) findViewById(R.id.select_bar_district);
        mSelectConditionTextViews[0] = select_bar_district;
        imgrootview = (MyRootView) findViewById(R.id.imgrootview);
        layout_approve = (LinearLayout) findViewById(R.id.layout_approve);
        layout_addfile = (LinearLayout) findViewById(R.id.layout_addfile);
        layout_img_add = (LinearLayout) findViewById(R.id.layout_img_add);
        approve_radiogroup = (RadioGroup) findViewById(R.id.approve_radiogroup);
        rbtn_agree = (RadioButton) findViewById(R.id.rbtn_agree);
        rbtn_disagree = (RadioButton) findViewById(R.id.rbtn_disagree);
        rl_addfiles = (RelativeLayout) findViewById(R.id.rl_addfiles);
        tv_addfiles = (TextView) findViewById(R.id.tv_addfiles);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        ll_modify = (LinearLayout) findViewById(R.id.ll_modify);
        tv_addinfotitle = (TextView) findViewById(R.id.tv_addinfotitle);
        tv_over = (TextView) findViewById(R.id.tv_over);
        iv_addinfoback = (ImageView) findViewById(R.id.iv_addinfoback);
        et_addinfo = (EditText) findViewById(R.id.et_addinfo);
        progressBar = (ProgressBar) findViewById(R.id.fileprogressBar);

        // Two photo adapters: mPhotoAdapter holds local photos picked for upload, and
        // mNetPhotoAdapter, built with false, shows images already stored for an opened log.
        mPhotoAdapter = new PhotoAdapter(this);
        mNetPhotoAdapter = new PhotoAdapter(this, false);
        mFileAdapter = new FileAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
        gv_netphoto.setAdapter(mNetPhotoAdapter);
        lv_files.setAdapter(mFileAdapter);
        lv_files.setFocusable(true);
        // Location is on by default. The jiluinfo branch below turns it off again for an existing
        // log.
        needloaction =true;
        animUtil  = new AnimUtil();
        layout_addfile.setVisibility(View.VISIBLE);
        layout_approve.setVisibility(View.GONE);
        layout_img_add.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // When userinfo is present it supplies the user name, display name, zone code and unit.
        // These are later sent with the save, statistics and review calls.
        JiuYuanUser userinfo = (JiuYuanUser) intent.getSerializableExtra("userinfo");
        if (userinfo != null) {
            userName = userinfo.get_username();
            realname = userinfo.get_realname();
            // When the user has no real name, the user name takes its place. initThview compares
            // this value with the log's author to decide whether the viewer wrote the log.
            if (realname == null) {
                realname = userinfo.get_username();
            }
            mUnit = SharedPreferences.getInstance().getString("manager_unit", "");
            zonecode = userinfo.get_zonecode();
        }
        // Reads the review flag. It is null when the screen was started with only a user.
        addautflag = intent.getExtras().getString("autflag");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加工作日志");
        et_content.setEnabled(true);
        // A WorkLog extra switches the screen from "add" to "detail": the title changes, content
        // editing is turned off, location is stopped and initThview sets up the mode-specific UI.
        zhidaojilu = (WorkLog) intent.getSerializableExtra("jiluinfo");
        if (zhidaojilu != null) {
            tv_title.setText("工作日志详情");
            if (zhidaojilu != null) {
                et_content.setEnabled(false);
                et_content.setCompoundDrawables(null, null, null, null);
                needloaction = false;// 查看已有日志时不用定位
                guidetitle = zhidaojilu.getWorkTitle();
                initThview(zhidaojilu);
            }
        }
    }
    /**
     * Formats an epoch-millisecond value as a date only, year-month-day, using the device's
     * default time zone.
     */
    public String getTime(long timeStamp) {
        String FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        return sdf.format(new Date(timeStamp));
    }
    private AnimUtil animUtil;
    /**
     * Current window alpha while the date popup's dim animation runs.
     */
    private float bgAlpha = 1f;
    /**
     * Direction of the next toggleBright call. false means the next run dims the window, and true
     * means it brightens it again.
     */
    private boolean bright = false;
    /**
     * Fills the form from an existing log, then sets up the screen from three inputs: the log
     * status ("1" approved, "0" pending, anything else treated as reviewed), whether realname
     * equals the log's author, and whether addautflag contains 审阅. These decide which fields are
     * editable, which attachment and review areas show, and the submit label that onClick later
     * uses to pick an action.
     */
    private void initThview(WorkLog guide) {
        if (guide.getWorkTitle() != null) {
            et_subject.setText("" +
                    guide.getWorkTitle());
        } else {
            et_subject.setText("没有填写标题");
        }
        mSelectConditionTextViews[0].setText( guide.getWorkTime().split("T")[0]);
        if (guide.getWorkContent() != null) {
            et_content.setText(Html.fromHtml(guide.getWorkContent()));
        } else {
            et_content.setText("没有填写内容");
        }
        et_place.setText(guide.getWorkPlace());
        // Repeats the fallback from initView, because the author comparisons below call
        // realname.equals.
        if (realname == null) {
            realname = userName;
        }
        // The custom image row is hidden, and stored images are shown through the gv_netphoto grid
        // instead.
        imgrootview.setVisibility(View.GONE);
        gv_netphoto.setVisibility(View.VISIBLE);
        et_advice.setEnabled(true);
        // filePath is a ';'-separated list of server-relative paths. Paths with a .jpg suffix
        // become images, paths with any other suffix become document entries, and paths whose
        // suffix lookup returns null are skipped.
        if (guide.getFilePath() != null) {
            String path = guide.getFilePath();
            // Example: "a/x.jpg;b/y.doc" gives one image, "a/x.jpg", and one FileModel, whose name
            // is FileUtils' name plus ".doc" and whose path is "b/y.doc".
            String[] files = path.split(";");
            imgpaths = new ArrayList<>();
            List<String> imgs = new ArrayList<>();
            // String.split drops trailing empty strings, so the length is zero only when the path
            // holds nothing but separators, for example ";". In that case the attachment section
            // is hidden.
            if (files.length != 0) {
                // Turns the file list to read-only before stored documents are added. The flag's
                // effect inside FileAdapter is not shown here.
                mFileAdapter.setmFlag(false);
                for (int i = 0; i < files.length; i++) {
                    if( FileUtils.getFileHouZhui(files [i]) != null){
                        if (FileUtils.getFileHouZhui(files [i]).equals(".jpg")) {
                            imgs.add(files[i]);
                            // The file-server prefix is added to each image so it can be loaded
                            // over the network. The relative path is kept in imgs for
                            // addLayoutView, which adds the same prefix itself.
                            imgpaths.add("https://files.example"+files[i]);
                        }else {
                            FileModel fileModel = new FileModel();
                            fileModel.setFileName(FileUtils.getFileName(files[i])+FileUtils.getFileHouZhui(files[i]));
                            fileModel.setFilePath(files[i]);
                            mFileAdapter.addData(fileModel);
                        }
                    }
                }
            } else {
                layout_addfile.setVisibility(View.GONE);
            }
            // Copies the image list into an array, because addLayoutView takes a String[].
            String[] guideimg = new String[imgs.size()];
            for (int i = 0; i < guideimg.length; i++) {
                guideimg[i] = imgs.get(i);
            }
            if (guideimg != null) {
                // imgpaths is rebuilt from the array, so it holds exactly one full URL per image.
                // The imgrootview click handler passes it to the image viewer.
                imgpaths=new ArrayList<>();
                for(int i =0;i<guideimg.length;i++){
                    imgpaths.add("https://files.example"+guideimg[i]);
                }
                addLayoutView(imgrootview, guideimg, true);
            }
            mNetPhotoAdapter.addData(imgpaths);
        }
        mDate = guide.getWorkTime().split("T")[0];
        // Approved log: everything is read-only, the review opinion is shown as "advice", a
        // newline, then reviewer and time with 'T' replaced by a space, and the button closes the
        // screen.
        if (guide.getStatus().equals("1")) {
            //审核通过
            layout_addfile.setVisibility(View.VISIBLE);
            tv_addfiles.setText("附件列表");
            tv_addfiles.setEnabled(false);
            mSelectConditionTextViews[0].setEnabled(false);
            mFileAdapter.setmFlag(false);
            layout_img_add.setVisibility(View.GONE);
            layout_approve.setVisibility(View.VISIBLE);
            approve_radiogroup.setVisibility(View.GONE);
            et_advice.setEnabled(false);
            et_subject.setEnabled(false);
            et_content.setEnabled(false);
            mSelectConditionTextViews[0].setEnabled(false);
            et_advice.setCompoundDrawables(null, null, null, null);
            et_advice.setText(guide.getShenheAdvice() + "\n" +
                    guide.getShenheName() + " "
                    + guide.getShenheDate().replace("T", " ")
            );
            bt_publish.setText("关闭");
            bt_publish.setBackgroundResource(R.drawable.btn_greenwhiteborder);
        } else if (guide.getStatus().equals("0")) {
            //待审
            if (realname.equals(guide.getRealName())) {
                //同一人
                tv_modify.setVisibility(View.VISIBLE);
                // Pending log written by the viewer. Without review permission the viewer only
                // sees it and can close it, and tv_modify is offered for editing. With review
                // permission the form is locked and the advice field becomes the input for 提交审核.
                if (!addautflag.contains("审阅")) {
                    bt_publish.setText("关闭");
                    et_advice.setEnabled(false);
                    et_subject.setEnabled(false);
                    et_content.setEnabled(false);
                    mSelectConditionTextViews[0].setEnabled(false);
                    bt_publish.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                } else {
                    layout_approve.setVisibility(View.VISIBLE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("附件列表");
                    tv_addfiles.setEnabled(false);
                    mFileAdapter.setmFlag(false);
                    layout_img_add.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_advice.setEnabled(true);
                    et_subject.setEnabled(false);
                    et_content.setEnabled(false);
                    mSelectConditionTextViews[0].setEnabled(false);
                    Drawable drawable_content = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable_content.setBounds(0, 0, drawable_content.getMinimumWidth(), drawable_content.getMinimumHeight());
                    et_advice.setCompoundDrawables(null, null, drawable_content, null);
                    bt_publish.setText("提交审核");
                    bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                }
            } else {
                //别人的
                if (!addautflag.contains("审阅")) {
                    // Pending log by someone else, without review permission. Title, content and
                    // date stay editable, documents can be added, and the button reads 提交修改 for an
                    // update.
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("添加附件");
                    tv_addfiles.setEnabled(true);
                    bt_publish.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    bt_publish.setText("提交修改");
                    et_advice.setEnabled(false);
                    et_advice.setCompoundDrawables(null, null, null, null);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_subject.setEnabled(true);
                    et_content.setEnabled(true);
                    mSelectConditionTextViews[0].setEnabled(true);
                    Drawable drawable_content = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable_content.setBounds(0, 0, drawable_content.getMinimumWidth(), drawable_content.getMinimumHeight());
                    et_content.setCompoundDrawables(null, null, drawable_content, null);
                } else {
                    // Pending log by someone else, with review permission. The content is locked,
                    // attachments are listed read-only, and the advice field, marked with an
                    // arrow, feeds the 提交审核 submission.
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("附件列表");
                    tv_addfiles.setEnabled(false);
                    layout_approve.setVisibility(View.VISIBLE);
                    layout_img_add.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_subject.setEnabled(false);
                    et_content.setEnabled(false);
                    mSelectConditionTextViews[0].setEnabled(false);
                    et_content.setCompoundDrawables(null, null, null, null);
                    et_advice.setEnabled(true);
                    Drawable drawable_content1 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable_content1.setBounds(0, 0, drawable_content1.getMinimumWidth(), drawable_content1.getMinimumHeight());
                    et_advice.setCompoundDrawables(null, null, drawable_content1, null);
                    bt_publish.setText("提交审核");
                    bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                }
            }
        } else {
            // Reviewed but not approved, written by the viewer. Everything is read-only and
            // tv_modify is offered so the author can reopen editing.
            if (realname.equals(guide.getRealName())) {
                //同一人
                tv_modify.setVisibility(View.VISIBLE);
                layout_approve.setVisibility(View.VISIBLE);
                layout_addfile.setVisibility(View.VISIBLE);
                tv_addfiles.setText("附件列表");
                tv_addfiles.setEnabled(false);
                mFileAdapter.setmFlag(false);
                layout_img_add.setVisibility(View.GONE);
                approve_radiogroup.setVisibility(View.GONE);
                et_advice.setEnabled(false);
                et_advice.setCompoundDrawables(null, null, null, null);
                et_content.setEnabled(false);
                et_subject.setEnabled(false);
                mSelectConditionTextViews[0].setEnabled(false);
                et_content.setCompoundDrawables(null, null, null, null);
                bt_publish.setText("关闭");
                bt_publish.setBackgroundResource(R.drawable.btn_greenwhiteborder);
            } else {
                // Reviewed log by someone else. Without review permission the existing opinion is
                // shown and title, content and date are editable for 提交修改. With review permission
                // the log is shown read-only and can only be closed.
                if (!addautflag.contains("审阅")) {
                    //别人
                    et_advice.setEnabled(false);
                    et_advice.setCompoundDrawables(null, null, null, null);
                    layout_approve.setVisibility(View.VISIBLE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_advice.setText(guide.getShenheAdvice() + "\n" +
                            guide.getShenheName() + " "
                            + guide.getShenheDate().replace("T", " ")
                    );
                    bt_publish.setText("提交修改");
                    et_content.setEnabled(true);
                    et_subject.setEnabled(true);
                    mSelectConditionTextViews[0].setEnabled(true);
                    Drawable drawable_content1 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable_content1.setBounds(0, 0, drawable_content1.getMinimumWidth(), drawable_content1.getMinimumHeight());
                    et_content.setCompoundDrawables(null, null, drawable_content1, null);
                    bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                } else {
                    et_advice.setEnabled(false);
                    et_advice.setCompoundDrawables(null, null, null, null);
                    et_advice.setText(guide.getShenheAdvice() + "\n" +
                            guide.getShenheName() + " "
                            + guide.getShenheDate().replace("T", " ")
                    );
                    layout_approve.setVisibility(View.VISIBLE);
                    layout_img_add.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_content.setEnabled(false);
                    et_subject.setEnabled(false);
                    mSelectConditionTextViews[0].setEnabled(false);
                    et_content.setCompoundDrawables(null, null, null, null);
                    bt_publish.setText("关闭");
                    bt_publish.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                }
            }
        }
    }

    @Override
    protected void init() {

    }

    /**
     * 设置相关监听
     */
    @Override
    protected void setListener() {
        // One dispatcher, onClick, handles every view registered here. bt_publish is registered
        // twice, which leaves the same listener in place.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);
        et_place.setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        imgrootview.setOnClickListener(this);
        bt_publish.setOnClickListener(this);
        tv_addfiles.setOnClickListener(this);
        rl_addfiles.setOnClickListener(this);
        // A null click listener on the overlay editor still makes it clickable, so taps on the
        // overlay are consumed and not passed to the views underneath.
        ll_modify.setOnClickListener(null);
        et_content.setOnClickListener(this);
        tv_over.setOnClickListener(this);
        iv_addinfoback.setOnClickListener(this);
        et_advice.setOnClickListener(this);

        // The default check is set before the change listener is attached, so it fires no
        // callback, and advice and status keep "" and "0" until the user picks an option.
        rbtn_agree.setChecked(true);
        // Radio choices map to the same advice text and status codes as the advice action sheet:
        // agree gives "1" and disagree gives "2".
        approve_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {

                if (rbtn_agree.getId() == id) {
                    advice = "同意";
                    et_advice.setText("同意");
                    status = "1";
                } else if (rbtn_disagree.getId() == id) {
                    advice = "不同意";
                    status = "2";
                    et_advice.setText("不同意");
                }

            }
        });
        // A list item whose path already exists as a local file gets the open dialog. Otherwise,
        // for example with the server-relative paths from initThview, it gets the download dialog.
        // fileName records the clicked file's name, and the download-complete handler uses it
        // later.
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<FileModel> fileModelList = mFileAdapter.getData();
                if(fileModelList == null || fileModelList.size() == 0){
                    return;
                }
                File file = new File(fileModelList.get(position).getFilePath());
                fileName = file.getName();
                if(file.exists()){
                    ToastUtil.showMessage("open");
                    showDownLoadAndOpenDialog("打开文件提示",fileModelList.get(position));
                }else{
                    ToastUtil.showMessage("download");
                    showDownLoadAndOpenDialog("下载文件提示",fileModelList.get(position));
                }
            }
        });
        // Tapping an item's text goes through the same open-or-download logic as tapping the row.
        mFileAdapter.setOnItemTextClickListener(new FileAdapter.OnItemTextClickListener() {
            @Override
            public void onTextClick(int position) {
                List<FileModel> fileModelList = mFileAdapter.getData();
                if(fileModelList == null || fileModelList.size() == 0){
                    return;
                }
                File file = new File(fileModelList.get(position).getFilePath());
                fileName = file.getName();
                if(file.exists()){
                    ToastUtil.showMessage("open");
                    showDownLoadAndOpenDialog("打开文件提示",fileModelList.get(position));
                }else{
                    ToastUtil.showMessage("download");
                    showDownLoadAndOpenDialog("下载文件提示",fileModelList.get(position));
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // Statistics call made after a successful save. Both outcomes show the success toast and
        // finish, because the log itself is already saved by then.
        allTongjiProtocol = new AllTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.commit_success, ADDWorkLogActivity.this);
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                UIUtils.showToastSafe(R.string.commit_success, ADDWorkLogActivity.this);
                finish();
            }
        });
        // Download callback: when a File arrives, an open dialog is shown for it, using its
        // absolute path. Failures are silent.
        mDownloadFileProtocol = new DownloadFileProtocol(this, new NetWorkCallBack<File>() {
            @Override
            public void onResponse(File response) {
                ToastUtil.showMessage("下载完成");
                FileModel fileModel = new FileModel();
                fileModel.setFileName(response.getName());
                fileModel.setFilePath(response.getAbsolutePath());
                showDownLoadAndOpenDialog("打开文件提示",fileModel);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Shared by the add and update branches of the submit button. Only a non-empty exception
        // message is shown, and the screen stays open so the user can retry.
        mAddWorklogProtocol = new AddWorkLogProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), ADDWorkLogActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                // Saving the log is not the last step. The success toast is shown and the activity
                // closed once the statistics call finishes, whether it succeeds or fails, since the
                // log is already saved.
                allTongjiProtocol.load(userName, guidetitle, "gzrz", realname, zonecode, "", "", "");
            }
        });
        // Review submission. An empty response body means success and closes the screen. Any other
        // body is treated as the server's error text and shown after 提交失败.
        mSheheworklogProtocol = new ShenheWorkLogProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("提交审核失败");
            }
            @Override
            public void onResponse(String response) {
                if(response.equals("")){
                    ToastUtil.showMessage("提交审核成功");
                    finish();
                }else{
                    ToastUtil.showMessage("提交失败,"+response);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Most cases follow the mode that initThview or tv_modify chose. bt_publish in particular
        // branches on its current label and not on a stored mode.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_publish:
                // The label decides the action. It is compared with the close, makesurepulish and
                // update string resources and with the literal 提交审核. A label that matches none of
                // them does nothing.
                if (bt_publish.getText().equals(getString(R.string.close))) {
                    finish();
                } else if (bt_publish.getText().equals(getString(R.string.makesurepulish))) {
                    // New log. The id is empty, and fields are checked in this order: title, date,
                    // content, place. The first empty one shows a toast and stops the submission
                    // before any request is made.
                    optiontype = "add";
                    guideId = "";
                    guidetitle = et_subject.getText().toString().trim();
                    if (StringUtils.isEmpty(guidetitle)) {
                        UIUtils.showToastSafe("请填写标题", this);
                        return;
                    }
                    if (StringUtils.isEmpty(mDate)) {
                        UIUtils.showToastSafe("请填写工作时间", this);
                        return;
                    }
                    String content = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        UIUtils.showToastSafe("请填写工作内容", this);
                        return;
                    }
                    // The place field is filled only by the location listener, so an empty value
                    // means no fix has arrived yet.
                    String place = et_place.getText().toString().trim();
                    if (StringUtils.isEmpty(place)) {
                        UIUtils.showToastSafe("没有获取到工作地点？请确保打开GPS，网络通畅。。", this);
                        return;
                    }
                    mAddWorklogProtocol.load(optiontype, guideId, guidetitle, content, mDate, place, mLongitude, mLatitude, mPhotoAdapter.getData(),mFileAdapter.getData());
                } else if (bt_publish.getText().equals(getString(R.string.update))) {
                    // Update of an opened log. The id comes from zhidaojilu, and the date is read
                    // again from the date bar, because that holds the stored date unless the user
                    // picked a new one.
                    optiontype = "update";
                    guideId = "" + zhidaojilu.getWorkId();
                    mDate = mSelectConditionTextViews[0].getText().toString();
                    if (StringUtils.isEmpty(mDate)) {
                        UIUtils.showToastSafe("工作时间不可为空", this);
                        return;
                    }
                    String place = et_place.getText().toString().trim();
                    if (StringUtils.isEmpty(place)) {
                        UIUtils.showToastSafe("工作地点不可为空", this);
                        return;
                    }
                    String content = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(content)) {
                        UIUtils.showToastSafe("工作内容不可为空", this);
                        return;
                    }
                    guidetitle = et_subject.getText().toString().trim();
                    if (StringUtils.isEmpty(guidetitle)) {
                        UIUtils.showToastSafe("工作标题不可为空", this);
                        return;
                    }
                    mAddWorklogProtocol.load(optiontype, guideId, guidetitle, content, mDate, place, mLongitude, mLatitude, mPhotoAdapter.getData(),mFileAdapter.getData());
                } else if (bt_publish.getText().equals("提交审核")) {
                    // Review submission. It only happens when UserDao reports isHenanLogin;
                    // otherwise the tap does nothing. The advice text is taken from et_advice, and
                    // status is whatever the last agree or disagree choice set.
                    guideId = "" + zhidaojilu.getWorkId();
                    if (UserDao.getInstance().isHenanLogin()) {
                        advice = et_advice.getText().toString();
                        if (StringUtils.isEmpty(advice)) {
                            ToastUtil.showMessage("请填写审核意见");
                        } else {
                            mSheheworklogProtocol.load(guideId, userName, realname, advice, status);
                        }
                    }
                }
                break;
            case R.id.select_bar_district:
                // The date popup is created lazily on the first tap and reused afterwards. Both
                // its callbacks return mCurrentTextViewIndex to -1, which tells
                // setSelectConditionState that nothing is open.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
                        @Override
                        public void getDate(String date) {
                            // A chosen date updates both mDate and the bar text. Dismissing here
                            // also triggers the dismiss listener, which restores window
                            // brightness.
                            mDate = date;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(date);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // Every way of closing the popup, including outside touches, restores
                    // brightness through toggleBright. This keeps the dim and restore calls in
                    // pairs.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            toggleBright();
                            mSelectConditionTextViews[0].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // The transparent background together with outside-touchable lets a tap
                    // outside the popup close it.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                }
                // Index 0 is the only condition slot, because both the text view and popup arrays
                // have length 1.
                setSelectConditionState(0);
                break;
            case R.id.iv_camera:
                checkPermission();
                break;
            case R.id.iv_photo:
                // A visible tv_modify means an existing log by the viewer, where photos cannot be
                // changed. Otherwise at most four local photos are allowed, so the picker opens
                // only when the count is below four.
                if (tv_modify.isShown()) {
                    ToastUtil.showMessage("暂不支持修改图片附件");
                } else {
                    if (mPhotoAdapter.getCount() == 4) {
                        UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                }
                break;
            case R.id.tv_modify:
                // Toggles edit mode for the author's own log. "修改" unlocks title, content and
                // date, empties the file list and relabels the button 提交修改. The other state locks
                // the fields again and re-runs initThview to restore the stored view.
                if (tv_modify.getText().toString().equals("修改")) {
                    et_content.setEnabled(true);
                    et_subject.setEnabled(true);
                    mSelectConditionTextViews[0].setEnabled(true);
                    Drawable drawable_content1 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable_content1.setBounds(0, 0, drawable_content1.getMinimumWidth(), drawable_content1.getMinimumHeight());
                    et_content.setCompoundDrawables(null, null, drawable_content1, null);
                    tv_modify.setText("取消");
                    tv_addfiles.setText("添加附件");
                    tv_addfiles.setEnabled(true);
                    // Clearing the file list before editing means initThview can refill it on
                    // cancel without the stored files appearing twice.
                    mFileAdapter.clear();
                    layout_approve.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    layout_img_add.setVisibility(View.VISIBLE);
                    imgrootview.setVisibility(View.GONE);
                    bt_publish.setText("提交修改");
                    bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                } else {
                    et_content.setEnabled(false);
                    et_subject.setEnabled(false);
                    mSelectConditionTextViews[0].setEnabled(false);
                    et_content.setCompoundDrawables(null, null, null, null);
                    tv_modify.setText("修改");
                    initThview(zhidaojilu);
                }
                break;
            case R.id.iv_addinfoback:
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_over:
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                    // The overlay editor is shared. Its title, 输入日志内容 or 输入审阅意见, decides whether
                    // the typed text goes into the content field or the advice field.
                    if (tv_addinfotitle.getText().toString().contains("日志")) {
                        et_content.setText(et_addinfo.getText().toString());
                    } else {
                        et_advice.setText(et_addinfo.getText().toString());
                    }
                }
                break;
            case R.id.tv_addfiles:
                // A disabled view receives no clicks, so in read-only modes this case is
                // unreachable. The rl_addfiles case below checks tv_addfiles.isEnabled itself,
                // because its container stays clickable.
                if (tv_modify.isShown()) {
                    ToastUtil.showMessage("暂不支持修改文件附件");
                } else {
                    if(mFileAdapter.getCount() == 4){
                        UIUtils.showToastSafe("最多可上传四个个文档哦",this);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_FILES);
                }
                break;
            case R.id.rl_addfiles:
                if (tv_modify.isShown()) {
                    ToastUtil.showMessage("暂不支持修改文件附件");
                } else {
                    if(!tv_addfiles.isEnabled()){
                        ToastUtil.showMessage("暂不支持修改文件附件");
                        return;
                    }
                    if(mFileAdapter.getCount() == 4){
                        UIUtils.showToastSafe("最多可上传四个个文档哦",this);
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_FILES);
                }
                break;
            case R.id.imgrootview:
                // Opens the image viewer at position 0 with the full URLs that initThview built.
                ImageZhidaoADDActivity.startActivity(this, 0, imgpaths);
                break;
            // Tapping the content field toggles the overlay editor and pre-fills it with the
            // current content, so longer text can be edited there.
            case R.id.et_content:
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                } else {
                    ll_modify.setVisibility(View.VISIBLE);
                    tv_addinfotitle.setText("输入日志内容");
                    if (!et_content.getText().toString().equals("")) {
                        et_addinfo.setText(et_content.getText().toString());
                    }
                }
                break;
            case R.id.et_place:
                // The place field is read-only in practice: tapping it only shows a toast, because
                // the location listener writes it.
                ToastUtil.showMessage("不要点我哦，我是自动填充的");
                break;
            case R.id.et_advice:
                // The action sheet sets advice and status first, then opens the overlay editor
                // pre-filled with the choice. At submit time the final advice text is read back
                // from et_advice.
                new ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("同意",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        advice = "同意";
                                        status = "1";
                                        if (ll_modify.isShown()) {
                                            ll_modify.setVisibility(View.GONE);
                                        } else {
                                            ll_modify.setVisibility(View.VISIBLE);
                                            tv_addinfotitle.setText("输入审阅意见");
                                            et_addinfo.setText("同意");
                                        }
                                    }
                                })
                        .addSheetItem("不同意",
                                ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        advice = "不同意";
                                        status = "2";
                                        if (ll_modify.isShown()) {
                                            ll_modify.setVisibility(View.GONE);
                                        } else {
                                            ll_modify.setVisibility(View.VISIBLE);
                                            tv_addinfotitle.setText("输入审阅意见");
                                            et_addinfo.setText("不同意");
                                        }

                                    }
                                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Runs one 350 ms animation from 0.5 to 1 and maps it through bright. Starting with bright
     * false, progress 0.5→1 gives alpha 1.5-0.5=1.0 down to 0.5, a dim, and the end listener flips
     * bright. The next call gives alpha 0.5 up to 1.0, a restore.
     */
    private void toggleBright() {
        // 三个参数分别为：起始值，结束值，时间
        animUtil.setValueAnimator(0.5f,1f,350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // The same progress range serves both directions: used directly it brightens, and
                // subtracted from 1.5 it dims.
                bgAlpha = bright ? progress : (1.5f - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright=!bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Full image URLs of the opened log, handed to the image viewer.
     */
    private ArrayList<String> imgpaths;
    /**
     * Set to each index while images are added, so it ends as the last image's index.
     */
    private int imgposition;
    /**
     * Sets the whole window's alpha, which darkens the screen behind the date popup. 1.0 is fully
     * opaque.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 动态添加图片或文字
     */
    private void addLayoutView(MyRootView linearLayout, String[] values, boolean flag) {
        // Old children are removed first, so calling this again replaces the row instead of adding
        // to it.
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViews();
        }
        // flag false builds bordered text labels and shows a placeholder label when values is
        // empty. flag true loads each relative path, with the server prefix, into an image view.
        if (!flag) {
            if (values.length != 0) {
                for (int i = 0; i < values.length; i++) {
                    TextView textView = new TextView(this);
                    textView.setText(values[i]);
                    textView.setPadding(5, 5, 5, 5);
                    textView.setBackgroundResource(R.drawable.tv_border);
                    linearLayout.addView(textView);
                }
            } else {
                TextView textView = new TextView(this);
                textView.setText("未选任何示范户");
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                linearLayout.addView(textView);
            }
        } else {
            if (values.length != 0) {
                for (int i = 0; i < values.length; i++) {
                    imgposition = i;
                    ImageView image = new ImageView(this);
                    // Each image is fixed at 200 by 300 pixels and stretched with FIT_XY, so its
                    // aspect ratio is not kept.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 300);
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    image.setLayoutParams(params);
                    image.setPadding(0, 0, 0, 0);
                   MyImageLoader.getInstance().displayImage("https://files.example"+values[i], image);
                    linearLayout.addView(image);
                }
            } else {
                // With no images, an empty TextView is added so the row is not left without
                // children.
                TextView empty = new TextView(this);
                linearLayout.addView(empty);
            }
        }

    }

    /**
     * Shows each ForModelList's name as a bordered label, or a single placeholder label when the
     * list is empty.
     */
    private void addLayoutView(MyRootView linearLayout, List<ForModelList> values) {
        if (linearLayout.getChildCount() != 0) {
            linearLayout.removeAllViews();
        }
        if (values.size() != 0) {
            for (int i = 0; i < values.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(values.get(i).getForXuekeName());
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                linearLayout.addView(textView);
            }
        } else {
            TextView textView = new TextView(this);
            textView.setText("未选任何指导品种");
            textView.setPadding(5, 5, 5, 5);
            textView.setBackgroundResource(R.drawable.tv_border);
            linearLayout.addView(textView);
        }
    }

    /**
     * 维护下拉条和下拉列表状态
     */
    private void setSelectConditionState(int index) {
        // 之前未选择下拉选项
        if (mCurrentTextViewIndex < 0) {
            // 记录当前选择下拉条索引
            mCurrentTextViewIndex = index;

            // 设置当前下拉条状态
            mSelectConditionTextViews[index].setSelected(true);
            toggleBright();
            // Nothing open: the bar is marked selected, the window is dimmed and the popup is
            // shown at the bottom of the root layout.
            mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_worklog),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            // 点击当前选择的下拉条
            if (index == mCurrentTextViewIndex) {
                // Same bar tapped again: the popup closes. Its dismiss listener then restores
                // brightness.
                mSelectConditionTextViews[index].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[index].dismiss();
            } else {
                // A different bar is tapped: the new popup opens below mSelectLayout before the
                // old one closes. With a single slot this branch cannot be reached.
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();

                mCurrentTextViewIndex = index;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers and camera return early. A photo path left in mTempAddress is simply
        // overwritten on the next capture.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // Picked images are resolved to a file path, then compressed into a new cache file
                // named with the current time. The photo is added only if compression succeeds, so
                // a failed compression adds nothing.
                Uri uri = data.getData();
                String photoPath = FileUtils.getPathByUri(this, uri);
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(photoPath, file)) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_SELECT_FROM_FILES:
                // Documents are not copied. The entry keeps the resolved local path, and its
                // display name is name plus suffix as reported by FileUtils.
                String path = FileUtils.getPathByUri(this,data.getData());
                String filename = FileUtils.getFileName(path);
                String houzui = FileUtils.getFileHouZhui(path);
                FileModel fileModel = new FileModel();
                fileModel.setFileName(filename+houzui);
                fileModel.setFilePath(path);
                mFileAdapter.addData(fileModel);
                break;
            case RESULT_TAKE_PHOTO:
                // The camera wrote to mTempAddress. A media-scan broadcast adds that file to the
                // gallery, and then a compressed copy in the cache is what gets attached.
                File file1 = new File(mTempAddress);
                Uri photoUri = Uri.fromFile(file1);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri);
                sendBroadcast(intent);

                File file2 = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");

                if (BitmapUtils.compressBmpToFile(mTempAddress, file2)) {
                    mPhotoAdapter.addData(file2.getAbsolutePath());
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * 动态权限管理
     */

    private void checkPermission() {
        // The camera opens only after CAMERA permission is granted. Denial and rationale both end
        // with the same toast.
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA},
                new PermissionResultCallBack() {
                    @Override
                    public void onPermissionGranted() {
                        if (tv_modify.isShown()) {
                            ToastUtil.showMessage("暂不支持修改图片附件");
                        } else {
                            if (mPhotoAdapter.getCount() == 4) {
                                UIUtils.showToastSafe(R.string.select_four_photo_mostly, ADDWorkLogActivity.this);
                                return;
                            }
                            // The camera output file is named with the current time in the "photo"
                            // directory. It is kept in mTempAddress because the result intent does
                            // not carry the path back.
                            mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                            File file = new File(mTempAddress);
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // EXTRA_OUTPUT tells the camera app to write the full image to this
                            // file, so onActivityResult reads the file and not the returned data.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                            intent.putExtra("orientation", 0);
                            startActivityForResult(intent, RESULT_TAKE_PHOTO);
                        }
                    }

                    // The varargs grant callback is left empty. The no-argument overload above is
                    // where the camera is launched.
                    @Override
                    public void onPermissionGranted(String... permission) {
                    }

                    @Override
                    public void onPermissionDenied(String... permission) {
                        ToastUtil.showMessage("部分权限被禁止需要手动开启");
                    }

                    @Override
                    public void onRationalShow(String... permission) {
                        ToastUtil.showMessage("部分权限被禁止需要手动开启");
                    }
                });
    }

    /**
     * 下载或打开文件的确认对话框
     *
     * @param updatereminder 对话框标题
     */
    public void showDownLoadAndOpenDialog(String updatereminder, FileModel fileModel) {
        // One dialog serves both open and download. Whether the title contains 打开 decides both the
        // message text and what the confirm button does.
        ToastUtil.showMessage(fileModel.getFileName());
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        TextView tv_next_time = (TextView) dialog.findViewById(R.id.tv_next_time);
        tv_next_time.setText("取消");
        TextView tv_update_immediately = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        tv_update_immediately.setText("确定");
        TextView tv_update_reminder = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        tv_update_reminder.setText(updatereminder);
        TextView tv_update_content = (TextView) dialog.findViewById(R.id.tv_update_content);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        checkBox.setVisibility(View.GONE);
        if (updatereminder.contains("打开")) {
            tv_update_content.setText("确定要打开此文件么？");
        } else {
            tv_update_content.setText("确定要下载此文件么？");
        }

        tv_next_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_update_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open mode passes the local path to the intent built by FileUtils. Download mode
                // shows the progress bar and fetches the server path with the file-server prefix.
                if (updatereminder.contains("打开")) {
                    Intent intent = FileUtils.openFile(fileModel.getFilePath());
                    startActivity(intent);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    downloadfile("https://files.example"+fileModel.getFilePath());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Downloads into "zhinong/download". When it finishes it posts message 2, so the open dialog
     * is built on the handler's looper.
     */
    private void downloadfile(String url){
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成");
                Message message = new Message();
                // Message 2 carries no file. The handler rebuilds the local path from the external
                // storage root and the fileName field.
                message.what = 2;
                mHander.sendMessage(message);
            }
            @Override
            public void onDownloading(int progress) {
                progressBar.setProgress(progress);
            }
            @Override
            public void onDownloadFailed() {
                ToastUtil.showMessage("下载失败");
            }
        });
    }
    /**
     * Receives location updates and reports them through mHander as message 1, so et_place is
     * updated on the handler's looper.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            LogUtil.e("listen", "POStzhidaoActivity:" + location.getAddrStr());
            // Fixes are ignored when an existing log is open, so its stored place stays in
            // et_place.
            if (!needloaction) {
                return;
            }
            if (location != null) {
                location.getCity();
                // Coordinates are stored right away for the next save, and the address text goes
                // to the place field.
                mLongitude = location.getLongitude();
                mLatitude = location.getLatitude();
                Message message = new Message();
                message.what = 1;
                message.obj = location.getAddrStr();
                mHander.sendMessage(message);

            } else {
                Message message = new Message();
                message.what = 1;
                message.obj = R.string.location_fail;
                mHander.sendMessage(message);
            }
        }
    }

    /**
     * Created with the default constructor, so it is tied to the looper of the thread that creates
     * the activity. Message 1 fills the place field, and message 2 offers to open a finished
     * download.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    et_place.setText((String) msg.obj);
                    break;
                case 2:
                    // The file is rebuilt from fileName, which was set by the last file-list
                    // click, and the fixed download folder that downloadfile saves into.
                    FileModel fileModel = new FileModel();
                    fileModel.setFileName(fileName);
                    fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                            +"/zhinong/download/"+fileName);
                    showDownLoadAndOpenDialog("打开文件提示",fileModel);
                    break;
                default:
                    break;
            }
        }
    };

}
