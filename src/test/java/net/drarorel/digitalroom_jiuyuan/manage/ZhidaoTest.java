/*
 * Robolectric tests run the 指导记录 guidance-record features end to end against a stub server: the
 * manage-tab list with its region and variety filters, the add form with its location, household
 * and category pickers, review, the household screen with search, add, refresh and paging, the
 * track map, and the search entry. Helpers read list rows back as Zhidaojilu titles and click list
 * entries by their visible text. The form and household activities are built from the intents that
 * the screens start. Results are checked on screen and in the stub server's store.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddSFHActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDZhidaojiluActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhiDaoJiLuActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZhidaoTrackActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ZhidaojiluFragment;
import net.drarorel.digitalroom_jiuyuan.model.SFHBean;
import net.drarorel.digitalroom_jiuyuan.model.SelSFHBean;
import net.drarorel.digitalroom_jiuyuan.model.Zhidaojilu;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guidance-record list and filters, add and review, demonstration
 * households, guidance track map, guidance records in their own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhidaoTest {

    /**
     * Runs once before all tests of the class.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Every test starts logged out and logs in as its own user.
        Manage.logout();
    }

    /**
     * Collects each row's title; rows must be Zhidaojilu items or the cast throws.
     */
    private static List<String> titles(ListAdapter rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((Zhidaojilu) rows.getItem(i)).getGuideTitle());
        }
        return out;
    }

    @Test
    public void listShowsRecordsAndTheRegionAndVarietyPickersNarrowIt() {
        ManageFragment manage = Manage.openAs("admin");
        ZhidaojiluFragment records = Manage.tab(manage, "指导记录", ZhidaojiluFragment.class);
        View v = records.getView();
        // Both seeded titles must be loaded before they are checked, and the whole list goes into
        // the failure message.
        List<String> all = titles(Manage.waitRows(v, R.id.lv_post, 2));
        assertTrue(all.toString(), all.contains("冬小麦镇压指导") && all.contains("番茄病害诊断"));

        // 地区 (the label first shows the user's own region): 河南省 > 郑州市 > 新郑市
        TestSupport.waitUntil("own region", () -> "郑州市".equals(((TextView) v.findViewById(R.id.select_bar_time)).getText().toString()));
        // The region picker opens as a dialog whose single list view moves down a level on each
        // pick, so one ListView serves province, city and county.
        v.findViewById(R.id.select_bar_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView areas = picker.findViewById(R.id.lv_views_address);
        pick(areas, "河南省");
        pick(areas, "郑州市");
        pick(areas, "新郑市");
        // Runs posted main-thread work so the label shows the last pick before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("新郑市", ((TextView) v.findViewById(R.id.select_bar_time)).getText().toString());
        // With 新郑市 only the winter wheat record is left, so 番茄病害诊断 lies outside that region.
        TestSupport.waitUntil("one region", () -> titles(Manage.rows(v, R.id.lv_post)).equals(java.util.Collections.singletonList("冬小麦镇压指导")));

        // 品种: 种植业 > 蔬菜 > 番茄, then 种植业 > 粮食作物 > 小麦
        TestSupport.waitUntil("varieties", () -> { v.findViewById(R.id.select_bar_kind).performClick(); return ((PopupWindow[]) Manage.field(records, "mSelectConditionPopupWindows"))[1] != null; });
        PopupWindow kinds = ((PopupWindow[]) Manage.field(records, "mSelectConditionPopupWindows"))[1];
        Manage.pickModel(kinds, 1, 2, 1);
        assertEquals("番茄", ((TextView) v.findViewById(R.id.select_bar_kind)).getText().toString());
        // The tomato filter applies on top of the 新郑市 region, and together they leave no rows.
        TestSupport.waitUntil("no tomato records", () -> Manage.rows(v, R.id.lv_post).getCount() == 0);
        v.findViewById(R.id.select_bar_kind).performClick();
        Manage.pickModel(kinds, 1, 1, 1);
        assertEquals("小麦", ((TextView) v.findViewById(R.id.select_bar_kind)).getText().toString());
        // Region and wheat together leave only 冬小麦镇压指导.
        TestSupport.waitUntil("wheat", () -> titles(Manage.rows(v, R.id.lv_post)).equals(java.util.Collections.singletonList("冬小麦镇压指导")));
    }

    /** The user opens the record with this title from the 指导记录 tab, once its list shows at least rows rows. */
    private static PostADDZhidaojiluActivity openRecord(String user, String title, int rows) {
        ManageFragment manage = Manage.openAs(user);
        ZhidaojiluFragment records = Manage.tab(manage, "指导记录", ZhidaojiluFragment.class);
        // Waiting for the given row count before the lookup keeps indexOf from running on a
        // half-loaded list.
        List<String> all = titles(Manage.waitRows(records.getView(), R.id.lv_post, rows));
        Manage.clickRow(records.getView(), R.id.lv_post, all.indexOf(title));
        // The started intent is only recorded, so the record screen is built from it here.
        Intent open = shadowOf(manage.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(PostADDZhidaojiluActivity.class, open).setup().get();
    }

    /**
     * Renders each row with getView to read its visible texts and clicks the first row that
     * contains the name, passing a null view and id 0. If no row matches, the test fails with an
     * AssertionError that names the missing entry.
     */
    private static void pick(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestSupport.visibleTexts(list.getAdapter().getView(i, null, list)).contains(name)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void userWithoutAuthoritySeesTheWarningAndCannotAdd() {
        ManageFragment manage = Manage.openAs("nongmin");
        ZhidaojiluFragment records = Manage.tab(manage, "指导记录", ZhidaojiluFragment.class);
        View warn = records.getView().findViewById(R.id.tv_warn);
        // The warning is waited for rather than asserted at once, since it appears only after the
        // list screen has settled.
        TestSupport.waitUntil("warning", () -> warn.getVisibility() == View.VISIBLE);
        assertEquals("您没有使用此功能权限", ((TextView) warn).getText().toString());
        // Adding is refused as well, with a toast of its own.
        manage.getView().findViewById(R.id.tv_addsupply).performClick();
        assertEquals("您没有添加权限", Manage.toast());
    }

    /**
     * Installs WorkLogTest's AddressShadow for this test only.
     */
    @Test
    @Config(shadows = WorkLogTest.AddressShadow.class)
    public void addWithHouseholdsAndVarietyIsListedUnderItsCrop() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted first so that the form's location request is not
        // stopped by a permission check.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A network fix stamped with the current time is fed to the LocationManager, so the form
        // receives this simulated point.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(34.39);
        here.setLongitude(113.73);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        ManageFragment manage = Manage.openAs("admin");
        ZhidaojiluFragment records = Manage.tab(manage, "指导记录", ZhidaojiluFragment.class);
        manage.getView().findViewById(R.id.tv_addsupply).performClick();
        Intent add = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(PostADDZhidaojiluActivity.class.getName(), add.getComponent().getClassName());
        PostADDZhidaojiluActivity form = Robolectric.buildActivity(PostADDZhidaojiluActivity.class, add).setup().get();
        EditText place = form.findViewById(R.id.et_place);
        // The place field is filled asynchronously; once it holds 龙湖镇, the same text is later
        // expected in the stored guideZone.
        TestSupport.waitUntil("location", () -> place.getText().toString().contains("龙湖镇"));
        Button publish = form.findViewById(R.id.bt_publish);
        publish.performClick();
        // An empty form fails first on the household.
        assertEquals("请选择示范户", Manage.toast());

        // 示范户: pick one in the households screen
        form.findViewById(R.id.select_bar_shifanhu).performClick();
        // The household screen is started for a result, so the intent is taken from the result
        // queue and reused when the reply is delivered.
        Intent toSfh = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(AddSFHActivity.class.getName(), toSfh.getComponent().getClassName());
        AddSFHActivity sfh = Robolectric.buildActivity(AddSFHActivity.class, toSfh).setup().get();
        View sfhRoot = sfh.getWindow().getDecorView();
        Manage.waitRows(sfhRoot, R.id.lv_addsfh, 2);
        ((EditText) sfh.findViewById(R.id.et_sfhsearch)).setText("赵示范");
        // Typing a name filters into the separate search list, where exactly one household
        // matches.
        TestSupport.waitUntil("search", () -> Manage.rows(sfhRoot, R.id.lv_searchaddsfh).getCount() == 1);
        Manage.clickRow(sfhRoot, R.id.lv_searchaddsfh, 0);
        // The confirm label counts the picked households, so one pick gives 确定(1).
        assertEquals("确定(1)", ((TextView) sfh.findViewById(R.id.tv_modify)).getText().toString());
        sfh.findViewById(R.id.tv_modify).performClick();
        // The reply is handed to the form by hand because the two activities were built
        // separately.
        shadowOf(form).receiveResult(toSfh, shadowOf(sfh).getResultCode(), shadowOf(sfh).getResultIntent());
        // The picked name is shown followed by a semicolon.
        assertEquals("赵示范;", ((TextView) form.findViewById(R.id.select_bar_shifanhu)).getText().toString());
        publish.performClick();
        // With a household chosen, the category is the next missing field.
        assertEquals("请选择指导类别", Manage.toast());

        // 指导类别: 粮食作物 > 玉米 lists 玉米's varieties; 蔬菜 > 番茄 > 设施番茄, then 确定
        TestSupport.waitUntil("varieties", () -> { form.findViewById(R.id.select_bar_kind).performClick(); return ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[1] != null; });
        // Slot 1 holds the category popup; listView2 holds the group, listView3 the crop and
        // listView4 that crop's varieties.
        View menu = ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[1].getContentView();
        ListView crops = menu.findViewById(R.id.listView3);
        ListView varieties = menu.findViewById(R.id.listView4);
        pick(menu.findViewById(R.id.listView2), "粮食作物");
        pick(crops, "玉米");
        // Only the first variety row is read; for 玉米 it shows 夏玉米, so the variety list follows the
        // crop that was picked.
        assertEquals("[夏玉米]", TestSupport.visibleTexts(varieties.getAdapter().getView(0, null, varieties)).toString());
        // Switching group and crop refills the lists before 设施番茄 is picked.
        pick(menu.findViewById(R.id.listView2), "蔬菜");
        pick(crops, "番茄");
        pick(varieties, "设施番茄");
        // The confirm button is visible after a variety is picked, and clicking it writes the
        // choice to the form label with a trailing semicolon.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_selforth_sure).getVisibility());
        menu.findViewById(R.id.btn_selforth_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("设施番茄;", ((TextView) form.findViewById(R.id.select_bar_kind)).getText().toString());

        // Confirming the time popup with its OK button accepts the preset time.
        form.findViewById(R.id.select_bar_time).performClick();
        ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[2].getContentView().findViewById(R.id.bt_ok).performClick();
        ((EditText) form.findViewById(R.id.et_content)).setText("指导整枝打杈。");
        ((EditText) form.findViewById(R.id.et_personcount)).setText("8");
        ((EditText) form.findViewById(R.id.et_subject)).setText("大棚整枝指导");
        ((EditText) form.findViewById(R.id.et_result)).setText("农户满意");
        publish.performClick();
        TestSupport.waitUntil("saved", form::isFinishing);
        assertEquals("提交成功", Manage.toast());
        JsonObject stored = StubServer.get().store().find("zhidao", "guideTitle", "大棚整枝指导");
        assertNotNull(stored);
        // sfh1 is the account of 赵示范, the household picked above.
        assertEquals("sfh1", stored.get("guideSfhUserName").getAsString());
        // The variety is searched for in the whole stored JSON rather than in one named field.
        assertTrue(stored.toString(), stored.toString().contains("设施番茄"));
        assertTrue(stored.get("guideZone").getAsString().contains("龙湖镇"));

        // the list's 品种 filter 种植业 > 蔬菜 > 番茄 lists it
        View v = records.getView();
        // The same repeated click opens the list's own variety popup.
        TestSupport.waitUntil("kinds", () -> { v.findViewById(R.id.select_bar_kind).performClick(); return ((PopupWindow[]) Manage.field(records, "mSelectConditionPopupWindows"))[1] != null; });
        Manage.pickModel(((PopupWindow[]) Manage.field(records, "mSelectConditionPopupWindows"))[1], 1, 2, 1);
        // The list filter for 番茄 then finds exactly the new record.
        TestSupport.waitUntil("tomato", () -> titles(Manage.rows(v, R.id.lv_post)).equals(java.util.Collections.singletonList("大棚整枝指导")));
    }

    @Test
    public void householdsScreenSearchesAndAddsANewHousehold() {
        TestSupport.loginHenan("admin", "123456");
        AddSFHActivity sfh = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        View root = sfh.getWindow().getDecorView();
        Manage.waitRows(root, R.id.lv_addsfh, 2);

        ((EditText) sfh.findViewById(R.id.et_sfhsearch)).setText("钱");
        // While a search is active, the full list is hidden and the search list shows the single
        // match.
        TestSupport.waitUntil("search", () -> Manage.rows(root, R.id.lv_searchaddsfh).getCount() == 1);
        assertEquals(View.GONE, sfh.findViewById(R.id.lv_addsfh).getVisibility());

        ((EditText) sfh.findViewById(R.id.et_sfhsearch)).setText("");
        // The search is cleared first, then tv_addsfh opens the add form; an empty add reports the
        // missing name first and then the missing village.
        sfh.findViewById(R.id.tv_addsfh).performClick();
        sfh.findViewById(R.id.btn_addsfh).performClick();
        assertEquals("请输入示范户姓名", Manage.toast());
        ((EditText) sfh.findViewById(R.id.et_sfhname)).setText("孙示范");
        sfh.findViewById(R.id.btn_addsfh).performClick();
        assertEquals("请输入示范户所在村镇", Manage.toast());
        ((EditText) sfh.findViewById(R.id.et_sfhcun)).setText("泰山村");
        sfh.findViewById(R.id.btn_addsfh).performClick();
        // After saving, the screen puts the new name in the search field, and the test uses that
        // as the sign that the add has finished.
        TestSupport.waitUntil("added", () -> "孙示范".equals(((EditText) sfh.findViewById(R.id.et_sfhsearch)).getText().toString()));
        assertNotNull(StubServer.get().store().find("sfh", "sfhName", "孙示范"));
        // the screen then searches for the new name
        TestSupport.waitUntil("found", () -> Manage.rows(root, R.id.lv_searchaddsfh).getCount() == 1);
    }

    @Test
    public void pullingTheListAfterClearingTheSearchReloadsIt() {
        TestSupport.loginHenan("admin", "123456");
        AddSFHActivity sfh = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        View root = sfh.getWindow().getDecorView();
        // The full count from before the search is the figure that the refreshed list must reach
        // again.
        int all = Manage.waitRows(root, R.id.lv_addsfh, 2).getCount();
        ((EditText) sfh.findViewById(R.id.et_sfhsearch)).setText("钱");
        TestSupport.waitUntil("search", () -> Manage.rows(root, R.id.lv_searchaddsfh).getCount() == 1);
        ((EditText) sfh.findViewById(R.id.et_sfhsearch)).setText("");

        PullToRefreshListView list = sfh.findViewById(R.id.lv_addsfh);
        // Pulling down reloads the full list, and waiting for isRefreshing to turn false lets the
        // reload finish.
        Manage.pullDown(list);
        TestSupport.waitUntil("refreshed", () -> !list.isRefreshing());
        assertEquals(all, Manage.rows(root, R.id.lv_addsfh).getCount());
    }

    /** New households get account names such as sfh1001, which hold 赵示范's sfh1. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPickedHouseholdStaysTheOnlyPickAfterARefresh() {
        TestSupport.loginHenan("admin", "123456");
        AddSFHActivity adder = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        adder.findViewById(R.id.tv_addsfh).performClick();
        ((EditText) adder.findViewById(R.id.et_sfhname)).setText("周示范");
        ((EditText) adder.findViewById(R.id.et_sfhcun)).setText("泰山村");
        adder.findViewById(R.id.btn_addsfh).performClick();
        TestSupport.waitUntil("added", () -> StubServer.get().store().find("sfh", "sfhName", "周示范") != null);
        // 赵示范's account name, for example sfh1, is the prefix the loop below compares against.
        String zhao = StubServer.get().store().find("sfh", "sfhName", "赵示范").get("sfhUserName").getAsString();

        AddSFHActivity sfh = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        View root = sfh.getWindow().getDecorView();
        ListAdapter rows = Manage.waitRows(root, R.id.lv_addsfh, 3);
        int pick = -1;
        // The loop stops at the first row whose account contains zhao's name without being equal
        // to it, for example sfh1001 against sfh1, so the pick and 赵示范 share a prefix.
        for (int i = 0; i < rows.getCount() && pick < 0; i++) {
            String name = ((SFHBean) rows.getItem(i)).getSfhUserName();
            if (name.contains(zhao) && !name.equals(zhao)) {
                pick = i;
            }
        }
        String picked = ((SFHBean) rows.getItem(pick)).getSfhUserName();
        Manage.clickRow(root, R.id.lv_addsfh, pick);
        // A single pick shows as 确定(1) before the refresh.
        assertEquals("确定(1)", ((TextView) sfh.findViewById(R.id.tv_modify)).getText().toString());

        PullToRefreshListView list = sfh.findViewById(R.id.lv_addsfh);
        Manage.pullDown(list);
        TestSupport.waitUntil("refreshed", () -> !list.isRefreshing());
        // Confirming after the refresh returns the picks in the sfhtex extra of the result intent.
        sfh.findViewById(R.id.tv_modify).performClick();
        List<SelSFHBean> chosen = (List<SelSFHBean>) shadowOf(sfh).getResultIntent().getSerializableExtra("sfhtex");
        // Exactly one entry carrying the picked account name shows that the refresh neither
        // dropped nor duplicated the pick.
        assertEquals(1, chosen.size());
        assertEquals(picked, chosen.get(0).getSfhusername());
    }

    @Test
    public void householdListLoadsTheNextPageAtItsEnd() {
        TestSupport.loginHenan("admin", "123456");
        AddSFHActivity adder = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        adder.findViewById(R.id.tv_addsfh).performClick();
        // Adds households until the store holds more than 15, for example 14 adds when it starts
        // with 2, so the list needs a second page. Each add waits for the search field to show its
        // name before the next one starts.
        for (int i = 1; StubServer.get().store().list("sfh").size() <= 15; i++) {
            String name = "示范户" + i;
            ((EditText) adder.findViewById(R.id.et_sfhname)).setText(name);
            ((EditText) adder.findViewById(R.id.et_sfhcun)).setText("泰山村");
            adder.findViewById(R.id.btn_addsfh).performClick();
            TestSupport.waitUntil(name, () -> name.equals(((EditText) adder.findViewById(R.id.et_sfhsearch)).getText().toString()));
        }
        int total = StubServer.get().store().list("sfh").size();

        AddSFHActivity sfh = Robolectric.buildActivity(AddSFHActivity.class).setup().get();
        View root = sfh.getWindow().getDecorView();
        // The first page holds exactly 15 rows even though the store holds more.
        assertEquals(15, Manage.waitRows(root, R.id.lv_addsfh, 15).getCount());
        com.handmark.pulltorefresh.library.PullToRefreshListView ptr = sfh.findViewById(R.id.lv_addsfh);
        ListView lv = ptr.getRefreshableView();
        // The list's own scroll listener is called directly: reporting every row visible from
        // position 0 and then the idle state marks the end of the list as reached.
        android.widget.AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
        scroll.onScroll(lv, 0, lv.getCount(), lv.getCount());
        scroll.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The wait ends when the next page has been appended and the list shows every household.
        TestSupport.waitUntil("next page", () -> Manage.rows(root, R.id.lv_addsfh).getCount() == total);
    }

    @Test
    public void reviewerAgreesWithARecord() {
        // Opens 冬小麦镇压指导 as admin once at least two rows are listed.
        PostADDZhidaojiluActivity form = openRecord("admin", "冬小麦镇压指导", 2);
        Button publish = form.findViewById(R.id.bt_publish);
        // The button changes to 提交审核 once the record has loaded for review.
        TestSupport.waitUntil("record shown", () -> "提交审核".equals(publish.getText().toString()));
        // Choosing 同意 in the advice dialog and idling the looper fills the advice before tv_over
        // and the submit button are clicked.
        form.findViewById(R.id.et_advice).performClick();
        WorkLogTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.tv_over).performClick();
        publish.performClick();
        TestSupport.waitUntil("reviewed", form::isFinishing);
        // The opened record is stored under guideId 51; agreeing sets its status to 1 and stores
        // the advice text.
        JsonObject stored = StubServer.get().store().find("zhidao", "guideId", "51");
        assertEquals("1", stored.get("status").getAsString());
        assertEquals("同意", stored.get("shenheAdvice").getAsString());
    }

    /** The author taps 修改 then 取消: the form is rebuilt from the record, each attachment and image shown once. */
    @Test
    public void cancellingAModificationShowsEachAttachmentOnce() {
        // The copy takes record 51's fields with a fresh id, a new title, status 0 and two
        // attachments separated by a semicolon, one .doc and one .jpg.
        JsonObject mine = StubServer.get().store().find("zhidao", "guideId", "51").deepCopy();
        mine.addProperty("guideId", StubServer.get().store().nextId());
        mine.addProperty("guideTitle", "玉米追肥指导");
        mine.addProperty("status", "0");
        mine.addProperty("filePath", "/upload/guide/追肥方案.doc;/upload/guide/现场.jpg");
        StubServer.get().store().add("zhidao", mine);
        try {
            // Opened as zhuanjia once at least one row is listed.
            PostADDZhidaojiluActivity form = openRecord("zhuanjia", "玉米追肥指导", 1);
            TextView modify = form.findViewById(R.id.tv_modify);
            assertEquals("修改", modify.getText().toString());
            // The first tap switches to editing and shows 取消; the second tap cancels and rebuilds
            // the form from the record.
            modify.performClick();
            assertEquals("取消", modify.getText().toString());
            modify.performClick();
            ListView files = form.findViewById(R.id.lv_files);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < files.getAdapter().getCount(); i++) {
                shown.addAll(TestSupport.visibleTexts(files.getAdapter().getView(i, null, files)));
            }
            // After the rebuild the .doc appears once in the file list and the .jpg appears once
            // among the network images.
            assertEquals("[【附件】 追肥方案.doc]", shown.toString());
            assertEquals(1, ((android.widget.GridView) form.findViewById(R.id.gv_netphoto)).getAdapter().getCount());
        } finally {
            // Removed in finally so that the extra record leaves the store even when an assertion
            // fails.
            StubServer.get().store().remove("zhidao", mine);
        }
    }

    @Test
    public void trackMapShowsAMarkerPerRecord() {
        ManageFragment manage = Manage.openAs("admin");
        ZhidaojiluFragment records = Manage.tab(manage, "指导记录", ZhidaojiluFragment.class);
        Manage.waitRows(records.getView(), R.id.lv_post, 2);
        // tv_msm opens the track map; the start is awaited with peek so that polling does not
        // consume the intent.
        manage.getView().findViewById(R.id.tv_msm).performClick();
        TestSupport.waitUntil("track screen", () -> shadowOf(manage.getActivity()).peekNextStartedActivity() != null);
        Intent track = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(ZhidaoTrackActivity.class.getName(), track.getComponent().getClassName());
        ZhidaoTrackActivity map = Robolectric.buildActivity(ZhidaoTrackActivity.class, track).setup().get();
        assertEquals("指导轨迹", ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        MapView mapView = map.findViewById(R.id.bmapView);
        int markers = 0;
        // Markers are counted as map children that have a click listener, and one is expected for
        // every stored guidance record.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i).hasOnClickListeners()) {
                markers++;
            }
        }
        assertEquals(StubServer.get().store().list("zhidao").size(), markers);
    }

    @Test
    public void searchChipOpensGuidanceRecordsAndItsSearchFilters() {
        TestSupport.loginHenan("admin", "123456");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The guidance chip starts the records screen, which is then built from that intent.
        search.findViewById(R.id.search_zhidao).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ZhiDaoJiLuActivity.class.getName(), next.getComponent().getClassName());
        ZhiDaoJiLuActivity screen = Robolectric.buildActivity(ZhiDaoJiLuActivity.class, next).setup().get();
        View list = screen.findViewById(R.id.fragment);
        Manage.waitRows(list, R.id.lv_post, 2);
        ((EditText) screen.findViewById(R.id.et_search_content)).setText("番茄");
        // Searching for 番茄 leaves only 番茄病害诊断.
        screen.findViewById(R.id.iv_managesearch).performClick();
        TestSupport.waitUntil("filtered", () -> titles(Manage.rows(list, R.id.lv_post)).equals(java.util.Collections.singletonList("番茄病害诊断")));
    }
}
