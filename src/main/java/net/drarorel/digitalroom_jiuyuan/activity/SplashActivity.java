/*
 * Chooses between a three-image first-run guide and a timed launch image, using a stored boolean
 * that defaults to true. Both paths end by opening MainActivity and finishing this screen.
 * initView reads the flag once on creation. The guide's pager builds one ImageView per entry of
 * mImages. Only a tap on the page at position 2 writes false to the flag, so later launches take
 * the launch-image path with its 2000 ms delay.
 */
package net.drarorel.digitalroom_jiuyuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.common.AppsConstants;
import net.drarorel.digitalroom_jiuyuan.utils.html.StatusBarUtil;

/**
 * Splash页面 引导页面，初始化页面
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Preference key for the first-run flag; a missing entry reads as true, so the guide is shown
     * until the flag is written as false.
     */
    private static final String FIRST_TIME_USE = "first_time_use";

    private static final int RC_CODE_CALLPHONE = 1024;

    private ViewPager mPager;
    private GalleryPagerAdapter mAdapter;

    /**
     * 引导页图片数据源
     */
    private int[] mImages = {
            R.drawable.ic_splash1,
            R.drawable.ic_splash2,
            R.drawable.ic_splash3};

    /**
     * Opens the splash screen with a plain explicit intent that carries no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForWindow(this);
        setContentView(R.layout.activity_splash);
        initView();
    }

    protected void initView() {
        // Because the default is true, the guide keeps showing on every launch until the last
        // guide page has been tapped.
        boolean guideFlag = SharedPreferences.getInstance().getBoolean(FIRST_TIME_USE, true);
        if (guideFlag) {
            initGuideGallery();
        } else {
            initLaunchLogo();
        }
    }


    /**
     * 显示启动图，延时后进入主页
     */
    private void initLaunchLogo() {
        ImageView splashView = (ImageView) findViewById(R.id.iv_splash);
        splashView.setVisibility(View.VISIBLE);
        // The Handler is created on the UI thread, so the runnable runs there after 2000 ms;
        // finish() then takes the splash off the back stack, so pressing back from MainActivity
        // does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.startActivity(SplashActivity.this);
                finish();
            }
        }, 2000);
    }

    /**
     * 初始化引导页
     */
    private void initGuideGallery() {
        mPager = (ViewPager) findViewById(R.id.pager);
        // The pager is made visible only on the guide path; the launch path reveals iv_splash
        // instead.
        mPager.setVisibility(View.VISIBLE);
        mAdapter = new GalleryPagerAdapter();
        mPager.setAdapter(mAdapter);
    }

    /**
     * 设置首页功能的默认显示：列出的功能显示，其余隐藏
     */
    private void initHomeApps() {
        for (int i = 0; i < AppsConstants.appsName.length; i++) {
            if (AppsConstants.appsName[i].equals("网络书屋")
                    || AppsConstants.appsName[i].equals("农业头条")
                    || AppsConstants.appsName[i].equals("积分兑奖")
                    || AppsConstants.appsName[i].equals("成果推介")
                    || AppsConstants.appsName[i].equals("通知通告")
                    || AppsConstants.appsName[i].equals("专家在线")
                    || AppsConstants.appsName[i].equals("视频咨询")
                    || AppsConstants.appsName[i].equals("智能问答")
                    || AppsConstants.appsName[i].equals("微课")
                    || AppsConstants.appsName[i].equals("云课堂")
                    || AppsConstants.appsName[i].equals("豫农优品")
                    || AppsConstants.appsName[i].equals("农民竞赛")) {
                SharedPreferences.getInstance().putBoolean(AppsConstants.appsName[i], true);
            } else {
                SharedPreferences.getInstance().putBoolean(AppsConstants.appsName[i], false);
            }
        }


    }


    /**
     * Serves one full-screen, center-cropped image per entry of mImages, and each page view is
     * also its own key object.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The position is copied into a final local so the click listener can test which page
            // was tapped.
            final int image = position;
            ImageView imageView = new ImageView(SplashActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mImages[position]);
            // The view must be added to the container here and returned as the key;
            // isViewFromObject relies on that same instance.
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps on pages 0 and 1 do nothing, so the user has to swipe to the third
                    // image and tap it to leave the guide.
                    if (image == 2) {
                        SharedPreferences.getInstance().putBoolean(FIRST_TIME_USE, false);  //标记已不是首次使用
                        MainActivity.startActivity(SplashActivity.this);
                        finish();
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager discards that position, which undoes the
            // addView in instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the view itself, so an identity check is
            // enough.
            return view == object;
        }
    }
}
