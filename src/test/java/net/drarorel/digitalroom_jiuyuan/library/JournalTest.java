/*
 * Robolectric tests of the journal list and the journal detail screen, reached either from the
 * search chip or directly with a journal code extra. The detail screen loads the journal info and
 * the article list for one year and issue. The year and issue labels open popups, and tapping a
 * row through pick reloads the list. onlyArticle waits for the list to settle on one article with
 * the expected title, and the last test opens that article in a web reader.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_QiKanDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBaseInfoBean;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadQiKanBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Journals list, journal detail with its year and issue pickers and contents. */
@RunWith(RobolectricTestRunner.class)
public class JournalTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the contents list to show one article and returns it. */
    private static ShuWuReadQiKanBaseInfoBean onlyArticle(ShuWuRead_QiKanDetailActivity d, String title) {
        ListView list = ((PullToRefreshListView) d.findViewById(R.id.lv_qikanlist)).getRefreshableView();
        // A list with one article counts three adapter rows, with the article at position 1;
        // matching the title as well tells one issue's list apart from another of the same size.
        TestSupport.waitUntil("article " + title, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && title.equals(((ShuWuReadQiKanBaseInfoBean) list.getAdapter().getItem(1)).getTitle()));
        return (ShuWuReadQiKanBaseInfoBean) list.getAdapter().getItem(1);
    }

    /** Taps a picker label and then the row of the popup that shows the given text. */
    private static void pick(ShuWuRead_QiKanDetailActivity d, int label, String row) {
        d.findViewById(label).performClick();
        // The popup is taken as the latest one the application shadow saw, so it has to be the one
        // this label's tap just opened.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView rows = popup.getContentView().findViewById(R.id.lv_province);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each row is built afresh from the adapter, so the tap reaches a listener that
            // getView set on its TextView, not the ListView's item click.
            View v = rows.getAdapter().getView(i, null, rows);
            TextView t = v.findViewById(R.id.tv_province);
            if (t.getText().toString().equals(row)) {
                t.performClick();
                // Runs the work the tap posted to the main looper before the caller reads the
                // labels.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing row fails the test here instead of leaving the picker unchanged.
        throw new AssertionError("no row " + row);
    }

    @Test
    public void searchChipListsJournalsAndOneOpensWithItsLatestIssue() {
        ShuWuReadQiKanMoreActivity list = BookListTest.openFromSearch(R.id.search_qikan, ShuWuReadQiKanMoreActivity.class);
        android.widget.GridView grid = BookListTest.gridWithRows(list, 1);
        assertEquals("农村经济与科技", ((ShuWuReadQiKanBean) grid.getAdapter().getItem(0)).getChnkm());
        assertEquals("[农村经济与科技, 2026-11-15, 11]", BookListTest.rowTexts(grid, 0).toString());
        grid.performItemClick(null, 0, 0);

        ShuWuRead_QiKanDetailActivity detail = BookListTest.next(list, ShuWuRead_QiKanDetailActivity.class);
        // The info arrives after the screen opens, so the title is waited for before it and the
        // 编辑部 in the date field are read.
        TestSupport.waitUntil("info", () -> text(detail, R.id.tv_swrbtitle).length() > 0);
        assertEquals("农村经济与科技", text(detail, R.id.tv_swrbtitle));
        assertEquals("编辑部", text(detail, R.id.tv_swrbdate));
        onlyArticle(detail, "县域经济发展路径研究");
        ListView articles = ((PullToRefreshListView) detail.findViewById(R.id.lv_qikanlist)).getRefreshableView();
        assertEquals("[县域经济发展路径研究, 周研究, 2026年11期]", BookListTest.rowTexts(articles, 1).toString());
        // The pickers start on the newest year and issue, whose only article was waited for above.
        assertEquals("2026", text(detail, R.id.tv_nian_select));
        assertEquals("11", text(detail, R.id.tv_qi_select));
    }

    @Test
    public void pullingTheContentsReloadsTheIssueShown() {
        // The screen is opened directly with the journal code NCJS, skipping the list screen.
        ShuWuRead_QiKanDetailActivity detail = Robolectric.buildActivity(ShuWuRead_QiKanDetailActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShuWuRead_QiKanDetailActivity.class)
                        .putExtra("pykm", "NCJS")).setup().get();
        onlyArticle(detail, "县域经济发展路径研究");

        PullToRefreshListView contents = detail.findViewById(R.id.lv_qikanlist);
        BookListTest.pullDown(contents);
        // This is checked straight after the gesture, before the reload answers.
        assertTrue(contents.isRefreshing());
        // The reload is over once the widget leaves the refreshing state.
        TestSupport.waitUntil("reloaded", () -> !contents.isRefreshing());
        // still the 2026 issue 11 alone, not every issue of the journal
        ListView articles = contents.getRefreshableView();
        assertEquals(3, articles.getAdapter().getCount());
        assertEquals("[县域经济发展路径研究, 周研究, 2026年11期]", BookListTest.rowTexts(articles, 1).toString());
        assertEquals("11", text(detail, R.id.tv_qi_select));
    }

    @Test
    public void yearAndIssuePickersChangeTheContentsAndAnArticleOpens() {
        ShuWuRead_QiKanDetailActivity detail = Robolectric.buildActivity(ShuWuRead_QiKanDetailActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShuWuRead_QiKanDetailActivity.class)
                        .putExtra("pykm", "NCJS")).setup().get();
        onlyArticle(detail, "县域经济发展路径研究");

        // Choosing a year moves the issue label to an issue of that year, here 12, and reloads
        // that issue's article.
        pick(detail, R.id.tv_nian_select, "2025");
        assertEquals("2025", text(detail, R.id.tv_nian_select));
        // This bean is kept for a check at the end, after other lists have replaced it.
        ShuWuReadQiKanBaseInfoBean older = onlyArticle(detail, "冬季设施农业效益分析");
        assertEquals("12", text(detail, R.id.tv_qi_select));

        pick(detail, R.id.tv_nian_select, "2026");
        onlyArticle(detail, "县域经济发展路径研究");
        pick(detail, R.id.tv_qi_select, "10");
        assertEquals("10", text(detail, R.id.tv_qi_select));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_qikanlist)).getRefreshableView();
        // Issue 10 has no articles, so only the two extra rows remain and the no-data view shows.
        TestSupport.waitUntil("empty issue", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_data).getVisibility());

        pick(detail, R.id.tv_qi_select, "11");
        onlyArticle(detail, "县域经济发展路径研究");
        // Position 1 is the article, and its file name ends up in the reader URL.
        list.performItemClick(null, 1, 1);
        X5WebViewActivity reader = BookListTest.next(detail, X5WebViewActivity.class);
        assertEquals("https://portal.example/WX_jiangsu/QiKanDetail?menuFlag=shuwu&hideFooter=true&filename=NCJS20261101",
                BookListTest.loadedUrl(reader));
        // The kept bean from the older issue still carries its own file name.
        assertEquals("NCJS20251201", older.getFileName());
    }
}
