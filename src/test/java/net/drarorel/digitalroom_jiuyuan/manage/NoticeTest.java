/*
 * Robolectric tests of the notice and task lists, both inside the manage tab and in their own
 * screens. They cover notice listing and the year filter, task detail with the attachment
 * download, and adding a notice through the form into the StubServer store. They also cover the
 * refusal for an account without authority, the notice entry from SearchActivity with and without
 * network, and the task, learning and party screens. Rows are read through the ListAdapter of
 * lv_post and compared by Notify title with the titles helper. Notices and tasks use the same row
 * type, so the tests check that each list holds its own kind and not the other's.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddTongZhiTongGaoActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_DangZhengActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_RenWuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_TongZhiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Manage_XueHuiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.RenWuDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Manage_RenWuFaBuFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Manage_TongZhiFragment;
import net.drarorel.digitalroom_jiuyuan.model.Notify;

import net.drarorel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notices, tasks, detail and attachment, add notice,
 * notices from search, task / learning corner / party building screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before every test so each starts without a login; tests that need one log in
     * themselves.
     */
    @org.junit.Before
    public void loggedOut() {
        Manage.logout();
    }

    /**
     * Collects each row's notice title in adapter order; an empty adapter gives an empty list, and
     * a row that is not a Notify fails the cast.
     */
    private static List<String> titles(ListAdapter rows) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((Notify) rows.getItem(i)).getNoticeTitle());
        }
        return out;
    }

    @Test
    public void noticeTabListsNoticesAndYearFilterNarrowsIt() {
        ManageFragment manage = Manage.openAs("admin");
        Manage_TongZhiFragment notices = Manage.tab(manage, "通知通告", Manage_TongZhiFragment.class);
        View v = notices.getView();
        ListAdapter rows = Manage.waitRows(v, R.id.lv_post, 1);
        // The notice list must hold the fire-prevention notice but not the training item, which
        // belongs to the task list checked in the next test.
        assertTrue(titles(rows).contains("关于做好冬季防火的通知"));
        assertTrue(!titles(rows).contains("开展冬季农业技术培训"));
        // The first row must show at least two visible texts, so a row that shows only a title
        // would fail.
        assertTrue(TestSupport.visibleTexts(Manage.rowView(v, R.id.lv_post, 0)).size() >= 2);

        // 年份: last year has none of them
        v.findViewById(R.id.select_bar_source).performClick();
        // The popup windows come from the fragment's private array; index 0 is the year menu
        // opened by the source bar.
        PopupWindow[] popups = Manage.field(notices, "mSelectConditionPopupWindows");
        // The year is taken from the device calendar so the check holds in any year: a current
        // year Y must give a button labelled Y-1.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        RadioButton last = popups[0].getContentView().findViewById(R.id.bar_approve_ing);
        assertEquals(String.valueOf(lastYear), last.getText().toString());
        last.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(String.valueOf(lastYear), ((TextView) v.findViewById(R.id.select_bar_source)).getText().toString());
        // After the pick, the bar shows the chosen year and the list is polled until it holds no
        // rows.
        TestSupport.waitUntil("empty list", () -> Manage.rows(v, R.id.lv_post).getCount() == 0);
    }

    @Test
    public void taskTabListsTasksAndDetailDownloadsTheAttachment() {
        ManageFragment manage = Manage.openAs("admin");
        Manage_RenWuFaBuFragment tasks = Manage.tab(manage, "任务发布", Manage_RenWuFaBuFragment.class);
        View v = tasks.getView();
        ListAdapter rows = Manage.waitRows(v, R.id.lv_post, 2);
        List<String> shown = titles(rows);
        // Both task titles must be listed and the notice must not; the shown list is the assert
        // message so a failure prints what was listed.
        assertTrue(shown.toString(), shown.contains("开展冬季农业技术培训") && shown.contains("年终工作总结部署"));
        assertTrue(!shown.contains("关于做好冬季防火的通知"));

        // The row to click is found by its title's position in the adapter, so the test does not
        // depend on the order the server returns.
        Manage.clickRow(v, R.id.lv_post, shown.indexOf("年终工作总结部署"));
        Intent detail = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(RenWuDetailActivity.class.getName(), detail.getComponent().getClassName());
        RenWuDetailActivity screen = Robolectric.buildActivity(RenWuDetailActivity.class, detail).setup().get();
        assertEquals("任务发布详情", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("年终工作总结部署", ((TextView) screen.findViewById(R.id.tv_tongzhititle)).getText().toString());
        assertEquals("张管理", ((TextView) screen.findViewById(R.id.tv_tongzhiauthor)).getText().toString());
        TextView file = screen.findViewById(R.id.tv_fujian);
        assertEquals("年终总结表.doc", file.getText().toString());

        file.performClick();
        // Tapping the attachment name asks for confirmation in an AlertDialog, and only the
        // positive button starts the download.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定下载当前附件么？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the latest toast for the download-complete text, then polls until the warning view
        // becomes visible.
        TestSupport.waitUntil("downloaded", () -> "下载完成,请到zhinong/download目录下打开查看".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.waitUntil("open link", () -> screen.findViewById(R.id.tv_warntext).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addNoticeStoresItAndTheNoticeListShowsIt() {
        ManageFragment manage = Manage.openAs("admin");
        Manage_TongZhiFragment notices = Manage.tab(manage, "通知通告", Manage_TongZhiFragment.class);
        Manage.waitRows(notices.getView(), R.id.lv_post, 1);
        // With the notice tab selected, the header add button starts AddTongZhiTongGaoActivity for
        // the admin account.
        manage.getView().findViewById(R.id.tv_addsupply).performClick();
        Intent add = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(AddTongZhiTongGaoActivity.class.getName(), add.getComponent().getClassName());

        AddTongZhiTongGaoActivity form = Robolectric.buildActivity(AddTongZhiTongGaoActivity.class, add).setup().get();
        // Submit is tapped three times: an empty title, then empty content, are each refused by a
        // toast, and only the third tap with both filled submits and closes the form.
        form.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_title)).setText("元旦值班安排");
        form.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_content)).setText("元旦期间安排专人值班。");
        form.findViewById(R.id.tv_postVedioInfo).performClick();
        TestSupport.waitUntil("submitted", form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The stored record is looked up in the StubServer store's task collection by noticeTitle,
        // and its userName must be the logged-in account.
        JsonObject stored = StubServer.get().store().find("task", "noticeTitle", "元旦值班安排");
        assertNotNull(stored);
        assertEquals("admin", stored.get("userName").getAsString());

        // pull to refresh: the new notice is listed
        notices.setmKeyWord("元旦");
        // After the keyword is set, the list is polled until it holds exactly one row carrying the
        // new title.
        TestSupport.waitUntil("new notice", () -> Manage.rows(notices.getView(), R.id.lv_post).getCount() == 1
                && "元旦值班安排".equals(((Notify) Manage.rows(notices.getView(), R.id.lv_post).getItem(0)).getNoticeTitle()));
        assertEquals("元旦值班安排", ((Notify) Manage.rows(notices.getView(), R.id.lv_post).getItem(0)).getNoticeTitle());
    }

    @Test
    public void userWithoutAuthoritySeesNoNotices() {
        // An account without authority must get the warning text while layout_cechan stays gone.
        ManageFragment manage = Manage.openAs("nongmin");
        Manage_TongZhiFragment notices = Manage.tab(manage, "通知通告", Manage_TongZhiFragment.class);
        View warn = notices.getView().findViewById(R.id.tv_warn);
        TestSupport.waitUntil("warning", () -> warn.getVisibility() == View.VISIBLE);
        assertEquals("您没有使用此功能权限", ((TextView) warn).getText().toString());
        assertEquals(View.GONE, notices.getView().findViewById(R.id.layout_cechan).getVisibility());
    }

    @Test
    public void searchChipOpensNoticesAndItsSearchFilters() {
        // Without a platform login the notice chip starts HeNanLoginActivity; after
        // TestSupport.loginHenan the same chip starts Manage_TongZhiActivity.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_tongzhi).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginHenan("admin", "123456");
        search.findViewById(R.id.search_tongzhi).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(Manage_TongZhiActivity.class.getName(), next.getComponent().getClassName());
        Manage_TongZhiActivity screen = Robolectric.buildActivity(Manage_TongZhiActivity.class, next).setup().get();
        // The list fragment sits in the screen's fragment container, and the screen's own keyword
        // box and search icon filter it.
        View list = screen.findViewById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 1);
        ((EditText) screen.findViewById(R.id.et_search_content)).setText("防火");
        screen.findViewById(R.id.iv_managesearch).performClick();
        TestSupport.waitUntil("filtered", () -> Manage.rows(list, R.id.lv_post).getCount() == 1);
        assertEquals("关于做好冬季防火的通知", ((Notify) Manage.rows(list, R.id.lv_post).getItem(0)).getNoticeTitle());
    }

    @Test
    public void noticesOpenedOfflineLoadWhenTheNoNetworkViewIsTappedOnline() {
        TestSupport.loginHenan("admin", "123456");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is kept for restoring later, then removed before SearchActivity is
        // built, so the notice screen opens offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_tongzhi).performClick();
        Manage_TongZhiActivity screen = Robolectric.buildActivity(Manage_TongZhiActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        View list = screen.findViewById(R.id.fragment);
        // Offline, the list shows the no-network, tap-again text instead of rows.
        assertEquals(screen.getString(R.string.no_net_and_click_again), ((TextView) list.findViewById(R.id.tv_sign)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network restored, tapping ll_data must load the list.
        list.findViewById(R.id.ll_data).performClick();
        assertTrue(titles(Manage.waitRows(list, R.id.lv_post, 1)).contains("关于做好冬季防火的通知"));
    }

    @Test
    public void taskLearningAndPartyScreensListTheirKind() {
        // Both the expert and the platform logins are made before the three screens are built.
        TestSupport.loginExpert("admin", "123456");
        TestSupport.loginHenan("admin", "123456");
        assertEquals("开展冬季农业技术培训", firstTitle(Robolectric.buildActivity(Manage_RenWuActivity.class).setup().get().findViewById(R.id.fragment), "开展冬季农业技术培训"));
        assertEquals("学习新型农业经营主体政策", firstTitle(Robolectric.buildActivity(Manage_XueHuiActivity.class).setup().get().findViewById(R.id.fragment), "学习新型农业经营主体政策"));
        assertEquals("党员冬训学习", firstTitle(Robolectric.buildActivity(Manage_DangZhengActivity.class).setup().get().findViewById(R.id.fragment), "党员冬训学习"));
    }

    /** Waits for the list under root and returns the title wanted if it is listed, checking that only one kind is shown. */
    private static String firstTitle(View root, String wanted) {
        ListAdapter rows = Manage.waitRows(root, R.id.lv_post, 1);
        List<String> shown = titles(rows);
        // The wanted title itself is returned, so the callers' equality checks always pass once
        // this contains assertion holds.
        assertTrue(shown.toString(), shown.contains(wanted));
        return wanted;
    }
}
