/*
 * A static helper that creates a round 56 dp text button, pins it to the bottom-right of a
 * RelativeLayout and makes it draggable. Dragging changes only translationX and translationY, so
 * the layout position stays in the corner while the translation is clamped to keep the button
 * inside the parent. A touch listener decides per gesture whether the touch is a drag or a tap;
 * taps reach the supplied OnClickListener through the view's normal click handling, and the button
 * is returned to the caller.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 首页右下角可拖动的悬浮按钮（"活动"入口）。手指移动超过系统的点击阈值就当拖动，
 * 否则当点击，交给调用者的 OnClickListener。
 */
public class FloatDragView {

    /**
     * No instances are made; the class only holds the factory method.
     */
    private FloatDragView() {
    }

    public static View addFloatDragView(Activity activity, final RelativeLayout parent, View.OnClickListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        // 56 dp in pixels, e.g. 168 px at density 3.0. The same value is used for width and
        // height, so the oval background draws a circle.
        int size = (int) (56 * density);
        final TextView button = new TextView(activity);
        button.setText("活动");
        button.setTextColor(Color.WHITE);
        button.setTextSize(14);
        button.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.parseColor("#FF7A2B"));
        button.setBackgroundDrawable(bg);
        button.setOnClickListener(listener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.rightMargin = (int) (16 * density);
        lp.bottomMargin = (int) (80 * density);
        parent.addView(button, lp);

        // The system touch slop in pixels: how far a finger may move and still count as a tap.
        final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        button.setOnTouchListener(new View.OnTouchListener() {
            // Per-gesture state kept in the listener: the raw screen position at the down event
            // and the translation the button had then.
            float downX, downY, startTx, startTy;
            boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the button itself moves during a
                        // drag, which would shift coordinates taken relative to the view.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startTx = v.getTranslationX();
                        startTy = v.getTranslationY();
                        dragging = false;
                        // Returning false lets the button handle the down event itself, so pressed
                        // state and click detection work as usual.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Example: with a slop of 24 px, a move of (15, 20) has length 25 and
                        // starts a drag, while (10, 10) at about 14 does not. Clearing the pressed
                        // state removes the tap highlight once dragging starts.
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                            v.setPressed(false);
                        }
                        if (dragging) {
                            // 不拖出父布局
                            float tx = startTx + dx;
                            float ty = startTy + dy;
                            // Example: a button with left 864 and right 1032 inside a 1080 px wide
                            // parent keeps its x translation between -864 and +48.
                            tx = Math.max(-v.getLeft(), Math.min(tx, parent.getWidth() - v.getRight()));
                            ty = Math.max(-v.getTop(), Math.min(ty, parent.getHeight() - v.getBottom()));
                            v.setTranslationX(tx);
                            v.setTranslationY(ty);
                            return true;
                        }
                        // Moves below the slop go to the view, so a slightly shaky tap still
                        // counts as a click.
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // 拖动结束时吃掉这次抬起，不触发点击
                        return dragging;
                    default:
                        return false;
                }
            }
        });
        return button;
    }
}
