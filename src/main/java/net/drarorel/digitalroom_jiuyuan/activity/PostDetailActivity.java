/*
 * Shows one post with a header (title, author, time, praise count, text with HTML tags stripped,
 * up to four images) above a pull-to-refresh list of replies that loads page by page. The screen
 * opens either with a full Post, which fills the header at once, or with only an id, in which case
 * loadData fetches the post and the response fills the header through initData. Protocol objects
 * created in loadData report back through callbacks: reply pages reach handleResult via
 * HttpCallBack, a successful reply praise reloads the first page through mHandler, and the
 * UPDATE_POST_DETAIL_DATA_RECEIVER broadcast does the same. init must run before initView, which
 * needs mPost, and initView before setListener, which needs the header views; the loadData
 * protocols and mPost must exist before any refresh, scroll, handler message or broadcast is
 * handled.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.commom.AppManager;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.adapter.PostReplyAdapter;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.common.Page;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Post;
import net.drarorel.digitalroom_jiuyuan.model.PostReply;
import net.drarorel.digitalroom_jiuyuan.model.Share;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetPostDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.PostCollectProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PostComplainProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PostPraiseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.PostReplyListProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateBrowseCountProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

import okhttp3.Call;

/**
 * One onClick serves every clickable view here and dispatches by view id to back, image gallery,
 * complain, praise, share, collect and reply actions.
 */
public class PostDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Extra keys: POST_EXTRA carries a serializable Post, while POST_ID_EXTRA carries only an int
     * id that makes loadData fetch the post.
     */
    private static final String POST_EXTRA = "post_extra";
    private static final String POST_ID_EXTRA = "post_id_extra";

    private PullToRefreshListView mListView;
    private View mHeadView;
    private TextView mPostTitleTextView;
    private TextView mPostNameTextView;
    private TextView mPostTimeTextView;
    private TextView mPostPraiseCountTextView;
    private TextView mContentTextView;

    private Post mPost;
    private PostReplyAdapter mPostDetailAdapter;
    private GetPostDetailProtocol mPostDetailProtocol;
    private PostPraiseProtocol mPostPraiseProtocol;
    /**
     * Built from the same class as mPostPraiseProtocol, with a different second constructor
     * argument; mHandler message 0 triggers it with the reply id taken from arg1.
     */
    private PostPraiseProtocol mPostReplyPraiseProtocol;
    private PostReplyListProtocol mPostReplyListProtocol;
    private PostComplainProtocol mPostComplainProtocol;
    private PostCollectProtocol mPostCollectProtocol;

    private ImageView mShareImageView;
    /**
     * Stays 0 when the intent carried a full Post, because getIntExtra falls back to that default.
     */
    private int mPostId;
    private Button mCollectButton;
    /**
     * Public so other screens can broadcast it; on receipt the first page of replies is reloaded.
     */
    public final static String UPDATE_POST_DETAIL_DATA_RECEIVER = "update_post_detail_data_receiver";

    private BackGroundTongjiProtocol backGroundTongjiProtocol;



    /**
     * Both outcomes end in handleResult; an error passes null, which handleResult treats the same
     * as an empty page.
     */
    private class HttpCallBack implements Page.NetWorkCallBack<PostReply>{

        @Override
        public void onError(Call call, Exception e) {
            handleResult(null);
        }

        @Override
        public void onResponse(List<PostReply> result) {
            handleResult(result);
        }
    }


    /**
     * With a full Post the header is filled during initView without any detail request.
     */
    public static void startActivity(Context cxt, Post post) {
        Intent intent = new Intent(cxt, PostDetailActivity.class);
        intent.putExtra(POST_EXTRA, post);
        cxt.startActivity(intent);
    }

    /**
     * NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP closes activities above
     * an existing instance in the task; the post itself is fetched later by id.
     */
    public static void startActivity(Context cxt, int postId) {
        Intent intent = new Intent(cxt, PostDetailActivity.class);
        intent.putExtra(POST_ID_EXTRA, postId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cxt.startActivity(intent);

    }

    @Override
    protected void init() {
        // Either extra may be missing: mPost stays null unless a Post was passed, and mPostId is 0
        // unless an id was passed.
        Intent intent = getIntent();
        if (intent != null) {
            mPost = (Post) intent.getSerializableExtra(POST_EXTRA);
            mPostId = intent.getIntExtra(POST_ID_EXTRA, 0);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_post_detail);

        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);

        TextView tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.view_the_post);

        mListView = (PullToRefreshListView) findViewById(R.id.lv_post);


        // head
        mHeadView = View.inflate(this, R.layout.layout_post_detail_header, null);
        mPostTitleTextView = (TextView) mHeadView.findViewById(R.id.tv_title);
        mCollectButton = (Button) mHeadView.findViewById(R.id.bt_collect);
        mPostNameTextView = (TextView) mHeadView.findViewById(R.id.tv_name);
        mPostTimeTextView = (TextView) mHeadView.findViewById(R.id.tv_time);
        mPostPraiseCountTextView = (TextView) mHeadView.findViewById(R.id.tv_praise);
        mContentTextView = (TextView) mHeadView.findViewById(R.id.tv_content);
        tv_totalreply=  (TextView) mHeadView.findViewById(R.id.tv_totalreply);
        btn_reply= (Button) mHeadView.findViewById(R.id.btn_reply);

        ll_imges=(LinearLayout) mHeadView.findViewById(R.id.ll_imges);
        tv_img1= (ImageView) mHeadView.findViewById(R.id.tv_img1);
        tv_img2= (ImageView) mHeadView.findViewById(R.id.tv_img2);
        tv_img3= (ImageView) mHeadView.findViewById(R.id.tv_img3);
        tv_img4= (ImageView) mHeadView.findViewById(R.id.tv_img4);


        mShareImageView = (ImageView) findViewById(R.id.iv_operate);
        mShareImageView.setVisibility(View.GONE);

        // The header scrolls with the replies as the list's first row; it is added before the
        // adapter is set, which older ListView versions require.
        mListView.getRefreshableView().addHeaderView(mHeadView);

        // Without a Post the adapter starts with no id or title; the detail response sets both
        // later.
        if (mPost != null) {
            mPostDetailAdapter = new PostReplyAdapter(this, mHandler, mPost.getId(), mPost.getTitle());
            initData();
        } else {
            mPostDetailAdapter = new PostReplyAdapter(this, mHandler);
        }
        mListView.setAdapter(mPostDetailAdapter);


        //注册广播 刷新回复列表
        registerReceiver(mBroadcastReceiver,new IntentFilter(UPDATE_POST_DETAIL_DATA_RECEIVER));

    }

    /**
     * Requires a non-null mPost whose publish date and content are non-null, since replace and
     * replaceAll are called on them directly. It runs from initView and again from the detail
     * response, so it re-binds the header and click listeners each time.
     */
    private void initData() {
        mPostTitleTextView.setText(mPost.getTitle());
        mPostNameTextView.setText(mPost.getRealName());
        // Turns the 'T' separator of an ISO-style timestamp into a space for display.
        mPostTimeTextView.setText(mPost.getPublishDate().replace("T", " "));
        // Appending "" makes a String, so setText shows the number rather than looking it up as a
        // resource id.
        mPostPraiseCountTextView.setText(mPost.getDianZan() + "");

        mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        String content=mPost.getContent();
        // Tags are removed first, then the non-breaking space entities. For example,
        // "<p>a&nbsp;b</p>" becomes "ab".
        content=content.replaceAll(regMatchTag,"");
        content=content.replaceAll("&nbsp;","");
        mContentTextView.setText(content);

        tv_totalreply.setText(R.string.tv_totalreply);

        //图片地址
        imgUrls= (ArrayList<String>) mPost.getImgUrl();

        // A null list leaves the image row as the layout defines it and an empty list hides it.
        // Sizes 1 to 4 fill the slots in order, e.g. 3 urls load tv_img1 to tv_img3. With more
        // than 4 the row is shown but no slot is loaded.
        if (imgUrls!=null){
            if (imgUrls.size()==0){
                ll_imges.setVisibility(View.GONE);
            }else {
                ll_imges.setVisibility(View.VISIBLE);
                if (imgUrls.size()==1){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                }else if (imgUrls.size()==2){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(1),tv_img2);
                }else if (imgUrls.size()==3){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(1),tv_img2);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(2),tv_img3);
                }else if (imgUrls.size()==4){
                    MyImageLoader.getInstance().displayImage(imgUrls.get(0),tv_img1);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(1),tv_img2);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(2),tv_img3);
                    MyImageLoader.getInstance().displayImage(imgUrls.get(3),tv_img4);
                }
            }
        }



        mShareImageView.setOnClickListener(this);

        // A value of 1 shows the collected label and disables the button; any other value attaches
        // the click that sends a collect request.
        if (mPost.getIsCollect() == 1) {
            mCollectButton.setText(R.string.collected);
            mCollectButton.setClickable(false);
        } else {
            mCollectButton.setOnClickListener(this);
        }

        mHeadView.findViewById(R.id.iv_complain).setOnClickListener(this);
        mHeadView.findViewById(R.id.iv_praise).setOnClickListener(this);
    }

    /**
     * A character class stops each match at the first '>', so "<a href=x>" is removed whole and
     * the text between two tags is kept.
     */
    private String regMatchTag="<[^>]*>";   //匹配html标签的正则
    ArrayList<String> imgUrls=null;

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ll_imges.setOnClickListener(this);
        btn_reply.setOnClickListener(this);   //跳转到回复控件页面


        // Only pulling from the top refreshes; further pages load when the last item becomes
        // visible.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh is completed at once when offline so the pull indicator does not
                // keep spinning.
                if (!NetUtils.isNetworkConnected()) {
                    mListView.onRefreshComplete();
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostDetailActivity.this);
                    return;
                }

                // The current date and time become the "last updated" label of the pull header.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                //加载评论信息
                mPostReplyListProtocol.load(true, mPost.getId());
            }
        });

        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, PostDetailActivity.this);
                    return;
                }

                // After the last page nothing more is requested; the mode is only put back to
                // top-pull.
                if (mPostReplyListProtocol.isLastPage()) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    return;
                }
                // Switches to manual refresh and shows the loading indicator while the next page
                // loads; handleResult restores PULL_FROM_START when the page arrives.
                mListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                mListView.setRefreshing(false);

                mPostReplyListProtocol.load(false, mPost.getId());

            }
        });
    }
    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity.
     * The adapter receives it: what 0 praises the reply whose id is in arg1, and what 1 reloads
     * the first page of replies.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    int postId = msg.arg1;
                    mPostReplyPraiseProtocol.load(postId);
                    break;
                }
                case 1: {
                    mPostReplyListProtocol.load(true, mPost.getId());
                    break;
                }
            }
        }
    };

    private TextView tv_totalreply;
    private Button btn_reply;
    private LinearLayout ll_imges;
    private ImageView tv_img1,tv_img2,tv_img3,tv_img4;

    /**
     * Any broadcast with the update action reloads the first page, so it needs mPost to be
     * non-null by then.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPostReplyListProtocol.load(true, mPost.getId());
        }
    };

    @Override
    protected void loadData() {
        /** 帖子所在的地区 */
        String curCode = SharedPreferences.getInstance().getString("post_curcode", "");
        String curCodeName = SharedPreferences.getInstance().getString("post_curcodename", "");
        // The view-statistics request ignores both its result and its errors.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
        // The view is recorded only for a logged-in user. Before the post has loaded, the id falls
        // back to mPostId and the title to an empty string.
        if (UserDao.getInstance().isHenanLogin()) {
            String username = UserDao.getInstance().getHeNanUser().get_username();
            backGroundTongjiProtocol.load(username, "浏览", "专家", "专家在线", (mPost != null ? mPost.getId() : mPostId) + "", mPost != null ? mPost.getTitle() : "", curCode, curCodeName, "");
        }

        // Replies arrive through HttpCallBack into handleResult, which adds them to the adapter.
        mPostReplyListProtocol = new PostReplyListProtocol(new HttpCallBack());

        mPostDetailProtocol = new GetPostDetailProtocol(this, new NetWorkCallBack<Post>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(Post response) {
                // The fetched post replaces the placeholder that holds only an id; initData then
                // fills the header, and the adapter receives the real id and title for its reply
                // actions.
                mPost = response;
                initData();
                mPostDetailAdapter.setPostId(response.getId());
                mPostDetailAdapter.setPostTitle(response.getTitle());
            }
        });

        mPostPraiseProtocol = new PostPraiseProtocol(this, 0, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, PostDetailActivity.this);
                // The count is raised locally instead of refetching the post; the broadcast lets
                // the post list update its own praise count.
                mPost.setDianZan(mPost.getDianZan() + 1);
                mPostPraiseCountTextView.setText(mPost.getDianZan() + "");
                //发送广播，更新帖子列表(更新帖子表中赞的数量)
                sendBroadcast(new Intent("update_post_data_receiver"));
            }
        });

        mPostReplyPraiseProtocol = new PostPraiseProtocol(this, 1,

                new NetWorkCallBack<String>() {


                    @Override
                    public void onError(Call call, Exception e) {
                        if (!StringUtils.isEmpty(e.getMessage())) {
                            UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                        }
                    }

                    @Override
                    public void onResponse(String response) {

                        UIUtils.showToastSafe(R.string.praise_success, PostDetailActivity.this);
                        // Reloading the first page through message 1 refreshes the reply rows
                        // after a successful reply praise.
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });

        mPostComplainProtocol = new PostComplainProtocol(this, 0, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.complain_success, PostDetailActivity.this);
            }
        });

        mPostCollectProtocol = new PostCollectProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), PostDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.collect_success, PostDetailActivity.this);
                mCollectButton.setText(R.string.collected);
                mCollectButton.setClickable(false);
                sendBroadcast(new Intent("update_post_data_receiver"));
            }
        });

        // Online, an id-only start gets a placeholder Post holding just the id while the detail
        // loads. Then the browse count is updated, the post list is told to refresh, and the first
        // reply page is requested.
        if (NetUtils.isNetworkConnected()) {
            if (mPost == null) {
                mPost = new Post();
                mPost.setId(mPostId);
                mPostDetailProtocol.load(mPostId);
            }
            //浏览量数据更新
            new UpdateBrowseCountProtocol("https://api.example/expertApi/api/GetQuestion/UpdateBrowseBBS").load(mPost.getId());
            //更新帖子列表
            sendBroadcast(new Intent("update_post_data_receiver"));
            //刷新界面 刷新评论列表
            mPostReplyListProtocol.load(true, mPost.getId());
        } else {
            // Offline still creates the placeholder, so later clicks and broadcasts calling
            // mPost.getId() find a Post.
            if (mPost == null) {
                mPost = new Post();
                mPost.setId(mPostId);
            }
            UIUtils.showToastSafe(R.string.no_net_and_check, this);
        }
    }

    /**
     * A non-empty page is passed to the adapter with a flag saying whether it was the first page.
     * A null or empty first page adds one PostReply with reply id -1 as a marker row; an empty
     * later page adds nothing. Every path ends the refresh, restores top-pull mode and clears the
     * running flag so the next load can start.
     */
    private void handleResult(List<PostReply> result) {

        if (result != null && result.size() != 0) {

            mPostDetailAdapter.addData(result, mPostReplyListProtocol.isFirstPage());
        } else {
            // 无数据
            if (mPostReplyListProtocol.isFirstPage()) {
                PostReply dummyReply = new PostReply();
                dummyReply.setReplyId(-1);
                mPostDetailAdapter.addData(dummyReply);
            }
        }
        mListView.onRefreshComplete();
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPostReplyListProtocol.setRunning(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Reloads the first reply page when online; offline it only shows a toast.
            case R.id.ll_data:
                if (NetUtils.isNetworkConnected()) {
                    mPostReplyListProtocol.load(true, mPost.getId());
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                }
                break;

            case R.id.ll_imges:      //查看图片
                // Opens the gallery at index 0 with the urls saved by initData.
                ImageGalleryActivity.startActivity(this, 0, imgUrls);
                break;

            // Complaining requires a login; without one the login screen opens instead of the
            // dialog.
            case R.id.iv_complain:
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(PostDetailActivity.this);
                } else {
                    showComplainDialog();
                }

                break;
            case R.id.iv_praise:
                // Praise needs no login check here and sends the current post id, which may come
                // from the placeholder before the detail arrives.
                mPostPraiseProtocol.load(mPost.getId());
                break;

            case R.id.iv_operate:
                // Shares the post title and its question url through the share screen.
                Share share = new Share();
                share.setTitle(mPost.getTitle());
                share.setUrl(mPost.getQuestionUrl());

                ShareActivity.startActivity(this, share);
                break;
            case R.id.bt_collect:
                // Collecting also requires a login; success disables the button in the collect
                // callback.
                if (!UserDao.getInstance().isHenanLogin()) {
                    HeNanLoginActivity.startActivity(PostDetailActivity.this);
                } else {
                    mPostCollectProtocol.load(mPost.getId());
                }

                break;
            case R.id.btn_reply:      //跳转到回复控件页面

                // Replying opens the reply screen with the post title and id, or the login screen
                // when not logged in.
                if (UserDao.getInstance().isHenanLogin()) {
                    PostReplyActivity.startActivity(this, mPost.getTitle(), mPost.getId());
                } else {
                    HeNanLoginActivity.startActivity(PostDetailActivity.this);
                }
                break;


            default:
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // When no MainActivity is in the app's activity stack, as after a start by id in a new
        // task, the splash screen is started before this one finishes, so the user returns into
        // the app.
        if (!AppManager.getAppManager().findActivity(MainActivity.class)) {
            SplashActivity.startActivity(this);
        }
        super.onBackPressed();
    }

    /**
     * A blank or whitespace-only complaint is rejected with a toast and the dialog stays open;
     * otherwise the complaint is sent with the post id and the dialog closes.
     */
    private void showComplainDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_complain);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView commit = (TextView) dialog.findViewById(R.id.tv_commit);
        final EditText contentEditText = (EditText) dialog.findViewById(R.id.et_content);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEditText.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    UIUtils.showToastSafe(R.string.please_input_complain_content, PostDetailActivity.this);
                    return;
                }
                mPostComplainProtocol.load(mPost.getId(), content);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Unregisters the receiver that initView registered, so the broadcast no longer reaches a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
