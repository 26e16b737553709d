/*
 * Shows one banner page as a single ImageView that fills the page and loads an image from the
 * given URL string. createView builds the view and keeps it in a field, and UpdateUI loads into
 * that same view, so createView must run before UpdateUI on each holder.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;

/**
 * 轮播图的一页：铺满的一张网络图片，数据是图片地址。
 */
public class ImageViewHolder implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches the image to fill the page exactly, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The image loader is a shared singleton, and every call goes to this holder's own
        // ImageView.
        MyImageLoader.getInstance().displayImage(data, imageView);
    }
}
