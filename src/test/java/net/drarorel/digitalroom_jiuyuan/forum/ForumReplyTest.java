/*
 * Covers answering a forum post and what hangs off a reply: the reply screen, the reply detail
 * with its praise and complaint actions, and the comment list under a reply. Most screens are
 * reached by clicking through from the forum list or a post detail and building each started
 * Intent with Robolectric, so the extras are the ones the app itself sets. Two tests build the
 * Intent by hand instead, to reach a missing post or a reply known only by id. Server effects are
 * asserted against StubServer's store entries (reply, complaint, comment, oprecord) and seeded ids
 * such as reply 191 on question 181. Login-gated actions are first tried logged out, where they
 * start HeNanLoginActivity, and then again on the same activity after TestSupport.loginHenan.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyCommentListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostReplyDetailActivity;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reply, reply detail (praise, complain), the reply's comments. */
@RunWith(RobolectricTestRunner.class)
public class ForumReplyTest {

    /**
     * Once per class, before any test reads the store.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Before each test. Tests that need an account log in afterwards.
     */
    @Before
    public void loggedOut() {
        ForumListTest.freshUserDao();
    }

    /** The first reply row of an open post detail (after the refresh header and the post header). */
    static View firstReplyRow(PostDetailActivity detail) {
        // PullToRefreshListView wraps the real ListView; that inner list's adapter, with its
        // leading rows, is the one read here.
        ListView lv = ((PullToRefreshListView) detail.findViewById(R.id.lv_post)).getRefreshableView();
        // Waits for a reply author's name to appear, which means the replies have loaded behind
        // the leading rows.
        TestSupport.waitUntil("replies", () -> ForumDetailTest.texts(detail).contains("王专家"));
        // A fresh row view with no recycled view, so clicks on it reach that row's own listeners.
        return lv.getAdapter().getView(2, null, lv);
    }

    static PostReplyDetailActivity openFirstReply() {
        PostDetailActivity detail = ForumDetailTest.openPost("小麦叶尖发黄是什么原因？");
        // Tapping the reply's content text, not the row itself, is what opens the reply detail.
        firstReplyRow(detail).findViewById(R.id.tv_content).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostReplyDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PostReplyDetailActivity.class, next).setup().get();
    }

    @Test
    public void replyFromDetailIsStoredAndListed() {
        TestSupport.loginHenan("zhuanjia", "123456");
        LunTanJiaoLiuActivity forum = ForumListTest.openForumFromStart();
        ListView list = ((PullToRefreshListView) forum.findViewById(R.id.lv_post)).getRefreshableView();
        // The first page holds six posts, and the row lookup below needs all of them.
        TestSupport.waitUntil("first page", () -> ForumListTest.titles(list.getAdapter()).size() == 6);
        int row = ForumListTest.titles(list.getAdapter()).indexOf("生猪冬季腹泻如何预防？");
        // The reply count is a string, so it is parsed to predict the label after replying; for
        // example, 4 becomes 5条回复.
        int before = Integer.parseInt(ForumListTest.posts(list.getAdapter()).get(row).getReplayCount());
        // Two rows precede the posts in the adapter, so title index 3 is clicked as position 5.
        list.performItemClick(null, row + 2, row + 2);
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.btn_reply).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PostReplyActivity.class.getName(), next.getComponent().getClassName());
        PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, next).setup().get();

        // An empty reply is refused with a toast before any request is sent.
        reply.findViewById(R.id.bt_publish).performClick();
        assertEquals("请输入回帖内容", ShadowToast.getTextOfLatestToast());

        ((EditText) reply.findViewById(R.id.et_content)).setText("注意保温，补充电解质。");
        reply.findViewById(R.id.bt_publish).performClick();
        // Success is signalled by this toast, and by then the reply screen has finished itself.
        TestSupport.waitUntil("reply sent", () -> "回帖成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reply.isFinishing());
        JsonObject stored = StubServer.get().store().find("reply", "replyContent", "注意保温，补充电解质。");
        // 184 is the id of the clicked post, carried from the detail screen to the reply screen.
        assertEquals("184", stored.get("questionId").getAsString());
        assertEquals("zhuanjia", stored.get("userName").getAsString());
        assertNotNull(StubServer.get().store().find("oprecord", "option", "回帖"));

        // opening the post again tells the list, which shows its first page again, with the reply counted
        list.performItemClick(null, row + 2, row + 2);
        PostDetailActivity again = Robolectric.buildActivity(PostDetailActivity.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil("reply listed", () -> ForumDetailTest.texts(again).contains("注意保温，补充电解质。"));
        // Both conditions are checked together, so the row being read comes from the reloaded page
        // rather than the stale one.
        TestSupport.waitUntil("first page reloaded", () -> ForumListTest.titles(list.getAdapter()).size() == 6
                && TestSupport.visibleTexts(list.getAdapter().getView(row + 2, null, list)).contains((before + 1) + "条回复"));
    }

    @Test
    public void replyToAMissingPostShowsTheServerError() {
        TestSupport.loginHenan("zhuanjia", "123456");
        // as its starters put it: the post title and id (here of a post that is gone)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostReplyActivity.class)
                .putExtra("tietitle", "已删除的帖子").putExtra("post_id_extra", 99999);
        // The id 99999 matches no stored post, so the stub answers with an error.
        PostReplyActivity reply = Robolectric.buildActivity(PostReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("还在吗？");
        reply.findViewById(R.id.bt_publish).performClick();
        // The server's error message is shown as the toast text.
        TestSupport.waitUntil("error", () -> "帖子不存在".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the reply screen stays open, unlike after a successful reply.
        assertFalse(reply.isFinishing());
    }

    @Test
    public void replyNeedsLogin() {
        // No login happens here, since @Before leaves the user logged out.
        PostDetailActivity detail = ForumDetailTest.openPost("生猪冬季腹泻如何预防？");
        detail.findViewById(R.id.btn_reply).performClick();
        // The reply button checks login before it would open PostReplyActivity.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void replyDetailShowsTheReplyAndCountsPraise() {
        // Read from the store before opening, so the expected count does not depend on the seeded
        // value.
        JsonObject seeded = StubServer.get().store().find("reply", "replyId", "191");
        int before = seeded.get("replyDianZan").getAsInt();
        // No login happens before praising, so praise works without one.
        PostReplyDetailActivity rd = openFirstReply();
        List<String> shown = TestSupport.visibleTexts(rd.getWindow().getDecorView());
        assertTrue(shown.contains("小麦叶尖发黄是什么原因？"));
        assertTrue(shown.contains("王专家 (研究员)"));
        assertTrue(shown.contains("多为冻害或缺氮，建议返青期追施尿素。"));

        rd.findViewById(R.id.iv_praise).performClick();
        TestSupport.waitUntil("praise", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The shown count and the stored count both move by exactly one.
        assertEquals(String.valueOf(before + 1), ((TextView) rd.findViewById(R.id.tv_praise)).getText().toString());
        assertEquals(before + 1, StubServer.get().store().find("reply", "replyId", "191").get("replyDianZan").getAsInt());
    }

    @Test
    public void replyComplaintGoesToPlatformLoginThenIsStored() {
        PostReplyDetailActivity rd = openFirstReply();
        rd.findViewById(R.id.iv_complain).performClick();
        // Complaining while logged out only starts the login screen.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(rd).getNextStartedActivity().getComponent().getClassName());

        // The activity stays open across the login, so the next tap sees the new login state.
        TestSupport.loginHenan("admin", "123456");
        rd.findViewById(R.id.iv_complain).performClick();
        // The complaint form is a dialog, and its text box and commit button are looked up inside
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText("回复答非所问");
        dialog.findViewById(R.id.tv_commit).performClick();
        TestSupport.waitUntil("complaint", () -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = StubServer.get().store().find("complaint", "content", "回复答非所问");
        assertEquals("191", stored.get("replyId").getAsString());
        // The complaint stores both the reply id and the id of the question that the reply belongs
        // to.
        assertEquals("181", stored.get("questionId").getAsString());
    }

    @Test
    public void replyOpenedByIdIsFetched() {
        // Only the reply id is given, so the screen must fetch the reply and its post before it
        // can show them.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), PostReplyDetailActivity.class).putExtra("post_reply_id_extra", 191);
        PostReplyDetailActivity rd = Robolectric.buildActivity(PostReplyDetailActivity.class, byId).setup().get();
        TestSupport.waitUntil("reply fetched", () -> TestSupport.visibleTexts(rd.getWindow().getDecorView())
                .contains("多为冻害或缺氮，建议返青期追施尿素。"));
        // The post title is also filled in from the fetched data.
        assertEquals("小麦叶尖发黄是什么原因？", ((TextView) rd.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void commentsListAndSend() {
        PostReplyDetailActivity rd = openFirstReply();
        rd.findViewById(R.id.iv_comment).performClick();
        // The comment icon opens the comment list for this reply.
        Intent next = shadowOf(rd).getNextStartedActivity();
        assertEquals(PostReplyCommentListActivity.class.getName(), next.getComponent().getClassName());
        PostReplyCommentListActivity comments = Robolectric.buildActivity(PostReplyCommentListActivity.class, next).setup().get();
        ListView lv = ((PullToRefreshListView) comments.findViewById(R.id.lv_comment)).getRefreshableView();
        TestSupport.waitUntil("comments", () -> commentTexts(lv).contains("谢谢专家！"));

        // sending needs the platform login
        ((EditText) comments.findViewById(R.id.et_content)).setText("请问追施多少？");
        comments.findViewById(R.id.iv_send).performClick();
        // Login is checked before content: text is present here, yet the login screen opens.
        assertEquals(HeNanLoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        TestSupport.loginHenan("nongmin", "123456");
        ((EditText) comments.findViewById(R.id.et_content)).setText("");
        comments.findViewById(R.id.iv_send).performClick();
        // Once logged in on the same screen, an empty box is the first thing rejected.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_content)).setText("请问追施多少？");
        comments.findViewById(R.id.iv_send).performClick();
        TestSupport.waitUntil("comment sent", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        // The input box is cleared after a successful send.
        assertEquals("", ((EditText) comments.findViewById(R.id.et_content)).getText().toString());
        JsonObject stored = StubServer.get().store().find("comment", "followContent", "请问追施多少？");
        // The stored comment is linked to reply 191.
        assertEquals("191", stored.get("replyId").getAsString());
        assertEquals("nongmin", stored.get("userName").getAsString());
    }

    @Test
    public void sentCommentIsListed() {
        // Logged in before opening, so the first send goes through without a detour to the login
        // screen.
        TestSupport.loginHenan("nongmin", "123456");
        PostReplyDetailActivity rd = openFirstReply();
        rd.findViewById(R.id.iv_comment).performClick();
        PostReplyCommentListActivity comments = Robolectric.buildActivity(PostReplyCommentListActivity.class, shadowOf(rd).getNextStartedActivity()).setup().get();
        ListView lv = ((PullToRefreshListView) comments.findViewById(R.id.lv_comment)).getRefreshableView();
        TestSupport.waitUntil("comments", () -> commentTexts(lv).contains("谢谢专家！"));
        ((EditText) comments.findViewById(R.id.et_content)).setText("返青期追施几次？");
        comments.findViewById(R.id.iv_send).performClick();
        // The sent comment shows up in the list without reopening the screen.
        TestSupport.waitUntil("comment listed", () -> commentTexts(lv).contains("返青期追施几次？"));
    }

    /**
     * Inflates every adapter position with no recycled view and gathers all of their visible texts
     * in adapter order. An empty adapter gives an empty list.
     */
    static List<String> commentTexts(ListView lv) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            out.addAll(TestSupport.visibleTexts(row));
        }
        return out;
    }
}
