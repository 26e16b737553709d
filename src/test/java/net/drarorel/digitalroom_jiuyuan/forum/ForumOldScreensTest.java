/*
 * Robolectric tests for ExpertOnlinePostListActivity, started directly from its Intent, and for
 * LunTanFragment and QuestionFragment, each placed in a plain FragmentActivity by the host helper.
 * They use the same StubServer posts and the same logged-out start as ForumListTest, and borrow
 * its title helpers. The checks cover province filtering through a picker that returns a result,
 * the tabs of the tabbed forum and the question screen, and which login or voice-search screen
 * each action opens.
 */
package net.drarorel.digitalroom_jiuyuan.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.BaiduRecognizeActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExpertOnlinePostListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostMessageActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SelectProvinceActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.LunTanFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.QuestionFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older forum screens nothing in the running app reaches: ExpertOnlinePostListActivity
 * (started by its Intent), LunTanFragment and QuestionFragment (unhosted: put in a
 * plain activity of the app's theme).
 */
@RunWith(RobolectricTestRunner.class)
public class ForumOldScreensTest {

    @BeforeClass
    public static void server() {
        // Starts the same server once for this class too; the tests read the same stored posts
        // ForumListTest does.
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Clears the user singleton, so the login prompts checked below are the ones a logged-out
        // user sees.
        ForumListTest.freshUserDao();
    }

    /** Hosts an unhosted fragment in a plain activity with the app's theme. */
    static FragmentActivity host(Fragment fragment) {
        // The controller is kept so the theme and content can be set between building the activity
        // and running its lifecycle.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class);
        // Set before create(), so the views inflated later use the app's theme.
        c.get().setTheme(R.style.AppTheme);
        c.create();
        FrameLayout root = new FrameLayout(c.get());
        // The container gets the id the fragment transaction below adds into.
        root.setId(R.id.fragment);
        c.get().setContentView(root);
        // commitNow adds the fragment at once, so it is attached before start and resume run.
        c.get().getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitNow();
        c.start().resume().visible();
        // Runs work the fragment posted while starting up, before the test looks at its views.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    @Test
    public void oldPostListFiltersByProvinceAndOpensPosts() {
        ExpertOnlinePostListActivity list = Robolectric.buildActivity(ExpertOnlinePostListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertOnlinePostListActivity.class)).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.lv_post)).getRefreshableView();
        TestSupport.waitUntil("posts", () -> ForumListTest.titles(lv.getAdapter()).size() == 6);
        // The old list shows the same first six posts in the same order as the newer forum list.
        assertEquals(ForumListTest.storedTitles().subList(0, 6), ForumListTest.titles(lv.getAdapter()));

        // The row view is passed as null; only position 1 and id 1 are given.
        lv.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());

        // 地区 opens the province picker; its answer filters the list
        list.findViewById(R.id.select_bar_district).performClick();
        // The district tab starts the province picker for a result; the recorded request is
        // replayed below.
        ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(SelectProvinceActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectProvinceActivity provinces = Robolectric.buildActivity(SelectProvinceActivity.class, pick.intent).setup().get();
        ListView plv = provinces.findViewById(R.id.lv_province);
        // Waits until the picker's list has more than three rows, so the province rows have
        // loaded.
        TestSupport.waitUntil("provinces", () -> plv.getAdapter().getCount() > 3);
        View hebei = null;
        for (int i = 0; i < plv.getAdapter().getCount(); i++) {
            View row = plv.getAdapter().getView(i, null, plv);
            TextView name = row.findViewById(R.id.tv_province);
            // Rows without a tv_province view are skipped; if 河北省 is absent, hebei stays null and
            // the click below fails the test.
            if (name != null && "河北省".contentEquals(name.getText())) {
                hebei = name;
            }
        }
        hebei.performClick();
        // Picking a province finishes the picker.
        assertTrue(provinces.isFinishing());
        // Hands the picker's result code and intent back to the list, as the system would when the
        // picker closes.
        shadowOf(list).receiveResult(pick.intent, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
        assertEquals("河北省", ((TextView) list.findViewById(R.id.select_bar_district)).getText().toString());
        TestSupport.waitUntil("no posts in 河北", () -> ForumListTest.titles(lv.getAdapter()).isEmpty());

        // posting there needs the older expert login
        list.findViewById(R.id.tv_track).performClick();
        // Posting from this screen checks the older expert login, not the Henan one.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        TestSupport.loginExpert("zhuanjia", "123456");
        list.findViewById(R.id.tv_track).performClick();
        assertEquals(PostMessageActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabbedForumListsByTab() {
        FragmentActivity a = host(new LunTanFragment());
        TabLayout tabs = a.findViewById(R.id.luntan_tab_layout);
        // Twelve tabs are expected; the next lines check the text of tabs 0, 2 and 3.
        assertEquals(12, tabs.getTabCount());
        assertEquals("最新", tabs.getTabAt(0).getText().toString());
        assertEquals("精华", tabs.getTabAt(2).getText().toString());
        assertEquals("农作物", tabs.getTabAt(3).getText().toString());

        ViewPager pager = a.findViewById(R.id.luntan_viewpager);
        TestSupport.waitUntil("latest posts", () -> ForumListTest.titles(listOfPage(pager, 0).getAdapter()).size() == 6);

        // 农作物 (discipline 101): wheat and maize only
        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        // listOfPage returns null until the page has a view, so the null check comes before
        // reading its adapter.
        TestSupport.waitUntil("crop posts", () -> listOfPage(pager, 3) != null
                && ForumListTest.titles(listOfPage(pager, 3).getAdapter()).contains("冬小麦越冬前要不要镇压？"));
        List<String> crops = ForumListTest.titles(listOfPage(pager, 3).getAdapter());
        // Posts outside the crop discipline must be missing from this tab.
        assertFalse(crops.contains("生猪冬季腹泻如何预防？"));
        assertFalse(crops.contains("番茄灰霉病用什么药？"));

        // posting is for the older expert login
        a.findViewById(R.id.tv_track).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The post list of the tab page at the given index (pages are fragments of the activity's manager). */
    static ListView listOfPage(ViewPager pager, int index) {
        // Reaches the page through the pager's adapter as a FragmentStatePagerAdapter and returns
        // null while that fragment has no view yet.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        if (page.getView() == null) {
            return null;
        }
        // On these pages the list sits in a PullToRefreshListView with id lv_pull2refresh, not
        // lv_post.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.lv_pull2refresh)).getRefreshableView();
    }

    @Test
    public void askTabsSwitchTheirActions() {
        FragmentActivity a = host(new QuestionFragment());
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("专家在线", tabs.getTabAt(0).getText().toString());
        assertEquals("智能问答", tabs.getTabAt(1).getText().toString());
        assertEquals("视频咨询", tabs.getTabAt(2).getText().toString());
        ViewPager pager = a.findViewById(R.id.viewpager);

        // 专家在线: "+" needs the older expert login; an empty search box is refused
        a.findViewById(R.id.iv_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // On 专家在线 the first click shows the search box; the second, with the box still empty, is
        // refused with a toast.
        a.findViewById(R.id.iv_questionsearch).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_search_content).getVisibility());
        a.findViewById(R.id.iv_questionsearch).performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());

        // 智能问答: search and "+" open voice search
        pager.setCurrentItem(1, false);
        // Lets the page change reach the fragment's listeners, so the icons below take the actions
        // of tab 1.
        ShadowLooper.idleMainLooper();
        // On 智能问答 both the search icon and the add icon open the voice recognizer.
        a.findViewById(R.id.iv_questionsearch).performClick();
        assertEquals(BaiduRecognizeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.iv_add).performClick();
        assertEquals(BaiduRecognizeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // 视频咨询: no "+"
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        // On 视频咨询 the add icon is hidden and the search box asks for an expert name.
        assertEquals(View.GONE, a.findViewById(R.id.iv_add).getVisibility());
        assertEquals("请输入专家姓名", ((EditText) a.findViewById(R.id.et_search_content)).getHint().toString());
    }
}
