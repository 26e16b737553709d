/*
 * Drives the login screens through Robolectric against the stub server, checking what each tap
 * leaves behind: the toast, the user stored in UserDao, preferences, the result intent and the
 * next started activity. Each test starts logged out, and the fill helper builds a fresh platform
 * login screen with its fields set but untapped. Tests then click login and inspect the outcome.
 * Expert login goes through the older LoginActivity or TestSupport.loginExpert.
 */
package net.drarorel.digitalroom_jiuyuan.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.huangfei.library.utils.SharedPreferences;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AgreementActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ForgetPwdActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Regist_henanActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Platform login, expert login, agreement, the user store. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Started once for the whole class rather than per test; every login below needs its
     * responses.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /**
     * Clears both the platform (HeNan) and the expert user before each test; without this a user
     * left by an earlier test would make the isHenanLogin and isLogin checks depend on test order.
     */
    @Before
    public void loggedOut() {
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    /**
     * Fully sets up (create, start, resume) a new platform login screen and types the values
     * without tapping login, so callers can set more state, such as the remember box, first.
     */
    private static HeNanLoginActivity fill(String account, String password, boolean agree) {
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(agree);
        return login;
    }

    /** The user is stored, the screen closes with loginid 0, a remembered account is filled in next time. */
    @Test
    public void platformLoginStoresUserAndRemembersAccount() {
        HeNanLoginActivity login = fill("admin", "123456", true);
        ((CheckBox) login.findViewById(R.id.cb_remember_account)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // The screen closes only after the server answers, so the test waits on isFinishing rather
        // than asserting right after the click.
        TestSupport.waitUntil("login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张管理", UserDao.getInstance().getHeNanUser().get_realname());
        assertEquals("admin", UserDao.getInstance().henanselect().get_username());
        // The -1 fallback makes a missing extra fail; the screen must put loginid 0 into its
        // result.
        assertEquals(0, shadowOf(login).getResultIntent().getIntExtra("loginid", -1));
        assertEquals("admin", SharedPreferences.getInstance().getString("remember_account", ""));

        // A second, separate screen reads the remembered account during setup: the account is
        // filled and the box checked, but the password stays empty.
        HeNanLoginActivity again = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        assertEquals("admin", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_remember_account)).isChecked());
        assertEquals("", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void platformLoginRefusesMissingFieldsAgreementAndWrongPassword() {
        // The two empty-field refusals are asserted straight after the click with no wait, so they
        // must be shown before any request is sent.
        fill("", "123456", true).findViewById(R.id.bt_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        fill("admin", "", true).findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        fill("admin", "123456", false).findViewById(R.id.bt_login).performClick();
        // The agreement refusal needs one main-looper pass before its toast appears.
        ShadowLooper.idleMainLooper();
        assertEquals("请阅读并同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the server, so the test waits for that toast, then checks
        // that no platform user was stored and that the screen stays open.
        HeNanLoginActivity wrong = fill("admin", "000000", true);
        wrong.findViewById(R.id.bt_login).performClick();
        TestSupport.waitUntil("error toast", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDao.getInstance().isHenanLogin());
        assertFalse(wrong.isFinishing());
    }

    /** The links of the login screen: register, forgot password, agreement (shows its text). */
    @Test
    public void loginLinksOpenRegisterForgetAndAgreement() {
        // Empty fields and an unchecked agreement box don't block the links, which open their
        // screens without validation.
        HeNanLoginActivity login = fill("", "", false);
        login.findViewById(R.id.tv_register_now).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each assertion sees
        // only the intent from its own tap.
        assertEquals(Regist_henanActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(ForgetPwdActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.tv_readxieyi).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());

        // The recorded intent, with any extras, is handed to the agreement screen. Its visible
        // texts are joined and passed as the failure message, so a miss shows what was on screen.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        String shown = String.join("\n", TestSupport.visibleTexts(page.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("协议"));
    }

    /** The older expert login stores the User record read back from the table. */
    @Test
    public void expertLoginStoresUser() {
        TestSupport.loginExpert("zhuanjia", "123456");
        assertEquals("王专家", UserDao.getInstance().select().getRealName());
        // Expert login must not set the platform login flag; the two users are stored separately.
        assertFalse(UserDao.getInstance().isHenanLogin());
    }

    /** The older screen's rules: wrong password refused, "forgot password" only explains. */
    @Test
    public void expertLoginRules() {
        // Built directly, because fill only makes HeNanLoginActivity. The password is left empty
        // so the missing-password toast comes without a request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("zhuanjia");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_password)).setText("000000");
        login.findViewById(R.id.bt_login).performClick();
        // The refusal arrives from the server, hence the wait before checking that no expert user
        // was stored.
        TestSupport.waitUntil("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserDao.getInstance().isLogin());
        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(login.getString(R.string.forget_password_note), ShadowToast.getTextOfLatestToast());
        // Null here proves the forgot-password tap queued no activity and only showed the note.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
