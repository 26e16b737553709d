/*
 * Plays one micro-class video passed in as a QABean and shows its details, cover image, play count
 * and praise action. init reads the bean from the Intent, and initView and loadData then use it,
 * so init has to run before them. Playback starts on the start icon. A background task shows the
 * cover until the player reports prepared, at which point the cover is dropped. mPosition carries
 * the play position across pause, resume and the full-screen player, and is applied once the
 * player is prepared. Praising calls the server and broadcasts an update on success.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huangfei.library.utils.NetUtils;
import com.huangfei.library.utils.StringUtils;
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.QABean;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateBrowseCountProtocol;

import okhttp3.Call;

/**
 * 微课详情页
 */
public class MicroClassVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Extra key under which startActivity stores the Serializable QABean.
     */
    private static final String MICRO_VIDEO_EXTRA = "micro_video_extra";

    /**
     * Request code that ties the full-screen player's result back to onActivityResult.
     */
    private static final int VIDEO_PLAY_CODE = 3545;

    private VideoView mVideoView;
    private ImageView mStartPlayImageView;
    private ImageView mFullScreenImageView;
    private ProgressBar mProgressBar;
    private TextView mVideoPraiseCountTextView;
    private FrameLayout ll_mediaview;
    private QABean mVideo;
    private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;
    /**
     * Cover bitmap, held only until the player is prepared and then recycled.
     */
    private Bitmap mBitmap;
    /**
     * Set to true in onPrepared and never cleared here. It stops a late cover from being drawn
     * over the playing video.
     */
    private boolean mPrepared;
    /**
     * Position to seek to after the next prepare. Zero means no seek.
     */
    private long mPosition;

    /**
     * The bean travels as a Serializable extra, so QABean must be Serializable.
     */
    public static void startActivity(Context context, QABean microVideo) {
        Intent starter = new Intent(context, MicroClassVideoDetailActivity.class);
        starter.putExtra(MICRO_VIDEO_EXTRA, microVideo);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_micro_video_detail);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        // Reads mVideo, which init fills from the Intent. A null bean or missing extra fails here.
        textView.setText(mVideo.getTitle());
        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        TextView videoTitleTextView = (TextView) findViewById(R.id.tv_video_title);
        TextView videoNameTextView = (TextView) findViewById(R.id.tv_video_name);
        TextView playCountTextView = (TextView) findViewById(R.id.tv_play_count);
        mVideoPraiseCountTextView = (TextView) findViewById(R.id.tv_praise_count);
        TextView videoPlaceTextView = (TextView) findViewById(R.id.tv_video_place);
        TextView videoDetailTextView = (TextView) findViewById(R.id.tv_video_detail);
        videoTitleTextView.setText(getString(R.string.video_title, mVideo.getTitle()));
        videoNameTextView.setText(getString(R.string.video_name, mVideo.getAuthor()));
        playCountTextView.setText(getString(R.string.count, mVideo.getBrowse() + ""));
        videoPlaceTextView.setText(getString(R.string.video_place, mVideo.getProvince()));
        videoDetailTextView.setText(getString(R.string.video_detail, mVideo.getContent()));

        // Loads the cover synchronously off the main thread from the server base plus the image
        // path. The result is applied on the main thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return MyImageLoader.getInstance().loadImageSync("https://wsp.example" + mVideo.getImagePath());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // If the video became prepared first, the cover is skipped and mBitmap is never
                // set.
                if (mPrepared) {
                    return;
                }
                mBitmap = bitmap;
                mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            }
        }.execute();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing extra leaves mVideo null.
        if (intent != null) {
            mVideo = (QABean) intent.getSerializableExtra(MICRO_VIDEO_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_praise).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);

        // When the stream is ready, this clears the cover, frees the bitmap, hides the spinner,
        // reveals the full-screen button and applies any saved position.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                mVideoView.setBackgroundDrawable(null);
                // Flagged before the bitmap is released, so onPostExecute running afterwards
                // returns early.
                mPrepared = true;
                // recycle frees the bitmap's pixels. Nulling the field keeps it from being used
                // again.
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // Example: after returning from full screen at 42000 ms, the seek runs 500 ms
                // later. mPosition is then reset to 0, so the next prepare starts from the
                // beginning.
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
        // At the end the player rewinds to 0 without starting again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void loadData() {
        // Reports one view of this video id on each loadData call.
        new UpdateBrowseCountProtocol("https://wsp.example/wspapi/api/UpdateBrowse/UpdateBrowseWsp").load(mVideo.getId());
        // The praise protocol is built once here and reused by every praise click.
        mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(this, new NetWorkCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors with an empty or null message show no toast.
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MicroClassVideoDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, MicroClassVideoDetailActivity.this);
                // Broadcasts this action so any registered receiver can refresh micro-video data
                // after a praise.
                sendBroadcast(new Intent("update_micro_video_data_receiver"));
            }
        });
    }

    @Override
    protected void onPause() {
        // 记住当前位置
        mPosition = mVideoView.getCurrentPosition();
        // The position is read before stopPlayback, so it reflects where playback was.
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the view to start. Seeking to the saved mPosition happens later in onPrepared.
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start:
                // With no network a toast is shown and the views stay unchanged.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mStartPlayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                // The video URL is the fixed server base plus the bean's video path. The spinner
                // stays visible until onPrepared hides it.
                mVideoView.setVideoPath("https://wsp.example" + mVideo.getVideoPath());
                // The controller is anchored to ll_mediaview.
                mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                mVideoView.requestFocus();
                mVideoView.start();
                break;
            case R.id.iv_full_screen:
                // Passes the same URL and the current position. The full-screen player can return
                // a new position under VIDEO_PLAY_CODE.
                VideoPlayActivity.startActivity(this, "https://wsp.example" + mVideo.getVideoPath(), mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
            case R.id.iv_praise:
                // Each click sends one praise request for this video id.
                mMicroVideoPraiseProtocol.load(mVideo.getId());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so mPosition keeps its value from onPause.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // Stores the position the full-screen player returned, defaulting to 0. The seek
                // happens once the video is prepared again.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
