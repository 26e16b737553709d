/*
 * Shows a fixed layout as a popup of the given width and content height; it reads no data and
 * reports nothing back, so it only displays what the layout itself holds.
 */
package net.drarorel.digitalroom_jiuyuan.widget.popupwindow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.drarorel.digitalroom_jiuyuan.R;

public class LuckPanRolePopupWindow extends PopupWindow {

    private Activity mContext;
    private String mNowOrderRule = "";

    public LuckPanRolePopupWindow(Activity context, int width) {
        mContext = context;
        initView(width);
    }

    private void initView(int width) {
        View view = View.inflate(mContext, R.layout.popupwindow_luckpanrule, null);


        setContentView(view);
        this.setWidth(width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

    }
}
