/*
 * Robolectric tests that drive the micro-video screens end to end against the stub server.
 * openMicroClassFromStart walks from the splash screen through search to the micro-class list. The
 * tests then check paging, the region and order filters, opening the feed, praise and share,
 * playback resuming after leaving the screen, and the offline retry prompt. rows and feedRow read
 * the list adapters past their header and footer views, while shownFeedRow reads the laid-out
 * child views that hold the player. Expected counts are cross-checked against records read back
 * from StubServer's store. TestSupport.server() runs once before the class, and every test begins
 * logged out.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroClassActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroVideoDetailActivity1;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShareActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Micro-video list, micro-video feed with praise and share. */
@RunWith(RobolectricTestRunner.class)
public class MicroVideoTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the user cache is a singleton that outlives one test's database). */
    @Before
    public void loggedOut() {
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** Splash > Main > search > chip 微课. */
    static MicroClassActivity openMicroClassFromStart() {
        // The splash reads this preference; with it false, the test expects the splash's next
        // started activity to be the main screen, which it builds without checking the class.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the shadowed main looper by 2.1 s of virtual time, so work the splash posted
        // with a delay, including starting the next screen, runs before that intent is read.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ll_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        s.findViewById(R.id.search_weike).performClick();
        Intent micro = shadowOf(s).getNextStartedActivity();
        assertEquals(MicroClassActivity.class.getName(), micro.getComponent().getClassName());
        // setup() runs create, start and resume, so the list has begun loading by the time the
        // caller gets it.
        return Robolectric.buildActivity(MicroClassActivity.class, micro).setup().get();
    }

    /**
     * Counts data rows only, because the refreshable ListView's adapter also holds header and
     * footer views. For example, 1 header, 5 items and 1 footer give an adapter count of 7 and 5
     * rows.
     */
    static int rows(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Simulates reaching the bottom without any layout. It calls the list's own scroll listener
     * with first visible 0 and a visible count equal to the total n, so every item counts as
     * visible, then reports the scroll going idle.
     */
    static void scrollToEnd(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        int n = lv.getAdapter().getCount();
        l.onScroll(lv, 0, n, n);
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void microVideoListShowsRowsAndNextPageThenOpensFeed() {
        MicroClassActivity a = openMicroClassFromStart();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        // The first request is expected to fill exactly five rows, the page size the later checks
        // build on.
        TestSupport.waitUntil("first page", () -> rows(ptr) == 5);
        scrollToEnd(ptr);
        // The total comes straight from the stub store, so the second-page expectation follows the
        // data rather than a fixed number.
        int all = StubServer.get().store().list("microvideo").size();
        assertTrue(all > 5);
        // The next page appends up to five more rows. With 7 stored videos, min(7, 10) expects 7
        // rows; with 12 the count caps at 10.
        TestSupport.waitUntil("second page", () -> rows(ptr) == Math.min(all, 10));

        ListView lv = ptr.getRefreshableView();
        // Adapter position 1 is the first data row, since position 0 is taken by the list's
        // header.
        MicroVideo first = (MicroVideo) lv.getAdapter().getItem(1);
        lv.performItemClick(null, 1, 0);
        Intent feed = shadowOf(a).getNextStartedActivity();
        assertEquals(MicroVideoDetailActivity1.class.getName(), feed.getComponent().getClassName());
        // The feed receives the clicked video as the Serializable extra listDatas; only the ids
        // are compared.
        assertEquals(first.getVedioId(), ((MicroVideo) feed.getSerializableExtra("listDatas")).getVedioId());
    }

    /**
     * Shared setup for the feed tests: it clicks the first data row, builds the detail screen from
     * the intent that click started, and waits until the feed holds six rows.
     */
    private static MicroVideoDetailActivity1 openFeed() {
        MicroClassActivity a = openMicroClassFromStart();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("first page", () -> rows(ptr) == 5);
        ptr.getRefreshableView().performItemClick(null, 1, 0);
        MicroVideoDetailActivity1 d = Robolectric.buildActivity(MicroVideoDetailActivity1.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        PullToRefreshListView feed = d.findViewById(R.id.lv_videos);
        // the opened video first, then the page of five
        TestSupport.waitUntil("feed", () -> rows(feed) == 6);
        return d;
    }

    /**
     * Builds a fresh row view from the adapter for the given data row, adding the header offset.
     * Its texts reflect the adapter's current data, but it is not the view attached on screen.
     */
    private static View feedRow(MicroVideoDetailActivity1 d, int row) {
        ListView lv = ((PullToRefreshListView) d.findViewById(R.id.lv_videos)).getRefreshableView();
        return lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
    }

    @Test
    public void feedPraiseCountsForLoggedInUserAndShareOpensShare() {
        // Logs in first; praiseWithoutLoginDoesNothing covers the logged-out case.
        TestSupport.loginExpert("admin", "123456");
        MicroVideoDetailActivity1 d = openFeed();
        View row = feedRow(d, 0);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        // The record is found by title once, and its id is the key for both reads, so the count
        // before and after comes from the same record.
        int id = StubServer.get().store().find("microvideo", "vedioTitle", title).get("vedioId").getAsInt();
        int before = StubServer.get().store().find("microvideo", "vedioId", id + "").get("vedioDianZan").getAsInt();

        row.findViewById(R.id.iv_praise).performClick();
        TestSupport.waitUntil("praise toast", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server-side count must rise by exactly one; for example, 3 before gives 4.
        assertEquals(before + 1, StubServer.get().store().find("microvideo", "vedioId", id + "").get("vedioDianZan").getAsInt());
        // the reloaded page shows the new count (row 0 stays the video as it was opened)
        TestSupport.waitUntil("count shown", () -> title.equals(((TextView) feedRow(d, 1).findViewById(R.id.tv_title)).getText().toString())
                && ((TextView) feedRow(d, 1).findViewById(R.id.tv_praise)).getText().toString().equals((before + 1) + "次"));

        // The started activity is read right after the click, with no idling, so the share screen
        // must be started within the click itself.
        feedRow(d, 0).findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(d).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void praiseWithoutLoginDoesNothing() {
        MicroVideoDetailActivity1 d = openFeed();
        View row = feedRow(d, 0);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
        int before = StubServer.get().store().find("microvideo", "vedioTitle", title).get("vedioDianZan").getAsInt();
        row.findViewById(R.id.iv_praise).performClick();
        // Idles a full second so that any request or toast the click might post has time to appear
        // before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The latest-toast text must still be null, which means no toast at all was shown in this
        // test.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(before, StubServer.get().store().find("microvideo", "vedioTitle", title).get("vedioDianZan").getAsInt());
    }

    /** Picks a province in the district popup, which lists the app's shipped province.json. */
    private static void pickProvince(MicroClassActivity a, String name) {
        // The district bar opens a PopupWindow; Robolectric records it on the application shadow,
        // which is how its province list is reached.
        a.findViewById(R.id.select_bar_district).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView provinces = popup.getContentView().findViewById(R.id.lv_province);
        // Exactly six entries are expected from the shipped province.json, so a change to that
        // file fails here.
        assertEquals(6, provinces.getAdapter().getCount());
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            View row = provinces.getAdapter().getView(i, null, provinces);
            TextView label = row.findViewById(R.id.tv_province);
            if (name.equals(label.getText().toString())) {
                // Clicks the label inside a freshly built row view, so the listener set on that
                // label fires; the looper is then idled so the selection and the reload it causes
                // can run.
                label.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row's label equals name.
        throw new AssertionError("no province " + name);
    }

    @Test
    public void regionFilterNarrowsTheList() {
        MicroClassActivity a = openMicroClassFromStart();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("first page", () -> rows(ptr) == 5);
        // The stub data has no videos for 河北省, so the list empties and the empty-state text
        // appears.
        pickProvince(a, "河北省");
        TestSupport.waitUntil("no rows", () -> rows(ptr) == 0);
        assertTrue(TestSupport.visibleTexts(a.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals("河北省", ((TextView) a.findViewById(R.id.select_bar_district)).getText().toString());
        // Switching to 河南省 fills a first page of five again, so the filter is replaced rather than
        // stacked.
        pickProvince(a, "河南省");
        TestSupport.waitUntil("henan rows", () -> rows(ptr) == 5);
    }

    @Test
    public void chosenRegionStaysWhenTheOrderIsChanged() {
        MicroClassActivity a = openMicroClassFromStart();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("first page", () -> rows(ptr) == 5);
        pickProvince(a, "河北省");
        TestSupport.waitUntil("no rows", () -> rows(ptr) == 0);
        // Opens the order popup; checking the publish-date radio button is what asks for the
        // reordered list.
        a.findViewById(R.id.select_bar_order).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.RadioButton) popup.getContentView().findViewById(R.id.bar_publish_date)).setChecked(true);
        // the list asked for in the new order has come back by then
        long back = System.currentTimeMillis() + 2000;
        // A fixed wait on the real clock is used because an empty result gives no change in the
        // row count to wait for.
        TestSupport.waitUntil("the new order", () -> System.currentTimeMillis() > back);
        // The district label and the empty list both survive the reorder, so the new request still
        // carries 河北省.
        assertEquals("河北省", ((TextView) a.findViewById(R.id.select_bar_district)).getText().toString());
        assertEquals(0, rows(ptr));
        assertTrue(TestSupport.visibleTexts(a.getWindow().getDecorView()).contains("暂无数据"));
    }

    /** The row view the feed list shows for row (not a fresh one from the adapter). */
    private static View shownFeedRow(MicroVideoDetailActivity1 d, int row) {
        ListView lv = ((PullToRefreshListView) d.findViewById(R.id.lv_videos)).getRefreshableView();
        // Idles first so that pending adapter updates and layout reach the attached children.
        ShadowLooper.idleMainLooper();
        // getChildAt counts only attached children, so the adapter position (row plus headers) is
        // shifted by the first visible position. For example, row 0 with one header and first
        // visible 0 is child 1.
        return lv.getChildAt(row + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    /** The player of feed row 0 plays on from at least ms. */
    private static void assertPlaysOnFrom(MicroVideoDetailActivity1 d, long ms) {
        io.vov.vitamio.widget.VideoView video = shownFeedRow(d, 0).findViewById(R.id.surface_view);
        assertTrue("playing", video.isPlaying());
        // The failure message carries the actual position.
        assertTrue("at " + video.getCurrentPosition(), video.getCurrentPosition() >= ms);
    }

    @Test
    public void playingVideoGoesOnWhereItWasAfterLeavingTheScreen() {
        MicroClassActivity a = openMicroClassFromStart();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("first page", () -> rows(ptr) == 5);
        ptr.getRefreshableView().performItemClick(null, 1, 0);
        // The controller is kept, not just the activity, so the screen's lifecycle can be driven
        // later in the test.
        org.robolectric.android.controller.ActivityController<MicroVideoDetailActivity1> feedScreen =
                Robolectric.buildActivity(MicroVideoDetailActivity1.class, shadowOf(a).getNextStartedActivity()).setup();
        MicroVideoDetailActivity1 d = feedScreen.get();
        PullToRefreshListView feed = d.findViewById(R.id.lv_videos);
        TestSupport.waitUntil("feed", () -> rows(feed) == 6);

        shownFeedRow(d, 0).findViewById(R.id.iv_start).performClick();
        // Five virtual seconds of playback; the check at 4000 ms leaves a second of slack for
        // start-up.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertPlaysOnFrom(d, 4000);

        // the user leaves the screen and comes back
        feedScreen.pause().stop().restart().start().resume();
        // One more second after coming back. At least 5000 ms shows the position was kept across
        // the pause, since restarting from zero would give about 1000.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertPlaysOnFrom(d, 5000);
    }

    @Test
    public void feedOpenedOfflineLoadsWhenThePromptIsTappedOnline() {
        MicroClassActivity a = openMicroClassFromStart();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("first page", () -> rows(ptr) == 5);
        ptr.getRefreshableView().performItemClick(null, 1, 0);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline part.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Set after the click but before the detail screen is built, so only the feed screen
        // starts without a network.
        shadowOf(cm).setActiveNetworkInfo(null);
        MicroVideoDetailActivity1 d = Robolectric.buildActivity(MicroVideoDetailActivity1.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        PullToRefreshListView feed = d.findViewById(R.id.lv_videos);
        // The feed stays empty and shows the no-network prompt instead of rows.
        assertEquals(0, rows(feed));
        assertTrue(TestSupport.visibleTexts(d.getWindow().getDecorView()).contains(d.getString(R.string.no_net_and_click_again)));

        // The network is restored before the tap, so the load the tap starts finds the device
        // online.
        shadowOf(cm).setActiveNetworkInfo(online);
        d.findViewById(R.id.ll_data).performClick();
        TestSupport.waitUntil("feed", () -> rows(feed) == 6);
    }
}
