/*
 * Lets a user edit an existing supply or purchase listing and submit the changes. startActivity
 * packs the listing and a supply flag into a nested bundle, and initView unpacks them, switches
 * the form between supply and purchase layouts, and pre-fills both the views and the fields that
 * are later sent. loadData fetches the variety tree, which replaces the stored variety code with
 * its display name, and builds the submit protocol once. onClick drives three lazily built popups
 * (variety, unit, date) through setSelectConditionState, which uses mCurrentTextViewIndex to keep
 * at most one open at a time. Publish validates the form in a fixed order before sending, and
 * onActivityResult feeds in a newly chosen location.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.huangfei.library.utils.BitmapUtils;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PhotoAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.common.URLConstants;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.SecondModelList;
import net.drarorel.digitalroom_jiuyuan.model.ThirdModelList;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.model.ZnypBean;
import net.drarorel.digitalroom_jiuyuan.protocol.AddZnypSupplyProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetModelProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.AnimUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.DateUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.Util;
import net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel.ModelMenuView;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.DatePopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.GetModelPopupWindow;
import net.drarorel.digitalroom_jiuyuan.widget.popupwindow.PriceUnitPopupWindow;

import okhttp3.Call;

/**
 * 修改供应/求购信息页面
 */

public class UpdateZnypSupplyActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. For either photo code, the returned image is
     * compressed into a cache file and added to the local photo adapter. Each value is distinct,
     * so the switch there can tell them apart.
     */
    public static final int RESULT_SELECT_FROM_PHOTOS = 0x91E;
    public static final int RESULT_TAKE_PHOTO = 0x91F;
    public static final int RESULT_SELECT_FROM_FILES = 0x920;

    public static final int REQUESTSFH = 0x921;
    /**
     * Request code for PoiSearchActivity. A successful result replaces the address, longitude and
     * latitude that publish checks and sends.
     */
    public static final int REQUESTLOCATION = 0x922;
    /**
     * Variety tree from GetModelProtocol. It stays null until the first load answers, and the
     * variety click refuses to build its popup while it is null or empty.
     */
    private List<FirstModel> mDisciplineList;
    private GetModelProtocol mDisciplineProtocol;
    /**
     * Read from the launching bundle, defaulting to true. It picks the title, hints, visible
     * sections and the supply or demand value, and decides whether publish requires an enterprise
     * name.
     */
    private boolean isSupply = true;

    private AddZnypSupplyProtocol addZnypSupplyProtocol;//添加新消息的组织块
    private Button bt_publish;//提交按钮

    private LinearLayout layout_img_add;

    private TextView tv_selpinzhong;//品种
    private TextView tv_proUnit;//报价单位
    private TextView tv_proDate;//截止日期
    private EditText et_proNum;
    private EditText et_proContactName;
    private EditText et_proContactPhone;
    private TextView tv_unit;//计量单位
    private EditText et_proComName;//公司名称
    private EditText et_proPrize;//报价
    private EditText et_proStatement;//详细描述
    private EditText et_proName;

    private GridView mGridView;//产品图片
    private GridView gv_netphoto;//产品图片
    private PhotoAdapter mPhotoAdapter;
    private PhotoAdapter mNetPhotoAdapter;
    private String mTempAddress;

    private TextView tv_location;//地址
    private TextView tv_updatelocation;

    private LinearLayout ll_enterprise;//企业名称  联系人   采购无 仅 供应有
    private TextView tv_uploadpic;//选择照片

    private TextView tv_priceunit;//元/单位
    private View view;

    private boolean needloaction=true;

    private AnimUtil animUtil;

    /**
     * A value of -1 means no popup is open. Values 0, 1 and 2 match the slots of the two arrays
     * below, in the order initView fills them: variety, unit, date.
     */
    private int mCurrentTextViewIndex = -1;//当前文本框位置
    private TextView[] mSelectConditionTextViews = new TextView[3];//三个选项选择状态
    private PopupWindow[] mSelectConditionPopupWindows = new PopupWindow[3];//视图选择

    /**
     * bgAlpha is the window alpha last applied by the animation. When bright is false, the next
     * toggleBright dims the window; when true, it brightens it. The flag flips at the end of each
     * animation.
     */
    private float bgAlpha = 1f;
    private boolean bright = false;

    /**
     * Filled from the priseunit string array in initView and copied into the list handed to
     * PriceUnitPopupWindow.
     */
    String[] priseUnites = null;
    List<String> priseunits = null;

    /**
     * Passed unchanged to AddZnypSupplyProtocol as the first argument of every publish, alongside
     * goodsId and goodsStatus.
     */
    private String optionType = "update";

    /**
     * Values sent on publish. Title, detail, count, price and contact fields are re-read from the
     * edit texts at click time. goodsKind, priceUnit, limitDate and the location start from the
     * listing in initView and are later replaced by the popups and the location screen.
     */
    private String title = "", detail = "", userName = "", realName = "", address = "", longitude = "", latitude = "";
    private String price = "", priceUnit = "", goodsKind = "";
    private String enterpriseName = "", contactName = "", contactPhone = "", supllyOrDemand = "供应";
    private String goodsCount = "", limitDate = "";
    private String goodsId = "", goodsStatus = "0";
    private ZnypBean znypBean;


    /**
     * Puts the listing under "znypBeanUpdate" and the flag under "isSupply" inside a bundle stored
     * as the "bundle" extra. initView reads exactly these keys, so both sides must change
     * together.
     */
    public static void startActivity(Context context, ZnypBean znypBean, boolean isSupply) {
        Intent intent = new Intent(context, UpdateZnypSupplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("znypBeanUpdate", znypBean);
        bundle.putBoolean("isSupply", isSupply);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_addznypsupply);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // The activity must be started through startActivity, because a missing "bundle" extra
        // leaves bundle null and the lookup here fails.
        isSupply = bundle.getBoolean("isSupply", true);
        znypBean = (ZnypBean) bundle.getSerializable("znypBeanUpdate");

        TextView tv_title = (TextView) findViewById(R.id.tv_title);//标题
        tv_selpinzhong = (TextView) findViewById(R.id.tv_selpinzhong);//品种选择
        tv_proUnit = (TextView) findViewById(R.id.tv_proUnit);//单位选择
        tv_proDate = (TextView) findViewById(R.id.tv_proDate);//日期或时间
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_updatelocation = (TextView) findViewById(R.id.tv_updatelocation);//更新位置id
        tv_uploadpic = (TextView) findViewById(R.id.tv_uploadpic);
        tv_priceunit = (TextView) findViewById(R.id.tv_priceunit);
        tv_unit = (TextView) findViewById(R.id.tv_unit);//计量单位
        //赋值
        mSelectConditionTextViews[0] = tv_selpinzhong;
        mSelectConditionTextViews[1] = tv_proUnit;
        mSelectConditionTextViews[2] = tv_proDate;

        view = findViewById(R.id.view);
        layout_img_add = (LinearLayout) findViewById(R.id.layout_img_add);
        ll_enterprise = (LinearLayout) findViewById(R.id.ll_enterprise);//公司以及联系人 信息
        et_proName = (EditText) findViewById(R.id.et_proName);//供应商品名称
        et_proStatement = (EditText) findViewById(R.id.et_proStatement);//供应商品详细介绍
        et_proNum = (EditText) findViewById(R.id.et_proNum);//数量
        et_proPrize = (EditText) findViewById(R.id.et_proPrize);//报价
        et_proComName = (EditText) findViewById(R.id.et_proComName);//公司名称
        et_proContactName = (EditText) findViewById(R.id.et_proContactName);//联系人名称
        et_proContactPhone = (EditText) findViewById(R.id.et_proContactPhone);//联系电话
        bt_publish = (Button) findViewById(R.id.bt_publish);//btn发布

        mGridView = (GridView) findViewById(R.id.gv_photo);//照片gridview


        gv_netphoto = (GridView) findViewById(R.id.gv_netphoto);//照片gridview

        animUtil = new AnimUtil();
        priseunits = new ArrayList<>();
        priseUnites = this.getResources().getStringArray(R.array.priseunit);

        // Assumes a logged-in user. userName and realName are captured once here and sent with
        // every publish.
        User user = UserDao.getInstance().getUser();
        userName = user.getUserName();
        realName = user.getRealName();

        // Supply mode shows the enterprise and contact block and the server-image grid. Purchase
        // mode hides both and the spacer view. In either mode the local photo picker row stays
        // hidden.
        if (isSupply) {
            tv_title.setText("修改供应信息");
            ll_enterprise.setVisibility(View.VISIBLE);
            tv_uploadpic.setVisibility(View.GONE);//选择图片
            layout_img_add.setVisibility(View.GONE);//三个图片 + 号
            et_proName.setHint(R.string.znyp_supplyname);
            et_proStatement.setHint(R.string.znyp_supplydetail);
            supllyOrDemand = "供应";
            gv_netphoto.setVisibility(View.VISIBLE);//显示网络图片的gridview

        } else {
            tv_title.setText("修改求购信息");
            ll_enterprise.setVisibility(View.GONE);//公司以及联系人 信息
            view.setVisibility(View.GONE);//占位文本框
            tv_uploadpic.setVisibility(View.GONE);//选择图片
            layout_img_add.setVisibility(View.GONE);//三个图片 + 号
            et_proName.setHint("请输入求购产品名称");
            et_proStatement.setHint("请详细描述下您的求购标准");
            supllyOrDemand = "需求";
            gv_netphoto.setVisibility(View.GONE);//显示网络图片的gridview
        }

        mPhotoAdapter = new PhotoAdapter(this);
        mGridView.setAdapter(mPhotoAdapter);

        // The adapter built with false shows the listing's existing server images. mPhotoAdapter
        // holds local file paths, and only its data is passed to the protocol on publish.
        mNetPhotoAdapter = new PhotoAdapter(this, false);
        gv_netphoto.setAdapter(mNetPhotoAdapter);//赋值

        // A null listing leaves every field empty, so publish will stop at the first validation
        // check unless the user fills the form in.
        if (znypBean != null) {
            et_proName.setText(znypBean.get_title());//供应商品名称
            et_proStatement.setText(znypBean.get_detail());//供应商品详细介绍
            et_proComName.setText(znypBean.get_enterprisename());//公司名称
            et_proContactName.setText(znypBean.get_contactname());//联系人名称
            et_proContactPhone.setText(znypBean.get_contactphone());//联系电话
            et_proNum.setText(znypBean.get_goodscount());
            et_proPrize.setText(znypBean.get_price());
            // At this point the view shows the raw variety code. setPinZhongText swaps it for the
            // display name once the variety list loads.
            tv_selpinzhong.setText(znypBean.get_goodskind());
            // Keeps only the text before the first "T", so a value like "yyyy-MM-ddThh:mm:ss"
            // shows as its date part.
            tv_proDate.setText(znypBean.get_limitdate().split("T")[0]);
            tv_proUnit.setText(znypBean.get_priceunit());
            tv_location.setText(znypBean.get_address());
            tv_unit.setText(znypBean.get_priceunit());//计量单位
            tv_priceunit.setText("元/" + znypBean.get_priceunit());//元/单位

            longitude = znypBean.get_longitude();
            latitude = znypBean.get_latitude();
            address = znypBean.get_address();
            goodsKind = znypBean.get_goodskind();
            priceUnit = znypBean.get_priceunit();
            // limitDate keeps the full unsplit value. An unchanged listing therefore passes the
            // validity check on publish without a new date being picked.
            limitDate = znypBean.get_limitdate();
            // Concatenation turns the id into a string, which is the form the protocol takes.
            goodsId = znypBean.get_id() + "";

            String _images = znypBean.get_images();

            // Splits the stored image list on ";" and skips empty pieces. For example,
            // "a.jpg;;b.jpg" yields two entries, each prefixed with the server base address before
            // being added to the network adapter.
            String[] split = _images.split(";");

            List<String> list = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                if (!StringUtils.isEmpty(split[i])) {
                    list.add("https://ypt.example" + split[i]);
                }
            }
            mNetPhotoAdapter.addData(list);

        }

        // Copies the array into the mutable list the unit popup reads.
        for (int i = 0; i < priseUnites.length; i++) {
            priseunits.add(priseUnites[i]);
        }

    }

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


    @Override
    protected void loadData() {
        //获取品种信息
        mDisciplineProtocol = new GetModelProtocol(URLConstants.API_GETPINZHONGLIST, "", new Page.NetWorkCallBack<FirstModel>() {
            @Override
            public void onResponse(List<FirstModel> response) {
                mDisciplineList = response;
                // Uses goodsKind as it stands when the response arrives. If the user has already
                // picked a variety, that choice's code is resolved instead of the listing's.
                setPinZhongText(goodsKind,response);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        mDisciplineProtocol.load();//加载数据


        // Built once and reused by each publish click. onError shows a toast and leaves the
        // screen open.
        addZnypSupplyProtocol = new AddZnypSupplyProtocol(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                UIUtils.showToastSafe("提交失败，请稍后重试", UpdateZnypSupplyActivity.this);
            }

            @Override
            public void onResponse(String response) {
                // Broadcasts the "ADD_SUPLLYORPUR_REFRESH" action before finishing, so any
                // receiver registered for it is notified while this screen closes.
                UpdateZnypSupplyActivity.this.sendBroadcast(new Intent("ADD_SUPLLYORPUR_REFRESH"));

                UIUtils.showToastSafe("提交成功，审核通过后信息才会发布", UpdateZnypSupplyActivity.this);
                UpdateZnypSupplyActivity.this.finish();
            }
        });


    }

    /**
     * Searches three levels of the tree for a node whose code equals _goodskind and writes that
     * node's name into the variety view. A first-level match skips its children and moves to the
     * next item. A second-level match likewise skips its third level. Within a third level every
     * item is compared, and any later match overwrites the text. With no match, the view keeps
     * showing the code.
     */
    private void setPinZhongText( String _goodskind,List<FirstModel> list) {
        for (FirstModel firstModel :list) {
            if ( firstModel.getFirstXuekeCode().equals(_goodskind)) {
                tv_selpinzhong.setText(firstModel.getFirstXuekeName());
                continue;
            } else {
                for (SecondModelList secondModel: firstModel.getSecondModelList()) {
                    if ( secondModel.getSecondXuekeCode().equals(_goodskind)) {
                        tv_selpinzhong.setText(secondModel.getSecondXuekeName());
                        continue;
                    } else {
                        for (ThirdModelList thirdModel: secondModel.getThirdModelList()) {
                            if ( thirdModel.getThirdXuekeCode().equals(_goodskind)) {
                                tv_selpinzhong.setText(thirdModel.getThirdXuekeName());
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Back closes the screen. The three selectors toggle their popups. The camera and photo
        // icons only show a notice. The location view opens PoiSearchActivity. Publish validates
        // and submits.
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_selpinzhong:
                // Each popup is built on its first click and then kept in its array slot, so later
                // clicks only re-show it through setSelectConditionState.
                if (mSelectConditionPopupWindows[0] == null) {
                    // An empty or missing list triggers a new load and a waiting toast. The user
                    // must click again once data arrives.
                    if (mDisciplineList == null || mDisciplineList.size() <= 0) {
                        mDisciplineProtocol.load();
                        ToastUtil.showMessage("别着急，正在加载列表呢。。。");
                        return;
                    } else {
                        mSelectConditionPopupWindows[0] = new GetModelPopupWindow(this, false, false, mDisciplineList, new ModelMenuView.OnDisciplineSelectListener() {
                            @Override
                            public void getDisciplineAndClass(String selectedTypeCode, String selectedClassCode, String selectedTypeNmae, String selectedClassName) {
                            }

                            @Override
                            public void getDiscipline(String code, String selectedDispline) {

                                // Stores the code, which is what gets sent, while the view shows
                                // the name. The index is 0 here because this popup is shown only
                                // through setSelectConditionState(0).
                                goodsKind = code;
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(selectedDispline);
                                mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                                mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                                mCurrentTextViewIndex = -1;

                            }
                            @Override
                            public void getSelForthDisciplin(String thirdXuekeCode, String thirdXuekeName, List<ForModelList> forList, boolean hasForxueke) {
                            }
                        });

                        // Runs on any dismissal, including outside touches. It clears the
                        // highlight and resets the index only if this popup still owns it.
                        mSelectConditionPopupWindows[0].setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                mSelectConditionTextViews[0].setSelected(false);
                                if (mCurrentTextViewIndex == 0) {
                                    mCurrentTextViewIndex = -1;
                                }
                            }
                        });
                        // A transparent background drawable together with outside touch lets a tap
                        // outside the popup close it.
                        mSelectConditionPopupWindows[0].setTouchable(true);
                        mSelectConditionPopupWindows[0].setOutsideTouchable(true);
                        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                        mSelectConditionPopupWindows[0].setBackgroundDrawable(dw);
                        mSelectConditionPopupWindows[0].update();
                        setSelectConditionState(0);
                    }
                } else {
                    setSelectConditionState(0);
                }
                break;
            case R.id.tv_proUnit:
                if (mSelectConditionPopupWindows[1] == null) {
                    // The popup is given the unit view's current width. It is built on first
                    // click, after layout, so that width is already measured.
                    mSelectConditionPopupWindows[1] = new PriceUnitPopupWindow(this, mSelectConditionTextViews[1].getWidth(), priseunits, new PriceUnitPopupWindow.OnOrderSelectListener() {
                        @Override
                        public void getOrderRule(String orderRule) {
                            // One choice updates three views. For example, a unit "kg" shows as
                            // "kg" in both unit views and as "元/kg" next to the price.
                            priceUnit = orderRule;
                            tv_unit.setText(priceUnit);
                            tv_priceunit.setText("元/" + priceUnit);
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
                            if (mCurrentTextViewIndex == 1) {
                                mCurrentTextViewIndex = -1;
                            }
                        }
                    });
                    mSelectConditionPopupWindows[1].setTouchable(true);
                    mSelectConditionPopupWindows[1].setOutsideTouchable(true);
                    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                    mSelectConditionPopupWindows[1].setBackgroundDrawable(dw);
                    mSelectConditionPopupWindows[1].update();
                }
                setSelectConditionState(1);
                break;
            case R.id.tv_proDate:
                if (mSelectConditionPopupWindows[2] == null) {
                    mSelectConditionPopupWindows[2] = new DatePopupWindow(this, new DatePopupWindow.OnDateSelectListener() {
                        @Override
                        public void getDate(String date) {
                            // Compares today's date, as formatted by DateUtil, with the picked
                            // date. If today is the bigger one, limitDate is cleared so publish
                            // will reject the form until a valid date is chosen.
                            String currentDateFromMillis = DateUtil.getDateFromMillis(System.currentTimeMillis());
                            if (DateUtil.isDateOneBigger(currentDateFromMillis, date)) {
                                limitDate = "";
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText("请选择有效期");
                                ToastUtil.showMessage("选择的日期请大于当前日期");
                            } else {
                                mSelectConditionTextViews[mCurrentTextViewIndex].setText(date);
                                limitDate = date;
                            }
                            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
                            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
                            mCurrentTextViewIndex = -1;
                        }

                    });
                    // The date popup dims the window when it opens, so this listener calls
                    // toggleBright again to restore brightness whenever it closes, whether by
                    // selection, toggle or outside touch.
                    mSelectConditionPopupWindows[2].setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            toggleBright();
                            mSelectConditionTextViews[2].setSelected(false);
                            if (mCurrentTextViewIndex == 2) {
                                mCurrentTextViewIndex = -1;
                            }
                        }
                    });
                    mSelectConditionPopupWindows[2].setTouchable(true);
                    mSelectConditionPopupWindows[2].setOutsideTouchable(true);
                    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                    mSelectConditionPopupWindows[2].setBackgroundDrawable(dw);
                    mSelectConditionPopupWindows[2].update();
                }
                setSelectConditionState(2);
                break;
            case R.id.iv_camera:
                ToastUtil.showMessage("暂不支持修改图片");
                break;
            case R.id.iv_photo:
                ToastUtil.showMessage("暂不支持修改图片");
                break;
            case R.id.tv_updatelocation:
                // The result arrives in onActivityResult under REQUESTLOCATION.
                startActivityForResult(new Intent(this, PoiSearchActivity.class), REQUESTLOCATION);
                break;
            case R.id.bt_publish://点击提交之后  必须选择 品种    标题    详细描述    产品计量单位   产品数量    报价    有效期限    联系人 联系电话 位置 （供应另需企业名称）
                // Checks run in a fixed order: variety, title, detail, unit, count, price,
                // validity date, enterprise (supply only), contact name, phone, and location. The
                // first failure shows its toast and returns, so nothing is sent.
                if (StringUtils.isEmpty(goodsKind)) { //品种
                    ToastUtil.showMessage("请选择您的产品分类");
                    return;
                }
                title = et_proName.getText().toString();//标题                    title
                if (StringUtils.isEmpty(title)) {
                    ToastUtil.showMessage("请输入您的产品名称");
                    return;
                }

                detail = et_proStatement.getText().toString();//详细描述          detail
                if (StringUtils.isEmpty(detail)) {
                    ToastUtil.showMessage("请简单描述下您的产品");
                    return;
                }
                if (StringUtils.isEmpty(priceUnit)) {//产品计量单位   priceUnit
                    ToastUtil.showMessage("请选择您的产品计量单位");
                    return;
                }
                goodsCount = et_proNum.getText().toString();//goodsCount
                if (StringUtils.isEmpty(goodsCount)) {
                    ToastUtil.showMessage("请输入产品数量");
                    return;
                }
                goodsCount = et_proNum.getText().toString();//goodsCount
                if (StringUtils.isEmpty(goodsCount)) {
                    ToastUtil.showMessage("请输入产品数量");
                    return;
                }

                price = et_proPrize.getText().toString();//产品报价 price
                if (StringUtils.isEmpty(price)) {
                    ToastUtil.showMessage("请输入产品单价");
                    return;
                }
                if (StringUtils.isEmpty(limitDate)) {
                    ToastUtil.showMessage("请选择您的信息有效期限");
                    return;
                }
                // In purchase mode enterpriseName is never read from the view and stays at its
                // initial empty value.
                if (isSupply) { //当为供应时填写供应商名称 enterpriseName
                    enterpriseName = et_proComName.getText().toString();
                    if (StringUtils.isEmpty(enterpriseName)) {
                        ToastUtil.showMessage("请输入产品供应商名称");
                        return;
                    }
                }
                contactName = et_proContactName.getText().toString();//联系人姓名 contactName
                if (StringUtils.isEmpty(contactName)) {
                    ToastUtil.showMessage("请输入联系人姓名");
                    return;
                }

                contactPhone = et_proContactPhone.getText().toString();//联系电话 contactPhone
                if (StringUtils.isEmpty(contactPhone)) {
                    ToastUtil.showMessage("请输入联系人手机号");
                    return;
                }
                // A non-empty phone must also pass Util.isMobileNumber before submission
                // continues.
                if (!Util.isMobileNumber(contactPhone)) {
                    ToastUtil.showMessage("请输入正确的手机号");
                    return;
                }

                // Only address and latitude are checked here, not longitude. Once this passes,
                // every field goes to the protocol together with mPhotoAdapter's local paths, and
                // its callback shows the outcome.
                if (address == null || address.equals("") || latitude == null || latitude.equals("")) {
                    ToastUtil.showMessage("请给我们您的位置");
                    return;
                }

                //调用后台接口
                addZnypSupplyProtocol.load(optionType, goodsId, goodsStatus, title, detail, userName, realName, address, longitude, latitude,
                        price, priceUnit, goodsKind, enterpriseName, contactName, contactPhone,
                        supllyOrDemand, goodsCount, limitDate,mPhotoAdapter.getData());

                break;

        }
    }

    /**
     * Keeps at most one selector popup open. With none open, it highlights and shows the requested
     * popup. Clicking the open one again closes it. Clicking another opens the new popup before
     * closing the old one. The date popup (index 2) dims the window and appears at the bottom of
     * the root layout. The other two drop down under their text view.
     */
    private void setSelectConditionState(int index) {
        if (mCurrentTextViewIndex < 0) {
            mCurrentTextViewIndex = index;
            mSelectConditionTextViews[index].setSelected(true);

            if (index == 2) {
                //底部弹出的情况
                toggleBright();//切换明暗
                //弹出到窗口底部
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_znyp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }


        } else if (index == mCurrentTextViewIndex) {
            mSelectConditionTextViews[index].setSelected(false);
            mCurrentTextViewIndex = -1;
            mSelectConditionPopupWindows[index].dismiss();
        } else {
            // Example with the unit popup open (index 1) and a date click (index 2): unit is
            // unhighlighted, date is highlighted, the window dims and the date popup shows. Then
            // the unit popup is dismissed, which may make its listener reset the index to -1, and
            // the assignment after it sets the index to 2.
            mSelectConditionTextViews[mCurrentTextViewIndex].setSelected(false);
            mSelectConditionTextViews[index].setSelected(true);
            if (index == 2) {
                toggleBright();
                mSelectConditionPopupWindows[index].showAtLocation((View) findViewById(R.id.activity_post_znyp), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                mSelectConditionPopupWindows[index].showAsDropDown(mSelectConditionTextViews[index]);
            }
            mSelectConditionPopupWindows[mCurrentTextViewIndex].dismiss();
            mCurrentTextViewIndex = index;
        }
    }

    //控制背景变暗变亮的方法  使用了属性动画
    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长，那么整个动画回调过来的值就是从0.5f--1f的
        animUtil.setValueAnimator(0.5f, 1.0f, 350);
        // The animator always runs from 0.5 to 1.0 over 350 ms. With bright false, the alpha goes
        // 1.5-0.5=1.0 down to 1.5-1.0=0.5, which dims the window. With bright true, progress is
        // used directly, running 0.5 up to 1.0. The end listener flips bright, so calls must
        // alternate dim and brighten to stay in step.
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                //变暗的过程应该是从1到0.5f，所以用1.5f减去回调值，得到正确的区间
                bgAlpha = bright ? progress : (1.5f - progress);
                backgroundAlpha(bgAlpha);//更新当前背景亮度
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                //在一次动画结束的时候，翻转状态
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    //此方法用于改变背景的透明度，从而达到“变暗”的效果
    private void backgroundAlpha(float bgAlpha) {
        // Writes the alpha into the window's layout params and sets the dim-behind flag, so each
        // animation frame changes the whole window's transparency.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed child result is ignored, leaving all current values untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case RESULT_SELECT_FROM_PHOTOS: {//相册
                Uri uri = data.getData();
                String path = FileUtils.getPathByUri(this, uri);

                // The output is a new cache file named by the current time in milliseconds. It is
                // added to the adapter only when compression succeeds, so a failed compression
                // adds nothing.
                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean result = BitmapUtils.compressBmpToFile(path, file);
                if (result) {//压缩成功添加到相册
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            }
            case RESULT_TAKE_PHOTO: {//拍照
                // Expects mTempAddress to hold the camera output path. A media-scan broadcast
                // makes the file visible before it is compressed into the cache.
                Uri uri = Uri.fromFile(new File(mTempAddress));
                //扫描文件让其可以显示
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(scanIntent);

                File file = new File(FileUtils.getCacheDir() + System.currentTimeMillis() + ".jpg");
                boolean result1 = BitmapUtils.compressBmpToFile(mTempAddress, file);
                if (result1) {
                    mPhotoAdapter.addData(file.getAbsolutePath());
                }
                break;
            }
            case REQUESTLOCATION: {
                // Reads the "mylocation" parcelable set by PoiSearchActivity. A null value keeps
                // the previous location.
                PoiInfo poiInfo = data.getExtras().getParcelable("mylocation");
                if (poiInfo != null) {
                    needloaction=false;
                    address = poiInfo.address;
                    // Coordinates are stored as strings by concatenation, which is the form
                    // publish checks and sends.
                    longitude = poiInfo.location.longitude + "";
                    latitude = poiInfo.location.latitude + "";
                    tv_location.setText(address);
                }
                break;
            }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
