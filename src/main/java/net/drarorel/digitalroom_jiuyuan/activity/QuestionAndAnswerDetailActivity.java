/*
 * Shows one question-and-answer item. The item passed in the intent is drawn at once, then its id
 * is sent to the detail request, and a parsed reply replaces both the shown content and mBean.
 * show fills every view from a QABean, so the list item and the fetched detail render the same
 * way; parse reduces the reply to one bean or null. The video label appears only when the current
 * bean has a video path, and it opens the micro-class video page with that bean.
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
import net.drarorel.digitalroom_jiuyuan.model.QABean;
import net.drarorel.digitalroom_jiuyuan.protocol.GetZhinengBeanProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

import okhttp3.Call;

/**
 * 智能问答详情：先用列表项显示问题、地区 | 作者、阅读量和解答（HTML），再按 id 请求详情刷新
 * （响应 {"success":true,"data":{问答}}，data 也可以是只含一条的数组）。带视频的问答在标题栏
 * 右侧显示"视频"，点了打开微课视频页播放。
 */
public class QuestionAndAnswerDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String EXTRA_QA = "qa_bean";
    /**
     * Prefix placed before image paths that do not start with "http", turning a server-relative
     * path into a full address.
     */
    private static final String MEDIA_HOST = "https://wsp.example";

    private QABean mBean;
    private TextView mTitleView;
    private TextView mMetaView;
    private ImageView mImageView;
    private TextView mContentView;
    private TextView mVideoView;
    private GetZhinengBeanProtocol mProtocol;

    public static void startActivity(Context context, QABean bean) {
        Intent intent = new Intent(context, QuestionAndAnswerDetailActivity.class);
        intent.putExtra(EXTRA_QA, bean);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // mBean is null if the extra is missing, and then initView and loadData skip drawing and
        // requesting.
        mBean = (QABean) getIntent().getSerializableExtra(EXTRA_QA);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.views_activity_article);
        ((TextView) findViewById(R.id.tv_views_title)).setText("问答详情");
        mVideoView = (TextView) findViewById(R.id.tv_views_right);
        mVideoView.setText("视频");
        mTitleView = (TextView) findViewById(R.id.tv_views_article_title);
        mMetaView = (TextView) findViewById(R.id.tv_views_article_meta);
        mImageView = (ImageView) findViewById(R.id.iv_views_article_cover);
        mContentView = (TextView) findViewById(R.id.tv_views_article_content);
        if (mBean != null) {
            show(mBean);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_views_back).setOnClickListener(this);
        mVideoView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mProtocol = new GetZhinengBeanProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that cannot be parsed leaves the list item on screen and changes
                // nothing.
                QABean detail = parse(response);
                if (detail != null) {
                    mBean = detail;
                    show(detail);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // An error without a message shows no toast at all.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtil.showMessage(e.getMessage());
                }
            }
        });
        if (mBean != null) {
            mProtocol.load("" + mBean.getId());
        }
    }

    private QABean parse(String response) {
        try {
            JSONObject root = new JSONObject(response);
            // data may be an object or an array, and for an array only the first element is used.
            // An empty array, a missing key or any other type yields null, and parse errors are
            // printed and also give null.
            Object data = root.has("data") ? root.get("data") : null;
            if (data instanceof JSONArray) {
                data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
            }
            if (data instanceof JSONObject) {
                return new Gson().fromJson(data.toString(), QABean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void show(QABean bean) {
        mTitleView.setText(bean.getTitle());
        // For example, province "A", author "B" and browse 12 give "A | B  阅读量（12）". With no
        // province or author and a null browse count, the line is just "  阅读量（0）".
        StringBuilder meta = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getProvince())) {
            meta.append(bean.getProvince()).append(" | ");
        }
        if (!TextUtils.isEmpty(bean.getAuthor())) {
            meta.append(bean.getAuthor());
        }
        meta.append("  阅读量（").append(bean.getBrowse() == null ? "0" : bean.getBrowse()).append("）");
        mMetaView.setText(meta.toString());
        String image = bean.getImagePath();
        if (!TextUtils.isEmpty(image)) {
            mImageView.setVisibility(View.VISIBLE);
            // A path such as "/img/1.jpg" is prefixed with MEDIA_HOST. One starting with "http",
            // which also covers "https", is used unchanged.
            MyImageLoader.getInstance().displayImage(image.startsWith("http") ? image : MEDIA_HOST + image, mImageView);
        } else {
            mImageView.setVisibility(View.GONE);
        }
        String content = bean.getContent() == null ? "" : bean.getContent();
        // A null answer becomes an empty string so Html.fromHtml always gets text. Images inside
        // the answer are loaded into the text view by URLImageParser.
        mContentView.setText(Html.fromHtml(content, new URLImageParser(mContentView), null));
        mVideoView.setVisibility(TextUtils.isEmpty(bean.getVideoPath()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_views_back:
                finish();
                break;
            case R.id.tv_views_right:
                if (mBean != null) {
                    MicroClassVideoDetailActivity.startActivity(this, mBean);
                }
                break;
            default:
                break;
        }
    }
}
