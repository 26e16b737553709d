/*
 * Robolectric tests for the sign-in screen QiandaoLogActivity with its KCalendar, and for the
 * local log screen SignLogLocalActivity that reads SignLogDao. The screen is opened the way its
 * starter opens it, through open(). Server answers are awaited through toasts or view state. The
 * test that signs writes "sign" and "points" records into the stub server's store; it snapshots
 * both kinds first and puts them back in finally, so other tests see the data unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.QiandaoLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SignLogLocalActivity;
import net.drarorel.digitalroom_jiuyuan.dao.SignLogDao;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.model.SignLog;
import net.drarorel.digitalroom_jiuyuan.widget.KCalendar;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in calendar, the local sign-in log (SignLogDao over the ORM). */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    /**
     * Runs once before any test of the class.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Each test starts with neither user store holding a login, and logs in as it needs.
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    private static StubServer srv() {
        return StubServer.get();
    }

    /** The screen as its starter opens it: the user in a nested bundle, and today's state. */
    private static QiandaoLogActivity open(boolean issign) {
        // The user goes into a Bundle under "user", and that Bundle is itself the "user" extra.
        // issign sets the initial button state; with true, the button already reads 今日已签到.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, QiandaoLogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", UserDao.getInstance().getHeNanUser());
        intent.putExtra("user", bundle);
        intent.putExtra("issign", issign);
        return Robolectric.buildActivity(QiandaoLogActivity.class, intent).setup().get();
    }

    private static void waitToast(String text) {
        // Only the latest toast is compared, for exact equality; on a timeout, the error also
        // names the toast that did appear.
        try {
            TestSupport.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; latest toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The calendar cell of a date (cells carry the date as their tag). */
    private static TextView cell(KCalendar cal, String date) {
        // Rows are scanned in order and then the cells within each; the first cell whose tag
        // equals the date string wins, and null means the date is not shown in the current month.
        for (int r = 0; r < cal.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) cal.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                View v = row.getChildAt(c);
                if (date.equals(v.getTag())) {
                    return (TextView) v;
                }
            }
        }
        return null;
    }

    /**
     * Every current record of the kind is removed, then the snapshot is added back from last to
     * first.
     */
    private static void restore(String kind, List<JsonObject> before) {
        for (JsonObject r : srv().store().list(kind)) {
            srv().store().remove(kind, r);
        }
        for (int i = before.size() - 1; i >= 0; i--) {
            srv().store().add(kind, before.get(i));
        }
    }

    /** Sign today: points and the local log; reopened, the calendar marks today and counts it; a second request is told it was done. */
    @Test
    public void signTodayMarksCalendarAndLogs() {
        // Snapshots are taken before any change, so the finally block can restore them even when
        // an assertion fails.
        List<JsonObject> signs = srv().store().list("sign");
        List<JsonObject> points = srv().store().list("points");
        try {
            // The local log is emptied so that the later counts of exactly 1 hold.
            SignLogDao.getInstance().deleteAll();
            TestSupport.loginHenan("nongmin", "123456");
            QiandaoLogActivity q = open(false);
            assertEquals("李农民", ((TextView) q.findViewById(R.id.tv_username)).getText().toString());
            // The empty-month toast shows the first month query has answered before the sign
            // click.
            waitToast("咦，该月份没有签到记录哦");
            TextView button = q.findViewById(R.id.btn_sign);
            assertEquals("签到得积分", button.getText().toString());
            button.performClick();
            waitToast("签到成功");
            assertEquals("今日已签到", button.getText().toString());
            // The yyyy-MM-dd form of the device date is the key looked up in the server's "time"
            // field and in the calendar cell tags.
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            assertNotNull(srv().store().find("sign", "time", today));
            // Signing gives user nongmin a points record whose delta is "5".
            assertEquals("5", srv().store().find("points", "userName", "nongmin").get("delta").getAsString());
            List<SignLog> log = SignLogDao.getInstance().selectAll();
            assertEquals(1, log.size());
            assertEquals("李农民", log.get(0).getUsername());

            // This refusal is asserted right after the click with no wait, so the screen itself
            // refuses the second request.
            button.performClick();
            assertEquals("今天已经签到了哦，明天再来吧", ShadowToast.getTextOfLatestToast());

            // The new screen is opened with issign false on purpose. Its button still ends in the
            // 今日已签到哦 refusal after the server answers, and no second local log row is written.
            QiandaoLogActivity again = open(false);
            KCalendar cal = again.findViewById(R.id.popupwindow_calendar);
            TextView total = again.findViewById(R.id.me_totalsignnum);
            // the marks and the counts come in two separate answers
            TestSupport.waitUntil("marked", () -> cell(cal, today).getBackground() != null && total.getText().length() > 0);
            assertEquals("1", total.getText().toString());
            assertEquals("1", ((TextView) again.findViewById(R.id.me_continuesignnum)).getText().toString());
            again.findViewById(R.id.btn_sign).performClick();
            waitToast("今日已签到哦");
            assertEquals(1, SignLogDao.getInstance().selectAll().size());

            // The avatar opens the local log
            again.findViewById(R.id.civ_photo).performClick();
            // Tapping the avatar starts the local log screen; that screen is then built from the
            // same intent.
            Intent local = shadowOf(again).getNextStartedActivity();
            assertEquals(SignLogLocalActivity.class.getName(), local.getComponent().getClassName());
            SignLogLocalActivity l = Robolectric.buildActivity(SignLogLocalActivity.class, local).setup().get();
            ListView lv = l.findViewById(R.id.lv_signlog);
            assertEquals(View.VISIBLE, lv.getVisibility());
            TextView row = lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_signlog);
            // Each row reads position, ". ", user name, three spaces, then the date.
            assertTrue(row.getText().toString(), row.getText().toString().startsWith("1. 李农民   " + today));
        } finally {
            restore("sign", signs);
            restore("points", points);
        }
    }

    /** Browsing months: the future is refused, the previous month asks the server again. */
    @Test
    public void monthBrowsing() {
        TestSupport.loginHenan("admin", "123456");
        // The button text comes straight from issign. Clearing the toasts after the first month
        // answer means the next latest toast can only come from the arrow tap.
        QiandaoLogActivity q = open(true);
        assertEquals("今日已签到", ((TextView) q.findViewById(R.id.btn_sign)).getText().toString());
        waitToast("咦，该月份没有签到记录哦");
        ShadowToast.reset();
        // Moving forward from the current month is refused with a toast.
        q.findViewById(R.id.iv_right).performClick();
        assertEquals("展望未来是好事，要继续努力哦", ShadowToast.getTextOfLatestToast());
        KCalendar cal = q.findViewById(R.id.popupwindow_calendar);
        int month = cal.getCalendarMonth();
        q.findViewById(R.id.iv_left).performClick();
        // January wraps to 12; otherwise the month drops by one, for example 5 becomes 4.
        assertEquals(month == 1 ? 12 : month - 1, cal.getCalendarMonth());
        TextView title = q.findViewById(R.id.popupwindow_calendar_month);
        // The title is built as year + "年" + month + "月" from the calendar's own fields, so the
        // two must agree.
        assertEquals(cal.getCalendarYear() + "年" + cal.getCalendarMonth() + "月", title.getText().toString());
        // The empty-month toast appearing again shows the previous month triggered a new server
        // query.
        waitToast("咦，该月份没有签到记录哦");
    }

    /** With no local log the list is hidden and the note shown. */
    @Test
    public void emptyLocalLog() {
        // After deleteAll the screen opens with no extras; it hides the list and shows the note
        // instead.
        SignLogDao.getInstance().deleteAll();
        SignLogLocalActivity l = Robolectric.buildActivity(SignLogLocalActivity.class).setup().get();
        assertEquals(View.GONE, l.findViewById(R.id.lv_signlog).getVisibility());
        assertEquals("暂无签到记录", ((TextView) l.findViewById(R.id.tv_warn)).getText().toString());
        assertEquals(View.VISIBLE, l.findViewById(R.id.tv_warn).getVisibility());
    }
}
