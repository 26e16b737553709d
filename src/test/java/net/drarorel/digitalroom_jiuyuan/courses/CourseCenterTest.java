/*
 * Robolectric tests for the course center screen, run against the stub server with both stored
 * users cleared before each test. open() builds ClassCenterActivity from an explicit intent. The
 * first page lists the two stored courses, read through MoocCourseTest's row helpers. The second
 * page's start button goes to LoginActivity when no one is logged in, and to ExerciseStartActivity
 * after an expert login.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ClassCenterActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseStartActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course center: tabs 慕课 (the course list) and 习题 (the quiz, login first). */
@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class; the course rows this class asserts on come from
        // the stub server it prepares.
        TestSupport.server();
    }

    /** Each test starts logged out (the user cache is a singleton that outlives one test's database). */
    @Before
    public void loggedOut() {
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    private static ClassCenterActivity open() {
        // setup() drives the activity through create, start and resume, so tabs and pager exist on
        // return.
        return Robolectric.buildActivity(ClassCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassCenterActivity.class)).setup().get();
    }

    @Test
    public void centerShowsCourseTabWithCoursesAndExerciseTab() {
        ClassCenterActivity a = open();
        TabLayout tabs = a.findViewById(R.id.class_tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("慕课", tabs.getTabAt(0).getText().toString());
        assertEquals("习题", tabs.getTabAt(1).getText().toString());
        PullToRefreshListView courses = a.findViewById(R.id.lv_post);
        // The course list fills from the server after setup; the wait expects exactly two rows.
        TestSupport.waitUntil("courses", () -> MoocCourseTest.rows(courses) == 2);
        List<String> texts = TestSupport.visibleTexts(MoocCourseTest.listRows(courses));
        assertTrue(texts.toString(), texts.contains("小麦绿色高产高效技术") && texts.contains("生猪规模养殖"));

        ((ViewPager) a.findViewById(R.id.class_viewpager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        View start = a.findViewById(R.id.btn_startDati);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exerciseTabOpensTheQuizWhenLoggedIn() {
        // The expert login must come before open(), so the screen already sees a user when the
        // button is tapped.
        TestSupport.loginExpert("nongmin", "123456");
        ClassCenterActivity a = open();
        ((ViewPager) a.findViewById(R.id.class_viewpager)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btn_startDati).performClick();
        assertEquals(ExerciseStartActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
