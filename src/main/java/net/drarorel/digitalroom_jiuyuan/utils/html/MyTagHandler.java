/*
 * Html.fromHtml calls this for tags it leaves to the handler: li gets a bullet and a closing
 * newline, strike, del and s get a strikethrough span, and the closing html tag triggers a pass
 * that wraps every image span with a source in a clickable span. A click opens the gallery at that
 * image's position in the list of all sources.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;

import org.xml.sax.XMLReader;

import java.util.ArrayList;

/**
 * Html.fromHtml 的标签处理：
 * 1. Html 自身不认识的列表项 li 前加“• ”并换行，strike/del/s 加删除线；
 * 2. 整段解析结束时（html 结束标签）把每张图片变成可点击的，点击后在图片浏览页打开，
 *    可左右翻看本段的全部图片（TextView 需设置 LinkMovementMethod）。
 */
public class MyTagHandler implements Html.TagHandler {
    private final Context mContext;
    /**
     * With nested strike tags the inner start overwrites the outer one, so only the inner text is
     * struck.
     */
    private int mStrikeStart = -1;

    public MyTagHandler(Context context) {
        mContext = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        String name = tag.toLowerCase();
        if (name.equals("li")) {
            if (opening) {
                // A newline is added only when the text so far does not already end in one, so
                // consecutive items do not leave blank lines.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append("\n");
                }
                output.append("• ");
            } else {
                output.append("\n");
            }
        } else if (name.equals("strike") || name.equals("del") || name.equals("s")) {
            if (opening) {
                mStrikeStart = output.length();
            } else if (mStrikeStart >= 0 && mStrikeStart < output.length()) {
                output.setSpan(new StrikethroughSpan(), mStrikeStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mStrikeStart = -1;
            }
        } else if (name.equals("html") && !opening) {
            makeImagesClickable(output);
        }
    }

    private void makeImagesClickable(Editable output) {
        if (mContext == null) {
            return;
        }
        ImageSpan[] images = output.getSpans(0, output.length(), ImageSpan.class);
        final ArrayList<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            if (image.getSource() != null) {
                urls.add(image.getSource());
            }
        }
        for (ImageSpan image : images) {
            final String source = image.getSource();
            if (source == null) {
                continue;
            }
            int start = output.getSpanStart(image);
            int end = output.getSpanEnd(image);
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // indexOf finds the first equal source, so a repeated image opens at its first
                    // position.
                    ImageGalleryActivity.startActivity(mContext, urls.indexOf(source), urls);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
