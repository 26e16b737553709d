/*
 * Button that paints a translucent fill behind its own text, covering the share of the width given
 * by progress over max progress. Both setters clamp their input and invalidate the view so that
 * onDraw repaints.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 带进度的按钮：按 progress / maxProgress 的比例从左到右铺一层半透明进度色，文字在上面。
 */
public class ProgressButton extends Button {

    private int mMaxProgress = 100;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x5533AA33);
    }

    public void setMaxProgress(int maxProgress) {
        // A zero or negative maximum becomes 1, which keeps the division in onDraw away from zero.
        mMaxProgress = maxProgress > 0 ? maxProgress : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMaxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress > 0) {
            // Float division avoids integer truncation: with width 300, progress 25 and max 100,
            // the fill covers 0 to 75 px.
            canvas.drawRect(0, 0, getWidth() * mProgress / (float) mMaxProgress, getHeight(), mPaint);
        }
        // The fill is drawn before the button's own drawing, so the label stays on top of it.
        super.onDraw(canvas);
    }
}
