/*
 * Shows the intent's image URLs in a swipeable pager with a one-based "current/total" title,
 * starting at the passed index. It uses the same layout, extras keys and adapter as the gallery
 * activity but leaves the status bar untouched and logs each URL while building the view. initView
 * reads the position and list that init sets, so init must run first.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.huangfei.library.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.base.AppBaseActivity;
import net.drarorel.digitalroom_jiuyuan.widget.photoview.PhotoViewAdapter;

public class ImageZhidaoADDActivity extends AppBaseActivity implements View.OnClickListener {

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
        Intent intent = new Intent(context, ImageZhidaoADDActivity.class);
        intent.putExtra(IMAGE_POSITION_EXTRA, position);
        intent.putStringArrayListExtra(IMAGE_URLS_EXTRA, imgUrls);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Missing extras give position 0 and an empty list instead of null.
        mPosition = intent.getIntExtra(IMAGE_POSITION_EXTRA, 0);
        mImgUrls = intent.getStringArrayListExtra(IMAGE_URLS_EXTRA);
        if (mImgUrls == null) {
            mImgUrls = new ArrayList<>();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_image_gallery);
        mTitleTextView = (TextView) findViewById(R.id.tv_title);
        // One-based counter, e.g. position 0 with 4 URLs shows "1/4".
        mTitleTextView.setText((mPosition + 1) + "/" + mImgUrls.size());
        // Logs every URL received, one line each.
        for (int i = 0; i < mImgUrls.size(); i++) {
            LogUtils.e("mImgUrls::" + mImgUrls.get(i));
        }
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
                // Keeps the counter in step with swipes, adding one to the zero-based page index.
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
