/*
 * Shows one reply to a question and lets the user praise it, complain about it or open its comment
 * list. There are two ways in: with the full PostReply plus the question id and title, which
 * initView shows at once when init has already set mPostReply, or with a reply id only, which
 * loadData uses to fetch the reply before its callback fills the fields and calls initData.
 * initData also attaches the action buttons, so they only react once a reply exists. The back
 * button falls back to the splash screen when the main screen is not open.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huangfei.library.commom.AppManager;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.PostReply;
import net.drarorel.digitalroom_jiuyuan.protocol.GetPostReplyDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PostComplainProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PostPraiseProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.MyTagHandler;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.URLImageParser;

import okhttp3.Call;

/**
 * 回答详情页面
 */
public class PostReplyDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent keys; the two startActivity variants write them and init reads all four, so the
     * unused ones of each path come back as null or 0.
     */
    private static final String POST_REPLY_EXTRA = "post_reply_extra";

    private static final String POST_TITLE_EXTRA = "post_title_extra";

    private static final String POST_REPLY_ID_EXTRA = "post_reply_id_extra";

    private static final String POST_ID_EXTRA = "post_id_extra";

    private PostReply mPostReply;

    private TextView mPostTitleTextView;

    private ImageView mReplyImageView;

    private TextView mReplyNameTextView;

    private TextView mReplyTimeTextView;

    private TextView mReplyCommentCountTextView;

    private TextView mReplyPraiseCountTextView;

    private TextView mContentTextView;

    private ImageView mShareImageView;

    private String mPostTitle;

    /**
     * Question id, from the intent or from the fetched reply; 0 if neither sets it; sent along
     * with each complaint.
     */
    private int mPostId;

    /**
     * Reply id used only to fetch the reply when no PostReply object came with the intent.
     */
    private int mReplyId;

    private PostComplainProtocol mPostReplyComplainProtocol;

    private PostPraiseProtocol mPostReplyPraiseProtocol;

    private GetPostReplyDetailProtocol mPostReplyDetailProtocol;

    /**
     * Entry with the full reply, shown without any network request.
     */
    public static void startActivity(Context context, int postId, String postTitle, PostReply postReply) {
        Intent intent = new Intent(context, PostReplyDetailActivity.class);
        intent.putExtra(POST_REPLY_EXTRA, postReply);
        intent.putExtra(POST_TITLE_EXTRA, postTitle);
        intent.putExtra(POST_ID_EXTRA, postId);
        context.startActivity(intent);
    }

    /**
     * Id-only entry; FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start it, and
     * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of this screen.
     */
    public static void startActivity(Context context, int postReplyId) {
        Intent intent = new Intent(context, PostReplyDetailActivity.class);
        intent.putExtra(POST_REPLY_ID_EXTRA, postReplyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_reply_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        mPostTitleTextView = findViewById(R.id.tv_title);
        mReplyImageView = findViewById(R.id.iv_icon);
        mReplyNameTextView = findViewById(R.id.tv_name);
        mReplyTimeTextView = findViewById(R.id.tv_time);
        mReplyCommentCountTextView = findViewById(R.id.tv_comment);
        mReplyPraiseCountTextView = findViewById(R.id.tv_praise);
        mContentTextView = findViewById(R.id.tv_content);
        // Without a passed reply the views stay empty until the fetch callback calls initData.
        if (mPostReply != null) {
            initData();
        }
    }

    /**
     * Fills the views from mPostReply and only then attaches the complain, comment and praise
     * listeners, whose handlers read mPostReply and would fail on null.
     */
    private void initData() {
        mPostTitleTextView.setText(mPostTitle);
        mReplyNameTextView.setText(mPostReply.getReplyRealName() + " (" + mPostReply.getReplyZhiCheng() + ")");
        // A date and time joined by "T" are shown with a space between them instead.
        mReplyTimeTextView.setText(mPostReply.getReplyPublishDate().replace("T", " "));
        // The icon is hidden when the flag is 0 and shown for any other value.
        if (mPostReply.getReplyIsImage() == 0) {
            mReplyImageView.setVisibility(View.GONE);
        } else {
            mReplyImageView.setVisibility(View.VISIBLE);
        }
        // Concatenating with "" passes a String, because setText with a bare int would look the
        // number up as a string resource id.
        mReplyPraiseCountTextView.setText("" + mPostReply.getReplyDianZan());
        mReplyCommentCountTextView.setText("" + mPostReply.getReplyFollowCount());

        // The movement method makes links in the HTML clickable; URLImageParser supplies the
        // images and MyTagHandler handles tags that Html.fromHtml does not handle itself.
        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mContentTextView.setText(Html.fromHtml(mPostReply.getReplyContent(), new URLImageParser(mContentTextView), new MyTagHandler(this)));
        findViewById(R.id.iv_complain).setOnClickListener(this);
        findViewById(R.id.iv_comment).setOnClickListener(this);
        findViewById(R.id.iv_praise).setOnClickListener(this);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPostTitle = intent.getStringExtra(POST_TITLE_EXTRA);
            mPostReply = (PostReply) intent.getSerializableExtra(POST_REPLY_EXTRA);
            mPostId = intent.getIntExtra(POST_ID_EXTRA, 0);
            mReplyId = intent.getIntExtra(POST_REPLY_ID_EXTRA, 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        mPostReplyDetailProtocol = new GetPostReplyDetailProtocol(this, new NetWorkCallBack<PostReply>() {

            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyDetailActivity.this);
                }
            }

            @Override
            public void onResponse(PostReply response) {
                // The fetched reply supplies the question id and title as well, so complaints from
                // this path carry the right question.
                mPostReply = response;
                mPostId = response.getQuestionId();
                mPostTitle = response.getQuestionTitle();
                initData();
            }
        });
        mPostReplyPraiseProtocol = new PostPraiseProtocol(this, 1, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, PostReplyDetailActivity.this);
                // The count is raised by one on screen rather than fetched again, and the
                // broadcast lets the question detail screen refresh its list.
                mPostReply.setReplyDianZan(mPostReply.getReplyDianZan() + 1);
                mReplyPraiseCountTextView.setText("" + mPostReply.getReplyDianZan());
                //发送广播更新问题详情列表
                sendBroadcast(new Intent("update_post_detail_data_receiver"));
            }
        });
        mPostReplyComplainProtocol = new PostComplainProtocol(this, 1, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.complain_success, PostReplyDetailActivity.this);
            }
        });
        // A fetch is only made when no reply object came with the intent.
        if (mPostReply == null) {
            mPostReplyDetailProtocol.load(mReplyId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes through onBackPressed so the splash fallback applies to the back icon as
                // well.
                onBackPressed();
                break;
            case R.id.iv_complain:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                showComplainDialog();
                break;
            case R.id.iv_comment:
                // The comment list is opened with the reply's own id.
                PostReplyCommentListActivity.startActivity(this, mPostReply.getReplyId());
                break;
            case R.id.iv_praise:
                // Each tap sends one praise request; on success the shown count rises by one.
                mPostReplyPraiseProtocol.load(mPostReply.getReplyId());
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When MainActivity is not among the open activities, for example after the id-only entry,
        // the splash screen is started first, so closing this screen still leaves the app running.
        if (!AppManager.getAppManager().findActivity(MainActivity.class)) {
            SplashActivity.startActivity(this);
        }
        super.onBackPressed();
    }

    /**
     * Complaint dialog: cancel only closes it; commit needs non-blank text, then closes it and
     * sends the question id, reply id and text.
     */
    private void showComplainDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_complain);

        TextView cancelView = dialog.findViewById(R.id.tv_cancel);
        TextView commitView = dialog.findViewById(R.id.tv_commit);
        final EditText contentEditText = dialog.findViewById(R.id.et_content);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEditText.getText().toString().trim();
                // Blank or whitespace-only text shows a toast and keeps the dialog open with its
                // input.
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_complain_content, PostReplyDetailActivity.this);
                    return;
                }
                dialog.dismiss();
                mPostReplyComplainProtocol.load(mPostId, mPostReply.getReplyId(), content);
            }
        });
        dialog.show();
    }
}
