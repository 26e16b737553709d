package net.drarorel.digitalroom_jiuyuan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.LoginActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;

import net.drarorel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the server stand-in in this JVM before the app's first request,
 * and waits for answers that arrive on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static StubServer server() {
        return StubServer.startForApp();
    }

    /** Logs in as a platform user (stored by the stand-in) through the app's own login screen. */
    public static void loginHenan(String account, String password) {
        UserDao.getInstance().deleteHeNan();
        HeNanLoginActivity login = Robolectric.buildActivity(HeNanLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("platform login", () -> UserDao.getInstance().isHenanLogin());
    }

    /** Logs in as an expert user (the older account) through the app's older login screen. */
    public static void loginExpert(String account, String password) {
        UserDao.getInstance().delete();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        waitUntil("expert login", () -> UserDao.getInstance().isLogin());
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the steps with the proxy of one scheme ("http" or "https") at a closed port, so those requests fail on the way. */
    public static void withRequestsFailing(String scheme, Runnable steps) {
        String key = scheme + ".proxyPort";
        String port = System.getProperty(key);
        System.setProperty(key, "1");
        com.zhy.http.okhttp.OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
        try {
            steps.run();
        } finally {
            System.setProperty(key, port);
        }
    }

    /** The texts a person sees under a view: each shown TextView's non-empty text, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
