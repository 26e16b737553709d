/*
 * Robolectric tests that open the older micro-video list, its detail and the micro-class video
 * detail of a Q&A record, all against the stub server started once for the class. The list test
 * reads the praise and browse counters from the server's "microvideo" store before it acts. It
 * then waits for them to rise, so it checks what the detail screen sent to the server and not only
 * what the screen shows. The micro-class test builds its QABean from stored record 151 with Gson
 * and hands it over as an Intent extra before reading the screen's texts.
 */
package net.drarorel.digitalroom_jiuyuan.courses;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MicroClassVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MicroVideoListActivity;
import net.drarorel.digitalroom_jiuyuan.model.MicroVideo;
import net.drarorel.digitalroom_jiuyuan.model.QABean;

import net.drarorel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older micro-video screens (orphans, started by their Intents): the list and its
 * detail (browse count, praise), and the micro-class video detail of a Q&amp;A record.
 */
@RunWith(RobolectricTestRunner.class)
public class OldMicroVideoTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Reads one integer field of the stored microvideo record whose vedioId equals id, with the id
     * passed as text.
     */
    private static int count(int id, String field) {
        return StubServer.get().store().find("microvideo", "vedioId", id + "").get(field).getAsInt();
    }

    @Test
    public void listOpensDetailWhichCountsTheViewAndPraise() {
        MicroVideoListActivity a = Robolectric.buildActivity(MicroVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MicroVideoListActivity.class)).setup().get();
        PullToRefreshListView ptr = a.findViewById(R.id.lv_post);
        // No row may be read before the first page has arrived, so this waits for five rows.
        TestSupport.waitUntil("first page", () -> MoocCourseTest.rows(ptr) == 5);
        ListView lv = ptr.getRefreshableView();
        // The same position 1 is read here and clicked below, so the detail that opens belongs to
        // this video.
        MicroVideo first = (MicroVideo) lv.getAdapter().getItem(1);
        int id = first.getVedioId();
        int shown = first.getVedioDianZan();
        // Baselines are read before the click, so the later waits look for a change of exactly one
        // from these values.
        int views = count(id, "vedioBrowseCount");
        int praise = count(id, "vedioDianZan");
        lv.performItemClick(null, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(MicroVideoDetailActivity.class.getName(), detail.getComponent().getClassName());

        MicroVideoDetailActivity d = Robolectric.buildActivity(MicroVideoDetailActivity.class, detail).setup().get();
        assertEquals(first.getVedioTitle(), ((TextView) d.findViewById(R.id.tv_videotitle)).getText().toString());
        // Building the detail screen is what adds the view: the wait ends only when the stored
        // count is one more than before.
        TestSupport.waitUntil("browse counted", () -> count(id, "vedioBrowseCount") == views + 1);
        d.findViewById(R.id.iv_praise).performClick();
        // The praise request runs in the background, and this toast shows its answer was handled,
        // so only then is the stored count compared.
        TestSupport.waitUntil("praised", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(praise + 1, count(id, "vedioDianZan"));
        // The label grows from the list item's own count, not the server's: for example, a shown
        // value of 4 must give "5次".
        assertEquals((shown + 1) + "次", ((TextView) d.findViewById(R.id.tv_praise_count)).getText().toString());
    }

    @Test
    public void microClassVideoDetailShowsTheQuestionVideo() {
        QABean qa = new Gson().fromJson(StubServer.get().store().find("qa", "id", "151"), QABean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroClassVideoDetailActivity.class);
        intent.putExtra("micro_video_extra", qa);
        MicroClassVideoDetailActivity d = Robolectric.buildActivity(MicroClassVideoDetailActivity.class, intent).setup().get();
        List<String> texts = TestSupport.visibleTexts(d.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("小麦叶片发黄怎么办？"));
        // The author is matched as part of a longer text, not as a whole line.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("刘农技")));
    }
}
