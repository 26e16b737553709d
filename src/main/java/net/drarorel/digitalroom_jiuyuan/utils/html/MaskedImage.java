/*
 * Shows the drawable stretched to the full view and clipped by a mask bitmap from createMask().
 * onDraw paints the image into an offscreen layer, then draws the mask with DST_IN, which keeps
 * image pixels only where the mask is opaque. The mask is cached and rebuilt after a size change.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按遮罩形状显示图片的 ImageView：子类用 createMask() 画出形状（不透明处显示图片）。
 */
public abstract class MaskedImage extends ImageView {
    private static final Xfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mMask;
    private Paint mPaint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 尺寸变了，遮罩要重新生成
        if (mMask != null && !mMask.isRecycled()) {
            // Recycling frees the old bitmap at once; the next onDraw calls createMask again.
            mMask.recycle();
        }
        mMask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so scaleType and the image matrix have no effect.
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setFilterBitmap(false);
            mPaint.setXfermode(MASK_XFERMODE);
        }
        // The separate layer limits DST_IN to the image, so what lies behind the view is not
        // erased.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        if (mMask == null || mMask.isRecycled()) {
            mMask = createMask();
        }
        canvas.drawBitmap(mMask, 0, 0, mPaint);
        canvas.restoreToCount(saveCount);
    }
}
