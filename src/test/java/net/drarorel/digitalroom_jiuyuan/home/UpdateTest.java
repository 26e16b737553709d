/*
 * Robolectric tests drive MainActivity against the shared stub server: each test starts logged
 * out, may lower the installed version code through the shadow package manager, opens the main
 * screen and waits for the asynchronous version answer. Tapping through the update dialog leads to
 * the download progress dialog and then to an installer intent, or to an error toast when the
 * download fails. Other tests cover the main screen with no active network, and the video-call
 * login of a stored user when the screen opens.
 */
package net.drarorel.digitalroom_jiuyuan.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.widget.DownLoadApkDialog;
import net.drarorel.digitalroom_jiuyuan.ytx.CCPAppManager;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check, its dialog and the APK download, and the video-call SDK login on resume.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void server() {
        // Runs once before any test, so every test in the class reads the same stub server
        // records; a test that edits one must put it back.
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        HomeTest.logOut();
    }

    /** The installed app is older than the one the server offers (version 1, "1.0"). */
    private static void installedVersion(int versionCode) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package info that the shadow package manager returns for this app, so
        // the app's own version lookup sees this versionCode; 0 sits below any positive code the
        // server offers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    @Test
    public void newerVersionShowsDialogAndDownloadOpensTheInstaller() {
        installedVersion(0);
        MainActivity main = HomeTest.openMain();
        // The version answer arrives asynchronously, so the dialog is waited for rather than
        // checked right after the activity opens.
        TestSupport.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：1.0", ((TextView) dialog.findViewById(R.id.tv_update_reminder)).getText().toString());
        assertEquals("当前为最新版本", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
        // isUpdate is not "no": the update is required, so there is no "next time"
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_next_time).getVisibility());

        // Tapping this closes the update dialog and replaces it with the download progress dialog.
        dialog.findViewById(R.id.tv_update_immediately).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadApkDialog);
        // peekNextStartedActivity leaves the intent queued so getNextStartedActivity can take it
        // below; the wait ends only once the head of the queue is a VIEW intent.
        TestSupport.waitUntil("installer", () -> shadowOf(main).peekNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(main).peekNextStartedActivity().getAction()));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The assertion message carries the URI, so a failure shows which file was handed to the
        // installer.
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("digitalroomjiuyuan_1.apk"));
        // By the time the installer intent is queued, the progress dialog has already been
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The offered APK can't be had (the server answers 404): the progress dialog closes and the error is told. */
    @Test
    public void failedDownloadClosesTheProgressDialog() {
        // The test edits the record that find hands back, in place. It keeps a deep copy for the
        // restore, and later edits to v cannot reach that copy.
        JsonObject v = StubServer.get().store().find("version", "type", "digitalroom_jiuyuan");
        JsonObject saved = v.deepCopy();
        try {
            // Only the download address changes, so the record still offers a newer build and the
            // update dialog still appears.
            v.addProperty("url", "https://files.example/app/latest");
            installedVersion(0);
            HomeTest.openMain();
            TestSupport.waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_immediately).performClick();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof DownLoadApkDialog);
            TestSupport.waitUntil("download error", () -> ShadowToast.showedToast("下载出错，请重试"));
            assertFalse(progress.isShowing());
        } finally {
            // The keys are copied into a list first, because removing from keySet while iterating
            // it would throw ConcurrentModificationException; clearing and re-adding leaves the
            // record as it was for the tests that follow.
            for (String k : new ArrayList<>(v.keySet())) {
                v.remove(k);
            }
            for (String k : saved.keySet()) {
                v.add(k, saved.get(k));
            }
        }
    }

    @Test
    public void sameVersionShowsNoDialog() {
        MainActivity main = HomeTest.openMain();
        // give the version answer (same version 1) time to arrive
        long end = System.currentTimeMillis() + 1500;
        // The condition turns true only after the deadline, so waitUntil serves here as a 1.5 s
        // pause in which a dialog could appear; this test sets no installed version, so it stays
        // as the package info reports it.
        TestSupport.waitUntil("version answer", () -> System.currentTimeMillis() > end);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void offlineMainSaysSoAndHidesTheBanner() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report no connection before
        // MainActivity is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = HomeTest.openMain();
        assertEquals(View.GONE, main.findViewById(R.id.cbb).getVisibility());
        // Both toasts are expected, so the offline state is reported twice with two different
        // messages.
        assertTrue(ShadowToast.showedToast("网络不可用，请检查网络"));
        assertTrue(ShadowToast.showedToast("网络未链接，请重试"));
    }

    @Test
    public void loggedInUserIsSignedIntoVideoCallsOnResume() {
        // The platform user is stored before the screen opens, so MainActivity finds it when it
        // comes to the front and the video-call manager ends up with the same user name.
        TestSupport.loginHenan("nongmin", "123456");
        MainActivity main = HomeTest.openMain();
        assertEquals("nongmin", CCPAppManager.getClientUser().getUserName());
        assertFalse(main.isFinishing());
    }
}
