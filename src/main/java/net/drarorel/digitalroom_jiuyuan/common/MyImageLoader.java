/*
 * Wraps the universal-image-loader singleton with one shared set of display options: a solid
 * placeholder, memory and disk caching, EXIF rotation and RGB_565 bitmaps. Every public method
 * goes through loader(), which sets up the library with defaults if FarmApplication has not
 * already done so. It then forwards to display, asynchronous load or blocking load.
 * MyHeadImageLoader reuses loader() with its own options.
 */
package net.drarorel.digitalroom_jiuyuan.common;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.huangfei.library.commom.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（universal-image-loader 的单例封装）：内存 + 磁盘缓存。
 */
public class MyImageLoader {
    private static MyImageLoader sInstance;
    private final DisplayImageOptions mOptions;

    private MyImageLoader() {
        Drawable placeholder = new ColorDrawable(0xFFEEEEEE);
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
     * Created lazily on the first call; synchronized so two threads cannot both build an instance.
     */
    public static synchronized MyImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new MyImageLoader();
        }
        return sInstance;
    }

    /**
     * 应用启动时由 FarmApplication 初始化；未初始化时（例如单独使用）用默认配置补上。
     */
    static ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialisation needs a Context, so it is skipped when BaseApplication has none.
        if (!loader.isInited() && BaseApplication.getApplication() != null) {
            loader.init(ImageLoaderConfiguration.createDefault(BaseApplication.getApplication()));
        }
        return loader;
    }

    public void displayImage(String uri, ImageView imageView) {
        loader().displayImage(uri, imageView, mOptions);
    }

    /**
     * @param defaultRes 加载中、地址为空或加载失败时显示的图片资源
     */
    public void displayImage(String uri, ImageView imageView, int defaultRes) {
        // Builds new options on each call, copying the shared ones and replacing only the three
        // placeholder images; mOptions itself is left unchanged.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cloneFrom(mOptions)
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .build();
        loader().displayImage(uri, imageView, options);
    }

    /**
     * 异步加载图片，结果交给 listener（不显示到控件）。
     */
    public void loadImage(String uri, ImageLoadingListener listener) {
        loader().loadImage(uri, mOptions, listener);
    }

    /**
     * 同步加载（会阻塞，调用方在子线程中使用）；失败时返回 null。
     */
    public Bitmap loadImageSync(String uri) {
        return loader().loadImageSync(uri, mOptions);
    }

    /**
     * 清除内存和磁盘缓存。
     */
    public void clearCache() {
        ImageLoader loader = loader();
        // Clearing is attempted only on an initialised loader. The loader can still be
        // uninitialised here when loader() had no application to set it up with.
        if (loader.isInited()) {
            loader.clearMemoryCache();
            loader.clearDiskCache();
        }
    }
}
