/*
 * An image view that clips its drawing to a circle centred in the view, with a radius of half the
 * shorter side. The clip path is rebuilt on every draw, so it follows size changes.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按控件较短的一边裁出一个居中的圆。
 */
public class CircleImageView extends ImageView {

    private final Path mPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局里没指定 scaleType 时居中裁剪填满圆
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn before the view has a size, which avoids a zero-radius clip.
        if (w == 0 || h == 0) {
            return;
        }
        mPath.reset();
        // Example: a 200×120 view gets a circle centred at (100, 60) with radius 60, so the left
        // and right 40 px of the image are cut away.
        mPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // Saving and restoring limits the clip to super.onDraw, so anything drawn later on the
        // same canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
