/*
 * Shows one micro-lecture video passed in through the intent: its title, uploader, counts, zone
 * and description, a cover image loaded in the background, and an inline player that starts on
 * demand. init reads the MicroVideo, initView binds the views, setListener wires clicks and player
 * callbacks, and loadData reports a view and prepares the like request. mPosition holds the
 * playback position: onPause or the full-screen player's result writes it, and the prepared
 * callback uses it once. The cover bitmap is shared between the loader task and the prepared
 * callback, which recycles it.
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
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;
import net.drarorel.digitalroom_jiuyuan.protocol.MicroVideoPraiseProtocol;
import net.drarorel.digitalroom_jiuyuan.protocol.NetWorkCallBack;
import net.drarorel.digitalroom_jiuyuan.protocol.UpdateBrowseCountProtocol;

import okhttp3.Call;

/**
 * 微课堂视频详情页
 *
 */
public class MicroVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * startActivity stores the video under this intent key and init reads it back, so both must
     * use the same key.
     */
    private static final String MICRO_VIDEO_EXTRA = "micro_video_extra";

    /**
     * Request code for the full-screen player; onActivityResult uses it to pick out that result.
     */
    private static final int VIDEO_PLAY_CODE = 3545;

    /**
     * The MicroVideo must be Serializable, since init reads it back with getSerializableExtra.
     */
    public static void startActivity(Context context, MicroVideo video) {
        Intent intent = new Intent(context, MicroVideoDetailActivity.class);
        intent.putExtra(MICRO_VIDEO_EXTRA, video);
        context.startActivity(intent);
    }

    private MicroVideo mVideo;

    private VideoView mVideoView;

    private ProgressBar mProgressBar;

    private TextView mVideoPraiseCountTextView;

    private ImageView mFullScreenImageView;

    private ImageView mStartPlayImageView;

    private Bitmap mBitmap;

    private MicroVideoPraiseProtocol mMicroVideoPraiseProtocol;

    /**
     * Playback position in milliseconds to restore after preparation; zero means start from the
     * beginning.
     */
    private long mPosition;
    private FrameLayout ll_mediaview;
    private TextView tv_videotitle;


    /**
     * Needs mVideo already set by init, because every text field and the cover request read it.
     */
    @Override
    protected void initView() {

        //进行Vitamio解码库的初始化
        Vitamio.isInitialized(getApplicationContext());

        setContentView(R.layout.activity_micro_video_detail);

        ((TextView) findViewById(R.id.tv_title)).setText("微课详情");

        tv_videotitle = (TextView) findViewById(R.id.tv_videotitle);
        tv_videotitle.setText(mVideo.getVedioTitle());

        ll_mediaview = (FrameLayout) findViewById(R.id.ll_mediaview);

        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        TextView tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        TextView tvVideoName = (TextView) findViewById(R.id.tv_video_name);
        TextView tvPlayCount = (TextView) findViewById(R.id.tv_play_count);
        mVideoPraiseCountTextView = (TextView) findViewById(R.id.tv_praise_count);
        TextView tvVideoPlace = (TextView) findViewById(R.id.tv_video_place);
        TextView tvVideoDetail = (TextView) findViewById(R.id.tv_video_detail);

        tvVideoTitle.setText(getString(R.string.video_title, mVideo.getVedioTitle()));
        tvVideoName.setText(getString(R.string.video_name, mVideo.getVedioUserName()));
        tvPlayCount.setText(getString(R.string.count, mVideo.getVedioBrowseCount() + ""));
        mVideoPraiseCountTextView.setText(getString(R.string.count, mVideo.getVedioDianZan() + ""));
        tvVideoPlace.setText(getString(R.string.video_place, mVideo.getVedioZone()));
        // The description counts as empty both when it is null and when it is the text "null", and
        // a single space is shown instead.
        if (mVideo.getVedioDescript() != null && !mVideo.getVedioDescript().equals("null"))
            tvVideoDetail.setText(getString(R.string.video_detail, mVideo.getVedioDescript()));
        else
            tvVideoDetail.setText(getString(R.string.video_detail, " "));

        // Loads the cover off the main thread; onPostExecute runs on the UI thread, so setting the
        // view background there is allowed.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return MyImageLoader.getInstance().loadImageSync("https://media.example" + mVideo.getImagePath());
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                mBitmap = result;
                mVideoView.setBackgroundDrawable(new BitmapDrawable(mBitmap));
            }
        }.execute();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideo = (MicroVideo) intent.getSerializableExtra(MICRO_VIDEO_EXTRA);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_praise).setOnClickListener(this);

        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);

        // Fires once the play button's setVideoPath, or a later start, has prepared the stream.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);

                // Once the surface shows frames, the cover is removed and its bitmap recycled;
                // mBitmap is set to null so it is not recycled twice.
                mVideoView.setBackgroundDrawable(null);

                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }

                mProgressBar.setVisibility(View.GONE);

                mFullScreenImageView.setVisibility(View.VISIBLE);

                // Restores a saved position once. For example, pausing at 42000 ms stores 42000.
                // Resume restarts playback, and 500 ms after preparation the player seeks to
                // 42000. mPosition then goes back to 0, so later preparations start from the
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

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to zero on completion, so the next start plays from the beginning rather
                // than the end.
                mVideoView.seekTo(0);
            }
        });
    }

    /**
     * Reports one more view for this video on each load; the play count shown on screen is not
     * changed here.
     */
    @Override
    protected void loadData() {
        new UpdateBrowseCountProtocol("https://media.example/wspapi/api/UpdateBrowse/UpdateBrowseWsp").load(mVideo.getVedioId());

        mMicroVideoPraiseProtocol = new MicroVideoPraiseProtocol(this, new NetWorkCallBack<String>(){

            @Override
            public void onError(Call call, Exception e) {
                if (!StringUtils.isEmpty(e.getMessage())) {
                    UIUtils.showToastSafe(e.getMessage(), MicroVideoDetailActivity.this);
                }
            }

            @Override
            public void onResponse(String response) {
                UIUtils.showToastSafe(R.string.praise_success, MicroVideoDetailActivity.this);
                // The like count is raised only locally after a successful response, then
                // receivers of the update action are told to refresh.
                mVideo.setVedioDianZan(mVideo.getVedioDianZan() + 1);
                mVideoPraiseCountTextView.setText(getString(R.string.count, mVideo.getVedioDianZan() + ""));
                sendBroadcast(new Intent("update_micro_video_data_receiver"));
            }
        });

        // Also broadcasts as soon as the page opens, so listeners can pick up the new view count.
        sendBroadcast(new Intent("update_micro_video_data_receiver"));
    }

    @Override
    protected void onPause() {
        // The position is read before stopPlayback; onPrepared later seeks back to it.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls start on every resume, including the first one, when no video path has been set
        // yet.
        mVideoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                break;
            case R.id.iv_praise:
                // Each tap sends a new like request; nothing here blocks repeated taps.
                mMicroVideoPraiseProtocol.load(mVideo.getVedioId());
                break;
            case R.id.iv_start:
                // Playback needs a connection; without one, a toast is shown and the play button
                // stays visible.
                if (!NetUtils.isNetworkConnected()) {
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                    return;
                }
                mStartPlayImageView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                mVideoView.setVideoPath("https://media.example" + mVideo.getVedioPath());
                mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                mVideoView.requestFocus();
                mVideoView.start();
                break;

            case R.id.iv_full_screen:
                // Passes the current position so the full-screen player can continue from there;
                // its result comes back through onActivityResult.
                VideoPlayActivity.startActivity(this, "https://media.example" + mVideo.getVedioPath(),
                        mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed return leaves mPosition unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case VIDEO_PLAY_CODE:
                // Stores the position reached in full screen, where the default 0 means no
                // restore; onPrepared applies it the next time it fires.
                mPosition = data.getLongExtra("micro_video_position_extra", 0);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
