/*
 * Screen for composing and submitting an agricultural-technique record of type "nyjs". The user
 * picks a kind from a cascading popup, enters a title and detail text, and can attach up to four
 * compressed photos (gallery or camera) and up to two documents. The publish button sends
 * everything through AddNyjsProtocol; when that succeeds, AllTongjiProtocol is loaded, and either
 * of its outcomes finishes the screen. A location service started in onResume and stopped in
 * onPause reports an address, which reaches et_place through mHander. The selection bars share
 * mCurrentTextViewIndex and the popup array, and setListener depends on the views that initView
 * binds.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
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
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.SelSFHBean;
import net.drarorel.digitalroom_jiuyuan.model.ShiFanHu;
import net.drarorel.digitalroom_jiuyuan.model.Zhidaojilu;
import net.drarorel.digitalroom_jiuyuan.protocol.AddNyjsProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.DownloadFileProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.ModelHouseholdProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShenheZhiDaoProtocol;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.DownloadUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.MyLinearLayout;
import net.drarorel.digitalroom_jiuyuan.widget.MyRootView;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

/**
 * Function：农业技术
 */
public class PostADDNysuActivity extends AppBaseActivity implements
        View.OnClickListener {
    /**
     * Request code for a gallery pick; onActivityResult compresses the chosen image into a cache
     * file and adds that copy to mPhotoAdapter.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;

    /**
     * Request code for a camera capture; the camera writes to mTempAddress, and onActivityResult
     * then compresses that file into the cache.
     */
    public static final int RESULT_TAKE_PHOTO = 2335;

    /**
     * Request code for a document pick; onActivityResult wraps the resolved local path in a
     * FileModel for mFileAdapter.
     */
    public static final int RESULT_SELECT_FROM_FILES = 2336;

    /**
     * Request code whose result carries the "sfhtex" list, which onActivityResult turns into the
     * semicolon-joined mSfhId and mZdSFHName.
     */
    public static final int REQUESTSFH = 2337;

    /**
     * Kind tree filled by mDisciplineProtocol's response; while it is still null, tapping the kind
     * bar retries the load instead of opening the popup.
     */
    private List<FirstModel> mDisciplineList;
    private MyLocationListener mListener;
    private LocationService mLocationService;
    private String mKindCode;
    private String mKindName = "";
    private List<ShiFanHu> mModelHouseholdList;
    private GetModelProtocol mDisciplineProtocol;
    /**
     * Semicolon-joined names rebuilt in the REQUESTSFH branch, with the trailing separator
     * removed; empty until such a result arrives.
     */
    private String mSfhId = "";
    private String mZdSFHName = "";
    /**
     * Last date chosen in the date popup; stays empty until the user picks one.
     */
    private String mDate = "";
    /**
     * Longitude and latitude of the last non-null location fix; both stay 0 until a fix arrives.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    /**
     * Gates MyLocationListener; while false, fixes are ignored and et_place is left alone.
     */
    private boolean needloaction = true;

    private ModelHouseholdProtocol mModelHouseholdProtocol;
    private DownloadFileProtocol mDownloadFileProtocol;
    MyLinearLayout ll_mylinearlayout;
    private ImageView iv_addinfoback;
    private GridView mGridView;
    private GridView gv_netphoto;
    private PhotoAdapter mPhotoAdapter;
    private PhotoAdapter mNetPhotoAdapter;
    private FileAdapter mFileAdapter;
    private TextView select_bar_shifanhu;// 示范户
    private TextView select_bar_kind;// 品种
    private TextView select_bar_time; // 时间
    private ArrayList<String> imgpaths;
    private ArrayList<FileModel> filepaths;
    private AddNyjsProtocol mAddNyjsProtocol;
    private ShenheZhiDaoProtocol mShehezhidaoProtocol;
    private TextView zhidao_name, zhidao_date, zhidao_loca;
    private ScrollView sv;
    private MyRootView guidance_selpinzhongroot;// 指导品种
    private MyRootView guidance_selshifanroot;// 指导示范户
    private MyRootView imgrootview;// 图片
    private LinearLayout layout_approve, layout_img_add, layout_addfile;

    private RadioGroup approve_radiogroup;
    private RadioButton rbtn_agree;
    private RadioButton rbtn_disagree;
    private LinearLayout ll_modify;
    private TextView tv_addinfotitle, tv_over, tv_modify;

    private String realname, zoneCode;
    /**
     * Index (0–2) of the selection bar whose popup is open, or -1 when none is; the popup
     * callbacks, dismiss listeners and setSelectConditionState all read and reset it.
     */
    private int mCurrentTextViewIndex = -1;
    private Button bt_publish;
    private EditText et_place, et_subject, et_personcount, et_content, et_result;
    private AllTongjiProtocol allTongjiProtocol;
    private View mSelectLayout;
    private EditText et_addinfo;
    private ListView lv_files;
    private TextView tv_addfiles;
    private int imgposition;
    private EditText et_advice;
    /**
     * Name of the file from the most recently tapped row; mHander case 2 uses it to rebuild the
     * downloaded file's path.
     */
    private String fileName;
    private ProgressBar progressBar;
    private String guideId = "";
    private String userName = "";
    /**
     * Code and name of the chosen kind, set only by the kind popup; an empty className blocks
     * publishing.
     */
    private String classCode = "";
    private String className = "";
    /**
     * Title captured at publish time and passed to allTongjiProtocol.load when the add request
     * succeeds.
     */
    private String guidetitle = "";
    private String guidePersonCount = "";
    private String optiontype = "";
    private String mFileAddress;
    private int shenheautflag = 0;
    private int addautflag = 0;
    /**
     * Bar views indexed 0 = demonstration household, 1 = kind, 2 = time;
     * mSelectConditionPopupWindows uses the same indices.
     */
    private TextView[] mSelectConditionTextViews = new TextView[3];

    /**
     * Popups created lazily on the first tap of their bar and reused afterwards.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];

    /**
     * Camera output path, set just before the capture intent starts and read back in the
     * RESULT_TAKE_PHOTO branch.
     */
    private String mTempAddress;

    /**
     * Set by the approval radio group: "1" with its text for agree, "2" for disagree; status stays
     * "0" until the user changes the selection.
     */
    private String advice = "";
    private String status = "0";



    /**
     * Handles location and download callbacks
     */
    private Handler mHander = new Handler() {
        // Created in a field initializer while the activity is being constructed, so it runs on
        // the main thread. That lets background location and download callbacks update views
        // through it. what 1 puts the address text from obj into et_place; what 2 rebuilds the
        // downloaded file's model and offers to open it.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    et_place.setText((String) msg.obj);
                    break;
                case 2:
                    FileModel fileModel = new FileModel();
                    fileModel.setFileName(fileName);
                    // The path joins the external storage root, the same relative directory that
                    // downloadfile passes to DownloadUtil, and the last tapped fileName.
                    fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/"
                            + fileName);
                    showDownLoadAndOpenDialog("打开文件提示", fileModel);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wraps the user in a Bundle stored under the "userinfo" extra, because initView reads it back
     * with getBundleExtra("userinfo").
     */
    public static void startActivity(Context context, JiuYuanUser user) {
        Intent intent = new Intent(context, PostADDNysuActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", user);
        intent.putExtra("userinfo", bundle);
        context.startActivity(intent);
    }

    /**
     * Puts the option type under "autflag". One Bundle holding both the user and the record is
     * attached under "userinfo" and again under "jiluinfo"; initView in this class reads only the
     * user from "userinfo".
     */
    public static void startActivity(Context context, int optiontype, JiuYuanUser user, Zhidaojilu jilu) {
        Intent intent = new Intent(context, PostADDNysuActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("autflag", optiontype);
        bundle.putSerializable("userinfo", user);
        intent.putExtra("userinfo", bundle);
        bundle.putSerializable("jiluinfo", jilu);
        intent.putExtra("jiluinfo", bundle);
        context.startActivity(intent);
    }

    /**
     * A new listener is registered on the application-wide location service each time the screen
     * resumes, and onPause unregisters that same instance, so registrations stay balanced across
     * resume/pause cycles.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mListener = new MyLocationListener();
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.registerListener(mListener);
        mLocationService.start();
    }

    /**
     * Relies on mListener and mLocationService set in onResume, which the lifecycle always runs
     * before onPause.
     */
    @Override
    public void onPause() {
        super.onPause();

        mLocationService.unregisterListener(mListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    /**
     * Binds every view, fills the bar array and attaches the adapters that setListener and the
     * click handlers use later. It hides the approval section, shows the image and file sections,
     * and enables location filling. The header is then filled from the JiuYuanUser passed in the
     * launch intent.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_nyjs);

        sv = (ScrollView) findViewById(R.id.sv_zhidao);
        ll_mylinearlayout = (MyLinearLayout) findViewById(R.id.ll_linearlayout);
        mGridView = (GridView) findViewById(R.id.gv_photo);
        gv_netphoto = (GridView) findViewById(R.id.gv_netphoto);
        lv_files = (ListView) findViewById(R.id.lv_files);
        select_bar_shifanhu = (TextView) findViewById(R.id.select_bar_shifanhu);
        select_bar_kind = (TextView) findViewById(R.id.select_bar_kind);
        select_bar_time = (TextView) findViewById(R.id.select_bar_time);
        bt_publish = (Button) findViewById(R.id.bt_publish);

        mSelectLayout = findViewById(R.id.layoutSelect);
        tv_modify = (TextView) findViewById(R.id.tv_modify);

        et_place = (EditText) findViewById(R.id.et_place);
        et_subject = (EditText) findViewById(R.id.et_subject);
        et_personcount = (EditText) findViewById(R.id.et_personcount);
        et_content = (EditText) findViewById(R.id.et_content);
        et_result = (EditText) findViewById(R.id.et_result);
        et_advice = (EditText) findViewById(R.id.et_advice);

        zhidao_name = (TextView) findViewById(R.id.zhidao_name);
        zhidao_date = (TextView) findViewById(R.id.zhidao_date);
        zhidao_loca = (TextView) findViewById(R.id.zhidao_loca);
        guidance_selpinzhongroot = (MyRootView) findViewById(R.id.guidance_selpinzhongroot);
        guidance_selshifanroot = (MyRootView) findViewById(R.id.guidance_selshifanroot);
        imgrootview = (MyRootView) findViewById(R.id.imgrootview);

        layout_approve = (LinearLayout) findViewById(R.id.layout_approve);
        layout_img_add = (LinearLayout) findViewById(R.id.layout_img_add);
        layout_addfile = (LinearLayout) findViewById(R.id.layout_addfile);
        approve_radiogroup = (RadioGroup) findViewById(R.id.approve_radiogroup);
        rbtn_agree = (RadioButton) findViewById(R.id.rbtn_agree);
        rbtn_disagree = (RadioButton) findViewById(R.id.rbtn_disagree);
        tv_addfiles = (TextView) findViewById(R.id.tv_addfiles);
        progressBar = (ProgressBar) findViewById(R.id.fileprogressBar);

        ll_modify = (LinearLayout) findViewById(R.id.ll_modify);
        tv_addinfotitle = (TextView) findViewById(R.id.tv_addinfotitle);
        tv_over = (TextView) findViewById(R.id.tv_over);
        iv_addinfoback = (ImageView) findViewById(R.id.iv_addinfoback);
        et_addinfo = (EditText) findViewById(R.id.et_addinfo);


        // Filling this array here is what lets setListener and the popup callbacks address bars by
        // index.
        mSelectConditionTextViews[0] = select_bar_shifanhu;
        mSelectConditionTextViews[1] = select_bar_kind;
        mSelectConditionTextViews[2] = select_bar_time;
        mPhotoAdapter = new PhotoAdapter(this);
        mNetPhotoAdapter = new PhotoAdapter(this, false);
        mFileAdapter = new FileAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
        gv_netphoto.setAdapter(mNetPhotoAdapter);
        lv_files.setAdapter(mFileAdapter);

        needloaction = true;
        layout_approve.setVisibility(View.GONE);
        layout_img_add.setVisibility(View.VISIBLE);
        layout_addfile.setVisibility(View.VISIBLE);

        // Requires the "userinfo" Bundle extra that both startActivity overloads set. The JiuYuanUser
        // inside it may be null, in which case the header fields stay empty.
        Bundle bundle = getIntent().getBundleExtra("userinfo");
        JiuYuanUser userinfo = (JiuYuanUser) bundle.getSerializable("userinfo");
        if (userinfo != null) {
            zhidao_name.setText(userinfo.get_realname());
            zhidao_loca.setText(userinfo.get_unit());
            // Shows today's date, formatted by getTime as year-month-day.
            zhidao_date.setText(getTime(System.currentTimeMillis()));
            realname = userinfo.get_realname();
            zoneCode = userinfo.get_zonecode();
        }
        et_content.setEnabled(true);
        ((TextView) findViewById(R.id.tv_title)).setText("添加农业技术");
        // toggleBright uses animUtil, so it has to exist before the date popup is first shown.
        animUtil = new AnimUtil();
    }

    /**
     * Builds a new formatter on each call and uses the default time zone. For example, 86400000 ms
     * becomes "1970-01-02" when the zone is UTC.
     */
    public String getTime(long timeMillis) {
        //日期格式化方法
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        //创建日期对象，初始化日期对象的毫秒值为timeMillis
        Date date = new Date(timeMillis);
        return simpleDateFormat.format(date);
    }


    /**
     * Routes all taps to onClick. ll_modify gets a null listener, so the overlay editor does not
     * react to taps on its background.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        tv_addfiles.setOnClickListener(this);
        et_place.setOnClickListener(this);
        ll_modify.setOnClickListener(null);
        et_content.setOnClickListener(this);
        et_advice.setOnClickListener(this);
        tv_over.setOnClickListener(this);
        iv_addinfoback.setOnClickListener(this);

        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);

        select_bar_shifanhu.setOnClickListener(this);
        select_bar_kind.setOnClickListener(this);
        select_bar_time.setOnClickListener(this);
        imgrootview.setOnClickListener(this);

        bt_publish.setOnClickListener(this);
        // The agree button is checked before the change listener is attached, so this initial
        // check fires no callback; advice stays "" and status stays "0" until the user changes the
        // choice.
        rbtn_agree.setChecked(true);

        approve_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Copies the choice into advice, the et_advice text and status.
                if (rbtn_agree.getId() == checkedId) {// 同意
                    advice = "同意";
                    et_advice.setText("同意");
                    status = "1";
                } else if (rbtn_disagree.getId() == checkedId) {// 不同意
                    advice = "不同意";
                    status = "2";
                    et_advice.setText("不同意");
                }

            }
        });

        // A row tap offers to open the file if its path exists on the device, otherwise to
        // download it. The name is stored first so that mHander can rebuild the path after a
        // download. An empty or null list does nothing.
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<FileModel> mlist = mFileAdapter.getData();
                if (mlist == null || mlist.size() == 0) {

                } else {
                    // Rows added from the picker hold local paths and so take the open branch; any
                    // other path is treated as a server-relative address by
                    // showDownLoadAndOpenDialog.
                    File openfile = new File(mlist.get(position).getFilePath());
                    fileName = openfile.getName();

                    if (openfile.exists()) {
                        ToastUtil.showMessage("open");
                        showDownLoadAndOpenDialog("打开文件提示", mlist.get(position));
                    } else {
                        ToastUtil.showMessage("download");
                        showDownLoadAndOpenDialog("下载文件提示", mlist.get(position));
                    }
                }
            }
        });
        // Applies the same open-or-download choice to taps on a row's text inside the adapter.
        mFileAdapter.setOnItemTextClickListener(new FileAdapter.OnItemTextClickListener() {
            @Override
            public void onTextClick(int position) {
                List<FileModel> mlist = mFileAdapter.getData();
                if (mlist == null || mlist.size() == 0) {

                } else {
                    File openfile = new File(mlist.get(position).getFilePath());
                    fileName = openfile.getName();

                    if (openfile.exists()) {
                        ToastUtil.showMessage("open");
                        showDownLoadAndOpenDialog("打开文件提示", mlist.get(position));
                    } else {
                        ToastUtil.showMessage("download");
                        showDownLoadAndOpenDialog("下载文件提示", mlist.get(position));
                    }
                }

            }
        });
    }

    /**
     * If the He Nan login is active, its username and real name replace the values from initView;
     * the username is sent with every submission. Then the protocols are built, chained as add →
     * statistics → finish, and the first kind-list fetch starts.
     */
    @Override
    protected void loadData() {
        if (UserDao.getInstance().isHenanLogin()) {
            userName = UserDao.getInstance().getHeNanUser().get_username();
            realname = UserDao.getInstance().getHeNanUser().get_realname();
        }
        // Both the response and the error show the success toast and close the screen.
        allTongjiProtocol = new AllTongjiProtocol(PostADDNysuActivity.this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String bean) {

                UIUtils.showToastSafe(R.string.commit_success, PostADDNysuActivity.this);
                finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                // The record itself was already added, so the submit is complete.
                UIUtils.showToastSafe(R.string.commit_success, PostADDNysuActivity.this);
                finish();
            }
        });
        // Fetches the kind tree; a success stores it for the kind popup, while an error only
        // toasts and leaves the list null so a later bar tap reloads it.
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, "", new Page.NetWorkCallBack<FirstModel>() {
            @Override

            public void onResponse(List<FirstModel> firstModels) {
                mDisciplineList = firstModels;
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取种类失败");
            }
        });
        // An error toasts its message only when the message is non-empty. A response ignores its
        // body and moves on to the statistics call.
        mAddNyjsProtocol = new AddNyjsProtocol(PostADDNysuActivity.this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostADDNysuActivity.this);
                }
            }

            @Override
            public void onResponse(String s) {
                // Uses the guidetitle saved at publish time, with the fixed category "zdjl" and
                // three empty trailing arguments.
                allTongjiProtocol.load(userName, guidetitle, "zdjl", realname, zoneCode, "", "", "");
            }
        });

        // An empty response string counts as success and closes the screen; any other text is
        // appended to the failure toast.
        mShehezhidaoProtocol = new ShenheZhiDaoProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("提交审核失败");
            }

            @Override
            public void onResponse(String o) {
                if (o.equals("")) {
                    ToastUtil.showMessage("提交审核成功");
                    finish();
                } else {
                    ToastUtil.showMessage("提交失败," + o);
                }
            }
        });
        // First fetch of the kind tree; the kind bar can only open its popup after this succeeds.
        mDisciplineProtocol.load();

    }// loadData

    /**
     * Dispatches every registered view by id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_addinfoback:
                // Hides the overlay editor without copying its text back; only tv_over copies text
                // into a field.
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_camera:// 拍照
                checkPermission();
                break;
            case R.id.iv_photo:// 选图片
                // While tv_modify is visible, image attachments cannot be changed.
                if (tv_modify.isShown()) {
                    ToastUtil.showMessage("暂不支持修改图片附件");
                } else {
                    // Refuses to start another pick once four photos are present; each pick result
                    // adds at most one photo.
                    if (mPhotoAdapter.getCount() == 4) {
                        UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                        return;
                    }
                    Intent intentPhoto = new Intent();
                    // Gallery request limited to JPEG content that can be opened as a stream; the
                    // result comes back under RESULT_SELECT_FROM_PHOTOS.
                    intentPhoto.setType("image/jpeg");
                    intentPhoto.setAction(Intent.ACTION_GET_CONTENT);
                    intentPhoto.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intentPhoto, RESULT_SELECT_FROM_PHOTOS);
                }
                break;
            case R.id.bt_publish:

                // The button's label chooses the action. The close label finishes the screen. The
                // publish label checks kind, detail and title in that order, and the first missing
                // one toasts and stops. Any other label does nothing.
                if (bt_publish.getText().equals(getString(R.string.close))) {
                    finish();
                } else if (bt_publish.getText().equals(getString(R.string.makesurepulish))) {
                    if (StringUtils.isEmpty(className)) {
                        UIUtils.showToastSafe("请选择种类", this);
                        return;
                    }
                    String guidecontent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(guidecontent)) {
                        UIUtils.showToastSafe("请填写详情", this);
                        return;
                    }
                    guidetitle = et_subject.getText().toString().trim();
                    if (StringUtils.isEmpty(guidetitle)) {
                        UIUtils.showToastSafe("请填写标题", this);
                        return;
                    }
                    // Submits with type "nyjs", four empty fields, and the current photo and file
                    // lists straight from the adapters.
                    mAddNyjsProtocol.load(guidetitle, classCode, className, guidecontent, userName, "nyjs",
                            "", "", "", "", mPhotoAdapter.getData(), mFileAdapter.getData());
                }
                break;
            case R.id.select_bar_kind:
                // The kind popup is built only once the kind tree has loaded; until then each tap
                // toasts and retries the fetch, and after creation taps just toggle it.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new GetModelPopupWindow(this, false, false,
                                mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(String itemCode, String itemName) {
                                className = itemName;
                                classCode = itemCode;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(itemName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                            }

                            @Override
                            public void getDisciplineAndClass(String itemCode, String itemName, String disCode, String disName) {

                            }

                            @Override
                            public void getSelForthDisciplin(String firCode, String firName, List<ForModelList> list, boolean backGo) {

                            }
                        });
                        // Handles outside-touch dismissal. It clears the index only if it still
                        // names this bar, so another bar's index is not overwritten.
                        mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[1].setSelected(false);
                                if (mCurrentTextViewIndex == 1) {
                                    mCurrentTextViewIndex = -1;
                                }
                            }
                        });
                        // With a transparent background and outside touches enabled, tapping
                        // outside the popup dismisses it and runs the dismiss listener.
                        mSelectConditionPopupWindows[1].setTouchable(true);
                        mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[1].update();
                        setSelectConditionState(1);
                    } else {
                        ToastUtil.showMessage(getString(R.string.warn_loading));
                        mDisciplineProtocol.load();
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_time:

                // The date popup is built on the first tap; its callback stores mDate and shows
                // the date on bar 2.
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new DatePopupWindow(PostADDNysuActivity.this, new DatePopupWindow.OnDateSelectListener() {
                        @Override
                        public void getDate(String date) {
                            mDate = date;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(date);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Restores the window brightness that setSelectConditionState dimmed
                            // when this popup was shown.
                            toggleBright();
                            mSelectConditionTextViews[2].setSelected(false);
                            if (mCurrentTextViewIndex == 2) {
                                mCurrentTextViewIndex = -1;
                            }
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                }

                // Unlike the kind bar, the date popup cannot fail to build, so every tap goes on
                // to toggle it.
                setSelectConditionState(2);
                break;
            case R.id.et_place:
                // et_place is filled by the location listener; tapping it only shows a hint.
                ToastUtil.showMessage("不要点我哦，我是自动填充的");
                break;

            case R.id.tv_addfiles:
                if (tv_modify.isShown()) {
                    ToastUtil.showMessage("暂不支持修改附件");
                } else {
                    // Refuses to pick more than two documents.
                    if (mFileAdapter.getCount() == 2) {
                        UIUtils.showToastSafe("最多可上传两个文档哦", this);
                        return;
                    }
                    Intent intent = new Intent();
                    // Any MIME type may be picked; the result comes back under
                    // RESULT_SELECT_FROM_FILES.
                    intent.setType("*/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, RESULT_SELECT_FROM_FILES);
                }
                break;
            case R.id.et_content:
                // Toggles the overlay editor for detail text. The title set here is what tv_over
                // checks to decide where to copy the text. When et_content is empty, et_addinfo
                // keeps whatever it held before.
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                } else {
                    ll_modify.setVisibility(View.VISIBLE);
                    tv_addinfotitle.setText("输入详情");
                    String content = et_content.getText().toString();
                    if (!content.equals("")) {
                        et_addinfo.setText(et_content.getText().toString());
                    }
                }
                break;
            case R.id.tv_over:
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                    // A title containing the detail marker set by the et_content branch sends the
                    // edited text to et_content; any other title sends it to et_advice.
                    if (tv_addinfotitle.getText().toString().contains("详情")) {
                        et_content.setText(et_addinfo.getText().toString());
                    } else {
                        et_advice.setText(et_addinfo.getText().toString());
                    }
                }
                break;

            case R.id.imgrootview:
                ImageZhidaoADDActivity.startActivity(PostADDNysuActivity.this, 0, imgpaths);
                break;
        }
    }

    /**
     * Requests the camera permission before capturing. After a grant it applies the same modify
     * and four-photo checks as the gallery path, then starts the capture.
     */
    private void checkPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                if (tv_modify.isShown()) {
                    ToastUtil.showMessage("暂不支持修改图片附件");
                } else {
                    if (mPhotoAdapter.getCount() == 4) {
                        UIUtils.showToastSafe(R.string.select_four_photo_mostly, PostADDNysuActivity.this);
                        return;
                    }
                    // 启动系统自带的摄像机进行拍照操作
                    mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                    File file = new File(mTempAddress);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // EXTRA_OUTPUT makes the camera app write the full image to this file instead
                    // of returning a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);
                }
            }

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

    @Override
    protected void init() {

    }

    /**
     * Keeps at most one selection popup open. With nothing open, tapping kind (1) opens it and
     * sets the index to 1. Tapping kind again closes it and resets the index to -1. With kind
     * open, tapping time (2) selects bar 2, dims the window, shows the date popup at the bottom,
     * dismisses the kind popup and sets the index to 2. The time popup sits at the bottom of the
     * root view; the others drop down under mSelectLayout.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;

            mSelectConditionTextViews[index].setSelected(true);
            if (index == 2) {
                // Dims the window before the date popup appears; the popup's dismiss listener
                // undoes this.
                toggleBright();
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_zhidao), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
            }
        } else if (index == mCurrentTextViewIndex) {
            // Dismissing here also runs the popup's dismiss listener, which resets the same state
            // again and, for the date popup, restores brightness.
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[index].dismiss();
        } else {
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            if (index == 2) {
                toggleBright();
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_zhidao), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
            }
            // The old popup is dismissed while mCurrentTextViewIndex still names it, so its
            // dismiss listener resets the index to -1, and the next line then records the new bar.
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = index;
        }
    }

    private AnimUtil animUtil;
    private float bgAlpha = 1.0f;
    private boolean bright = false;

    /**
     * Runs a 350 ms animation from 0.5 to 1.0. When bright is false, alpha is 1.5 - progress,
     * which dims the window from 1.0 to 0.5; for example, progress 0.6 gives 0.9. When bright is
     * true, alpha follows progress back up to 1.0. The flag flips only when an animation ends, so
     * each dim must be paired with one restore for the direction to alternate.
     */
    private void toggleBright() {
        //三个参数,第一个是旧值,第二个是新值,第三个多少时间内完成
        animUtil.setValueAnimator(0.5f, 1.0f, 350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (1.5f - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //关掉灯之后要把Flag还原,不然没有办法在进入开灯
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * Applies the alpha to the whole window and sets FLAG_DIM_BEHIND. The values come only from
     * toggleBright, between 0.5 and 1.0.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * 添加布局 名称
     */
    private void addLayoutView(MyRootView myroot, String str) {
        // Removing old children first means each call replaces the shown name rather than
        // appending to it.
        if (myroot.getChildCount() != 0) {
            myroot.removeAllViews();
        }
        TextView tv = new TextView(this);
        tv.setText(str);
        tv.setPadding(5, 5, 5, 5);
        tv.setBackgroundResource(R.drawable.tv_border);
        myroot.addView(tv);
    }

    /**
     * 添加布局名称
     * 没有选择示范户时显示提示
     */
    private void addLayoutView(MyRootView myroot, String[] str, boolean showimg) {
        // With showimg set, each path becomes a 300×300 pixel ImageView loaded from the server
        // base address plus the path; otherwise each entry becomes a bordered text label. An empty
        // array shows a placeholder for the chosen mode, and imgposition ends at the last index
        // drawn.
        if (myroot.getChildCount() != 0) {
            myroot.removeAllViews();
        }
        if (showimg) {
            if (str.length != 0) {
                for (int i = 0; i < str.length; i++) {
                    imgposition = i;
                    ImageView img = new ImageView(this);
                    img.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
                    // Paths are relative, so the fixed server base address is prefixed before the
                    // loader fetches them.
                    MyImageLoader.getInstance().displayImage("https://app.example" + str[i].toString(), img);
                    img.setPadding(5, 5, 5, 5);
                    myroot.addView(img);
                }
            } else {
                TextView tv = new TextView(this);
                tv.setText("没有图片哦");
                tv.setPadding(5, 5, 5, 5);
                tv.setBackgroundResource(R.drawable.tv_border);
                myroot.addView(tv);
            }
        } else {

            if (str.length != 0) {
                for (int i = 0; i < str.length; i++) {
                    TextView tv = new TextView(this);
                    tv.setText(str[i]);
                    tv.setPadding(10, 5, 10, 5);
                    tv.setBackgroundResource(R.drawable.tv_border);
                    myroot.addView(tv);
                }
            } else {
                TextView tv = new TextView(this);
                tv.setText("未选任何示范户");
                tv.setPadding(5, 5, 5, 5);
                tv.setBackgroundResource(R.drawable.tv_border);
                myroot.addView(tv);
            }
        }

    }

    /**
     * 添加布局名称
     * 没有选择品种时显示提示
     */
    private void addLayoutView(MyRootView myroot, List<ForModelList> list) {
        // Shows each item's ForXuekeName as a bordered label, or a placeholder when the list is
        // empty.
        if (myroot.getChildCount() != 0) {
            myroot.removeAllViews();
        }
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView tv = new TextView(this);
                tv.setText(list.get(i).getForXuekeName());
                tv.setPadding(5, 5, 5, 5);
                tv.setBackgroundResource(R.drawable.tv_border);
                myroot.addView(tv);
            }
        } else {
            TextView tv = new TextView(this);
            tv.setText("未选任何指导品种");
            tv.setPadding(5, 5, 5, 5);
            tv.setBackgroundResource(R.drawable.tv_border);
            myroot.addView(tv);
        }
    }

    /**
     * Any non-OK result returns before touching state, so cancelled picks change nothing. Only OK
     * results with request codes not handled here reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {// 返回码不可用时直接返回
            return;
        }
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // The original image is never attached; a compressed copy named by the current
                // millisecond goes into the cache directory, and it is added only if compression
                // reports success.
                String path = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean intent = BitmapUtils.compressBmpToFile(path, file);
                if (intent) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_SELECT_FROM_FILES:
                // The display name joins getFileName and getFileHouZhui. The stored path is the
                // resolved local path, so a later row tap finds the file and offers to open it.
                String fileAddress = FileUtils.getPathByUri(this, data.getData());
                String fName = FileUtils.getFileName(fileAddress);
                String end = FileUtils.getFileHouZhui(fileAddress);
                FileModel fileModel = new FileModel();
                fileModel.setFileName(fName + end);
                fileModel.setFilePath(fileAddress);
                mFileAdapter.addData(fileModel);
                break;
            case RESULT_TAKE_PHOTO:
                Uri uri = Uri.fromFile(new File(mTempAddress));
                // Tells the media scanner about the new camera file before compressing a cache
                // copy of it, the same way as gallery picks.
                Intent in = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(in);
                File camerapic = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean intentCamera = BitmapUtils.compressBmpToFile(mTempAddress, camerapic);
                if (intentCamera) {
                    mPhotoAdapter.addData(camerapic.getAbsolutePath());
                }
                break;
            case REQUESTSFH:
                // Both strings are reset so each result replaces the previous selection. For beans
                // named A and B with user names u1 and u2, bar 0 shows "A;B;", mSfhId becomes
                // "A;B" and mZdSFHName becomes "u1;u2". A null or empty list toasts and leaves
                // both strings empty.
                mZdSFHName = "";
                mSfhId = "";
                ArrayList<SelSFHBean> sfhtex = (ArrayList<SelSFHBean>) data.getSerializableExtra("sfhtex");
                if (sfhtex != null && sfhtex.size() > 0) {
                    String[] sfhNames = new String[sfhtex.size()];
                    for (int i = 0; i < sfhtex.size(); i++) {
                        sfhNames[i] = sfhtex.get(i).getSfhBean().getSfhName();
                        mSfhId += sfhtex.get(i).getSfhBean().getSfhName() + ";";
                        mZdSFHName += sfhtex.get(i).getSfhBean().getSfhUserName() + ";";
                    }
                    if (sfhNames.length != 0) {
                        mSelectConditionTextViews[0].setText(mSfhId);
                    }
                    // The loop ran at least once, so each string ends with a semicolon for this
                    // trim to remove.
                    mSfhId = mSfhId.substring(0, mSfhId.length() - 1);
                    mZdSFHName = mZdSFHName.substring(0, mZdSFHName.length() - 1);
                    LogUtil.e("sfhtex", "sfhNames:" + sfhNames.length + " mZdSFHName:" + mZdSFHName);
                    addLayoutView(guidance_selshifanroot, sfhNames, false);
                } else {
                    ToastUtil.showMessage("您没有选择任何示范户");
                }
                LogUtil.e("sfhtex", "sfhtex:" + (sfhtex == null ? 0 : sfhtex.size()) + " mZdSFHName:" + mZdSFHName);
                break;
            default:
                // Forwards OK results with request codes not handled here, such as those belonging
                // to other components.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reuses the version-update dialog layout with new labels. A title containing the open text
     * selects the open action, which hands the file path to FileUtils.openFile. Any other title
     * selects the download action, which shows the progress bar and downloads from the server base
     * address plus the path. Both actions close the dialog.
     */
    public void showDownLoadAndOpenDialog(String title, FileModel fileModel) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);

        TextView tv_next_time = (TextView) dialog.findViewById(R.id.tv_next_time);
        tv_next_time.setText("取消");
        TextView tv_update_immediately = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        tv_update_immediately.setText("确定");
        TextView tv_update_reminder = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        tv_update_reminder.setText(title);
        TextView tv_update_content = (TextView) dialog.findViewById(R.id.tv_update_content);
        final CheckBox cb_no_warn = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        // The layout's checkbox has no use here and is hidden.
        cb_no_warn.setVisibility(View.GONE);

        if (title.contains("打开")) {
            tv_update_content.setText("确定要打开此文件么？");
        } else {
            tv_update_content.setText("确定要下载此文件么？");
        }
        tv_next_time.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_update_immediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (title.contains("打开")) {
                    Intent intent = FileUtils.openFile(fileModel.getFilePath());
                    startActivity(intent);
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始下载时设置可见
                    downloadfile("https://app.example" + fileModel.getFilePath());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 文件下载
     */
    private void downloadfile(String url) {
        // Saves into the relative directory "zhinong/download" that mHander case 2 also uses.
        // Success posts what 2 so the open dialog is built on the main thread; progress drives
        // progressBar; failure only toasts.
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                ToastUtil.showMessage("下载完成");
                // Handler case 2 reads fileName when the message arrives, which is the name
                // recorded by the most recent file-row tap.
                Message msg = new Message();
                msg.what = 2;
                mHander.sendMessage(msg);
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
     * 定位类
     */
    private class MyLocationListener implements BDLocationListener {

        /**
         * Acts only while needloaction is true. A non-null fix stores longitude and latitude and
         * posts its address string; a null fix posts the location_fail text instead. Both go
         * through mHander as what 1, so et_place is updated on the main thread.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The log line checks for a null location itself, so it runs before the null check
            // below.
            LogUtil.e("listen", "POStzhidaoActivity:" + (location != null ? location.getAddrStr() : null));
            if (needloaction) {
                if (location != null) {
                    String city = location.getCity();
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = location.getAddrStr();
                    mHander.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = getString(R.string.location_fail);
                    mHander.sendMessage(msg);
                }
            }
        }
    }
}
