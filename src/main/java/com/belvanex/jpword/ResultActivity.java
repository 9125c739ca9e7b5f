/*
 * Rebuilds the answered WordEntry from the "item" extra and fills a ResultPopup through the
 * WordContent adapter. It then shows the item's running correct percentage and reports the outcome
 * to ServerApi as soon as the screen is created. Each of the replay, OK and off buttons ends the
 * activity through a FinishListener carrying its result code. The speaker button and tapped
 * example sentences are spoken through ShareHelper.
 */
package com.belvanex.jpword;

import android.os.Bundle;
import android.view.View;

import com.belvanex.jpword.share.ShareHelper;
import com.belvanex.jpword.word.WordEntry;
import com.belvanex.quizwordcommon.Utils.ServerApi;
import com.belvanex.quizwordcommon.quiz.ResultPopup;

import java.util.ArrayList;

import lib.core.activity.SecureActivity;

import org.json.JSONException;

/**
 * Shows the outcome of one answer. It finishes with 2 to retry the same question, 3 for the next
 * question and 4 to leave the app, as QuizScreen.onActivityResult reads them.
 */
public class ResultActivity extends SecureActivity {
    private ResultPopup popup;
    private WordEntry item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        // Missing extras read as false, so an intent without them shows a wrong answer with no
        // retry.
        boolean isCorrect = getIntent().getBooleanExtra("isCorrect", false);
        boolean isRetryAvailable = getIntent().getBooleanExtra("isRetryAvailable", false);
        try {
            item = new WordEntry(getIntent().getStringExtra("item"));
        } catch (JSONException e) {
            // On bad JSON the activity closes before any view is bound or the result is reported.
            // No result code is set, so the caller receives the default canceled result.
            e.printStackTrace();
            finish();
            return;
        }

        popup = new ResultPopup(this);
        // WordContent reads the item field, so this must stay after the JSON parse above.
        popup.contentSource = new WordContent();
        popup.bindViews(this, getIntent().getStringExtra("myAnswer"), isCorrect, isRetryAvailable,
                getIntent().getBooleanExtra("isRetry", false));
        // Integer percent of correct answers over all recorded answers. For example, 3 correct and
        // 1 wrong gives 300 / 4 = 75, shown as "75%", while 2 of 3 truncates to 66. With no
        // answers the zero check gives 0% instead of dividing by zero.
        int answers = item.getCorrectCount() + item.getWrongCount();
        popup.setPercent(String.format("%d%%", answers == 0 ? 0 : item.getCorrectCount() * 100 / answers));
        popup.refresh();
        // The replay button is removed from layout when no retry is offered, so result code 2 can
        // only come back when a retry is allowed.
        popup.replayButton.setVisibility(isRetryAvailable ? View.VISIBLE : View.GONE);

        popup.replayButton.setOnClickListener(new FinishListener(2));
        popup.okButton.setOnClickListener(new FinishListener(3));
        popup.offButton.setOnClickListener(new FinishListener(4));
        popup.ttsPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word is the answer: it is spoken only once the answer shows.
                if (popup.isCorrect || popup.isAnswerRevealed) {
                    ShareHelper.playSound(ResultActivity.this, item.getTextByMode(1));
                }
            }
        });

        // Sent on every successful creation, whichever button the user later presses.
        ServerApi.getInstance().reportResult(this, String.valueOf(item.getItemNo()), isCorrect);
    }

    /**
     * Each button gets its own instance holding the code to return. setResult must come before
     * finish so the code reaches the caller.
     */
    private class FinishListener implements View.OnClickListener {
        private final int resultCode;

        FinishListener(int resultCode) {
            this.resultCode = resultCode;
        }

        @Override
        public void onClick(View v) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * The kanji (which the examples highlight), its kana and the meaning are the titles of a shown
     * answer; a wrong answer not yet revealed shows only the question as it was asked.
     */
    private class WordContent implements ResultPopup.ResultContent {
        @Override
        public void onExampleClicked(String example) {
            // The translation in <...> is not part of the Japanese sentence.
            ShareHelper.playSound(ResultActivity.this, example.replaceAll("<[^>]*>", ""));
        }

        @Override
        public CharSequence getTitle(boolean isCorrect) {
            // A shown answer uses the kanji with every '(' and ')' stripped, so "a(b)" becomes
            // "ab". Otherwise the title is the text in the current ShareHelper mode, matching how
            // the question was asked.
            return isCorrect ? item.getChinese().replace("(", "").replace(")", "")
                    : item.getTextByMode(ShareHelper.getCurrentMode());
        }

        @Override
        public CharSequence getSubtitle(boolean isCorrect) {
            // Only a shown answer gets a subtitle, wrapped in parentheses. The hidden case returns
            // null, as getBody does.
            return isCorrect ? "(" + item.getTextByMode(1) + ")" : null;
        }

        @Override
        public CharSequence getBody(boolean isCorrect) {
            return isCorrect ? item.getMean() : null;
        }

        @Override
        public String getExplanation() {
            return item.formatMeanings();
        }

        @Override
        public String getAlternateExplanation() {
            return null;
        }

        @Override
        public String getRoleText() {
            return item.getRole();
        }

        @Override
        public ArrayList<String> getExampleSentences() {
            // Splits on newlines and drops empty or whitespace-only lines; kept lines are not
            // trimmed, so "a\n\n b" yields ["a", " b"]. An empty examples string gives an empty
            // list.
            ArrayList<String> examples = new ArrayList<>();
            for (String example : item.getExamples().split("\n")) {
                if (example.trim().length() > 0) {
                    examples.add(example);
                }
            }
            return examples;
        }

        @Override
        public String getExtraNote() {
            return null;
        }
    }
}
