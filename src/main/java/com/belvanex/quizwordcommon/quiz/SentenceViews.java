/*
 * Holds eight answer tiles, split over two sentences of four slots each, and fills them from lists
 * of text blocks. bindViews must run first. It looks up each slot's layout, text and image views
 * in a given view and wraps them in AnswerTile objects, which fillSentences, resetAll and
 * applyTheme then use. fillSentences shows a tile for each non-empty block, hides one for each
 * empty block, and returns the shown tiles as a stack.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvanex.quizwordcommon.R;

import java.util.ArrayList;
import java.util.Stack;

import me.grantland.widget.AutofitTextView;

public class SentenceViews {

    protected Activity activity;
    protected LinearLayout sentenceLayout1;
    protected LinearLayout sentenceLayout2;
    /**
     * Containers 1-4 belong to the first sentence and 5-8 to the second. Each is passed to the
     * AnswerTile with the same number.
     */
    protected RelativeLayout buttonLayout1;
    protected RelativeLayout buttonLayout2;
    protected RelativeLayout buttonLayout3;
    protected RelativeLayout buttonLayout4;
    protected RelativeLayout buttonLayout5;
    protected RelativeLayout buttonLayout6;
    protected RelativeLayout buttonLayout7;
    protected RelativeLayout buttonLayout8;

    /**
     * Text view of each slot, paired by number with its container and image.
     */
    protected AutofitTextView buttonText1;
    protected AutofitTextView buttonText2;
    protected AutofitTextView buttonText3;
    protected AutofitTextView buttonText4;
    protected AutofitTextView buttonText5;
    protected AutofitTextView buttonText6;
    protected AutofitTextView buttonText7;
    protected AutofitTextView buttonText8;

    protected ImageView image1;
    protected ImageView image2;
    protected ImageView image3;
    protected ImageView image4;
    protected ImageView image5;
    protected ImageView image6;
    protected ImageView image7;
    protected ImageView image8;

    /**
     * Null until bindViews runs. Slots 1-4 take first-sentence blocks and 5-8 take second-sentence
     * blocks.
     */
    protected AnswerTile buttonRow1;
    protected AnswerTile buttonRow2;
    protected AnswerTile buttonRow3;
    protected AnswerTile buttonRow4;
    protected AnswerTile buttonRow5;
    protected AnswerTile buttonRow6;
    protected AnswerTile buttonRow7;
    protected AnswerTile buttonRow8;


    public SentenceViews(Activity activity) {
        this.activity = activity;
    }


    /**
     * Block i of the first list goes to tile i+1 and block i of the second list to tile i+5, so
     * each list may hold at most four blocks. Tiles past a list's end keep their earlier
     * visibility and text, e.g. a two-block first sentence leaves tiles 3 and 4 untouched.
     */
    public Stack<AnswerTile> fillSentences(ArrayList<String> firstSentenceBlocks, ArrayList<String> secondSentenceBlocks) {
        // Tiles are pushed in slot order, so pop returns the last shown tile of the second
        // sentence first. For example, first ["a","","c"] and second ["d"] show tiles 1, 3 and 5,
        // hide tile 2, and leave tile 5 on top.
        Stack<AnswerTile> answerQue = new Stack<AnswerTile>();

        // First sentence
        for(int i = 0; i < firstSentenceBlocks.size(); i++) {
            String blockString = firstSentenceBlocks.get(i);
            AnswerTile blockView = null;
            if(i == 0)
                blockView = buttonRow1;
            else if(i == 1)
                blockView = buttonRow2;
            else if(i == 2)
                blockView = buttonRow3;
            else if(i == 3)
                blockView = buttonRow4;

            // An empty block hides its tile and keeps it out of the returned stack.
            if(blockString.length() == 0) {
                // no answer, hide
                blockView.container.setVisibility(View.GONE);
            }
            else {
                // has answer, show
                blockView.container.setVisibility(View.VISIBLE);
                blockView.setText(blockString);
                answerQue.add(blockView);
            }
        }

        // Second sentence
        for(int i = 0; i < secondSentenceBlocks.size(); i++) {
            String blockString = secondSentenceBlocks.get(i);
            AnswerTile blockView = null;
            if(i == 0)
                blockView = buttonRow5;
            else if(i == 1)
                blockView = buttonRow6;
            else if(i == 2)
                blockView = buttonRow7;
            else if(i == 3)
                blockView = buttonRow8;

            if(blockString.length() == 0) {
                // no answer, hide
                blockView.container.setVisibility(View.GONE);
            }
            else {
                // has answer, show
                blockView.container.setVisibility(View.VISIBLE);
                blockView.setText(blockString);
                answerQue.add(blockView);
            }
        }

        return answerQue;
    }


    /**
     * Calls reset on all eight tiles regardless of which ones fillSentences showed. bindViews must
     * have run first.
     */
    public void resetAll() {
        buttonRow1.reset();
        buttonRow2.reset();
        buttonRow3.reset();
        buttonRow4.reset();
        buttonRow5.reset();
        buttonRow6.reset();
        buttonRow7.reset();
        buttonRow8.reset();
    }


    /**
     * Each lookup uses ids from the given view, so masterView has to contain all eight slots.
     * Calling this again replaces the tiles with new AnswerTile objects.
     */
    public void bindViews(View masterView) {
        sentenceLayout1 = masterView.findViewById(R.id.layout_sentense1);
        sentenceLayout2 = masterView.findViewById(R.id.layout_sentense2);
        buttonLayout1 = masterView.findViewById(R.id.layoutButton1);
        buttonLayout2 = masterView.findViewById(R.id.layoutButton2);
        buttonLayout3 = masterView.findViewById(R.id.layoutButton3);
        buttonLayout4 = masterView.findViewById(R.id.layoutButton4);
        buttonLayout5 = masterView.findViewById(R.id.layoutButton5);
        buttonLayout6 = masterView.findViewById(R.id.layoutButton6);
        buttonLayout7 = masterView.findViewById(R.id.layoutButton7);
        buttonLayout8 = masterView.findViewById(R.id.layoutButton8);
        buttonText1 = masterView.findViewById(R.id.textViewButton1);
        buttonText2 = masterView.findViewById(R.id.textViewButton2);
        buttonText3 = masterView.findViewById(R.id.textViewButton3);
        buttonText4 = masterView.findViewById(R.id.textViewButton4);
        buttonText5 = masterView.findViewById(R.id.textViewButton5);
        buttonText6 = masterView.findViewById(R.id.textViewButton6);
        buttonText7 = masterView.findViewById(R.id.textViewButton7);
        buttonText8 = masterView.findViewById(R.id.textViewButton8);
        image1 = masterView.findViewById(R.id.imageViewX1);
        image2 = masterView.findViewById(R.id.imageViewX2);
        image3 = masterView.findViewById(R.id.imageViewX3);
        image4 = masterView.findViewById(R.id.imageViewX4);
        image5 = masterView.findViewById(R.id.imageViewX5);
        image6 = masterView.findViewById(R.id.imageViewX6);
        image7 = masterView.findViewById(R.id.imageViewX7);
        image8 = masterView.findViewById(R.id.imageViewX8);
        // Each tile starts with an empty string and its slot's container, text and image views.
        buttonRow1 = new AnswerTile(activity, "", buttonLayout1, buttonText1, image1);
        buttonRow2 = new AnswerTile(activity, "", buttonLayout2, buttonText2, image2);
        buttonRow3 = new AnswerTile(activity, "", buttonLayout3, buttonText3, image3);
        buttonRow4 = new AnswerTile(activity, "", buttonLayout4, buttonText4, image4);
        buttonRow5 = new AnswerTile(activity, "", buttonLayout5, buttonText5, image5);
        buttonRow6 = new AnswerTile(activity, "", buttonLayout6, buttonText6, image6);
        buttonRow7 = new AnswerTile(activity, "", buttonLayout7, buttonText7, image7);
        buttonRow8 = new AnswerTile(activity, "", buttonLayout8, buttonText8, image8);
    }


    /**
     * Forwards applyTheme to every tile in slot order.
     */
    public void applyTheme() {
        buttonRow1.applyTheme();
        buttonRow2.applyTheme();
        buttonRow3.applyTheme();
        buttonRow4.applyTheme();
        buttonRow5.applyTheme();
        buttonRow6.applyTheme();
        buttonRow7.applyTheme();
        buttonRow8.applyTheme();
    }
}
