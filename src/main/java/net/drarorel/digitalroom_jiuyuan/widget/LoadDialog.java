/*
 * Builds a modal progress dialog entirely in code: a spinner and one text line on a rounded,
 * translucent dark panel over a transparent window. The constructor creates the text view, so
 * setContent works before show. show does nothing when the owning Activity is finishing or
 * destroyed. dismiss does nothing when the dialog is not showing or that Activity is destroyed. A
 * non-Activity context skips both checks.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的“加载中”对话框：转圈 + 一行提示文字。布局在代码中创建。
 * 点外部不关闭；返回键默认可关闭，setCancel(false) 后只能由 dismiss() 关闭。
 */
public class LoadDialog extends Dialog {
    private final Context mContext;
    private TextView mContentView;

    public LoadDialog(Context context) {
        super(context);
        mContext = context;
        // This must come before setContentView, because a window rejects feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createView(context));
        Window window = getWindow();
        if (window != null) {
            // Clearing the window's default background leaves only the rounded panel visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside are ignored, while back-key cancelling is left to setCancel.
        setCanceledOnTouchOutside(false);
    }

    private LinearLayout createView(Context context) {
        int pad = dp(context, 20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC makes the black panel about 80% opaque.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        layout.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        int size = dp(context, 32);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        mContentView = new TextView(context);
        mContentView.setTextColor(Color.WHITE);
        mContentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mContentView.setText("加载中...");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(context, 12);
        layout.addView(mContentView, lp);
        return layout;
    }

    /**
     * Converts dp to pixels and truncates, so 20dp at density 1.5 gives 30 px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** 创建时传入的界面（不是 Activity 时为 null） */
    public Activity getActivity() {
        // A Context that is not an Activity yields null, which turns off the lifecycle checks in
        // show and dismiss.
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    public void setContent(String content) {
        mContentView.setText(content);
    }

    public void setContent(@StringRes int resId) {
        mContentView.setText(resId);
    }

    /** 是否允许返回键关闭 */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
    }

    @Override
    public void show() {
        Activity activity = getActivity();
        // When the Activity is finishing or destroyed, the call returns and the dialog never
        // appears.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // The early return makes a second dismiss call do nothing.
        if (!isShowing()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        super.dismiss();
    }
}
