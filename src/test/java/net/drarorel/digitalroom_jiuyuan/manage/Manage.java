package net.drarorel.digitalroom_jiuyuan.manage;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Steps the manage tests share: reach the Manage tab the way a user does, pick a tab, read list rows. */
final class Manage {

    private Manage() {
    }

    /** Starts each test logged out (the app keeps the logged-in users in a static cache). */
    static void logout() {
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** Splash (a later run) > main screen > the Manage tab at the bottom. */
    static ManageFragment open() {
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.foot_bar_manager).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ManageFragment) {
                return (ManageFragment) f;
            }
        }
        throw new AssertionError("no ManageFragment");
    }

    /** Logs in through the app's login screen, opens the Manage tab and waits for its six tabs and this user's authority. */
    static ManageFragment openAs(String user) {
        TestSupport.loginHenan(user, "123456");
        ManageFragment manage = open();
        ViewPager pager = manage.getView().findViewById(R.id.manager_viewpager);
        TestSupport.waitUntil("manage tabs", () -> pager.getAdapter() != null);
        // the first authority answer may be an earlier user's cached one: let the network answer arrive
        settle();
        return manage;
    }

    /** Taps the tab with this title and returns its fragment once its view exists. */
    static <T extends Fragment> T tab(ManageFragment manage, String title, Class<T> type) {
        TabLayout tabs = manage.getView().findViewById(R.id.manager_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        ShadowLooper.idleMainLooper();
        for (Fragment f : manage.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The adapter under a pull-to-refresh list, without its header and footer rows. */
    static ListAdapter rows(PullToRefreshListView ptr) {
        ListAdapter a = ptr.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static ListAdapter rows(View root, int id) {
        return rows((PullToRefreshListView) root.findViewById(id));
    }

    /** Waits until the list under id holds at least n rows. */
    static ListAdapter waitRows(View root, int id, int n) {
        PullToRefreshListView ptr = root.findViewById(id);
        TestSupport.waitUntil(n + " rows", () -> rows(ptr) != null && rows(ptr).getCount() >= n);
        settle();
        return rows(ptr);
    }

    /** Lets requests still on their way (the screen's other first loads) arrive before the next tap. */
    static void settle() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The view a row shows, as a user sees it. */
    static View rowView(View root, int id, int index) {
        ListAdapter a = rows(root, id);
        return a.getView(index, null, ((PullToRefreshListView) root.findViewById(id)).getRefreshableView());
    }

    /** A finger pulls the list down from its top by 600 px and lifts: a pull-to-refresh. */
    static void pullDown(PullToRefreshListView ptr) {
        long t = SystemClock.uptimeMillis();
        float x = ptr.getWidth() / 2f;
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, 10 + i * 60, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, 610, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A tap on row index (the list's header makes it position index + 1). */
    static void clickRow(View root, int id, int index) {
        ListView lv = ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
        lv.performItemClick(null, index + 1, 0);
        ShadowLooper.idleMainLooper();
    }

    /** A field of the screen under test (popups and dialogs the code keeps), read as the user would find it on screen. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Class<?> c = owner.getClass();
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            throw new AssertionError("no field " + name);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps one row in each column of a category picker (row 0 of each column is 不限). */
    static void pickModel(PopupWindow popup, int... rows) {
        int[] columns = {R.id.listView, R.id.listView2, R.id.listView3};
        for (int i = 0; i < rows.length; i++) {
            ((ListView) popup.getContentView().findViewById(columns[i])).performItemClick(null, rows[i], 0);
        }
    }

    /** The text of the latest toast, after the main looper ran what was posted. */
    static String toast() {
        ShadowLooper.idleMainLooper();
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
