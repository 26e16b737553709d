// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase, built on
// plain Android views: a vertical LinearLayout holding a loading header, a FrameLayout with the
// refreshable view (and the empty view), and a loading footer. Pulling down while the refreshable view
// is at its top shows the header; releasing past the threshold calls OnRefreshListener.onRefresh.
// setRefreshing(boolean) only shows the refreshing state (footer in MANUAL_REFRESH_ONLY mode, header
// otherwise); it does not call the listener: every caller in the app starts its load itself right after.
// No Android resources, no custom XML attributes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** 下拉距离与手指移动距离之比 */
    private static final float FRICTION = 2.0f;

    /**
     * Only three modes exist here, so pulling up from the bottom is not possible in this stub; the
     * library also has PULL_FROM_END and BOTH.
     */
    public enum Mode {
        /** 不能下拉刷新 */
        DISABLED,
        /** 从顶部下拉刷新 */
        PULL_FROM_START,
        /** 不能下拉,只能由代码 setRefreshing 显示加载状态 */
        MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return this == PULL_FROM_START;
        }
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;

    private final int mTouchSlop;
    private final int mRefreshThreshold;
    private float mInitialY, mLastY, mLastX;
    private boolean mIsBeingDragged;

    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mHeaderLayout.setLastUpdatedLabel(label);
            mFooterLayout.setLastUpdatedLabel(label);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 60 dp of pull, which is 120 dp of finger travel after
        // FRICTION; the library uses the header's own height instead.
        mRefreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderLayout = new LoadingLayout(context);
        mHeaderLayout.setVisibility(View.GONE);
        addViewInternal(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context, attrs);
        // 布局属性也传给了内部视图;可见性只由外层控制
        mRefreshableView.setVisibility(View.VISIBLE);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addViewInternal(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        mFooterLayout = new LoadingLayout(context);
        mFooterLayout.setVisibility(View.GONE);
        addViewInternal(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** 生成被包装的 ListView / GridView / ScrollView */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 被包装的视图是否已滚到顶部(可以开始下拉) */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    /** 布局文件里写在本控件内的子视图交给被包装的视图(ScrollView 的内容) */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    private void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null) {
            mMode = mode;
        }
    }

    public void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    /** 显示加载状态(MANUAL_REFRESH_ONLY 时在底部,否则在顶部);不回调 OnRefreshListener */
    public final void setRefreshing(boolean doScroll) {
        // doScroll is ignored here and the header or footer appears at once, whereas the library
        // smooth-scrolls it into view when doScroll is true.
        if (isRefreshing()) {
            return;
        }
        mState = State.MANUAL_REFRESHING;
        if (mMode == Mode.MANUAL_REFRESH_ONLY) {
            mFooterLayout.setStateText(LoadingLayout.LOADING_MORE_LABEL);
            mFooterLayout.setVisibility(View.VISIBLE);
        } else {
            showHeader(LoadingLayout.REFRESHING_LABEL, LayoutParams.WRAP_CONTENT);
        }
    }

    /** 加载结束,收起头部/底部 */
    public final void onRefreshComplete() {
        // This resets even when no refresh is running, so it also cancels a pull in progress; the
        // library's onRefreshComplete does nothing unless isRefreshing().
        mState = State.RESET;
        mIsBeingDragged = false;
        mHeaderLayout.setVisibility(View.GONE);
        mFooterLayout.setVisibility(View.GONE);
    }

    private void showHeader(CharSequence text, int height) {
        mHeaderLayout.setStateText(text);
        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        if (lp.height != height) {
            // Here the header grows by changing its height, whereas the library scrolls the whole
            // layout to reveal a fixed-size header.
            lp.height = height;
            mHeaderLayout.setLayoutParams(lp);
        }
        mHeaderLayout.setVisibility(View.VISIBLE);
    }

    private boolean canStartPull() {
        return isEnabled() && mMode.permitsPullToRefresh() && !isRefreshing() && isReadyForPullStart();
    }

    /** 手指下拉时:头部随手指拉开,超过阈值时提示松开刷新 */
    private void updatePull(float y) {
        mLastY = y;
        int pull = Math.max(0, Math.round((mLastY - mInitialY) / FRICTION));
        if (pull >= mRefreshThreshold) {
            mState = State.RELEASE_TO_REFRESH;
            showHeader(LoadingLayout.RELEASE_LABEL, pull);
        } else {
            mState = State.PULL_TO_REFRESH;
            showHeader(LoadingLayout.PULL_LABEL, pull);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canStartPull() && !mIsBeingDragged) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = ev.getY();
                mLastX = ev.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                float dx = ev.getX() - mLastX;
                if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    mIsBeingDragged = true;
                    updatePull(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (canStartPull()) {
                    mInitialY = mLastY = ev.getY();
                    mLastX = ev.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && canStartPull() && ev.getY() - mInitialY > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    updatePull(ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                        mState = State.REFRESHING;
                        showHeader(LoadingLayout.REFRESHING_LABEL, LayoutParams.WRAP_CONTENT);
                        mOnRefreshListener.onRefresh(this);
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
