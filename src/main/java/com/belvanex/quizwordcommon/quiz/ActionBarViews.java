/*
 * Holds the action bar's category, wrong-note and setting views, which the owning screen assigns
 * directly after construction, and fills in their labels. In test mode with a question present,
 * the wrong-note and setting labels get fixed strings. The category label gets either a default
 * string or, through a subcategory lookup callback, the matching subcategory's name with any
 * bracketed suffix cut off. In every other case all three labels are blanked.
 */
package com.belvanex.quizwordcommon.quiz;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.model.Question;
import com.belvanex.quizwordcommon.model.SubCategory;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

public class ActionBarViews {
    private Activity activity;
    public LinearLayout categoryButton;
    public ImageView categoryIcon;
    public AutofitTextView categoryText;
    public LinearLayout wrongNoteButton;
    public ImageView wrongNoteIcon;
    public TextView wrongNoteText;
    public LinearLayout settingButton;
    public ImageView settingIcon;
    public TextView settingText;

    public ActionBarViews(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three text fields must already be assigned, or this throws.
     */
    public void setTitles(boolean testMode, final Question question, boolean fromSubcategory, String categoryId) {
        if (testMode && question != null) {
            Activity act = activity;
            wrongNoteText.setText(act.getString(R.string.action_bar_title_wrong));
            settingText.setText(act.getString(R.string.action_bar_title_setting));
            if (fromSubcategory) {
                categoryText.setText(act.getString(R.string.action_bar_title_category_default));
            } else {
                // The label is set from the first subcategory whose subId equals the question's
                // category; with no match it keeps whatever text it had.
                SubCategory.fetchAndParse(activity, categoryId, new SubCategory.SubCategoryCallback() {
                    @Override
                    public void onLoaded(ArrayList<SubCategory> subCategories) {
                        for (SubCategory sub : subCategories) {
                            if (question.getCategory().contentEquals(sub.subId)) {
                                // Strip any "(...)" or "[...]" suffix from the name
                                String name = sub.subName;
                                // Cutting happens at the first delimiter, so "Verbs (basic) [A]"
                                // becomes "Verbs " with the trailing space kept. A name that is
                                // just "(" splits to an empty array, which the length check skips.
                                String[] parts = name.split("\\(");
                                if (parts.length != 0) name = parts[0];
                                String[] bracketParts = name.split("\\[");
                                if (bracketParts.length != 0) name = bracketParts[0];
                                categoryText.setText(name);
                                return;
                            }
                        }
                    }
                });
            }
        } else {
            categoryText.setText("");
            wrongNoteText.setText("");
            settingText.setText("");
        }
    }
}
