/*
 * Image view that, once enable() has run, feeds every touch to a pinch detector and a gesture
 * detector. Pinching switches the view into matrix mode and scales the shared mMatrix. Dragging
 * pans that matrix only while the image is zoomed in, and a double tap puts back the scale type
 * that was in use before zooming. mScale tracks the accumulated zoom, so the detectors and
 * onTouchEvent can all tell whether the image is enlarged.
 */
package net.drarorel.digitalroom_jiuyuan.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动查看的图片。调用 enable() 后才响应手势；双击恢复原来的显示方式。
 * 缩放范围为原大小的 1 到 4 倍。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private boolean mEnabled;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;
    private ScaleType mOriginalScaleType;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 打开缩放 / 拖动手势 */
    public void enable() {
        // The detectors are built only on the first call, so calling enable() again just sets the
        // flag.
        mEnabled = true;
        if (mScaleDetector != null) {
            return;
        }
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                startMatrixMode();
                float factor = detector.getScaleFactor();
                // The requested scale is clamped to the range 1 to MAX_SCALE, and the factor is
                // recomputed from the clamped value. For example, at mScale 3.5 a pinch factor of
                // 1.5 would give 5.25, so the target becomes 4 and the factor actually applied is
                // 4 / 3.5, about 1.14.
                float target = Math.max(1f, Math.min(mScale * factor, MAX_SCALE));
                factor = target / mScale;
                mScale = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning applies only when zoomed in; returning false at scale 1 leaves the
                // scroll unhandled.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    private void startMatrixMode() {
        // This runs once per zoom session. It remembers the current scale type and copies the
        // current image matrix, so zooming starts from what is on screen, then resets mScale to 1
        // before switching to MATRIX.
        if (getScaleType() != ScaleType.MATRIX) {
            mOriginalScaleType = getScaleType();
            mMatrix.set(getImageMatrix());
            mScale = 1f;
            setScaleType(ScaleType.MATRIX);
        }
    }

    private void reset() {
        // Restoring the saved scale type means the next pinch enters startMatrixMode again and
        // captures a fresh matrix.
        if (mOriginalScaleType != null && getScaleType() == ScaleType.MATRIX) {
            setScaleType(mOriginalScaleType);
        }
        mScale = 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, and the method then returns true so the rest of the
        // gesture keeps arriving here.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (mScale > 1f && getParent() != null) {
            // 放大后由本 View 处理拖动，父 ViewPager 不翻页
            getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
        }
        return true;
    }
}
