/*
 * Tests the tabbed library fragment with Robolectric, hosting it in a bare AppCompatActivity.
 * hostLibrary adds the fragment and stores the activity in the static host, and the tests later
 * read started activities from host. bookSections finds the 农书 child fragment and waits for its
 * four section rows, and selectTab moves the pager to another page. The tests check the tab
 * titles, the section rows and what their taps open, per-section batch paging, and the micro video
 * tab's in-place search, which refuses an empty keyword. The server is set up once per class,
 * before any test runs.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadDigitalBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadTeachBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuReadFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_BookNewFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabbed library (ShuWuReadFragment; nothing hosts it, so the test hosts it in a plain activity). */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Each hostLibrary call replaces this, so shadowOf(host) always reads the activity that the
     * current test built.
     */
    private static AppCompatActivity host;

    private static ShuWuReadFragment hostLibrary() {
        // setup() takes the activity through create, start and resume, so it can accept the
        // fragment transaction below.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        // The transaction adds the fragment into this id. Without a view carrying the id, the add
        // cannot find a container.
        box.setId(R.id.fragment_container);
        host.setContentView(box);
        ShuWuReadFragment library = new ShuWuReadFragment();
        // commitNow runs the transaction at once, so the fragment's view exists when this method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, library).commitNow();
        // Runs work already posted to the main thread, such as the pager creating its child
        // fragments.
        ShadowLooper.idleMainLooper();
        return library;
    }

    /** The 农书 tab's section list, once its four sections have loaded. */
    private static ListView bookSections(ShuWuReadFragment library) {
        // The loop keeps the last ShuWuRead_BookNewFragment it finds. If there is none, books
        // stays null and the next line throws.
        ShuWuRead_BookNewFragment books = null;
        for (android.support.v4.app.Fragment f : library.getChildFragmentManager().getFragments()) {
            if (f instanceof ShuWuRead_BookNewFragment) {
                books = (ShuWuRead_BookNewFragment) f;
            }
        }
        ListView sections = ((PullToRefreshListView) books.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // The pull-to-refresh list wraps its row adapter with header and footer rows, so row
        // counts are read from the wrapped adapter.
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) sections.getAdapter();
        // Waits until exactly four sections are in the wrapped adapter. The label names this wait.
        TestSupport.waitUntil("sections", () -> rows.getWrappedAdapter().getCount() == 4);
        return sections;
    }

    private static void selectTab(ShuWuReadFragment library, int i) {
        ViewPager pager = library.getView().findViewById(R.id.shuwu_viewpager);
        // Passing false skips the smooth scroll, and idling the looper lets the page change take
        // effect before the next tap.
        pager.setCurrentItem(i, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsShowBookSectionsAndEachSearchIconOpensItsFullList() {
        ShuWuReadFragment library = hostLibrary();
        TabLayout tabs = library.getView().findViewById(R.id.shuwu_tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The order matters: selectTab indexes below follow it, so 4 is 听书, 5 is 微视频 and 7 is
        // 综合图书.
        assertEquals("[农书, 视频, 期刊, 挂图, 听书, 微视频, 成果, 综合图书]", titles.toString());

        // 农书: one section per catalog, the first ones loaded one after another
        ListView sections = bookSections(library);
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) sections.getAdapter();
        // Passing a null convertView builds a fresh view for row 0 instead of reusing one.
        View first = rows.getWrappedAdapter().getView(0, null, sections);
        List<String> shown = TestSupport.visibleTexts(first);
        assertTrue(shown.toString(), shown.contains("种植技术"));
        first.findViewById(R.id.tv_seemore).performClick();
        // For the first section, the started intent's position extra is "0", which matches its row
        // index.
        assertEquals("0", shadowOf(host).getNextStartedActivity().getStringExtra("position"));
        android.widget.GridView grid = first.findViewById(R.id.gv_test);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("果树修剪图解", ((net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean) grid.getAdapter().getItem(0)).getTitle());
        // Taps grid item 0 with no view and id 0, which is enough to reach the item click
        // listener.
        grid.performItemClick(null, 0, 0);
        android.content.Intent read = shadowOf(host).getNextStartedActivity();
        assertEquals(X5WebViewWithTongjiActivity.class.getName(), read.getComponent().getClassName());

        // every catalog tab (视频 期刊 挂图 听书 综合图书 too) fills its section list
        for (android.support.v4.app.Fragment f : library.getChildFragmentManager().getFragments()) {
            View lv = f.getView().findViewById(R.id.lv_pulltorefresh);
            // Only child fragments whose lv_pulltorefresh is a PullToRefreshListView are waited
            // on; any other fragment is passed over.
            if (lv instanceof PullToRefreshListView) {
                android.widget.HeaderViewListAdapter ad = (android.widget.HeaderViewListAdapter)
                        ((PullToRefreshListView) lv).getRefreshableView().getAdapter();
                TestSupport.waitUntil(f.getClass().getSimpleName(), () -> ad.getWrappedAdapter().getCount() > 0);
            }
        }

        // There is one search icon for the whole fragment, and what it opens depends on the
        // selected tab: page 0 opens the book list, page 4 the textbook list, page 7 the digital
        // book list.
        View search = library.getView().findViewById(R.id.iv_classsearch);
        search.performClick();
        assertEquals(ShuWuReadBookMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        selectTab(library, 4);
        search.performClick();
        assertEquals(ShuWuReadTeachBookMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        selectTab(library, 7);
        search.performClick();
        assertEquals(ShuWuReadDigitalBookMoreActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachSectionsNewBatchPagesThroughItsOwnCatalog() {
        ShuWuReadFragment library = hostLibrary();
        ListView sections = bookSections(library);
        android.widget.HeaderViewListAdapter rows = (android.widget.HeaderViewListAdapter) sections.getAdapter();
        // The counter is a one-element array so the anonymous observer can change it while the
        // array reference stays effectively final.
        int[] changes = {0};
        rows.getWrappedAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Builds row i afresh and returns the title of the first book in that row's grid, so it
        // reflects the row's current batch.
        java.util.function.IntFunction<String> firstBook = i -> ((net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean)
                ((android.widget.GridView) rows.getWrappedAdapter().getView(i, null, sections).findViewById(R.id.gv_test))
                        .getAdapter().getItem(0)).getTitle();

        // 换一批 on 种植技术 twice: its first page again, then its second page
        for (int tap = 1; tap <= 2; tap++) {
            // Takes a snapshot of the count before each tap, so the wait below only passes on a
            // change caused by this tap.
            int before = changes[0];
            rows.getWrappedAdapter().getView(0, null, sections).findViewById(R.id.tv_update).performClick();
            TestSupport.waitUntil("batch " + tap, () -> changes[0] > before);
        }
        // After two taps on row 0, its first book is 葡萄整形修剪, which belongs to the second page.
        assertEquals("葡萄整形修剪", firstBook.apply(0));
        // 换一批 on 养殖技术, then on 种植技术 again, which starts its own catalog over
        int before = changes[0];
        rows.getWrappedAdapter().getView(1, null, sections).findViewById(R.id.tv_update).performClick();
        TestSupport.waitUntil("养殖技术 batch", () -> changes[0] > before);
        assertEquals("肉牛育肥技术", firstBook.apply(1));
        rows.getWrappedAdapter().getView(0, null, sections).findViewById(R.id.tv_update).performClick();
        // Waits on the expected title rather than the counter, because the tap only passes once
        // 种植技术 is back on 果树修剪图解.
        TestSupport.waitUntil("种植技术 batch", () -> "果树修剪图解".equals(firstBook.apply(0)));
    }

    @Test
    public void microVideoTabSearchesInPlaceAndRefusesAnEmptyKeyword() {
        ShuWuReadFragment library = hostLibrary();
        // Page 5 is the 微视频 tab.
        selectTab(library, 5);
        View search = library.getView().findViewById(R.id.iv_classsearch);
        search.performClick();
        assertEquals(View.VISIBLE, library.getView().findViewById(R.id.et_search_content).getVisibility());
        // The first tap only showed the keyword box. This second tap has an empty keyword, so a
        // toast appears and no activity starts.
        search.performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
