/*
 * Draws a ring around its content and spins a RotatePan with ObjectAnimator so that a chosen slot
 * stops under the top pointer. rotate first looks for the pan in this layout, then in its parent,
 * and computes the final angle from the pan's slot count. It then animates the View rotation with
 * deceleration. mRotating blocks new spins until the animation ends. The listener receives the
 * requested position at animation end or, when there is no pan, on the next message loop.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 幸运转盘外框：画一圈边框，里面放 RotatePan 盘面和"GO"按钮。rotate(pos, time) 让盘面转几圈后
 * 停在第 pos 格（正对上方的指针），停下后回调 AnimationEndListener.endAnimation(pos)。
 */
public class LuckPanLayout extends RelativeLayout {

    /** 每次抽奖转的整圈数 */
    private static final int TURNS = 6;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationEndListener mListener;
    private boolean mRotating;

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    public LuckPanLayout(Context context) {
        this(context, null);
    }

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and without this call the ring would never be drawn.
        setWillNotDraw(false);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(Color.parseColor("#E4370E"));
        mRingPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        mListener = listener;
    }

    /**
     * 转到第 pos 格停下。
     *
     * @param pos  停下的格子（0 起，与 RotatePan.setStrs 的下标一致）
     * @param time 每转一圈用的毫秒数，最后一圈逐渐减速
     */
    public void rotate(final int pos, int time) {
        // A call made during a spin is ignored entirely, so the listener gets no result for it.
        if (mRotating) {
            return;
        }
        RotatePan found = findPan(this);
        if (found == null && getParent() instanceof ViewGroup) {
            // 盘面没放在本布局里时，找同一父布局下的盘面
            found = findPan((ViewGroup) getParent());
        }
        final RotatePan pan = found;
        if (pan == null) {
            // 没有盘面可转，直接报告结果
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.endAnimation(pos);
                    }
                }
            });
            return;
        }
        // At least one slot is assumed, so the division below never divides by zero.
        int n = Math.max(pan.getCount(), 1);
        float sweep = 360f / n;
        float current = pan.getRotation() % 360;
        // 顺时针转 θ 后第 pos 格到正上方：θ ≡ -pos*sweep (mod 360)
        float stop = (360 - (pos % n) * sweep) % 360;
        float delta = stop - current;
        if (delta < 0) {
            delta += 360;
        }
        // Storing the rotation mod 360 keeps the angle from growing across spins.
        pan.setRotation(current);
        ObjectAnimator animator = ObjectAnimator.ofFloat(pan, View.ROTATION, current, current + TURNS * 360 + delta);
        // A time of 800 gives 4800 ms for six turns, and a time below 1 is raised to 1.
        animator.setDuration((long) Math.max(time, 1) * TURNS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRotating = false;
                if (mListener != null) {
                    mListener.endAnimation(pos);
                }
            }
        });
        // The flag is set just before start and cleared only in onAnimationEnd.
        mRotating = true;
        animator.start();
    }

    /**
     * Searches depth-first and returns the first RotatePan in child order, or null if there is
     * none.
     */
    private static RotatePan findPan(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RotatePan) {
                return (RotatePan) child;
            }
            if (child instanceof ViewGroup) {
                RotatePan pan = findPan((ViewGroup) child);
                if (pan != null) {
                    return pan;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is inset by half the stroke so the ring stays inside the view. A 300 by 400
        // px view at density 2 has a 16 px stroke, giving 150 - 8 = 142.
        float r = Math.min(getWidth(), getHeight()) / 2f - mRingPaint.getStrokeWidth() / 2;
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mRingPaint);
        }
    }
}
