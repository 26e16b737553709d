// Stand-in for MPAndroidChart (2.x API)'s com.github.mikephil.charting.charts.PieChart, a plain View that
// draws its PieData in onDraw: slices from the rotation angle with the set's gap and colours, the
// selected slice moved out, the (transparent) hole and its translucent ring, values (as percent when
// asked, through the data's formatter), slice labels, centre text, description and legend, the
// no-data text, animateY's growing slices, and touch: a tap selects a slice (OnChartValueSelectedListener),
// a drag turns the pie when rotation is enabled.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.List;

public class PieChart extends View {

    private PieData mData;
    private final Legend mLegend = new Legend();
    private OnChartValueSelectedListener mSelectionListener;

    private boolean mUsePercentValues;
    private String mDescription = "Description";
    private float mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom;
    private boolean mDrawSliceText = true;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private float mHoleRadius = 50f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private String mNoDataText = "No chart data available.";
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;

    private float mPhaseY = 1f;
    private int mHighlighted = -1;

    private final float mDensity;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBox = new RectF();
    private final DecimalFormat mDefaultFormat = new DecimalFormat("###,###,##0.0");

    // 几何量,在 onDraw 中算出,触摸时使用
    private float mCenterX, mCenterY, mRadius;

    private float mDownX, mDownY, mDownAngle, mDownRotation;
    private boolean mMoved;
    private final int mTouchSlop;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        mData = data;
        mHighlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    /** 四周的额外留白,dp */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mOffsetLeft = left;
        mOffsetTop = top;
        mOffsetRight = right;
        mOffsetBottom = bottom;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColorTransparent(boolean enable) {
        mHoleTransparent = enable;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /** 半透明圆环的半径,占饼图半径的百分比 */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /** 中间空洞的半径,占饼图半径的百分比 */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** 中心文字大小,dp */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = sizeDp;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** 第一块的起始角度(度,0 为三点钟方向,顺时针) */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalize(angle);
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** 选中(高亮)这些值;null 清除选中 */
    public void highlightValues(Highlight[] highs) {
        mHighlighted = -1;
        // Only the first Highlight is used here, and only its x-index; its data-set index is
        // ignored. MPAndroidChart keeps and draws all of the given highlights.
        if (highs != null && highs.length > 0 && highs[0] != null && mData != null && mData.getDataSet() != null) {
            List<Entry> entries = mData.getDataSet().getYVals();
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getXIndex() == highs[0].getXIndex()) {
                    mHighlighted = i;
                }
            }
        }
        invalidate();
    }

    /** 饼块从 0 长到完整的动画 */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mPhaseY = 0f;
        animator.start();
    }

    private boolean hasEntries() {
        return mData != null && mData.getDataSet() != null && mData.getDataSet().getEntryCount() > 0;
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private float[] drawAngles() {
        PieDataSet set = mData.getDataSet();
        float sum = set.getYValueSum();
        float[] angles = new float[set.getEntryCount()];
        for (int i = 0; i < angles.length; i++) {
            angles[i] = sum == 0f ? 0f : Math.abs(set.getYVals().get(i).getVal()) / sum * 360f;
        }
        return angles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (!hasEntries()) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(12f * mDensity);
            canvas.drawText(mNoDataText == null ? "" : mNoDataText, w / 2f, h / 2f, mTextPaint);
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        List<String> xVals = mData.getXVals();

        float legendTextSize = 9f * mDensity;
        float legendHeight = mLegend.isEnabled() ? drawLegend(canvas, w, h, false, legendTextSize) : 0f;

        float left = getPaddingLeft() + mOffsetLeft * mDensity;
        float top = getPaddingTop() + mOffsetTop * mDensity;
        float right = w - getPaddingRight() - mOffsetRight * mDensity;
        float bottom = h - getPaddingBottom() - mOffsetBottom * mDensity - legendHeight;
        float shift = set.getSelectionShift() * mDensity;
        mCenterX = (left + right) / 2f;
        mCenterY = (top + bottom) / 2f;
        mRadius = Math.max(0f, Math.min(right - left, bottom - top) / 2f - shift);

        float[] angles = drawAngles();
        float sliceSpace = set.getSliceSpace();
        int layer = canvas.saveLayer(null, null);
        float angle = mRotationAngle;
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i] * mPhaseY;
            if (sweep > 0f) {
                float cx = mCenterX, cy = mCenterY;
                if (i == mHighlighted) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    cx += (float) (shift * Math.cos(mid));
                    cy += (float) (shift * Math.sin(mid));
                }
                mBox.set(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
                mSlicePaint.setColor(set.getColor(i));
                float space = angles.length > 1 ? Math.min(sliceSpace, sweep) : 0f;
                canvas.drawArc(mBox, angle + space / 2f, sweep - space, true, mSlicePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mSlicePaint.setColor(mTransparentCircleColor);
            mSlicePaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(mCenterX, mCenterY, mRadius * mTransparentCircleRadius / 100f, mSlicePaint);
            mSlicePaint.setAlpha(255);
            float hole = mRadius * mHoleRadius / 100f;
            if (mHoleTransparent) {
                canvas.drawCircle(mCenterX, mCenterY, hole, mClearPaint);
            } else {
                mSlicePaint.setColor(mHoleColor);
                canvas.drawCircle(mCenterX, mCenterY, hole, mSlicePaint);
            }
        }
        canvas.restoreToCount(layer);

        // 数值与块标签
        float sum = set.getYValueSum();
        float textRadius = mDrawHole ? mRadius - (mRadius - mRadius * mHoleRadius / 100f) / 2f : mRadius - mRadius / 10f * 3.6f;
        mTextPaint.setTextSize(mData.getValueTextSize() * mDensity);
        mTextPaint.setColor(mData.getValueTextColor());
        ValueFormatter formatter = mData.getValueFormatter();
        float lineHeight = mTextPaint.getFontSpacing();
        angle = mRotationAngle;
        for (int i = 0; i < angles.length; i++) {
            float sweep = angles[i] * mPhaseY;
            if (sweep > 0f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float x = mCenterX + (float) (textRadius * Math.cos(mid));
                float y = mCenterY + (float) (textRadius * Math.sin(mid));
                Entry e = entries.get(i);
                float value = mUsePercentValues && sum != 0f ? Math.abs(e.getVal()) / sum * 100f : e.getVal();
                String text = formatter != null ? formatter.getFormattedValue(value, e, 0) : mDefaultFormat.format(value);
                canvas.drawText(text, x, y, mTextPaint);
                if (mDrawSliceText && e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
                    canvas.drawText(label(xVals.get(e.getXIndex())), x, y + lineHeight, mTextPaint);
                }
            }
            angle += sweep;
        }

        // 中心文字
        if (mDrawHole && mDrawCenterText && mCenterText.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(mCenterTextSize * mDensity);
            String[] lines = mCenterText.toString().split("\n");
            float lh = mTextPaint.getFontSpacing();
            float y = mCenterY - lh * (lines.length - 1) / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, mCenterX, y, mTextPaint);
                y += lh;
            }
        }

        // 描述文字(右下角)
        if (mDescription.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(9f * mDensity);
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, w - getPaddingRight() - 5f * mDensity,
                    h - getPaddingBottom() - legendHeight - 5f * mDensity, mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        if (mLegend.isEnabled()) {
            drawLegend(canvas, w, h, true, legendTextSize);
        }
    }

    /** 图例:每块一个色块加标签,排在底部,放不下时换行;返回所占高度 */
    private float drawLegend(Canvas canvas, int w, int h, boolean draw, float textSize) {
        // Of the Legend object only isEnabled is read in this stub, so its other settings have no
        // effect. Here the legend always sits at the bottom with square colour marks and black
        // text, while MPAndroidChart lays it out from the Legend's settings.
        PieDataSet set = mData.getDataSet();
        List<String> xVals = mData.getXVals();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = 8f * mDensity;
        float gap = 6f * mDensity;
        float lineH = Math.max(form, mTextPaint.getFontSpacing()) + gap;
        float maxW = w - getPaddingLeft() - getPaddingRight() - 2 * gap;
        int rows = 1;
        float x = 0f;
        int count = Math.min(set.getEntryCount(), xVals.size());
        float startX = getPaddingLeft() + gap;
        float[] rowsY = new float[count];
        float[] itemsX = new float[count];
        for (int i = 0; i < count; i++) {
            float itemW = form + gap / 2f + mTextPaint.measureText(label(xVals.get(i))) + gap;
            if (x > 0f && x + itemW > maxW) {
                rows++;
                x = 0f;
            }
            itemsX[i] = startX + x;
            rowsY[i] = rows - 1;
            x += itemW;
        }
        float height = rows * lineH;
        if (draw) {
            float top = h - getPaddingBottom() - height;
            for (int i = 0; i < count; i++) {
                float rowTop = top + rowsY[i] * lineH;
                mSlicePaint.setColor(set.getColor(i));
                canvas.drawRect(itemsX[i], rowTop + (lineH - form) / 2f, itemsX[i] + form,
                        rowTop + (lineH + form) / 2f, mSlicePaint);
                mTextPaint.setColor(Color.BLACK);
                canvas.drawText(label(xVals.get(i)), itemsX[i] + form + gap / 2f,
                        rowTop + lineH / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        return height;
    }

    private static String label(String s) {
        return s == null ? "" : s;
    }

    private float angleForPoint(float x, float y) {
        return normalize((float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX)));
    }

    /** 点 (x, y) 所在的块的下标,不在饼上时为 -1 */
    private int indexForPoint(float x, float y) {
        if (!hasEntries() || mRadius <= 0f) {
            return -1;
        }
        float dx = x - mCenterX, dy = y - mCenterY;
        if (Math.sqrt(dx * dx + dy * dy) > mRadius) {
            return -1;
        }
        float a = normalize(angleForPoint(x, y) - mRotationAngle);
        float[] angles = drawAngles();
        float acc = 0f;
        for (int i = 0; i < angles.length; i++) {
            acc += angles[i];
            if (a < acc) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownAngle = angleForPoint(mDownX, mDownY);
                mDownRotation = mRotationAngle;
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(mRotationEnabled);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && mRotationEnabled) {
                    setRotationAngle(mDownRotation + angleForPoint(event.getX(), event.getY()) - mDownAngle);
                    invalidate();
                }
                return true;
            // A drag in this stub stops turning the moment the finger lifts. MPAndroidChart by
            // default keeps the pie spinning after a drag and slows it down gradually.
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void selectAt(float x, float y) {
        int index = indexForPoint(x, y);
        if (index < 0 || index == mHighlighted) {
            mHighlighted = -1;
            invalidate();
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        mHighlighted = index;
        invalidate();
        if (mSelectionListener != null) {
            Entry e = mData.getDataSet().getYVals().get(index);
            mSelectionListener.onValueSelected(e, 0, new Highlight(e.getXIndex(), 0));
        }
    }
}
