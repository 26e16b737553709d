/*
 * Robolectric tests for the older home screens and the app-grid customiser. Each home fragment is
 * placed in a bare AppCompatActivity by host(). The tests check the text it shows, the size and
 * order of its grid, and which activity the next tap starts. Before each test, both user stores
 * and the cached weather keys are cleared. TestSupport.server() runs once for the whole class.
 * Server answers arrive asynchronously, so the tests wait on a visible result with
 * TestSupport.waitUntil before asserting. The helpers tap, mark and indexOf find grid entries by
 * their label; titles and dataRows read list rows without headers or footers.
 */
package net.drarorel.digitalroom_jiuyuan.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.BannerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiFenStoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DaoHangActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MessageCenterActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NyttMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WeatherMoreActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.MainFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.HeNanHomeFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.JiuYuanHomeFragment;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.model.NJListInfoBean;
import android.support.design.widget.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather bar and forecast, the older home (MainFragment, unhosted: shown in a bare host screen). */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    /** The device's geocoder: every position lies in 洛阳 (the district the app reads is 洛阳市). */
    @Implements(Geocoder.class)
    public static class LuoyangGeocoder {
        /**
         * Geocoder.isPresent is static, so the shadow needs a static form too; returning true lets
         * code that checks it go on to getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Every call returns a one-element list whatever maxResults is, carrying back the
            // coordinates it was given.
            Address a = new Address(Locale.CHINA);
            a.setCountryName("中国");
            a.setAdminArea("河南省");
            a.setLocality("洛阳市");
            a.setSubLocality("洛阳市");
            a.setLatitude(latitude);
            a.setLongitude(longitude);
            return Collections.singletonList(a);
        }
    }

    /**
     * Runs once before any test of the class.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before each test so that a login or a weather result from an earlier test cannot carry
     * over; the later check on "weatherdata" therefore proves this run wrote it.
     */
    @Before
    public void loggedOut() {
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
        SharedPreferences.getInstance().remove("weatherdata");
        SharedPreferences.getInstance().remove("updateweather");
    }

    /**
     * commitNow adds the fragment synchronously, so f.getView() is already non-null when this
     * returns; idling the main looper then runs the work the fragment posted while starting.
     */
    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Both location permissions are granted and a last-known network fix is planted, so the
     * fragment can find a position without a real provider; the shadow geocoder then names the
     * place.
     */
    @Test
    @Config(shadows = LuoyangGeocoder.class)
    public void weatherBarThenForecastWithLunarDate() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.62);
        here.setLongitude(112.45);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MainFragment f = new MainFragment();
        AppCompatActivity a = host(f);
        View v = f.getView();
        // The bar fills in asynchronously; every weather assertion below waits until the location
        // text is non-empty.
        TestSupport.waitUntil("weather", () -> text(v, R.id.tv_loctext).length() > 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_my_weather).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_my_weather).getVisibility());
        assertEquals("洛阳市", text(v, R.id.tv_loctext));
        // These strings are the stub server's weather answer as the bar renders it: the air line
        // has two spaces between value and grade, and the range reads low~high ("-2~8℃"), while
        // the forecast cell below reads high/low ("8℃/ -2℃").
        assertEquals("5", text(v, R.id.tv_weather_wen));
        assertEquals("晴", text(v, R.id.tv_weather_type));
        assertEquals("52.0  良", text(v, R.id.tv_weather_pm));
        assertEquals("-2~8℃ 北风3级", text(v, R.id.tv_weather_other));
        assertTrue(SharedPreferences.getInstance().getString("weatherdata", "").contains("洛阳市"));

        // With permission granted, the tap starts WeatherMoreActivity; building that activity from
        // the recorded intent gives it the same extras the app passed.
        v.findViewById(R.id.weatherlayout).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(WeatherMoreActivity.class.getName(), more.getComponent().getClassName());
        WeatherMoreActivity w = Robolectric.buildActivity(WeatherMoreActivity.class, more).setup().get();
        LinearLayout row1 = w.findViewById(R.id.forcastlayout);
        LinearLayout row2 = w.findViewById(R.id.forcastlayout1);
        // The forecast is laid out as two rows of three day cells each.
        assertEquals(3, row1.getChildCount());
        assertEquals(3, row2.getChildCount());
        List<String> shown = TestSupport.visibleTexts(row1);
        // The day labels are fixed strings, so this depends on the served forecast and not on the
        // device date; the list of shown texts becomes the failure message.
        assertTrue(shown.toString(), shown.contains("17(今天)") && shown.contains("18(明天)") && shown.contains("8℃/ -2℃"));
        assertTrue(TestSupport.visibleTexts(row2).contains("21"));
        // The decor view serves as the root because text() takes a View, not an Activity.
        View wv = w.getWindow().getDecorView();
        // lunar date: 干支 year with its animal, 干支 month and day, the lunar month and day
        assertTrue(text(wv, R.id.tv_ganzhi_year), text(wv, R.id.tv_ganzhi_year).matches("[甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥][鼠牛虎兔龙蛇马羊猴鸡狗猪]年"));
        assertTrue(text(wv, R.id.tv_ganzhi_yue), text(wv, R.id.tv_ganzhi_yue).matches("[甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]月[甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]日"));
        assertTrue(text(wv, R.id.tv_nongli_day).length() > 0);
    }

    /** No location permission and nothing cached: the bar asks for the permission and a tap sends to the settings. */
    @Test
    public void weatherBarWithoutPermission() {
        // Nothing grants the location permission here and loggedOut removed the cached weather, so
        // the bar can only show the permission prompt.
        MainFragment f = new MainFragment();
        AppCompatActivity a = host(f);
        View v = f.getView();
        TestSupport.waitUntil("prompt", () -> text(v, R.id.tv_my_weather).contains("点击开启"));
        assertEquals("未获取到地理位置权限，点击开启", text(v, R.id.tv_my_weather));
        v.findViewById(R.id.weatherlayout).performClick();
        assertEquals("请到手机权限管理页面进行授权", ShadowToast.getTextOfLatestToast());
        // The tap shows a toast and starts the app-details settings screen; that intent carries an
        // action and no component, so its action is compared.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * Only the first entry whose label equals name is clicked. getChildAt(i) yields a cell only
     * after the grid has been measured and laid out, which is why callers do that first. The
     * queued start is consumed, so the result is the class started by this tap, or null if none;
     * an unknown label fails with an AssertionError.
     */
    private static String tap(AppCompatActivity a, GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(a).getNextStartedActivity();
                return next == null ? null : next.getComponent().getClassName();
            }
        }
        throw new AssertionError("no grid item " + name);
    }

    /** The default app grid routed by label, the expert gate, search and the message center. */
    @Test
    public void oldHomeGridRoutes() {
        // Logged out, the default grid holds 11 labels; some entries route the same for everyone,
        // and others route by login state.
        MainFragment f = new MainFragment();
        AppCompatActivity a = host(f);
        View v = f.getView();
        GridView grid = v.findViewById(R.id.gv_appName);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The adapter's items are the label strings themselves.
            names.add((String) grid.getAdapter().getItem(i));
        }
        assertEquals(11, names.size());
        assertEquals("网络书屋", names.get(0));
        assertEquals("豫农优品", names.get(10));
        // An exact 1080 width and an unbounded height give every item a laid-out child, so tap can
        // pass a real view for any position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());

        assertEquals(NyttMoreActivity.class.getName(), tap(a, grid, "农业头条"));
        assertEquals(LoginActivity.class.getName(), tap(a, grid, "积分兑奖"));
        assertEquals(HeNanLoginActivity.class.getName(), tap(a, grid, "通知通告"));
        // The same grid is tapped again after an expert logs in, and 积分兑奖 now opens
        // JiFenStoreActivity instead of LoginActivity, so the route is decided at click time.
        TestSupport.loginExpert("zhuanjia", "123456");
        assertEquals(JiFenStoreActivity.class.getName(), tap(a, grid, "积分兑奖"));

        v.findViewById(R.id.tv_home_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.ll_btn_daohang).performClick();
        assertEquals(MessageCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** A banner detail's browse report refreshes the older home; a user who never customised keeps the 11 default tiles. */
    @Test
    public void oldHomeGridKeepsDefaultsAfterBannerDetail() {
        MainFragment f = new MainFragment();
        AppCompatActivity a = host(f);
        // The pager id is a container whose first child is the ViewPager itself; its pages appear
        // only after the banner list arrives.
        ViewPager pages = (ViewPager) ((ViewGroup) f.getView().findViewById(R.id.pager)).getChildAt(0);
        TestSupport.waitUntil("banners", () -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        BannerDetailActivity detail = Robolectric.buildActivity(BannerDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The detail screen's report counts as done once a broadcast has been recorded.
        TestSupport.waitUntil("browse report", () -> !shadowOf(detail).getBroadcastIntents().isEmpty());
        // Idling delivers the queued broadcast to the home fragment before its grid is counted.
        ShadowLooper.idleMainLooper();
        assertEquals(11, ((GridView) f.getView().findViewById(R.id.gv_appName)).getAdapter().getCount());
    }

    /** The HeNan home: silent expert re-login, the 政策资讯/新闻动态 tabs with their lists, the routed grid. */
    @Test
    public void heNanHome() {
        // The expert session stays but "NYUSERNAME" is removed, so the fragment's silent re-login
        // becomes visible when it writes that key back; the test waits on exactly that.
        TestSupport.loginExpert("zhuanjia", "123456");
        SharedPreferences.getInstance().remove("NYUSERNAME");
        HeNanHomeFragment f = new HeNanHomeFragment();
        AppCompatActivity a = host(f);
        View v = f.getView();
        TestSupport.waitUntil("re-login", () -> "zhuanjia".equals(SharedPreferences.getInstance().getString("NYUSERNAME", "")));
        TabLayout tabs = v.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("政策资讯", tabs.getTabAt(0).getText().toString());
        assertEquals("新闻动态", tabs.getTabAt(1).getText().toString());
        // The first child fragment is the one behind the first tab, 政策资讯.
        Fragment first = f.getChildFragmentManager().getFragments().get(0);
        PullToRefreshListView lv = first.getView().findViewById(R.id.lv_pulltorefresh);
        TestSupport.waitUntil("policy list", () -> dataRows(lv) > 0);
        // In this list, data rows start at adapter position 1; the JiuYuan list below starts at 2.
        List<String> titles = titles(lv, 1);
        assertTrue(titles.toString(), titles.contains("小麦赤霉病防治技术"));
        // The news-only title is absent, which shows the policy tab lists only its own category.
        assertTrue(titles.toString(), !titles.contains("温室番茄冬季管理"));

        GridView grid = v.findViewById(R.id.gv_appName);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        // The HeNan grid has 8 entries. 视频咨询 still goes to HeNanLoginActivity even though an
        // expert is logged in, while 专家在线 opens the forum.
        assertEquals(8, grid.getAdapter().getCount());
        assertEquals(HeNanLoginActivity.class.getName(), tap(a, grid, "视频咨询"));
        assertEquals(LunTanJiaoLiuActivity.class.getName(), tap(a, grid, "专家在线"));
        v.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older JiuYuan home: the inline news list with its 政策资讯/新闻动态 switch and the detail. */
    @Test
    public void jiuYuanHomeSwitch() {
        // Without the saved switch state, the list opens on the policy category; its first data
        // row sits at position 2.
        SharedPreferences.getInstance().remove("jiuyuanhomezixunbarstatus");
        JiuYuanHomeFragment f = new JiuYuanHomeFragment();
        AppCompatActivity a = host(f);
        View v = f.getView();
        PullToRefreshListView lv = v.findViewById(R.id.lv_pulltorefresh);
        TestSupport.waitUntil("policy list", () -> dataRows(lv) > 0);
        android.widget.ListAdapter rows = lv.getRefreshableView().getAdapter();
        assertEquals("小麦赤霉病防治技术", ((NJListInfoBean) rows.getItem(2)).getTitle());

        // The switch reloads the same list; the test waits until the policy title is gone, then
        // checks the news title and the saved state "2".
        v.findViewById(R.id.tv_xinwendongtai).performClick();
        TestSupport.waitUntil("news list", () -> !titles(lv, 2).contains("小麦赤霉病防治技术"));
        assertTrue(titles(lv, 2).toString(), titles(lv, 2).contains("温室番茄冬季管理"));
        assertEquals("2", SharedPreferences.getInstance().getString("jiuyuanhomezixunbarstatus", ""));
        // A null view is enough for the item listener here; position 2 is the first news row, and
        // it opens NjInfoDetailActivity.
        lv.getRefreshableView().performItemClick(null, 2, 2);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(NjInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** Titles of the list's data rows (the first data row at adapter position first). */
    private static List<String> titles(PullToRefreshListView lv, int first) {
        List<String> out = new ArrayList<>();
        android.widget.ListAdapter rows = lv.getRefreshableView().getAdapter();
        // Footers are excluded from the end. Every row from first onward is cast to
        // NJListInfoBean, so first must point past all header positions; if there are no data
        // rows, the list is empty.
        for (int i = first; i < rows.getCount() - lv.getRefreshableView().getFooterViewsCount(); i++) {
            out.add(((NJListInfoBean) rows.getItem(i)).getTitle());
        }
        return out;
    }

    private static int dataRows(PullToRefreshListView lv) {
        android.widget.ListView l = lv.getRefreshableView();
        // The list's adapter counts header and footer views along with the data, so both are taken
        // off.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps the add/remove mark of grid row i (the customiser's grids act through it). */
    private static void mark(GridView grid, int i) {
        // A fresh row view is built from the adapter instead of using an on-screen child, so no
        // measure or layout is needed; idling then runs whatever the click posted.
        grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_addorjian).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first matching position and fails if the label is absent.
     */
    private static int indexOf(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(grid.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The grid customiser (pick exactly 11, no duplicates, gated modules refused, saved flags, routing by label); the open home refreshes. */
    @Test
    public void gridCustomiser() {
        // The older home is hosted first so its grid is live when the customiser finishes. The
        // customiser starts with an empty "mine" grid and its editor hidden; tv_edit switches
        // between 完成 and 修改 and shows or hides the editor. Finishing with fewer than 11 picks is
        // refused with a toast.
        MainFragment f = new MainFragment();
        host(f);
        GridView home = f.getView().findViewById(R.id.gv_appName);
        assertEquals("网络书屋", home.getAdapter().getItem(0));
        DaoHangActivity d = Robolectric.buildActivity(DaoHangActivity.class).setup().get();
        TextView edit = d.findViewById(R.id.tv_edit);
        GridView mine = d.findViewById(R.id.gv_daohangappname);
        GridView all = d.findViewById(R.id.gv_daohangappname2);
        assertEquals(0, mine.getAdapter().getCount());
        assertEquals(View.GONE, d.findViewById(R.id.scroll_v).getVisibility());
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.scroll_v).getVisibility());
        edit.performClick();
        assertEquals("请选够11个“我的应用”", ShadowToast.getTextOfLatestToast());

        // A gated module is refused while logged out, before any pick is made.
        mark(all, indexOf(all, "学会之窗"));
        assertEquals("未登录，您没有移动该模块权限", ShadowToast.getTextOfLatestToast());
        // Marks the first 11 entries of the full grid. Marking entry 0 again is refused as a
        // duplicate, and entry 11 is refused as the twelfth, so "mine" stays at 11.
        for (int i = 0; i < 11; i++) {
            mark(all, i);
        }
        mark(all, 0);
        assertEquals("该项已经在“我的应用”中了", ShadowToast.getTextOfLatestToast());
        mark(all, 11);
        assertEquals("最多只能选择11项哦", ShadowToast.getTextOfLatestToast());
        assertEquals(11, mine.getAdapter().getCount());
        // Removing "mine" position 0 drops the count to 10; the next pick is appended at the end,
        // index 10.
        mark(mine, 0);
        assertEquals(10, mine.getAdapter().getCount());
        mark(all, indexOf(all, "农民竞赛"));
        assertEquals("农民竞赛", mine.getAdapter().getItem(10));

        // With exactly 11 picks the edit is accepted. The 11 icons are rebuilt, and a flag is
        // saved under each label: a chosen label reads true, and 网络书屋, not among the picks, reads
        // false.
        edit.performClick();
        assertEquals("修改", edit.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.scroll_v).getVisibility());
        assertEquals(11, ((LinearLayout) d.findViewById(R.id.ll_imges)).getChildCount());
        assertTrue(SharedPreferences.getInstance().getBoolean("农民竞赛", false));
        assertTrue(!SharedPreferences.getInstance().getBoolean("网络书屋", false));

        // The refresh broadcast sent on finishing updates the open older home at once
        ShadowLooper.idleMainLooper();
        // The home grid now follows the saved picks, so 农业头条 leads instead of the default 网络书屋.
        assertEquals(11, home.getAdapter().getCount());
        assertEquals("农业头条", home.getAdapter().getItem(0));

        // The customiser's own shortcuts route like the home grid does: headlines go to
        // NyttMoreActivity, and notices go to the HeNan login while logged out.
        d.findViewById(R.id.tv_toutiao).performClick();
        assertEquals(NyttMoreActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.tv_notify).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    /** A logged-in user taps the guide's online bookstore entry: the bookstore opens. */
    @Test
    public void guideOpensTheBookstoreWhenLoggedIn() {
        TestSupport.loginExpert("zhuanjia", "123456");
        DaoHangActivity d = Robolectric.buildActivity(DaoHangActivity.class).setup().get();
        d.findViewById(R.id.tv_shuwu_online1).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        // The null check keeps a missing start as an assertion failure (expected class vs null)
        // instead of a NullPointerException.
        assertEquals(ShuWuReadActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
