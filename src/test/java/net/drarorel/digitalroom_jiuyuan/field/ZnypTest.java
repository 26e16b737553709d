/*
 * Robolectric tests that drive the 名特优品 screens end to end against a stub server: the market list
 * and its category menu, the nearby map, adding a supply or demand, the my/his supply list, the
 * item detail with owner actions, and editing. Each test starts signed out and signs in through
 * TestSupport only where the flow needs it. Navigation is checked by taking the next started
 * intent and building the target activity from that same intent, so every screen runs with the
 * extras the previous one really sent. Results are checked in visible views and toasts, and also
 * by reading records back from the stub server's store.
 */
package net.drarorel.digitalroom_jiuyuan.field;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddZnypSupplyActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyZNYPActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PoiSearchActivity;
import net.drarorel.digitalroom_jiuyuan.activity.UpdateZnypSupplyActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZNYPActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZNYPTrackActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ZnypDetailActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.Znyp_purchaseFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.Znyp_supplyFragment;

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

import java.util.Calendar;
import java.util.List;

import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.clickRow;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.next;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.pickedPicture;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.pick;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.rowTitles;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.rows;
import static net.drarorel.digitalroom_jiuyuan.field.TianJianTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 名特优品 market, nearby map, adding a supply / demand, my supply / demand, item detail with
 * the owner's actions, editing an item.
 */
@RunWith(RobolectricTestRunner.class)
public class ZnypTest {

    @BeforeClass
    public static void server() {
        // Runs once, before any test in the class; the store lookups in the tests read the data of
        // the server started here.
        TestSupport.server();
    }

    @Before
    public void signedOut() {
        // Both UserDao records are removed before every test, so flows such as tapping 发布 or 我的供求
        // first land on the login screen unless the test signs in itself.
        UserDao.getInstance().deleteHeNan();
        UserDao.getInstance().delete();
    }

    /**
     * Only valid once the fragment has created its view, which is why callers pass a fragment
     * obtained through shown(); before that getView() is null and this throws.
     */
    static PullToRefreshListView list(Fragment f) {
        return (PullToRefreshListView) f.getView().findViewById(R.id.lv_pull2refresh);
    }

    static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        // Idling first applies work queued on the main looper, such as the fragment change after a
        // tab tap, before the fragment manager is searched.
        ShadowLooper.idleMainLooper();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                // The first fragment of the requested class wins; other fragments in the list are
                // skipped.
                return type.cast(f);
            }
        }
        // Failing with the class name makes a missing tab or screen obvious in the test report.
        throw new AssertionError("no " + type.getSimpleName());
    }

    static PopupWindow latestPopup() {
        // Robolectric remembers the most recent popup even after it is dismissed, so this can hand
        // back a closed window; callers check isShowing where that matters.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(p);
        return p;
    }

    /** Tap the row of a popup list whose text is the given one (rows set their own click listeners). */
    static void tapPopupRow(ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so its own click
            // listener is attached without depending on the ListView having laid out children
            // inside the popup.
            View row = lv.getAdapter().getView(i, null, lv);
            TextView t = row.findViewById(R.id.tv_province);
            if (t.getText().toString().equals(text)) {
                // The click goes to the text view, not through performItemClick, because these
                // rows handle taps themselves.
                t.performClick();
                // Lets any work posted by the row's listener run before the caller checks labels.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no row's text matches exactly.
        throw new AssertionError("no row " + text);
    }

    /**
     * Matching uses contains because a row's text carries more than the name, such as price and
     * status. The first matching row wins. Callers add one before clickRow, since the list
     * positions it takes sit one after these title indices.
     */
    static int indexOf(PullToRefreshListView lv, String title) {
        List<String> titles = rowTitles(lv);
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).contains(title)) {
                return i;
            }
        }
        throw new AssertionError(title + " not in " + titles);
    }

    // ---------- market

    @Test
    public void marketShowsApprovedItemsFiltersByCategoryAndOpensDetail() {
        // setup() runs the activity through create, start and resume, so the supply tab and its
        // first request are already under way.
        ZNYPActivity a = Robolectric.buildActivity(ZNYPActivity.class).setup().get();
        assertEquals("名特优品", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        Znyp_supplyFragment supply = shown(a, Znyp_supplyFragment.class);
        PullToRefreshListView lv = list(supply);
        // The rows arrive asynchronously from the stub server, so the test polls instead of
        // asserting at once.
        TestSupport.waitUntil("supply rows", () -> rows(lv) > 0);
        // Joining all titles into one string lets a single contains check cover every row and puts
        // the full list into the failure message.
        String shown = rowTitles(lv).toString();
        // approved supplies only: not the demand, not the one under review
        assertTrue(shown, shown.contains("优质冬小麦") && shown.contains("夏玉米籽粒"));
        assertFalse(shown, shown.contains("求购设施番茄") || shown.contains("育肥猪出栏"));
        assertTrue(shown, shown.contains("1.35元/斤"));

        // 分类: 种植业 > 粮食作物 > 小麦
        TestSupport.waitUntil("categories", () -> {
            // The tap is repeated until a popup exists, so a tap made before the category data has
            // loaded doesn't fail the test.
            supply.getView().findViewById(R.id.tv_catalog).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View menu = latestPopup().getContentView();
        ListView first = menu.findViewById(R.id.listView);
        ListView second = menu.findViewById(R.id.listView2);
        ListView third = menu.findViewById(R.id.listView3);
        // Position 1 is chosen in each of the three levels, with the view left null and the id
        // equal to the position; the label check below confirms the third level lands on 小麦.
        first.performItemClick(null, 1, 1);
        second.performItemClick(null, 1, 1);
        third.performItemClick(null, 1, 1);
        // Choosing a category reloads the list, so the test waits for the corn item to disappear
        // before checking that wheat remains.
        TestSupport.waitUntil("wheat only", () -> !rowTitles(lv).toString().contains("夏玉米籽粒"));
        assertTrue(rowTitles(lv).toString().contains("优质冬小麦"));
        assertEquals("小麦", ((TextView) supply.getView().findViewById(R.id.tv_catalog)).getText().toString());

        // One is added to the title index to get the list position clickRow expects.
        clickRow(lv, indexOf(lv, "优质冬小麦") + 1);
        Intent detail = next(a);
        assertEquals(ZnypDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen learns which kind of item it shows from the isSupply flag inside the
        // "bundle" extra, true for a supply.
        assertTrue(detail.getBundleExtra("bundle").getBoolean("isSupply"));

        // 求购 tab: the demands
        ((RadioButton) a.findViewById(R.id.top_bar_qiu)).performClick();
        // shown() idles the looper, which applies the tab switch before the purchase fragment is
        // looked up.
        Znyp_purchaseFragment demand = shown(a, Znyp_purchaseFragment.class);
        PullToRefreshListView dl = list(demand);
        TestSupport.waitUntil("demand rows", () -> rows(dl) > 0);
        String demands = rowTitles(dl).toString();
        // The demand list must hold demands only; a supply title showing here would mean the two
        // tabs share their data.
        assertTrue(demands, demands.contains("求购设施番茄") && !demands.contains("优质冬小麦"));
    }

    @Test
    public void categoryMenuOpensAgainAfterATouchOutsideClosedIt() {
        ZNYPActivity a = Robolectric.buildActivity(ZNYPActivity.class).setup().get();
        View catalog = shown(a, Znyp_supplyFragment.class).getView().findViewById(R.id.tv_catalog);
        // Same retry as in the market test: the menu can only open once the categories have
        // loaded.
        TestSupport.waitUntil("categories", () -> {
            catalog.performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        // a touch outside the menu closes it
        long t = SystemClock.uptimeMillis();
        // ACTION_OUTSIDE is how the framework reports a touch outside a window; sending it to the
        // popup's root view stands in for tapping elsewhere on the screen.
        menu.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        // The menu has to dismiss itself on that outside touch; the screen does not close it by
        // any other path here.
        assertFalse(menu.isShowing());
        // one tap on 分类 opens it again
        catalog.performClick();
        // The same PopupWindow object must show again after one tap, so whatever the fragment
        // tracks about the menu being open has to follow the outside dismissal.
        assertTrue(menu.isShowing());
    }

    // ---------- nearby map

    @Test
    public void nearbyMapMarksItemsAndOpensTheDetail() {
        ZNYPActivity a = Robolectric.buildActivity(ZNYPActivity.class).setup().get();
        // The map screen opens asynchronously, so the test waits for a started activity before
        // reading it.
        a.findViewById(R.id.iv_add).performClick();
        TestSupport.waitUntil("map opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent map = next(a);
        assertEquals(ZNYPTrackActivity.class.getName(), map.getComponent().getClassName());

        // The map activity is built from the intent the market sent, so it runs with exactly those
        // extras.
        ZNYPTrackActivity t = Robolectric.buildActivity(ZNYPTrackActivity.class, map).setup().get();
        assertEquals("附近优品", ((TextView) t.findViewById(R.id.tv_title)).getText().toString());
        MapView mapView = t.findViewById(R.id.bmapView);
        View marker = null;
        for (int i = 0; i < mapView.getChildCount(); i++) {
            // Under the test runner, markers show up as children of the MapView that carry click
            // listeners; the loop keeps the last such child it meets.
            if (mapView.getChildAt(i).hasOnClickListeners()) {
                marker = mapView.getChildAt(i);
            }
        }
        assertNotNull("a marker", marker);
        marker.performClick();
        assertEquals(View.VISIBLE, t.findViewById(R.id.id_marker_info).getVisibility());
        String name = ((TextView) t.findViewById(R.id.info_name)).getText().toString();
        // Either approved supply is accepted, because which marker comes last among the children
        // isn't fixed by the test.
        assertTrue(name, name.equals("优质冬小麦") || name.equals("夏玉米籽粒"));
        // The info panel fills the contact line with the 联系人： prefix in front of the name.
        assertTrue(((TextView) t.findViewById(R.id.info_contact)).getText().toString().startsWith("联系人："));
        t.findViewById(R.id.info_detail).performClick();
        Intent detail = next(t);
        assertEquals(ZnypDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A marker opened while the supply radio is checked must lead to a supply detail.
        assertTrue(detail.getBundleExtra("bundle").getBoolean("isSupply"));

        // 求购: the demands' markers
        ((android.widget.RadioGroup) t.findViewById(R.id.radio_group_surorpur)).check(R.id.radio_button_pur);
        TestSupport.waitUntil("demand markers", () -> {
            for (int i = 0; i < mapView.getChildCount(); i++) {
                if (mapView.getChildAt(i).hasOnClickListeners()) {
                    // Each clickable marker is tapped in turn until the info panel shows the
                    // demand; a false return makes waitUntil try again once more markers exist.
                    mapView.getChildAt(i).performClick();
                    if ("求购设施番茄".equals(((TextView) t.findViewById(R.id.info_name)).getText().toString())) {
                        return true;
                    }
                }
            }
            return false;
        });
        t.findViewById(R.id.info_detail).performClick();
        // Opened from a demand marker, the detail must get isSupply false.
        assertFalse(next(t).getBundleExtra("bundle").getBoolean("isSupply"));
    }

    // ---------- add a supply

    /** Picks the date one year ahead in the date popup. */
    static void pickNextYear(Activity a) {
        // Tapping the date field opens a popup holding a DatePicker and an OK button.
        a.findViewById(R.id.tv_proDate).performClick();
        View v = latestPopup().getContentView();
        DatePicker picker = v.findViewById(R.id.datePicker);
        Calendar c = Calendar.getInstance();
        // DatePicker months start at 0, so this is January 15 of next year; picking a year ahead
        // keeps the validity date in the future whenever the test runs.
        picker.updateDate(c.get(Calendar.YEAR) + 1, 0, 15);
        // The date only reaches the form when OK is pressed.
        v.findViewById(R.id.bt_ok).performClick();
    }

    static void pickLocation(Activity a) {
        // The location field must start PoiSearchActivity for a result, not as a plain activity.
        a.findViewById(R.id.tv_updatelocation).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PoiSearchActivity.class.getName(), asked.getComponent().getClassName());
        PoiInfo poi = new PoiInfo();
        poi.name = "龙湖镇政府";
        poi.address = "新郑市龙湖镇";
        poi.location = new LatLng(34.39, 113.73);
        // The result is faked by handing back a PoiInfo under "mylocation" with RESULT_OK. Its
        // address becomes the location label, and its longitude, 113.73, is what the store later
        // holds as _longitude.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("mylocation", poi));
    }

    /** The place picker without a location fix: no coordinates shown, and no position handed back. */
    @Test
    public void placePickerWithoutFixHandsBackNoPosition() {
        PoiSearchActivity poi = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
        // Idling lets the picker set its initial state text; with no location fix it keeps showing
        // that it is locating.
        ShadowLooper.idleMainLooper();
        assertEquals("正在定位…", ((TextView) poi.findViewById(R.id.tv_views_poi_state)).getText().toString());
        ((EditText) poi.findViewById(R.id.et_views_poi_address)).setText("新郑市龙湖镇");
        poi.findViewById(R.id.btn_views_poi_sure).performClick();
        // Confirming without a fix only shows a toast and hands nothing back.
        assertEquals("还没有定位到当前位置，请稍候", toast());
        // The picker stays open, so the caller gets no result at all.
        assertFalse(poi.isFinishing());
    }

    @Test
    public void addSupplyChecksEachFieldThenStoresItForReview() throws Exception {
        ZNYPActivity market = Robolectric.buildActivity(ZNYPActivity.class).setup().get();
        market.findViewById(R.id.tv_addsupply).performClick();
        // Signed out, the add button leads to the HeNan login screen, not to the form.
        assertEquals(HeNanLoginActivity.class.getName(), next(market).getComponent().getClassName());
        TestSupport.loginHenan("nongmin", "123456");
        market.findViewById(R.id.tv_addsupply).performClick();
        Intent open = next(market);
        assertEquals(AddZnypSupplyActivity.class.getName(), open.getComponent().getClassName());
        // The market's add button opens the form in supply mode.
        assertTrue(open.getBooleanExtra("isSupply", false));

        AddZnypSupplyActivity a = Robolectric.buildActivity(AddZnypSupplyActivity.class, open).setup().get();
        assertEquals("添加供应信息", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Publishing an empty form stops at the first check. Each later press below reveals the
        // next one, so the checks run in this order: category, name, unit, validity period, phone
        // format, picture.
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请选择您的产品分类", toast());

        // 分类: 种植业 > 粮食作物 > 小麦 (which has 冬小麦 under it)
        TestSupport.waitUntil("categories", () -> {
            a.findViewById(R.id.tv_selpinzhong).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View menu = latestPopup().getContentView();
        // The same position-1 path through all three category levels as in the market test.
        for (int id : new int[]{R.id.listView, R.id.listView2, R.id.listView3}) {
            ((ListView) menu.findViewById(id)).performItemClick(null, 1, 1);
        }
        assertEquals("小麦", ((TextView) a.findViewById(R.id.tv_selpinzhong)).getText().toString());

        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请输入您的产品名称", toast());
        ((EditText) a.findViewById(R.id.et_proName)).setText("强筋小麦");
        ((EditText) a.findViewById(R.id.et_proStatement)).setText("今年新麦，籽粒饱满。");
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请选择您的产品计量单位", toast());
        a.findViewById(R.id.tv_proUnit).performClick();
        // Picking the unit 箱 also changes the price label to 元/箱, so the unit feeds both fields.
        tapPopupRow((ListView) latestPopup().getContentView().findViewById(R.id.lv_province), "箱");
        assertEquals("元/箱", ((TextView) a.findViewById(R.id.tv_priceunit)).getText().toString());
        ((EditText) a.findViewById(R.id.et_proNum)).setText("300");
        ((EditText) a.findViewById(R.id.et_proPrize)).setText("45");
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请选择您的信息有效期限", toast());
        pickNextYear(a);
        ((EditText) a.findViewById(R.id.et_proContactName)).setText("李农民");
        ((EditText) a.findViewById(R.id.et_proContactPhone)).setText("12345");
        a.findViewById(R.id.bt_publish).performClick();
        // A five-digit number fails the phone check even though the field is not empty.
        assertEquals("请输入正确的手机号", toast());
        ((EditText) a.findViewById(R.id.et_proContactPhone)).setText("13800000002");
        pickLocation(a);
        assertEquals("新郑市龙湖镇", ((TextView) a.findViewById(R.id.tv_location)).getText().toString());
        a.findViewById(R.id.bt_publish).performClick();
        assertEquals("请上传相关图片", toast());
        // Supply mode needs a picture; the demand test below shows the image area hidden in demand
        // mode.
        pick(a, R.id.iv_photo, pickedPicture("wheat.jpg"));
        a.findViewById(R.id.bt_publish).performClick();
        // Publishing uploads asynchronously and finishes the screen on success, so the test waits
        // for isFinishing.
        TestSupport.waitUntil("published", a::isFinishing);
        assertEquals("提交成功，审核通过后信息才会发布", toast());

        JsonObject g = StubServer.get().store().find("goods", "_title", "强筋小麦");
        // The record is read back from the stub store: supply flag, the kind stored for the chosen
        // category, the unit without the 元/ prefix, the signed-in user, and status "0", which
        // matches the toast saying the item awaits review.
        assertEquals("供应", g.get("_supplyordemand").getAsString());
        assertEquals("10101", g.get("_goodskind").getAsString());
        assertEquals("箱", g.get("_priceunit").getAsString());
        assertEquals("nongmin", g.get("_username").getAsString());
        assertEquals("0", g.get("_status").getAsString());
        // The longitude comes from the location fed in by pickLocation.
        assertEquals("113.73", g.get("_longitude").getAsString());
        // A non-empty image field shows the picked picture was uploaded and linked to the item.
        assertFalse(g.get("_images").getAsString().isEmpty());
    }

    @Test
    public void addDemandNeedsNoPicture() {
        // Signing in through TestSupport and then building the form straight from an intent skips
        // the market and its login redirect.
        TestSupport.loginHenan("zhuanjia", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddZnypSupplyActivity.class).putExtra("isSupply", false);
        AddZnypSupplyActivity a = Robolectric.buildActivity(AddZnypSupplyActivity.class, open).setup().get();
        assertEquals("添加求购信息", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // In demand mode the image area is GONE, so publishing succeeds without any picture.
        assertEquals(View.GONE, a.findViewById(R.id.layout_img_add).getVisibility());
        TestSupport.waitUntil("categories", () -> {
            a.findViewById(R.id.tv_selpinzhong).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        View menu = latestPopup().getContentView();
        ((ListView) menu.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        ((ListView) menu.findViewById(R.id.listView2)).performItemClick(null, 1, 1);
        ((ListView) menu.findViewById(R.id.listView3)).performItemClick(null, 1, 1);
        assertEquals("生猪", ((TextView) a.findViewById(R.id.tv_selpinzhong)).getText().toString());
        ((EditText) a.findViewById(R.id.et_proName)).setText("求购仔猪");
        ((EditText) a.findViewById(R.id.et_proStatement)).setText("二十斤左右健康仔猪。");
        a.findViewById(R.id.tv_proUnit).performClick();
        tapPopupRow((ListView) latestPopup().getContentView().findViewById(R.id.lv_province), "个");
        ((EditText) a.findViewById(R.id.et_proNum)).setText("50");
        ((EditText) a.findViewById(R.id.et_proPrize)).setText("600");
        pickNextYear(a);
        ((EditText) a.findViewById(R.id.et_proContactName)).setText("王专家");
        ((EditText) a.findViewById(R.id.et_proContactPhone)).setText("13800000003");
        pickLocation(a);
        a.findViewById(R.id.bt_publish).performClick();
        TestSupport.waitUntil("published", a::isFinishing);
        JsonObject g = StubServer.get().store().find("goods", "_title", "求购仔猪");
        assertEquals("需求", g.get("_supplyordemand").getAsString());
        // The demand record gets the 需求 flag and the kind stored for this category.
        assertEquals("20101", g.get("_goodskind").getAsString());
    }

    // ---------- my supply / demand (Me tab > 我的供求)

    @Test
    public void mySupplyFromMeTabShowsEveryStatusAndOthersShowOnlyApproved() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab is switched in through a fragment, so the looper is idled before its rows are
        // tapped.
        main.findViewById(R.id.foot_bar_user).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_my_supplyandpur).performClick();
        // Signed out, 我的供求 leads to login first.
        assertEquals(HeNanLoginActivity.class.getName(), next(main).getComponent().getClassName());

        TestSupport.loginHenan("nongmin", "123456");
        main.findViewById(R.id.rl_my_supplyandpur).performClick();
        Intent open = next(main);
        assertEquals(MyZNYPActivity.class.getName(), open.getComponent().getClassName());
        // The list screen is told whose items to show through the username extra, here the
        // signed-in user.
        assertEquals("nongmin", open.getStringExtra("username"));
        MyZNYPActivity mine = Robolectric.buildActivity(MyZNYPActivity.class, open).setup().get();
        assertEquals("我的供求", ((TextView) mine.findViewById(R.id.tv_title)).getText().toString());
        PullToRefreshListView lv = list(shown(mine, Znyp_supplyFragment.class));
        // The owner's own list is expected to hold at least the approved item and the one still
        // under review.
        TestSupport.waitUntil("my rows", () -> rows(lv) >= 2);
        String rows = rowTitles(lv).toString();
        // Owners see each row's status text, such as 已通过 and 审核中.
        assertTrue(rows, rows.contains("优质冬小麦") && rows.contains("已通过"));
        assertTrue(rows, rows.contains("育肥猪出栏") && rows.contains("审核中"));
        // Items posted by other users must not appear in this list.
        assertFalse(rows, rows.contains("夏玉米籽粒"));

        // The same screen opened with another user's name shows 他的供求 and only that user's approved
        // items, with no status still under review.
        Intent his = new Intent(RuntimeEnvironment.getApplication(), MyZNYPActivity.class).putExtra("username", "zhuanjia");
        MyZNYPActivity other = Robolectric.buildActivity(MyZNYPActivity.class, his).setup().get();
        assertEquals("他的供求", ((TextView) other.findViewById(R.id.tv_title)).getText().toString());
        PullToRefreshListView ol = list(shown(other, Znyp_supplyFragment.class));
        TestSupport.waitUntil("his rows", () -> rows(ol) > 0);
        String hisRows = rowTitles(ol).toString();
        assertTrue(hisRows, hisRows.contains("夏玉米籽粒") && !hisRows.contains("优质冬小麦") && !hisRows.contains("审核中"));
    }

    // ---------- item detail

    /** The market's supply row with this title, opened. */
    static ZnypDetailActivity openFromMarket(String title) {
        // A fresh market is built on each call, so the data is fetched again; the sold test relies
        // on this to see the updated status.
        ZNYPActivity a = Robolectric.buildActivity(ZNYPActivity.class).setup().get();
        PullToRefreshListView lv = list(shown(a, Znyp_supplyFragment.class));
        TestSupport.waitUntil("supply rows", () -> rows(lv) > 0);
        // The detail is built from the intent the market's row click started.
        clickRow(lv, indexOf(lv, title) + 1);
        return Robolectric.buildActivity(ZnypDetailActivity.class, next(a)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheItemCallsAndOpensThePublisher() {
        ZnypDetailActivity d = openFromMarket("夏玉米籽粒");
        assertEquals("夏玉米籽粒", text(d, R.id.tv_znyp_title));
        // Price and unit are joined into one label, as in the market rows.
        assertEquals("1.10元/斤", text(d, R.id.tv_priceunit));
        assertEquals("发布人：王专家", text(d, R.id.tv_releasename));
        assertEquals("产品数量：5000斤", text(d, R.id.tv_znypnum));
        assertEquals("有效期至：2027-01-31", text(d, R.id.tv_znyplasttime));
        assertEquals("联系人：王专家", text(d, R.id.tv_znypcontactname));
        // not the owner (not signed in): no owner action
        assertEquals("", text(d, R.id.tv_post));
        assertEquals(View.GONE, d.findViewById(R.id.ll_talk).getVisibility());

        // The call button opens the dialer with the contact phone, not a direct call.
        d.findViewById(R.id.tv_callphone).performClick();
        Intent dial = next(d);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        // The publisher row opens that user's list, passing the poster's username.
        d.findViewById(R.id.ll_supplyorsus).performClick();
        Intent publisher = next(d);
        assertEquals(MyZNYPActivity.class.getName(), publisher.getComponent().getClassName());
        assertEquals("zhuanjia", publisher.getStringExtra("username"));
        // The large-image view gets absolute image URLs, while the store keeps relative paths such
        // as the one checked at the end of the edit test.
        d.findViewById(R.id.tv_seelarge).performClick();
        assertEquals("https://supply.example/images/goods/24.jpg",
                next(d).getStringArrayListExtra("images").get(0));
    }

    @Test
    public void ownerMarksTheItemSold() {
        // This test signs in through loginExpert; ownership is then recognised from that account's
        // username.
        TestSupport.loginExpert("nongmin", "123456");
        ZnypDetailActivity d = openFromMarket("优质冬小麦");
        // The owner of an approved item sees the bar with the 我已售出 action.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_talk).getVisibility());
        assertEquals("我已售出", text(d, R.id.tv_hadgone));
        d.findViewById(R.id.tv_hadgone).performClick();
        // Marking an item sold asks for confirmation in a dialog first; nothing is sent until its
        // confirm button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_alertsure).performClick();
        TestSupport.waitUntil("sold", d::isFinishing);
        assertEquals("提交成功", toast());
        // The confirm step sets _goodsstatus to "1" on the stored record behind this title.
        assertEquals("1", StubServer.get().store().find("goods", "_id", "21").get("_goodsstatus").getAsString());
        // and a sold item offers nothing more
        ZnypDetailActivity again = openFromMarket("优质冬小麦");
        // A reopened sold item shows no owner bar, even to its owner.
        assertEquals(View.GONE, again.findViewById(R.id.ll_talk).getVisibility());
    }

    @Test
    public void anotherUserWithThePostersRealNameGetsNoOwnerAction() {
        // a second account whose holder happens to have the same real name as the poster of 夏玉米籽粒
        JsonObject namesake = StubServer.get().store().find("user", "_username", "zhuanjia").deepCopy();
        namesake.addProperty("_username", "wangzhuanjia");
        namesake.addProperty("nyUserName", "wangzhuanjia");
        StubServer.get().store().add("user", namesake);
        // The try/finally removes the extra account even when an assertion fails.
        try {
            TestSupport.loginExpert("wangzhuanjia", "123456");
            ZnypDetailActivity d = openFromMarket("夏玉米籽粒");
            assertEquals("发布人：王专家", text(d, R.id.tv_releasename));
            // not the poster: no "我已售出" bar
            assertEquals(View.GONE, d.findViewById(R.id.ll_talk).getVisibility());
        } finally {
            // Removing the copy keeps the user store as it was for the other tests.
            StubServer.get().store().remove("user", namesake);
        }
    }

    // ---------- edit (the owner's item still under review)

    @Test
    public void ownerEditsTheItemUnderReview() {
        TestSupport.loginHenan("nongmin", "123456");
        // Both logins are made, so the list screen and the detail screen each find a signed-in
        // user.
        TestSupport.loginExpert("nongmin", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyZNYPActivity.class).putExtra("username", "nongmin");
        MyZNYPActivity mine = Robolectric.buildActivity(MyZNYPActivity.class, open).setup().get();
        PullToRefreshListView lv = list(shown(mine, Znyp_supplyFragment.class));
        // The owner's list includes the item under review, which the market doesn't show.
        TestSupport.waitUntil("my rows", () -> rows(lv) >= 2);
        clickRow(lv, indexOf(lv, "育肥猪出栏") + 1);
        ZnypDetailActivity d = Robolectric.buildActivity(ZnypDetailActivity.class, next(mine)).setup().get();
        // For the owner's item under review, the owner action reads 修改 instead of the sold action.
        assertEquals("修改", text(d, R.id.tv_post));
        d.findViewById(R.id.tv_post).performClick();
        Intent edit = next(d);
        assertEquals(UpdateZnypSupplyActivity.class.getName(), edit.getComponent().getClassName());
        // The detail screen closes itself when it opens the editor.
        assertTrue(d.isFinishing());

        UpdateZnypSupplyActivity u = Robolectric.buildActivity(UpdateZnypSupplyActivity.class, edit).setup().get();
        assertEquals("修改供应信息", text(u, R.id.tv_title));
        assertEquals("育肥猪出栏", ((EditText) u.findViewById(R.id.et_proName)).getText().toString());
        // The editor is filled in from the stored item, including its current price.
        assertEquals("8.5", ((EditText) u.findViewById(R.id.et_proPrize)).getText().toString());
        ((EditText) u.findViewById(R.id.et_proPrize)).setText("");
        u.findViewById(R.id.bt_publish).performClick();
        // An emptied price is caught with its own message before anything is sent.
        assertEquals("请输入产品单价", toast());
        ((EditText) u.findViewById(R.id.et_proPrize)).setText("9.2");
        u.findViewById(R.id.bt_publish).performClick();
        // Saving uploads asynchronously and finishes the editor on success.
        TestSupport.waitUntil("saved", u::isFinishing);
        assertEquals("提交成功，审核通过后信息才会发布", toast());
        // Only the price changes; the title and the stored image path stay as they were, since no
        // new picture was picked.
        JsonObject g = StubServer.get().store().find("goods", "_id", "23");
        assertEquals("9.2", g.get("_price").getAsString());
        assertEquals("育肥猪出栏", g.get("_title").getAsString());
        assertEquals("/images/goods/23.jpg", g.get("_images").getAsString());
    }
}
