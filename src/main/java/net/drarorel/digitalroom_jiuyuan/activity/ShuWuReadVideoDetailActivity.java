/*
 * Shows one video's details, fetched by its id, and plays the video inline with Vitamio.
 * startActivity puts the id in the intent and init reads it back. loadData requests the detail and
 * passes either the parsed bean or an error text to mHandler. mHandler fills the text views, calls
 * backGroundTongjiProtocol when a Henan login exists, and loads the cover as the video background.
 * Playback starts only from the start button, and only after the bean has arrived. mPosition keeps
 * the playback position across onPause and the full-screen activity, and onPrepared seeks to it.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.SharedPreferences;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadVedioBean;
import net.drarorel.digitalroom_jiuyuan.protocol.BackGroundTongjiProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.GetShuWuReadVedioDetailProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.utils.html.ToastUtil;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 视频详情
 */
public class ShuWuReadVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_video_title;
    private TextView tv_video_name;
    private TextView tv_video_place;
    private TextView tv_video_detail;
    private FrameLayout ll_mediaview;
    private VideoView mVideoView;
    private ImageView mFullScreenImageView;
    private ImageView mStartPlayImageView;
    private ProgressBar mProgressBar;
    /**
     * Request code for VideoPlayActivity; onActivityResult reads the returned position only for
     * this code.
     */
    private static final int VIDEO_PLAY_CODE = 3545;
    /**
     * Intent key shared by startActivity, which writes the id, and init, which reads it.
     */
    private static final String SHUWU_VIDEO_EXTRA = "shuwu_video_extra";
    /**
     * Position in milliseconds to seek to the next time the video is prepared. onPause and a
     * full-screen result set it, and onPrepared resets it to 0 after seeking.
     */
    private long mPosition;
    /**
     * Cover bitmap shown as the VideoView background until playback is prepared. onPrepared then
     * recycles it and sets it to null.
     */
    private Bitmap mBitmap;
    private String videoId = ""; // 视频Id
    /**
     * Stays null until mHandler gets message 1, so the full-screen and start clicks check it
     * before they use the video URL.
     */
    ShuWuReadVedioBean shuWuReadVedioBean = null;

    public static void startActivity(Context context, String videoId) {
        Intent intent = new Intent(context, ShuWuReadVideoDetailActivity.class);
        intent.putExtra(SHUWU_VIDEO_EXTRA, videoId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Vitamio is checked before the layout that holds its VideoView is inflated.
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_swyd_video_detail);
        StatusBarUtil.setDarkMode(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_video_name = (TextView) findViewById(R.id.tv_video_name);
        tv_video_place = (TextView) findViewById(R.id.tv_video_place);
        tv_video_detail = (TextView) findViewById(R.id.tv_video_detail);

        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);

    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, getStringExtra returns null, so the detail request is made
            // with a null id.
            videoId = intent.getStringExtra(SHUWU_VIDEO_EXTRA);
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        // Runs when the path set by the start button is ready to play.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
                // Removes the cover background so the video frames show, then frees the bitmap,
                // since it is no longer drawn.
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // The seek is delayed 500 ms after preparation. Resetting mPosition afterwards
                // means a later prepare starts from the beginning.
                if (mPosition > 0) {
                    mVideoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoView.seekTo(mPosition);
                            mPosition = 0;
                        }
                    }, 500);
                }
            }
        });
        // At the end of the video, playback returns to position 0.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.seekTo(0);

            }
        });
    }

    private BackGroundTongjiProtocol backGroundTongjiProtocol;
    private GetShuWuReadVedioDetailProtocol getShuWuReadVedioDetailProtocol;

    @Override
    protected void loadData() {
        // Both callbacks are empty, so the outcome of this request never reaches the user.
        backGroundTongjiProtocol = new BackGroundTongjiProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String result) {

            }
        });
        // onResponse only hands results to mHandler. A response without a "flag" key sends no
        // message, so no toast appears.
        getShuWuReadVedioDetailProtocol = new GetShuWuReadVedioDetailProtocol(this, new NetWorkCallBack<String>() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.isNull("flag")) {
                        int Rflag = jsonObject.getInt("flag");
                        String data = "";
                        String Rmessage = "";
                        if (Rflag == 1) {
                            data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // This local variable shadows the field of the same name. The field is
                            // set only when mHandler handles message 1.
                            ShuWuReadVedioBean shuWuReadVedioBean = gson.fromJson(data, ShuWuReadVedioBean.class);
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = shuWuReadVedioBean;
                            mHandler.sendMessage(msg);

                        } else {
                            Rmessage = jsonObject.getString("message");
                            // Any other flag ends in the catch below, which passes the server
                            // message to mHandler to show to the user.
                            throw new Exception(Rmessage);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only a plain Exception, which is the one thrown for a non-1 flag, carries
                    // its message through. A JSON or Gson failure sends null, and mHandler then
                    // shows the generic text. For example, a flag of 0 with message "x" shows "x",
                    // while malformed JSON shows "加载失败，请重试".
                    mHandler.obtainMessage(2, e.getClass() == Exception.class ? e.getMessage() : null).sendToTarget();
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
        // Without a network, the request is skipped and only a toast appears, so the bean stays
        // null.
        if (NetUtils.isNetworkConnected()) {
            getShuWuReadVedioDetailProtocol.load(videoId);
        } else {
            ToastUtil.showMessage("网络链接失败，请重试");
        }

    }

    /**
     * Message 1 carries the parsed ShuWuReadVedioBean and message 2 carries an optional error
     * text. Both are handled here, where the views are updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // A null or empty text falls back to the generic failure message.
                ToastUtil.showMessage(msg.obj != null && !"".equals(msg.obj) ? (String) msg.obj : "加载失败，请重试");
            }
            if (msg.what == 1) {
                shuWuReadVedioBean = (ShuWuReadVedioBean) msg.obj;
                // The call is made only for a Henan login. It passes the username, fixed labels,
                // the video id and title, and the values stored under "vedio_curCode" and
                // "vedio_curCodename", with an empty string when a value is absent.
                if (UserDao.getInstance().isHenanLogin()) {
                    String vedio_curCode = SharedPreferences.getInstance().getString("vedio_curCode", "");
                    String vedio_curCodename = SharedPreferences.getInstance().getString("vedio_curCodename", "");
                    String username = UserDao.getInstance().getHeNanUser().get_username();
                    backGroundTongjiProtocol.load(username, "浏览", "视频", "资源中心", videoId, shuWuReadVedioBean.getTitle(), vedio_curCode, vedio_curCodename, "");
                }

                // tv_title gets the bare title; the other views wrap the bean fields in their
                // string resources.
                tv_title.setText(shuWuReadVedioBean.getTitle());
                tv_video_title.setText(getString(R.string.video_title, shuWuReadVedioBean.getTitle()));
                tv_video_name.setText(getString(R.string.video_name, shuWuReadVedioBean.getBianDao()));
                tv_video_place.setText(getString(R.string.video_lanmu, shuWuReadVedioBean.getLanMu()));
                tv_video_detail.setText(getString(R.string.video_detail, shuWuReadVedioBean.getDescription()));
                // The cover is loaded synchronously on a background thread. onPostExecute then
                // sets it as the VideoView background on the UI thread.
                new AsyncTask<Void, Void, Bitmap>() {

                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return MyImageLoader.getInstance().loadImageSync(shuWuReadVedioBean.getCover());
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        // The bitmap is kept in mBitmap so onPrepared can recycle it once the
                        // video covers it.
                        mBitmap = bitmap;
                        mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
                    }
                }.execute();
            }
        }
    };

    @Override
    protected void onPause() {
        // The position is saved before stopPlayback, which releases playback, so that a later
        // prepare can seek back to it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume. Before the start button has set a path, there is no video for
        // it to play.
        mVideoView.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_full_screen:
                // 详情尚未加载时没有视频地址
                if (shuWuReadVedioBean == null) {
                    break;
                }
                VideoPlayActivity.startActivity(this, shuWuReadVedioBean.getVideoUrl(), mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
            case R.id.iv_start:
                // The start button works only with a network connection and a loaded bean;
                // otherwise nothing changes except the offline toast.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                } else if (shuWuReadVedioBean != null) {
                    mStartPlayImageView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVideoView.setVideoPath(shuWuReadVedioBean.getVideoUrl());
                    // The controller is attached to ll_mediaview, so its controls appear inside
                    // the inline frame.
                    mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                    mVideoView.requestFocus();
                    mVideoView.start();

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result keeps the current mPosition.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // The position returned by VideoPlayActivity is stored, and onPrepared seeks to
                // it, defaulting to 0 if the extra is absent.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


}
