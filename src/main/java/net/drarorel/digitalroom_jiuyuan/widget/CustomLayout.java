/*
 * One banner page built entirely in code: a full-size, centre-cropped image with a single-line
 * title strip pinned over its bottom edge. setBannerBean fills both from a BannerBean. It loads
 * the image through MyImageLoader and hides the strip when there is no title.
 */
package net.drarorel.digitalroom_jiuyuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;
import net.drarorel.digitalroom_jiuyuan.model.BannerBean;

/**
 * 轮播图的一页：整页是横幅图片，底部一条半透明的标题栏。
 */
public class CustomLayout extends FrameLayout {

    private ImageView mImageView;
    private TextView mTitleView;

    public CustomLayout(Context context) {
        this(context, null);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first, so the title strip added after it is drawn on top.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 8 dp converted to pixels. On a density 2.0 screen pad is 16 px, which gives the strip 16
        // px side padding and 8 px top and bottom padding.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(14);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Black at alpha 0x66 (about 40% opaque) keeps the white title readable over any image.
        mTitleView.setBackgroundColor(0x66000000);
        mTitleView.setPadding(pad, pad / 2, pad, pad / 2);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        addView(mTitleView, lp);
    }

    public void setBannerBean(BannerBean bean) {
        if (bean == null) {
            return;
        }
        // An empty image URL skips loading, so the view keeps whatever image it showed before.
        if (!TextUtils.isEmpty(bean.getBannerImage())) {
            MyImageLoader.getInstance().displayImage(bean.getBannerImage(), mImageView);
        }
        mTitleView.setText(bean.getTitle());
        // A missing title hides the strip completely, so no empty dark bar is shown.
        mTitleView.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? GONE : VISIBLE);
    }
}
