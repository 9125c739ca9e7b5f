/*
 * Wraps PreferenceHelper's getValue, putValue and removeValue in typed static accessors, with one
 * key per setting and a default returned when the key is absent. Some getters (theme, question
 * mode, answer-button text size and category mask) defer to a static provider interface when one
 * is set, so their value can come from somewhere other than the stored key. A second group turns
 * stored choice numbers into point sizes and localized labels for SettingCell. loadCategories
 * filters a fetched category list down to a comma-separated id list and retries with the category
 * mask when nothing matches.
 */
package com.belvanex.quizwordcommon.settings;

import android.content.Context;

import com.belvanex.ngcommon.PreferenceHelper;
import com.belvanex.ngcommon.UrlEncoder;
import com.belvanex.quizwordcommon.R;
import com.belvanex.quizwordcommon.Utils.AudioUtils;
import com.belvanex.quizwordcommon.model.SubCategory;

import java.util.ArrayList;

public class SettingStore extends PreferenceHelper {
	//region custom object
	public static interface ThemeProvider {
		int resolveValue(final Context context);
	}

	protected static ThemeProvider themeProvider;

	/**
	 * Protected, so only subclasses and same-package code can implement and install it; it
	 * replaces the stored question mode in getQuestionMode.
	 */
	protected interface QuestionModeProvider {
		int resolveValue(final Context context);
	}

	protected static QuestionModeProvider questionModeProvider;

	/**
	 * This is the only source getCategoryMask consults; with no provider installed, that getter
	 * returns null.
	 */
	public interface CategoryMaskProvider {
		String resolveValue(final Context context);
	}

	protected static CategoryMaskProvider categoryMaskProvider;

	/**
	 * Only getTextSizeAnswerButton uses this provider; the question and explain-area sizes always
	 * come from their stored keys.
	 */
	public interface TextSizeProvider {
		int resolveValue(final Context context);
	}

	protected static TextSizeProvider textSizeProvider;
	//endregion

	//region callback
	public interface CategoryListCallback {
		void onLoaded(ArrayList<SubCategory> categories);
	}
	//endregion

	//region setting item
	public static String getCategoryInfoDefault(Context c) {
		// The default is a JSON array of objects with psec_id and psec_name fields, returned as a
		// raw string; parsing is left to the caller.
		return getValue(c, "SettingCategoryInfoDefault",
				"[{\"psec_id\":\"jpt\",\"psec_name\":\"JPT\\ud544\\uc218\"},{\"psec_id\":\"jlpt5\",\"psec_name\":\"JLPT5\\uae09\"},{\"psec_id\":\"jlpt4\",\"psec_name\":\"JLPT4\\uae09\"},{\"psec_id\":\"jlpt3\",\"psec_name\":\"JLPT3\\uae09\"},{\"psec_id\":\"jlpt2\",\"psec_name\":\"JLPT2\\uae09\"},{\"psec_id\":\"jlpt1\",\"psec_name\":\"JLPT1\\uae09\"}]");
	}

	public static void setCategoryInfoDefault(Context c, String value) {
		putValue(c, "SettingCategoryInfoDefault", value);
	}

	public static void setButtonSoundMode(Context c, int value) {
		putValue(c, "SettingButtonSoundMode", value);
	}

	public static int getButtonSoundMode(Context c) {
		return getValue(c, "SettingButtonSoundMode", 0);
	}

	public static void setLastSavedItem(Context c, String value) {
		putValue(c, "SettingItemLastSaved", value);
	}

	public static String getLastSavedItem(Context c) {
		return getValue(c, "SettingItemLastSaved", "");
	}

	public static void setValueForHint(Context c, int value) {
		putValue(c, "SettingValueForHint", value);
	}

	public static int getValueForHint(Context c) {
		// Reads 30 until a value has been stored.
		return getValue(c, "SettingValueForHint", 30);
	}

	public static void setValueHintShareDate(Context c, int value) {
		putValue(c, "SettingValueHintShareDate", value);
	}

	public static int getValueHintShareDate(Context c) {
		return getValue(c, "SettingValueHintShareDate", 0);
	}

	public static void setCategoryMask(Context c, String value) {
		putValue(c, "SettingCategoryMask", value);
	}

	public static String getCategoryMask(Context c) {
		// This never reads the "SettingCategoryMask" key written by setCategoryMask; without a
		// provider the result is null even after a set.
		return categoryMaskProvider == null
			? null
			: categoryMaskProvider.resolveValue(c);
	}

	public static void clearCategoryMask(Context c) {
		// This only removes the stored key; a provider's result changes only if that provider
		// reads the key.
		removeValue(c, "SettingCategoryMask");
	}

	public static void setMeanMode(Context c, String value) {
		putValue(c, "SettingMeanMode", value);
	}

	public static String getMeanMode(Context c) {
		// The mode is kept as the strings "0", "1" or "2", matching the exact comparisons in
		// getMeanModeLabel.
		return getValue(c, "SettingMeanMode", "0");
	}

	public static void setMenuTextShown(Context c, boolean value) {
		putValue(c, "SettingMenuTextShowOrHide", value);
	}

	public static boolean isMenuTextShown(Context c) {
		return getValue(c, "SettingMenuTextShowOrHide", true);
	}

	public static void setDatetimeShown(Context c, boolean value) {
		putValue(c, "SettingDatetimeShowOrHide", value);
	}

	public static boolean isDatetimeShown(Context c) {
		return getValue(c, "SettingDatetimeShowOrHide", true);
	}

	public static void setLevels(Context c, int value) {
		// Levels are stored as a decimal string and parsed back by getLevels, so an unset key
		// gives 8.
		putValue(c, "SettingLevels", String.valueOf(value));
	}

	public static int getLevels(Context c) {
		return Integer.valueOf(getValue(c, "SettingLevels", "8"));
	}

	public static void setComboCurrent(Context c, int value) {
		// Stored as text and parsed with Integer.valueOf on read, like the levels and combo max
		// values.
		putValue(c, "SettingComboCurrent", String.format("%d", value));
	}

	public static int getComboCurrent(Context c) {
		return Integer.valueOf(getValue(c, "SettingComboCurrent", "0"));
	}

	public static void setComboMax(Context c, int value) {
		putValue(c, "SettingComboMax", String.format("%d", value));
	}

	public static int getComboMax(Context c) {
		return Integer.valueOf(getValue(c, "SettingComboMax", "0"));
	}

	public static void setThemeValue(Context c, int value) {
		// Theme value 0 means a random theme, see getThemeOrRandom. Storing it also calls
		// AudioUtils.resetTheme first.
		if (value == 0) {
			AudioUtils.resetTheme();
		}

		putValue(c, "SettingThemeValue", value);
	}

	public static int getThemeValue(Context c) {
		// Reads 1 when unset; an installed provider takes precedence over the stored value.
		return themeProvider == null
			? getValue(c, "SettingThemeValue", 1)
			: themeProvider.resolveValue(c);
	}

	public static void setTtsDefaultUse(Context c, boolean value) {
		putValue(c, "SettingTTSDefaultUse", value);
	}

	public static boolean isTtsDefaultUse(Context c) {
		return getValue(c, "SettingTTSDefaultUse", false);
	}

	public static void setTtsWebUse(Context c, boolean value) {
		putValue(c, "SettingTTSWebUse", value);
	}

	public static boolean isTtsWebUse(Context c) {
		return getValue(c, "SettingTTSWebUse", true);
	}

	public static void setOnscreenTimeoutMinute(Context c, int value) {
		// Storing 0 removes the key, so a stored 0 and an unset key both read back as the getter's
		// default of 0.
		if (value == 0) {
			removeValue(c, "setting_onscreen_timeout_minute");
		} else {
			putValue(c, "setting_onscreen_timeout_minute", value);
		}
	}

	public static int getOnscreenTimeoutMinute(Context c) {
		return getValue(c, "setting_onscreen_timeout_minute", 0);
	}

	public static void setOnscreenExpireTime(Context c, long value) {
		// Same rule as the timeout minutes: 0 removes the key, and the getter's default 0L reads
		// it back.
		if (value == 0) {
			removeValue(c, "setting_onscreen_expire_time_stamp");
		} else {
			putValue(c, "setting_onscreen_expire_time_stamp", value);
		}
	}

	public static long getOnscreenExpireTime(Context c) {
		return getValue(c, "setting_onscreen_expire_time_stamp", 0L);
	}

	public static void setQuestionMode(Context c, int value) {
		putValue(c, "setting_questionmode", value);
	}

	public static int getQuestionMode(Context c) {
		// Reads 0 when unset and no provider is installed, and getQuestionModeTitle shows 0 as the
		// random mode.
		return questionModeProvider == null
			? getValue(c, "setting_questionmode", 0)
			: questionModeProvider.resolveValue(c);
	}

	public static void setJpQuestionType(Context c, int value) {
		putValue(c, "setting_jpquestiontype", value);
	}

	public static int getJpQuestionType(Context c) {
		return getValue(c, "setting_jpquestiontype", 0);
	}

	public static void setTextSizeQuestion(Context c, int value) {
		putValue(c, "setting_textsize_question", value);
	}

	public static void setTextSizeAnswerButton(Context c, int value) {
		putValue(c, "setting_textsize_answerbutton", value);
	}

	public static int getTextSizeQuestion(Context c) {
		return getValue(c, "setting_textsize_question", 0);
	}

	public static int getTextSizeAnswerButton(Context c) {
		// The answer-button size alone can be overridden; the other two text-size getters have no
		// provider.
		return textSizeProvider == null
			? getValue(c, "setting_textsize_answerbutton", 0)
			: textSizeProvider.resolveValue(c);
	}

	public static void setTextSizeExplainArea(Context c, int value) {
		putValue(c, "setting_textsize_explainarea", value);
	}

	public static int getTextSizeExplainArea(Context c) {
		return getValue(c, "setting_textsize_explainarea", 0);
	}

	public static boolean shouldShowResultGuide(Context c) {
		// The guide shows while the count is 0, 1 or 2 and stops once three increments have been
		// stored.
		return getValue(c, "setting_required_to_show_result_guide", 0) < 3;
	}

	public static void incrementResultGuideCount(Context c, int value) {
		final String key = "setting_required_to_show_result_guide";
		// A read-then-write that adds one per call, starting from 0 when unset.
		putValue(c, key, getValue(c, key, 0) + 1);
	}

	public static void setDefaultLockEnabled(Context c, boolean value) {
		putValue(c, "setting_default_lock_enable", value);
	}

	public static boolean isDefaultLockEnabled(Context c) {
		return getValue(c, "setting_default_lock_enable", false);
	}
	//endregion

	//region convert value
	public static float getQuestionTextSize(int size) {
		// Converts a size choice to a point size: 1 gives 32, 2 gives 34, 3 gives 28, 4 gives 24,
		// and 0 or any other value gives 30. The order matches the bigger1, bigger2, smaller1 and
		// smaller2 labels in getQuestionTextSizeTitle.
		switch (size) {
		case 1:
			return 32;
		case 2:
			return 34;
		case 3:
			return 28;
		case 4:
			return 24;
		default:
			return 30;
		}
	}

	/**
	 * Uses the same choice order as the question size, from 15 points by default up to 21 and down
	 * to 11.
	 */
	public static float getAnswerTextSize(int size) {
		switch (size) {
		case 1:
			return 18;
		case 2:
			return 21;
		case 3:
			return 13;
		case 4:
			return 11;
		default:
			return 15;
		}
	}

	/**
	 * Uses the same choice order; 13.5f is the only fractional size among the three converters.
	 */
	public static float getExplainTextSize(int size) {
		switch (size) {
		case 1:
			return 19;
		case 2:
			return 22;
		case 3:
			return 13.5f;
		case 4:
			return 12;
		default:
			return 15;
		}
	}

	public static int getThemeOrRandom(Context c) {
		// Calls getThemeValue, so a provider's value also decides whether a random theme is drawn.
		int theme = SettingStore.getThemeValue(c);

		if (theme == 0) {
			// If randomIndex returns 0 to 8, adding 1 gives 1 to 9. That matches the theme titles
			// and never gives back the random marker 0.
			theme = UrlEncoder.randomIndex(9) + 1;
		}

		return theme;
	}

	//region setting item text
	public static String getButtonSoundTitle(Context c, int theChoice) {
		String result = "";

		// The default branch is listed first but still catches everything outside 1 to 4,
		// including the stored default of 0, which shows the "none" label.
		switch (theChoice) {
		default:
			result = c.getString(R.string.button_sound_none_title);
			break;
		case 1:
			result = c.getString(R.string.button_sound_a_title);
			break;
		case 2:
			result = c.getString(R.string.button_sound_b_title);
			break;
		case 3:
			result = c.getString(R.string.button_sound_c_title);
			break;
		case 4:
			result = c.getString(R.string.button_sound_d_title);
			break;
		}

		return result;
	}

	public static String getQuestionModeTitle(Context c, int theChoice) {
		String result = "";

		// 0 and any unlisted value show the random label; 1 and 2 pick the word and meaning
		// labels.
		switch (theChoice) {
		default:
			result = c.getString(R.string.popup_option_questionmode_random);
			break;
		case 1:
			result = c.getString(R.string.popup_option_questionmode_word);
			break;
		case 2:
			result = c.getString(R.string.popup_option_questionmode_mean);
			break;
		}

		return result;
	}

	public static String getJpQuestionTextTypeTitle(Context c, int theChoice) {
		String result = "";

		// 0 and any unlisted value show the first label; 1 to 3 pick the others.
		switch (theChoice) {
		default:
			result = c.getString(R.string.popup_option_jp_questiontext_type_chinese_japanese);
			break;
		case 1:
			result = c.getString(R.string.popup_option_jp_questiontext_type_japanese_chinese);
			break;
		case 2:
			result = c.getString(R.string.popup_option_jp_questiontext_type_japanese);
			break;
		case 3:
			result = c.getString(R.string.popup_option_jp_questiontext_type_chinese);
			break;
		}

		return result;
	}

	public static String getQuestionTextSizeTitle(Context c, int theChoice) {
		String result = "";

		// The three text-size title methods share this mapping, which must stay in step with the
		// point-size converters above.
		switch (theChoice) {
		default:
			result = c.getString(R.string.popup_option_font_size_text_default);
			break;
		case 1:
			result = c.getString(R.string.popup_option_font_size_text_bigger1);
			break;
		case 2:
			result = c.getString(R.string.popup_option_font_size_text_bigger2);
			break;
		case 3:
			result = c.getString(R.string.popup_option_font_size_text_smaller1);
			break;
		case 4:
			result = c.getString(R.string.popup_option_font_size_text_smaller2);
			break;
		}

		return result;
	}

	public static String getAnswerButtonTextSizeTitle(Context c, int theChoice) {
		String result = "";

		switch (theChoice) {
		default:
			result = c.getString(R.string.popup_option_font_size_text_default);
			break;
		case 1:
			result = c.getString(R.string.popup_option_font_size_text_bigger1);
			break;
		case 2:
			result = c.getString(R.string.popup_option_font_size_text_bigger2);
			break;
		case 3:
			result = c.getString(R.string.popup_option_font_size_text_smaller1);
			break;
		case 4:
			result = c.getString(R.string.popup_option_font_size_text_smaller2);
			break;
		}

		return result;
	}

	public static String getExplainTextSizeTitle(Context c, int theChoice) {
		String result = "";

		switch (theChoice) {
		default:
			result = c.getString(R.string.popup_option_font_size_text_default);
			break;
		case 1:
			result = c.getString(R.string.popup_option_font_size_text_bigger1);
			break;
		case 2:
			result = c.getString(R.string.popup_option_font_size_text_bigger2);
			break;
		case 3:
			result = c.getString(R.string.popup_option_font_size_text_smaller1);
			break;
		case 4:
			result = c.getString(R.string.popup_option_font_size_text_smaller2);
			break;
		}

		return result;
	}

	public static String getThemeTitle(Context c, int theChoice) {
		String result = "";

		// 0 shows the random label; 1 and any out-of-range value fall to the default and show
		// theme 1's title.
		switch (theChoice) {
		case 0:
			result = c.getString(R.string.theme_title_theme_random);
			break;
		default:
			result = c.getString(R.string.theme_title_theme_1);
			break;
		case 2:
			result = c.getString(R.string.theme_title_theme_2);
			break;
		case 3:
			result = c.getString(R.string.theme_title_theme_3);
			break;
		case 4:
			result = c.getString(R.string.theme_title_theme_4);
			break;
		case 5:
			result = c.getString(R.string.theme_title_theme_5);
			break;
		case 6:
			result = c.getString(R.string.theme_title_theme_6);
			break;
		case 7:
			result = c.getString(R.string.theme_title_theme_7);
			break;
		case 8:
			result = c.getString(R.string.theme_title_theme_8);
			break;
		case 9:
			result = c.getString(R.string.theme_title_theme_9);
			break;
		}

		return result;
	}

	public static String getMeanModeLabel(Context c, String theChoice) {
		String result = null;

		// The match is exact, and any string other than "0", "1" or "2" returns null; theChoice
		// must be non-null for contentEquals to be called.
		if (theChoice.contentEquals("0")) {
			result = c.getString(R.string.meanmode_oneonly);
		} else if (theChoice.contentEquals("1")) {
			result = c.getString(R.string.meanmode_important);
		} else if (theChoice.contentEquals("2")) {
			result = c.getString(R.string.meanmode_hide);
		}

		return result;
	}
	//endregion
	//endregion

	//region category item
	public static void loadCategories(Context c, String url, final String categoryIds, final CategoryListCallback callback) {
		// Results follow the order of categoryIds, not the fetched order, and a repeated id adds
		// repeated entries. Each match is a new SubCategory with only subId and subName copied.
		SubCategory.fetchAndParse(c, url, new SubCategory.SubCategoryCallback() {
			@Override
			public void onLoaded(ArrayList<SubCategory> categories) {
				ArrayList<SubCategory> matchedCategories = new ArrayList<>();

				String idList = categoryIds;
				// "jlpt3,jlpt5" splits into two ids; the parts are not trimmed, so " jlpt5" with a
				// leading space would match nothing.
				String[] ids = idList.split(",");

				for (int i = 0; i < ids.length; i++) {
					String categoryId = ids[i];

					for (int j = 0; j < categories.size(); j++) {
						SubCategory category = categories.get(j);

						if (category.subId.contentEquals(categoryId)) {
							SubCategory copiedCategory = new SubCategory();
							copiedCategory.subId = category.subId;
							copiedCategory.subName = category.subName;

							matchedCategories.add(copiedCategory);
						}
					}
				}

				// nothing matched: reset the stored mask and retry with the resolved mask
				if (matchedCategories.size() == 0) {
					// After clearing, getCategoryMask returns null when no provider is installed,
					// which gives an empty id array and an empty result.
					SettingStore.clearCategoryMask(c);

					idList = SettingStore.getCategoryMask(c);
					ids = idList == null ? new String[0] : idList.split(",");

					for (int i = 0; i < ids.length; i++) {
						String categoryId = ids[i];

						for (int j = 0; j < categories.size(); j++) {
							SubCategory category = categories.get(j);

							if (category.subId.contentEquals(categoryId)) {
								SubCategory copiedCategory = new SubCategory();
								copiedCategory.subId = category.subId;
								copiedCategory.subName = category.subName;

								matchedCategories.add(copiedCategory);
							}
						}
					}
				}

				// The callback is called once per fetch result, including when no categories
				// matched.
				callback.onLoaded(matchedCategories);
			}
		});
	}
	//endregion
}
