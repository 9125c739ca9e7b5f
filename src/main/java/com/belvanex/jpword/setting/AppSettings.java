/*
 * Reads three stored settings through the inherited getValue, each with a default: the category
 * mask defaults to "jlpt5,jlpt4", the theme value to 6 and the answer-button text size to 1. Each
 * register method puts an anonymous provider into an inherited static field, replacing whatever
 * provider was there before, so the provider must be registered before anything reads that field.
 */
package com.belvanex.jpword.setting;

import android.content.Context;

import com.belvanex.quizwordcommon.settings.SettingStore;

public class AppSettings extends SettingStore {
    public static String getStoredCategoryMask(Context context) {
        return getValue(context, "SettingCategoryMask", "jlpt5,jlpt4");
    }

    public static void registerCategoryProvider() {
        // The provider looks the setting up again on every resolveValue call, so a mask stored
        // later is picked up without registering a second time.
        categoryMaskProvider = new CategoryMaskProvider() {
            @Override
            public String resolveValue(Context context) {
                return AppSettings.getStoredCategoryMask(context);
            }
        };
    }


    public static int getStoredThemeValue(Context context) {
        return  getValue(context, "SettingThemeValue", 6);
    }

    public static void registerThemeProvider() {
        themeProvider = new ThemeProvider() {
            @Override
            public int resolveValue(Context context) {
                return AppSettings.getStoredThemeValue(context);
            }
        };
    }

    public static int getStoredTextSizeAnswerButton(Context context) {
        return getValue(context, "setting_textsize_answerbutton", 1);
    }

    public static void registerTextSizeProvider() {
        textSizeProvider = new TextSizeProvider() {
            @Override
            public int resolveValue(Context context) {
                return AppSettings.getStoredTextSizeAnswerButton(context);
            }
        };
    }
}
