/*
 * A PhotoView for viewing one image full screen. The picture is fitted and centred, and the view's
 * size is capped at the given screen width and height before enable is called.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;

import net.drarorel.digitalroom_jiuyuan.widget.photoview.PhotoView;

/**
 * ViewArea 里全屏查看本地图片用的 View：按屏幕大小居中显示，可缩放拖动。
 */
class TouchView extends PhotoView {

    /**
     * @param screenWidth  显示区域宽
     * @param screenHeight 显示区域高
     */
    public TouchView(Context context, int screenWidth, int screenHeight) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        // 图片不超出屏幕
        setAdjustViewBounds(true);
        setMaxWidth(screenWidth);
        setMaxHeight(screenHeight);
        enable();
    }
}
