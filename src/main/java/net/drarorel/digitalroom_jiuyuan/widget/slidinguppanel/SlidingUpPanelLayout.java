/*
 * Two-child layout in which the second child slides vertically over the first under ViewDragHelper
 * control. onMeasure fixes mSlideRange, the panel's travel beyond its peeking strip. topForOffset
 * turns an offset between 0 and 1 into a top edge, and the drag callback turns a top edge back
 * into mSlideOffset, which onLayout, the dim overlay in drawChild and the listeners all read. The
 * state becomes DRAGGING while the helper is active and settles to EXPANDED or COLLAPSED when it
 * goes idle. setPanelState jumps straight to its target before the first layout and animates
 * afterwards.
 */
package net.drarorel.digitalroom_jiuyuan.widget.slidinguppanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 上拉面板布局：第一个子 View 是主内容，第二个子 View 是面板。面板收起时只在底部露出
 * 一截（68dp 的"把手"），按住把手可上拉展开、下拉收起；展开时主内容上蒙一层暗色，
 * 点暗色区域交给 setFadeOnClickListener 设的监听。
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public enum PanelState {
        EXPANDED, COLLAPSED, DRAGGING
    }

    public interface PanelSlideListener {
        /** 面板位置变化，slideOffset 从 0（收起）到 1（展开） */
        void onPanelSlide(View panel, float slideOffset);

        /**
         * Called only when the state actually changes. DRAGGING is reported while the helper is
         * dragging or settling the panel.
         */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;
    /**
     * ARGB colour of the overlay at full expansion; drawChild scales its alpha byte by
     * mSlideOffset.
     */
    private static final int FADE_COLOR = 0x99000000;

    private final int mPanelHeight;
    private final ViewDragHelper mDragHelper;
    private final List<PanelSlideListener> mListeners = new ArrayList<>();
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;

    private View mMainView;
    private View mSlideableView;
    /**
     * Pixels the panel's top moves between collapsed and expanded: the panel height minus the
     * handle height, never below 0.
     */
    private int mSlideRange;
    private float mSlideOffset;
    private PanelState mState = PanelState.COLLAPSED;
    private OnClickListener mFadeOnClickListener;
    /**
     * Stays true until the first onLayout after attach. While it is true, setPanelState stores the
     * offset directly instead of animating.
     */
    private boolean mFirstLayout = true;
    /**
     * Position of the last ACTION_DOWN, used to decide whether a gesture began on the handle or on
     * the dimmed area.
     */
    private float mDownX, mDownY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPanelHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, 0.5f, new DragCallback());
        setWillNotDraw(false);
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mListeners.add(listener);
    }

    public void setFadeOnClickListener(OnClickListener listener) {
        mFadeOnClickListener = listener;
    }

    public void setPanelState(PanelState state) {
        // DRAGGING cannot be requested; it only comes from the drag helper.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        float target = state == PanelState.EXPANDED ? 1f : 0f;
        // Before the first layout there is no position to animate from, so the offset is stored
        // and the next layout places the panel there.
        if (mFirstLayout || mSlideableView == null) {
            mSlideOffset = target;
            setStateInternal(state);
            requestLayout();
        } else if (mDragHelper.smoothSlideViewTo(mSlideableView, mSlideableView.getLeft(), topForOffset(target))) {
            // smoothSlideViewTo returns false when the panel already sits at the target top; the
            // else branch then sets the state at once.
            setStateInternal(PanelState.DRAGGING);
            postInvalidateOnAnimation();
        } else {
            setStateInternal(state);
        }
    }

    private void setStateInternal(PanelState state) {
        // Listeners are notified only on a real change, so repeated idle callbacks do not resend
        // the same state.
        if (mState == state) {
            return;
        }
        PanelState old = mState;
        mState = state;
        for (PanelSlideListener l : mListeners) {
            l.onPanelStateChanged(mSlideableView, old, state);
        }
    }

    private int topForOffset(float offset) {
        // At offset 0 only mPanelHeight shows above the bottom padding, and each unit of offset
        // lifts the panel by mSlideRange. For example, with height 1000, no padding, a 68 handle
        // and a range of 500, offset 0 gives top 932 and offset 1 gives 432.
        return getMeasuredHeight() - getPaddingBottom() - mPanelHeight - (int) (offset * mSlideRange);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattached layout counts as fresh, so a setPanelState call before its next layout does
        // not animate.
        mFirstLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mMainView = getChildCount() > 0 ? getChildAt(0) : null;
        mSlideableView = getChildCount() > 1 ? getChildAt(1) : null;
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        // An exact height is used as given. Otherwise the main child is measured without a height
        // limit to find how tall this layout should be.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 高度不定时按主内容的高度加上把手的高度
            int content = 0;
            if (mMainView != null) {
                mMainView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                content = mMainView.getMeasuredHeight() + (mSlideableView != null ? mPanelHeight : 0);
            }
            content += getPaddingTop() + getPaddingBottom();
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(content, height) : content;
        }
        setMeasuredDimension(width, height);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        if (mMainView != null) {
            // The main content gets only the height above the collapsed handle, so the handle
            // never covers it.
            mMainView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(innerHeight - mPanelHeight, 0), MeasureSpec.EXACTLY));
        }
        if (mSlideableView != null) {
            ViewGroup.LayoutParams lp = mSlideableView.getLayoutParams();
            int heightSpec;
            // The panel's layout height picks its spec: match_parent fills the inner height,
            // wrap_content may use up to it, and a fixed size is capped at it.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                heightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY);
            }
            mSlideableView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), heightSpec);
            // A panel no taller than the handle gets range 0 and cannot move.
            mSlideRange = Math.max(mSlideableView.getMeasuredHeight() - mPanelHeight, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        if (mMainView != null) {
            mMainView.layout(left, getPaddingTop(), left + mMainView.getMeasuredWidth(),
                    getPaddingTop() + mMainView.getMeasuredHeight());
        }
        if (mSlideableView != null) {
            // The panel's top is recomputed from the stored offset on every layout, so a relayout
            // keeps it expanded or collapsed.
            int top = topForOffset(mSlideOffset);
            mSlideableView.layout(left, top, left + mSlideableView.getMeasuredWidth(),
                    top + mSlideableView.getMeasuredHeight());
        }
        mFirstLayout = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSlideableView == null) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // 落在暗色区域（展开时面板以上）的触摸由本布局处理
        if (mSlideOffset > 0 && ev.getY() < mSlideableView.getTop() && action == MotionEvent.ACTION_DOWN) {
            // A down on the dimmed area above an opened panel is claimed at once. That lets
            // onTouchEvent see the matching up and treat it as a tap.
            mDragHelper.processTouchEvent(ev);
            return true;
        }
        // 只有按在面板顶部的把手上才拖动，面板里的列表照常滚动
        if (isInHandle(mDownX, mDownY)) {
            // The test uses the stored down point, not the current event, so a gesture that
            // started elsewhere is not taken over midway.
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }
        // Cancelling drops any tracking the helper began for this gesture.
        mDragHelper.cancel();
        return false;
    }

    private boolean isInHandle(float x, float y) {
        return mSlideableView != null && y >= mSlideableView.getTop() && y < mSlideableView.getTop() + mPanelHeight
                && x >= mSlideableView.getLeft() && x < mSlideableView.getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlideableView == null) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        mDragHelper.processTouchEvent(ev);
        // A tap on the dimmed area counts only if the finger moved less than the touch slop on
        // both axes between down and up.
        if (action == MotionEvent.ACTION_UP && mSlideOffset > 0 && mDownY < mSlideableView.getTop()
                && Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
            if (mFadeOnClickListener != null) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                mFadeOnClickListener.onClick(this);
            }
        }
        // The gesture is kept only if it began on the handle or on the dimmed area; otherwise
        // later events go elsewhere.
        return isInHandle(mDownX, mDownY) || (mSlideOffset > 0 && mDownY < mSlideableView.getTop());
    }

    @Override
    public void computeScroll() {
        // Drives the settle animations started by smoothSlideViewTo or settleCapturedViewAt, one
        // step per frame, until the helper reports it is done.
        if (mDragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mMainView && mSlideOffset > 0 && mSlideableView != null) {
            // The overlay's alpha is the colour's alpha byte times the offset. 0x99 is 153, so at
            // offset 0.5 the alpha is 76.
            int alpha = (int) (((FADE_COLOR >>> 24) & 0xff) * mSlideOffset);
            mFadePaint.setColor((alpha << 24) | (FADE_COLOR & 0xffffff));
            // The overlay stops at the panel's top, so the panel itself is never darkened.
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(),
                    Math.min(child.getBottom(), mSlideableView.getTop()), mFadePaint);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be captured; the main content never moves.
            return child == mSlideableView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return mSlideRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int expandedTop = topForOffset(1f);
            int collapsedTop = topForOffset(0f);
            // Keeps the top between the expanded position, which is the smaller value, and the
            // collapsed one.
            return Math.max(expandedTop, Math.min(top, collapsedTop));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left pins the panel horizontally.
            return child.getLeft();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // This is the inverse of topForOffset. With a range of 500 and a collapsed top of 932,
            // a top of 682 gives offset 0.5. A zero range yields 0 instead of dividing by zero.
            mSlideOffset = mSlideRange == 0 ? 0 : (topForOffset(0f) - top) / (float) mSlideRange;
            for (PanelSlideListener l : mListeners) {
                l.onPanelSlide(mSlideableView, mSlideOffset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling (negative y velocity) expands and a downward one collapses. With no
            // velocity the panel goes to the nearer end, and more than halfway means expanded.
            boolean expand = yvel < 0 || (yvel == 0 && mSlideOffset > 0.5f);
            mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), topForOffset(expand ? 1f : 0f));
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE) {
                // Idle maps to EXPANDED only when the offset has reached 1; any lower resting
                // position reports COLLAPSED.
                setStateInternal(mSlideOffset >= 1f ? PanelState.EXPANDED : PanelState.COLLAPSED);
            } else {
                setStateInternal(PanelState.DRAGGING);
            }
        }
    }
}
