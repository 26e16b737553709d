/*
 * Extends the web reader so that, besides opening the page, it posts one usage record through
 * BackGroundTongjiProtocol when UserDao reports isHenanLogin. The launcher packs the URL plus six
 * descriptive strings into the intent; init reads them after the parent has read the URL, initView
 * shows the passed title until the page reports its own, and loadData starts the page load and
 * then sends the record. The record call's response and errors are both ignored.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;

import okhttp3.Call;

/**
 * 打开资源阅读网页，并记一条"浏览"使用记录（河南用户登录时）：资源类别（图书、挂图…）、
 * 模块（资源中心）、资源 ID、标题，以及所属分类的编码和名称。
 */
public class X5WebViewWithTongjiActivity extends X5WebViewActivity {

    /**
     * Intent keys for the record fields; the URL reuses the parent's EXTRA_URL.
     */
    private static final String EXTRA_CATEGORY = "tongji_category";
    private static final String EXTRA_MODULE = "tongji_module";
    private static final String EXTRA_RES_ID = "tongji_res_id";
    private static final String EXTRA_TITLE = "tongji_title";
    private static final String EXTRA_SUPPLY_CODE = "tongji_supply_code";
    private static final String EXTRA_SUPPLY_CATEGORY = "tongji_supply_category";

    private String mCategory;
    private String mModule;
    private String mResId;
    private String mTitle;
    private String mSupplyCode;
    private String mSupplyCategory;

    /**
     * @param url            阅读页地址
     * @param category       资源类别，如"图书""挂图"
     * @param module         模块，如"资源中心"
     * @param resId          资源 ID
     * @param title          资源标题
     * @param supplyCode     所属分类编码
     * @param supplyCategory 所属分类名称
     */
    public static void startActivity(Context context, String url, String category, String module, String resId,
                                     String title, String supplyCode, String supplyCategory) {
        Intent intent = new Intent(context, X5WebViewWithTongjiActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CATEGORY, category);
        intent.putExtra(EXTRA_MODULE, module);
        intent.putExtra(EXTRA_RES_ID, resId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SUPPLY_CODE, supplyCode);
        intent.putExtra(EXTRA_SUPPLY_CATEGORY, supplyCategory);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // The parent must run first so mUrl is set before the extras here are read.
        super.init();
        Intent intent = getIntent();
        mCategory = intent.getStringExtra(EXTRA_CATEGORY);
        mModule = intent.getStringExtra(EXTRA_MODULE);
        mResId = intent.getStringExtra(EXTRA_RES_ID);
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mSupplyCode = intent.getStringExtra(EXTRA_SUPPLY_CODE);
        mSupplyCategory = intent.getStringExtra(EXTRA_SUPPLY_CATEGORY);
    }

    @Override
    protected void initView() {
        // The passed title fills the bar at once; the parent's onReceivedTitle replaces it when
        // the page reports a non-empty title.
        super.initView();
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
    }

    @Override
    protected void loadData() {
        // The parent returns early on an empty URL, but the record below is still sent in that
        // case.
        super.loadData();
        if (UserDao.getInstance().isHenanLogin()) {
            // Both callbacks are empty, so a failed record is dropped without any effect on the
            // page.
            BackGroundTongjiProtocol protocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
                @Override
                public void onResponse(String response) {
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
            // Arguments go in the order user name, the fixed action "浏览", category, module,
            // resource id, title, supply code, supply category and an empty last field; nn turns
            // each missing extra into an empty string.
            protocol.load(UserDao.getInstance().getHeNanUser().get_username(), "浏览", nn(mCategory), nn(mModule),
                    nn(mResId), nn(mTitle), nn(mSupplyCode), nn(mSupplyCategory), "");
        }
    }

    /**
     * Returns the empty string for null and any other value unchanged.
     */
    private static String nn(String s) {
        return s == null ? "" : s;
    }
}
