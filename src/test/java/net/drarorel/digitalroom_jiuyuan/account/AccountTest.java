/*
 * Exercises the account screens under Robolectric against the in-process StubServer: registration,
 * the forgotten-password flows, WeChat and QQ login, the security-info form, teacher certification
 * and the profile form. Each test starts with both kinds of user logged out. Most flows read
 * generated codes (image, SMS, e-mail) straight out of the server's store, because the screens
 * never show them. Server answers arrive on the main looper, so each wait goes through
 * TestSupport.waitUntil, which idles the looper and fails after 15 seconds. Users registered here
 * use phone numbers starting 139123456 and are dropped after the class; tests that change stored
 * certify or user rows put them back in finally blocks.
 */
package net.drarorel.digitalroom_jiuyuan.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddPersonalInfoActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ForgetPwdActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PwdManageBackActivity;
import net.drarorel.digitalroom_jiuyuan.activity.Regist_henanActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeacheCertifyActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TeacheCertifyResultActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ThirdLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ThirdQLoginActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;

import net.drarorel.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, forgot password, third-party login, security info, teacher certification. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Started once before any activity is built, because the register screen loads its image code
     * and region data as soon as it is created.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** The users these tests register are dropped again, so other areas see only the seeded ones. */
    @AfterClass
    public static void dropRegistered() {
        // Removes each stored user whose _username starts with 139123456, the prefix shared by
        // every phone number passed to register() here (13912345601 to 13912345604).
        for (JsonObject u : StubServer.get().store().list("user")) {
            if (u.get("_username").getAsString().startsWith("139123456")) {
                StubServer.get().store().remove("user", u);
            }
        }
    }

    @Before
    public void loggedOut() {
        // Clears the expert user with delete() and the platform user with deleteHeNan(), so no
        // login carries over from an earlier test.
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    private static StubServer srv() {
        return StubServer.get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitToast(String text) {
        try {
            // On timeout the error is rethrown with the toast that did appear, which is usually
            // the screen's own refusal message.
            TestSupport.waitUntil("toast " + text, () -> text.equals(latestToast()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; latest toast: " + latestToast());
        }
    }

    private static PopupWindow popup() {
        // Robolectric records only the most recently shown popup, so callers must have just opened
        // the picker they mean.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps row i of the list popup the screen just showed (province/question pickers). */
    private static void pickRow(int i) {
        // Gets row i from the list's adapter rather than from laid-out children, so the row exists
        // even if the list was never measured; the click goes to the row's tv_province text.
        ListView lv = popup().getContentView().findViewById(R.id.lv_province);
        lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_province).performClick();
        // Idles the looper so the pick's follow-up work, such as loading the next region list, has
        // run before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    /** Registers a platform user through the register screen: image code, SMS code, role, address. */
    private static Regist_henanActivity register(String phone, String password) {
        // Counts stored verify codes before the screen opens, so the wait below can tell when this
        // screen's own code has been stored.
        int codes = srv().store().list("verifycode").size();
        Regist_henanActivity reg = Robolectric.buildActivity(Regist_henanActivity.class).setup().get();
        // the screen's own code: earlier registrations left theirs in the store
        TestSupport.waitUntil("image code", () -> srv().store().list("verifycode").size() > codes);
        String imageCode = srv().store().list("verifycode").get(0).get("code").getAsString();
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_vertifycode, imageCode);
        reg.findViewById(R.id.tv_getcheckcode).performClick();
        // An SMS code is stored for this phone only after the server has accepted the image code,
        // so its arrival shows that step passed.
        TestSupport.waitUntil("sms code", () -> srv().store().find("phonecode", "phone", phone) != null);
        String sms = srv().store().find("phonecode", "phone", phone).get("code").getAsString();
        // Waits for the countdown text, which ends in s, on the get-code button; by then the SMS
        // request's answer has been handled on the looper.
        TestSupport.waitUntil("countdown", () -> ((TextView) reg.findViewById(R.id.tv_getcheckcode)).getText().toString().endsWith("s"));
        type(reg, R.id.et_realname, "赵测试");
        type(reg, R.id.et_checkcode, sms);
        type(reg, R.id.et_pwd, password);
        type(reg, R.id.et_pwdconfirm, password);
        reg.findViewById(R.id.tv_selectRole).performClick();
        ((RadioButton) popup().getContentView().findViewById(R.id.bar_browse_count)).performClick();
        // The role picked here comes back in editProfileForm as reader type 农民 and is stored as
        // _rolename 2.
        assertEquals("示范户", ((TextView) reg.findViewById(R.id.tv_selectRole)).getText().toString());
        // the address list arrives with the region counts the screen loads at start
        TestSupport.waitUntil("addresses", () -> {
            // The address list is empty until region data loads, so each round taps the field
            // again and checks whether the popup's list has rows yet.
            reg.findViewById(R.id.tv_selectaddress).performClick();
            ListView lv = popup().getContentView().findViewById(R.id.lv_province);
            return lv.getAdapter().getCount() > 0;
        });
        // Picks the first address. The register click then submits the form, and its answer
        // arrives later as a toast that callers wait for.
        pickRow(0);
        reg.findViewById(R.id.btn_regist).performClick();
        return reg;
    }

    /** The registered user can log in through the login screen. */
    @Test
    public void registerThenLogin() {
        Regist_henanActivity reg = register("13912345601", "pw1234");
        waitToast("注册成功了，快去登录吧");
        // A successful registration finishes the screen and leaves a row in both the centeruser
        // table and the user table.
        assertTrue(reg.isFinishing());
        assertNotNull(srv().store().find("centeruser", "phone", "13912345601"));
        JsonObject u = srv().store().find("user", "_username", "13912345601");
        assertEquals("赵测试", u.get("_realname").getAsString());

        // Logging in through the real login screen with the same phone and password shows the
        // stored password matches what was typed.
        TestSupport.loginHenan("13912345601", "pw1234");
        assertEquals("赵测试", UserDao.getInstance().getHeNanUser().get_realname());
    }

    @Test
    public void registerRefusesBadInput() {
        // These refusals are checked right after each click with no wait, since each is toasted
        // without waiting for the server.
        Regist_henanActivity reg = Robolectric.buildActivity(Regist_henanActivity.class).setup().get();
        reg.findViewById(R.id.btn_regist).performClick();
        assertEquals("手机号不可为空", latestToast());
        // An empty phone and then a five-digit one each stop the form with a different toast.
        type(reg, R.id.et_phone, "12345");
        reg.findViewById(R.id.btn_regist).performClick();
        assertEquals("手机号不对，请重新输入", latestToast());
        type(reg, R.id.et_phone, "13912345602");
        type(reg, R.id.et_realname, "钱");
        // With phone and name filled, the made-up code 000000 is what gets refused.
        type(reg, R.id.et_checkcode, "000000");
        reg.findViewById(R.id.btn_regist).performClick();
        assertEquals("验证码输入错误", latestToast());
        // a wrong image code gets no SMS code
        TestSupport.waitUntil("image code", () -> !srv().store().list("verifycode").isEmpty());
        // The image code has to load first, so that the deliberately wrong x is checked against a
        // real one.
        type(reg, R.id.et_vertifycode, "x");
        reg.findViewById(R.id.tv_getcheckcode).performClick();
        TestSupport.waitUntil("refused", () -> latestToast().startsWith("请确认验证码是否输入正确"));
        // No phonecode row for 13912345602 shows that a rejected image code leads to no SMS.
        assertEquals(null, srv().store().find("phonecode", "phone", "13912345602"));
    }

    /** The region chain: the city list is there from the start; a picked village keeps the village list. */
    @Test
    public void registerRegionChain() {
        Regist_henanActivity reg = Robolectric.buildActivity(Regist_henanActivity.class).setup().get();
        // openRegion retries until each list has loaded. The expected labels depend on the seeded
        // region order: city row 0, county row 1, then the first town and the first village.
        openRegion(reg, R.id.tv_shiji);
        pickRow(0);
        assertEquals("郑州市", ((TextView) reg.findViewById(R.id.tv_shiji)).getText().toString());
        openRegion(reg, R.id.tv_xianji);
        pickRow(1);
        assertEquals("新郑市", ((TextView) reg.findViewById(R.id.tv_xianji)).getText().toString());
        openRegion(reg, R.id.tv_zhenji);
        pickRow(0);
        openRegion(reg, R.id.tv_cunji);
        pickRow(0);
        assertEquals("泰山村", ((TextView) reg.findViewById(R.id.tv_cunji)).getText().toString());
        // give any answer time to arrive, then the village list opens again with the same villages
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitUntil("answers", () -> System.currentTimeMillis() > end);
        // Once the wait has passed, reopening the village field must show the popup again, with
        // the same first village read through the adapter's row 0.
        reg.findViewById(R.id.tv_cunji).performClick();
        assertTrue(popup().isShowing());
        ListView lv = popup().getContentView().findViewById(R.id.lv_province);
        assertEquals("泰山村", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_province)).getText().toString());
    }

    /** Taps a region field until its list (loaded from the server) opens. */
    private static void openRegion(android.app.Activity a, int id) {
        // A tap before the list has loaded opens nothing, so the tap is repeated each round;
        // popup() may be null on the first round, before any popup was shown.
        TestSupport.waitUntil("region list", () -> {
            a.findViewById(id).performClick();
            PopupWindow p = popup();
            return p != null && p.isShowing();
        });
    }

    /** Security info saved, then the password reset by the question and by an e-mail code. */
    @Test
    public void securityInfoThenForgetPasswordByQuestionAndEmail() {
        // A freshly registered user starts with no e-mail and no security question, which the
        // first checks below rely on.
        register("13912345603", "old123");
        waitToast("注册成功了，快去登录吧");
        TestSupport.loginHenan("13912345603", "old123");

        // no security info yet: neither way is open
        ForgetPwdActivity f0 = forget("13912345603");
        // forget() stops at the two reset ways; with nothing stored, each button refuses with its
        // own toast.
        f0.findViewById(R.id.btn_certifybyques).performClick();
        assertEquals("您没有填写密保信息哦", latestToast());
        f0.findViewById(R.id.btn_certifybyemail).performClick();
        assertEquals("您没有绑定邮箱哦", latestToast());

        PwdManageBackActivity sec = Robolectric.buildActivity(PwdManageBackActivity.class).setup().get();
        // With the question still unpicked, the malformed e-mail is what gets refused, so the
        // e-mail is checked first.
        type(sec, R.id.et_email, "bad-mail");
        type(sec, R.id.et_answer, "开封");
        sec.findViewById(R.id.btn_save).performClick();
        assertEquals("邮箱格式不正确", latestToast());
        type(sec, R.id.et_email, "zhao@example.com");
        sec.findViewById(R.id.tv_question).performClick();
        // Row 0 of the question list is stored as secQues 1, as the check after saving shows; the
        // reset by question below picks the same row.
        pickRow(0);
        assertEquals("您的出生地是？", ((TextView) sec.findViewById(R.id.tv_question)).getText().toString());
        // Save asks for confirmation in a support AlertDialog, and its positive button sends the
        // request. The screen finishes only after the server answers, which the wait below relies
        // on.
        sec.findViewById(R.id.btn_save).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil("saved", sec::isFinishing);
        assertEquals("保存成功", latestToast());
        JsonObject u = srv().store().find("user", "_username", "13912345603");
        assertEquals("zhao@example.com", u.get("_email").getAsString());
        assertEquals("1", u.get("secQues").getAsString());

        // by the question: a wrong answer is refused, the right one opens the new-password step
        ForgetPwdActivity f = forget("13912345603");
        // A wrong answer keeps the step open. The right one shows rl_verifypwd, the new-password
        // panel, and the same btn_next then submits the new password.
        f.findViewById(R.id.btn_certifybyques).performClick();
        f.findViewById(R.id.tv_question).performClick();
        pickRow(0);
        type(f, R.id.et_answer, "洛阳");
        f.findViewById(R.id.btn_next).performClick();
        waitToast("密保答案错误");
        type(f, R.id.et_answer, "开封");
        f.findViewById(R.id.btn_next).performClick();
        waitToast("密保验证成功");
        assertEquals(View.VISIBLE, f.findViewById(R.id.rl_verifypwd).getVisibility());
        type(f, R.id.et_newpwd, "new123");
        type(f, R.id.et_newpwdagin, "new124");
        f.findViewById(R.id.btn_next).performClick();
        // The mismatched passwords are refused at once, without a request.
        assertEquals("两次输入密码不一致", latestToast());
        type(f, R.id.et_newpwdagin, "new123");
        f.findViewById(R.id.btn_next).performClick();
        waitToast("密码已重置，快去登录吧");
        // The store keeps the password exactly as sent, so the reset value can be read back
        // directly.
        assertEquals("new123", srv().store().find("user", "_username", "13912345603").get("passWord").getAsString());

        // by e-mail: the code sent to the bound address
        ForgetPwdActivity e = forget("13912345603");
        // The e-mail field is filled from the server's answer, so the wait makes sure Send goes to
        // the bound address.
        e.findViewById(R.id.btn_certifybyemail).performClick();
        TestSupport.waitUntil("email filled", () -> "zhao@example.com".equals(((EditText) e.findViewById(R.id.et_email)).getText().toString()));
        e.findViewById(R.id.btn_send).performClick();
        waitToast("验证码已发送，请注意查收");
        // The code is read from the emailcode row for the bound address, since the screen never
        // shows it.
        type(e, R.id.et_code, srv().store().find("emailcode", "email", "zhao@example.com").get("code").getAsString());
        e.findViewById(R.id.btn_next).performClick();
        waitToast("验证码验证成功");
        type(e, R.id.et_newpwd, "mail123");
        type(e, R.id.et_newpwdagin, "mail123");
        e.findViewById(R.id.btn_next).performClick();
        waitToast("密码已重置，快去登录吧");
        UserDao.getInstance().deleteHeNan();
        // Logging in with the password set by e-mail shows the second reset replaced the one set
        // by question.
        TestSupport.loginHenan("13912345603", "mail123");
    }

    /** An answer without a picked question is refused before the confirm dialog. */
    @Test
    public void securityAnswerWithoutQuestionIsRefused() {
        // The seeded nongmin account is used because this check needs a logged-in user, not a
        // fresh registration.
        TestSupport.loginHenan("nongmin", "123456");
        PwdManageBackActivity sec = Robolectric.buildActivity(PwdManageBackActivity.class).setup().get();
        type(sec, R.id.et_answer, "开封");
        sec.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择密保问题", latestToast());
        // Refused before confirmation: the latest dialog is not the support AlertDialog that a
        // valid save would open.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog));
    }

    private static ForgetPwdActivity forget(String phone) {
        // Every flow first checks that an empty phone is refused. It then enters the phone and
        // waits for rl_certifyways, which appears once the server has looked the user up.
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        f.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号", latestToast());
        type(f, R.id.et_phone, phone);
        f.findViewById(R.id.btn_next).performClick();
        TestSupport.waitUntil("ways", () -> f.findViewById(R.id.rl_certifyways).getVisibility() == View.VISIBLE);
        return f;
    }

    /** The third-party dialog opens the WeChat (and, on the older screen, QQ) login, whose authorisation the stand-in reports cancelled. */
    @Test
    public void thirdPartyLoginReportsCancelled() {
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        // The third-party button opens a confirm dialog; its sure button starts
        // ThirdLoginActivity, read back from the queued intent.
        login.findViewById(R.id.btn_thirdlogin).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.btn_views_alert_sure).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ThirdLoginActivity.class.getName(), next.getComponent().getClassName());

        ThirdLoginActivity third = Robolectric.buildActivity(ThirdLoginActivity.class, next).setup().get();
        // The screen finishes on the cancelled authorisation, toasts it, and leaves no platform
        // user logged in.
        TestSupport.waitUntil("cancelled", third::isFinishing);
        assertEquals("授权取消。。。", latestToast());
        assertTrue(!UserDao.getInstance().isHenanLogin());

        // QQ from the older expert login screen
        ShadowToast.reset();
        // ShadowToast.reset() just above clears the recorded toasts, so the QQ check cannot pass
        // on the WeChat screen's toast.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        old.findViewById(R.id.btn_thirdqlogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_views_alert_sure).performClick();
        ShadowLooper.idleMainLooper();
        Intent qq = shadowOf(old).getNextStartedActivity();
        assertEquals(ThirdQLoginActivity.class.getName(), qq.getComponent().getClassName());
        ThirdQLoginActivity q = Robolectric.buildActivity(ThirdQLoginActivity.class, qq).setup().get();
        TestSupport.waitUntil("cancelled", q::isFinishing);
        assertEquals("授权取消。。。", latestToast());
        // The older screen logs in the expert kind of user, so isLogin is the flag that must stay
        // false.
        assertTrue(!UserDao.getInstance().isLogin());
    }

    /** WeChat or QQ authorizes (in place of the stand-in's cancel) an account signed up before: the screen logs it in. */
    @Test
    public void thirdPartyLoginLogsIn() {
        // Seeds a user as if it had signed up earlier by third-party login, keyed by the platform
        // ID o6wx1; finally removes it even when a step fails.
        JsonObject signedUp = new JsonObject();
        signedUp.addProperty("_username", "o6wx1");
        signedUp.addProperty("_realname", "微信用户");
        signedUp.addProperty("passWord", "YOUR_THIRD_LOGIN_PASSWORD");
        srv().store().add("user", signedUp);
        try {
            // Only create() runs, and authorized() drives the completion itself. WeChat and QQ
            // both land on the same seeded row because both are given the ID o6wx1.
            authorized(Robolectric.buildActivity(ThirdLoginActivity.class).create().get(), Wechat.NAME, "o6wx1", "微信用户");
            authorized(Robolectric.buildActivity(ThirdQLoginActivity.class).create().get(), QQ.NAME, "o6wx1", "微信用户");
        } finally {
            srv().store().remove("user", signedUp);
        }
    }

    /** WeChat authorizes an account the server doesn't know: the screen signs it up (stored) and logs it in. */
    @Test
    public void thirdPartyFirstLoginSignsUp() {
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_thirdlogin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_views_alert_sure).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(login).getNextStartedActivity();
        try {
            // No stored user has the ID o6wx2, so the screen signs it up, and the expected real
            // name is the ID itself.
            authorized(Robolectric.buildActivity(ThirdLoginActivity.class, next).create().get(), Wechat.NAME, "o6wx2", "o6wx2");
            assertNotNull(srv().store().find("user", "_username", "o6wx2"));
        } finally {
            srv().store().remove("user", srv().store().find("user", "_username", "o6wx2"));
        }
    }

    private static void authorized(android.app.Activity screen, String name, String id, String realName) {
        // Clears the expert user so the real-name check below can only see what this screen logged
        // in.
        UserDao.getInstance().delete();
        Platform p = ShareSDK.getPlatform(name);
        // Keeps the listener the screen registered on the ShareSDK platform, then detaches it from
        // the platform, so only the onComplete call below reaches the screen.
        PlatformActionListener listener = p.getPlatformActionListener();
        p.setPlatformActionListener(null); // the cancellations the stand-in queued on open reach no one
        // Puts the account ID into the platform's database; the login then resolves to the user
        // whose _username equals this ID.
        p.getDb().put("userID", id);
        // Calls onComplete directly with ACTION_AUTHORIZING and an empty result map, as a finished
        // authorisation would.
        listener.onComplete(p, Platform.ACTION_AUTHORIZING, new HashMap<String, Object>());
        TestSupport.waitUntil("login", screen::isFinishing);
        assertEquals("登录成功", latestToast());
        // Third-party logins store the expert kind of user, so the name is read through getUser(),
        // not getHeNanUser().
        assertEquals(realName, UserDao.getInstance().getUser().getRealName());
        // Removes the platform account so the next call to this method starts without it.
        p.removeAccount(true);
    }

    /** With only the platform user logged in: not applied; the three-step form; then pending. */
    @Test
    public void teacherCertificationApplyForPlatformUser() throws Exception {
        // Keeps the certify rows from before; finally clears the table and adds them back in
        // reverse index order, so the application filed here is gone afterwards.
        List<JsonObject> before = srv().store().list("certify");
        try {
            TestSupport.loginHenan("nongmin", "123456");
            TeacheCertifyResultActivity result = Robolectric.buildActivity(TeacheCertifyResultActivity.class).setup().get();
            TextView text = result.findViewById(R.id.tv_teachcertifyresult);
            // The status text stays empty until the server answers, so a non-empty text marks the
            // answer's arrival.
            TestSupport.waitUntil("status", () -> text.getText().length() > 0);
            assertEquals("您还没有认证教师，快去认证吧", text.getText().toString());
            result.findViewById(R.id.tv_teachcertifyaction).performClick();
            Intent form = shadowOf(result).getNextStartedActivity();
            assertEquals(TeacheCertifyActivity.class.getName(), form.getComponent().getClassName());

            TeacheCertifyActivity c = Robolectric.buildActivity(TeacheCertifyActivity.class, form).setup().get();
            TextView next = c.findViewById(R.id.tv_next);
            // step 1: the agreement
            next.performClick();
            // Step 1 refuses to advance until the agreement box is ticked; once ticked, the second
            // panel shows.
            assertEquals("请先阅读并同意相关协议", latestToast());
            ((android.widget.CheckBox) c.findViewById(R.id.cb_agreen)).setChecked(true);
            next.performClick();
            assertEquals(View.VISIBLE, c.findViewById(R.id.sv_certifysecond).getVisibility());
            // step 2: the account and name come from the platform user
            assertEquals("nongmin", ((EditText) c.findViewById(R.id.et_userName)).getText().toString());
            // The account name and real name are taken from the logged-in platform user, not typed
            // in.
            assertEquals("李农民", ((EditText) c.findViewById(R.id.et_realName)).getText().toString());
            next.performClick();
            // The unit type is checked first. Row 2 of its list is stored as unitType 3, as the
            // check after submitting shows.
            assertEquals("请选择您的单位类型", latestToast());
            c.findViewById(R.id.et_unitType).performClick();
            pickRow(2);
            assertEquals("农业推广机构", ((TextView) c.findViewById(R.id.et_unitType)).getText().toString());
            type(c, R.id.et_userPro, "农艺师");
            type(c, R.id.et_userResearch, "小麦栽培");
            type(c, R.id.et_contactPhone, "1380000");
            type(c, R.id.et_personInfo, "从事小麦栽培推广十年");
            next.performClick();
            // A seven-digit contact phone is refused; with eleven digits the button turns into the
            // submit label.
            assertEquals("请填写正确的手机号", latestToast());
            type(c, R.id.et_contactPhone, "13800000002");
            next.performClick();
            assertEquals("提交申请", next.getText().toString());
            // step 3: four pictures
            next.performClick();
            assertEquals("您还有资料未选择提交", latestToast());
            // A 40 by 30 JPEG written to the app's test directory is the file returned for each of
            // the four picture fields.
            java.io.File picked = new java.io.File(com.huangfei.library.utils.FileUtils.getDir("test") + "id.jpg");
            try (java.io.FileOutputStream o = new java.io.FileOutputStream(picked)) {
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
            }
            for (int id : new int[]{R.id.tv_certifytouxiang, R.id.tv_zhengjianzheng, R.id.tv_zhengjianfan, R.id.tv_zhicheng}) {
                c.findViewById(id).performClick();
                Intent gallery = shadowOf(c).getNextStartedActivity();
                // Each picture field starts a gallery intent; receiveResult answers it with
                // RESULT_OK and the file's URI, as if a picture had been chosen.
                shadowOf(c).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
            }
            next.performClick();
            waitToast("申请提交成功，请耐心等待");
            assertTrue(c.isFinishing());
            JsonObject stored = srv().store().find("certify", "username", "nongmin");
            assertEquals("李农民", stored.get("realname").getAsString());
            assertEquals("3", stored.get("unitType").getAsString());
            // The certificate field is only checked to be non-empty, since its stored form is not
            // compared.
            assertTrue(stored.get("userCertificate").getAsString().length() > 0);
            // the status screen reloads on the broadcast the form sent
            TestSupport.waitUntil("pending", () -> text.getText().toString().contains("申请中"));
            // The result screen built earlier is the one that changes, so the text switches to
            // pending without the screen being rebuilt.
            assertEquals("您的教师认证正在申请中，请耐心等待...", text.getText().toString());
            // A pending application hides the action button.
            assertEquals(View.GONE, result.findViewById(R.id.tv_teachcertifyaction).getVisibility());
        } finally {
            for (JsonObject r : srv().store().list("certify")) {
                srv().store().remove("certify", r);
            }
            for (int i = before.size() - 1; i >= 0; i--) {
                srv().store().add("certify", before.get(i));
            }
        }
    }

    /** A refused application shows its reason; an approved one offers no action. */
    @Test
    public void teacherCertificationRefusedAndApproved() {
        // The seeded admin user has a refused application; its action button opens a dialog
        // holding the stored refusal reason.
        TestSupport.loginHenan("admin", "123456");
        TeacheCertifyResultActivity refused = Robolectric.buildActivity(TeacheCertifyResultActivity.class).setup().get();
        TextView text = refused.findViewById(R.id.tv_teachcertifyresult);
        TestSupport.waitUntil("status", () -> text.getText().length() > 0);
        assertEquals("您的教师认证未通过审核", text.getText().toString());
        refused.findViewById(R.id.tv_teachcertifyaction).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        assertEquals("证书照片不清晰", ((TextView) reason.findViewById(R.id.tv_alertcontent)).getText().toString());

        UserDao.getInstance().deleteHeNan();
        // The seeded zhuanjia user has an approved application, so the status congratulates and
        // the action button stays hidden.
        TestSupport.loginHenan("zhuanjia", "123456");
        TeacheCertifyResultActivity ok = Robolectric.buildActivity(TeacheCertifyResultActivity.class).setup().get();
        TextView okText = ok.findViewById(R.id.tv_teachcertifyresult);
        TestSupport.waitUntil("status", () -> okText.getText().length() > 0);
        assertEquals("恭喜您，教师认证通过", okText.getText().toString());
        assertEquals(View.GONE, ok.findViewById(R.id.tv_teachcertifyaction).getVisibility());
    }

    /** The profile form, as PersonalDetailActivity's hidden link opens it: filled from the user, region chain, required fields. */
    @Test
    public void editProfileForm() {
        register("13912345604", "pw1234");
        waitToast("注册成功了，快去登录吧");
        TestSupport.loginHenan("13912345604", "pw1234");
        // Opens the form as a caller would: the platform user as a Serializable extra under user,
        // and isThird false.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPersonalInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", UserDao.getInstance().getHeNanUser());
        open.putExtras(bundle);
        open.putExtra("isThird", false);
        AddPersonalInfoActivity form = Robolectric.buildActivity(AddPersonalInfoActivity.class, open).setup().get();
        assertEquals("13912345604", ((EditText) form.findViewById(R.id.et_username)).getText().toString());
        assertEquals("赵测试", ((EditText) form.findViewById(R.id.et_realname)).getText().toString());
        // The username field cannot be edited; a tap only toasts.
        form.findViewById(R.id.et_username).performClick();
        assertEquals("此项不可修改", latestToast());

        type(form, R.id.et_realname, "");
        // Required fields are checked in this order, each with its own toast: real name, then
        // region, then sex.
        form.findViewById(R.id.btn_adduserinfo).performClick();
        assertEquals("请输入真实姓名", latestToast());
        type(form, R.id.et_realname, "赵测试");
        form.findViewById(R.id.btn_adduserinfo).performClick();
        assertEquals("请选择地域", latestToast());

        TextView city = form.findViewById(R.id.tv_shiji);
        TestSupport.waitUntil("city list", () -> {
            city.performClick();
            PopupWindow p = popup();
            return p != null && p.isShowing();
        });
        ListView lv = popup().getContentView().findViewById(R.id.lv_province);
        // Reads row 0's text before picking, so the check does not depend on the seeded city
        // names.
        String first = ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_province)).getText().toString();
        pickRow(0);
        assertEquals(first, city.getText().toString());
        form.findViewById(R.id.btn_adduserinfo).performClick();
        assertEquals("请选择性别", latestToast());

        // the rest of the form: the province is the registered one (it can't be changed), the reader type 农民 (示范户)
        assertEquals("河南省", ((TextView) form.findViewById(R.id.tv_shengfen)).getText().toString());
        // The province comes from the registered user and the reader type from the role picked at
        // registration.
        assertEquals("农民", ((TextView) form.findViewById(R.id.tv_readerType)).getText().toString());
        // Picks the first entry of the sex sheet dialog by its child index.
        form.findViewById(R.id.et_sex).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_views_sheet_items)).getChildAt(0).performClick();
        TextView county = form.findViewById(R.id.tv_xianji);
        TestSupport.waitUntil("county list", () -> {
            county.performClick();
            return popup().isShowing();
        });
        pickRow(0);
        form.findViewById(R.id.tv_birthday).performClick();
        // The birthday picker's OK button accepts whatever date it shows at first.
        popup().getContentView().findViewById(R.id.bt_ok).performClick();
        type(form, R.id.et_workType, "小麦种植");
        type(form, R.id.et_description, "种粮大户");
        form.findViewById(R.id.btn_adduserinfo).performClick();
        waitToast("修改成功");
        JsonObject u = srv().store().find("user", "_username", "13912345604");
        assertEquals("河南省", u.get("_province").getAsString());
        assertEquals(first, u.get("_city").getAsString());
        // The role picked at registration is stored as _rolename 2.
        assertEquals("2", u.get("_rolename").getAsString());
    }

    /** A user with a saved county opens the profile form: the county shows as the county only, town and village start empty. */
    @Test
    public void editProfileFormLeavesTownAndVillageEmpty() {
        // Edits the seeded nongmin row in the store directly; finally sets _county to an empty
        // string.
        JsonObject saved = srv().store().find("user", "_username", "nongmin");
        saved.addProperty("_county", "新郑市");
        try {
            TestSupport.loginHenan("nongmin", "123456");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPersonalInfoActivity.class);
            // The user goes in with putExtra rather than a Bundle; the form reads it from the same
            // extras.
            open.putExtra("user", UserDao.getInstance().getHeNanUser());
            AddPersonalInfoActivity form = Robolectric.buildActivity(AddPersonalInfoActivity.class, open).setup().get();
            // Only the county field is filled; the town and village fields are empty strings, not
            // copies of the county.
            assertEquals("新郑市", ((TextView) form.findViewById(R.id.tv_xianji)).getText().toString());
            assertEquals("", ((TextView) form.findViewById(R.id.tv_zhenji)).getText().toString());
            assertEquals("", ((TextView) form.findViewById(R.id.tv_cunji)).getText().toString());
        } finally {
            saved.addProperty("_county", "");
        }
    }
}
