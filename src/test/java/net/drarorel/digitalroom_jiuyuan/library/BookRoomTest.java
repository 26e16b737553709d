/*
 * Robolectric tests of the 我的书屋 entry on the Me tab, and of the book info screen. Each test clears
 * both stored users before and after it runs, and may log in a platform user, an expert user or
 * both. It then walks from the splash to the Me tab and reads which screen the tap starts; what
 * MyBookRoomActivity does once open depends on which logins exist. The book info test builds its
 * screen directly from a serialized book bean.
 */
package net.drarorel.digitalroom_jiuyuan.library;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyBookRoomActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShuWuRead_BookDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.fragment.MeFragment;
import net.drarorel.digitalroom_jiuyuan.model.ShuWuReadBookBean;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Book info, my book room (Me tab, login gates). */
@RunWith(RobolectricTestRunner.class)
public class BookRoomTest {

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (UserDao keeps the logged-in users in a static singleton). */
    @Before
    @After
    public void loggedOut() {
        // Both calls are needed because a test may log in both kinds of user, and a login left
        // over from one test would change which screen the next test reaches.
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    /** Splash (later run) > main screen > Me tab > 我的书屋; returns the screen that opens. */
    private static Intent tapMyBookRoom() {
        // The same path as BookListTest.openFromSearch, up to the main screen.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.foot_bar_user).performClick();
        // The tab switch goes through the main looper; idling it lets MeFragment exist, with a
        // view, before the search below.
        ShadowLooper.idleMainLooper();
        // The fragment is found by type, not by tag or position among the added fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(R.id.rl_my_bookroom).performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        // Reached only when no MeFragment was added after the tab tap.
        throw new AssertionError("no MeFragment");
    }

    @Test
    public void notLoggedInIsSentToLogin() {
        // With no user at all, the tap goes to the platform login screen and the room never opens.
        assertEquals(HeNanLoginActivity.class.getName(), tapMyBookRoom().getComponent().getClassName());
    }

    @Test
    public void platformUserWithoutExpertLoginGetsTheRoomAndTheLoginOnTop() {
        TestSupport.loginHenan("nongmin", "123456");
        Intent room = tapMyBookRoom();
        assertEquals(MyBookRoomActivity.class.getName(), room.getComponent().getClassName());
        // With only a platform user, the room still shows its title once set up, but it starts
        // LoginActivity over itself.
        MyBookRoomActivity a = Robolectric.buildActivity(MyBookRoomActivity.class, room).setup().get();
        assertEquals("我的书屋", ((TextView) a.findViewById(R.id.tv_manager)).getText().toString());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expertAndPlatformUserStaysInTheRoom() {
        TestSupport.loginHenan("zhuanjia", "123456");
        TestSupport.loginExpert("zhuanjia", "123456");
        MyBookRoomActivity a = Robolectric.buildActivity(MyBookRoomActivity.class, tapMyBookRoom()).setup().get();
        assertEquals("我的书屋", ((TextView) a.findViewById(R.id.tv_manager)).getText().toString());
        // null means the room started nothing, because both logins are present.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.iv_back).performClick();
        // The back arrow finishes the activity, and isFinishing turns true at once.
        assertEquals(true, a.isFinishing());
    }

    @Test
    public void bookInfoShowsTheBookItWasOpenedFor() {
        ShuWuReadBookBean book = new ShuWuReadBookBean();
        book.setTitle("果树修剪图解");
        book.setAuthor("郑果树");
        book.setUpdateTime("2026-10-10");
        book.setContent("第一部分\t第二部分");
        // the extras ShuWuRead_BookDetailActivity.startActivity(context, book) puts
        Bundle extras = new Bundle();
        // This key has to match what the detail screen reads from its extras, or the screen opens
        // with no book.
        extras.putSerializable("shuWuReadBookBean", book);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShuWuRead_BookDetailActivity.class).putExtras(extras);
        ShuWuRead_BookDetailActivity a = Robolectric.buildActivity(ShuWuRead_BookDetailActivity.class, open).setup().get();
        List<String> texts = TestSupport.visibleTexts(a.getWindow().getDecorView());
        assertEquals("图书详情", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("果树修剪图解", ((TextView) a.findViewById(R.id.tv_swrbtitle)).getText().toString());
        assertEquals("2026-10-10", ((TextView) a.findViewById(R.id.tv_swrbdate)).getText().toString());
        assertEquals("郑果树", ((TextView) a.findViewById(R.id.tv_swrbpublisher)).getText().toString());
        // The tab in the stored content is shown as a line break: 第一部分\t第二部分 reads as two lines.
        assertEquals("第一部分\n第二部分", ((TextView) a.findViewById(R.id.tv_bookcontent)).getText().toString());
        assertEquals(true, texts.contains("果树修剪图解"));
    }
}
