/*
 * Robolectric tests for the training-center screens, started straight from their Intents. The main
 * test waits for the center's four audience groups, checks which videos each group holds and
 * clicks the farmers' video. From there it follows the chain: video detail, full-screen player,
 * then back to the group's "see more" button and the recorded list it opens. The live list test
 * builds its Intent by hand with codeType "today". group() finds a group row by its title text and
 * returns null when none matches.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunCenterActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunCenterLuBoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunCenterZhiBoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PeiXunVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.VideoPlayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The training center (an orphan screen, started by its Intent): recorded videos grouped by
 * audience, the live list, the recorded list of one audience, a video's detail and its full-screen player.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingCenterTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** The group row of one audience in the center's list. */
    private static View group(PullToRefreshListView ptr, String audience) {
        ListView lv = ptr.getRefreshableView();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            // Each row is built fresh from the adapter with no view to reuse, so the view returned
            // carries the listeners the adapter gives it.
            View row = lv.getAdapter().getView(i, null, lv);
            // The title is the audience plus "培训视频": for "农民" the row must read "农民培训视频".
            if ((audience + "培训视频").equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return row;
            }
        }
        // Callers use the result directly, so a missing group fails with a NullPointerException.
        return null;
    }

    @Test
    public void centerGroupsRecordedVideosByAudienceAndOpensDetailAndPlayer() {
        PeiXunCenterActivity a = Robolectric.buildActivity(PeiXunCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeiXunCenterActivity.class)).setup().get();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_pulltorefresh);
        // groups arrive one audience after another
        TestSupport.waitUntil("four audience groups", () -> MoocCourseTest.rows(ptr) == 4);
        View farmers = group(ptr, "农民");
        GridView grid = farmers.findViewById(R.id.gv_test);
        // The farmers' group holds exactly one recorded video, while the youth group below holds
        // none.
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("小麦田间管理录播", ((TextView) item.findViewById(R.id.tv_swrbtitle)).getText().toString());
        assertEquals(0, ((GridView) group(ptr, "青少年").findViewById(R.id.gv_test)).getAdapter().getCount());

        // The click passes the item view the grid's adapter built, at position 0.
        grid.performItemClick(item, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PeiXunVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        PeiXunVideoDetailActivity d = Robolectric.buildActivity(PeiXunVideoDetailActivity.class, detail).setup().get();
        assertTrue(TestSupport.visibleTexts(d.getWindow().getDecorView()).contains("小麦田间管理录播"));
        d.findViewById(R.id.iv_full_screen).performClick();
        // The full-screen button starts the player for a result, so the Intent is read from the
        // started-for-result record and not from getNextStartedActivity.
        Intent play = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

        // The row is fetched again for a fresh view whose "see more" click starts the recorded
        // list with typename "农民".
        group(ptr, "农民").findViewById(R.id.tv_seemore).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(PeiXunCenterLuBoMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("农民", more.getStringExtra("typename"));
        PeiXunCenterLuBoMoreActivity m = Robolectric.buildActivity(PeiXunCenterLuBoMoreActivity.class, more).setup().get();
        PullToRefreshListView recorded = m.findViewById(R.id.lv_pulltorefresh);
        // The recorded list for one audience holds the same single video seen in the group.
        TestSupport.waitUntil("recorded list", () -> MoocCourseTest.rows(recorded) == 1);
        List<String> texts = TestSupport.visibleTexts(MoocCourseTest.listRows(recorded));
        assertTrue(texts.toString(), texts.contains("小麦田间管理录播"));
    }

    @Test
    public void liveListShowsTheLiveVideos() {
        // the center's header with "more live" is built but never added to its list, so the live
        // list is started the way that header would start it (day "today")
        Intent live = new Intent(RuntimeEnvironment.getApplication(), PeiXunCenterZhiBoMoreActivity.class);
        // "today" is the day this live list is started for.
        live.putExtra("codeType", "today");
        PeiXunCenterZhiBoMoreActivity z = Robolectric.buildActivity(PeiXunCenterZhiBoMoreActivity.class, live).setup().get();
        PullToRefreshListView list = z.findViewById(R.id.lv_pulltorefresh);
        TestSupport.waitUntil("live list", () -> MoocCourseTest.rows(list) == 1);
        assertTrue(TestSupport.visibleTexts(MoocCourseTest.listRows(list)).contains("冬季设施蔬菜管理直播"));
    }
}
