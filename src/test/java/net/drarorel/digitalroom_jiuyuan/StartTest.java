/*
 * Drives the app under Robolectric the way Android starts it: from the launcher intent to
 * SplashActivity, then to MainActivity. One test covers the first-run guide pager and the other
 * the later-run logo delay. The StubServer is started once before any activity is built, since the
 * main screen sends requests. The logo test sets the shared first_time_use flag to false before
 * launching. assertTabs and shownTab then walk the three bottom tabs by clicking each RadioButton
 * and naming the one visible fragment in the container.
 */
package net.drarorel.digitalroom_jiuyuan;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android starts it — the manifest's LAUNCHER activity, the guide on first run,
 * the logo on later runs, then the main screen with its three bottom tabs.
 * With -Dstart.print=true it prints what the main screen shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before every test in the class, so the server already answers when the first
     * activity sends a request.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the launch intent the way the launcher does, from the manifest's entry for this
        // package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the launcher entry to SplashActivity, so both tests really start from the screen
        // Android would open.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    @Test
    public void firstRunShowsGuideAndLastPageOpensMainWithThreeTabs() {
        // setup() runs create, start, resume and visible, so the splash screen has already chosen
        // its first-run branch and shown the pager before the checks.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        ViewPager pager = splash.get().findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());

        // a tap on the first page does not leave the guide
        pager.getChildAt(0).performClick();
        // An empty queue of started intents means the tap on the first page started nothing.
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        // Jumps straight to index 2, the third page, without animation; idling the looper lets the
        // pager lay out and attach that page.
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The last page is found by the drawable it was created from, ic_splash3, rather than
            // by child index.
            if (shadowOf(((ImageView) page).getDrawable()).getCreatedFromResId() == R.drawable.ic_splash3) {
                last = page;
            }
        }
        last.performClick();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // Leaving the guide must store first_time_use as false; the default of true means a
        // missing key also fails this check.
        assertFalse(SharedPreferences.getInstance().getBoolean("first_time_use", true));

        // Builds the main screen from the exact intent the splash screen sent, so whatever it
        // carried reaches MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTabs(main);
        // Boolean.getBoolean reads the JVM system property start.print and is false unless that
        // property is set to true.
        if (Boolean.getBoolean("start.print")) {
            // More than six visible texts is taken as the home screen's data having arrived;
            // waitUntil gives up after 15 seconds.
            TestSupport.waitUntil("home screen loaded", () -> TestSupport.visibleTexts(main.getWindow().getDecorView()).size() > 6);
            System.out.println("=== " + main.getClass().getSimpleName() + " shows ===");
            for (String text : TestSupport.visibleTexts(main.getWindow().getDecorView())) {
                System.out.println(text);
            }
        }
    }

    @Test
    public void laterRunShowsLogoThenMainAfterTwoSeconds() {
        // Marks the app as already used, so SplashActivity shows the logo instead of the guide.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup();
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.iv_splash).getVisibility());
        // At 1900 ms nothing has started yet; 200 ms more, 2100 ms in all, must start
        // MainActivity, which brackets the delay around two seconds.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    private static void assertTabs(MainActivity main) {
        RadioButton home = main.findViewById(R.id.foot_bar_home);
        RadioButton manage = main.findViewById(R.id.foot_bar_manager);
        RadioButton me = main.findViewById(R.id.foot_bar_user);
        assertTrue(home.isChecked());
        // At start the home tab is checked and some fragment in the container is visible.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).isVisible());
        manage.performClick();
        // The tab switch runs through posted fragment work, so the looper is idled before reading
        // which tab is shown.
        ShadowLooper.idleMainLooper();
        assertEquals("ManageFragment", shownTab(main));
        me.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("MeFragment", shownTab(main));
        home.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("JiuYuanNewHomeFragment", shownTab(main));
    }

    /** The one tab fragment shown in the container. */
    private static String shownTab(MainActivity main) {
        // Scans every fragment the manager holds. The assertion fails the test if a second visible
        // fragment sits in the container, and the method returns null when none does.
        String shown = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && f.isVisible()) {
                assertEquals(null, shown);
                shown = f.getClass().getSimpleName();
            }
        }
        return shown;
    }

}
