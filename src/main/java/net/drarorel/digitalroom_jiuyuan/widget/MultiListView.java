/*
 * Replaces the height constraint the parent passes during measurement, so the list's height comes
 * from its rows alone.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

//测量时高度按内容全部展开，显示所有条目
public class MultiListView extends ListView {
    public MultiListView(Context context) {
        super(context);
    }

    public MultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A measure spec keeps its mode in the top two bits, so shifting right by 2 gives the
        // largest size that fits. AT_MOST then lets ListView report the summed height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
