/*
 * Adapts the image picker library's ImageLoader to the app's MyImageLoader, so the picker's
 * thumbnails and previews load through the same loader as the rest of the app.
 */
package net.drarorel.digitalroom_jiuyuan.listener;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;

public class ImageLoaderImpl implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		MyImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

	@Override
	public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
		MyImageLoader.getInstance().displayImage("file://" + path, imageView);

	}

	@Override
	public void clearMemoryCache() {
		//这里是清除缓存的方法,根据需要自己实现
	}

}
