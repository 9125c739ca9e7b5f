/*
 * Shows the list of questions the user answered wrongly, on a themed screen. onCreate binds a
 * WrongAnswerView, makes the close button finish the activity, and installs a WrongNoteAdapter.
 * Clicking an item returns that question's raw JSON to the calling activity and closes the screen.
 * showNoteInfo then applies the theme colours.
 */
package com.belvanex.jpword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.WrongNoteAdapter;
import com.belvanex.quizwordcommon.model.Question;
import com.belvanex.quizwordcommon.quiz.WrongAnswerView;

import lib.core.activity.SecureActivity;

public class WrongNoteActivity extends SecureActivity {


    private WrongAnswerView noteViews;

    /**
     * Colours the status bar and then lets the view holder apply the same theme to its own views.
     */
    protected void showNoteInfo()
    {
        // The status bar colour is chosen from the theme for the value AudioUtils.loadTheme
        // returns.
        UrlEncoder.setStatusBarColor(WrongNoteActivity.this, ThemeResources.getThemeColor(AudioUtils.loadTheme(getApplicationContext())));

        noteViews.applyTheme();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_note);

        noteViews = new WrongAnswerView();
        noteViews.bindViews(this);

        noteViews.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Picking a question sends back result code 1 with its raw JSON under the "item" extra.
        // Closing with the close button calls finish without setResult, so the caller gets the
        // default cancelled result and no extra.
        noteViews.wrongNoteAdapter = new WrongNoteAdapter(getApplicationContext(), new WrongNoteAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Question question) {
                Intent intent = new Intent();
                intent.putExtra("item", question.getRawJson());
                setResult(1, intent);
                finish();
            }
        });
        noteViews.wrongAnswerList.setAdapter(noteViews.wrongNoteAdapter);

        showNoteInfo();
    }
}
