// Stand-in for ImagePicker's com.lzy.imagepicker.view.CropImageView: only its crop-frame Style is used
// (the app turns cropping off), so this is a plain ImageView carrying the enum.
package com.lzy.imagepicker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** 裁剪框的形状 */
    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
