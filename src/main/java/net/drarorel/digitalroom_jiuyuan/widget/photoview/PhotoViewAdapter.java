/*
 * Feeds a ViewPager one zoomable PhotoView per image URL. The page count is the size of the URL
 * list, and each page is built only when the pager asks for it, then loads its image through
 * MyImageLoader. A page is removed from the container when the pager destroys it, and the page
 * view also serves as the key object the pager tracks.
 */
package net.drarorel.digitalroom_jiuyuan.widget.photoview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.drarorel.digitalroom_jiuyuan.common.MyImageLoader;

public class PhotoViewAdapter extends PagerAdapter {

    protected final Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so edits to that list change what getCount
     * reports.
     */
    private List<String> mImgUrls;

    public PhotoViewAdapter(Context context, List<String> imgUrls) {
        mContext = context;
        if (mImgUrls != null) {
            mImgUrls.clear();
            mImgUrls = null;
        }
        mImgUrls = imgUrls;
    }

    @Override
    public int getCount() {
        return mImgUrls.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        final PhotoView iv = new PhotoView(mContext);
        iv.enable();
        iv.setLayoutParams(new ViewGroup.LayoutParams(800, 1024));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The load is queued on the view's message queue, so it runs after addView below has
        // attached the page.
        iv.post(new Runnable() {
            @Override
            public void run() {
                MyImageLoader.getInstance().displayImage(mImgUrls.get(position), iv);
            }
        });
        container.addView(iv, 0);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the page view itself as its
        // key.
        return view == object;
    }
}
