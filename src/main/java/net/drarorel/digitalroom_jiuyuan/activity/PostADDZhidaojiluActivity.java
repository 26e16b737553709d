/*
 * Drives one screen for entering, viewing, editing and reviewing a guidance record (指导记录).
 * initView reads the user and an optional record from the launch intent. With no record it shows a
 * blank form whose place field is filled from location updates. With a record, initThview fills
 * the fields and enables controls according to the record's status, whether the current user wrote
 * it, and the autflag extra. loadData builds the network protocol objects, and the publish button
 * picks add, update, review or close by its current label. Photos, attachments and model
 * households come back through onActivityResult, while the three selection bars share
 * mCurrentTextViewIndex with their popup windows.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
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
import net.drarorel.digitalroom_jiuyuan.model.FileModel;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.SelSFHBean;
import net.drarorel.digitalroom_jiuyuan.model.ShiFanHu;
import net.drarorel.digitalroom_jiuyuan.model.Zhidaojilu;
import net.drarorel.digitalroom_jiuyuan.protocol.AddGuidanceRecorderProtocol;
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
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ActionSheetDialog;
import net.drarorel.digitalroom_jiuyuan.widget.MyLinearLayout;
import net.drarorel.digitalroom_jiuyuan.widget.MyRootView;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

/**
 * Every click handler registered in setListener points at this activity, so onClick dispatches on
 * the view id. The launch intent must carry a "userinfo" bundle, which the static startActivity
 * helpers always supply.
 */
public class PostADDZhidaojiluActivity extends AppBaseActivity implements View.OnClickListener
{

    private ScrollView sv;

    MyLinearLayout ll_mylinearlayout;

    /**
     * Grid for photos picked or taken on this device; mPhotoAdapter's data is the photo list sent
     * with add and update.
     */
    private GridView mGridView;

    /**
     * Grid that shows an existing record's server images as full URLs; initThview makes it
     * visible.
     */
    private GridView gv_netphoto;

    /**
     * Attachment list; tapping a row, or its text, offers to open the file if the path exists
     * locally and otherwise to download it.
     */
    private ListView lv_files;

    /**
     * Tapping this container opens the file picker only when tv_modify is hidden and tv_addfiles
     * is enabled, because the container itself stays clickable in read-only modes.
     */
    private RelativeLayout rl_addfiles;

    /**
     * Filled by mHander from the location callback; tapping it only shows a toast, and add/update
     * read whatever text it holds.
     */
    private EditText et_place;

    /**
     * Index 0 of mSelectConditionTextViews; opens AddSFHActivity rather than a popup.
     */
    private TextView select_bar_shifanhu;

    /**
     * Index 1 of mSelectConditionTextViews; opens a GetModelPopupWindow that writes mKindName,
     * classCode and className.
     */
    private TextView select_bar_kind;

    /**
     * Index 2 of mSelectConditionTextViews; opens a DatePopupWindow that writes mDate.
     */
    private TextView select_bar_time;

    /**
     * Every branch of initThview and the modify toggle hide this group, so review choices are
     * normally made through the action sheet on et_advice.
     */
    private RadioGroup approve_radiogroup;

    /**
     * The label on this button decides what a tap does in onClick, so every place that sets its
     * text also changes its behaviour.
     */
    private Button bt_publish;

    /**
     * Holds paths of compressed JPEG copies in the cache dir; the camera and gallery paths refuse
     * to add more once getCount() reaches 4.
     */
    private PhotoAdapter mPhotoAdapter;

    /**
     * Built with a second argument of false, unlike mPhotoAdapter; it is fed the full image URLs
     * of an existing record.
     */
    private PhotoAdapter mNetPhotoAdapter;

    /**
     * Holds attachment FileModels, both local picks and server paths from a record; the pickers
     * refuse to open once it holds two entries.
     */
    private FileAdapter mFileAdapter;

    private LinearLayout layout_addfile;

    private LinearLayout ll_modify;

    /**
     * Request codes for startActivityForResult; onActivityResult routes on them, so they must stay
     * distinct.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;

    public static final int RESULT_TAKE_PHOTO = 2335;

    public static final int RESULT_SELECT_FROM_FILES = 2336;

    public static final int REQUESTSFH = 2337;

    private String mKindCode;

    /**
     * Anchor view below which the category popup drops down.
     */
    private View mSelectLayout;

    /**
     * Index into the selection-bar arrays of the popup currently open, or -1 for none. Popup
     * callbacks read it to know which TextView to update, so it must be set before a popup can
     * report a selection.
     */
    private int mCurrentTextViewIndex = -1;

    /**
     * Toggle whose label switches between "修改" and "取消". While it is shown, attachment and photo
     * additions are refused with a toast.
     */
    private TextView tv_modify;

    /**
     * Its text is sent as the "result" argument of the add/update call and is checked with the
     * guidance-result message.
     */
    private EditText et_personcount;
    /**
     * Trimmed text becomes guidetitle, which is sent both in the add/update call and in the later
     * statistics call.
     */
    private EditText et_subject;
    /**
     * Content is stored as HTML on the record and shown through Html.fromHtml; it is edited
     * through the ll_modify overlay rather than typed in place.
     */
    private EditText et_content;
    /**
     * Trimmed text is sent as the remark argument of add/update.
     */
    private EditText et_result;
    /**
     * Shows the stored review text for a record, or collects the review opinion; its text is read
     * as advice when submitting a review.
     */
    private EditText et_advice;

    /**
     * Container that addLayoutView fills with one bordered tag per selected category.
     */
    private MyRootView guidance_selpinzhongroot;
    /**
     * Container that addLayoutView fills with one bordered tag per selected model household.
     */
    private MyRootView guidance_selshifanroot;
    /**
     * Container that addLayoutView fills with the record's images; tapping it opens
     * ImageZhidaoADDActivity with imgpaths.
     */
    private MyRootView imgrootview;
    View source_divider;

    private LinearLayout layout_approve;
    private LinearLayout layout_img_add;
    private RadioButton rbtn_agree;
    private RadioButton rbtn_disagree;

    private TextView tv_addfiles;
    private ProgressBar progressBar;


    /**
     * Selected category text. From a record it is the stored string; from a multi-select it is
     * each name followed by ";". Add and update require it to be non-empty.
     */
    private String mKindName = "";

    /**
     * Holds household display names (getSfhName) joined by ";", not ids. It is sent alongside
     * mZdSFHName.
     */
    private String mSfhId = "";

    /**
     * Household user names (getSfhUserName) joined by ";". Only onActivityResult sets it, so after
     * loading a record it stays empty until households are chosen again, which the update branch
     * demands.
     */
    private String mZdSFHName = "";

    /**
     * Date string sent with add/update. From a record it is the raw guideTime, of which the bar
     * shows only the part before "T".
     */
    private String mDate = "";

    private String mFileAddress;

    /**
     * Camera output path. It must survive activity recreation while the camera app is in front,
     * hence the save/restore pair below.
     */
    private String mTempAddress;

    /**
     * Saves the pending camera path so that RESULT_TAKE_PHOTO can still find the file if the
     * activity is recreated before the result arrives.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("temp_address", mTempAddress);
    }

    /**
     * Restores the camera path saved above; without it mTempAddress would be null when the photo
     * result is handled.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        mTempAddress = savedInstanceState.getString("temp_address");
    }

    /**
     * Coordinates from the last location fix. They stay 0 until a fix arrives and are sent with
     * every add/update.
     */
    private double mLongitude = 0;

    private double mLatitude = 0;

    /**
     * True for a new record so that location fixes fill et_place; initView clears it when a record
     * is shown, so the stored place is not overwritten.
     */
    private boolean needloaction = true;

    /**
     * The record being shown, or null for a new one; the update and review branches read its guide
     * id.
     */
    Zhidaojilu zhidaojilu;

    /**
     * Full URLs (prefix plus stored path) of the record's ".jpg" files, handed to the image
     * viewer; it stays null until initThview runs.
     */
    private ArrayList<String> imgpaths;

    private ArrayList<FileModel> filepaths;

    private int imgposition;


    private GetModelProtocol mDisciplineProtocol; // 专业学科协议，用来获取学科的json数据
    private List<FirstModel> mDisciplineList; // 专业学科机构集合


    /**
     * Sends review opinions; its response handler treats an empty string as success and anything
     * else as an error text.
     */
    private ShenheZhiDaoProtocol mShehezhidaoProtocol;
    /**
     * Empty for add; the record's id as a string for update and review.
     */
    private String guideId = "";


    private ModelHouseholdProtocol mModelHouseholdProtocol; // 示范户
    private List<ShiFanHu> mModelHouseholdList; // 示范户的集合

    /**
     * A fresh listener is made on each onResume and unregistered in onPause, so only one is
     * registered at a time.
     */
    private MyLocationListener mListener;

    /**
     * Taken from FarmApplication in onResume; onPause uses the same reference to stop it.
     */
    private LocationService mLocationService;


    private DownloadFileProtocol mDownloadFileProtocol;

    /**
     * Called only after an add/update response; its success toasts and finishes the activity.
     */
    private AllTongjiProtocol allTongjiProtocol;

    /**
     * Submits add or update. Its success chains into allTongjiProtocol rather than finishing
     * directly.
     */
    private AddGuidanceRecorderProtocol mAddGuidanceRecorderProtocol;
    /**
     * Login name from the user bundle; it is passed to the model-list, statistics and review calls
     * and stands in for realname when that is blank.
     */
    private String userName = "";

    private String classCode = ""; // 专业学科代码
    private String className = ""; // 专业学科名称
    /**
     * Trimmed subject captured at publish time, kept in a field because the statistics call runs
     * later in a callback.
     */
    private String guidetitle = "";
    private String guidePersonCount = "";

    /**
     * "add" or "update", chosen by the publish branch and passed first to the add/update protocol.
     */
    private String optiontype = "";


    private int shenheautflag = 0;


    /**
     * Read from the "autflag" extra, defaulting to 1 when absent. For a record, 0 selects the
     * edit-style layouts and any other value the review-style layouts in initThview.
     */
    private int addautflag = 0;

    // 3个筛选条件
    private TextView[] mSelectConditionTextViews = new TextView[3];

    /**
     * Only indexes 1 and 2 are ever assigned, lazily on the first tap of the matching bar;
     * household selection uses a separate activity instead.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];


    /**
     * Review opinion text, set by the radio group or the action sheet and finally re-read from
     * et_advice at submit.
     */
    private String advice = "";
    /**
     * Review status sent with the opinion: "1" after choosing 同意, "2" after 不同意, and otherwise
     * whatever was last set, starting at "0".
     */
    private String status = "0";
    /**
     * Display name used as the reviewer name and compared with the record's author name to decide
     * whether the viewer wrote the record.
     */
    private String realname = "";
    /**
     * Zone code from the user bundle, passed to the statistics call.
     */
    private String zoneCode = "";


    private ImageView iv_addinfoback;
    private TextView tv_addinfotitle, tv_over;

    /**
     * Drives the dim/brighten animation of the window behind the date popup.
     */
    private AnimUtil animUtil;
    /**
     * Last alpha applied to the window, between 0.5 and 1.
     */
    private float bgAlpha = 1f;
    /**
     * False while the window is bright and the next toggle should dim it; the end listener flips
     * it after each run.
     */
    private boolean bright = false;
    /**
     * Length of each dim or brighten animation in milliseconds.
     */
    private static final long DURATION = 350L;
    /**
     * Name of the last attachment tapped. The download handler uses it to rebuild the saved file's
     * path.
     */
    private String fileName;

    /**
     * Shared editor in the ll_modify overlay, used both for guidance content and for the review
     * opinion; tv_addinfotitle's text decides which field tv_over writes back to.
     */
    private EditText et_addinfo;


    /**
     * Binds views and then reads the intent. The "userinfo" bundle must be present, since
     * getSerializable is called on it without a null check. A "jiluinfo" bundle holding a record
     * switches the screen to view mode through initThview.
     */
    @Override
    protected void initView()
    {
        setContentView(R.layout.activity_post_zhidaojilu);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, android.graphics.Color.WHITE);
        sv = findViewById(R.id.sv_zhidao);
        ll_mylinearlayout = findViewById(R.id.ll_linearlayout);
        mGridView = findViewById(R.id.gv_photo);
        gv_netphoto = findViewById(R.id.gv_netphoto);
        lv_files = findViewById(R.id.lv_files);
        select_bar_shifanhu = findViewById(R.id.select_bar_shifanhu);
        select_bar_kind = findViewById(R.id.select_bar_kind);
        select_bar_time = findViewById(R.id.select_bar_time);
        bt_publish = findViewById(R.id.bt_publish);
        mSelectLayout = findViewById(R.id.layoutSelect);
        tv_modify = findViewById(R.id.tv_modify);
        et_place = findViewById(R.id.et_place);
        et_subject = findViewById(R.id.et_subject);
        et_personcount = findViewById(R.id.et_personcount);
        et_content = findViewById(R.id.et_content);
        et_result = findViewById(R.id.et_result);
        et_advice = findViewById(R.id.et_advice);
        guidance_selpinzhongroot = findViewById(R.id.guidance_selpinzhongroot);
        guidance_selshifanroot = findViewById(R.id.guidance_selshifanroot);
        imgrootview = findViewById(R.id.imgrootview);
        layout_approve = findViewById(R.id.layout_approve);
        layout_img_add = findViewById(R.id.layout_img_add);
        layout_addfile = findViewById(R.id.layout_addfile);
        approve_radiogroup = findViewById(R.id.approve_radiogroup);
        rbtn_agree = findViewById(R.id.rbtn_agree);
        rbtn_disagree = findViewById(R.id.rbtn_disagree);
        tv_addfiles = findViewById(R.id.tv_addfiles);
        rl_addfiles = findViewById(R.id.rl_addfiles);
        progressBar = findViewById(R.id.fileprogressBar);
        ll_modify = findViewById(R.id.ll_modify);

        tv_addinfotitle = findViewById(R.id.tv_addinfotitle);
        tv_over = findViewById(R.id.tv_over);
        iv_addinfoback = findViewById(R.id.iv_addinfoback);
        et_addinfo = findViewById(R.id.et_addinfo);


        // Order matters: index 2 is treated as the date bar by setSelectConditionState and the
        // popup listeners, and index 1 as the category bar.
        mSelectConditionTextViews[0] = select_bar_shifanhu;
        mSelectConditionTextViews[1] = select_bar_kind;
        mSelectConditionTextViews[2] = select_bar_time;

        mPhotoAdapter = new PhotoAdapter(this);
        mNetPhotoAdapter = new PhotoAdapter(this, false);
        mFileAdapter = new FileAdapter(this);

        mGridView.setAdapter(mPhotoAdapter);
        gv_netphoto.setAdapter(mNetPhotoAdapter);
        lv_files.setAdapter(mFileAdapter);

        // Defaults for a new record: location fills the place, there is no review section, and
        // photo and attachment adding are shown. initThview may override all of these.
        needloaction = true;
        layout_approve.setVisibility(View.GONE);
        layout_img_add.setVisibility(View.VISIBLE);
        layout_addfile.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("userinfo");
        JiuYuanUser jiuYuanUser = (JiuYuanUser) bundle.getSerializable("userinfo");
        if (jiuYuanUser != null)
        {
            realname = jiuYuanUser.get_realname();
            zoneCode = jiuYuanUser.get_zonecode();
            userName = jiuYuanUser.get_username();
            // A blank real name falls back to the login name, so author comparisons and review
            // submissions always carry some name.
            if (realname == null || realname.equals(""))
            {
                realname = userName;
            }
        }
        et_content.setEnabled(true);
        Bundle bundle1 = intent.getBundleExtra("jiluinfo");
        // Absent extra gives 1, so a launch without autflag behaves as review-style for records
        // not written by the viewer.
        addautflag = intent.getIntExtra("autflag", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.post_zhidaojilu);
        // Only the four-argument startActivity puts "jiluinfo"; the plain launch leaves bundle1
        // null and keeps the add form.
        if (bundle1 != null)
        {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.chakan_zhidaojilu);
            zhidaojilu = (Zhidaojilu) bundle1.getSerializable("jiluinfo");
            if (zhidaojilu != null)
            {
                // Viewing starts with content locked and without the arrow drawable, and location
                // updates are ignored so the record's stored place stays.
                et_content.setEnabled(false);
                et_content.setCompoundDrawables(null, null, null, null);
                needloaction = false;
                initThview(zhidaojilu);
            }
        }
        // Created last, but before any popup can open, because toggleBright uses it.
        animUtil = new AnimUtil();
    }

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone; a fresh
     * SimpleDateFormat on each call avoids sharing that non-thread-safe class.
     */
    public String getTime(long time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        String date = sdf.format(new Date(time));
        return date;

    }

    /**
     * Fills the form from a record and then picks one of several layouts from three inputs: status
     * ("1", "0" or other), whether realname equals the record's author name, and addautflag.
     * tv_modify's cancel path calls it again, so it must clear adapters before refilling them.
     */
    private void initThview(Zhidaojilu zhidaojilu)
    {
        et_subject.setText(zhidaojilu.getGuideTitle());
        et_result.setText(zhidaojilu.getGuideEffect());
        // Stored content is HTML, so it is rendered to styled text before being placed in the
        // field.
        et_content.setText(Html.fromHtml(zhidaojilu.getGuideContent()));
        et_personcount.setText(zhidaojilu.getGuidePersonCount());
        et_place.setText(zhidaojilu.getGuideZone());
        imgrootview.setVisibility(View.GONE);
        gv_netphoto.setVisibility(View.VISIBLE);
        // Multi-valued fields are ";"-separated strings. An empty field splits into one empty
        // string rather than an empty array, so addLayoutView then shows a single blank tag
        // instead of its placeholder.
        String[] pinzhong = zhidaojilu.getGuidePinZhong().split(";");
        String[] sfhname = zhidaojilu.getGuideSfhName().split(";");
        String[] filepaths = zhidaojilu.getFilePath().split(";");
        // The household bar shows the stored name string unchanged, ";" separators included.
        mSfhId = zhidaojilu.getGuideSfhName();
        mKindName = zhidaojilu.getGuidePinZhong();
        mDate = zhidaojilu.getGuideTime();
        select_bar_shifanhu.setText(mSfhId);
        select_bar_kind.setText(mKindName);
        // Only the part before "T" is shown, so a date-time value shows just its date while mDate
        // keeps the full value.
        select_bar_time.setText(mDate.split("T")[0]);
        imgpaths = new ArrayList<>();
        List<String> rawimgpaths = new ArrayList<>();
        // Both adapters are cleared first so that re-running this method from the cancel path does
        // not duplicate files or images.
        mFileAdapter.clear();
        mNetPhotoAdapter.getData().clear();
        if (filepaths.length != 0)
        {
            for (int i = 0; i < filepaths.length; i++)
            {
                // Each stored path is split by suffix. Only a suffix equal to ".jpg" (a
                // case-sensitive comparison) counts as an image; every other non-null suffix
                // becomes an attachment row. For "a/p.jpg;b/r.doc", p.jpg goes to the image lists
                // and r.doc to mFileAdapter.
                if (FileUtils.getFileHouZhui(filepaths[i]) != null)
                {
                    if (FileUtils.getFileHouZhui(filepaths[i]).equals(".jpg"))
                    {
                        rawimgpaths.add(filepaths[i]);
                        // rawimgpaths keeps the server-relative path for addLayoutView, which adds
                        // the prefix itself, while imgpaths gets the full URL for the adapter and
                        // the image viewer.
                        imgpaths.add("https://files.example" + filepaths[i]);
                    } else
                    {
                        FileModel fileModel = new FileModel();
                        // The shown name is rebuilt as base name plus suffix, while the path stays
                        // server-relative; a row tap later sees that path as missing locally and
                        // offers a download.
                        fileModel.setFileName(FileUtils.getFileName(filepaths[i]) + FileUtils.getFileHouZhui(filepaths[i]));
                        fileModel.setFilePath(filepaths[i]);
                        mFileAdapter.addData(fileModel);
                    }
                }
            }
        }
        // addLayoutView takes an array, so the relative image paths are copied into one of the
        // same size.
        String[] aimgpaths = new String[rawimgpaths.size()];
        for (int i = 0; i < aimgpaths.length; i++)
        {
            aimgpaths[i] = rawimgpaths.get(i);
        }
        mNetPhotoAdapter.addData(imgpaths);
        addLayoutView(imgrootview, aimgpaths, true);
        addLayoutView(guidance_selpinzhongroot, pinzhong, false);
        addLayoutView(guidance_selshifanroot, sfhname, false);


        // Status "1", the value sent with 同意, gives a fully read-only layout that shows the stored
        // review text, attachments without editing, and a close label.
        if (zhidaojilu.getStatus().equals("1"))
        {
            layout_addfile.setVisibility(View.VISIBLE);
            tv_addfiles.setText("附件列表");
            tv_addfiles.setEnabled(false);
            mFileAdapter.setmFlag(false);
            layout_img_add.setVisibility(View.GONE);
            layout_approve.setVisibility(View.VISIBLE);
            approve_radiogroup.setVisibility(View.GONE);
            mSelectConditionTextViews[0].setEnabled(false);
            mSelectConditionTextViews[1].setEnabled(false);
            mSelectConditionTextViews[2].setEnabled(false);

            mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
            mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
            mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
            et_subject.setEnabled(false);
            et_personcount.setEnabled(false);
            et_result.setEnabled(false);
            et_advice.setEnabled(false);
            et_advice.setCompoundDrawables(null, null, null, null);
            // Review text is composed as opinion, newline, reviewer name, a space, and the date
            // part of the review time before "T".
            et_advice.setText(zhidaojilu.getShenheAdvice() + "\n" + zhidaojilu.getShenheName() + " " + zhidaojilu.getShenheDate().split("T")[0]);
            bt_publish.setText("关闭");
        } else if (zhidaojilu.getStatus().equals("0"))
        {
            // The author of a pending record sees tv_modify. With addautflag 0 the author only
            // gets a close button; otherwise the review section opens with an editable opinion and
            // a submit-review label.
            if (realname.equals(zhidaojilu.getNjyName()))
            {
                tv_modify.setVisibility(View.VISIBLE);
                mSelectConditionTextViews[0].setEnabled(false);
                mSelectConditionTextViews[1].setEnabled(false);
                mSelectConditionTextViews[2].setEnabled(false);
                mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
                if (addautflag == 0)
                {
                    bt_publish.setText("关闭");
                } else
                {
                    layout_approve.setVisibility(View.VISIBLE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("附件列表");
                    tv_addfiles.setEnabled(false);
                    mFileAdapter.setmFlag(false);
                    layout_img_add.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_advice.setEnabled(true);

                    et_content.setEnabled(false);
                    et_subject.setEnabled(false);
                    et_personcount.setEnabled(false);
                    et_result.setEnabled(false);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    et_advice.setCompoundDrawables(null, null, drawable2, null);
                    bt_publish.setText("提交审核");
                    bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                }
            } else
            {
                // A pending record by someone else with addautflag 0 opens in edit mode: the
                // selection bars get arrows, attachments can be added and the button submits
                // changes.
                if (addautflag == 0)
                {
                    et_advice.setFocusable(false);
                    mSelectConditionTextViews[0].setEnabled(true);
                    mSelectConditionTextViews[1].setEnabled(true);
                    mSelectConditionTextViews[2].setEnabled(true);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, drawable2, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, drawable2, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, drawable2, null);
                    approve_radiogroup.setVisibility(View.GONE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("添加附件");
                    tv_addfiles.setEnabled(true);
                    et_content.setEnabled(true);
                    et_subject.setEnabled(true);
                    bt_publish.setText("提交修改");
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    et_content.setCompoundDrawables(null, null, drawable2, null);
                } else
                {
                    tv_modify.setVisibility(View.GONE);
                    mSelectConditionTextViews[0].setEnabled(false);
                    mSelectConditionTextViews[1].setEnabled(false);
                    mSelectConditionTextViews[2].setEnabled(false);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
                    layout_approve.setVisibility(View.VISIBLE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("附件列表");
                    tv_addfiles.setEnabled(false);
                    mFileAdapter.setmFlag(false);
                    layout_img_add.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_advice.setEnabled(true);
                    et_content.setEnabled(false);
                    et_subject.setEnabled(false);
                    et_personcount.setEnabled(false);
                    et_result.setEnabled(false);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    et_advice.setCompoundDrawables(null, null, drawable2, null);

                    bt_publish.setText("提交审核");
                    bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                }
            }
        } else
        {
            // The author gets tv_modify and a close button, with the text fields locked until
            // modify is tapped.
            if (realname.equals(zhidaojilu.getNjyName()))
            {
                tv_modify.setVisibility(View.VISIBLE);
                et_subject.setEnabled(false);
                et_personcount.setEnabled(false);
                et_result.setEnabled(false);
                et_advice.setEnabled(false);
                bt_publish.setText("关闭");
            } else
            {
                // A non-author with flag 0 gets an editable form prefilled with the stored review
                // text and a submit-changes label.
                if (addautflag == 0)
                {
                    mSelectConditionTextViews[0].setEnabled(true);
                    mSelectConditionTextViews[1].setEnabled(true);
                    mSelectConditionTextViews[2].setEnabled(true);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, drawable2, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, drawable2, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, drawable2, null);
                    layout_approve.setVisibility(View.VISIBLE);
                    approve_radiogroup.setVisibility(View.GONE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("添加附件");
                    tv_addfiles.setEnabled(true);
                    et_subject.setEnabled(true);
                    et_personcount.setEnabled(true);
                    et_result.setEnabled(true);
                    et_advice.setEnabled(true);
                    et_advice.setText(zhidaojilu.getShenheAdvice() + "\n" + zhidaojilu.getShenheName() + " " + zhidaojilu.getShenheDate().split("T")[0]);
                    bt_publish.setText("提交修改");
                } else
                {
                    et_advice.setFocusable(false);
                    mSelectConditionTextViews[0].setEnabled(false);
                    mSelectConditionTextViews[1].setEnabled(false);
                    mSelectConditionTextViews[2].setEnabled(false);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
                    et_subject.setEnabled(false);
                    et_personcount.setEnabled(false);
                    et_result.setEnabled(false);
                    et_advice.setEnabled(false);
                    et_advice.setCompoundDrawables(null, null, null, null);
                    et_advice.setText(zhidaojilu.getShenheAdvice() + "\n" + zhidaojilu.getShenheName() + " " + zhidaojilu.getShenheDate().split("T")[0]);
                    layout_approve.setVisibility(View.VISIBLE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("附件列表");
                    tv_addfiles.setEnabled(false);
                    layout_img_add.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    bt_publish.setText("关闭");
                }
            }
        }

    }

    /**
     * Registers click handlers and list callbacks. It relies on initView having bound every view
     * first.
     */
    @Override
    protected void setListener()
    {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        tv_addfiles.setOnClickListener(this);
        rl_addfiles.setOnClickListener(this);
        et_place.setOnClickListener(this);
        // Passing null still makes the overlay clickable, so taps on it are consumed instead of
        // falling through to the form beneath.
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
        // Checked before the change listener is attached, so this initial check does not fire it
        // and advice and status keep their defaults.
        rbtn_agree.setChecked(true);
        approve_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                // Choosing agree gives status "1" and disagree "2", and the label text is copied
                // into et_advice, where submit reads it.
                if (rbtn_agree.getId() == checkedId)
                {
                    advice = "同意";
                    et_advice.setText("同意");
                    status = "1";
                } else if (rbtn_disagree.getId() == checkedId)
                {
                    advice = "不同意";
                    status = "2";
                    et_advice.setText("不同意");
                }
            }
        });
        // Decides open or download by whether the stored path exists as a local file: picked files
        // usually exist, while a record's server-relative paths go to the download dialog.
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                List<FileModel> fileModellist = mFileAdapter.getData();
                if (fileModellist != null && fileModellist.size() != 0)
                {

                    File mHoneycombFile = new File(fileModellist.get(position).getFilePath());
                    fileName = mHoneycombFile.getName();
                    if (mHoneycombFile.exists())
                    {
                        ToastUtil.showMessage("open");
                        showDownLoadAndOpenDialog("打开文件提示", fileModellist.get(position));
                    } else
                    {
                        ToastUtil.showMessage("download");
                        showDownLoadAndOpenDialog("下载文件提示", fileModellist.get(position));
                    }

                }
            }
        });
        // Same open-or-download choice as the row click, for taps on the row's text inside the
        // adapter.
        mFileAdapter.setOnItemTextClickListener(new FileAdapter.OnItemTextClickListener()
        {

            @Override
            public void onTextClick(int position)
            {
                List<FileModel> fileModellist = mFileAdapter.getData();
                if (fileModellist != null && fileModellist.size() != 0)
                {

                    File mHoneycombFile = new File(fileModellist.get(position).getFilePath());
                    fileName = mHoneycombFile.getName();
                    if (mHoneycombFile.exists())
                    {
                        ToastUtil.showMessage("open");
                        showDownLoadAndOpenDialog("打开文件提示", fileModellist.get(position));
                    } else
                    {
                        ToastUtil.showMessage("download");
                        showDownLoadAndOpenDialog("下载文件提示", fileModellist.get(position));
                    }
                }
            }
        });
    }


    @Override
    protected void init()
    {

    }

    /**
     * Builds every protocol with its callback; only the category list is fetched straight away. An
     * add or update runs in order: add/update response, then statistics call, then a success toast
     * and finish.
     */
    @Override
    protected void loadData()
    {
        allTongjiProtocol = new AllTongjiProtocol(this, new NetWorkCallBack<String>()
        {
            @Override
            public void onResponse(String add)
            {
                // The activity closes only after the statistics call succeeds, not directly after
                // the add/update response.
                UIUtils.showToastSafe(R.string.commit_success, PostADDZhidaojiluActivity.this);
                finish();
            }

            @Override
            public void onError(Call call, Exception e)
            {

            }
        });
        // Once a download through this protocol completes, the saved file is offered straight away
        // through the open dialog.
        mDownloadFileProtocol = new DownloadFileProtocol(this, new NetWorkCallBack<File>()
        {
            @Override
            public void onResponse(File file)
            {
                ToastUtil.showMessage("下载完成");
                FileModel fileModel = new FileModel();
                fileModel.setFileName(file.getName());
                fileModel.setFilePath(file.getAbsolutePath());
                showDownLoadAndOpenDialog("打开文件提示", fileModel);
            }

            @Override
            public void onError(Call call, Exception e)
            {

            }
        });
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, userName, new Page.NetWorkCallBack<FirstModel>()
        {
            @Override
            public void onResponse(List<FirstModel> data)
            {
                // The list is stored for the category popup; until it arrives, tapping the
                // category bar triggers a reload instead.
                mDisciplineList = data;
            }

            @Override
            public void onError(Call call, Exception e)
            {

            }
        });
        mModelHouseholdProtocol = new ModelHouseholdProtocol(new Page.NetWorkCallBack<ShiFanHu>()
        {
            @Override
            public void onResponse(List<ShiFanHu> data)
            {
                mModelHouseholdList = data;
            }

            @Override
            public void onError(Call call, Exception e)
            {

            }
        });
        mAddGuidanceRecorderProtocol = new AddGuidanceRecorderProtocol(this, new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                // Errors with an empty message are silent; the user stays on the form and can
                // publish again.
                if (!StringUtils.isEmpty(e.getMessage()))
                {
                    UIUtils.showToastSafe(e.getMessage(), PostADDZhidaojiluActivity.this);
                }
            }

            @Override
            public void onResponse(String response)
            {
                // Sends the statistics call with the same title, the "zdjl" type tag, the reviewer
                // name and the zone code, plus three empty arguments.
                allTongjiProtocol.load(userName, guidetitle, "zdjl", realname, zoneCode, "", "", "");
            }
        });
        mShehezhidaoProtocol = new ShenheZhiDaoProtocol(this, new NetWorkCallBack<String>()
        {
            @Override
            public void onError(Call call, Exception e)
            {
                ToastUtil.showMessage("提交审核失败");
            }

            @Override
            public void onResponse(String response)
            {
                // The review endpoint signals success with an empty body; any other text is shown
                // after "提交失败,".
                if (response.equals(""))
                {
                    ToastUtil.showMessage("提交审核成功");
                    finish();
                } else
                {
                    ToastUtil.showMessage("提交失败," + response);
                }
            }
        });
        // Fetched eagerly so the category popup can open on the first tap.
        mDisciplineProtocol.load();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_addfiles:
                // Adding attachments is refused while tv_modify is shown or tv_addfiles is
                // disabled. The cap check uses equality because each pick adds exactly one file,
                // so the count reaches 2 before it could pass it.
                if (tv_modify.isShown())
                {
                    ToastUtil.showMessage("暂不支持修改附件");
                } else
                {
                    if (!tv_addfiles.isEnabled())
                    {
                        ToastUtil.showMessage("暂不支持修改附件");
                    } else
                    {
                        if (mFileAdapter.getCount() == 2)
                        {
                            UIUtils.showToastSafe("最多可上传两个文档哦", this);
                        } else
                        {
                            // 选择文件，所有类型
                            Intent intent = new Intent();
                            intent.setType("*/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(intent, RESULT_SELECT_FROM_FILES);
                        }
                    }
                }
                break;
            case R.id.tv_addfiles:// 添加附件
                // No enabled check is needed here, because a disabled TextView gets no click
                // events at all.
                if (tv_modify.isShown())
                {
                    ToastUtil.showMessage("暂不支持修改附件");
                } else
                {
                    if (mFileAdapter.getCount() == 2)
                    {
                        UIUtils.showToastSafe("最多可上传两个文档哦", this);
                    } else
                    {
                        Intent intent = new Intent();
                        intent.setType("*/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, RESULT_SELECT_FROM_FILES);
                    }
                }
                break;
            case R.id.iv_back:// 返回
                finish();
                break;

            // The place comes only from location, so taps just explain that.
            case R.id.et_place:// 地点由定位自动填充
                ToastUtil.showMessage("不要点我哦，我是自动填充的");
                break;

            case R.id.et_content:// 编辑指导内容
                // Toggles the overlay editor, copying existing content in so the user edits rather
                // than retypes; empty content leaves whatever the editor last held.
                if (ll_modify.isShown())
                {
                    ll_modify.setVisibility(View.GONE);
                } else
                {
                    ll_modify.setVisibility(View.VISIBLE);
                    tv_addinfotitle.setText("输入指导内容");
                    if (!et_content.getText().toString().equals(""))
                    {
                        et_addinfo.setText(et_content.getText().toString());
                    }
                }
                break;
            case R.id.iv_addinfoback:// 返回
                if (ll_modify.isShown())
                {
                    ll_modify.setVisibility(View.GONE);
                }
                break;
            // The camera path goes through the permission request, and the photo cap and modify
            // checks run only after CAMERA is granted.
            case R.id.iv_camera:// 拍照
                checkPermission();
                break;
            case R.id.iv_photo:// 相册
            {
                if (tv_modify.isShown())
                {
                    ToastUtil.showMessage("暂不支持修改图片附件");
                } else
                {
                    // Four is the photo limit, checked by equality since each pick adds at most
                    // one photo.
                    if (mPhotoAdapter.getCount() == 4)
                    {
                        UIUtils.showToastSafe(R.string.select_four_photo_mostly, PostADDZhidaojiluActivity.this);
                    } else
                    {
                        // 选择图片
                        Intent intent = new Intent();
                        // Limited to JPEG so the compression step in onActivityResult receives an
                        // image it can decode.
                        intent.setType("image/jpeg");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                    }
                }
            }
            break;

            case R.id.bt_publish:// 发布

                // The branch is chosen by matching the button label against string resources, so
                // initThview and tv_modify select behaviour through the labels they set.
                if (bt_publish.getText().equals(getString(R.string.close)))
                {
                    finish();
                } else if (bt_publish.getText().equals(getString(R.string.makesurepulish)))
                {
                    // New record: no id, and the fields are checked in a fixed order (households,
                    // category, date, place, content, result, subject, remark), stopping at the
                    // first empty one with its own toast.
                    optiontype = "add";
                    guideId = "";
                    // 非空判断
                    if (StringUtils.isEmpty(mZdSFHName))
                    {
                        UIUtils.showToastSafe(R.string.please_select_model_households, this);
                        return;
                    }

                    if (StringUtils.isEmpty(mKindName))
                    {
                        UIUtils.showToastSafe(R.string.please_select_guidance_category, this);
                        return;
                    }

                    if (StringUtils.isEmpty(mDate))
                    {
                        UIUtils.showToastSafe(R.string.please_select_guidance_time, this);
                        return;
                    }

                    String place = et_place.getText().toString().trim();
                    if (StringUtils.isEmpty(place))
                    {
                        UIUtils.showToastSafe(R.string.please_input_guidance_place, this);
                        return;
                    }

                    String content = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(content))
                    {
                        UIUtils.showToastSafe(R.string.please_input_guidance_content, this);
                        return;
                    }
                    String result = et_personcount.getText().toString().trim();
                    if (StringUtils.isEmpty(result))
                    {
                        UIUtils.showToastSafe(R.string.please_input_guidance_result, this);
                        return;
                    }
                    guidetitle = et_subject.getText().toString().trim();
                    if (StringUtils.isEmpty(guidetitle))
                    {
                        UIUtils.showToastSafe(R.string.please_input_farm_feedback_suggestion, this);
                        return;
                    }
                    String remark = et_result.getText().toString().trim();
                    if (StringUtils.isEmpty(remark))
                    {
                        UIUtils.showToastSafe(R.string.please_input_farm_feedback_suggestion, this);
                        return;
                    }
                    // Sends the form plus coordinates and the local photo and attachment lists;
                    // the sixth text argument is always empty.
                    mAddGuidanceRecorderProtocol.load(optiontype, guideId, mZdSFHName, mSfhId, mKindName, classCode, className, result, guidetitle, content, remark, "", mDate, place, mLongitude, mLatitude, mPhotoAdapter.getData(), mFileAdapter.getData());

                } else if (bt_publish.getText().equals(getString(R.string.update)))
                {
                    // Update reuses the same checks, but the household message asks to choose
                    // again, because loading a record never sets mZdSFHName.
                    optiontype = "update";
                    guideId = zhidaojilu.getGuideId() + "";
                    if (StringUtils.isEmpty(mZdSFHName))
                    {
                        UIUtils.showToastSafe("请重新选择示范户", this);
                        return;
                    }

                    if (StringUtils.isEmpty(mKindName))
                    {
                        UIUtils.showToastSafe(R.string.please_select_guidance_category, this);
                        return;
                    }

                    if (StringUtils.isEmpty(mDate))
                    {
                        UIUtils.showToastSafe(R.string.please_select_guidance_time, this);
                        return;
                    }

                    String place = et_place.getText().toString().trim();
                    if (StringUtils.isEmpty(place))
                    {
                        UIUtils.showToastSafe(R.string.please_input_guidance_place, this);
                        return;
                    }

                    String content = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(content))
                    {
                        UIUtils.showToastSafe(R.string.please_input_guidance_content, this);
                        return;
                    }
                    String result = et_personcount.getText().toString().trim();
                    if (StringUtils.isEmpty(result))
                    {
                        UIUtils.showToastSafe(R.string.please_input_guidance_result, this);
                        return;
                    }
                    guidetitle = et_subject.getText().toString().trim();
                    if (StringUtils.isEmpty(guidetitle))
                    {
                        UIUtils.showToastSafe(R.string.please_input_farm_feedback_suggestion, this);
                        return;
                    }
                    String remark = et_result.getText().toString().trim();
                    if (StringUtils.isEmpty(remark))
                    {
                        UIUtils.showToastSafe(R.string.please_input_farm_feedback_suggestion, this);
                        return;
                    }
                    mAddGuidanceRecorderProtocol.load(optiontype, guideId, mZdSFHName, mSfhId, mKindName, classCode, className, result, guidetitle, content, remark, "", mDate, place, mLongitude, mLatitude, mPhotoAdapter.getData(), mFileAdapter.getData());

                } else if (bt_publish.getText().equals("提交审核"))
                {
                    // Review reads the opinion text from et_advice at this moment, so edits made
                    // through the overlay are included, and sends it with the current status.
                    guideId = zhidaojilu.getGuideId() + "";
                    advice = et_advice.getText().toString();
                    if (StringUtils.isEmpty(advice))
                    {
                        ToastUtil.showMessage("请填写审核意见");
                        return;
                    } else
                    {
                        mShehezhidaoProtocol.load(guideId, userName, realname, advice, status);
                    }
                }
                break;
            // The overlay title decides the target: "输入指导内容" contains "指导" and writes to content,
            // while "输入审阅意见" does not and writes to the opinion field.
            case R.id.tv_over:// 保存意见
                if (ll_modify.isShown())
                {
                    ll_modify.setVisibility(View.GONE);
                    if (tv_addinfotitle.getText().toString().contains("指导")){
                        et_content.setText(et_addinfo.getText().toString());
                    }else
                    {
                        et_advice.setText(et_addinfo.getText().toString());
                    }
                }
                break;
            case R.id.et_advice:// 审核框
                // Each sheet choice sets advice and status, then opens the overlay prefilled with
                // the choice; if the overlay was already open it just closes it and nothing is
                // prefilled.
                new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("同意", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                        {
                            @Override
                            public void onClick(int which)
                            {
                                advice = "同意";
                                status = "1";
                                if (ll_modify.isShown()){
                                    ll_modify.setVisibility(View.GONE);
                                }else
                                {
                                    ll_modify.setVisibility(View.VISIBLE);
                                    tv_addinfotitle.setText("输入审阅意见");
                                    et_addinfo.setText("同意");
                                }
                            }
                        }).addSheetItem("不同意", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener()
                {
                    @Override
                    public void onClick(int which)
                    {
                        advice = "不同意";
                        status = "2";
                        if (ll_modify.isShown()){
                            ll_modify.setVisibility(View.GONE);
                        }else
                        {
                            ll_modify.setVisibility(View.VISIBLE);
                            tv_addinfotitle.setText("输入审阅意见");
                            et_addinfo.setText("不同意");
                        }
                    }
                }).show();
                break;

            case R.id.select_bar_shifanhu:// 选择示范户按钮
                // Household choice comes back through onActivityResult under REQUESTSFH.
                startActivityForResult(new Intent(this, AddSFHActivity.class), REQUESTSFH);
                break;

            case R.id.select_bar_kind:// 选择品种按钮
                // The popup is built once and reused. If the category list has not arrived, the
                // code asks for it again and returns without opening anything.
                if (mSelectConditionPopupWindows[1] == null)
                {
                    if (mDisciplineList == null || mDisciplineList.size() <= 0)
                    {
                        ToastUtil.showMessage("别着急，正在加载列表呢。。。");
                        mDisciplineProtocol.load();
                        return;
                    }

                    mSelectConditionPopupWindows[1] = new GetModelPopupWindow(this, false, true, mDisciplineList, new ModelMenuView.OnDisciplineSelectListener()
                    {
                        @Override
                        public void getSelForthDisciplin(String keyId, String className, List<ForModelList> listbean, boolean isgenduo)
                        {
                            // Each selection replaces the previous category text instead of adding
                            // to it.
                            if (!mKindName.equals(""))
                            {
                                mKindName = "";
                            }
                            if (listbean != null)
                            {
                                for (int i = 0; i < listbean.size(); i++)
                                {
                                    LogUtil.e("listen", "getSelForthDisciplin::" + listbean.get(i).getForXuekeName());
                                }
                            }


                            // Multi-select path: classCode and className are updated only when at
                            // least one item was chosen. Names are joined with a trailing ";", so
                            // items A and B give "A;B;".
                            if (isgenduo)
                            {
                                if (listbean.size() != 0)
                                {
                                    classCode = keyId;
                                    PostADDZhidaojiluActivity.this.className = className;
                                }
                                for (int i = 0; i < listbean.size(); i++)
                                {
                                    mKindName = mKindName + listbean.get(i).getForXuekeName() + ";";
                                }
                                // mCurrentTextViewIndex is 1 here because setSelectConditionState
                                // set it when this popup opened.
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(mKindName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                            }
                        }

                        @Override
                        public void getDisciplineAndClass(String disciplineKeyId, String disciplineItemName, String classKeyId, String className1)
                        {

                        }

                        @Override
                        public void getDiscipline(String keyId, String className)
                        {
                            if (!mKindName.equals(""))
                            {
                                mKindName = "";
                            }
                            classCode = keyId;
                            PostADDZhidaojiluActivity.this.className = className;
                            mKindName = PostADDZhidaojiluActivity.this.className;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(PostADDZhidaojiluActivity.this.className);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                }
                setSelectConditionState(1);
                break;
            case R.id.select_bar_time:// 选择日期按钮
                // The date popup is built once, with a dismiss listener that reverses the dimming
                // and resets the index however the popup closes, including taps outside.
                if (mSelectConditionPopupWindows[2] == null)
                {
                    mSelectConditionPopupWindows[2] = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener()
                    {
                        @Override
                        public void getDate(String date)
                        {
                            // Dismissing here also fires the dismiss listener, which brightens the
                            // window and sets the index to -1 again.
                            mDate = date;
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(date);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener()
                    {
                        @Override
                        public void onDismiss()
                        {
                            toggleBright();
                            mSelectConditionTextViews[2].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // A background drawable is set so that outside touches can dismiss the popup.
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                }
                setSelectConditionState(2);

                break;
            case R.id.imgrootview:
                // Opens the image viewer at position 0 with the full URLs built in initThview.
                ImageZhidaoADDActivity.startActivity(this, 0, imgpaths);
                break;
            case R.id.tv_modify:
                // "修改" switches to edit mode: fields and bars are enabled, photo and attachment
                // adding appear, and the button label becomes the submit-changes label. Any other
                // label cancels editing.
                if (tv_modify.getText().toString().equals("修改"))
                {
                    et_content.setEnabled(true);
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    et_content.setCompoundDrawables(null, null, drawable, null);
                    tv_modify.setText("取消");


                    et_subject.setEnabled(true);
                    et_personcount.setEnabled(true);
                    et_result.setEnabled(true);
                    et_advice.setEnabled(true);

                    mSelectConditionTextViews[0].setEnabled(true);
                    mSelectConditionTextViews[1].setEnabled(true);
                    mSelectConditionTextViews[2].setEnabled(true);

                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, drawable, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, drawable, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, drawable, null);
                    layout_approve.setVisibility(View.GONE);
                    approve_radiogroup.setVisibility(View.GONE);
                    imgrootview.setVisibility(View.GONE);
                    layout_img_add.setVisibility(View.VISIBLE);
                    layout_addfile.setVisibility(View.VISIBLE);
                    tv_addfiles.setText("添加附件");
                    tv_addfiles.setEnabled(true);
                    bt_publish.setText("提交修改");

                } else
                {
                    mSelectConditionTextViews[0].setEnabled(false);
                    mSelectConditionTextViews[1].setEnabled(false);
                    mSelectConditionTextViews[2].setEnabled(false);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
                    et_content.setEnabled(false);
                    et_subject.setEnabled(false);
                    et_personcount.setEnabled(false);
                    et_result.setEnabled(false);
                    et_advice.setEnabled(false);
                    et_content.setCompoundDrawables(null, null, null, null);
                    tv_modify.setText("修改");
                    // Reloading from the record discards unsaved edits and restores the layout for
                    // the record's status.
                    initThview(zhidaojilu);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 筛选条件选中状态
     *
     * @param position 筛选条件序号
     */
    private void setSelectConditionState(int position)
    {
        // Three cases: nothing open, so open this popup; the same bar tapped again, so close it;
        // another bar tapped, so open the new popup, close the old one and move the index.
        if (mCurrentTextViewIndex < 0)
        {
            mCurrentTextViewIndex = position;
            mSelectConditionTextViews[position].setSelected(true);
            // The date popup sits at the bottom of the screen with the window dimmed; the category
            // popup drops down under the selection layout.
            if (position == 2)
            {
                toggleBright();
                mSelectConditionPopupWindows[position].showAtLocation((View) findViewById(R.id.activity_post_zhidao), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else
            {
                mSelectConditionPopupWindows[position].showAsDropDown(mSelectLayout);
            }

        } else if (position == mCurrentTextViewIndex)
        {
            mSelectConditionTextViews[position].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[position].dismiss();
        } else
        {
            // The old popup is dismissed before the index moves, so if the old one was the date
            // popup, its listener's reset to -1 is overwritten by the new position.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[position].setSelected(true);
            if (position == 2)
            {
                toggleBright();
                mSelectConditionPopupWindows[position].showAtLocation((View) findViewById(R.id.activity_post_zhidao), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else
            {
                mSelectConditionPopupWindows[position].showAsDropDown(mSelectLayout);
            }
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = position;
        }
    }

    /**
     * 筛选条件背景变暗
     */
    private void toggleBright()
    {
        // 三个参数分别为：起始值 结束值 时长  那么整个动画回调过来的值就是从0.5f--1f的
        animUtil.setValueAnimator(0.5f, 1f, DURATION);
        // The animator yields 0.5 to 1. When dimming (bright false) the alpha is 1.5 minus
        // progress, so it falls from 1 to 0.5; for example progress 0.7 gives 0.8. When
        // brightening, alpha equals progress and rises back to 1.
        animUtil.addUpdateListener(new AnimUtil.UpdateListener()
        {
            @Override
            public void progress(float progress)
            {
                // 此处系统会根据上述三个值，计算每次回调的值是多少，我们根据这个值来改变透明度
                bgAlpha = bright ? progress : (1.5f - progress);
                backgroundAlpha(bgAlpha);
            }
        });
        // Flipping the flag at the end makes each call alternate between dimming and brightening,
        // so show and dismiss must stay paired.
        animUtil.addEndListner(new AnimUtil.EndListener()
        {
            @Override
            public void endUpdate(Animator animator)
            {
                // 在一次动画结束的时候，翻转状态
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha)
    {
        // Alpha is applied to the whole activity window, so the popup, which has its own window,
        // stays fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // Enables dimming of content behind the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Launches the blank add form: no "jiluinfo" and no autflag, so initView keeps add mode.
     */
    public static void startActivity(Context context, JiuYuanUser jiuYuanUser)
    {
        Intent intent = new Intent(context, PostADDZhidaojiluActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", jiuYuanUser);
        intent.putExtra("userinfo", bundle);
        context.startActivity(intent);
    }

    /**
     * Launches with a record. A single bundle holds both keys and is stored under both the
     * "userinfo" and "jiluinfo" extras, so each lookup in initView finds its key.
     */
    public static void startActivity(Context context, int autflag, JiuYuanUser jiuYuanUser, Zhidaojilu zhidaojilu)
    {
        Intent intent = new Intent(context, PostADDZhidaojiluActivity.class);
        Bundle bundle = new Bundle();
        // Controls edit versus review layout for records not written by the viewer; see
        // initThview.
        intent.putExtra("autflag", autflag);
        bundle.putSerializable("userinfo", jiuYuanUser);
        intent.putExtra("userinfo", bundle);

        bundle.putSerializable("jiluinfo", zhidaojilu);
        intent.putExtra("jiluinfo", bundle);
        context.startActivity(intent);
    }

    /**
     * Location starts on every resume with a fresh listener and stops in onPause, so fixes arrive
     * only while the screen is in front.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        mListener = new MyLocationListener();
        mLocationService = ((FarmApplication) getApplication()).mLocationService;

        // 注册百度定位监听
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        mLocationService.registerListener(mListener);
        mLocationService.start();
    }

    /**
     * 百度定位完成后调起
     */
    private class MyLocationListener implements BDLocationListener
    {

        /**
         * Ignored once a record is shown. Otherwise it stores coordinates and sends the address,
         * or a failure text, to mHander as message 1.
         */
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            LogUtil.e("listen", "POStzhidaoActivity:" + (location != null ? location.getAddrStr() : null));
            if (needloaction)
            {
                if (location != null)
                {
                    location.getCity();
                    // 记录下经纬度
                    mLongitude = location.getLongitude();
                    mLatitude = location.getLatitude();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = location.getAddrStr();
                    mHander.sendMessage(msg);
                } else
                {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = getString(R.string.location_fail);
                    mHander.sendMessage(msg);
                }
            }

        }
    }

    /**
     * Unregisters the listener made in onResume and stops the shared service, balancing the start
     * there.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mLocationService.unregisterListener(mListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    /**
     * Runs on the thread that created the activity, so et_place and the download dialog are
     * updated from handleMessage and not from the callbacks that post here.
     */
    private Handler mHander = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case 1:
                    String res = (String) msg.obj;
                    et_place.setText(res);
                    break;
                // Message 2 follows a successful download. The path is rebuilt from external
                // storage, the same "zhinong/download" folder passed to DownloadUtil, and fileName
                // from the last row tap, and then offered for opening.
                case 2:
                    FileModel fileModel = new FileModel();
                    fileModel.setFileName(fileName);
                    fileModel.setFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhinong/download/" + fileName);
                    showDownLoadAndOpenDialog("打开文件提示", fileModel);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results return before data is touched, since data may be null then.
        if (resultCode != Activity.RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case RESULT_SELECT_FROM_PHOTOS:// 相册
            {

                // The picked image is compressed into a new cache file named by the current time
                // in milliseconds; only a successful compression adds it to the photo grid.
                String path = FileUtils.getPathByUri(PostADDZhidaojiluActivity.this, data.getData());
                File photoFile = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(path, photoFile))
                {
                    mPhotoAdapter.addData(photoFile.getAbsolutePath());
                }
            }
            break;
            case RESULT_TAKE_PHOTO:// 拍照
            {
                // The full-size capture is announced to the media scanner so it appears in the
                // gallery, and then compressed into the cache like a picked photo. mTempAddress is
                // used because a capture with EXTRA_OUTPUT need not return data.
                Uri localUri = Uri.fromFile(new File(mTempAddress));
                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                sendBroadcast(localIntent);
                File photoFile = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(mTempAddress, photoFile))
                {
                    mPhotoAdapter.addData(photoFile.getAbsolutePath());
                }

            }
            break;
            case RESULT_SELECT_FROM_FILES:// 附件
            {
                // The attachment keeps its local path and a name of base name plus suffix; the
                // two-file cap was checked before the picker was opened.
                String path = FileUtils.getPathByUri(PostADDZhidaojiluActivity.this, data.getData());
                String filename = FileUtils.getFileName(path);
                String houzhui = FileUtils.getFileHouZhui(path);
                FileModel fileModel = new FileModel();
                fileModel.setFileName(filename + houzhui);
                fileModel.setFilePath(path);
                mFileAdapter.addData(fileModel);
            }
            break;

            case REQUESTSFH:
                // Both household strings are rebuilt from scratch, so the latest selection
                // replaces the earlier one.
                mZdSFHName = "";
                mSfhId = "";

                ArrayList<SelSFHBean> bulist = (ArrayList<SelSFHBean>) data.getSerializableExtra("sfhtex");

                if (bulist != null && bulist.size() > 0)
                {
                    String[] sfhNames = new String[bulist.size()];
                    for (int i = 0; i < bulist.size(); i++)
                    {
                        sfhNames[i] = bulist.get(i).getSfhBean().getSfhName();
                        // Names and user names are collected with a trailing ";". For households X
                        // and Y with users u1 and u2, mSfhId becomes "X;Y;" and mZdSFHName
                        // "u1;u2;".
                        mSfhId += bulist.get(i).getSfhBean().getSfhName() + ";";
                        mZdSFHName += bulist.get(i).getSfhBean().getSfhUserName() + ";";
                    }
                    if (sfhNames.length != 0)
                    {
                        // The bar is set before the trailing ";" is removed, so it shows "X;Y;"
                        // while the fields become "X;Y" and "u1;u2".
                        mSelectConditionTextViews[0].setText(mSfhId);
                    }
                    mSfhId = mSfhId.substring(0, mSfhId.length() - 1);
                    mZdSFHName = mZdSFHName.substring(0, mZdSFHName.length() - 1);
                    LogUtil.e("sfhtex", "sfhNames:" + sfhNames.length + " mZdSFHName:" + mZdSFHName);
                    addLayoutView(guidance_selshifanroot, sfhNames, false);
                } else
                {
                    ToastUtil.showMessage("您没有选择任何示范户");
                }
                LogUtil.e("sfhtex", "sfhtex:" + (bulist != null ? bulist.size() : 0) + " mZdSFHName:" + mZdSFHName);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Replaces the container's children with a single bordered tag that shows the given text.
     */
    private void addLayoutView(MyRootView rootview, String sfhnames)
    {
        if (rootview.getChildCount() != 0)
        {
            rootview.removeAllViews();
        }
        TextView textView = new TextView(this);
        textView.setText(sfhnames);
        textView.setPadding(5, 5, 5, 5);
        textView.setBackgroundResource(R.drawable.tv_border);
        rootview.addView(textView);
    }

    /**
     * Clears the container, then adds either one bordered tag per string or 300x300 pixel image
     * views loaded from the prefix plus each path, chosen by isimg. An empty array gives a
     * placeholder tag instead.
     */
    private void addLayoutView(MyRootView rootview, String[] strings, boolean isimg)
    {
        if (rootview.getChildCount() != 0)
        {
            rootview.removeAllViews();
        }
        if (!isimg)
        {
            if (strings.length != 0)
            {
                for (int i = 0; i < strings.length; i++)
                {
                    TextView textView = new TextView(this);
                    textView.setText(strings[i]);
                    textView.setPadding(10, 5, 10, 5);
                    textView.setBackgroundResource(R.drawable.tv_border);
                    rootview.addView(textView);
                }
            } else
            {
                TextView textView = new TextView(this);
                textView.setText("未选任何示范户");
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                rootview.addView(textView);
            }
        } else
        {
            if (strings.length != 0)
            {
                for (int i = 0; i < strings.length; i++)
                {
                    // Updated on each pass and left at the last index once the loop ends.
                    imgposition = i;
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, 300);
                    imageView.setLayoutParams(params);
                    // Each entry is a server-relative path, so the prefix is added here before the
                    // loader fetches it into the view.
                    MyImageLoader.getInstance().displayImage("https://files.example" + strings[i], imageView);
                    imageView.setPadding(5, 5, 5, 5);
                    rootview.addView(imageView);
                }
            } else
            {
                TextView textView = new TextView(this);
                textView.setText("没有图片哦");
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                rootview.addView(textView);
            }
        }

    }


    /**
     * Clears the container and adds one bordered tag per category name, or a placeholder tag when
     * the list is empty.
     */
    private void addLayoutView(MyRootView rootview, List<ForModelList> listbean)
    {
        if (rootview.getChildCount() != 0)
        {
            rootview.removeAllViews();
        }
        if (listbean.size() != 0)
        {
            for (int i = 0; i < listbean.size(); i++)
            {
                TextView textView = new TextView(this);
                textView.setText(listbean.get(i).getForXuekeName());
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                rootview.addView(textView);
            }
        } else
        {
            TextView textView = new TextView(this);
            textView.setText("未选任何指导品种");
            textView.setPadding(5, 5, 5, 5);
            textView.setBackgroundResource(R.drawable.tv_border);
            rootview.addView(textView);
        }

    }

    /**
     * Requests CAMERA, and only on full grant applies the same modify and four-photo checks as the
     * gallery before launching the capture. Denial and rationale both show a toast asking for
     * manual permission.
     */
    private void checkPermission()
    {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack()
        {
            @Override
            public void onPermissionGranted(String... permission)
            {

            }

            @Override
            public void onPermissionGranted()
            {
                if (tv_modify.isShown())
                {
                    ToastUtil.showMessage("暂不支持修改图片附件");
                } else
                {
                    if (mPhotoAdapter.getCount() == 4)
                    {
                        UIUtils.showToastSafe(R.string.select_four_photo_mostly, PostADDZhidaojiluActivity.this);
                    } else
                    {
                        // A timestamped path in the "photo" dir is stored in a field so
                        // onActivityResult, and any recreated instance, can find the capture.
                        mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                        File file = new File(mTempAddress);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Passing the output file makes the camera app write the full image there.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        intent.putExtra("orientation", 0);
                        startActivityForResult(intent, RESULT_TAKE_PHOTO);
                    }
                }
            }

            @Override
            public void onPermissionDenied(String... permission)
            {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onRationalShow(String... permission)
            {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }
        });
    }

    /**
     * Reuses the update-version dialog layout with its checkbox hidden. Whether the title contains
     * "打开" decides both the message and what the confirm button does.
     */
    public void showDownLoadAndOpenDialog(String updataTitle, FileModel fileModel)
    {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_version);
        TextView tvNextTime = (TextView) dialog.findViewById(R.id.tv_next_time);
        tvNextTime.setText("取消");
        TextView tvUpdateImmediately = (TextView) dialog.findViewById(R.id.tv_update_immediately);
        tvUpdateImmediately.setText("确定");
        TextView tvUpdateReminder = (TextView) dialog.findViewById(R.id.tv_update_reminder);
        tvUpdateReminder.setText(updataTitle);
        TextView tvUpdateContent = (TextView) dialog.findViewById(R.id.tv_update_content);
        CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cb_no_warn);
        checkBox.setVisibility(View.GONE);
        if (updataTitle.contains("打开"))
        {
            tvUpdateContent.setText("确定要打开此文件么？");
        } else
        {
            tvUpdateContent.setText("确定要下载此文件么？");
        }
        tvNextTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        tvUpdateImmediately.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Open launches the intent FileUtils builds for the path. Download shows the
                // progress bar and fetches the prefix plus the server-relative path.
                if (updataTitle.contains("打开"))
                {
                    Intent intent = FileUtils.openFile(fileModel.getFilePath());
                    startActivity(intent);
                } else
                {
                    progressBar.setVisibility(View.VISIBLE);
                    downloadfile("https://files.example" + fileModel.getFilePath());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Saves into "zhinong/download". Success posts message 2 so the open dialog is built in
     * handleMessage, and each progress value is set on progressBar.
     */
    private void downloadfile(String url)
    {
        DownloadUtil.get().download(url, "zhinong/download", new DownloadUtil.OnDownloadListener()
        {
            @Override
            public void onDownloadSuccess()
            {
                ToastUtil.showMessage("下载完成");
                Message msg = new Message();
                msg.what = 2;
                mHander.sendMessage(msg);
            }

            @Override
            public void onDownloading(int progress)
            {
                progressBar.setProgress(progress);
            }

            @Override
            public void onDownloadFailed()
            {
                ToastUtil.showMessage("下载失败");
            }
        });
    }


}
