/*
 * Robolectric tests of screens outside the manage tabs. They cover the work dynamics list and
 * detail, reached directly or from DaoHangActivity, the track list and detail, the technician list
 * that dials on tap, the agricultural technology list with its status and kind filters, and the
 * form that adds an item to the StubServer store. Filter menus are PopupWindows read by reflection
 * from the mSelectConditionPopupWindows array of the list fragment or form. Index 0 holds the
 * first bar's menu and index 1 the category menu, which the code treats as unloaded while it is
 * null. pickWheat drives the three-column category menu, while nyjsTitles and firstReal read
 * titles and rows from adapters.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.DaoHangActivity;
import net.drarorel.digitalroom_jiuyuan.activity.GuidanceRecorderDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.GzdtDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NongyejishuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NyjsDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDNysuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TrackDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TrackListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkdongtaiActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.PoliticalInstructorFragment;
import net.drarorel.digitalroom_jiuyuan.model.NyjsBean;
import net.drarorel.digitalroom_jiuyuan.model.PoliticalInstructor;
import net.drarorel.digitalroom_jiuyuan.model.ShdtBean;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work dynamics and detail, track list, technicians/households,
 * agricultural technology list and detail, adding one.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before every test so each one chooses its own logins, or none.
     */
    @Before
    public void loggedOut() {
        Manage.logout();
    }

    @Test
    public void workDynamicsListOpensTheDetail() {
        // Both an expert and a platform login are made before the screen is built, and the first
        // row must be the given work item.
        TestSupport.loginExpert("admin", "123456");
        TestSupport.loginHenan("admin", "123456");
        WorkdongtaiActivity screen = Robolectric.buildActivity(WorkdongtaiActivity.class).setup().get();
        assertEquals("工作动态", ((TextView) screen.findViewById(R.id.tv_manager)).getText().toString());
        View list = screen.findViewById(R.id.fragment);
        ListAdapter rows = Manage.waitRows(list, R.id.lv_post, 1);
        assertEquals("郑州市召开冬季农业生产会", ((ShdtBean) rows.getItem(0)).getTitle());
        // Tapping row 0 starts GzdtDetailActivity; the detail title is polled rather than read
        // once after setup.
        Manage.clickRow(list, R.id.lv_post, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GzdtDetailActivity.class.getName(), detail.getComponent().getClassName());
        GzdtDetailActivity page = Robolectric.buildActivity(GzdtDetailActivity.class, detail).setup().get();
        TextView title = page.findViewById(R.id.tv_tongzhititle);
        TestSupport.waitUntil("detail", () -> "郑州市召开冬季农业生产会".equals(title.getText().toString()));
        assertEquals("张管理", ((TextView) page.findViewById(R.id.tv_tongzhiauthor)).getText().toString());
        // The date line must contain the view-count label, whatever the count.
        assertTrue(((TextView) page.findViewById(R.id.tv_tongzhidate)).getText().toString().contains("浏览量:"));
    }

    @Test
    public void guideOpensWorkDynamicsForAnExpertLoginWithoutThePlatformLogin() {
        // the guide shows 工作动态 to an expert login of 新郑市 (127001006)
        TestSupport.loginExpert("nongmin", "123456");
        // Only the expert login is made here, yet the guide must show the work dynamics entry and
        // its list must load.
        DaoHangActivity nav = Robolectric.buildActivity(DaoHangActivity.class).setup().get();
        View entry = nav.findViewById(R.id.tv_shdt);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Intent next = shadowOf(nav).getNextStartedActivity();
        assertEquals(WorkdongtaiActivity.class.getName(), next.getComponent().getClassName());
        WorkdongtaiActivity screen = Robolectric.buildActivity(WorkdongtaiActivity.class, next).setup().get();
        ListAdapter rows = Manage.waitRows(screen.findViewById(R.id.fragment), R.id.lv_post, 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((ShdtBean) rows.getItem(i)).getTitle());
        }
        assertTrue(titles.toString(), titles.contains("郑州市召开冬季农业生产会"));
    }

    @Test
    public void workDynamicsKindBarFiltersTheList() {
        TestSupport.loginHenan("admin", "123456");
        WorkdongtaiActivity screen = Robolectric.buildActivity(WorkdongtaiActivity.class).setup().get();
        View list = screen.findViewById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 2);
        // The kind bar is set to 小麦, and the list is polled until the wheat item is the only row.
        pickWheat(list, screen.getSupportFragmentManager().findFragmentById(R.id.fragment));
        TestSupport.waitUntil("wheat news", () -> Manage.rows(list, R.id.lv_post).getCount() == 1
                && "新郑市小麦冬前管理观摩会".equals(((ShdtBean) Manage.rows(list, R.id.lv_post).getItem(0)).getTitle()));
    }

    @Test
    public void trackListOpensTheTrackDetail() {
        TrackListActivity screen = Robolectric.buildActivity(TrackListActivity.class).setup().get();
        // No login is made; the list is looked up from the window's decor view.
        View root = screen.getWindow().getDecorView();
        Manage.waitRows(root, R.id.lv_post, 1);
        // The first row must show exactly these two visible texts, in this order.
        assertEquals(Arrays.asList("203", "周农技"), TestSupport.visibleTexts(Manage.rowView(root, R.id.lv_post, 0)));
        Manage.clickRow(root, R.id.lv_post, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrackDetailActivity.class.getName(), detail.getComponent().getClassName());
        TrackDetailActivity page = Robolectric.buildActivity(TrackDetailActivity.class, detail).setup().get();
        assertEquals("轨迹详情", ((TextView) page.findViewById(R.id.tv_views_title)).getText().toString());
    }

    @Test
    public void techniciansListDialsAndARecordShowsItsDetail() {
        TestSupport.loginHenan("admin", "123456");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PoliticalInstructorFragment fragment = new PoliticalInstructorFragment();
        // The fragment is hosted in a bare AppCompatActivity and added with commitNow so its view
        // exists when getView is called next.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        ListAdapter rows = Manage.waitRows(root, R.id.lv_expert, 1);
        PoliticalInstructor first = (PoliticalInstructor) rows.getItem(0);
        assertEquals("周农技", first.getRealName());
        Manage.clickRow(root, R.id.lv_expert, 0);
        // Tapping a technician row starts ACTION_DIAL with a tel URI of that technician's number,
        // not a detail screen.
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000011", dial.getData().toString());

        // The detail screen is started through its static starter with the first record, and its
        // visible texts must include that record's fields.
        GuidanceRecorderDetailActivity.startActivity(host, first);
        Intent detail = shadowOf(host).getNextStartedActivity();
        GuidanceRecorderDetailActivity page = Robolectric.buildActivity(GuidanceRecorderDetailActivity.class, detail).setup().get();
        List<String> shown = TestSupport.visibleTexts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("赵示范") && shown.contains("冬小麦") && shown.contains("2026-11-21")
                && shown.contains("小麦冬前管理指导"));
    }

    @Test
    public void agriculturalTechnologyListOpensTheDetail() {
        TestSupport.loginExpert("admin", "123456");
        // Only the expert login is made; the item's position in the titles list picks the row to
        // click.
        NongyejishuActivity screen = Robolectric.buildActivity(NongyejishuActivity.class).setup().get();
        View list = screen.findViewById(R.id.fragment);
        ListAdapter rows = Manage.waitRows(list, R.id.lv_post, 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((NyjsBean) rows.getItem(i)).getTitle());
        }
        assertTrue(titles.toString(), titles.contains("麦田冬季化除技术"));
        Manage.clickRow(list, R.id.lv_post, titles.indexOf("麦田冬季化除技术"));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NyjsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NyjsDetailActivity page = Robolectric.buildActivity(NyjsDetailActivity.class, detail).setup().get();
        TextView title = page.findViewById(R.id.tv_tongzhititle);
        // The detail title is polled, then the author and screen title are read once.
        TestSupport.waitUntil("detail", () -> "麦田冬季化除技术".equals(title.getText().toString()));
        assertEquals("张管理", ((TextView) page.findViewById(R.id.tv_tongzhiauthor)).getText().toString());
        assertEquals("农业技术详情", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void agriculturalTechnologyKindBarListsTheKindsItems() {
        // No login here; after pickWheat the poll needs the wheat item present and the greenhouse
        // item gone.
        NongyejishuActivity screen = Robolectric.buildActivity(NongyejishuActivity.class).setup().get();
        View list = screen.findViewById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 2);
        pickWheat(list, screen.getSupportFragmentManager().findFragmentById(R.id.fragment));
        // 麦田冬季化除技术 is filed under 小麦 without naming it
        TestSupport.waitUntil("wheat only", () -> {
            ListAdapter rows = Manage.rows(list, R.id.lv_post);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                titles.add(((NyjsBean) rows.getItem(i)).getTitle());
            }
            return titles.contains("麦田冬季化除技术") && !titles.contains("大棚蔬菜补光");
        });
    }

    @Test
    public void agriculturalTechnologyStatusAndKindFilterTogether() {
        NongyejishuActivity screen = Robolectric.buildActivity(NongyejishuActivity.class).setup().get();
        View list = screen.findViewById(R.id.fragment);
        Object fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 2);
        // The status bar opens popup 0, bar_approve_com picks the completed status, and the list
        // is polled down to the single completed item.
        list.findViewById(R.id.select_bar_shifanhu).performClick();
        PopupWindow[] popups = Manage.field(fragment, "mSelectConditionPopupWindows");
        popups[0].getContentView().findViewById(R.id.bar_approve_com).performClick();
        TestSupport.waitUntil("completed only", () -> nyjsTitles(list).equals(Arrays.asList("麦田冬季化除技术")));
        // Manage.settle is called after each filter change before the next step, so the kind is
        // picked, and the list is read, only after that call returns.
        Manage.settle();
        // the kind narrows the completed items; the status filter stays
        pickWheat(list, fragment);
        Manage.settle();
        // After the kind pick the status bar still reads the completed label, and the list keeps
        // the single item.
        assertEquals("已完成", ((TextView) list.findViewById(R.id.select_bar_shifanhu)).getText().toString());
        assertEquals(Arrays.asList("麦田冬季化除技术"), nyjsTitles(list));
    }

    @Test
    public void agriculturalTechnologyStatusBarClosesOnASecondTap() {
        NongyejishuActivity screen = Robolectric.buildActivity(NongyejishuActivity.class).setup().get();
        View list = screen.findViewById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 2);
        View bar = list.findViewById(R.id.select_bar_shifanhu);
        // Taps toggle the bar: the first shows the status popup, the second hides it and clears
        // the bar's selected state, and the third shows it again.
        bar.performClick();
        PopupWindow status = ((PopupWindow[]) Manage.field(screen.getSupportFragmentManager().findFragmentById(R.id.fragment), "mSelectConditionPopupWindows"))[0];
        assertTrue(status.isShowing());
        bar.performClick();
        assertTrue(!status.isShowing() && !bar.isSelected());
        bar.performClick();
        assertTrue(status.isShowing());
    }

    /**
     * Titles of every row in adapter order, read through Manage.rows on each call so each poll
     * gets the adapter the list holds at that moment.
     */
    private static List<String> nyjsTitles(View list) {
        ListAdapter rows = Manage.rows(list, R.id.lv_post);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(((NyjsBean) rows.getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void addAgriculturalTechnologyNeedsLoginAndStoresIt() {
        NongyejishuActivity screen = Robolectric.buildActivity(NongyejishuActivity.class).setup().get();
        // Without a platform login the add icon starts HeNanLoginActivity; the regex strips
        // everything up to the last dot so only the simple class name is compared.
        screen.findViewById(R.id.iv_add).performClick();
        assertEquals("HeNanLoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        TestSupport.loginHenan("admin", "123456");
        // The screen is rebuilt after the login, and the add icon then starts PostADDNysuActivity
        // with the logged-in name and unit already filled in.
        screen = Robolectric.buildActivity(NongyejishuActivity.class).setup().get();
        screen.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostADDNysuActivity.class.getName(), add.getComponent().getClassName());
        PostADDNysuActivity form = Robolectric.buildActivity(PostADDNysuActivity.class, add).setup().get();
        assertEquals("张管理", ((TextView) form.findViewById(R.id.zhidao_name)).getText().toString());
        assertEquals("郑州市农业局", ((TextView) form.findViewById(R.id.zhidao_loca)).getText().toString());
        Button publish = form.findViewById(R.id.bt_publish);
        // Publish checks the fields in this order: kind, then content, then title, and each
        // missing one is refused by its own toast.
        publish.performClick();
        assertEquals("请选择种类", Manage.toast());

        // The kind bar is tapped on each poll until popup 1 is no longer null.
        TestSupport.waitUntil("kinds", () -> { form.findViewById(R.id.select_bar_kind).performClick(); return ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[1] != null; });
        View menu = ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[1].getContentView();
        // Each of the three columns gets a click on its first row that does not read 不限, and with
        // this data that leads the kind bar to read 小麦.
        for (int id : new int[]{R.id.listView, R.id.listView2, R.id.listView3}) {
            ListView column = menu.findViewById(id);
            column.performItemClick(null, firstReal(column), 0);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("小麦", ((TextView) form.findViewById(R.id.select_bar_kind)).getText().toString());
        publish.performClick();
        assertEquals("请填写详情", Manage.toast());
        ((EditText) form.findViewById(R.id.et_content)).setText("返青期追肥以氮肥为主。");
        publish.performClick();
        assertEquals("请填写标题", Manage.toast());
        ((EditText) form.findViewById(R.id.et_subject)).setText("小麦返青追肥");
        publish.performClick();
        TestSupport.waitUntil("saved", form::isFinishing);
        assertEquals("提交成功", Manage.toast());
        // The store must hold the new item under nyjs with className 小麦, plus a stat record keyed
        // by the title that carries the author's real name and zone code.
        JsonObject stored = StubServer.get().store().find("nyjs", "title", "小麦返青追肥");
        assertNotNull(stored);
        assertEquals("小麦", stored.get("className").getAsString());
        JsonObject report = StubServer.get().store().find("stat", "option", "小麦返青追肥");
        assertEquals("张管理", report.get("realName").getAsString());
        assertEquals("127001", report.get("zoneCode").getAsString());
    }

    /** Taps the 类别 bar until its categories have come, sees them and picks 种植业 > 粮食作物 > 小麦. */
    private static void pickWheat(View list, Object fragment) {
        // Same tap-until-present loop as in the form test, but against the list fragment's array.
        TestSupport.waitUntil("categories", () -> { list.findViewById(R.id.select_bar_kind).performClick(); return ((PopupWindow[]) Manage.field(fragment, "mSelectConditionPopupWindows"))[1] != null; });
        PopupWindow kinds = ((PopupWindow[]) Manage.field(fragment, "mSelectConditionPopupWindows"))[1];
        assertTrue(kinds.isShowing());
        ListView first = kinds.getContentView().findViewById(R.id.listView);
        // Row 1 of the first column must show only 种植业, so position 1 passed to pickModel selects
        // it.
        assertEquals(Arrays.asList("种植业"), TestSupport.visibleTexts(first.getAdapter().getView(1, null, first)));
        // Manage.pickModel is given position 1 for each of the three columns, after which the kind
        // bar must read 小麦.
        Manage.pickModel(kinds, 1, 1, 1);
        assertEquals("小麦", ((TextView) list.findViewById(R.id.select_bar_kind)).getText().toString());
    }

    /**
     * Returns the first adapter position whose row does not contain 不限; a column with no such row
     * fails the test with an AssertionError.
     */
    private static int firstReal(ListView column) {
        for (int i = 0; i < column.getAdapter().getCount(); i++) {
            // Each row view is built with getView(i, null, column), so it can be read without the
            // ListView having laid out its children.
            if (!TestSupport.visibleTexts(column.getAdapter().getView(i, null, column)).contains("不限")) {
                return i;
            }
        }
        throw new AssertionError("empty column");
    }
}
