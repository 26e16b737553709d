/*
 * Shows a swipeable pager of images from a list of URL strings passed in the intent, starting at a
 * given index and keeping a one-based "current/total" counter in the title. init reads the extras,
 * initView styles the status bar and builds the pager over PhotoViewAdapter, and setListener keeps
 * the counter in step with page changes. initView reads the fields init sets, so init must run
 * first.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;
import net.drarorel.digitalroom_jiuyuan.widget.photoview.PhotoViewAdapter;

public class ImageGalleryActivity extends AppBaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mTitleTextView;
    private List<String> mImgUrls;
    private int mPosition;

    private static final String IMAGE_URLS_EXTRA = "images";
    private static final String IMAGE_POSITION_EXTRA = "position";


    /**
     * Both extras use the key constants above, which init reads back.
     */
    public static void startActivity(Context context, int position, ArrayList<String> imgUrls) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra(IMAGE_POSITION_EXTRA, position);
        intent.putStringArrayListExtra(IMAGE_URLS_EXTRA, imgUrls);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // A missing position defaults to 0 and a missing URL list becomes empty, so the title and
        // adapter get a list rather than null.
        mPosition = intent.getIntExtra(IMAGE_POSITION_EXTRA, 0);
        mImgUrls = intent.getStringArrayListExtra(IMAGE_URLS_EXTRA);
        if (mImgUrls == null) {
            mImgUrls = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_gallery);
        StatusBarUtil.setDarkMode(ImageGalleryActivity.this);
        StatusBarUtil.setColor(ImageGalleryActivity.this, Color.WHITE);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        // One-based counter, e.g. position 2 with 5 URLs shows "3/5"; with no URLs it reads "1/0".
        mTitleTextView.setText((mPosition + 1) + "/" + mImgUrls.size());
        mViewPager = (ViewPager) findViewById(R.id.viewer);
        PhotoViewAdapter adapter = new PhotoViewAdapter(this, mImgUrls);
        // Keeps up to three pages on each side of the current one attached to the pager.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mPosition);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager reports a zero-based index, so the counter adds one, e.g. page 0 shows
                // "1/total".
                mTitleTextView.setText((position + 1) + "/" + mImgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
