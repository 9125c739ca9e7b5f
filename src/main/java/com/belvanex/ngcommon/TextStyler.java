/*
 * Styles TextView text in two ways. One maps a numeric font-style code to a system sans-serif
 * family and weight. The other builds a color state list so the text color follows the pressed,
 * selected and disabled states.
 */
package com.belvanex.ngcommon;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyler {
    /**
     * Codes 1 to 9 run from thin through bold and black to the condensed families. Any other code
     * leaves the current typeface unchanged.
     */
    public static void applyFontStyle(TextView textView, int fontStyle) {
        switch (fontStyle) {
            case 1:
                textView.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL));
                break;
            case 2:
                textView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
                break;
            case 3:
                textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                break;
            case 4:
                textView.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                break;
            case 5:
                textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                break;
            case 6:
                textView.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
                break;
            case 7:
                textView.setTypeface(Typeface.create("sans-serif-condensed-light", Typeface.NORMAL));
                break;
            case 8:
                textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
                break;
            case 9:
                textView.setTypeface(Typeface.create("sans-serif-condensed", Typeface.BOLD));
                break;
        }
    }

    public static void applyStateColors(TextView textView, int colorNormal, int colorPressed, int colorSelected, int colorDisabled) {
        // A ColorStateList uses the first row that matches the view's state, so this order sets
        // priority: pressed beats selected, and selected beats disabled. The empty last row
        // matches any state, so it supplies the normal color. For example, a view that is both
        // pressed and selected shows colorPressed.
        int states[][] = {
                { android.R.attr.state_pressed},
                { android.R.attr.state_selected},
                {-android.R.attr.state_enabled},
                {}
        };
        // Each color lines up by index with the state row above it, so the two arrays must keep
        // the same order and length.
        int colors[] = {
                colorPressed,
                colorSelected,
                colorDisabled,
                colorNormal
        };

        ColorStateList stateList = new ColorStateList(states, colors);
        textView.setTextColor(stateList);
    }
}
