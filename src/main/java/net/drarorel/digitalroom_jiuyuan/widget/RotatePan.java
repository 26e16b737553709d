/*
 * Draws a round prize wheel split into equal sectors, one per string, in two alternating fill
 * colours. Each sector's label is written near the rim along the sector's centre line. setStrs
 * replaces the labels and triggers a redraw, and onMeasure forces the view to a square. onDraw
 * does all the painting on each frame and derives every angle from the current string count.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 幸运转盘的盘面：按奖品个数等分扇区，第 0 格正对上方，顺时针依次排列，扇区里写奖品名
 * （名字里的 "\n" 换行）。转动由外层 LuckPanLayout 旋转本 View 完成。
 */
public class RotatePan extends View {

    private static final int[] COLORS = {Color.parseColor("#FFD25F"), Color.parseColor("#FFF4D6")};

    /**
     * Starts as eight empty slots, so until setStrs is called the wheel draws eight blank sectors.
     */
    private String[] mStrs = new String[8];
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RotatePan(Context context) {
        this(context, null);
    }

    public RotatePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setColor(Color.parseColor("#E4370E"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** 设置各格的奖品名，格数即数组长度 */
    public void setStrs(String[] strs) {
        if (strs != null && strs.length > 0) {
            // Copies the array so that later changes by the caller do not reach the drawing; null
            // or empty input is ignored and the old labels stay.
            mStrs = strs.clone();
            invalidate();
        }
    }

    /** 格数 */
    int getCount() {
        return mStrs.length;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 保持正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // If one side measured zero, the larger side is used so the view does not collapse to
        // nothing.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mStrs.length;
        float size = Math.min(getWidth(), getHeight());
        if (n == 0 || size == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / n;
        for (int i = 0; i < n; i++) {
            // 第 i 格的中线在正上方顺时针 i*sweep 处（画布 0 度在右方，故减 90）
            float start = -90 - sweep / 2 + i * sweep;
            // Example with 8 slots: sweep is 45, so slot 0 starts at -112.5 and ends at -67.5,
            // centred on -90, which is straight up.
            mArcPaint.setColor(COLORS[i % 2]);
            canvas.drawArc(mRect, start, sweep, true, mArcPaint);

            String text = mStrs[i] == null ? "" : mStrs[i];
            canvas.save();
            // Rotating the canvas by the slot's angle lets every label be drawn as if its slot
            // were at the top; restore undoes the rotation before the next slot.
            canvas.rotate(i * sweep, cx, cy);
            String[] lines = text.split("\n");
            float lineHeight = mTextPaint.getTextSize() * 1.2f;
            // Labels start 0.62 of the radius above the centre, and each further line moves 1.2
            // text sizes toward the centre.
            float y = cy - radius * 0.62f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, mTextPaint);
                y += lineHeight;
            }
            canvas.restore();
        }
    }
}
