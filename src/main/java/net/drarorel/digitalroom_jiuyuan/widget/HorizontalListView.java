/*
 * A horizontal AdapterView that creates only the items crossing the visible width. The scroll
 * offset mScrollX lives in this class rather than in View scrolling: gestures, flings and
 * setSelection change it and request a layout, and onLayout turns it into child positions.
 * onLayout first returns every child to the mRecycled queue and re-measures all item widths when
 * the data changed. It then clamps mScrollX to 0..mMaxScrollX and adds the visible items from
 * mFirstPosition on, reusing views from the queue. A DataSetObserver on the adapter marks the
 * widths stale, so the next layout measures them again.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 横向滚动的列表（分类标签、推荐图书一行）。只创建落在可见范围内的子项，滑出的子项回收复用；
 * 支持拖动、惯性滑动和单击（交给 AdapterView 的 OnItemClickListener）。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * The measured width of every adapter item by position, so scrolling and setSelection can work
     * out positions without binding items. It is rebuilt only when mDataChanged is set or the item
     * count changes.
     */
    private final List<Integer> mItemWidths = new ArrayList<>();
    /**
     * Views handed back to the adapter as convertView. Layout and measuring fill the queue, and
     * obtainView drains it. One queue serves all positions, so the adapter must accept any row
     * view as convertView.
     */
    private final Queue<View> mRecycled = new LinkedList<>();
    private boolean mDataChanged = true;
    /**
     * The content's horizontal offset in pixels, kept within 0..mMaxScrollX by every writer.
     */
    private int mScrollX;
    /**
     * Total item width minus the visible width, never negative; it is 0 when all items fit.
     */
    private int mMaxScrollX;
    /**
     * Adapter position of child 0, used to map a tapped child back to its position.
     */
    private int mFirstPosition;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final Rect mRect = new Rect();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // Invalidated data also returns to the start, while a plain change keeps the offset
            // and lets onLayout clamp it.
            mScrollX = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once scrolling has started, a parent such as a vertical list may no longer take
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, which raises the offset and
                // moves the content left with the finger.
                scrollByPixels((int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward fling has negative velocity but must
                // raise the offset; the limits 0..mMaxScrollX keep the fling inside the content.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children are in adapter order starting at mFirstPosition, so the child at index
                // i is position mFirstPosition + i.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains((int) e.getX(), (int) e.getY())) {
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering means a replaced adapter no longer triggers layouts here.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mScrollX = 0;
        // Views from the old adapter are dropped so the new adapter is never given them as
        // convertView.
        mRecycled.clear();
        mDataChanged = true;
        // removeAllViewsInLayout does not request a layout itself; the requestLayout below asks
        // for one.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Item widths exist only after a layout, so a call before that is ignored.
        if (mAdapter == null || mItemWidths.isEmpty()) {
            return;
        }
        int x = 0;
        // Sums the widths of the items before position. Example: widths 100, 120 and 80 with
        // position 2 give x = 220, which is then clamped so the list end never leaves empty space.
        for (int i = 0; i < position && i < mItemWidths.size(); i++) {
            x += mItemWidths.get(i);
        }
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        requestLayout();
    }

    private void scrollByPixels(int dx) {
        // Clamped so scrolling stops at both ends; no layout is requested when the offset does not
        // change.
        int next = Math.max(0, Math.min(mScrollX + dx, mMaxScrollX));
        if (next != mScrollX) {
            mScrollX = next;
            requestLayout();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The Scroller drives the fling. Each frame copies its position into mScrollX, lays
            // out again and asks for another frame until the fling ends.
            mScrollX = Math.max(0, Math.min(mScroller.getCurrX(), mMaxScrollX));
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 手势交给 GestureDetector；拖动开始后不再把事件交给子项
        mGesture.onTouchEvent(ev);
        // The detector is fed here as well, so a tap is recognised even when a child consumes the
        // touch. A MOVE makes this view take the rest of the gesture away from the child.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The AdapterView handling in super runs only when the detector does not take the event.
        return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height, the height becomes item 0's height, measured against the given
        // spec, plus vertical padding and capped by an AT_MOST limit. The width stays as super
        // measured it.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            // 高度取第一个子项的高度
            View child = obtainView(0);
            measureItem(child, heightMeasureSpec);
            int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // The measured view goes into the queue, so the next layout reuses it instead of
            // inflating a new one.
            mRecycled.offer(child);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), h);
        }
    }

    /**
     * The oldest queued view is passed as convertView, or null when the queue is empty.
     */
    private View obtainView(int position) {
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // Items without layout params default to content width and full height.
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private void measureItem(View child, int parentHeightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // Items size their own width: a fixed pixel width is exact, and anything else, including
        // MATCH_PARENT, is measured unconstrained.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        // The height left inside the padding. Example: a 120 px spec with 10 px padding top and
        // bottom leaves 100 px; the max(..., 0) below guards against padding larger than the view.
        int available = MeasureSpec.getSize(parentHeightSpec) - getPaddingTop() - getPaddingBottom();
        // A fixed pixel height is exact. MATCH_PARENT fills the space inside the padding only when
        // that space is exact. An unspecified parent leaves the child free, and otherwise the
        // child may use at most the space inside the padding.
        if (lp.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT && MeasureSpec.getMode(parentHeightSpec) == MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.EXACTLY);
        } else if (MeasureSpec.getMode(parentHeightSpec) == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(Math.max(available, 0), MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child goes back to the queue first, so each layout rebuilds the visible row
            // from recycled views.
            mRecycled.offer(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        // Items are measured against this view's full height as an exact spec; measureItem
        // subtracts the padding.
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        int count = mAdapter.getCount();
        // A changed item count also forces a full re-measure, even without an observer callback.
        if (mDataChanged || mItemWidths.size() != count) {
            // 数据变了：量出每一项的宽度，得到总宽度
            mItemWidths.clear();
            // Each item is bound and measured once to learn its width, then returned to the queue
            // rather than kept attached.
            for (int i = 0; i < count; i++) {
                View child = obtainView(i);
                measureItem(child, heightSpec);
                mItemWidths.add(child.getMeasuredWidth());
                mRecycled.offer(child);
            }
            mDataChanged = false;
        }
        int total = 0;
        for (int w : mItemWidths) {
            total += w;
        }
        int visibleWidth = right - left - getPaddingLeft() - getPaddingRight();
        // Example: items totalling 900 px in a 600 px wide content area give mMaxScrollX 300; if
        // everything fits it is 0 and scrolling does nothing.
        mMaxScrollX = Math.max(0, total - visibleWidth);
        // Clamped again here because the data or the view size may have shrunk since the offset
        // was set.
        mScrollX = Math.max(0, Math.min(mScrollX, mMaxScrollX));

        // x is item i's left edge in this view's coordinates; starting at the padding minus the
        // offset puts scrolled-out items at negative x.
        int x = getPaddingLeft() - mScrollX;
        mFirstPosition = -1;
        for (int i = 0; i < count; i++) {
            int w = mItemWidths.get(i);
            // An item is kept when its right edge passes the left padding and its left edge starts
            // before the view's right side. Example: with padding 0, offset 250 and four 100 px
            // items, item 2 spans -50..50 and becomes the first child.
            if (x + w > getPaddingLeft() - 1 && x < right - left) {
                if (mFirstPosition < 0) {
                    mFirstPosition = i;
                }
                View child = obtainView(i);
                // The true flag stops this add from requesting another layout.
                addViewInLayout(child, -1, child.getLayoutParams(), true);
                // The view is measured again because it may have been bound to other content while
                // widths were measured.
                measureItem(child, heightSpec);
                int childTop = getPaddingTop();
                child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            } else if (mFirstPosition >= 0) {
                // Items run left to right, so the first item past the visible ones ends the loop.
                break;
            }
            x += w;
        }
        if (mFirstPosition < 0) {
            // With no visible items, for example an empty adapter, the first position falls back
            // to 0.
            mFirstPosition = 0;
        }
    }
}
