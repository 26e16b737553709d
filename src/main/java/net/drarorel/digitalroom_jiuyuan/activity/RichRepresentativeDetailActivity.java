/*
 * Shows one RichRepresentative passed in the Intent: title, user name, unit, time, and HTML
 * content drawn into a TextView. URLImageParser handles images and MyTagHandler handles tags. init
 * reads the extra, and initView relies on it being set already, because it calls the object's
 * getters with no null check. loadData sends the item's id to a browse-count endpoint, and the
 * back button finishes the activity.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.model.RichRepresentative;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateBrowseCountProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.MyTagHandler;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

public class RichRepresentativeDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by startActivity, which writes it, and init, which reads it.
     */
    private static final String RICH_REPRESENTATIVE_EXTRA = "rich_representative_extra";

    private RichRepresentative mRichRepresentative;

    public static void startActivity(Context context, RichRepresentative richRepresentative) {
        Intent intent = new Intent(context, RichRepresentativeDetailActivity.class);
        intent.putExtra(RICH_REPRESENTATIVE_EXTRA, richRepresentative);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_rich_representative_detail);
        ((TextView) findViewById(R.id.tv_title)).setText(mRichRepresentative.getTitle());
        ((TextView) findViewById(R.id.tv_name)).setText(mRichRepresentative.getUserName());
        ((TextView) findViewById(R.id.tv_unit)).setText(mRichRepresentative.getUnit());
        ((TextView) findViewById(R.id.tv_time)).setText(mRichRepresentative.getInsertTime().replace("T", " "));
        TextView tvContent = findViewById(R.id.tv_content);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());//如果想要点击有效果，位置不能错
        // URLImageParser is given tvContent so that it can draw images into it; MyTagHandler
        // receives this activity as its context.
        tvContent.setText(Html.fromHtml(mRichRepresentative.getContent(), new URLImageParser(tvContent), new MyTagHandler(this)));

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mRichRepresentative = (RichRepresentative) intent.getSerializableExtra(RICH_REPRESENTATIVE_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Sends the item's id to the browse-count endpoint each time loadData runs; the result is
        // not used here.
        new UpdateBrowseCountProtocol("https://expert.example/expertApi/api/UpdateNjcfBrowse/UpdateBrowseNjtg").load(mRichRepresentative.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
