/*
 * Drives the ask-a-question screen end to end under Robolectric. Each test logs in, reaches
 * PostMessageActivity through the forum's add button, fills the form and taps publish. Results are
 * checked on screen through toasts and dialogs, and in the post and oprecord entries that
 * StubServer's store holds afterwards. The discipline popups fill only after the tree arrives, so
 * tests first click the first level until a popup exists, then dismiss that probe popup before
 * picking rows with pickLevel.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.LunTanJiaoLiuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostMessageActivity;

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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking a question (title, content, discipline, a photo) from the forum's "+". */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    /**
     * Runs once for the class, before any test reads StubServer.get().store().
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Runs before every test. Tests that need an account log in afterwards through
     * TestSupport.loginHenan.
     */
    @Before
    public void loggedOut() {
        ForumListTest.freshUserDao();
    }

    /**
     * Follows the real navigation instead of building PostMessageActivity directly, so the ask
     * screen is built from the Intent the forum actually starts. The class-name check fails early
     * if the add button starts anything else.
     */
    static PostMessageActivity openAsk() {
        LunTanJiaoLiuActivity forum = ForumListTest.openForumFromStart();
        forum.findViewById(R.id.tv_add).performClick();
        Intent ask = shadowOf(forum).getNextStartedActivity();
        assertEquals(PostMessageActivity.class.getName(), ask.getComponent().getClassName());
        return Robolectric.buildActivity(PostMessageActivity.class, ask).setup().get();
    }

    /** Taps a discipline level of the selection view and picks a row of the list it drops down. */
    static void pickLevel(PostMessageActivity ask, int levelId, int row) {
        ask.findViewById(levelId).performClick();
        // Lets the click's posted work run, so the popup exists before it is looked up as the
        // latest one.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list);
        // Builds the row view from the adapter with no recycled view and passes the row as both
        // position and id, so the item-click listener sees what a tap on that row would give.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Flushes the selection so the next level has its data before the following pickLevel
        // call.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void askWithPhotoIsStoredAndConfirmed() throws Exception {
        TestSupport.loginHenan("zhuanjia", "123456");
        PostMessageActivity ask = openAsk();

        // a photo from the gallery
        ask.findViewById(R.id.iv_photo).performClick();
        // The photo button starts a pick for result. This exact Intent is kept because
        // receiveResult pairs the reply with that pending request.
        Intent pick = shadowOf(ask).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real 64x48 green JPEG in the app's files dir, so the screen decodes an actual image
        // from the returned file Uri. One picked photo gives one grid cell.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "leaf.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(1, ((GridView) ask.findViewById(R.id.gv_photo)).getAdapter().getCount());

        // 种植业 > 蔬菜 > 番茄
        TestSupport.waitUntil("disciplines", () -> {
            ask.findViewById(R.id.tv_first_discipline).performClick();
            // Retried because the discipline list arrives asynchronously; until then a click
            // yields no popup.
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Closes the probe popup so pickLevel's first tap opens a fresh one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Rows 0, 1 and 0 of the three levels are the picks expected to yield class code 10201 in
        // the stored post.
        pickLevel(ask, R.id.tv_first_discipline, 0);
        pickLevel(ask, R.id.tv_second_discipline, 1);
        pickLevel(ask, R.id.tv_third_discipline, 0);

        ((EditText) ask.findViewById(R.id.et_title)).setText("番茄叶片卷曲是病毒病吗？");
        ((EditText) ask.findViewById(R.id.et_content)).setText("棚里番茄新叶卷曲，附照片。");
        ask.findViewById(R.id.bt_publish).performClick();

        // The success dialog appears only after the server round trip, so the wait keys on it. The
        // toast is read only once the dialog is there.
        TestSupport.waitUntil("confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        JsonObject post = StubServer.get().store().find("post", "title", "番茄叶片卷曲是病毒病吗？");
        assertNotNull(post);
        assertEquals("zhuanjia", post.get("userName").getAsString());
        assertEquals("10201", post.get("classCode").getAsString());
        assertEquals(1, post.getAsJsonArray("imgUrl").size());
        // Publishing also writes an operation record that carries the same title.
        assertNotNull(StubServer.get().store().find("oprecord", "title", "番茄叶片卷曲是病毒病吗？"));

        // Confirming the dialog is what closes the ask screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ask.isFinishing());
    }

    @Test
    public void requiredFieldsAreCheckedInOrder() {
        TestSupport.loginHenan("nongmin", "123456");
        PostMessageActivity ask = openAsk();
        // Counted before the first tap, so the end of the test can show that no rejected attempt
        // stored a post.
        int posts = StubServer.get().store().list("post").size();
        ask.findViewById(R.id.bt_publish).performClick();
        // With nothing filled in, the discipline is the first field checked.
        assertEquals("请选择学科", ShadowToast.getTextOfLatestToast());

        TestSupport.waitUntil("disciplines", () -> {
            ask.findViewById(R.id.tv_first_discipline).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // the third level can't be opened before the second
        ask.findViewById(R.id.tv_second_discipline).performClick();
        // Tapping the second level before any first-level pick is refused with this toast.
        assertEquals("请先选择一级菜单", ShadowToast.getTextOfLatestToast());
        pickLevel(ask, R.id.tv_first_discipline, 0);
        pickLevel(ask, R.id.tv_second_discipline, 0);
        pickLevel(ask, R.id.tv_third_discipline, 0);

        ((EditText) ask.findViewById(R.id.et_title)).setText("   ");
        // A title of only spaces is rejected just as an empty one would be.
        ask.findViewById(R.id.bt_publish).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_title)).setText("小麦问题");
        // With discipline and title set, the content check is the one left.
        ask.findViewById(R.id.bt_publish).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // Runs anything still queued, so a late request would show up in the count.
        ShadowLooper.idleMainLooper();
        assertEquals(posts, StubServer.get().store().list("post").size());
    }
}
