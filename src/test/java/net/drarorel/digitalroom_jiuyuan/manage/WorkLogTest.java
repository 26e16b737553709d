/*
 * Robolectric tests of the work-log features, each run from a logged-out start against the server
 * that TestSupport starts. Helpers open the work-log tab as a user (logsTab), read row titles from
 * the list adapter (titles), and click a row by title to build the ADDWorkLogActivity it starts
 * (openRow). These tests cover the status filter popup, adding a log with a simulated location,
 * photo and file, refusal of users without rights, review and close-only forms, the track map and
 * the search screen. Location tests install AddressShadow through @Config and call locateHere
 * before opening the form, so the form's place field fills in from the geocoder.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ADDWorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ImageZhidaoADDActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.WorkLogTrackActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.WorkLogFragment;
import net.drarorel.digitalroom_jiuyuan.model.WorkLog;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Work-log list and filters, add and review, track map,
 * attachment image viewer, work logs in their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkLogTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        Manage.logout();
    }

    /**
     * Casts each adapter item to WorkLog and returns the titles in adapter order, so an index here
     * is also a row position in the list.
     */
    private static List<String> titles(ListAdapter rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((WorkLog) rows.getItem(i)).getWorkTitle());
        }
        return out;
    }

    private static WorkLogFragment logsTab(String user) {
        // Opens the manage screen as this user and switches to the tab labelled "工作日志".
        ManageFragment manage = Manage.openAs(user);
        return Manage.tab(manage, "工作日志", WorkLogFragment.class);
    }

    /** Opens the list row with this title and returns the form it starts. */
    private static ADDWorkLogActivity openRow(WorkLogFragment logs, String title) {
        // Waits until the title is loaded, then drains the main looper so no pending list update
        // can shift positions between reading the index and clicking it.
        TestSupport.waitUntil(title, () -> titles(Manage.rows(logs.getView(), R.id.lv_post)).contains(title));
        ShadowLooper.idleMainLooper();
        List<String> shown = titles(Manage.rows(logs.getView(), R.id.lv_post));
        Manage.clickRow(logs.getView(), R.id.lv_post, shown.indexOf(title));
        // The row click must start ADDWorkLogActivity. The form is then built from that same
        // Intent, so it receives whatever extras the list row put there.
        Intent open = shadowOf(logs.getActivity()).getNextStartedActivity();
        assertEquals(ADDWorkLogActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ADDWorkLogActivity.class, open).setup().get();
    }

    @Test
    public void listShowsLogsAndTheStatusFilterNarrowsIt() {
        WorkLogFragment logs = logsTab("admin");
        View v = logs.getView();
        // Needs at least two rows before checking that both seeded titles are present.
        List<String> all = titles(Manage.waitRows(v, R.id.lv_post, 2));
        assertTrue(all.toString(), all.contains("龙湖镇小麦苗情调查") && all.contains("合作社技术培训"));
        // The row for the Longhu log also has to show its author's display name.
        assertTrue(TestSupport.visibleTexts(Manage.rowView(v, R.id.lv_post, all.indexOf("龙湖镇小麦苗情调查"))).toString().contains("张管理"));

        v.findViewById(R.id.select_bar_shenyue).performClick();
        // Index 0 of the fragment's private popup array is the status list that the bar opens.
        PopupWindow[] popups = Manage.field(logs, "mSelectConditionPopupWindows");
        popups[0].getContentView().findViewById(R.id.bar_approve_com).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已完成", ((TextView) v.findViewById(R.id.select_bar_shenyue)).getText().toString());
        // Polls because the filtered reload is asynchronous. The pending log must drop out while
        // the approved one stays.
        TestSupport.waitUntil("approved only", () -> !titles(Manage.rows(v, R.id.lv_post)).contains("合作社技术培训"));
        assertTrue(titles(Manage.rows(v, R.id.lv_post)).contains("龙湖镇小麦苗情调查"));
    }

    @Test
    public void statusFilterOpensAgainAfterATapOutsideClosedIt() {
        WorkLogFragment logs = logsTab("admin");
        View v = logs.getView();
        Manage.waitRows(v, R.id.lv_post, 2);
        v.findViewById(R.id.select_bar_shenyue).performClick();
        PopupWindow status = ((PopupWindow[]) Manage.field(logs, "mSelectConditionPopupWindows"))[0];
        assertTrue(status.isShowing());

        // a tap outside the open list closes it, then the bar is tapped again
        long t = SystemClock.uptimeMillis();
        // Sends an ACTION_OUTSIDE touch to the popup's root view, the event the window gets for a
        // tap outside it. Idling the looper lets the dismissal run.
        status.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(status.isShowing());
        // The same PopupWindow instance has to show again on a second tap, so the fragment must
        // reuse it rather than treat it as still open.
        v.findViewById(R.id.select_bar_shenyue).performClick();
        assertTrue(status.isShowing());
        status.getContentView().findViewById(R.id.bar_approve_com).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已完成", ((TextView) v.findViewById(R.id.select_bar_shenyue)).getText().toString());
    }

    @Test
    public void userWithoutAuthoritySeesTheWarning() {
        WorkLogFragment logs = logsTab("nongmin");
        View warn = logs.getView().findViewById(R.id.tv_warn);
        // The list stays empty and the warning appears only once the rights check returns, so the
        // test waits on visibility.
        TestSupport.waitUntil("warning", () -> warn.getVisibility() == View.VISIBLE);
        assertEquals("您没有使用此功能权限", ((TextView) warn).getText().toString());
        assertEquals(0, Manage.rows(logs.getView(), R.id.lv_post).getCount());
    }

    /** The address the phone's geocoder gives for the test position. */
    @Implements(Geocoder.class)
    public static class AddressShadow {
        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so code that checks Geocoder.isPresent() goes on to
            // reverse lookup.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "河南省郑州市新郑市龙湖镇");
            return Collections.singletonList(address);
        }
    }

    /** The phone is at the test position (Longhu town). */
    private static void locateHere() {
        Application app = RuntimeEnvironment.getApplication();
        // Location access is granted first, so the form's location request is allowed to run.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.39);
        here.setLongitude(113.73);
        // Gives the simulated fix the current time, then hands it to the shadow LocationManager as
        // the latest network-provider location.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    @Config(shadows = AddressShadow.class)
    public void addWithLocationPhotoAndFileStoresTheLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        locateHere();

        ManageFragment manage = Manage.openAs("admin");
        WorkLogFragment logs = Manage.tab(manage, "工作日志", WorkLogFragment.class);
        manage.getView().findViewById(R.id.tv_addsupply).performClick();
        Intent add = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(ADDWorkLogActivity.class.getName(), add.getComponent().getClassName());
        ADDWorkLogActivity form = Robolectric.buildActivity(ADDWorkLogActivity.class, add).setup().get();
        EditText place = form.findViewById(R.id.et_place);
        // The place field is filled asynchronously from the simulated location through
        // AddressShadow.
        TestSupport.waitUntil("location", () -> place.getText().toString().contains("龙湖镇"));

        Button publish = form.findViewById(R.id.bt_publish);
        // The form validates in a fixed order (title, then work time, then content), and each
        // press shows only the first missing field's toast.
        publish.performClick();
        assertEquals("请填写标题", Manage.toast());
        ((EditText) form.findViewById(R.id.et_subject)).setText("冬灌进度检查");
        publish.performClick();
        assertEquals("请填写工作时间", Manage.toast());

        form.findViewById(R.id.select_bar_district).performClick();
        PopupWindow[] popups = Manage.field(form, "mSelectConditionPopupWindows");
        // Pressing OK in the date popup without changing anything stores the picker's current date
        // as text like "2024-3-7", which the regex accepts.
        popups[0].getContentView().findViewById(R.id.bt_ok).performClick();
        ShadowLooper.idleMainLooper();
        String date = ((TextView) form.findViewById(R.id.select_bar_district)).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d{1,2}-\\d{1,2}"));
        publish.performClick();
        assertEquals("请填写工作内容", Manage.toast());
        ((EditText) form.findViewById(R.id.et_content)).setText("三个村冬灌已完成八成。");

        // a photo from the gallery and a file from the file picker
        form.findViewById(R.id.iv_photo).performClick();
        // The photo tap starts an activity for result. The test answers it with a real 40x30 JPEG
        // in the cache dir, which adds one cell to the photo grid.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "field.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, ((android.widget.GridView) form.findViewById(R.id.gv_photo)).getAdapter().getCount());
        form.findViewById(R.id.rl_addfiles).performClick();
        Intent pickFile = shadowOf(form).getNextStartedActivityForResult().intent;
        File doc = new File(app.getCacheDir(), "jindu.doc");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("进度".getBytes("UTF-8"));
        }
        // The file picker is answered the same way. Its file name must later appear in exFilePath.
        shadowOf(form).receiveResult(pickFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));

        publish.performClick();
        // Publishing succeeds once the form finishes. The stored record then carries the chosen
        // date, the geocoded place, the latitude from locateHere and both attachment paths.
        TestSupport.waitUntil("saved", form::isFinishing);
        assertEquals("提交成功", Manage.toast());
        JsonObject stored = StubServer.get().store().find("worklog", "workTitle", "冬灌进度检查");
        assertNotNull(stored);
        assertEquals("admin", stored.get("userName").getAsString());
        assertEquals(date, stored.get("workTime").getAsString());
        assertTrue(stored.get("workPlace").getAsString().contains("龙湖镇"));
        assertEquals("34.39", stored.get("Latitude").getAsString());
        assertTrue(stored.get("filePath").getAsString().endsWith(".jpg"));
        assertTrue(stored.get("exFilePath").getAsString().contains("jindu.doc"));

        // the list shows it; opened again, its photo opens the image viewer
        logs.setmKeyWord("冬灌进度");
        ADDWorkLogActivity shown = openRow(logs, "冬灌进度检查");
        assertEquals("冬灌进度检查", ((EditText) shown.findViewById(R.id.et_subject)).getText().toString());
        shown.findViewById(R.id.imgrootview).performClick();
        Intent viewer = shadowOf(shown).getNextStartedActivity();
        assertEquals(ImageZhidaoADDActivity.class.getName(), viewer.getComponent().getClassName());
        ImageZhidaoADDActivity images = Robolectric.buildActivity(ImageZhidaoADDActivity.class, viewer).setup().get();
        // The viewer title reads position/count, so "1/1" means it opened the log's single photo.
        assertEquals("1/1", ((TextView) images.findViewById(R.id.tv_title)).getText().toString());
    }

    /** A log sent by a user whose authority lacks 添加 (the form as the add button opens it) is refused by the server. */
    @Test
    @Config(shadows = AddressShadow.class)
    public void addWithoutAddRightIsRefused() {
        locateHere();
        TestSupport.loginHenan("nongmin", "123456");
        // Builds the add form directly with the logged-in user's info, as the add button would, so
        // the request reaches the server, which must refuse it.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), ADDWorkLogActivity.class)
                .putExtra("userinfo", UserDao.getInstance().getHeNanUser());
        ADDWorkLogActivity form = Robolectric.buildActivity(ADDWorkLogActivity.class, add).setup().get();
        TestSupport.waitUntil("location", () -> ((EditText) form.findViewById(R.id.et_place)).getText().length() > 0);
        ((EditText) form.findViewById(R.id.et_subject)).setText("无权限的日志");
        form.findViewById(R.id.select_bar_district).performClick();
        ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[0].getContentView().findViewById(R.id.bt_ok).performClick();
        ((EditText) form.findViewById(R.id.et_content)).setText("内容");
        form.findViewById(R.id.bt_publish).performClick();
        TestSupport.waitUntil("refused", () -> "您没有添加工作日志的权限".equals(Manage.toast()));
        // After the refusal toast, no record with this title may be stored.
        assertNull(StubServer.get().store().find("worklog", "workTitle", "无权限的日志"));
    }

    @Test
    public void reviewerDisagreesWithAPendingLog() {
        ADDWorkLogActivity form = openRow(logsTab("admin"), "玉米秸秆还田调查");
        Button publish = form.findViewById(R.id.bt_publish);
        // A pending log opened by a user with review rights shows the review button, and
        // submitting without an advice gives a toast.
        assertEquals("提交审核", publish.getText().toString());
        publish.performClick();
        assertEquals("请填写审核意见", Manage.toast());

        form.findViewById(R.id.et_advice).performClick();
        // Tapping the advice field opens a dialog. clickText searches its whole view tree for the
        // option text.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickText(sheet.getWindow().getDecorView(), "不同意");
        ShadowLooper.idleMainLooper();
        ((EditText) form.findViewById(R.id.et_addinfo)).setText("不同意，请补充照片");
        // The review has to be finished through tv_over before publishing.
        form.findViewById(R.id.tv_over).performClick();
        publish.performClick();
        TestSupport.waitUntil("reviewed", form::isFinishing);
        assertEquals("提交审核成功", Manage.toast());
        JsonObject stored = StubServer.get().store().find("worklog", "workId", "43");
        // The stored record for this log must hold status "2" and the advice text typed above.
        assertEquals("2", stored.get("status").getAsString());
        assertEquals("不同意，请补充照片", stored.get("shenheAdvice").getAsString());
    }

    @Test
    public void userWithoutReviewRightOnlyClosesHisPendingLog() {
        ADDWorkLogActivity form = openRow(logsTab("zhuanjia"), "合作社技术培训");
        // The author without review rights gets only a close button, a hidden approve section and
        // a read-only title.
        assertEquals("关闭", ((Button) form.findViewById(R.id.bt_publish)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.layout_approve).getVisibility());
        assertTrue(!form.findViewById(R.id.et_subject).isEnabled());
    }

    @Test
    public void trackMapShowsAMarkerPerLog() {
        ManageFragment manage = Manage.openAs("admin");
        WorkLogFragment logs = Manage.tab(manage, "工作日志", WorkLogFragment.class);
        Manage.waitRows(logs.getView(), R.id.lv_post, 2);
        manage.getView().findViewById(R.id.tv_msm).performClick();
        // Peeks without consuming, so the following getNextStartedActivity still returns the track
        // Intent.
        TestSupport.waitUntil("track screen", () -> shadowOf(manage.getActivity()).peekNextStartedActivity() != null);
        Intent track = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(WorkLogTrackActivity.class.getName(), track.getComponent().getClassName());
        WorkLogTrackActivity map = Robolectric.buildActivity(WorkLogTrackActivity.class, track).setup().get();
        assertEquals("工作轨迹", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        MapView mapView = map.findViewById(R.id.bmapView);
        List<View> markers = new ArrayList<>();
        // Children of the map view that have click listeners are taken to be the markers. Their
        // count must equal every stored worklog record, not just the admin's.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).hasOnClickListeners()) {
                markers.add(mapView.getChildAt(i));
            }
        }
        assertEquals(StubServer.get().store().list("worklog").size(), markers.size());
        // Clicking a marker shows the info panel, and its title must name a stored log.
        markers.get(0).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.id_marker_info).getVisibility());
        String title = ((TextView) map.findViewById(R.id.info_name)).getText().toString();
        assertNotNull(StubServer.get().store().find("worklog", "workTitle", title));
    }

    @Test
    public void searchChipOpensWorkLogsAndItsSearchFilters() {
        TestSupport.loginHenan("admin", "123456");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_rizhi).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(WorkLogActivity.class.getName(), next.getComponent().getClassName());
        WorkLogActivity screen = Robolectric.buildActivity(WorkLogActivity.class, next).setup().get();
        // The work-log list is hosted in the container R.id.fragment of this screen, so rows are
        // looked up under it.
        View list = screen.findViewById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 2);
        ((EditText) screen.findViewById(R.id.et_search_content)).setText("苗情");
        screen.findViewById(R.id.iv_managesearch).performClick();
        // Searching "苗情" must narrow the list to exactly the Longhu log.
        TestSupport.waitUntil("filtered", () -> Manage.rows(list, R.id.lv_post).getCount() == 1);
        assertEquals("龙湖镇小麦苗情调查", ((WorkLog) Manage.rows(list, R.id.lv_post).getItem(0)).getWorkTitle());
    }

    @Test
    public void userWithoutAuthorityIsRefusedTheAddFormFromSearch() {
        TestSupport.loginHenan("nongmin", "123456");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_rizhi).performClick();
        WorkLogActivity screen = Robolectric.buildActivity(WorkLogActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        View warn = screen.findViewById(R.id.tv_warn);
        // The rights check runs first. Once it shows the warning, the add button only toasts.
        TestSupport.waitUntil("warning", () -> warn.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.iv_add).performClick();
        assertEquals("领导，您没有添加工作日志权限", Manage.toast());
        // A null here means the add tap started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Clicks the view under root that shows this text. */
    static void clickText(View root, String text) {
        // Searches depth first. A matching TextView (a Button included) is clicked and its own
        // children are not visited. Siblings are still searched, so every matching view is
        // clicked, not only the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
