/*
 * Lists the comments under one reply, identified by an int id from the launching intent, and lets
 * a logged-in user post a new comment. initView builds the list and its detachable empty view,
 * init reads the id, setListener wires pull-down refresh and end-of-list paging, and loadData
 * creates both protocols and starts the first load. The listeners use the list protocol that
 * loadData creates, so they rely on loadData having run before any refresh or tap. Every load
 * (first load, refresh, retry tap, paging, reload after posting) reports to handleResult, which
 * fills the adapter and resets the list's refresh state.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PostReplyCommentAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.PostReplyComment;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PostReplyCommentListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PostReplyCommentProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

import okhttp3.Call;

/**
 * 回答评论列表页面
 */
public class PostReplyCommentListActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Key shared by startActivity and init; the id only arrives if both use the same key.
     */
    private static final String POST_REPLY_ID_EXTRA = "post_reply_id_extra";

    /**
     * Reply whose comments are shown; stays 0 when the intent lacks the extra, and is passed
     * unchanged to every list load and to each posted comment.
     */
    private int mPostReplyId;

    private PostReplyCommentAdapter mPostReplyCommentAdapter;

    /**
     * Paging loader: load(true, id) is used for the first load, refresh and retry, load(false, id)
     * for the next page at the list end; its first-page and last-page flags drive handleResult and
     * paging.
     */
    private PostReplyCommentListProtocol mPostReplyCommentListProtocol;

    /**
     * Posts one comment for the reply; success clears the input and reloads the list from the
     * start.
     */
    private PostReplyCommentProtocol mPostReplyCommentProtocol;

    private PullToRefreshListView mListView;

    /**
     * Children of the empty view: the progress view shows while loading, the no-data view carries
     * a message and icon that switch between "no network" and "no data".
     */
    private View mProgressView;
    private View mNoDataView;

    private ImageView mNoDataImageView;
    private TextView mNoDataTextView;

    private EditText mContentEditText;

    public static void startActivity(Context context, int postReplyId) {
        Intent intent = new Intent(context, PostReplyCommentListActivity.class);
        intent.putExtra(POST_REPLY_ID_EXTRA, postReplyId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_reply_comment);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.reply_answer);

        mListView = findViewById(R.id.lv_comment);
        // The empty view is inflated without a parent and handed to setEmptyView, so the list
        // shows it whenever the adapter has no items.
        View emptyView = View.inflate(this, R.layout.layout_empty_view, null);
        mProgressView = emptyView.findViewById(R.id.rl_progress);
        mNoDataView = emptyView.findViewById(R.id.ll_data);
        // A tap on the no-data area retries the load through the ll_data case in onClick.
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = emptyView.findViewById(R.id.tv_sign);
        mNoDataImageView = emptyView.findViewById(R.id.iv_sign);

        mListView.setEmptyView(emptyView);
        mPostReplyCommentAdapter = new PostReplyCommentAdapter(this);
        mListView.setAdapter(mPostReplyCommentAdapter);

        mContentEditText = findViewById(R.id.et_content);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mPostReplyId = intent.getIntExtra(POST_REPLY_ID_EXTRA, 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_send).setOnClickListener(this);

        // Only pull-down refresh is enabled; further pages load through the last-item listener
        // instead of a pull from the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Offline: the refresh animation is ended at once, otherwise the header would keep
                // spinning with no request running.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostReplyCommentListActivity.this);
                    return;
                }
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mPostReplyCommentListProtocol.load(true, mPostReplyId);
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostReplyCommentListActivity.this);
                    return;
                }
                // On the last page nothing is loaded and pull mode is restored; otherwise pulling
                // is switched off while the indicator shows and the next page loads, and
                // handleResult switches pulling back on.
                if (mPostReplyCommentListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                    mListView.setRefreshing(false);
                    mPostReplyCommentListProtocol.load(false, mPostReplyId);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        mPostReplyCommentListProtocol = new PostReplyCommentListProtocol(new Page.NetWorkCallBack<PostReplyComment>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request is passed on as null, so handleResult treats it the same as an
                // empty page.
                handleResult(null);
            }

            @Override
            public void onResponse(List<PostReplyComment> response) {
                handleResult(response);
            }
        });
        mPostReplyCommentProtocol = new PostReplyCommentProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // The toast only appears when the exception carries a non-empty message.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostReplyCommentListActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.reply_success, PostReplyCommentListActivity.this);
                // Clearing the input and reloading from the first page makes the new comment
                // appear in the list.
                mContentEditText.setText("");
                mPostReplyCommentListProtocol.load(true, mPostReplyId);
            }
        });
        if (NetUtils.isNetworkConnected()) {
            mPostReplyCommentListProtocol.load(true, mPostReplyId);
        } else {
            // Offline at start: the spinner is hidden and a "no network" message is shown instead,
            // which the user can tap to retry.
            mProgressView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataTextView.setText(R.string.no_net_and_click_again);
            mNoDataImageView.setImageResource(R.drawable.ic_no_net);
        }
    }

    /**
     * 处理评论列表网络请求结果
     *
     * @param comments 评论列表
     */
    private void handleResult(List<PostReplyComment> comments) {
        // An empty or failed result changes the empty view only on the first page; on a later page
        // the items already shown are left as they are.
        if (comments == null || comments.size() == 0) {
            if (mPostReplyCommentListProtocol.isFirstPage()) {
                mProgressView.setVisibility(View.GONE);
                mNoDataView.setVisibility(View.VISIBLE);
                mNoDataTextView.setText(R.string.no_data);
                mNoDataImageView.setImageResource(R.drawable.ic_no_data);
            }
        } else {
            // The first-page flag is passed to the adapter together with the new items.
            mPostReplyCommentAdapter.addData(comments, mPostReplyCommentListProtocol.isFirstPage());
        }
        // Runs for every result: stops the refresh indicator, restores pull mode (undoing the
        // manual-only mode set while paging) and clears the protocol's running flag.
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPostReplyCommentListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_data:
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostReplyCommentListActivity.this);
                    return;
                }
                mPostReplyCommentListProtocol.load(true, mPostReplyId);
                break;
            case R.id.iv_send:
                // A user who is not logged in is sent to the login screen; nothing is posted and
                // the typed text stays in the box.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(this);
                    return;
                }
                // Input is trimmed, so text made only of spaces counts as empty and is rejected.
                String content = mContentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_reply_content, PostReplyCommentListActivity.this);
                    return;
                }
                mPostReplyCommentProtocol.load(mPostReplyId, content);
                break;
            default:
                break;
        }
    }
}
