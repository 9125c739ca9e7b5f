/*
 * Drives the quiz screen of MainActivity through Robolectric. Each test stores the settings it
 * relies on with SettingStore or AppSettings, starts the activity and waits for its first
 * question. It then taps tiles or the confirm, hint, speaker, backspace or category buttons, and
 * checks views, toasts, started activities and stored data. The static helpers startQuiz,
 * shownItem and choice are also used by ResultActivityTest. The shown item can only be read after
 * the activity saves it on pause, so shownItem pauses and resumes the screen, and most tests do
 * this once through start.
 */
package com.belvanex.jpword;

import static com.belvanex.jpword.MainActivityTest.CHOICES;
import static com.belvanex.jpword.TestSupport.idleUntil;
import static com.belvanex.jpword.TestSupport.text;
import static com.belvanex.jpword.TestSupport.withoutAssets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvanex.jpword.setting.AppSettings;
import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.jpword.word.WordEntry;
import com.belvanex.quizwordcommon.Utils.ItemDatabase;
import com.belvanex.quizwordcommon.dialog.CheckListAdapter;
import com.belvanex.quizwordcommon.model.Question;
import com.belvanex.quizwordcommon.model.SubCategory;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuizScreenTest {
    /**
     * The clickable layouts of the four tiles, in the same order as CHOICES, so index i in both
     * arrays is the same tile.
     */
    static final int[] TILES = {R.id.layoutButton1, R.id.layoutButton4, R.id.layoutButton5, R.id.layoutButton8};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and used by each test's later taps and checks.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Starts the quiz in the given question mode (1 word, 2 meaning) and waits for its question. */
    static ActivityController<MainActivity> startQuiz(int mode) throws Exception {
        // Stored before the activity is built, so the very first question already follows this
        // mode.
        SettingStore.setQuestionMode(RuntimeEnvironment.getApplication(), mode);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup returns before the question is filled in, so this polls until the first choice
        // tile has text.
        idleUntil(() -> !text(controller.get(), R.id.textViewButton1).isEmpty());
        return controller;
    }

    /** The shown item, as the quiz saves it when the screen leaves. */
    static WordEntry shownItem(ActivityController<MainActivity> controller) throws Exception {
        // Pausing makes the activity save the shown item. Resuming brings the screen back, so the
        // caller can keep tapping it.
        controller.pause().resume();
        return new WordEntry(AppSettings.getLastSavedItem(controller.get()));
    }

    /** The position (0..3) of the choice whose text is or is not the item's answer. */
    static int choice(MainActivity activity, WordEntry item, boolean right) {
        // Only the first line of the answer is compared, because a tile shows just that line
        // unless backspace has switched it to two lines.
        String answer = item.getAnswerText(ShareHelper.getCurrentMode()).split("\n")[0];
        for (int i = 0; i < 4; i++) {
            // With right true this returns the tile equal to the answer, and with right false the
            // first tile that differs. For example, with the answer at position 2, choice(...,
            // true) is 2 and choice(..., false) is 0.
            if (text(activity, CHOICES[i]).equals(answer) == right) {
                return i;
            }
        }
        // Reached when no tile holds the answer, or, with right false, when all four tiles equal
        // it.
        throw new AssertionError("no such choice");
    }

    private WordEntry start(int mode) throws Exception {
        controller = startQuiz(mode);
        activity = controller.get();
        // The returned item is read after one pause and resume, so the activity has already been
        // through those callbacks once.
        return shownItem(controller);
    }

    @Test
    public void meaningModeAsksForTheWordFromTheMeaningDatabase() throws Exception {
        WordEntry item = start(2);

        // In meaning mode the item is not simple word data.
        assertFalse(item.isSimpleData());
        assertEquals(item.getContentData(), text(activity, R.id.textViewQuestion));
        assertEquals(View.GONE, activity.findViewById(R.id.textViewQuestionSub).getVisibility());
        // The return value is unused. The call itself fails the test unless one tile shows the
        // first line of the answer.
        choice(activity, item, true);
    }

    @Test
    public void jpTextTypeChoosesTheMainAndSubText() throws Exception {
        // The word is the kana, the "chinese" the kanji: 0 shows the kanji over the kana, 1 the kana
        // over the kanji, 2 the kana alone, 3 the kanji alone.
        for (int type : new int[] {0, 1, 2, 3}) {
            // Each type is stored before a fresh activity is started, so every pass reads it
            // during setup.
            SettingStore.setJpQuestionType(app, type);
            WordEntry item = start(1);
            String word = item.getTextByMode(1);
            // The chinese text loses its parentheses before it is compared with the screen.
            String reading = item.getChinese().replace("(", "").replace(")", "");
            assertTrue(word, word.matches("\\p{IsHiragana}+"));
            assertTrue(reading, reading.matches(".*\\p{IsHan}.*"));
            // A hidden sub line is taken as null, so the types that show no sub text are checked
            // against null.
            String sub = activity.findViewById(R.id.textViewQuestionSub).getVisibility() == View.VISIBLE
                    ? text(activity, R.id.textViewQuestionSub) : null;
            assertEquals(type == 1 || type == 2 ? word : reading, text(activity, R.id.textViewQuestion));
            // Type 0 expects word as the sub text, type 1 expects reading, and types 2 and 3
            // expect null.
            assertEquals(type == 0 ? word : type == 1 ? reading : null, sub);
        }
    }

    @Test
    public void categoriesComeFromTheStoredListFilteredByTheMask() throws Exception {
        start(1);
        // The AtomicReference lets the callback, a method reference, hand its list back to the
        // test.
        AtomicReference<ArrayList<SubCategory>> loaded = new AtomicReference<>();
        // Filtered by the mask jlpt4, the stored category list gives back only that one category.
        AppSettings.loadCategories(app, "7", "jlpt4", loaded::set);
        assertEquals(1, loaded.get().size());
        assertEquals("jlpt4", loaded.get().get(0).subId);

        // A mask that matches nothing is dropped for the default one.
        AppSettings.setCategoryMask(app, "none");
        // "none" was saved as the mask just above. Loading with it returns the two default
        // categories and writes the default mask back.
        AppSettings.loadCategories(app, "7", "none", loaded::set);
        assertEquals("jlpt5", loaded.get().get(0).subId);
        assertEquals("jlpt4", loaded.get().get(1).subId);
        // The default mask lists jlpt5 before jlpt4, the same order as the loaded list.
        assertEquals("jlpt5,jlpt4", AppSettings.getStoredCategoryMask(app));
    }

    @Test
    public void confirmNeedsAChoiceAndAWrongAnswerGoesToTheWrongNote() throws Exception {
        WordEntry item = start(1);
        // With no tile selected, confirm only shows a toast and opens nothing.
        activity.findViewById(R.id.buttonConfirm).performClick();
        assertEquals(app.getString(R.string.toast_answers_input_required), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        int wrong = choice(activity, item, false);
        // Selecting a wrong tile before confirm makes the quiz send that tile to ResultActivity as
        // the user's answer.
        activity.findViewById(TILES[wrong]).performClick();
        activity.findViewById(R.id.buttonConfirm).performClick();
        // The result screen is started for a result, so the quiz can react to the button it
        // returns.
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertFalse(result.getBooleanExtra("isCorrect", true));
        // A wrong answer is sent with a leading space before the chosen text.
        assertEquals(" " + text(activity, CHOICES[wrong]), result.getStringExtra("myAnswer"));
        assertEquals(item.getRawJson(), result.getStringExtra("item"));

        List<Question> stored = new ArrayList<>();
        // The wrong note may not be written yet when confirm returns, so the whole load is
        // repeated until it gives back something.
        idleUntil(() -> {
            // Cleared on each attempt, so questions from an earlier load are not counted twice.
            stored.clear();
            AtomicReference<Boolean> done = new AtomicReference<>(false);
            ItemDatabase.loadItems(app, (success, questions) -> {
                stored.addAll(questions);
                done.set(true);
            });
            // Each load reports through a callback, and this inner wait holds until that callback
            // has run.
            idleUntil(done::get);
            return !stored.isEmpty();
        });
        // The first stored question must be the item that was just answered wrongly.
        assertEquals(item.getItemNo(), stored.get(0).getItemNo());
    }

    @Test
    public void theRightChoiceIsReportedCorrect() throws Exception {
        WordEntry item = start(2);
        activity.findViewById(TILES[choice(activity, item, true)]).performClick();
        activity.findViewById(R.id.buttonConfirm).performClick();
        Intent result = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(result.getBooleanExtra("isCorrect", false));
        // A right answer sends an empty myAnswer instead of the chosen text.
        assertEquals("", result.getStringExtra("myAnswer"));
    }

    @Test
    public void aHintRemovesOneWrongChoiceUntilNoneAreLeft() throws Exception {
        // One hint is in stock, so the first tap uses it and the second finds none.
        SettingStore.setValueForHint(app, 1);
        WordEntry item = start(1);
        activity.findViewById(R.id.buttonHint).performClick();

        assertEquals(0, SettingStore.getValueForHint(app));
        assertEquals("0", text(activity, R.id.textViewHintCount));
        int removed = 0;
        for (int i = 0; i < 4; i++) {
            // A removed choice shows as a disabled tile.
            if (!activity.findViewById(TILES[i]).isEnabled()) {
                removed++;
                // The removed tile must never hold the item's meaning.
                assertFalse(text(activity, CHOICES[i]).equals(item.getMean()));
            }
        }
        assertEquals(1, removed);

        activity.findViewById(R.id.buttonHint).performClick();
        assertEquals(app.getString(R.string.no_hint_available), ShadowToast.getTextOfLatestToast());
        // The count stays at zero instead of going negative.
        assertEquals(0, SettingStore.getValueForHint(app));
    }

    @Test
    public void ttsSpeaksTheWordOnlyInWordMode() throws Exception {
        // With device TTS on, the speaker button uses a TextToSpeech engine.
        SettingStore.setTtsDefaultUse(app, true);
        WordEntry item = start(1);
        activity.findViewById(R.id.buttonTTSPlay).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine never initializes by itself, so the test reports success to its
        // listener, after which the word is spoken.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(item.getTextByMode(1), shadowOf(tts).getLastSpokenText());
        // Speaking again shuts the first engine down.
        activity.findViewById(R.id.buttonTTSPlay).performClick();
        assertTrue(shadowOf(tts).isShutdown());

        // Without device TTS the word goes to the web sound.
        SettingStore.setTtsDefaultUse(app, false);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from now on adds its shadow to players, so the test can read
        // the one that the button creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The expected address carries the word, URL-encoded as UTF-8, in its txt parameter.
        String url = "http://dic.daum.net/example/read.do?lang=ja&txt=" + java.net.URLEncoder.encode(item.getTextByMode(1), "UTF-8");
        // The shadow player needs media info for a source before it accepts it. Here that is a 100
        // ms clip that prepares without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(100, 0));
        activity.findViewById(R.id.buttonTTSPlay).performClick();
        // players.get(0) is the first player created after the listener was set.
        assertEquals(DataSource.toDataSource(url), players.get(0).getDataSource());
        // A plain http address, which the manifest allows.
        assertTrue((app.getApplicationInfo().flags & ApplicationInfo.FLAG_USES_CLEARTEXT_TRAFFIC) != 0);
    }

    @Test
    public void ttsInMeaningModeOnlyTellsItIsForWords() throws Exception {
        start(2);
        activity.findViewById(R.id.buttonTTSPlay).performClick();
        assertEquals(app.getString(R.string.tts_play_only_word_question_mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backspaceTogglesTheChoicesBetweenOneAndTwoLines() throws Exception {
        WordEntry item = start(2);
        int right = choice(activity, item, true);
        View backspace = activity.findViewById(R.id.buttonBackspace);
        assertEquals(View.VISIBLE, backspace.getVisibility());

        // The first tap shows the whole answer, both lines, on the right tile. The second tap goes
        // back to its first line only.
        backspace.performClick();
        assertEquals(item.getAnswerText(2), text(activity, CHOICES[right]));
        backspace.performClick();
        assertEquals(item.getAnswerText(2).split("\n")[0], text(activity, CHOICES[right]));
    }

    @Test
    public void theCategoryDialogSavesTheChosenCategoriesAndLoadsFromThem() throws Exception {
        start(1);
        activity.findViewById(R.id.buttonCategory).performClick();
        // The dialog fragment may not be added yet when the click returns, so the test waits until
        // its tag finds it.
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("dialog_category") != null);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog_category");
        ListView list = dialog.getDialog().findViewById(R.id.list);
        CheckListAdapter adapter = (CheckListAdapter) list.getAdapter();
        // The cached category list is compared row by row with the adapter, so index i names row
        // i.
        List<SubCategory> categories = SubCategory.getCache();
        for (int i = 0; i < categories.size(); i++) {
            String id = categories.get(i).subId;
            // Only the default categories jlpt5 and jlpt4 start checked. The id is passed as the
            // failure message.
            assertEquals(id, id.equals("jlpt5") || id.equals("jlpt4"), adapter.isChecked(i));
        }

        // Uncheck all: OK asks for one and the dialog stays.
        for (int i = 0; i < categories.size(); i++) {
            if (adapter.isChecked(i)) {
                // Clicking a checked row unchecks it. A null view, with the position reused as the
                // id, is enough for the list's item click.
                list.performItemClick(null, i, i);
            }
        }
        dialog.getDialog().findViewById(R.id.dialog_ok_button).performClick();
        assertEquals(app.getString(R.string.popup_category_require_minimum_1), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());

        // A new question refills the tiles.
        ((TextView) activity.findViewById(R.id.textViewButton1)).setText("");
        // The first tile was emptied just above, so checking row 0 and pressing OK must load a new
        // question, which the final wait proves.
        list.performItemClick(null, 0, 0);
        dialog.getDialog().findViewById(R.id.dialog_ok_button).performClick();
        // The mask is written as each chosen id followed by a comma, so a single chosen category X
        // is stored as "X,".
        assertEquals(categories.get(0).subId + ",", AppSettings.getStoredCategoryMask(app));
        idleUntil(() -> !text(activity, R.id.textViewButton1).isEmpty());
    }

    @Test
    public void clockAndTitlesFollowTheirSettings() throws Exception {
        start(1);
        // The clock shows hours and minutes with two digits each, as in 09:05.
        assertTrue(text(activity, R.id.textViewClock).matches("\\d\\d:\\d\\d"));
        assertFalse(text(activity, R.id.textViewDateWeek).isEmpty());
        assertEquals(app.getString(R.string.action_bar_title_wrong), text(activity, R.id.textViewWrongNote));

        SettingStore.setDatetimeShown(app, false);
        SettingStore.setMenuTextShown(app, false);
        // The pause and resume are what make the screen show the changed settings.
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.include_clock_container).getVisibility());
        assertEquals("", text(activity, R.id.textViewWrongNote));
        assertEquals("", text(activity, R.id.textViewSetting));
    }

    @Test
    public void aFailedFirstCopyOfTheWordDatabaseIsMadeAgainByTheNextOpen() {
        ShareHelper.setCurrentMode(1);
        // Removes the copied word database from the app's data folder, so the next load has to
        // copy it again.
        new File(app.getApplicationInfo().dataDir + "/dacpr/lq1d").delete();
        // Loading through withoutAssets(app) must throw, which leaves the first copy failed.
        assertThrows(RuntimeException.class, () -> ShareHelper.loadRandomItems(withoutAssets(app), null));

        WordEntry[] picked = new WordEntry[1];
        // With the real application the next load must copy again and pick an item. The callback's
        // first argument is ignored.
        ShareHelper.loadRandomItems(app, (error, item) -> picked[0] = item);
        // This is checked right after the call, so the callback must have run before
        // loadRandomItems returned.
        assertNotNull(picked[0]);
    }
}
