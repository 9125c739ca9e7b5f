/*
 * Holds the wrong-answer list screen's views and recolours its navigation bar and close-button
 * text from the saved theme. bindViews must run before applyTheme, because applyTheme needs both
 * the stored activity and the navigation layout that bindViews sets.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvanex.ngcommon.TextStyler;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.WrongNoteAdapter;

public class WrongAnswerView {

    private Activity activity;

    public ImageView backgroundImage;
    public LinearLayout navigationLayout;
    public TextView naviTitle;
    public ListView wrongAnswerList;
    public LinearLayout closeButton;
    public TextView closeText;
    public WrongNoteAdapter wrongNoteAdapter;

    /**
     * Without bindViews first, activity and navigationLayout are still null here.
     */
    public void applyTheme() {
        // Every colour here comes from the same saved theme, read again for each argument.
        navigationLayout.setBackgroundColor(ThemeResources.getThemeColor(AudioUtils.loadTheme(activity)));
        TextStyler.applyStateColors(closeText, ThemeResources.getThemeColor(AudioUtils.loadTheme(activity)), Color.WHITE, ThemeResources.getThemeColor(AudioUtils.loadTheme(activity)), ThemeResources.getThemeColor(AudioUtils.loadTheme(activity)));
    }

    /**
     * Stores the activity used later for the theme lookup, then finds each view in it. The adapter
     * field is not assigned here.
     */
    public void bindViews(Activity activity) {
        this.activity = activity;
        backgroundImage = activity.findViewById(R.id.imageViewBackground);
        navigationLayout = activity.findViewById(R.id.layoutNavigation);
        naviTitle = activity.findViewById(R.id.textViewNaviTitle);
        wrongAnswerList = activity.findViewById(R.id.listWrongAnswer);
        closeButton = activity.findViewById(R.id.buttonClose);
        closeText = activity.findViewById(R.id.textViewButtonClose);
    }
}
