/*
 * A TextSwitcher that is its own view factory, so each child TextView comes from makeView with
 * dark, ellipsized text limited to mMaxLine lines. Calling next() before setText installs the
 * slide-and-fade pair, so the old text leaves upward while the new text enters from below.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 上下滚动切换的文字（中奖播报）。next() 装上"自下而上"的进出动画，随后 setText 换成下一条。
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * makeView reads this when the children are built, and setMaxline pushes it to children that
     * already exist.
     */
    private int mMaxLine = 1;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewSwitcher.setFactory builds both children at once through makeView. The field
        // initializer has already run by then, so both children start with one line.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(14);
        tv.setMaxLines(mMaxLine);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    /** 每条文字最多显示的行数 */
    public void setMaxline(int maxLine) {
        mMaxLine = maxLine;
        // Both children were created in the constructor, so the new limit has to be set on them
        // directly; changing mMaxLine alone would only affect views made later.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setMaxLines(maxLine);
            }
        }
    }

    /** 下一次 setText 时，旧文字向上移出，新文字从下方移入 */
    public void next() {
        // Translation values are fractions of the child's own height. The incoming text moves from
        // 1 (one height below) to 0 while fading in, and the outgoing text moves from 0 to -1 (one
        // height above) while fading out.
        setInAnimation(slide(1f, 0f, 0f, 1f));
        setOutAnimation(slide(0f, -1f, 1f, 0f));
    }

    private AnimationSet slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        // true makes both animations share the set's interpolator, and the duration set on the set
        // gives each 500 ms, so movement and fade end together.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(500);
        return set;
    }
}
