/*
 * Shows a book's details entirely from a ShuWuReadBookBean passed as a Serializable intent extra,
 * so it makes no network request. startActivity packs the bean into a Bundle, and initView unpacks
 * it under the same key, binds the views and fills them, including the cover image. The only
 * interaction is the back button.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

/**
 * 详情界面
 */
public class ShuWuRead_BookDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView iv_swrbcover;
    private TextView tv_swrbtitle;
    private TextView tv_swrbdate;
    private TextView tv_swrbpublisher;
    private TextView tv_bookcontent;

    /**
     * The key "shuWuReadBookBean" must match the one that initView reads.
     */
    public static void startActivity(Context context, ShuWuReadBookBean shuWuReadBookBean) {
        Intent intent = new Intent(context, ShuWuRead_BookDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("shuWuReadBookBean", shuWuReadBookBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shuwureadbookdetail);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("图书详情");

        Intent it = getIntent();
        Bundle bundle = it.getExtras();

        // If the activity is started without the bundle, getExtras returns null and this line
        // throws.
        shuWuReadBookBean = (ShuWuReadBookBean) bundle.getSerializable("shuWuReadBookBean");
        iv_swrbcover = (ImageView) findViewById(R.id.iv_swrbcover);
        tv_swrbtitle = (TextView) findViewById(R.id.tv_swrbtitle);
        tv_swrbdate = (TextView) findViewById(R.id.tv_swrbdate);
        tv_swrbpublisher = (TextView) findViewById(R.id.tv_swrbpublisher);
        tv_bookcontent = (TextView) findViewById(R.id.tv_bookcontent);
        // Lets the long content text scroll inside its own TextView.
        tv_bookcontent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 赋值控件数据
        MyImageLoader.getInstance().displayImage(shuWuReadBookBean.getCover(), iv_swrbcover);
        tv_swrbtitle.setText(shuWuReadBookBean.getTitle());
        tv_swrbdate.setText(shuWuReadBookBean.getUpdateTime());
        tv_swrbpublisher.setText(shuWuReadBookBean.getAuthor());
        // Each tab in the content becomes a line break. For example, "a\tb" shows as two lines.
        tv_bookcontent.setText(shuWuReadBookBean.getContent().replace("\t", "\n"));

    }
    /**
     * Assigned in initView. init and loadData are empty because everything comes from the intent.
     */
    private ShuWuReadBookBean shuWuReadBookBean;

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();

                break;
        }
    }
}
