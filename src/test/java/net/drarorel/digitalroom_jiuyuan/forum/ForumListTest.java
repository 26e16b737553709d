/*
 * Robolectric tests that drive the forum post list (LunTanJiaoLiuActivity) the way a user reaches
 * it, from splash through main and search screens, then check paging, the header filter popups,
 * keyword search and row actions against the posts held in StubServer's store. The server is
 * started once for the class, and each test first clears UserDao's singleton so it begins logged
 * out. Static helpers pull Post titles out of the list adapter, open header popups, click rows and
 * pick provinces; ForumOldScreensTest reuses several of them. Checks on list contents go through
 * TestSupport.waitUntil rather than reading the adapter straight after setup.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.model.Post;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post list reached from the start through the search screen's 论坛 chip. */
@RunWith(RobolectricTestRunner.class)
public class ForumListTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so every test reads the same stored posts.
        TestSupport.server();
    }

    /**
     * UserDao is a process-wide singleton that outlives Robolectric's per-test application and database:
     * drop it so each test starts logged out (it reloads from the fresh, empty database).
     */
    static void freshUserDao() {
        try {
            // Reads the private static field named "instance" by reflection, since UserDao offers
            // no reset of its own.
            java.lang.reflect.Field f = UserDao.class.getDeclaredField("instance");
            f.setAccessible(true);
            // The null receiver targets the static field; setting it to null makes the next
            // UserDao access build a new instance against the current test's database.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field or a refused access fails the test at once rather than letting it
            // run with a stale logged-in user.
            throw new AssertionError(e);
        }
    }

    @Before
    public void loggedOut() {
        freshUserDao();
    }

    /** Splash > Main > home search > chip 论坛交流: the forum screen the user reaches. */
    static LunTanJiaoLiuActivity openForumFromStart() {
        // Written before the splash is built, so the splash sees the app as already used when it
        // picks the activity it starts next.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock 2100 ms so the splash's delayed work runs; only then
        // does getNextStartedActivity on the next line have an intent to return.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ll_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        // Asserting the component before building the activity makes a wrong navigation fail here
        // with a clear class-name mismatch, not later in setup.
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        s.findViewById(R.id.search_luntan).performClick();
        Intent forum = shadowOf(s).getNextStartedActivity();
        assertEquals(LunTanJiaoLiuActivity.class.getName(), forum.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the list's first load
        // has already been started when the activity is returned.
        return Robolectric.buildActivity(LunTanJiaoLiuActivity.class, forum).setup().get();
    }

    /**
     * Collects only the Post items, so non-post rows ahead of the posts do not show up in the
     * result. With two such rows and six posts, getCount() is 8 and the result holds 6 titles.
     */
    static List<String> titles(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Post) {
                out.add(((Post) item).getTitle());
            }
        }
        return out;
    }

    /**
     * Same walk as titles but keeps the Post objects, for checks on fields other than the title.
     */
    static List<Post> posts(ListAdapter adapter) {
        List<Post> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Post) {
                out.add((Post) adapter.getItem(i));
            }
        }
        return out;
    }

    /** The stand-in's posts, newest first (the list's default order). */
    static List<String> storedTitles() {
        List<String> out = new ArrayList<>();
        // The order of StubServer's list for "post" is taken to be the list's default order; the
        // tests compare adapter titles against prefixes of this list.
        for (com.google.gson.JsonObject p : StubServer.get().store().list("post")) {
            out.add(p.get("title").getAsString());
        }
        return out;
    }

    /** Scrolls the list to its end and lets it rest, as the user does to load the next page. */
    static void scrollToEnd(ListView lv) {
        AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        // Reports the first visible row as 0 and both the visible and the total count as the
        // adapter size. With 8 rows that is onScroll(lv, 0, 8, 8), so the last row counts as on
        // screen.
        l.onScroll(lv, 0, lv.getAdapter().getCount(), lv.getAdapter().getCount());
        // The idle state that follows is what the list's scroll listener waits for before it asks
        // for the next page.
        l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void listShowsFirstPageThenNextPage() {
        LunTanJiaoLiuActivity forum = openForumFromStart();
        PullToRefreshListView ptr = forum.findViewById(R.id.lv_post);
        ListView lv = ptr.getRefreshableView();
        List<String> stored = storedTitles();
        // More than six stored posts are needed, so the second page has something to add.
        assertTrue(stored.size() > 6);
        TestSupport.waitUntil("first page", () -> titles(lv.getAdapter()).size() == 6);
        // The first page is the first six stored titles, in the same order.
        assertEquals(stored.subList(0, 6), titles(lv.getAdapter()));
        // a row shows title, author and reply count
        View row = lv.getAdapter().getView(2, null, lv);
        assertTrue(TestSupport.visibleTexts(row).contains(stored.get(0)));

        scrollToEnd(lv);
        // The list can grow to at most twelve posts after one more page. With 9 stored posts it
        // expects 9; with 20 it expects 12.
        int all = Math.min(12, stored.size());
        TestSupport.waitUntil("second page", () -> titles(lv.getAdapter()).size() == all);
        assertEquals(stored.subList(0, all), titles(lv.getAdapter()));
    }

    /** Opens the popup of a filter tab in the list header and returns it. */
    static PopupWindow openTab(View tab) {
        tab.performClick();
        ShadowLooper.idleMainLooper();
        // The most recently shown popup of the application is taken to be the one this tab click
        // just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void clickListRow(ListView list, int position) {
        // Builds a fresh row view for the click and passes the position as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Lets the work posted by the click handler run before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void filtersByDisciplineOrderPicturesAndRegion() {
        LunTanJiaoLiuActivity forum = openForumFromStart();
        ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitUntil("first page", () -> titles(lv.getAdapter()).size() == 6);

        // 学科: 养殖业 > 畜牧 > 生猪
        View discipline = forum.findViewById(R.id.select_bar_discipline);
        // The lambda clicks the tab again on every check until a popup is showing, so a click that
        // opened nothing is simply retried.
        TestSupport.waitUntil("discipline popup", () -> {
            PopupWindow p = openTab(discipline);
            return p != null && p.isShowing();
        });
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The three lists are the levels of the discipline menu; each click fills the next level,
        // so the rows must be clicked in this order.
        clickListRow((ListView) menu.findViewById(R.id.listView), 2);
        clickListRow((ListView) menu.findViewById(R.id.listView2), 1);
        clickListRow((ListView) menu.findViewById(R.id.listView3), 1);
        // The wheat post leaving the list shows that the filtered page has replaced the unfiltered
        // one.
        TestSupport.waitUntil("discipline filter", () -> !titles(lv.getAdapter()).contains("小麦叶尖发黄是什么原因？"));
        assertTrue(titles(lv.getAdapter()).contains("生猪冬季腹泻如何预防？"));
        assertFalse(titles(lv.getAdapter()).contains("番茄灰霉病用什么药？"));
        // The tab shows the deepest level chosen.
        assertEquals("生猪", ((TextView) discipline).getText().toString());

        // 更多 > 有图: resets the other filters, only posts with pictures stay
        PopupWindow more = openTab(forum.findViewById(R.id.select_bar_more));
        more.getContentView().findViewById(R.id.bar_pic).performClick();
        // The wheat post, dropped by the discipline filter, coming back shows that 有图 cleared the
        // discipline filter.
        TestSupport.waitUntil("picture filter", () -> titles(lv.getAdapter()).contains("小麦叶尖发黄是什么原因？"));
        for (Post p : posts(lv.getAdapter())) {
            assertEquals(1, p.getIsImage());
        }
        assertFalse(titles(lv.getAdapter()).contains("生猪冬季腹泻如何预防？"));
        // A second click on 有图 turns it off again, which brings back a full first page of six.
        more = openTab(forum.findViewById(R.id.select_bar_more));
        more.getContentView().findViewById(R.id.bar_pic).performClick();
        TestSupport.waitUntil("all posts again", () -> titles(lv.getAdapter()).size() == 6);

        // 排序: by browse count
        PopupWindow order = openTab(forum.findViewById(R.id.select_bar_order));
        ((RadioButton) order.getContentView().findViewById(R.id.bar_browse_count)).setChecked(true);
        // Waits until the list no longer matches the default newest-first order, which shows the
        // sorted result has arrived.
        TestSupport.waitUntil("browse order", () -> !titles(lv.getAdapter()).equals(storedTitles().subList(0, 6)));
        List<Post> byBrowse = posts(lv.getAdapter());
        for (int i = 1; i < byBrowse.size(); i++) {
            // Browse counts come back as strings, so they are parsed before comparing; each row
            // must have a count no lower than the next one.
            assertTrue(Integer.parseInt(byBrowse.get(i - 1).getBrowseCount()) >= Integer.parseInt(byBrowse.get(i).getBrowseCount()));
        }

        // 地区: the province picker filters by region (河南 has posts, 河北 none)
        TextView district = forum.findViewById(R.id.select_bar_district);
        PopupWindow city = openTab(district);
        pickProvince(city, "河北省");
        TestSupport.waitUntil("no posts in 河北", () -> titles(lv.getAdapter()).isEmpty());
        assertEquals("河北省", district.getText().toString());
        // With no posts the list view shows the text 暂无数据 instead of rows.
        assertTrue(TestSupport.visibleTexts(forum.findViewById(R.id.lv_post)).contains("暂无数据"));
        pickProvince(openTab(district), "河南省");
        // Picking 河南省 afterwards must fill a whole page of six again.
        TestSupport.waitUntil("posts in 河南", () -> titles(lv.getAdapter()).size() == 6);
    }

    /**
     * Builds each province row through the adapter and clicks the TextView whose text equals name;
     * an absent province fails the test with its name.
     */
    static void pickProvince(PopupWindow city, String name) {
        ListView provinces = city.getContentView().findViewById(R.id.lv_province);
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            View row = provinces.getAdapter().getView(i, null, provinces);
            TextView tv = row.findViewById(R.id.tv_province);
            if (tv.getText().toString().equals(name)) {
                // The click goes to the TextView, not the row, since that is the view whose click
                // is expected to pick the province.
                tv.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no province " + name);
    }

    @Test
    public void titleBarKeywordSearchAndEmptyKeyword() {
        LunTanJiaoLiuActivity forum = openForumFromStart();
        ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitUntil("first page", () -> titles(lv.getAdapter()).size() == 6);
        View icon = forum.findViewById(R.id.iv_managesearch);
        EditText box = forum.findViewById(R.id.et_search_content);

        // opened from the chip with an empty keyword: the box shows; an empty box is refused
        assertEquals(View.VISIBLE, box.getVisibility());
        icon.performClick();
        // An empty keyword is refused with this toast, and the box is hidden again.
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, box.getVisibility());

        icon.performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("番茄");
        // With text in the box the same icon starts the search instead of toggling the box.
        icon.performClick();
        TestSupport.waitUntil("keyword results", () -> titles(lv.getAdapter()).contains("番茄灰霉病用什么药？")
                && !titles(lv.getAdapter()).contains("小麦叶尖发黄是什么原因？"));
        for (Post p : posts(lv.getAdapter())) {
            // Every result must have the keyword in its title or its content.
            assertTrue((p.getTitle() + p.getContent()).contains("番茄"));
        }
    }

    @Test
    public void searchScreenKeywordOpensForumWithIt() {
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        // Built without an intent, so the search screen opens as if reached directly.
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.et_search_content)).setText("玉米");
        s.findViewById(R.id.tv_search).performClick();
        Intent forum = shadowOf(s).getNextStartedActivity();
        assertEquals(LunTanJiaoLiuActivity.class.getName(), forum.getComponent().getClassName());
        LunTanJiaoLiuActivity a = Robolectric.buildActivity(LunTanJiaoLiuActivity.class, forum).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitUntil("keyword results", () -> titles(lv.getAdapter()).contains("夏玉米收获后秸秆怎么还田？")
                && !titles(lv.getAdapter()).contains("小麦叶尖发黄是什么原因？"));
        // The keyword entered on the search screen is carried into the forum's own search box.
        assertEquals("玉米", ((EditText) a.findViewById(R.id.et_search_content)).getText().toString());
    }

    @Test
    public void homeGridOpensTheForumAndRowsOpenReplyAndImages() {
        Intent next = ExpertsTest.tapHomeGrid("专家在线");
        assertEquals(LunTanJiaoLiuActivity.class.getName(), next.getComponent().getClassName());
        LunTanJiaoLiuActivity forum = Robolectric.buildActivity(LunTanJiaoLiuActivity.class, next).setup().get();
        ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitUntil("first page", () -> titles(lv.getAdapter()).contains("小麦叶尖发黄是什么原因？"));
        // The titles index counts posts only; adding 2 turns it into an adapter position past the
        // two leading non-post rows.
        int position = titles(lv.getAdapter()).indexOf("小麦叶尖发黄是什么原因？") + 2;
        View row = lv.getAdapter().getView(position, null, lv);

        // the row's picture opens the viewer with the post's pictures
        row.findViewById(R.id.iv_icon).performClick();
        Intent gallery = shadowOf(forum).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The wheat post has one picture, so the viewer receives a list of one image.
        assertEquals(1, gallery.getStringArrayListExtra("images").size());

        // the row's reply button: login first, then the reply screen for this post
        row.findViewById(R.id.tv_reply).performClick();
        // Logged out, the reply button opens the login screen, not the reply screen.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginHenan("zhuanjia", "123456");
        // The same row is clicked again after logging in; this time the reply screen opens.
        row.findViewById(R.id.tv_reply).performClick();
        Intent reply = shadowOf(forum).getNextStartedActivity();
        assertEquals(PostReplyActivity.class.getName(), reply.getComponent().getClassName());
        // The reply screen gets the post title under the extra key "tietitle".
        assertEquals("小麦叶尖发黄是什么原因？", reply.getStringExtra("tietitle"));
    }

    @Test
    public void addWithoutLoginOpensLogin() {
        LunTanJiaoLiuActivity forum = openForumFromStart();
        // A logged-out user tapping add is sent to the login screen.
        forum.findViewById(R.id.tv_add).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(forum).getNextStartedActivity().getComponent().getClassName());
    }
}
