/*
 * Image getter for Html.fromHtml: each image tag gets an empty URLDrawable at once, and an
 * asynchronous load fills it in later. When the bitmap arrives, measure picks its display size and
 * the placeholder takes the bitmap drawable and its bounds. The text view's text is then set again
 * so it lays out around the new size. Subclasses change address handling through fixUrl and sizing
 * through measure.
 */
package net.drarorel.digitalroom_jiuyuan.utils.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;

/**
 * Html.fromHtml 的图片获取：先返回空的占位图，图片异步下载完成后按 TextView 宽度缩放显示并刷新文字。
 */
public class URLImageParser implements Html.ImageGetter {
    protected final TextView mTextView;

    public URLImageParser(TextView textView) {
        mTextView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final URLDrawable urlDrawable = new URLDrawable();
        String url = fixUrl(source);
        // For a blank source, the placeholder keeps empty bounds and draws nothing, so the image
        // simply does not appear.
        if (url == null) {
            return urlDrawable;
        }
        MyImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed decode leaves the placeholder empty, and no retry is made.
                if (loadedImage == null) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(mTextView.getResources(), loadedImage);
                int[] size = measure(loadedImage.getWidth(), loadedImage.getHeight());
                drawable.setBounds(0, 0, size[0], size[1]);
                urlDrawable.setDrawable(drawable);
                // 重新设置文字，让 TextView 按图片的新尺寸重新排版
                mTextView.setText(mTextView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * 协议相对地址补上 http:；空地址返回 null。
     */
    protected String fixUrl(String source) {
        if (source == null || source.trim().length() == 0) {
            return null;
        }
        String url = source.trim();
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        return url;
    }

    /**
     * 显示尺寸：比 TextView 可用宽度宽的图片等比缩小到可用宽度。
     */
    protected int[] measure(int width, int height) {
        // Before the view is laid out its width is 0, so maxWidth is not positive and the image
        // keeps its own size.
        int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
        if (maxWidth > 0 && width > maxWidth) {
            // Height is scaled with integer math before width is overwritten. Example: 800×600
            // into 400 gives 600*400/800 = 300, so the result is 400×300.
            height = height * maxWidth / width;
            width = maxWidth;
        }
        return new int[]{width, height};
    }

    /**
     * 占位图：图片到了之后画真正的图片。
     */
    public static class URLDrawable extends BitmapDrawable {
        private Drawable mDrawable;

        public void setDrawable(Drawable drawable) {
            mDrawable = drawable;
            // The placeholder copies the real drawable's bounds so the text layout reserves that
            // space on the next setText.
            setBounds(drawable.getBounds());
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }
}
