/*
 * Robolectric tests for the textbook screen, whose books come from the stub server's "teachbook"
 * store, which holds two books by default. Each test starts logged out and opens the screen
 * through open(), which waits for the discipline tree before any row is touched. The tests cover a
 * free book opening for reading, and a priced book asking for login. They also cover a logged-in
 * purchase that leaves the WeChat order unpaid, the "bought" filter, a pull-down refresh that
 * resets that filter, the list/grid view choice, and filtering by a third-level discipline. The
 * test that adds a third book removes it in a finally block, so the shared store again holds two
 * books for the tests that count rows.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.TeachBookActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeachBookDetailsActivity;
import net.drarorel.digitalroom_jiuyuan.forum.SmartQaTest;
import net.drarorel.digitalroom_jiuyuan.model.TeachBook;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Textbooks: the list, reading a free book, buying a priced one (stays unpaid), the bought list. */
@RunWith(RobolectricTestRunner.class)
public class TextbookTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the user cache is a singleton that outlives one test's database). */
    @Before
    public void loggedOut() {
        // Both the regular and the HeNan user records are cleared, so no login carries over from
        // an earlier test.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    private static TeachBookActivity open() {
        TeachBookActivity a = Robolectric.buildActivity(TeachBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeachBookActivity.class)).setup().get();
        // the fragment sets its row click listener when the discipline tree arrives (it may come after the rows)
        ListView tree = a.findViewById(R.id.lv_firstdiscipline);
        // Row clicks do nothing until the tree has loaded, so callers may click rows once this
        // returns.
        TestSupport.waitUntil("discipline tree", () -> tree.getAdapter().getCount() > 0);
        return a;
    }

    /**
     * Finds the list position of the book with this title, so a test clicks by title and not by a
     * fixed index; a missing title fails the test with that title in the message.
     */
    private static int positionOf(PullToRefreshListView ptr, String title) {
        ListView lv = ptr.getRefreshableView();
        // Only data rows are scanned: with one header, two books and one footer the count is 4, so
        // positions 1 and 2 are checked.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            if (title.equals(((TeachBook) lv.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Returns null instead of failing, so it can be polled in waitUntil until the buy dialog is
     * showing.
     */
    static Dialog buyDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog that has been shown and then closed stays in the shown list, so isShowing()
            // keeps it from matching.
            if (d instanceof net.drarorel.digitalroom_jiuyuan.widget.BuyClassAlertDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void listShowsTheBooksAndAFreeBookOpensForReading() {
        TeachBookActivity a = open();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("book rows", () -> MoocCourseTest.rows(ptr) == 2);
        ListView lv = ptr.getRefreshableView();
        int free = positionOf(ptr, "小麦栽培实用教材");
        // The row is built through the adapter instead of being found on screen, so the check does
        // not depend on a layout pass.
        assertEquals("小麦栽培实用教材", ((TextView) lv.getAdapter().getView(free, null, lv)
                .findViewById(R.id.tv_swrbtitle)).getText().toString());
        lv.performItemClick(null, free, 0);
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(TeachBookDetailsActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("小麦栽培实用教材", read.getStringExtra("booktitle"));
    }

    @Test
    public void pricedBookNeedsLogin() {
        TeachBookActivity a = open();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("book rows", () -> MoocCourseTest.rows(ptr) == 2);
        ptr.getRefreshableView().performItemClick(null, positionOf(ptr, "设施蔬菜生产技术"), 0);
        // The check comes right after the click with no wait, so the toast must be raised while
        // the click is handled.
        assertEquals("未登录哦,请重新登录下客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pricedBookBuyStaysUnpaidAndBoughtListStaysEmpty() {
        TestSupport.loginExpert("admin", "123456");
        // Waits until the login has stored a non-empty "adduserid" preference before the screen
        // opens.
        TestSupport.waitUntil("book user", () -> !SharedPreferences.getInstance().getString("adduserid", "").isEmpty());
        TeachBookActivity a = open();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("book rows", () -> MoocCourseTest.rows(ptr) == 2);
        // The order count taken before the click lets the wait below look for exactly one new
        // order.
        int wxBefore = StubServer.get().store().list("wxorder").size();
        ptr.getRefreshableView().performItemClick(null, positionOf(ptr, "设施蔬菜生产技术"), 0);
        TestSupport.waitUntil("buy dialog", () -> buyDialog() != null);
        Dialog dialog = buyDialog();
        dialog.findViewById(R.id.btn_views_alert_sure).performClick();
        // the client's own unified order reaches the pay stand-in; no WeChat answers, nothing is paid
        TestSupport.waitUntil("unified order", () -> StubServer.get().store().list("wxorder").size() == wxBefore + 1);
        // Runs one second of the main looper so that callbacks queued after the order finish
        // before the paid flag is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The stored order keeps "paid" as the string "0".
        assertEquals("0", StubServer.get().store().list("wxorder").get(0).get("paid").getAsString());

        a.findViewById(R.id.select_bar_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioButton bought = popup.getContentView().findViewById(R.id.bar_hasbuy);
        // Checking the radio button is what fires the filter change, and idling the looper lets
        // the resulting reload start.
        bought.setChecked(true);
        ShadowLooper.idleMainLooper();
        // An empty filter shows the "暂无数据" text instead of rows, so both the row count and that
        // text are required.
        TestSupport.waitUntil("bought list", () -> MoocCourseTest.rows(ptr) == 0
                && TestSupport.visibleTexts(a.getWindow().getDecorView()).contains("暂无数据"));
        assertEquals("已购买", ((TextView) a.findViewById(R.id.select_bar_more)).getText().toString());
    }

    @Test
    public void pullingDownTheBoughtListShowsAllBooksAgain() {
        TeachBookActivity a = open();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("book rows", () -> MoocCourseTest.rows(ptr) == 2);
        a.findViewById(R.id.select_bar_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.bar_hasbuy)).setChecked(true);
        TestSupport.waitUntil("bought list", () -> MoocCourseTest.rows(ptr) == 0);

        // a finger pulls the list down from its top and lets go
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // The drag starts at y=20 and moves 40 px every 50 ms ten times, so y ends at 420 after
        // 500 ms; lifting at 550 ms makes a 400 px pull.
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, 20 + i * 40, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, 100, 420, 0));
        // Refreshing starts as soon as the finger lifts, before any rows arrive.
        assertTrue(ptr.isRefreshing());
        // Both conditions are needed, because the rows can change before the refresh state clears.
        TestSupport.waitUntil("all books", () -> MoocCourseTest.rows(ptr) == 2 && !ptr.isRefreshing());
        // After the pull-down, the filter label is back to "所有" as well as the rows.
        assertEquals("所有", ((TextView) a.findViewById(R.id.select_bar_more)).getText().toString());
    }

    @Test
    public void theViewChoiceShowsTheBooksAsChosen() {
        TeachBookActivity a = open();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("book rows", () -> MoocCourseTest.rows(ptr) == 2);
        // The grid sits beside the pull-to-refresh list, and the view choice toggles which of the
        // two is visible.
        View grid = a.findViewById(R.id.gv_post);

        a.findViewById(R.id.select_bar_order).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RadioButton) popup.getContentView().findViewById(R.id.bar_browse_count)).setChecked(true);
        assertEquals("详情", ((TextView) a.findViewById(R.id.select_bar_order)).getText().toString());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, ptr.getVisibility());

        a.findViewById(R.id.select_bar_order).performClick();
        ((RadioButton) popup.getContentView().findViewById(R.id.bar_publish_date)).setChecked(true);
        assertEquals("列表", ((TextView) a.findViewById(R.id.select_bar_order)).getText().toString());
        assertEquals(View.VISIBLE, ptr.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aThirdLevelChipListsTheBooksFiledUnderIt() {
        // a book of ours under 种植业 > 粮食 > 玉米 (010102), beside the built-in 小麦 book (010101)
        JsonObject corn = StubServer.get().store().find("teachbook", "id", "141").deepCopy();
        corn.addProperty("id", 143);
        corn.addProperty("title", "玉米栽培技术");
        corn.addProperty("colthreeCode", "010102");
        // The book is added before the screen opens, so the first load shows three rows.
        StubServer.get().store().add("teachbook", corn);
        try {
            TeachBookActivity a = open();
            PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
            TestSupport.waitUntil("book rows", () -> MoocCourseTest.rows(ptr) == 3);
            ((ListView) a.findViewById(R.id.lv_firstdiscipline)).performItemClick(null, 1, 1);
            ShadowLooper.idleMainLooper();
            SmartQaTest.fingerOn(a.findViewById(R.id.lv_seconddiscipline), "小麦");

            // Choosing a second-level entry hides the selection layout.
            assertEquals(View.GONE, a.findViewById(R.id.layout_selBook).getVisibility());
            // Only the book under 010101 stays, so the count drops from three to one and the corn
            // book under 010102 is filtered out.
            TestSupport.waitUntil("wheat books", () -> MoocCourseTest.rows(ptr) == 1);
            ListView lv = ptr.getRefreshableView();
            // The first data row sits after any header views, so its position is read from
            // getHeaderViewsCount().
            assertEquals("小麦栽培实用教材", ((TextView) lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv)
                    .findViewById(R.id.tv_swrbtitle)).getText().toString());
        } finally {
            StubServer.get().store().remove("teachbook", corn);
        }
    }
}
