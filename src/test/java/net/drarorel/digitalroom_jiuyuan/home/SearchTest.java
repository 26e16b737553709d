/*
 * Exercises the search screen under Robolectric, with the server set up once per class through
 * TestSupport and each test starting logged out. Most tests reach SearchActivity the way a user
 * does, through Main's home search bar, then optionally pick a condition from its popup and submit
 * a keyword. The tests check which activity the resulting intent names, what keyword or position
 * extra it carries, and whether the search screen finishes. Login state changes which screen a
 * condition or chip leads to, and SearchHistoryDao is read to confirm what a submission records or
 * a clear removes.
 */
package net.drarorel.digitalroom_jiuyuan.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_TongZhiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroClassActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadBookMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadQiKanMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiDaoJiLuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiNengWenDaActivity;
import net.drarorel.digitalroom_jiuyuan.dao.SearchHistoryDao;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen reached from the home search bar — conditions, quick chips, history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test here, so every test talks to the same server setup from
        // TestSupport.
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Reuses HomeTest's logout so the expert and platform users are both absent; the
        // login-dependent routes asserted below assume this starting point.
        HomeTest.logOut();
    }

    /** Main > home search bar > SearchActivity. */
    private static SearchActivity openSearch() {
        MainActivity main = HomeTest.openMain();
        // Drains every intent Main queued while starting, so the read after the tap returns the
        // search screen's intent and not an earlier one.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what Main started before the tap
        }
        main.findViewById(R.id.ll_search).performClick();
        // Builds SearchActivity from the exact intent the tap produced, so whatever Main put in it
        // reaches the screen.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static Intent search(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search_content)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
        // Yields null when the submit starts nothing, which the empty-query test depends on.
        return shadowOf(search).getNextStartedActivity();
    }

    private static void pickCondition(SearchActivity search, int index) {
        search.findViewById(R.id.ll_search_condition).performClick();
        // The condition chooser is a PopupWindow; the application shadow reports the most recent
        // one shown, here the one the click just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.list);
        // Seven conditions are offered, so valid indexes run 0 to 6; the tests use 0 to 5.
        assertEquals(7, list.getAdapter().getCount());
        // Taps row index by handing the list a freshly built row view, with the index also passed
        // as the item id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    @Test
    public void searchRoutesByConditionWithTheKeyword() {
        SearchActivity search = openSearch();
        // default condition 0 (在线专家) searches the forum
        assertEquals("在线专家", ((TextView) search.findViewById(R.id.tv_search_condition)).getText().toString());
        Intent next = search(search, "小麦");
        assertEquals(LunTanJiaoLiuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小麦", next.getStringExtra("search_keyword_extra"));
        // A submit that starts a search also finishes the search screen.
        assertTrue(search.isFinishing());

        // condition 2 (its label is 问答) opens the micro-class list
        search = openSearch();
        pickCondition(search, 2);
        assertEquals("问答", ((TextView) search.findViewById(R.id.tv_search_condition)).getText().toString());
        assertEquals("搜索问答", ((EditText) search.findViewById(R.id.et_search_content)).getHint().toString());
        next = search(search, "玉米");
        assertEquals(MicroClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("玉米", next.getStringExtra("search_keyword_extra"));
    }

    @Test
    public void emptyQueryIsRefused() {
        SearchActivity search = openSearch();
        // Three spaces count as no input: nothing is started, a toast asks for content, the screen
        // stays open and no history is written.
        assertNull(search(search, "   "));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        assertTrue(SearchHistoryDao.getInstance().selectAll().isEmpty());
    }

    @Test
    public void conditionsNeedTheirLogin() {
        SearchActivity search = openSearch();
        // condition 1 needs the expert login: the login screen opens and the condition stays
        pickCondition(search, 1);
        // While logged out, choosing condition 1 opens the expert login and leaves the default
        // label in place.
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("在线专家", ((TextView) search.findViewById(R.id.tv_search_condition)).getText().toString());
        // condition 3 without the platform login: its login screen, and the query is dropped
        pickCondition(search, 3);
        // Condition 3 without the platform login turns the submit into a HeNanLoginActivity launch
        // instead of a search.
        assertEquals(HeNanLoginActivity.class.getName(), search(search, "施肥").getComponent().getClassName());

        // Once an expert is logged in, condition 1 is accepted, labelled 农技指导, and routes to
        // ZhiNengWenDaActivity.
        TestSupport.loginExpert("admin", "123456");
        search = openSearch();
        pickCondition(search, 1);
        assertEquals("农技指导", ((TextView) search.findViewById(R.id.tv_search_condition)).getText().toString());
        assertEquals(ZhiNengWenDaActivity.class.getName(), search(search, "病虫害").getComponent().getClassName());
    }

    @Test
    public void quickChipsOpenTheirListsWithoutKeyword() {
        // Parallel to loggedOut below: chip i must open loggedOut[i]; chips 3 to 5 need the
        // platform login and so open its login screen here.
        int[] chips = {R.id.search_luntan, R.id.search_wenda, R.id.search_weike, R.id.search_rizhi, R.id.search_zhidao,
                R.id.search_tongzhi, R.id.search_tushu, R.id.search_qikan, R.id.search_shipin};
        Class<?>[] loggedOut = {LunTanJiaoLiuActivity.class, ZhiNengWenDaActivity.class, MicroClassActivity.class,
                HeNanLoginActivity.class, HeNanLoginActivity.class, HeNanLoginActivity.class, ShuWuReadBookMoreActivity.class,
                ShuWuReadQiKanMoreActivity.class, ShuWuReadVedioMoreActivity.class};
        for (int i = 0; i < chips.length; i++) {
            // Built directly rather than through Main, since the chips read nothing from the
            // starting intent.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            search.findViewById(chips[i]).performClick();
            Intent next = shadowOf(search).getNextStartedActivity();
            assertEquals(loggedOut[i].getName(), next.getComponent().getClassName());
            // Indexes 6 to 8 are the book, journal and video chips.
            if (i >= 6) {
                // books, journals and videos are opened with "-1"
                assertEquals("-1", next.getStringExtra("position"));
            }
            assertTrue(search.isFinishing());
        }
        TestSupport.loginHenan("admin", "123456");
        Class<?>[] loggedIn = {WorkLogActivity.class, ZhiDaoJiLuActivity.class, Manage_TongZhiActivity.class};
        // With the platform login in place, chips[3 + i] are the three chips that led to
        // HeNanLoginActivity before.
        for (int i = 0; i < 3; i++) {
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            search.findViewById(chips[3 + i]).performClick();
            assertEquals(loggedIn[i].getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Each row's texts in the list the search opened. */
    private static List<String> rowTexts(Activity screen) {
        // The pull-to-refresh wrapper holds the real ListView, whose header and footer views are
        // skipped by the loop.
        ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.lv_post)).getRefreshableView();
        List<String> out = new ArrayList<>();
        // With one header, three data rows and one footer, getCount is 5 and i runs 1 to 3, giving
        // three entries.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // Each row is rendered afresh with no recycled view, so its texts reflect the
            // adapter's current data.
            out.add(TestSupport.visibleTexts(lv.getAdapter().getView(i, null, lv)).toString());
        }
        return out;
    }

    @Test
    public void conditionsTwoToFiveListWhatTheKeywordFinds() {
        // condition 2 needs no login, 3 to 5 the platform login; each list shows only the matches
        Class<?>[] screens = {MicroClassActivity.class, WorkLogActivity.class, ZhiDaoJiLuActivity.class, Manage_TongZhiActivity.class};
        String[] keywords = {"玉米", "苗情", "番茄", "总结"};
        String[] found = {"玉米秸秆还田", "龙湖镇小麦苗情调查", "番茄病害诊断", null};
        // Arrays are indexed by c - 2; for c = 4 the screen is ZhiDaoJiLuActivity, the keyword 番茄
        // and the expected row 番茄病害诊断.
        for (int c = 2; c <= 5; c++) {
            if (c == 3) {
                // Logging in at c = 3 keeps the platform user for 4 and 5 as well.
                TestSupport.loginHenan("admin", "123456");
            }
            SearchActivity search = openSearch();
            pickCondition(search, c);
            Intent next = search(search, keywords[c - 2]);
            // asSubclass turns the wildcard Class into an Activity class so buildActivity accepts
            // it.
            Activity screen = Robolectric.buildActivity(screens[c - 2].asSubclass(Activity.class), next).setup().get();
            String want = found[c - 2];
            // A null expectation means the keyword should match nothing.
            if (want == null) {
                // no notice (通知通告) holds 总结: the empty list says so
                TestSupport.waitUntil("no notices", () -> TestSupport.visibleTexts(screen.getWindow().getDecorView()).contains("暂无数据"));
                assertEquals(0, rowTexts(screen).size());
            } else {
                // Exactly one row may appear, and it must contain the expected title, so extra
                // unmatched rows also fail the wait.
                TestSupport.waitUntil(want, () -> rowTexts(screen).size() == 1 && rowTexts(screen).get(0).contains(want));
            }
        }
    }

    @Test
    public void historyIsListedReplayedAndCleared() {
        // Uses the default condition 0, recorded in history as 在线专家.
        search(openSearch(), "小麦");
        SearchActivity search = openSearch();
        pickCondition(search, 2);
        search(search, "玉米");

        search = openSearch();
        ListView history = search.findViewById(R.id.lv_history);
        // newest first, each with its condition, then the clear row
        assertEquals(3, history.getCount());
        View row0 = history.getAdapter().getView(0, null, history);
        assertEquals("[玉米, 问答]", TestSupport.visibleTexts(row0).toString());
        assertEquals("[小麦, 在线专家]", TestSupport.visibleTexts(history.getAdapter().getView(1, null, history)).toString());
        TextView clear = (TextView) history.getAdapter().getView(2, null, history);
        assertEquals("清除历史记录", clear.getText().toString());

        // a tap replays that search and moves it to the top
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(LunTanJiaoLiuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小麦", next.getStringExtra("search_keyword_extra"));
        assertEquals("小麦", SearchHistoryDao.getInstance().selectAll().get(0).getHistory());

        search = openSearch();
        history = search.findViewById(R.id.lv_history);
        // Clicking the clear row empties both the list and the stored history without closing the
        // screen.
        history.getAdapter().getView(2, null, history).performClick();
        assertEquals(0, history.getCount());
        assertTrue(SearchHistoryDao.getInstance().selectAll().isEmpty());
        assertFalse(search.isFinishing());
    }
}
