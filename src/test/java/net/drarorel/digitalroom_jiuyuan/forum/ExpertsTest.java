/*
 * Robolectric tests drive the expert screens against a shared stub server. They go from the splash
 * and home grid into the video-consult expert list and its row buttons, search, pin and detail
 * screen, and they host the level-tabbed and plain expert fragments directly. Static helpers reach
 * a screen (tapHomeGrid, openVideoConsult), read the names rows show (names, row) and count
 * consult records in the server's "stat" store (consults). The store keeps records across tests,
 * so tests compare counts taken before and after an action rather than fixed values. Results of
 * asynchronous requests are awaited with TestSupport.waitUntil, never assumed to be there at once.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertHeBEiDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertNewDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertsListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ExpertFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.QuesVedioFragment;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Expert;
import net.drarorel.digitalroom_jiuyuan.model.ExpertHeBei;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video-consult experts (home grid 视频咨询), expert detail with consult counts,
 * experts by level (QuesVedioFragment, unhosted), the expert list (ExpertFragment, unhosted)
 * and following an expert (ExpertDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertsTest {

    /**
     * Runs once for the whole class, so every test talks to the same stub server and sees the
     * records earlier tests left in it.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Resets the user data before each test, so a login made in one test does not carry into the
     * next and each test starts logged out.
     */
    @Before
    public void loggedOut() {
        ForumListTest.freshUserDao();
    }

    /** Splash > Main > home grid item with this label; returns the screen's next started Intent. */
    static Intent tapHomeGrid(String label) {
        // Clears the first-use flag so the splash takes the route to MainActivity that the next
        // lines expect.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 2.1 seconds of virtual time so the splash's delayed start of
        // the next screen runs and the shadow records its Intent.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        // MainActivity is built from the Intent the splash recorded, because Robolectric records
        // started activities instead of launching them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        AdapterView<?> grid = main.findViewById(R.id.gv_appName);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Items are compared by their String.valueOf form, so the label must equal the item's
            // text exactly; the first match is tapped.
            if (label.equals(String.valueOf(grid.getAdapter().getItem(i)))) {
                // A null view is passed with position and id both i, since only the grid's
                // item-click listener has to react.
                grid.performItemClick(null, i, i);
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Reached only when no grid item carries the label.
        throw new AssertionError("no grid item " + label);
    }

    /** The expert names the rows show (the video-consult adapter gives no items, only rows). */
    static List<String> names(ListView lv) {
        // Each row is built with a null convertView, so every row is freshly inflated from the
        // current adapter data. Rows without the name label, such as an empty-data placeholder,
        // add nothing, so a list with no experts gives an empty result.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv);
            TextView name = row.findViewById(R.id.lbl_name);
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    /**
     * Counts "stat" records whose expertUserName and module both match. Records lacking
     * expertUserName are skipped before getAsString is called on that field. The module names used
     * in these tests are "phone", "message" and "vedio". For example, if the store holds two phone
     * records for an expert and one click adds a third, the count read after the click is 3.
     */
    static int consults(String expert, String module) {
        int n = 0;
        for (JsonObject s : StubServer.get().store().list("stat")) {
            if (s.has("expertUserName") && expert.equals(s.get("expertUserName").getAsString())
                    && module.equals(s.get("module").getAsString())) {
                n++;
            }
        }
        return n;
    }

    /** The consult record is sent one at a time behind a progress dialog; waits until that request is done. */
    static void waitStatDone() {
        // The condition also holds when no dialog has ever been created, so it does not hang if
        // the request finished without one.
        TestSupport.waitUntil("record sent", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Logs in a user that has the video-consult authority, checks that the grid leads to
     * ExpertsListActivity and builds that screen from the same Intent.
     */
    static ExpertsListActivity openVideoConsult() {
        TestSupport.loginHenan("admin", "123456");
        Intent next = tapHomeGrid("视频咨询");
        assertEquals(ExpertsListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ExpertsListActivity.class, next).setup().get();
    }

    /**
     * Returns the first row whose visible texts include the name exactly. Each call inflates a new
     * view, so clicks must go to the view this call returned.
     */
    static View row(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (TestSupport.visibleTexts(row).contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void videoConsultNeedsPlatformLogin() {
        // With no platform user logged in, the same grid item starts the login screen instead of
        // the expert list.
        Intent next = tapHomeGrid("视频咨询");
        assertEquals(HeNanLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void videoConsultWithoutAuthorityListsNoExperts() {
        TestSupport.loginHenan("nongmin", "123456");
        ExpertsListActivity experts = Robolectric.buildActivity(ExpertsListActivity.class, tapHomeGrid("视频咨询")).setup().get();
        View list = experts.findViewById(R.id.lv_experts);
        // The empty-data text is looked for on the pull-to-refresh wrapper, not on the inner
        // ListView; names then confirms that no row carries an expert name.
        TestSupport.waitUntil("no data", () -> TestSupport.visibleTexts(list).contains("暂无数据"));
        assertTrue(names(((PullToRefreshListView) list).getRefreshableView()).isEmpty());
    }

    @Test
    public void videoConsultListsCountyExpertsAndRecordsConsults() {
        ExpertsListActivity experts = openVideoConsult();
        assertEquals("视频咨询", ((TextView) experts.findViewById(R.id.tv_manager)).getText().toString());
        ListView lv = ((PullToRefreshListView) experts.findViewById(R.id.lv_experts)).getRefreshableView();
        // Two experts is the size of the county list the stub server holds for this login; the
        // wait ends once both rows show a name.
        TestSupport.waitUntil("experts", () -> names(lv).size() == 2);
        assertTrue(names(lv).contains("赵农技"));
        assertTrue(names(lv).contains("钱植保"));

        // Counts are taken before the taps because the shared store may already hold records from
        // other tests.
        int phone = consults("zhaonj", "phone");
        int video = consults("zhaonj", "vedio");
        View zhao = row(lv, "赵农技");
        // The tel button both starts a dial Intent with the expert's number and sends a phone
        // consult record to the server.
        zhao.findViewById(R.id.btn_tel).performClick();
        Intent dial = shadowOf(experts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000006", dial.getDataString());
        TestSupport.waitUntil("phone consult recorded", () -> consults("zhaonj", "phone") == phone + 1);
        // Waits for the progress dialog to close before the next button is pressed, since consult
        // records are sent one at a time.
        waitStatDone();

        int messages = consults("zhaonj", "message");
        // The message button starts an SMS Intent for the same number and records a "message"
        // consult.
        zhao.findViewById(R.id.btn_mms).performClick();
        Intent sms = shadowOf(experts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000006", sms.getDataString());
        TestSupport.waitUntil("sms consult recorded", () -> consults("zhaonj", "message") == messages + 1);
        waitStatDone();

        zhao.findViewById(R.id.btn_video).performClick();
        // Idles the looper so the dialog the video button posts is actually shown before it is
        // read.
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        assertEquals("赵农技", shadowOf(menu).getTitle().toString());
        // Opening the video menu records a "vedio" consult by itself, before any menu entry is
        // chosen.
        TestSupport.waitUntil("video consult recorded", () -> consults("zhaonj", "vedio") == video + 1);
    }

    @Test
    public void searchByNameAndEmptyName() {
        ExpertsListActivity experts = openVideoConsult();
        ListView lv = ((PullToRefreshListView) experts.findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("experts", () -> names(lv).size() == 2);
        // The same icon opens the search box, refuses an empty keyword with a toast and runs the
        // search. The keyword is set before the last click, and that click narrows the list to the
        // one matching expert.
        View icon = experts.findViewById(R.id.iv_managesearch);
        icon.performClick();
        EditText box = experts.findViewById(R.id.et_search_content);
        assertEquals(View.VISIBLE, box.getVisibility());
        icon.performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        icon.performClick();
        box.setText("钱");
        icon.performClick();
        TestSupport.waitUntil("one expert", () -> names(lv).size() == 1);
        assertEquals("钱植保", names(lv).get(0));
    }

    @Test
    public void pinToTopMovesTheExpertFirst() {
        ExpertsListActivity experts = openVideoConsult();
        ListView lv = ((PullToRefreshListView) experts.findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("experts", () -> names(lv).size() == 2);
        String second = names(lv).get(1);
        // The order is checked right after the click with no wait, so moving the pinned row to the
        // top happens on the main thread without a server request.
        row(lv, second).findViewById(R.id.tv_zhiding).performClick();
        assertEquals(second, names(lv).get(0));
    }

    @Test
    public void detailShowsExpertAndConsultCounts() {
        ExpertsListActivity experts = openVideoConsult();
        ListView lv = ((PullToRefreshListView) experts.findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("experts", () -> names(lv).size() == 2);
        // A phone consult is made first so the detail screen's phone count is above zero.
        row(lv, "钱植保").findViewById(R.id.btn_tel).performClick();
        TestSupport.waitUntil("phone consult recorded", () -> consults("qianzb", "phone") > 0);

        row(lv, "钱植保").findViewById(R.id.img_photo).performClick();
        Intent next = shadowOf(experts).getNextStartedActivity();
        // Clicks on this row may have started other activities before the photo click, such as a
        // dial Intent with no component. The loop skips Intents until one names
        // ExpertHeBEiDetailActivity, treating a missing component as an empty class name.
        while (next != null && !ExpertHeBEiDetailActivity.class.getName().equals(next.getComponent() == null ? "" : next.getComponent().getClassName())) {
            next = shadowOf(experts).getNextStartedActivity();
        }
        ExpertHeBEiDetailActivity detail = Robolectric.buildActivity(ExpertHeBEiDetailActivity.class, next).setup().get();
        assertEquals("钱植保", ((TextView) detail.findViewById(R.id.tv_expername)).getText().toString());
        assertEquals("县级专家", ((TextView) detail.findViewById(R.id.tv_expertjibie)).getText().toString());
        assertEquals("单位：新郑市植保站", ((TextView) detail.findViewById(R.id.tv_expertdanwei)).getText().toString());
        // The expected text is built from the store count at this point; the screen loads its
        // counts asynchronously, so the test waits for the text to match.
        String phones = "电话咨询：" + consults("qianzb", "phone") + "次";
        TestSupport.waitUntil("counts", () -> phones.contentEquals(((TextView) detail.findViewById(R.id.tv_telcount)).getText()));
        // The video count is read without its own wait, relying on it arriving in the same
        // response as the phone count.
        assertEquals("视频咨询：" + consults("qianzb", "vedio") + "次", ((TextView) detail.findViewById(R.id.tv_vediocount)).getText().toString());
    }

    @Test
    public void expertsByLevelFollowTheAuthority() {
        // not logged in: the login warning
        FragmentActivity a = ForumOldScreensTest.host(new QuesVedioFragment());
        // Without a login the fragment shows the login warning and hides the content area.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_loginwarn).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_content).getVisibility());

        // a user without the authority: the warning text
        TestSupport.loginHenan("nongmin", "123456");
        FragmentActivity b = ForumOldScreensTest.host(new QuesVedioFragment());
        TextView warn = b.findViewById(R.id.tv_warn);
        // The warning changes to the str_warn resource only once the server has answered the
        // authority request.
        TestSupport.waitUntil("authority answer", () -> b.getString(R.string.str_warn).contentEquals(warn.getText()));
        assertEquals(View.GONE, b.findViewById(R.id.ll_content).getVisibility());

        // a user with it: the county experts (logged out first, so the login waits for the new user)
        UserDao.getInstance().deleteHeNan();
        TestSupport.loginHenan("admin", "123456");
        FragmentActivity c = ForumOldScreensTest.host(new QuesVedioFragment());
        TestSupport.waitUntil("content", () -> c.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        ListView lv = ((PullToRefreshListView) c.findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("county experts", () -> names(lv).size() == 2);

        // the province and city tabs list their experts for the same login
        c.findViewById(R.id.btn_shengji).performClick();
        ShadowLooper.idleMainLooper();
        ListView province = ((PullToRefreshListView) c.getSupportFragmentManager().findFragmentByTag("shengji").getView().findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("province experts", () -> names(province).equals(Collections.singletonList("王专家")));
        c.findViewById(R.id.btn_shiji).performClick();
        ShadowLooper.idleMainLooper();
        ListView city = ((PullToRefreshListView) c.getSupportFragmentManager().findFragmentByTag("shiji").getView().findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("city experts", () -> names(city).equals(Collections.singletonList("张兽医")));
    }

    /** A failed authority request is told instead of loading forever; the next resume checks again. */
    @Test
    public void failedAuthorityIsToldAndRetriedOnResume() {
        TestSupport.loginHenan("admin", "123456");
        // the authority request is https: it fails while the screen opens
        FragmentActivity[] a = new FragmentActivity[1];
        // HTTPS requests fail only inside this block. The activity goes into a one-element array
        // because the lambda can capture only effectively final locals.
        TestSupport.withRequestsFailing("https", () -> {
            a[0] = ForumOldScreensTest.host(new QuesVedioFragment());
            TextView warn = a[0].findViewById(R.id.tv_warn);
            TestSupport.waitUntil("failure told", () -> "获取权限失败了".contentEquals(warn.getText()));
        });
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming outside the failing block runs the authority check again, and this
        // time it succeeds and shows the content.
        host.callActivityOnPause(a[0]);
        host.callActivityOnResume(a[0]);
        TestSupport.waitUntil("content", () -> a[0].findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
    }

    @Test
    public void countyExpertsAfterTheScreensOwnLogin() {
        // Not logged in, so the screen shows its own login button.
        FragmentActivity a = ForumOldScreensTest.host(new QuesVedioFragment());
        View loginButton = a.findViewById(R.id.btn_managerlogin);
        assertTrue(loginButton.isShown());
        loginButton.performClick();
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // The screen is paused while the login activity runs, so the resume below is a real return
        // to it.
        host.callActivityOnPause(a);
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("admin");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // Finishing the login activity is the sign that the login succeeded.
        TestSupport.waitUntil("login closes", login::isFinishing);

        // back on the screen, the county tab lists its experts
        host.callActivityOnResume(a);
        TestSupport.waitUntil("content", () -> a.findViewById(R.id.ll_content).getVisibility() == View.VISIBLE);
        // The county tab is selected explicitly before its list is read from the activity.
        a.findViewById(R.id.btn_xianji).performClick();
        ShadowLooper.idleMainLooper();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_experts)).getRefreshableView();
        TestSupport.waitUntil("county experts", () -> names(lv).size() == 2);
        assertTrue(names(lv).contains("赵农技"));
    }

    @Test
    public void expertListOpensBothDetails() {
        // The plain expert list uses a different list id, lv_expert, and holds four experts in the
        // stub data.
        FragmentActivity a = ForumOldScreensTest.host(new ExpertFragment());
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_expert)).getRefreshableView();
        TestSupport.waitUntil("experts", () -> names(lv).size() == 4);
        assertTrue(names(lv).contains("王专家"));

        // Position 1 is the first expert, one past the header row, matching the +1 offset used in
        // the follow test.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpertDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Tapping the photo opens a different screen, ExpertNewDetailActivity, rather than the
        // detail the row opens.
        row(lv, "王专家").findViewById(R.id.img_photo).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpertNewDetailActivity.class.getName(), info.getComponent().getClassName());
        ExpertNewDetailActivity d = Robolectric.buildActivity(ExpertNewDetailActivity.class, info).setup().get();
        assertEquals("王专家", ((TextView) d.findViewById(R.id.tv_expername)).getText().toString());
        assertEquals("省级专家", ((TextView) d.findViewById(R.id.tv_expertjibie)).getText().toString());
        String videos = "视频咨询：" + consults("zhuanjia", "vedio") + "次";
        TestSupport.waitUntil("counts", () -> videos.contentEquals(((TextView) d.findViewById(R.id.tv_vediocount)).getText()));
    }

    @Test
    public void followNeedsPlatformLoginThenIsStored() {
        FragmentActivity a = ForumOldScreensTest.host(new ExpertFragment());
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv_expert)).getRefreshableView();
        TestSupport.waitUntil("experts", () -> names(lv).contains("张兽医"));
        // Adds one to the index to skip the header row; an expert at index 2 is clicked at
        // position 3.
        int position = names(lv).indexOf("张兽医") + 1;
        lv.performItemClick(null, position, position);
        ExpertDetailActivity detail = Robolectric.buildActivity(ExpertDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        List<String> shown = TestSupport.visibleTexts(detail.getWindow().getDecorView());
        // The visible texts are passed as the assertion message so a failure shows what the screen
        // displayed.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.contains("张兽医")));
        assertTrue(shown.stream().anyMatch(t -> t.contains("郑州市畜牧局")));

        Button follow = detail.findViewById(R.id.bt_attention);
        assertEquals("关注", follow.getText().toString());
        // Without a platform login, following opens the login screen instead of sending a request.
        follow.performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginHenan("zhuanjia", "123456");
        // The same detail screen is reused after the login, so the click now finds a logged-in
        // user.
        follow.performClick();
        TestSupport.waitUntil("followed", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", follow.getText().toString());
        // ORs over every attention record, so the flag is true if any record pairs this user with
        // the expert.
        boolean stored = false;
        for (JsonObject r : StubServer.get().store().list("attention")) {
            stored |= "zhuanjia".equals(r.get("userName").getAsString()) && "zhangsan".equals(r.get("expertUserName").getAsString());
        }
        assertTrue(stored);

        // the list now marks the expert followed for this user
        FragmentActivity again = ForumOldScreensTest.host(new ExpertFragment());
        ListView lv2 = ((PullToRefreshListView) again.findViewById(R.id.lv_expert)).getRefreshableView();
        TestSupport.waitUntil("experts", () -> names(lv2).contains("张兽医"));
        int p2 = names(lv2).indexOf("张兽医") + 1;
        lv2.performItemClick(null, p2, p2);
        ExpertDetailActivity d2 = Robolectric.buildActivity(ExpertDetailActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("已关注", ((Button) d2.findViewById(R.id.bt_attention)).getText().toString());
    }
}
