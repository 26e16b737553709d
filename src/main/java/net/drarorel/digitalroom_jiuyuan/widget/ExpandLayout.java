/*
 * A collapsible LinearLayout that animates its layout height. mExpand holds the target state.
 * initExpand sets it without animation. toggleExpand animates from the current height to 0 or to
 * the measured content height, then hands the height back to WRAP_CONTENT or 0 at the end. Only
 * one animator exists at a time, and each call cancels the previous one first, so a toggle during
 * an animation starts from the height reached so far.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开 / 收起的布局：收起时高度为 0，展开时恢复内容高度，切换时有高度动画。
 */
public class ExpandLayout extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final long DURATION = 300;

    /**
     * Starts expanded, which matches a layout whose height has not been overridden yet.
     */
    private boolean mExpand = true;
    private ValueAnimator mAnimator;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 布局里没写 orientation 时按竖直排列
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    /** 不带动画地设定初始状态 */
    public void initExpand(boolean isExpand) {
        cancelAnimation();
        mExpand = isExpand;
        setHeight(isExpand ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public boolean isExpand() {
        return mExpand;
    }

    /** 展开则收起，收起则展开 */
    public void toggleExpand() {
        cancelAnimation();
        // The current on-screen height is used rather than the target, so a toggle in
        // mid-animation reverses smoothly from where it is.
        int from = getHeight();
        int to;
        if (mExpand) {
            to = 0;
        } else {
            int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
            // Measures the content with unlimited height to learn how tall it will be when open;
            // without a width yet, the width is left unspecified too.
            measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            to = getMeasuredHeight();
        }
        mExpand = !mExpand;
        // A final copy lets the end listener apply the state this particular animation was started
        // for.
        final boolean expanding = mExpand;
        mAnimator = ValueAnimator.ofInt(from, to);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the layout params height, and setLayoutParams requests a new
                // layout.
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // 展开结束后交回给内容决定高度，内容变化时能跟着变
                setHeight(expanding ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel calls onAnimationEnd, which would
            // otherwise snap the height to the old animation's end state.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view not yet attached to a parent has no layout params, so plain params with
        // MATCH_PARENT width are created.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        setLayoutParams(lp);
    }
}
