/*
 * Robolectric tests of the quiz flow against the stub server. They cover choosing a region and
 * three discipline levels on the start screen, answering a paper of 10 true/false and 20
 * single-choice questions, submitting it, and then the result, analysis and rank screens. Further
 * tests cover a question added to the bank, a submission that cannot reach the server, and a
 * logged-out user. Most tests open the paper screen with the fixed intent from paper(). The stored
 * result in the server's "quizresult" table is checked by recomputing its score.
 */
package net.drarorel.digitalroom_jiuyuan.news;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.TestSupport;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseAnalysisActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseInActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseRankListActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseResultActivity;
import net.drarorel.digitalroom_jiuyuan.activity.ExerciseStartActivity;
import net.drarorel.digitalroom_jiuyuan.widget.ExerciseCommitAlertDialog;
import net.drarorel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a question bank, answering the timed paper, the result with analysis and rank list. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Runs once before every test in the class, so all tests share one stub server.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    /** Each test starts logged out (the login cache outlives a test in the same sandbox). */
    @org.junit.Before
    public void loggedOut() {
        // Both cached logins are cleared, so a login made by one test does not carry into the
        // next.
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().delete();
        net.drarorel.digitalroom_jiuyuan.dao.UserDao.getInstance().deleteHeNan();
    }

    /** The user picks item i of a spinner, after the answers still on the way have arrived (lists are loaded twice). */
    private static void pick(Spinner sp, int i) throws InterruptedException {
        // Fifteen rounds of idling the main looper, each followed by a 40 ms sleep (about 600 ms
        // in all), let the late second load of the list land before the selection is made, so it
        // cannot overwrite the selection.
        for (int k = 0; k < 15; k++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
        sp.setSelection(i);
        // The spinner has no size in the test, so it is measured and laid out by hand. The layout
        // pass lets the new selection reach the spinner's listener, and the idle after it runs
        // whatever load that listener posts.
        sp.measure(0, 0);
        sp.layout(0, 0, 400, 60);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chooseRegionAndThreeLevelDisciplineThenStartItsPaper() throws InterruptedException {
        ExerciseStartActivity act = Robolectric.buildActivity(ExerciseStartActivity.class).setup().get();
        Spinner area = act.findViewById(R.id.sp_area);
        Spinner x1 = act.findViewById(R.id.sp_xueke1);
        Spinner x2 = act.findViewById(R.id.sp_xueke2);
        Spinner x3 = act.findViewById(R.id.sp_xueke3);
        // The screen is ready when 4 regions and 2 first-level disciplines have loaded.
        TestSupport.waitUntil("regions and disciplines", () -> area.getAdapter().getCount() == 4 && x1.getAdapter().getCount() == 2);
        pick(area, 1);
        pick(x1, 1);
        // Picking a first-level discipline loads its second level, and picking that loads the
        // third. Each level is awaited before the next pick.
        TestSupport.waitUntil("second level", () -> x2.getAdapter().getCount() == 2);
        pick(x2, 1);
        TestSupport.waitUntil("third level", () -> x3.getAdapter().getCount() == 3);
        pick(x3, 2);
        act.findViewById(R.id.btn_beginDati).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ExerciseInActivity.class.getName(), next.getComponent().getClassName());
        // The category extra joins the three chosen discipline names with "/". The other extras
        // carry the ids of the chosen region and discipline.
        assertEquals("种植/粮食作物/玉米", next.getStringExtra("category"));
        assertEquals("127", next.getStringExtra("region"));
        assertEquals("4", next.getStringExtra("kindId"));
        assertEquals("1", next.getStringExtra("kind"));
        // 玉米的试卷里没有小麦的题（第一道判断题是小麦的）
        ExerciseInActivity paper = Robolectric.buildActivity(ExerciseInActivity.class, next).setup().get();
        TextView question = paper.findViewById(R.id.tv_question);
        TestSupport.waitUntil("first question", () -> question.getText().length() > 0);
        assertEquals("1. 赤霉病只在小麦苗期发生。", question.getText().toString());
    }

    /**
     * Opens the paper screen with region, kindId and kind set to "-1" and category "全部". These
     * tests use this intent instead of going through the start screen.
     */
    private static Intent paper() {
        return new Intent(RuntimeEnvironment.getApplication(), ExerciseInActivity.class)
                .putExtra("region", "-1").putExtra("kindId", "-1").putExtra("kind", "-1").putExtra("category", "全部");
    }

    /** A question whose text holds the letters "no" (no-till) is shown like any other. */
    @Test
    public void aQuestionMentioningNoTillIsShown() {
        // A copy of question 300 keeps every field the paper screen reads, and only its ID and
        // text are changed.
        JsonObject q = StubServer.get().store().find("question", "ID", "300").deepCopy();
        q.addProperty("ID", "399");
        q.addProperty("Question", "免耕（no-till）播种有利于保墒。");
        StubServer.get().store().add("question", q);
        try {
            ExerciseInActivity act = Robolectric.buildActivity(ExerciseInActivity.class, paper()).setup().get();
            TextView question = act.findViewById(R.id.tv_question);
            TestSupport.waitUntil("first question", () -> question.getText().length() > 0);
            assertEquals("1. 免耕（no-till）播种有利于保墒。", question.getText().toString());
        } finally {
            StubServer.get().store().remove("question", q);
        }
    }

    @Test
    public void answerThirtyQuestionsSubmitThenResultAnalysisAndRank() {
        TestSupport.loginExpert("zhuanjia", "123456");
        ExerciseInActivity act = Robolectric.buildActivity(ExerciseInActivity.class, paper()).setup().get();
        TextView type = act.findViewById(R.id.tv_Etype);
        TextView question = act.findViewById(R.id.tv_question);
        // The type label shows the section and position. The paper starts with question 1 of the
        // 10 true/false questions.
        TestSupport.waitUntil("first question", () -> type.getText().toString().equals("判断题 1/10"));
        assertEquals("1. 小麦冬灌宜在日均气温3℃左右进行。", question.getText().toString());
        Button next = act.findViewById(R.id.btn_next);
        // The first 10 passes answer a true/false question and the next 20 answer a single-choice
        // question, both with the first option. At i == 10 the label has moved to the
        // single-choice section, and at i == 29 the next button has turned into submit.
        for (int i = 0; i < 30; i++) {
            if (i < 10) {
                ((RadioButton) act.findViewById(R.id.jrbtn_answer1)).setChecked(true);
            } else {
                if (i == 10) {
                    assertEquals("单选题 1/20", type.getText().toString());
                }
                ((RadioButton) act.findViewById(R.id.srbtn_answer1)).setChecked(true);
            }
            if (i == 29) {
                assertEquals("提交试卷", next.getText().toString());
            }
            next.performClick();
        }
        // 上一题保留已选的答案
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicking submit on the last question opens the commit dialog, which shows the answered
        // counts of both sections.
        assertTrue(confirm instanceof ExerciseCommitAlertDialog);
        assertTrue(TestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("已完成：10"));
        assertTrue(TestSupport.visibleTexts(confirm.getWindow().getDecorView()).contains("已完成：20"));
        confirm.findViewById(R.id.btn_commit).performClick();
        // A successful submit finishes the paper screen.
        TestSupport.waitUntil("submitted", () -> act.isFinishing());

        // The first "quizresult" row is taken as this submission.
        JsonObject stored = StubServer.get().store().list("quizresult").get(0);
        assertEquals("zhuanjia", stored.get("UserName").getAsString());
        // The score is recomputed from the stored ids: 4 points for each id starting "T:", 3 for
        // each starting "1:", and none for others. For example, "T:1,T:2,1:5,0:6" gives 4 + 4 + 3
        // = 11.
        int expected = 0;
        for (String id : stored.get("ids").getAsString().split(",")) {
            if (id.startsWith("T:")) {
                expected += 4;
            } else if (id.startsWith("1:")) {
                expected += 3;
            }
        }
        assertEquals(String.valueOf(expected), stored.get("Score").getAsString());

        Intent resultIntent = shadowOf(act).getNextStartedActivity();
        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class, resultIntent).setup().get();
        TextView score = result.findViewById(R.id.tv_score);
        TestSupport.waitUntil("score", () -> score.getText().length() > 0);
        // The result screen shows the same score that the server stored.
        assertEquals(String.valueOf(expected), score.getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.tv_gogo)).getText().length() > 0);

        result.findViewById(R.id.tv_daAnAsys).performClick();
        ExerciseAnalysisActivity analysis = Robolectric.buildActivity(ExerciseAnalysisActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ListView lv = analysis.findViewById(R.id.lv_excerciseanalysis);
        // The analysis screen lists all 30 answered questions, and row 10 is the first
        // single-choice question.
        assertEquals(30, lv.getAdapter().getCount());
        // 第一道单选题答 A 答对：显示正确答案 A，解析为答对的灰色
        View single = lv.getAdapter().getView(10, null, lv);
        assertTrue(TestSupport.visibleTexts(single).toString(), TestSupport.visibleTexts(single).contains("正确答案：A"));
        assertEquals(Color.parseColor("#7F7F7F"), ((TextView) single.findViewById(R.id.tv_answeranalysis)).getCurrentTextColor());
        // The row texts are joined with "|" so the explanation can be found as a substring of a
        // longer text.
        assertTrue(TestSupport.visibleTexts(lv.getAdapter().getView(0, null, lv)).toString(),
                String.join("|", TestSupport.visibleTexts(lv.getAdapter().getView(0, null, lv))).contains("参考农业技术手册相关章节。"));

        result.findViewById(R.id.tv_seePaihang).performClick();
        ExerciseRankListActivity rank = Robolectric.buildActivity(ExerciseRankListActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        TextView name = rank.findViewById(R.id.tv_rankname);
        // The rank screen shows the user's own display name once its data has arrived.
        TestSupport.waitUntil("my rank", () -> name.getText().toString().equals("王专家"));
        ListView ranks = rank.findViewById(R.id.lv_ranklist);
        TestSupport.waitUntil("rank rows", () -> ranks.getAdapter().getCount() >= 1);
    }

    /** The submission cannot reach the server (the proxy points at a closed port): the user is told and offered 重新提交. */
    @Test
    public void aSubmissionThatFailsOnTheWayOffersRecommit() {
        TestSupport.loginExpert("zhuanjia", "123456");
        ExerciseInActivity act = Robolectric.buildActivity(ExerciseInActivity.class, paper()).setup().get();
        TextView type = act.findViewById(R.id.tv_Etype);
        TestSupport.waitUntil("first question", () -> type.getText().toString().equals("判断题 1/10"));
        for (int i = 0; i < 30; i++) {
            // The questions are passed without answering them. The 30th click opens the commit
            // dialog that is clicked below.
            act.findViewById(R.id.btn_next).performClick();
        }
        // Only while the request is made to fail is the commit dialog clicked, and the test waits
        // for the failure toast inside that block.
        TestSupport.withRequestsFailing("http", () -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
            TestSupport.waitUntil("failure told", () -> "提交失败了".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After a failed submit the recommit view is shown, and the screen stays open so the
        // answers are kept.
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_recommit).getVisibility());
        assertTrue(!act.isFinishing());
    }

    @Test
    public void notLoggedInIsToldAndBackAsksBeforeLeaving() {
        ExerciseInActivity act = Robolectric.buildActivity(ExerciseInActivity.class, paper()).setup().get();
        // Opening the paper while logged out shows a toast at once.
        assertEquals("你没有登录", ShadowToast.getTextOfLatestToast());
        // Back does not leave the paper directly. It asks first, and only confirming finishes the
        // screen.
        act.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_alertsure).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(act.isFinishing());
    }
}
