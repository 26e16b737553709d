/*
 * Robolectric tests for the MOOC course screens, run against the stub server. The course list is
 * built straight from its Intent, and openCourse finds a course by name and opens its detail
 * screen. The tests cover prices, free enrolment, a paid purchase left unpaid, refusals without
 * login, the error for a removed course, the bought-only filter, downloaded related files and the
 * section player's progress report. Each detail screen that openCourse builds goes into SHOWN.
 * leaveCourses runs after every test and tears those screens down, so their counting thread cannot
 * write into a later test's data. Results are checked both on screen and as order and progress
 * records in the stub store.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MuClassVideoPlayActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeClassActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.MuClass_detail_relatedataFragment;
import net.drarorel.digitalroom_jiuyuan.model.MukeVideo;
import net.drarorel.digitalroom_jiuyuan.widget.CustomViewPager;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Course list, course detail with enrol (free) and buy (paid, stays unpaid),
 * section player reporting progress. Nothing in the running app opens the course list,
 * so it is started by its Intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MoocCourseTest {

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

    /**
     * Built from an explicit Intent on the application context; setup runs create, start and
     * resume, so loading has begun on return.
     */
    static MukeClassActivity openList() {
        return Robolectric.buildActivity(MukeClassActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MukeClassActivity.class)).setup().get();
    }

    /**
     * Same count as in MicroVideoTest: the adapter count minus header and footer views.
     */
    static int rows(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Course screens opened by openCourse: their player starts a counting thread that reports every 30 s. */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> SHOWN = new java.util.ArrayList<>();

    /** Leaves the opened course screens (onPause stops the counting thread), so it can't report into later tests. */
    static void leaveCourses() {
        // Recorded before the list is cleared, so the real-time sleep below happens only when some
        // screen was actually torn down.
        boolean any = !SHOWN.isEmpty();
        for (org.robolectric.android.controller.ActivityController<?> c : SHOWN) {
            try {
                // Tears down in the order pause, stop, destroy. The catch covers controllers a
                // test has already moved out of their state, where these transitions throw.
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already left by the test
            }
        }
        // Cleared so that the next test starts with no registered controllers.
        SHOWN.clear();
        if (any) {
            try {
                // Gives the counting thread a little over a second of real time to see the stop,
                // since that thread does not run on the shadowed looper.
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    @org.junit.After
    public void leave() {
        leaveCourses();
    }

    /** Opens the list, waits for its rows, taps the course with that name and opens the detail. */
    static MukeVideoDetailActivity openCourse(String name) {
        MukeClassActivity list = openList();
        PullToRefreshListView ptr = list.findViewById(R.id.lv_post);
        // At least two rows are awaited, because callers look up either of the two stub courses by
        // name.
        TestSupport.waitUntil("course rows", () -> rows(ptr) >= 2);
        ListView lv = ptr.getRefreshableView();
        // Runs over adapter positions 1 to rows, since position 0 is the header; with 2 rows it
        // checks positions 1 and 2.
        for (int i = 1; i <= rows(ptr); i++) {
            if (name.equals(((MukeVideo) lv.getAdapter().getItem(i)).getClassName())) {
                lv.performItemClick(null, i, 0);
                Intent detail = shadowOf(list).getNextStartedActivity();
                assertEquals(MukeVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
                org.robolectric.android.controller.ActivityController<MukeVideoDetailActivity> c =
                        Robolectric.buildActivity(MukeVideoDetailActivity.class, detail).setup();
                // Registered before any wait, so even a failing wait leaves the screen for
                // leaveCourses to tear down.
                SHOWN.add(c);
                MukeVideoDetailActivity d = c.get();
                // the 概述 tab has its answer before anyone pages away from it
                TextView teacher = d.fragments.get(0).getView().findViewById(R.id.tv_teachername);
                // An empty teacher name means the first tab's info request has not been answered
                // yet.
                TestSupport.waitUntil("course info", () -> teacher.getText().length() > 0);
                return d;
            }
        }
        throw new AssertionError("no course " + name);
    }

    @Test
    public void courseListShowsCoursesWithPriceAndOpensDetail() {
        MukeClassActivity list = openList();
        PullToRefreshListView ptr = list.findViewById(R.id.lv_post);
        // The stub data holds exactly two courses: one free and one priced at 99.
        TestSupport.waitUntil("course rows", () -> rows(ptr) == 2);
        List<String> texts = TestSupport.visibleTexts(listRows(ptr));
        assertTrue(texts.toString(), texts.contains("小麦绿色高产高效技术") && texts.contains("免费"));
        assertTrue(texts.toString(), texts.contains("生猪规模养殖") && texts.contains("¥99"));

        MukeVideoDetailActivity d = openCourse("生猪规模养殖");
        TestSupport.waitUntil("base info", () -> ((TextView) d.findViewById(R.id.tv_video_title)).getText().length() > 0);
        assertEquals("生猪规模养殖", ((TextView) d.findViewById(R.id.tv_video_title)).getText().toString());
        // The detail screen shows the price with a space and one decimal, ¥ 99.0, while the list
        // row shows ¥99.
        assertEquals("¥ 99.0", ((TextView) d.findViewById(R.id.tv_muke_price)).getText().toString());
        assertEquals("立即购买", ((Button) d.findViewById(R.id.btn_buy)).getText().toString());
    }

    /** The list's rows laid out in a container, so their texts can be read. */
    static android.view.ViewGroup listRows(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        android.widget.LinearLayout box = new android.widget.LinearLayout(lv.getContext());
        // The bounds skip the headers at the start and the footers at the end, the same range that
        // rows counts.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            box.addView(lv.getAdapter().getView(i, null, box));
        }
        return box;
    }

    @Test
    public void freeCourseEnrolsAndListThenShowsBought() {
        // Logs in through both helpers, matching the two records that loggedOut clears (delete and
        // deleteHeNan).
        TestSupport.loginHenan("nongmin", "123456");
        TestSupport.loginExpert("nongmin", "123456");
        MukeVideoDetailActivity d = openCourse("小麦绿色高产高效技术");
        Button buy = d.findViewById(R.id.btn_buy);
        assertEquals("立即报名", buy.getText().toString());
        d.findViewById(R.id.iv_start).performClick();
        // The toast is read right after the click, so this refusal is given without any server
        // round trip.
        assertEquals("您还没有报名或购买该课程，快去操作吧", ShadowToast.getTextOfLatestToast());

        buy.performClick();
        // The button text changes to 已报名 once the server has answered the enrolment.
        TestSupport.waitUntil("enrolled", () -> "已报名".equals(buy.getText().toString()));
        assertEquals("报名或已购买成功", ShadowToast.getTextOfLatestToast());
        // The order for this course (classId 131) must exist in the stub store under the logged-in
        // user.
        JsonObject order = StubServer.get().store().find("order", "classId", "131");
        assertEquals("nongmin", order.get("userName").getAsString());
        buy.performClick();
        // The second click is answered at once with a toast, read with no waiting, instead of
        // enrolling again.
        assertEquals("您已报名该课程，快去学习吧", ShadowToast.getTextOfLatestToast());

        // the list now marks the course as bought
        MukeClassActivity list = openList();
        PullToRefreshListView ptr = list.findViewById(R.id.lv_post);
        TestSupport.waitUntil("course rows", () -> rows(ptr) == 2);
        // A fresh list screen is built so that its first load includes the new order.
        assertTrue(TestSupport.visibleTexts(listRows(ptr)).contains("已购买"));
    }

    @Test
    public void paidCourseBuyStaysUnpaid() {
        TestSupport.loginHenan("admin", "123456");
        TestSupport.loginExpert("admin", "123456");
        MukeVideoDetailActivity d = openCourse("生猪规模养殖");
        Button buy = d.findViewById(R.id.btn_buy);
        buy.performClick();
        // The toast is shown synchronously on the click, before the confirm dialog is used.
        assertEquals("购买操作", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog is what creates the order on the server.
        dialog.findViewById(R.id.btn_views_alert_sure).performClick();
        TestSupport.waitUntil("order made", () -> StubServer.get().store().find("order", "classId", "132") != null);
        // An extra second of idling so any reply to the order request has run before the screen is
        // checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JsonObject order = StubServer.get().store().find("order", "classId", "132");
        assertEquals("admin", order.get("userName").getAsString());
        // paid is compared as the string "0".
        assertEquals("0", order.get("paid").getAsString());
        // no WeChat answers: still not bought, playback still refused
        assertEquals("立即购买", buy.getText().toString());
        d.findViewById(R.id.iv_start).performClick();
        assertEquals("您还没有报名或购买该课程，快去操作吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enrolWithoutLoginIsRefused() {
        // Logged out by the @Before method, so both buying and playing are refused with the same
        // login toast.
        MukeVideoDetailActivity d = openCourse("小麦绿色高产高效技术");
        d.findViewById(R.id.btn_buy).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_start).performClick();
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sectionPlayerReportsProgressEveryThirtySeconds() {
        TestSupport.loginHenan("admin", "123456");
        TestSupport.loginExpert("admin", "123456");
        MukeVideoDetailActivity d = openCourse("小麦绿色高产高效技术");
        // The catalog has loaded once the first section's title shows.
        TestSupport.waitUntil("catalog", () -> ((TextView) d.findViewById(R.id.tv_vediotitle)).getText().toString().equals("1.1 课程介绍"));
        d.findViewById(R.id.iv_full_screen).performClick();
        // Full screen uses startActivityForResult, so the intent is taken from the for-result
        // record.
        Intent play = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(MuClassVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("13101", play.getStringExtra("sectionId"));
        org.robolectric.android.controller.ActivityController<MuClassVideoPlayActivity> player =
                Robolectric.buildActivity(MuClassVideoPlayActivity.class, play).setup();
        try {
            // Virtual looper time does not move the counting thread, which runs on the real clock;
            // hence the real-time poll below.
            ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
            // the player's counting thread reports after about 31 real seconds
            long end = System.currentTimeMillis() + 45000;
            // Polls the store every 100 ms and idles the looper each round so main-thread
            // callbacks can run, failing once 45 real seconds have passed.
            while (StubServer.get().store().find("progress", "li", "13101") == null) {
                assertTrue("no progress report", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        } finally {
            // leaving the player stops its counting thread (onPause); else it keeps reporting into later tests
            player.pause().stop().destroy();
            try {
                // Gives the stopped counting thread a little over a second of real time to finish
                // before the store is read.
                Thread.sleep(1100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        JsonObject p = StubServer.get().store().find("progress", "li", "13101");
        // The report is tied to the logged-in user.
        assertEquals("admin", p.get("userName").getAsString());
        assertEquals("0", p.get("ov").getAsString());
        // lt is only required to be non-empty; its value is not fixed.
        assertFalse(p.get("lt").getAsString().isEmpty());
    }

    @Test
    public void removedCourseShowsTheServersError() {
        // Built by hand with classId 999, which the stub store has no course for, so the server
        // answers with an error.
        MukeVideo gone = new MukeVideo();
        gone.setClassId(999);
        gone.setClassName("已下架课程");
        MukeVideoDetailActivity d = Robolectric.buildActivity(MukeVideoDetailActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MukeVideoDetailActivity.class)
                        .putExtra("muke_video_extra", gone).putExtra("muke_video_isbuy", false)).setup().get();
        TextView error = d.findViewById(R.id.tv_error);
        // tv_error is shown (empty) by the layout from the start; wait for the answer's text
        TestSupport.waitUntil("error shown", () -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        // The full text is compared, so both the server's message and the text around it must
        // match.
        assertEquals("请求出错：课程不存在", error.getText().toString());
    }

    /** The course's related-data list (unhosted, shown in a bare host): a file already downloaded opens from the device. */
    @Test
    public void downloadedRelatedDataOpensTheLocalFile() throws Exception {
        // A plain AppCompatActivity hosts the fragment on its own, with a throwaway
        // CustomViewPager and course id 131.
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view can be looked up right
        // after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                MuClass_detail_relatedataFragment.newInstance(new CustomViewPager(host), "131")).commitNow();
        ListView lv = host.findViewById(R.id.lv_relatedata);
        // The stub store has exactly one related-data entry for this course.
        TestSupport.waitUntil("related data", () -> lv.getAdapter().getCount() == 1);
        // Creates the file at external storage zhinong/download/131.pdf before the click, so the
        // entry counts as already downloaded.
        java.io.File local = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "zhinong/download/131.pdf");
        local.getParentFile().mkdirs();
        // Passes whether the file was just created or was left behind by an earlier run.
        assertTrue(local.createNewFile() || local.exists());
        try {
            lv.performItemClick(null, 0, 0);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("打开文件提示", ((TextView) dialog.findViewById(R.id.tv_update_reminder)).getText().toString());
            // Confirming the dialog starts an ACTION_VIEW whose data is the local file's Uri.
            dialog.findViewById(R.id.tv_update_immediately).performClick();
            Intent open = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals(android.net.Uri.fromFile(local), open.getData());
        } finally {
            // Deleted in finally, so later runs don't find the entry already downloaded.
            local.delete();
        }
    }

    /**
     * Opens the discipline bar popup and checks the given radio button. The test relies on that
     * check change alone, with no click, to start the reload, which the idle then lets run.
     */
    private static void pickClassList(MukeClassActivity list, int radio) {
        list.findViewById(R.id.select_bar_discipline).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.widget.RadioButton) popup.getContentView().findViewById(radio)).setChecked(true);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void boughtFilterListsOnlyTheUsersCoursesAndNeedsLogin() {
        MukeClassActivity anon = openList();
        PullToRefreshListView all = anon.findViewById(R.id.lv_post);
        TestSupport.waitUntil("course rows", () -> rows(all) == 2);
        // bar_browse_count is the entry used here as the bought-only filter.
        pickClassList(anon, R.id.bar_browse_count);
        // Without login the filter is refused with a toast.
        assertEquals("您还没有登录,请先登录", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After the refusal the list still holds both courses.
        TestSupport.waitUntil("course rows", () -> rows(all) == 2);

        // zhuanjia (also enrolled by CourseTabsTest; either order works)
        TestSupport.loginHenan("zhuanjia", "123456");
        TestSupport.loginExpert("zhuanjia", "123456");
        MukeVideoDetailActivity d = openCourse("小麦绿色高产高效技术");
        Button buy = d.findViewById(R.id.btn_buy);
        // Enrols only when not already enrolled, since an earlier test may already have created
        // this user's order.
        if (!"已报名".equals(buy.getText().toString())) {
            buy.performClick();
            TestSupport.waitUntil("enrolled", () -> "已报名".equals(buy.getText().toString()));
        }
        MukeClassActivity list = openList();
        PullToRefreshListView ptr = list.findViewById(R.id.lv_post);
        TestSupport.waitUntil("course rows", () -> rows(ptr) == 2);
        pickClassList(list, R.id.bar_browse_count);
        // The filtered list holds only the course this user has enrolled in.
        TestSupport.waitUntil("bought only", () -> rows(ptr) == 1);
        // Position 1 is the first data row, past the header.
        assertEquals("小麦绿色高产高效技术", ((MukeVideo) ptr.getRefreshableView().getAdapter().getItem(1)).getClassName());
    }
}
