/*
 * Scales textbook images by screen density before applying the parent's fit-to-width rule.
 * Example: a 100×40 image at density 3 becomes 300×120, then 270×108 if the text view has 270
 * usable pixels.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.widget.TextView;

/**
 * 教材答案里的图片（多为公式、插图）：按屏幕密度放大原图，超过 TextView 宽度时缩到可用宽度。
 */
public class TeachBookURLImageParser extends URLImageParser {

    public TeachBookURLImageParser(TextView textView) {
        super(textView);
    }

    @Override
    protected int[] measure(int width, int height) {
        float density = mTextView.getResources().getDisplayMetrics().density;
        return super.measure((int) (width * density), (int) (height * density));
    }
}
