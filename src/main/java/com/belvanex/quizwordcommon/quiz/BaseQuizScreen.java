/*
 * Abstract base for a quiz screen bound to views found in an activity's layout. The constructor
 * runs initViews, which finds shared views by id and wires the hint, text-to-speech, confirm, exit
 * and backspace buttons to overridable handlers. Part way through, it calls the subclass hooks
 * initLayout and setupContentView. The action bar and clock are built only when their include
 * containers exist, so either field may stay null. Placed answer tiles are pushed on answerStack,
 * letting backspace undo the latest one; resume reapplies theme, hint count and clock, and pause
 * stops the clock timer.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanex.ngcommon.TextStyler;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.Stack;

import me.grantland.widget.AutofitTextView;

public abstract class BaseQuizScreen {
    protected Activity activity;
    protected ActionBarViews actionBar;
    protected ClockView clock;
    protected ImageView questionBackground;
    protected ImageView questionBoxBackground;
    protected FrameLayout questionView;
    protected AutofitTextView questionText;
    protected AutofitTextView questionSubText;
    protected TextView answerText;
    protected LinearLayout backspaceButton;
    protected ImageView removeImage;
    protected LinearLayout hintButton;
    protected ImageView hintButtonImage;
    protected TextView hintCount;
    protected LinearLayout ttsButton;
    protected ImageView ttsImage;
    protected LinearLayout confirmButton;
    protected ImageView confirmImage;
    protected LinearLayout exitButton;
    protected ImageView exitImage;
    /**
     * Tiles in the order they were placed; the top is the most recent and is what backspace pops.
     * A subclass must assign it before backspace is used.
     */
    protected Stack<AnswerTile> answerStack;
    protected Stack<AnswerTile> reserveTiles;
    protected boolean answered;
    protected boolean retryAvailable = true;
    protected boolean isRetry;
    protected SentenceViews sentenceViews;
    /**
     * Static, so one value is shared by every screen instance in the process.
     */
    protected static int pendingAction = 3;

    /**
     * initViews calls the abstract initLayout and setupContentView from inside this constructor.
     * Subclass overrides therefore run before the subclass's own field initializers and
     * constructor body, so fields set there may be overwritten or still unset.
     */
    public BaseQuizScreen(Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * Leaves actionBar null when the layout has no action bar include, so any caller must check it
     * before use.
     */
    private void initActionBar(View contentView) {
        View actionBarView = contentView.findViewById(R.id.include_action_bar_container);
        if (actionBarView == null) return;
        actionBar = new ActionBarViews(activity);
        actionBar.categoryButton = actionBarView.findViewById(R.id.buttonCategory);
        actionBar.categoryIcon = actionBarView.findViewById(R.id.imageViewCategory);
        actionBar.categoryText = actionBarView.findViewById(R.id.textViewCategory);
        actionBar.categoryText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 5.0f);
        actionBar.categoryText.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        actionBar.wrongNoteButton = actionBarView.findViewById(R.id.buttonWrongNote);
        actionBar.wrongNoteIcon = actionBarView.findViewById(R.id.imageViewWrongNote);
        actionBar.wrongNoteText = actionBarView.findViewById(R.id.textViewWrongNote);
        actionBar.settingButton = actionBarView.findViewById(R.id.buttonSetting);
        actionBar.settingIcon = actionBarView.findViewById(R.id.imageViewSetting);
        actionBar.settingText = actionBarView.findViewById(R.id.textViewSetting);
    }

    private void initClock(View contentView) {
        View clockView = contentView.findViewById(R.id.include_clock_container);
        // Leaves clock null when there is no clock include; resume and pause check for that.
        if (clockView == null) return;
        clock = new ClockView(activity);
        clock.hourText = clockView.findViewById(R.id.textViewClock);
        clock.ampmText = clockView.findViewById(R.id.textViewAMPM);
        clock.dateText = clockView.findViewById(R.id.textViewDateWeek);
        // restart draws the time at once, then schedules the one-second updates.
        clock.restart();
    }

    private void updateTextSizes() {
        int stepIndex = SettingStore.getTextSizeQuestion(activity);
        float questionSize = SettingStore.getQuestionTextSize(stepIndex);
        // The sub text is shown smaller than the main question
        float subSize = 0.7f * questionSize;
        // Example: a question size of 20sp gives sub text of 14sp. Setting both the size and the
        // maximum makes the auto-fit start from the chosen size and only shrink, never below 10sp.
        questionText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, questionSize);
        questionText.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, questionSize);
        questionSubText.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        questionSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subSize);
        questionSubText.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, subSize);
    }

    /**
     * No-op defaults; subclasses override the ones they need.
     */
    public void saveShownItem() {
    }

    public void loadPendingQuestion() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Within this class, initLayout and setupContentView are called from initViews, and
     * updateButtons and refreshState after a backspace. The other hooks are driven by subclasses.
     */
    protected abstract void setupContentView(View contentView);
    protected abstract void initLayout();
    protected abstract void loadQuestion();
    protected abstract boolean isQuestionSolved();
    protected abstract void fetchQuestion();
    protected abstract void refreshState();
    protected abstract int getAnswerLength();
    protected abstract void updateButtons();

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void setAnswerLocked(boolean locked) {}

    protected void setQuestion(String mainText, String subText) {
        questionText.setText(mainText);
        questionSubText.setText(subText);
        // A null subText hides the sub line and frees its space; an empty string keeps it visible.
        questionSubText.setVisibility(subText != null ? View.VISIBLE : View.GONE);
        // Sizes are reapplied with each question, so a changed text-size setting takes effect on
        // the next question.
        updateTextSizes();
    }

    protected void onHintClick(View v) {
    }

    protected void onTtsClick(View v) {
    }

    protected void onConfirmClick(View v) {
    }

    protected void onBackspaceClick(View v) {
        // Return the most recently placed tile
        if (answerStack.size() > 0) {
            // reset re-enables the tile, clears its selection and hides its mark, so it can be
            // chosen again.
            AnswerTile tile = answerStack.pop();
            tile.reset();
        }
        // Buttons and state are refreshed even when nothing was popped.
        updateButtons();
        refreshState();
    }

    protected void onExitClick(View v) {
        // Only finishes the activity; nothing is saved here first.
        activity.finish();
    }

    /**
     * Copies all of first, then the first total - first.length items of second. With first of
     * length 2, second of length 3 and total 4, the result is first[0], first[1], second[0],
     * second[1]. total must lie between first.length and the combined length, or arraycopy throws
     * IndexOutOfBoundsException.
     */
    protected String[] concatArrays(String[] first, String[] second, int total) {
        String[] result = new String[total];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, total - first.length);
        return result;
    }

    /**
     * sentenceViews must be assigned by the subclass before this runs, since resume calls it. Every
     * theme branch sets the same six images so switching themes leaves no stale drawable; onThemeDefault
     * uses the theme1 set.
     */
    protected void applyTheme() {
        // The hint count's state colors include the current theme's color, so they follow theme
        // changes along with the images below.
        TextStyler.applyStateColors(hintCount, ThemeResources.getThemeColor(109), ThemeResources.getThemeColor(AudioUtils.loadTheme(activity)), ThemeResources.getThemeColor(109), ThemeResources.getThemeColor(109));
        sentenceViews.applyTheme();
        updateTextSizes();
        // The handler chosen here only swaps the six theme images. The colors, sentence views and
        // text sizes above are refreshed whatever the theme.
        AudioUtils.dispatchTheme(new AudioUtils.ModeActions() {
            @Override
            public void onTheme2() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme2);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme2);
                exitImage.setImageResource(R.drawable.main_button_exit_theme2);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme2);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme2);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme2);
            }
            @Override
            public void onTheme3() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme3);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme3);
                exitImage.setImageResource(R.drawable.main_button_exit_theme3);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme3);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme3);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme3);
            }
            @Override
            public void onTheme4() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme4);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme4);
                exitImage.setImageResource(R.drawable.main_button_exit_theme4);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme4);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme4);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme4);
            }
            @Override
            public void onTheme5() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme5);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme5);
                exitImage.setImageResource(R.drawable.main_button_exit_theme5);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme5);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme5);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme5);
            }
            @Override
            public void onTheme6() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme6);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme6);
                exitImage.setImageResource(R.drawable.main_button_exit_theme6);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme6);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme6);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme6);
            }
            @Override
            public void onTheme7() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme7);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme7);
                exitImage.setImageResource(R.drawable.main_button_exit_theme7);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme7);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme7);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme7);
            }
            @Override
            public void onTheme8() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme8);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme8);
                exitImage.setImageResource(R.drawable.main_button_exit_theme8);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme8);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme8);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme8);
            }
            @Override
            public void onTheme9() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme9);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme9);
                exitImage.setImageResource(R.drawable.main_button_exit_theme9);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme9);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme9);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme9);
            }
            @Override
            public void onThemeDefault() {
                questionBackground.setImageResource(R.drawable.main_question_bar_theme1);
                questionBoxBackground.setBackgroundResource(R.drawable.main_bar_ninepatch_theme1);
                exitImage.setImageResource(R.drawable.main_button_exit_theme1);
                confirmImage.setImageResource(R.drawable.main_button_confirm_theme1);
                ttsImage.setImageResource(R.drawable.main_button_tts_theme1);
                hintButtonImage.setImageResource(R.drawable.main_button_hint_theme1);
            }
        });
    }

    public void initViews() {
        View contentView = activity.findViewById(R.id.include_main_content);
        initActionBar(contentView);
        // initLayout runs before any of the fields below are looked up, so they are still null
        // inside it. The action bar already exists if the layout has one.
        initLayout();
        initClock(contentView);
        questionBackground = activity.findViewById(R.id.main_imageview_question_background);
        questionBoxBackground = activity.findViewById(R.id.main_imageview_question_box_background);
        questionView = activity.findViewById(R.id.viewQuestion);
        questionText = activity.findViewById(R.id.textViewQuestion);
        questionSubText = activity.findViewById(R.id.textViewQuestionSub);
        answerText = activity.findViewById(R.id.textViewAnswer);
        backspaceButton = activity.findViewById(R.id.buttonBackspace);
        // Each listener only forwards to an overridable handler. Subclasses change behavior by
        // overriding onBackspaceClick and the others rather than rewiring the views.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackspaceClick(v);
            }
        });
        removeImage = activity.findViewById(R.id.dslv_click_remove_image);
        hintButton = activity.findViewById(R.id.buttonHint);
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onHintClick(v);
            }
        });
        hintButtonImage = activity.findViewById(R.id.imageViewButtonHint);
        hintCount = activity.findViewById(R.id.textViewHintCount);
        // Initial hint count from settings; resume refreshes it each time the screen comes back.
        hintCount.setText(String.format("%d", SettingStore.getValueForHint(activity)));
        // setupContentView runs after the hint views are found but before the TTS, confirm and
        // exit views. Those fields are therefore still null inside it.
        setupContentView(contentView);
        ttsButton = activity.findViewById(R.id.buttonTTSPlay);
        ttsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTtsClick(v);
            }
        });
        ttsImage = activity.findViewById(R.id.imageViewButtonTTSPlay);
        confirmButton = activity.findViewById(R.id.buttonConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });
        confirmImage = activity.findViewById(R.id.imageViewButtonConfirm);
        exitButton = activity.findViewById(R.id.buttonExit);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onExitClick(v);
            }
        });
        exitImage = activity.findViewById(R.id.imageViewButtonExit);
    }

    /**
     * applyTheme needs sentenceViews assigned. clock.start builds a fresh Timer and cancels the
     * old one, because a cancelled java.util.Timer cannot take new tasks.
     */
    public void resume() {
        applyTheme();
        hintCount.setText(String.valueOf(SettingStore.getValueForHint(activity)));
        if (clock != null) clock.start();
        updateClockVisibility();
    }

    public void pause() {
        // After this the clock's timer is cancelled; the next resume replaces it.
        if (clock != null) clock.cancelTimer();
    }

    /**
     * Looks the container up each time, so a layout without a clock include is left alone. GONE
     * also frees the space the container took.
     */
    protected void updateClockVisibility() {
        boolean visible = SettingStore.isDatetimeShown(activity);
        View clockView = activity.findViewById(R.id.include_clock_container);
        if (visible) {
            if (clockView != null) clockView.setVisibility(View.VISIBLE);
        } else {
            if (clockView != null) clockView.setVisibility(View.GONE);
        }
    }
}
