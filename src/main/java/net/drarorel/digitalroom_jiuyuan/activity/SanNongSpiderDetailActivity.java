/*
 * Shows one collected news article by id. loadData creates the request and sends the id from the
 * intent. The reply goes to showDetail, which checks the flag, picks the data object and fills the
 * title, meta line, cover and HTML body. Nothing is drawn before the reply, so the views stay
 * empty until it arrives or an error toast is shown.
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
import net.drarorel.digitalroom_jiuyuan.model.SanNongSpiderDetailBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetSanNongSpiderDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

import okhttp3.Call;

/**
 * 三农资讯（采集文章）详情：按 id 请求详情，显示标题、分类 / 来源 / 作者 / 发布时间、封面和正文（HTML）。
 * 响应为 {"flag":1,"data":{详情}}（data 也可以是只含一条的数组），flag 不为 1 时显示 message / reason。
 */
public class SanNongSpiderDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String EXTRA_ID = "sannong_spider_id";

    private String mId;
    private TextView mTitleView;
    private TextView mMetaView;
    private ImageView mCoverView;
    private TextView mContentView;
    private GetSanNongSpiderDetailProtocol mProtocol;

    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, SanNongSpiderDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // A missing extra leaves mId null, which loadData reports as not found without sending a
        // request.
        mId = getIntent().getStringExtra(EXTRA_ID);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_article);
        ((TextView) findViewById(R.id.tv_views_title)).setText("资讯详情");
        mTitleView = (TextView) findViewById(R.id.tv_views_article_title);
        mMetaView = (TextView) findViewById(R.id.tv_views_article_meta);
        mCoverView = (ImageView) findViewById(R.id.iv_views_article_cover);
        mContentView = (TextView) findViewById(R.id.tv_views_article_content);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mProtocol = new GetSanNongSpiderDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                showDetail(response);
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取详情失败，请重试");
            }
        });
        // The check comes after the protocol is built, so mProtocol is never null even when no
        // request is made.
        if (TextUtils.isEmpty(mId)) {
            ToastUtil.showMessage("没有找到该资讯");
            return;
        }
        mProtocol.load(mId);
    }

    private void showDetail(String response) {
        SanNongSpiderDetailBean bean = null;
        try {
            JSONObject root = new JSONObject(response);
            // An absent flag counts as success. A flag other than 1 shows message, then reason,
            // then a generic text, and returns without changing the views.
            if (root.has("flag") && root.optInt("flag") != 1) {
                String msg = root.optString("message", root.optString("reason", ""));
                ToastUtil.showMessage(TextUtils.isEmpty(msg) ? "获取详情失败" : msg);
                return;
            }
            // Without a "data" key, the whole root is read as the article. An array gives its
            // first element, and an empty array or a non-object value leaves bean null, which
            // shows the not-found toast.
            Object data = root.has("data") ? root.get("data") : root;
            if (data instanceof JSONArray) {
                data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
            }
            if (data instanceof JSONObject) {
                bean = new Gson().fromJson(data.toString(), SanNongSpiderDetailBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            ToastUtil.showMessage("没有找到该资讯");
            return;
        }
        mTitleView.setText(bean.getTitle());
        StringBuilder meta = new StringBuilder();
        // The meta line lists kind, source, author and release time. For example, kind "K", an
        // empty source, author "W" and time "T" give "K  W  T".
        append(meta, bean.getKindName());
        append(meta, bean.getResource());
        append(meta, bean.getAuthor());
        append(meta, bean.getReleaseTime());
        mMetaView.setText(meta.toString());
        // The cover is shown only when a path exists, and it is never hidden here.
        if (!TextUtils.isEmpty(bean.getCoverImage())) {
            mCoverView.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(bean.getCoverImage(), mCoverView);
        }
        String content = bean.getContent() == null ? "" : bean.getContent();
        mContentView.setText(Html.fromHtml(content, new URLImageParser(mContentView), null));
    }

    /**
     * Adds part to sb, putting a two-space separator first only when sb already has text. Null or
     * empty parts are skipped, so separators never lead or double up.
     */
    private static void append(StringBuilder sb, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append("  ");
            }
            sb.append(part);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }
}
