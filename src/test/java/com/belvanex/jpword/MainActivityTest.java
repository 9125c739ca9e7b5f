/*
 * Starts MainActivity with the bundled words and checks its first question: four distinct choices
 * and one tile layout hidden. After a pause, the saved item must match what the screen showed.
 */
package com.belvanex.jpword;

import static com.belvanex.jpword.TestSupport.idleUntil;
import static com.belvanex.jpword.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvanex.jpword.setting.AppSettings;
import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.jpword.word.WordEntry;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The text views of the four choice tiles, in screen order. QuizScreenTest and AppStart reuse
     * this array.
     */
    static final int[] CHOICES = {R.id.textViewButton1, R.id.textViewButton4, R.id.textViewButton5, R.id.textViewButton8};

    @Test
    public void startShowsAQuestionWithFourChoicesFromTheBundledWords() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idleUntil(() -> !text(activity, R.id.textViewButton1).isEmpty());

        List<String> choices = Arrays.asList(text(activity, CHOICES[0]), text(activity, CHOICES[1]),
                text(activity, CHOICES[2]), text(activity, CHOICES[3]));
        // A set of the four texts has size 4 only when no two choices are equal.
        assertEquals(4, new HashSet<>(choices).size());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutButton2).getVisibility());

        // Leaving the screen saves the shown item: it is a bundled word whose answer is a choice
        // (a tile shows the first line: the word without its reading in the meaning-to-word mode).
        controller.pause();
        WordEntry shown = new WordEntry(AppSettings.getLastSavedItem(activity));
        // getAnswerText depends on the mode, so the current mode is read here rather than assumed.
        int mode = ShareHelper.getCurrentMode();
        assertTrue(choices.contains(shown.getAnswerText(mode).split("\n")[0]));
        String question = text(activity, R.id.textViewQuestion);
        assertFalse(question.isEmpty());
        // The question is passed as the failure message, so it is printed if it is not found in
        // the item's raw JSON.
        assertTrue(question, shown.getRawJson().contains(question));
    }
}
