/*
 * Tests the 网络书屋 activity with Robolectric, reached the way a user reaches it: splash, then the
 * main screen, then the home grid tile. shown picks the on-screen tab fragment of a given type,
 * and rows waits until that fragment's pull-to-refresh list holds a given number of items. The
 * tests cover the book tab's banner and list opening reader URLs, an empty catalog that stays
 * empty on retry, the journal and video tabs with the journal "more" list, and the 挂图 "more" list
 * with its type filter. Requests go to the server that TestSupport sets up once per class.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadGuaTuMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewWithTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_BookFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_GuaTuFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_QiKanFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ShuWuRead_VedioFragment;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadGuaTuBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 网络书屋 home with its banner and tab fragments, the 挂图 list. */
@RunWith(RobolectricTestRunner.class)
public class ShuWuHomeTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Splash (later run) > main screen > the home grid's 网络书屋 tile. */
    private static ShuWuReadActivity open() {
        // Marks first use as done before the splash starts, so the splash takes the later-run
        // path.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock 2100 ms ahead, so the splash's delayed work runs and
        // produces the intent read on the next line.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // MainActivity is built from the intent the splash started, not from a fresh intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        GridView grid = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView()
                .findViewById(R.id.gv_appName);
        // Tile 0 is built and its label checked before the click, so the test fails clearly if the
        // grid order changes.
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("网络书屋", ((TextView) tile.findViewById(R.id.tv_appname_grid)).getText().toString());
        grid.performItemClick(tile, 0, 0);
        return BookListTest.next(main, ShuWuReadActivity.class);
    }

    private static <F extends Fragment> F shown(ShuWuReadActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Requires isVisible, so only a fragment of that type that is on screen counts. If
            // none is found, an AssertionError names the type.
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /** The rows of a fragment's pull-to-refresh list once it holds n items (plus its header and footer rows). */
    private static ListView rows(Fragment f, int n) {
        ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_pulltorefresh)).getRefreshableView();
        // The count n + 2 includes the header and footer rows. For example, 12 books give 14, and
        // an empty list gives 2.
        TestSupport.waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n + 2);
        return list;
    }

    @Test
    public void bookTabShowsBannerAndListAndBothOpenTheReader() {
        ShuWuReadActivity home = open();
        assertEquals("网络书屋", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        ConvenientBanner<?> banner = home.findViewById(R.id.cbb);
        // The banner fills in after loading, so the test waits until one of its pages shows the
        // title.
        TestSupport.waitUntil("banner", () -> TestSupport.visibleTexts(banner).contains("果树修剪图解"));

        ListView list = rows(shown(home, ShuWuRead_BookFragment.class), 12);
        assertTrue(TestSupport.visibleTexts(list.getAdapter().getView(1, null, list)).contains("果树修剪图解"));
        // Position 0 is the header row, so position 2 is the second book, and the expected reader
        // URL carries BOOK002.
        list.performItemClick(null, 2, 2);
        X5WebViewActivity reader = BookListTest.next(home, X5WebViewActivity.class);
        assertEquals("https://reader.example/wap_site/KPTS_Detail?tsid=BOOK002&title=农家沼气实用技术", BookListTest.loadedUrl(reader));

        // Takes the first child of the banner's first child group, which is the page view that
        // gets clicked.
        View page = ((android.view.ViewGroup) banner.getChildAt(0)).getChildAt(0);
        // The page's first visible text is its title. Both the reader screen and the end of its
        // URL must show that title.
        String pageTitle = TestSupport.visibleTexts(page).get(0);
        page.performClick();
        X5WebViewWithTongjiActivity bannerReader = BookListTest.next(home, X5WebViewWithTongjiActivity.class);
        assertTrue(TestSupport.visibleTexts(bannerReader.getWindow().getDecorView()).contains(pageTitle));
        assertTrue(BookListTest.loadedUrl(bannerReader).endsWith("&title=" + pageTitle));
    }

    @Test
    public void anEmptyCatalogStaysEmptyWhenItsNoDataViewIsTapped() {
        ShuWuReadActivity home = open();
        ShuWuRead_BookFragment books = shown(home, ShuWuRead_BookFragment.class);
        ListView list = rows(books, 12);
        android.widget.AdapterView<?> catalogs = books.getView().findViewById(R.id.lv_class);
        // Position 4 in the catalog list is a catalog that has no books.
        catalogs.performItemClick(null, 4, 4); // 寻医问药: no books
        // Waits until only the header and footer rows remain, which means the list has 0 items.
        rows(books, 0);
        View noData = books.getView().findViewById(R.id.ll_data);
        assertEquals(View.VISIBLE, noData.getVisibility());

        // tapping the no-data view asks again for the same catalog
        boolean[] answered = {false};
        // The flag is set on any data change, so the wait passes once the repeated request has
        // been answered and applied.
        list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        noData.performClick();
        TestSupport.waitUntil("answer", () -> answered[0]);
        // The count is 2, only the header and footer, and the no-data view stays visible after the
        // retry.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void journalAndVideoTabsListTheirItemsAndSearchIconOpensAllJournals() {
        ShuWuReadActivity home = open();
        home.findViewById(R.id.top_bar_qikan).performClick();
        // Idling lets the tab switch finish before shown looks for the journal fragment.
        ShadowLooper.idleMainLooper();
        ListView list = rows(shown(home, ShuWuRead_QiKanFragment.class), 1);
        // Position 1 is the first journal after the header row. Its detail intent carries that
        // journal's pykm "NCJS".
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ShuWuRead_QiKanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("NCJS", detail.getStringExtra("pykm"));

        // On the journal tab, the activity's operate icon opens the full journal list. On the 挂图
        // tab, the same icon opens the 挂图 list.
        home.findViewById(R.id.iv_operate).performClick();
        ShuWuReadQiKanMoreActivity more = BookListTest.next(home, ShuWuReadQiKanMoreActivity.class);
        BookListTest.gridWithRows(more, 1);

        home.findViewById(R.id.top_bar_vedio).performClick();
        ShadowLooper.idleMainLooper();
        rows(shown(home, ShuWuRead_VedioFragment.class), 1).performItemClick(null, 1, 1);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(ShuWuReadVideoDetailActivity.class.getName(), video.getComponent().getClassName());
        // The video detail is started with the video's file name in the shuwu_video_extra extra.
        assertEquals("VID001", video.getStringExtra("shuwu_video_extra"));
    }

    @Test
    public void guaTuTabAndItsMoreListFilterByTypeAndOpenThePictures() {
        ShuWuReadActivity home = open();
        home.findViewById(R.id.top_bar_guatu).performClick();
        ShadowLooper.idleMainLooper();
        rows(shown(home, ShuWuRead_GuaTuFragment.class), 1);

        home.findViewById(R.id.iv_operate).performClick();
        ShuWuReadGuaTuMoreActivity more = BookListTest.next(home, ShuWuReadGuaTuMoreActivity.class);
        GridView grid = BookListTest.gridWithRows(more, 1);
        assertEquals("小麦病虫害识别挂图", ((ShuWuReadGuaTuBean) grid.getAdapter().getItem(0)).getTitle());
        // The row texts are, in order, the title, the category and the picture count.
        assertEquals("[小麦病虫害识别挂图, 农业科学, 8张]", BookListTest.rowTexts(grid, 0).toString());

        android.widget.AdapterView<?> types = more.findViewById(R.id.lv_horizontal);
        // Type 1 (自然科普) has no pictures, so the grid empties and ll_data shows. Type 2 (农业科学)
        // brings the single item back.
        types.performItemClick(null, 1, 1); // 自然科普
        BookListTest.gridWithRows(more, 0);
        assertEquals(View.VISIBLE, more.findViewById(R.id.ll_data).getVisibility());
        types.performItemClick(null, 2, 2); // 农业科学
        grid = BookListTest.gridWithRows(more, 1);
        grid.performItemClick(null, 0, 0);
        X5WebViewWithTongjiActivity reader = BookListTest.next(more, X5WebViewWithTongjiActivity.class);
        assertTrue(TestSupport.visibleTexts(reader.getWindow().getDecorView()).contains("小麦病虫害识别挂图"));
        // The reader URL starts with the item's type name and its picture count, 8, matching the
        // 8张 in its row.
        assertTrue(BookListTest.loadedUrl(reader).startsWith("http://library.example/KPGT/VideoDetail?TypeName=gt1&Nums=8"));
    }
}
