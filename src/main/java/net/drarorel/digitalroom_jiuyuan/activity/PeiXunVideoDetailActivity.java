/*
 * Shows the details of one training video, taken from a serialized bean in the launching Intent,
 * and plays it in an inline Vitamio player. initView fills the text views and loads the cover
 * image off the UI thread as the video view's background. Tapping the start button gives the
 * player an encoded URL and starts it. onPrepared removes the cover, sets mPrepared and seeks to
 * any saved position. mPosition is shared state: onPause saves the playback position into it,
 * onActivityResult replaces it with the position returned by the full-screen player, and
 * onPrepared uses it and then clears it. setListener uses views assigned in initView, so it has to
 * run after initView.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import net.drarorel.digitalroom_jiuyuan.model.PeiXunListBean;

public class PeiXunVideoDetailActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_video_title;
    private TextView tv_video_name;
    private TextView tv_video_place;
    private TextView tv_video_detail;
    private FrameLayout ll_mediaview;
    private VideoView mVideoView;
    private ProgressBar mProgressBar;
    private ImageView mStartPlayImageView;
    private ImageView mFullScreenImageView;
    /**
     * Cover image kept until the player is prepared. onPrepared recycles it and sets it to null,
     * because nothing draws it after that.
     */
    private Bitmap mBitmap;
    /**
     * Becomes true once the player is ready. It stops a late cover load from putting the image
     * back over the video.
     */
    private boolean mPrepared;
    /**
     * Position to resume from. 0 means no seek after preparation.
     */
    private long mPosition;
    private String videoId = "";
    /**
     * 视频播放标识码
     */
    private static final int VIDEO_PLAY_CODE = 0xdd9;
    PeiXunListBean peiXunListBean=null;
    /**
     * Packs the bean under the key "peiXunListBean", which is the key initView reads it back with.
     */
    public static void startActivity(Context context, PeiXunListBean peiXunListBean) {
        Intent intent = new Intent(context, PeiXunVideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("peiXunListBean",peiXunListBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_swyd_video_detail);
        // Every text below and the video URL come from this bean.
        peiXunListBean= (PeiXunListBean) getIntent().getExtras().getSerializable("peiXunListBean");
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_video_title = ((TextView) findViewById(R.id.tv_video_title));
        tv_video_name = ((TextView) findViewById(R.id.tv_video_name));
        tv_video_place = ((TextView) findViewById(R.id.tv_video_place));
        tv_video_detail = ((TextView) findViewById(R.id.tv_video_detail));
        ll_mediaview = ((FrameLayout) findViewById(R.id.ll_mediaview));
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        mStartPlayImageView = (ImageView) findViewById(R.id.iv_start);
        mFullScreenImageView = (ImageView) findViewById(R.id.iv_full_screen);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        tv_title.setText(peiXunListBean.get_title());
        tv_video_title.setText(getString(R.string.video_title, peiXunListBean.get_title()));
        tv_video_name.setText(getString(R.string.video_name, peiXunListBean.get_author()));
        tv_video_place.setText(getString(R.string.video_lanmu, peiXunListBean.get_typename()));
        tv_video_detail.setText(getString(R.string.video_detail, peiXunListBean.get_videobrief()));
        // The image loader is called synchronously on a background thread, so the UI thread never
        // waits on the network. The bitmap then arrives in onPostExecute on the UI thread.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... voids) {
                return MyImageLoader.getInstance().loadImageSync(peiXunListBean.get_imageurl());
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // If playback was prepared before the image finished loading, the image is dropped
                // so it does not cover the video.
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

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mStartPlayImageView.setOnClickListener(this);
        mFullScreenImageView.setOnClickListener(this);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setPlaybackSpeed(1.0f);
                // The cover background is cleared so the video surface can be seen.
                mVideoView.setBackgroundDrawable(null);
                mPrepared = true;
                if (mBitmap != null) {
                    mBitmap.recycle();
                    mBitmap = null;
                }
                mProgressBar.setVisibility(View.GONE);
                mFullScreenImageView.setVisibility(View.VISIBLE);
                // A saved position is applied 500 ms after preparation and then reset to 0, so it
                // is used only once. For example, a return from full screen with 42000 seeks there
                // once, and a later preparation starts from the beginning.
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
                // When playback ends, the player rewinds to the start instead of staying at the
                // last frame.
                mVideoView.seekTo(0);
            }
        });
    }

    @Override
    protected void onPause() {
        // The position is read before stopPlayback so that the next preparation can seek back to
        // it through onPrepared.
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
        switch (view.getId()) {
            //返回按钮
            case R.id.iv_back:
                finish();
                break;
//布局中全屏切换按钮
            case R.id.iv_full_screen:
                //调起全屏播放视频
                VideoPlayActivity.startActivity(this, peiXunListBean.get_videourl(), mVideoView.getCurrentPosition(), VIDEO_PLAY_CODE);

                break;
            case R.id.iv_start:
                // Without a network connection only a toast is shown, and the start button stays
                // visible so the user can try again.
                if(!NetUtils.isNetworkConnected()){
                    UIUtils.showToastSafe(R.string.no_net_and_check, this);
                }else {
                    mStartPlayImageView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    String videoUrl = peiXunListBean.get_videourl();
                    // Takes the text after the last "/" as the file name. If there is no "/",
                    // lastIndexOf gives -1 and the whole URL is used. For example, ".../v/my
                    // clip.mp4" gives "my clip.mp4", and the space is encoded as %20 in the next
                    // line.
                    String videoname =videoUrl.substring(videoUrl.lastIndexOf("/")+1,videoUrl.length());
                    String newvideoUrl = videoUrl.replace(videoname,Uri.encode(videoname, "UTF-8"));
                    mVideoView.setVideoPath(newvideoUrl);
                    // The controller is anchored to the ll_mediaview frame, so its controls appear
                    // over the inline player area.
                    mVideoView.setMediaController(new MediaController(this, true, ll_mediaview));
                    mVideoView.requestFocus();
                    mVideoView.start();
                }
                break;
        }
    }

    /**
     * 处理自己定义页面返回事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result is ignored, so mPosition keeps the value saved in onPause.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case VIDEO_PLAY_CODE:
                // The position returned by the full-screen player. If it is missing the default is
                // 0, which means no seek.
                mPosition = data.getLongExtra("micro_video_position_extra", 0l);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
}
