/*
 * Robolectric tests drive the 测产统计 yield features through the app's screens against a stub server,
 * and each test starts logged out. They open the manage fragment as a given user, read list rows
 * back as CeChanTongji models through the kinds helper, and work the filter popups, the add form
 * and the review form by clicking views found by id. Saved and reviewed records are then checked
 * in the stub server's store, so the tests cover both what the screen shows and what it sends.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.CeChanTongjiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostADDCeChanActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.CechantongjiFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.model.CeChanTongji;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Yield list and filters, add and review, yield statistics screen. */
@RunWith(RobolectricTestRunner.class)
public class YieldTest {

    /**
     * Runs once before all tests of the class, not before each one.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out, so the user passed to openAs or to the login helpers
        // decides what the screen shows.
        Manage.logout();
    }

    /**
     * Reads the variety of every adapter row; each item must be a CeChanTongji or the cast throws
     * ClassCastException.
     */
    private static List<String> kinds(ListAdapter rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            out.add(((CeChanTongji) rows.getItem(i)).getYieldPinZhong());
        }
        return out;
    }

    @Test
    public void listShowsYieldsAndTheKindFilterNarrowsIt() {
        ManageFragment manage = Manage.openAs("admin");
        CechantongjiFragment yields = Manage.tab(manage, "测产统计", CechantongjiFragment.class);
        View v = yields.getView();
        // Waiting for at least one row lets the first list load finish before its contents are
        // asserted.
        assertTrue(kinds(Manage.waitRows(v, R.id.lv_post, 1)).contains("郑麦366"));
        // More than one visible text in the first row shows that the row view is filled in, not
        // just created.
        assertTrue(TestSupport.visibleTexts(Manage.rowView(v, R.id.lv_post, 0)).size() > 1);

        // 品种: 种植业 > 蔬菜 > 番茄, then 种植业 > 粮食作物 > 小麦
        PopupWindow[] popups = Manage.field(yields, "mSelectConditionPopupWindows");
        // The click is repeated on each poll because the third popup slot can still be null after
        // an early click; the wait ends once that popup exists.
        TestSupport.waitUntil("varieties", () -> { v.findViewById(R.id.select_bar_discipline).performClick(); return popups[2] != null; });
        Manage.pickModel(popups[2], 1, 2, 1);
        // The tomato choice empties the list, which shows the variety filter reaches the query.
        TestSupport.waitUntil("no tomato yields", () -> Manage.rows(v, R.id.lv_post).getCount() == 0);
        v.findViewById(R.id.select_bar_discipline).performClick();
        Manage.pickModel(popups[2], 1, 1, 1);
        assertEquals("小麦", ((TextView) v.findViewById(R.id.select_bar_discipline)).getText().toString());
        TestSupport.waitUntil("wheat yields", () -> kinds(Manage.rows(v, R.id.lv_post)).contains("郑麦366"));

        v.findViewById(R.id.select_bar_source).performClick();
        // Clicking the 统计 option in the first popup changes the source filter.
        popups[0].getContentView().findViewById(R.id.rg_cechan1_com).performClick();
        // Runs work posted to the main thread so the label update is in place before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("统计", ((TextView) v.findViewById(R.id.select_bar_source)).getText().toString());
        // With the source set to 统计, the 郑麦366 record no longer matches the filter.
        TestSupport.waitUntil("no 测产 rows", () -> !kinds(Manage.rows(v, R.id.lv_post)).contains("郑麦366"));
    }

    @Test
    public void userWithoutAuthoritySeesTheWarning() {
        ManageFragment manage = Manage.openAs("nongmin");
        CechantongjiFragment yields = Manage.tab(manage, "测产统计", CechantongjiFragment.class);
        View list = yields.getView().findViewById(R.id.layout_cechan);
        TestSupport.waitUntil("list hidden", () -> list.getVisibility() == View.GONE);
        TextView warn = yields.getView().findViewById(R.id.tv_warn);
        assertEquals(View.VISIBLE, warn.getVisibility());
        assertEquals("您没有使用此功能权限", warn.getText().toString());
    }

    @Test
    public void addAYieldRecordThenReviewIt() {
        ManageFragment manage = Manage.openAs("admin");
        CechantongjiFragment yields = Manage.tab(manage, "测产统计", CechantongjiFragment.class);
        // The first load has to finish before the add button is used, so that the list later holds
        // the seeded row plus the new one.
        Manage.waitRows(yields.getView(), R.id.lv_post, 1);
        manage.getView().findViewById(R.id.tv_addsupply).performClick();
        // Robolectric only records the started intent, so the test builds the form activity from
        // it.
        Intent add = shadowOf(manage.getActivity()).getNextStartedActivity();
        assertEquals(PostADDCeChanActivity.class.getName(), add.getComponent().getClassName());
        PostADDCeChanActivity form = Robolectric.buildActivity(PostADDCeChanActivity.class, add).setup().get();
        Button publish = form.findViewById(R.id.bt_publish);
        publish.performClick();
        // With nothing filled in, the variety check is the first one to fail.
        assertEquals("请选择品种", Manage.toast());

        form.findViewById(R.id.select_bar_shifanhu).performClick();
        // The type dialog offers 统计, the same value that is later stored as yieldTypeName.
        WorkLogTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "统计");
        assertEquals("统计", ((TextView) form.findViewById(R.id.select_bar_shifanhu)).getText().toString());

        // Same repeated click as in the list test, here waiting for popup slot 1.
        TestSupport.waitUntil("varieties", () -> { form.findViewById(R.id.select_bar_kind).performClick(); return ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[1] != null; });
        View menu = ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[1].getContentView();
        // Taking the first row at each of the three levels ends on 小麦, which the form copies into
        // et_pinzhong.
        for (int id : new int[]{R.id.listView, R.id.listView2, R.id.listView3}) {
            ((ListView) menu.findViewById(id)).performItemClick(null, 0, 0);
        }
        ShadowLooper.idleMainLooper();
        assertEquals("小麦", ((EditText) form.findViewById(R.id.et_pinzhong)).getText().toString());

        // Opening the time popup and confirming with its OK button accepts the preset time.
        form.findViewById(R.id.select_bar_time).performClick();
        ((PopupWindow[]) Manage.field(form, "mSelectConditionPopupWindows"))[2].getContentView().findViewById(R.id.bt_ok).performClick();
        publish.performClick();
        // Variety, type and time now pass, so the yield per unit is the next missing field.
        assertEquals("请填写单产数量", Manage.toast());
        ((EditText) form.findViewById(R.id.et_yield)).setText("580");
        ((EditText) form.findViewById(R.id.et_yieldall)).setText("300");
        ((EditText) form.findViewById(R.id.et_totaloutput)).setText("174000");
        ((EditText) form.findViewById(R.id.et_content)).setText("全镇小麦统计。");
        // The figures entered agree with each other: 580 per unit over 300 units gives the 174000
        // total.
        publish.performClick();
        // isFinishing turning true marks the end of the save, and the store is read only after
        // that.
        TestSupport.waitUntil("saved", form::isFinishing);
        JsonObject stored = StubServer.get().store().find("yield", "yieldContent", "全镇小麦统计。");
        assertNotNull(stored);
        assertEquals("统计", stored.get("yieldTypeName").getAsString());
        assertEquals("580", stored.get("yieldSingleProduct").getAsString());
        assertEquals("admin", stored.get("userName").getAsString());
        // The generated id is kept so the review result can be looked up after the record is
        // reopened from the list.
        String id = stored.get("yieldId").getAsString();

        // the reviewer opens it from the list and agrees
        yields.setmKeyWord("");
        // At least two rows means the seeded record and the new one are both loaded again after
        // the keyword reset.
        TestSupport.waitUntil("new row", () -> Manage.rows(yields.getView(), R.id.lv_post).getCount() >= 2);
        // Rows are matched by content because the variety does not single out the new record;
        // String.valueOf turns a null content into the text null instead of throwing.
        List<String> shown = new ArrayList<>();
        ListAdapter rows = Manage.rows(yields.getView(), R.id.lv_post);
        for (int i = 0; i < rows.getCount(); i++) {
            shown.add(String.valueOf(((CeChanTongji) rows.getItem(i)).getYieldContent()));
        }
        Manage.clickRow(yields.getView(), R.id.lv_post, shown.indexOf("全镇小麦统计。"));
        PostADDCeChanActivity review = Robolectric.buildActivity(PostADDCeChanActivity.class,
                shadowOf(manage.getActivity()).getNextStartedActivity()).setup().get();
        Button submit = review.findViewById(R.id.bt_publish);
        // The button reading 提交审核 shows that the same activity has opened an existing record for
        // review, not a blank form.
        assertEquals("提交审核", submit.getText().toString());
        // The advice field opens a dialog; choosing 同意 and idling the looper fills the advice
        // before tv_over and the submit button are clicked.
        review.findViewById(R.id.et_advice).performClick();
        WorkLogTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        ShadowLooper.idleMainLooper();
        review.findViewById(R.id.tv_over).performClick();
        submit.performClick();
        TestSupport.waitUntil("reviewed", review::isFinishing);
        // Agreement is stored as status 1 on the record found by its saved id.
        assertEquals("1", StubServer.get().store().find("yield", "yieldId", id).get("status").getAsString());
    }

    @Test
    public void yieldScreenListsRecords() {
        // Both logins are made first because this screen is built directly, not through the manage
        // tab.
        TestSupport.loginExpert("admin", "123456");
        TestSupport.loginHenan("admin", "123456");
        CeChanTongjiActivity screen = Robolectric.buildActivity(CeChanTongjiActivity.class).setup().get();
        // The screen hosts the same list inside its fragment container, so rows are read under
        // R.id.fragment.
        assertTrue(kinds(Manage.waitRows(screen.findViewById(R.id.fragment), R.id.lv_post, 1)).contains("郑麦366"));
    }
}
