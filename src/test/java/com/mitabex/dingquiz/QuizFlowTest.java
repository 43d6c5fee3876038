/*
 * Walks the quiz path: a tap in the home list opens Video_Screen, which starts the countdown
 * service and the video. Coming back after the countdown opens DailyQuizActivity, while coming
 * back early opens nothing. The remaining tests drive DailyQuizActivity directly with questions in
 * the quiz JSON format. They check scoring, the per-question timeout, the posted result with the
 * wallet update, and the two failure messages.
 */
package com.mitabex.dingquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.mitabex.dingquiz.ApiHelper.Constant;
import com.mitabex.dingquiz.ApiHelper.SharedHelper;
import com.mitabex.dingquiz.activities.DailyQuizActivity;
import com.mitabex.dingquiz.activities.MainActivity;
import com.mitabex.dingquiz.activities.Video_Screen;
import com.mitabex.dingquiz.service.DemNguocThoiGianServices;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {
    /**
     * Two questions whose ans holds the option text, so tapping Mercury and then Saturn gives one
     * right and one wrong.
     */
    static final String QUESTIONS = "[{\"ques\":\"Closest to the Sun?\",\"op1\":\"Venus\",\"op2\":\"Mercury\",\"op3\":\"Mars\",\"op4\":\"Earth\",\"ans\":\"Mercury\"},"
            + "{\"ques\":\"Largest planet?\",\"op1\":\"Saturn\",\"op2\":\"Neptune\",\"op3\":\"Jupiter\",\"op4\":\"Uranus\",\"ans\":\"Jupiter\"}]";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.signIn("100");
    }

    /** Opens the first quiz of the home tab and returns the Video_Screen that the tap started. */
    private ActivityController<Video_Screen> openVideoScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView quizlist = main.findViewById(R.id.quizlist);
        // Waits until rows exist before tapping row 0. Robolectric does not launch started
        // activities by itself, so Video_Screen is built from the intent the tap recorded.
        TestBackend.idleUntil(() -> quizlist.getChildCount() > 0);
        quizlist.performItemClick(quizlist.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(Video_Screen.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void homeTabQuizOpensDailyQuizAfterTheCountdown() throws Exception {
        ActivityController<Video_Screen> video = openVideoScreen();
        // The service intent is recorded first and the video view intent second. v_id "1" is the
        // id of the first quiz the back end lists.
        Intent serviceIntent = shadowOf(video.get()).getNextStartedService();
        assertEquals(DemNguocThoiGianServices.class.getName(), serviceIntent.getComponent().getClassName());
        assertEquals("https://video.example/watch?v=planets", shadowOf(video.get()).getNextStartedActivity().getDataString());
        assertEquals("1", DemNguocThoiGianServices.v_id);

        // Built from the same intent Video_Screen started; 46 s of fake time then covers the whole
        // countdown.
        DemNguocThoiGianServices service = Robolectric.buildService(DemNguocThoiGianServices.class, serviceIntent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        assertTrue(DemNguocThoiGianServices.isFinnish);
        service.returnView.findViewById(R.id.btn_back).performClick();

        // Delivers the intent sent by the back button as onNewIntent to the Video_Screen already
        // created.
        video.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent quiz = shadowOf(video.get()).getNextStartedActivity();
        assertEquals(DailyQuizActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("id"));
        // The question text comes from the back end's first quiz, not from QUESTIONS.
        assertTrue(quiz.getStringExtra("question").contains("Which planet is closest to the Sun?"));
        assertTrue(video.get().isFinishing());
    }

    @Test
    public void comingBackBeforeTheCountdownEndsOpensNoQuiz() throws Exception {
        ActivityController<Video_Screen> video = openVideoScreen();
        // Discards the video intent, so the null check below sees only what onNewIntent starts.
        shadowOf(video.get()).getNextStartedActivity();
        // No service ran, so isFinnish is still false from setup and this return counts as early.
        video.newIntent(new Intent(RuntimeEnvironment.getApplication(), Video_Screen.class).putExtra("pagechk", "2"));
        assertNull(shadowOf(video.get()).getNextStartedActivity());
        assertEquals("Watch the video until the countdown ends", ShadowToast.getTextOfLatestToast());
        assertTrue(video.get().isFinishing());
    }

    private DailyQuizActivity startQuiz(String questions) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyQuizActivity.class)
                .putExtra("id", "1").putExtra("question", questions);
        return Robolectric.buildActivity(DailyQuizActivity.class, intent).setup().get();
    }

    private static void tap(DailyQuizActivity quiz, String option) {
        // Clicks whichever of the four buttons shows the option text, then advances DELAY_SEOCND
        // so the next question or the end of the quiz runs.
        for (int id : new int[]{R.id.btn_op_1, R.id.btn_op_2, R.id.btn_op_3, R.id.btn_op_4}) {
            TextView button = quiz.findViewById(id);
            if (button.getText().toString().equals(option)) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DailyQuizActivity.DELAY_SEOCND));
    }

    private static String text(DailyQuizActivity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    @Test
    public void answeredQuizPostsTheResultAndAddsTheWalletPoints() throws Exception {
        // Reads the back-end wallet before the quiz, so the check after the post is relative to
        // it.
        int backendWallet = TestBackend.backendWallet();
        DailyQuizActivity quiz = startQuiz(QUESTIONS);
        assertEquals("Closest to the Sun?", text(quiz, R.id.textView1));
        tap(quiz, "Mercury");
        assertEquals("Largest planet?", text(quiz, R.id.textView1));
        tap(quiz, "Saturn");
        assertEquals("1", text(quiz, R.id.tv_right_count));
        assertEquals("1", text(quiz, R.id.tv_wrong_count));

        // Waits until the progress dialog is no longer the latest dialog. With one right answer
        // the wallet rises by 10, so the stored value goes from 100 to 110.
        TestBackend.idleUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(backendWallet + 10, TestBackend.backendWallet());
        assertEquals("110", SharedHelper.getKey(quiz, SharedHelper.userwallet));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The result dialog repeats the totals: 2 questions, 1 right and 1 wrong. Its open button
        // must finish the quiz.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tv_question_count)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_right_count)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_wrong_count)).getText().toString());
        dialog.findViewById(R.id.btn_open).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void unansweredQuestionCountsWrongWhenTheTimeRunsOut() {
        DailyQuizActivity quiz = startQuiz(QUESTIONS);
        // 19 s without a tap counts the first question wrong and disables the options. After the
        // delay the second question is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("1", text(quiz, R.id.tv_wrong_count));
        assertFalse(quiz.findViewById(R.id.btn_op_2).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DailyQuizActivity.DELAY_SEOCND));
        assertEquals("Largest planet?", text(quiz, R.id.textView1));
    }

    @Test
    public void failedResultShowsTheBackendMessageOrTheConnectionHint() throws Exception {
        // Cuts QUESTIONS just after the first object's closing brace and appends "]", leaving an
        // array with one question.
        String oneQuestion = QUESTIONS.substring(0, QUESTIONS.indexOf("},") + 1) + "]";
        // An email the back end does not know, so the result post comes back with its error
        // message as a toast.
        SharedHelper.putKey(RuntimeEnvironment.getApplication(), SharedHelper.useremil, "nobody@example.com");
        DailyQuizActivity quiz = startQuiz(oneQuestion);
        tap(quiz, "Mercury");
        TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("User not found", ShadowToast.getTextOfLatestToast());
        // The progress dialog is still the latest dialog, so no result dialog follows a failed
        // post.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        String url = Constant.QUIZResult;
        // Port 1 on loopback normally has no listener, so the post fails with a network error. The
        // finally block restores the static URL for later tests.
        Constant.QUIZResult = "http://127.0.0.1:1/add_result.php";
        try {
            // Clears the earlier toast, so idleUntil waits for the new one.
            ShadowToast.reset();
            tap(startQuiz(oneQuestion), "Mercury");
            TestBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        } finally {
            Constant.QUIZResult = url;
        }
        // The first quiz activity stays open after its failed post.
        assertFalse(quiz.isFinishing());
    }
}
