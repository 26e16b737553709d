/*
 * Exercises the smart Q&A screens against StubServer's seeded answers. It covers the Q&A list
 * opened from the home search, with its source, order, region and discipline filters; the Q&A
 * detail; the keyword passed in from the search screen; the offline retry view; the text and voice
 * search screen; and the separate auto-answer list. Lists are read through qaTitles, which keeps
 * only answer items, and their content is asserted through TestSupport.waitUntil because each
 * filter change reloads the list asynchronously. Row clicks and filter tabs take effect only once
 * the discipline tree has loaded, so several tests wait for its two first-level rows before
 * touching them.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.BaiduRecognizeActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.QuestionAndAnswerActivity;
import net.drarorel.digitalroom_jiuyuan.activity.QuestionAndAnswerDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SelectProvinceActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiNengWenDaActivity;
import net.drarorel.digitalroom_jiuyuan.model.QABean;
import net.drarorel.digitalroom_jiuyuan.model.QuestionAndAnswer;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The smart Q&A list with its filters and the Q&A detail, voice/text search, the auto-answer list. */
@RunWith(RobolectricTestRunner.class)
public class SmartQaTest {

    /**
     * Once per class, before any test touches the store.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Before each test. Nothing in this class logs in.
     */
    @Before
    public void loggedOut() {
        ForumListTest.freshUserDao();
    }

    /** Splash > Main > home search > chip 智能问答. */
    static ZhiNengWenDaActivity openQaFromStart() {
        // Clearing the first-use flag lets the splash move on to the main screen, whose Intent is
        // built next.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 2100 ms so the splash's delayed start has run.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.ll_search).performClick();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The 智能问答 chip on the search screen starts the Q&A list.
        s.findViewById(R.id.search_wenda).performClick();
        Intent qa = shadowOf(s).getNextStartedActivity();
        assertEquals(ZhiNengWenDaActivity.class.getName(), qa.getComponent().getClassName());
        return Robolectric.buildActivity(ZhiNengWenDaActivity.class, qa).setup().get();
    }

    /**
     * The two list screens use different item types, QABean and QuestionAndAnswer. Any other
     * adapter entry, such as a leading row, is skipped, so the size counts answers only, in
     * adapter order.
     */
    static List<String> qaTitles(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof QABean) {
                out.add(((QABean) item).getTitle());
            } else if (item instanceof QuestionAndAnswer) {
                out.add(((QuestionAndAnswer) item).getTitle());
            }
        }
        return out;
    }

    /**
     * All three list screens tested here use the same id for their pull-to-refresh list.
     */
    static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_post)).getRefreshableView();
    }

    @Test
    public void listFromStartOpensTheDetail() {
        ZhiNengWenDaActivity qa = openQaFromStart();
        ListView lv = list(qa);
        // 来源 所有 (as it opens): the answers of both 专家问答库 and 微视频库
        TestSupport.waitUntil("answers", () -> qaTitles(lv.getAdapter()).size() == 3);
        assertEquals(java.util.Arrays.asList("小麦叶片发黄怎么办？", "生猪腹泻如何处理？", "果树冬剪怎么剪？"), qaTitles(lv.getAdapter()));
        // One row precedes the answers, so title index 0 is view position 1.
        assertTrue(TestSupport.visibleTexts(lv.getAdapter().getView(1, null, lv)).contains("小麦叶片发黄怎么办？"));

        // the last page: scrolling to the end loads nothing more
        ForumListTest.scrollToEnd(lv);
        // Gives any load the scroll might trigger 500 ms to run; the count staying at 3 shows no
        // further page was fetched.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(3, qaTitles(lv.getAdapter()).size());

        // The browse count is stored as a string and read before the detail opens.
        int browse = Integer.parseInt(StubServer.get().store().find("qa", "id", "152").get("browse").getAsString());
        // rows take clicks once the discipline tree has arrived (the fragment sets its listeners then)
        ListView first = qa.findViewById(R.id.lv_firstdiscipline);
        TestSupport.waitUntil("discipline tree", () -> first.getAdapter().getCount() == 2);
        // Position 2 is title index 1, 生猪腹泻如何处理？, which the detail shows and whose store entry 152
        // gets its browse count raised.
        lv.performItemClick(null, 2, 2);
        Intent detail = shadowOf(qa).getNextStartedActivity();
        assertEquals(QuestionAndAnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        QuestionAndAnswerDetailActivity d = Robolectric.buildActivity(QuestionAndAnswerDetailActivity.class, detail).setup().get();
        List<String> shown = TestSupport.visibleTexts(d.getWindow().getDecorView());
        assertTrue(shown.contains("问答详情"));
        assertTrue(shown.contains("生猪腹泻如何处理？"));
        // Opening the detail raises the stored browse count by one; for example, 7 becomes 8.
        TestSupport.waitUntil("browse counted", () -> Integer.parseInt(
                StubServer.get().store().find("qa", "id", "152").get("browse").getAsString()) == browse + 1);
        // The answer body arrives after the title, so it is waited for separately.
        TestSupport.waitUntil("answer shown", () -> TestSupport.visibleTexts(d.getWindow().getDecorView())
                .contains("隔离病猪，补液并在兽医指导下用药。"));
    }

    @Test
    public void filtersBySourceOrderRegionAndDiscipline() {
        ZhiNengWenDaActivity qa = openQaFromStart();
        ListView lv = list(qa);
        TestSupport.waitUntil("answers", () -> qaTitles(lv.getAdapter()).size() == 3);
        // the filter tabs work once the discipline tree has arrived
        ListView first = qa.findViewById(R.id.lv_firstdiscipline);
        TestSupport.waitUntil("discipline tree", () -> first.getAdapter().getCount() == 2);

        // 来源: 微视频库 has the video answer, 专家问答库 the two others
        TextView source = qa.findViewById(R.id.select_bar_source);
        // openTab returns the tab's popup. Radio ids are reused across tabs, so bar_replay_count
        // picks 微视频库 here but 人气 in the order tab.
        PopupWindow sources = ForumListTest.openTab(source);
        ((RadioButton) sources.getContentView().findViewById(R.id.bar_replay_count)).setChecked(true);
        // Checking a radio updates the tab label at once, before the list reloads.
        assertEquals("微视频库", source.getText().toString());
        TestSupport.waitUntil("video answers", () -> qaTitles(lv.getAdapter()).equals(java.util.Arrays.asList("果树冬剪怎么剪？")));
        ((RadioButton) ForumListTest.openTab(source).getContentView().findViewById(R.id.bar_browse_count)).setChecked(true);
        assertEquals("专家问答库", source.getText().toString());
        // The two expert answers are the ones not in the video library.
        TestSupport.waitUntil("expert answers", () -> qaTitles(lv.getAdapter()).size() == 2);

        // 排序: 人气 puts the more viewed answer first
        TextView order = qa.findViewById(R.id.select_bar_district);
        ((RadioButton) ForumListTest.openTab(order).getContentView().findViewById(R.id.bar_replay_count)).setChecked(true);
        // The order tab's view id is select_bar_district. Ids and labels don't line up across
        // these tabs, so the tests go by id.
        assertEquals("人气", order.getText().toString());
        // The order applies on top of the 专家问答库 source chosen above.
        TestSupport.waitUntil("by views", () -> qaTitles(lv.getAdapter()).equals(java.util.Arrays.asList("生猪腹泻如何处理？", "小麦叶片发黄怎么办？")));

        // 地区 (the tab labelled 全国): 河北 has none, 河南 both
        TextView region = qa.findViewById(R.id.select_bar_discipline);
        assertEquals("全国", region.getText().toString());
        ForumListTest.pickProvince(ForumListTest.openTab(region), "河北省");
        TestSupport.waitUntil("none in 河北", () -> qaTitles(lv.getAdapter()).isEmpty());
        // An empty result shows the 暂无数据 text inside the list view.
        assertTrue(TestSupport.visibleTexts(qa.findViewById(R.id.lv_post)).contains("暂无数据"));
        ForumListTest.pickProvince(ForumListTest.openTab(region), "河南省");
        // Picking a province replaces the previous pick rather than adding to it.
        TestSupport.waitUntil("both in 河南", () -> qaTitles(lv.getAdapter()).size() == 2);

        // discipline tree: 种植业 > 粮食
        first.performItemClick(null, 1, 1);
        // Tapping a first-level row opens the second-level panel.
        assertEquals(View.VISIBLE, qa.findViewById(R.id.layout_selBook).getVisibility());
        ListView second = qa.findViewById(R.id.lv_seconddiscipline);
        // Row 0 of the second level is built directly so its name text can be clicked, which is
        // what picks it.
        View grain = second.getAdapter().getView(0, null, second);
        assertEquals("粮食", ((TextView) grain.findViewById(R.id.tv_name)).getText().toString());
        grain.findViewById(R.id.tv_name).performClick();
        ShadowLooper.idleMainLooper();
        // Picking a second-level item closes the panel and filters the list down to the single
        // grain answer.
        assertEquals(View.GONE, qa.findViewById(R.id.layout_selBook).getVisibility());
        TestSupport.waitUntil("grain answers", () -> qaTitles(lv.getAdapter()).size() == 1);
        assertEquals("小麦叶片发黄怎么办？", qaTitles(lv.getAdapter()).get(0));
    }

    /**
     * A fixed 360x760 dp screen gives the views real sizes and positions, which fingerOn's
     * hit-testing depends on.
     */
    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aFingerOnAThirdLevelChipFiltersByIt() {
        ZhiNengWenDaActivity qa = openQaFromStart();
        ListView lv = list(qa);
        TestSupport.waitUntil("answers", () -> qaTitles(lv.getAdapter()).size() == 3);
        ListView first = qa.findViewById(R.id.lv_firstdiscipline);
        TestSupport.waitUntil("discipline tree", () -> first.getAdapter().getCount() == 2);

        // 种植业 opens 粮食 with its chip 小麦; a finger goes down on the chip's word
        first.performItemClick(null, 1, 1);
        // Lets the panel lay out, so the chip has a position before the touch.
        ShadowLooper.idleMainLooper();
        // A real touch rather than performClick, so the event travels through the view tree to
        // whatever view handles it.
        fingerOn(qa.findViewById(R.id.lv_seconddiscipline), "小麦");

        // The chip closes the panel, just as a second-level pick does.
        assertEquals(View.GONE, qa.findViewById(R.id.layout_selBook).getVisibility());
        TestSupport.waitUntil("wheat answers", () -> qaTitles(lv.getAdapter()).equals(java.util.Arrays.asList("小麦叶片发黄怎么办？")));
        assertTrue(TestSupport.visibleTexts(lv.getAdapter().getView(1, null, lv)).contains("小麦叶片发黄怎么办？"));
    }

    /** A finger goes down and up on the middle of the shown word text under root, as the window gets it. */
    public static void fingerOn(View root, String text) {
        // Requires a shown match: shownText returns null when there is none.
        TextView word = shownText(root, text);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The middle of the word in window coordinates; a 60x20 word at (40, 300) is touched at
        // (70, 310).
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatched from the root view, so hit-testing starts at the window's top, in the same
        // coordinates that getLocationInWindow gives.
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms after the down, so it reads as a tap rather than a move.
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work that the up event posts.
        ShadowLooper.idleMainLooper();
    }

    /** The shown TextView under root whose word is text. */
    static TextView shownText(View root, String text) {
        // Matches only a shown TextView whose whole text equals text. Hidden views are skipped
        // even when their text matches.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth first, in child order, and the first match wins. For a non-group the loop doesn't
        // run at all.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // No shown match anywhere under root.
        return null;
    }

    @Test
    public void keywordFromTheSearchScreenFiltersTheList() {
        // as SearchActivity starts it for condition 1 with the typed text
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhiNengWenDaActivity.class)
                .putExtra("search_keyword_extra", "生猪");
        // Nothing else is set, so the other filters keep their defaults and only the keyword
        // narrows the list.
        ZhiNengWenDaActivity qa = Robolectric.buildActivity(ZhiNengWenDaActivity.class, intent).setup().get();
        // The keyword is copied into the search box as well as applied to the list.
        assertEquals("生猪", ((EditText) qa.findViewById(R.id.et_search_content)).getText().toString());
        ListView lv = list(qa);
        TestSupport.waitUntil("keyword answers", () -> qaTitles(lv.getAdapter()).size() == 1);
        assertEquals("生猪腹泻如何处理？", qaTitles(lv.getAdapter()).get(0));
    }

    @Test
    public void offlineAtStartATapOnTheNoNetworkViewLoadsTheList() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Saved so it can be restored; null active network info is what the screen reads as
        // offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            ZhiNengWenDaActivity qa = Robolectric.buildActivity(ZhiNengWenDaActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ZhiNengWenDaActivity.class)).setup().get();
            // Offline at start, the screen shows its retry view instead of loading.
            View retry = qa.findViewById(R.id.ll_data);
            assertTrue(TestSupport.visibleTexts(retry).contains("网络不可用，点击重试"));

            shadowOf(cm).setActiveNetworkInfo(online);
            // The network is restored before the tap, because the tap only reloads.
            retry.performClick();
            ListView lv = list(qa);
            TestSupport.waitUntil("answers", () -> qaTitles(lv.getAdapter()).size() == 3);
        } finally {
            // Restored again here so that a failed assertion doesn't leave later tests offline.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void textAndVoiceSearch() {
        ZhiNengWenDaActivity qa = openQaFromStart();
        // The search icon opens the recognizer screen, which handles both text and voice search.
        qa.findViewById(R.id.iv_managesearch).performClick();
        Intent next = shadowOf(qa).getNextStartedActivity();
        assertEquals(BaiduRecognizeActivity.class.getName(), next.getComponent().getClassName());
        BaiduRecognizeActivity search = Robolectric.buildActivity(BaiduRecognizeActivity.class, next).setup().get();
        assertEquals("智能问答检索", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());

        search.findViewById(R.id.iv_search).performClick();
        // An empty keyword is refused with a toast.
        assertEquals("请输入要查询的关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("小麦");
        search.findViewById(R.id.iv_search).performClick();
        ListView lv = list(search);
        TestSupport.waitUntil("answers", () -> qaTitles(lv.getAdapter()).size() == 1);
        assertEquals("小麦叶片发黄怎么办？", qaTitles(lv.getAdapter()).get(0));
        // Position 1 is the single result, after one leading row.
        lv.performItemClick(null, 1, 1);
        assertEquals(QuestionAndAnswerDetailActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        ((EditText) search.findViewById(R.id.et_search)).setText("水稻");
        search.findViewById(R.id.iv_search).performClick();
        // A keyword with no match empties the list left by the previous search.
        TestSupport.waitUntil("no answers", () -> qaTitles(lv.getAdapter()).isEmpty());

        // voice: the recognizer hears nothing here
        Button rec = search.findViewById(R.id.btn_rec);
        rec.performClick();
        // While listening, the button shows this label.
        assertEquals("正在聆听...", rec.getText().toString());
        // The label and enabled state are checked only after this toast, because they reset when
        // the recognizer reports no speech.
        TestSupport.waitUntil("no speech", () -> "没听到任何声音，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(rec.isEnabled());
        assertEquals("点我说话", rec.getText().toString());
    }

    @Test
    public void autoAnswerListWithKeywordDisciplineOrderAndRegion() {
        QuestionAndAnswerActivity a = Robolectric.buildActivity(QuestionAndAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionAndAnswerActivity.class)).setup().get();
        ListView lv = list(a);
        TestSupport.waitUntil("auto answers", () -> qaTitles(lv.getAdapter()).contains("小麦什么时候浇越冬水？"));
        // The author and the view count are joined into a single text on the row.
        assertTrue(TestSupport.visibleTexts(lv.getAdapter().getView(1, null, lv)).contains("作者：刘农技 浏览量：9"));

        // keyword: the search icon opens the box, the second tap searches
        a.findViewById(R.id.iv_operate).performClick();
        EditText box = a.findViewById(R.id.et_search_content);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText("玉米");
        a.findViewById(R.id.iv_operate).performClick();
        TestSupport.waitUntil("no match", () -> qaTitles(lv.getAdapter()).isEmpty());
        // While in search mode, back leaves search and reloads the full list instead of closing
        // the screen.
        a.findViewById(R.id.iv_back).performClick();
        assertFalse(a.isFinishing());
        TestSupport.waitUntil("all again", () -> qaTitles(lv.getAdapter()).contains("小麦什么时候浇越冬水？"));

        // discipline 养殖业 (不限): nothing; 种植业 (不限): the wheat answer
        View discipline = a.findViewById(R.id.select_bar_discipline);
        // Retried because the popup opens only once the discipline data has arrived.
        TestSupport.waitUntil("discipline popup", () -> {
            PopupWindow p = ForumListTest.openTab(discipline);
            return p != null && p.isShowing();
        });
        // The latest popup's content is kept and reused when the tab is opened again below.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row 2 of the first column is 養殖业 and row 0 of the second is 不限, as the label check below
        // confirms.
        ForumListTest.clickListRow((ListView) menu.findViewById(R.id.listView), 2);
        ForumListTest.clickListRow((ListView) menu.findViewById(R.id.listView2), 0);
        TestSupport.waitUntil("none for 养殖业", () -> qaTitles(lv.getAdapter()).isEmpty());
        assertEquals("养殖业", ((TextView) discipline).getText().toString());
        ForumListTest.openTab(discipline);
        // Row 1 of the first column is 种植业.
        ForumListTest.clickListRow((ListView) menu.findViewById(R.id.listView), 1);
        ForumListTest.clickListRow((ListView) menu.findViewById(R.id.listView2), 0);
        TestSupport.waitUntil("wheat for 种植业", () -> qaTitles(lv.getAdapter()).contains("小麦什么时候浇越冬水？"));

        // order by views, then the region 河北省 (from the province screen)
        ((RadioButton) ForumListTest.openTab(a.findViewById(R.id.select_bar_order)).getContentView().findViewById(R.id.bar_browse_count)).setChecked(true);
        // Ordered by views, the greenhouse answer comes first.
        TestSupport.waitUntil("by views", () -> qaTitles(lv.getAdapter()).equals(java.util.Arrays.asList("大棚蔬菜冬季怎样防冻？", "小麦什么时候浇越冬水？")));
        // The region tab starts the province screen for result instead of opening a popup.
        a.findViewById(R.id.select_bar_district).performClick();
        // The result is fed back for that started Intent, carrying the province extra that the
        // province screen would set.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra(SelectProvinceActivity.PROVINCE_NAME_EXTRA, "河北省"));
        // The region narrows the list while the view order stays; only one of the two answers is
        // from 河北省.
        TestSupport.waitUntil("河北 only", () -> qaTitles(lv.getAdapter()).equals(java.util.Arrays.asList("大棚蔬菜冬季怎样防冻？")));
    }
}
