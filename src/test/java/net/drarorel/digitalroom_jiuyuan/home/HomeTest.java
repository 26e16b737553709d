package net.drarorel.digitalroom_jiuyuan.home;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertsListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiDiDisplayActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ManagerActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NJInfoActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJianSchoolActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_DocDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_ImageDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_VedioDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZNYPActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.JiuYuanNewHomeFragment;

import net.drarorel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab as the user reaches it (Splash > Main), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class HomeTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (UserDao keeps the users in a process-wide instance). */
    @Before
    public void loggedOut() {
        logOut();
    }

    /**
     * A pulled spinner calls the refresh listener when its animation ends, which takes drawn frames:
     * the tests that pull run in native graphics and have the window draw its frames until here.
     */
    @After
    public void noDrawnFrames() {
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    static void logOut() {
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    /** Splash (later run: the logo) opens Main; returns Main with the home tab shown. */
    static MainActivity openMain() {
        return startMain().get();
    }

    private static ActivityController<MainActivity> startMain() {
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    private static View homeView(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof JiuYuanNewHomeFragment);
        return home.getView();
    }

    /** The window lays the screen out again, at its own size. */
    private static void layout(MainActivity main) {
        main.getWindow().getDecorView().requestLayout();
        ShadowLooper.idleMainLooper();
    }

    /** The started activities' class names, in order, since the last call. */
    private static List<String> started(MainActivity main) {
        List<String> out = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(main).getNextStartedActivity()) != null) {
            out.add(i.getComponent().getClassName());
        }
        return out;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerShowsArea105AndTurnsEveryTwoSeconds() {
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = openMain();
        ConvenientBanner banner = homeView(main).findViewById(R.id.cbb);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        TestSupport.waitUntil("banners", () -> pages.getAdapter() != null);
        // area 105 holds two banners (3 and 4); the others are not shown. Every 2 s the next one shows.
        assertEquals(0, banner.getCurrentItem());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, banner.getCurrentItem());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, banner.getCurrentItem());

        // a finger pulls the home down: the banners are asked for again and set anew
        Object shown = pages.getAdapter();
        layout(main);
        pullDown(main, homeView(main).findViewById(R.id.ll_search));
        TestSupport.waitUntil("banners reloaded", () -> pages.getAdapter() != shown);
    }

    @Test
    public void bannerWithLinkOpensNewsPageAndWithoutLinkOpensDetailCountingTheView() {
        MainActivity main = openMain();
        ConvenientBanner banner = homeView(main).findViewById(R.id.cbb);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        TestSupport.waitUntil("banners", () -> pages.getAdapter() != null && pages.getChildCount() > 1);
        started(main);
        Intent withLink = null;
        Intent withoutLink = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(NewsInformationDetailActivity.class.getName())) {
                withLink = next;
            } else if (next.getComponent().getClassName().equals(BannerDetailActivity.class.getName())) {
                withoutLink = next;
            }
        }
        // banner 4 has a relative link: it gets the link host in front
        NewsInformationDetailActivity news = Robolectric.buildActivity(NewsInformationDetailActivity.class, withLink).setup().get();
        assertEquals("http://banner-links.example/news/4.html",
                shadowOf((WebView) news.findViewById(R.id.wb_content)).getLastLoadedUrl());
        assertEquals("详情页", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        TestSupport.waitUntil("browse count of banner 4", () -> browseCount("4") == 8);

        // banner 3 has no link: its own fields are shown
        BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class, withoutLink).setup().get();
        List<String> texts = TestSupport.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("动态详情", "九园春耕备耕进行时", "浏览量：3", "九园农业")));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.tv_content)).getLastLoadDataWithBaseURL().data
                .contains("各地抢抓农时"));
        TestSupport.waitUntil("browse count of banner 3", () -> browseCount("3") == 4);
    }

    private static int browseCount(String id) {
        return StubServer.get().store().find("banner", "id", id).get("browseCount").getAsInt();
    }

    @Test
    public void eachGridTileOpensItsFeature() {
        MainActivity main = openMain();
        GridView grid = homeView(main).findViewById(R.id.gv_appName);
        String[] names = {"网络书屋", "专家在线", "视频咨询", "工作管理", "名特优品", "农技信息", "田间学校", "基地展示"};
        Class<?>[] targets = {ShuWuReadActivity.class, LunTanJiaoLiuActivity.class, HeNanLoginActivity.class,
                ManagerActivity.class, ZNYPActivity.class, NJInfoActivity.class, TianJianSchoolActivity.class,
                JiDiDisplayActivity.class};
        assertEquals(8, grid.getAdapter().getCount());
        layout(main);
        started(main);
        for (int i = 0; i < names.length; i++) {
            View tile = grid.getChildAt(i);
            assertTrue(names[i], tile.getWidth() > 0 && tile.getHeight() > 0);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.tv_appname_grid)).getText().toString());
            grid.performItemClick(tile, i, i);
            assertEquals(names[i], Arrays.asList(targets[i].getName()), started(main));
        }
        // 视频咨询 needs the platform login; once logged in it opens the expert list
        TestSupport.loginHenan("nongmin", "123456");
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertEquals(Arrays.asList(ExpertsListActivity.class.getName()), started(main));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newsTabsListPagesAndOpenTheArticle() {
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = openMain();
        View home = homeView(main);
        TabLayout tabs = home.findViewById(R.id.tabLayout);
        assertEquals("新闻动态", tabs.getTabAt(0).getText().toString());
        assertEquals("政策资讯", tabs.getTabAt(1).getText().toString());
        assertEquals("农技风采", tabs.getTabAt(2).getText().toString());
        ViewPager pager = home.findViewById(R.id.viewPager);

        // 新闻动态 (101002): 11 articles, the first page shows 10 (+ the footer row)
        RecyclerView news = pageList(pager, 0);
        TestSupport.waitUntil("news page 1", () -> news.getAdapter().getItemCount() == 11);
        layout(main);
        // swipe up until the end of the list: the next page (1 more article) is appended
        for (int i = 0; i < 30 && news.getAdapter().getItemCount() == 11; i++) {
            swipeUp(news);
        }
        TestSupport.waitUntil("news page 2", () -> news.getAdapter().getItemCount() == 12);
        assertEquals("九园新闻动态第10期", titleAt(main, news, 10));
        // that was the last page: swiping on asks for nothing more
        for (int i = 0; i < 5; i++) {
            swipeUp(news);
        }
        assertEquals(12, news.getAdapter().getItemCount());
        // back at the top, a finger pulls the list down: it is loaded again from its first page
        news.scrollToPosition(0);
        layout(main);
        pullDown(main, news);
        TestSupport.waitUntil("news reloaded", () -> news.getAdapter().getItemCount() == 11);

        // 政策资讯 (101001): 2 articles; the first opens its detail
        RecyclerView policy = pageList(pager, 1);
        TestSupport.waitUntil("policy list", () -> policy.getAdapter().getItemCount() == 3);
        layout(main);
        started(main);
        View row = row(main, policy, 0);
        assertEquals("小麦赤霉病防治技术", ((TextView) row.findViewById(R.id.tv_dailytitle)).getText().toString());
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NjInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        NjInfoDetailActivity detail = Robolectric.buildActivity(NjInfoDetailActivity.class, next).setup().get();
        TextView source = detail.findViewById(R.id.tv_detailsource);
        TestSupport.waitUntil("article", () -> source.getText().length() > 0);
        assertEquals("小麦赤霉病防治技术", ((TextView) detail.findViewById(R.id.tv_detailinfo)).getText().toString());
        assertEquals("来源：农技推广站", source.getText().toString());
    }

    @Test
    public void njfcTabOpensEachItemByFileType() {
        MainActivity main = openMain();
        ViewPager pager = homeView(main).findViewById(R.id.viewPager);
        RecyclerView list = pageList(pager, 2);
        // module njfc: picture sets, videos and documents (+ the footer row)
        TestSupport.waitUntil("njfc list", () -> list.getAdapter().getItemCount() > 3);
        layout(main);
        started(main);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            row(main, list, i).performClick();
            opened.addAll(started(main));
        }
        assertTrue(opened.toString(), opened.containsAll(Arrays.asList(TianJian_ImageDetailActivity.class.getName(),
                TianJian_VedioDetailActivity.class.getName(), TianJian_DocDetailActivity.class.getName())));
    }

    @Test
    public void newsTabStillListsAfterThePhoneTurns() {
        ActivityController<MainActivity> controller = startMain();
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        MainActivity main = controller.get();
        ViewPager pager = homeView(main).findViewById(R.id.viewPager);
        // the shown home's 新闻动态 tab lists its articles again
        TestSupport.waitUntil("news after turning", () -> {
            layout(main);
            return TestSupport.visibleTexts(pager).contains("九园新闻动态第1期");
        });
    }

    @Test
    public void searchBarOpensSearch() {
        MainActivity main = openMain();
        started(main);
        View bar = homeView(main).findViewById(R.id.ll_search);
        assertTrue(bar.getWidth() > 0 && bar.getHeight() > 0);
        assertEquals("请输入搜索内容", ((TextView) ((ViewGroup) bar).getChildAt(1)).getHint().toString());
        bar.performClick();
        assertEquals(Arrays.asList(SearchActivity.class.getName()), started(main));
    }

    /** The row at position, scrolled into view. */
    private static View row(MainActivity main, RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(main);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String titleAt(MainActivity main, RecyclerView list, int position) {
        return ((TextView) row(main, list, position).findViewById(R.id.tv_dailytitle)).getText().toString();
    }

    /** A finger drags the list up by 300 px, then the list comes to rest. */
    private static void swipeUp(RecyclerView list) {
        drag(list, list.getWidth() / 2f, list.getHeight() - 20, -30);
    }

    /** A finger pulls down by 600 px from the top of the view, through the activity's window. */
    private static void pullDown(MainActivity main, View from) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        drag(main.getWindow().getDecorView(), at[0] + from.getWidth() / 2f, at[1] + 10, 60);
    }

    /** A finger goes down at (x, y) on the view, moves by dy ten times and lifts; then all comes to rest. */
    private static void drag(View on, float x, float y, int dy) {
        long t = SystemClock.uptimeMillis();
        on.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            on.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + i * dy, 0));
        }
        on.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, y + 10 * dy, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The list of the pager's page at index, once the page fragment is made. */
    private static RecyclerView pageList(ViewPager pager, int index) {
        pager.setCurrentItem(index, false);
        ShadowLooper.idleMainLooper();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        pager.getAdapter().finishUpdate(pager);
        assertNotNull(page.getView());
        return page.getView().findViewById(R.id.recyclerView);
    }
}
