/*
 * Exercises the Me tab and the screens reached from it against the stub server, reaching the tab
 * the way a returning user does: splash, main screen, then the user button in the foot bar.
 * Helpers find the MeFragment view, tap a view and report which screen it started, count data rows
 * of pull-to-refresh lists and wait for toasts. Tests that delete seeded records snapshot that
 * record kind first and put it back in a finally block, so later tests still see the seeds.
 * settingsUpdateCheck restores the version record in place the same way. Every test starts logged
 * out and logs in through TestSupport where it needs a user.
 */
package net.drarorel.digitalroom_jiuyuan.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.FileUtils;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AboutUsActivity;
import net.drarorel.digitalroom_jiuyuan.activity.AgreementActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyCollectionListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyPostListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyReplyListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PersonalDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SettingActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShareActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SuggestionFeedBackActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeacheCertifyResultActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.Post;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab, its lists, the invite code, settings, about, feedback, the share sheet, profile and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Started once for the class; every screen here loads its data from it.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Both the platform and the expert user are cleared, so the logged-out header and the gated
     * rows are the default in each test.
     */
    @Before
    public void loggedOut() {
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    /**
     * Gives direct access to the stub server's record store, which tests read and change to check
     * or undo what a screen did.
     */
    private static StubServer srv() {
        return StubServer.get();
    }

    /** S > M > [Me]: the later-run start (logo, then the main screen), then the Me tab. */
    private static ActivityController<MainActivity> openMe() {
        // Marks the app as used before, so the splash takes its returning-user path. Its queued
        // intent is then reused to build MainActivity with whatever extras the splash put in.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 2.1-second idle has to cover the splash's delay before it starts the next screen.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        main.get().findViewById(R.id.foot_bar_user).performClick();
        // Lets the posted tab switch run, so MeFragment exists and has a view before callers look
        // for it.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static View me(MainActivity main) {
        // Matches by simple class name and returns the first match. If no MeFragment has been
        // added yet, the loop ends in the AssertionError below.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("MeFragment")) {
                return f.getView();
            }
        }
        throw new AssertionError("no MeFragment");
    }

    /** Taps the view and returns the class name of the screen it opens. */
    private static String opens(android.app.Activity from, View v) {
        // The looper is idled after the click so posted work that starts the screen has run. Null
        // means nothing was started. The queued intent is consumed, so a later call sees only
        // newer starts.
        v.performClick();
        ShadowLooper.idleMainLooper();
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static Intent next(android.app.Activity from) {
        // Unlike opens, this doesn't idle the looper, so it only sees starts made synchronously in
        // the click.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void waitToast(String text) {
        try {
            // On timeout the error is rethrown with the latest toast appended, so a failure shows
            // what was shown instead.
            TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Puts a kind's records back as they were (tests that delete seeded records call this last). */
    private static void restore(String kind, List<JsonObject> before) {
        // Removes every current record of the kind, including any a test added, before the
        // snapshot is put back.
        for (JsonObject r : srv().store().list(kind)) {
            srv().store().remove(kind, r);
        }
        // Adds the snapshot back walking from last to first.
        for (int i = before.size() - 1; i >= 0; i--) {
            srv().store().add(kind, before.get(i));
        }
    }

    private static ListAdapter rows(PullToRefreshListView lv) {
        // Positions in this adapter count header rows too, which is why the tests read the first
        // data item at position 1.
        return lv.getRefreshableView().getAdapter();
    }

    /** Data rows of a pull-to-refresh list (header and footer rows left out). */
    private static int dataRows(PullToRefreshListView lv) {
        android.widget.ListView l = lv.getRefreshableView();
        // For example, an adapter count of 3 with one header and one footer gives 1 data row. The
        // tests wait on this count, not the raw count, because header and footer are present even
        // when the list is empty.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Logged out, the header invites login and the gated items send to the login screens. */
    @Test
    public void meHeaderLoggedOutSendsToLogin() {
        MainActivity main = openMe().get();
        View me = me(main);
        assertEquals("点击登录", ((TextView) me.findViewById(R.id.tv_login)).getText().toString());
        // the header and every row are laid out with a size and show their word
        int[] rows = {R.id.ll_metitle, R.id.rl_my_post, R.id.rl_my_reply, R.id.rl_my_collection, R.id.rl_my_bookroom,
                R.id.rl_my_supplyandpur, R.id.rl_my_teacher, R.id.rl_settings, R.id.rl_my_tuijian};
        String[] words = {"点击登录", "我的帖子", "我的回复", "我的收藏", "我的书屋", "我的供求", "教师认证", "设置", "推荐给好友"};
        // The two arrays pair by index, so a row added to one needs its word at the same place in
        // the other. Each row must be shown with a nonzero laid-out size, and its first visible
        // text must be its label.
        for (int i = 0; i < rows.length; i++) {
            View row = me.findViewById(rows[i]);
            assertTrue(words[i], row.isShown() && row.getWidth() > 0 && row.getHeight() > 0);
            assertEquals(words[i], TestSupport.visibleTexts(row).get(0));
        }

        // Logged out, each gated item opens the platform login screen; settings is not gated and
        // opens its own screen.
        assertEquals(HeNanLoginActivity.class.getName(), opens(main, me.findViewById(R.id.ll_metitle)));
        assertEquals(HeNanLoginActivity.class.getName(), opens(main, me.findViewById(R.id.iv_user)));
        assertEquals(HeNanLoginActivity.class.getName(), opens(main, me.findViewById(R.id.rl_my_post)));
        assertEquals(HeNanLoginActivity.class.getName(), opens(main, me.findViewById(R.id.rl_my_reply)));
        assertEquals(HeNanLoginActivity.class.getName(), opens(main, me.findViewById(R.id.rl_my_collection)));
        assertEquals(HeNanLoginActivity.class.getName(), opens(main, me.findViewById(R.id.rl_my_teacher)));
        assertEquals(SettingActivity.class.getName(), opens(main, me.findViewById(R.id.rl_settings)));
    }

    /** Logged in, the header shows the real name; the profile shows the user; logout clears it. */
    @Test
    public void profileAndLogout() {
        TestSupport.loginHenan("nongmin", "123456");
        ActivityController<MainActivity> mc = openMe();
        MainActivity main = mc.get();
        View me = me(main);
        assertEquals("李农民", ((TextView) me.findViewById(R.id.tv_login)).getText().toString());
        // Once logged in, the teacher row opens the certification result screen instead of the
        // login screen.
        assertEquals(TeacheCertifyResultActivity.class.getName(), opens(main, me.findViewById(R.id.rl_my_teacher)));
        me.findViewById(R.id.iv_user).performClick();
        Intent profile = next(main);
        assertEquals(PersonalDetailActivity.class.getName(), profile.getComponent().getClassName());

        PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class, profile).setup().get();
        assertEquals("李农民", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("nongmin", ((TextView) detail.findViewById(R.id.tv_nyname)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_userkind)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_modify).getVisibility());
        // Logout finishes the profile screen and clears the stored platform user.
        detail.findViewById(R.id.bt_login_out).performClick();
        assertTrue(detail.isFinishing());
        assertFalse(UserDao.getInstance().isHenanLogin());
        assertNull(UserDao.getInstance().henanselect());

        // Pausing and resuming the main screen makes the Me tab re-read the login state. The
        // fragment view held from before logout then shows the login prompt again.
        mc.pause().resume();
        assertEquals("点击登录", ((TextView) me.findViewById(R.id.tv_login)).getText().toString());
    }

    /** My posts; in edit mode nothing selected is refused, a reviewed post can't be picked, an unreviewed one is deleted. */
    @Test
    public void myPostsEditAndDelete() {
        // Snapshot of the posts, restored in finally because this test deletes one.
        List<JsonObject> before = srv().store().list("post");
        try {
            TestSupport.loginHenan("admin", "123456");
            MainActivity main = openMe().get();
            me(main).findViewById(R.id.rl_my_post).performClick();
            MyPostListActivity list = Robolectric.buildActivity(MyPostListActivity.class, next(main)).setup().get();
            PullToRefreshListView lv = list.findViewById(R.id.lv_post);
            TestSupport.waitUntil("my posts", () -> dataRows(lv) > 0);
            // The admin user has exactly one post, at adapter position 1 behind the header.
            assertEquals(1, dataRows(lv));
            assertEquals("大棚番茄裂果怎么预防？", ((Post) rows(lv).getItem(1)).getTitle());

            // tv_track toggles edit mode: the edit bar appears and the toggle's own label changes.
            list.findViewById(R.id.tv_track).performClick();
            assertEquals(View.VISIBLE, list.findViewById(R.id.rl_edit).getVisibility());
            assertEquals("完成", ((TextView) list.findViewById(R.id.tv_track)).getText().toString());
            // With nothing selected, delete is refused at once with a toast and no request.
            list.findViewById(R.id.bt_delete).performClick();
            assertEquals("请选择帖子", ShadowToast.getTextOfLatestToast());
            android.widget.ListView l = lv.getRefreshableView();
            // getChildAt(1) is the first data row only because the list is still scrolled to the
            // top.
            l.performItemClick(l.getChildAt(1), 1, 1);
            list.findViewById(R.id.bt_delete).performClick();
            // The delete goes to the server. After the success toast, post 182 is gone from the
            // store and edit mode has been left.
            waitToast("删除成功");
            assertNull(srv().store().find("post", "id", "182"));
            assertEquals(View.GONE, list.findViewById(R.id.rl_edit).getVisibility());
            TestSupport.waitUntil("reloaded", () -> dataRows(lv) == 0);
        } finally {
            restore("post", before);
        }
    }

    /** A reviewed post (status 1) is not selectable, so nothing is deleted. */
    @Test
    public void myPostsReviewedCannotBeDeleted() {
        // MyPostListActivity is built directly here; the list loads for whoever is logged in,
        // without going through the Me tab.
        TestSupport.loginHenan("nongmin", "123456");
        MyPostListActivity list = Robolectric.buildActivity(MyPostListActivity.class).setup().get();
        PullToRefreshListView lv = list.findViewById(R.id.lv_post);
        TestSupport.waitUntil("my posts", () -> dataRows(lv) > 0);
        list.findViewById(R.id.tv_track).performClick();
        android.widget.ListView l = lv.getRefreshableView();
        // Neither tapping the reviewed row nor select-all marks it, so delete is refused and post
        // 181 stays on the server.
        l.performItemClick(l.getChildAt(1), 1, 1);
        list.findViewById(R.id.tv_all_select).performClick();
        list.findViewById(R.id.bt_delete).performClick();
        assertEquals("请选择帖子", ShadowToast.getTextOfLatestToast());
        assertNotNull(srv().store().find("post", "id", "181"));
    }

    /** My replies list the replies reviewed themselves, with their posts; those can't be picked for deletion. */
    @Test
    public void myRepliesListed() {
        TestSupport.loginHenan("zhuanjia", "123456");
        MainActivity main = openMe().get();
        me(main).findViewById(R.id.rl_my_reply).performClick();
        MyReplyListActivity list = Robolectric.buildActivity(MyReplyListActivity.class, next(main)).setup().get();
        PullToRefreshListView lv = list.findViewById(R.id.lv_post);
        TestSupport.waitUntil("my replies", () -> dataRows(lv) > 0);
        // the seeded reply 191 (replies other tests submit may be listed before it)
        int at = -1;
        for (int i = 1; i <= dataRows(lv); i++) {
            if ("多为冻害或缺氮，建议返青期追施尿素。".equals(((Post) rows(lv).getItem(i)).getContent())) {
                at = i;
            }
            // the seeded reply 192 waits for review (though its post is reviewed): not listed
            assertFalse("多为低温缺磷，可叶面喷施磷酸二氢钾。".equals(((Post) rows(lv).getItem(i)).getContent()));
        }
        assertTrue("reply 191 listed", at > 0);
        Post row = (Post) rows(lv).getItem(at);
        assertEquals("小麦叶尖发黄是什么原因？", row.getTitle());
        assertEquals("多为冻害或缺氮，建议返青期追施尿素。", row.getContent());
        list.findViewById(R.id.tv_track).performClick();
        android.widget.ListView l = lv.getRefreshableView();
        // getChildAt counts only the views on screen, while at is an adapter position, so the
        // first visible position is subtracted to reach the same row.
        l.performItemClick(l.getChildAt(at - l.getFirstVisiblePosition()), at, at);
        list.findViewById(R.id.bt_delete).performClick();
        assertEquals("请选择帖子", ShadowToast.getTextOfLatestToast());
        // The refusal means the reviewed reply 191 is still in the server's reply records.
        assertNotNull(srv().store().find("reply", "replyId", "191"));
    }

    /** My collection; a tapped row is selected in edit mode and its collection cancelled. */
    @Test
    public void myCollectionCancel() {
        // Snapshot of the collect records, restored in finally because this test cancels one.
        List<JsonObject> before = srv().store().list("collect");
        try {
            TestSupport.loginHenan("nongmin", "123456");
            MainActivity main = openMe().get();
            me(main).findViewById(R.id.rl_my_collection).performClick();
            MyCollectionListActivity list = Robolectric.buildActivity(MyCollectionListActivity.class, next(main)).setup().get();
            PullToRefreshListView lv = list.findViewById(R.id.lv_post);
            TestSupport.waitUntil("my collection", () -> dataRows(lv) > 0);
            assertEquals("大棚番茄裂果怎么预防？", ((Post) rows(lv).getItem(1)).getTitle());
            list.findViewById(R.id.tv_track).performClick();
            list.findViewById(R.id.bt_delete).performClick();
            assertEquals("请选择收藏", ShadowToast.getTextOfLatestToast());
            android.widget.ListView l = lv.getRefreshableView();
            l.performItemClick(l.getChildAt(1), 1, 1);
            list.findViewById(R.id.bt_delete).performClick();
            waitToast("取消成功");
            // The cancelled collection is looked up on the server by the id of its post, 182.
            assertNull(srv().store().find("collect", "bbsId", "182"));
            TestSupport.waitUntil("reloaded", () -> dataRows(lv) == 0);
        } finally {
            restore("collect", before);
        }
    }

    /** The invite QR code, its share sheet with the invitation, WeChat reported cancelled, e-mail intent. */
    @Test
    public void inviteCodeAndShareSheet() {
        TestSupport.loginHenan("nongmin", "123456");
        MainActivity main = openMe().get();
        me(main).findViewById(R.id.rl_my_tuijian).performClick();
        // The invite code opens as a dialog on the main screen, not as a new activity, so it is
        // read from ShadowDialog. Its QR image must have a drawable.
        Dialog code = ShadowDialog.getLatestDialog();
        assertTrue(code.isShowing());
        assertNotNull(((ImageView) code.findViewById(R.id.iv_twoCode)).getDrawable());
        code.findViewById(R.id.tv_share).performClick();
        Intent shareIntent = next(main);
        assertEquals(ShareActivity.class.getName(), shareIntent.getComponent().getClassName());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareIntent).setup().get();
        share.findViewById(R.id.tv_weixin).performClick();
        // The share tap only ends in the cancel toast, posted asynchronously, so the test waits
        // for it.
        waitToast("分享已取消");
        share.findViewById(R.id.tv_email).performClick();
        // E-mail sharing starts a SENDTO intent whose subject names the logged-in user and whose
        // body carries the share page link.
        Intent mail = next(share);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("李农民邀请您成为知农用户", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.example/shareapp/digitalroom_jiuyuan.html"));
    }

    /** Push and image toggles kept in preferences, the cache size and clearing it. */
    @Test
    public void settingsTogglesAndCache() throws Exception {
        MainActivity main = openMe().get();
        me(main).findViewById(R.id.rl_settings).performClick();
        Intent open = next(main);
        // The file name is appended straight to getCacheDir, so the test relies on that path
        // ending in a separator. The 2048 bytes are written before SettingActivity is built,
        // because the screen reads the cache size during setup.
        File cached = new File(FileUtils.getCacheDir() + "a.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        android.widget.CompoundButton push = s.findViewById(R.id.sb_message_setting);
        android.widget.CompoundButton images = s.findViewById(R.id.sb_download_images);
        // Defaults with fresh preferences: push on, image download off.
        assertTrue(push.isChecked());
        assertFalse(images.isChecked());
        // Switching push off both writes message_setting and stops JPush; switching it back on
        // resumes it.
        push.setChecked(false);
        assertFalse(SharedPreferences.getInstance().getBoolean("message_setting", true));
        assertTrue(JPushInterface.isPushStopped(s));
        push.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(s));
        images.setChecked(true);
        assertTrue(SharedPreferences.getInstance().getBoolean("download_images", false));

        TextView size = s.findViewById(R.id.tv_cache_size);
        // 2048 bytes divided by 1024 is shown with two decimals as 2.00KB; after clearing, the
        // size shows 0B.
        assertEquals("2.00KB", size.getText().toString());
        s.findViewById(R.id.rl_clear_cache).performClick();
        // The cache is cleared only when tv_clear in the confirmation dialog is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clear).performClick();
        assertEquals("0B", size.getText().toString());
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }

    /** The update row: not offered for the same version; offered, with its dialog, once the server has a newer one. */
    @Test
    public void settingsUpdateCheck() {
        JsonObject v = srv().store().find("version", "type", "digitalroom_jiuyuan");
        // The store keeps serving this same object, so a deep copy is kept to undo the edits
        // below.
        JsonObject saved = v.deepCopy();
        try {
            MainActivity main = openMe().get();
            // Opening the main screen fetches the version into the version_info preference. The
            // settings screen decides from that stored copy, so the test waits for it first.
            TestSupport.waitUntil("version stored", () -> SharedPreferences.getInstance().getString("version_info", null) != null);
            SettingActivity same = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(View.GONE, same.findViewById(R.id.tv_new_version).getVisibility());
            same.findViewById(R.id.rl_check_for_updates).performClick();
            // With no newer version, the update row opens no dialog.
            assertNull(ShadowDialog.getLatestDialog());

            // The about screen shows version 1.0; giving the server record versionCode 2 and name
            // 2.0 makes it newer.
            v.addProperty("versionCode", 2);
            v.addProperty("versionName", "2.0");
            v.addProperty("updateMessage", "新增签到;修复问题");
            // The old stored copy is removed so the wait below can only pass once openMe has
            // fetched again.
            SharedPreferences.getInstance().remove("version_info");
            openMe();
            TestSupport.waitUntil("new version stored", () -> {
                String json = SharedPreferences.getInstance().getString("version_info", null);
                return json != null && json.contains("2.0");
            });
            SettingActivity newer = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(View.VISIBLE, newer.findViewById(R.id.tv_new_version).getVisibility());
            assertEquals("2.0", ((TextView) newer.findViewById(R.id.tv_version_name)).getText().toString());
            newer.findViewById(R.id.rl_check_for_updates).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本：2.0", ((TextView) d.findViewById(R.id.tv_update_reminder)).getText().toString());
        } finally {
            // Restores the same object in place, because the store still holds it. The keys are
            // cleared over a copy of the key set, since removing while iterating the live set
            // would change it, and then each saved key is copied back.
            for (String k : new ArrayList<>(v.keySet())) {
                v.remove(k);
            }
            for (String k : saved.keySet()) {
                v.add(k, saved.get(k));
            }
        }
    }

    /** About shows the version, the agreement link and the web site. */
    @Test
    public void aboutUs() {
        // About needs no login; it shows the app's version.
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rl_about_us).performClick();
        Intent open = next(s);
        assertEquals(AboutUsActivity.class.getName(), open.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, open).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(AgreementActivity.class.getName(), opens(about, about.findViewById(R.id.tv_checkagreement)));
        about.findViewById(R.id.ll_net).performClick();
        Intent web = next(about);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://library.example"), web.getData());
        // The service phone row starts no activity.
        about.findViewById(R.id.ll_service_tel).performClick();
        assertNull(next(about));
    }

    /** Feedback needs the platform login, refuses an empty subject, and sends subject, content and a photo. */
    @Test
    public void feedbackWithPhoto() throws Exception {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rl_suggestion_feedback).performClick();
        Intent open = next(s);
        assertEquals(SuggestionFeedBackActivity.class.getName(), open.getComponent().getClassName());
        SuggestionFeedBackActivity fb = Robolectric.buildActivity(SuggestionFeedBackActivity.class, open).setup().get();
        // Logged out, publish opens the platform login screen instead of sending.
        assertEquals(HeNanLoginActivity.class.getName(), opens(fb, fb.findViewById(R.id.bt_publish)));

        // Logging in while the feedback screen is open is enough, as the next tap checks the login
        // again.
        TestSupport.loginHenan("zhuanjia", "123456");
        fb.findViewById(R.id.bt_publish).performClick();
        // Validation order is subject first, then content, each refused with its own toast before
        // any request.
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.et_subject)).setText("签到问题");
        fb.findViewById(R.id.bt_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // A real 40x30 JPEG is written so the screen has an actual image file when the gallery
        // result arrives.
        File picked = new File(FileUtils.getDir("test") + "picked.jpg");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(picked)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        fb.findViewById(R.id.iv_photo).performClick();
        Intent gallery = next(fb);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // receiveResult feeds the chosen file back as the result of the gallery request; the photo
        // grid then holds one item.
        shadowOf(fb).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        GridView photos = fb.findViewById(R.id.gv_photo);
        assertEquals(1, photos.getAdapter().getCount());

        ((EditText) fb.findViewById(R.id.et_content)).setText("签到后积分没有增加");
        // The send succeeds, the screen closes, and the server's feedback record holds subject,
        // content and a non-empty images value.
        fb.findViewById(R.id.bt_publish).performClick();
        waitToast("反馈成功");
        assertTrue(fb.isFinishing());
        JsonObject stored = srv().store().find("feedback", "suggTitle", "签到问题");
        assertEquals("签到后积分没有增加", stored.get("suggContent").getAsString());
        assertNotEquals("", stored.get("images").getAsString());
    }

    /** The older settings fragment (unhosted, shown in a bare host): the same toggles and links. */
    @Test
    public void olderSettingsFragment() {
        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it synchronously so
        // getView is not null on the next line.
        android.support.v7.app.AppCompatActivity host = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        net.drarorel.digitalroom_jiuyuan.fragment.MoreFragment more = new net.drarorel.digitalroom_jiuyuan.fragment.MoreFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        View v = more.getView();
        android.widget.CompoundButton push = v.findViewById(R.id.sb_message_setting);
        assertTrue(push.isChecked());
        // The same preference key and JPush stop as in SettingActivity, checked through this
        // fragment's own switch.
        push.setChecked(false);
        assertFalse(SharedPreferences.getInstance().getBoolean("message_setting", true));
        assertTrue(JPushInterface.isPushStopped(host));
        ((android.widget.CompoundButton) v.findViewById(R.id.sb_download_images)).setChecked(true);
        assertTrue(SharedPreferences.getInstance().getBoolean("download_images", false));
        // Its rows start the same about and feedback screens; opens idles the looper and reads the
        // intent from the host.
        assertEquals(AboutUsActivity.class.getName(), opens(host, v.findViewById(R.id.rl_about_us)));
        assertEquals(SuggestionFeedBackActivity.class.getName(), opens(host, v.findViewById(R.id.rl_suggestion_feedback)));
    }
}
