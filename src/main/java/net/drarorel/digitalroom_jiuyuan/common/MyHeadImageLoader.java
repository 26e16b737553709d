/*
 * Lazily created singleton that displays avatars through the same ImageLoader as MyImageLoader. It
 * has its own options, whose loading, empty-address and failure image is a light-grey oval.
 */
package net.drarorel.digitalroom_jiuyuan.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 头像加载：与 MyImageLoader 相同的缓存，占位图为灰色圆形。
 */
public class MyHeadImageLoader {
    private static MyHeadImageLoader sInstance;
    private final DisplayImageOptions mOptions;

    private MyHeadImageLoader() {
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(Color.LTGRAY);
        // RGB_565 stores 2 bytes per pixel instead of 4, and EXIF orientation is honoured.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized MyHeadImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new MyHeadImageLoader();
        }
        return sInstance;
    }

    public void displayImage(String uri, ImageView imageView) {
        // Goes through loader() so the ImageLoader is initialised before it is used.
        MyImageLoader.loader().displayImage(uri, imageView, mOptions);
    }
}
