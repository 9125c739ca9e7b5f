/*
 * Maps a numeric theme id to a display color and to the drawable for a settings button, using
 * fixed switch tables with defaults for ids they don't list. Colors exist for ids 1 to 9 and for
 * three ids above the offset, while button drawables cover only ids 1 to 9.
 */
package com.belvanex.quizwordcommon.Utils;

import android.graphics.Color;

import com.belvanex.quizwordcommon.R;

public class ThemeResources
{
    /**
     * Added to 9, 10 and 11 to form the ids 109, 110 and 111 that getThemeColor maps to greys;
     * changing this value moves those case labels with it.
     */
    public static final int THEME_NUMBER_OFFSET = 100;

    public static int getThemeColor(int themeId)
    {
        switch (themeId)
        {
            case 1:
                return Color.parseColor("#FF674C");
            case 2:
                return Color.parseColor("#86AF49");
            case 3:
                return Color.parseColor("#90A7D0");
            case 4:
                return Color.parseColor("#EE9FBF");
            case 5:
                return Color.parseColor("#55CAA6");
            case 6:
                return Color.parseColor("#C572FF");
            case 7:
                return Color.parseColor("#00BCFF");
            case 8:
                return Color.parseColor("#1A1A1A");
            case 9:
                return Color.parseColor("#5486FF");

            case THEME_NUMBER_OFFSET+9:
                return Color.parseColor("#555152");
            case THEME_NUMBER_OFFSET+10:
                return Color.parseColor("#808080");
            case THEME_NUMBER_OFFSET+11:
                return Color.parseColor("#4d4d4d");
            // Any other id, such as 0, 10 or 108, yields white.
            default:
                return Color.WHITE;
        }
    }

    public static int getThemeButtonDrawable(int themeId, boolean isHighlight)
    {
        // When not highlighted the id is ignored, and every theme shares one off drawable.
        if (isHighlight)
        {
            switch (themeId)
            {
                case 1:
                    return R.drawable.setting_on_button_theme1;
                case 2:
                    return R.drawable.setting_on_button_theme2;
                case 3:
                    return R.drawable.setting_on_button_theme3;
                case 4:
                    return R.drawable.setting_on_button_theme4;
                case 5:
                    return R.drawable.setting_on_button_theme5;
                case 6:
                    return R.drawable.setting_on_button_theme6;
                case 7:
                    return R.drawable.setting_on_button_theme7;
                case 8:
                    return R.drawable.setting_on_button_theme8;
                case 9:
                    return R.drawable.setting_on_button_theme9;
                // Unlisted ids fall back to the theme 1 highlight drawable, including 109 to 111,
                // which have colors of their own.
                default:
                    return R.drawable.setting_on_button_theme1;
            }
        } else
        {
            return R.drawable.setting_off_button;
        }

    }
}
