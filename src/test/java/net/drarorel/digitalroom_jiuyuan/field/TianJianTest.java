/*
 * Robolectric tests that drive the field-work screens end to end against a stub server, checking
 * the rows they show and the Intents their clicks start. Each test builds an activity and waits
 * through TestSupport.waitUntil for the server's answer to reach its lists. Shared helpers read
 * PullToRefresh lists, counting and titling data rows apart from the wrapper rows, and find tab
 * fragments by their "filetype" argument. Pickers are answered with real files written to the
 * app's files dir, and submitted forms are checked through the stub server's store. next() takes
 * from the shadow's queue of started activities, so each call yields the following Intent in click
 * order.
 */
package net.drarorel.digitalroom_jiuyuan.field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.AddTianJianFileActivity;
import net.drarorel.digitalroom_jiuyuan.dao.UserDao;
import net.drarorel.digitalroom_jiuyuan.activity.AddTianJianPicActivity;
import net.drarorel.digitalroom_jiuyuan.activity.AddTianJianVedioActivity;
import net.drarorel.digitalroom_jiuyuan.activity.HeNanLoginActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ImageGalleryActivity;
import net.drarorel.digitalroom_jiuyuan.activity.JiDiDisplayActivity;
import net.drarorel.digitalroom_jiuyuan.activity.MainActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NJInfoActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NJInfoMoreActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NjInfoDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.NongjiFengCaiActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJianSchoolActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_DocDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_ImageDetailActivity;
import net.drarorel.digitalroom_jiuyuan.activity.TianJian_VedioDetailActivity;
import net.drarorel.digitalroom_jiuyuan.fragment.JiuYuanNewHomeFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.JiuYuanNjfcFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.NJInfoListFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.TianJian_ShiPinFragment;
import net.drarorel.digitalroom_jiuyuan.fragment.HomeNJInfoListFragment;

import net.drarorel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 田间学校, 基地展示, 农技风采, the three detail pages, adding a video / document / pictures,
 * 农技信息 and its "more" list.
 */
@RunWith(RobolectricTestRunner.class)
public class TianJianTest {

    @BeforeClass
    public static void server() {
        // Called once, before the first test of the class; the per-test setup below clears only
        // the sign-in state.
        TestSupport.server();
    }

    /** The app keeps the signed-in user in a singleton: each test starts signed out. */
    @Before
    public void signedOut() {
        // Both kinds of signed-in user are cleared, so every test starts as a guest and must call
        // TestSupport.loginHenan where a screen needs a user; without this a login from an earlier
        // test would carry over through the singleton.
        UserDao.getInstance().deleteHeNan();
        UserDao.getInstance().delete();
    }

    // ---------- helpers

    /** The fragment of the given class whose "filetype" argument matches (or any when null). */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, String filetype) {
        // Only the activity's top-level fragments are scanned, not child fragments, and the first
        // match wins; with two tabs of one class the filetype argument ("vedio", "file", "image")
        // tells them apart, and with null any fragment of the class matches without reading its
        // arguments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && (filetype == null || filetype.equals(f.getArguments().getString("filetype")))) {
                return type.cast(f);
            }
        }
        // Fails at the lookup instead of returning null, so a missing tab does not surface later
        // as a NullPointerException.
        throw new AssertionError("no " + type.getSimpleName() + " " + filetype);
    }

    /** Titles of the rows a PullToRefresh list shows (header row skipped). */
    static List<String> rowTitles(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // Measuring and laying out the list at a fixed 480 by 4000 px gives the rows built below a
        // parent with a real size.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            // Each row is built fresh by the adapter with no recycled view, so every position is
            // read whether or not it would be on screen.
            View row = ad.getView(i, null, lv);
            List<String> t = TestSupport.visibleTexts(row);
            // Rows with no visible text, such as the header, are dropped, so index 0 of the result
            // is the first data row while its click position is index + 1.
            if (!t.isEmpty()) {
                // Texts of one row are joined by "|", so a title and a time become "title|time",
                // which the tests match with contains.
                out.add(String.join("|", t));
            }
        }
        return out;
    }

    static PullToRefreshListView list(Fragment f) {
        return (PullToRefreshListView) f.getView().findViewById(R.id.lv_pulltorefresh);
    }

    static int rows(PullToRefreshListView ptr) {
        // The adapter behind the refreshable view counts two entries beyond the data, the header
        // and footer that PullToRefreshListView wraps around it; 12 entries mean 10 data rows, and
        // an empty list gives 0.
        return ptr.getRefreshableView().getAdapter().getCount() - 2;
    }

    static void clickRow(PullToRefreshListView ptr, int position) {
        ListView lv = ptr.getRefreshableView();
        // The position is in adapter terms with the header at 0, so data row n is clicked as n +
        // 1; no view is passed and the id equals the position.
        lv.performItemClick(null, position, position);
    }

    static String toast() {
        // Only the most recent toast is read, so asserting right after a click checks the message
        // that click produced.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A small real JPEG in the app's files dir, the way a picker would hand back a file. */
    static Uri pickedPicture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // A 40 by 30 bitmap filled with one colour and compressed as JPEG at quality 90 gives a
        // small but valid image file, so the form's preview and upload get real picture bytes.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff228833);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A file Uri, as a picker result would carry in its data.
        return Uri.fromFile(f);
    }

    static Uri pickedFile(String name, String body) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The name given here is the one the forms show back afterwards, as tv_filename shows
            // "corn.mp4".
            out.write(body.getBytes("UTF-8"));
        }
        return Uri.fromFile(f);
    }

    /** Click a button that opens a picker, and answer the picker with the given Uri. */
    static Intent pick(Activity a, int buttonId, Uri picked) {
        a.findViewById(buttonId).performClick();
        // The click must have started an activity for result; a click that starts nothing fails
        // here instead of at the assertion below.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The answer is delivered to the activity for that very request, as if the picker returned
        // RESULT_OK with the Uri as its data.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        // The request is returned so a caller can check what was asked for, such as its MIME type.
        return asked;
    }

    static Intent next(Activity a) {
        // Each call removes and returns the next queued Intent, or null when nothing was started,
        // so the calls must follow the order of the clicks.
        return shadowOf(a).getNextStartedActivity();
    }

    // ---------- 田间学校

    @Test
    public void schoolTabsListTheirOwnTypeAndOpenTheDetail() {
        // setup() takes the activity through create, start and resume, so its tab fragments are
        // attached before they are looked up.
        TianJianSchoolActivity a = Robolectric.buildActivity(TianJianSchoolActivity.class).setup().get();
        assertEquals("田间学校", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        PullToRefreshListView videos = list(fragment(a, TianJian_ShiPinFragment.class, "vedio"));
        // rows() counts data rows only, so waiting for more than 0 waits for the server's answer
        // rather than for the wrapper rows.
        TestSupport.waitUntil("video rows", () -> rows(videos) > 0);
        List<String> titles = rowTitles(videos);
        assertTrue(titles.toString(), titles.toString().contains("田间学校：小麦播种|2026-12-01 09:30:00"));
        // The school's video tab must not show items of the other modules, bases or 农技风采.
        assertTrue(titles.toString(), !titles.toString().contains("基地") && !titles.toString().contains("农技风采"));

        // 文档 / 图片 tabs of tjxx hold nothing in the seed: the no-data view shows
        PullToRefreshListView docs = list(fragment(a, TianJian_ShiPinFragment.class, "file"));
        // Only once the empty view is set and its ll_data part is visible does 0 rows mean an
        // empty answer, not a list still waiting.
        TestSupport.waitUntil("doc answer", () -> docs.getRefreshableView().getEmptyView() != null
                && docs.getRefreshableView().getEmptyView().findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(docs));

        // The + 1 moves past the header: titles holds data rows only, while the list counts the
        // header at position 0.
        clickRow(videos, titles.indexOf("田间学校：小麦播种|2026-12-01 09:30:00") + 1);
        Intent detail = next(a);
        assertEquals(TianJian_VedioDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row hands its server id and its module on to the detail screen.
        assertEquals("11", detail.getStringExtra("id"));
        assertEquals("tjxx", detail.getStringExtra("moduletype"));
    }

    @Test
    public void schoolAddMenuSendsGuestToLoginAndUserToTheForms() {
        TianJianSchoolActivity a = Robolectric.buildActivity(TianJianSchoolActivity.class).setup().get();
        // As a guest, action_b leads to the login screen instead of a form.
        a.findViewById(R.id.action_b).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), next(a).getComponent().getClassName());

        // Sign-in happens while the screen stays open, and the following clicks on the same
        // buttons open the forms.
        TestSupport.loginHenan("nongmin", "123456");
        a.findViewById(R.id.action_a).performClick();
        Intent add = next(a);
        assertEquals(AddTianJianVedioActivity.class.getName(), add.getComponent().getClassName());
        // The form is told both its module and the type of item to add; the key is spelt
        // moduleType here, moduletype on detail Intents.
        assertEquals("tjxx", add.getStringExtra("moduleType"));
        assertEquals("vedio", add.getStringExtra("addType"));
        a.findViewById(R.id.action_b).performClick();
        assertEquals(AddTianJianFileActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.action_c).performClick();
        assertEquals(AddTianJianPicActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // ---------- 基地展示

    @Test
    public void basesListAllThenOnlyThePickedBase() {
        JiDiDisplayActivity a = Robolectric.buildActivity(JiDiDisplayActivity.class).setup().get();
        PullToRefreshListView videos = list(fragment(a, TianJian_ShiPinFragment.class, "vedio"));
        // With no base chosen, the lists hold the items of all bases: 2 videos and 1 picture.
        TestSupport.waitUntil("base videos", () -> rows(videos) == 2);
        PullToRefreshListView pics = list(fragment(a, TianJian_ShiPinFragment.class, "image"));
        TestSupport.waitUntil("base pictures", () -> rows(pics) == 1);
        assertTrue(rowTitles(pics).get(0).contains("基地展示：高标准农田"));

        TextView picker = a.findViewById(R.id.tv_selectjidi);
        picker.performClick();
        // The base picker is a PopupWindow, read as the latest one shown by the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView bases = popup.getContentView().findViewById(R.id.lv_province);
        // Seven bases in the picker.
        assertEquals(7, bases.getAdapter().getCount());
        // 包头市久元牧业有限公司示范基地 = k02
        View row = bases.getAdapter().getView(1, null, bases);
        TextView name = row.findViewById(R.id.tv_province);
        assertEquals("包头市久元牧业有限公司示范基地", name.getText().toString());
        name.performClick();
        // The video list reloads for that base alone: one row, that base's video.
        TestSupport.waitUntil("k02 videos", () -> rows(videos) == 1 && rowTitles(videos).get(0).contains("久元牧业基地掠影"));
        // The picker label now shows the chosen base's name.
        assertEquals("包头市久元牧业有限公司示范基地", picker.getText().toString());
    }

    // ---------- 农技风采 full screen (orphan: started by its Intent)

    @Test
    public void fengCaiScreenListsNjfcItemsWithoutAddMenu() {
        NongjiFengCaiActivity a = Robolectric.buildActivity(NongjiFengCaiActivity.class).setup().get();
        assertEquals("农技风采", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // This screen hides the add menu that the school screen offers.
        assertEquals(View.GONE, a.findViewById(R.id.multiple_actions).getVisibility());
        // These fragments carry no filetype argument to look up, so the first fragment of the
        // activity is taken directly.
        Fragment first = a.getSupportFragmentManager().getFragments().get(0);
        PullToRefreshListView videos = (PullToRefreshListView) first.getView().findViewById(R.id.lv_pulltorefresh);
        TestSupport.waitUntil("njfc items", () -> rows(videos) > 0);
        // its fragments send no file type: every njfc item, of any type
        String shown = rowTitles(videos).toString();
        // Video, document and picture items all appear together in this one list.
        assertTrue(shown, shown.contains("农技风采：无人机飞防") && shown.contains("农技风采：植保讲座讲稿") && shown.contains("农机风采：收割现场"));
    }

    // ---------- details, from the home tab 农技风采

    /** The main screen's 农技风采 tab, its rows loaded and laid out. */
    static RecyclerView homeNjfc(MainActivity main) {
        // The 农技风采 tab is a child fragment of the home fragment, so it is searched in that
        // fragment's child FragmentManager; if several match, the last one is kept.
        JiuYuanNjfcFragment njfc = null;
        for (Fragment f : fragment(main, JiuYuanNewHomeFragment.class, null).getChildFragmentManager().getFragments()) {
            if (f instanceof JiuYuanNjfcFragment) njfc = (JiuYuanNjfcFragment) f;
        }
        RecyclerView rv = njfc.getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil("njfc rows", () -> rv.getAdapter().getItemCount() > 3);
        // The RecyclerView creates view holders only on layout, so it is measured and laid out at
        // 480 by 4000 px once more than three items have arrived.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    static Intent openHomeNjfcItem(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = homeNjfc(main);
        // The loop stops before the last adapter position, so the final item is never tried.
        for (int i = 0; i < rv.getAdapter().getItemCount() - 1; i++) {
            // Scrolling and laying out again before each lookup makes the holder for position i
            // exist; findViewHolderForAdapterPosition gives null for a position that is not laid
            // out.
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 4000);
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            if (TestSupport.visibleTexts(item).contains(title)) {
                item.performClick();
                // The Intent the click started is returned, and the tests build the detail screen
                // from it.
                return next(main);
            }
        }
        // Fails when no item shows the title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void documentDetailShowsTitleUnitAndFileToDownload() {
        Intent open = openHomeNjfcItem("农技风采：植保讲座讲稿");
        assertEquals(TianJian_DocDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail is built from the very Intent the click started, so it gets the extras the
        // list puts.
        TianJian_DocDetailActivity d = Robolectric.buildActivity(TianJian_DocDetailActivity.class, open).setup().get();
        TextView title = d.findViewById(R.id.tv_doctitle);
        // The title stays empty until the server's answer arrives.
        TestSupport.waitUntil("doc detail", () -> title.getText().length() > 0);
        assertEquals("农技风采：植保讲座讲稿", title.getText().toString());
        // tv_doctime shows the publishing unit here.
        assertEquals("中牟县植保站", ((TextView) d.findViewById(R.id.tv_doctime)).getText().toString());
        ListView files = d.findViewById(R.id.lv_files);
        assertEquals(1, files.getAdapter().getCount());

        // not downloaded yet: the dialog offers the download
        files.performItemClick(null, 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("下载文件提示", ((TextView) dialog.findViewById(R.id.tv_update_reminder)).getText().toString());
        assertEquals("确定要下载此文件么？", ((TextView) dialog.findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void videoDetailShowsTextsAndPlayNeedsLogin() {
        Intent open = openHomeNjfcItem("农技风采：无人机飞防");
        assertEquals(TianJian_VedioDetailActivity.class.getName(), open.getComponent().getClassName());
        TianJian_VedioDetailActivity d = Robolectric.buildActivity(TianJian_VedioDetailActivity.class, open).setup().get();
        TextView title = d.findViewById(R.id.tv_vediotitle);
        TestSupport.waitUntil("video detail", () -> title.getText().length() > 0);
        assertEquals("农技风采：无人机飞防", title.getText().toString());
        assertEquals("植保无人机飞防作业演示。", ((TextView) d.findViewById(R.id.tv_vedioinfo)).getText().toString());
        assertEquals("发布时间：2026-12-03 10:00:00", ((TextView) d.findViewById(R.id.tv_vediotime)).getText().toString());

        // As a guest, play leads to the login screen.
        d.findViewById(R.id.iv_start).performClick();
        assertEquals(HeNanLoginActivity.class.getName(), next(d).getComponent().getClassName());
        TestSupport.loginHenan("nongmin", "123456");
        // After sign-in the same button starts playback in place and hides itself; the full-screen
        // button then hands over to the player, checked by class name string.
        d.findViewById(R.id.iv_start).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.iv_start).getVisibility());
        d.findViewById(R.id.iv_full_screen).performClick();
        Intent play = next(d);
        assertEquals("net.drarorel.digitalroom_jiuyuan.activity.VideoPlayActivity", play.getComponent().getClassName());
    }

    @Test
    public void imageDetailShowsTextsAndPicturesOpenGallery() {
        Intent open = openHomeNjfcItem("农机风采：收割现场");
        assertEquals(TianJian_ImageDetailActivity.class.getName(), open.getComponent().getClassName());
        TianJian_ImageDetailActivity d = Robolectric.buildActivity(TianJian_ImageDetailActivity.class, open).setup().get();
        TextView title = d.findViewById(R.id.tv_vediotitle);
        TestSupport.waitUntil("image detail", () -> title.getText().length() > 0);
        assertEquals("农机风采：收割现场", title.getText().toString());
        assertEquals("三夏麦收现场。", ((TextView) d.findViewById(R.id.tv_vedioinfo)).getText().toString());
        // The pictures are shown in a ConvenientBanner whose ViewPager is a direct child.
        com.bigkoo.convenientbanner.ConvenientBanner<?> banner = d.findViewById(R.id.cbb);
        android.support.v4.view.ViewPager pager = findPager(banner);
        // Clicking the first page opens the gallery with all of the item's picture URLs, 2 here,
        // in order.
        pager.getChildAt(0).performClick();
        Intent gallery = next(d);
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        List<String> urls = gallery.getStringArrayListExtra("images");
        assertEquals(2, urls.size());
        assertEquals("https://files.example/images/tianjian/12b.jpg", urls.get(1));
    }

    static android.support.v4.view.ViewPager findPager(android.view.ViewGroup g) {
        // Only direct children are searched; a pager nested deeper is not found and the test
        // fails.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof android.support.v4.view.ViewPager) {
                return (android.support.v4.view.ViewPager) g.getChildAt(i);
            }
        }
        throw new AssertionError("no pager");
    }

    // ---------- add video: cover upload, then the info

    @Test
    public void addVideoUploadsCoverThenStoresTheItem() throws Exception {
        TestSupport.loginHenan("nongmin", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTianJianVedioActivity.class)
                .putExtra("moduleType", "tjxx").putExtra("addType", "vedio");
        AddTianJianVedioActivity a = Robolectric.buildActivity(AddTianJianVedioActivity.class, start).setup().get();
        // The video form checks title, content, cover and video file in that order; each click
        // with a part missing shows that part's toast and sends nothing.
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请输入标题", toast());
        ((EditText) a.findViewById(R.id.et_title)).setText("田间学校：玉米追肥");
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("大喇叭口期追施氮肥。");
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请先上传封面", toast());

        // Picking a cover shows the cover area; the cover is uploaded on its own through
        // progress_button, before the item itself is sent.
        pick(a, R.id.iv_chooseimg, pickedPicture("cover.jpg"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_veidiocover).getVisibility());
        a.findViewById(R.id.progress_button).performClick();
        // The progress button disappears once the cover upload has finished.
        TestSupport.waitUntil("cover uploaded", () -> a.findViewById(R.id.progress_button).getVisibility() == View.GONE);
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请选择视频附件", toast());

        pick(a, R.id.iv_addfile, pickedFile("corn.mp4", "mp4 bytes"));
        assertEquals("corn.mp4", ((TextView) a.findViewById(R.id.tv_filename)).getText().toString());
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        // isFinishing turns true when the form closes after a successful submit.
        TestSupport.waitUntil("submitted", a::isFinishing);
        assertEquals("提交成功", toast());
        // The record is read back from the stub server's store by its Title field.
        JsonObject stored = StubServer.get().store().find("tianjian", "Title", "田间学校：玉米追肥");
        assertEquals("vedio", stored.get("type").getAsString());
        assertEquals("tjxx", stored.get("moduleType").getAsString());
        assertEquals("nongmin", stored.get("userName").getAsString());
        // pageImage holds the uploaded cover's address and FilePath the video file's.
        assertTrue(stored.get("pageImage").getAsString().startsWith("https://media.example/"));
        assertTrue(stored.get("FilePath").getAsString().length() > 0);

        // the new video is listed in the school's 视频 tab
        TianJianSchoolActivity school = Robolectric.buildActivity(TianJianSchoolActivity.class).setup().get();
        PullToRefreshListView videos = list(fragment(school, TianJian_ShiPinFragment.class, "vedio"));
        // 2 rows: the video already there plus the one just added.
        TestSupport.waitUntil("video rows", () -> rows(videos) == 2);
        assertTrue(rowTitles(videos).toString().contains("田间学校：玉米追肥"));
    }

    // ---------- add document

    @Test
    public void addDocumentNeedsAFileAndStoresIt() throws Exception {
        // Another user and the jdzs module: the stored userName and moduleType follow the sign-in
        // and the starting extras.
        TestSupport.loginHenan("zhuanjia", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTianJianFileActivity.class)
                .putExtra("moduleType", "jdzs").putExtra("addType", "file");
        AddTianJianFileActivity a = Robolectric.buildActivity(AddTianJianFileActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.et_title)).setText("基地管理制度");
        ((EditText) a.findViewById(R.id.et_content)).setText("基地日常管理制度汇编。");
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        // The document form has no cover step; with no file it shows the same toast as the video
        // form.
        assertEquals("请选择视频附件", toast());
        pick(a, R.id.iv_addfile, pickedFile("rules.doc", "doc bytes"));
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        TestSupport.waitUntil("submitted", a::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject stored = StubServer.get().store().find("tianjian", "Title", "基地管理制度");
        assertEquals("file", stored.get("type").getAsString());
        assertEquals("jdzs", stored.get("moduleType").getAsString());
        assertEquals("zhuanjia", stored.get("userName").getAsString());
    }

    @Test
    public void addDocumentWhoseFileWasRemovedAgainAsksForAFile() throws Exception {
        TestSupport.loginHenan("zhuanjia", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTianJianFileActivity.class)
                .putExtra("moduleType", "jdzs").putExtra("addType", "file");
        AddTianJianFileActivity a = Robolectric.buildActivity(AddTianJianFileActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.et_title)).setText("基地用药记录");
        ((EditText) a.findViewById(R.id.et_content)).setText("本季用药记录。");
        pick(a, R.id.iv_addfile, pickedFile("drugs.doc", "doc bytes"));
        // the picked file is removed again from the form
        a.findViewById(R.id.iv_file_delete).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ll_addfiles).getVisibility());
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请选择视频附件", toast());
        // Runs pending main-thread work, so a late submit or finish would already have happened
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(!a.isFinishing());
        // find gives null: nothing was stored under this title.
        assertEquals(null, StubServer.get().store().find("tianjian", "Title", "基地用药记录"));
    }

    /** Scrolls the list to its end and lets it rest there (what asks a PullToRefresh list for more). */
    static void scrollToEnd(PullToRefreshListView ptr) {
        ListView lv = ptr.getRefreshableView();
        // n counts every adapter entry, the wrapper rows included.
        int n = lv.getAdapter().getCount();
        // With first visible 0 and n of n entries visible the last entry is on screen; the idle
        // state change then lets PullToRefresh report that the last item is visible, which is what
        // asks for the next page.
        ptr.onScroll(lv, 0, n, n);
        ptr.onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void schoolListLoadsTheNextPageAtTheEndAndStopsAfterTheLast() throws Exception {
        TestSupport.loginHenan("nongmin", "123456");
        // Eleven documents are added through the real form, one activity each, every one waited
        // for until it finishes before the next starts.
        for (int i = 1; i <= 11; i++) {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTianJianFileActivity.class)
                    .putExtra("moduleType", "tjxx").putExtra("addType", "file");
            AddTianJianFileActivity a = Robolectric.buildActivity(AddTianJianFileActivity.class, start).setup().get();
            ((EditText) a.findViewById(R.id.et_title)).setText("田间课件" + i);
            ((EditText) a.findViewById(R.id.et_content)).setText("第" + i + "课");
            pick(a, R.id.iv_addfile, pickedFile("lesson" + i + ".doc", "doc " + i));
            a.findViewById(R.id.tv_postVedioInfo).performClick();
            TestSupport.waitUntil("submitted " + i, a::isFinishing);
        }
        TianJianSchoolActivity school = Robolectric.buildActivity(TianJianSchoolActivity.class).setup().get();
        PullToRefreshListView docs = list(fragment(school, TianJian_ShiPinFragment.class, "file"));
        // First page: 10 rows.
        TestSupport.waitUntil("first page", () -> rows(docs) == 10);
        scrollToEnd(docs);
        // The next page adds the eleventh, so 11 items arrive as 10 and then 1.
        TestSupport.waitUntil("second page", () -> rows(docs) == 11);
        String all = rowTitles(docs).toString();
        for (int i = 1; i <= 11; i++) {
            // The "|" after the number keeps "田间课件1" from matching "田间课件10" or "田间课件11".
            assertTrue(all, all.contains("田间课件" + i + "|"));
        }
        // the last page: no further request, the rows stay
        scrollToEnd(docs);
        ShadowLooper.idleMainLooper();
        // Scrolling to the end after the last page adds nothing: still 11 rows.
        assertEquals(11, rows(docs));
    }

    @Test
    public void detailOfAnItemTheServerLacksShowsTheError() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TianJian_DocDetailActivity.class)
                .putExtra("id", "9999").putExtra("fileType", "file").putExtra("moduletype", "tjxx");
        TianJian_DocDetailActivity d = Robolectric.buildActivity(TianJian_DocDetailActivity.class, open).setup().get();
        // The error is shown as a toast, and the title stays empty.
        TestSupport.waitUntil("error shown", () -> "请求出错".equals(toast()));
        assertEquals("", ((TextView) d.findViewById(R.id.tv_doctitle)).getText().toString());
    }

    // ---------- add pictures

    @Test
    public void addPicturesNeedsAPhotoAndStoresThem() throws Exception {
        TestSupport.loginHenan("nongmin", "123456");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTianJianPicActivity.class)
                .putExtra("moduleType", "tjxx").putExtra("addType", "image");
        AddTianJianPicActivity a = Robolectric.buildActivity(AddTianJianPicActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.et_title)).setText("冬小麦苗情");
        // The picture form has no cover step; with a title but no content it asks for content
        // first, then for pictures.
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请输入内容", toast());
        ((EditText) a.findViewById(R.id.et_content)).setText("苗情长势良好。");
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        assertEquals("请上传相关图片", toast());
        pick(a, R.id.iv_chooseimg, pickedPicture("p1.jpg"));
        pick(a, R.id.iv_chooseimg, pickedPicture("p2.jpg"));
        // Each pick adds one photo to the grid, 2 in all.
        assertEquals(2, ((android.widget.GridView) a.findViewById(R.id.gv_photo)).getAdapter().getCount());
        a.findViewById(R.id.tv_postVedioInfo).performClick();
        TestSupport.waitUntil("submitted", a::isFinishing);
        assertEquals("提交成功", toast());
        JsonObject stored = StubServer.get().store().find("tianjian", "Title", "冬小麦苗情");
        assertEquals("image", stored.get("type").getAsString());
        // FilePath keeps the uploaded pictures as one string separated by ";", giving 2 parts.
        assertEquals(2, stored.get("FilePath").getAsString().split(";").length);
    }

    @Test
    public void addPicturesAttachesAPickedFile() throws Exception {
        // No sign-in here: picking a file works for a guest.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTianJianPicActivity.class)
                .putExtra("moduleType", "tjxx").putExtra("addType", "image");
        AddTianJianPicActivity a = Robolectric.buildActivity(AddTianJianPicActivity.class, start).setup().get();
        assertEquals("*/*", pick(a, R.id.iv_addfile, pickedFile("seedlings.doc", "doc bytes")).getType());
        assertEquals("seedlings.doc", ((TextView) a.findViewById(R.id.tv_filename)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_addfiles).getVisibility());
    }

    // ---------- 农技信息

    @Test
    public void njInfoTabsFromServerWithChipsAndDetail() {
        NJInfoActivity a = Robolectric.buildActivity(NJInfoActivity.class).setup().get();
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.njinfo_tab_layout);
        // The tabs come from the server, so the test waits until there are 3.
        TestSupport.waitUntil("tabs", () -> tabs.getTabCount() == 3);
        assertEquals("种植技术", tabs.getTabAt(0).getText().toString());
        assertEquals("扶贫典型", tabs.getTabAt(2).getText().toString());
        // Lets the pager add its fragments before they are read by index.
        ShadowLooper.idleMainLooper();
        // The third tab uses the same fragment class as the home 农技风采 tab.
        assertTrue(a.getSupportFragmentManager().getFragments().get(2) instanceof JiuYuanNjfcFragment);

        NJInfoListFragment first = (NJInfoListFragment) a.getSupportFragmentManager().getFragments().get(0);
        PullToRefreshListView lv = list(first);
        // first chip 粮食作物 (101001)
        TestSupport.waitUntil("rows", () -> rows(lv) > 0);
        // At first only the first chip's items show.
        assertTrue(rowTitles(lv).toString(), rowTitles(lv).toString().contains("小麦赤霉病防治技术"));
        assertTrue(rowTitles(lv).toString(), !rowTitles(lv).toString().contains("温室番茄冬季管理"));
        android.widget.AdapterView<?> chips = first.getView().findViewById(R.id.lv_horizontal);
        // Two chips in the horizontal list.
        assertEquals(2, chips.getAdapter().getCount());
        // Choosing chip 1 reloads the list with that chip's items; the wait ends once the first
        // chip's item is gone.
        chips.performItemClick(null, 1, 1);
        TestSupport.waitUntil("蔬菜 rows", () -> !rowTitles(lv).toString().contains("小麦赤霉病防治技术"));
        List<String> veg = rowTitles(lv);
        assertTrue(veg.toString(), veg.toString().contains("温室番茄冬季管理"));
        // Position 1 is the first data row.
        clickRow(lv, 1);
        Intent detail = next(a);
        assertEquals(NjInfoDetailActivity.class.getName(), detail.getComponent().getClassName());

        // 扶贫典型: the fpdx items
        JiuYuanNjfcFragment fpdx = (JiuYuanNjfcFragment) a.getSupportFragmentManager().getFragments().get(2);
        RecyclerView rv = fpdx.getView().findViewById(R.id.recyclerView);
        // Exactly 2 items; the list is then laid out so the holder for position 0 exists.
        TestSupport.waitUntil("fpdx", () -> rv.getAdapter().getItemCount() == 2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(TestSupport.visibleTexts(item).contains("扶贫典型材料汇编"));
        item.performClick();
        Intent doc = next(a);
        assertEquals(TianJian_DocDetailActivity.class.getName(), doc.getComponent().getClassName());
        // Document items of this tab open the document detail with moduletype "fpdx".
        assertEquals("fpdx", doc.getStringExtra("moduletype"));
    }

    // ---------- info list + more (started by its Intent, as the home list's "more" does)

    @Test
    public void njInfoMoreListsTheKind() {
        // Extras as the home list's "more" link puts them: a kind code and its title.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NJInfoMoreActivity.class)
                .putExtra("homenjinfocode", "102").putExtra("homenjinfotitle", "养殖技术");
        NJInfoMoreActivity a = Robolectric.buildActivity(NJInfoMoreActivity.class, start).setup().get();
        // The title extra becomes the screen title.
        assertEquals("养殖技术", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        HomeNJInfoListFragment f = fragment(a, HomeNJInfoListFragment.class, null);
        PullToRefreshListView lv = list(f);
        TestSupport.waitUntil("rows", () -> rows(lv) == 1);
        assertTrue(rowTitles(lv).get(0).contains("生猪冬季防疫"));
        // The fragment's own "more" link is hidden on this screen.
        assertEquals(View.GONE, f.getView().findViewById(R.id.tv_more).getVisibility());
        clickRow(lv, 1);
        Intent detail = next(a);
        assertEquals(NjInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the item's id.
        assertEquals("4", detail.getStringExtra("id"));
    }
}
