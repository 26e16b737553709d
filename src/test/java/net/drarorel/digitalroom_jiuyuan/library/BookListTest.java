/*
 * Shared navigation and list helpers, reused by the other library tests, together with Robolectric
 * tests of the books list. openFromSearch walks the splash, main and search screens and hands back
 * the next screen through next, which takes one queued intent per call. gridWithRows then waits
 * for the asynchronous list to reach an exact row count before rows are read, scrolled or pulled.
 * The tests cover paging, catalog chips, keyword search, pull-to-refresh, an offline start, and
 * the reading record posted for a logged-in user.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.huangfei.library.utils.SharedPreferences;
import com.tencent.smtt.sdk.WebView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

import net.drarorel.stubserver.StubServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The books list, opened from the search screen's 图书 chip; its reader page. */
@RunWith(RobolectricTestRunner.class)
public class BookListTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Splash (later run) > main screen > the home search box > a search chip; returns the started screen. */
    static <T extends Activity> T openFromSearch(int chip, Class<T> expected) {
        // Clearing the flag makes this a later run, so the intent the splash starts is the one
        // MainActivity is built from below.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main looper stays paused under Robolectric, so its clock is moved on 2.1 s to run
        // anything the splash posted with a delay up to that long before its started intent is
        // read.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // The main screen is built from the splash's own intent, so any extras the splash set
        // reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ll_search).performClick();
        Intent toSearch = shadowOf(main).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        search.findViewById(chip).performClick();
        return next(search, expected);
    }

    /** The screen the activity started, checked and set up. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so two calls on the same
        // activity return two successive screens; if nothing was started it returns null and the
        // next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names gives a readable failure when a different screen opened.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits for the pull-to-refresh grid to hold n rows. */
    static GridView gridWithRows(Activity a, int n) {
        // The pull-to-refresh widget wraps the real GridView; the adapter and its rows live on
        // that inner view.
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // The test is equality, not at-least: a list that settles above or below n never satisfies
        // the wait. The adapter may still be null right after setup, hence the null check.
        TestSupport.waitUntil(n + " rows", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == n);
        return grid;
    }

    /** What row i of a list shows. */
    static List<String> rowTexts(android.widget.AbsListView list, int i) {
        // A null convertView makes the adapter build a fresh row view for position i, whether or
        // not that row is on screen.
        return TestSupport.visibleTexts(list.getAdapter().getView(i, null, list));
    }

    /** Scrolls to the end of the grid as a user does, which asks for the next page. */
    static void scrollToEnd(GridView grid) {
        AbsListView.OnScrollListener l = shadowOf(grid).getOnScrollListener();
        int n = grid.getAdapter().getCount();
        // This reports rows 0 to n-1 as visible out of n in all, so the last row counts as on
        // screen; with 12 rows the call is onScroll(grid, 0, 12, 12).
        l.onScroll(grid, 0, n, n);
        // Going idle after reaching the end is the step the tests below expect to load the next
        // page. The listener is called directly, so no real layout or scrolling happens.
        l.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A finger pulls a pull-to-refresh list down from its top and lets go, which asks for a refresh. */
    public static void pullDown(View list) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the top at y 20, then moves 40 px every 50 ms for ten steps to
        // reach y 420. It lifts at t + 550 ms, so the whole gesture is a single 400 px drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 100, 420, 0));
    }

    /** The web page a reader screen loaded. */
    static String loadedUrl(Activity reader) {
        // The reader adds its web view as the first child of this frame at runtime, so the URL is
        // read from that child rather than found by a view id.
        FrameLayout box = reader.findViewById(R.id.fl_views_web);
        return ((WebView) box.getChildAt(0)).getUrl();
    }

    @Test
    public void searchChipOpensAllBooksPagedAndAnItemOpensItsReader() {
        ShuWuReadBookMoreActivity books = openFromSearch(R.id.search_tushu, ShuWuReadBookMoreActivity.class);
        assertEquals("全部", ((TextView) books.findViewById(R.id.tv_curKind)).getText().toString());
        assertEquals(View.VISIBLE, books.findViewById(R.id.et_search_content).getVisibility());
        // The first page holds 12 books; after the end-scroll the next page adds one more, for 13.
        GridView grid = gridWithRows(books, 12);
        assertEquals("[果树修剪图解, 2026-10-10, 郑果树]", rowTexts(grid, 0).toString());
        scrollToEnd(grid);
        gridWithRows(books, 13);

        // Position 0 is the first book, and its id and title show up in the reader's URL.
        grid.performItemClick(null, 0, 0);
        X5WebViewWithTongjiActivity reader = next(books, X5WebViewWithTongjiActivity.class);
        assertTrue(TestSupport.visibleTexts(reader.getWindow().getDecorView()).contains("果树修剪图解"));
        assertEquals("http://books.example/wap_neimenggu/KPTS_Detail?tsid=BOOK001&title=果树修剪图解", loadedUrl(reader));
    }

    @Test
    public void catalogChipAndKeywordNarrowTheList() {
        ShuWuReadBookMoreActivity books = openFromSearch(R.id.search_tushu, ShuWuReadBookMoreActivity.class);
        gridWithRows(books, 12);
        // 养殖技术 (code B)
        android.widget.AdapterView<?> chips = books.findViewById(R.id.lv_horizontal);
        // Chip position 2 is 养殖技术; the list reloads with only its three books.
        chips.performItemClick(null, 2, 2);
        assertEquals("养殖技术", ((TextView) books.findViewById(R.id.tv_curKind)).getText().toString());
        GridView grid = gridWithRows(books, 3);
        assertEquals("肉牛育肥技术", ((ShuWuReadBookBean) grid.getAdapter().getItem(0)).getTitle());

        // the search icon closes the box and searches inside the chosen catalog
        ((EditText) books.findViewById(R.id.et_search_content)).setText("蛋鸡");
        books.findViewById(R.id.iv_operate).performClick();
        // Only one book matches both the keyword and the chosen catalog.
        gridWithRows(books, 1);
        assertEquals("蛋鸡科学养殖", ((ShuWuReadBookBean) grid.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void pullingAfterACatalogChipListsAllBooksUnderAll() {
        ShuWuReadBookMoreActivity books = openFromSearch(R.id.search_tushu, ShuWuReadBookMoreActivity.class);
        gridWithRows(books, 12);
        android.widget.AdapterView<?> chips = books.findViewById(R.id.lv_horizontal);
        chips.performItemClick(null, 2, 2); // 养殖技术
        gridWithRows(books, 3);

        PullToRefreshGridView list = books.findViewById(R.id.lv_pulltorefresh);
        // The pull resets the catalog to 全部 as well as reloading, so the count returns to the 12
        // of the unfiltered first page.
        pullDown(list);
        // This is checked straight after the gesture, before the reload answer lands.
        assertTrue(list.isRefreshing());
        gridWithRows(books, 12);
        assertEquals("全部", ((TextView) books.findViewById(R.id.tv_curKind)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefusedAndNoMatchShowsNoData() {
        ShuWuReadBookMoreActivity books = openFromSearch(R.id.search_tushu, ShuWuReadBookMoreActivity.class);
        GridView grid = gridWithRows(books, 12);
        // The search box is open from the start, so this first tap searches with an empty keyword;
        // the search is refused and the list is not reloaded.
        books.findViewById(R.id.iv_operate).performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(12, grid.getAdapter().getCount());

        // The refused search closed the box; this tap opens it again before typing.
        books.findViewById(R.id.iv_operate).performClick();
        ((EditText) books.findViewById(R.id.et_search_content)).setText("没有这本书");
        books.findViewById(R.id.iv_operate).performClick();
        // No book matches, so the list drops to zero rows and the no-data view ll_data shows.
        gridWithRows(books, 0);
        assertEquals(View.VISIBLE, books.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void offlineTheListSaysSoAndStaysEmpty() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // The screen is opened directly with position "0", which selects 种植技术 rather than 全部.
        ShuWuReadBookMoreActivity books = Robolectric.buildActivity(ShuWuReadBookMoreActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShuWuReadBookMoreActivity.class).putExtra("position", "0"))
                .setup().get();
        assertEquals("网络链接失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("种植技术", ((TextView) books.findViewById(R.id.tv_curKind)).getText().toString());
        // One second of looper time lets any queued work run before checking that the list stayed
        // empty.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, ((PullToRefreshGridView) books.findViewById(R.id.lv_pulltorefresh)).getRefreshableView().getAdapter().getCount());
    }

    /** Leaves no user logged in for later tests (UserDao keeps it in a static singleton). */
    @After
    public void logOut() {
        // Runs after each test in this class, and clears only the platform user that loginHenan
        // sets.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    @Test
    public void loggedInReadingIsRecorded() {
        TestSupport.loginHenan("nongmin", "123456");
        ShuWuReadBookMoreActivity books = openFromSearch(R.id.search_tushu, ShuWuReadBookMoreActivity.class);
        // Position 1 is BOOK002, the id the record is looked up by below.
        gridWithRows(books, 12).performItemClick(null, 1, 1);
        next(books, X5WebViewWithTongjiActivity.class);
        // The record reaches the server asynchronously after the reader opens, so the store is
        // polled until it appears.
        TestSupport.waitUntil("record", () -> StubServer.get().store().find("oprecord", "resId", "BOOK002") != null);
        JsonObject rec = StubServer.get().store().find("oprecord", "resId", "BOOK002");
        assertEquals("nongmin", rec.get("userName").getAsString());
        assertEquals("浏览", rec.get("option").getAsString());
        assertEquals("图书", rec.get("optionCategory").getAsString());
    }
}
