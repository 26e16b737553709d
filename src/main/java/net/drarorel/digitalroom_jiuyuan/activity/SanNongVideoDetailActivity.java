/*
 * Shows one item's title and cover and plays its video inline in a Vitamio VideoView, with a
 * hand-off to VideoPlayActivity for full screen. The bean arrives as a serializable extra that
 * init reads and initView dereferences, so init must run before initView. The cover loads on a
 * background task and serves as the VideoView's background until onPrepared clears and recycles
 * it. mPrepared decides which side recycles a cover that arrives after preparation. mPosition
 * carries the playback point across onPause and across the full-screen round trip, and onPrepared
 * consumes it with a delayed seek and then resets it to 0.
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
import com.huangfei.library.utils.UIUtils;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.SannongShiPinBean;

public class SanNongVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private static final String MICRO_VIDEO_EXTRA = "micro_video_extra";
    /**
     * Request code for the full-screen screen; onActivityResult reads the returned position only
     * when this code comes back with RESULT_OK.
     */
    private static final int VIDEO_PLAY_CODE = 3545;
    private ImageView mStartPlayImageView;
    private ImageView mFullScreenImageView;
    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private TextView mVideoPraiseCountTextView;
    /**
     * Cover currently drawn as the VideoView background; the loader task sets it, and onPrepared
     * recycles it and sets it back to null.
     */
    private Bitmap mBitmap;
    /**
     * Playback point to seek to after the next prepare, in the units getCurrentPosition returns; 0
     * means no seek, because onPrepared seeks only when the value is above 0.
     */
    private long mPosition;
    /** True once onPrepared has run, so a late cover no longer replaces the video frames. */
    private boolean mPrepared;
    private SannongShiPinBean mVideo;
    private FrameLayout ll_mediaview;

    /**
     * @param video   微视频bean
     */
    public static void startActivity(Context context, SannongShiPinBean video) {
        Intent intent = new Intent(context, SanNongVideoDetailActivity.class);
        intent.putExtra(MICRO_VIDEO_EXTRA, video);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_sannong_video_detail);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(mVideo.getTitle());

        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        TextView videoTitle = (TextView) findViewById(R.id.tv_video_title);
        TextView videoTitle2 = (TextView) findViewById(R.id.tv_videotitle);
        mVideoPraiseCountTextView = (TextView) findViewById(R.id.tv_praise_count);

        videoTitle.setText(getString(R.string.video_title, mVideo.getTitle()));
        videoTitle2.setText(mVideo.getTitle());
        // Loads the cover off the UI thread so the synchronous image load does not block the
        // screen; the result is applied in onPostExecute.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return MyImageLoader.getInstance().loadImageSync(mVideo.getCover());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Once the video is prepared, the cover would only hide the frames, so a late
                // bitmap is recycled instead of shown; a null bitmap from a failed load is
                // skipped.
                if (mPrepared) {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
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
        if (intent != null) {
            // The cast expects the same SannongShiPinBean that startActivity stored under
            // MICRO_VIDEO_EXTRA.
            mVideo = (SannongShiPinBean) intent.getSerializableExtra(MICRO_VIDEO_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_praise).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                mPrepared = true;
                // The background is removed before the bitmap is recycled, so the view never draws
                // a recycled bitmap.
                mVideoView.setBackgroundDrawable(null);
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // A positive mPosition comes from onPause or from the full-screen result. The seek
                // runs 500 ms after prepare and then clears mPosition, so a later prepare starts
                // from the beginning. Example: returning with 42000 seeks to 42000 once, and
                // mPosition becomes 0.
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
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to the start when playback reaches the end.
                mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onPause() {
        // The position is read before stopPlayback, so the saved point is the last one the player
        // reported.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_start:
                // Playback is gated on connectivity; when offline, only a toast shows and the
                // start button stays visible.
                if (NetUtils.isNetworkConnected()) {
                    mStartPlayImageView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mVideoView.setVideoPath(mVideo.getVideoUrl());
                    // The controller is anchored in ll_mediaview; the progress bar shown above
                    // stays until onPrepared hides it.
                    mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                    mVideoView.requestFocus();
                    mVideoView.start();
                } else {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                }
                break;
            case R.id.iv_full_screen:
                // Passes the current position so full screen continues from there; the position
                // returned on exit reaches mPosition through onActivityResult.
                VideoPlayActivity.startActivity(this, mVideo.getVideoUrl(), mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so mPosition keeps what onPause stored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // The key must match the one VideoPlayActivity puts in its result; when it is
                // absent, 0 is used, which means no seek.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
