/*
 * Shows one article: the ZiXunListBean passed in the intent is rendered at once, then
 * GetZiXunDetailProtocol asks for the full record by id and type, and a successful parse replaces
 * mNews and re-renders through the same show method. parse accepts several response shapes and
 * returns null for anything it cannot use, which leaves the earlier rendering on screen. show
 * builds the meta line, the cover image and the body, falling back from HTML content to a
 * linkified source URL and then to an empty body.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.ZiXunListBean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZiXunDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

import okhttp3.Call;

/**
 * 资讯详情。先用列表项显示标题、发布单位、作者、时间、浏览量、封面和正文，再按 id 和资讯类型
 * 请求详情刷新。详情响应为 {"flag":1,"data":{资讯}}（字段同列表项，data 也可以是只含一条的数组）。
 * 正文为空而有原文链接时显示链接。
 */
public class ZiXunDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String EXTRA_TYPE = "zixun_type";
    private static final String EXTRA_NEWS = "zixun_news";
    /**
     * Prefix added to cover paths that do not contain "http"; full URLs are used as they are.
     */
    private static final String IMG_HOST = "http://portal.example";

    private String mType;
    /**
     * Starts as the bean from the intent and is replaced by each detail that parses; while it is
     * null neither rendering nor the request happens.
     */
    private ZiXunListBean mNews;
    private TextView mTitleView;
    private TextView mMetaView;
    private ImageView mCoverView;
    private TextView mContentView;
    private GetZiXunDetailProtocol mProtocol;

    public static void startActivity(Context context, String type, ZiXunListBean news) {
        Intent intent = new Intent(context, ZiXunDetailActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NEWS, news);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mNews = (ZiXunListBean) getIntent().getSerializableExtra(EXTRA_NEWS);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_article);
        ((TextView) findViewById(R.id.tv_views_title)).setText("资讯详情");
        mTitleView = (TextView) findViewById(R.id.tv_views_article_title);
        mMetaView = (TextView) findViewById(R.id.tv_views_article_meta);
        mCoverView = (ImageView) findViewById(R.id.iv_views_article_cover);
        mContentView = (TextView) findViewById(R.id.tv_views_article_content);
        // Renders the list data right away so the screen is filled while the detail request runs.
        if (mNews != null) {
            show(mNews);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The protocol is built in every case, but the request is only sent when an article was
        // passed in.
        mProtocol = new GetZiXunDetailProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                ZiXunListBean detail = parse(response);
                if (detail != null) {
                    mNews = detail;
                    show(detail);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showMessage("获取资讯详情失败，请重试");
            }
        });
        if (mNews != null) {
            // The id is turned into text by concatenation, so an id of 42 is sent as "42"; a null
            // type is sent as an empty string.
            mProtocol.load("" + mNews.get_id(), mType == null ? "" : mType);
        }
    }

    private ZiXunListBean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // A flag other than 1 counts as failure: message, or reason when message is absent, is
            // toasted if non-empty and null is returned; a response with no flag at all is
            // accepted.
            if (root.has("flag") && root.optInt("flag") != 1) {
                String msg = root.optString("message", root.optString("reason", ""));
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showMessage(msg);
                }
                return null;
            }
            // With no data key the root itself is taken as the article; an array gives its first
            // element, and an empty array gives null.
            Object data = root.has("data") ? root.get("data") : root;
            if (data instanceof JSONArray) {
                data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
            }
            if (data instanceof JSONObject) {
                // Gson maps the object onto the list's bean type, so detail fields are only picked
                // up under the list's field names.
                return new Gson().fromJson(data.toString(), ZiXunListBean.class);
            }
        } catch (Exception e) {
            // Bad JSON or a Gson mismatch is only logged; the caller then keeps the current
            // display.
            e.printStackTrace();
        }
        return null;
    }

    private void show(ZiXunListBean news) {
        mTitleView.setText(news.get_title());
        StringBuilder meta = new StringBuilder();
        // Publish unit, creator, time and view count are joined by two spaces with empty parts
        // skipped, e.g. unit "A", no creator, time "T" and look "5" give "A  T  浏览 5".
        for (String part : new String[]{news.get_publishunit(), news.get_creatorname(), news.get_createtime(),
                TextUtils.isEmpty(news.get_look()) ? null : "浏览 " + news.get_look()}) {
            if (!TextUtils.isEmpty(part)) {
                if (meta.length() > 0) {
                    meta.append("  ");
                }
                meta.append(part);
            }
        }
        mMetaView.setText(meta.toString());
        String cover = news.get_cover();
        // A cover is shown only when present, and the view is hidden otherwise so a re-render
        // without a cover removes the earlier one.
        if (!TextUtils.isEmpty(cover)) {
            mCoverView.setVisibility(View.VISIBLE);
            MyImageLoader.getInstance().displayImage(cover.contains("http") ? cover : IMG_HOST + cover, mCoverView);
        } else {
            mCoverView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(news.get_content())) {
            // The auto-link mask is cleared so setText adds no links of its own to the converted
            // HTML; URLImageParser fetches the inline images into this TextView.
            mContentView.setAutoLinkMask(0);
            mContentView.setText(Html.fromHtml(news.get_content(), new URLImageParser(mContentView), null));
        } else if (!TextUtils.isEmpty(news.get_linkurl())) {
            mContentView.setText("原文链接：" + news.get_linkurl());
            Linkify.addLinks(mContentView, Linkify.WEB_URLS);
        } else {
            // Clearing the body matters when a re-render has neither content nor link, so the
            // earlier text does not linger.
            mContentView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_views_back) {
            finish();
        }
    }
}
