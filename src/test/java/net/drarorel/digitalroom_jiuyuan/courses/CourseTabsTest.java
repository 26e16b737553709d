/*
 * Robolectric tests of the course detail screen for the free course WHEAT, run against the stub
 * server's store. enrolled() logs a user in on both logins, opens the course and enrols through
 * the app when needed. tab(i) switches the pager and returns the view of the fragment at that
 * index. Tests read tab content, follow taps into homework, exam, analysis and review screens, and
 * check what the store kept. Each follow-up screen is built from the intent the course screen
 * started. Users are cleared before each test, and MoocCourseTest.leaveCourses runs after each.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.library.BookListTest;
import net.drarorel.digitalroom_jiuyuan.activity.AddEvaluateActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HomeWorkActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeHomeWorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeTestActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeTestLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MukeVideoDetailActivity;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course tabs, homework and its log, the timed exam and its analysis,
 * adding a review — all inside the course screen (opened from the course list).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTabsTest {

    /**
     * The title by which MoocCourseTest.openCourse finds the course in the course list.
     */
    private static final String WHEAT = "小麦绿色高产高效技术";

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the user cache is a singleton that outlives one test's database). */
    @org.junit.After
    public void leave() {
        // Runs after every test in this class.
        MoocCourseTest.leaveCourses();
    }

    @Before
    public void loggedOut() {
        // Both stored users are removed, so each test logs in only where its steps need it.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** Logs the user in on both logins and opens the free course, enrolling through the app when needed. */
    private static MukeVideoDetailActivity enrolled(String user) {
        // Both logins are made because the course screen and its follow-up screens are expected to
        // recognise the user.
        TestSupport.loginHenan(user, "123456");
        TestSupport.loginExpert(user, "123456");
        MukeVideoDetailActivity d = MoocCourseTest.openCourse(WHEAT);
        Button buy = d.findViewById(R.id.btn_buy);
        // Taps the enrol button only when its label is not the enrolled one, so the helper works
        // whether or not an earlier test already left this user enrolled.
        if (!"已报名".equals(buy.getText().toString())) {
            buy.performClick();
            TestSupport.waitUntil("enrolled", () -> "已报名".equals(buy.getText().toString()));
        }
        return d;
    }

    private static View tab(MukeVideoDetailActivity d, int i) {
        ((android.support.v4.view.ViewPager) d.findViewById(R.id.muke_viewpager)).setCurrentItem(i, false);
        ShadowLooper.idleMainLooper();
        // Takes the fragment at the same index as the page, so the fragments list order must match
        // the pager's page order.
        Fragment f = d.fragments.get(i);
        assertNotNull(f.getView());
        return f.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowInfoCatalogReviewsTasksTestsAndCredits() {
        MukeVideoDetailActivity d = enrolled("zhuanjia");
        View info = tab(d, 0);
        // Tab content loads asynchronously, so each tab's first check waits for its text instead
        // of reading it at once.
        TestSupport.waitUntil("info", () -> text(info, R.id.tv_teachername).equals("刘农技"));
        assertEquals("种植户、农技员", text(info, R.id.tv_forPeople));

        View catalog = tab(d, 1);
        ExpandableListView elv = catalog.findViewById(R.id.elv_muclasscatalog);
        // The adapter stays null until the catalog loads, which is why the wait checks for null
        // first.
        TestSupport.waitUntil("catalog", () -> elv.getExpandableListAdapter() != null && elv.getExpandableListAdapter().getGroupCount() == 1);
        View group = elv.getExpandableListAdapter().getGroupView(0, false, null, elv);
        assertEquals("第一章 概述(2节)", text(group, R.id.tv_name));
        assertEquals("900", text(catalog, R.id.tv_time_total));

        View reviews = tab(d, 2);
        // The expected review count comes from the store's evaluate records for class 131; for
        // example, three records give the label "3人评价".
        int count = StubServer.get().store().list("evaluate").stream()
                .filter(e -> "131".equals(e.get("classId").getAsString())).toArray().length;
        TestSupport.waitUntil("reviews", () -> text(reviews, R.id.tv_totaleval).equals(count + "人评价"));

        View tasks = tab(d, 3);
        TestSupport.waitUntil("tasks", () -> text(tasks, R.id.tv_time_total).equals("2道"));
        assertEquals("10分", text(tasks, R.id.tv_taskScore));

        View tests = tab(d, 4);
        ListView lv = tests.findViewById(R.id.lv_testes);
        TestSupport.waitUntil("tests", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);

        View credits = tab(d, 5);
        TestSupport.waitUntil("credits", () -> text(credits, R.id.tv_classDuration).equals("900分钟"));
    }

    @Test
    public void homeworkIsAnsweredStoredAndThenShownWithAnalysis() {
        MukeVideoDetailActivity d = enrolled("zhuanjia");
        View tasks = tab(d, 3);
        ExpandableListView elv = tasks.findViewById(R.id.elv_muclasscatalog);
        TestSupport.waitUntil("tasks", () -> text(tasks, R.id.tv_time_total).equals("2道"));
        elv.expandGroup(0);
        // After group 0 is expanded, flat position 1 is its first child, since position 0 is the
        // group row itself.
        elv.performItemClick(null, 1, 0);
        TestSupport.waitUntil("homework opened", () -> {
            // Peeks without consuming, so the matching intent is still queued when the next line
            // takes it to build the homework screen.
            Intent next = shadowOf(d).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(HomeWorkActivity.class.getName());
        });
        HomeWorkActivity hw = Robolectric.buildActivity(HomeWorkActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("1.小麦适宜播期一般在哪个时段？", text(hw.getWindow().getDecorView(), R.id.tv_question));
        ((RadioButton) hw.findViewById(R.id.srbtn_answer2)).setChecked(true);
        Button next = hw.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals("2.冬前镇压可以保墒。", text(hw.getWindow().getDecorView(), R.id.tv_question));
        // On the last question the button becomes the submit button; submitting with that question
        // unanswered gives the incomplete toast.
        assertEquals("提交作业", next.getText().toString());
        next.performClick();
        assertEquals("有未完成的作业", ShadowToast.getTextOfLatestToast());
        ((RadioButton) hw.findViewById(R.id.jrbtn_answer1)).setChecked(true);
        next.performClick();
        TestSupport.waitUntil("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored answer is found by its section id and must carry the user's name.
        JsonObject stored = StubServer.get().store().find("taskanswer", "lid", "13101");
        assertEquals("zhuanjia", stored.get("userName").getAsString());

        // the section is now done: the same tap opens the log with the answers and analysis
        MukeVideoDetailActivity again = MoocCourseTest.openCourse(WHEAT);
        View tasks2 = tab(again, 3);
        ExpandableListView elv2 = tasks2.findViewById(R.id.elv_muclasscatalog);
        TestSupport.waitUntil("tasks", () -> elv2.getExpandableListAdapter() != null && elv2.getExpandableListAdapter().getGroupCount() == 1);
        elv2.expandGroup(0);
        elv2.performItemClick(null, 1, 0);
        Intent log = shadowOf(again).getNextStartedActivity();
        assertEquals(MukeHomeWorkLogActivity.class.getName(), log.getComponent().getClassName());
        MukeHomeWorkLogActivity l = Robolectric.buildActivity(MukeHomeWorkLogActivity.class, log).setup().get();
        ListView answers = l.findViewById(R.id.lv_answers);
        // One row per question, two in total; row 0 shows the correct answer, the chosen B and the
        // analysis text.
        TestSupport.waitUntil("log rows", () -> answers.getAdapter().getCount() == 2);
        List<String> texts = TestSupport.visibleTexts(answers.getAdapter().getView(0, null, answers));
        assertTrue(texts.toString(), texts.contains("正确答案：B") && texts.contains("您的答案：B")
                && texts.contains("豫中一般10月中旬播种。"));
    }

    @Test
    public void homeworkTestsAndReviewsAreRefusedBeforeEnrolment() {
        // admin never enrols in the free course
        TestSupport.loginHenan("admin", "123456");
        TestSupport.loginExpert("admin", "123456");
        MukeVideoDetailActivity d = MoocCourseTest.openCourse(WHEAT);
        assertEquals("立即报名", ((Button) d.findViewById(R.id.btn_buy)).getText().toString());
        View tasks = tab(d, 3);
        ExpandableListView elv = tasks.findViewById(R.id.elv_muclasscatalog);
        TestSupport.waitUntil("tasks", () -> text(tasks, R.id.tv_time_total).equals("2道"));
        elv.expandGroup(0);
        elv.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        // Tapping homework before enrolment shows the refusal toast instead of starting a screen.
        assertEquals("你尚未报名/购买本课程，还不能领取作业。", ShadowToast.getTextOfLatestToast());

        ListView lv = tab(d, 4).findViewById(R.id.lv_testes);
        TestSupport.waitUntil("tests", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Clears earlier toasts so the same refusal text must come from the exam tap, not from the
        // homework tap.
        ShadowToast.reset();
        lv.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("你尚未报名/购买本课程，还不能领取作业。", ShadowToast.getTextOfLatestToast());

        tab(d, 2).findViewById(R.id.tv_addeval).performClick();
        assertEquals("请先报名或购买后再来评价", ShadowToast.getTextOfLatestToast());
        // A review tap before enrolment starts no screen at all, only the toast.
        assertEquals(null, shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void timedExamIsSubmittedAndAnalysisShown() {
        MukeVideoDetailActivity d = enrolled("zhuanjia");
        View tests = tab(d, 4);
        ListView lv = tests.findViewById(R.id.lv_testes);
        TestSupport.waitUntil("tests", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        lv.performItemClick(null, 0, 0);
        TestSupport.waitUntil("exam opened", () -> {
            Intent next = shadowOf(d).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MukeTestActivity.class.getName());
        });
        MukeTestActivity t = Robolectric.buildActivity(MukeTestActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("（单选）1.冬灌适宜的日均气温是？", text(t.getWindow().getDecorView(), R.id.tv_question));
        ((RadioButton) t.findViewById(R.id.srbtn_answer1)).setChecked(true);
        Button next = t.findViewById(R.id.btn_next);
        next.performClick();
        ((RadioButton) t.findViewById(R.id.jrbtn_answer2)).setChecked(true);
        next.performClick();
        TestSupport.waitUntil("submitted", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored answer is found by the exam id ct1 and must carry the user's name.
        JsonObject stored = StubServer.get().store().find("testanswer", "testId", "ct1");
        assertEquals("zhuanjia", stored.get("userName").getAsString());

        // taken: the list opens the analysis
        MukeVideoDetailActivity again = MoocCourseTest.openCourse(WHEAT);
        ListView lv2 = tab(again, 4).findViewById(R.id.lv_testes);
        TestSupport.waitUntil("tests", () -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 1);
        lv2.performItemClick(null, 0, 0);
        // Once the exam is taken, the same list tap starts the analysis screen instead of the
        // exam.
        Intent log = shadowOf(again).getNextStartedActivity();
        assertEquals(MukeTestLogActivity.class.getName(), log.getComponent().getClassName());
        MukeTestLogActivity l = Robolectric.buildActivity(MukeTestLogActivity.class, log).setup().get();
        // The analysis screen's list is found by walking the window's views rather than by id.
        ListView answers = findList(l.getWindow().getDecorView());
        TestSupport.waitUntil("analysis rows", () -> answers.getAdapter().getCount() == 2);
        // Row 1 is the true/false question: the correct answer is 正确, and the second choice picked
        // earlier shows as 错误.
        List<String> second = TestSupport.visibleTexts(answers.getAdapter().getView(1, null, answers));
        assertTrue(second.toString(), second.contains("正确答案：正确") && second.contains("您的答案：错误"));
    }

    static ListView findList(View v) {
        // Delegates to UploadVideoTest's view search, which returns the ListView in the given view
        // tree.
        return UploadVideoTest.listIn(v);
    }

    @Test
    public void reviewNeedsStarsTagAndTextThenIsStored() {
        MukeVideoDetailActivity d = enrolled("zhuanjia");
        View reviews = tab(d, 2);
        reviews.findViewById(R.id.tv_addeval).performClick();
        Intent add = shadowOf(d).getNextStartedActivity();
        assertEquals(AddEvaluateActivity.class.getName(), add.getComponent().getClassName());
        AddEvaluateActivity a = Robolectric.buildActivity(AddEvaluateActivity.class, add).setup().get();
        Button commit = a.findViewById(R.id.btn_commiteva);
        // Checks run in order, each with its own toast: the ratings first, then a tag, then the
        // review text; each empty field stops the submit.
        commit.performClick();
        assertEquals("麻烦给评个分吧", ShadowToast.getTextOfLatestToast());
        ((RatingBar) a.findViewById(R.id.rtb_class_state)).setRating(5);
        ((RatingBar) a.findViewById(R.id.rtb_teacher_state)).setRating(4);
        ((RatingBar) a.findViewById(R.id.rtb_teacher_service)).setRating(5);
        commit.performClick();
        assertEquals("给课程选个标签吧", ShadowToast.getTextOfLatestToast());
        GridView tags = a.findViewById(R.id.gv_tagseva);
        // The tag at position 5 is stored as 简单易懂 in the review's tags field.
        tags.performItemClick(tags.getAdapter().getView(5, null, tags), 5, 0);
        commit.performClick();
        assertEquals("动动手指来点儿走心评价吧", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_evaContent)).setText("例子多，好懂。");
        commit.performClick();
        TestSupport.waitUntil("stored", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject e = StubServer.get().store().find("evaluate", "evaluateContent", "例子多，好懂。");
        assertEquals("zhuanjia", e.get("userName").getAsString());
        assertEquals("简单易懂", e.get("tags").getAsString());
        // A successful submit closes the review screen.
        assertTrue(a.isFinishing());
    }

    /** A pull whose answer fails stops its spinner, and the next pull loads the reviews again. */
    @Test
    public void aFailedReviewsPullStopsAndTheNextPullLoads() {
        MukeVideoDetailActivity d = MoocCourseTest.openCourse(WHEAT);
        View reviews = tab(d, 2);
        PullToRefreshListView list = reviews.findViewById(R.id.lv_relatedata);
        // The count is taken before a review is added, so the later wait expects exactly one more.
        int count = StubServer.get().store().list("evaluate").stream()
                .filter(e -> "131".equals(e.get("classId").getAsString())).toArray().length;
        TestSupport.waitUntil("reviews", () -> text(reviews, R.id.tv_totaleval).equals(count + "人评价"));
        // a stored review whose text is not text: the app cannot read the answer, so the load fails
        JsonObject review = new JsonObject();
        review.addProperty("classId", "131");
        review.addProperty("evaluatorName", "王农民");
        // A JSON object where a string is expected makes the reviews answer unreadable for the
        // app.
        review.add("evaluateContent", new JsonObject());
        StubServer.get().store().add("evaluate", review);
        try {
            ShadowToast.reset();
            // The failed load must show the request-failed toast and stop the pull spinner.
            BookListTest.pullDown(list);
            TestSupport.waitUntil("failed load", () -> ShadowToast.showedToast("请求失败"));
            assertFalse(list.isRefreshing());
            // Changes the added object's content to plain text. The next pull is expected to show
            // count + 1 reviews.
            review.addProperty("evaluateContent", "讲得清楚。");
            BookListTest.pullDown(list);
            TestSupport.waitUntil("reviews again", () -> text(reviews, R.id.tv_totaleval).equals((count + 1) + "人评价"));
        } finally {
            // Removing the added review in finally leaves the store's evaluate records as before
            // for later tests, even when an assertion fails.
            StubServer.get().store().remove("evaluate", review);
        }
    }

    /** The user pulls the reviews and leaves the course screen before the answer comes: the late answer crashes nothing. */
    @Test
    public void leavingWhileReviewsLoadCrashesNothing() {
        MukeVideoDetailActivity d = MoocCourseTest.openCourse(WHEAT);
        View reviews = tab(d, 2);
        GridView tags = reviews.findViewById(R.id.gv_tagseva);
        // Waits for the tag grid to fill before pulling, so the pull starts after the tab's first
        // load has shown data.
        TestSupport.waitUntil("review tags", () -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0);
        PullToRefreshListView list = reviews.findViewById(R.id.lv_relatedata);
        BookListTest.pullDown(list);
        assertTrue(list.isRefreshing());
        // The last controller in SHOWN is taken to be the course screen just opened; it is torn
        // down while the pull is still running.
        MoocCourseTest.SHOWN.get(MoocCourseTest.SHOWN.size() - 1).pause().stop().destroy();
        // The answer arrives after destruction; the test passes if the spinner stops and nothing
        // throws.
        TestSupport.waitUntil("late answer", () -> !list.isRefreshing());
        assertTrue(d.isDestroyed());
    }

    @Test
    public void reviewWithoutLoginGoesToLogin() {
        MukeVideoDetailActivity d = MoocCourseTest.openCourse(WHEAT);
        tab(d, 2).findViewById(R.id.tv_addeval).performClick();
        // With no one logged in, the add-review link starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreReviewsListsTheCourseReviews() {
        // an orphan screen: started with the extra its starter puts (the class id)
        Intent more = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                net.drarorel.digitalroom_jiuyuan.activity.MukeEvaluateActivity.class);
        // The class id extra selects which reviews the screen asks for.
        more.putExtra("classid", "131");
        net.drarorel.digitalroom_jiuyuan.activity.MukeEvaluateActivity m =
                Robolectric.buildActivity(net.drarorel.digitalroom_jiuyuan.activity.MukeEvaluateActivity.class, more).setup().get();
        com.handmark.pulltorefresh.library.PullToRefreshListView list = m.findViewById(R.id.lv_dailyaword);
        int count = (int) StubServer.get().store().list("evaluate").stream()
                .filter(e -> "131".equals(e.get("classId").getAsString())).count();
        // The list is expected to show at most 15 rows: 20 stored reviews give 15 rows, 4 give 4.
        TestSupport.waitUntil("review rows", () -> MoocCourseTest.rows(list) == Math.min(count, 15));
        List<String> texts = TestSupport.visibleTexts(MoocCourseTest.listRows(list));
        assertTrue(texts.toString(), texts.contains("李农民") && texts.contains("讲得很实用。"));
    }
}
