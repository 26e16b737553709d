/*
 * Shows a hot-topic article in two stages. initView draws the summary fields of the list item, and
 * loadData requests the full text by FileName only when the mode is "show". showDetail parses the
 * reply into an RDZTDetailBean and redraws the meta line and the body, joining abstract, main
 * text, fund and author introduction into one HTML string. join builds both meta lines, so the
 * summary and the full text share the same layout.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.RDZTBean;
import net.drarorel.digitalroom_jiuyuan.model.RDZTDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetRdztDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

import okhttp3.Call;

/**
 * 热点专题文章详情。先用列表项（RDZTBean）显示标题、作者、机构、关键词、摘要和图片；
 * mode 为 "show" 时再按 FileName 请求全文（RDZTDetailBean），显示正文和基金、作者简介。
 * 全文响应为 {"flag":1,"data":{详情}}（data 也可以是只含一条的数组），flag 不为 1 时显示 message / reason。
 */
public class RDZTDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String EXTRA_BEAN = "rdzt_bean";
    /**
     * Mode passed by the caller; any value other than "show" keeps the page on the list item's
     * summary.
     */
    private static final String EXTRA_MODE = "rdzt_mode";

    private RDZTBean mBean;
    private String mMode;
    private TextView mTitleView;
    private TextView mMetaView;
    private ImageView mCoverView;
    private TextView mContentView;
    private GetRdztDetailProtocol mProtocol;

    public static void startActivity(Context context, RDZTBean bean, String mode) {
        Intent intent = new Intent(context, RDZTDetailActivity.class);
        intent.putExtra(EXTRA_BEAN, bean);
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mBean = (RDZTBean) getIntent().getSerializableExtra(EXTRA_BEAN);
        mMode = getIntent().getStringExtra(EXTRA_MODE);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_article);
        ((TextView) findViewById(R.id.tv_views_title)).setText("专题详情");
        mTitleView = (TextView) findViewById(R.id.tv_views_article_title);
        mMetaView = (TextView) findViewById(R.id.tv_views_article_meta);
        mCoverView = (ImageView) findViewById(R.id.iv_views_article_cover);
        mContentView = (TextView) findViewById(R.id.tv_views_article_content);
        if (mBean != null) {
            mTitleView.setText(mBean.getTitle());
            // The keyword part is null when empty, so join drops it instead of printing a bare
            // label.
            mMetaView.setText(join(mBean.getAuthor(), mBean.getJiGou(), mBean.getUpdateTime(),
                    TextUtils.isEmpty(mBean.getKeyChn()) ? null : "关键词：" + mBean.getKeyChn()));
            // The cover is only ever made visible here, and only when the item has an image.
            if (!TextUtils.isEmpty(mBean.getImg())) {
                mCoverView.setVisibility(View.VISIBLE);
                MyImageLoader.getInstance().displayImage(mBean.getImg(), mCoverView);
            }
            mContentView.setText(TextUtils.isEmpty(mBean.getAbstractChn()) ? "" : "摘要：" + mBean.getAbstractChn());
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mProtocol = new GetRdztDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                showDetail(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取全文失败，请重试");
            }
        });
        // The protocol is created in every mode, but a request goes out only with "show", a bean
        // and a non-empty FileName.
        if ("show".equals(mMode) && mBean != null && !TextUtils.isEmpty(mBean.getFileName())) {
            mProtocol.load(mBean.getFileName());
        }
    }

    private void showDetail(String response) {
        RDZTDetailBean detail = null;
        try {
            JSONObject root = new JSONObject(response);
            // A missing flag counts as success. A flag that is present and not 1 shows message,
            // else reason, else a generic text, and returns before touching the views.
            if (root.has("flag") && root.optInt("flag") != 1) {
                String msg = root.optString("message", root.optString("reason", ""));
                ToastUtil.showMessage(TextUtils.isEmpty(msg) ? "获取全文失败" : msg);
                return;
            }
            // Without a "data" key, the root object itself is read as the detail. An array uses
            // its first element, and an empty array leaves detail null, which leads to the
            // not-found toast.
            Object data = root.has("data") ? root.get("data") : root;
            if (data instanceof JSONArray) {
                data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
            }
            if (data instanceof JSONObject) {
                detail = new Gson().fromJson(data.toString(), RDZTDetailBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detail == null) {
            ToastUtil.showMessage("没有找到全文");
            return;
        }
        // The list item's title stays when the detail has none, but the meta line is always
        // replaced, even when every part is empty.
        if (!TextUtils.isEmpty(detail.getTitle())) {
            mTitleView.setText(detail.getTitle());
        }
        mMetaView.setText(join(detail.getAuthor(), detail.getOrgName(), detail.getPublishDate(),
                TextUtils.isEmpty(detail.getKeyWord()) ? null : "关键词：" + detail.getKeyWord()));
        // The body is built in this order: abstract paragraph, raw content HTML, fund paragraph,
        // then author introduction paragraph. Empty parts and null content are skipped.
        StringBuilder html = new StringBuilder();
        if (!TextUtils.isEmpty(detail.getCNAbstract())) {
            html.append("<p>摘要：").append(detail.getCNAbstract()).append("</p>");
        }
        if (detail.getContent() != null) {
            html.append(detail.getContent());
        }
        if (!TextUtils.isEmpty(detail.getFund())) {
            html.append("<p>基金：").append(detail.getFund()).append("</p>");
        }
        if (!TextUtils.isEmpty(detail.getAuthorintro())) {
            html.append("<p>作者简介：").append(detail.getAuthorintro()).append("</p>");
        }
        mContentView.setText(Html.fromHtml(html.toString(), new URLImageParser(mContentView), null));
    }

    /**
     * Joins non-empty parts with two spaces and skips null or empty ones, so no leading or doubled
     * separators appear. For example, ("A", null, "", "T") gives "A  T".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("  ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }
}
