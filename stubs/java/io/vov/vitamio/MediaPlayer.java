/*
 * Stand-in for the Vitamio player library class io.vov.vitamio.MediaPlayer (not available here), written from
 * the app's calls. Nothing is decoded: it keeps the player state (source, prepared, playing, position by the
 * clock, speed) and calls the prepared/completion listeners. The duration is read with Android's
 * MediaMetadataRetriever for local files; for other sources it is unknown (0) and playback never completes.
 */
package io.vov.vitamio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private boolean mPrepared;
    private boolean mPlaying;
    private boolean mReleased;
    private long mDuration;
    private long mBasePosition;
    private long mStartUptime;
    private float mSpeed = 1.0f;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    /**
     * Stored but never called, so buffering start and end are never reported; Vitamio calls the
     * info listener while it buffers a network stream.
     */
    private OnInfoListener mOnInfoListener;

    private final Runnable mPrepareTask = new Runnable() {
        @Override
        public void run() {
            if (mReleased || mPath == null) {
                return;
            }
            mDuration = readDuration(mPath);
            mPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(MediaPlayer.this);
            }
        }
    };

    private final Runnable mCompletionTask = new Runnable() {
        @Override
        public void run() {
            if (mPlaying && mDuration > 0 && getCurrentPosition() >= mDuration) {
                mBasePosition = mDuration;
                mPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(MediaPlayer.this);
                }
            } else {
                scheduleCompletion();
            }
        }
    };

    public MediaPlayer(Context context) {
    }

    public void setDataSource(String path) {
        reset();
        mPath = path;
    }

    public String getDataSource() {
        return mPath;
    }

    /** 异步准备: 在主线程回调OnPreparedListener */
    public void prepareAsync() {
        mHandler.removeCallbacks(mPrepareTask);
        mHandler.post(mPrepareTask);
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void start() {
        if (!mPrepared || mPlaying) {
            return;
        }
        if (mDuration > 0 && mBasePosition >= mDuration) {
            mBasePosition = 0;
        }
        mStartUptime = SystemClock.uptimeMillis();
        mPlaying = true;
        scheduleCompletion();
    }

    public void pause() {
        if (mPlaying) {
            mBasePosition = getCurrentPosition();
            mPlaying = false;
            mHandler.removeCallbacks(mCompletionTask);
        }
    }

    public void stop() {
        pause();
        mPrepared = false;
    }

    public void release() {
        reset();
        mReleased = true;
        mOnPreparedListener = null;
        mOnCompletionListener = null;
        mOnInfoListener = null;
    }

    public void reset() {
        mHandler.removeCallbacks(mPrepareTask);
        mHandler.removeCallbacks(mCompletionTask);
        mPath = null;
        mPrepared = false;
        mPlaying = false;
        mDuration = 0;
        mBasePosition = 0;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * The position changes at once and no listener is called; Vitamio finishes a seek
     * asynchronously in its decoder.
     */
    public void seekTo(long msec) {
        long pos = Math.max(0, msec);
        if (mDuration > 0) {
            pos = Math.min(pos, mDuration);
        }
        mBasePosition = pos;
        mStartUptime = SystemClock.uptimeMillis();
        if (mPlaying) {
            scheduleCompletion();
        }
    }

    /**
     * The position comes from the clock rather than a decoder: the time since start or the last
     * seek, scaled by speed and capped at the duration. For example, at speed 2, 1500 ms after a
     * seek to 1000, it reads 4000.
     */
    public long getCurrentPosition() {
        long pos = mBasePosition;
        if (mPlaying) {
            pos += (long) ((SystemClock.uptimeMillis() - mStartUptime) * mSpeed);
        }
        if (mDuration > 0) {
            pos = Math.min(pos, mDuration);
        }
        return pos;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setPlaybackSpeed(float speed) {
        if (speed <= 0) {
            return;
        }
        if (mPlaying) {
            mBasePosition = getCurrentPosition();
            mStartUptime = SystemClock.uptimeMillis();
        }
        mSpeed = speed;
        if (mPlaying) {
            scheduleCompletion();
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletionTask);
        if (mPlaying && mDuration > 0) {
            long remaining = (long) Math.ceil((mDuration - getCurrentPosition()) / mSpeed);
            mHandler.postDelayed(mCompletionTask, Math.max(0, remaining));
        }
    }

    private static long readDuration(String path) {
        if (!new File(path).isFile()) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
