/*
 * Screen for adding, viewing, editing and approving one yield or statistics record. loadData
 * fetches a model list, and the user then picks a type through an action sheet, a class and kind
 * through a cascading popup, and a date through a bottom popup, and fills in the yield, scale,
 * total and description fields. When launched with a record, initThview uses the record's status,
 * whether the signed-in real name matches its author, and the autflag extra to decide which fields
 * are editable and what the publish button says. onClick reads that button label as the current
 * mode, then either closes the screen, sends an add or update through the add protocol, or sends
 * an approval verdict through the approval protocol. The selector popups share
 * mCurrentTextViewIndex, the date popup dims the window through toggleBright, and one text overlay
 * (ll_modify) edits either the description or the approval advice.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongji;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.model.ShiFanHu;
import net.drarorel.digitalroom_jiuyuan.protocol.AddCeChanTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.AllTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.ShenheCeChanProtocol;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.widget.ActionSheetDialog;
import net.drarorel.digitalroom_jiuyuan.widget.MyRootView;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;

import okhttp3.Call;

/**
 * Acts as the click listener for every view registered in setListener, so all taps meet in the
 * single switch in onClick.
 */
public class PostADDCeChanActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the two only
     * need to differ from each other.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO = 2335;


    private AnimUtil animUtil;
    private PhotoAdapter mPhotoAdapter;
    private GridView mGridView;
    private View mSelectLayout;
    /**
     * Selected kind, filled by the class/kind popup or copied from a loaded record; add and update
     * both refuse to send while it is empty.
     */
    private String mKindName = "";
    /**
     * Selected date string, set by the date popup or copied from the record's active time; also
     * required before any add or update is sent.
     */
    private String mDate = "";

    /**
     * Path the camera app is told to write to; it is kept in a field because onActivityResult
     * needs it after the camera returns.
     */
    private String mTempAddress;
    private ArrayList<String> imgpaths;
    private ImageView iv_addinfoback;

    private TextView tv_modify;


    private GetModelProtocol mDisciplineProtocol;
    private LocationService mLocationService;
    private AddCeChanTongjiProtocol mADDCeChanProtocol;
    private ShenheCeChanProtocol mShehecechanProtocol;
    private AllTongjiProtocol allTongjiProtocol;

    private boolean needloaction = true;
    private String guideId = "";
    private String userName = "";
    private String realName = "";
    /**
     * Type chosen in selector 0 (one of two action-sheet values) or copied from the record; sent
     * as it is, without an emptiness check.
     */
    private String yieldTypeName = "";
    /**
     * Class code and name from the cascading selector; both are sent with the kind name, and the
     * name is shown joined to the kind by a dash.
     */
    private String mclassCode = "" , mclassName = "";

    private String yieldTitle = "";
    private String yieldContent = "";//说明
    private String optiontype = ""; //操作类型
    private String yieldAllProductall = ""; //种养规模
    private String yieldSingleProduct = "";//单产
    private String yieldAllProduct = "";//总产量

    /**
     * Overwritten by the image loop in addLayoutView, so it ends at the last index of the array
     * shown.
     */
    private int imgposition;
    private RadioGroup approve_radiogroup;
    private RadioButton rbtn_agree,rbtn_disagree;

    private int shenheautflag=0;


    private EditText et_zhonglei, et_pinzhong, et_yield, et_addinfo,et_yieldall,et_content,et_advice,et_totaloutput;
    private Button bt_publish;
    private TextView tv_addinfotitle, tv_over;
    private LinearLayout ll_modify,layout_approve;
    /**
     * advice is the verdict text and status its code: 0 until the user chooses, 1 for agree and 2
     * for disagree, set by the radio group or the advice action sheet; zoneCode is read from the
     * passed user.
     */
    private String advice = "", status = "0" ,zoneCode;


    private List<FirstModel> mDisciplineList;
    private boolean mDisciplineLoadFailed = false;
    private TextView select_bar_shifanhu;
    private TextView select_bar_kind;
    private TextView select_bar_time;
    //0分类，1测产品种，2时间
    private TextView[] mSelectConditionTextViews = new TextView[3];
    /**
     * Popups per selector index; slots 1 and 2 are created on first use and reused, while slot 0
     * stays null because the type selector uses an action sheet.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    /**
     * Index of the selector whose popup is open, or -1 when none is open; setSelectConditionState
     * and the popup callbacks read and reset it.
     */
    private int mCurrentTextViewIndex = -1;
    private List<ShiFanHu> mModelHouseholdList;

    private LinearLayout layout_img_add;
    View source_divider;

    /**
     * bgAlpha is the window alpha last applied; bright flips at the end of each toggleBright run
     * and picks its direction, and it starts false, so the first call dims.
     */
    private float bgAlpha = 1f;
    private boolean bright = false;

    /**
     * Record passed in for display; null in add mode, while the update and approval branches of
     * onClick read its id.
     */
    CeChanTongji ceChanTongji;
    /**
     * Value of the autflag extra, 1 when the launcher omitted it; 0 and non-zero pick different
     * layouts in initThview.
     */
    private int addautflag= 0;


    /**
     * Opens the screen in add mode: only the user bundle is attached, so the cechaninfo extra is
     * absent and initView keeps the add title and layout.
     */
    public static void startActivity(Context context, JiuYuanUser userInfo) {
        Intent intent = new Intent(context, PostADDCeChanActivity.class);
        Bundle b = new Bundle();
        // 保存用户的个人信息
        b.putSerializable("userinfo", userInfo);
        intent.putExtra("userinfo", b);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for an existing record. One Bundle carries both serializables and is put
     * under both extra keys, so either lookup in initView finds the user and the record.
     */
    public static void startActivity(Context context, int autflag,
                                     JiuYuanUser userInfo, CeChanTongji tongji) {
        Intent intent = new Intent(context, PostADDCeChanActivity.class);
        Bundle b = new Bundle();
        // autflag travels as a plain int extra beside the bundle.
        intent.putExtra("autflag", autflag);

        // 保存用户的个人信息
        b.putSerializable("userinfo", userInfo);
        intent.putExtra("userinfo", b);

        b.putSerializable("cechaninfo", tongji);
        intent.putExtra("cechaninfo", b);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Binds the views, gives the three selectors their placeholder labels, then reads the launch
     * extras. The userinfo bundle must be present because b is dereferenced directly, while the
     * record bundle is optional and switches the screen into detail mode.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_cechantongji);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        mGridView = findViewById(R.id.gv_photo);

        select_bar_shifanhu = findViewById(R.id.select_bar_shifanhu);
        // Placeholder labels; in detail mode initThview replaces them with the record's values.
        select_bar_shifanhu.setText("分类");
        select_bar_kind = findViewById(R.id.select_bar_kind);
        select_bar_kind.setText("测产品种");
        select_bar_time = findViewById(R.id.select_bar_time);
        select_bar_time.setText("时间");
        bt_publish = findViewById(R.id.bt_publish);

        mSelectLayout = findViewById(R.id.layoutSelect);


        et_zhonglei = findViewById(R.id.et_zhonglei);
        et_pinzhong = findViewById(R.id.et_pinzhong);
        et_yield = findViewById(R.id.et_yield);
        et_yieldall = findViewById(R.id.et_yieldall);
        et_totaloutput = findViewById(R.id.et_totaloutput);

        et_content = findViewById(R.id.et_content);
        et_advice = findViewById(R.id.et_advice);

        layout_approve = findViewById(R.id.layout_approve);
        layout_img_add = findViewById(R.id.layout_img_add);

        approve_radiogroup = findViewById(R.id.approve_radiogroup);
        rbtn_agree = findViewById(R.id.rbtn_agree);
        rbtn_disagree = findViewById(R.id.rbtn_disagree);

        ll_modify = findViewById(R.id.ll_modify);
        tv_addinfotitle = findViewById(R.id.tv_addinfotitle);
        tv_over = findViewById(R.id.tv_over);
        iv_addinfoback = findViewById(R.id.iv_addinfoback);
        et_addinfo = findViewById(R.id.et_addinfo);

        // The array must be filled before initThview below and before any click handling, which
        // reach the selectors only through it.
        mSelectConditionTextViews[0] = select_bar_shifanhu;
        mSelectConditionTextViews[1] = select_bar_kind;
        mSelectConditionTextViews[2] = select_bar_time;


        // The adapter holds the compressed photo paths; the four-photo checks read its count and
        // onActivityResult adds to it.
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
        needloaction = true;

        // The approval and image areas start hidden; initThview shows the approval area only in
        // the detail layouts that use it.
        layout_approve.setVisibility(View.GONE);
        layout_img_add.setVisibility(View.GONE);

        tv_modify = findViewById(R.id.tv_modify);


        Intent intent = getIntent();
        Bundle b = intent.getBundleExtra("userinfo");
        JiuYuanUser userInfo = (JiuYuanUser) b.getSerializable("userinfo");

        // A null or empty real name falls back to userName as it stands at this point; initThview
        // later compares the resulting name with the record's author.
        if (userInfo != null) {
            realName = userInfo.get_realname();
            if(realName==null||realName.equals("")) realName=userName;
            zoneCode = userInfo.get_zonecode();
        }

        Bundle b2 = intent.getBundleExtra("cechaninfo");

        // Defaults to 1 when the extra is missing, so add-mode launches count as non-zero.
        addautflag = intent.getIntExtra("autflag", 1);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加测产统计");

        // A record bundle switches the title and hands the record to initThview; needloaction is
        // cleared only when the record itself is non-null.
        if (b2 != null) {
            tv_title.setText("测产统计详情");
            ceChanTongji = (CeChanTongji) b2.getSerializable("cechaninfo");
            if(ceChanTongji!=null){
                needloaction = false;
                initThview(ceChanTongji);
            }
        }


        // toggleBright depends on this animator helper.
        animUtil = new AnimUtil();

    }


    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone, building a
     * new formatter on each call.
     */
    public String getTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /**
     * Copies the record into the fields and the selection state, then picks one of eight layouts
     * from three inputs: status 1, status 0 or any other value; whether realName equals the
     * record's author; and whether addautflag is 0. The publish label it sets is what onClick
     * later reads as the mode. It is also called from the tv_modify cancel path to restore the
     * record's values.
     */
    private void initThview(CeChanTongji cechantongji) {
        et_zhonglei.setText(cechantongji.getClassName());
        et_pinzhong.setText(cechantongji.getYieldPinZhong());
        et_yield.setText(cechantongji.getYieldSingleProduct());
        et_totaloutput.setText(cechantongji.getYieldAllProduct());
        et_content.setText(cechantongji.getYieldContent());
        et_yieldall.setText(cechantongji.getZhongyangcount());


        // Selection state is restored as well, so a later update resends the record's own type,
        // kind, date and class unless a selector changes them.
        yieldTypeName = cechantongji.getYieldTypeName();
        mKindName = cechantongji.getYieldPinZhong();
        mDate = cechantongji.getYieldActiveTime();
        mclassCode = cechantongji.getClassCode();
        mclassName = cechantongji.getClassName();

        layout_img_add.setVisibility(View.GONE);


        mSelectConditionTextViews[0].setText(cechantongji.getYieldTypeName());
        mSelectConditionTextViews[1].setText(mclassName+ "-"+mKindName);
        // Only the part before the first T is shown, so a date-time value displays as its date
        // alone, and a value without a T is shown unchanged; mDate keeps the full value, which
        // must be non-null here.
        mSelectConditionTextViews[2].setText(mDate.split("T")[0]);
        //审核通过
        if (cechantongji.getStatus().equals("1")) {
            //分类、品种、时间选择
            mSelectConditionTextViews[0].setEnabled(false);
            mSelectConditionTextViews[1].setEnabled(false);
            mSelectConditionTextViews[2].setEnabled(false);
            // Setting all compound drawables to null removes the arrow icons that mark a selector
            // as tappable.
            mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
            mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
            mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);

            layout_img_add.setVisibility(View.GONE);
            // The approval area is shown only to display the stored verdict; its radio group stays
            // hidden.
            layout_approve.setVisibility(View.VISIBLE);
            approve_radiogroup.setVisibility(View.GONE);

            et_yield.setEnabled(false);
            et_totaloutput.setEnabled(false);
            //说明
            et_content.setEnabled(false);
            et_content.setCompoundDrawables(null,null,null,null);

            et_advice.setEnabled(false);
            et_advice.setCompoundDrawables(null,null,null,null);
            // Verdict text, then on a new line the approver's name and the approval time, with its
            // T separator replaced by a space.
            et_advice.setText(cechantongji.getShenheAdvice() + "\n" + cechantongji.getShenheName()+" "+cechantongji.getShenheDate().replace("T", " "));
            bt_publish.setText("关闭");

        } else {
            //未审核
            if (cechantongji.getStatus().equals("0")) {
                // The author check compares real names, and realName may be the userName fallback
                // from initView; getStatus must be non-null for the checks above.
                if (realName.equals(cechantongji.getRealName())) {
                    //编辑，重新提交

                    tv_modify.setVisibility(View.VISIBLE);
                    mSelectConditionTextViews[0].setEnabled(false);
                    mSelectConditionTextViews[1].setEnabled(false);
                    mSelectConditionTextViews[2].setEnabled(false);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
                    // With flag 0 the author sees the record read-only and can unlock it through
                    // tv_modify; otherwise the author gets the approval layout.
                    if(addautflag==0) {
                        et_content.setEnabled(false);
                        et_yield.setEnabled(false);
                        et_totaloutput.setEnabled(false);
                        et_content.setCompoundDrawables(null,null,null,null);
                        bt_publish.setText("关闭");
                    }else{
                        layout_approve.setVisibility(View.VISIBLE);
                        layout_img_add.setVisibility(View.GONE);
                        approve_radiogroup.setVisibility(View.GONE);
                        et_yield.setEnabled(false);
                        et_totaloutput.setEnabled(false);

                        et_advice.setEnabled(true);

                        // setCompoundDrawables draws using the drawable's own bounds, so they are
                        // set from its minimum size before it is attached; with empty bounds the
                        // arrow would not show.
                        Drawable drawable= getResources().getDrawable(R.drawable.ic_arrow_r);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        et_advice.setCompoundDrawables(null,null,drawable,null);

                        et_content.setEnabled(false);
                        et_content.setCompoundDrawables(null,null,null,null);


                        // This label sends the next publish tap to the approval branch, which
                        // submits et_advice and status.
                        bt_publish.setText("提交审核");
                        bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);

                    }
                } else {
                    //非添加人，但是要判断权限
                    if(addautflag==0) {
                        //无权限
                        et_advice.setEnabled(false);

                        // Non-author with flag 0: the value fields and all three selectors become
                        // editable, and the button switches to the edit-submit label.
                        et_yield.setEnabled(true);
                        et_totaloutput.setEnabled(true);

                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_r);
                        et_advice.setCompoundDrawables(null, null, null, null);


                        mSelectConditionTextViews[0].setEnabled(true);
                        mSelectConditionTextViews[1].setEnabled(true);
                        mSelectConditionTextViews[2].setEnabled(true);
                        mSelectConditionTextViews[0].setCompoundDrawables(null, null, drawable, null);
                        mSelectConditionTextViews[1].setCompoundDrawables(null, null, drawable, null);
                        mSelectConditionTextViews[2].setCompoundDrawables(null, null, drawable, null);

                        approve_radiogroup.setVisibility(View.GONE);
                        bt_publish.setText("提交修改");

                        et_content.setEnabled(true);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        et_content.setCompoundDrawables(null, null, drawable, null);
                    }else{
                        // Non-author with a non-zero flag gets the same approval layout as the
                        // author case above.
                        mSelectConditionTextViews[0].setEnabled(false);
                        mSelectConditionTextViews[1].setEnabled(false);
                        mSelectConditionTextViews[2].setEnabled(false);
                        mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                        mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                        mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);

                        layout_approve.setVisibility(View.VISIBLE);
                        layout_img_add.setVisibility(View.GONE);
                        approve_radiogroup.setVisibility(View.GONE);
                        et_advice.setEnabled(true);
                        et_yield.setEnabled(false);
                        et_totaloutput.setEnabled(false);
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_r);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        et_advice.setCompoundDrawables(null,null,drawable,null);

                        et_content.setEnabled(false);
                        et_content.setCompoundDrawables(null,null,null,null);


                        bt_publish.setText("提交审核");
                        bt_publish.setBackgroundResource(R.drawable.btn_yellowwhiteborder);
                    }
                }
            } else {
                //既非审核通过，也非未审核
                if (realName.equals(cechantongji.getRealName())) {
                    //添加人
                    tv_modify.setVisibility(View.VISIBLE);
                    // Author of a record that is neither approved nor pending: the view is
                    // read-only with the stored verdict shown, and it can be unlocked only through
                    // tv_modify.
                    mSelectConditionTextViews[0].setEnabled(false);
                    mSelectConditionTextViews[1].setEnabled(false);
                    mSelectConditionTextViews[2].setEnabled(false);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);

                    layout_approve.setVisibility(View.VISIBLE);
                    approve_radiogroup.setVisibility(View.GONE);
                    et_advice.setEnabled(false);
                    et_advice.setCompoundDrawables(null,null,null,null);

                    et_content.setEnabled(false);
                    et_yield.setEnabled(false);
                    et_totaloutput.setEnabled(false);
                    et_content.setCompoundDrawables(null,null,null,null);
                    et_advice.setText(cechantongji.getShenheAdvice() + "\n" + cechantongji.getShenheName()+" "+cechantongji.getShenheDate().replace("T", " "));
                    bt_publish.setText("关闭");
                } else {
                    // Non-author with flag 0 may edit a record already judged; the stored verdict
                    // stays visible but locked.
                    if(addautflag==0) {
                        //非添加人，修改
                        et_advice.setEnabled(false);
                        et_advice.setCompoundDrawables(null,null,null,null);

                        et_content.setEnabled(true);
                        et_yield.setEnabled(true);
                        et_totaloutput.setEnabled(true);

                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_r);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        et_content.setCompoundDrawables(null, null, drawable, null);
                        mSelectConditionTextViews[0].setEnabled(true);
                        mSelectConditionTextViews[1].setEnabled(true);
                        mSelectConditionTextViews[2].setEnabled(true);
                        mSelectConditionTextViews[0].setCompoundDrawables(null, null, drawable, null);
                        mSelectConditionTextViews[1].setCompoundDrawables(null, null, drawable, null);
                        mSelectConditionTextViews[2].setCompoundDrawables(null, null, drawable, null);

                        layout_approve.setVisibility(View.VISIBLE);

                        approve_radiogroup.setVisibility(View.GONE);
                        et_advice.setText(cechantongji.getShenheAdvice() + "\n" + cechantongji.getShenheName() + " " + cechantongji.getShenheDate().replace("T", " "));

                        bt_publish.setText("提交修改");
                    }else{
                        //非添加人，关闭

                        et_advice.setEnabled(false);
                        // Non-author with a non-zero flag: everything is locked and the button
                        // only closes the screen.
                        et_advice.setCompoundDrawables(null,null,null,null);
                        et_content.setEnabled(false);
                        et_yield.setEnabled(false);
                        et_totaloutput.setEnabled(false);
                        et_content.setCompoundDrawables(null,null,null,null);
                        mSelectConditionTextViews[0].setEnabled(false);
                        mSelectConditionTextViews[1].setEnabled(false);
                        mSelectConditionTextViews[2].setEnabled(false);
                        mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                        mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                        mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);

                        et_advice.setText(cechantongji.getShenheAdvice() + "\n" + cechantongji.getShenheName() + " " + cechantongji.getShenheDate().replace("T", " "));
                        layout_approve.setVisibility(View.VISIBLE);
                        layout_img_add.setVisibility(View.GONE);
                        approve_radiogroup.setVisibility(View.GONE);
                        bt_publish.setText("关闭");
                    }
                }
            }
        }
    }

    /**
     * bt_publish is bound both through a lookup and through its field; both refer to this activity
     * as the same listener.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        bt_publish.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        et_zhonglei.setOnClickListener(this);
        et_pinzhong.setOnClickListener(this);
        // Even with a null listener, setOnClickListener makes the view clickable, so taps on
        // ll_modify are consumed by it.
        ll_modify.setOnClickListener(null);
        et_content.setOnClickListener(this);
        tv_over.setOnClickListener(this);
        iv_addinfoback.setOnClickListener(this);
        et_advice.setOnClickListener(this);


        //默认同意
        rbtn_agree.setChecked(true);

        // Attached after the default check above, so that default leaves advice empty and status
        // at 0 until the user changes the choice; afterwards advice, et_advice and status stay in
        // step with the radio buttons.
        approve_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                if (rbtn_agree.getId() == checkedId) {
                    advice = "同意";
                    et_advice.setText(advice);
                    status = "1";
                }else if (rbtn_disagree.getId() ==checkedId) {
                    advice = "不同意";
                    status = "2";
                    et_advice.setText(advice);
                }
            }
        });
    }

    /**
     * Resolves userName from the logged-in user and builds the four protocol objects with their
     * callbacks. Only the model-list request is started here; add and approval requests are sent
     * later from onClick.
     */
    @Override
    protected void loadData() {
        // Without that login userName stays empty and is passed that way to the model-list request
        // and to later add or update submissions.
        if (UserDao.getInstance().isHenanLogin()) {
            JiuYuanUser user = UserDao.getInstance().getHeNanUser();
            userName = user.get_username();
        }

        // userName is passed now as a String, so a later reassignment of the field does not change
        // the value this protocol got.
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETMODELLIST, userName, new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onError(Call call, Exception e) {
                // Tells the kind selector that a retry is needed; that selector clears the flag
                // before it reloads.
                mDisciplineLoadFailed = true;
            }

            @Override
            public void onResponse(List<FirstModel> response) {
                // Stays null until this succeeds. On error it stays null, and the next tap on the
                // kind selector loads it again.
                mDisciplineList = response;

            }

        });

        this.mADDCeChanProtocol = new AddCeChanTongjiProtocol(this,
                new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Only a non-empty exception message is shown, so some failures pass
                        // without any toast and the screen stays open.
                        if (!StringUtils.isEmpty(e.getMessage())) {
                            UIUtils.showToastSafe(e.getMessage(),
                                    PostADDCeChanActivity.this);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        // Success path for both add and update: a toast, then the screen closes.
                        UIUtils.showToastSafe(R.string.commit_success,
                                PostADDCeChanActivity.this);
                        finish();
                    }

                });

        this.allTongjiProtocol = new AllTongjiProtocol(this,
                new NetWorkCallBack<String>() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                    }

                });

        this.mShehecechanProtocol = new ShenheCeChanProtocol(this,
                new NetWorkCallBack<String>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure shows a fixed message and leaves the screen open, so
                        // the user can submit again.
                        ToastUtil.showMessage("提交审核失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // An empty response body counts as success; any other text is taken as the
                        // failure reason and shown after the failure prefix.
                        if (response.equals("")) {
                            ToastUtil.showMessage("提交审核成功");
                            finish();
                        } else {
                            ToastUtil.showMessage("提交失败,"+response);
                        }
                    }
                });

        // Starts the model-list fetch the kind selector depends on; mDisciplineList stays null
        // until it answers successfully.
        mDisciplineProtocol.load();
    }

    /**
     * Dispatches by view id. For bt_publish the button's current label, whether the one it starts
     * with or one set by initThview or tv_modify, decides the action, so the label works as the
     * mode flag.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_publish:
                // Close label: nothing is sent.
                if (bt_publish.getText().equals(getString(R.string.close))) {
                    finish();
                } else if (bt_publish.getText().equals(getString(R.string.makesurepulish))) {
                    // Add branch: an empty guideId marks a new record. Checks run in a fixed order
                    // (kind, date, unit yield, scale, total, description), and the first empty
                    // value stops with a toast.
                    optiontype = "add";//更新模式是update
                    guideId = "";

                    if (StringUtils.isEmpty(mKindName)) {
                        UIUtils.showToastSafe(
                                "请选择品种",
                                PostADDCeChanActivity.this);
                        return;
                    }

                    if (StringUtils.isEmpty(mDate)) {
                        UIUtils.showToastSafe(
                                R.string.please_select_guidance_time,
                                PostADDCeChanActivity.this);
                        return;
                    }


                    // The trimmed text is both checked and sent, so surrounding spaces never reach
                    // the request.
                    yieldSingleProduct = et_yield.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldSingleProduct)) {
                        UIUtils.showToastSafe(
                                "请填写单产数量",
                                PostADDCeChanActivity.this);
                        return;
                    }
                    yieldAllProductall = et_yieldall.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldAllProductall)) {

                        ToastUtil.showMessage("请填写种养殖规模");
                        return;
                    }

                    yieldAllProduct = et_totaloutput.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldAllProduct)) {
                        UIUtils.showToastSafe(
                                "请填写总产数量",
                                PostADDCeChanActivity.this);
                        return;
                    }

                    yieldContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldContent)) {
                        UIUtils.showToastSafe(
                                "请填写说明内容",
                                PostADDCeChanActivity.this);
                        return;
                    }
                    // Thirteen values in the order the protocol expects; yieldTitle is passed as
                    // it is held in its field.
                    mADDCeChanProtocol.load(optiontype,guideId, yieldTypeName, yieldTitle ,yieldContent,mclassCode,mclassName,yieldAllProductall,yieldSingleProduct,yieldAllProduct,mDate,userName,mKindName);

                } else if (bt_publish.getText().equals(getString(R.string.update))) {
                    //更新
                    optiontype = "update";//更新模式是update
                    // Update branch: guideId comes from the displayed record's id through string
                    // concatenation, so this branch needs ceChanTongji to be set; the checks that
                    // follow match the add branch.
                    guideId = ceChanTongji.getYieldId()+"";

                    if (StringUtils.isEmpty(mKindName)) {
                        UIUtils.showToastSafe(
                                "请选择品种",
                                PostADDCeChanActivity.this);
                        return;
                    }

                    if (StringUtils.isEmpty(mDate)) {
                        UIUtils.showToastSafe(
                                R.string.please_select_guidance_time,
                                PostADDCeChanActivity.this);
                        return;
                    }


                    yieldSingleProduct = et_yield.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldSingleProduct)) {
                        UIUtils.showToastSafe(
                                "请填写单产数量",
                                PostADDCeChanActivity.this);
                        return;
                    }
                    yieldAllProductall = et_yieldall.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldAllProductall)) {
                        ToastUtil.showMessage("请填写种养殖规模");
                        return;
                    }

                    yieldAllProduct = et_totaloutput.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldAllProduct)) {
                        UIUtils.showToastSafe(
                                "请填写总产数量",
                                PostADDCeChanActivity.this);
                        return;
                    }

                    yieldContent = et_content.getText().toString().trim();
                    if (StringUtils.isEmpty(yieldContent)) {
                        UIUtils.showToastSafe(
                                "请填写说明内容",
                                PostADDCeChanActivity.this);
                        return;
                    }
                    // Same call as for add; only optiontype and guideId differ.
                    mADDCeChanProtocol.load(optiontype,guideId, yieldTypeName, yieldTitle ,yieldContent,mclassCode,mclassName,yieldAllProductall,yieldSingleProduct,yieldAllProduct,mDate,userName,mKindName);


                } else if (bt_publish.getText().equals("提交审核")){
                    // Approval branch for the displayed record. The user is read again so that
                    // userName and a local realName reflect the current login; without that login
                    // nothing is sent and no message appears.
                    guideId = ceChanTongji.getYieldId()+"";

                    if (UserDao.getInstance().isHenanLogin()) {
                        JiuYuanUser user = UserDao.getInstance().getHeNanUser();
                        userName = user.get_username();
                        String realName = user.get_realname();
                        // The advice sent is the field's text, which the radio group, the action
                        // sheet or the text overlay may have written; status is the last choice
                        // made, or 0 if none was.
                        advice = et_advice.getText().toString();
                        if(StringUtils.isEmpty(advice)){
                            ToastUtil.showMessage("请填写审核意见");
                            return;
                        }
                        // Argument order: record id, login name, real name, advice text, status
                        // code.
                        mShehecechanProtocol.load(guideId, userName, realName, advice, status);
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                this.checkPermission();
                break;
            case R.id.iv_photo:
                // The adapter holds at most four photos; at exactly four the picker does not open.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(
                            R.string.select_four_photo_mostly, PostADDCeChanActivity.this);
                } else {
                    // Gallery picker for openable JPEG content; the result arrives in
                    // onActivityResult under RESULT_SELECT_FROM_PHOTOS.
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent,
                            RESULT_SELECT_FROM_PHOTOS);
                }
                break;
            case R.id.select_bar_kind:

                // The class/kind popup is built once, on the first tap after the model list has
                // loaded, and reused after that.
                if (mSelectConditionPopupWindows[1] == null) {
                    if (mDisciplineList != null) {
                        mSelectConditionPopupWindows[1] = new GetModelPopupWindow(this,true,
                                true, mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {

                            @Override
                            public void getDiscipline(String selectedCode, String selectedName) {

                            }

                            @Override
                            public void getSelForthDisciplin(String selectedCode, String selectedName, List<ForModelList> listForth, boolean isShifanhu) {

                            }

                            @Override
                            public void getDisciplineAndClass(String selectedCode, String selectedKeyName, String selectedTotalKey, String selectedClass) {

                                // Relies on mCurrentTextViewIndex still pointing at this selector,
                                // as set when the popup opened; resetting it to -1 after the
                                // dismiss lets the next tap open a popup again.
                                mKindName = selectedClass;
                                mclassCode =  selectedCode;
                                mclassName = selectedKeyName;

                                et_zhonglei.setText(mclassName);
                                et_pinzhong.setText(selectedClass);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(mclassName+ "-"+selectedClass);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                            }
                        });
                        setSelectConditionState(1);
                    } else {
                        // List not ready yet. If the earlier request failed, the flag is cleared
                        // and the list is requested again; if the request is still in flight, only
                        // the toast shows, so no duplicate request starts.
                        ToastUtil.showMessage("别着急，正在加载列表呢。。。");
                        if (mDisciplineLoadFailed) {
                            mDisciplineLoadFailed = false;
                            mDisciplineProtocol.load();
                        }
                    }
                } else {
                    setSelectConditionState(1);
                }
                break;
            case R.id.select_bar_shifanhu:

                //测产或统计分类

                new ActionSheetDialog(PostADDCeChanActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("测产", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The chosen type is stored for submission and shown on
                                        // selector 0; no popup slot or index is used, so
                                        // setSelectConditionState is not involved.
                                        yieldTypeName = "测产";

                                        mSelectConditionTextViews[0].setText(yieldTypeName);
                                    }
                                })
                        .addSheetItem("统计", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        yieldTypeName = "统计";

                                        mSelectConditionTextViews[0].setText(yieldTypeName);
                                    }
                                })
                        .show();

                break;
            case R.id.select_bar_time:
                // The date popup is created once; its dismiss listener restores the brightness and
                // clears the selection however the popup closes.
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new DatePopupWindow(this,
                            new DatePopupWindow.OnDateSelectListener() {
                                @Override
                                public void getDate(String value) {
                                    // Stores the picked value as mDate and closes the popup; the
                                    // dismiss also runs the listener below, which resets the same
                                    // state.
                                    mDate = value;
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setText(value);
                                    mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                    mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                    mCurrentTextViewIndex = -1;
                                }
                            });
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Each dismiss toggles the brightness back, pairing with the toggle
                            // done when the popup was shown.
                            toggleBright();
                            mSelectConditionTextViews[2].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // 设置允许在外点击消失
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    // A background drawable combined with outside-touchable lets a tap outside the
                    // popup dismiss it; transparent keeps that background invisible.
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                }
                // Opens or closes the date popup through the shared selector state.
                setSelectConditionState(2);
                break;

            case R.id.tv_modify:
                //修改
                if (tv_modify.getText().toString().equals("修改")) {
                    // The tv_modify label tracks edit mode. Entering it swaps in the cancel text,
                    // enables the value fields and selectors, hides the approval and image areas,
                    // and relabels publish for the update branch.
                    tv_modify.setText("取消");
                    //可编辑

                    et_content.setEnabled(true);
                    et_yield.setEnabled(true);
                    et_totaloutput.setEnabled(true);

                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_r);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    et_content.setCompoundDrawables(null, null, drawable, null);
                    mSelectConditionTextViews[0].setEnabled(true);
                    mSelectConditionTextViews[1].setEnabled(true);
                    mSelectConditionTextViews[2].setEnabled(true);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, drawable, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, drawable, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, drawable, null);

                    approve_radiogroup.setVisibility(View.GONE);
                    layout_approve.setVisibility(View.GONE);
                    layout_img_add.setVisibility(View.GONE);
                    bt_publish.setText("提交修改");
                } else {
                    //不可编辑
                    et_content.setEnabled(false);
                    et_yield.setEnabled(false);
                    et_totaloutput.setEnabled(false);

                    //分类、品种、时间选择
                    mSelectConditionTextViews[0].setEnabled(false);
                    mSelectConditionTextViews[1].setEnabled(false);
                    mSelectConditionTextViews[2].setEnabled(false);
                    mSelectConditionTextViews[0].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[1].setCompoundDrawables(null, null, null, null);
                    mSelectConditionTextViews[2].setCompoundDrawables(null, null, null, null);
                    et_content.setCompoundDrawables(null, null, null, null);

                    // Cancel: after everything is locked again, initThview reloads the record's
                    // values and selection state. That drops unsent edits and restores the layout
                    // and button label for the record's status.
                    tv_modify.setText("修改");
                    initThview(ceChanTongji);
                }

                break;
            // The class and kind fields only display the selector's result; tapping them just
            // points the user to the kind selector.
            case R.id.et_zhonglei:
                //提示
                ToastUtil.showMessage("请通过选择“测产品种”进行选择");
                break;
            case R.id.et_pinzhong:
                //提示
                ToastUtil.showMessage("请通过选择“测产品种”进行选择");
                break;


            // Advice picker: either choice sets advice and status together. If the overlay is open
            // the choice just closes it; otherwise the overlay opens with the approval title and
            // the chosen verdict filled in for editing.
            case R.id.et_advice:

                //选择
                new ActionSheetDialog(PostADDCeChanActivity.this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("同意", ActionSheetDialog.SheetItemColor.Blue,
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
                        .addSheetItem("不同意", ActionSheetDialog.SheetItemColor.Blue,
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
                                })
                        .show();
                break;
            case R.id.et_content:

                // The description uses the same overlay; the current description is copied in only
                // when non-empty, otherwise et_addinfo keeps whatever it last held.
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                } else {
                    ll_modify.setVisibility(View.VISIBLE);
                    tv_addinfotitle.setText("输入测产或统计说明");
                    if (!et_content.getText().toString().equals("")) {
                        et_addinfo.setText(et_content.getText().toString());
                    }
                }
                break;
            case R.id.tv_over:

                // Done: the overlay title decides where the text goes. The description title
                // contains the keyword checked below and the approval title does not, so the text
                // lands in et_content or et_advice accordingly.
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                    if (tv_addinfotitle.getText().toString().contains("说明")) {
                        et_content.setText(et_addinfo.getText().toString());
                    } else {
                        et_advice.setText(et_addinfo.getText().toString());
                    }
                }

                break;
            case R.id.iv_addinfoback:
                // Back closes the overlay without copying its text anywhere.
                if (ll_modify.isShown()) {
                    ll_modify.setVisibility(View.GONE);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Animates the window alpha over 350 ms. With bright false, alpha is 1.5 minus progress and
     * falls from 1 to 0.5; with bright true it equals progress and rises from 0.5 to 1. For
     * example, progress 0.6 gives 0.9 while dimming and 0.6 while brightening. bright flips only
     * at the end, so calls must alternate between show and dismiss to stay paired.
     */
    private void toggleBright() {
        animUtil.setValueAnimator(0.5f, 1f, 350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                bgAlpha = bright ? progress : (1.5f - progress);//0.5暗，1亮
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }


    /**
     * 检查权限
     */
    private void checkPermission() {
        // The camera starts only in the granted callback, after the same four-photo limit check
        // used for the gallery.
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                // 已授权
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(
                            R.string.select_four_photo_mostly, PostADDCeChanActivity.this);
                } else {
                    // The output path is a timestamped name in the photo directory, saved in
                    // mTempAddress for onActivityResult; EXTRA_OUTPUT makes the camera app write
                    // the full image there.
                    mTempAddress = FileUtils.getDir("photo")
                            + System.currentTimeMillis() + ".jpg";
                    File file = new File(mTempAddress);
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(file));
                    intent.putExtra("orientation", 0);
                    startActivityForResult(intent, RESULT_TAKE_PHOTO);

                }
            }

            // The variant that takes permission names does nothing; the no-argument variant above
            // handles the grant.
            @Override
            public void onPermissionGranted(String... permission) {

            }

            @Override
            public void onPermissionDenied(String... permission) {
                // Denial and the rationale case both show the same manual-enable hint, and neither
                // retries the request.
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onRationalShow(String... permission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }
        });
    }

    /**
     * Sets the alpha of the whole window (0 transparent to 1 opaque) and keeps FLAG_DIM_BEHIND on;
     * toggleBright calls it on every animation frame.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Toggles the popup for a selector index and tracks the open one in mCurrentTextViewIndex.
     * With none open it marks and shows the new one: the date popup (2) at the bottom of the root
     * view with dimming, any other as a drop-down under the select bar. Tapping the open one
     * closes it.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            if (index == 2) {
                toggleBright();
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_cechan), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
            }
        } else {
            if (index == mCurrentTextViewIndex) {
                mSelectConditionTextViews[index].setSelected(false);
                mCurrentTextViewIndex = -1;
                mSelectConditionPopupWindows[index].dismiss();
            } else {
                // Switching: the new popup is shown before the old one is dismissed, and the index
                // is assigned last. If the old one is the date popup, its dismiss listener sets
                // the index to -1 and toggles the brightness, and the assignment after it
                // overrides that -1.
                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                mSelectConditionTextViews[index].setSelected(true);
                // On this path the date popup also opens as a drop-down under the select bar.
                if (index == 2) {
                    toggleBright();
                }
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectLayout);
                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                mCurrentTextViewIndex = index;
            }
        }
    }

    @Override
    protected void init() {

    }

    /**
     * Replaces any children of mLayout with one bordered text view showing mValue.
     */
    private void addLayoutView(MyRootView mLayout, String mValue) {
        if (mLayout.getChildCount() != 0) {
            mLayout.removeAllViews();
        }
        TextView textView = new TextView(this);
        textView.setText(mValue);
        textView.setPadding(5, 5, 5, 5);
        textView.setBackgroundResource(R.drawable.tv_border);
        mLayout.addView(textView);
    }

    /**
     * Rebuilds mLayout from an array. Text mode adds one bordered label per value; image mode adds
     * one 300 by 300 pixel ImageView per value, loaded asynchronously by the image loader from a
     * fixed base address plus the value. An empty array in either mode gives one placeholder
     * label.
     */
    private void addLayoutView(MyRootView mLayout, String[] mValue, boolean imgflag) {
        if (mLayout.getChildCount() != 0) {
            mLayout.removeAllViews();
        }
        if (!imgflag) {
            if (mValue.length != 0) {
                for (int i = 0; i < mValue.length; i++) {
                    TextView textView = new TextView(this);
                    textView.setText(mValue[i]);
                    textView.setPadding(5, 5, 5, 5);
                    textView.setBackgroundResource(R.drawable.tv_border);
                    mLayout.addView(textView);
                }
            } else {
                TextView textView = new TextView(this);
                textView.setText("未选任何示范户");
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                mLayout.addView(textView);
            }
        } else {

            if (mValue.length != 0) {
                for (int i = 0; i < mValue.length; i++) {
                    imgposition = i;
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(300, 300));
                    ImageLoader.getInstance().displayImage("https://images.example/api/" + mValue[i], imageView);
                    imageView.setPadding(5, 5, 5, 5);
                    mLayout.addView(imageView);
                }
            } else {
                TextView textView = new TextView(this);
                textView.setText("没有图片哦");
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                mLayout.addView(textView);
            }
        }
    }

    /**
     * Same rebuild for a model list: one label per entry's name, or a placeholder when the list is
     * empty.
     */
    private void addLayoutView(MyRootView mLayout, List<ForModelList> mValue) {
        if (mLayout.getChildCount() != 0) {
            mLayout.removeAllViews();
        }
        if (mValue.size() != 0) {
            for (int i = 0; i < mValue.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(mValue.get(i).getForXuekeName());
                textView.setPadding(5, 5, 5, 5);
                textView.setBackgroundResource(R.drawable.tv_border);
                mLayout.addView(textView);
            }
        } else {
            TextView textView = new TextView(this);
            textView.setText("未选任何指导品种");
            textView.setPadding(5, 5, 5, 5);
            textView.setBackgroundResource(R.drawable.tv_border);
            mLayout.addView(textView);
        }
    }


    /**
     * Any result other than RESULT_OK returns at once, for known and unknown request codes alike.
     * Both photo paths compress the picked image into a new timestamped cache file and add that
     * copy's path to the adapter only when compression reports success.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // Gallery result: the content URI is resolved to a file path before compressing,
                // so data must be non-null here.
                String path = FileUtils.getPathByUri(this,
                        data.getData());
                File file2 = new File(FileUtils.getCacheDir()
                        + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(path, file2)) {
                    mPhotoAdapter.addData(file2.getAbsolutePath());
                }
                break;
            case RESULT_TAKE_PHOTO:
                // Camera result: data is not read. The image is at mTempAddress; a media-scanner
                // broadcast is sent for that file first, then it is compressed into the cache.
                Uri uri = Uri.fromFile(new File(mTempAddress));
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                File file3 = new File(FileUtils.getCacheDir()
                        + System.currentTimeMillis() + ".jpg");
                if (BitmapUtils.compressBmpToFile(mTempAddress, file3)) {
                    mPhotoAdapter.addData(file3.getAbsolutePath());
                }
                break;

            // Request codes this activity does not own go to the base class.
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
