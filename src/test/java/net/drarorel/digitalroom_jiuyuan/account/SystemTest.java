/*
 * Robolectric tests for push handling, WeChat entry and payment screens, the usage log, two
 * utility screens, the older permission launcher and the province picker, all run against a stub
 * server started once per class. Each test starts with both stored users deleted. Tests either
 * send broadcasts shaped like the push and WeChat ones or build activities from intents the WeChat
 * SDK produces. They then check the next started activity, the latest toast or dialog, or records
 * in the stub server's store. Reading the next started activity removes it from the queue, so each
 * test's assertions must follow the order in which screens are started.
 */
package net.drarorel.digitalroom_jiuyuan.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.huangfei.library.utils.SharedPreferences;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AgreementActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DownloadApkActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HitEggActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyPostListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PermissionActivity;
import net.drarorel.digitalroom_jiuyuan.activity.PostDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SelectProvinceActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ShowPicActivitiy;
import net.drarorel.digitalroom_jiuyuan.activity.SplashActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.receiver.AppRegister;
import net.drarorel.digitalroom_jiuyuan.wxapi.WXEntryActivity;
import net.drarorel.digitalroom_jiuyuan.wxapi.WXPayEntryActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push, WeChat entries, usage log, utility screens, older launcher, province picker. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    /**
     * The seven runtime permissions the launcher tests grant all at once. The refusal array in
     * olderLauncherLaterRuns is sized from this array, so the two always have the same length.
     */
    private static final String[] ASKED = {
            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class; the stub server it prepares is what
        // StubServer.get() reads from in the assertions below.
        TestSupport.server();
    }

    @Before
    public void loggedOut() {
        // Both user records go through the UserDao singleton, so clearing them here keeps a login
        // from an earlier test out of this one; tests that need a user log in themselves.
        UserDao.getInstance().delete();
        UserDao.getInstance().deleteHeNan();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String nextScreen() {
        // Takes and removes the next start recorded on the application, so two calls in a row
        // report two different screens.
        Intent i = shadowOf(app()).getNextStartedActivity();
        // Returns null when nothing was started, so callers can assert that a broadcast opened no
        // screen.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void push(String action, String extra) {
        Intent i = new Intent(action);
        // The category and the package are both the app's own, so only this app's receivers get
        // the broadcast.
        i.addCategory(app().getPackageName());
        i.setPackage(app().getPackageName());
        if (extra != null) {
            // The extra holds the JSON whose type field decides the target screen. An empty string
            // is still put, which pushReceiver uses for its third case.
            i.putExtra("cn.jpush.android.EXTRA", extra);
        }
        i.putExtra("cn.jpush.android.MESSAGE", "消息");
        app().sendBroadcast(i);
        // Runs the queued main-thread work so the receiver has finished, and started its screen if
        // any, before nextScreen is read.
        ShadowLooper.idleMainLooper();
    }

    /** An opened notification with type 1 opens the egg screen, any other the main screen; other pushes open nothing. */
    @Test
    public void pushReceiver() {
        // The four pushes run in sequence and each nextScreen consumes one start: type 1 opens
        // HitEggActivity; type 2 and an empty extra both open MainActivity; a received message
        // with type 1 starts nothing.
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":1}");
        assertEquals(HitEggActivity.class.getName(), nextScreen());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":2}");
        assertEquals(MainActivity.class.getName(), nextScreen());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "");
        assertEquals(MainActivity.class.getName(), nextScreen());
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"type\":1}");
        assertNull(nextScreen());
    }

    /** WeChat's refresh broadcast reaches the registration receiver (no WeChat installed: nothing more happens). */
    @Test
    public void wechatRegistration() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Resolves the action against the manifest. Exactly one receiver must match, and it must
        // be AppRegister.
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals(1, receivers.size());
        assertEquals(AppRegister.class.getName(), receivers.get(0).activityInfo.name);
        app().sendBroadcast(refresh);
        ShadowLooper.idleMainLooper();
        // Null here means the receiver started no activity when it handled the refresh.
        assertNull(nextScreen());
    }

    /** What WeChat hands the entry screen: an app message's ext info is shown, a request for a message opens the app. */
    @Test
    public void wechatEntry() {
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // The extend object's ext info is the text the entry screen is expected to show as a
        // toast. No file data is attached.
        show.message = new WXMediaMessage(new WXAppExtendObject("来自微信的消息", (byte[]) null));
        Bundle b = new Bundle();
        // Writes the request into the bundle in the SDK's own format, so the activity parses it
        // exactly as it would a real one.
        show.toBundle(b);
        Robolectric.buildActivity(WXEntryActivity.class, fromWx(WXEntryActivity.class, b)).setup();
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());
        Bundle get = new Bundle();
        new GetMessageFromWX.Req().toBundle(get);
        // An empty message request still makes the entry screen start the app. Its start is read
        // from the entry activity, not from the application.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWx(WXEntryActivity.class, get)).setup().get();
        Intent launch = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    /** What WeChat sends a screen of the app, through the SDK's own sender with WeChat's token. */
    private static Intent fromWx(Class<?> screen, Bundle b) {
        // The token key is set in the bundle before sending; the SDK's sender and the receiving
        // screen read it from there.
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = screen.getName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        // send() starts the target screen through the application, so the intent the SDK built is
        // recorded there and popped on the next line.
        MMessageActV2.send(app(), args);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** WeChat reports the payment cancelled: the failure is shown and closing sends no paid broadcast. */
    @Test
    public void wechatPayResultNotPaid() {
        // Sets the payment type before the screen opens. The broadcast action checked at the end
        // of this test belongs to this same flow.
        SharedPreferences.getInstance().putString("wx_pay_type", "muke_wx_pay");
        PayResp resp = new PayResp();
        // -2 is the SDK's code for a payment the user cancelled; the screen is expected to show
        // the failure text for it.
        resp.errCode = -2;
        resp.prepayId = "wx1";
        Bundle b = new Bundle();
        resp.toBundle(b);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, fromWx(WXPayEntryActivity.class, b)).setup().get();
        assertEquals("支付失败！", ((TextView) pay.findViewById(R.id.tv_payresult)).getText().toString());
        pay.findViewById(R.id.btn_payresult).performClick();
        assertTrue(pay.isFinishing());
        // Checks every broadcast the app has sent during the test. Each failure message is the
        // offending action, so a failing run names it.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            assertFalse(sent.getAction(), "muke_update_zhifu_receiver".equals(sent.getAction()));
        }
    }

    /** Browsing a post logs the usage record for the user. */
    @Test
    public void usageLogOnBrowse() {
        // The usage record must carry this user's name, so the login comes before the list screen
        // loads the user's posts.
        TestSupport.loginHenan("nongmin", "123456");
        MyPostListActivity list = Robolectric.buildActivity(MyPostListActivity.class).setup().get();
        PullToRefreshListView lv = list.findViewById(R.id.lv_post);
        TestSupport.waitUntil("my posts", () -> lv.getRefreshableView().getAdapter().getCount() > 2);
        // Clicks position 1 in the refreshable view, using its child at index 1, after the wait
        // has ensured more than two rows exist.
        lv.getRefreshableView().performItemClick(lv.getRefreshableView().getChildAt(1), 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Counted before the detail screen is built, so the wait below detects the single new
        // record this browse adds.
        int before = StubServer.get().store().list("oprecord").size();
        Robolectric.buildActivity(PostDetailActivity.class, detail).setup();
        TestSupport.waitUntil("usage record", () -> StubServer.get().store().list("oprecord").size() > before);
        // Reads the first entry in the store's oprecord list and checks its user name, its action
        // and the browsed post's title.
        JsonObject rec = StubServer.get().store().list("oprecord").get(0);
        assertEquals("nongmin", rec.get("userName").getAsString());
        assertEquals("浏览", rec.get("option").getAsString());
        assertEquals("小麦叶尖发黄是什么原因？", rec.get("title").getAsString());
    }

    /** The download page loads the address it was given; the picture viewer shows a picture and a tap closes it. */
    @Test
    public void utilityScreens() {
        Intent dl = new Intent(app(), DownloadApkActivity.class).putExtra("loadurl", "https://files.example/app/digitalroomjiuyuan_1.apk");
        DownloadApkActivity d = Robolectric.buildActivity(DownloadApkActivity.class, dl).setup().get();
        assertEquals("下载页面", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // The WebView's last loaded URL must equal the loadurl extra exactly, so the page loads
        // the given address unchanged.
        assertEquals("https://files.example/app/digitalroomjiuyuan_1.apk", shadowOf((WebView) d.findViewById(R.id.downapkview)).getLastLoadedUrl());

        // The path points at a picture that need not exist; the viewer is still expected to build
        // its view.
        Intent pic = new Intent(app(), ShowPicActivitiy.class).putExtra("picPath", "/sdcard/none.jpg");
        ShowPicActivitiy s = Robolectric.buildActivity(ShowPicActivitiy.class, pic).setup().get();
        LinearLayout area = s.findViewById(R.id.ll_viewArea);
        // Checks the first child of ll_viewArea by its simple class name, ViewArea.
        assertEquals("ViewArea", area.getChildAt(0).getClass().getSimpleName());
        area.performClick();
        assertTrue(s.isFinishing());
    }

    /** First run: the agreement (refuse shows the notice, the link opens the text), agree asks the permissions, then the guide. */
    @Test
    public void olderLauncherFirstRun() {
        // Granted before launch, so accepting the agreement goes straight to the guide without a
        // permission request.
        shadowOf(app()).grantPermissions(ASKED);
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d.findViewById(R.id.tv_alertcontent);
        TextView cancel = d.findViewById(R.id.btn_alertcancel);
        assertTrue(content.getText().toString().startsWith("欢迎使用"));
        // The first refusal swaps the welcome text for the notice, relabels the cancel button and
        // hides the accept button.
        cancel.performClick();
        assertEquals("下一步", cancel.getText().toString());
        assertEquals("请同意并接受《服务协议及隐私政策》全部条款后再开始使用我们的服务。", content.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.btn_alertsure).getVisibility());
        // A second tap on the relabelled button brings the accept button back.
        cancel.performClick();
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_alertsure).getVisibility());
        d.findViewById(R.id.tv_service).performClick();
        // The service link opens AgreementActivity while the dialog stays open, so accepting is
        // still possible after it.
        assertEquals(AgreementActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        d.findViewById(R.id.btn_alertsure).performClick();
        // Lets the dismissal and the follow-up start run before the dialog's state and the next
        // screen are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(d.isShowing());
        assertEquals(SplashActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
    }

    /** Later runs go straight to the permissions; refused, the settings dialog; granted, the main screen. */
    @Test
    public void olderLauncherLaterRuns() {
        // Clearing the first-use flag skips the agreement dialog, so launching goes straight to
        // the permission request.
        SharedPreferences.getInstance().putBoolean("first_time_use", false);
        PermissionActivity p = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The permissions are not granted here, so the first start is the system permission
        // request, identified by its action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(p).getNextStartedActivity().getAction());
        // Android hands the user's refusal to the asking fragment
        android.app.Fragment asker = p.getFragmentManager().findFragmentByTag("com.yxp.permission.util.lib.PermissionFragment");
        // Every entry is PERMISSION_DENIED, one for each asked permission. The request code 42 is
        // passed to the fragment as given.
        int[] refused = new int[ASKED.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        asker.onRequestPermissionsResult(42, ASKED, refused);
        ShadowLooper.idleMainLooper();
        assertEquals("部分权限被禁止需要手动开启", ShadowToast.getTextOfLatestToast());
        android.support.v7.app.AlertDialog settings = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("部分权限被禁止了，需要手动开启后才能正常使用", ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button opens the system's details page for the app, identified
        // only by the intent's action.
        settings.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(p).getNextStartedActivity().getAction());

        // Grants every asked permission, then launches a fresh instance; with nothing left to ask,
        // it goes straight to MainActivity.
        shadowOf(app()).grantPermissions(ASKED);
        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The province picker lists the shipped provinces and returns the one tapped; no location fix is reported. */
    @Test
    public void provincePicker() {
        SelectProvinceActivity s = Robolectric.buildActivity(SelectProvinceActivity.class).setup().get();
        ListView lv = s.findViewById(R.id.lv_province);
        // Waits for at least one row beyond the header rows, since the list fills after the
        // activity is set up.
        TestSupport.waitUntil("provinces", () -> lv.getAdapter().getCount() > lv.getHeaderViewsCount());
        // The picker is also expected to report a failed location fix as a toast; the test waits
        // for that text.
        TestSupport.waitUntil("no fix", () -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        int row = -1;
        // Starts after the header rows and builds each row from the adapter with no view to reuse,
        // then taps the province label of the matching row.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if ("河南省".equals(((TextView) v.findViewById(R.id.tv_province)).getText().toString())) {
                v.findViewById(R.id.tv_province).performClick();
                row = i;
                break;
            }
        }
        // The row index stays -1 if no row matched. It can only pass when the match lies beyond at
        // least one header row.
        assertTrue(row > 0);
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Tapping the row sets RESULT_OK with two extras: id 41 and the province name matching the
        // tapped label.
        assertEquals(41, result.getIntExtra(SelectProvinceActivity.PROVINCE_ID_EXTRA, -1));
        assertEquals("河南省", result.getStringExtra(SelectProvinceActivity.PROVINCE_NAME_EXTRA));
    }
}
