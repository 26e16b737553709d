/*
 * Robolectric tests cover the post detail screen against the stub server. They reach a post
 * through the forum list or open it by id, then check the text shown and the records the server
 * stores for views, praise, complaints and collects, plus the image viewer's page counter.
 * openPost walks from the start screen to the list, scrolling until the title appears, and builds
 * PostDetailActivity from the Intent the tap starts. texts lays the detail list out at a fixed
 * size before reading it, and post reads a post's stored record so counts can be compared before
 * and after.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post detail, praise / complain / collect, the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ForumDetailTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Resets the user data before each test, so complain and collect see no login unless a
        // test logs in.
        ForumListTest.freshUserDao();
    }

    /** From the start to the forum list, then a tap on the post with the given title. */
    static PostDetailActivity openPost(String title) {
        LunTanJiaoLiuActivity forum = ForumListTest.openForumFromStart();
        ListView lv = ((PullToRefreshListView) forum.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitUntil("first page", () -> ForumListTest.titles(lv.getAdapter()).size() > 0);
        // The condition scrolls to the end whenever the title is missing, so each check may load
        // one more page; it holds once the title is listed.
        TestSupport.waitUntil("the post in the list", () -> {
            if (!ForumListTest.titles(lv.getAdapter()).contains(title)) {
                ForumListTest.scrollToEnd(lv);
                return false;
            }
            return true;
        });
        // For example, a title at index 0 of the titles list is tapped at position 2.
        int position = ForumListTest.titles(lv.getAdapter()).indexOf(title) + 2; // refresh header + filter header
        lv.performItemClick(null, position, position);
        Intent detail = shadowOf(forum).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(PostDetailActivity.class, detail).setup().get();
    }

    static List<String> texts(PostDetailActivity detail) {
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.lv_post)).getRefreshableView();
        // A ListView creates child rows only during layout, so it is measured and laid out at
        // 1080x4000 pixels first; without this, visibleTexts would find no rows.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 4000);
        return TestSupport.visibleTexts(lv);
    }

    static JsonObject post(String id) {
        return StubServer.get().store().find("post", "id", id);
    }

    @Test
    public void detailShowsPostRepliesAndCountsTheView() {
        // The browse count is read before opening, so the wait checks for exactly one added view.
        int browsed = post("181").get("browseCount").getAsInt();
        PostDetailActivity detail = openPost("小麦叶尖发黄是什么原因？");
        TestSupport.waitUntil("replies", () -> texts(detail).contains("多为冻害或缺氮，建议返青期追施尿素。"));
        List<String> shown = texts(detail);
        assertTrue(shown.contains("小麦叶尖发黄是什么原因？"));
        assertTrue(shown.contains("最近麦田叶尖发黄，请专家看看。"));
        assertTrue(shown.contains("李农民"));
        assertTrue(shown.contains("王专家"));
        assertEquals("查看帖子", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_operate).getVisibility());
        TestSupport.waitUntil("browse count", () -> post("181").get("browseCount").getAsInt() == browsed + 1);
    }

    @Test
    public void viewRecordNamesThePostOpenedFromTheList() {
        TestSupport.loginHenan("nongmin", "123456");
        // The oprecord count is taken first; the wait then ends when the logged-in view adds a
        // record.
        int before = StubServer.get().store().list("oprecord").size();
        openPost("小麦叶尖发黄是什么原因？");
        TestSupport.waitUntil("view record", () -> StubServer.get().store().list("oprecord").size() > before);
        JsonObject rec = StubServer.get().store().find("oprecord", "option", "浏览");
        assertEquals("小麦叶尖发黄是什么原因？", rec.get("title").getAsString());
        assertEquals("181", rec.get("resId").getAsString());
    }

    @Test
    public void postWithoutRepliesSaysSo() {
        PostDetailActivity detail = openPost("番茄灰霉病用什么药？");
        TestSupport.waitUntil("no replies", () -> texts(detail).contains("暂无回复"));
    }

    @Test
    public void openedByIdFetchesThePostAndBackWithoutMainGoesToSplash() {
        // Opening by post_id_extra, without going through the list, makes the screen fetch the
        // post itself. With no MainActivity before it, back starts the splash and finishes the
        // detail.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("post_id_extra", 183);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, byId).setup().get();
        TestSupport.waitUntil("post fetched", () -> texts(detail).contains("玉米出苗后叶片发紫，长势弱。"));
        assertTrue(texts(detail).contains("玉米苗期叶片发紫怎么办？"));
        detail.findViewById(R.id.iv_back).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void missingPostShowsTheServerError() {
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("post_id_extra", 99999);
        // Post id 99999 is not in the stub store, so the toast carries the server's error text.
        Robolectric.buildActivity(PostDetailActivity.class, byId).setup();
        TestSupport.waitUntil("error", () -> "帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void praiseCountsUpWithoutLogin() {
        // Praise needs no login; both the label and the stored dianZan field must rise by one.
        int before = post("186").get("dianZan").getAsInt();
        PostDetailActivity detail = openPost("番茄灰霉病用什么药？");
        TextView count = detail.findViewById(R.id.tv_praise);
        assertEquals(String.valueOf(before), count.getText().toString());
        detail.findViewById(R.id.iv_praise).performClick();
        TestSupport.waitUntil("praise", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        assertEquals(before + 1, post("186").get("dianZan").getAsInt());
    }

    @Test
    public void complainAndCollectNeedLogin() {
        PostDetailActivity detail = openPost("玉米苗期叶片发紫怎么办？");
        detail.findViewById(R.id.iv_complain).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.bt_collect).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // A complaint without login goes straight to the login screen and leaves no dialog
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void complainRefusesEmptyTextThenStoresIt() {
        TestSupport.loginHenan("nongmin", "123456");
        PostDetailActivity detail = openPost("玉米苗期叶片发紫怎么办？");
        detail.findViewById(R.id.iv_complain).performClick();
        // The complaint form is the latest dialog; committing with empty content only toasts and
        // keeps the dialog open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("内容与农业无关");
        dialog.findViewById(R.id.tv_commit).performClick();
        // The dialog closes as soon as commit is pressed, before the server answers.
        assertFalse(dialog.isShowing());
        TestSupport.waitUntil("complaint", () -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = StubServer.get().store().find("complaint", "content", "内容与农业无关");
        assertEquals("183", stored.get("questionId").getAsString());
        assertEquals("nongmin", stored.get("userName").getAsString());
    }

    @Test
    public void collectMarksThePostCollected() {
        TestSupport.loginHenan("admin", "123456");
        PostDetailActivity detail = openPost("冬小麦越冬前要不要镇压？");
        Button collect = detail.findViewById(R.id.bt_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        TestSupport.waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", collect.getText().toString());
        // After a successful collect the button stays disabled as well as relabelled.
        assertFalse(collect.isClickable());
        boolean stored = false;
        for (JsonObject c : StubServer.get().store().list("collect")) {
            stored |= "admin".equals(c.get("userName").getAsString()) && "185".equals(c.get("bbsId").getAsString());
        }
        assertTrue(stored);

        // a second collect of the same post shows the server's refusal
        PostDetailActivity again = openPost("冬小麦越冬前要不要镇压？");
        again.findViewById(R.id.bt_collect).performClick();
        TestSupport.waitUntil("refused", () -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void imagesOpenTheViewer() {
        PostDetailActivity detail = openPost("小麦叶尖发黄是什么原因？");
        detail.findViewById(R.id.ll_imges).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity viewer = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.viewer)).getAdapter().getCount());
    }

    @Test
    public void viewerCountsPagesWhileSwiping() {
        // Three image addresses with a start position of 1 give a pager of three pages opened on
        // the second.
        java.util.ArrayList<String> urls = new java.util.ArrayList<>();
        urls.add("https://expert.example/images/a.jpg");
        urls.add("https://expert.example/images/b.jpg");
        urls.add("https://expert.example/images/c.jpg");
        // as its starters put it: start position and the image addresses
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGalleryActivity.class)
                .putExtra("position", 1).putStringArrayListExtra("images", urls);
        ImageGalleryActivity viewer = Robolectric.buildActivity(ImageGalleryActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewer);
        TextView title = viewer.findViewById(R.id.tv_title);
        assertEquals(1, pager.getCurrentItem());
        // The title is the zero-based position plus one over the page count: position 1 of 3 reads
        // 2/3.
        assertEquals("2/3", title.getText().toString());
        pager.setCurrentItem(2);
        // Idles the looper so the pager's page-change handling updates the title before it is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", title.getText().toString());
    }
}
