/*
 * Robolectric tests for the event screens, reusing NewsTest's list helpers. openEvent builds the
 * events list, checks its two rows and returns the intent a chosen row started; each test then
 * builds the next screen from that intent. Joining, inviting, liking, forwarding and uploading are
 * checked both on screen and in the stub server's store. What the sandbox lacks is supplied by the
 * test: small temporary files as picked photos, a location fix pushed into the activity's listener
 * by reflection, and looper idling with short sleeps so background answers can arrive.
 */
package net.drarorel.digitalroom_jiuyuan.news;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddPicGatherActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExciteRuleActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExcitingActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExcitingDetailsActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PicGatherActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShareActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ExciteAwardFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ExciteMyinviteFragment;
import net.drarorel.digitalroom_jiuyuan.model.ExciteModel;
import net.drarorel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events (join, invite code, my invitations and awards), the pest picture collection (like, forward), uploading a picture set. */
@RunWith(RobolectricTestRunner.class)
public class PicTest {

    /**
     * Runs before any test in the class, so the events list can load from the stub backend on its
     * first build.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the login cache outlives a test in the same sandbox). */
    @org.junit.Before
    public void loggedOut() {
        // Both logins are cleared, so the join test's login and the upload test's admin login do
        // not leak into the logged-out event tests.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** The events list; row i opens the next screen. */
    private static Intent openEvent(int row) {
        // Every caller goes through this fresh list, so the title and status checks below run in
        // each test before the chosen row is opened.
        ExcitingActivity list = Robolectric.buildActivity(ExcitingActivity.class).setup().get();
        // The events list is a pull-to-refresh list, so NewsTest.rows() applies and must see two
        // items.
        ListAdapter a = NewsTest.rows(list.getWindow().getDecorView(), R.id.lv_pull2refresh, 2);
        // 每行是活动海报和状态
        assertEquals("病虫害图片征集", ((ExciteModel) a.getItem(1)).getActivityTitle());
        assertEquals("冬季农技知识竞赛", ((ExciteModel) a.getItem(2)).getActivityTitle());
        // The first row's only visible text is its status, because the rest of the row is the
        // event poster.
        assertEquals("[进行中]", NewsTest.rowTexts(a, 1).toString());
        NewsTest.clickRow(list.getWindow().getDecorView(), R.id.lv_pull2refresh, row);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void eventsListOpensEventDetailWithTotals() {
        // Logged out, the detail shows the not-logged-in toast during setup and keeps the tab
        // pager hidden; the join button still reads as an invitation to join.
        Intent next = openEvent(1);
        assertEquals(ExcitingDetailsActivity.class.getName(), next.getComponent().getClassName());
        ExcitingDetailsActivity detail = Robolectric.buildActivity(ExcitingDetailsActivity.class, next).setup().get();
        assertEquals("您未登录哦", ShadowToast.getTextOfLatestToast());
        assertEquals("立即参加", ((TextView) detail.findViewById(R.id.btn_excitejoin)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.viewpager).getVisibility());
        TextView people = detail.findViewById(R.id.tv_excitepeople);
        // Accepts any all-digit participant count, so the test does not depend on how many
        // participants the stub holds.
        TestSupport.waitUntil("participants", () -> "0".equals(people.getText().toString()) || people.getText().toString().matches("\\d+"));
        // 未登录点参加：去登录
        detail.findViewById(R.id.btn_excitejoin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinRegistersThenGivesInviteCodeAndShowsInvitationsAndAwards() {
        // Logging in before the detail is built makes it show its four-tab pager instead of hiding
        // it.
        TestSupport.loginExpert("zhuanjia", "123456");
        ExcitingDetailsActivity detail = Robolectric.buildActivity(ExcitingDetailsActivity.class, openEvent(1)).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("奖励情况", pager.getAdapter().getPageTitle(3));
        ExciteMyinviteFragment invites = null;
        // The invitation fragment is found by type among the attached fragments, and the loop
        // keeps the last match.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExciteMyinviteFragment) {
                invites = (ExciteMyinviteFragment) f;
            }
        }
        ListAdapter rows = NewsTest.rows(invites.getView(), R.id.lv_pull2refresh, 1);
        assertTrue(NewsTest.rowTexts(rows, 0).toString(), String.join("|", NewsTest.rowTexts(rows, 0)).contains("陈专家"));
        // The total must read 1, matching the single invitation row listed above.
        assertEquals("1", ((TextView) invites.getView().findViewById(R.id.tv_totalinvite)).getText().toString());

        // 第一次参加：课堂里还没有这个用户，先注册
        detail.findViewById(R.id.btn_excitejoin).performClick();
        // The first click registers a course user, because this user has none yet; the store
        // lookup confirms the new record under this user name.
        TestSupport.waitUntil("registered", () -> "恭喜您，注册成功，快去参加活动吧".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.get().store().find("courseuser", "userName", "zhuanjia") != null);
        // 再参加：生成邀请码并显示
        detail.findViewById(R.id.btn_excitejoin).performClick();
        // The second click makes an invite code; the store is read only after the toast, once the
        // code exists.
        TestSupport.waitUntil("invite code", () -> "已经生成邀请码哦".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject code = StubServer.get().store().find("activecode", "username", "zhuanjia");
        // The code must have 10 characters, and the dialog must show the same code the store
        // holds.
        assertEquals(10, code.get("code").getAsString().length());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(code.get("code").getAsString(), ((TextView) d.findViewById(R.id.tv_joincode)).getText().toString());
        TextView people = detail.findViewById(R.id.tv_excitepeople);
        // 又点一次：还是这个码（已参加）
        d.dismiss();
        // The first dialog is dismissed, and the wait needs a different dialog that has the code
        // view, so the assertion reads the new dialog rather than the old one.
        detail.findViewById(R.id.btn_excitejoin).performClick();
        TestSupport.waitUntil("same code", () -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog().findViewById(R.id.tv_joincode) != null);
        assertEquals(code.get("code").getAsString(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_joincode)).getText().toString());

        // Jumping to the awards tab without animation and idling the main looper lets the pager
        // attach that page's fragment before it is looked up.
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        ExciteAwardFragment award = null;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExciteAwardFragment) {
                award = (ExciteAwardFragment) f;
            }
        }
        TextView pass = award.getView().findViewById(R.id.tv_classpass);
        TestSupport.waitUntil("award", () -> pass.getText().toString().startsWith("本期成功邀请专家并通过课程"));
        // The award line counts one course set passed by an invited expert.
        assertEquals("本期成功邀请专家并通过课程：1套", pass.getText().toString());

        detail.findViewById(R.id.tv_exciterule).performClick();
        Intent rule = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExciteRuleActivity.class.getName(), rule.getComponent().getClassName());
        ExciteRuleActivity page = Robolectric.buildActivity(ExciteRuleActivity.class, rule).setup().get();
        // The rules page is titled with the contest's title.
        assertEquals("冬季农技知识竞赛", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void pictureCollectionListLikeForwardAndGallery() {
        Intent next = openEvent(0);
        assertEquals(PicGatherActivity.class.getName(), next.getComponent().getClassName());
        PicGatherActivity act = Robolectric.buildActivity(PicGatherActivity.class, next).setup().get();
        ViewPager pager = act.findViewById(R.id.gatherpic_viewpager);
        // Eleven tab pages; the one at index 1 holds the row used below.
        assertEquals(11, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        // After the page change, instantiateItem returns the fragment the adapter already holds
        // for that position, so its view can be searched.
        Fragment grain = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
        ListAdapter rows = NewsTest.rows(grain.getView(), R.id.lv_pull2refresh, 1);
        // This rendered row is kept and its buttons are clicked directly, so each action applies
        // to item 0's record.
        View row = rows.getView(1, null, new android.widget.FrameLayout(act));
        assertTrue(TestSupport.visibleTexts(row).contains("返青期麦田"));
        Fragment other = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        // The next tab only needs to build its view, because it has no rows to check.
        TestSupport.waitUntil("other tab empty", () -> other.getView() != null);

        row.findViewById(R.id.tv_zan).performClick();
        // The like must reach the store first (Good at 3), and then a freshly rendered row must
        // show 3, so both the server and the adapter's data are updated.
        TestSupport.waitUntil("liked", () -> StubServer.get().store().find("picwork", "Id", "261").get("Good").getAsInt() == 3);
        TestSupport.waitUntil("like shown", () -> "3".equals(((TextView) rows.getView(1, null, new android.widget.FrameLayout(act)).findViewById(R.id.tv_zan)).getText().toString()));
        row.findViewById(R.id.tv_zhuanfa).performClick();
        ShadowLooper.idleMainLooper();
        // Forwarding starts the share screen and also records a forward on the server, where
        // Repeat must reach 2.
        assertEquals(ShareActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitUntil("forwarded", () -> StubServer.get().store().find("picwork", "Id", "261").get("Repeat").getAsInt() == 2);
        row.findViewById(R.id.tv_title).performClick();
        // peek leaves the gallery intent in place for the getNextStartedActivity call below.
        TestSupport.waitUntil("gallery", () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
    }

    /**
     * Writes n four-byte temporary files and wraps each in an ImageItem with a real path and a
     * size of 4, so the picker result points at files that exist.
     */
    private static ArrayList<ImageItem> photos(int n) throws IOException {
        ArrayList<ImageItem> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("pest", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            ImageItem item = new ImageItem();
            item.path = f.getAbsolutePath();
            item.size = f.length();
            list.add(item);
        }
        return list;
    }

    /** The location service reports a fix with an address (Robolectric's Geocoder has none). */
    private static void locate(AddPicGatherActivity act) throws ReflectiveOperationException {
        // Reads the activity's private mListener by reflection and hands it a fix with coordinates
        // and a full address. Without it, publishing stops at the no-location toast.
        java.lang.reflect.Field f = AddPicGatherActivity.class.getDeclaredField("mListener");
        f.setAccessible(true);
        BDLocation loc = new BDLocation();
        loc.setLatitude(34.75);
        loc.setLongitude(113.62);
        loc.setAddress("中国", "0", "河南省", "郑州市", "268", "金水区", "", "", "河南省郑州市金水区");
        loc.setAddrStr("河南省郑州市金水区");
        ((BDLocationListener) f.get(act)).onReceiveLocation(loc);
    }

    /** Lets answers still on the way arrive. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of idling the main looper with a 40 ms sleep each, about 600 ms in all,
        // give background work time to post its results back.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
    }

    private static void pick(Spinner sp, int i) {
        // The spinner is measured and laid out after setSelection and the looper is idled, so its
        // selection callback runs and can load the next spinner.
        sp.setSelection(i);
        sp.measure(0, 0);
        sp.layout(0, 0, 400, 60);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadPictureSetChecksEachFieldThenWaitsForReview() throws Exception {
        // Logged in as admin, the gather screen's add button opens the upload screen.
        TestSupport.loginExpert("admin", "123456");
        PicGatherActivity gather = Robolectric.buildActivity(PicGatherActivity.class, openEvent(0)).setup().get();
        gather.findViewById(R.id.iv_add).performClick();
        Intent next = shadowOf(gather).getNextStartedActivity();
        assertEquals(AddPicGatherActivity.class.getName(), next.getComponent().getClassName());
        AddPicGatherActivity act = Robolectric.buildActivity(AddPicGatherActivity.class, next).setup().get();
        Spinner s1 = act.findViewById(R.id.sp_xueke1);
        Spinner s2 = act.findViewById(R.id.sp_xueke2);
        // The three first-level subjects must load before any field check is tried.
        TestSupport.waitUntil("subjects", () -> s1.getAdapter().getCount() == 3);
        View publish = act.findViewById(R.id.btn_publish);
        // Publishing is tried after each field is filled; the toasts show the checks run in order:
        // subject, title, location, then picture count.
        publish.performClick();
        assertEquals("请选择相关主题", ShadowToast.getTextOfLatestToast());
        pick(s1, 1);
        TestSupport.waitUntil("second subjects", () -> s2.getAdapter().getCount() == 3);
        // Lets the second spinner's load finish, so the selection in the next step is not undone
        // by a late refill.
        settle();
        pick(s2, 1);
        publish.performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.et_title)).setText("小麦赤霉病田间症状");
        ((EditText) act.findViewById(R.id.et_photoLoc)).setText("新郑市龙湖镇");
        ((TextView) act.findViewById(R.id.select_collecttime)).setText("2026-12-10");
        // Title, place and collection date are filled, so the only check left to fail here is
        // location.
        publish.performClick();
        assertEquals("未获取到地理位置,请确认是否打开了定位权限", ShadowToast.getTextOfLatestToast());
        locate(act);
        // 点“+”格选图
        act.onItemClick(null, AddPicGatherActivity.IMAGE_ITEM_ADD);
        // The picker's answer is delivered through the shadow's receiveResult with the picker's
        // result code and items, as if the picker activity had returned.
        shadowOf(act).receiveResult(new Intent(act, com.lzy.imagepicker.ui.ImageGridActivity.class), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photos(3)));
        publish.performClick();
        // Three pictures fail the count check.
        assertEquals("请选择多于15张少于30张的图片", ShadowToast.getTextOfLatestToast());
        act.onItemClick(null, AddPicGatherActivity.IMAGE_ITEM_ADD);
        // Twelve more pictures are added to the three already picked. The 15 picture records
        // checked below show the lists are appended, not replaced.
        shadowOf(act).receiveResult(new Intent(act, com.lzy.imagepicker.ui.ImageGridActivity.class), ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, photos(12)));
        publish.performClick();
        // The activity finishes itself once the upload succeeds, so isFinishing() marks the end.
        TestSupport.waitUntil("uploaded", () -> act.isFinishing());
        assertEquals("作品上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JsonObject work = StubServer.get().store().find("picwork", "Title", "小麦赤霉病田间症状");
        // The new work is stored with code 101 and status 0, waiting for review, and every picture
        // record pointing at its Id is counted.
        assertEquals("101", work.get("code").getAsString());
        assertEquals("0", work.get("status").getAsString());
        int pictures = 0;
        for (JsonObject p : StubServer.get().store().list("picture")) {
            if (work.get("Id").getAsString().equals(p.get("WorkId").getAsString())) {
                pictures++;
            }
        }
        assertEquals(15, pictures);
    }
}
