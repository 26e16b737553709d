/*
 * Robolectric tests that drive the points store screens against the stub server set up by
 * TestSupport, and check what the screens show against the rows that server keeps. Each test logs
 * a user in through TestSupport, opens a screen (the store is reached through the navigation
 * screen, as in the app), clicks through it and polls with TestSupport.waitUntil for the replies
 * that arrive later. It then asserts on visible texts, toasts and dialogs, and on the server's
 * "points" and "mail" tables. balance() adds up a user's "delta" rows, so point costs and prizes
 * are checked as differences against a value read beforehand.
 */
package net.drarorel.digitalroom_jiuyuan.news;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.DaoHangActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DuiJiangLogActivity;
import net.drarorel.digitalroom_jiuyuan.activity.DuiJiangSureActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HitEggActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiFenDuiJiangActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiFenStoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiFenduihuanActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MyExchangeActivity;
import net.drarorel.digitalroom_jiuyuan.activity.SavePostInfoActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.HitEggFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.JifenExchangeFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.JifenLuckpanFragment;
import net.drarorel.digitalroom_jiuyuan.widget.ZaJiangAlertDialog;
import net.drarorel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points store (header, prize exchange, lucky wheel, eggs), mailing address, exchange records, older exchange screens. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Runs once before every test in the class, so all tests share one stub server and its tables.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the login cache outlives a test in the same sandbox). */
    @org.junit.Before
    public void loggedOut() {
        // Both cached logins are cleared: the expert login used by most tests and the HeNan login
        // that only the older exchange screens need.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** The store opens from its starter (导航 积分商城), which asks for the expert login only. */
    private static JiFenStoreActivity openStore(String user) {
        // The store is not built on its own. The navigation screen's points entry is clicked, and
        // the intent that screen started is handed to the store, so the store receives the same
        // extras it would in the app.
        TestSupport.loginExpert(user, "123456");
        DaoHangActivity nav = Robolectric.buildActivity(DaoHangActivity.class).setup().get();
        nav.findViewById(R.id.tv_jifen).performClick();
        return Robolectric.buildActivity(JiFenStoreActivity.class, shadowOf(nav).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first fragment of the given type attached to the store's fragment manager. A
     * ViewPager page that has not been created yet is not found, which is why the egg test moves
     * the pager to page 2 before looking for HitEggFragment.
     */
    private static <T extends Fragment> T fragment(JiFenStoreActivity store, Class<T> type) {
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // A missing fragment fails the test with the type's name instead of returning null.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * The server records each change to a user's points as a row with a "delta", and the balance
     * is the sum of that user's rows. For example, rows of +50 and -40 give 10.
     */
    private static int balance(String user) {
        int n = 0;
        for (JsonObject p : StubServer.get().store().list("points")) {
            if (user.equals(p.get("userName").getAsString())) {
                n += p.get("delta").getAsInt();
            }
        }
        return n;
    }

    private static TextView text(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Reads the most recently shown dialog. Callers that must keep checking one particular dialog,
     * while others may open, pass it in through the overload below.
     */
    private static List<String> dialogTexts() {
        return dialogTexts(ShadowDialog.getLatestDialog());
    }

    private static List<String> dialogTexts(Dialog d) {
        return TestSupport.visibleTexts(d.getWindow().getDecorView());
    }

    @Test
    public void storeHeaderShowsPointsAndRankAndOpensRecords() {
        JiFenStoreActivity store = openStore("admin");
        TextView points = text(store, R.id.tv_myjifen);
        // The points view holds "--" until the server reply arrives, so the test waits for it to
        // change before comparing.
        TestSupport.waitUntil("header", () -> !points.getText().toString().equals("--"));
        assertEquals(String.valueOf(balance("admin")), points.getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.ll_jifenuser).getVisibility());
        // The rank view shows "1" for admin, and the third pager page (index 2) is the
        // egg-smashing tab.
        assertEquals("1", text(store, R.id.jifen_country).getText().toString());
        ViewPager pager = store.findViewById(R.id.jifenstore_viewpager);
        assertEquals("积分砸奖", pager.getAdapter().getPageTitle(2));

        store.findViewById(R.id.tv_post).performClick();
        // The records button in the header opens the exchange log screen.
        assertEquals(DuiJiangLogActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void prizeExchangeAsksForAddressThenConfirmsAndIsRecorded() {
        JiFenStoreActivity store = openStore("zhuanjia");
        JifenExchangeFragment ex = fragment(store, JifenExchangeFragment.class);
        GridView grid = ex.getView().findViewById(R.id.grid_jiangxiang);
        // Both stub prizes must be in the grid before a cell is clicked. The first cell shows its
        // price, 40 points, which is the amount checked as deducted further down.
        TestSupport.waitUntil("prizes", () -> grid.getAdapter().getCount() == 2);
        assertTrue(TestSupport.visibleTexts(grid.getAdapter().getView(0, null, grid)).contains("40积分"));

        // 没有邮寄信息：先填写收货信息
        grid.performItemClick(null, 0, 0);
        TestSupport.waitUntil("address screen", () -> shadowOf(store).peekNextStartedActivity() != null);
        Intent next = shadowOf(store).getNextStartedActivity();
        assertEquals(SavePostInfoActivity.class.getName(), next.getComponent().getClassName());
        SavePostInfoActivity save = Robolectric.buildActivity(SavePostInfoActivity.class, next).setup().get();
        assertEquals("请先添加您的收货信息", text(save, R.id.tv_title).getText().toString());
        // An empty form is refused with the required-fields toast. The filled form with phone
        // "12345" is refused as not a real phone number, and only the 11-digit number is accepted.
        save.findViewById(R.id.btn_saveinfo).performClick();
        assertEquals("您有必填项未填写，请核实！", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.et_mail)).setText("zhuanjia@example.com");
        ((EditText) save.findViewById(R.id.et_telphone)).setText("12345");
        ((EditText) save.findViewById(R.id.et_address)).setText("洛阳市涧西区农科路1号");
        ((EditText) save.findViewById(R.id.et_youbian)).setText("471000");
        save.findViewById(R.id.btn_saveinfo).performClick();
        assertEquals("请填写真实手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) save.findViewById(R.id.et_telphone)).setText("13800000003");
        save.findViewById(R.id.btn_saveinfo).performClick();
        // The address screen finishes itself once the upload succeeds. The saved address is then
        // read back from the server's "mail" row keyed by user_id.
        TestSupport.waitUntil("saved", () -> save.isFinishing());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals("洛阳市涧西区农科路1号", StubServer.get().store().find("mail", "user_id", "zhuanjia").get("detail_address").getAsString());

        // After saving, the address screen itself starts the confirm screen, which carries the
        // chosen prize and the new address.
        Intent sure = shadowOf(save).getNextStartedActivity();
        DuiJiangSureActivity confirm = Robolectric.buildActivity(DuiJiangSureActivity.class, sure).setup().get();
        assertEquals("农技手册", text(confirm, R.id.tv_jiangpintitle).getText().toString());
        assertEquals("洛阳市涧西区农科路1号", text(confirm, R.id.etv_address).getText().toString());
        int before = balance("zhuanjia");
        confirm.findViewById(R.id.btn_sure).performClick();
        // The confirm button opens a dialog. The exchange result later appears in that same
        // dialog, so its texts are polled through the saved reference.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_alertsure).performClick();
        TestSupport.waitUntil("exchanged", () -> dialogTexts(ask).contains("兑换成功"));
        // The exchange costs exactly the 40-point price shown on the grid cell.
        assertEquals(before - 40, balance("zhuanjia"));

        // 记录页列出这次兑换；再点奖品时已有地址，直接到确认页
        DuiJiangLogActivity log = Robolectric.buildActivity(DuiJiangLogActivity.class).setup().get();
        ListView lv = log.findViewById(R.id.lv_jianglog);
        // The log screen loads the user's records from the server, and this exchange is expected
        // to be the only one.
        TestSupport.waitUntil("records", () -> lv.getAdapter().getCount() == 1);
        assertTrue(TestSupport.visibleTexts(lv.getAdapter().getView(0, null, lv)).contains("农技手册"));
        // The address is now on the server, so clicking the second prize skips the address screen
        // and opens the confirm screen directly.
        grid.performItemClick(null, 1, 0);
        TestSupport.waitUntil("confirm screen", () -> shadowOf(store).peekNextStartedActivity() != null);
        Intent again = shadowOf(store).getNextStartedActivity();
        assertEquals(DuiJiangSureActivity.class.getName(), again.getComponent().getClassName());
    }

    @Test
    public void exchangeWithTooFewPointsFails() {
        // nongmin has fewer points than the prize costs, so the server refuses the exchange.
        JiFenStoreActivity store = openStore("nongmin");
        JifenExchangeFragment ex = fragment(store, JifenExchangeFragment.class);
        GridView grid = ex.getView().findViewById(R.id.grid_jiangxiang);
        TestSupport.waitUntil("prizes", () -> grid.getAdapter().getCount() == 2);
        // This user has no address, so the click opens the address screen. Instead of filling it
        // in, the test opens the confirm screen directly with the prize extras copied from the
        // address-screen intent.
        Intent sure = new Intent(store, DuiJiangSureActivity.class);
        grid.performItemClick(null, 0, 0);
        TestSupport.waitUntil("next screen", () -> shadowOf(store).peekNextStartedActivity() != null);
        Intent next = shadowOf(store).getNextStartedActivity();
        // 没有地址的用户先到地址页；确认页由地址页带着奖品打开
        assertEquals(SavePostInfoActivity.class.getName(), next.getComponent().getClassName());
        sure.putExtras(next.getExtras());
        DuiJiangSureActivity confirm = Robolectric.buildActivity(DuiJiangSureActivity.class, sure).setup().get();
        confirm.findViewById(R.id.btn_sure).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The balance is read before confirming, so the refused exchange can be shown to leave it
        // unchanged.
        int before = balance("nongmin");
        ask.findViewById(R.id.btn_alertsure).performClick();
        TestSupport.waitUntil("refused", () -> dialogTexts(ask).contains("兑换失败"));
        assertTrue(dialogTexts(ask).contains("您的积分不够，快去赚积分吧！"));
        assertEquals(before, balance("nongmin"));
    }

    /**
     * Reads the private "strs" array that holds the wheel's cell texts through reflection, because
     * the cells are not separate views. Any reflection failure, such as a renamed field, fails the
     * test.
     */
    private static String[] wheelCells(JifenLuckpanFragment wheel) {
        try {
            java.lang.reflect.Field f = JifenLuckpanFragment.class.getDeclaredField("strs");
            f.setAccessible(true);
            return (String[]) f.get(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void luckyWheelShowsPrizesSpinsAndListsWinners() {
        JiFenStoreActivity store = openStore("admin");
        JifenLuckpanFragment wheel = fragment(store, JifenLuckpanFragment.class);
        View root = wheel.getView();
        // 转盘先载入奖品（盘面的 8 格）
        TestSupport.waitUntil("prizes on the wheel", () -> !"111".equals(wheelCells(wheel)[1]));
        assertEquals("感谢\n参与", wheelCells(wheel)[4]);
        int before = balance("admin");
        // 第一转中奖（站点数据按抽奖次数轮流给奖），转盘停下后提示并请填写收货信息
        root.findViewById(R.id.go).performClick();
        // Each poll advances the main looper by one second, so the spin animation can end and post
        // its result dialog. Without this the dialog would never show.
        TestSupport.waitUntil("win", () -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && dialogTexts().contains("恭喜中奖了");
        });
        assertTrue(dialogTexts().toString(), dialogTexts().contains("获得了10积分\n积分已到账"));
        // 抽一次 10 积分，中的 10 积分已到账
        assertEquals(before - 10 + 10, balance("admin"));
        // Confirming the win dialog leads to the address screen, so the prize can be mailed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_views_alert_sure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SavePostInfoActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        // The second spin is expected to lose, because the stub data hands out prizes in turn by
        // draw count.
        root.findViewById(R.id.go).performClick();
        TestSupport.waitUntil("lose", () -> {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && dialogTexts().contains("很遗憾，未中奖");
        });

        // 中奖名单：重新进入时列出这次中奖
        JiFenStoreActivity again = Robolectric.buildActivity(JiFenStoreActivity.class).setup().get();
        View list = fragment(again, JifenLuckpanFragment.class).getView();
        ListAdapter winners = NewsTest.rows(list, R.id.lv_pull2refresh, 1);
        assertTrue(NewsTest.rowTexts(winners, 0).contains("获得 10积分"));
    }

    @Test
    public void smashingEggsWinsLosesAndRunsOutOfPoints() {
        JiFenStoreActivity store = openStore("nongmin");
        ((ViewPager) store.findViewById(R.id.jifenstore_viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        HitEggFragment eggs = fragment(store, HitEggFragment.class);
        View root = eggs.getView();
        root.findViewById(R.id.iv_jindan).performClick();
        // Each egg's result shows as a ZaJiangAlertDialog, so the type check tells the result
        // apart from the loading dialog.
        TestSupport.waitUntil("win", () -> ShadowDialog.getLatestDialog() instanceof ZaJiangAlertDialog);
        assertTrue(dialogTexts().toString(), dialogTexts().get(0).startsWith("恭喜中奖了\n获得一个农技手册"));
        // 头部积分随砸蛋广播刷新
        TestSupport.waitUntil("header refreshed", () -> text(store, R.id.tv_myjifen).getText().toString().equals(String.valueOf(balance("nongmin"))));
        // The gold egg win leaves nongmin with 10 points. Silver then costs 5 and loses (10 - 5 =
        // 5), bronze costs 2 and wins 5 (5 - 2 + 5 = 8), and gold needs 10, which is more than 8.
        assertEquals(10, balance("nongmin"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_iknown).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SavePostInfoActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());

        // 银蛋 5 积分没砸中；铜蛋 2 积分砸中 5 积分；金蛋 10 积分已不够
        root.findViewById(R.id.iv_yindan).performClick();
        TestSupport.waitUntil("lose", () -> ShadowDialog.getLatestDialog() instanceof ZaJiangAlertDialog && dialogTexts().contains("很遗憾，没有砸中"));
        // Each result dialog is dismissed before the next egg, so only one result dialog is on
        // screen at a time.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(5, balance("nongmin"));
        root.findViewById(R.id.iv_tongdan).performClick();
        TestSupport.waitUntil("points won", () -> ShadowDialog.getLatestDialog() instanceof ZaJiangAlertDialog && dialogTexts().contains("恭喜中奖了\n获得一个5积分"));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(8, balance("nongmin"));
        root.findViewById(R.id.iv_jindan).performClick();
        TestSupport.waitUntil("no points", () -> ShadowDialog.getLatestDialog() instanceof ZaJiangAlertDialog && dialogTexts().contains("积分不足"));

        // 砸蛋动态列出中奖（砸奖专区页）
        HitEggActivity page = Robolectric.buildActivity(HitEggActivity.class).setup().get();
        ListView trends = page.findViewById(R.id.lv_zajiang);
        // At least two entries are awaited. Index 1 is checked for the 农技手册 won by the first
        // smash.
        TestSupport.waitUntil("trends", () -> trends.getAdapter().getCount() >= 2);
        assertTrue(TestSupport.visibleTexts(trends.getAdapter().getView(1, null, trends)).contains("获得农技手册1个"));
    }

    @Test
    public void eggTappedWhileAnotherEggsDrawRunsEachEggShowsItsOwnResult() {
        // The egg page is opened directly, and only the expert login is needed.
        TestSupport.loginExpert("admin", "123456");
        HitEggActivity page = Robolectric.buildActivity(HitEggActivity.class).setup().get();
        View month = page.findViewById(R.id.iv_jindan);
        View week = page.findViewById(R.id.iv_yindan);
        month.performClick();
        // 返回键关掉“加载中”，金蛋结果未到时又砸银蛋
        ShadowDialog.getLatestDialog().onBackPressed();
        week.performClick();
        // An egg gets a background once its result is drawn. Both eggs must get one, so the gold
        // egg's late result must not be lost or shown on the silver egg.
        TestSupport.waitUntil("month egg smashed", () -> month.getBackground() != null);
        TestSupport.waitUntil("week egg smashed", () -> week.getBackground() != null);
    }

    @Test
    public void olderExchangeScreensShowRankExchangeAndRecords() {
        TestSupport.loginExpert("admin", "123456");
        // The older exchange screens also need the HeNan login, so both logins are made.
        TestSupport.loginHenan("admin", "123456");
        JiFenDuiJiangActivity act = Robolectric.buildActivity(JiFenDuiJiangActivity.class).setup().get();
        TextView total = text(act, R.id.tv_totalscore);
        // The total is shown with the "积分实况：" prefix. It is awaited by prefix and then compared
        // with the server balance.
        TestSupport.waitUntil("points", () -> total.getText().toString().startsWith("积分实况："));
        assertEquals("积分实况：" + balance("admin"), total.getText().toString());
        assertEquals("本省排名\n1", text(act, R.id.tv_prorank).getText().toString());
        // The pull-to-refresh widget wraps the real GridView, so getRefreshableView is used to
        // reach its adapter.
        GridView grid = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) act.findViewById(R.id.gv_jiangpin)).getRefreshableView();
        TestSupport.waitUntil("prizes", () -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(TestSupport.visibleTexts(cell).contains("农用喷壶"));
        int before = balance("admin");
        // Each prize cell has its own exchange button, and that button opens a confirm dialog.
        cell.findViewById(R.id.tv_duihuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_views_dj_sure).performClick();
        TestSupport.waitUntil("exchanged", () -> "兑换成功了".equals(ShadowToast.getTextOfLatestToast()));
        // The first prize on this screen, 农用喷壶, costs 50 points.
        assertEquals(before - 50, balance("admin"));

        act.findViewById(R.id.tv_myexchange).performClick();
        // The "my exchanges" screen is built from the intent that the older screen started.
        MyExchangeActivity mine = Robolectric.buildActivity(MyExchangeActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ListAdapter rows = NewsTest.rows(mine.getWindow().getDecorView(), R.id.lv_pulltorefresh, 1);
        assertTrue(NewsTest.rowTexts(rows, 0).contains("农用喷壶"));

        JiFenduihuanActivity old = Robolectric.buildActivity(JiFenduihuanActivity.class).setup().get();
        // The oldest exchange screen shows the same server balance in its header and lists both
        // prizes.
        TestSupport.waitUntil("old header", () -> text(old, R.id.tv_myjifen).getText().toString().equals(String.valueOf(balance("admin"))));
        GridView goods = old.findViewById(R.id.grid_jiangxiang);
        TestSupport.waitUntil("goods", () -> goods.getAdapter().getCount() == 2);
    }
}
