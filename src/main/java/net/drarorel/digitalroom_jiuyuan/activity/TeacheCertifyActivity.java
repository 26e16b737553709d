/*
 * Runs a three-step teacher certification form: accept the agreement, fill in basic details, then
 * pick four images and submit. curPos decides which of the three panels is visible, and the tv_pro
 * and tv_next handlers move it between 1 and 3. Each step is checked before curPos moves forward.
 * Text values are saved into the tx_ fields when leaving step 2. Images arrive asynchronously in
 * onActivityResult, where pathPosition (set by the button that launched the picker) decides which
 * slot of imgPaths they fill. loadData must run before submit, because it builds the protocol
 * object that onClick step 3 calls.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.protocol.PostTeacherCertifyProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.PriceUnitPopupWindow;

import okhttp3.Call;

public class TeacheCertifyActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Valid values are 1 to 3, one per panel (ll_certifyfirst, sv_certifysecond, sv_certifythird);
     * it starts at 1, so the first panel is shown at launch.
     */
    private int curPos = 1;  //根据curPos确定哪个位置的布局显示
    private LinearLayout ll_certifyfirst;
    private ScrollView sv_certifysecond, sv_certifythird;
    /*ll_certifyfirst*/
    private CheckBox cb_agreen;  //阅读并同意协议
    private TextView tv_pro, tv_next;
    /*sv_certifysecond*/
    private String tx_invCode = "", tx_userName = "", tx_realname = "", tx_userpro = "", tx_userResearch = "", tx_unitType = "",
        tx_unitTypeCode = "", tx_contactPhone = "", tx_personInfo = "";
    /**
     * Read only when leaving step 2; edits made after that are not picked up unless the user goes
     * back and presses next again.
     */
    private EditText et_invCode, et_userName, et_realName, et_userPro, et_userResearch, et_contactPhone,
        et_personInfo;
    /**
     * A TextView rather than an EditText, because its value comes only from the unit type popup
     * and not from typing.
     */
    private TextView et_unitType;
    /*sv_certifythird*/
    private TextView tv_certifytouxiang, tv_zhengjianzheng, tv_zhengjianfan, tv_zhicheng;
    private ImageView iv_certifytouxiang, iv_zhengjianzheng, iv_zhengjianfan, iv_zhicheng;

    /**
     * Request codes for startActivityForResult; only RESULT_SELECT_FROM_PHOTOS is used to launch a
     * picker here, and the other two are consumed without action in onActivityResult.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 2334;
    public static final int RESULT_TAKE_PHOTO          = 2335;
    public static final int RESULT_SELECT_FROM_FILES = 2336;

    private PostTeacherCertifyProtocol postTeacherCertifyProtocol;  //提交教师资格认证

    /**
     * Index of the selector whose popup is open, or -1 when none is open; setSelectConditionState
     * and both popup callbacks reset it to keep the selected state and the open popup in step.
     */
    private int mCurrentTextViewIndex    = -1;
    /**
     * Parallel arrays of length 1: slot i of the popup array belongs to the TextView in slot i,
     * and both are addressed through mCurrentTextViewIndex.
     */
    private TextView[] mSelectConditionTextViews = new TextView[1];
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[1];

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TeacheCertifyActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teachercertify);
        ((TextView) findViewById(R.id.tv_title)).setText("教师认证");

        // Only the first panel is made visible here; the other two panels rely on their layout
        // default until a step change sets them explicitly.
        ll_certifyfirst = (LinearLayout) findViewById(R.id.ll_certifyfirst);ll_certifyfirst.setVisibility(View.VISIBLE);
        sv_certifysecond = (ScrollView) findViewById(R.id.sv_certifysecond);
        sv_certifythird = (ScrollView) findViewById(R.id.sv_certifythird);
        /*ll_certifyfirst*/
        cb_agreen = (CheckBox) findViewById(R.id.cb_agreen);
        tv_pro = (TextView) findViewById(R.id.tv_pro);
        tv_next = (TextView) findViewById(R.id.tv_next);
        /*sv_certifysecond*/
        et_invCode = (EditText) findViewById(R.id.et_invCode);
        // Account name is filled from the logged-in user and made non-focusable, so the value
        // submitted is the stored username.
        et_userName = (EditText) findViewById(R.id.et_userName); et_userName.setFocusable(false);et_userName.setText(UserDao.getInstance().getHeNanUser().get_username()); //登录账号
        // Real name is prefilled but still editable, and step 2 checks it for emptiness.
        et_realName = (EditText) findViewById(R.id.et_realName); et_realName.setText(UserDao.getInstance().getHeNanUser().get_realname());  //真实姓名
        et_userPro = (EditText) findViewById(R.id.et_userPro);
        et_userResearch = (EditText) findViewById(R.id.et_userResearch);
        et_unitType = (TextView) findViewById(R.id.et_unitType);  //选择单位类型
        et_contactPhone = (EditText) findViewById(R.id.et_contactPhone);
        et_personInfo = (EditText) findViewById(R.id.et_personInfo);
        /*sv_certifythird*/
        imgPaths = new ArrayList<>();
        // Registered as selector 0 before setListener runs, because setListener attaches the click
        // listener through this array slot.
        mSelectConditionTextViews[0] = et_unitType;
        tv_certifytouxiang = (TextView) findViewById(R.id.tv_certifytouxiang);
        tv_zhengjianzheng = (TextView) findViewById(R.id.tv_zhengjianzheng);
        tv_zhengjianfan = (TextView) findViewById(R.id.tv_zhengjianfan);
        tv_zhicheng = (TextView) findViewById(R.id.tv_zhicheng);
        iv_certifytouxiang = (ImageView) findViewById(R.id.iv_certifytouxiang);
        iv_zhengjianzheng = (ImageView) findViewById(R.id.iv_zhengjianzheng);
        iv_zhengjianfan = (ImageView) findViewById(R.id.iv_zhengjianfan);
        iv_zhicheng = (ImageView) findViewById(R.id.iv_zhicheng);

        // Copies the resource array into a List so the popup can show it and indexOf can turn the
        // chosen text back into a position for the unit type code.
        unitTypes = new ArrayList<>();
        unitTypesArray = getResources().getStringArray(R.array.unitType);
        LogUtil.e("unitTypesArray length:" + unitTypesArray.length);
        for (int i = 0; i < unitTypesArray.length; i++) {
            unitTypes.add(unitTypesArray[i]);
        }
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        tv_pro.setOnClickListener(this);  //上一步
        tv_next.setOnClickListener(this);  //下一步
        tv_certifytouxiang.setOnClickListener(this);  //上传头像
        tv_zhengjianzheng.setOnClickListener(this);  //上传证件正面
        tv_zhengjianfan.setOnClickListener(this);  //上传证件反面
        tv_zhicheng.setOnClickListener(this);  //上传证书
        mSelectConditionTextViews[0].setOnClickListener(this);  //选择单位类型
    }

    /**
     * Only builds the submit protocol with its callback; no request is sent until step 3 calls
     * load.
     */
    @Override
    protected void loadData() {
        postTeacherCertifyProtocol = new PostTeacherCertifyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("申请提交失败，请稍后重试");
            }

            @Override
            public void onResponse(String response) {
                // Only an empty response body counts as success; any other body leaves the
                // activity open without a message.
                if (response.equals("")) {
                    ToastUtil.showMessage("申请提交成功，请耐心等待");
                    // Broadcast with a plain action string so other screens listening for
                    // "UPDATE_THE_RESULT" can refresh before this screen closes.
                    sendBroadcast(new Intent("UPDATE_THE_RESULT"));
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_certifytouxiang:  //上传头像
                ToastUtil.showMessage("上传头像");
                // pathPosition is kept in a field because the picker result arrives later in
                // onActivityResult; each of the four buttons sets a different slot (0 avatar, 1 ID
                // front, 2 ID back, 3 certificate).
                pathPosition = 0;
                Intent intent_1 = new Intent();
                intent_1.setType("image/jpeg");
                intent_1.setAction(Intent.ACTION_GET_CONTENT);
                intent_1.addCategory(Intent.CATEGORY_OPENABLE);
                // All four buttons share one request code, so pathPosition is the only thing
                // telling onActivityResult which slot the image belongs to.
                startActivityForResult(intent_1, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_zhengjianzheng:  //上传证件正面
                pathPosition = 1;
                ToastUtil.showMessage("上传证件正面");
                Intent intent = new Intent();
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_zhengjianfan:  //上传证件反面
                pathPosition = 2;
                ToastUtil.showMessage("上传证件反面");
                Intent intent_2 = new Intent();
                intent_2.setType("image/jpeg");
                intent_2.setAction(Intent.ACTION_GET_CONTENT);
                intent_2.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent_2, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_zhicheng:  //上传证书
                pathPosition = 3;
                ToastUtil.showMessage("上传证书");
                Intent intent_3 = new Intent();
                intent_3.setType("image/jpeg");
                intent_3.setAction(Intent.ACTION_GET_CONTENT);
                intent_3.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent_3, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_pro:  //上一步
                if (curPos == 1) {
                    ToastUtil.showMessage("到头了");
                } else if (curPos == 2) {
                    curPos = 1;
                    ll_certifyfirst.setVisibility(View.VISIBLE);
                    sv_certifysecond.setVisibility(View.GONE);
                    sv_certifythird.setVisibility(View.GONE);
                    // On step 1 the back button turns grey, but it stays enabled; a later press
                    // then only shows a toast through the curPos == 1 branch.
                    tv_pro.setBackgroundResource(R.drawable.btn_greywhiteborder);  //由于是第一步，所以上一步变灰
                    tv_next.setText("下一步");  //第一步变回下一步
                } else if (curPos == 3) {
                    curPos = 2;
                    ll_certifyfirst.setVisibility(View.GONE);
                    sv_certifysecond.setVisibility(View.VISIBLE);
                    sv_certifythird.setVisibility(View.GONE);
                    tv_pro.setEnabled(true);tv_pro.setBackgroundResource(R.drawable.btn_greenwhiteborder);  //由于是第二步，所以上一步变绿
                    tv_next.setText("下一步");  //第二步变回下一步
                }
                break;
            case R.id.tv_next:  //下一步，最后一步为提交申请
                // Moving forward requires the agreement box to be checked; otherwise the method
                // returns and curPos stays at 1.
                if (curPos == 1) { //1.同意协议--->2.基本信息
                    if (!cb_agreen.isChecked()) {
                        ToastUtil.showMessage("请先阅读并同意相关协议");
                        return;
                    }
                    curPos = 2;
                    ll_certifyfirst.setVisibility(View.GONE);
                    sv_certifysecond.setVisibility(View.VISIBLE);
                    sv_certifythird.setVisibility(View.GONE);
                    tv_pro.setEnabled(true);tv_pro.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                } else if (curPos == 2) { //2.基本信息--->3.上传头像、证件
                    tx_invCode = et_invCode.getText().toString();  //邀请码
                    tx_userName = et_userName.getText().toString();  //登录账号

                    // The unit type is checked first, through its code rather than the text shown,
                    // since tx_unitTypeCode is set only by the popup callback.
                    if (TextUtils.isEmpty(tx_unitTypeCode)) {
                        ToastUtil.showMessage("请选择您的单位类型");
                        return;
                    }

                    tx_realname = et_realName.getText().toString();
                    if (TextUtils.isEmpty(tx_realname)) {
                        ToastUtil.showMessage("请输入姓名");
                        return;
                    }

                    tx_userpro = et_userPro.getText().toString();
                    if (TextUtils.isEmpty(tx_userpro)) {
                        ToastUtil.showMessage("请输入您的职称");
                        return;
                    }

                    tx_userResearch = et_userResearch.getText().toString();
                    if (TextUtils.isEmpty(tx_userResearch)) {
                        ToastUtil.showMessage("请输入您的研究方向");
                        return;
                    }

                    tx_contactPhone = et_contactPhone.getText().toString();
                    if (TextUtils.isEmpty(tx_contactPhone)) {
                        ToastUtil.showMessage("请输入您的联系电话");
                        return;
                    }
                    // Non-empty is not enough; the number must also pass Util.isMobileNumber
                    // before the personal intro is checked.
                    if (!Util.isMobileNumber(tx_contactPhone)) {
                        ToastUtil.showMessage("请填写正确的手机号");
                        return;
                    }

                    tx_personInfo = et_personInfo.getText().toString();
                    if (TextUtils.isEmpty(tx_personInfo)) {
                        ToastUtil.showMessage("请输入您的个人简介");
                        return;
                    }
                    curPos = 3;
                    ll_certifyfirst.setVisibility(View.GONE);
                    sv_certifysecond.setVisibility(View.GONE);
                    sv_certifythird.setVisibility(View.VISIBLE);
                    tv_pro.setEnabled(true);tv_pro.setBackgroundResource(R.drawable.btn_greenwhiteborder);
                    // On step 3 the next button becomes the submit button; pressing back from step
                    // 3 restores its "下一步" label.
                    tv_next.setText("提交申请");
                } else if (curPos == 3) { //3.上传头像、证件  || 点击提交申请
                    // Size alone is not enough, because onActivityResult pads with null. For
                    // example, choosing only the certificate first gives [null, null, null, path]:
                    // size 4, but it contains null, so submit is blocked.
                    if (imgPaths.size() < 4 || imgPaths.contains(null)) {
                        ToastUtil.showMessage("您还有资料未选择提交");
                        return;
                    }
                    // The string values sent are those saved when leaving step 2, while imgPaths
                    // is passed in its current state, ordered avatar, ID front, ID back,
                    // certificate.
                    postTeacherCertifyProtocol.load(tx_invCode, tx_userName, tx_realname, tx_userpro, tx_userResearch, tx_unitTypeCode, tx_contactPhone, tx_personInfo, imgPaths);
                }
                break;
            case R.id.et_unitType:  //选择单位类型
                // The popup is created on first click rather than in initView, so getWidth returns
                // the laid-out width of the selector instead of 0; after that the same popup is
                // reused.
                if (mSelectConditionPopupWindows[0] == null) {
                    mSelectConditionPopupWindows[0] = new PriceUnitPopupWindow(this, mSelectConditionTextViews[0].getWidth(),
                            unitTypes, new PriceUnitPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String rule) {
                            tx_unitType = rule;
                            if (tx_unitType.equals("其他")) {
                                tx_unitTypeCode = "20";
                            } else {
                                // The code is the 1-based position in the resource list, so the
                                // third entry gives "3"; only the entry "其他" is mapped to the
                                // fixed code "20" instead.
                                tx_unitTypeCode = (unitTypes.indexOf(tx_unitType) + 1) + "";
                            }
                            // Runs while the popup is open, so mCurrentTextViewIndex is still 0
                            // here; it is cleared only after dismiss.
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(tx_unitType);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }

                    });
                    // Covers dismissals that do not come from a selection, such as an outside
                    // touch. Without the reset, the next click would take the "same index" branch
                    // and dismiss a popup that is already closed, so the user would need two taps.
                    mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[0].setSelected(false);
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // A transparent background together with outside-touchable lets a tap outside
                    // the popup close it, which then fires the dismiss listener above.
                    mSelectConditionPopupWindows[0].setTouchable(true);
                    mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[0].update();
                }
                // The only call passes 0, so with a single selector each click opens the popup
                // when it is closed and closes it when it is open.
                setSelectConditionState(0);
                break;
        }
    }

    /**
     * Toggles the dropdown for selector index: it opens it when none is open, closes it when the
     * same one is open, and otherwise switches from the open one to index.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(true);
            mSelectConditionPopupWindows[mCurrentTextViewIndex].showAsDropDown(mSelectConditionTextViews[mCurrentTextViewIndex]);
            return;
        }

        // A second tap on the open selector closes its popup. The index is cleared before dismiss,
        // and the dismiss listener clears it again without harm.
        if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[index].dismiss();
            return;
        }

        // The new popup is shown before the old one is dismissed, and mCurrentTextViewIndex is
        // updated last, so the old index still points at the popup being dismissed.
        mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
        mSelectConditionTextViews[index].setSelected(true);
        mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
        mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
        mCurrentTextViewIndex = index;
    }

    /**
     * Image paths stored by slot: 0 avatar, 1 ID front, 2 ID back, 3 certificate. Slots not yet
     * chosen hold null.
     */
    private List<String> imgPaths;  //证件三证件照、头像、证书
    /**
     * Unit type names in resource order; indexOf on this list gives the position used to build
     * tx_unitTypeCode.
     */
    List<String> unitTypes;
    /**
     * Slot for the next picked image, set by the last upload button pressed and read in
     * onActivityResult.
     */
    private int pathPosition = 0;
    String[] unitTypesArray = null;


    /**
     * 处理选图的Activity回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns early, before data is touched, and leaves the current slot as
        // it was.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // The picked content Uri is turned into a file path, so the image can be
                // compressed from disk into a new file.
                String selectImagePath = FileUtils.getPathByUri(this, data.getData());
                // The file name comes from the current time in milliseconds, so picking a slot
                // again writes a new file and leaves the earlier one unchanged.
                File imgFile = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                // If compression fails, nothing is stored, the slot keeps its previous value, and
                // no preview is changed.
                if (!BitmapUtils.compressBmpToFile(selectImagePath, imgFile)) {
                    break;
                }

                // 按选择位置存放，尚未选择的位置先占位
                while (imgPaths.size() <= pathPosition) {
                    // Pads with null until index pathPosition exists, so set() below cannot go out
                    // of range when slots are picked out of order.
                    imgPaths.add(null);
                }
                // Overwrites any earlier path in this slot, so picking again for the same button
                // replaces that image.
                imgPaths.set(pathPosition, imgFile.getAbsolutePath());
                if (pathPosition == 0) {
                    MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_certifytouxiang);//头像
                } else if (pathPosition == 1) {
                    MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_zhengjianzheng);//证件正面照
                } else if (pathPosition == 2) {
                    MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_zhengjianfan);//证件反面照
                } else if (pathPosition == 3) {
                    MyImageLoader.getInstance().displayImage("file://" + imgPaths.get(pathPosition), iv_zhicheng);//证明
                }
                break;
            // These request codes are accepted without any action, so their results are neither
            // stored nor passed to the superclass.
            case RESULT_TAKE_PHOTO:
            case RESULT_SELECT_FROM_FILES:
                break;
            default:
                // Request codes this activity does not use are passed on to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
