/*
 * Tests the result screen that the quiz opens after confirm. Each test answers a word-mode
 * question rightly or wrongly on a real MainActivity, builds ResultActivity from the very intent
 * the quiz started, and checks the shown word, explanations, combo count, speaker and buttons.
 * finishWith passes the result code and data back to the paused quiz and resumes it, as the system
 * would, so tests can follow what the quiz does next: code 3 for OK, 2 for retry and 4 for off.
 * The fields quiz, item and request are set by answer and read by finishWith and the tests, so
 * answer must run first.
 */
package com.belvanex.jpword;

import static com.belvanex.jpword.QuizScreenTest.TILES;
import static com.belvanex.jpword.QuizScreenTest.choice;
import static com.belvanex.jpword.QuizScreenTest.shownItem;
import static com.belvanex.jpword.QuizScreenTest.startQuiz;
import static com.belvanex.jpword.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanex.jpword.word.WordEntry;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {
    /** The coloured bullets of the explanation rows: main, alternate, role, examples, extra note. */
    private static final int[] BULLETS = {R.id.answer_explanation_main, R.id.answer_explanation,
            R.id.answer_explanation2, R.id.answer_explanation3, R.id.answer_explanation4};

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> quiz;
    private WordEntry item;
    private Intent request;

    /** Answers the quiz's question rightly or wrongly and opens the result screen it asks for. */
    private ResultActivity answer(boolean right) throws Exception {
        quiz = startQuiz(1);
        item = shownItem(quiz);
        MainActivity activity = quiz.get();
        activity.findViewById(TILES[choice(activity, item, right)]).performClick();
        activity.findViewById(R.id.buttonConfirm).performClick();
        // The quiz starts the result screen for a result. Its intent is kept so the answer can
        // later be passed back with it.
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The quiz is paused as it would be when the result screen covers it.
        quiz.pause();
        // Built with the quiz's own request, so the result screen reads exactly the extras the
        // quiz set.
        return Robolectric.buildActivity(ResultActivity.class, request).setup().get();
    }

    /** Taps a result button and hands its result back to the quiz, which then comes to the front. */
    private int finishWith(ResultActivity result, int button) {
        result.findViewById(button).performClick();
        // The button must close the result screen, or no result would reach the quiz.
        assertTrue(result.isFinishing());
        ShadowActivity shadow = shadowOf(result);
        // The quiz receives the result for its original request and then resumes as the front
        // screen.
        shadowOf(quiz.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        quiz.resume();
        return shadow.getResultCode();
    }

    @Test
    public void aRightAnswerShowsTheWordAndRaisesTheCombo() throws Exception {
        // With combo 4 and max 4, a right answer must raise both to 5.
        SettingStore.setComboCurrent(app, 4);
        SettingStore.setComboMax(app, 4);
        ResultActivity result = answer(true);

        // Title A is the item's chinese text with its parentheses removed, and title B is the word
        // in parentheses.
        String kanji = item.getChinese().replace("(", "").replace(")", "");
        assertEquals(kanji, text(result, R.id.textTitleA));
        assertEquals("(" + item.getTextByMode(1) + ")", text(result, R.id.textTitleB));
        assertEquals(item.getMean(), text(result, R.id.textTitleC));
        assertEquals(item.formatMeanings(), text(result, R.id.textMessageExplainMain));
        assertEquals(item.getRole(), text(result, R.id.textMessage2));
        // There is one example row for each line of the item's examples.
        assertEquals(item.getExamples().split("\n").length,
                ((LinearLayout) result.findViewById(R.id.layoutWrapperExample)).getChildCount());
        assertEquals(View.GONE, result.findViewById(R.id.myAnswer).getVisibility());
        int answers = item.getCorrectCount() + item.getWrongCount();
        // The percentage of right answers uses integer division: for example, 2 right and 1 wrong
        // give 200 / 3 = 66%.
        assertEquals(item.getCorrectCount() * 100 / answers + "%", text(result, R.id.textViewResultPercent));
        assertEquals("5", text(result, R.id.textViewComboCount));
        assertEquals(5, SettingStore.getComboMax(app));

        // The example icon speaks its Japanese sentence.
        SettingStore.setTtsDefaultUse(app, true);
        View example = ((LinearLayout) result.findViewById(R.id.layoutWrapperExample)).getChildAt(0);
        // The kanji is highlighted in it.
        Spanned sentence = (Spanned) ((TextView) example.findViewById(R.id.textview_example_sentence)).getText();
        // The span must start at the first occurrence of the kanji and cover exactly its length.
        int at = sentence.toString().indexOf(kanji);
        assertTrue(Arrays.stream(sentence.getSpans(0, sentence.length(), ForegroundColorSpan.class))
                .anyMatch(span -> sentence.getSpanStart(span) == at && sentence.getSpanEnd(span) == at + kanji.length()));
        example.findViewById(R.id.layoutImageViewIcon).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The first example line is spoken with its markup tags removed.
        assertEquals(item.getExamples().split("\n")[0].replaceAll("<[^>]*>", ""), shadowOf(tts).getLastSpokenText());

        // Next (3) loads a new question: the tiles are refilled.
        ((TextView) quiz.get().findViewById(R.id.textViewButton1)).setText("");
        // OK finishes the result screen with code 3.
        assertEquals(3, finishWith(result, R.id.buttonOK));
        TestSupport.idleUntil(() -> !text(quiz.get(), R.id.textViewButton1).isEmpty());
    }

    @Test
    public void aWrongAnswerHidesTheAnswerUntilShown() throws Exception {
        // A combo of 3 shows that the streak is kept on a first wrong try and only reset to 0
        // after the answer is revealed.
        SettingStore.setComboCurrent(app, 3);
        ResultActivity result = answer(false);

        assertEquals(View.VISIBLE, result.findViewById(R.id.myAnswer).getVisibility());
        // The result screen shows the same myAnswer text the quiz sent, leading space included.
        assertEquals(request.getStringExtra("myAnswer"), text(result, R.id.myAnswer));
        assertEquals(View.GONE, result.findViewById(R.id.textTitleB).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.textTitleC).getVisibility());
        assertFalse(text(result, R.id.textTitleA).contains(item.getMean()));
        assertEquals("", text(result, R.id.textMessageExplainMain));
        for (int bullet : BULLETS) {
            // isShown also checks the parent views, so a bullet inside a hidden row counts as
            // hidden.
            assertFalse(result.findViewById(bullet).isShown());
        }
        // The first try keeps the streak: a retry is still available.
        assertEquals("3", text(result, R.id.textViewComboCount));
        assertEquals(View.VISIBLE, result.findViewById(R.id.buttonReplay).getVisibility());
        // The speaker does not give the answer away.
        SettingStore.setTtsDefaultUse(app, true);
        // No new TextToSpeech instance after the tap means no engine was created to speak.
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        result.findViewById(R.id.buttonTTSPlay).performClick();
        assertSame(before, ShadowTextToSpeech.getLastTextToSpeechInstance());

        // Revealing the answer fills the hidden titles and the explanation rows.
        result.findViewById(R.id.buttonShowCorrectAnswer).performClick();
        assertEquals(item.getMean(), text(result, R.id.textTitleC));
        assertEquals(item.formatMeanings(), text(result, R.id.textMessageExplainMain));
        // The rows with text show (the word data has no alternate explanation and no extra note).
        for (int bullet : BULLETS) {
            assertEquals(bullet != R.id.answer_explanation && bullet != R.id.answer_explanation4,
                    result.findViewById(bullet).isShown());
        }
        result.findViewById(R.id.buttonTTSPlay).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(item.getTextByMode(1), shadowOf(tts).getLastSpokenText());
        // After the answer is revealed, the combo drops to 0 and the OK button is shown.
        assertEquals("0", text(result, R.id.textViewComboCount));
        assertEquals(View.VISIBLE, result.findViewById(R.id.buttonOK).getVisibility());
    }

    @Test
    public void retryAsksTheSameQuestionOnceAndLeaveEndsTheApp() throws Exception {
        ResultActivity result = answer(false);
        // Retry returns code 2, and the quiz shows the same item again.
        assertEquals(2, finishWith(result, R.id.buttonReplay));
        assertEquals(item.getRawJson(), shownItem(quiz).getRawJson());

        // The retry's result offers no further retry.
        MainActivity activity = quiz.get();
        activity.findViewById(TILES[choice(activity, item, false)]).performClick();
        activity.findViewById(R.id.buttonConfirm).performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The quiz marks the second answer as a retry and offers no further retry.
        assertTrue(request.getBooleanExtra("isRetry", false));
        assertFalse(request.getBooleanExtra("isRetryAvailable", true));
        quiz.pause();
        result = Robolectric.buildActivity(ResultActivity.class, request).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.buttonReplay).getVisibility());

        result.findViewById(R.id.buttonShowCorrectAnswer).performClick();
        // Off returns code 4, and the quiz then finishes itself.
        assertEquals(4, finishWith(result, R.id.buttonOff));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitAfterARetryLeavesTheNextStartItsQuestion() throws Exception {
        assertEquals(2, finishWith(answer(false), R.id.buttonReplay));
        // Exit is pressed during the retried question, and the quiz is then taken fully through
        // pause, stop and destroy.
        quiz.get().findViewById(R.id.buttonExit).performClick();
        quiz.pause().stop().destroy();
        // The next start in the same process asks the saved question again.
        assertEquals(item.getRawJson(), shownItem(startQuiz(1)).getRawJson());
    }

    @Test
    public void anEntryWithoutItsNestedFieldsShowsEmptyRows() {
        // No "means", "description" or "etc_info": each reads as empty instead of failing.
        Intent intent = new Intent(app, ResultActivity.class).putExtra("isCorrect", true)
                .putExtra("item", "{\"no\":\"1\",\"correct\":\"0\",\"wrong\":\"0\",\"e_data\":\"a/b\"}");
        // The item has only an item number, answer counts and e_data.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("", text(result, R.id.textTitleA));
        // Without a role, the whole role area is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.layoutRoleArea).getVisibility());
    }
}
