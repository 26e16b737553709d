/*
 * Shows an image clipped to an oval that fills the view by giving the MaskedImage base class a
 * mask bitmap from createMask. Each constructor also sets the ic_photo drawable as the starting
 * image, so the view shows something before any other image is set.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import net.drarorel.digitalroom_jiuyuan.R;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
        this.setImageResource(R.drawable.ic_photo);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setImageResource(R.drawable.ic_photo);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setImageResource(R.drawable.ic_photo);
    }

    @Override
    public Bitmap createMask() {
        // The mask has to be built after layout, because Bitmap.createBitmap rejects a width or
        // height of zero. ARGB_8888 keeps an alpha channel, so pixels outside the oval stay fully
        // transparent.
        Bitmap mask = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float w = getWidth(), h = getHeight();
        // The oval is inscribed in the full view bounds, so a square view gives a circle and a
        // 200x100 view gives a wide ellipse.
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        return mask;
    }
}
