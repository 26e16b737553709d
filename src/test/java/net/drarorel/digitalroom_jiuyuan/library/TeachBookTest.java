/*
 * Tests the textbook list and the textbook reader with Robolectric. open starts the list activity
 * directly with a position extra of "-1", in the same way the library's 听书 search icon starts it.
 * A free book opens chapter by chapter, and its 目录 popup moves the list to the chosen chapter. A
 * priced book, found by keyword, shows only its info row with the catalog hidden. An empty keyword
 * is refused with a toast and leaves the list as it was.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadTeachBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Textbooks in the library and the textbook reader; a priced book stays unpaid (info only). */
@RunWith(RobolectricTestRunner.class)
public class TeachBookTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Started as ShuWuReadFragment's 听书 search icon starts it. */
    private static ShuWuReadTeachBookMoreActivity open() {
        // setup() runs the lifecycle through resume, so the first load starts before the test
        // waits on the grid.
        return Robolectric.buildActivity(ShuWuReadTeachBookMoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShuWuReadTeachBookMoreActivity.class).putExtra("position", "-1"))
                .setup().get();
    }

    @Test
    public void listOpensAFreeBookChapterByChapter() {
        ShuWuReadTeachBookMoreActivity more = open();
        // Waits for both textbooks before reading item 0.
        GridView grid = BookListTest.gridWithRows(more, 2);
        assertEquals("小麦栽培实用教材", ((TeachBook) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("[小麦栽培实用教材, 刘农技]", BookListTest.rowTexts(grid, 0).toString());
        grid.performItemClick(null, 0, 0);

        TeachBookDetailsActivity reader = BookListTest.next(more, TeachBookDetailsActivity.class);
        ListView list = reader.findViewById(R.id.lv_views_teachbook);
        // The chapter list holds 1 + 2 rows, one chapter plus two more rows, and position 2 shows
        // the chapter checked below.
        TestSupport.waitUntil("chapters", () -> list.getAdapter().getCount() == 1 + 2);
        assertEquals("小麦栽培实用教材", ((TextView) reader.findViewById(R.id.tv_views_title)).getText().toString());
        assertTrue(TestSupport.visibleTexts(list.getAdapter().getView(2, null, list)).contains("1. 第二章 关键技术"));

        // 目录 lists the chapters; a tap moves the page to that chapter
        TextView catalog = reader.findViewById(R.id.tv_views_right);
        assertEquals(View.VISIBLE, catalog.getVisibility());
        catalog.performClick();
        // The popup is taken from the application shadow as the most recent one shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = popup.getContentView().findViewById(R.id.lv_province);
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        // Tapping popup row 1 selects list position 1 + 1 = 2, the same row that showed 第二章 above.
        assertEquals(1 + 1, list.getSelectedItemPosition());
    }

    @Test
    public void pricedBookShowsOnlyItsInfoAndKeywordSearchFindsIt() {
        ShuWuReadTeachBookMoreActivity more = open();
        GridView grid = BookListTest.gridWithRows(more, 2);
        ((TextView) more.findViewById(R.id.et_search_content)).setText("蔬菜");
        more.findViewById(R.id.iv_operate).performClick();
        // The search replaces the grid's content, so the wait is for the count to drop from 2 to
        // the single match.
        TestSupport.waitUntil("search", () -> grid.getAdapter().getCount() == 1);
        TeachBook book = (TeachBook) grid.getAdapter().getItem(0);
        assertEquals("设施蔬菜生产技术", book.getTitle());
        grid.performItemClick(null, 0, 0);

        TeachBookDetailsActivity reader = BookListTest.next(more, TeachBookDetailsActivity.class);
        ListView list = reader.findViewById(R.id.lv_views_teachbook);
        View info = list.getAdapter().getView(0, null, list);
        // The info row turns visible only after its content loads, so the test waits on its
        // visibility.
        TestSupport.waitUntil("info shown", () -> info.getVisibility() == View.VISIBLE);
        assertEquals("设施蔬菜生产技术配套教材。", TestSupport.visibleTexts(info).get(0));
        // A priced book gets only its info row, and the 目录 entry is GONE, so no chapters can be
        // opened.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, reader.findViewById(R.id.tv_views_right).getVisibility());
    }

    @Test
    public void emptyKeywordIsRefused() {
        ShuWuReadTeachBookMoreActivity more = open();
        GridView grid = BookListTest.gridWithRows(more, 2);
        more.findViewById(R.id.iv_operate).performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        // The refused search leaves the grid at the two books it loaded first.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
