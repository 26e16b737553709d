/*
 * Stand-in for the Vitamio player library class io.vov.vitamio.widget.MediaController (not available here),
 * written from the app's calls: a play/pause button (built in code) for the VideoView it is attached to;
 * shown in the container given to the constructor, or over the anchor view.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MediaController extends FrameLayout {

    /** 控制器操作的播放器(VideoView实现) */
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();
    }

    private static final int DEFAULT_TIMEOUT = 3000;

    private final ImageButton mPauseButton;
    private ViewGroup mContainer;
    private View mAnchor;
    private MediaPlayerControl mPlayer;
    private boolean mShowing;

    private final Runnable mHideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPauseButton = new ImageButton(context);
        mPauseButton.setBackgroundColor(0x00000000);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show(DEFAULT_TIMEOUT);
            }
        });
        addView(mPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setVisibility(GONE);
        updatePausePlay();
    }

    /** @param container 控制器显示在这个容器里 */
    public MediaController(Context context, boolean fromXml, View container) {
        this(context, null);
        if (container instanceof ViewGroup) {
            mContainer = (ViewGroup) container;
        }
    }

    public void setAnchorView(View view) {
        mAnchor = view;
        // With no container given and no FrameLayout around the anchor, show() never attaches this
        // view and nothing appears; Vitamio shows its controls in a popup window over the anchor.
        if (mContainer == null && view != null && view.getParent() instanceof FrameLayout) {
            mContainer = (ViewGroup) view.getParent();
        }
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    public void show(int timeout) {
        if (mContainer != null && getParent() == null) {
            mContainer.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mShowing = true;
        setVisibility(VISIBLE);
        updatePausePlay();
        removeCallbacks(mHideTask);
        if (timeout > 0) {
            postDelayed(mHideTask, timeout);
        }
    }

    public void hide() {
        mShowing = false;
        removeCallbacks(mHideTask);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return mShowing;
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mPauseButton.setContentDescription(playing ? "pause" : "play");
    }
}
