/*
 * Wraps one answer tile: a container, an auto-fitting label and a selection mark, together with
 * the tile's full text and a used flag. The constructor and every setText reapply the saved
 * theme's rounded background, state colors and text size before the text is shown. Enabled, used
 * and selected states live on the Android views themselves. setUsed and reset switch the enabled
 * flags and the mark, while selection is kept on the container.
 */
package com.belvanex.quizwordcommon.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belvanex.ngcommon.TextStyler;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.Utils.ThemeResources;
import com.belvanex.quizwordcommon.settings.SettingStore;

import java.util.concurrent.atomic.AtomicInteger;

import me.grantland.widget.AutofitTextView;

public class AnswerTile {
    private static final AtomicInteger nextId = new AtomicInteger(1);
    public boolean used;
    protected Context context;
    protected String text;
    /**
     * Read only by updateTextSize, so a change shows after the next applyTheme, setText or
     * updateTextSize call.
     */
    public boolean compactText;
    public RelativeLayout container;
    protected AutofitTextView label;
    protected ImageView selectedMark;

    public AnswerTile(Context context, String text, RelativeLayout container, AutofitTextView label, ImageView imageView) {
        this.context = context;
        this.text = text;
        this.container = container;
        this.label = label;
        this.label.setGravity(Gravity.CENTER);
        this.selectedMark = imageView;
        applyTheme();
        TextStyler.applyStateColors(this.label, ThemeResources.getThemeColor(111), Color.parseColor("#ffffff"), ThemeResources.getThemeColor(AudioUtils.loadTheme(this.context)), Color.parseColor("#33000000"));
        setText(this.text);
    }

    public void applyTheme() {
        // Theme ids 1 to 9 pick the matching rounded background; any other id, such as 0, falls
        // back to the theme1 drawable.
        switch (AudioUtils.loadTheme(this.context)) {
            case 1:
                label.setBackgroundResource(R.drawable.main_button_round_theme1);
                break;
            case 2:
                label.setBackgroundResource(R.drawable.main_button_round_theme2);
                break;
            case 3:
                label.setBackgroundResource(R.drawable.main_button_round_theme3);
                break;
            case 4:
                label.setBackgroundResource(R.drawable.main_button_round_theme4);
                break;
            case 5:
                label.setBackgroundResource(R.drawable.main_button_round_theme5);
                break;
            case 6:
                label.setBackgroundResource(R.drawable.main_button_round_theme6);
                break;
            case 7:
                label.setBackgroundResource(R.drawable.main_button_round_theme7);
                break;
            case 8:
                label.setBackgroundResource(R.drawable.main_button_round_theme8);
                break;
            case 9:
                label.setBackgroundResource(R.drawable.main_button_round_theme9);
                break;
            default:
                label.setBackgroundResource(R.drawable.main_button_round_theme1);
                break;
        }
        TextStyler.applyStateColors(label, ThemeResources.getThemeColor(111), Color.parseColor("#ffffff"), ThemeResources.getThemeColor(AudioUtils.loadTheme(this.context)), Color.parseColor("#33000000"));
        // Runs last, and because updateTextSize resets max lines to 2 it undoes an earlier
        // setLines(1) limit.
        updateTextSize();
    }

    public void setLines(int count) {
        label.setMaxLines(count);
        // With count 1, stored text "cat\ndog" shows as "cat". The array is empty only for text
        // made solely of newlines, which leaves the label unchanged. Counts other than 1 and 2
        // change only the line limit.
        if (count == 1) {
            // Single-line mode shows only the first line of the text
            String[] lines = text.split("\n");
            if (lines.length != 0) {
                label.setText(lines[0]);
            }
        } else if (count == 2) {
            label.setText(text);
        }
    }

    public void setText(String text) {
        // applyTheme runs before the new text is stored, so its size and two-line settings apply
        // to the new text and the label shows it in full.
        applyTheme();
        this.text = text;
        label.setText(text);
    }

    /**
     * Marking used disables container and label and shows the mark. Unmarking only re-enables the
     * container, so the label stays disabled and the mark visible until reset is called.
     */
    public void setUsed(boolean used) {
        this.used = used;
        if (this.used) {
            container.setEnabled(false);
            label.setEnabled(false);
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            container.setEnabled(true);
        }
    }

    public void updateTextSize() {
        int stepIndex = SettingStore.getTextSizeAnswerButton(this.context);
        float size = SettingStore.getAnswerTextSize(stepIndex);
        // The label shrinks to fit down to 9sp and never grows beyond the size for the saved step
        // index.
        label.setMinTextSize(TypedValue.COMPLEX_UNIT_SP, 9.0f);
        label.setMaxTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        label.setMaxLines(2);
        if (compactText) {
            TextStyler.applyFontStyle(label, 4);
        } else {
            TextStyler.applyFontStyle(label, 5);
        }
    }

    /**
     * Can differ from getText after setLines(1), which shows only the first line.
     */
    public String getDisplayedText() {
        return String.valueOf(label.getText());
    }

    public String getText() { return text; }

    public void reset() {
        used = false;
        container.setEnabled(true);
        label.setEnabled(true);
        container.setSelected(false);
        selectedMark.setVisibility(View.INVISIBLE);
    }

    /**
     * Selection lives on the container view, so isSelected reads it back from there and reset
     * clears it.
     */
    public void select() { container.setSelected(true); }

    public boolean isSelected() { return container.isSelected(); }
}
