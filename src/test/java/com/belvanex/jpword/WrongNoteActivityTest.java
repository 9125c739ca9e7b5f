/*
 * Exercises the wrong-answer note screen end to end: questions are saved through ItemDatabase, the
 * quiz's note button opens WrongNoteActivity for a result, and the tests check the listed order,
 * deletion, and that a tapped item is sent back to the quiz, which shows it in that item's own
 * mode. setUp draws one random entry per mode before the quiz starts. Every asynchronous database
 * call or list load is awaited with idleUntil.
 */
package com.belvanex.jpword;

import static com.belvanex.jpword.TestSupport.idleUntil;
import static com.belvanex.jpword.TestSupport.text;
import static com.belvanex.jpword.TestSupport.withoutAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.jpword.word.WordEntry;
import com.belvanex.quizwordcommon.Utils.ItemDatabase;
import com.belvanex.quizwordcommon.model.Question;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WrongNoteActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> quiz;
    private Intent noteIntent;
    private WordEntry word;     // a word question (mode 1, lq1d)
    private WordEntry meaning;  // a meaning question (mode 2, lq2d)

    @Before
    public void setUp() {
        // picked is read right after each call, so the test relies on the callback having run by
        // then. setCurrentMode just before each call selects the mode of the entry drawn.
        WordEntry[] picked = new WordEntry[2];
        ShareHelper.setCurrentMode(1);
        ShareHelper.loadRandomItems(app, (error, item) -> picked[0] = item);
        ShareHelper.setCurrentMode(2);
        ShareHelper.loadRandomItems(app, (error, item) -> picked[1] = item);
        word = picked[0];
        meaning = picked[1];

        SettingStore.setQuestionMode(app, 1); // the quiz asks words
        quiz = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> !text(quiz.get(), R.id.textViewButton1).isEmpty());
    }

    /**
     * Inserts the question and idles the main looper until the insert callback has run, so a note
     * opened afterwards can list it.
     */
    private void store(Question question) {
        boolean[] done = {false};
        ItemDatabase.insertItem(app, question, inserted -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    /**
     * Checks that the note button asked for a result with request code 1, keeps that intent for
     * delivering the result back later, and pauses the quiz before building the note activity. It
     * then waits until the list holds the expected number of rows.
     */
    private WrongNoteActivity openNote(int expectedCount) {
        quiz.get().findViewById(R.id.buttonWrongNote).performClick();
        ShadowActivity.IntentForResult started = shadowOf(quiz.get()).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        noteIntent = started.intent;
        quiz.pause();
        WrongNoteActivity note = Robolectric.buildActivity(WrongNoteActivity.class, noteIntent).setup().get();
        idleUntil(() -> list(note).getAdapter().getCount() == expectedCount);
        return note;
    }

    private static ListView list(WrongNoteActivity note) {
        return note.findViewById(R.id.listWrongAnswer);
    }

    private static String prompt(WrongNoteActivity note, int position) {
        ListView list = list(note);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.textViewMain))
                .getText().toString();
    }

    @Test
    public void listsStoredItemsNewestFirstAndCloses() {
        WrongNoteActivity empty = openNote(0);
        // Running another 500 ms of looper time gives any late load a chance to add rows, which
        // the count check below would catch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, list(empty).getAdapter().getCount());
        empty.findViewById(R.id.buttonClose).performClick();
        assertTrue(empty.isFinishing());

        store(word);
        store(meaning);
        // The first openNote paused the quiz, so it is resumed before its button is clicked again.
        quiz.resume();
        WrongNoteActivity note = openNote(2);
        // The meaning, stored last, is listed first, and each row shows its entry's text in that
        // entry's own mode.
        assertEquals(meaning.getTextByMode(2), prompt(note, 0));
        assertEquals(word.getTextByMode(1), prompt(note, 1));
    }

    @Test
    public void tappedItemIsShownByTheQuizInItsOwnMode() {
        store(meaning);
        WrongNoteActivity note = openNote(1);
        ListView list = list(note);
        // The click goes to the cell's layoutCell child, not through the ListView's item click
        // listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layoutCell).performClick();

        assertTrue(note.isFinishing());
        assertEquals(1, shadowOf(note).getResultCode());
        Intent result = shadowOf(note).getResultIntent();
        // The result carries code 1 and the entry's raw JSON under "item".
        assertEquals(meaning.getRawJson(), result.getStringExtra("item"));

        // Delivering that result to the quiz, which was asking words, switches it to mode 2 and
        // shows the meaning entry's mode-2 text as the question.
        shadowOf(quiz.get()).receiveResult(noteIntent, 1, result);
        quiz.resume();
        assertEquals(2, ShareHelper.getCurrentMode());
        assertEquals(meaning.getTextByMode(2), text(quiz.get(), R.id.textViewQuestion));
    }

    @Test
    public void deleteRemovesTheItemFromListAndDatabase() {
        store(word);
        store(meaning);
        WrongNoteActivity note = openNote(2);
        ListView list = list(note);
        // Deletes the first row, the newest (the meaning); the list updates asynchronously,
        // leaving only the word row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonDelete).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(word.getTextByMode(1), prompt(note, 0));

        ArrayList<Question> stored = new ArrayList<>();
        boolean[] done = {false};
        // Reads the stored items back to confirm that the delete reached the database and not just
        // the adapter.
        ItemDatabase.loadItems(app, (success, questions) -> {
            stored.addAll(questions);
            done[0] = true;
        });
        idleUntil(() -> done[0]);
        assertEquals(1, stored.size());
        assertEquals(word.getItemNo(), stored.get(0).getItemNo());
    }

    @Test
    public void aFailedFirstCopyOfTheNoteDatabaseIsMadeAgainByTheNextOpen() {
        // Deletes the file at this path in the app's data directory, then opens through a context
        // without the bundled assets, so the copy fails and openWithKey throws.
        new File(app.getApplicationInfo().dataDir + "/dacr/rcproject").delete();
        assertThrows(RuntimeException.class, () -> new ItemDatabase(withoutAssets(app)).openWithKey(""));

        // Storing and listing one item afterwards passes only if the next normal open makes the
        // copy again.
        store(word);
        openNote(1);
    }
}
