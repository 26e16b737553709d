/*
 * Robolectric tests for the micro-video upload form, reached through the "+" of the micro-class
 * screen. openForm() logs a user in, opens the form and presses its confirm button to show the
 * upload section. Themes are picked by choosing row 0 at each of the three levels. A video is
 * supplied by answering the form's content-picker request with a file in the cache directory,
 * whose duration is registered with ShadowMediaMetadataRetriever so the form reads that length.
 * The tests check what the server stores, the order in which the form's checks refuse input, and
 * how the region picker fills in for a user whose zone is a city.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddVideoPersonalActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroClassActivity;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Uploading a micro-video (opened by the "+" of the micro-class screen). */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the user cache is a singleton that outlives one test's database). */
    @Before
    public void loggedOut() {
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /**
     * A depth-first search of the popup's view tree that returns the first ListView found, or null
     * when there is none.
     */
    static ListView listIn(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Picks row 0 of the popup a click opens. */
    static void pickFirst(View opener) {
        opener.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        // The row view built by the adapter is passed as the clicked view, and idling the looper
        // lets the choice take effect before the next level is opened.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    private static AddVideoPersonalActivity openForm() {
        // nongmin's zone is a county, which the region picker preselects
        TestSupport.loginHenan("nongmin", "123456");
        TestSupport.loginExpert("nongmin", "123456");
        MicroClassActivity m = MicroVideoTest.openMicroClassFromStart();
        m.findViewById(R.id.iv_add).performClick();
        Intent add = shadowOf(m).getNextStartedActivity();
        assertEquals(AddVideoPersonalActivity.class.getName(), add.getComponent().getClassName());
        AddVideoPersonalActivity a = Robolectric.buildActivity(AddVideoPersonalActivity.class, add).setup().get();
        // The upload section becomes visible only after btn_sure is pressed.
        a.findViewById(R.id.btn_sure).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_addvideo).getVisibility());
        return a;
    }

    @Test
    public void uploadStoresTheVideoForReview() throws Exception {
        AddVideoPersonalActivity a = openForm();
        // Themes load in the background, so the first-level button is clicked again on every poll
        // until a popup appears.
        TestSupport.waitUntil("themes", () -> {
            a.findViewById(R.id.selectbar).findViewById(R.id.tv_first_discipline).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // The test popup is closed, so the popup pickFirst opens next is the latest one.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        pickFirst(a.findViewById(R.id.selectbar).findViewById(R.id.tv_first_discipline));
        pickFirst(a.findViewById(R.id.selectbar).findViewById(R.id.tv_second_discipline));
        pickFirst(a.findViewById(R.id.selectbar).findViewById(R.id.tv_third_discipline));
        ((EditText) a.findViewById(R.id.et_addvideotitle)).setText("小麦冬灌");
        ((EditText) a.findViewById(R.id.et_addvideocontent)).setText("冬灌时机与水量。");

        // the picker returns a two-minute video
        a.findViewById(R.id.tv_addvideo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dongguan.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file holds 2048 zero bytes; its length for the form comes from the metadata
            // registered below, not from these bytes.
            out.write(new byte[2048]);
        }
        // 120000 ms is two minutes, inside the 1 to 5 minute range the form accepts.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "120000");
        // This delivers the picker's answer to the form as if the user had chosen this file.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        a.findViewById(R.id.btn_publish).performClick();
        TestSupport.waitUntil("upload answer", () -> "视频上传成功，等待审核通过".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = StubServer.get().store().find("microvideo", "vedioTitle", "小麦冬灌");
        assertNotNull(stored);
        assertEquals("nongmin", stored.get("userName").getAsString());
        // The classCode expected here is the one reached by choosing row 0 at all three theme
        // levels.
        assertEquals("10101", stored.get("classCode").getAsString());
    }

    @Test
    public void requiredFieldsAndShortVideoAreRefused() throws Exception {
        AddVideoPersonalActivity a = openForm();
        a.findViewById(R.id.btn_publish).performClick();
        // Checks run in a fixed order: theme first, then empty title, then title length, then
        // missing video, and each press shows only the first failure.
        assertEquals("请选择主题", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil("themes", () -> {
            a.findViewById(R.id.selectbar).findViewById(R.id.tv_first_discipline).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        pickFirst(a.findViewById(R.id.selectbar).findViewById(R.id.tv_first_discipline));
        pickFirst(a.findViewById(R.id.selectbar).findViewById(R.id.tv_second_discipline));
        pickFirst(a.findViewById(R.id.selectbar).findViewById(R.id.tv_third_discipline));
        a.findViewById(R.id.btn_publish).performClick();
        assertEquals("标题不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_addvideotitle)).setText("一二三四五六七八九十一二三四五六七八九");
        a.findViewById(R.id.btn_publish).performClick();
        assertEquals("标题请不要超过18字", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_addvideotitle)).setText("小麦冬灌");
        ((EditText) a.findViewById(R.id.et_addvideocontent)).setText("冬灌时机与水量。");
        a.findViewById(R.id.btn_publish).performClick();
        assertEquals("请选择或录制要上传的视频", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_addvideo).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "short.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        // 30000 ms is 30 seconds, under the one-minute minimum, so the file is refused as soon as
        // it is chosen.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals("视频太短了\n时长请保证在1-5分钟，请重新选择或录制", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_publish).performClick();
        // The refused file is not kept, so publishing still asks for a video.
        assertEquals("请选择或录制要上传的视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityZoneIsPreselectedAndItsCountyCanBePicked() {
        // zhuanjia's zone is a city (郑州市), not a county
        TestSupport.loginExpert("zhuanjia", "123456");
        MicroClassActivity m = MicroVideoTest.openMicroClassFromStart();
        m.findViewById(R.id.iv_add).performClick();
        AddVideoPersonalActivity a = Robolectric.buildActivity(AddVideoPersonalActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        View region = a.findViewById(R.id.cityselectview);
        TextView province = region.findViewById(R.id.tv_first_discipline);
        TextView city = region.findViewById(R.id.tv_second_discipline);
        TextView county = region.findViewById(R.id.tv_third_discipline);
        // The region is filled in the background, so this waits for the city; the county still
        // shows its "所在县" placeholder until one is picked.
        TestSupport.waitUntil("city preselected", () -> "郑州市".equals(city.getText().toString()));
        assertEquals("河南省", province.getText().toString());
        assertEquals("所在县", county.getText().toString());
        pickFirst(county);
        // Row 0 of the county popup gives "中牟县".
        assertEquals("中牟县", county.getText().toString());
    }
}
