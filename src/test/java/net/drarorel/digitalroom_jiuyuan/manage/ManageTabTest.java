/*
 * Robolectric tests of the manage tab: with no login it shows a warning and a login button, and
 * after a login through HeNanLoginActivity it builds six titled tabs. The tabs' toolbar buttons,
 * the add button and the keyword search respond to the selected tab and to the account's
 * authority. Each test starts from Manage.logout() in the per-test setup, while
 * TestSupport.server() is called once for the whole class. Login results are handed back by hand:
 * the test builds the login activity from the intent the host started and waits until it finishes.
 * It then passes the result code and intent to the host with receiveResult, so the fragment can
 * build its tabs.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ManagerActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDZhidaojiluActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MeFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.WorkLogFragment;
import net.drarorel.digitalroom_jiuyuan.model.WorkLog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login gate and tabs, keyword search, Manage in its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageTabTest {

    /**
     * Runs once before any test of the class, so it precedes the per-test logout below.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before every test so a login made by one test does not carry into the next; the first
     * test relies on this to find the login warning.
     */
    @org.junit.Before
    public void loggedOut() {
        Manage.logout();
    }

    @Test
    public void loggedOutShowsLoginWarningAndLoginBuildsTheTabs() {
        // Without a login the warning layout must be visible and the content layout gone.
        ManageFragment manage = Manage.open();
        View root = manage.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_loginwarn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_content).getVisibility());

        root.findViewById(R.id.btn_managerlogin).performClick();
        Activity main = manage.getActivity();
        // The login screen is started for a result, so this intent is also the request handed back
        // to receiveResult below.
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HeNanLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.waitUntil("login closes", login::isFinishing);
        // The default passed here is 1, so reading 0 shows the login activity put loginid 0 into
        // its result intent.
        assertEquals(0, shadowOf(login).getResultIntent().getIntExtra("loginid", 1));
        // Robolectric does not pass results between separately built activities, so the login
        // result is delivered by hand, and the looper idle lets the fragment react before the
        // layout is checked.
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_content).getVisibility());
        TabLayout tabs = root.findViewById(R.id.manager_tab_layout);
        // Expected tabs in order; the count is checked first, then each title by position.
        String[] titles = {"统计", "通知通告", "工作日志", "指导记录", "测产统计", "任务发布"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
    }

    @Test
    public void manageOwnLoginGrantsTheAddFormToAUserWithTheRight() {
        // Same login path as above but with the zhuanjia account, whose right to add lets the
        // header add button on the guidance-record tab start PostADDZhidaojiluActivity.
        ManageFragment manage = Manage.open();
        View root = manage.getView();
        root.findViewById(R.id.btn_managerlogin).performClick();
        Activity main = manage.getActivity();
        Intent toLogin = shadowOf(main).getNextStartedActivityForResult().intent;
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("zhuanjia");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.waitUntil("login closes", login::isFinishing);
        shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Manage.settle();

        Manage.tab(manage, "指导记录", net.drarorel.digitalroom_jiuyuan.fragment.ZhidaojiluFragment.class);
        // tv_addsupply lives in the manage header, not in the tab fragment, so what it starts
        // depends on which tab is selected.
        root.findViewById(R.id.tv_addsupply).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(PostADDZhidaojiluActivity.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void loginFromTheMeTabShowsTheTabsOnReturn() {
        // The first-use flag is cleared before SplashActivity is built; the splash's next started
        // intent is then used to build MainActivity.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 2100 ms of virtual time so work the splash posted with a
        // delay runs and its next activity is started.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The manager footer is opened first while logged out, then the user footer, so the manage
        // screen exists before the login happens from the Me tab.
        main.get().findViewById(R.id.foot_bar_manager).performClick();
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.foot_bar_user).performClick();
        ShadowLooper.idleMainLooper();
        // The MeFragment is found by type among the attached support fragments.
        MeFragment me = (MeFragment) main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MeFragment).findFirst().get();
        me.getView().findViewById(R.id.ll_metitle).performClick();
        // MainActivity is paused while login runs and resumed afterwards, so the tabs must appear
        // on resume, with no activity result delivered.
        main.pause();
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        TestSupport.waitUntil("login closes", login::isFinishing);
        main.resume();

        main.get().findViewById(R.id.foot_bar_manager).performClick();
        View root = main.get().findViewById(R.id.layout_content);
        TabLayout tabs = main.get().findViewById(R.id.manager_tab_layout);
        // The tab count is polled until it reaches six instead of being read once after the
        // resume.
        TestSupport.waitUntil("tabs", () -> tabs.getTabCount() == 6);
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void tabsSetTheToolbarButtonsAndAddNeedsAuthority() {
        // The nongmin account lacks the add right: the statistics tab hides search and add, the
        // work-log tab shows them, and tapping add only shows a toast.
        ManageFragment manage = Manage.openAs("nongmin");
        View root = manage.getView();
        Manage.tab(manage, "统计", net.drarorel.digitalroom_jiuyuan.fragment.TongjiFragment.class);
        assertEquals(View.GONE, root.findViewById(R.id.iv_managesearch).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_addsupply).getVisibility());

        Manage.tab(manage, "工作日志", WorkLogFragment.class);
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_managesearch).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_msm).getVisibility());
        root.findViewById(R.id.tv_addsupply).performClick();
        assertEquals("您没有添加权限", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the refusal stops before any navigation.
        assertEquals(null, shadowOf(manage.getActivity()).getNextStartedActivity());
    }

    @Test
    public void searchFiltersTheShownTabAndAnEmptyKeywordIsRefused() {
        // a later launch: the first one leaves the authority answer cached, so it arrives twice
        Manage.openAs("admin");
        ManageFragment manage = Manage.openAs("admin");
        View root = manage.getView();
        WorkLogFragment logs = Manage.tab(manage, "工作日志", WorkLogFragment.class);
        // waitRows polls until the list holds at least two rows and returns its adapter, so the
        // unfiltered list is known to be larger than the single row the filter leaves.
        ListAdapter all = Manage.waitRows(logs.getView(), R.id.lv_post, 2);
        int before = all.getCount();
        assertTrue(before >= 2);

        // let the tab's first loads (the list is requested again once its authority arrives) finish
        Manage.settle();
        View search = root.findViewById(R.id.iv_managesearch);
        // The search icon toggles: the first tap shows the keyword box, and a second tap while the
        // box is empty is refused with a toast.
        search.performClick();
        EditText box = root.findViewById(R.id.et_search_content);
        assertEquals(View.VISIBLE, box.getVisibility());
        search.performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());

        search.performClick();
        box.setText("合作社");
        // the list protocol drops a load while one is running: search once the tab's loads are done
        Object list = Manage.field(logs, "mWorkLogListProtocol");
        TestSupport.waitUntil("list idle", () -> !(Boolean) Manage.field(list, "mIsRunning"));
        search.performClick();
        // Submitting a keyword hides the box again, and the list is polled until only the matching
        // work log remains.
        assertEquals(View.GONE, box.getVisibility());
        TestSupport.waitUntil("filtered", () -> Manage.rows(logs.getView(), R.id.lv_post).getCount() == 1);
        assertEquals("合作社技术培训", ((WorkLog) Manage.rows(logs.getView(), R.id.lv_post).getItem(0)).getWorkTitle());
    }

    @Test
    public void managerActivityHostsTheSameTabs() {
        // ManagerActivity is built after a direct platform login, without MainActivity, and must
        // show the same six tabs with the statistics tab first.
        TestSupport.loginHenan("admin", "123456");
        ManagerActivity activity = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.manager_tab_layout);
        assertNotNull(tabs);
        TestSupport.waitUntil("tabs", () -> tabs.getTabCount() == 6);
        assertEquals("统计", tabs.getTabAt(0).getText().toString());
    }
}
