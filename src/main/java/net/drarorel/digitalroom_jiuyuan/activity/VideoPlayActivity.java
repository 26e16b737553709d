/*
 * Full-screen Vitamio player for one video path, started for a result so the caller gets back the
 * playback position. The static startActivity packs the path and a start offset into the intent.
 * init copies them into fields, and initView builds the window and hands a percent-encoded path to
 * the VideoView. setListener seeks to the saved offset once the player is prepared. mPosition is
 * shared by all of these: it holds the start offset, is cleared after the first seek, is captured
 * again on pause and on back, and is returned to the caller through setResult.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;

public class VideoPlayActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Private key for the path; the position key below is public because callers read the returned
     * position from the result intent under that same name.
     */
    private static final String MICRO_VIDEO_PATH_EXTRA = "micro_video_path_extra";
    public static final String MICRO_VIDEO_POSITION_EXTRA = "micro_video_position_extra";

    private String mVideoPath;

    private VideoView mVideoView;
    private long mPosition;

    /**
     * Launched for a result, so the caller's onActivityResult receives the last position under
     * MICRO_VIDEO_POSITION_EXTRA when the user leaves with back.
     */
    public static void startActivity(Activity activity, String videoPath, long position, int requestCode) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(MICRO_VIDEO_PATH_EXTRA, videoPath);
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 初始化解码器
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_video_play);
        // 获取布局里的控件
        mVideoView = findViewById(R.id.surface_view);

        // 对文件名部分做 URL 编码
        String pPath = mVideoPath;
        String fileName = pPath.substring(pPath.lastIndexOf("/") + 1, pPath.length());
        String encodedFileName = Uri.encode(fileName, "UTF-8");
        pPath = pPath.replace(fileName, encodedFileName);
        mVideoView.setVideoPath(pPath);

        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (null != intent) {
            mVideoPath = intent.getStringExtra(MICRO_VIDEO_PATH_EXTRA);
            mPosition = intent.getLongExtra(MICRO_VIDEO_POSITION_EXTRA, 0);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setPlaybackSpeed(1.0f);
                // The seek is deferred 500 ms after preparation. Clearing mPosition afterwards
                // stops a later prepare from jumping back to the same spot.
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
    }

    @Override
    protected void onPause() {
        // Saves the position before stopping, so back can still return it; onResume only calls
        // start() again.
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Re-read here so the result holds where playback stood at the moment of leaving.
        mPosition = mVideoView.getCurrentPosition();
        Intent intent = new Intent();
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, mPosition);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
