/*
 * A Robolectric walk through the digital book screens: the catalog grid, the detail screen with
 * its chapter list, and the reading screen. Each screen is reached by tapping a row and building
 * the next activity from the intent it started, via BookListTest.next. List contents come
 * asynchronously from the stub server, so each check waits for exact rows or texts. Vertical
 * swipes on the reading page step between chapters and show a toast at either end.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadDigitalBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadDigitalBookReadingActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_DigitalBookDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.DigitalBookBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Digital / audio books — the catalog list, a book's chapters, reading and swiping between chapters. */
@RunWith(RobolectricTestRunner.class)
public class DigitalBookTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A vertical swipe over the reading page; dy > 0 moves the finger down. */
    private static void swipe(View page, float dy) {
        long t = SystemClock.uptimeMillis();
        // One press at y 300, a single move by dy 50 ms later, and the release at the same point;
        // with dy -100 the finger ends at y 200, with 100 at y 400.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void catalogListChaptersAndReadingWithSwipes() {
        // started as ShuWuReadFragment's 听书 "more" starts it
        ShuWuReadDigitalBookMoreActivity more = Robolectric.buildActivity(ShuWuReadDigitalBookMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuWuReadDigitalBookMoreActivity.class).putExtra("position", "-1"))
                .setup().get();
        // Position "-1" opens the 全部 list, which holds both books.
        GridView grid = BookListTest.gridWithRows(more, 2);
        assertEquals("全部", text(more, R.id.tv_curKind));
        AdapterView<?> types = more.findViewById(R.id.lv_horizontal);
        // There are three type chips; positions 1 and 2, tapped below, are 种植 and 养殖.
        assertEquals(3, types.getAdapter().getCount());
        types.performItemClick(null, 2, 2); // 养殖
        BookListTest.gridWithRows(more, 1);
        assertEquals("生猪健康养殖", ((DigitalBookBean) grid.getAdapter().getItem(0)).getBookName());
        assertEquals("[生猪健康养殖]", BookListTest.rowTexts(grid, 0).toString());
        types.performItemClick(null, 1, 1); // 种植
        // Both catalogs hold one book, so a count of 1 would already pass before the reload; the
        // title check waits for the 种植 list itself.
        TestSupport.waitUntil("种植 books", () -> grid.getAdapter().getCount() == 1
                && "小麦高产栽培".equals(((DigitalBookBean) grid.getAdapter().getItem(0)).getBookName()));
        grid.performItemClick(null, 0, 0);

        ShuWuRead_DigitalBookDetailActivity detail = BookListTest.next(more, ShuWuRead_DigitalBookDetailActivity.class);
        // The detail screen fetches the book info after it opens, so the title is waited for.
        TestSupport.waitUntil("book info", () -> text(detail, R.id.tv_swrbtitle).length() > 0);
        assertEquals("小麦高产栽培", text(detail, R.id.tv_swrbtitle));
        // On this screen the date and publisher fields hold the author and the type.
        assertEquals("刘农技", text(detail, R.id.tv_swrbdate));
        assertEquals("种植", text(detail, R.id.tv_swrbpublisher));
        ListView chapters = ((PullToRefreshListView) detail.findViewById(R.id.lv_qikanlist)).getRefreshableView();
        // The list has two chapters plus two more rows in the adapter's count, which is why the
        // first chapter sits at position 1.
        assertEquals(2 + 2, chapters.getAdapter().getCount());
        assertEquals("[第一章 播前准备]", BookListTest.rowTexts(chapters, 1).toString());
        chapters.performItemClick(null, 1, 1);

        ShuWuReadDigitalBookReadingActivity reading = BookListTest.next(detail, ShuWuReadDigitalBookReadingActivity.class);
        assertEquals("小麦高产栽培", text(reading, R.id.tv_title));
        TestSupport.waitUntil("chapter 1", () -> text(reading, R.id.tv_booktitle).equals("第一章 播前准备"));
        assertEquals("选用良种，精细整地。", text(reading, R.id.tv_state));

        View page = reading.findViewById(R.id.rl_mainlayout);
        // At the first chapter, a swipe with the finger moving up shows 到头了 and stays on that
        // chapter.
        swipe(page, -100);
        assertEquals("到头了", ShadowToast.getTextOfLatestToast());
        // A downward swipe moves on to the next chapter; on the second and last chapter the same
        // swipe shows 到尾了 instead.
        swipe(page, 100);
        TestSupport.waitUntil("chapter 2", () -> text(reading, R.id.tv_booktitle).equals("第二章 田间管理"));
        assertEquals("适时追肥浇水。", text(reading, R.id.tv_state));
        swipe(page, 100);
        assertEquals("到尾了", ShadowToast.getTextOfLatestToast());

        // the catalog button shows the chapters; a tap reads that chapter
        reading.findViewById(R.id.btn_catelog).performClick();
        ListView catalog = reading.findViewById(R.id.lv_catelogs);
        assertEquals(View.VISIBLE, catalog.getVisibility());
        // A catalog tap hides the list again and loads the tapped chapter, here position 0, the
        // first one.
        catalog.performItemClick(null, 0, 0);
        assertEquals(View.GONE, catalog.getVisibility());
        TestSupport.waitUntil("chapter 1 again", () -> text(reading, R.id.tv_booktitle).equals("第一章 播前准备"));
    }

    @Test
    public void keywordSearchFindsByAuthorAndEmptyKeywordIsRefused() {
        ShuWuReadDigitalBookMoreActivity more = Robolectric.buildActivity(ShuWuReadDigitalBookMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuWuReadDigitalBookMoreActivity.class).putExtra("position", "-1"))
                .setup().get();
        GridView grid = BookListTest.gridWithRows(more, 2);
        // opened with "-1" the search box shows at once; searching it empty is refused and closes it
        more.findViewById(R.id.iv_operate).performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
        // The refused search closed the box; this tap reopens it for typing.
        more.findViewById(R.id.iv_operate).performClick();
        ((TextView) more.findViewById(R.id.et_search_content)).setText("孙兽医");
        more.findViewById(R.id.iv_operate).performClick();
        // Only 生猪健康养殖 matches, the same book the 养殖 chip listed.
        BookListTest.gridWithRows(more, 1);
        assertEquals("生猪健康养殖", ((DigitalBookBean) grid.getAdapter().getItem(0)).getBookName());
    }
}
