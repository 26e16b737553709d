/*
 * Provides the form for publishing a supply or a demand listing, with the mode chosen by a boolean
 * intent extra. initView sets up the views for that mode and reads the local user, and loadData
 * starts the variety-list request and builds the submit request. onClick then drives three
 * selector popups (variety, unit, validity date) that share one open-index field, and on publish
 * it validates every input before sending. The location comes either from the location service,
 * which is registered in onResume and stopped in onPause and passes its address through a Handler,
 * or from a place-search result, which stops the automatic updates. Photos from the camera or
 * gallery are compressed into the cache and collected in the PhotoAdapter; a successful submit
 * broadcasts a refresh and closes the screen.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.yxp.permission.util.lib.PermissionUtil;
import com.yxp.permission.util.lib.callback.PermissionResultCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.FarmApplication;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.JiuYuanUser;
import net.drarorel.digitalroom_jiuyuan.protocol.AddZnypSupplyProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.service.LocationService;
import net.drarorel.digitalroom_jiuyuan.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.DateUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.PriceUnitPopupWindow;

import okhttp3.Call;

/**
 * 发布供应/求购信息
 */

public class AddZnypSupplyActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Gallery
     * pick, camera capture and place search each return under their own code.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 0x91E;
    public static final int RESULT_TAKE_PHOTO = 0x91F;
    public static final int RESULT_SELECT_FROM_FILES = 0x920;
    public static final int REQUESTSFH = 0x921;
    public static final int REQUESTLOCATION = 0x922;
    /**
     * Chooses between supply mode and demand mode. initView overwrites it from the "isSupply"
     * extra, which defaults to true.
     */
    private boolean isSupply = true;
    private TextView tv_unit,tv_priceunit;
    private TextView tv_selpinzhong;
    private TextView tv_proUnit;
    private TextView tv_proDate;
    private TextView tv_location;
    private TextView tv_updatelocation;
    private TextView tv_uploadpic;
    private View view;
    private GridView mGridView;
    private PhotoAdapter mPhotoAdapter;
    private LinearLayout layout_img_add,ll_enterprise;
    /**
     * Index 0 is the variety selector, 1 the unit selector and 2 the validity date. The same index
     * is used in mSelectConditionPopupWindows, and mCurrentTextViewIndex points into both arrays.
     */
    private TextView[] mSelectConditionTextViews;
    /**
     * Each slot stays null until its selector is first tapped; onClick then builds the popup once
     * and reuses it.
     */
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];
    private EditText et_proName, et_proStatement, et_proPrize, et_proNum, et_proContactPhone, et_proComName, et_proContactName;
    private Button bt_publish;
    /*****
     * 定位功能
     ***************/
    private LocationService mLocationService;

    /*****
     * 底部弹出框背景变暗效果需要用到
     ***************/
    private float bgAlpha = 1f;
    /**
     * Records which direction the next toggleBright call animates in: false dims, true brightens.
     * It flips when each animation ends.
     */
    private boolean bright = false;
    private AnimUtil animUtil;

    /**
     * Raw unit strings from resources, copied into priseunits in initView because
     * PriceUnitPopupWindow takes a List.
     */
    String[] priseUnites = null;
    List<String> priseunits = null;
    /**
     * Fields from here down are the values passed to addZnypSupplyProtocol.load. This class never
     * reassigns optionType, goodsId or goodsStatus, so every submit is sent as "add" with an empty
     * id and status "0".
     */
    private String optionType = "add";
    private String title = "";
    private String detail = "";
    private String userName = "";
    private String realName = "";
    private String address = "";
    /**
     * Coordinates are kept as strings, and an empty string means no position. They are filled by
     * the location listener or the place-search result, and cleared by the Handler when no address
     * is found.
     */
    private String longitude = "";
    private String latitude = "";
    private String price = "";
    private String priceUnit = "";
    private String goodsKind = "";
    private String enterpriseName = "";
    private String contactName = "";
    private String contactPhone = "";
    /**
     * Value sent as the listing type; initView sets it to "供应" in supply mode or "需求" in demand
     * mode.
     */
    private String supllyOrDemand = "供应";
    private String goodsCount = "";
    private String limitDate = "";
    private String goodsId = "";
    private String goodsStatus = "0";
    private AddZnypSupplyProtocol addZnypSupplyProtocol;

    /**
     * Launch helper. The flag travels as the "isSupply" extra that initView reads back.
     */
    public static void startActivity(Context context, boolean isSupply) {
        Intent intent = new Intent(context, AddZnypSupplyActivity.class);
        intent.putExtra("isSupply", isSupply);
        context.startActivity(intent);
    }

    /**
     * Runs each time the screen returns to the foreground. It creates a fresh listener and
     * registers it, and onPause unregisters whatever mListener holds at that moment, so the two
     * calls stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        /***
         * 获取定位服务
         */
        mListener = new MyLocationListener();
        mLocationService = ((FarmApplication) getApplication()).mLocationService;
        mLocationService.setLocationOption(mLocationService.getDefaultLocationClientOption());
        //注册监听
        mLocationService.registerListener(mListener);
        mLocationService.start();
    }


    /*****
     * 品种列表接口
     **/
    private GetModelProtocol mDisciplineProtocol;


    /**
     * Holds -1 when no selector popup is open, otherwise the index (0 to 2) of the open one. The
     * select and dismiss callbacks index the arrays with it.
     */
    private int mCurrentTextViewIndex = -1;


    /**
     * Removes the listener and stops locating, so the service does not update fields while the
     * screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mLocationService.unregisterListener(mListener); //注销掉监听
        mLocationService.stop(); //停止定位服务
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addznypsupply);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        // A missing extra falls back to supply mode.
        isSupply = getIntent().getBooleanExtra("isSupply", true);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_selpinzhong = (TextView) findViewById(R.id.tv_selpinzhong);
        tv_proUnit = (TextView) findViewById(R.id.tv_proUnit);
        tv_proDate = (TextView) findViewById(R.id.tv_proDate);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_updatelocation = (TextView) findViewById(R.id.tv_updatelocation);
        tv_uploadpic = (TextView) findViewById(R.id.tv_uploadpic);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_priceunit = findViewById(R.id.tv_priceunit);
        view=findViewById(R.id.view);
        // The order of this array fixes the indices used by onClick, setSelectConditionState and
        // every dismiss listener.
        mSelectConditionTextViews = new TextView[3];
        mSelectConditionTextViews[0] = tv_selpinzhong;
        mSelectConditionTextViews[1] = tv_proUnit;
        mSelectConditionTextViews[2] = tv_proDate;

        layout_img_add = (LinearLayout) findViewById(R.id.layout_img_add);
        ll_enterprise=(LinearLayout) findViewById(R.id.ll_enterprise);
        et_proName = (EditText) findViewById(R.id.et_proName);
        et_proStatement = (EditText) findViewById(R.id.et_proStatement);
        et_proNum = (EditText) findViewById(R.id.et_proNum);
        et_proPrize = (EditText) findViewById(R.id.et_proPrize);
        et_proComName = (EditText) findViewById(R.id.et_proComName);
        et_proContactName = (EditText) findViewById(R.id.et_proContactName);
        et_proContactPhone = (EditText) findViewById(R.id.et_proContactPhone);
        bt_publish = (Button) findViewById(R.id.bt_publish);

        mGridView = (GridView) findViewById(R.id.gv_photo);
        animUtil = new AnimUtil();
        priseunits = new ArrayList<>();
        priseUnites = getResources().getStringArray(R.array.priseunit);
        /******
         * 从本地拿用户信息
         ***************/
        JiuYuanUser user = UserDao.getInstance().getHeNanUser();
        // The user record must exist locally. If the real name is null, the username is sent in
        // its place.
        userName = user.get_username();
        realName = user.get_realname();
        if (realName == null) realName = userName;
        // Supply mode shows the enterprise fields and the photo area, which the publish check also
        // requires. Demand mode hides both, as well as the divider view.
        if (isSupply) {
            tv_title.setText("添加供应信息");
            ll_enterprise.setVisibility(View.VISIBLE);
            tv_uploadpic.setVisibility(View.GONE);
            layout_img_add.setVisibility(View.VISIBLE);
            et_proName.setHint(R.string.znyp_supplyname);
            et_proStatement.setHint(R.string.znyp_supplydetail);
            supllyOrDemand = "供应";
        } else {
            tv_title.setText("添加求购信息");
            ll_enterprise.setVisibility(View.GONE);
            tv_uploadpic.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            layout_img_add.setVisibility(View.GONE);
            et_proName.setHint("请输入求购产品名称");
            et_proStatement.setHint("请详细描述下您的求购标准");
            supllyOrDemand = "需求";
        }
        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);
        for (int i = 0; i < priseUnites.length; i++) {
            priseunits.add(priseUnites[i]);
        }
    }

    @Override
    protected void init() {

    }
    /**
     * Every clickable control is routed to onClick, which tells them apart by view id.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mSelectConditionTextViews[0].setOnClickListener(this);
        mSelectConditionTextViews[1].setOnClickListener(this);
        mSelectConditionTextViews[2].setOnClickListener(this);
        bt_publish.setOnClickListener(this);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.iv_photo).setOnClickListener(this);
        tv_updatelocation.setOnClickListener(this);
    }

    /**
     * Both requests are set up once here. The variety list starts loading at once, while the
     * submit request waits for a valid publish tap.
     */
    @Override
    protected void loadData() {
        /*****
         * 获取品种列表
         ***************/
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETPINZHONGLIST, "", new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onResponse(List<FirstModel> list) {
                // A non-empty list lets the next variety tap build its popup.
                mDisciplineList = list;

            }

            @Override
            public void onError(Call call, Exception e) {
                // A list already delivered from the cache stays usable; only a load that gave
                // nothing is marked failed (empty), so the next tap requests it again.
                if (mDisciplineList == null) {
                    mDisciplineList = new ArrayList<>();
                }
            }
        });
        // The response arrives later, so mDisciplineList stays null (meaning still loading) until
        // a callback fires.
        mDisciplineProtocol.load();
        /*********
         * 提交供应/求购信息
         *********/
        addZnypSupplyProtocol = new AddZnypSupplyProtocol(this, new StringCallback() {
            @Override
            public void onResponse(String response) {
                // Broadcasts the refresh action so that screens listening for it can reload their
                // lists, then closes this form.
                sendBroadcast(new Intent("ADD_SUPLLYORPUR_REFRESH"));
                UIUtils.showToastSafe("提交成功，审核通过后信息才会发布", AddZnypSupplyActivity.this);
               finish();
            }

            @Override
            public void onError(Call call, Exception e) {
                UIUtils.showToastSafe("提交失败，请稍后重试", AddZnypSupplyActivity.this);
            }
        });

    }


    /**
     * Single click handler for the back button, the three selectors, the photo buttons, place
     * search and publish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selpinzhong:
                // Each condition popup is built once on first tap and reused. The variety popup
                // can only be built after the list has loaded; until then the tap shows a toast,
                // and after a failed load it requests the list again.
                if (mSelectConditionPopupWindows[0] == null) {
                    // mDisciplineList has three states: null while loading, empty after a failed
                    // load, and non-empty once ready. Example: after an error sets it empty, a tap
                    // resets it to null and loads again, and a second tap during that load only
                    // shows the toast.
                    if (mDisciplineList != null && mDisciplineList.size() > 0) {
                        mSelectConditionPopupWindows[0] = new GetModelPopupWindow(this, false, false,
                                mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDiscipline(String discipCode, String disciplinName) {
                                // The code is what gets submitted, while the name is only shown.
                                // The index is 0 here because setSelectConditionState stored it
                                // when the popup opened.
                                goodsKind=discipCode;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(disciplinName);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;
                            }

                            @Override
                            public void getDisciplineAndClass(String disciplinCode, String disciplinName, String classCode, String className) {

                            }

                            @Override
                            public void getSelForthDisciplin(String forthCode, String forthName, List<ForModelList> list, boolean needJump) {

                            }
                        });
                        // Handles closing by an outside touch. It clears the index only while it
                        // still points at this popup, so it never wipes out a newer selection.
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                                if (mCurrentTextViewIndex == 0) mCurrentTextViewIndex = -1;
                            }
                        });
                        // Outside touches close the popup only when it has a background drawable;
                        // a transparent one keeps the popup's look unchanged.
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        mSelectConditionPopupWindows[0].update();
                    } else {
                        ToastUtil.showMessage("别着急，正在加载列表呢。。。");
                        if (mDisciplineList != null) {
                            mDisciplineList = null;
                            mDisciplineProtocol.load();
                        }
                        return;
                    }
                }
                setSelectConditionState(0);
                break;
            case R.id.tv_proUnit:
                if (mSelectConditionPopupWindows[1] == null) {
                    // Passes the selector's current width so the drop-down lines up with it.
                    mSelectConditionPopupWindows[1] = new PriceUnitPopupWindow(this, mSelectConditionTextViews[1].getWidth(), priseunits, new PriceUnitPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String ruleBit) {
                            // The chosen unit appears in three places. Example: picking "斤" shows
                            // "斤" next to the quantity, "元/斤" next to the price, and "斤" in the
                            // selector.
                            priceUnit = ruleBit;
                            tv_unit.setText(priceUnit);
                            tv_priceunit.setText("元/"+priceUnit);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setText(priceUnit);
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[1].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectConditionTextViews[1].setSelected(false);
                            if (mCurrentTextViewIndex == 1) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[1].update();
                }
                /**将筛选条件置为选中*/
                setSelectConditionState(1);

                break;
            case R.id.tv_proDate:
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
                        @Override
                        public void getDate(String dateday) {
                            // Compares today's date with the chosen day. A day before today clears
                            // limitDate, so the publish check blocks until a valid day is picked.
                            String date = DateUtil.getDateFromMillis(System.currentTimeMillis());
                            if (DateUtil.isDateOneBigger(date, dateday)) {
                                /**当前日期大于选择的日期，则提示**/
                                limitDate = "";
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("请选择有效期");
                                ToastUtil.showMessage("选择的日期请大于当前日期");
                            } else {
                                /**选择成功**/
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(dateday);
                                limitDate = dateday;
                            }
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }
                    });
                    // Opening the date popup dimmed the background, so closing it by any path runs
                    // toggleBright again to brighten it.
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            /**设置背景颜色变亮*/
                            toggleBright();
                            mSelectConditionTextViews[2].setSelected(false);
                            if (mCurrentTextViewIndex == 2) mCurrentTextViewIndex = -1;
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mSelectConditionPopupWindows[2].update();
                }
                /**将筛选条件置为选中*/
                setSelectConditionState(2);
                break;
            case R.id.bt_publish:
                /*******
                 * 点击发布，先判断信息是否填写是否全面
                 ***1.选产品分类***2.输入名称***3.简单描述下==*
                 **4.选择计量单位***5.输入数量***6.输入单价====*
                 **7.选择日期***8.输入姓名***9.输入手机号====*
                 *如果没填，则用Toast提示
                 ***************/
                if (StringUtils.isEmpty(goodsKind)) {
                    ToastUtil.showMessage("请选择您的产品分类");
                    return;
                }
                title = et_proName.getText().toString();
                if (StringUtils.isEmpty(title)) {
                    ToastUtil.showMessage("请输入您的产品名称");
                    return;
                }
                detail = et_proStatement.getText().toString();
                if (StringUtils.isEmpty(detail)) {
                    ToastUtil.showMessage("请简单描述下您的产品");
                    return;
                }
                if (StringUtils.isEmpty(priceUnit)) {
                    ToastUtil.showMessage("请选择您的产品计量单位");
                    return;
                }
                // Each text field is read only at publish time, and the first empty field stops
                // the submit with a toast.
                goodsCount = et_proNum.getText().toString();
                if (StringUtils.isEmpty(goodsCount)) {
                    ToastUtil.showMessage("请输入产品数量");
                    return;
                }
                goodsCount = et_proNum.getText().toString();
                if (StringUtils.isEmpty(goodsCount)) {
                    ToastUtil.showMessage("请输入产品数量");
                    return;
                }
                price = et_proPrize.getText().toString();
                if (StringUtils.isEmpty(price)) {
                    ToastUtil.showMessage("请输入产品单价");
                    return;
                }
                if (StringUtils.isEmpty(limitDate)) {
                    ToastUtil.showMessage("请选择您的信息有效期限");
                    return;
                }
                contactName = et_proContactName.getText().toString();
                if (StringUtils.isEmpty(contactName)) {
                    ToastUtil.showMessage("请输入联系人姓名");
                    return;
                }
                contactPhone = et_proContactPhone.getText().toString();
                if (StringUtils.isEmpty(contactPhone)) {
                    ToastUtil.showMessage("请输入联系人手机号");
                    return;
                } else if (!Util.isMobileNumber(contactPhone)) {
                    ToastUtil.showMessage("请输入正确的手机号");
                    return;
                }
                // Publishing needs a non-empty address and a latitude that is neither null, empty
                // nor "0". When the Handler gets no address, it clears both, so a failed location
                // fix lands here.
                if (address.equals("") || latitude == null || latitude.equals("") || latitude.equals("0")) {
                    ToastUtil.showMessage("请给我们您的位置");
                    return;
                }
                // Photos are required only in supply mode; demand mode hides the photo area and
                // skips this check.
                if(isSupply) {
                    if(mPhotoAdapter.getData()==null || mPhotoAdapter.getData().size()==0){
                        ToastUtil.showMessage("请上传相关图片");
                        return;
                    }
                }
                enterpriseName = et_proComName.getText().toString();
                // Sends all the collected values together with the adapter's list of compressed
                // photo paths. The result arrives in the callbacks built in loadData.
                addZnypSupplyProtocol.load(optionType, goodsId, goodsStatus, title, detail, userName, realName, address, longitude, latitude, price, priceUnit, goodsKind, enterpriseName, contactName, contactPhone, supllyOrDemand, goodsCount, limitDate, mPhotoAdapter.getData());

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                checkPermission();
                break;
            case R.id.iv_photo:
                // Caps the form at four photos. The camera path repeats this check after the
                // permission is granted.
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, this);
                    return;
                }
                // Asks any app that can return an openable JPEG. onActivityResult turns the
                // returned Uri into a file path.
                Intent intent = new Intent();
                intent.setType("image/jpeg");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, RESULT_SELECT_FROM_PHOTOS);
                break;
            case R.id.tv_updatelocation:
                // The place-search screen returns the chosen place as a PoiInfo under
                // "mylocation".
                Intent intentsfh = new Intent(this, PoiSearchActivity.class);
                startActivityForResult(intentsfh, REQUESTLOCATION);
                break;
        }
    }

    /**
     * Asks for camera permission first and launches capture only once it is granted. The full-size
     * photo is written to a file in the "photo" directory named by the current time in
     * milliseconds.
     */
    private void checkPermission() {
        PermissionUtil.getInstance().request(this, new String[]{Manifest.permission.CAMERA}, new PermissionResultCallBack() {
            @Override
            public void onPermissionGranted() {
                if (mPhotoAdapter.getCount() == 4) {
                    UIUtils.showToastSafe(R.string.select_four_photo_mostly, AddZnypSupplyActivity.this);
                    return;
                }
                // The path is kept in a field because the camera result carries no path, and
                // onActivityResult reads it back under RESULT_TAKE_PHOTO.
                mTempAddress = FileUtils.getDir("photo") + System.currentTimeMillis() + ".jpg";
                File file = new File(mTempAddress);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                intent.putExtra("orientation", 0);
                startActivityForResult(intent, RESULT_TAKE_PHOTO);
            }

            @Override
            public void onPermissionDenied(String... deniedPermission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onRationalShow(String... deniedPermission) {
                ToastUtil.showMessage("部分权限被禁止需要手动开启");
            }

            @Override
            public void onPermissionGranted(String... grantedPermission) {
            }
        });
    }

    /**
     * 选择条件各状态的设置
     */
    private void setSelectConditionState(int index) {
        // Handles three cases: nothing open (open this one), this one open (close it), or another
        // one open (switch). Example: with the unit popup open (index 1), tapping the date selects
        // date, dims the background, shows the date popup, dismisses the unit popup and stores 2.
        if (mCurrentTextViewIndex < 0) {
            /**当前所有popupwindow均为未选中状态*/
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);
            // The date popup is anchored at the bottom of the root layout with the background
            // dimmed; the other two drop down below their own selector.
            if (index == 2) {
                toggleBright();
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_znyp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
        } else if (index == mCurrentTextViewIndex) {
            /**当前popupwindow已显示*/
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[index].dismiss();
        } else {
            /**其它popupwindow已显示*/
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            if (index == 2) {
                toggleBright();
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_znyp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
            // The new index is stored only after the old popup is dismissed, so the old dismiss
            // listener's reset cannot overwrite it.
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = index;
        }
    }

    /**
     * 开启/关闭背景变暗效果
     */
    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.5f--1f的
        animUtil.setValueAnimator(0.5f, 1f, 350);
        // Animates from 0.5 to 1 over 350 ms, and the end listener flips bright. Because only the
        // date popup calls this, once on showing and once on dismissal, dimming and brightening
        // alternate.
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //此处系统会根据由0.5f--1f的回调的值来设置区域的透明的的值
                bgAlpha = bright ? progress : (1.5f - progress);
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
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private void backgroundAlpha(float bgAlpha) {
        // Applies the value as the window's alpha attribute and sets FLAG_DIM_BEHIND on the
        // window.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private String mTempAddress;
    /**
     * Null while loading, empty after a failed load, non-empty when ready; onClick and the load
     * callbacks share this rule.
     */
    private List<FirstModel> mDisciplineList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before any case, including results that would reach
        // super.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS:
                // The picked image is recompressed into a new cache file named by the current
                // time. It is added to the adapter only if compression succeeds, so a failure adds
                // nothing.
                String path = FileUtils.getPathByUri(this, data.getData());
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean compressSuccess = BitmapUtils.compressBmpToFile(path, file);
                if (compressSuccess) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            case RESULT_TAKE_PHOTO:
                // Tells the media scanner about the full-size photo, then adds only a compressed
                // copy in the cache to the form.
                Uri fileUri = Uri.fromFile(new File(mTempAddress));
                Intent filterIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(filterIntent);
                File file1 = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean compress = BitmapUtils.compressBmpToFile(mTempAddress, file1);
                if (compress) mPhotoAdapter.addData(file1.getAbsolutePath());
                break;
            case REQUESTLOCATION:
                Bundle bundle = data.getExtras();
                PoiInfo info = bundle.getParcelable("mylocation");
                if (info != null) {
                    // A manually chosen place turns off automatic updates, so later location
                    // callbacks cannot overwrite it.
                    needloaction = false;
                    address = info.address;
                    longitude = "" + info.location.longitude;
                    latitude = "" + info.location.latitude;
                    tv_location.setText(address);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /****
     * 百度定位监听回调
     ******/
    private MyLocationListener mListener;
    /**
     * True until the user picks a place through search; while true, each location callback
     * rewrites the position.
     */
    private boolean needloaction = true;

    /**
     * Receives callbacks from the location service. It writes the coordinates directly and passes
     * the address text to mHander as a message with what = 1; a null location sends an empty
     * string.
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location != null) LogUtil.e("listen", "POStzhidaoActivity:" + location.getAddrStr() + location.getLocationDescribe());
            if (needloaction) {
                if (null != location) {
                    location.getCity();
                    longitude = "" + location.getLongitude();
                    latitude = "" + location.getLatitude();
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = location.getAddrStr();
                    mHander.sendMessage(msg);
                }else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = "";
                    mHander.sendMessage(msg);
                }
            }

        }
    }

    /**
     * Created without a Looper as a field initializer, so it binds to the thread that builds the
     * activity and updates the views there. A null or empty address clears the address and both
     * coordinates and shows a placeholder, which makes the publish check ask for a location.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                address = (String) msg.obj;
                if (address != null && !address.equals(""))
                    tv_location.setText(address);
                else {
                    address ="";
                    longitude ="";
                    latitude ="";
                    tv_location.setText("未获取到地理信息");
                }
            }
        }
    };
}
