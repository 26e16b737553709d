/*
 * Vertical column that turns the buttons declared inside it in XML into a collapsible menu. After
 * inflation it appends its own round main button as the last child, so that button sits at the
 * bottom. Each click on the main button flips mExpanded. applyState then shows or hides every
 * other child and redraws the main button, whose onDraw paints a white plus that turns 45 degrees
 * into a cross while expanded.
 */
package net.drarorel.digitalroom_jiuyuan.widget.floatingbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 悬浮按钮菜单：布局里写的 FloatingActionButton 是各个操作，本菜单在最下面再加一个"+"主按钮。
 * 点主按钮展开 / 收起上面的操作按钮（开始时收起）。
 */
public class FloatingActionsMenu extends LinearLayout {

    private FloatingActionButton mMainButton;
    /**
     * False at the start, so the applyState call at the end of onFinishInflate hides all declared
     * buttons and the menu opens collapsed.
     */
    private boolean mExpanded;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final float density = getResources().getDisplayMetrics().density;
        mMainButton = new FloatingActionButton(getContext()) {
            private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                // 画 "+"，展开时转 45 度成 "×"
                mPaint.setColor(Color.WHITE);
                mPaint.setStrokeWidth(3 * density);
                // Each arm reaches a fifth of the width from the centre, so a 112 px button gets a
                // plus 44.8 px across.
                float cx = getWidth() / 2f, cy = getHeight() / 2f, half = getWidth() / 5f;
                canvas.save();
                canvas.rotate(mExpanded ? 45 : 0, cx, cy);
                canvas.drawLine(cx - half, cy, cx + half, cy, mPaint);
                canvas.drawLine(cx, cy - half, cx, cy + half, mPaint);
                canvas.restore();
            }
        };
        mMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = Math.round(8 * density);
        // Added after super.onFinishInflate, so the declared children are already present and the
        // main button ends up last.
        addView(mMainButton, lp);
        applyState();
    }

    private void toggle() {
        mExpanded = !mExpanded;
        applyState();
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mMainButton) {
                child.setVisibility(mExpanded ? VISIBLE : GONE);
            }
        }
        if (mMainButton != null) {
            // The main button's drawing depends on mExpanded, so it must be redrawn after each
            // change.
            mMainButton.invalidate();
        }
    }
}
