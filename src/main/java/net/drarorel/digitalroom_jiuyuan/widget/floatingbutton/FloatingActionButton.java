/*
 * Circular image button: the constructor sets an oval solid-colour background, centre-inside
 * scaling and 12dp of padding on every side, and onMeasure requests a 56dp square.
 */
package net.drarorel.digitalroom_jiuyuan.widget.floatingbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 圆形悬浮按钮：彩色圆底，图标取自布局里的 android:src。
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FF7A2B"));
        setBackgroundDrawable(bg);
        setScaleType(ScaleType.CENTER_INSIDE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 56dp unless the parent fixes the size or allows less; at density 2
        // that is 112 px, with 24 px of padding.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
