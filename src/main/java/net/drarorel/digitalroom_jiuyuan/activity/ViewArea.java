/*
 * Fills a frame with one TouchView, sized to the full display and centered, that shows the bitmap
 * decoded from the given file path.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 以图片路径为参数
 */
class ViewArea extends FrameLayout {
    private TouchView touchView;
    private int imgDisplayW;
    private int imgDisplayH;
    private DisplayMetrics dm;

    public ViewArea(Context context, String imgPath) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        Activity activity = ((Activity) context);
        imgDisplayW = activity.getWindowManager().getDefaultDisplay().getWidth();
        imgDisplayH = activity.getWindowManager().getDefaultDisplay().getHeight();

        touchView = new TouchView(context, imgDisplayW, imgDisplayH);
        // decodeFile returns null for a missing or undecodable file, and that null is passed on as
        // is.
        touchView.setImageBitmap(BitmapFactory.decodeFile(imgPath));

        FrameLayout.LayoutParams p = new LayoutParams(imgDisplayW, imgDisplayH);
        p.gravity = Gravity.CENTER;
        touchView.setLayoutParams(p);
        addView(touchView);
    }


}
