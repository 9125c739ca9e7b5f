/*
 * Hosts one QuizScreen for the activity's lifetime and forwards lifecycle and result events to it.
 * onResume resumes the screen before loading the pending question. onPause saves the shown item
 * before pausing, the reverse of that order.
 */
package com.belvanex.jpword;

import android.content.Intent;
import android.os.Bundle;

import com.belvanex.jpword.quiz.QuizScreen;

import lib.core.activity.SecureActivity;

/**
 * The quiz screen, launched by the launcher and over the lock screen. The question is loaded when
 * the screen comes to the front, and the shown item is saved when it leaves.
 */
public class MainActivity extends SecureActivity {
    private QuizScreen quizScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        quizScreen = new QuizScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        quizScreen.resume();
        quizScreen.loadPendingQuestion();
    }

    @Override
    protected void onPause() {
        quizScreen.saveShownItem();
        quizScreen.pause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Android delivers activity results before onResume, so QuizScreen sees the code from
        // ResultActivity before loadPendingQuestion runs.
        quizScreen.onActivityResult(requestCode, resultCode, data);
    }
}
