/*
 * Robolectric tests for the village topic screens, run against the shared stub server. Each screen
 * is built from an Intent carrying the extras its starter would put. Tests wait for server rows
 * through TestSupport.waitUntil and read row texts with rows(). They follow clicks through
 * TianJianTest.next, often building the next screen from the Intent just started, so one test can
 * walk list, detail and player. Fragment lookups first idle the main looper so pending fragment
 * transactions are applied.
 */
package net.drarorel.digitalroom_jiuyuan.field;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.DZ_buwangchuxinActivity;
import net.drarorel.digitalroom_jiuyuan.activity.FZXC_ModelDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JKSH_ModelDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JkshActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NCZLModelDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NCZLSearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NczlActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NmpfActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongBookListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongSpiderListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongVedioListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SanNongVideoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.VideoPlayActivity;
import net.drarorel.digitalroom_jiuyuan.activity.X5WebViewActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.Dangzheng_buwangchuxinFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Dangzheng_qikanFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.MLXCFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.NCGHFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.SanNongSearchFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.next;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 乡村建设, 法治乡村 and 健康生活 topic screens, topic search, topic tabs with their article /
 * video / book lists and details, the village models, and 不忘初心 (party education). Nothing in the
 * running app starts them (only MainFragment / DaoHang, which are not shown): each is started by its
 * Intent with the extras its starter puts.
 */
@RunWith(RobolectricTestRunner.class)
public class VillageTest {

    @BeforeClass
    public static void server() {
        // One stub server for the class, started before its first test.
        TestSupport.server();
    }

    static Intent intent(Class<?> c) {
        // Explicit Intent for the class, with the application as context.
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    /** Texts of the rows an adapter view holds (each row built by its adapter). */
    static List<String> rows(AdapterView<?> v) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < v.getAdapter().getCount(); i++) {
            // Every position is built with getView and no recycled view, and none is skipped, so
            // unlike TianJianTest.rowTitles no header offset applies and a row with no visible
            // text appears as "".
            out.add(String.join("|", TestSupport.visibleTexts(v.getAdapter().getView(i, null, v))));
        }
        return out;
    }

    static void waitRows(String what, AdapterView<?> v) {
        // The adapter may be set only when the answer arrives, so null is checked first; the wait
        // ends on the first row, not on a full list.
        TestSupport.waitUntil(what, () -> v.getAdapter() != null && v.getAdapter().getCount() > 0);
    }

    static String text(View root, int id) {
        // The view with this id must be a TextView, searched from the given root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Fragment> List<T> fragments(FragmentActivity a, Class<T> type) {
        // Idling the main looper first commits pending fragment transactions, such as those of a
        // ViewPager, so the list includes the tabs' fragments.
        ShadowLooper.idleMainLooper();
        List<T> out = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                out.add(type.cast(f));
            }
        }
        return out;
    }

    // ---------- 乡村建设

    @Test
    public void ruralConstructionShowsQuestionsNewsAndTiles() {
        NczlActivity a = Robolectric.buildActivity(NczlActivity.class).setup().get();
        assertEquals("乡村建设", text(a.getWindow().getDecorView(), R.id.tv_title));
        AdapterView<?> questions = a.findViewById(R.id.lv_rdss);
        // Five questions are there straight after setup, with no wait.
        assertEquals(5, questions.getAdapter().getCount());
        assertTrue(rows(questions).get(1).contains("如何处理农村垃圾？"));
        AdapterView<?> news = a.findViewById(R.id.lv_xwzx);
        // News comes from the server and holds only this topic's items: an item of 法治乡村 must not
        // show.
        waitRows("news", news);
        String shown = rows(news).toString();
        assertTrue(shown, shown.contains("农村人居环境整治成效显著"));
        assertFalse(shown, shown.contains("农村土地承包法修订解读"));

        // Clicking a question searches for its text within the topic.
        questions.performItemClick(null, 1, 1);
        Intent search = next(a);
        assertEquals(NCZLSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("如何处理农村垃圾？", search.getStringExtra("searchTex"));
        assertEquals("乡村建设", search.getStringExtra("TotalModelName"));

        news.performItemClick(null, 0, 0);
        Intent detail = next(a);
        assertEquals(SanNongSpiderDetailActivity.class.getName(), detail.getComponent().getClassName());

        a.findViewById(R.id.rl_xwzx).performClick();
        Intent more = next(a);
        assertEquals(SanNongSpiderListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" link passes the section name as qListText.
        assertEquals("新闻资讯", more.getStringExtra("qListText"));

        // The tiles open different screens: 村庄规划 opens NCZLModelDetailActivity and 环境整治 opens
        // FZXC_ModelDetailActivity, each with the tile name as title.
        a.findViewById(R.id.ll_czgh).performClick();
        Intent plan = next(a);
        assertEquals(NCZLModelDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("村庄规划", plan.getStringExtra("title"));
        a.findViewById(R.id.ll_hjzz).performClick();
        Intent env = next(a);
        assertEquals(FZXC_ModelDetailActivity.class.getName(), env.getComponent().getClassName());
        assertEquals("环境整治", env.getStringExtra("title"));
    }

    @Test
    public void newsMoreListsTheTopicsNewsOnly() {
        Intent open = intent(SanNongSpiderListActivity.class).putExtra("totalModelName", "法治乡村").putExtra("qListText", "新闻资讯");
        SanNongSpiderListActivity a = Robolectric.buildActivity(SanNongSpiderListActivity.class, open).setup().get();
        PullToRefreshListView lv = a.findViewById(R.id.lv_post);
        TestSupport.waitUntil("rows", () -> TianJianTest.rows(lv) > 0);
        String shown = TianJianTest.rowTitles(lv).toString();
        // The topic extra decides which news show: the 法治乡村 item appears and the 乡村建设 item does
        // not.
        assertTrue(shown, shown.contains("农村土地承包法修订解读") && !shown.contains("农村人居环境整治成效显著"));
        // Position 1 is the first data row.
        TianJianTest.clickRow(lv, 1);
        Intent detail = next(a);
        assertEquals(SanNongSpiderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    // ---------- 法治乡村 and topic tabs

    @Test
    public void ruleOfLawTileOpensSubTopicTabsWithArticlesVideosAndBooks() {
        NmpfActivity a = Robolectric.buildActivity(NmpfActivity.class).setup().get();
        assertEquals("法治乡村", text(a.getWindow().getDecorView(), R.id.tv_title));
        AdapterView<?> news = a.findViewById(R.id.lv_xwzx);
        waitRows("news", news);
        assertTrue(rows(news).toString().contains("农村土地承包法修订解读"));
        // Tile tv_tdycc opens the sub-topic screen with its own title and the parent topic.
        a.findViewById(R.id.tv_tdycc).performClick();
        Intent open = next(a);
        assertEquals(FZXC_ModelDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("土地与财产", open.getStringExtra("title"));
        assertEquals("法治乡村", open.getStringExtra("TotalModelName"));

        FZXC_ModelDetailActivity d = Robolectric.buildActivity(FZXC_ModelDetailActivity.class, open).setup().get();
        TabLayout tabs = d.findViewById(R.id.tab_layout);
        // Six tabs, one per sub-topic, the first being 征地.
        assertEquals(6, tabs.getTabCount());
        assertEquals("征地", tabs.getTabAt(0).getText().toString());
        // After idling, the first NCGHFragment in the manager belongs to the first tab.
        NCGHFragment first = fragments(d, NCGHFragment.class).get(0);
        View v = first.getView();
        assertEquals("案例", text(v, R.id.tv_content1));
        assertEquals("法律知识", text(v, R.id.tv_content2));
        AdapterView<?> cases = v.findViewById(R.id.mlist1);
        AdapterView<?> laws = v.findViewById(R.id.mlist2);
        AdapterView<?> videos = v.findViewById(R.id.mgv_vedio);
        AdapterView<?> books = v.findViewById(R.id.mgv_book);
        // The four lists load separately, so each one is waited for.
        waitRows("cases", cases);
        waitRows("laws", laws);
        waitRows("videos", videos);
        waitRows("books", books);
        // Each list holds only this tab's items: one case and one law article.
        assertOnly("征地补偿纠纷案例", cases);
        assertOnly("征地补偿标准法律知识", laws);
        assertTrue(rows(videos).toString(), rows(videos).toString().contains("征地补偿政策解读"));
        assertTrue(rows(books).toString(), rows(books).toString().contains("农村土地法律实务"));

        // 视频 "more" > list > detail > full screen
        v.findViewById(R.id.rl_content3).performClick();
        Intent vmore = next(d);
        assertEquals(SanNongVedioListActivity.class.getName(), vmore.getComponent().getClassName());
        // qListText joins tile and tab with a colon: "土地与财产" and "征地" give "土地与财产:征地".
        assertEquals("土地与财产:征地", vmore.getStringExtra("qListText"));
        SanNongVedioListActivity vl = Robolectric.buildActivity(SanNongVedioListActivity.class, vmore).setup().get();
        PullToRefreshListView vlv = vl.findViewById(R.id.lv_post);
        // Exactly one video for this sub-topic.
        TestSupport.waitUntil("video rows", () -> TianJianTest.rows(vlv) == 1);
        TianJianTest.clickRow(vlv, 1);
        Intent vd = next(vl);
        assertEquals(SanNongVideoDetailActivity.class.getName(), vd.getComponent().getClassName());
        SanNongVideoDetailActivity video = Robolectric.buildActivity(SanNongVideoDetailActivity.class, vd).setup().get();
        assertTrue(TestSupport.visibleTexts(video.getWindow().getDecorView()).contains("征地补偿政策解读"));
        video.findViewById(R.id.iv_full_screen).performClick();
        Intent play = next(video);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());

        // 图书 "more" > list > the book page
        v.findViewById(R.id.rl_content4).performClick();
        // The fragment view v of the tab screen is still used for the book link after the video
        // screens were built.
        Intent bmore = next(d);
        assertEquals(SanNongBookListActivity.class.getName(), bmore.getComponent().getClassName());
        SanNongBookListActivity bl = Robolectric.buildActivity(SanNongBookListActivity.class, bmore).setup().get();
        PullToRefreshListView blv = bl.findViewById(R.id.lv_post);
        TestSupport.waitUntil("book rows", () -> TianJianTest.rows(blv) == 1);
        TianJianTest.clickRow(blv, 1);
        Intent book = next(bl);
        assertEquals(X5WebViewActivity.class.getName(), book.getComponent().getClassName());
        // The book page is a web view activity; the book id tsId=fzb1 is matched in the text of
        // its extras Bundle.
        assertTrue(book.getExtras().toString(), book.getExtras().toString().contains("tsId=fzb1"));
    }

    /** The list holds exactly one row, and it shows this title. */
    static boolean only(String title, AdapterView<?> v) {
        List<String> r = rows(v);
        // True only for exactly one row that contains the title; it returns a boolean so it can be
        // polled in waitUntil, where assertOnly would fail on the first try.
        return r.size() == 1 && r.get(0).contains(title);
    }

    static void assertOnly(String title, AdapterView<?> v) {
        // On failure the message lists all the rows found.
        assertTrue(rows(v).toString(), only(title, v));
    }

    // ---------- 健康生活

    @Test
    public void healthyLifeShowsNewsAndTileOpensItsTabs() {
        JkshActivity a = Robolectric.buildActivity(JkshActivity.class).setup().get();
        AdapterView<?> news = a.findViewById(R.id.lv_xwzx);
        waitRows("news", news);
        assertTrue(rows(news).toString(), rows(news).toString().contains("冬季流感预防"));
        // Tile tv_jb opens the 疾病 tabs.
        a.findViewById(R.id.tv_jb).performClick();
        Intent open = next(a);
        assertEquals(JKSH_ModelDetailActivity.class.getName(), open.getComponent().getClassName());
        JKSH_ModelDetailActivity d = Robolectric.buildActivity(JKSH_ModelDetailActivity.class, open).setup().get();
        assertEquals("疾病", text(d.getWindow().getDecorView(), R.id.tv_title));
        TabLayout tabs = d.findViewById(R.id.tab_layout);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        // The first tab, 全部, gets the first NCGHFragment, whose article list holds only the flu
        // item.
        View all = fragments(d, NCGHFragment.class).get(0).getView();
        assertEquals("相关资讯", text(all, R.id.tv_content1));
        AdapterView<?> list = all.findViewById(R.id.mlist1);
        waitRows("articles", list);
        assertOnly("冬季流感预防", list);
    }

    // ---------- topic search

    @Test
    public void searchBoxOpensTopicSearchWhichFindsArticlesBooksAndVideos() {
        NczlActivity a = Robolectric.buildActivity(NczlActivity.class).setup().get();
        EditText box = a.findViewById(R.id.et_search_content);
        // The search box is hidden at first, and the first click on iv_operate only shows it.
        assertEquals(View.GONE, box.getVisibility());
        a.findViewById(R.id.iv_operate).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        a.findViewById(R.id.iv_operate).performClick();
        // A click with the box empty shows a toast and starts nothing.
        assertEquals("请输入检索内容", toast());
        box.setText("规划");
        // With text in the box, the click opens the search screen.
        a.findViewById(R.id.iv_operate).performClick();
        Intent open = next(a);
        assertEquals(NCZLSearchActivity.class.getName(), open.getComponent().getClassName());

        NCZLSearchActivity s = Robolectric.buildActivity(NCZLSearchActivity.class, open).setup().get();
        // The keyword is shown on the search screen.
        assertEquals("规划", text(s.getWindow().getDecorView(), R.id.tv_searchcontent));
        View v = fragments(s, SanNongSearchFragment.class).get(0).getView();
        AdapterView<?> articles = v.findViewById(R.id.mlist1);
        AdapterView<?> books = v.findViewById(R.id.mgv_book);
        AdapterView<?> videos = v.findViewById(R.id.mgv_vedio);
        waitRows("articles", articles);
        waitRows("books", books);
        waitRows("videos", videos);
        // Article, book and video results all match the keyword.
        assertOnly("村庄规划编制要点", articles);
        assertTrue(rows(books).toString().contains("乡村规划原理"));
        assertTrue(rows(videos).toString().contains("农村规划讲解"));

        // a new keyword from the search screen itself
        s.findViewById(R.id.iv_operate).performClick();
        ((EditText) s.findViewById(R.id.et_search_content)).setText("环境整治");
        // The search screen's own box works the same way, the first click showing it and the
        // second searching; the same fragment's lists reload in place, so the articles view
        // already held is polled.
        s.findViewById(R.id.iv_operate).performClick();
        TestSupport.waitUntil("new articles", () -> only("农村人居环境整治成效显著", articles));
        assertEquals("环境整治", text(s.getWindow().getDecorView(), R.id.tv_searchcontent));
    }

    // ---------- 魅力乡村

    @Test
    public void charmingVillagesShowTenModelsEachWithItsPage() throws Exception {
        // The tile title and parent topic, as the topic screen puts them.
        Intent open = intent(NCZLModelDetailActivity.class).putExtra("title", "魅力乡村").putExtra("TotalModelName", "乡村建设");
        NCZLModelDetailActivity a = Robolectric.buildActivity(NCZLModelDetailActivity.class, open).setup().get();
        View v = fragments(a, MLXCFragment.class).get(0).getView();
        AdapterView<?> models = v.findViewById(R.id.gv_mlxc);
        // Ten models, there straight after setup with no wait.
        assertEquals(10, models.getAdapter().getCount());
        assertTrue(rows(models).get(4), rows(models).get(4).contains("文化传承型模式"));
        // The model at position 4 opens its page.
        models.performItemClick(null, 4, 4);
        Intent page = next(a);
        assertEquals(NewsInformationDetailActivity.class.getName(), page.getComponent().getClassName());
        NewsInformationDetailActivity detail = Robolectric.buildActivity(NewsInformationDetailActivity.class, page).setup().get();
        // The page is a local asset HTML loaded into a WebView, whose shadow records the last URL
        // loaded.
        String loaded = shadowOf((WebView) detail.findViewById(R.id.wb_content)).getLastLoadedUrl();
        assertEquals("file:///android_asset/nongye/mlxc2/河南省洛阳市孟津县平乐镇平乐村.html", loaded);
        try (InputStream in = detail.getAssets().open(loaded.substring("file:///android_asset/".length()))) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>文化传承型模式</h1>") && html.contains("河南省洛阳市孟津县平乐镇平乐村"));
        }

        // The same fragment also holds server-fed article and video lists.
        AdapterView<?> articles = v.findViewById(R.id.mlist2);
        waitRows("articles", articles);
        assertOnly("美丽乡村示范村经验", articles);
        AdapterView<?> videos = v.findViewById(R.id.mgv_vedio);
        waitRows("videos", videos);
        assertTrue(rows(videos).toString().contains("美丽乡村建设纪实"));
    }

    // ---------- 不忘初心

    @Test
    public void partyEducationJournalsAndArticleTabs() {
        DZ_buwangchuxinActivity a = Robolectric.buildActivity(DZ_buwangchuxinActivity.class).setup().get();
        assertEquals("不忘初心", text(a.getWindow().getDecorView(), R.id.tv_title));
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Five tabs, the first being 红色期刊.
        assertEquals(5, tabs.getTabCount());
        assertEquals("红色期刊", tabs.getTabAt(0).getText().toString());

        View journals = fragments(a, Dangzheng_qikanFragment.class).get(0).getView();
        // The list sits somewhere in the fragment's view tree, so it is found by a recursive
        // search.
        PullToRefreshListView jl = findPtr(journals);
        TestSupport.waitUntil("journals", () -> TianJianTest.rows(jl) > 0);
        assertTrue(TianJianTest.rowTitles(jl).toString().contains("党建期刊"));
        TianJianTest.clickRow(jl, 1);
        Intent page = next(a);
        assertEquals(NewsInformationDetailActivity.class.getName(), page.getComponent().getClassName());
        // Journal rows open a page whose URL carries the journal code pykm=DJQK.
        assertTrue(page.getStringExtra("news_url_extra").contains("pykm=DJQK"));

        // The article tab uses another fragment class, and its rows open the spider detail screen.
        View news = fragments(a, Dangzheng_buwangchuxinFragment.class).get(0).getView();
        PullToRefreshListView nl = findPtr(news);
        TestSupport.waitUntil("高层动态", () -> TianJianTest.rows(nl) > 0);
        assertTrue(TianJianTest.rowTitles(nl).toString().contains("不忘初心 牢记使命"));
        TianJianTest.clickRow(nl, 1);
        assertEquals(SanNongSpiderDetailActivity.class.getName(), next(a).getComponent().getClassName());
    }

    static PullToRefreshListView findPtr(View v) {
        // Depth-first: the view itself, then each child in order; the first PullToRefreshListView
        // met is returned, or null when the tree has none.
        if (v instanceof PullToRefreshListView) {
            return (PullToRefreshListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                PullToRefreshListView p = findPtr(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
