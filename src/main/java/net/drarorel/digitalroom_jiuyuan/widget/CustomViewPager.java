/*
 * A ViewPager whose height follows the current page. Pages register their root view by position in
 * mChildren. resetHeight records the current position, measures that view at the pager's width
 * with unlimited height, and writes the result into the layout params. onMeasure repeats that
 * measurement whenever the parent does not fix the height. If no view is registered for the
 * current page, normal ViewPager measuring applies.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页内容变化的 ViewPager（放在滚动布局里）。各页的 Fragment 通过
 * setObjectForPosition 登记自己的根 View，切页时调用 resetHeight 按该页内容重设高度。
 */
public class CustomViewPager extends ViewPager {

    /**
     * Registering a position again replaces the earlier view; entries stay in the map until they
     * are replaced.
     */
    private final Map<Integer, View> mChildren = new HashMap<>();
    private int mCurrent;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 登记第 position 页的根 View */
    public void setObjectForPosition(View view, int position) {
        mChildren.put(position, view);
    }

    /** 切到第 current 页后，按这一页内容的高度重新布局 */
    public void resetHeight(int current) {
        mCurrent = current;
        View child = mChildren.get(current);
        if (child == null) {
            return;
        }
        // Before the first layout getWidth is 0, so the measured width is used instead. If both
        // are 0, measureChild measures with an unspecified width.
        int height = measureChild(child, getWidth() > 0 ? getWidth() : getMeasuredWidth());
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp.height = height;
        }
        // setLayoutParams requests a new layout, and in it onMeasure measures the same page again
        // for the new mCurrent.
        setLayoutParams(lp);
    }

    private int measureChild(View child, int width) {
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return child.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildren.get(mCurrent);
        // An exact height from the parent wins. Otherwise the page's own height becomes an exact
        // spec; for example, a page measuring 840 px makes the pager 840 px tall.
        if (child != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = measureChild(child, MeasureSpec.getSize(widthMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
