/*
 * Bottom-anchored dialog that lists text options above a separate cancel button. Calls must go in
 * the order constructor, builder, then any setters and addSheetItem calls, then show, because
 * builder inflates the layout and creates the Dialog that the setters and show use directly. show
 * rebuilds the rows from the stored items each time, so items added later appear on the next show.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 底部弹出的选项列表（如选性别、选拍照或相册）。用法：
 * new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
 * .addSheetItem("男", SheetItemColor.Blue, listener)....show()。
 * 点某一项后关闭并回调 onClick(which)，which 从 1 开始按添加顺序编号。
 */
public class ActionSheetDialog {

    public enum SheetItemColor {
        /**
         * Each colour holds a hex string that show passes to Color.parseColor.
         */
        Blue("#037BFF");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;
    }

    private final Activity mContext;
    private Dialog mDialog;
    private LinearLayout mItemsLayout;
    /**
     * Items are kept in insertion order, and each item's index plus one is the number given to its
     * listener.
     */
    private final List<SheetItem> mItems = new ArrayList<>();

    public ActionSheetDialog(Activity context) {
        mContext = context;
    }

    public ActionSheetDialog builder() {
        View view = View.inflate(mContext, R.layout.views_dialog_action_sheet, null);
        mItemsLayout = (LinearLayout) view.findViewById(R.id.ll_views_sheet_items);
        view.findViewById(R.id.tv_views_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and no item listener is called.
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        Window window = mDialog.getWindow();
        if (window != null) {
            // The transparent window background removes the default dialog frame; bottom gravity
            // with full width and zero offsets pins the sheet to the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.name = strItem;
        // A null colour falls back to Blue, so show always has a string to parse.
        item.color = color == null ? SheetItemColor.Blue : color;
        item.listener = listener;
        mItems.add(item);
        return this;
    }

    public void show() {
        // Clearing first keeps repeated show calls from duplicating rows.
        mItemsLayout.removeAllViews();
        // Row height is 48dp converted to pixels, for example 144 px at density 3.
        int height = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mItems.size(); i++) {
            final int which = i + 1;
            final SheetItem item = mItems.get(i);
            // A 1-pixel grey divider goes before every row except the first.
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                mItemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView tv = new TextView(mContext);
            tv.setText(item.name);
            tv.setTextSize(17);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor(item.color.color));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, and a null listener still closes the
                    // dialog.
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    mDialog.dismiss();
                }
            });
            mItemsLayout.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mDialog.show();
    }
}
