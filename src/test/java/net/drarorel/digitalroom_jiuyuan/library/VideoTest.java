/*
 * Tests video browsing with Robolectric: a list opened from a search chip, the video detail
 * screen, and playback from the inline player to the full-screen player and back. text reads a
 * TextView's current text by id. Stub server records are read before and after opening a detail to
 * check its browse count. Playback position travels in intent extras: the detail passes it to
 * VideoPlayActivity, which returns a later position as its result.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVedioMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuReadVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.VideoPlayActivity;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

import net.drarorel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos list, video detail with its inline player, the full-screen player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void searchChipListsVideosAndOneOpensItsDetail() {
        ShuWuReadVedioMoreActivity list = BookListTest.openFromSearch(R.id.search_shipin, ShuWuReadVedioMoreActivity.class);
        GridView grid = BookListTest.gridWithRows(list, 1);
        assertEquals("蔬菜嫁接技术", ((ShuWuReadBookBean) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("[蔬菜嫁接技术]", BookListTest.rowTexts(grid, 0).toString());
        grid.performItemClick(null, 0, 0);

        ShuWuReadVideoDetailActivity detail = BookListTest.next(list, ShuWuReadVideoDetailActivity.class);
        // The detail fields fill after the request returns, so the test waits for the 标题： prefix
        // before comparing the exact texts.
        TestSupport.waitUntil("detail", () -> text(detail, R.id.tv_video_title).startsWith("标题："));
        assertEquals("蔬菜嫁接技术", text(detail, R.id.tv_title));
        assertEquals("标题：蔬菜嫁接技术", text(detail, R.id.tv_video_title));
        assertEquals("编导：赵农技", text(detail, R.id.tv_video_name));
        assertEquals("栏目：种植技术", text(detail, R.id.tv_video_place));
        assertEquals("视频简介：黄瓜嫁接育苗全过程。", text(detail, R.id.tv_video_detail));
    }

    @Test
    public void aSearchWithoutMatchStaysEmptyWhenRetried() {
        ShuWuReadVedioMoreActivity list = BookListTest.openFromSearch(R.id.search_shipin, ShuWuReadVedioMoreActivity.class);
        GridView grid = BookListTest.gridWithRows(list, 1);
        ((EditText) list.findViewById(R.id.et_search_content)).setText("水产养殖");
        list.findViewById(R.id.iv_operate).performClick();
        // A search with no match empties the grid and shows the ll_data no-data view.
        BookListTest.gridWithRows(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_data).getVisibility());

        // tapping the no-data view asks again for the same search
        boolean[] answered = {false};
        // Any data change sets the flag, so the wait passes once the retried search has been
        // answered, even though the count stays 0.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        list.findViewById(R.id.ll_data).performClick();
        TestSupport.waitUntil("answer", () -> answered[0]);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_data).getVisibility());
    }

    @Test
    public void inlinePlayThenFullScreenPlaysTheSameVideoAndHandsThePositionBack() {
        // The browse count before the detail opens; opening the detail must raise it by exactly
        // one.
        int before = StubServer.get().store().find("video", "fileName", "VID001").get("browse").getAsInt();
        // started as ShuWuReadVideoDetailActivity.startActivity(context, "VID001") starts it
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShuWuReadVideoDetailActivity.class)
                .putExtra("shuwu_video_extra", "VID001");
        // setup() drives the detail through resume, which starts its load and the browse increment
        // checked below.
        ShuWuReadVideoDetailActivity detail = Robolectric.buildActivity(ShuWuReadVideoDetailActivity.class, open).setup().get();
        TestSupport.waitUntil("detail", () -> text(detail, R.id.tv_title).equals("蔬菜嫁接技术"));
        assertEquals(before + 1, StubServer.get().store().find("video", "fileName", "VID001").get("browse").getAsInt());

        detail.findViewById(R.id.iv_start).performClick();
        // The start icon hides as soon as inline playback begins.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_start).getVisibility());
        VideoView inline = detail.findViewById(R.id.surface_view);
        TestSupport.waitUntil("playing", inline::isPlaying);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_full_screen).getVisibility());
        // Advances the main looper's clock three seconds, so the position handed to the
        // full-screen player is at least 3000 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        detail.findViewById(R.id.iv_full_screen).performClick();
        // Full screen is started for a result, so it can return where it stopped. The intent
        // carries the file path and the current position.
        ShadowActivity.IntentForResult full = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(VideoPlayActivity.class.getName(), full.intent.getComponent().getClassName());
        assertEquals("/files/video/VID001.mp4", full.intent.getStringExtra("micro_video_path_extra"));
        assertTrue(full.intent.getLongExtra("micro_video_position_extra", 0) >= 3000);

        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, full.intent).setup().get();
        VideoView fullView = player.findViewById(R.id.surface_view);
        TestSupport.waitUntil("full screen playing", fullView::isPlaying);
        // from is the position the player started at. After two more seconds of looper time, both
        // the player's position and the returned position must be at least from + 1000.
        long from = full.intent.getLongExtra("micro_video_position_extra", 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(fullView.getCurrentPosition() >= from + 1000);
        // Back finishes the player with RESULT_OK and the position reached, which the detail
        // screen receives as the activity result.
        player.findViewById(R.id.iv_back).performClick();
        assertTrue(player.isFinishing());
        Intent result = shadowOf(player).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(result.getLongExtra("micro_video_position_extra", 0) >= from + 1000);
    }
}
