/*
 * Shows all fields of one product passed in as a serialized extra, and tells the server it was
 * viewed. init reads the product from the intent, initView fills the title, photo and text rows
 * from it, and loadData sends its id to the browse-count endpoint. initView and loadData both use
 * the product that init stores, so init has to run first.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.Product;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateBrowseCountProtocol;

public class ExcellentAndSpecialProductDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent key for the product. Because init reads it with getSerializableExtra, Product must be
     * Serializable for this round trip to work.
     */
    private static final String PRODUCT_EXTRA = "product_extra";
    /**
     * Set once in init and read by both initView and loadData.
     */
    private Product mProduct;

    public static void startActivity(Context context, Product product) {
        Intent intent = new Intent(context, ExcellentAndSpecialProductDetailActivity.class);
        intent.putExtra(PRODUCT_EXTRA, product);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_excellent_and_special_product_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(mProduct.getProductTitle());
        ImageView photoImageView = (ImageView) findViewById(R.id.iv_photo);
        TextView netPriceTextView = (TextView) findViewById(R.id.tv_net_price);
        TextView managerNameTextView = (TextView) findViewById(R.id.tv_manager_name);
        TextView minOrderQuantityTextView = (TextView) findViewById(R.id.tv_min_order_quantity);
        TextView periodOfValidityTextView = (TextView) findViewById(R.id.tv_period_of_validity);
        TextView productFromTextView = (TextView) findViewById(R.id.tv_product_from);
        TextView lastUpdateTextView = (TextView) findViewById(R.id.tv_last_update);
        TextView marketPriceTextView = (TextView) findViewById(R.id.tv_market_price);
        TextView tradeNameOrModelTextView = (TextView) findViewById(R.id.tv_trade_name_or_model);
        TextView maxOrderQuantityTextView = (TextView) findViewById(R.id.tv_max_order_quantity);
        TextView browseNumberTextView = (TextView) findViewById(R.id.tv_browse_number);
        TextView freightIntroduceTextView = (TextView) findViewById(R.id.tv_freight_introduce);
        TextView productDetailTextView = (TextView) findViewById(R.id.tv_product_detail);
        TextView productFeatureTextView = (TextView) findViewById(R.id.tv_product_feature);
        TextView nutritionEffectTextView = (TextView) findViewById(R.id.tv_nutrition_effect);
        TextView consultCommentTextView = (TextView) findViewById(R.id.tv_consult_comment);

        // The photo address is a fixed server base plus the relative image path stored on the
        // product.
        MyImageLoader.getInstance().displayImage("https://api.digitalroom.example/expertApi/" + mProduct.getProductImagePath(), photoImageView);
        // The net price and the market price are both formatted with the product's unit through
        // string resources that take two arguments.
        netPriceTextView.setText(getString(R.string.net_price, mProduct.getProductWebJiaGe(), mProduct.getProductDanWei()));
        marketPriceTextView.setText(getString(R.string.market_price, mProduct.getProductShiChangJiaGe(), mProduct.getProductDanWei()));
        managerNameTextView.setText(getString(R.string.manager_name, mProduct.getProductUserName()));
        minOrderQuantityTextView.setText(getString(R.string.min_order_quantity, mProduct.getProductDealMin()));
        periodOfValidityTextView.setText(getString(R.string.period_of_validity, mProduct.getProductStorageTime()));
        productFromTextView.setText(getString(R.string.product_from, mProduct.getProductFrom()));
        // A timestamp with a "T" between date and time is shown with a space there instead.
        lastUpdateTextView.setText(getString(R.string.last_update, mProduct.getProductUpdateTime().replace("T", " ")));
        tradeNameOrModelTextView.setText(getString(R.string.trade_name_or_model, mProduct.getProductDanWei()));
        maxOrderQuantityTextView.setText(getString(R.string.max_order_quantity, mProduct.getProductDealMax()));
        browseNumberTextView.setText(getString(R.string.browse_number, mProduct.getProductBrowseCount()));
        freightIntroduceTextView.setText(getString(R.string.freight_introduce, mProduct.getProductYunFei()));
        // The long descriptive fields are set as they are, without a format string.
        productDetailTextView.setText(mProduct.getProductDetail());
        productFeatureTextView.setText(mProduct.getProductTeDian());
        nutritionEffectTextView.setText(mProduct.getProductEffect());
        consultCommentTextView.setText(mProduct.getProductComment());
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mProduct = (Product) intent.getSerializableExtra(PRODUCT_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // One browse-count update is sent each time loadData runs. No result is handled, so the
        // count shown stays the value carried in the extra.
        UpdateBrowseCountProtocol updateBrowseCountProtocol = new UpdateBrowseCountProtocol("https://api.digitalroom.example/expertApi/api/UpdateMtyBrowse/UpdateBrowseMty");
        updateBrowseCountProtocol.load(mProduct.getProductId());
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so other clicks do nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

}
