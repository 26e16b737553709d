/*
 * Application subclass that, after BaseApplication's own setup, configures the global ImageLoader
 * and creates one LocationService for the whole process.
 */
package net.drarorel.digitalroom_jiuyuan.common;

import com.huangfei.library.commom.BaseApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import net.drarorel.digitalroom_jiuyuan.service.LocationService;

/**
 * 应用入口：BaseApplication 保存全局 Context 并初始化数据库；这里初始化图片加载和定位服务。
 * 启动时不访问网络。
 */
public class FarmApplication extends BaseApplication {

    /** 定位服务，各界面通过 ((FarmApplication) getApplication()).mLocationService 使用 */
    public LocationService mLocationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity starts, so MyImageLoader.loader() finds the loader already
        // initialised and skips its default setup.
        initImageLoader();
        mLocationService = new LocationService(getApplicationContext());
    }

    private void initImageLoader() {
        // Decoding threads run below normal priority and memory keeps one size per image. Disk
        // files are named by MD5 of the address and capped at 50 MB in total. LIFO order loads the
        // most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
