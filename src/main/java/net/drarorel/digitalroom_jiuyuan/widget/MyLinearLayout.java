/*
 * Shares touch handling between a ScrollView and an EditText inside this layout. On each
 * touch-down it asks the ScrollView to stop intercepting when the finger is on the EditText and
 * its text can scroll. On up or cancel it gives interception back. Both must be set through the
 * setters, and until then events pass through unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 包着多行输入框的 LinearLayout：手指落在输入框上且输入框内容能滚动时，让外层 ScrollView
 * 暂不拦截，输入框自己滚；抬起后交还给 ScrollView。
 */
public class MyLinearLayout extends LinearLayout {

    private ScrollView mParentScrollView;
    private EditText mEditText;
    private final Rect mRect = new Rect();

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentScrollview(ScrollView scrollView) {
        mParentScrollView = scrollView;
    }

    public void setEditeText(EditText editText) {
        mEditText = editText;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParentScrollView != null && mEditText != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // getHitRect gives the EditText's bounds in its parent's coordinates. These
                    // match the event's coordinates here only when the EditText is a direct child
                    // of this layout.
                    mEditText.getHitRect(mRect);
                    boolean onEdit = mRect.contains((int) ev.getX(), (int) ev.getY());
                    // Either direction counts, so a box already scrolled to the bottom can still
                    // scroll up.
                    boolean canScroll = mEditText.canScrollVertically(1) || mEditText.canScrollVertically(-1);
                    mParentScrollView.requestDisallowInterceptTouchEvent(onEdit && canScroll);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mParentScrollView.requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        // The event is always passed on; the only thing changed is the ScrollView's intercept
        // flag.
        return super.dispatchTouchEvent(ev);
    }
}
