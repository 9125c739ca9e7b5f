/*
 * Shows the result panel after a quiz answer. bindViews finds the panel's views in an activity,
 * stores whether the answer was right, and applies the saved theme. refresh then updates the
 * streak counter, calls the optional RefreshListener, and fills the titles, the user's answer, the
 * explanation area and the button row. All text comes from the ResultContent in contentSource. The
 * streak and its best value are saved through SettingStore, so every streak update changes stored
 * state as well as the display.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvanex.ngcommon.SegmentUtils;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class ResultPopup {

    /**
     * Used for SettingStore reads and writes, theme lookups and inflating example cells.
     */
    private Context context;

    public RefreshListener refreshListener;

    /**
     * Every view field stays null until bindViews looks it up, so the update methods and refresh
     * need bindViews to have run first.
     */
    public RelativeLayout messagePopup;
    public TextView comboCountView;
    public LinearLayout oxImageWrapper;
    public LinearLayout oxTextWrapper;
    public ImageView oxImage;
    public TextView percentView;
    public AutofitTextView titleViewA;
    public AutofitTextView titleViewB;
    public AutofitTextView titleViewC;
    public LinearLayout ttsPlayButton;
    public ImageView ttsPlayIcon;
    public ImageView myAnswerImage;
    public AutofitTextView myAnswerView;
    public LinearLayout descriptionLayout;
    public ImageView explanationMainImage;
    public TextView explanationMainText;
    public ImageView explanationImage;
    public TextView messageView;
    public LinearLayout guideLayout;
    public LinearLayout roleArea;
    public ImageView explanationImage2;
    public TextView messageView2;
    public ImageView explanationImage3;
    public LinearLayout exampleWrapper;
    public ImageView explanationImage4;
    public TextView messageView4;
    public LinearLayout correctButtonLayout;
    public LinearLayout offButton;
    public LinearLayout okButton;
    public LinearLayout wrongButtonLayout;
    public LinearLayout replayButton;
    public LinearLayout showAnswerButton;

    /**
     * This field is the real outcome set by bindViews. The update methods also take their own
     * isCorrect argument, which the show-answer button passes as true to draw the correct-answer
     * view while this field stays false.
     */
    public boolean isCorrect;
    public boolean isReviewMode;
    public boolean hideGuide;
    /**
     * Both reveal flags are reset to false by bindViews and set to true only by the show-answer
     * button.
     */
    public boolean isAnswerRevealed;
    public boolean hasShownAnswer;
    /**
     * Supplies every title, explanation and example sentence. updateExplanation(true) calls
     * getExplanation on it directly, so it must be set before a correct result is drawn.
     */
    public ResultContent contentSource;
    /**
     * Shown under the user's-answer image only when the result is wrong.
     */
    public String answerText;

    /**
     * A null from a title method hides that title view, and a null or empty explanation string
     * hides its section. getExampleSentences must return a list, even an empty one, and
     * getTitle(true) must be non-null whenever there are examples, because both are dereferenced.
     */
    public interface ResultContent {
        void onExampleClicked(String example);

        CharSequence getTitle(boolean isCorrect);

        CharSequence getSubtitle(boolean isCorrect);

        CharSequence getBody(boolean isCorrect);

        String getExplanation();

        String getAlternateExplanation();

        String getRoleText();

        ArrayList<String> getExampleSentences();

        String getExtraNote();
    }

    public ResultPopup(Context context) {
        this.context = context;
    }

    /**
     * refresh calls this after the streak update and before any view is filled, so a listener can
     * change contentSource or the flags that the later steps read.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * On a correct answer the saved streak grows by one and the best streak is raised when passed.
     * For example, current 4 and best 4 become 5 and 5, and the counter shows 5.
     */
    public void updateComboCount() {
        if (isCorrect) {
            int current = SettingStore.getComboCurrent(context) + 1;
            SettingStore.setComboCurrent(context, current);
            if (current > SettingStore.getComboMax(context)) {
                SettingStore.setComboMax(context, current);
            }
            comboCountView.setText(String.format("%d", SettingStore.getComboCurrent(context)));
        } else {
            // A wrong answer keeps the streak only in review mode with the guide shown. Every
            // other wrong answer resets the saved streak to 0.
            if (!isReviewMode || hideGuide) {
                SettingStore.setComboCurrent(context, 0);
                comboCountView.setText(String.format("%d", SettingStore.getComboCurrent(context)));
            } else {
                comboCountView.setText(String.format("%d", SettingStore.getComboCurrent(context)));
            }
        }
    }

    /**
     * The state fields are assigned before the views are looked up, and applyTheme runs last,
     * because the theme callbacks read isCorrect and every button and image found here.
     */
    public void bindViews(final Activity activity, String answer, boolean correct, boolean reviewMode, boolean hideGuide) {
        answerText = answer;
        isCorrect = correct;
        isReviewMode = reviewMode;
        this.hideGuide = hideGuide;
        messagePopup = activity.findViewById(R.id.layoutMessagePopup);
        comboCountView = activity.findViewById(R.id.textViewComboCount);
        oxImageWrapper = activity.findViewById(R.id.layoutImageViewOXWrapper);
        oxTextWrapper = activity.findViewById(R.id.layoutTextViewOXWrapper);
        oxImage = activity.findViewById(R.id.ox_image);
        percentView = activity.findViewById(R.id.textViewResultPercent);
        hasShownAnswer = false;
        titleViewA = activity.findViewById(R.id.textTitleA);
        titleViewB = activity.findViewById(R.id.textTitleB);
        titleViewC = activity.findViewById(R.id.textTitleC);
        ttsPlayButton = activity.findViewById(R.id.buttonTTSPlay);
        ttsPlayIcon = activity.findViewById(R.id.imageViewButtonTTSPlay);
        myAnswerImage = activity.findViewById(R.id.myAnswer_image);
        myAnswerView = activity.findViewById(R.id.myAnswer);
        isAnswerRevealed = false;
        descriptionLayout = activity.findViewById(R.id.description_layout);
        explanationMainImage = activity.findViewById(R.id.answer_explanation_main);
        explanationMainText = activity.findViewById(R.id.textMessageExplainMain);
        explanationImage = activity.findViewById(R.id.answer_explanation);
        messageView = activity.findViewById(R.id.textMessage);
        guideLayout = activity.findViewById(R.id.layoutGuide);
        roleArea = activity.findViewById(R.id.layoutRoleArea);
        explanationImage2 = activity.findViewById(R.id.answer_explanation2);
        messageView2 = activity.findViewById(R.id.textMessage2);
        explanationImage3 = activity.findViewById(R.id.answer_explanation3);
        exampleWrapper = activity.findViewById(R.id.layoutWrapperExample);
        explanationImage4 = activity.findViewById(R.id.answer_explanation4);
        messageView4 = activity.findViewById(R.id.textMessage4);
        correctButtonLayout = activity.findViewById(R.id.layout_o);
        offButton = activity.findViewById(R.id.buttonOff);
        okButton = activity.findViewById(R.id.buttonOK);
        wrongButtonLayout = activity.findViewById(R.id.layout_x);
        replayButton = activity.findViewById(R.id.buttonReplay);
        showAnswerButton = activity.findViewById(R.id.buttonShowCorrectAnswer);
        // Redraws the panel as if correct while isCorrect stays false. Clearing isReviewMode first
        // makes the updateComboCount call take the reset branch, so revealing the answer drops the
        // saved streak to 0.
        showAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasShownAnswer = true;
                isAnswerRevealed = true;
                isReviewMode = false;
                updateComboCount();
                updateTitles(true);
                updateExplanation(true);
                updateButtons(true);
            }
        });
        // The theme colour for the main title is set after applyTheme, so it is the last colour
        // set on that view here.
        applyTheme();
        titleViewA.setTextColor(ThemeResources.getThemeColor(AudioUtils.loadTheme(context)));
    }

    public void setPercent(String percent) {
        percentView.setText(percent);
    }

    /**
     * Does nothing when contentSource is null. Otherwise each of the three title views is shown
     * only when its text is non-null.
     */
    public void updateTitles(boolean isCorrect) {
        if (contentSource != null) {
            CharSequence titleA = contentSource.getTitle(isCorrect);
            titleViewA.setVisibility(titleA != null ? View.VISIBLE : View.GONE);
            titleViewA.setText(titleA);
            CharSequence titleB = contentSource.getSubtitle(isCorrect);
            titleViewB.setVisibility(titleB != null ? View.VISIBLE : View.GONE);
            titleViewB.setText(titleB);
            CharSequence titleC = contentSource.getBody(isCorrect);
            titleViewC.setVisibility(titleC != null ? View.VISIBLE : View.GONE);
            titleViewC.setText(titleC);
            // Only when correct-answer titles are drawn for a wrong result, as the show-answer
            // button does, is the right/wrong image wrapper hidden and the title text centred in
            // its place.
            if (isCorrect && !this.isCorrect) {
                oxImageWrapper.setVisibility(View.GONE);
                oxTextWrapper.setGravity(Gravity.CENTER);
            }
        }
    }

    /**
     * Shows the user's own answer only for a wrong result and hides both the image and the text
     * for a right one.
     */
    public void updateAnswerText() {
        if (!isCorrect) {
            myAnswerImage.setVisibility(View.VISIBLE);
            myAnswerView.setVisibility(View.VISIBLE);
            myAnswerView.setText(answerText);
        } else {
            myAnswerImage.setVisibility(View.GONE);
            myAnswerView.setVisibility(View.GONE);
        }
    }

    /**
     * A wrong result clears the explanation texts and may show the guide. A right result fills the
     * main explanation, the alternate explanation, the role text, the example sentences and the
     * extra note, each hidden when it has no content.
     */
    public void updateExplanation(boolean isCorrect) {
        if (!isCorrect) {
            explanationMainText.setText("");
            messageView.setText("");
            messageView2.setText("");
            messageView4.setText("");
            // The stored guide count is incremented whenever the setting allows the guide, even
            // when hideGuide keeps it hidden.
            if (SettingStore.shouldShowResultGuide(context)) {
                guideLayout.setVisibility(hideGuide ? View.GONE : View.VISIBLE);
                SettingStore.incrementResultGuideCount(context, 0);
            } else {
                guideLayout.setVisibility(View.GONE);
            }
        } else {
            guideLayout.setVisibility(View.GONE);
            descriptionLayout.setBackgroundColor(Color.TRANSPARENT);

            // Called before any null check, so this branch needs contentSource to be set.
            String mainExplanation = contentSource.getExplanation();
            boolean hasMain = mainExplanation != null && mainExplanation.length() != 0;
            explanationMainImage.setVisibility(hasMain ? View.VISIBLE : View.GONE);
            explanationMainText.setVisibility(hasMain ? View.VISIBLE : View.GONE);
            if (contentSource != null) {
                explanationMainText.setText(hasMain ? mainExplanation : "");
            } else {
                explanationMainText.setText("");
            }

            if (contentSource != null) {
                String alternate = contentSource.getAlternateExplanation();
                boolean hasAlternate = alternate != null && alternate.length() != 0;
                explanationImage.setVisibility(hasAlternate ? View.VISIBLE : View.GONE);
                messageView.setVisibility(hasAlternate ? View.VISIBLE : View.GONE);
                if (hasAlternate) {
                    messageView.setText(alternate);
                }
            }

            if (contentSource != null) {
                String role = contentSource.getRoleText();
                boolean hasRole = role != null && role.length() != 0;
                roleArea.setVisibility(hasRole ? View.VISIBLE : View.GONE);
                if (hasRole) {
                    messageView2.setText(role);
                }
            }

            // One saved size setting, in sp, is used for all four explanation texts and as the
            // base size of every example sentence.
            float explainSizeSp = SettingStore.getExplainTextSize(SettingStore.getTextSizeExplainArea(context));
            explanationMainText.setTextSize(TypedValue.COMPLEX_UNIT_SP, explainSizeSp);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, explainSizeSp);
            messageView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, explainSizeSp);
            messageView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, explainSizeSp);
            // Made visible first. With a content source, the example check just below decides the
            // final visibility.
            explanationImage3.setVisibility(View.VISIBLE);

            if (contentSource != null) {
                // The list is sized without a null check, so the content source must return an
                // empty list when there are no examples.
                final ArrayList<String> examples = contentSource.getExampleSentences();
                boolean hasExamples = examples.size() != 0;
                explanationImage3.setVisibility(hasExamples ? View.VISIBLE : View.GONE);
                exampleWrapper.setVisibility(hasExamples ? View.VISIBLE : View.GONE);
                // Clearing first keeps repeated calls from stacking a second copy of every example
                // cell.
                exampleWrapper.removeAllViews();
                if (hasExamples) {
                    for (int i = 0; i < examples.size(); ) {
                        final String exampleText = examples.get(i);
                        LinearLayout exampleLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.cell_example_sentence, null, false);
                        LinearLayout iconLayout = exampleLayout.findViewById(R.id.layoutImageViewIcon);
                        final ImageView iconView = exampleLayout.findViewById(R.id.imageViewIcon);
                        TextView exampleView = exampleLayout.findViewById(R.id.textview_example_sentence);

                        // Themes 1 to 9 each pick their own speaker icon, and any other value
                        // falls back to the theme1 icon.
                        int mode = AudioUtils.loadTheme(context);
                        switch (mode) {
                            case 1:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme1));
                                break;
                            case 2:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme2));
                                break;
                            case 3:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme3));
                                break;
                            case 4:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme4));
                                break;
                            case 5:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme5));
                                break;
                            case 6:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme6));
                                break;
                            case 7:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme7));
                                break;
                            case 8:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme8));
                                break;
                            case 9:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme9));
                                break;
                            default:
                                iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.main_button_tts_theme1));
                                break;
                        }

                        // The correct-answer title is searched for inside each sentence so that
                        // matches can be coloured.
                        String answer = contentSource.getTitle(true).toString();
                        String sentence = String.valueOf(exampleText);
                        ArrayList<String> highlightMarks = new ArrayList<>();
                        // Replace every <...> segment with (...) and remember where each one occurs
                        boolean done = false;
                        // Each pass records the position of every occurrence of one marked
                        // segment, then rewrites it with parentheses. The loop ends when
                        // findSegment returns an empty string. Segments and positions are stored
                        // alternately as strings in highlightMarks.
                        while (!done) {
                            String segment = SegmentUtils.findSegment(sentence, "<", ">");
                            if (segment.length() != 0) {
                                int pos = -1;
                                while ((pos = sentence.indexOf(segment, pos + 1)) != -1) {
                                    highlightMarks.add(String.valueOf(pos));
                                    highlightMarks.add(segment);
                                }
                                // substring(1, length - 1) drops the segment's first and last
                                // characters, and the two added brackets restore the length. A
                                // five-character segment becomes '(' + three characters + ')', so
                                // positions recorded earlier stay valid.
                                sentence = sentence.replace(segment, String.format("(%s)", segment.substring(1, segment.length() - 1)));
                            } else {
                                done = true;
                            }
                        }
                        // Case-insensitive positions of the answer inside the sentence
                        ArrayList<String> boldRanges = new ArrayList<>();
                        // Both sides are lowercased, so the answer "Run" in "I (run) home" is
                        // found at index 3.
                        String lowerSentence = sentence.toLowerCase();
                        String lowerAnswer = answer.toLowerCase();
                        int pos = -1;
                        // Starting each search at pos + 1 records overlapping matches too: "aa" in
                        // "aaa" gives starts 0 and 1.
                        while ((pos = lowerSentence.indexOf(lowerAnswer, pos + 1)) != -1) {
                            boldRanges.add(String.valueOf(pos));
                        }

                        SpannableString spannable = new SpannableString(sentence);
                        // exampleText and sentence have equal length, so this span covers the
                        // whole sentence.
                        spannable.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(109)), 0, exampleText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // The base size covers the whole sentence, and the smaller size added
                        // below overrides it on the marked segments.
                        spannable.setSpan(new AbsoluteSizeSpan((int) explainSizeSp, true), 0, sentence.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        // Each match is coloured from its start for the answer's length, for
                        // example 3 to 6 for "Run". Theme 8 uses theme colour 1 instead of its
                        // own.
                        for (int rangeIndex = 0; rangeIndex < boldRanges.size(); rangeIndex++) {
                            int start = Integer.parseInt(boldRanges.get(rangeIndex));
                            int end = answer.length() + start;
                            if (mode != 8) {
                                spannable.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(AudioUtils.loadTheme(context))), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            } else {
                                spannable.setSpan(new ForegroundColorSpan(ThemeResources.getThemeColor(1)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }

                        // Entries are read in pairs, a position followed by the segment text, so
                        // the index advances by 2.
                        for (int markIndex = 0; markIndex < highlightMarks.size(); markIndex += 2) {
                            int start = Integer.parseInt(highlightMarks.get(markIndex));
                            int end = highlightMarks.get(markIndex + 1).length() + start;
                            // Marked segments get 70% of the base size, truncated to an int: at 20
                            // sp they become 14 sp.
                            spannable.setSpan(new AbsoluteSizeSpan((int) (0.7f * explainSizeSp), true), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        exampleView.setText(spannable);
                        // The click passes the sentence as supplied, still in its original
                        // unbracketed form, not the rewritten text shown on screen.
                        iconLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (contentSource != null) {
                                    contentSource.onExampleClicked(exampleText);
                                }
                            }
                        });
                        exampleWrapper.addView(exampleLayout);
                        i++;
                    }
                }
            }

            if (contentSource != null) {
                String extra = contentSource.getExtraNote();
                // A null note hides the note image and text and leaves the old text in place. An
                // empty note hides them and clears the text.
                if (extra == null) {
                    explanationImage4.setVisibility(View.GONE);
                    messageView4.setVisibility(View.GONE);
                } else {
                    boolean hasExtra = extra.length() != 0;
                    explanationImage4.setVisibility(hasExtra ? View.VISIBLE : View.GONE);
                    messageView4.setVisibility(hasExtra ? View.VISIBLE : View.GONE);
                    messageView4.setText(hasExtra ? extra : "");
                }
            }
        }
    }

    /**
     * The RefreshListener runs after the streak update and before any view is filled, so whatever
     * it changes is picked up by the four updates that follow.
     */
    public void refresh() {
        updateComboCount();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        updateTitles(isCorrect);
        updateAnswerText();
        updateExplanation(isCorrect);
        updateButtons(isCorrect);
    }

    /**
     * Exactly one of the two button rows is visible at a time.
     */
    public void updateButtons(boolean isCorrect) {
        correctButtonLayout.setVisibility(isCorrect ? View.VISIBLE : View.GONE);
        wrongButtonLayout.setVisibility(isCorrect ? View.GONE : View.VISIBLE);
    }

    /**
     * dispatchTheme runs the callback for the saved theme. Any theme without its own callback gets
     * the theme1 resources through onThemeDefault.
     */
    protected void applyTheme() {
        // Each callback sets the right/wrong image from the isCorrect value at the time it runs,
        // plus the explanation title image, three button backgrounds and the speech icon for its
        // theme.
        AudioUtils.dispatchTheme(new AudioUtils.ModeActions() {
            @Override
            public void onTheme2() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme2 : R.drawable.answer_example_wrong_theme2);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme2);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme2);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme2);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme2);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme2);
            }

            @Override
            public void onTheme3() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme3 : R.drawable.answer_example_wrong_theme3);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme3);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme3);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme3);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme3);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme3);
            }

            @Override
            public void onTheme4() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme4 : R.drawable.answer_example_wrong_theme4);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme4);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme4);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme4);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme4);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme4);
            }

            @Override
            public void onTheme5() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme5 : R.drawable.answer_example_wrong_theme5);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme5);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme5);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme5);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme5);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme5);
            }

            @Override
            public void onTheme6() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme6 : R.drawable.answer_example_wrong_theme6);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme6);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme6);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme6);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme6);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme6);
            }

            @Override
            public void onTheme7() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme7 : R.drawable.answer_example_wrong_theme7);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme7);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme7);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme7);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme7);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme7);
            }

            @Override
            public void onTheme8() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme8 : R.drawable.answer_example_wrong_theme8);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme8);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme8);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme8);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme8);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme8);
            }

            @Override
            public void onTheme9() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme9 : R.drawable.answer_example_wrong_theme9);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme9);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme9);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme9);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme9);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme9);
            }

            @Override
            public void onThemeDefault() {
                oxImage.setImageResource(isCorrect ? R.drawable.answer_example_correct_theme1 : R.drawable.answer_example_wrong_theme1);
                explanationImage.setImageResource(R.drawable.answer_explanation_title_theme1);
                replayButton.setBackgroundResource(R.drawable.result_button_round_selector_theme1);
                showAnswerButton.setBackgroundResource(R.drawable.result_button_round_selector_theme1);
                okButton.setBackgroundResource(R.drawable.result_button_round_selector_theme1);
                ttsPlayIcon.setImageResource(R.drawable.result_button_tts_top_theme1);
            }
        });
    }
}
