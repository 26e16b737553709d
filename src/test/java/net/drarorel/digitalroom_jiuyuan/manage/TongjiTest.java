/*
 * Robolectric tests of the statistics tab that ManageFragment opens. Each test starts logged out
 * and opens the tab as a given user. The manager test checks that rows are ranked by record count,
 * that the category picker narrows the list, and that the personal view shows the pie chart and
 * legend. It derives every expected number from the admin's records in StubServer's store through
 * count. The second test checks that a user without rights gets the warning instead of the table.
 */
package net.drarorel.digitalroom_jiuyuan.manage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.fragment.ManageFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.TongjiFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Statistics — manager rows, personal pie chart and legend, categories, no authority. */
@RunWith(RobolectricTestRunner.class)
public class TongjiTest {

    @BeforeClass
    public static void server() {
        // Runs once for the class, before any test opens a screen that loads data.
        TestSupport.server();
    }

    @org.junit.Before
    public void loggedOut() {
        // Clears the login before each test so that openAs starts from a known state.
        Manage.logout();
    }

    @Test
    public void managerSeesRowsPerUserAndPersonalViewShowsTheChart() {
        ManageFragment manage = Manage.openAs("admin");
        TongjiFragment tongji = Manage.tab(manage, "统计", TongjiFragment.class);
        View v = tongji.getView();
        // role "21": manager view with area columns
        ListAdapter rows = Manage.waitRows(v, R.id.lv_tongjimanage, 2);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_btn).getVisibility());
        assertEquals("地区", ((TextView) v.findViewById(R.id.tv_titlezone)).getText().toString());
        // The expected total is the sum of the admin's worklog, zhidao and yield records, for
        // example 2 + 1 + 1 = 4.
        int logs = count("worklog"), guides = count("zhidao"), yields = count("yield");
        int total = logs + guides + yields;
        // rows are a ranking: most records first; the rank is 1 + the users with more records
        List<String> texts = new java.util.ArrayList<>();
        int rank = 1, last = Integer.MAX_VALUE;
        // Column 3 of each row is the record count and column 0 is the rank, so subList(1, 4)
        // keeps the user name, display name and count. With counts 6, 4, 4 and an admin total of
        // 4, only one row is higher, so rank is 2.
        for (int i = 0; i < rows.getCount(); i++) {
            List<String> row = TestSupport.visibleTexts(Manage.rowView(v, R.id.lv_tongjimanage, i));
            int n = Integer.parseInt(row.get(3));
            assertTrue(texts.toString(), n <= last);
            last = n;
            // Only a strictly larger count moves the admin down, so users tied with the admin
            // share the admin's rank.
            rank += n > total ? 1 : 0;
            texts.add(row.subList(1, 4).toString());
        }
        assertTrue(texts.toString(), texts.contains("[admin, 张管理, " + total + "]"));

        // the category picker reloads with one category
        TextView category = v.findViewById(R.id.tv_tongjifenlei);
        category.performClick();
        // The picker is read from the fragment's private field, so renaming that field breaks this
        // test.
        PopupWindow picker = Manage.field(tongji, "heNanProvincePopupWindow");
        ListView items = picker.getContentView().findViewById(R.id.lv_province);
        assertEquals(8, items.getAdapter().getCount());
        View row = items.getAdapter().getView(3, null, items);
        assertEquals("测产统计", TestSupport.visibleTexts(row).get(0));
        row.findViewById(R.id.tv_province).performClick();
        // Runs the queued main-thread work from the click, so the label has been updated before it
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals("测产统计", category.getText().toString());
        TestSupport.waitUntil("one row", () -> Manage.rows(v, R.id.lv_tongjimanage).getCount() == 1);
        // After the filter only the admin's row is left, ranked 1, with the yield count as its
        // total.
        assertEquals("[1, admin, 张管理, " + yields + "]", TestSupport.visibleTexts(Manage.rowView(v, R.id.lv_tongjimanage, 0)).toString());

        // personal view: pie chart and one legend row per category
        v.findViewById(R.id.btn_single).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_tongjisingle).getVisibility());
        String info = ((TextView) v.findViewById(R.id.tv_tongjiinfo)).getText().toString();
        assertEquals("张管理产生数据：" + total + " 九原排名：" + rank, info);
        LinearLayout legend = v.findViewById(R.id.legendlayout);
        // The legend and the pie get one entry only for each category with at least one record, so
        // categories with zero records add nothing.
        int kinds = (logs > 0 ? 1 : 0) + (guides > 0 ? 1 : 0) + (yields > 0 ? 1 : 0);
        assertEquals(kinds, legend.getChildCount());
        // Expects the first legend row and the first pie label to be the worklog category, with
        // the admin's worklog count.
        assertTrue(TestSupport.visibleTexts(legend).get(0).matches("工作日志\\s+" + logs + "条数据"));
        PieChart chart = v.findViewById(R.id.chart1);
        assertEquals("工作日志" + logs, chart.getData().getXVals().get(0));
        assertEquals(kinds, chart.getData().getXVals().size());
    }

    /** The admin's records of one kind in the stand-in. */
    private static int count(String kind) {
        int n = 0;
        // Walks every stored record of the given kind and counts those whose userName is exactly
        // "admin".
        for (com.google.gson.JsonObject o : net.drarorel.stubserver.StubServer.get().store().list(kind)) {
            if ("admin".equals(o.get("userName").getAsString())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void userWithoutAuthoritySeesTheWarning() {
        ManageFragment manage = Manage.openAs("nongmin");
        TongjiFragment tongji = Manage.tab(manage, "统计", TongjiFragment.class);
        TextView warn = tongji.getView().findViewById(R.id.tv_warn);
        // Polls until the warning text arrives, because the rights check finishes after the tab
        // opens.
        TestSupport.waitUntil("warning", () -> "暂无权限查看".equals(warn.getText().toString()));
        assertEquals(View.VISIBLE, warn.getVisibility());
        // The manager table stays hidden while the warning is shown.
        assertEquals(View.GONE, tongji.getView().findViewById(R.id.ll_tongjimanage).getVisibility());
    }
}
