// Stand-in for Android-PullToRefresh's loading header/footer (internal.LoadingLayout), built in code:
// a state line ("下拉刷新" / "松开刷新" / "正在刷新…") and an optional last-updated line.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {
    static final String PULL_LABEL = "下拉刷新";
    static final String RELEASE_LABEL = "松开刷新";
    static final String REFRESHING_LABEL = "正在刷新…";
    static final String LOADING_MORE_LABEL = "正在加载…";

    private final TextView mStateText;
    private final TextView mSubText;

    /**
     * Only two text lines are built here, with no arrow image, progress indicator or rotation
     * animation as in the library's loading layout.
     */
    LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mStateText = new TextView(context);
        mStateText.setTextColor(Color.GRAY);
        mStateText.setTextSize(14);
        mStateText.setGravity(Gravity.CENTER);
        addView(mStateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSubText = new TextView(context);
        mSubText.setTextColor(Color.GRAY);
        mSubText.setTextSize(12);
        mSubText.setGravity(Gravity.CENTER);
        mSubText.setVisibility(View.GONE);
        addView(mSubText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void setStateText(CharSequence text) {
        mStateText.setText(text);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (label == null || label.length() == 0) {
            mSubText.setVisibility(View.GONE);
        } else {
            mSubText.setText(label);
            mSubText.setVisibility(View.VISIBLE);
        }
    }
}
