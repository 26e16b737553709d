/*
 * Plays one course video full screen from a path passed in the intent, resuming at a saved
 * position, and reports watch progress. Once the player is prepared, a background thread counts
 * seconds while isRunning is true. Each time the count passes 30, the thread posts to mHandler,
 * which sends the current position in seconds with flag "0". On completion, the full duration is
 * sent with flag "1" and playback rewinds. Leaving with back returns the current position as a
 * result extra, so the caller can resume from it later.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zhy.http.okhttp.callback.StringCallback;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.User;
import net.drarorel.digitalroom_jiuyuan.protocol.MuClassUpdateProgressProtocol;
import net.drarorel.digitalroom_jiuyuan.utils.html.LogUtil;

import okhttp3.Call;

public class MuClassVideoPlayActivity extends AppBaseActivity implements View.OnClickListener {

    private static final String MICRO_VIDEO_PATH_EXTRA = "micro_video_path_extra";
    public static final String MICRO_VIDEO_POSITION_EXTRA = "micro_video_position_extra";

    private VideoView mVideoView;
    private long mPosition;

    private String mVideoPath;
    /**
     * 是否在播放
     */
    private boolean isRunning = false;
    /**
     * 已计时的秒数，每满30秒上报一次进度
     */
    private int mSeconds = 0;
    /**
     * 现在是第几个视频
     */
    private String sectionId = "";
    /**
     * 更新观看进度
     */
    private MuClassUpdateProgressProtocol muClassUpdateProgressProtocol;

    /**
     * Starts the player for a result, so onBackPressed can hand the position back. The threadid
     * value is read into mSeconds by init.
     */
    public static void startActivity(Activity cxt, String path, long position, String sectionId, int threadid, int requestCode) {
        Intent intent = new Intent(cxt, MuClassVideoPlayActivity.class);
        intent.putExtra(MICRO_VIDEO_PATH_EXTRA, path);
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, position);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("threadid", threadid);
        cxt.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Checks that the video library is set up before the VideoView is used. mVideoPath must
        // already have been read by init, because it is passed to the view two lines below.
        Vitamio.isInitialized(this);
        setContentView(R.layout.activity_video_play);
        mVideoView = (VideoView) this.findViewById(R.id.surface_view);
        mVideoView.setVideoPath(mVideoPath);
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();

    }


    /**
     * This Handler is created on the thread that builds the activity, so progress reports run
     * there and not on the counting thread. The message code is not checked. A position of 95500
     * ms is sent as "95.5".
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            User user = UserDao.getInstance().getUser();
            double seconds = mVideoView.getCurrentPosition() * 1.0 / 1000;
            muClassUpdateProgressProtocol.load(user.getUserName(), sectionId, "" + seconds, "0");
        }
    };

    @Override
    protected void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mVideoPath = intent.getStringExtra(MICRO_VIDEO_PATH_EXTRA);
            mPosition = intent.getLongExtra(MICRO_VIDEO_POSITION_EXTRA, 0);
            sectionId = intent.getStringExtra("sectionId");
            mSeconds = intent.getIntExtra("threadid", 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Each prepare resets the counter and starts a new counting thread.
                mediaPlayer.setPlaybackSpeed(1.0f);
                mSeconds = 0;
                isRunning = true;
                new MyThread().start();
                if (mPosition > 0) {
                    // The saved position is sought 500 ms after prepare, then zeroed so a later
                    // prepare does not seek again.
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
                // Rewinds and sets isRunning to false, which ends the counting loop. It then
                // reports the whole duration in seconds with flag "1" instead of the current
                // position.
                mVideoView.seekTo(0);
                isRunning = false;
                //如果视频是完整的播放结束，则把进度设为0
                double seconds = mp.getDuration() * 1.0 / 1000;
                User user = UserDao.getInstance().getUser();
                muClassUpdateProgressProtocol.load(user.getUserName(), sectionId, "" + seconds, "1");
            }
        });
    }

    @Override
    protected void loadData() {
        // Progress replies and errors are ignored.
        muClassUpdateProgressProtocol = new MuClassUpdateProgressProtocol(this, new
                StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {

                    }
                });
    }

    @Override
    protected void onPause() {
        // The position is saved before playback stops; it is used by the seek in onPrepared and by
        // the result in onBackPressed. Setting isRunning to false ends the counting loop.
        mPosition = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        isRunning = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets isRunning to true but starts no counting thread; the thread is started only in
        // onPrepared.
        mVideoView.start();
        isRunning = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Returns the position in milliseconds under the same extra key that startActivity uses
        // for the starting position.
        mPosition = mVideoView.getCurrentPosition();
        Intent intent = new Intent();
        intent.putExtra(MICRO_VIDEO_POSITION_EXTRA, mPosition);
        setResult(Activity.RESULT_OK, intent);
        isRunning = false;
        super.onBackPressed();
    }

    /**
     * Ticks once per second while isRunning is true. Starting from 0, the counter reaches 30 after
     * 30 ticks; the next tick sends a report and resets the counter to 0, so reports come about 31
     * seconds apart. The loop only checks isRunning between ticks, so it may run one more tick
     * after the flag clears.
     */
    private class MyThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (isRunning) {
                try {
                    Thread.sleep(1000);
                    if (mSeconds == 30) {
                        LogUtil.e("MyThread 30s了");
                        mHandler.sendEmptyMessage(3);
                        mSeconds = 0;
                    } else {
                        mSeconds++;
                        LogUtil.e("MyThread " + mSeconds + "s了");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
