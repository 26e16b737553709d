/*
 * A download progress dialog that keeps the last percentage in mPercent. update can therefore be
 * called before the views exist, and onCreate replays the stored value onto the progress bar and
 * label once the layout is inflated.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;

/**
 * 新版本下载进度框。update(百分比) 可在 show 之前或之后调用；下载完成由页面 dismiss。
 */
public class DownLoadApkDialog extends AlertDialog {

    private int mPercent;
    private ProgressBar mProgressBar;
    private TextView mPercentView;

    public DownLoadApkDialog(Activity context) {
        super(context);
        // Only outside touches are ignored. The dialog is still cancelable by default, so the back
        // key can close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_dialog_download);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_views_download);
        mPercentView = (TextView) findViewById(R.id.tv_views_download_percent);
        update(mPercent);
    }

    /** 下载进度，0..100 */
    public void update(int percent) {
        // The value is clamped to 0..100: update(-5) shows 0% and update(130) shows 100%.
        mPercent = Math.max(0, Math.min(percent, 100));
        // The views are null until onCreate; until then the value is only stored.
        if (mProgressBar != null) {
            mProgressBar.setProgress(mPercent);
            mPercentView.setText(mPercent + "%");
        }
    }
}
