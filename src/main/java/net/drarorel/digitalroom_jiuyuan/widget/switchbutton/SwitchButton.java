/*
 * Compound button drawn entirely in onDraw from its checked state: a pill-shaped track inside the
 * padding, with a white knob at the left or right end. onMeasure supplies a default size, and
 * setChecked forces a redraw so a toggle repaints at once.
 */
package net.drarorel.digitalroom_jiuyuan.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮（设置页的"消息提醒"等）：圆角轨道 + 圆形滑块，打开时轨道变绿、滑块在右。
 * 点击切换选中状态，状态变化通过 CompoundButton 的 OnCheckedChangeListener 通知。
 */
public class SwitchButton extends CompoundButton {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setClickable(true);
        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 51 by 31 dp plus padding; resolveSize lets an exact or smaller
        // parent constraint override it.
        int w = resolveSize((int) (51 * mDensity) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (31 * mDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float h = bottom - top;
        // Nothing is drawn when the padding leaves no room.
        if (h <= 0 || right <= left) {
            return;
        }
        // A radius of half the inner height makes both ends of the track fully round.
        float radius = h / 2;
        mRect.set(left, top, right, bottom);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        // The knob's centre sits one radius in from the chosen end. Its radius is 2 dp smaller
        // than the track's, leaving a ring of track colour around it.
        float gap = 2 * mDensity;
        float cx = isChecked() ? right - radius : left + radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, radius - gap, mPaint);
    }
}
