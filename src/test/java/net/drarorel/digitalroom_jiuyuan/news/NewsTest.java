/*
 * Robolectric tests for the news-style screens, run against a stub server. Each test builds an
 * activity or fragment and waits for its list to fill from the server. It then clicks a row and
 * builds the next screen from the intent that click recorded, so each detail check depends on the
 * list step before it. The static helpers find lists and web views by walking the view tree, count
 * items net of two non-item adapter rows, click by item index and fake a scroll to the end;
 * PicTest reuses several of them. Some tests read the stub server's store to confirm that a browse
 * was counted.
 */
package net.drarorel.digitalroom_jiuyuan.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.NyttDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NyttMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NongYeTouTiaoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ToutiaoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZiXunMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZiXunDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DialyAWordActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.NongyeToutiaoFragment;
import net.drarorel.digitalroom_jiuyuan.activity.InfoOfResultActivity;
import net.drarorel.digitalroom_jiuyuan.activity.InfoResultDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Cgtj_ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MessageCenterActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TongzhiDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TongZhiNewsInformationDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.RDZTDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZGNJDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.FlowerRecActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NyscActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.RDZTListFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.QinghaiQikanFragment;
import net.drarorel.stubserver.StubServer;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowApplication;
import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Headlines, news lists, proverbs, research results, system messages, hot topics, web pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs once before any test in the class, so the stub backend is in place before the first
     * activity is built and starts fetching its rows.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the login cache outlives a test in the same sandbox). */
    @org.junit.Before
    public void loggedOut() {
        // Both cached logins are removed: the one cleared by delete() and the one cleared by
        // deleteHeNan(). The message center test logs in on both paths, and either one left over
        // would change what a later test's screen lists.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** Items of a pull-to-refresh list once it has at least n of them. */
    static ListAdapter rows(View root, int listId, int n) {
        // The adapter lives on the inner ListView, not on the pull-to-refresh wrapper, so waiting
        // and reading both go through getRefreshableView().
        PullToRefreshListView ptr = root.findViewById(listId);
        ListView lv = ptr.getRefreshableView();
        // The adapter is null until the first load sets it. Its count holds two rows besides the
        // items, so n=1 waits for a count of 3 and n=15 for 17.
        TestSupport.waitUntil("list rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() - 2 >= n);
        return lv.getAdapter();
    }

    /** Clicks the list row of item i (header row is position 0). */
    static void clickRow(View root, int listId, int i) {
        PullToRefreshListView ptr = root.findViewById(listId);
        ListView lv = ptr.getRefreshableView();
        // Items are chosen by adapter position, and item 0 sits at position 1 after the header
        // row. The clicked view is null and the id 0, so only the position identifies the row.
        lv.performItemClick(null, i + 1, 0);
    }

    @Test
    public void nyttTabsListAndDetailWithBrowseCount() {
        // setup() takes the activity through create, start and resume, so the pager and its first
        // fragment exist at once; the fragment's list still loads later, which is why rows()
        // waits.
        NyttMoreActivity act = Robolectric.buildActivity(NyttMoreActivity.class).setup().get();
        ViewPager pager = act.findViewById(R.id.toutiao_more_viewpager);
        // Eight tab pages are expected. The first page's title is the same string that the row
        // click later passes on as the title extra.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals("头条新闻", pager.getAdapter().getPageTitle(0));
        Fragment first = act.getSupportFragmentManager().getFragments().get(0);
        ListAdapter a = rows(first.getView(), R.id.lv_toutiao, 1);
        // Position 1 is item 0, the first data row after the header.
        View row = a.getView(1, null, null);
        assertTrue(TestSupport.visibleTexts(row).contains("玉米收购价格小幅上涨"));
        clickRow(first.getView(), R.id.lv_toutiao, 0);
        // getNextStartedActivity removes the intent that the row click recorded and returns it, so
        // it can be handed straight to buildActivity for the detail screen.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("头条新闻", next.getStringExtra("title"));

        NyttDetailActivity detail = Robolectric.buildActivity(NyttDetailActivity.class, next).setup().get();
        TextView other = detail.findViewById(R.id.tv_nyttother);
        // The detail fills its source and browse line only after its own fetch returns. The test
        // waits for that text before comparing the title and the browse figure of 5 held in the
        // stub data.
        TestSupport.waitUntil("detail", () -> other.getText().length() > 0);
        assertEquals("玉米收购价格小幅上涨", ((TextView) detail.findViewById(R.id.tv_nytttitle)).getText().toString());
        assertTrue(other.getText().toString(), other.getText().toString().contains("来源：农业信息网  浏览：5"));
    }

    /** Row texts of item i of a list adapter (header row is position 0). */
    static java.util.List<String> rowTexts(ListAdapter a, int i) {
        // Renders item i at position i+1 into a throwaway FrameLayout parent, so the row is
        // inflated with a parent as in a real list, then gathers the texts it shows.
        return TestSupport.visibleTexts(a.getView(i + 1, null, new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication())));
    }

    @Test
    public void headlinesWithSubTabsOpenDetailAndCountBrowse() {
        NongYeTouTiaoMoreActivity act = Robolectric.buildActivity(NongYeTouTiaoMoreActivity.class).setup().get();
        ViewPager pager = act.findViewById(R.id.toutiao_more_viewpager);
        // Five sub-category pages; checking the title at index 4 pins the last tab.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("应急服务避险", pager.getAdapter().getPageTitle(4));
        Fragment first = act.getSupportFragmentManager().getFragments().get(0);
        ListAdapter a = rows(first.getView(), R.id.lv_toutiao, 1);
        assertTrue(rowTexts(a, 0).contains("全省小麦播种基本结束"));
        // 第二个小类没有数据：列表清空
        first.getView().findViewById(R.id.btn_toutiaoclass2).performClick();
        // A count of 2 means only the two non-item rows remain. The switch to the empty sub-tab
        // therefore cleared the old rows instead of keeping them.
        TestSupport.waitUntil("empty sub-tab", () -> a.getCount() == 2);

        // Switching back reloads the first sub-tab. Waiting for a row again before clicking keeps
        // the click off the list that was just emptied.
        first.getView().findViewById(R.id.btn_toutiaoclass1).performClick();
        rows(first.getView(), R.id.lv_toutiao, 1);
        clickRow(first.getView(), R.id.lv_toutiao, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        ToutiaoDetailActivity detail = Robolectric.buildActivity(ToutiaoDetailActivity.class, next).setup().get();
        assertEquals("全省小麦播种基本结束", ((TextView) detail.findViewById(R.id.tv_tongzhititle)).getText().toString());
        // The screen shows the browse count of 8 it opened with. The server record is expected to
        // reach 9 once the visit is counted, so the next line polls the store rather than the
        // view.
        assertEquals(" 浏览量：8", ((TextView) detail.findViewById(R.id.tv_tongzhiauthor)).getText().toString());
        TestSupport.waitUntil("browse counted", () -> StubServer.get().store().find("toutiao", "id", "101").get("newsTopBrowse").getAsInt() == 9);
    }

    @Test
    public void topHeadlineListShowsItsClass() {
        // A bare FragmentActivity hosts the fragment, and commitNow() attaches it synchronously,
        // so getView() is non-null on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NongyeToutiaoFragment f = new NongyeToutiaoFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View root = f.getView();
        // This list is found by walking the tree, not by id. Its adapter positions are read from 0
        // with no header offset, unlike the pull-to-refresh lists.
        android.widget.ListView lv = findList(root);
        TestSupport.waitUntil("rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        java.util.List<String> all = new java.util.ArrayList<>();
        // Texts from every position are pooled, so the class filter is checked over the whole
        // list: one headline of this class must appear and one from another class must not.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            all.addAll(TestSupport.visibleTexts(lv.getAdapter().getView(i, null, lv)));
        }
        assertTrue(all.toString(), all.contains("全省小麦播种基本结束"));
        assertTrue(all.toString(), !all.contains("设施蔬菜价格平稳"));
        // a two-character class shows whole on its badge
        assertTrue(all.toString(), all.contains("要闻"));
    }

    /**
     * Depth-first search in child order that returns the first ListView met, or null if the
     * subtree has none. A ListView is returned itself without its children being searched.
     */
    static android.widget.ListView findList(View v) {
        if (v instanceof android.widget.ListView) {
            return (android.widget.ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void ziXunTabsListAndDetail() {
        // The title and isNytt extras are supplied the way a launching screen would supply them.
        // The title bar text comes from the title extra, as the next assertion checks.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZiXunMoreActivity.class)
                .putExtra("title", "农业头条").putExtra("isNytt", true);
        ZiXunMoreActivity act = Robolectric.buildActivity(ZiXunMoreActivity.class, start).setup().get();
        assertEquals("农业头条", ((TextView) act.findViewById(R.id.tv_title)).getText().toString());
        Fragment first = act.getSupportFragmentManager().getFragments().get(0);
        ListAdapter a = rows(first.getView(), R.id.lv_toutiao, 1);
        assertTrue(rowTexts(a, 0).contains("冬季农业生产技术指导意见"));
        clickRow(first.getView(), R.id.lv_toutiao, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        ZiXunDetailActivity detail = Robolectric.buildActivity(ZiXunDetailActivity.class, next).setup().get();
        TextView meta = detail.findViewById(R.id.tv_views_article_meta);
        // The meta line shows the browse count only after the detail's fetch returns, so the test
        // polls for the count 6 in that text rather than asserting right after setup.
        TestSupport.waitUntil("detail look count", () -> meta.getText().toString().contains("浏览 6"));
        assertEquals("做好越冬作物管理。", ((TextView) detail.findViewById(R.id.tv_views_article_content)).getText().toString());
    }

    @Test
    public void expertNewsListOpensWebDetail() {
        NewsInformationListActivity act = Robolectric.buildActivity(NewsInformationListActivity.class).setup().get();
        // This list sits in the activity's own layout, so the decor view serves as the root passed
        // to rows() and clickRow().
        ListAdapter a = rows(act.getWindow().getDecorView(), R.id.lv_news, 1);
        assertTrue(rowTexts(a, 0).contains("农业农村部部署冬春农业生产"));
        clickRow(act.getWindow().getDecorView(), R.id.lv_news, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        // The intent's class is checked before the detail is built from that same intent.
        assertEquals(NewsInformationDetailActivity.class.getName(), next.getComponent().getClassName());
        NewsInformationDetailActivity detail = Robolectric.buildActivity(NewsInformationDetailActivity.class, next).setup().get();
        android.webkit.WebView web = findWeb(detail.getWindow().getDecorView());
        // The detail loads the item's link into a WebView. The shadow keeps the last URL loaded,
        // and findWeb locates the view inside the decor tree.
        assertEquals("http://news-site.example/a/231.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Same depth-first walk as findList, but for WebView; it returns null when the subtree has
     * none.
     */
    static android.webkit.WebView findWeb(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.webkit.WebView w = findWeb(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** Scrolls a pull-to-refresh list to its end and lets it come to rest (its "load more"). */
    static void scrollToEnd(View root, int listId) {
        // The listener is taken from the inner list's shadow and called directly, because no real
        // scrolling or layout happens in the sandbox.
        PullToRefreshListView ptr = root.findViewById(listId);
        ListView lv = ptr.getRefreshableView();
        android.widget.AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
        int n = lv.getAdapter().getCount();
        // Reports the last three positions as visible out of n, then an idle state, to mimic a
        // scroll that comes to rest at the bottom. For n=17 the call passes first 14, visible 3,
        // total 17; Math.max keeps the first index at 0 when n is under 3.
        l.onScroll(lv, Math.max(0, n - 3), 3, n);
        l.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void proverbsListPagesToTheEnd() {
        DialyAWordActivity act = Robolectric.buildActivity(DialyAWordActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        // The first page must hold exactly 15 items: rows() waits for at least 15, and the
        // equality two lines below rules out more.
        ListAdapter a = rows(root, R.id.lv_dailyaword, 15);
        assertTrue(rowTexts(a, 0).contains("冬灌要在日均气温3℃左右完成。"));
        assertTrue(rowTexts(a, 1).contains("适合地区：蔬菜"));
        assertEquals(15, a.getCount() - 2);
        scrollToEnd(root, R.id.lv_dailyaword);
        rows(root, R.id.lv_dailyaword, 16);
        // After one load-more the count is 16, so item 15, the sixteenth, came from a second page
        // holding a single item.
        assertTrue(rowTexts(a, 15).contains("七月核桃八月梨，九月柿子红了皮。"));
        // 最后一页：不再请求
        scrollToEnd(root, R.id.lv_dailyaword);
        // The condition is always true, so the call does not wait on any state. The count still
        // being 16 afterwards is what shows the last-page scroll added no rows.
        TestSupport.waitUntil("no more pages", () -> true);
        assertEquals(16, a.getCount() - 2);
    }

    private static PopupWindow latestPopup() {
        // Returns the most recently shown PopupWindow. Each filter bar opens its own popup, so
        // this must be called right after the click that opened the intended one.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void researchResultsFilterByLevelAndCategoryThenDetailAndPictures() {
        InfoOfResultActivity act = Robolectric.buildActivity(InfoOfResultActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        ListAdapter a = rows(root, R.id.lv_post, 1);
        assertTrue(rowTexts(a, 0).contains("节水抗旱小麦新品种"));

        // 级别：省市级（level 2）没有成果，国家级有
        root.findViewById(R.id.select_bar_shenyue).performClick();
        ((RadioButton) latestPopup().getContentView().findViewById(R.id.bar_replay_count)).setChecked(true);
        // Checking the second level's radio button reloads the list, and a count of 2 means no
        // items for that level.
        TestSupport.waitUntil("level 2 empty", () -> a.getCount() == 2);
        assertEquals("省市级", ((TextView) root.findViewById(R.id.select_bar_shenyue)).getText().toString());
        // Reopening the level popup and choosing the first option restores a non-empty list before
        // the category filter is applied, so the later row click has an item to hit.
        root.findViewById(R.id.select_bar_shenyue).performClick();
        ((RadioButton) latestPopup().getContentView().findViewById(R.id.bar_browse_count)).setChecked(true);
        rows(root, R.id.lv_post, 1);

        // 成果类别：种植业 > 小麦
        root.findViewById(R.id.select_bar_district).performClick();
        View pop = latestPopup().getContentView();
        ListView first = pop.findViewById(R.id.firstlist);
        ListView second = pop.findViewById(R.id.secondlist);
        // Before any first-level choice, the popup's lists hold 3 first-level entries and 1
        // second-level entry.
        TestSupport.waitUntil("first categories", () -> first.getAdapter().getCount() == 3 && second.getAdapter().getCount() == 1);
        // These popup lists have no header, so position 1 is the second entry. Picking it loads 2
        // sub-entries into the second list.
        first.performItemClick(null, 1, 0);
        TestSupport.waitUntil("second categories", () -> second.getAdapter().getCount() == 2);
        second.performItemClick(null, 1, 0);
        // The bar's text changing to the chosen sub-category shows the filter was applied; the
        // list is then waited on again before the click.
        TestSupport.waitUntil("category chosen", () -> "小麦".equals(((TextView) root.findViewById(R.id.select_bar_district)).getText().toString()));
        rows(root, R.id.lv_post, 1);

        clickRow(root, R.id.lv_post, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        InfoResultDetailActivity detail = Robolectric.buildActivity(InfoResultDetailActivity.class, next).setup().get();
        TextView browse = detail.findViewById(R.id.tv_infobrowse);
        TestSupport.waitUntil("detail", () -> browse.getText().length() > 0);
        assertEquals("浏览量：8", browse.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_infocontact)).getText().toString().contains("联系人：钱育种"));
        detail.findViewById(R.id.tv_seemore).performClick();
        // peekNextStartedActivity looks without removing, so the getNextStartedActivity call below
        // still returns the gallery intent.
        TestSupport.waitUntil("gallery", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(Cgtj_ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Both image links travel as a string array-list extra and must keep their stored order.
        assertEquals(java.util.Arrays.asList("http://images.example/chengguo/img/241a.jpg", "http://images.example/chengguo/img/241b.jpg"),
                gallery.getStringArrayListExtra("images"));
    }

    @Test
    public void researchResultsSearchWithoutKeywordIsRefused() {
        InfoOfResultActivity act = Robolectric.buildActivity(InfoOfResultActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        ListAdapter a = rows(root, R.id.lv_post, 1);
        // The search icon is clicked twice before the empty-keyword toast is expected, and once
        // more before text is typed, so each click moves the screen to its next state.
        root.findViewById(R.id.iv_managesearch).performClick();
        root.findViewById(R.id.iv_managesearch).performClick();
        assertEquals("请输入要检索的关键字", ShadowToast.getTextOfLatestToast());
        root.findViewById(R.id.iv_managesearch).performClick();
        ((android.widget.EditText) root.findViewById(R.id.et_search_content)).setText("玉米");
        root.findViewById(R.id.iv_managesearch).performClick();
        // A keyword with no matches leaves only the two non-item rows.
        TestSupport.waitUntil("no match", () -> a.getCount() == 2);
    }

    @Test
    public void systemMessagesOpenNoticeDetailOrWebPage() {
        MessageCenterActivity act = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        View root = act.getWindow().getDecorView();
        // Logged out, exactly two messages are listed, as checked below: a notice first, then one
        // that opens a web page.
        ListAdapter a = rows(root, R.id.lv_message, 2);
        assertTrue(rowTexts(a, 0).contains("系统升级通知"));

        clickRow(root, R.id.lv_message, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(TongzhiDetailActivity.class.getName(), next.getComponent().getClassName());
        TongzhiDetailActivity detail = Robolectric.buildActivity(TongzhiDetailActivity.class, next).setup().get();
        assertEquals("系统升级通知", ((TextView) detail.findViewById(R.id.tv_tongzhititle)).getText().toString());
        assertEquals("weihu.doc", ((TextView) detail.findViewById(R.id.tv_fujian)).getText().toString());
        // Opening the notice is counted on the server record afterwards, so the browse count of 1
        // is polled from the store rather than read on screen.
        TestSupport.waitUntil("browse counted", () -> StubServer.get().store().find("message", "id", "91").get("browseCount").getAsInt() == 1);

        clickRow(root, R.id.lv_message, 1);
        // The second message opens a different activity, which loads a page address built for that
        // message.
        Intent web = shadowOf(act).getNextStartedActivity();
        assertEquals(TongZhiNewsInformationDetailActivity.class.getName(), web.getComponent().getClassName());
        TongZhiNewsInformationDetailActivity page = Robolectric.buildActivity(TongZhiNewsInformationDetailActivity.class, web).setup().get();
        assertEquals("http://media.example/Home/DetailInfo/92", shadowOf(findWeb(page.getWindow().getDecorView())).getLastLoadedUrl());

        // a message sent to one user is listed for him only
        assertEquals(2, a.getCount() - 2);
        // Logging in on both paths comes before a new message center is built, because the first
        // one already loaded its list without a user; the new list holds a third message addressed
        // to this user, at item 2.
        TestSupport.loginExpert("nongmin", "123456");
        TestSupport.loginHenan("nongmin", "123456");
        View mine = Robolectric.buildActivity(MessageCenterActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(rowTexts(rows(mine, R.id.lv_message, 3), 2).contains("您的供应信息已审核通过"));
    }

    @Test
    public void hotTopicsCategoriesListAndDetail() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment takes its model from the modelname argument, which must be set before
        // commitNow attaches it.
        RDZTListFragment f = new RDZTListFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("modelname", "前沿技术");
        f.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        GridView models = f.getView().findViewById(R.id.gv_models);
        // The model grid must show one category before the list below is checked.
        TestSupport.waitUntil("categories", () -> models.getAdapter().getCount() == 1);
        ListAdapter a = rows(f.getView(), R.id.lv_pulltorefresh, 1);
        assertTrue(rowTexts(a, 0).toString(), rowTexts(a, 0).contains("节水小麦品种选育进展"));
        clickRow(f.getView(), R.id.lv_pulltorefresh, 0);
        // The start is recorded on the host activity, because a fragment launches activities
        // through the activity that hosts it.
        Intent next = shadowOf(host).getNextStartedActivity();
        RDZTDetailActivity detail = Robolectric.buildActivity(RDZTDetailActivity.class, next).setup().get();
        assertEquals("节水小麦品种选育进展", ((TextView) detail.findViewById(R.id.tv_views_article_title)).getText().toString());
        TextView content = detail.findViewById(R.id.tv_views_article_content);
        assertTrue(content.getText().toString().contains("综述节水小麦品种选育进展"));
    }

    @Test
    public void hotTopicsCatalogThatFailsIsTold() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RDZTListFragment f = new RDZTListFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("modelname", "前沿技术");
        f.setArguments(args);
        // The fragment is attached inside the block so that its first load runs while requests
        // fail. It must then show the error toast.
        TestSupport.withRequestsFailing("http", () -> {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            TestSupport.waitUntil("failure told", () -> "请求出错咯".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure the progress panel must be gone and the sign must show the no-data
            // string, so the screen does not stay in its loading state.
            assertEquals(View.GONE, f.getView().findViewById(R.id.rl_progress).getVisibility());
            assertEquals(host.getString(R.string.no_data), ((TextView) f.getView().findViewById(R.id.tv_sign)).getText().toString());
        });
    }

    @Test
    public void webPagesLoadTheirSites() {
        // The title and page address come from extras, with the id left empty, and the address
        // must be loaded exactly as given.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ZGNJDetailActivity.class)
                .putExtra("id", "").putExtra("news_title_extra", "农民竞赛").putExtra("news_url_extra", "http://www.nongminjingsai.com/Phone");
        ZGNJDetailActivity zgnj = Robolectric.buildActivity(ZGNJDetailActivity.class, start).setup().get();
        assertEquals("农民竞赛", ((TextView) zgnj.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://www.nongminjingsai.com/Phone", shadowOf(findWeb(zgnj.getWindow().getDecorView())).getLastLoadedUrl());

        FlowerRecActivity flower = Robolectric.buildActivity(FlowerRecActivity.class).setup().get();
        assertEquals("花样识别", ((TextView) flower.findViewById(R.id.tv_title)).getText().toString());
        // Only part of this page's loaded address is checked.
        assertTrue(shadowOf(findWeb(flower.getWindow().getDecorView())).getLastLoadedUrl().contains("hbl_lite_index"));

        NyscActivity nysc = Robolectric.buildActivity(NyscActivity.class).setup().get();
        assertEquals("农业生产", ((TextView) nysc.findViewById(R.id.tv_title)).getText().toString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QinghaiQikanFragment q = new QinghaiQikanFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, q).commitNow();
        // The fragment gets no arguments and still loads a fixed address, so the expected URL is
        // set in the fragment itself.
        assertEquals("http://reader.example/QHWXBook/ConvertIndex?shuwutype=CJFD01", shadowOf(findWeb(q.getView())).getLastLoadedUrl());

        // 新闻站（X5 内核缺席时是系统 WebView）
        net.drarorel.digitalroom_jiuyuan.fragment.X5WebViewFragment x5 = new net.drarorel.digitalroom_jiuyuan.fragment.X5WebViewFragment();
        // A second host is used, so this fragment's view tree is searched on its own.
        FragmentActivity host2 = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host2.getSupportFragmentManager().beginTransaction().add(android.R.id.content, x5).commitNow();
        assertEquals("https://4g.dahe.cn/index/0", shadowOf(findWeb(x5.getView())).getLastLoadedUrl());
    }
}
