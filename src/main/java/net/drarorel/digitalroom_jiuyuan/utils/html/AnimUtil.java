/*
 * Runs a float animation from a start to an end value over a duration (defaults 0 to 1 over 300
 * ms), passing each frame's value to an update listener and the end to an end listener. Settings
 * are only stored until startAnimator(), which builds a fresh ValueAnimator from them each time.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 数值动画工具（用于弹窗时背景变暗/恢复）：setValueAnimator 设置起止值和时长，
 * addUpdateListener/addEndListner 设置回调，startAnimator 开始。
 */
public class AnimUtil {
    private ValueAnimator mValueAnimator;
    private UpdateListener mUpdateListener;
    private EndListener mEndListener;
    private long mDuration = 300;
    private float mStart = 0f;
    private float mEnd = 1f;

    public AnimUtil setValueAnimator(float start, float end, long duration) {
        mStart = start;
        mEnd = end;
        mDuration = duration;
        return this;
    }

    /**
     * An int duration is widened and handled by the long version.
     */
    public AnimUtil setValueAnimator(float start, float end, int duration) {
        return setValueAnimator(start, end, (long) duration);
    }

    /**
     * Holds one listener; a later call replaces the earlier one rather than adding to it.
     */
    public void addUpdateListener(UpdateListener listener) {
        mUpdateListener = listener;
    }

    public void addEndListner(EndListener listener) {
        mEndListener = listener;
    }

    public void startAnimator() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            // 上一次还没结束时先让它走完（结束回调照常执行）
            mValueAnimator.end();
        }
        // The values in force at this call are used; setValueAnimator() afterwards affects only
        // the next start.
        mValueAnimator = ValueAnimator.ofFloat(mStart, mEnd);
        mValueAnimator.setDuration(mDuration);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener field is read on every frame, so one set after start still receives
                // updates.
                if (mUpdateListener != null) {
                    mUpdateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEndListener != null) {
                    mEndListener.endUpdate(animation);
                }
            }
        });
        mValueAnimator.start();
    }

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }
}
